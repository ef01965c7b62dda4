package com.priroto.excelreader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;

import com.priroto.wxiwei.office.officereader.AppActivity;

import java.net.URISyntaxException;

/**
 * Records the opened file in the recent list, hands its path to AppActivity, then finishes.
 */
public class MSOfiiceView extends AppCompatActivity {
    DatabaseManager db;
    String filePath;
    String TAG = "FileDisplayActivity";
    PathUtil pathUtil;
    String filePathShare = null;
    Uri uriFile = null;

    public static String getMimeType(String str) {
        String str2 = null;
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(str);
        if (fileExtensionFromUrl != null) {
            str2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
        }
        return str2;
    }

    /**
     * Action "a" marks an in-app launch carrying "path" and "name", and init2 branches on it.
     */
    public static void show(Context context, String str, String str2) {
        Intent intent = new Intent(context, MSOfiiceView.class);
        intent.setAction("a");
        intent.putExtra("path", str);
        intent.putExtra("name", str2);
        context.startActivity(intent);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_office_view);
        this.db = new DatabaseManager(this);
        init2();
    }

    public void init2() {
        Intent intent = getIntent();
        // This requires a non-null action, since equals is called on getAction().
        if (intent.getAction().equals("a")) {
            String stringExtra = intent.getStringExtra("path");
            this.filePathShare = stringExtra;
            String stringExtra2 = intent.getStringExtra("name");
            // With an empty path nothing opens and this screen stays up.
            if (!TextUtils.isEmpty(stringExtra)) {
                setFilePath(stringExtra);
                // An existing recent entry is updated; otherwise a new one is inserted with the
                // name and path.
                if (this.db.checkRecent(stringExtra)) {
                    this.db.updateRecent(stringExtra);
                } else {
                    this.db.insertData(stringExtra2, stringExtra);
                }
                setTitle(stringExtra2);
                showFileWithPath(stringExtra);
            }
            return;
        }
        this.pathUtil = new PathUtil(this);
        Uri data = intent.getData();
        this.uriFile = data;
        String str = "";
        try {
            str = PathUtil.getPath(this, data);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Falls back to the PathUtil instance lookup when the static lookup yields empty or
        // throws.
        if (!TextUtils.isEmpty(str)) {
            showFileWithPath(str);
        } else if (!TextUtils.isEmpty(this.pathUtil.getPath(data))) {
            showFileWithPath(this.pathUtil.getPath(data));
        }
    }

    private void showFileWithPath(String str) {
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("filePath", str);
        startActivity(intent);
        // Finishing here means back from the viewer skips this screen.
        finish();
    }

    public void setFilePath(String str) {
        this.filePath = str;
    }
}

/*
 * Relays a document path to the office reader screen, AppActivity, and then closes itself. In-app
 * launches through show carry a path and name and also record the file in the recent list through
 * DatabaseManager. Other launches carry a Uri that PathUtil turns into a path.
 */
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

public class MSOfiiceView extends AppCompatActivity {
    DatabaseManager db;
    String filePath;
    String TAG = "FileDisplayActivity";
    PathUtil pathUtil;
    String filePathShare = null;
    Uri uriFile = null;

    /**
     * Looks up the MIME type for the extension MimeTypeMap extracts from url, giving null when no
     * type is known for it.
     */
    public static String getMimeType(String url) {
        String mimeType = null;
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
        if (fileExtensionFromUrl != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
        }
        return mimeType;
    }

    /**
     * Action "a" marks an in-app launch carrying "path" and "name", and init branches on it.
     */
    public static void show(Context context, String path, String name) {
        Intent intent = new Intent(context, MSOfiiceView.class);
        intent.setAction("a");
        intent.putExtra("path", path);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_office_view);
        this.db = new DatabaseManager(this);
        init();
    }

    public void init() {
        Intent intent = getIntent();
        // In the in-app branch, a path already in the recent table has its entry updated and a new
        // path is inserted with its name, before forwarding; an empty path skips all of this and
        // leaves this screen open.
        if (intent.getAction().equals("a")) {
            String path = intent.getStringExtra("path");
            this.filePathShare = path;
            String name = intent.getStringExtra("name");
            if (!TextUtils.isEmpty(path)) {
                setFilePath(path);
                if (this.db.checkRecent(path)) {
                    this.db.updateRecent(path);
                } else {
                    this.db.insertData(name, path);
                }
                setTitle(name);
                showFileWithPath(path);
            }
            return;
        }
        // For an external launch, the static PathUtil.getPath is tried first; if it throws or
        // yields an empty path, the instance getPath on the same Uri is the fallback, and if both
        // are empty nothing is shown and this activity stays open.
        this.pathUtil = new PathUtil(this);
        Uri data = intent.getData();
        this.uriFile = data;
        String path = "";
        try {
            path = PathUtil.getPath(this, data);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(path)) {
            showFileWithPath(path);
        } else if (!TextUtils.isEmpty(this.pathUtil.getPath(data))) {
            showFileWithPath(this.pathUtil.getPath(data));
        }
    }

    /**
     * finish takes this relay off the back stack, so leaving the reader returns to the screen that
     * launched it.
     */
    private void showFileWithPath(String path) {
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("filePath", path);
        startActivity(intent);
        finish();
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

/*
 * Checks the path that MSOfiiceView passes to AppActivity in its "filePath" extra when a VIEW
 * intent arrives: a file Uri keeps its own path, while a content Uri is first copied into the
 * cache folder.
 */
package com.priroto.excelreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.priroto.wxiwei.office.officereader.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * A spreadsheet that another app hands over with a VIEW intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewIntentTest {
    final Context app = RuntimeEnvironment.getApplication();
    final File sheet = new File(Environment.getExternalStorageDirectory(), "Download/sheet.xlsx");

    /** Hands the Uri over as another app would, and gives the path that reaches the viewer. */
    String viewerPath(Uri uri) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // Fails unless the manifest's intent filter routes this MIME type to MSOfiiceView.
        assertEquals(MSOfiiceView.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        MSOfiiceView office = Robolectric.buildActivity(MSOfiiceView.class, view).setup().get();
        // Null if MSOfiiceView started nothing, and then the next line throws.
        Intent viewer = shadowOf(office).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), viewer.getComponent().getClassName());
        return viewer.getStringExtra("filePath");
    }

    @Test
    public void aFileUriOpensThatPath() throws Exception {
        ExcelFilesTest.workbook(sheet, "sent", 0);
        assertEquals(sheet.getPath(), viewerPath(Uri.fromFile(sheet)));
    }

    @Test
    public void aContentUriWithNoPathOpensACopyOfTheContent() throws Exception {
        byte[] bytes = Files.readAllBytes(ExcelFilesTest.workbook(sheet, "sent", 0).toPath());
        Uri content = Uri.parse("content://com.example.mail/attachment/sheet.xlsx");
        // The supplier makes a fresh stream on each call, so the content can be opened more than
        // once.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(content, () -> new ByteArrayInputStream(bytes));
        File copy = new File(viewerPath(content));
        // The copy takes the Uri's last segment, sheet.xlsx, as its name inside the app cache
        // folder.
        assertEquals(new File(app.getCacheDir(), "sheet.xlsx"), copy);
        // Equal bytes show that the whole stream was copied, not just a prefix.
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }
}

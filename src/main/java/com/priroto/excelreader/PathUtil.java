/*
 * Offers two routes from a Uri to a filesystem path. The static one asks the provider for its
 * _data column and makes no copy; the instance one streams the content into the cache directory
 * and returns the copy's path. Both report failure as null after printing the exception, so
 * callers must check for null before opening.
 */
package com.priroto.excelreader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

/**
 * Turns the Uri of a file handed over by another app into a path that the viewer can open.
 */
public class PathUtil {
    Context context;

    public PathUtil(Context context) {
        this.context = context;
    }

    /**
     * The path of a file:// Uri, or the _data column that a content:// provider reports; null
     * when there is none.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // try-with-resources closes the cursor even when a lookup throws. The index check
            // skips providers that have no _data column.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0) {
                    return cursor.getString(cursor.getColumnIndex("_data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies the content into the app's cache under its display name and gives the copy's path;
     * null when the content can't be read.
     */
    public String getPath(Uri uri) {
        // The last path segment is the fallback name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getName drops any directory part, so a display name such as a/b.xls becomes b.xls
        // directly in the cache dir. A second file with the same name overwrites the first copy.
        File copy = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

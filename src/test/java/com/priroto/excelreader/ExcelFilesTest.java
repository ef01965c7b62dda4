/*
 * Robolectric tests that write real .xls and .xlsx workbooks with Apache POI into the emulated
 * external storage and open ListFile through the home screen. They check the scan order, the
 * grid's touch handling, the whole open path down to AppActivity's rendered cells, and each row
 * menu action on disk and in the list. AsyncTask work runs inline, so the scan has finished once
 * the looper is idled.
 */
package com.priroto.excelreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.priroto.excelreader.model.Office;
import com.priroto.wxiwei.office.officereader.AppActivity;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Excel files: the scan, the grid, a tap that opens a file, and the grid rows' menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ExcelFilesTest {
    final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void scanOnTheMainThread() {
        // Runs every AsyncTask's background step on the calling thread, so the scan completes
        // during setup instead of on a pool the test never waits for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A workbook whose first cell holds text, modified at the given time. */
    static File workbook(File file, String text, long modified) throws IOException {
        file.getParentFile().mkdirs();
        // HSSF writes the binary .xls format and XSSF the .xlsx one, chosen by the file's suffix.
        try (Workbook book = file.getName().endsWith(".xls") ? new HSSFWorkbook() : new XSSFWorkbook();
             FileOutputStream out = new FileOutputStream(file)) {
            book.createSheet().createRow(0).createCell(0).setCellValue(text);
            book.write(out);
        }
        // Set after the write, which would otherwise stamp the current time; the scan orders rows
        // by this value.
        file.setLastModified(modified);
        return file;
    }

    static ListFile grid() {
        ListFile list = AdGateTest.list(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Lets the scan's posted result reach the grid before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static void tap(RecyclerView recyclerView, float x, float y) {
        long time = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP follows DOWN after 10 ms, well inside the long-press timeout, so the detector reports
        // a single tap rather than a long press.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a row's menu with its menu button and picks an item. */
    static void menu(View row, int item) {
        row.findViewById(R.id.imgItem).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener the adapter installed, as a tap on that item would, picking the item
        // by its menu id.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void rename(View row, String name) {
        menu(row, R.id.rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtName)).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    static void delete(View row) {
        menu(row, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> paths(List<Office> offices) {
        List<String> paths = new ArrayList<>();
        for (Office office : offices) {
            paths.add(office.getPath());
        }
        return paths;
    }

    @Test
    public void theScanListsSpreadsheetsNewestFirstAndATapOpensOne() throws Exception {
        // Modified times of 1.0e12, 1.7e12 and 1.5e12 ms sort as nested, middle, old. notes.txt is
        // left out by its suffix.
        File old = workbook(new File(storage, "old.xlsx"), "old", 1_000_000_000_000L);
        File nested = workbook(new File(storage, "a/b/nested.xls"), "nested cell", 1_700_000_000_000L);
        File middle = workbook(new File(storage, "a/middle.xlsx"), "middle", 1_500_000_000_000L);
        new File(storage, "a/notes.txt").createNewFile();
        ListFile list = grid();
        assertEquals(Arrays.asList(nested.getPath(), middle.getPath(), old.getPath()), paths(list.lstOffice));

        View row = list.listFile.getChildAt(0);
        // A tap on the row's menu button opens its menu, not the file.
        View menuButton = row.findViewById(R.id.imgItem);
        // The +2 offsets put the point just inside the button's top left corner, in RecyclerView
        // coordinates.
        tap(list.listFile, row.getLeft() + menuButton.getLeft() + 2, row.getTop() + menuButton.getTop() + 2);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
        // The same row, 2 px inside its own corner, is away from the button, so this tap opens the
        // file.
        tap(list.listFile, row.getLeft() + 2, row.getTop() + 2);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(nested.getPath(), open.getStringExtra("path"));
        assertTrue(list.db.checkExtension(nested.getPath()));

        MSOfiiceView office = Robolectric.buildActivity(MSOfiiceView.class, open).setup().get();
        // Building MSOfiiceView records the file as the only recent entry and starts AppActivity
        // with the same path.
        assertEquals(Arrays.asList(nested.getPath()), paths(office.db.getRecent()));
        Intent viewer = shadowOf(office).getNextStartedActivity();
        assertEquals(nested.getPath(), viewer.getStringExtra("filePath"));
        AppActivity app = Robolectric.buildActivity(AppActivity.class, viewer).setup().get();
        assertEquals("nested.xls", app.getTitle().toString());
        ViewGroup content = app.findViewById(android.R.id.content);
        TextView cells = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The viewer writes the one cell, followed by a tab and then a newline for the row.
        assertEquals("nested cell\t\n", cells.getText().toString());
    }

    @Test
    public void withNoSpreadsheetTheGridSaysSo() {
        ListFile list = grid();
        assertEquals("Can't find any document in your phone", ShadowToast.getTextOfLatestToast());
        // No adapter is set when the scan finds nothing.
        assertNull(list.listFile.getAdapter());
    }

    @Test
    public void theRowMenuShowsRenamesSharesAndDeletes() throws Exception {
        File info = new File(storage, "info.xls");
        try (FileOutputStream out = new FileOutputStream(info)) {
            // 1600 zero bytes, not a workbook. The scan still lists it, and its fresh modification
            // time puts it above other.xls, dated 1.0e12 ms.
            out.write(new byte[1600]);
        }
        File other = workbook(new File(storage, "other.xls"), "other", 1_000_000_000_000L);
        ListFile list = grid();
        menu(list.listFile.getChildAt(0), R.id.information);
        // The info dialog shows these 1600 bytes as 2.0KB.
        assertEquals("Size : 2.0KB", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtsizeFile)).getText().toString());

        rename(list.listFile.getChildAt(0), "other");
        // Renaming onto the existing other.xls is refused, and the old file stays.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The file name already exists"));
        assertTrue(info.exists());
        // A file moved away meanwhile can't be renamed, and its row keeps its name.
        File moved = new File(storage, "moved.xls");
        assertTrue(info.renameTo(moved));
        rename(list.listFile.getChildAt(0), "renamed");
        assertEquals("info.xls", list.lstOffice.get(0).getName());
        assertTrue(moved.renameTo(info));
        rename(list.listFile.getChildAt(0), "renamed");
        File renamed = new File(storage, "renamed.xls");
        assertTrue(renamed.exists());
        assertFalse(info.exists());
        assertEquals("renamed.xls", list.lstOffice.get(0).getName());

        menu(list.listFile.getChildAt(0), R.id.share);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        // The chooser wraps the send intent, whose stream is a provider Uri instead of a file
        // path.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.priroto.file.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/renamed.xls"));

        // Row 1 is other.xls; deleting it leaves only renamed.xls in both the list and the
        // adapter.
        delete(list.listFile.getChildAt(1));
        assertFalse(other.exists());
        assertEquals(Arrays.asList(renamed.getPath()), paths(list.lstOffice));
        assertEquals(1, list.listFile.getAdapter().getItemCount());
    }
}

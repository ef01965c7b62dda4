/*
 * Robolectric tests of the recent-files table and screen. Files are opened through
 * MSOfiiceView.show and a built MSOfiiceView, and the local clock is shifted through the default
 * time zone. The tests check the list's order, deduplication and date text, a tap that reopens a
 * file, rename and delete through the row menu, and the table's fifteen-row limit.
 */
package com.priroto.excelreader;

import static com.priroto.excelreader.ExcelFilesTest.paths;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Recent files: files opened through MSOfiiceView, the list, and its rows' actions.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentFilesTest {
    final TimeZone zone = TimeZone.getDefault();
    final File storage = Environment.getExternalStorageDirectory();

    @After
    public void restoreTimeZone() {
        // The default time zone is global to the JVM, so it is put back after each test that moves
        // it.
        TimeZone.setDefault(zone);
    }

    /** Moves the local clock to the given hour of today by changing the time zone. */
    static void clockAt(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // At 08 UTC, clockAt(11) sets GMT+3 and clockAt(6) sets GMT-2; %+d always writes the sign.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", hour - utcHour)));
    }

    /** Opens a file as the app does, through MSOfiiceView.show. */
    static void open(File file) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MSOfiiceView.show(from, file.getPath(), file.getName());
        // Building the started MSOfiiceView runs its onCreate, which records the file in the
        // recent table.
        Robolectric.buildActivity(MSOfiiceView.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    static RecentFileActivity recent() {
        return Robolectric.buildActivity(RecentFileActivity.class).setup().get();
    }

    static TextView rowText(RecentFileActivity recent, int position, int id) {
        ListView list = recent.findViewById(R.id.listRecent);
        // Asks the adapter for a fresh row view, with no convert view, to read one bound row.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void openedFilesAreListedNewestFirstOnceEachAndATapReopensOne() throws Exception {
        File morning = ExcelFilesTest.workbook(new File(storage, "morning.xlsx"), "m", 0);
        File afternoon = ExcelFilesTest.workbook(new File(storage, "afternoon.xls"), "a", 0);
        // The table starts empty in each test.
        assertTrue(paths(recent().lstOffice).isEmpty());
        clockAt(11);
        open(morning);
        clockAt(13);
        open(afternoon);
        // Opened at 11 and at 13, the later file comes first.
        assertEquals(Arrays.asList(afternoon.getPath(), morning.getPath()), paths(recent().lstOffice));
        clockAt(14);
        open(morning);
        RecentFileActivity recent = recent();
        // Reopening morning at 14 moves it to the top instead of adding a second row.
        assertEquals(Arrays.asList(morning.getPath(), afternoon.getPath()), paths(recent.lstOffice));
        assertEquals("morning.xlsx", rowText(recent, 0, R.id.txtName).getText().toString());
        // The date text is in year/month/day, 24-hour form, here at hour 14.
        assertTrue(rowText(recent, 0, R.id.txtDate).getText().toString().matches("\\d{4}/\\d\\d/\\d\\d 14:\\d\\d:\\d\\d"));

        ListView list = recent.findViewById(R.id.listRecent);
        shadowOf(list).performItemClick(1);
        Intent reopen = shadowOf(recent).getNextStartedActivity();
        assertEquals(MSOfiiceView.class.getName(), reopen.getComponent().getClassName());
        assertEquals(afternoon.getPath(), reopen.getStringExtra("path"));
        assertEquals("afternoon.xls", reopen.getStringExtra("name"));
        recent.findViewById(R.id.img_back).performClick();
        assertTrue(recent.isFinishing());
    }

    @Test
    public void renameAndDeleteChangeTheFileTheTableAndTheList() throws Exception {
        File first = ExcelFilesTest.workbook(new File(storage, "first.xlsx"), "1", 0);
        File second = ExcelFilesTest.workbook(new File(storage, "second.xlsx"), "2", 0);
        clockAt(9);
        open(first);
        clockAt(10);
        open(second);
        RecentFileActivity recent = recent();
        ListView list = recent.findViewById(R.id.listRecent);
        // Row 0 is second.xlsx, the file opened last.
        ExcelFilesTest.rename(list.getAdapter().getView(0, null, list), "third");
        File third = new File(storage, "third.xlsx");
        assertTrue(third.exists());
        assertFalse(second.exists());
        assertEquals(Arrays.asList(third.getPath(), first.getPath()), paths(recent.lstOffice));
        // Both the in-memory list and the table follow the rename, with the new name.
        assertEquals(Arrays.asList(third.getPath(), first.getPath()), paths(recent.db.getRecent()));
        assertEquals("third.xlsx", recent.db.getRecent().get(0).getName());

        // Row 1 is first.xlsx; deleting it removes the file, its row and its table entry.
        ExcelFilesTest.delete(list.getAdapter().getView(1, null, list));
        assertFalse(first.exists());
        assertEquals(Arrays.asList(third.getPath()), paths(recent.lstOffice));
        assertEquals(Arrays.asList(third.getPath()), paths(recent.db.getRecent()));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theRecentTableKeepsFifteenRowsOneAPathWithRisingIds() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        assertFalse(db.checkData());
        for (int i = 0; i < 17; i++) {
            // 17 inserts, f0 to f16, then f0 again. The table ends with 15 unique paths and a
            // highest id of 19.
            db.insertData("f" + i + ".xls", "/f" + i + ".xls");
        }
        db.insertData("f0.xls", "/f0.xls");
        assertEquals(15, db.getRecent().size());
        assertEquals(15, new java.util.HashSet<>(paths(db.getRecent())).size());
        assertEquals(19, db.getMaxID());
        assertTrue(db.checkRecent("/f16.xls"));
        // f17 was never inserted, while f16, the last one, is kept.
        assertFalse(db.checkRecent("/f17.xls"));
    }
}

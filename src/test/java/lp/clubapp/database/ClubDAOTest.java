/*
 * Exercises ClubDAO against a real SQLite database under Robolectric. Notifications written by the
 * two insert methods are read back by column position. A database stamped with an older version is
 * opened. The notification table is checked for its row cap and for keeping announcements apart.
 * Every read is bracketed by openDB and closeDB, with cursors and the DAO closed in finally
 * blocks.
 */
package lp.clubapp.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClubDAOTest {

    private ClubDAO dao;

    @Before
    public void setUp() {
        // Built on the Robolectric application, the same context the upgrade test uses to create
        // the ClubDB file by hand.
        dao = new ClubDAO(RuntimeEnvironment.getApplication());
    }

    @Test
    public void notificationsReadBackNewestFirstInTheColumnsTheirReadersUse() {
        dao.insertFCMNotificationDetails("01-12-2026", "10:00", "Old", "first", "event", "0", "7", "img1");
        // The second insert carries an order id. Read back, it comes first, so the later insert is
        // the newest row.
        dao.insertFCMNotificationDetailsWithOrderId("02-12-2026", "11:30", "New", "second", "order", "1", "42", "9", "img2");

        dao.openDB();
        Cursor cursor = dao.getNotificationTableDataOrderId();
        try {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            // Columns by position are date, time, title, message and tag. The order id (42)
            // follows in column 5, and the insert's sixth argument (1) is in column 6.
            assertEquals("02-12-2026", cursor.getString(0));
            assertEquals("11:30", cursor.getString(1));
            assertEquals("New", cursor.getString(2));
            assertEquals("second", cursor.getString(3));
            assertEquals("order", cursor.getString(4));
            assertEquals("42", cursor.getString(5));
            assertEquals("1", cursor.getString(6));
            cursor.moveToNext();
            assertEquals("Old", cursor.getString(2));
            // The plain insert's row reads 0 in the order-id column.
            assertEquals("0", cursor.getString(5));
        } finally {
            cursor.close();
            dao.closeDB();
        }
    }

    @Test
    public void anUpgradeKeepsTheColumnsThatTheOldTablesAlreadyHave() {
        Context context = RuntimeEnvironment.getApplication();
        // Builds ClubDB with the current schema from onCreate, then stamps it version 4. The
        // helper thus opens an old version number over tables that already have every column, and
        // the insert and read must still succeed.
        SQLiteDatabase old = context.openOrCreateDatabase("ClubDB", Context.MODE_PRIVATE, null);
        new DatabaseHelper(context).onCreate(old);
        old.setVersion(4);
        old.close();

        dao.insertFCMNotificationDetailsWithOrderId("02-12-2026", "11:30", "New", "second", "order", "1", "42", "9", "img2");
        dao.openDB();
        Cursor cursor = dao.getNotificationTableDataOrderId();
        try {
            assertEquals(1, cursor.getCount());
        } finally {
            cursor.close();
            dao.closeDB();
        }
    }

    @Test
    public void notificationsStopGrowingPastFortyOneRowsAndAnnouncementsStaySeparate() {
        // 45 inserts leave 41 rows in the table. getNotificationTableData returns 40 of them, with
        // the last insert, title44, first.
        for (int i = 0; i < 45; i++) {
            dao.insertFCMNotificationDetails("d", "t", "title" + i, "m", "tag", "0", "0", "");
        }
        dao.insertFCMAnnouncementDetails("03-12-2026", "09:15", "Notice", "Pool closed", "announcement", "0", "0", "img");

        dao.openDB();
        try {
            // Queried straight through the DAO's database field to count every stored row, not
            // only what the read method returns.
            Cursor all = dao.database.query(DatabaseHelper.GCM_Table, null, null, null, null, null, null);
            assertEquals(41, all.getCount());
            all.close();
            Cursor latest = dao.getNotificationTableData();
            assertEquals(40, latest.getCount());
            latest.moveToFirst();
            assertEquals("title44", latest.getString(2));
            latest.close();

            // The announcement comes back alone from its own query, not among the notifications.
            Cursor announcements = dao.getAnnouncementTableData();
            assertEquals(1, announcements.getCount());
            announcements.moveToFirst();
            assertEquals("Notice", announcements.getString(2));
            assertEquals("Pool closed", announcements.getString(3));
            assertEquals("announcement", announcements.getString(4));
            assertEquals("0", announcements.getString(5));
            announcements.close();
        } finally {
            dao.closeDB();
        }
    }
}

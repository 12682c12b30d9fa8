/*
 * Defines the ClubDB SQLite schema: two tables with the same columns, one for notifications and
 * one for announcements. It also holds the column name constants that ClubDAO uses for every
 * insert and query. onCreate builds both tables on a fresh install. On a version increase,
 * onUpgrade adds the orderId, image_url and notificationId columns to whichever table lacks them
 * and leaves existing rows in place.
 */
package lp.clubapp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String DB_name = "ClubDB";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade at the next open on devices that
     * hold an older database.
     */
    private static int DB_Ver = 5;
    /**
     * Declared integer primary key, so SQLite uses it as the rowid and fills it on insert when no
     * value is given; ClubDAO sorts by it to get the newest rows and uses it to delete a single
     * row.
     */
    public static String REG_AUTO_ID = "Reg_auto_id";
    public static String GCM_Table = "GCMTable";
    public static String Announcement_Table = "AnnouncementTable";
    public static String Msg_Received_Date = "Date";
    public static String Msg_Received_Time = "Time";
    public static String Msg_Title = "Title";
    public static String Msg_Content = "content";
    public static String msgTag = "Msg";
    public static String Msg_Read_Status = "Read_status";
    public static String msgOrderId = "orderId";
    public static String imageUrl = "image_url";
    public static String notificationOrderId = "notificationId";


    public DatabaseHelper(Context context) {
        super(context, DB_name, null, DB_Ver);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when no database file exists; existing installs get new columns through
        // onUpgrade, so any column added here must also be added there.
        String qry = "create table " + GCM_Table + " (" +
                REG_AUTO_ID + " integer primary key," +
                Msg_Received_Date + " Text," +
                Msg_Received_Time + " Text," +
                Msg_Title + " Text," +
                Msg_Content + " Text," +
                msgTag + " Text," +
                msgOrderId + " Text," +
                imageUrl + " Text," +
                notificationOrderId + " Text," +
                Msg_Read_Status + " Text)";

        String announcementQuery = "create table " + Announcement_Table + " (" +
                REG_AUTO_ID + " integer primary key," +
                Msg_Received_Date + " Text," +
                Msg_Received_Time + " Text," +
                Msg_Title + " Text," +
                Msg_Content + " Text," +
                msgTag + " Text," +
                msgOrderId + " Text," +
                imageUrl + " Text," +
                notificationOrderId + " Text," +
                Msg_Read_Status + " Text)";
        db.execSQL(qry);
        db.execSQL(announcementQuery);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade checks all six columns, whatever the old version was. SQLite rejects ADD
        // COLUMN for a column that already exists, so each column is added only when the old
        // table lacks it.
        if (newVersion > oldVersion) {
            addColumnIfMissing(db, GCM_Table, msgOrderId);
            addColumnIfMissing(db, Announcement_Table, msgOrderId);
            addColumnIfMissing(db, GCM_Table, imageUrl);
            addColumnIfMissing(db, Announcement_Table, imageUrl);
            addColumnIfMissing(db, GCM_Table, notificationOrderId);
            addColumnIfMissing(db, Announcement_Table, notificationOrderId);
        }
    }

    private static void addColumnIfMissing(SQLiteDatabase db, String table, String column) {
        // LIMIT 0 returns no rows, but the Cursor still reports the table's column names, which is
        // enough to test for the column.
        Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        try {
            if (c.getColumnIndex(column) != -1) {
                return;
            }
        } finally {
            c.close();
        }
        // Columns added this way are INTEGER with default 0, so rows already present read 0 there,
        // while fresh installs get the same columns as Text from onCreate.
        db.execSQL("ALTER TABLE "+table+" ADD COLUMN "+column+" INTEGER DEFAULT 0");
    }
}

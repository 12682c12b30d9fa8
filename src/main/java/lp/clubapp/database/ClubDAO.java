/*
 * Stores received push messages in two SQLite tables, one for notifications and one for
 * announcements, and reads the newest ones back. Each insert first counts its table and, when it
 * holds more than 40 rows, deletes one row before adding the new one. The count, the delete and
 * the insert each open and close the shared connection on their own. The getters query through
 * that same database field without opening it, so callers must call openDB or readDB first, read
 * the returned Cursor, then close it and call closeDB.
 */
package lp.clubapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class ClubDAO {
    /**
     * Shared by every method; it points at whatever openDB or readDB last returned, and after
     * closeDB it still refers to that closed instance.
     */
    SQLiteDatabase database;
    DatabaseHelper helper;

    public ClubDAO(Context context) {
        helper = new DatabaseHelper(context);
    }

    //open readable or writable depending on needed operation
    public void openDB() {
        try {
            // On failure the exception is only printed and database keeps its earlier value.
            database = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //open readable or writable depending on needed operation
    public void readDB() {
        // Unlike openDB, errors here are not caught and reach the caller.
        database = helper.getReadableDatabase();
    }

    public void closeDB() {
        try {
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertFCMNotificationDetails(String date, String time, String title, String message, String msgTag,
                                             String isRead, String orderId, String imageUrl){
        // Worked case: at 41 rows one is deleted and the insert brings the count back to 41; at 40
        // nothing is deleted and the insert makes 41. The table therefore settles at 41 rows,
        // while the getters return at most 40.
        if (checkNotificationDatabaseSize40Plus()) {
            deleteFirstNotificationIfSizeExceed();
        }

        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.Msg_Received_Date,date);
        values.put(DatabaseHelper.Msg_Received_Time,time);
        values.put(DatabaseHelper.Msg_Title, title);
        values.put(DatabaseHelper.Msg_Content, message);
        values.put(DatabaseHelper.msgTag, msgTag);
        values.put(DatabaseHelper.Msg_Read_Status, isRead);
        // This variant always stores "0" as msgOrderId; the orderId argument goes to the
        // notificationOrderId column instead.
        values.put(DatabaseHelper.msgOrderId, "0");
        values.put(DatabaseHelper.notificationOrderId,orderId);
        values.put(DatabaseHelper.imageUrl,imageUrl);

        // Opened only after the size check, because that check and the delete close the connection
        // when they finish.
        openDB();
        database.insert(DatabaseHelper.GCM_Table, null, values);
        closeDB();
    }
    public void insertFCMNotificationDetailsWithOrderId(String date, String time, String title, String message, String msgTag,
                                             String isRead, String msgOrderId,String orderId,String imageUrl){
        if (checkNotificationDatabaseSize40Plus()) {
            deleteFirstNotificationIfSizeExceed();
        }

        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.Msg_Received_Date,date);
        values.put(DatabaseHelper.Msg_Received_Time,time);
        values.put(DatabaseHelper.Msg_Title, title);
        values.put(DatabaseHelper.Msg_Content, message);
        values.put(DatabaseHelper.msgTag, msgTag);
        values.put(DatabaseHelper.Msg_Read_Status, isRead);
        values.put(DatabaseHelper.msgOrderId, msgOrderId);
        values.put(DatabaseHelper.notificationOrderId,orderId);
        values.put(DatabaseHelper.imageUrl,imageUrl);
        openDB();
        database.insert(DatabaseHelper.GCM_Table, null, values);
        closeDB();
    }


    private void deleteFirstNotificationIfSizeExceed() {
        openDB();
        // No ORDER BY is given, so the row removed is whichever one SQLite returns first from the
        // full table; only its REG_AUTO_ID is read, to target the delete.
        Cursor cursor = database.query(DatabaseHelper.GCM_Table, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            String autoId = cursor.getString(cursor.getColumnIndex(DatabaseHelper.REG_AUTO_ID));
            database.delete(DatabaseHelper.GCM_Table, DatabaseHelper.REG_AUTO_ID + "=?", new String[]{autoId});
        }
        cursor.close();
        closeDB();
    }

    /**
     * Columns come in the listed order, newest first by REG_AUTO_ID, capped at 40 rows; the caller
     * owns the Cursor and must close it.
     */
    public Cursor getNotificationTableData(){
        Cursor cursor = database.query(DatabaseHelper.GCM_Table, new String[]{
                DatabaseHelper.Msg_Received_Date,
                DatabaseHelper.Msg_Received_Time,
                DatabaseHelper.Msg_Title,
                DatabaseHelper.Msg_Content,
                DatabaseHelper.msgTag,
                DatabaseHelper.Msg_Read_Status
        }
                , null, null, null, null, DatabaseHelper.REG_AUTO_ID + " DESC", "40");
        return cursor;
    }
    /**
     * Same as getNotificationTableData but also returns msgOrderId, placed before Msg_Read_Status,
     * so column positions differ between the two cursors.
     */
    public Cursor getNotificationTableDataOrderId(){
        Cursor cursor = database.query(DatabaseHelper.GCM_Table, new String[]{
                        DatabaseHelper.Msg_Received_Date,
                        DatabaseHelper.Msg_Received_Time,
                        DatabaseHelper.Msg_Title,
                        DatabaseHelper.Msg_Content,
                        DatabaseHelper.msgTag,
                        DatabaseHelper.msgOrderId,
                        DatabaseHelper.Msg_Read_Status
                }
                , null, null, null, null, DatabaseHelper.REG_AUTO_ID + " DESC", "40");
        return cursor;
    }
    private boolean checkNotificationDatabaseSize40Plus() {
        openDB();
        // queryNumEntries runs a COUNT over the whole table; the connection is closed before the
        // result is compared.
        long totRecords = DatabaseUtils.queryNumEntries(database, DatabaseHelper.GCM_Table, null);
        closeDB();
        return totRecords > 40;
    }

    public void insertFCMAnnouncementDetails(String date, String time, String title, String message, String msgTag,
                                             String isRead, String orderId, String imageUrl){
        // Announcements are trimmed the same way as notifications but counted and deleted in their
        // own table, so one table filling up never removes rows from the other.
        if (checkAnnouncementDatabaseSize40Plus()) {
            deleteFirstAnnouncementIfSizeExceed();
        }

        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.Msg_Received_Date,date);
        values.put(DatabaseHelper.Msg_Received_Time,time);
        values.put(DatabaseHelper.Msg_Title, title);
        values.put(DatabaseHelper.Msg_Content, message);
        values.put(DatabaseHelper.msgTag, msgTag);
        values.put(DatabaseHelper.Msg_Read_Status, isRead);
        values.put(DatabaseHelper.msgOrderId, "0");
        values.put(DatabaseHelper.notificationOrderId,orderId);
        values.put(DatabaseHelper.imageUrl,imageUrl);
        openDB();
        database.insert(DatabaseHelper.Announcement_Table, null, values);
        closeDB();
    }


    private void deleteFirstAnnouncementIfSizeExceed() {
        openDB();
        Cursor cursor = database.query(DatabaseHelper.Announcement_Table, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            String autoId = cursor.getString(cursor.getColumnIndex(DatabaseHelper.REG_AUTO_ID));
            database.delete(DatabaseHelper.Announcement_Table, DatabaseHelper.REG_AUTO_ID + "=?", new String[]{autoId});
        }
        cursor.close();
        closeDB();
    }

    private boolean checkAnnouncementDatabaseSize40Plus() {
        openDB();
        long totRecords = DatabaseUtils.queryNumEntries(database, DatabaseHelper.Announcement_Table, null);
        closeDB();
        return totRecords > 40;
    }
    /**
     * Returns no order id column; as with the notification getters, the connection must be opened
     * first.
     */
    public Cursor getAnnouncementTableData(){
        Cursor cursor = database.query(DatabaseHelper.Announcement_Table, new String[]{
                DatabaseHelper.Msg_Received_Date,
                DatabaseHelper.Msg_Received_Time,
                DatabaseHelper.Msg_Title,
                DatabaseHelper.Msg_Content,
                DatabaseHelper.msgTag,
                DatabaseHelper.Msg_Read_Status
        }
                , null, null, null, null, DatabaseHelper.REG_AUTO_ID + " DESC", "40");
        return cursor;
    }

}

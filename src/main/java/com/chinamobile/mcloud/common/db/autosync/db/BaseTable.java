/*
 * Shares one lazily created DatabaseHelper across table classes, opening a database file named
 * from the MCloudSDK phone number plus _auto_sync.db. Static helpers hand out readable or writable
 * handles, run updates and full-table queries, log one row and close cursors. clearDatabaseHelper
 * closes the helper, so the next access reopens it with the phone number current at that time.
 */
package com.chinamobile.mcloud.common.db.autosync.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.log.LogUtil;

public abstract class BaseTable {
    private static final String TAG = "BaseTable";
    private static DatabaseHelper sDatabaseHelper;
    private static String db_name;

    public static SQLiteDatabase getWritableDatabase(Context context) {
        checkDbHelper(context);
        return sDatabaseHelper.getWritableDatabase();
    }

    public static SQLiteDatabase getReadableDatabase(Context context) {
        checkDbHelper(context);
        return sDatabaseHelper.getReadableDatabase();
    }

    /**
     * Double-checked locking: the outer test skips the lock once the helper exists, and the inner
     * test stops two threads from both creating one.
     */
    private static void checkDbHelper(Context context){
        if(sDatabaseHelper == null){
            synchronized (BaseTable.class) {
                if(sDatabaseHelper==null) {
                   // The name is cached here and clearDatabaseHelper does not reset it, so
                   // getDbName keeps returning the old name until the next open.
                   db_name =  MCloudSDK.getPhoneNumber() + "_auto_sync.db";
                   sDatabaseHelper = new DatabaseHelper(context, db_name);
                }
            }
        }
    }

    /**
     * Returns the number of rows changed, as reported by SQLiteDatabase.update.
     */
    public static int update(Context context, String tableName, ContentValues cv, String where, String[] args) {
        return getWritableDatabase(context).update(tableName, cv, where, args);
    }

    /**
     * Selects every column of every row; the caller owns the cursor and should release it with
     * closeCursor.
     */
    protected static Cursor queryAll(Context context, String tableName) {
        return getReadableDatabase(context).query(tableName, null, null, null, null, null, null);
    }

    /**
     * Reads the row the cursor is on, so the cursor must already be moved to a valid position;
     * each column is printed as name=value.
     */
    protected static void printCursor(String title, Cursor cursor) {
        int columnCount = cursor.getColumnCount();
        StringBuilder log = new StringBuilder(1024);
        for(int i=0; i<columnCount; i++) {
            log.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append(' ');
        }
        LogUtil.i(TAG, title + log.toString());
    }

    protected static void closeCursor(Cursor cursor){
        if(cursor != null) {
            cursor.close();
        }
    }

    public static String getDbName(){
        return db_name;
    }

    public static void clearDatabaseHelper(){
        if(sDatabaseHelper != null){
            sDatabaseHelper.close();
        }
        sDatabaseHelper = null;
    }

}

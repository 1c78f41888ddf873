/*
 * Sends every record-database operation to one shared DBRecordHelper, which is created the first
 * time any method runs. Each method gets a readable or writable database from the helper and
 * forwards its arguments to the matching SQLiteDatabase call, returning the result unchanged.
 */
package com.chinamobile.mcloud.common.record.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class DBRecordUtil {

    /**
     * One helper shared by all callers, built from the Context given on the first call; contexts
     * passed later are ignored.
     */
    private static DBRecordHelper helper = null;


    private DBRecordUtil() {

    }

    /**
     * Synchronized so that two threads making the first call at once still create only one helper.
     */
    private static synchronized void ensureHelper(Context context) {
        if (helper == null)
            helper = new DBRecordHelper(context);
    }

    public static long insert(Context context, String table,
                              ContentValues values) {
        ensureHelper(context);
        // getWritableDatabase opens the file on first use, running onCreate or onUpgrade if
        // needed, and returns the new row id or -1.
        return helper.getWritableDatabase().insert(table, null, values);
    }

    public static void execSQL(Context context, String sql) {
        ensureHelper(context);
        helper.getWritableDatabase().execSQL(sql);
    }

    public static int update(Context context, String table,
                             ContentValues values, String whereClause, String[] whereArgs) {
        ensureHelper(context);
        return helper.getWritableDatabase().update(table, values, whereClause,
                whereArgs);
    }

    /**
     * The caller owns the returned cursor and must close it, as DBRecord does in its finally
     * blocks.
     */
    public static Cursor query(Context context, String table, String[] columns,
                               String selection, String[] selectionArgs, String groupBy,
                               String having, String orderBy) {
        ensureHelper(context);
        return helper.getReadableDatabase().query(table, columns, selection,
                selectionArgs, groupBy, having, orderBy);
    }

    public static Cursor query(Context context, String sql,
                               String[] selectionArgs) {
        ensureHelper(context);
        // Runs the SQL text as given, with selectionArgs bound to any ? placeholders; DBRecord
        // passes null and builds the values into the string.
        return helper.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public static int delete(Context context, String table, String selection,
                             String[] selectionArgs) {
        ensureHelper(context);
        return helper.getWritableDatabase().delete(table, selection,
                selectionArgs);
    }

}

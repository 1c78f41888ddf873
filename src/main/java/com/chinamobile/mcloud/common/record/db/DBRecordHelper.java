/*
 * Creates the record table the first time the database file is opened and rebuilds it when
 * DB_VERSION changes. The column list here must match the names DBRecord reads and writes through
 * DBRecordInfo.
 */
package com.chinamobile.mcloud.common.record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DB助理
 */
public class DBRecordHelper extends SQLiteOpenHelper {
    /**
     * Uses the fixed database name and a null cursor factory, which gives the default cursors.
     */
    public DBRecordHelper(Context context) {
        this(context, DBRecordInfo.DB_NAME, null);
    }

    public DBRecordHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory) {
        // When the version stored in the file is lower than DB_VERSION, SQLiteOpenHelper calls
        // onUpgrade on the next open.
        super(context, name, factory, DBRecordInfo.DB_VERSION);
    }

    /**
     * The autoincrement record_id gives the insertion order that the send-queue queries sort by.
     * Times are kept as text and parsed back when read.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /**
         * 新建插入记录表
         */
        db.execSQL("create table " + DBRecordInfo.TABLE_RECORD
                + "("
                + DBRecordInfo.RECORD_ID + " integer primary key autoincrement,"
                + DBRecordInfo.KEY + " text,"
                + DBRecordInfo.OPRSTART_TIME + " text,"
                + DBRecordInfo.TIME + " text,"
                + DBRecordInfo.OWNER + " text,"
                + DBRecordInfo.RESULT + " text,"
                + DBRecordInfo.DEV_TYPE + " text,"
                + DBRecordInfo.CLIENT_VER + " text,"
                + DBRecordInfo.DURATION + " text,"
                + DBRecordInfo.BODY_SIZE + " integer,"
                + DBRecordInfo.NET_TYPE + " text,"
                + DBRecordInfo.OTHER + " text,"
                + DBRecordInfo.FILE_ID + " text,"
                + DBRecordInfo.FILE_NAME + " text,"
                + DBRecordInfo.OP_COUNT + " integer,"
                + DBRecordInfo.OS + " text,"
                + DBRecordInfo.DEV_MODEL + " text,"
                + DBRecordInfo.COID + " text,"
                + DBRecordInfo.CAID + " text,"
                + DBRecordInfo.CONTENTTYPE + " text,"
                + DBRecordInfo.RECORD_STATUS + " integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table deletes every stored record, sent or not, before onCreate rebuilds
        // the empty schema.
        db.execSQL("DROP TABLE IF EXISTS " + DBRecordInfo.TABLE_RECORD);
        onCreate(db);
    }

}

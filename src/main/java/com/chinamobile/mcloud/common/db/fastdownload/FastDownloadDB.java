/*
 * Opens the fast-download SQLite database and builds its single table on first creation, using the
 * names in FastDownloadDBInfo.
 */
package com.chinamobile.mcloud.common.db.fastdownload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FastDownloadDB extends SQLiteOpenHelper {
	public FastDownloadDB(Context context) {
        // Uses the fixed database name and version with the default cursor factory.
        this(context, FastDownloadDBInfo.DB_NAME,
             null, FastDownloadDBInfo.DB_VERSION);
    }

    public FastDownloadDB(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int verison) {
        super(context, name, factory, verison);
    }

    /**
     * Runs only when the database file is first created; the id is an autoincrement integer and
     * the other three columns are text.
     */
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder clause = new StringBuilder();
        String createAll = clause.append("create table ")
        		                 .append(FastDownloadDBInfo.TABLE_FAST_DOWNLOAD).append("(")
                                 .append(FastDownloadDBInfo.ID).append(" INTEGER primary key autoincrement,")
                                 .append(FastDownloadDBInfo.DIGEST).append(" text,")
                                 .append(FastDownloadDBInfo.FILE_NAME).append(" text,")
                                 .append(FastDownloadDBInfo.LOCAL_PATH).append(" text)").toString();
    	db.execSQL(createAll);
    }

    /**
     * Left empty, so raising DB_VERSION runs no schema change and existing data stays as it is.
     */
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
    }
}

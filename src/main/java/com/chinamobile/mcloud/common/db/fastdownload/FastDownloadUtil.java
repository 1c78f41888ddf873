/*
 * Provides static insert, update and query helpers over one shared FastDownloadDB, plus two digest
 * lookups built on query. The helper is created lazily by whichever method runs first, using the
 * context passed at that time; contexts passed later are ignored.
 */
package com.chinamobile.mcloud.common.db.fastdownload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class FastDownloadUtil {
	private static final String TAG = "FastDownloadUtil";
	private static FastDownloadDB helper;
	
	private FastDownloadUtil() {
        
    }
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 on failure.
	 */
	public static long insert(Context context, String tableName, ContentValues values) {
		if (helper == null) {
			helper = new FastDownloadDB(context);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		return db.insert(tableName, null, values);
	}
	
	public static int update(Context context, String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		if (helper == null) {
			helper = new FastDownloadDB(context);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		return db.update(tableName, values, whereClause, whereArgs);
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public static Cursor query(Context context, String sql, String[] selectionArgs) {
		if (helper == null) {
			helper = new FastDownloadDB(context);
		}
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		return cursor;
	}
	
	/**
	 * Collects the digest of every row, duplicates included; an empty table gives an empty list.
	 */
	public static List<String> getDigestList(Context context) {
		List<String> digests = new ArrayList<String>();
		String sql = "select * from " + FastDownloadDBInfo.TABLE_FAST_DOWNLOAD;
		Cursor cursor = query(context, sql, null);
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				String digest = cursor.getString(cursor.getColumnIndex(FastDownloadDBInfo.DIGEST));
				digests.add(digest);
			}
			cursor.close();
		}
		return digests;
	}
	
	/**
	 * Joins the local path and file name of the first row with this digest, e.g. path /a/b and
	 * name c.txt give /a/b/c.txt; returns null when no row matches.
	 */
	public static String queryDigestAndPath(Context context, String digest) {
		String sql = "select * from " + FastDownloadDBInfo.TABLE_FAST_DOWNLOAD + " where "
                + FastDownloadDBInfo.DIGEST + "=?";
		String value = null;
		Cursor cursor = query(context, sql, new String[] { digest });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String path = cursor.getString(cursor.getColumnIndex(FastDownloadDBInfo.LOCAL_PATH));
				String name = cursor.getString(cursor.getColumnIndex(FastDownloadDBInfo.FILE_NAME));
				value = path + "/" + name;
			}
			cursor.close();
		}
		return value;
	}
}

/*
 * Database operations whose signatures match Android's SQLiteDatabase insert, replace, delete,
 * update, query and rawQuery methods.
 */
package com.yuntongxun.ecsdk.core.storagebase;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 数据库执行操作接口
 */
public interface ISQLiteDatabase {

	public long insert(String table, String nullColumnHack, ContentValues values);

	public long replace(String table, String nullColumnHack, ContentValues values);

	public int delete(String table, String whereClause, String[] whereArgs);

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs);

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy);

	public Cursor rawQuery(String sql, String[] selectionArgs);

	/**
	 * Unlike Android's execSQL, this takes a single bind argument string and returns a boolean.
	 */
	public boolean execSQL(String sql, String bindArgs);
}

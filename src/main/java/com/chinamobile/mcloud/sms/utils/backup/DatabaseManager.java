/*
 * Keeps one lazily created SmsDbOpenHelper, shared by every static method, so callers can insert,
 * update, delete, query and run raw SQL on the backup database without holding a helper
 * themselves. Each data method first builds the helper from the Context it is given if none exists
 * yet, then hands the call to the writable or readable SQLiteDatabase. getDatabase takes no
 * Context, so it depends on one of the other methods having created the helper first.
 */
package com.chinamobile.mcloud.sms.utils.backup;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 *短信备份相关表格操作
 */
public final class DatabaseManager {

	/**
	 * Created once by the first call that supplies a Context and then reused by every method. It
	 * is never closed or reset here.
	 */
	private static SmsDbOpenHelper dbHelper;

	private DatabaseManager() {
	}

	// * 插入数据库。
	public static long insert2(Context context, String tableName, ContentValues values) {
		if (dbHelper == null) {
			// An Activity is swapped for its application context so the static helper does not
			// keep the Activity alive after it finishes.
			if (context instanceof Activity) {
				context = context.getApplicationContext();
			}
			dbHelper = new SmsDbOpenHelper(context);
		}
		// Returns the new row id, or -1 when SQLite rejects the row, as SQLiteDatabase.insert
		// reports.
		return dbHelper.getWritableDatabase().insert(tableName, null, values);
	}

	// * 执行SQL语句（只能传入SQL语句，用于执行建表语句或简单的SQL语句,不能执行查询语句）。
	public static void execSql(Context context, String sql) {
		if (dbHelper == null) {
			if (context instanceof Activity) {
				context = context.getApplicationContext();
			}
			dbHelper = new SmsDbOpenHelper(context);
		}
		// execSQL returns nothing, so a failing statement reaches the caller only as a thrown
		// SQLException.
		dbHelper.getWritableDatabase().execSQL(sql);
	}

	// * 更新数据库（修改数据库的数据）。
	public static int update2(Context context, String tableName, ContentValues values,
							  String whereClause, String[] whereArgs) {
		if (dbHelper == null) {
			if (context instanceof Activity) {
				context = context.getApplicationContext();
			}
			dbHelper = new SmsDbOpenHelper(context);
		}

		// Returns the number of rows changed; a null whereClause applies the values to every row.
		return dbHelper.getWritableDatabase().update(tableName, values, whereClause, whereArgs);
	}

	// * 查询数据库。
	public static Cursor query2(Context context, String tableName, String[] columns,
								String where, String[] whereArgs, String groupBy, String having, String orderBy) {
		if (dbHelper == null) {
			if (context instanceof Activity) {
				context = context.getApplicationContext();
			}
			dbHelper = new SmsDbOpenHelper(context);
		}
		// The caller owns the returned Cursor and must close it.
		return dbHelper.getReadableDatabase().query(tableName, columns, where, whereArgs, groupBy,
				having, orderBy);

	}

	// * 执行原始SQL语句查询数据库。
	public static Cursor rawQuery2(Context context, String sql, String[] args) {
		if (dbHelper == null) {
			if (context instanceof Activity) {
				context = context.getApplicationContext();
			}
			dbHelper = new SmsDbOpenHelper(context);
		}
		// Binds args to the ? placeholders in order; the caller closes the Cursor.
		return dbHelper.getReadableDatabase().rawQuery(sql, args);
	}

	// * 删除数据库中的数据。
	public static int delete2(Context context, String tableName, String whereClause,
							  String[] whereArgs) {
		if (dbHelper == null) {
			if (context instanceof Activity) {
				context = context.getApplicationContext();
			}
			dbHelper = new SmsDbOpenHelper(context);
		}
		// Returns the number of rows removed.
		return dbHelper.getWritableDatabase().delete(tableName, whereClause, whereArgs);

	}

	// * 获得SQLiteDatabase对象。
	public static SQLiteDatabase getDatabase() {
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			// Falls back to a readable handle when opening for writing throws.
			db = dbHelper.getReadableDatabase();
		}
		return db;
	}

}

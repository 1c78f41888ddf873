package com.chinamobile.mcloud.transfer.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**  
 * 类描述：
 *           内部数据库控制类，构造函数私有，禁止外部new,提供与数据库打交道的所有方法，且成员方法采用为static
 */
public final class CcloudDatabase {

	/**
	 * All access goes through the static methods, so the class is never instantiated.
	 */
	private CcloudDatabase()
	{

	};
	
	/**
	 * One helper is shared by all callers. It is created on the first call that passes a context,
	 * using the application context in place of an Activity so the static field does not keep the
	 * Activity.
	 */
	private static CcloudOpenHelper helper =null;
	
	/**
	 * 
	 * 描述：向表中插入数据
	 * @param table 表名
	 * @param values 插入的数据
	 * @return 返回插入行的ID long
	 */
	public static long insert3(Context context, String table, ContentValues values) {
		if(helper==null)
		{
			if(context instanceof Activity) {
				context =  context.getApplicationContext();
			}
			helper =new CcloudOpenHelper(context);
		}
		long insertId = helper.getWritableDatabase().insert(table, null, values);
		return insertId;
	}

	public static void execSql(Context context, String sql) {
		if(helper==null)
		{
			if(context instanceof Activity) {
				context =  context.getApplicationContext();
			}
			helper =new CcloudOpenHelper(context);
		}
		helper.getWritableDatabase().execSQL(sql);
	}


	/**
	 * 
	 * 描述：修改表中的数据
	 * @param table 要更新数据的表名
	 * @param values 值信息
	 * @param whereClause 条件语句
	 * @param whereArgs 条件参数
	 * @return 返回更新的总行数 int
	 */
	public static int update3(Context context, String table, ContentValues values, String whereClause, String[] whereArgs) {
		if(helper==null)
		{
			if(context instanceof Activity) {
				context =  context.getApplicationContext();
			}
			helper =new CcloudOpenHelper(context);
		}
		int updateCout = helper.getWritableDatabase().update(table, values, whereClause, whereArgs);
		return updateCout;
	}
	
	/**
	 * 
	 * 描述：查询并返回一个Cursor
	 * @param table 表名
	 * @param columns 列表名
	 * @param selection 条件语句
	 * @param selectionArgs 条件参数数组
	 * @param groupBy 分组列名，可选
	 * @param having 分组过滤语句，可选
	 * @param orderBy 表排序列名，可选
	 * @return 
	 * Cursor
	 */
	public static Cursor query3(Context context, String table, String[] columns, String selection, String[] selectionArgs,
			                      String groupBy, String having, String orderBy) { 
		if(helper==null)
		{
			if(context instanceof Activity) {
				context =  context.getApplicationContext();
			}
			helper =new CcloudOpenHelper(context);
		}
		Cursor cursor = helper.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		return cursor;
		
	}
	
	
	/**
	 * 
	 * 描述：根据sql查询并返回一个Cursor
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public static Cursor rawQuery3(Context context, String sql, String[] selectionArgs) {
		if(helper==null)
		{
			if(context instanceof Activity) {
				context =  context.getApplicationContext();
			}
			helper =new CcloudOpenHelper(context);
		}
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, selectionArgs);
		return cursor;
	}
	
	/**
	 * 
	 * 描述：删除数据
	 * @param table 表名
	 * @param whereClause 删除条件
	 * @param whereArgs 参数
	 * @return int
	 */
	public static int delete3(Context context, String table, String whereClause, String[] whereArgs) { 
		if(helper==null)
		{
			if(context instanceof Activity) {
				context =  context.getApplicationContext();
			}
			helper =new CcloudOpenHelper(context);
		}
		
		int _id = helper.getWritableDatabase().delete(table, whereClause, whereArgs);
		return _id;
	}

	/**
	 * Does not create the helper, so one of the context-taking methods must have run first. If the
	 * writable database cannot be opened, it falls back to a readable one.
	 */
	public static SQLiteDatabase getDatabase() {
		SQLiteDatabase db;
		 try {  db = helper.getWritableDatabase();  
		 } catch (Exception e) { 
			 db = helper.getReadableDatabase();
		 }
		return db;
	}
}

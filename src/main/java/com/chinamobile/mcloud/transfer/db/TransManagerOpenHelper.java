/*
 * Keeps manual upload records in the t_transfer_task table of transferManager.db, named by this
 * class's own constants. Both insert methods write rows with taskType 2 and isauto 0. The query
 * and delete methods match on local_path together with isauto 0, so they find only rows with
 * isauto 0, as the inserts write them. A query rebuilds a TransferFileInfo from the file on disk
 * plus the stored source and share paths. TransferDbFacade reaches these methods through one
 * shared helper.
 */
package com.chinamobile.mcloud.transfer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.chinamobile.mcloud.transfer.download.TransferUtils;
import com.chinamobile.mcloud.transfer.task.TransferFileInfo;

import java.io.File;

/**  
 * 类描述：
 *           对数据库的操作
 */
public class TransManagerOpenHelper extends SQLiteOpenHelper
{

	public TransManagerOpenHelper(Context context)
	{
		// The unqualified DATABASE_NAME and DATABASE_VERSION resolve to this class's own fields:
		// transferManager.db at version 1.
		this(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public TransManagerOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Every column except the integer _id key is text. The numbers put in by the inserts
		// (taskType 2, isauto 0) are therefore stored as strings, and the query and delete compare
		// against those strings, such as "0".
		final String SQL_CREATE_TRANS_TABLE = "create table " +
                						TASK_TABLE +
                						"(" +
                						"_id INTEGER primary key," +
                						COLUMN_TASK_ID + " text," +  //任务ID
                						COLUMN_TASK_TYPE + " text," + //上传或者下载
                						
                						//以下都跟文件相关
                						COLUMN_IS_AUTO + " text," + //是否自动上传
                						COLUMN_CONTENT_ID + " text," + //云端文件ID
                						COLUMN_LOCAL_PATH + " text," + //文件本地路径
                						COLUMN_DIGEST + " text," +
                						COLUMN_FILE_TYPE + " text," + //文件类型
                						COLUMN_SOURCE_PATH + " text," + //文件原始路径
                						COLUMN_SHARE_PATH + " text," +
                						COLUMN_FINISH + " text," +
                						COLUMN_SUCCESS + " text," +
                						COLUMN_PROGRESS + " text" +
                						")";
		
		db.execSQL(SQL_CREATE_TRANS_TABLE);
	}

	/**
	 * There are no migration steps, so raising the version leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		
	}
	
	
	/**
	 * sourcePath goes to source_path and localPath to local_path, and file_type is fixed at 1; a
	 * non-empty source_path later makes queryTaskByLocalPath report state 1.
	 */
	public void insertLocalFileTask(String sourcePath, String localPath, String shared)
	{	
		ContentValues values = new ContentValues();
		values.put(COLUMN_TASK_TYPE, 2);//上传任务
		values.put(COLUMN_LOCAL_PATH, localPath);
		values.put(COLUMN_IS_AUTO, 0);
		values.put(COLUMN_SOURCE_PATH, sourcePath);
		values.put(COLUMN_FILE_TYPE, 1);
		values.put(COLUMN_SHARE_PATH, shared);
		
		SQLiteDatabase db = getWritableDatabase();
        db.insert(TASK_TABLE, null, values);
		
	}
	
	
	/**
	 * No source_path is written here, so a later query reports state 0. The taskType argument is
	 * stored in file_type, while the taskType column is always 2.
	 */
	public void insertTaskWithType(String path, int taskType, String remotePath)
	{
		ContentValues values = new ContentValues();
		values.put(COLUMN_TASK_TYPE, 2);//上传任务
		values.put(COLUMN_LOCAL_PATH, path);
		values.put(COLUMN_IS_AUTO, 0);
		values.put(COLUMN_FILE_TYPE, taskType);
		values.put(COLUMN_SHARE_PATH, remotePath);
		
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TASK_TABLE, null, values);
	}
	
	
	/**
	 * Returns null when no row matches or when any exception occurs.
	 */
	public TransferFileInfo queryTaskByLocalPath(String localPath) 
	{
		
		Cursor cursor = null;
		TransferFileInfo file = null;
		try
		{
			cursor = getReadableDatabase()
					.rawQuery("SELECT * FROM " + TASK_TABLE + " WHERE " + COLUMN_LOCAL_PATH + " = ?  "
			                   + "and " + COLUMN_IS_AUTO + " = ? ",
			                   new String[]
			        		{
			        		   localPath,
			        	       String.valueOf(0),
			        		});
			
			// Only the first matching row is used, even when the same path was inserted more than
			// once.
			if(cursor.moveToNext() && cursor.getCount() > 0)
			{
				String file_local_path = cursor.getString(cursor.getColumnIndex(COLUMN_LOCAL_PATH));
				String source_path = cursor.getString(cursor.getColumnIndex(COLUMN_SOURCE_PATH));
				
                // The TransferFileInfo is built from the file at the stored path, with state 1
                // when source_path is non-empty and 0 otherwise; for example, a row written by
                // insertTaskWithType gives 0.
                file = TransferUtils.createTaskFromFile(new File(file_local_path));
				file.setState(TextUtils.isEmpty(source_path) ? 0 :1);
				file.setLocalPath(file_local_path);
				file.setDownloadUrl(source_path);
				// share_path, the remote path given at insert time, comes back as the extra field.
				file.setExtra(cursor.getString(cursor.getColumnIndex(COLUMN_SHARE_PATH)));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}finally
		{
			if(cursor != null)
				cursor.close();
		}
		
		return file;
	}
	

	/**
	 * Deletes every row with this local path and isauto 0, including duplicates.
	 */
	public void deleteTaskByLocalPath(String localPath) 
	{
		
		getWritableDatabase()
		   .delete(TASK_TABLE, 
				   COLUMN_LOCAL_PATH + " = ? " + " AND " + COLUMN_IS_AUTO + " = ?",
				   new String[]
				   {
                       localPath,
                       String.valueOf(0),
				   });
	}
	
	
	/**
	 * Raising this version calls onUpgrade, which does nothing.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "transferManager.db";

	public static final String TASK_TABLE = "t_transfer_task";
	
	public static final String COLUMN_TASK_ID = "taskId";
	public static final String COLUMN_TASK_TYPE = "taskType";
	public static final String COLUMN_IS_AUTO = "isauto";
	public static final String COLUMN_CONTENT_ID = "contentId";
	public static final String COLUMN_LOCAL_PATH = "local_path";
	public static final String COLUMN_DIGEST = "digest";
	public static final String COLUMN_FROMS = "FROMS";
	public static final String COLUMN_FILE_TYPE = "file_type";
	public static final String COLUMN_SOURCE_PATH = "source_path";
	public static final String COLUMN_SHARE_PATH = "share_path";
	public static final String COLUMN_FINISH = "finish";
	/**
	 * The stored column name is spelled sucess.
	 */
	public static final String COLUMN_SUCCESS = "sucess";
	public static final String COLUMN_PROGRESS = "progress";
}

package com.chinamobile.mcloud.transfer.db;

import android.content.Context;

import com.chinamobile.mcloud.transfer.task.TransferFileInfo;

/**  
 * 类描述：
 *         对数据库的外观类
 */
public class TransferDbFacade 
{
	private TransferDbFacade()
	{	
	};
	
	/**
	 * One helper per process. It keeps the application context of whichever call comes
	 * first.
	 */
	private static TransManagerOpenHelper helper = null;
	
	/**
	 * Every public method calls this before touching the helper.
	 */
	protected static void ensureHelper(Context context)
	{
		if(helper == null)
			helper = new TransManagerOpenHelper(context.getApplicationContext());
	}
	
	
	/**
	 * 
	 * 描述：根据本地路径获取任务信息
	 * @param context
	 * @param localPath  手动上传的附件的本地路径
	 * @return TransferFileInfo
	 */
	public static TransferFileInfo getTransferRecord(Context context, String localPath)
	{	
		ensureHelper(context);
		return helper.queryTaskByLocalPath(localPath);
	}
	
	
	/**
	 * 
	 * 描述：插入本地文件上传的任务
	 * @param context
	 * @param sourcePath  文件本地路径
	 * @param localPath  原始的本地路径，与sourcePath有些情况下一样
	 * @param remotePath  上传到云端路径
	 * @return void
	 */
	public static void insertLocalFileTask(Context context, String sourcePath, String localPath, String remotePath)
	{
		ensureHelper(context);
		helper.insertLocalFileTask(sourcePath, localPath, remotePath);
	}
	
	
	/**
	 * Stores an upload row whose file_type is the given task type, with no source path.
	 */
	public static void insertTaskWithType(Context context, String path, int taskType, String remotePath)
	{
		ensureHelper(context);
		helper.insertTaskWithType(path, taskType, remotePath);
	}
	
	
	/**
	 * 
	 * 描述：删除本任务
	 * @param context
	 * @param localPath
	 * @return void
	 */
	public static void deleteTaskByLocalPath(Context context, String localPath) 
	{
		ensureHelper(context);
		helper.deleteTaskByLocalPath(localPath);
	}
}

/*
 * Provides file helpers for SDK logging and tracing: recursive removal of files, on-demand
 * creation of the trace and log folders, and a check for mounted external storage. getLogPathName
 * builds on getSDKLogFolder, which builds on getExternalStorePath, so asking for the log path
 * creates every missing folder and the log file along the way.
 */
package com.yuntongxun.ecsdk.core.algorithm;

import android.os.Environment;

import com.yuntongxun.ecsdk.core.storage.ConstantsStorage;

import java.io.File;
import java.io.IOException;

import junit.framework.Assert;

public class CCPFileOperation  {

	/**
	 * Walks the tree depth-first and deletes only regular files, so the directory structure under
	 * the given root stays in place; a null argument fails the assertion before any disk access.
	 */
	public static void clearFolder(File file) {
		Assert.assertNotNull(file);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File childFile : files) {
					clearFolder(childFile);
				}
			}
		}
	}


	public static File getTraceFolder() {
		File traceFile = new File(ConstantsStorage.ECSDK_LOG_DIR_ROOT);
		
		if(!traceFile.exists())
			traceFile.mkdir();
		
		return traceFile;
	}

	/**
	 * Each mkdir creates a single level, so the three levels are checked and created one after
	 * another from the storage root downward.
	 */
	public static File getSDKLogFolder(){
		File sdcardFile = new File(getExternalStorePath()+ "/Yuntongxun");
		if(!sdcardFile.exists())
			sdcardFile.mkdir();
		
		File ecSDKLogFile = new File(sdcardFile, "ECSDK");
		
		if(!ecSDKLogFile.exists())
			ecSDKLogFile.mkdir();
		
		File logFile = new File(ecSDKLogFile, "log");
		
		if(!logFile.exists())
			logFile.mkdir();
		return logFile;
	}
	
	public static String getLogPathName(){
		File logFile = new File(getSDKLogFolder(), "ECSDK_log.log");
		// If creation fails, the stack trace is printed and the absolute path is still returned,
		// so callers may receive a path with no file behind it.
		if(!logFile.exists() || !logFile.isFile()){
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return logFile.getAbsolutePath();
	}
	
	public static String getExternalStorePath() {
		return ((isExistExternalStore())? Environment.getExternalStorageDirectory().getAbsolutePath():null);
	}

	public static boolean isExistExternalStore() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}
		return true;
	}
}

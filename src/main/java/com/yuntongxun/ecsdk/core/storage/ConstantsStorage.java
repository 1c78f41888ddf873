/*
 * Builds the SDK's storage paths once, at class initialization: folders under the external storage
 * root and data paths under the app's private data directory. Derived paths copy FILE_DIR and
 * APP_FOLDER at that moment, in declaration order, so later changes to FILE_DIR never reach them.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.Context;
import android.os.Environment;

import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

public class ConstantsStorage {
	// 档名 
	public static String FILE_DIR = "yuntongxun";
	
	/**
	 * 手机外部存储SDCARD路径
	 */
	public static final String EXTERNAL_STORAGE_ROOT = Environment .getExternalStorageDirectory().getAbsolutePath();

	/**
	 *  云通讯SDK根目录
	 */
	public static final String ECSDK_DIR_ROOT = EXTERNAL_STORAGE_ROOT + "/" + FILE_DIR + "/ECSDK_Msg/";

	/**
	 *  存放视频演示拍照组件照片的路径
	 */
	public static final String ECSDK_CAMERA_DIR_ROOT = ECSDK_DIR_ROOT + "Camera/";

	/**
	 *  存放视频摄像头保存的本地照片路径配置文件
	 */
	public static final String ECSDK_VIDEO_DIR_ROOT = ECSDK_DIR_ROOT + "Video/";
	
	/**
	 * 存放运行过程中需要保存到本地SDCARD上面的一些动态配置参数
	 */
	public static final String ECSDK_CONFIG_DIR_ROOT = ECSDK_DIR_ROOT + "config/";
	
	/**
	 * 云通讯SDK的log输出文件目录
	 */
	public static final String ECSDK_LOG_DIR_ROOT = ECSDK_DIR_ROOT + "log/";
	
	public final static boolean SELF = false;
	//////////////// 数据存储路径-Start ////////////////
	public static final String APP_FOLDER;
	static{
		Context ctx = YuntxPushCore.getContext();
		if (ctx == null) {
			// A null context fails class initialization; Java wraps this in
			// ExceptionInInitializerError, and later accesses get NoClassDefFoundError.
			throw new RuntimeException("ECApplicationContext not initialized." );
		}
		// The files directory's parent is the app's data directory; the trailing slash lets names
		// be appended directly.
		APP_FOLDER = ctx.getFilesDir().getParentFile().getAbsolutePath() + "/";
	}
	public static final String SDK_FOLDER = "ECSDK_Msg";
	/**
	 * 存放SDK数据库
	 */
	public static final String SDK_DATA_PATH = APP_FOLDER + SDK_FOLDER + "/";
	/**
	 * Same path as SDK_DATA_PATH, without the trailing slash.
	 */
	public static final String SDK_DATA_PATH_PARENT = APP_FOLDER + SDK_FOLDER;
	/**
	 * SDK配置信息文件名字
	 */
	public static final String SERVER_XML_FILENAME = "sdk_server_config";
	//////////////// 数据存储路径-End ////////////////
}

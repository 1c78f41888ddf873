/*
 * Holds the name, version and task-type strings for a transmanager.db database;
 * TransManagerOpenHelper uses its own name and version fields instead.
 */
package com.chinamobile.mcloud.transfer.db;

/**  
 * 类描述：
 *          传输模块数据库字段常量
 */
public final class TransManagerConstants {

	private TransManagerConstants(){};
	
	public static final String DATABASE_NAME = "transmanager.db";
	
	public static final int DATABASE_VERSION = 8;
	
	
	public static final String UPLOAD_TYPE = "upload";
	public static final String DOWNLOAD_TYPE = "download";
	
}

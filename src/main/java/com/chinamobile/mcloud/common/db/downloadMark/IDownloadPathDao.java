/*
 * Declares the download-record table layout and the operations on it, sharing column names, table
 * name and create statement with implementations.
 */
package com.chinamobile.mcloud.common.db.downloadMark;

import java.util.ArrayList;

public interface IDownloadPathDao {
	
	public interface Column {
		static final String _id = "id";
		static final String _path = "path";
		static final String _digest = "digest";
		static final String _parentId = "parentId";
		static final String _preview_path = "preview_path";
	}

	static final String _tableName = "DownloadPath_TB";
	/**
	 * Order matters: DownloadPathDao reads query results by index in this order.
	 */
	static final String[] All_Column = new String[] { Column._id,
		Column._path, Column._digest, Column._parentId, Column._preview_path };
	/**
	 * The id is the primary key, so each content id has at most one row.
	 */
	static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ _tableName + " ("
			+ Column._id + " Text PRIMARY KEY,"
			+ Column._path + " Text,"
			+ Column._digest + " Text,"
			+ Column._parentId + " Text,"
			+ Column._preview_path + " Text" + ")";
	
	void saveDownloadFile(DownloadFile downloadFile);
	
	DownloadFile getDownloadFile(String contentId);
	
	void deleteById(String contentId);
	
	ArrayList<String> fetchAllDownloadedFile();
	
	void deleteAllTask();
}

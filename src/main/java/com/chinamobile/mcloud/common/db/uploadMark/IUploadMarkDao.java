/*
 * Declares the upload-mark table and the operations that record, check, list and remove marks of
 * uploaded local files.
 */
package com.chinamobile.mcloud.common.db.uploadMark;

import java.util.List;

public interface IUploadMarkDao {
	
	public interface Column {
		static final String _id = "id";
		static final String _path = "path";
		static final String _modifytime = "modifytime";
		static final String _digest = "digest";
		static final String _parentId = "parentId";
	}

	static final String _tableName = "UM_TB";
	static final String[] All_Column = new String[] { Column._id,
			Column._path, Column._modifytime, Column._digest, Column._parentId };
	/**
	 * The id is the primary key, and modifytime is an integer so it can be compared with a file's
	 * last-modified time.
	 */
	static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ _tableName + " (" + Column._id	+ " Text PRIMARY KEY," 
			+ Column._path + " Text,"
			+ Column._modifytime + " INTEGER," 
			+ Column._digest + " Text,"
			+ Column._parentId + " Text" + ")";

	/**
	 * 保存上传痕迹
	 */
	void saveUploadMark(UploadFile uploadFile);
	
	/**
	 * 判断文件是否已上传：有上传标记时比较本地文件的修改时间与标记中的修改时间
	 */
	boolean isUpload(String path);
	
	List<String> getAllUploadFile();
	
	void deleteById(String id);
	
	/**
	 * Returns the mark stored under this id.
	 */
	public UploadFile getUploadFileById(String id);
}

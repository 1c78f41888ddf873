/*
 * Keeps a per-msisdn record of downloaded cloud files in the DownloadPath_TB table, keyed by
 * content id, with local path, digest, parent id and preview path. getInstance hands out one
 * cached instance wrapping a DBStoreHelper, and its synchronized methods share that helper. Reads
 * also clean up: getDownloadFile deletes a record whose download path and preview path are both
 * gone from disk, and saveDownloadFile relies on that lookup to choose between update and insert.
 */
package com.chinamobile.mcloud.common.db.downloadMark;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.chinamobile.mcloud.common.db.DBStoreHelper;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.log.LogUtil;

import java.util.ArrayList;

public class DownloadPathDao implements IDownloadPathDao {
	
	private static final String TAG = "DownloadPathDao";
	private DBStoreHelper dbHelper;
	/**
	 * Single cached instance, rebuilt whenever getInstance receives a different msisdn.
	 */
	private static DownloadPathDao mDownloadPathDao;
	private String msisdn;

	public static IDownloadPathDao getInstance(Context context, String msisdn) {
		if (mDownloadPathDao == null || !msisdn.equals(mDownloadPathDao.msisdn)) {
			// The static instance keeps the application context rather than an Activity, so it
			// does not keep an Activity alive.
			if(context instanceof Activity){
				context = context.getApplicationContext();
			}
			mDownloadPathDao = new DownloadPathDao(context, msisdn);
		}
		return mDownloadPathDao;
	}

	private DownloadPathDao(Context context, String msisdn) {
		this.msisdn = msisdn;

		dbHelper = DBStoreHelper.getInstance(context, msisdn);
	}
	
	@Override
	public synchronized void saveDownloadFile(DownloadFile downloadFile) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The lookup may delete the row. For example, if id X has a row whose path and preview
		// path no longer exist, the lookup deletes that row and returns null, so a fresh row for X
		// is inserted without clashing with the primary key.
		if (getDownloadFile(downloadFile.getContentId()) != null) {
			updataDownloadFile(downloadFile, db);
		} else {
			ContentValues values = new ContentValues();
			values.put(Column._id, downloadFile.getContentId());
			values.put(Column._path, downloadFile.getDownloadPath());
			values.put(Column._digest, downloadFile.getDigest());
			values.put(Column._parentId, downloadFile.getParentId());
			values.put(Column._preview_path, downloadFile.getPreviewPath());
			LogUtil.d(TAG, downloadFile.toString());
			db.insert(_tableName, null, values);
		}
	}
	
	/**
	 * Updates only the path and the preview path, each in its own statement and only when the new
	 * value is non-null, so a null keeps the stored value. Digest and parent id are never changed
	 * here.
	 */
	private void updataDownloadFile(DownloadFile downloadFile,
			SQLiteDatabase db) {
		String catalogId = downloadFile.getContentId();
		String[] args = { catalogId };
		if(downloadFile.getDownloadPath()!=null){
			ContentValues valuesPath = new ContentValues();
			valuesPath.put(Column._path, downloadFile.getDownloadPath());
			db.update(_tableName, valuesPath, Column._id + "=?", args);
		}
		if(downloadFile.getPreviewPath()!=null){
			ContentValues valuesPreviewPath = new ContentValues();
			valuesPreviewPath.put(Column._preview_path,
					downloadFile.getPreviewPath());
			db.update(_tableName, valuesPreviewPath, Column._id + "=?", args);
		}
		LogUtil.d(TAG, "update table = " + _tableName + " ; catalogId = "
				+ catalogId);
	}
	
	@Override
	public synchronized DownloadFile getDownloadFile(String contentId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] args = { contentId };
		DownloadFile downloadFile = null;
		try {
			Cursor cursor = db.query(_tableName, All_Column, Column._id + "=?", args, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Indexes 1 to 4 follow the All_Column order: path, digest, parent id, preview
				// path.
				String path = cursor.getString(1);
				String digest = cursor.getString(2);
				String parentId = cursor.getString(3);
				String previewPath = cursor.getString(4);
				boolean isExistPath = FileUtils.isFileExist(path);
				// The record survives if either the full download or the preview still exists.
				if(isExistPath||FileUtils.isFileExist(previewPath)){
					downloadFile = new DownloadFile();
					downloadFile.setContentId(contentId);
					downloadFile.setDigest(digest);
					downloadFile.setDownloadPath(path);
					downloadFile.setParentId(parentId);
					downloadFile.setPreviewPath(previewPath);
				}else{
					// 本地文件已不存在，删除该记录
					deleteById(contentId, db);
				}
			}
			closeCursor(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadFile;
	}

	@Override
	public synchronized void deleteById(String id) {
		deleteById(id, dbHelper.getWritableDatabase());
	}

	@Override
	public ArrayList<String> fetchAllDownloadedFile() {
		ArrayList<String> md5GuidList = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] column = { Column._id };

		Cursor cursor = db.query(_tableName, column, null, null, null, null,
				null);
		if (cursor != null && cursor.moveToFirst()) {

			do {
				md5GuidList.add(cursor.getString(0));

			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return md5GuidList;

	}

	@Override
	public void deleteAllTask() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(DELETE_DOWNLOADPATH_TABLE);
	}
	
	/**
	 * A null id is bound as SQL NULL, and since id = NULL matches no row, nothing is deleted in
	 * that case.
	 */
	private void deleteById(String id, SQLiteDatabase db) {
		StringBuffer deleteById = new StringBuffer();
		deleteById.append("delete from ").append(_tableName).append(" where ")
				.append(Column._id).append(" = ?");
		SQLiteStatement ss = db.compileStatement(deleteById.toString());
		ss.clearBindings();
		if (id != null) {
			ss.bindString(1, id);
		} else {
			ss.bindNull(1);
		}
		ss.executeUpdateDelete();
	}
	
	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
	
	/**
	 * The where 1=1 clause matches every row, so the table is emptied but kept.
	 */
	String DELETE_DOWNLOADPATH_TABLE = "DELETE FROM "
			+ _tableName +" where 1=1";
}

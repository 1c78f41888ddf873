/*
 * Records uploaded local files in the UM_TB table of the per-msisdn database and answers whether a
 * file was already uploaded. Each save writes two rows: one keyed by the file id with all fields,
 * and one keyed by the local path with only the path and modify time. isUpload looks up a mark by
 * path and compares its modify time with the file on disk, asking ModuleDispatcher when no mark
 * exists. getUploadFileById removes the marks of files that have vanished.
 */
package com.chinamobile.mcloud.common.db.uploadMark;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.common.db.DBStoreHelper;
import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.util.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadMarkDao implements IUploadMarkDao {

	private static final String TAG = "UploadMarkDao";

	private static UploadMarkDao uploadMarkDao;
	private DBStoreHelper dbHelper;

	/**
	 * Static context, set by getInstance, used for the ModuleDispatcher fallback in isUpload.
	 */
	private static Context mContext;
	private Context context;
	private String msisdn;

	public static IUploadMarkDao getInstance(Context context, String msisdn) {
		// Rebuilt when the msisdn changes; Activity contexts are swapped for the application
		// context so the static fields hold no Activity.
		if (uploadMarkDao == null || !msisdn.equals(uploadMarkDao.msisdn)) {
			if(context instanceof Activity){
				context = context.getApplicationContext();
			}
			mContext = context;
			uploadMarkDao = new UploadMarkDao(context, msisdn);
		}
		return uploadMarkDao;
	}

	private UploadMarkDao(Context context, String msisdn) {
		this.context = context;
		this.msisdn = msisdn;
		dbHelper = DBStoreHelper.getInstance(context, msisdn);
	}

	@Override
	public synchronized void saveUploadMark(UploadFile uploadFile) {
		saveUploadFile(uploadFile);
	}

	@Override
	public synchronized boolean isUpload(String path) {
		boolean isUpload = false;
		UploadFile uploadFile = getUploadFile(path);
		if (uploadFile != null) {
			File file = new File(path);
			// A file edited after upload has a different time and is not treated as uploaded.
			// File.lastModified gives 0 for a missing file, so a missing file only matches a
			// stored time of 0.
			if (file.lastModified() == uploadFile.getModifytime()) {
				isUpload = true;
			}
		} else {
			// With no local mark, the answer comes from the transfer module's record of successful
			// tasks for this path.
			isUpload = ModuleDispatcher.requestTransferContact().isSucessTask(mContext, path, 2);
		}
		return isUpload;
	}

	private void saveUploadFile(UploadFile uploadFile) {
		ContentValues valuesId = new ContentValues();
		valuesId.put(Column._id, uploadFile.getId());
		valuesId.put(Column._path, uploadFile.getPath());
		valuesId.put(Column._modifytime, uploadFile.getModifytime());
		valuesId.put(Column._digest, uploadFile.getDigest());
		valuesId.put(Column._parentId, uploadFile.getParentId());

		// 同时以本地路径作为id保存一条标记
		ContentValues valuesPath = new ContentValues();
		// Digest and parent id are left out of the path-keyed row, so they are stored as NULL.
		valuesPath.put(Column._id, uploadFile.getPath());
		valuesPath.put(Column._path, uploadFile.getPath());
		valuesPath.put(Column._modifytime, uploadFile.getModifytime());
		if (dbHelper == null) {
			dbHelper = DBStoreHelper.getInstance(context, msisdn);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Both keys are deleted first because id is the primary key, so saving the same file again
		// replaces its rows instead of having the inserts rejected.
		deleteById(uploadFile.getId(), db);
		deleteById(uploadFile.getPath(), db);
		db.insert(_tableName, null, valuesId);
		db.insert(_tableName, null, valuesPath);
	}

	private void deleteById(String id, SQLiteDatabase db) {
		String whereClause = Column._id + "=?";
		String[] whereArgs = new String[] { id };
		db.delete(_tableName, whereClause, whereArgs);
	}

	/**
	 * Deletes every row with this path, covering both the id-keyed and the path-keyed row of a
	 * save.
	 */
	private void deleteByFilePath(String path, SQLiteDatabase db) {
		String whereClause = Column._path + "=?";
		String[] whereArgs = new String[] { path };
		db.delete(_tableName, whereClause, whereArgs);
	}

	private UploadFile getUploadFile(String id, SQLiteDatabase db) {
		UploadFile uploadMarker = null;
		String[] args = new String[] { id };
		Cursor cursor = db.query(_tableName, All_Column, Column._id + "=?",
				args, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			uploadMarker = new UploadFile();
			String fileid = cursor.getString(0);
			String path = cursor.getString(1);
			long modifytime = cursor.getLong(2);
			String digest = cursor.getString(3);
			String parentId = cursor.getString(4);
			uploadMarker.setId(fileid);
			uploadMarker.setPath(path);
			uploadMarker.setModifytime(modifytime);
			uploadMarker.setDigest(digest);
			uploadMarker.setParentId(parentId);
		}
		closeCursor(cursor);
		return uploadMarker;
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Both rows of a save share path and modify time, so either may come first; parent id is not
	 * read here.
	 */
	private UploadFile getUploadFile(String path) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		UploadFile uploadMarker = null;
		String[] args = new String[] { path };
		// 按修改时间倒序，取最新的一条标记
		Cursor cursor = db.query(_tableName, All_Column, Column._path + "=?",
				args, null, null, Column._modifytime + " desc");
		if (cursor != null && cursor.moveToFirst()) {
			uploadMarker = new UploadFile();
			String fileid = cursor.getString(0);
			String localPath = cursor.getString(1);
			long modifytime = cursor.getLong(2);
			String digest = cursor.getString(3);
			uploadMarker.setId(fileid);
			uploadMarker.setPath(localPath);
			uploadMarker.setModifytime(modifytime);
			uploadMarker.setDigest(digest);
		}
		closeCursor(cursor);
		return uploadMarker;
	}

	@Override
	public List<String> getAllUploadFile() {
		List<String> paths = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] column = { Column._path };

		// The first argument makes the query distinct, so the two rows of each save yield one
		// path.
		Cursor cursor = db.query(true, _tableName, column, null, null, null, null,
				null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String path = cursor.getString(0);
				LogUtil.i(TAG, "查询已上传成功:" + path);
				paths.add(path);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return paths;
	}

	@Override
	public synchronized void deleteById(String id) {
		deleteById(id, dbHelper.getWritableDatabase());
	}

	@Override
	public synchronized UploadFile getUploadFileById(String fileId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		UploadFile uploadFile = getUploadFile(fileId, db);
		if (uploadFile != null) {
			String path = uploadFile.getPath();
			File file = new File(path);
			if (file.exists()) {
				LogUtil.d(TAG, "localPath = " + path);
				return uploadFile;
			}
			deleteByFilePath(path, db);
		}
		return null;
	}

}

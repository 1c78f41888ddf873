/*
 * Detects newly added images (mediaType 1) or videos (mediaType 3) by rescanning the internal and
 * external media-store tables on every change notification and comparing the result with the
 * previous scan. The constructor takes the first snapshot, so files already present at that point
 * are never reported. On each change, every path missing from the snapshot and outside
 * Android/data is written to LocalFileTable under a per-type catalog ID and passed to
 * BackupTaskManager. The snapshot is then replaced with the new scan. Any other mediaType leaves
 * both lists empty, so nothing is ever reported.
 */
package com.chinamobile.mcloud.sdk.album.backup.monitor;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.chinamobile.mcloud.common.common.GlobalConstants;
import com.chinamobile.mcloud.common.db.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.sdk.album.sync.BackupTaskManager;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaContentObserver extends ContentObserver {
	
	private static final String TAG = "MediaContentObserver";
	private Context context = null;
	
	/**
	 * Paths seen in the last scan. contains() on this list is a linear search, so each change
	 * costs roughly the new count times the old count.
	 */
	private List<String> cachedPaths = new ArrayList<String>();
	// 媒体类型：1 图片，3 视频
	private int mediaType;

	public MediaContentObserver(Context context, int mediaType) {
		// With a null handler, onChange is not posted to a Looper; it runs on whichever thread
		// delivers the notification.
		super(null);
		this.context = context;
		this.mediaType = mediaType;
		if (1 == mediaType) {
			this.cachedPaths.addAll(queryMediaPaths(MediaStore.Images.Media.INTERNAL_CONTENT_URI));
			this.cachedPaths.addAll(queryMediaPaths(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
		} else if (3 == mediaType) {
			this.cachedPaths.addAll(queryMediaPathsForUri(MediaStore.Video.Media.INTERNAL_CONTENT_URI));
			this.cachedPaths.addAll(queryMediaPathsForUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
		}
	}
	
	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	/**
	 * 媒体文件库改变
	 */
	@Override
	public synchronized void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// onChange is synchronized, so overlapping notifications cannot interleave their reads and
		// replacement of cachedPaths.
		try {
			//每次有改动，都重新扫描一下媒体库
			List<String> localPathList = new ArrayList<String>();
			if (1 == mediaType) {
				localPathList.addAll(queryMediaPaths(MediaStore.Images.Media.INTERNAL_CONTENT_URI));
				localPathList.addAll(queryMediaPaths(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
			} else if (3 == mediaType) {
				localPathList.addAll(queryMediaPathsForUri(MediaStore.Video.Media.INTERNAL_CONTENT_URI));
				localPathList.addAll(queryMediaPathsForUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
			}
			for (String localPath : localPathList) {
				// 当有新文件时，直接加入本地备份表，上传任务创建时，会取出来进行上传
				if (!cachedPaths.contains(localPath)) {
					File file = new File(localPath);
				    // 增加屏蔽 /Android/data/ 路径文件
					if (localPath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() +
			                File.separator + "Android" + File.separator + "data" + File.separator)) {
						Logger.d(TAG, "skip path:" + localPath);
			            continue;
					}
					// These are the same two catalog IDs that SyncDirManager pairs with image and
					// video files.
					String catalogId = 1 == mediaType ? "00019700101000000043" : "00019700101000000044";
					LocalFileTable.insertLocalFile(context, catalogId, localPath, 
							0, file.lastModified());
					//通知上传
					if(1 == mediaType){
						// The row is inserted before the backup call for both types; images go to
						// backupPath and videos to backupFile.
						BackupTaskManager.getInstance(context).backupPath(localPath);
					}else if(3 == mediaType){
						BackupTaskManager.getInstance(context).backupFile(localPath);
					}
				}
			}
			// The snapshot is replaced only after the whole loop finishes. If an exception escapes
			// midway, cachedPaths stays unchanged, and the paths already inserted are treated as
			// new again on the next change.
			this.cachedPaths.clear();
			this.cachedPaths.addAll(localPathList);
		} catch (Exception e) {
			Logger.d(TAG, "error:"+e.getMessage());
		} 
	}

	// 查询图片库的路径列表
	private List<String> queryMediaPaths(Uri uri) {
		// Combined with "lower(DATA) not like ?", the lower-cased prefix followed by % excludes
		// every file under that path, whatever its case.
		String[] whereArgs = { GlobalConstants.DisplayConstants.MCLOUD_PATH.toLowerCase() + "%" };
		List<String> pathList = new ArrayList<String>();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
		Cursor cursor = null;
		try {
			cursor = context.getApplicationContext().getContentResolver().query(uri, columns,
					"lower(" + MediaStore.Images.Media.DATA + ") not like ?",
					whereArgs, MediaStore.Images.Media.DATE_ADDED + " desc");
			if (cursor != null) {
				cursor.deactivate();
				cursor.requery();
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
    				// Rows are read newest first because the query orders by DATE_ADDED
    				// descending.
    				String path = cursor.getString(cursor
    						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
    				File file=new File(path);
    				// In a do-while loop, continue jumps to the moveToNext() condition, so
    				// skipping a missing or empty file still advances the cursor.
    				if (!FileUtils.isFileExist(path) || FileUtils.getFileSize(file) <= 0) {
    					continue;
    				}
    				pathList.add(path);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// On an exception, the paths collected before the failing row are still returned; the
			// cursor is closed in finally either way.
			Logger.d(TAG, "error:"+e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return pathList;
	}

	/**
	 * 获取所有视频库的路径列表
	 * @param uri
	 * @return
	 */
	private List<String> queryMediaPathsForUri(Uri uri) {
		String[] whereArgs = { GlobalConstants.DisplayConstants.MCLOUD_PATH.toLowerCase() + "%" };
		List<String> pathList = new ArrayList<String>();
		String[] columns = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE,
				MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE};
		Cursor cursor = null;
		try {
			cursor = context.getApplicationContext().getContentResolver().query(uri, columns,
					"lower(" + MediaStore.Video.Media.DATA + ") not like ?",
					whereArgs, MediaStore.Video.Media.DATE_ADDED + " desc");
			if (cursor != null) {
				cursor.deactivate();
				cursor.requery();
			}
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String path = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					File file = new File(path);
					if (!FileUtils.isFileExist(path) || FileUtils.getFileSize(file) <= 0) {
						continue;
					}
					pathList.add(path);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Logger.d(TAG, "error:"+e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return pathList;
	}
}

/*
 * Stores transfer tasks as rows of the "HiCloudSdkTransList" table through UserDBUtils and reads
 * them back as TransNode arrays. Writes pass through toContentValues, which maps each TransTask
 * field to a column. Reads pass through cursorToTask and then TransNodeConverter, so both mappings
 * must use the same column names. insertTransList splits incoming tasks into new ones and ones
 * whose transID is already stored, batch-inserts the new ones and upserts the rest. The other
 * methods change the state column for chosen types and states, count rows, or delete rows; every
 * writer except deleteTasksByType is synchronized on the class.
 */
package com.huawei.mcs.cloud.trans.base.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.trans.base.upload.entity.TransTask;
import com.huawei.mcs.cloud.trans.base.convert.TransNodeConverter;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransListDb {
	/**
	 * Returns -1 for a null or empty list, and 0 when no user account is configured or an
	 * exception is caught. Otherwise it returns the insertBatch result, or the upsertBatch result
	 * when every task was already stored. This method changes the caller's list: tasks that
	 * already exist are removed from it. Example: three tasks, one of them with a stored transID,
	 * leaves two in taskList to insert and one to upsert, and the insert count is returned.
	 */
	public synchronized static long insertTransList(Context context, ArrayList<TransTask> taskList) {
		if (null == taskList || taskList.isEmpty()) {
			return -1;
		}

		try {
			if (null == McsConfig.get("user_account")) {
				return 0;
			}
			// A null result means the table is empty or could not be read, so the matching loop is
			// skipped and every task is treated as new.
			ArrayList<String> transIDList = queryTransIds(context);
			ArrayList<TransTask> updateTaskList = new ArrayList<TransTask>();
			Iterator<TransTask> iterator = taskList.iterator();
			if (iterator == null) {
				return -1;
			}
			// tasks whose transID is already stored are moved from taskList to updateTaskList
			if (transIDList != null) {
				// Every task is compared with every stored id. Removing through the iterator lets
				// the list shrink during the walk without a ConcurrentModificationException.
				while (iterator.hasNext()) {
					TransTask task = iterator.next();
					for (String id : transIDList) {
						if (id != null && id.equals(task.transID)) {
							updateTaskList.add(task);
							iterator.remove();
							break;
						}
					}
				}
			}
			// This is null when no task matched, and that null skips the upsert below.
			ArrayList<ContentValues> values = toValuesList(updateTaskList);
			long i = 0;
			if (!taskList.isEmpty()) {
				i = UserDBUtils.insertBatch(context, "HiCloudSdkTransList", toValuesList(taskList));
			}
			if (values != null) {
				long j = UserDBUtils.upsertBatch(context, "HiCloudSdkTransList", values);
				// If all tasks were moved to the update list, taskList is now empty, so the upsert
				// count is the only meaningful result.
				return taskList.isEmpty() ? j : i;
			}
			return i;
		} catch (Exception e) {
			com.huawei.tep.utils.Logger.e("HiCloudSdkTransListDb", "insertOrUpdate, Exception.", e);
		}
		return 0;
	}

	/**
	 * Returns null instead of an empty list for null or empty input, and insertTransList tests for
	 * that null.
	 */
	private static ArrayList<ContentValues> toValuesList(ArrayList<TransTask> list) {
		if (null == list || list.isEmpty()) {
			return null;
		}

		ArrayList<ContentValues> ret = new ArrayList<ContentValues>();
		for (TransTask task : list) {
			ContentValues values = toContentValues(task);
			ret.add(values);
		}
		return ret;
	}

	/**
	 * Collects the transID of every row, including null ids. It returns null when the cursor is
	 * null or has no rows. If reading fails partway, the ids read so far are returned.
	 */
	private static ArrayList<String> queryTransIds(Context context) {
		ArrayList<String> ret = null;
		Cursor cursor = null;
		try {
			cursor = UserDBUtils.query4(context, "HiCloudSdkTransList", new String[] { "transID" }, null, null, null, null,
					null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			ret = new ArrayList<String>();
			int index = cursor.getColumnIndex("transID");
			do {
				ret.add(cursor.getString(index));
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Always returns 0, however many rows matched. Exceptions from update4 are not caught here.
	 */
	public synchronized static int updateState(Context context, String transID, int state) {
		ContentValues values = new ContentValues();
		values.put("state", Integer.valueOf(state));
		UserDBUtils.update4(context, "HiCloudSdkTransList", values, "transID=?", new String[] { transID });
		return 0;
	}
	
	public synchronized static int updateTransSize(Context context, String transID, long[] sizes) {
		ContentValues values = new ContentValues();
		// Only the first element is stored, so the array must have at least one element.
		values.put("transSize", Long.valueOf(sizes[0]));
		UserDBUtils.update4(context, "HiCloudSdkTransList", values, "transID=?", new String[] { transID });
		return 0;
	}

	/**
	 * Counts the rows by loading a full cursor for the batch and taking getCount. Returns 0 for a
	 * null or empty batchID, and also on a query exception.
	 */
	public static int countBatchTasks(Context context, String batchID) {
		if (StringUtil.isNullOrEmpty(batchID)) {
			return 0;
		}

		Cursor cursor = null;
		int batchSize = 0;
		try {
			cursor = UserDBUtils.query4(context, "HiCloudSdkTransList", null, "batchID =?", new String[] { batchID },
					null, null, null);
			if (null != cursor) {
				batchSize = cursor.getCount();
			}
		} catch (Exception e) {
			Logger.e("HiCloudSdkTransListDb", "queryBatchTaskNum, query Exception.", e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return batchSize;
	}

	/** Every stored transfer, in queue order. */
	public static TransNode[] queryTransList(Context context) {
		List<TransNode> list = new ArrayList<TransNode>();
		Cursor cursor = null;
		try {
			// The sort column is spelled "queneOrder", the same as in toContentValues and
			// cursorToTask. An empty table or a query error gives an empty array. An error partway
			// through the rows gives the nodes converted before it.
			cursor = UserDBUtils.query4(context, "HiCloudSdkTransList", null, null, null, null, null, "queneOrder");
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					list.add(TransNodeConverter.toTransNode(cursorToTask(cursor)));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.e("HiCloudSdkTransListDb", "queryTransList, query Exception.", e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list.toArray(new TransNode[list.size()]);
	}

	/**
	 * Selects rows whose type is 0 or 1. There is no ORDER BY, so the order is whatever the
	 * database returns.
	 */
	public static TransNode[] queryFileTasks(Context context) {
		List<TransNode> list = new ArrayList<TransNode>();
		Cursor cursor = null;
		try {
			cursor = UserDBUtils.query4(context, "HiCloudSdkTransList", null, "type =? OR type=?", new String[] {String.valueOf(1), String.valueOf(0)},
					null, null, null);
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TransTask task = cursorToTask(cursor);
					TransNode transNode = TransNodeConverter.toTransNode(task);
					list.add(transNode);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.e("HiCloudSdkTransListDb", "queryFileTask, query Exception.", e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list.toArray(new TransNode[list.size()]);
	}
	
	/**
	 * Same pattern as queryFileTasks, but for rows whose type is 4 or 5.
	 */
	public static TransNode[] queryBakTasks(Context context) {
		List<TransNode> list = new ArrayList<TransNode>();
		Cursor cursor = null;
		try {
			cursor = UserDBUtils.query4(context, "HiCloudSdkTransList", null, "type =? OR type=?", new String[] {String.valueOf(4), String.valueOf(5)},
					null, null, null);
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TransTask task = cursorToTask(cursor);
					TransNode transNode = TransNodeConverter.toTransNode(task);
					list.add(transNode);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.e("HiCloudSdkTransListDb", "queryBakTask, query Exception.", e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list.toArray(new TransNode[list.size()]);
	}
	
	/**
	 * Same pattern again, for rows of type 2 only; the log tag is shared with queryFileTasks.
	 */
	public static TransNode[] queryTypeTwoTasks(Context context) {
		List<TransNode> list = new ArrayList<TransNode>();
		Cursor cursor = null;
		try {
			cursor = UserDBUtils.query4(context, "HiCloudSdkTransList", null, "type=?",
					new String[] {String.valueOf(2)},
					null, null, null);
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TransTask task = cursorToTask(cursor);
					TransNode transNode = TransNodeConverter.toTransNode(task);
					list.add(transNode);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.e("HiCloudSdkTransListDb", "queryFileTask, query Exception.", e);
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list.toArray(new TransNode[list.size()]);
	}

	/**
	 * Returns -1 only for a null id. Otherwise it returns 1, even when no row matched or the
	 * delete threw and was logged.
	 */
	public synchronized static int deleteTask(Context context, String transId) {
		if (null == transId) {
			return -1;
		}
		try {
			UserDBUtils.delete4(context, "HiCloudSdkTransList", "transID =?", new String[] { transId });

		} catch (Exception e) {
			com.huawei.tep.utils.Logger.e("HiCloudSdkTransListDb", "delete Exception.", e);
		}
		return 1;
	}

	public synchronized static int deleteTasksByIdList(Context context, String idList) {
		if (TextUtils.isEmpty(idList)) {
			return -1;
		}

		try {
			// idList is pasted straight into the SQL text with no bound arguments. It must already
			// be a comma-separated list of SQL literals, for example 'a','b' for text ids.
			UserDBUtils.delete4(context, "HiCloudSdkTransList", "transID in(" + idList + ")", null);
		} catch (Exception e) {
			com.huawei.tep.utils.Logger.e("HiCloudSdkTransListDb", "delete Exception.", e);
		}
		return 1;
	}

	/**
	 * Each array element is one transID. deleteEach receives the same single-id clause together
	 * with the whole array. Returns -1 for an empty array, 0 when an exception is caught, and
	 * otherwise deleteEach's result.
	 */
	public synchronized static int deleteTasks(Context context, String[] where) {
		if (CommonUtil.isArrayEmpty(where)) {
			return -1;
		}
		
		int result = 0;
		try {
			result = UserDBUtils.deleteEach(context, "HiCloudSdkTransList", "transID =?", where);
		} catch (Exception e) {
			com.huawei.tep.utils.Logger.e("HiCloudSdkTransListDb", "delete Exception.", e);
		}
		return result;
	}

	public synchronized static int resetInterruptedTasks(Context context) {
		ContentValues newState = new ContentValues();
		newState.put("state", Integer.valueOf(1));
		// Sets state 1 on rows whose state is 2, 5 or 0 and whose type is 1 or 0. The five bound
		// arguments fill the placeholders in order: three states, then two types.
		UserDBUtils.update4(context, "HiCloudSdkTransList", newState,
				"(state=? OR state=? OR state=?) AND (type=? OR type=?)", new String[] { 
				String.valueOf(2),
				String.valueOf(5),
				String.valueOf(0),
				String.valueOf(1),String.valueOf(0)});
		return 1;
	}
	
	/**
	 * Type download maps to type 1 and every other value to 0. It uses the same state filter as
	 * resetInterruptedTasks, narrowed to one type, and always returns 1.
	 */
	public synchronized static int resetTasksByType(Context context, TransNode.Type type) {
		ContentValues values = new ContentValues();
		values.put("state", Integer.valueOf(1));
		String types;
		if (type == TransNode.Type.download) {
			types = String.valueOf(1);
		} else {
			types = String.valueOf(0);
		}
		UserDBUtils.update4(context, "HiCloudSdkTransList", values,
				"(state=? OR state=? OR state=?) AND (type=?)", new String[] { 
				String.valueOf(2),
				String.valueOf(5),
				String.valueOf(0),types});
		return 1;
	}
	
	public synchronized static int markTasksWaiting(Context context) {
		ContentValues newState = new ContentValues();
		newState.put("state", Integer.valueOf(0));
		// Does the reverse move: rows with state 4 or 1 and type 1 or 0 get state 0. It returns
		// the count from update4.
		return UserDBUtils.update4(context, "HiCloudSdkTransList", newState,
				"(state=? OR state=?) AND (type=? OR type=?)", new String[] {
				String.valueOf(4),
				String.valueOf(1),
				String.valueOf(1),String.valueOf(0)});
	}
	
	/**
	 * Here upload maps to type 0 and every other value to 1. resetTasksByType tests for download
	 * instead, so the two methods agree only for upload and download.
	 */
	public synchronized static int markTasksWaitingByType(Context context, TransNode.Type type) {
		ContentValues values = new ContentValues();
		values.put("state", Integer.valueOf(0));
		String types;
		if (type == TransNode.Type.upload) {
			types = String.valueOf(0);
		} else {
			types = String.valueOf(1);
		}
		return UserDBUtils.update4(context, "HiCloudSdkTransList", values,
				"(state=? OR state=?) AND (type=?)", new String[] {
				String.valueOf(4),
				String.valueOf(1),types});
	}

	/**
	 * Column names here must match those read in cursorToTask. size is written as a string, while
	 * transSize and queneOrder are written as Long, yet cursorToTask reads size back with getLong.
	 */
	private static ContentValues toContentValues(TransTask task) {
		ContentValues values = new ContentValues();
		values.put("transID", task.transID);
		values.put("batchID", task.batchID);
		values.put("type", Integer.valueOf(task.type));
		values.put("remotePath", task.remotePath);
		values.put("remoteUrl", task.remoteUrl);
		values.put("localPath", task.localPath);
		values.put("contentID", task.contentID);
		values.put("parentCatalogID", task.parentCatalogID);
		values.put("taskID", task.taskID);
		values.put("contentName", task.contentName);
		values.put("contentSuffix", task.contentSuffix);
		values.put("size", String.valueOf(task.size));
		values.put("etag", task.etag);
		values.put("fileVersion", task.fileVersion);
		values.put("digest", task.digest);
		values.put("createTime", task.createTime);
		values.put("clearTime", task.clearTime);
		values.put("state", Integer.valueOf(task.state));
		values.put("URLExpireTime", task.urlExpireTime);
		values.put("transSize", Long.valueOf(task.transSize));
		values.put("pauseTime", task.pauseTime);
		values.put("resumeTime", task.resumeTime);
		values.put("finishTime", task.finishTime);
		values.put("queneOrder", Long.valueOf(task.queueOrder));
		values.put("mode", Integer.valueOf(task.mode));
		values.put("param", task.param);
		values.put("localThumbPath", task.localThumbPath);
		values.put("fullPathInID", task.fullPathInID);
		values.put("shareParentID", task.shareParentID);
		values.put("Reserver1", task.reserver1);
		return values;
	}

	/**
	 * Reads only the row the cursor currently points to, so callers must position the cursor
	 * first. A missing column makes getColumnIndex return -1, and the read then throws. The query
	 * methods catch that exception and log it.
	 */
	private static TransTask cursorToTask(Cursor cursor) {
		TransTask task = new TransTask();
		task.transID = cursor.getString(cursor.getColumnIndex("transID"));
		task.batchID = cursor.getString(cursor.getColumnIndex("batchID"));
		task.type = cursor.getInt(cursor.getColumnIndex("type"));
		task.remotePath = cursor.getString(cursor.getColumnIndex("remotePath"));
		task.remoteUrl = cursor.getString(cursor.getColumnIndex("remoteUrl"));
		task.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
		task.contentID = cursor.getString(cursor.getColumnIndex("contentID"));
		task.parentCatalogID = cursor.getString(cursor.getColumnIndex("parentCatalogID"));
		task.taskID = cursor.getString(cursor.getColumnIndex("taskID"));
		task.contentName = cursor.getString(cursor.getColumnIndex("contentName"));
		task.contentSuffix = cursor.getString(cursor.getColumnIndex("contentSuffix"));
		task.size = cursor.getLong(cursor.getColumnIndex("size"));
		task.etag = cursor.getString(cursor.getColumnIndex("etag"));
		task.fileVersion = cursor.getString(cursor.getColumnIndex("fileVersion"));
		task.digest = cursor.getString(cursor.getColumnIndex("digest"));
		task.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
		task.clearTime = cursor.getString(cursor.getColumnIndex("clearTime"));
		task.state = cursor.getInt(cursor.getColumnIndex("state"));
		task.urlExpireTime = cursor.getString(cursor.getColumnIndex("URLExpireTime"));
		task.transSize = cursor.getLong(cursor.getColumnIndex("transSize"));
		task.pauseTime = cursor.getString(cursor.getColumnIndex("pauseTime"));
		task.resumeTime = cursor.getString(cursor.getColumnIndex("resumeTime"));
		task.finishTime = cursor.getString(cursor.getColumnIndex("finishTime"));
		task.queueOrder = cursor.getInt(cursor.getColumnIndex("queneOrder"));
		task.mode = cursor.getInt(cursor.getColumnIndex("mode"));
		task.param = cursor.getString(cursor.getColumnIndex("param"));
		task.localThumbPath = cursor.getString(cursor.getColumnIndex("localThumbPath"));
		task.fullPathInID = cursor.getString(cursor.getColumnIndex("fullPathInID"));
		task.shareParentID = cursor.getString(cursor.getColumnIndex("shareParentID"));
		task.reserver1 = cursor.getString(cursor.getColumnIndex("Reserver1"));
		return task;
	}
	
	/**
	 * Deletes every row of the given type and returns nothing. Exceptions are only printed, and
	 * unlike the other deletes this method is not synchronized.
	 */
	public static void deleteTasksByType(Context context, int type) {
		try {
			StringBuilder where = new StringBuilder();
			where.append("type").append("=?");
			UserDBUtils.delete4(context, "HiCloudSdkTransList", where.toString(), new String[]{String.valueOf(type)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

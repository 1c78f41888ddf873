/*
 * Stores TransTask records in the HiCloudSdkTransListCust table through UserDBUtils, keyed by
 * TransID and grouped by BatchID. convertModel2CV and convertCursor2Model are the shared mapping
 * in both directions, so writes and reads use the same eleven columns. The two upsert methods
 * first look up stored TransIDs to choose between insert and update, and write nothing when
 * McsConfig has no user_account. Most deletes and the ContentID update are synchronized on the
 * class, while the queries, insertOrUpdate, deleteByTransIDs and deleteAllTrans are not.
 */
package com.huawei.mcs.custom.trans.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.trans.base.upload.model.TransTask;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HiCloudSdkTransListCustDb {
    public static final String TAG = "HiCloudSdkTransListCustDb";

    /**
     * Returns -1 for a null task, 0 when no user_account is set or the write throws, otherwise the
     * result of insert4 or update4 cast to long.
     */
    public static long insertOrUpdate(Context context, TransTask transTask) {
        long i = -1;
        if (transTask != null) {
            boolean updateFlag;
            // The lookup runs before the account check, so it happens even when nothing will be
            // written.
            TransTask record = queryByTransID(context, transTask.taskId);
            updateFlag = record == null ? false : true;
            i = 0;
            try {
                if (McsConfig.get("user_account") != null) {
                    ContentValues cv = convertModel2CV(transTask);
                    if (!updateFlag) {
                        i = UserDBUtils.insert4(context, "HiCloudSdkTransListCust",cv);
                    } else {
                        i = (long) UserDBUtils.update4(context, "HiCloudSdkTransListCust", cv, "TransID =?", new String[]{transTask.taskId });
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "insertOrUpdate, Exception.", e);
            }
        }
        return i;
    }

    /**
     * Splits the list into stored and new tasks, inserts the new ones in one batch and updates the
     * stored ones one by one. The caller's list is changed: stored tasks are removed from it.
     * Example: tasks A, B, C with A already stored leaves the list as [B, C]; those two are
     * batch-inserted and A is updated. The return value is the last update4 result, or the
     * insertBatch result when nothing is updated.
     */
    public static synchronized long bulkInsertOrUpdate(Context context, ArrayList<TransTask> transTaskList) {
        long i = -1;
        if (transTaskList != null && !transTaskList.isEmpty()) {
            i = 0;
            try {
                if (McsConfig.get("user_account") != null) {
                    // Null when the table has no rows or the query failed, in which case every
                    // task is treated as new.
                    ArrayList<String> hasTaskIds = queryAllTaskIds(context);
                    ArrayList<TransTask> updateTransTaskList = new ArrayList();
                    Iterator<TransTask> iterator = transTaskList.iterator();
                    if (iterator == null) {
                        return -1;
                    }
                    // Tasks already stored are moved from transTaskList to updateTransTaskList
                    if (hasTaskIds != null) {
                        while (iterator.hasNext()) {
                            TransTask transTaskNow = iterator.next();
                            for (String taskId : hasTaskIds) {
                                if (taskId != null && taskId.equals(transTaskNow.taskId)) {
                                    updateTransTaskList.add(transTaskNow);
                                    // Removing through the iterator is what allows the list to be
                                    // changed while it is being walked.
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                    // Null when every task was already stored, so insertBatch is skipped and i
                    // stays 0 unless an update follows.
                    ArrayList<ContentValues> insertValues = convertModel2CVs(transTaskList);
                    if (insertValues != null) {
                        i = UserDBUtils.insertBatch(context, "HiCloudSdkTransListCust", insertValues);
                    }
                    // upsertBatch 只认 "transID" 键，这里的行是 TransID，故已存的任务按 TransID 逐条更新
                    for (TransTask transTask : updateTransTaskList) {
                        i = (long) UserDBUtils.update4(context, "HiCloudSdkTransListCust", convertModel2CV(transTask), "TransID =?", new String[]{transTask.taskId });
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "insertOrUpdate, Exception.", e);
            }
        }
        return i;
    }

    private static ArrayList<ContentValues> convertModel2CVs(ArrayList<TransTask> transTaskList) {
        ArrayList<ContentValues> values = null;
        if (!(transTaskList == null || transTaskList.isEmpty())) {
            values = new ArrayList();
            for (TransTask transTask : transTaskList) {
                values.add(convertModel2CV(transTask));
            }
        }
        return values;
    }

    /**
     * Returns every stored TransID, or null rather than an empty list when there are no rows or
     * the query throws.
     */
    private static ArrayList<String> queryAllTaskIds(Context context) {
        ArrayList<String> queryList = null;
        Cursor beansCursor = null;
        try {
            beansCursor = UserDBUtils.query4(context, "HiCloudSdkTransListCust", new String[]{"TransID"}, null, null, null, null, null);
            if (beansCursor != null) {
                if (beansCursor.moveToFirst()) {
                    queryList = new ArrayList();
                    int columnIndex = beansCursor.getColumnIndex("TransID");
                    do {
                        queryList.add(beansCursor.getString(columnIndex));
                    } while (beansCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on both the normal and the exception path.
            if (beansCursor != null && !beansCursor.isClosed()) {
                beansCursor.close();
            }
        }
        return queryList;
    }

    /**
     * Returns the first row whose TransID matches, or null for a null or empty ID, no match, or a
     * query exception.
     */
    public static TransTask queryByTransID(Context context, String transID) {
        Cursor queryCursor = null;
        TransTask bean = null;
        if (!StringUtil.isNullOrEmpty(transID)) {
            try {
                queryCursor = UserDBUtils.query4(context, "HiCloudSdkTransListCust",  null, "transID =?", new String[]{transID}, null, null, null);
                if (queryCursor != null && queryCursor.getCount() > 0) {
                    queryCursor.moveToFirst();
                    bean = convertCursor2Model(queryCursor);
                    // queryCursor is already known to be non-null here, so this check always
                    // passes.
                    if (queryCursor != null) {
                        queryCursor.close();
                    }
                } else if (queryCursor != null) {
                    queryCursor.close();
                }
            } catch (Exception e) {
                Logger.e(TAG, "queryByTransID, query Exception.", e);
                if (queryCursor != null) {
                    queryCursor.close();
                }
            } catch (Throwable th) {
                if (queryCursor != null) {
                    queryCursor.close();
                }
                throw th;
            }
        }
        return bean;
    }

    /**
     * Returns an empty list, never null, when batchID is empty, nothing matches or the query
     * fails.
     */
    public static List<TransTask> queryByBatchID(Context context, String batchID) {
        List<TransTask> list = new ArrayList();
        if (!StringUtil.isNullOrEmpty(batchID)) {
            Cursor queryCursor = null;
            try {
                queryCursor = UserDBUtils.query4(context, "HiCloudSdkTransListCust",  null, "batchID =?", new String[]{batchID}, null, null, null);
                if (queryCursor != null && queryCursor.getCount() > 0) {
                    queryCursor.moveToFirst();
                    // convertCursor2Model reads the current row, so the cursor must be advanced
                    // after each row or the loop would never end.
                    while (!queryCursor.isAfterLast()) {
                        list.add(convertCursor2Model(queryCursor));
                        queryCursor.moveToNext();
                    }
                }
                if (queryCursor != null) {
                    queryCursor.close();
                }
            } catch (Exception e) {
                Logger.e(TAG, "queryByBatchID, query Exception.", e);
                if (queryCursor != null) {
                    queryCursor.close();
                }
            } catch (Throwable th) {
                if (queryCursor != null) {
                    queryCursor.close();
                }
                throw th;
            }
        }
        return list;
    }

    /**
     * Grouping by BatchID yields each batch once; rows with a null BatchID are left out of the
     * result.
     */
    public static List<String> queryAllBatchIDs(Context context) {
        List<String> batchIDList = new ArrayList();
        Cursor queryCursor = null;
        try {
            queryCursor = UserDBUtils.query4(context, "HiCloudSdkTransListCust", new String[]{"BatchID"}, null, null, "BatchID", null, null);
            if (queryCursor != null && queryCursor.getCount() > 0) {
                queryCursor.moveToFirst();
                while (!queryCursor.isAfterLast()) {
                    String batchID = queryCursor.getString(queryCursor.getColumnIndex("BatchID"));
                    if (batchID != null) {
                        batchIDList.add(batchID);
                    }
                    queryCursor.moveToNext();
                }
            }
            if (queryCursor != null) {
                queryCursor.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryAllBatchIDs, query Exception.", e);
            if (queryCursor != null) {
                queryCursor.close();
            }
        } catch (Throwable th) {
            if (queryCursor != null) {
                queryCursor.close();
            }
            throw th;
        }
        return batchIDList;
    }

    /**
     * Returns 1 for any non-null transID, whatever delete4 removes or throws, and -1 only for
     * null.
     */
    public static synchronized int deleteByTransID(Context context, String transID) {
        int result = -1;
        if (transID != null) {
            try {
                result = 1;
                UserDBUtils.delete4(context, "HiCloudSdkTransListCust", "TransID =?", new String[]{transID});
            } catch (Exception e) {
                Logger.e(TAG, "deleteByTransID,  Exception.", e);
            }
        }
        return result;
    }

    /**
     * Despite the name, this matches TransID rather than BatchID. batchID is inserted verbatim
     * into an IN list, so the caller must pass it already formatted as SQL values, such as
     * 'a','b'.
     */
    public static synchronized int deleteByBatchIDs(Context context, String batchID) {
        int result;
        if (TextUtils.isEmpty(batchID)) {
            result = -1;
        } else {
            result = 1;
            try {
                // The delete count is only logged; the method returns 1 for any non-empty input.
                int deleteCount = UserDBUtils.delete4(context, "HiCloudSdkTransListCust", "TransID in (" + batchID + ")", null);
                Log.i("TransListDebug", "deleteByBatchIDs deleteCount: " + deleteCount);
            } catch (Exception e) {
                Logger.e(TAG, "deleteByTransID,  Exception.", e);
                Log.i("TransListDebug", "deleteByBatchIDs Exception: " + e);
            }
        }
        return result;
    }

    /**
     * Overwrites only the ContentID column of the matching row; a null contentID stores SQL NULL.
     * Returns 1 for any non-null transID and -1 for null.
     */
    public static synchronized int updateContentID(Context context, String transID, String contentID) {
        int result = -1;
        if (transID != null) {
            try {
                result = 1;
                ContentValues cv = new ContentValues();
                cv.put("ContentID", contentID);
                UserDBUtils.update4(context, "HiCloudSdkTransListCust", cv, "TransID =?", new String[]{transID});
            } catch (Exception e) {
                Logger.e(TAG, "deleteByTransID,  Exception.", e);
            }
        }
        return result;
    }

    /**
     * Removes every task in one batch; returns 1 for any non-null batchID, even if the delete
     * throws.
     */
    public static synchronized int deleteByBatchID(Context context, String batchID) {
        int result = -1;
        if (batchID != null) {
            try {
                result = 1;
                UserDBUtils.delete4(context,"HiCloudSdkTransListCust", "BatchID =?", new String[]{batchID});
            } catch (Exception e) {
                Logger.e(TAG, "deleteByBatchID,  Exception.", e);
            }
        }
        return result;
    }

    /**
     * The keys must match the column names read back in convertCursor2Model, or a round trip would
     * lose fields; int fields are boxed for ContentValues.
     */
    private static ContentValues convertModel2CV(TransTask bean) {
        ContentValues values = new ContentValues();
        values.put("TransID", bean.taskId);
        values.put("BatchID", bean.batchId);
        values.put("Type", Integer.valueOf(bean.type));
        values.put("Mode", Integer.valueOf(bean.mode));
        values.put("ContentID", bean.contentId);
        values.put("ContentName", bean.contentName);
        values.put("ContentType", bean.contentType);
        values.put("Space", bean.space);
        values.put("autoFlag", Integer.valueOf(bean.autoFlag));
        values.put("extInfo", bean.extInfo);
        values.put("Reserver2", bean.reserver2);
        return values;
    }

    /**
     * Reads the row the cursor currently points at; the caller positions it. The query must
     * include all eleven columns, which the null projections in queryByTransID and queryByBatchID
     * do.
     */
    private static TransTask convertCursor2Model(Cursor beansCursor) {
        TransTask bean = new TransTask();
        bean.taskId = beansCursor.getString(beansCursor.getColumnIndex("TransID"));
        bean.batchId = beansCursor.getString(beansCursor.getColumnIndex("BatchID"));
        bean.type = beansCursor.getInt(beansCursor.getColumnIndex("Type"));
        bean.contentId = beansCursor.getString(beansCursor.getColumnIndex("ContentID"));
        bean.contentName = beansCursor.getString(beansCursor.getColumnIndex("ContentName"));
        bean.contentType = beansCursor.getString(beansCursor.getColumnIndex("ContentType"));
        bean.mode = beansCursor.getInt(beansCursor.getColumnIndex("Mode"));
        bean.space = beansCursor.getString(beansCursor.getColumnIndex("Space"));
        bean.autoFlag = beansCursor.getInt(beansCursor.getColumnIndex("autoFlag"));
        bean.extInfo = beansCursor.getString(beansCursor.getColumnIndex("extInfo"));
        bean.reserver2 = beansCursor.getString(beansCursor.getColumnIndex("Reserver2"));
        return bean;
    }

    /**
     * Returns -1 for a null or empty array, 0 when deleteEach throws, and otherwise deleteEach's
     * result; each ID is applied to the same TransID where clause.
     */
    public static int deleteByTransIDs(Context context, String[] transIDs) {
        int result = -1;
        if (!CommonUtil.isArrayEmpty(transIDs)) {
            result = 0;
            try {
                result = UserDBUtils.deleteEach(context, "HiCloudSdkTransListCust", "TransID =?", transIDs);
            } catch (Exception e) {
                Logger.e(TAG, "deleteByTransIDs", e);
            }
        }
        return result;
    }

    /**
     * Deletes every row whose Type equals transType, with no account check, and lets any exception
     * from delete4 reach the caller.
     */
    public static void deleteAllTrans(Context context, int transType) {
        StringBuilder where = new StringBuilder();
        where.append("Type").append("=?");
        UserDBUtils.delete4(context, "HiCloudSdkTransListCust",  where.toString(), new String[]{String.valueOf(transType)});
    }
}

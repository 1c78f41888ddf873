/*
 * Stores upload task records in the per-user table "HiCloudSdkUploadTask" through UserDBUtils,
 * with rows identified mostly by the pair of parent catalog id and local path. insert works as an
 * upsert: it first looks the pair up with queryByLocalPath, then either inserts a new row or
 * overwrites the existing one. Inserts and updates run only while McsConfig returns a
 * "user_account" value; otherwise they return 0 without writing. State 10000 is treated specially:
 * queryUnfinishedByLocalPath skips such rows and deleteByLocalPath removes only them.
 * queryAllTaskIds scans every row and uses isExpired to pick tasks whose clearTime lies too far
 * after createTime.
 */
package com.huawei.mcs.cloud.trans.base.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.trans.base.upload.model.TransFileRecord;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadTaskDb
{
    /**
     * Returns -1 for a null record and 0 when parentCatalogId is null or nothing was written;
     * otherwise it returns whatever insert4 or update4 reports. Exceptions from the write are
     * logged and also give 0.
     */
    public static long insert(Context context, TransFileRecord record)
    {
        if (null == record)
            return -1;

        if (record.parentCatalogId == null)
            return 0;

        // The lookup runs before the account check and uses the same pair as the update's where
        // clause, so the existing-row test and the update hit the same row. An empty
        // parentCatalogId makes queryByLocalPath return null, so that record always takes the
        // insert branch.
        TransFileRecord item = queryByLocalPath(context, record.parentCatalogId,
                record.localPath);

        try
        {
            if (McsConfig.get("user_account") != null)
            {
                ContentValues values = new ContentValues();

                values.put("type", record.type);

                values.put("remotePath", record.remotePath);
                values.put("remoteUrl", record.remoteUrl);
                values.put("localPath", record.localPath);
                values.put("contentID", record.contentId);
                values.put("parentCatalogID", record.parentCatalogId);
                values.put("taskID", record.taskId);
                values.put("contentName", record.contentName);
                values.put("contentSuffix", record.contentSuffix);
                values.put("size", record.size);
                values.put("etag", record.etag);
                values.put("fileVersion", record.fileVersion);
                values.put("digest", record.digest);

                values.put("createTime", record.createTime);
                values.put("clearTime", record.clearTime);
                values.put("state", record.state);
                // An existing row is overwritten in full, including state, so inserting the same
                // file again keeps a single row per catalog and path.
                if (item == null)
                    return UserDBUtils.insert4(context, "HiCloudSdkUploadTask", values);
                else
                    return UserDBUtils.update4(context, "HiCloudSdkUploadTask", values,
                            "parentCatalogID=? AND localPath=?", new String[]{record.parentCatalogId, record.localPath});

            }
        }
        catch (Exception e)
        {
            Logger.e("HiCloudSdkUploadTaskDb", "insert Exception.", e);
        }
        return 0;
    }

    /**
     * Copies only the non-null string fields, so the stored values of fields left null are kept.
     * createTime and clearTime are written even when null. Rows are matched by remotePath, so the
     * record's remotePath must identify the row to change.
     */
    public static int update(Context context, TransFileRecord record)
    {
        if (null == record)
            return -1;

        try
        {
            if (McsConfig.get("user_account") != null)
            {
                ContentValues values = new ContentValues();

                if (record.remotePath != null)
                {
                    values.put("remotePath", record.remotePath);
                }
                if (record.remoteUrl != null)
                {
                    values.put("remoteUrl", record.remoteUrl);
                }
                if (record.localPath != null)
                {
                    values.put("localPath", record.localPath);
                }
                if (record.contentId != null)
                {
                    values.put("contentID", record.contentId);
                }
                if (record.taskId != null)
                {
                    values.put("taskID", record.taskId);
                }
                if (record.contentName != null)
                {
                    values.put("contentName", record.contentName);
                }
                values.put("createTime", record.createTime);
                values.put("clearTime", record.clearTime);
                // The state is reset to 0 whatever record.state holds.
                values.put("state", 0);
                return UserDBUtils.update4(context, "HiCloudSdkUploadTask", values,
                        "remotePath=?", new String[]
                            { record.remotePath });
            }
        }
        catch (Exception e)
        {
            Logger.e("HiCloudSdkUploadTaskDb", "update Exception.", e);
        }
        return 0;
    }

    /**
     * Changes only the state column of rows matching the pair. Only parentCatalogId is checked;
     * path goes into the query as given.
     */
    public static int updateStateByLocalPath(Context context, String parentCatalogId, String path,
            int state)
    {
        if (null == parentCatalogId)
            return -1;

        try
        {
            if (McsConfig.get("user_account") != null)
            {
                ContentValues values = new ContentValues();
                values.put("state", state);
                return UserDBUtils.update4(context, "HiCloudSdkUploadTask", values,
                        "parentCatalogID=? AND localPath=?", new String[]
                            { parentCatalogId, path });
            }
        }
        catch (Exception e)
        {
            Logger.e("HiCloudSdkUploadTaskDb", "updateStateByRemotePath Exception.", e);
        }
        return 0;
    }

    /**
     * Both arguments are pasted into IN(...) lists, so callers must pass ready-formed list text
     * such as quoted, comma-separated values. The two lists are not paired element by element. For
     * example, ids 'a','b' with paths 'x','y' also update a row with catalog a and path y.
     */
    public static int updateStatesIn(Context context, String parentCatalogIds, String paths, int state)
    {
        if (TextUtils.isEmpty(parentCatalogIds) || TextUtils.isEmpty(paths))
            return -1;

        try
        {
            if (McsConfig.get("user_account") != null)
            {
                ContentValues values = new ContentValues();
                values.put("state", state);
                return UserDBUtils.update4(context, "HiCloudSdkUploadTask", values,
                        "parentCatalogID in(" +parentCatalogIds+ ") AND localPath in("+ paths+")", null);
            }
        }
        catch (Exception e)
        {
            Logger.e("HiCloudSdkUploadTaskDb", "updateStateByRemotePath Exception.", e);
        }
        return 0;
    }

    /**
     * Returns the first row matching the pair, or null when the id is empty, nothing matches or
     * the query fails.
     */
    public static TransFileRecord queryByLocalPath(Context context, String parentCatalogId, String path)
    {
        if (StringUtil.isNullOrEmpty(parentCatalogId))
            return null;

        Cursor cursor = null;
        try
        {
            cursor = UserDBUtils.query4(context, "HiCloudSdkUploadTask", null,
                    "parentCatalogID =? AND localPath =?", new String[]
                        { parentCatalogId, path }, null, null, null);

            // getCount is checked before moveToFirst so that readTask never reads from an empty
            // cursor.
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                return readTask(cursor);
            }
        }
        catch (Exception e)
        {
            Logger.e("HiCloudSdkUploadTaskDb", "queryByRemotePath query Exception.", e);
        }
        finally
        {
            // The finally block closes the cursor even after the return inside try, because
            // readTask has already copied everything into a new record.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same lookup as queryByLocalPath, but rows whose state equals 10000 are excluded. The state
     * is bound as the string "10000".
     */
    public static TransFileRecord queryUnfinishedByLocalPath(Context context, String parentCatalogId, String path)
    {
        if (StringUtil.isNullOrEmpty(parentCatalogId))
            return null;

        Cursor cursor = null;
        try
        {
            cursor = UserDBUtils.query4(context, "HiCloudSdkUploadTask", null,
                    "parentCatalogID =? AND localPath =? AND state <>?", new String[]
                        { parentCatalogId, path, String.valueOf(10000) }, null, null, null);

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                return readTask(cursor);
            }
        }
        catch (Exception e)
        {
            Logger.e("HiCloudSdkUploadTaskDb", "queryByRemotePath query Exception.", e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The state is compared as a string argument. When several rows share the state, only the
     * first one the cursor returns is used.
     */
    public static TransFileRecord queryByState(Context context, String state)
    {
        Cursor cursor = null;
        try
        {
            cursor = UserDBUtils.query4(context, "HiCloudSdkUploadTask", null,
                    "state =?", new String[]
                        { state }, null, null, null);

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                return readTask(cursor);
            }
        }
        catch (Exception e)
        {
            Logger.e("HiCloudSdkUploadTaskDb", "queryByState query Exception.", e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the task ids of expired rows. An empty table gives null rather than an empty list,
     * while a table with rows but none expired gives an empty list. Callers must handle both.
     */
    public static List<String> queryAllTaskIds(Context context)
    {
        Cursor cursor = null;
        try
        {
            // Only taskID, createTime and clearTime are fetched, which is all readTaskIdIfExpired
            // reads.
            cursor = UserDBUtils.query4(context, "HiCloudSdkUploadTask", new String[]
                    {"taskID", "createTime", "clearTime"}, null, null, null,
                    null, null);
            List<String> result = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                // moveToFirst has already placed the cursor on a row, so a do-while handles the
                // first row before moveToNext advances.
                do
                {
                    String taskId = readTaskIdIfExpired(cursor);
                    if (null != taskId)
                        result.add(taskId);
                }
                while (cursor.moveToNext());
                return result;
            }
        }
        catch (Exception e)
        {
            Logger.e("HiCloudSdkUploadTaskDb", "queryByRemotePath query Exception.", e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Deletes every row with this taskID and does nothing for a null id. The result is -1 in every
     * case, so the number of deleted rows is not available here.
     */
    public static int deleteByTaskId(Context context, String taskId)
    {
        if (null != taskId)
        {
            try
            {
                UserDBUtils.delete4(context, "HiCloudSdkUploadTask", "taskID =?",
                        new String[]
                            { taskId });
            }
            catch (Exception e)
            {
                Logger.e("HiCloudSdkUploadTaskDb", "delete Exception.", e);
            }
        }
        return -1;
    }

    /**
     * Removes only rows for the pair whose state is 10000, which are exactly the rows
     * queryUnfinishedByLocalPath skips. Rows in any other state stay in the table.
     */
    public static int deleteByLocalPath(Context context, String parentCatalogId, String path)
    {
        if (null != parentCatalogId)
        {
            try
            {
                UserDBUtils.delete4(context, "HiCloudSdkUploadTask",
                        "parentCatalogID =? AND localPath=? AND state=?", new String[]
                            { parentCatalogId, path, String.valueOf(10000) });
            }
            catch (Exception e)
            {
                Logger.e("HiCloudSdkUploadTaskDb", "delete Exception.", e);
            }
        }
        return -1;
    }

    /**
     * Reads the cursor's current row into a new record. The caller must position the cursor first,
     * and the query must include every column read here. The callers pass a null projection, so
     * all columns are present.
     */
    private static TransFileRecord readTask(Cursor cursor)
    {
        TransFileRecord item = new TransFileRecord();
        item.type = cursor.getInt(cursor.getColumnIndex("type"));
        item.remotePath = cursor.getString(cursor.getColumnIndex("remotePath"));
        item.remoteUrl = cursor.getString(cursor.getColumnIndex("remoteUrl"));
        item.localPath = cursor.getString(cursor.getColumnIndex("localPath"));
        item.contentId = cursor.getString(cursor.getColumnIndex("contentID"));
        item.parentCatalogId = cursor.getString(cursor.getColumnIndex("parentCatalogID"));
        item.taskId = cursor.getString(cursor.getColumnIndex("taskID"));
        item.contentName = cursor.getString(cursor.getColumnIndex("contentName"));
        item.contentSuffix = cursor.getString(cursor.getColumnIndex("contentSuffix"));
        item.size = cursor.getLong(cursor.getColumnIndex("size"));
        item.etag = cursor.getString(cursor.getColumnIndex("etag"));
        item.fileVersion = cursor.getString(cursor.getColumnIndex("fileVersion"));
        item.digest = cursor.getString(cursor.getColumnIndex("digest"));
        item.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        item.clearTime = cursor.getString(cursor.getColumnIndex("clearTime"));
        item.state = cursor.getInt(cursor.getColumnIndex("state"));
        return item;
    }

    // Returns the task id only when the task has outlived the configured expire time.
    private static String readTaskIdIfExpired(Cursor cursor) {
        String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        String clearTime = cursor.getString(cursor.getColumnIndex("clearTime"));
        // taskID is read only when isExpired is true, so unexpired rows produce null and are
        // skipped by the caller.
        return isExpired(createTime, clearTime) ? cursor.getString(cursor.getColumnIndex("taskID")) : null;
    }

    /**
     * Parses both times with the pattern yyyyMMddHHmmss and compares their gap in milliseconds
     * with a day count taken from config. With a config of 7 and a clearTime 8 days after
     * createTime, sub is 691200000, which is above 604800000, so the method returns true. A gap of
     * exactly 7 days returns false because the comparison is strict.
     */
    private static boolean isExpired(String createTime,String expireTime)
    {
        // A new formatter is built on every call because SimpleDateFormat instances must not be
        // shared between threads.
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");

        try
        {
            // A null or unparseable time throws here. The exception is logged and the task counts
            // as not expired.
            Date createTimeDate = ft.parse(createTime);
            Date expireTimeDate = ft.parse(expireTime);
            long sub = expireTimeDate.getTime() - createTimeDate.getTime();
            // The config value must be an Integer. If it is missing, unboxing null throws, the
            // exception is caught and the task counts as not expired.
            long sevenDays = 86400000L * (((Integer) McsConfig.getObject("hiCloud_Upload_ExpireTime")).intValue());
            if (sub > sevenDays)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            Logger.e("HiCloudSdkUploadTaskDb", "isOverTime7Days Exception ", e);
        }
        return false;
    }

}

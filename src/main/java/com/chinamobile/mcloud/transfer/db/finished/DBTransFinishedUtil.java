/*
 * Stores finished upload and download records per user in a SQLite table and reads them back as
 * TransferTaskInfo objects. insertFinished writes one row stamped with the current time, then
 * sends a MessageCenter message and a local broadcast. The delete, query and count methods all
 * filter by user, and most also filter by transfer type, which is 2 for upload, 1 for download and
 * 4 for link download. Queries go through CcloudDatabase helpers, while the batch delete opens its
 * own transaction on the shared database. Each cursor is released through closeCursor.
 */
package com.chinamobile.mcloud.transfer.db.finished;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.base.api.common.MessageCenter;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.transfer.db.CcloudDatabase;
import com.chinamobile.mcloud.transfer.task.TransferTaskInfo;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成任务的数据库读写
 */
public final class DBTransFinishedUtil {
    private static final String TAG = "DBTransFinishedUtil";

    //插入已完成记录
    public static boolean insertFinished(Context ctx, TransferTaskInfo task, final String user) {
        if (task == null) {
            return false;
        }
        ContentValues insertContent = new ContentValues();
        insertContent.put(FinishedColumns.COLUMN_TASK_ID, task.getTaskId());
        insertContent.put(FinishedColumns.COLUMN_CONTENT_ID, task.getFileId());
        insertContent.put(FinishedColumns.COLUMN_NAME, task.getFileName());
        insertContent.put(FinishedColumns.COLUMN_TYPE, task.getTransferType());
        insertContent.put(FinishedColumns.COLUMN_USER, user);
        insertContent.put(FinishedColumns.COLUMN_THUMB_URL, task.getThumbnailUrl());
        insertContent.put(FinishedColumns.COLUMN_DOWN_URL, task.getFileInfo().getDownloadUrl());
        insertContent.put(FinishedColumns.COLUMN_THUMB_PATH, task.getFileInfo().getThumbnailPath());
        insertContent.put(FinishedColumns.COLUMN_LOC_PATH, task.getLocalPath());
        insertContent.put(FinishedColumns.COLUMN_SIZE, task.getSize());
        // Finish time is the wall clock at insert, in milliseconds; both list queries sort on this
        // value, newest first.
        insertContent.put(FinishedColumns.COLUMN_TIME, System.currentTimeMillis());
        // The file type column is filled from task.getProgress(), and the query methods read it
        // back through setFileType.
        insertContent.put(FinishedColumns.COLUMN_FILE_TYPE, task.getProgress());
        insertContent.put(FinishedColumns.COLUMN_PARENT_ID, task.getParentId());
        CcloudDatabase.insert3(ctx, FinishedColumns.TABLE_NAME, insertContent);
        //通知消息接口，有完成任务更新
        MessageCenter.getInstance().sendMessage(1073741865, task);

        // Only type 2 takes the upload branch; every other value, including 4 for link download,
        // sends the download broadcast instead.
        if (task.getTransferType() == 2) {//上传完成
            Intent intent = new Intent("action_trans_success_send");
            // The upload broadcast carries the local path, while the download broadcast below
            // carries the same value that was stored in the file type column.
            intent.putExtra("trans_success_url", task.getLocalPath());
            // The application context is used so the LocalBroadcastManager singleton is not tied
            // to a short-lived caller context.
            LocalBroadcastManager.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
        } else {//下载完成
            Intent intent = new Intent("action_download_success_send");
            intent.putExtra("action_download_success_filetype", task.getProgress());
            LocalBroadcastManager.getInstance(ctx.getApplicationContext()).sendBroadcast(intent);
        }


        return true;
    }

    /**
     * 删除已完成记录
     */
    public static void deleteFinished(Context ctx, final String fileName, final String userName, String transferType) {
        // An empty name or user returns without deleting, so an empty key can never act as a
        // wildcard that clears many rows.
        if (StringUtils.isEmpty(fileName) || StringUtils.isEmpty(userName)) {
            return;
        }
        final String where = FinishedColumns.COLUMN_NAME + " =?  and " + FinishedColumns.COLUMN_USER + " = ? " + " and " + FinishedColumns.COLUMN_TYPE + " = ? ";
        CcloudDatabase.delete3(ctx, FinishedColumns.TABLE_NAME,
                where,
                new String[]{fileName, userName, transferType});
    }

    /**
     * 批量删除完成任务
     */
    public static void deleteFinishedBatch(Context ctx, final String user, final List<TransferTaskInfo> tasks) {
        if (tasks == null || tasks.isEmpty() || StringUtils.isEmpty(user)) {
            return;
        }
        final String where = FinishedColumns.COLUMN_NAME + " =?  and " + FinishedColumns.COLUMN_USER + " = ? " + " and " + FinishedColumns.COLUMN_TYPE + " = ? ";
        SQLiteDatabase sqlite = CcloudDatabase.getDatabase();
        sqlite.beginTransaction();
        try {
            for (TransferTaskInfo task : tasks) {
                sqlite.delete(FinishedColumns.TABLE_NAME,
                        where,
                        new String[]{task.getFileName(), user, task.getTransferType() + ""});
            }
            // This line is reached only if every delete succeeded. Any exception skips it, so
            // endTransaction in the finally block rolls back all deletes in the batch.
            sqlite.setTransactionSuccessful();
        } catch (Exception e) {
            // 出错时不提交事务
        } finally {
            sqlite.endTransaction();
        }
    }

    /**
     * 按类型查询已完成任务（offset、limit 未使用）
     */
    public static ArrayList<TransferTaskInfo> queryFinishedByType(Context ctx,
                                                                  final String user, final String type, final int offset,
                                                                  final int limit) {
        ArrayList<TransferTaskInfo> tasks = new ArrayList<TransferTaskInfo>();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * ");
            sql.append(" from ").append(FinishedColumns.TABLE_NAME).append(" where ").append(FinishedColumns.COLUMN_USER).append(" = ?");
            sql.append(" and ").append(FinishedColumns.COLUMN_TYPE).append(" = ?");
            sql.append(" order by ").append(FinishedColumns.COLUMN_TIME).append(" desc");

            cursor = CcloudDatabase.rawQuery3(ctx, sql.toString(), new String[]{user, type});
            // A null cursor or an empty result skips the loop and returns an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TransferTaskInfo task;
                    TransNode tNode = new TransNode();
                    FileNode fNode = new FileNode();
                    int transType = cursor.getInt(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_TYPE));
                    // 2 上传，1 下载，其余为链接下载
                    if (transType == 2) {
                        tNode.type = TransNode.Type.upload;
                    } else if (transType == 1) {
                        tNode.type = TransNode.Type.download;
                    } else {
                        tNode.type = TransNode.Type.downloadURL;
                    }
                    tNode.id = cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_TASK_ID));
                    fNode.id = cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_CONTENT_ID));
                    fNode.name = cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_NAME));
                    tNode.localPath = cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_LOC_PATH));
                    fNode.size = cursor.getLong(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_SIZE));
                    fNode.thumbnailURL = cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_THUMB_URL));
                    fNode.parentID = cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_PARENT_ID));
                    tNode.file = fNode;
                    // The TransferTaskInfo is built from tNode, so fNode fields must be set before
                    // this line; file info fields set after it go through getFileInfo().
                    task = new TransferTaskInfo(tNode);
                    task.getFileInfo().setDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_DOWN_URL)));
                    task.getFileInfo().setThumbnailPath(cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_THUMB_PATH)));

                    task.getFileInfo().setFinishTime(cursor.getLong(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_TIME)));
                    task.getFileInfo().setFileType(cursor.getInt(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_FILE_TYPE)));
                    task.getFileInfo().setParentId(cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_PARENT_ID)));
                    // Every row is returned already selected, and finished (it comes from the finished table).
                    task.setSelected(true);
                    task.setFinished(true);
                    // Only link download rows (type 4) copy the stored size onto the task itself;
                    // for other types the size stays on fNode only.
                    if (transType == 4) {
                        task.setSize(fNode.size);
                    }

                    tasks.add(task);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return tasks;
    }

    /**
     * 查询已下载（offset、limit 未使用）
     */
    public static ArrayList<TransferTaskInfo> queryFinishedDownloads(Context ctx,
                                                                     final String user, final int offset, final int limit) {
        ArrayList<TransferTaskInfo> tasks = new ArrayList<TransferTaskInfo>();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * ");
            sql.append(" from ").append(FinishedColumns.TABLE_NAME).append(" where ").append(FinishedColumns.COLUMN_USER).append(" = ?");
            // The parentheses keep the OR inside the user filter; without them, type 4 rows of
            // every user would match.
            sql.append(" and (").append(FinishedColumns.COLUMN_TYPE).append(" = ?");
            sql.append(" or ").append(FinishedColumns.COLUMN_TYPE).append(" = ?)");
            sql.append(" order by ").append(FinishedColumns.COLUMN_TIME).append(" desc");

            // 1 下载，4 链接下载
            cursor = CcloudDatabase.rawQuery3(ctx, sql.toString(), new String[]{user, String.valueOf(1), String.valueOf(4)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TransferTaskInfo task;
                    TransNode tNode = new TransNode();
                    FileNode fNode = new FileNode();
                    int transType = cursor.getInt(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_TYPE));
                    if (transType == 1) {
                        tNode.type = TransNode.Type.download;
                    } else {
                        tNode.type = TransNode.Type.downloadURL;
                    }
                    tNode.id = cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_TASK_ID));
                    fNode.id = cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_CONTENT_ID));
                    fNode.name = cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_NAME));
                    tNode.localPath = cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_LOC_PATH));
                    fNode.size = cursor.getLong(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_SIZE));
                    fNode.thumbnailURL = cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_THUMB_URL));
                    tNode.file = fNode;
                    task = new TransferTaskInfo(tNode);
                    task.getFileInfo().setDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_DOWN_URL)));
                    task.getFileInfo().setThumbnailPath(cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_THUMB_PATH)));
                    task.getFileInfo().setFinishTime(cursor.getLong(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_TIME)));
                    task.getFileInfo().setFileType(cursor.getInt(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_FILE_TYPE)));
                    task.getFileInfo().setParentId(cursor.getString(cursor.getColumnIndexOrThrow(FinishedColumns.COLUMN_PARENT_ID)));
                    task.setSelected(true);
                    if (transType == 4) {
                        task.setSize(fNode.size);
                    }

                    tasks.add(task);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return tasks;
    }


    /**
     * 查询所有已完成下载任务的文件id
     */
    public static ArrayList<String> queryFinishedContentIds(Context ctx, final String user) {
        ArrayList<String> taskIds = new ArrayList<>();
        Cursor cursor = CcloudDatabase.query3(ctx, FinishedColumns.TABLE_NAME,
                new String[]{FinishedColumns.COLUMN_CONTENT_ID},
                FinishedColumns.COLUMN_USER + " = ? and " + FinishedColumns.COLUMN_TYPE + " = ? ",
                new String[]{user, String.valueOf(1)},
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Index 0 is safe because the projection asks for only the content id column.
                taskIds.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        // This call has no try block, so the cursor is closed here only when the loop finishes
        // normally.
        closeCursor(cursor);
        return taskIds;
    }

    /**
     * Reports whether at least one row matches user, file name and type; moveToFirst succeeding is
     * enough, so extra matches are ignored. Any exception is logged and treated as false.
     */
    public static boolean existsFinished(Context ctx, final String user, final String fileName, final String fileType) {
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select * ");
            sql.append(" from ").append(FinishedColumns.TABLE_NAME).append(" where ").append(FinishedColumns.COLUMN_USER).append(" = ?");
            sql.append(" and ").append(FinishedColumns.COLUMN_NAME).append(" = ?");
            sql.append(" and ").append(FinishedColumns.COLUMN_TYPE).append(" = ?");

            cursor = CcloudDatabase.rawQuery3(ctx, sql.toString(), new String[]{user, fileName, fileType});
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeCursor(cursor);
        }
    }


    /**
     * 获取指定类型的已完成任务数量
     */
    public static synchronized int countFinished(Context ctx, final String user, String type) {
        int result = 0;
        try {
            StringBuilder sql = new StringBuilder();
            String[] sqlArgs = null;
            // count(1) always returns exactly one row, so for no matches the result is 0 read from
            // the cursor. The alias "counts" is what getColumnIndexOrThrow looks up below.
            sql.append("select count(1) as counts from ").append(FinishedColumns.TABLE_NAME);
            sql.append(" where ").append(FinishedColumns.COLUMN_USER).append(" = ? and ").append(FinishedColumns.COLUMN_TYPE).append(" = ? ");
            sqlArgs = new String[]{user, type};

            String rawSql = sql.toString();
            Cursor cursor = null;
            try {
                cursor = CcloudDatabase.rawQuery3(ctx, rawSql, sqlArgs);
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndexOrThrow("counts"));
                }
            } catch (Exception e) {
                // The inner catch logs query failures and leaves result at 0; the outer catch only
                // covers errors while building the SQL.
                LogUtil.e(TAG, "getFinishCount Exception.", e);
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取已完成下载任务数量（下载及链接下载）
     */
    public static synchronized int countFinishedDownloads(Context ctx, final String user) {
        int result = 0;
        try {
            StringBuilder sql = new StringBuilder();
            String[] sqlArgs = null;
            sql.append("select count(1) as counts from ").append(FinishedColumns.TABLE_NAME);
            // As in queryFinishedDownloads, the OR is wrapped in parentheses so the user filter
            // applies to both types.
            sql.append(" where ").append(FinishedColumns.COLUMN_USER).append(" = ? and (").append(FinishedColumns.COLUMN_TYPE).append(" = ? or ").append(FinishedColumns.COLUMN_TYPE).append(" = ?)");
            sqlArgs = new String[]{user, String.valueOf(1), String.valueOf(4)};

            String rawSql = sql.toString();
            Cursor cursor = null;
            try {
                cursor = CcloudDatabase.rawQuery3(ctx, rawSql, sqlArgs);
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndexOrThrow("counts"));
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "getFinishCount Exception.", e);
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Accepts null and cursors that are already closed, so every finally block can call it without
     * checking first.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}

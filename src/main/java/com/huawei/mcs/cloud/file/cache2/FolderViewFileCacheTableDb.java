/*
 * Static helpers for a cache table of cloud file entries, keyed by content ID and grouped by
 * parent catalog ID. Writes go through save, which probes existsByContentId and then calls update
 * or insert. Reads turn each cursor row into a ContentRecord via fromCursor, and each query closes
 * its cursor in a finally block. Errors are logged, not rethrown, and the caller gets a sentinel
 * such as -1, 0, null or an empty list. Listing queries build their ORDER BY from FileNode.Order,
 * and paging appends a raw limit clause to it.
 */
package com.huawei.mcs.cloud.file.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.file.cache.db.model.ContentRecord;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * FolderViewFileCacheTableDb
 * <p>
 * 功能介绍：
 * <p>
 * FolderViewFileCache表相关操作类 Description: <br>
 */
public class FolderViewFileCacheTableDb {
    private static final String TABLE_NAME = "HiCloudSdkFileCache";

    private static final String TAG = "folderViewFileCacheTableDb";

    private static final String COLUMN_CONTENT_ID = "contentID";

    private static final String COLUMN_PARENT_CATALOG_ID = "parentCatalogID";

    private static final String COLUMN_CONTENT_NAME = "contentName";

    private static final String COLUMN_CONTENT_SORT = "contentSort";

    private static final String COLUMN_CONTENT_TYPE = "contentType";

    private static final String COLUMN_CONTENT_SIZE = "contentSize";

    private static final String COLUMN_THUMBNAIL_URL = "thumbnailURL";

    private static final String COLUMN_RESERVER1 = "Reserver1";

    private static final String COLUMN_UPDATE_TIME = "updateTime";

    private static final String COLUMN_UPLOAD_TIME = "uploadTime";

    private static final String COLUMN_DIGEST = "digest";

    private static final String COLUMN_FILE_ETAG = "fileEtag";

    private static final String COLUMN_FILE_VERSION = "fileVersion";

    private static final String COLUMN_REMOTE_FULLPATH = "remoteFullpath";

    /**
     * Writes every column, nulls included, without checking for an existing row; use save to avoid
     * duplicates. Returns -1 for a null record, 0 when no user account is configured or on an
     * exception, otherwise the result of insert4.
     */
    public static long insert(Context context, ContentRecord record) {
        long nRet = 0;

        if (null == record) {
            return -1;
        }

        try {
            // Without a configured user account nothing is written and 0 is returned.
            if (McsConfig.get("user_account") == null) {
                return nRet;
            }
            ContentValues values = new ContentValues();
            values.put(COLUMN_CONTENT_ID, record.contentId);
            values.put(COLUMN_PARENT_CATALOG_ID, record.parentCatalogId);
            values.put(COLUMN_CONTENT_NAME, record.contentName);
            values.put(COLUMN_CONTENT_SORT, record.contentSort);
            values.put(COLUMN_CONTENT_SIZE, record.contentSize);
            values.put(COLUMN_CONTENT_TYPE, record.contentType);
            values.put(COLUMN_THUMBNAIL_URL, record.thumbnailUrl);
            values.put(COLUMN_RESERVER1, record.reserver1);
            values.put(COLUMN_UPDATE_TIME, record.updateTime);
            values.put(COLUMN_UPLOAD_TIME, record.uploadTime);
            values.put(COLUMN_DIGEST, record.digest);
            values.put(COLUMN_FILE_ETAG, record.fileEtag);
            values.put(COLUMN_FILE_VERSION, record.fileVersion);
            values.put(COLUMN_REMOTE_FULLPATH, record.remoteFullpath);

            nRet = UserDBUtils.insert4(context, TABLE_NAME, values);
        } catch (Exception e) {
            Logger.e(TAG, "insertFolderViewFileCache insert Exception.", e);
        }

        return nRet;
    }

    /**
     * Upsert by content ID. The return value is either the update result or the insert result, so
     * its meaning depends on which path ran. It repeats the account check so neither path runs
     * without a user.
     */
    public static long save(Context context, ContentRecord record) {
        long nRet = 0;

        if (null == record) {
            return -1;
        }

        try {
            if (McsConfig.get("user_account") == null) {
                return nRet;
            }

            if (existsByContentId(context, record.contentId)) {
                nRet = update(context, record);
            } else {
                nRet = insert(context, record);
            }
        } catch (Exception e) {
            Logger.e(TAG, "insertFolderViewFileCache insert Exception.", e);
        }

        return nRet;
    }

    /**
     * Returns null when contentID is null or no row matches. If several rows share the ID, the
     * loop overwrites the record each time, so the last row read wins.
     */
    public static ContentRecord queryByContentId(Context context, String contentID) {
        ContentRecord contentRecord = null;
        Cursor cursor = null;

        if (null == contentID)
            return null;

        try {
            cursor = UserDBUtils.query4(context, TABLE_NAME, null, COLUMN_CONTENT_ID + " =?",
                    new String[]{contentID}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    contentRecord = fromCursor(cursor);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "querySingleFolderViewFileCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contentRecord;
    }

    /**
     * Matching is case-insensitive because both sides go through SQL upper(). For example,
     * /Photos/A.jpg matches a stored /photos/a.jpg. The method returns null for a null path, for
     * no match and for an exception. With several matches, the last row read wins.
     */
    public static ContentRecord queryByRemoteFullpath(Context context, String remoteFullpath) {
        ContentRecord contentRecord = null;
        Cursor cursor = null;

        if (null == remoteFullpath) {
            return null;
        }
        contentRecord = new ContentRecord();
        try {
            cursor = UserDBUtils.query4(context, TABLE_NAME, null, "upper(" + COLUMN_REMOTE_FULLPATH + ") = upper(?)",
                    new String[]{remoteFullpath}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    contentRecord = fromCursor(cursor);
                    cursor.moveToNext();
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryByTypeFolderViewFileCache query Exception.", e);
            contentRecord = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contentRecord;
    }

    /**
     * Returns all entries under parentId, never null but possibly empty. The order maps to a
     * column and direction. Null, or an order with no case here such as phototime, keeps the
     * default ascending contentSort.
     */
    public static List<ContentRecord> queryByParentId(Context context, String parentId, FileNode.Order order) {
        List<ContentRecord> contentRecords = new ArrayList<>();
        Cursor cursor = null;

        String sortOrder = "contentSort asc ";

        if (null != order) {
            switch (order) {
                case name:
                    sortOrder = COLUMN_CONTENT_SORT + " asc ";
                    break;
                case name_revers:
                    sortOrder = COLUMN_CONTENT_SORT + " desc ";
                    break;
                case createdate:
                    sortOrder = COLUMN_UPLOAD_TIME + " asc ";
                    break;
                case createdate_revers:
                    sortOrder = COLUMN_UPLOAD_TIME + " desc ";
                    break;
                case updatedate:
                    sortOrder = COLUMN_UPDATE_TIME + " asc ";
                    break;
                case updatedate_revers:
                    sortOrder = COLUMN_UPDATE_TIME + " desc ";
                    break;
                default:
                    break;
            }
        }

        // The sort string goes straight into the ORDER BY clause, so it must stay a column name
        // plus a direction.
        try {
            cursor = UserDBUtils.query4(context, TABLE_NAME, null, COLUMN_PARENT_CATALOG_ID + " =?",
                    new String[]{parentId}, null, null, sortOrder);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    contentRecords.add(fromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryAllFolderViewFileCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contentRecords;
    }

    /**
     * 分页获取目录下的文件列表
     */
    public static List<ContentRecord> queryPage(Context context, String parentId, int from, int limit, FileNode.Order order) {
        // Invalid arguments return null, not an empty list, so callers must tell "bad request"
        // apart from "no rows". A limit of 0 passes this check and yields an empty page.
        if (context == null || from < 0 || limit < 0 || parentId == null) {
            return null;
        }

        List<ContentRecord> contentRecords = new ArrayList<>();
        Cursor cursor = null;

        String sortOrder = "contentSort asc ";

        if (null != order) {
            switch (order) {
                case name:
                    sortOrder = COLUMN_CONTENT_SORT + " asc ";
                    break;
                case name_revers:
                    sortOrder = COLUMN_CONTENT_SORT + " desc ";
                    break;
                case createdate:
                    sortOrder =  COLUMN_UPLOAD_TIME + " asc ";
                    break;
                case createdate_revers:
                    sortOrder = COLUMN_UPLOAD_TIME + " desc ";
                    break;
                case updatedate:
                    sortOrder = COLUMN_UPDATE_TIME + " asc " ;
                    break;
                case updatedate_revers:
                    sortOrder = COLUMN_UPDATE_TIME + " desc " ;
                    break;
                default:
                    sortOrder = "contentSort asc " ;
                    break;
            }
        }
        // Appends SQLite's "limit offset , count" form to the ORDER BY string. For example, from
        // 20 and limit 10 gives "uploadTime desc limit 20 , 10", which skips 20 rows and returns
        // the next 10.
        sortOrder += "limit " + String.valueOf(from) + " , " + String.valueOf(limit);

        try {
            cursor = UserDBUtils.query4(context, TABLE_NAME, null, COLUMN_PARENT_CATALOG_ID + " =?",
                    new String[]{parentId}, null, null, sortOrder);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    contentRecords.add(fromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryAllFolderViewFileCache query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contentRecords;
    }

    /**
     * Returns -1 for a null ID or on an exception, otherwise the delete4 result.
     */
    public static int deleteByContentId(Context context, String contentID) {
        int nRet = -1;

        if (null == contentID) {
            return nRet;
        }

        try {
            nRet = UserDBUtils.delete4(context, TABLE_NAME, COLUMN_CONTENT_ID + " =?",
                    new String[]{contentID});
        } catch (Exception e) {
            Logger.e(TAG, "deleteSingleFolderViewFileCache delete Exception.", e);
        }

        return nRet;
    }

    /**
     * Removes every cached entry under one parent catalog, for example before repopulating it. It
     * uses the same -1 convention for null input and errors.
     */
    public static int deleteByParentId(Context context, String parentId) {
        int nRet = -1;

        if (null == parentId) {
            return nRet;
        }

        try {
            nRet = UserDBUtils.delete4(context, TABLE_NAME, COLUMN_PARENT_CATALOG_ID + " =?",
                    new String[]{parentId});
        } catch (Exception e) {
            Logger.e(TAG, "deleteSingleFolderViewFileCache delete Exception.", e);
        }

        return nRet;
    }

    /**
     * Partial update. Null or empty string fields are left out, so they keep their stored values,
     * while size and type are always written because they are numeric. The row is chosen by the
     * record's contentId.
     */
    public static int update(Context context, ContentRecord record) {
        int nRet = -1;

        if (null == record) {
            return nRet;
        }

        try {
            ContentValues values = new  ContentValues();
            if (!TextUtils.isEmpty(record.contentId)){
                values.put(COLUMN_CONTENT_ID, record.contentId);
            }
            if (!TextUtils.isEmpty(record.parentCatalogId)){
                values.put(COLUMN_PARENT_CATALOG_ID, record.parentCatalogId);
            }
            if (!TextUtils.isEmpty(record.contentName)){
                values.put(COLUMN_CONTENT_NAME, record.contentName);
            }
            if (!TextUtils.isEmpty(record.contentSort)){
                values.put(COLUMN_CONTENT_SORT, record.contentSort);
            }
            values.put(COLUMN_CONTENT_SIZE, record.contentSize);
            values.put(COLUMN_CONTENT_TYPE, record.contentType);
            if (!TextUtils.isEmpty(record.thumbnailUrl)){
                values.put(COLUMN_THUMBNAIL_URL, record.thumbnailUrl);
            }
            if (!TextUtils.isEmpty(record.reserver1)){
                values.put(COLUMN_RESERVER1, record.reserver1);
            }
            if (!TextUtils.isEmpty(record.updateTime)){
                values.put(COLUMN_UPDATE_TIME, record.updateTime);
            }
            if (!TextUtils.isEmpty(record.uploadTime)){
                values.put(COLUMN_UPLOAD_TIME, record.uploadTime);
            }
            if (!TextUtils.isEmpty(record.digest)){
                values.put(COLUMN_DIGEST, record.digest);
            }
            if (!TextUtils.isEmpty(record.fileEtag)){
                values.put(COLUMN_FILE_ETAG, record.fileEtag);
            }
            if (!TextUtils.isEmpty(record.fileVersion)){
                values.put(COLUMN_FILE_VERSION, record.fileVersion);
            }
            if (!TextUtils.isEmpty(record.remoteFullpath)){
                values.put(COLUMN_REMOTE_FULLPATH,record.remoteFullpath);
            }
            nRet = UserDBUtils.update4(context, TABLE_NAME, values, COLUMN_CONTENT_ID + " =?",
                    new String[]{record.contentId});
        } catch (Exception e) {
            Logger.e(TAG, "updateFolderViewFileCache update Exception.", e);
        }

        return nRet;
    }

    /**
     * An empty or null ID counts as absent, so save goes to insert.
     */
    private static boolean existsByContentId(Context context, String contentID) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(contentID)) {
            return false;
        }
        try {
            cursor = UserDBUtils.query4(context, TABLE_NAME, null, COLUMN_CONTENT_ID + " =?",
                    new String[]{contentID}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "querySingleFolderViewFolderCache query Exception.", e);
            // 查询出错时按已存在处理
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Reads columns by name, so the cursor must come from a query that selects every column. The
     * callers here pass a null projection, which does this. Size and type are read as int.
     */
    private static ContentRecord fromCursor(Cursor cursor) {
        ContentRecord contentRecord = new ContentRecord();
        contentRecord.contentId = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT_ID));
        contentRecord.parentCatalogId = cursor.getString(cursor.getColumnIndex(COLUMN_PARENT_CATALOG_ID));
        contentRecord.contentName = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT_NAME));
        contentRecord.contentSort = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT_SORT));
        contentRecord.contentSize = cursor.getInt(cursor.getColumnIndex(COLUMN_CONTENT_SIZE));
        contentRecord.contentType = cursor.getInt(cursor.getColumnIndex(COLUMN_CONTENT_TYPE));
        contentRecord.thumbnailUrl = cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL_URL));
        contentRecord.reserver1 = cursor.getString(cursor.getColumnIndex(COLUMN_RESERVER1));
        contentRecord.updateTime = cursor.getString(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
        contentRecord.uploadTime = cursor.getString(cursor.getColumnIndex(COLUMN_UPLOAD_TIME));
        contentRecord.digest = cursor.getString(cursor.getColumnIndex(COLUMN_DIGEST));
        contentRecord.fileEtag = cursor.getString(cursor.getColumnIndex(COLUMN_FILE_ETAG));
        contentRecord.fileVersion = cursor.getString(cursor.getColumnIndex(COLUMN_FILE_VERSION));
        contentRecord.remoteFullpath = cursor.getString(cursor.getColumnIndex(COLUMN_REMOTE_FULLPATH));
        return contentRecord;
    }


    // 统计parent下的文件数量
    public static int countByParentId(Context context, String parentCatalogID) {
        int count = 0;
        String[] selectionArgs = {parentCatalogID};
        Cursor cursor = null;
        try {
            // count(*) always yields one row, so moveToFirst fails only if the query itself yields
            // no cursor. In that case, or on an exception, the count stays 0.
            String sql = "select count(*) from " + TABLE_NAME + " where "
                    + COLUMN_PARENT_CATALOG_ID + " = ? ";

            cursor = UserDBUtils.rawQuery(context, sql, selectionArgs);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        } finally {
            closeCursor(cursor);
        }

        return count;
    }

    /**
     * Null-tolerant close used by countByParentId.
     */
    private static void closeCursor(Cursor cursor) {
        if (null != cursor) {
            cursor.close();
        }
    }

}

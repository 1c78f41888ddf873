/*
 * Caches cloud folder (catalog) records in a local table through UserDBUtils, mapping each
 * CatalogRecord field to a column of the same name and back. Writes come as a full insert, an
 * update that skips blank text fields, an upsert in save that picks between the two, and
 * single-column updates keyed by catalogID. Reads return a single row or a sorted, optionally
 * paged list of children, and every row goes through readEntry; deleteFolderTree walks the child
 * folders depth-first. All methods are static and share only the table, and failures are logged
 * and turned into return values such as -1, 0, null or an empty list instead of being thrown.
 */
package com.huawei.mcs.cloud.file.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.file.cache2.model.CatalogRecord;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class FolderCacheTableDb {
    /**
     * Writes every field of the record as a new row, including null text fields. Returns -1 for a
     * null record, and 0 when no "user_account" is configured or the insert throws; otherwise it
     * returns whatever insert4 gives back.
     */
    public static long insert(Context context, CatalogRecord folderViewFolderCache) {
        long index = 0;
        if (folderViewFolderCache == null) {
            return -1;
        }

        try {
            // Rows are written only while an account is configured, so a missing account silently
            // skips the write and leaves index at 0.
            if (McsConfig.get("user_account") != null) {
                ContentValues values = new ContentValues();
                values.put("catalogID", folderViewFolderCache.catalogID);
                values.put("parentCatalogID", folderViewFolderCache.parentCatalogID);
                values.put("sysFlag", Integer.valueOf(folderViewFolderCache.sysFlag));
                values.put("catalogName", folderViewFolderCache.catalogName);
                values.put("catalogSort", folderViewFolderCache.catalogSort);
                values.put("catalogType", Integer.valueOf(folderViewFolderCache.catalogType));
                values.put("updateTime", folderViewFolderCache.updateTime);
                values.put("createTime", folderViewFolderCache.createTime);
                values.put("catalogLevel", Integer.valueOf(folderViewFolderCache.catalogLevel));
                values.put("dirEtag", folderViewFolderCache.dirEtag);
                values.put("syncToken", folderViewFolderCache.syncToken);
                values.put("localUpdateTime", folderViewFolderCache.localUpdateTime);
                values.put("dirEtagOld", folderViewFolderCache.dirEtagOld);
                values.put("remoteFullpath", folderViewFolderCache.remoteFullpath);

                index = UserDBUtils.insert4(context, "HiCloudSdkFolderCache", values);
            }
        } catch (Exception exception) {
            Logger.e("FolderViewFolderCacheTableDb", "insertFolderViewFolderCache insert Exception.", exception);
        }
        return index;
    }

    /**
     * Upsert by catalogID. If a row with that ID exists, update's int result is returned;
     * otherwise insert's result is returned. A null or empty catalogID is never looked up, so it
     * always takes the insert path. Because existsByCatalogId reports a failed lookup as present,
     * a database error sends the record to update rather than creating a possible duplicate.
     */
    public static long save(Context context, CatalogRecord folderViewFolderCache) {
        if (folderViewFolderCache == null) {
            return -1;
        }

        try {
            if (McsConfig.get("user_account") != null) {
                return existsByCatalogId(context, folderViewFolderCache.catalogID) ? update(context, folderViewFolderCache) : insert(context, folderViewFolderCache);
            }
        } catch (Exception exception) {
            Logger.e("FolderViewFolderCacheTableDb", "insertFolderViewFolderCache insert Exception.", exception);
        }
        // Reached when no account is configured or the lookup or write throws, so 0 means nothing
        // was saved.
        return 0;
    }

    /**
     * Deletes every row whose catalogID matches and returns delete4's result, or -1 for a null ID
     * or an exception.
     */
    public static int deleteByCatalogId(Context context, String catalogId) {
        int ret = -1;

        if (catalogId != null) {
            try {
                String[] selectionArgs = new String[]{catalogId};
                String selection = "catalogID =?";

                ret = UserDBUtils.delete4(context, "HiCloudSdkFolderCache", selection, selectionArgs);

            } catch (Exception exception) {
                Logger.e("FolderViewFolderCacheTableDb", "deleteSingleFolderViewFolderCache delete Exception.", exception);
            }
        }
        return ret;
    }

    /**
     * Removes a folder and everything beneath it, depth-first: file entries under this folder
     * first, then each child folder's subtree, and finally the folder's own row. Only the result
     * of that last delete is returned; the results for child folders are dropped. Returns -1 for a
     * null ID or if any step throws, so a failure partway down can leave part of the tree deleted.
     */
    public static int deleteFolderTree(Context context, String catalogId) {
        try {
            if (catalogId != null) {
                // 1、删除当前文件的相关文件属性
                FolderViewFileCacheTableDb.deleteByParentId(context, catalogId);

                // 2、递归删除文件夹下的节点(文件夹和文件)
                List<CatalogRecord> children = queryChildren(context, catalogId);
                // queryChildren returns null only for invalid arguments and an empty list when its
                // query fails, so both cases simply skip the recursion.
                if (children != null) {
                    for (CatalogRecord c : children) {
                        // Rows with a null catalogID are skipped because recursing with null would
                        // just return -1 and could not match any children.
                        if (c.catalogID != null) {
                            deleteFolderTree(context, c.catalogID);
                        }
                    }
                }

                // 3.删除文件夹
                return deleteByCatalogId(context, catalogId);
            }
        } catch (Exception exception) {
            Logger.e("FolderViewFolderCacheTableDb", "deleteSingleFolderViewFolderCache delete Exception.", exception);
        }
        return -1;
    }

    /**
     * Removes only the direct children of the given parent, not their descendants; use
     * deleteFolderTree for a whole subtree.
     */
    public static int deleteByParentId(Context context, String parentCatalogId) {
        int ret = -1;

        if (parentCatalogId != null) {
            try {
                String[] selectionArgs = new String[]{parentCatalogId};
                String selection = "parentCatalogID =?";

                ret = UserDBUtils.delete4(context, "HiCloudSdkFolderCache", selection, selectionArgs);

            } catch (Exception exception) {
                Logger.e("FolderViewFolderCacheTableDb", "deleteSingleFolderViewFolderCache delete Exception.", exception);
            }
        }
        return ret;
    }

    /**
     * Partial update keyed by record.catalogID. Null or empty text fields are left out so they
     * keep their stored values. sysFlag, catalogType and catalogLevel are ints and are always
     * written, so a record with default 0s overwrites them. Returns update4's result, or -1 for a
     * null record or an exception.
     */
    public static int update(Context context, CatalogRecord folderViewFolderCache) {
        int ret = -1;

        if (folderViewFolderCache != null) {
            try {
                ContentValues values = new ContentValues();

                if (!TextUtils.isEmpty(folderViewFolderCache.catalogID)) {
                    values.put("catalogID", folderViewFolderCache.catalogID);
                }
                if (!TextUtils.isEmpty(folderViewFolderCache.parentCatalogID)) {
                    values.put("parentCatalogID", folderViewFolderCache.parentCatalogID);
                }
                values.put("sysFlag", Integer.valueOf(folderViewFolderCache.sysFlag));
                if (!TextUtils.isEmpty(folderViewFolderCache.catalogName)) {
                    values.put("catalogName", folderViewFolderCache.catalogName);
                }
                if (!TextUtils.isEmpty(folderViewFolderCache.catalogSort)) {
                    values.put("catalogSort", folderViewFolderCache.catalogSort);
                }
                values.put("catalogType", Integer.valueOf(folderViewFolderCache.catalogType));
                if (!TextUtils.isEmpty(folderViewFolderCache.updateTime)) {
                    values.put("updateTime", folderViewFolderCache.updateTime);
                }
                if (!TextUtils.isEmpty(folderViewFolderCache.createTime)) {
                    values.put("createTime", folderViewFolderCache.createTime);
                }
                values.put("catalogLevel", Integer.valueOf(folderViewFolderCache.catalogLevel));
                if (!TextUtils.isEmpty(folderViewFolderCache.dirEtag)) {
                    values.put("dirEtag", folderViewFolderCache.dirEtag);
                }
                if (!TextUtils.isEmpty(folderViewFolderCache.syncToken)) {
                    values.put("syncToken", folderViewFolderCache.syncToken);
                }
                if (!TextUtils.isEmpty(folderViewFolderCache.localUpdateTime)) {
                    values.put("localUpdateTime", folderViewFolderCache.localUpdateTime);
                }
                if (!TextUtils.isEmpty(folderViewFolderCache.dirEtagOld)) {
                    values.put("dirEtagOld", folderViewFolderCache.dirEtagOld);
                }
                if (!TextUtils.isEmpty(folderViewFolderCache.remoteFullpath)) {
                    values.put("remoteFullpath", folderViewFolderCache.remoteFullpath);
                }

                // The row is matched by the record's own catalogID even when that ID was empty and
                // left out of the values above.
                String selection = "catalogID =?";
                String[] selectionArgs = new String[]{folderViewFolderCache.catalogID};

                ret = UserDBUtils.update4(context, "HiCloudSdkFolderCache", values, selection, selectionArgs);
            } catch (Exception exception) {
                Logger.e("FolderViewFolderCacheTableDb", "updateFolderViewFolderCache update Exception.", exception);
            }
        }
        return ret;
    }

    /**
     * 更新localUpdate 时间
     */
    public static int updateLocalUpdateTime(Context context, String catalogId, String localUpdateTime) {
        int ret = -1;

        // Both values are required; a null for either returns -1 without touching the database.
        if (localUpdateTime == null || catalogId == null) {
            return ret;
        }

        try {
            ContentValues values = new ContentValues();
            // catalogID is set to the same value the selection matches, so the key does not
            // change.
            values.put("catalogID", catalogId);
            values.put("localUpdateTime", localUpdateTime);

            String selection = "catalogID =?";
            String[] selectionArgs = new String[]{catalogId};

            ret = UserDBUtils.update4(context, "HiCloudSdkFolderCache", values, selection, selectionArgs);
        } catch (Exception exception) {
            Logger.e("FolderViewFolderCacheTableDb", "updateLocalUpdateTime update Exception.", exception);
        }
        return ret;
    }

    /**
     * 更新SyncToken
     */
    public static int updateSyncToken(Context context, String catalogId, String syncToken) {
        int ret = -1;

        // As with localUpdateTime, a null token or ID returns -1 and leaves the stored token as it
        // is.
        if (syncToken == null || catalogId == null) {
            return ret;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("catalogID", catalogId);
            values.put("syncToken", syncToken);

            String selection = "catalogID =?";
            String[] selectionArgs = new String[]{catalogId};

            ret = UserDBUtils.update4(context, "HiCloudSdkFolderCache", values, selection, selectionArgs);
        } catch (Exception exception) {
            Logger.e("FolderViewFolderCacheTableDb", "updateLocalUpdateTime update Exception.", exception);
        }
        return ret;
    }

    /**
     * 保存云端目录节点绝对路径
     */
    public static int updateRemoteFullpath(Context context, String catalogId, String remoteFullPath) {
        int ret = -1;
        // 拼装更新字段
        ContentValues values = null;
        // 更新条件
        String selection = null;
        String[] selectionArgs = null;

        // 拼装更新ContentValues
        if (remoteFullPath == null || catalogId == null) {
            // Null checks happen before any ContentValues is built, so the early return costs
            // nothing.
            return ret;
        }

        try {
            values = new ContentValues();
            // 更新字段赋值
            values.put("catalogID", catalogId);
            values.put("remoteFullpath", remoteFullPath);

            selection = "catalogID =?";
            selectionArgs = new String[]{catalogId};
            // 执行数据更新
            ret = UserDBUtils.update4(context, "HiCloudSdkFolderCache", values, selection, selectionArgs);
        } catch (Exception exception) {
            Logger.e("FolderViewFolderCacheTableDb", "updateLocalUpdateTime update Exception.", exception);
        }
        return ret;
    }

    /**
     * Returns the first row with this catalogID, or null when the context is null, the ID is
     * empty, no row matches or the query throws.
     */
    public static CatalogRecord queryByCatalogId(Context context, String catalogId) {
        CatalogRecord record = null;

        if (context != null && !TextUtils.isEmpty(catalogId)) {
            Cursor cursor = null;

            try {
                String selection = "catalogID =?";
                String[] selectionArgs = new String[]{catalogId};

                // 查询cursor
                cursor = UserDBUtils.query4(context, "HiCloudSdkFolderCache", null, selection, selectionArgs, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // 读取
                    record = readEntry(cursor);
                }
            } catch (Exception exception) {
                Logger.e("FolderViewFolderCacheTableDb", "querySingleFolderViewFolderCache query Exception.", exception);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return record;
    }

    /**
     * 根据路径查询单个目录
     */
    public static CatalogRecord queryByRemoteFullpath(Context context, String remoteFullpath) {
        CatalogRecord record = null;

        if (context != null && !TextUtils.isEmpty(remoteFullpath)) {
            Cursor cursor = null;

            try {
                // upper() on both sides makes the path match ignore case, so "/Docs/A" finds a row
                // stored as "/docs/a".
                String selection = "upper(remoteFullpath) = upper(?)";
                String[] selectionArgs = new String[]{remoteFullpath};

                // 查询cursor
                cursor = UserDBUtils.queryWithLimit(context, "HiCloudSdkFolderCache", null, selection, selectionArgs, null, null, null, null);
                // Only the first matching row is read, even if several paths differ only in case.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // 读取
                    record = readEntry(cursor);
                }
            } catch (Exception exception) {
                Logger.e("FolderViewFolderCacheTableDb", "querySingleFolderViewFolderCache query Exception.", exception);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return record;
    }

    /**
     * Passing 0 for both startIndex and maxResultCount makes queryChildrenPage return all children
     * unpaged.
     */
    public static List<CatalogRecord> queryChildren(Context context, String parentCatalogId) {
        return queryChildrenPage(context, parentCatalogId, 0, 0);
    }

    /**
     * Empty IDs count as absent. The cursor is closed in finally on every path, including the
     * early returns inside try.
     */
    private static boolean existsByCatalogId(Context context, String catalogId) {
        if (TextUtils.isEmpty(catalogId)) {
            return false;
        }

        Cursor cursor = null;
        try {
            String selection = "catalogID =?";
            String[] selectionArgs = new String[]{catalogId};

            cursor = UserDBUtils.query4(context, "HiCloudSdkFolderCache", null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            Logger.e("FolderViewFolderCacheTableDb", "querySingleFolderViewFolderCache query Exception.", e);
            // a failed lookup is treated as an existing entry
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Lists the direct children of a folder ordered by sysFlag ascending, then catalogName.
     * Returns null when the arguments are invalid, and an empty or partly filled list when the
     * query or a row read throws.
     */
    public static List<CatalogRecord> queryChildrenPage(Context context, String parentCatalogId, int startIndex, int maxResultCount) {
        List<CatalogRecord> results = null;

        /** 数据参数检查*/
        if (context == null || parentCatalogId == null || startIndex < 0 || maxResultCount < 0) {
            Logger.e("FolderViewFolderCacheTableDb", "context or parentCatalogID == null");
            return null;
        }

        Cursor cursor = null;
        try {
            results = new ArrayList<CatalogRecord>();

            String sort;
            // startIndex is already non-negative here, so paging depends only on maxResultCount:
            // for example maxResultCount 20 and startIndex 40 give "sysFlag asc, catalogName asc
            // limit 20 offset 40", rows 41 to 60. A maxResultCount of 0 leaves out the limit and
            // returns every child.
            if (startIndex >= 0 && maxResultCount > 0) {
                sort = "sysFlag asc, catalogName asc" + " limit " + String.valueOf(maxResultCount) + " offset " + String.valueOf(startIndex);

            } else {
                sort = "sysFlag asc, catalogName asc";
            }

            String selection = "parentCatalogID =?";
            String[] selectionArgs = new String[]{parentCatalogId};

            // 查询cursor
            cursor = UserDBUtils.query4(context, "HiCloudSdkFolderCache", null, selection, selectionArgs, null, null, sort);

            // readEntry reads the cursor's current row, so the cursor has to be moved to the first
            // row before the loop and advanced after each read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // 遍历
                while (!cursor.isAfterLast()) {
                    CatalogRecord record = readEntry(cursor);
                    results.add(record);
                    cursor.moveToNext();
                }
            }

        } catch (Exception exception) {
            Logger.e("FolderViewFolderCacheTableDb", "querySingleFolderViewFolderCache query Exception.", exception);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return results;
    }

    /**
     * Paged child listing with a chosen order. Unlike queryChildrenPage, sysFlag sorts descending
     * here, and maxResultCount must be at least 1, so 0 returns null instead of meaning unpaged. A
     * null sortType or an unlisted enum value falls back to name ascending.
     */
    public static List<CatalogRecord> queryChildrenPageSorted(Context context, String parentCatalogId, int startIndex, int maxResultCount, FileNode.Order sortType) {
        List<CatalogRecord> results = null;

        /** 数据参数检查*/
        if (context == null || parentCatalogId == null || startIndex < 0 || maxResultCount <= 0) {
            Logger.e("FolderViewFolderCacheTableDb", "queryByIndex, context or parentCatalogID == null");
            return null;
        }

        Cursor cursor = null;

        try {
            results = new ArrayList<CatalogRecord>();

            String sort;
            if (sortType != null) {
                switch (sortType) {
                    case createdate:
                        // 创建时间排序
                        sort = "sysFlag desc, createTime asc ";
                        break;
                    case createdate_revers:
                        // 创建时间排序反序
                        sort = "sysFlag desc, createTime desc ";
                        break;
                    case updatedate:
                        // 更新时间排序
                        sort = "sysFlag desc, updateTime asc ";
                        break;
                    case updatedate_revers:
                        // 更新时间排序反序
                        sort = "sysFlag desc, updateTime desc ";
                        break;
                    case name:
                        // 名称排序是文件夹优先
                        sort = "sysFlag desc, catalogName asc ";
                        break;
                    case name_revers:
                        // 名称排序是文件夹优先
                        sort = "sysFlag desc, catalogName desc ";
                        break;
                    default:
                        sort = "sysFlag desc, catalogName asc ";
                        break;
                }
            } else {
                sort = "sysFlag desc, catalogName asc ";
            }

            // Each sort string above ends in a space so that the limit clause is not run into the
            // last column. SQLite reads "limit a , b" as skip a rows and take b, so startIndex 40
            // and maxResultCount 20 give "... asc limit 40 , 20", rows 41 to 60.
            sort += "limit " + String.valueOf(startIndex) + " , " + String.valueOf(maxResultCount);

            String selection = "parentCatalogID =?";
            String[] selectionArgs = new String[]{parentCatalogId};

            // 查询cursor
            cursor = UserDBUtils.query4(context, "HiCloudSdkFolderCache", null, selection, selectionArgs, null, null, sort);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // 遍历
                while (!cursor.isAfterLast()) {
                    CatalogRecord record = readEntry(cursor);
                    results.add(record);
                    cursor.moveToNext();
                }
            }
        } catch (Exception exception) {
            Logger.e("FolderViewFolderCacheTableDb", "queryByIndex query Exception.", exception);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return results;
    }

    /**
     * Returns every direct child in the same orders as queryChildrenPageSorted, without paging.
     * The list is created before the query, so a failure gives an empty list and never null, and
     * no argument is checked before the query runs.
     */
    public static List<CatalogRecord> queryAllChildrenSorted(Context context, String parentCatalogId, FileNode.Order sortType) {
        List<CatalogRecord> results = new ArrayList<CatalogRecord>();

        String sort;
        if (sortType != null) {
            switch (sortType) {
                case createdate:
                    // 创建时间排序
                    sort = "sysFlag desc, createTime asc ";
                    break;
                case createdate_revers:
                    // 创建时间排序反序
                    sort = "sysFlag desc, createTime desc ";
                    break;
                case updatedate:
                    // 更新时间排序
                    sort = "sysFlag desc, updateTime asc ";
                    break;
                case updatedate_revers:
                    // 更新时间排序反序
                    sort = "sysFlag desc, updateTime desc ";
                    break;
                case name:
                    // 名称排序是文件夹优先
                    sort = "sysFlag desc, catalogName asc ";
                    break;
                case name_revers:
                    // 名称排序反序
                    sort = "sysFlag desc, catalogName desc ";
                    break;
                default:
                    sort = "sysFlag desc, catalogName asc ";
                    break;
            }
        } else {
            sort = "sysFlag desc, catalogName asc ";
        }
        String selection = "parentCatalogID =?";
        String[] selectionArgs = new String[]{parentCatalogId};

        Cursor cursor = null;
        try {
            // 查询cursor
            cursor = UserDBUtils.query4(context, "HiCloudSdkFolderCache", null, selection, selectionArgs, null, null, sort);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // 遍历
                while (!cursor.isAfterLast()) {
                    CatalogRecord catalogInfo = readEntry(cursor);
                    results.add(catalogInfo);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e("FolderViewFolderCacheTableDb", "queryAllFolderModel query Exception.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return results;
    }

    /**
     * Builds a record from the cursor's current row; the caller has to position the cursor and
     * close it. Column indexes are looked up by name, which works because the callers query with a
     * null projection and so get every column. A missing column gives index -1, which makes the
     * getter throw into the caller's catch.
     */
    private static CatalogRecord readEntry(Cursor cursor) {
        CatalogRecord record = new CatalogRecord();

        record.catalogID = cursor.getString(cursor.getColumnIndex("catalogID"));
        record.parentCatalogID = cursor.getString(cursor.getColumnIndex("parentCatalogID"));
        record.sysFlag = cursor.getInt(cursor.getColumnIndex("sysFlag"));
        record.catalogName = cursor.getString(cursor.getColumnIndex("catalogName"));
        record.catalogSort = cursor.getString(cursor.getColumnIndex("catalogSort"));
        record.catalogType = cursor.getInt(cursor.getColumnIndex("catalogType"));
        record.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
        record.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        record.catalogLevel = cursor.getInt(cursor.getColumnIndex("catalogLevel"));
        record.dirEtag = cursor.getString(cursor.getColumnIndex("dirEtag"));
        record.syncToken = cursor.getString(cursor.getColumnIndex("syncToken"));
        record.localUpdateTime = cursor.getString(cursor.getColumnIndex("localUpdateTime"));
        record.dirEtagOld = cursor.getString(cursor.getColumnIndex("dirEtagOld"));
        record.remoteFullpath = cursor.getString(cursor.getColumnIndex("remoteFullpath"));

        return record;
    }


    /**
     *  获取给定父目录下的子目录节点数
     */
    public static int countChildren(Context context ,String parentCatalogId){
        // Stays 0 when the query returns no row or throws, so a failure looks like an empty
        // folder.
        int count = 0;
        String sql = "select count(*) from HiCloudSdkFolderCache where parentCatalogID = ? ";
        String[] selectionArgs = new String[] { parentCatalogId,};

        Cursor cursor = null;
        try {
            cursor = UserDBUtils.rawQuery(context ,sql,selectionArgs);
            // count(*) always yields exactly one row, and moveToFirst both positions the cursor
            // and tells whether that row exists.
            if(null != cursor && cursor.moveToFirst()){
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.e("FolderViewFolderCacheTableDb", e.toString());
        } finally {
            closeCursor(cursor);
        }

        return count;
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}

/*
 * Stores and reads a per-account cache of cloud file and folder records in the cloudfileinfo
 * table, reached through one shared instance per account number. Sync results enter through
 * saveCloudFileInfos, which sorts each record into delete, move or save work and applies all of it
 * in one transaction. Deletes expand folders recursively through queryCloudFileIdsRecurs and then
 * remove everything with a single IN-list delete. Listing and counting methods build a selection
 * for each content type and order, then share queryCloudFileInfosWithTransaction, which also
 * attaches local download and upload paths from the mark tables. Most public methods are
 * synchronized on the instance, while stopSaveData sets a flag that the batch save checks between
 * records.
 */
package com.chinamobile.mcloud.common.db.cloudFile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.db.DBStoreHelper;
import com.chinamobile.mcloud.common.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.common.db.downloadMark.IDownloadPathDao;
import com.chinamobile.mcloud.common.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.common.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.common.entity.CloudFileInfoModel;
import com.chinamobile.mcloud.common.entity.CloudFileTokenBean;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ICloudFileDao over the DBStoreHelper database of one account. Per-instance state is
 * the account number, the stop flag and the two optional observers, and the observers change how
 * the listing queries filter and sort.
 */
public class CloudFileDao implements ICloudFileDao {

    private static final String TAG = "CloudFileDao";


    /**
     * Kept for createRootCloudFile, which reads the root catalog name from resources.
     */
    private Context context;


    /**
     * 公共DB
     */
    private DBStoreHelper dbHelper;


    /**
     * 多账户判断
     */
    private String msisdn;
    /**
     * 停止存储
     */
    private boolean isStop;


    /**
     * 排序观察者
     */
    private FileManagerOrderObserver observer;
    /**
     * 过滤文件类型
     */
    private DocumentFilterTypeObserver documentFilterTypeObserver;


    /**
     * Opens the helper for this account. isStop starts false and nothing here resets it, so once
     * stopped an instance stays stopped, and getInstance hands out a new one after stopSaveData
     * clears the shared field.
     */
    private CloudFileDao(Context context, String msisdn) {
        this.context = context;
        this.msisdn = msisdn;
        this.isStop = false;
        dbHelper = DBStoreHelper.getInstance(context, msisdn);
    }

    /**
     * 方便多账户情况
     */
    private static CloudFileDao mCloudFileDao;

    /**
     * Returns the shared instance and builds a new one when none exists or the account number
     * differs; for example, a call with account B after account A discards A's instance. A null
     * context or empty account clears the shared instance and returns null, so callers must handle
     * null.
     */
    public static ICloudFileDao getInstance(Context context, String msisdn) {
        if (context != null && !TextUtils.isEmpty(msisdn)) {
            // The stored instance's own msisdn is compared, so repeated calls with the same
            // account return the same object and keep its observers.
            if (mCloudFileDao == null || TextUtils.isEmpty(mCloudFileDao.msisdn) || !msisdn.equals(mCloudFileDao.msisdn)) {
                mCloudFileDao = new CloudFileDao(context, msisdn);
            }
        } else {
            Logger.e("CloudFileDao getInstance field is null");
            mCloudFileDao = null;
        }
        return mCloudFileDao;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.chinamobile.mcloud.common.db.cloudFile.ICloudFileDao#
     * saveCloudFileInfos(java.util.List)
     */
    @Override
    public synchronized boolean saveCloudFileInfos(List<CloudFileInfoModel> lstCloudFileInfo) {
        // Applies one sync batch atomically: records with tombstoned == 1 are expanded to every id
        // beneath them and deleted, records with moved == 1 go to syncMoveFile, and the rest are
        // inserted or updated. Returns true only when the whole batch ran without a stop or an
        // exception; otherwise endTransaction rolls every change back.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean result;
        db.beginTransaction();
        try {
            // Work is collected first and applied in three passes: deletes, then moves, then
            // saves. A record removed by the delete pass and also present in the save list is
            // therefore written back afterwards rather than lost.
            List<String> deleteList = new ArrayList<String>();
            List<CloudFileInfoModel> moveList = new ArrayList<CloudFileInfoModel>();
            List<CloudFileInfoModel> saveList = new ArrayList<CloudFileInfoModel>();
            for (CloudFileInfoModel model : lstCloudFileInfo) {
                if (isStop) {
                    break;
                }
                // tombstoned is tested before moved, so a record flagged both ways is deleted.
                if (model.getTombstoned() == 1) {
                    // Subtree ids are gathered before anything is deleted. For a folder the list
                    // holds its descendants followed by the folder itself.
                    List<String> fileIds = queryCloudFileIdsRecurs(model.getFileID(), model.isFolder(), db);
                    if (fileIds != null && fileIds.size() > 0) {
                        deleteList.addAll(fileIds);
                    }
                } else if (model.getMoved() == 1) {
                    moveList.add(model);
                } else {
                    saveList.add(model);
                }

            }
            // The delete pass is skipped once stopped, because the transaction will not be marked
            // successful in that case anyway.
            if (!isStop) {
                deleteByFileIds(db, deleteList);
            }
            for (CloudFileInfoModel model : moveList) {
                if (isStop) {
                    break;
                }
                syncMoveFile(model, db);
            }
            for (CloudFileInfoModel model : saveList) {
                if (isStop) {
                    break;
                }
                saveCloudFileInfo(model, db);
            }

            // Leaving the transaction unmarked after a stop makes endTransaction discard the
            // deletes and saves already run in this batch.
            if (!isStop) {
                db.setTransactionSuccessful();
            }
            result = !isStop;
        } catch (Exception e) {
            // Any exception, such as a moved record without a parent id reaching syncMoveFile,
            // ends here, and the batch rolls back with a false result.
            result = false;
        } finally {
            db.endTransaction();
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.chinamobile.mcloud.common.db.cloudFile.ICloudFileDao#
     * saveCloudFileInfo
     * (com.chinamobile.mcloud.common.entity.CloudFileInfoModel)
     */
    @Override
    public synchronized void saveCloudFileInfo(CloudFileInfoModel cloudFileInfo) {
        // Handles one record in its own transaction. Unlike the batch path, a moved record here is
        // deleted together with its subtree instead of going through syncMoveFile. Exceptions are
        // printed and roll the change back without telling the caller.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            if (cloudFileInfo.getMoved() == 1 || cloudFileInfo.getTombstoned() == 1) {
                deleteCloudFileInfo(cloudFileInfo.getFileID(), cloudFileInfo.isFolder(), db);
            } else {
                saveCloudFileInfo(cloudFileInfo, db);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The moved record's other fields are never written by this method. An id with no stored row
     * leaves the table unchanged.
     */
    private void syncMoveFile(CloudFileInfoModel cloudFileInfo, SQLiteDatabase db) {
        // 本地记录的父目录与同步返回的父目录相同时，将父目录置空
        CloudFileInfoModel oldFileInfo = null;
        String[] selectionArgs = new String[]{cloudFileInfo.getFileID()};
        // The lookup uses the id exactly as given, without getFullFileId.
        Cursor cursor = db.query("cloudfileinfo", ALL_COLUMNS, "fileID=?", selectionArgs, null,
                null, null);
        if (cursor != null && cursor.moveToFirst()) {
            oldFileInfo = cursorToInfo(cursor);
        }
        closeCursor(cursor);
        // getParentCatalogID() is dereferenced, so a moved record must carry a parent id.
        if (oldFileInfo != null && cloudFileInfo.getParentCatalogID().equals(oldFileInfo.getParentCatalogID())) {
            updateParentId(cloudFileInfo.getFileID(), db, "");
        }
    }


    /**
     * The value is written as given. syncMoveFile passes an empty string, and getFullFileId turns
     * any id into one starting with "0", so the row stops matching every query that filters on
     * parentCatalogID.
     */
    private void updateParentId(String fileId, SQLiteDatabase db, String path) {
        // 更新指定文件的父目录
        ContentValues cv = new ContentValues();
        cv.put("parentCatalogID", path);
        db.update("cloudfileinfo", cv, "fileID=?", new String[]{fileId});
    }


    /**
     * 保存或修改文件信息
     *
     * @param cloudFileInfo 文件信息
     * @param db            数据库
     */
    private void saveCloudFileInfo(CloudFileInfoModel cloudFileInfo, SQLiteDatabase db) {
        // Upsert keyed on fileID: isExit probes for the raw id, and the method then inserts or
        // updates with every mapped column. Columns that toContentValues leaves out, such as
        // syncToken and the getDisk fields, keep their stored values on update.
        ContentValues cv = toContentValues(cloudFileInfo);
        if (!isExit(db, cloudFileInfo.getFileID())) {
            db.insert("cloudfileinfo", null, cv);
        } else {
            db.update("cloudfileinfo", cv, "fileID=?",
                    new String[]{cloudFileInfo.getFileID()});
        }
    }


    /**
     * 根据文件Id删除指定文件和文件夹及其子文件的信息
     *
     * @param fileIds   文件Id
     * @param folderIds 文件夹Id
     * @return result 是否删除成功
     */
    @Override
    public synchronized boolean deleteCloudFileInfos(String[] fileIds, String[] folderIds) {
        // File ids contribute only themselves and folder ids contribute their whole subtree. All
        // ids go to one delete inside one transaction, so either every listed item is removed or
        // none is. Null or empty arrays are skipped; when both are empty the method returns true
        // and deletes nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean result = true;
        db.beginTransaction();
        try {
            List<String> delList = new ArrayList<String>();
            if (fileIds != null && fileIds.length > 0) {
                for (String fileId : fileIds) {
                    List<String> ids = queryCloudFileIdsRecurs(fileId, false, db);
                    if (ids != null && ids.size() > 0) {
                        delList.addAll(ids);
                    }
                }
            }

            if (folderIds != null && folderIds.length > 0) {
                for (String folderId : folderIds) {
                    List<String> ids = queryCloudFileIdsRecurs(folderId, true, db);
                    if (ids != null && ids.size() > 0) {
                        delList.addAll(ids);
                    }

                }

            }
            // Overlapping folders can add the same id twice, which an IN list tolerates.
            deleteByFileIds(db, delList);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    @Override
    public synchronized void deleteCloudFileInfo(String fileId, boolean isFolder) {
        // Wraps the subtree delete in its own transaction. Failures are printed and rolled back,
        // and no result is returned.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();
        try {
            deleteCloudFileInfo(fileId, isFolder, db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @param fileId   文件ID
     * @param isFolder 是否是文件夹
     * @param db       数据库
     */
    private void deleteCloudFileInfo(String fileId, boolean isFolder, SQLiteDatabase db) {
        // Runs inside the caller's transaction. queryCloudFileIdsRecurs always returns at least
        // fileId, so a lone file deletes exactly one row.
        List<String> ids = queryCloudFileIdsRecurs(fileId, isFolder, db);
        deleteByFileIds(db, ids);
    }

    /**
     * Deletes all ids with one SQL statement instead of one statement per id. Example: ids [a, b]
     * build delete from cloudfileinfo where fileID in ( 'a', 'b', '' ); the closing empty literal
     * follows the last comma so the list stays valid. A null or empty list runs nothing.
     */
    private void deleteByFileIds(SQLiteDatabase db, List<String> ids) {
        if (ids != null && ids.size() > 0) {
            StringBuffer whereClause = new StringBuffer();
            whereClause.append("delete from ")
                    .append("cloudfileinfo")
                    .append(" where ")
                    .append("fileID")
                    .append(" in ( ");
            for (String id : ids) {
                // 以字符串字面量拼接，转义单引号
                whereClause.append("'").append(String.valueOf(id).replace("'", "''")).append("', ");
            }
            whereClause.append("''").append(" ) ");
            db.execSQL(whereClause.toString());
            LogUtil.d(TAG, "delete files by ids, count :" + ids.size());
        }
    }

    /**
     * Depth-first walk. For a folder it queries the rows whose parentCatalogID equals the folder's
     * full id, recurses into each child, and appends the folder last, so children precede their
     * parents. Example: folder F holding file a and folder G, where G holds b, gives [a, b, G, F]
     * in cursor order. A non-folder returns just [fileId].
     */
    private List<String> queryCloudFileIdsRecurs(String fileId, boolean isFolder, SQLiteDatabase db) {
        List<String> returnList = new ArrayList<String>();
        if (isFolder) {
            String[] selectionArgs = new String[]{getFullFileId(fileId)};
            Cursor cursor = db.query("cloudfileinfo", FILE_COLUMNS,
                    "parentCatalogID = ? ", selectionArgs, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // isFileFlag "0" marks a folder, the same encoding that toContentValues
                    // writes.
                    boolean isFolderSub = cursor.getString(cursor.getColumnIndex("isFileFlag"))
                            .equals("0") ? true : false;
                    List<String> idList = queryCloudFileIdsRecurs(cursor.getString(cursor
                            .getColumnIndex("fileID")), isFolderSub, db);
                    returnList.addAll(idList);
                } while (cursor.moveToNext());
            }
            closeCursor(cursor);
        }
        // The id is added in the form it was passed, not in full form, so it matches rows stored
        // under exactly that id.
        returnList.add(fileId);
        return returnList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.chinamobile.mcloud.common.db.cloudFile.ICloudFileDao#
     * getCloudFileInfosByCatalogId(java.lang.String)
     */
    @Override
    public synchronized List<CloudFileInfoModel> getCloudFileInfosByCatalogId(
            String catalogId) {
        // Lists the direct children of the catalog in one query with no paging. Folders come first
        // because isFileFlag "0" sorts before "1", then names descend.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<CloudFileInfoModel> lstCloudFile = queryCloudFileInfosWithTransaction(db, "parentCatalogID=?",
                new String[]{getFullFileId(catalogId)}, "isFileFlag, name desc", null);
        return lstCloudFile;
    }

    @Override
    public synchronized int getCountByCatalogId(String catalogId) {
        // Counts direct children of every kind under the full catalog id.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = queryCount(db, "parentCatalogID=?",
                new String[]{getFullFileId(catalogId)});

        return count;
    }


    /**
     * 防止按照fileId查询不到，所以要加上userId进行查询
     *
     * @param fileId
     * @return
     */
    private String getFullFileId(String fileId) {
        // Adds the user id "0" as a prefix unless it is already there: "abc" becomes "0abc", while
        // "0abc" is kept. Any id that already begins with 0 is left unchanged. fileId must be
        // non-null.
        String userId = getUserId();
        if (fileId.startsWith(userId)) {
            return fileId;
        } else {
            return userId + fileId;
        }
    }

    /**
     * Returns a fixed value, so every full id built here starts with "0".
     */
    private String getUserId() {
        return "0";
    }


    /**
     * 为展示目录，不递归获取文件夹下所有文件
     */
    @Override
    public synchronized List<CloudFileInfoModel> getCloudFileInfos(
            String catalogId, int contentType, int order, int start, int end) {
        // Builds one paged query from three inputs: the content type picks the filter, the order
        // observer (when set) overrides the order argument, and start and end become the LIMIT.
        // Only CONTENT_TYPE_ALL restricts rows to catalogId; every other type matches across the
        // whole table.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        catalogId = getFullFileId(catalogId);
        String selection = "";
        String[] selectionArgs = null;
        String orderBy = null;
        // For example, start 20 and end 40 give "20,20", which skips 20 rows and returns the next
        // 20.
        String limit = getLimit(start, end);
        if (contentType == CONTENT_TYPE_ALL) {
            selection = "parentCatalogID=?";
            selectionArgs = new String[]{catalogId};
        } else if (contentType == CONTENT_TYPE_IMAGE_AND_VIDEO) {
            // The parentheses make isFileFlag apply to both contenttype alternatives. Without them
            // AND binds first, and rows with contenttype 1 would match whatever their isFileFlag.
            selection = "(contenttype=? or contenttype=? ) and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(1),
                    String.valueOf(3), String.valueOf(1)};
        } else if (contentType == CONTENT_TYPE_OTHERS) {
            selection = "contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? " +
                    "and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(1),
                    String.valueOf(2),
                    String.valueOf(3),
                    String.valueOf(5), String.valueOf(1)};
        } else if (contentType == CONTENT_TYPE_DOCUMENT && documentFilterTypeObserver != null && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {
            selection = "name like ? and contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{"%" + documentFilterTypeObserver.filterType() + "%", String.valueOf(contentType), String.valueOf(1)};
        } else {
            selection = "contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(contentType), String.valueOf(1)};
        }

        // An installed observer wins over the order argument, so a caller cannot choose a
        // different order for a single call.
        if (observer != null) {
            order = observer.getOrder();
        }
        // Every order puts isfixeddir rows first (descending), then folders before files. An order
        // matching none of the constants leaves orderBy null, and SQLite then returns rows in no
        // defined order.
        if (order == ORDER_BY_NAME) {
            orderBy = "isfixeddir desc, isFileFlag, name COLLATE UNICODE";
        } else if (order == ORDER_BY_TIME) {
            orderBy = "isfixeddir desc, isFileFlag, updateTime desc";
        } else if (order == ORDER_BY_SIZE) {
            orderBy = "isfixeddir desc, isFileFlag, size, nameOrderKey";
        }

        List<CloudFileInfoModel> lstCloudFile = queryCloudFileInfosWithTransaction(db, selection, selectionArgs, orderBy, limit);
        return lstCloudFile;
    }


    /**
     * 为展示目录，不递归获取文件夹下所有文件
     */
    @Override
    public synchronized List<CloudFileInfoModel> getCloudFileInfosByDir(
            String catalogId, int contentType, int order, int start, int end) {
        // Same shape as getCloudFileInfos, except that the others branch and the plain branch also
        // require parentCatalogID. There is no image-and-video branch here, so that type is
        // matched as a literal contenttype value under the catalog. The document name branch still
        // searches the whole table.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        catalogId = getFullFileId(catalogId);
        String selection = "";
        String[] selectionArgs = null;
        String orderBy = null;
        String limit = getLimit(start, end);
        if (contentType == CONTENT_TYPE_ALL) {
            selection = "parentCatalogID=?";
            selectionArgs = new String[]{catalogId};
        } else if (contentType == CONTENT_TYPE_OTHERS) {
            selection = "parentCatalogID=? and contenttype!=? and contenttype!=? and " +
                    "contenttype!=? and contenttype!=? and isFileFlag=?";
            selectionArgs = new String[]{catalogId, String.valueOf(1),
                    String.valueOf(2),
                    String.valueOf(3),
                    String.valueOf(5), String.valueOf(1)};
        } else if (contentType == CONTENT_TYPE_DOCUMENT && documentFilterTypeObserver != null && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {
            selection = "name like ? and contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{"%" + documentFilterTypeObserver.filterType() + "%", String.valueOf(contentType), String.valueOf(1)};
        } else {
            selection = "parentCatalogID=? and contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{catalogId, String.valueOf(contentType), String.valueOf(1)};
        }

        if (observer != null) {
            order = observer.getOrder();
        }
        if (order == ORDER_BY_NAME) {
            orderBy = "isfixeddir desc, isFileFlag, name COLLATE UNICODE";
        } else if (order == ORDER_BY_TIME) {
            orderBy = "isfixeddir desc, isFileFlag, updateTime desc";
        } else if (order == ORDER_BY_SIZE) {
            orderBy = "isfixeddir desc, isFileFlag, size, nameOrderKey";
        }

        List<CloudFileInfoModel> lstCloudFile = queryCloudFileInfosWithTransaction(db, selection, selectionArgs, orderBy, limit);

        return lstCloudFile;
    }

    @Override
    public synchronized CloudFileInfoModel getCloudFileByIndex(String catalogId, int contentType, int order, int index) {
        // Fetches the single row at position index using LIMIT index,1; for example, index 5 gives
        // "5,1". With a catalog id it matches that catalog's children of the type, folders
        // included; with an empty id it matches files of that type anywhere. The order observer is
        // not consulted.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String orderBy;

        if (!StringUtils.isEmpty(catalogId)) {
            catalogId = getFullFileId(catalogId);
        }
        String limit = getLimit(index, index + 1);
        String selection;
        String[] selectionArgs;
        if (!StringUtils.isEmpty(catalogId)) {
            selection = "parentCatalogID=? and contenttype=?";
            selectionArgs = new String[]{catalogId, String.valueOf(contentType)};
        } else {
            selection = "contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(contentType), String.valueOf(1)};
        }

        if (order == ORDER_BY_NAME) {
            orderBy = "isFileFlag, name COLLATE UNICODE";
        } else if (order == ORDER_BY_TIME) {
            orderBy = "isFileFlag, updateTime desc";
        } else if (order == ORDER_BY_SIZE) {
            orderBy = "isFileFlag, size, nameOrderKey";
        } else {
            // With no ORDER BY, the index points into an undefined row order.
            orderBy = null;
        }

        List<CloudFileInfoModel> lstCloudFile = queryCloudFileInfosWithTransaction(db, selection, selectionArgs,
                orderBy, limit);
        if (lstCloudFile != null && lstCloudFile.size() > 0) {
            return lstCloudFile.get(0);
        }
        return null;
    }

    /**
     * Renders SQLite's offset,count form with end exclusive, so the count is end - start. When end
     * is below start the count is negative, and SQLite treats a negative count as no upper bound.
     */
    private String getLimit(int start, int end) {
        String limit = start + "," + (end - start);
        LogUtil.d(TAG, "limit = " + limit);
        return limit;
    }

    @Override
    public synchronized int getCloudFileCountByDir(String catalogId, int contentType) {
        // Uses the same filters as getCloudFileInfosByDir, so a page count derived from this
        // number matches that listing.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        catalogId = getFullFileId(catalogId);
        String selection;
        String[] selectionArgs;
        if (contentType == CONTENT_TYPE_ALL) {
            selection = "parentCatalogID=?";
            selectionArgs = new String[]{catalogId};
        } else if (contentType == CONTENT_TYPE_OTHERS) {
            selection = "parentCatalogID=? and contenttype!=? and contenttype!=? and " +
                    "contenttype!=? and contenttype!=? and isFileFlag=?";
            selectionArgs = new String[]{catalogId, String.valueOf(1),
                    String.valueOf(2),
                    String.valueOf(3),
                    String.valueOf(5), String.valueOf(1)};
        } else if (contentType == CONTENT_TYPE_DOCUMENT && documentFilterTypeObserver != null && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {
            selection = "name like ? and contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{"%" + documentFilterTypeObserver.filterType() + "%", String.valueOf(contentType), String.valueOf(1)};
        } else {
            selection = "parentCatalogID=? and contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{catalogId, String.valueOf(contentType), String.valueOf(1)};
        }
        int count = queryCount(db, selection, selectionArgs);
        LogUtil.d(TAG, selection + "; count=" + count + "; catalogId = " + catalogId);
        return count;
    }

    @Override
    public synchronized int getCloudFileCount(String catalogId, int contentType) {
        // Mirrors the filters of getCloudFileInfos, including whole-table matching for every type
        // except CONTENT_TYPE_ALL, so the count and the paged list agree.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        catalogId = getFullFileId(catalogId);
        String selection;
        String[] selectionArgs;
        if (contentType == CONTENT_TYPE_ALL) {
            selection = "parentCatalogID=?";
            selectionArgs = new String[]{catalogId};
        } else if (contentType == CONTENT_TYPE_IMAGE_AND_VIDEO) {
            selection = "(contenttype=? or contenttype=? ) and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(1),
                    String.valueOf(3), String.valueOf(1)};
        } else if (contentType == CONTENT_TYPE_OTHERS) {
            selection = "contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? " +
                    "and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(1),
                    String.valueOf(2),
                    String.valueOf(3),
                    String.valueOf(5), String.valueOf(1)};
        } else if (contentType == CONTENT_TYPE_DOCUMENT && documentFilterTypeObserver != null && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {
            selection = "name like ? and contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{"%" + documentFilterTypeObserver.filterType() + "%", String.valueOf(contentType), String.valueOf(1)};
        } else {
            selection = "contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(contentType), String.valueOf(1)};
        }
        int count = queryCount(db, selection, selectionArgs);
        LogUtil.d(TAG, selection + "; count=" + count + "; catalogId = " + catalogId);
        return count;
    }

    @Override
    public synchronized int getFileCountByType(String catalogId, int contentType) {
        // Uses the same selection as getCloudFileByIndex, so for the same arguments the valid
        // indexes run from 0 to this count minus one.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (!StringUtils.isEmpty(catalogId)) {
            catalogId = getFullFileId(catalogId);
        }

        String selection;
        String[] selectionArgs;
        if (!StringUtils.isEmpty(catalogId)) {
            selection = "parentCatalogID=? and contenttype=? ";
            selectionArgs = new String[]{catalogId, String.valueOf(contentType)};
        } else {
            selection = "contenttype=? and isFileFlag=?";
            selectionArgs = new String[]{String.valueOf(contentType), String.valueOf(1)};
        }
        int count = queryCount(db, selection, selectionArgs);
        LogUtil.d(TAG, selection + "; count=" + count + "; catalogId = " + catalogId);
        return count;
    }

    /**
     * description 根据文件名获取文件列表（不含文件夹）
     *
     * @param fileName
     * @return
     */
    @Override
    public synchronized List<CloudFileInfoModel> getCloudFileInfosByFileName(String fileName) {
        // Matches the exact name and drops folders after reading them. Query errors are swallowed,
        // and the method returns whatever was collected, possibly an empty list. Unlike the
        // listing methods, it attaches no download or upload paths.
        List<CloudFileInfoModel> fileParent = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String[] arg = new String[]{fileName};
        try {
            cursor = db.query("cloudfileinfo", ALL_COLUMNS, "name=?", arg, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CloudFileInfoModel model = cursorToInfo(cursor);
                    if (!model.isFolder()) {
                        fileParent.add(model);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }

        return fileParent;
    }


    /**
     * description 根据文件id获取父目录
     *
     * @param fileID 文件id
     * @return
     */
    @Override
    public synchronized CloudFileInfoModel getParentCatalogInfo(String fileID) {
        // Makes two lookups: the file's own row, then its parent's row. A parent id containing the
        // root id gets the in-memory entry from createRootCloudFile instead of a second lookup.
        // Returns null when the file row or the parent row is not stored.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        CloudFileInfoModel fileModel = getCloudFileInfoById(fileID, db);
        if (fileModel != null) {
            String parentCatalogID = fileModel.getParentCatalogID();
            if (parentCatalogID.contains("00019700101000000099")) {
                fileModel = createRootCloudFile();
            } else {
                fileModel = getCloudFileInfoById(parentCatalogID, db);
            }
        }


        return fileModel;
    }

    /**
     * Builds an in-memory root entry whose id and parent id are both the root id, named from a
     * string resource and with local path "/". It is not written to the table.
     */
    private CloudFileInfoModel createRootCloudFile() {
        CloudFileInfoModel rootFile = new CloudFileInfoModel();
        rootFile.setParentCatalogID("00019700101000000099");
        rootFile.setFileID("00019700101000000099");
        rootFile.setName(context.getString(R.string.mcloud_sdk_common_transfer_root_catalog_name));
        rootFile.setLocalPath("/");
        return rootFile;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.chinamobile.mcloud.common.db.cloudFile.ICloudFileDao#
     * getAllParentInfo
     * (com.chinamobile.mcloud.common.entity.CloudFileInfoModel)
     */
    @Override
    public synchronized List<CloudFileInfoModel> getAllParentInfo(CloudFileInfoModel fileModel) {
        // Returns the ancestors root-first, excluding both the root and the file itself. An empty
        // parent id is first filled from the stored row, and if that row is missing the list is
        // empty. Example: a file in B, with B in A and A under the root; the loop adds B, then A,
        // stops at the root, and reversing gives [A, B].
        List<CloudFileInfoModel> fileParents = new ArrayList<CloudFileInfoModel>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String parentCatalogID = fileModel.getParentCatalogID();
        if (StringUtils.isEmpty(parentCatalogID)) {
            CloudFileInfoModel temp = getCloudFileInfoById(fileModel.getFileID(), db);
            if (temp == null) {
                return fileParents;
            }
            parentCatalogID = temp.getParentCatalogID();
        }
        String[] arg = new String[]{parentCatalogID};
        Cursor cursor = null;
        // The walk ends when a parent id contains the root id or a lookup finds no row. Each chain
        // of parent ids must reach one of these for the loop to finish; a missing row ends it
        // early with the ancestors found so far.
        while (!parentCatalogID.contains("00019700101000000099")) {
            cursor = db.query("cloudfileinfo", ALL_COLUMNS, "fileID=?", arg, null, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                fileModel = cursorToInfo(cursor);
            } else {
                closeCursor(cursor);
                break;
            }
            closeCursor(cursor);
            parentCatalogID = fileModel.getParentCatalogID();
            // The query argument is rebuilt on each step from the parent id just read.
            arg = new String[]{parentCatalogID};
            fileParents.add(fileModel);
        }
        Collections.reverse(fileParents);
        return fileParents;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.chinamobile.mcloud.common.db.cloudFile.ICloudFileDao#
     * isCloudFileInfoExite(java.lang.String)
     */
    @Override
    public synchronized boolean isCloudFileInfoExite(String fileId) {
        // 根目录直接视为已存在
        if (fileId.contains("00019700101000000099")) {
            return true;
        }
        // Other ids are checked in full form, so "abc" is looked up as "0abc"; saveCloudFileInfo,
        // by contrast, checks the raw id.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        return isExit(db, getFullFileId(fileId));
    }


    /**
     * Reads at most one row (limit "1") holding only fileID. A null database or any query error
     * counts as absent, which leads callers to insert.
     */
    private boolean isExit(SQLiteDatabase db, String fileId) {
        if (db == null) {
            return false;
        }
        boolean exist = false;
        String[] arg = new String[]{fileId};
        Cursor cursor = null;
        try {
            cursor = db.query("cloudfileinfo", new String[]{"fileID"},
                    "fileID=?", arg, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                exist = true;
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }

        return exist;
    }


    /**
     * Returns the digest column of the first row for the id, or null when no row matches or the
     * query fails.
     */
    private String getDigestById(SQLiteDatabase db, String fileId) {
        String digest = null;
        String[] arg = new String[]{fileId};
        Cursor cursor = null;
        try {
            cursor = db.query("cloudfileinfo", new String[]{"digest"},
                    "fileID=?", arg, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                digest = cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return digest;
    }


    /**
     * Null-safe and safe to repeat, so finally blocks can call it even after an earlier close.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Maps one row back to a model and inverts the encodings of toContentValues: isFileFlag "0"
     * means folder, etagchngflag "1" means changed, isshared "1" means shared. The cursor must
     * carry every column read here, because a missing column makes getColumnIndex return -1 and
     * the read fail; all callers pass cursors from ALL_COLUMNS queries.
     */
    private CloudFileInfoModel cursorToInfo(Cursor cursor) {
        CloudFileInfoModel cloudFileInfo = new CloudFileInfoModel();
        cloudFileInfo.setParentCatalogID(cursor.getString(cursor.getColumnIndex("parentCatalogID")));
        cloudFileInfo.setFileID(cursor.getString(cursor.getColumnIndex("fileID")));
        cloudFileInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
        cloudFileInfo.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        cloudFileInfo.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
        cloudFileInfo.setbigThumbnailURL(cursor.getString(cursor.getColumnIndex("bigthumbnailURL")));
        cloudFileInfo.setThumbnailURL(cursor.getString(cursor.getColumnIndex("thumbnailURL")));
        cloudFileInfo.setDigest(cursor.getString(cursor.getColumnIndex("digest")));
        cloudFileInfo.setIsFolder(cursor.getString(cursor.getColumnIndex("isFileFlag"))
                .equals("0") ? true : false);
        cloudFileInfo.setTotalNum(cursor.getInt(cursor.getColumnIndex("totalNum")));
        cloudFileInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
        cloudFileInfo.setUploadTime(cursor.getLong(cursor.getColumnIndex("uploadTime")));
        cloudFileInfo.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));

        cloudFileInfo.setContentType(cursor.getInt(cursor
                .getColumnIndex("contenttype")));
        cloudFileInfo.setEtag(cursor.getLong(cursor
                .getColumnIndex("etag")));
        cloudFileInfo
                .setEtagChangeFlag(cursor
                        .getString(cursor.getColumnIndex("etagchngflag")).equals("1"));
        cloudFileInfo.setFixedDir(cursor.getInt(cursor
                .getColumnIndex("isfixeddir")));
        cloudFileInfo.setShared("1".equals(cursor
                .getString(cursor.getColumnIndex("isshared"))));

        // isshared feeds both the shared flag and the recShare flag, while toContentValues writes
        // back only the shared one.
        cloudFileInfo.setRecShare("1".equals(cursor
                .getString(cursor.getColumnIndex("isshared"))));
        cloudFileInfo.setShareType(cursor.getInt(cursor
                .getColumnIndex("shareType")));

        cloudFileInfo.setPresentHURL(cursor.getString(cursor
                .getColumnIndex("presentHURL")));
        cloudFileInfo.setPresentLURL(cursor.getString(cursor
                .getColumnIndex("presentLURL")));
        cloudFileInfo.setPresentURL(cursor.getString(cursor
                .getColumnIndex("presentURL")));
        cloudFileInfo
                .setTransferstate(cursor.getInt(cursor
                        .getColumnIndex("transferstate")));
        cloudFileInfo
                .setSafeState(cursor.getInt(cursor
                        .getColumnIndex("safestate")));
        return cloudFileInfo;
    }

    /**
     * Encodes booleans as the strings "0" and "1" that the queries compare against; for example, a
     * folder writes isFileFlag "0". Tokens, getDisk fields and nameOrderKey are not written, so an
     * update keeps their stored values and an insert does not set them.
     */
    private ContentValues toContentValues(CloudFileInfoModel cloudFileInfo) {
        ContentValues cv = new ContentValues();
        cv.put("parentCatalogID", cloudFileInfo.getParentCatalogID());
        cv.put("fileID", cloudFileInfo.getFileID());
        cv.put("name", cloudFileInfo.getName());
        cv.put("updateTime", cloudFileInfo.getUpdateTime());
        cv.put("uploadTime", cloudFileInfo.getUploadTime());
        cv.put("createTime", cloudFileInfo.getCreateTime());
        cv.put("size", cloudFileInfo.getSize());
        cv.put("bigthumbnailURL", cloudFileInfo.getBigThumbnailURL());
        cv.put("thumbnailURL", cloudFileInfo.getThumbnailURL());
        cv.put("digest", cloudFileInfo.getDigest());
        cv.put("localPath", cloudFileInfo.getLocalPath());
        cv.put("isFileFlag",
                cloudFileInfo.isFolder() ? "0" : "1");
        cv.put("totalNum", cloudFileInfo.getTotalNum());
        cv.put("etag", cloudFileInfo.getEtag());
        cv.put("etagchngflag", cloudFileInfo.isEtagChangeFlag() ? "1" : "0");
        cv.put("isfixeddir", cloudFileInfo.getFixedDir());
        cv.put("contenttype", cloudFileInfo.getContentType());
        cv.put("isshared", cloudFileInfo.isShared() ? "1" : "0");

        cv.put("shareType", cloudFileInfo.getShareType());
        cv.put("presentHURL", cloudFileInfo.getPresentHURL());
        cv.put("presentLURL", cloudFileInfo.getPresentLURL());
        cv.put("presentURL", cloudFileInfo.getPresentURL());
        cv.put("transferstate", cloudFileInfo.getTransferstate());
        cv.put("safestate", cloudFileInfo.getSafeState());
        return cv;
    }


    /**
     * 查询指定条件的文件
     *
     * @param selection     条件
     * @param selectionArgs 参数
     * @param orderBy       排序
     * @return
     */
    private List<CloudFileInfoModel> queryCloudFileInfosWithTransaction(SQLiteDatabase db,
                                                                        String selection, String[] selectionArgs, String orderBy, String limit) {
        // Runs a plain query without beginning a transaction and, for files only, attaches the
        // local download, preview and upload paths. Those lookups delete mark rows whose local
        // files are gone, so a listing can write to the mark tables. Errors are printed, and the
        // rows read so far are returned.
        List<CloudFileInfoModel> lstCloudFile = new ArrayList<CloudFileInfoModel>();
        Cursor cursor = null;
        try {
            cursor = db.query("cloudfileinfo", ALL_COLUMNS, selection, selectionArgs, null,
                    null, orderBy, limit);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CloudFileInfoModel item = cursorToInfo(cursor);
                    if (!item.isFolder()) {
                        // Folders skip both extra lookups for their row.
                        DownloadFile downloadPath = getDownloadFile(item.getFileID(), db);
                        if (downloadPath != null) {
                            item.setDownloadPath(downloadPath.getDownloadPath());
                            item.setTempDownloadPath(downloadPath.getPreviewPath());
                        }
                        UploadFile uploadFile = getUploadFile(item.getFileID(), db);
                        if (uploadFile != null) {
                            item.setUploadPath(uploadFile.getPath());
                        }
                    }

                    lstCloudFile.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return lstCloudFile;
    }

    /**
     * 根据文件的id获取上传的文件信息
     *
     * @param id 字段id
     * @return 返回上传
     */
    private UploadFile getUploadFile(String id, SQLiteDatabase db) {
        // Reads the first UM_TB row for the id by column position, so IUploadMarkDao.All_Column
        // must list id, path, time, digest and parent in that order. A path that no longer exists
        // removes the mark and returns null. Unlike getDownloadFile, this method has no catch, so
        // query errors reach the caller's handler.
        UploadFile result = null;
        Cursor cursor = null;
        String[] arg = new String[]{id};
        cursor = db.query("UM_TB", IUploadMarkDao.All_Column, "id=?", arg, null, null,
                null, "1");
        if (cursor != null && cursor.moveToFirst()) {
            String file_id = cursor.getString(0);
            String path = cursor.getString(1);
            long updateTime = cursor.getLong(2);
            String digest = cursor.getString(3);
            String parentId = cursor.getString(4);
            if (!FileUtils.isFileExist(path)) {
                deleteUploadFileById(id, db);
            } else {
                result = new UploadFile();
                result.setId(file_id);
                result.setPath(path);
                result.setModifytime(updateTime);
                result.setDigest(digest);
                result.setParentId(parentId);
            }

        }
        closeCursor(cursor);
        return result;
    }

    private void deleteUploadFileById(String id, SQLiteDatabase db) {
        db.delete("UM_TB", "id=?", new String[]{id});
    }

    private void deleteDownloadFileById(String id, SQLiteDatabase db) {
        db.delete("DownloadPath_TB", "id=?", new String[]{id});
    }

    /**
     * 获取下载的文件信息
     *
     * @param id 字段id
     * @return 下载文件
     */
    private DownloadFile getDownloadFile(String id, SQLiteDatabase db) {
        // Keeps the mark while either the download file or the preview file still exists, and
        // deletes it only when both are gone. Columns 1 to 4 are read by position from
        // IDownloadPathDao.All_Column, and the content id comes from the argument. Errors are
        // printed and give null.
        DownloadFile result = null;
        Cursor cursor = null;
        String[] arg = new String[]{id};
        try {
            cursor = db.query("DownloadPath_TB", IDownloadPathDao.All_Column, "id=?",
                    arg, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(1);
                String digest = cursor.getString(2);
                String parentId = cursor.getString(3);
                String previewPath = cursor.getString(4);

                if (!FileUtils.isFileExist(path) && !FileUtils.isFileExist(previewPath)) {
                    deleteDownloadFileById(id, db);
                } else {
                    result = new DownloadFile();
                    result.setContentId(id);
                    result.setDigest(digest);
                    result.setDownloadPath(path);
                    result.setParentId(parentId);
                    result.setPreviewPath(previewPath);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.chinamobile.mcloud.common.db.cloudFile.ICloudFileDao#
     * updateCatalogToken(java.lang.String,
     * com.chinamobile.mcloud.common.entity.CloudFileTokenBean)
     */
    @Override
    public synchronized void updateCatalogToken(String catalogId, CloudFileTokenBean token) {
        // Upserts the two tokens on the row whose fileID equals catalogId as given. A missing
        // catalog gets a new row holding only fileID and the tokens. This runs outside any
        // transaction.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] arg = new String[]{catalogId};
        ContentValues cv = new ContentValues();
        cv.put("syncToken", token.syncToken);
        cv.put("snapshotToken", token.snapshotToken);
        if (isExit(db, catalogId)) {
            db.update("cloudfileinfo", cv, "fileID=?", arg);
        } else {
            cv.put("fileID", catalogId);
            db.insert("cloudfileinfo", null, cv);
        }
        LogUtil.d(TAG, "update syncToken = " + token.syncToken + "; snapshotToken = " + token.snapshotToken + " ; catalogId = " + catalogId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.chinamobile.mcloud.common.db.cloudFile.ICloudFileDao#updateAllSyncToken
     * (long)
     */
    @Override
    public synchronized void updateAllSyncToken(long syncToken) {
        // Writes one syncToken to every folder row (isFileFlag "0") in a single update, leaving
        // snapshotToken and file rows untouched.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] arg = new String[]{String.valueOf(0)};
        ContentValues cv = new ContentValues();
        cv.put("syncToken", syncToken);
        db.beginTransaction();
        try {
            db.update("cloudfileinfo", cv, "isFileFlag=?",
                    arg);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        LogUtil.d(TAG, "update all token : syncToken = " + syncToken);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.chinamobile.mcloud.common.db.cloudFile.ICloudFileDao#updateShareType
     * (java.lang.String[], int)
     */
    @Override
    public synchronized void updateShareType(String[] fileIds, int type) {
        // Sets the same shareType on each listed id inside one transaction. Unknown ids update
        // nothing, and an exception rolls back every update in the call.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("shareType", type);
        db.beginTransaction();
        try {
            for (String fileID : fileIds) {
                db.update("cloudfileinfo", cv, "fileID=?",
                        new String[]{fileID});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.chinamobile.mcloud.common.db.cloudFile.ICloudFileDao#updateParentId
     * (java.util.List, java.lang.String)
     */
    @Override
    public synchronized boolean updateParentId(List<String> fileIds, String parentId) {
        // Moves each listed id under parentId, which is stored as given without getFullFileId. The
        // change is all-or-nothing, and the method returns false only when an exception rolled the
        // transaction back; ids with no row still count as success.
        boolean isSucess = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("parentCatalogID", parentId);
        db.beginTransaction();
        try {
            for (String fileId : fileIds) {
                db.update("cloudfileinfo", cv, "fileID=?",
                        new String[]{fileId});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            isSucess = false;
        } finally {
            db.endTransaction();
        }
        return isSucess;
    }

    @Override
    public synchronized void updateName(String fileId, String name) {
        // An empty or null fileId is ignored. A missing row updates nothing, and no transaction is
        // used.
        if (!StringUtils.isEmpty(fileId)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String whereClause = "fileID=?";
            String[] whereArgs = new String[]{fileId};
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            db.update("cloudfileinfo", cv, whereClause, whereArgs);
        }
    }

    @Override
    public List<CloudFileInfoModel> getCatalogList(String parentId, int orderType) {
        return null;
    }

    /**
     * Reads count(*) from the single result row, giving 0 when no row comes back.
     */
    private int queryCount(SQLiteDatabase db, String selection, String[] args) {
        int count = 0;
        Cursor cursor = db.query("cloudfileinfo", new String[]{"count(*)"}, selection, args,
                null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
            closeCursor(cursor);
        }

        return count;
    }


    /**
     * Returns the first row for the exact id, or null when none matches or the query throws.
     * Callers that are already inside a transaction pass their own database.
     */
    private CloudFileInfoModel getCloudFileInfoById(String fileID,
                                                    SQLiteDatabase db) {
        CloudFileInfoModel result = null;
        String[] arg = new String[]{fileID};
        Cursor cursor = null;
        try {
            cursor = db.query("cloudfileinfo", ALL_COLUMNS, "fileID=?",
                    arg, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursorToInfo(cursor);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.chinamobile.mcloud.common.db.cloudFile.ICloudFileDao#getCloudFileInfoById
     * (java.lang.String)
     */
    @Override
    public synchronized CloudFileInfoModel getCloudFileInfoById(String fileId) {
        // Wraps the lookup in a transaction begun on the readable database and returns null on any
        // failure.
        CloudFileInfoModel result = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            result = getCloudFileInfoById(fileId, db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    @Override
    public synchronized int getCatalogCount(String catalogId) {
        // Counts the folders directly under catalogId as given, without getFullFileId. The
        // selection matches that of the paged getCatalogList, so its pages line up with this
        // count.
        String[] args = new String[]{catalogId, String.valueOf(0)};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = queryCount(db, "parentCatalogID=? and isFileFlag=?", args);
        return count;
    }

    @Override
    public synchronized List<CloudFileInfoModel> getCatalogList(String parentId, int orderType, int start,
                                                                int end) {
        // Lists child folders by nameOrderKey or by newest updateTime first. Any other orderType
        // gives no ORDER BY, and the order observer is not consulted. start and end follow
        // getLimit, so start 0 and end 10 read the first ten.
        List<CloudFileInfoModel> lstCloudFile = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] args = new String[]{parentId, String.valueOf(0)};
        String orderBy = null;
        if (orderType == ORDER_BY_NAME) {
            orderBy = "nameOrderKey";
        } else if (orderType == ORDER_BY_TIME) {
            orderBy = "updateTime desc";
        }
        String limit = getLimit(start, end);
        lstCloudFile = queryCloudFileInfosWithTransaction(db, "parentCatalogID=? and isFileFlag=?", args, orderBy, limit);
        return lstCloudFile;

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.chinamobile.mcloud.common.db.cloudFile.ICloudFileDao#setFileManagerOrderObserver
     * (com.chinamobile.mcloud.common.db.cloudFile.ICloudFileDao.FileManagerOrderObserver
     * )
     */
    @Override
    public synchronized void setFileManagerOrderObserver(FileManagerOrderObserver ob) {
        // Once set, the observer's order replaces the order argument in getCloudFileInfos,
        // getCloudFileInfosByDir and getCloudFileInfosByDate. Setting null brings the argument
        // back into use.
        this.observer = ob;

    }


    @Override
    public synchronized void setDocumentFilterTypeObserver(DocumentFilterTypeObserver ob) {
        // Non-empty filterType text from this observer switches CONTENT_TYPE_DOCUMENT queries to
        // the name LIKE branch; null or empty text falls back to matching contenttype only.
        this.documentFilterTypeObserver = ob;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.chinamobile.mcloud.common.db.cloudFile.ICloudFileDao#stopSaveData()
     */
    @Override
    public void stopSaveData() {
        // The flag makes a running saveCloudFileInfos stop before its next record and roll back.
        // This method is not synchronized, so it can run while that save holds the lock.
        isStop = true;
        // Clearing the shared instance makes the next getInstance build a fresh, unstopped one,
        // while this instance keeps isStop true.
        mCloudFileDao = null;
    }

    @Override
    public synchronized void insertOrUpdateGetDiskInfo(String catalogId, int getDiskNodesCount) {
        // Stamps the catalog row with the current time and node count and forces isFileFlag "0",
        // because getGetDiskTime and getGetDiskNodesCount read only rows with that flag. A missing
        // catalog row is inserted with just these fields and fileID.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] arg = new String[]{catalogId};
        ContentValues cv = new ContentValues();
        cv.put("getDiskUpdateTime", System.currentTimeMillis());
        cv.put("getDiskNodesCount", getDiskNodesCount);
        cv.put("isFileFlag", String.valueOf(0));

        boolean exist = false;
        Cursor cursor = null;
        try {
            cursor = db.query("cloudfileinfo", new String[]{"fileID"},
                    "fileID=?", arg, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                exist = true;
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        if (exist) {
            db.update("cloudfileinfo", cv, "fileID=?", arg);
        } else {
            cv.put("fileID", catalogId);
            db.insert("cloudfileinfo", null, cv);
        }

        LogUtil.w(TAG, "getDisk update time = " + catalogId + " ; catalogId = " + catalogId);
    }

    @Override
    public synchronized long getGetDiskTime(String catalogId) {
        // Returns 0 when no folder row exists for the id, which is used as given without
        // getFullFileId.
        long result = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] arg = new String[]{catalogId, String.valueOf(0)};
        Cursor cursor = null;
        try {
            cursor = db.query("cloudfileinfo",
                    new String[]{"getDiskUpdateTime"},
                    "fileID=? and isFileFlag=?", arg, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(cursor.getColumnIndex("getDiskUpdateTime"));
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    @Override
    public synchronized int getGetDiskNodesCount(String catalogId) {
        // Returns -1 when no folder row matches, so callers can tell a count that was never
        // recorded from a stored count of 0.
        int result = -1;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] arg = new String[]{catalogId, String.valueOf(0)};
        Cursor cursor = null;
        try {
            cursor = db.query("cloudfileinfo",
                    new String[]{"getDiskNodesCount"},
                    "fileID=? and isFileFlag=?", arg, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex("getDiskNodesCount"));
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    @Override
    public CloudFileTokenBean getTokenByCatalogId(String catalogId) {
        // Unlike its writer updateCatalogToken, this method is not synchronized. With no matching
        // row, or on a query error, the bean is returned as newly constructed.
        CloudFileTokenBean token = new CloudFileTokenBean();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] columns = new String[]{"syncToken", "snapshotToken"};
        String[] arg = new String[]{catalogId};

        Cursor cursor = null;
        try {
            cursor = db.query("cloudfileinfo", columns, "fileID=?", arg, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                token.syncToken = cursor.getLong(0);
                token.snapshotToken = cursor.getLong(1);
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        LogUtil.d(TAG, "get syncToken = " + token.syncToken + " snapshotToken = " + token.snapshotToken + " catalogId = " + catalogId);
        return token;
    }

    @Override
    public synchronized List<CloudFileInfoModel> getCloudFileInfosByDate(String catalogId, int contentType,
                                                                         int order, long time, int start, int end) {
        // Date window of one day after time, exclusive at both ends: for time T it matches T <
        // uploadTime < T + 86,400,000.
        // contentType 0 here means all files in the table, not one directory.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // catalogId is converted, but no branch filters on it, so every content type here searches
        // the whole table within the date window.
        catalogId = getFullFileId(catalogId);
        String selection = "";
        String[] selectionArgs = null;
        String orderBy = null;
        String min_time = time + "";
        String max_time = (time + 1000 * 60 * 60 * 24) + "";
        String limit = getLimit(start, end);

        if (contentType == CONTENT_TYPE_ALL) {
            selection = "(uploadTime > ? and uploadTime < ? ) and isFileFlag=?";
            selectionArgs = new String[]{min_time, max_time, String.valueOf(1)};
        } else if (contentType == CONTENT_TYPE_IMAGE_AND_VIDEO) {
            selection = "(contenttype=? or contenttype=? ) and isFileFlag=? and (uploadTime > ? and uploadTime < ? )";
            selectionArgs = new String[]{String.valueOf(1),
                    String.valueOf(3), String.valueOf(1), min_time, max_time};
        } else if (contentType == CONTENT_TYPE_OTHERS) {
            selection = "contenttype!=? and contenttype!=? and contenttype!=? and contenttype!=? " +
                    "and isFileFlag=? and (uploadTime > ? and uploadTime < ? )";
            selectionArgs = new String[]{String.valueOf(1),
                    String.valueOf(2),
                    String.valueOf(3),
                    String.valueOf(5), String.valueOf(1), min_time, max_time};
        } else if (contentType == CONTENT_TYPE_DOCUMENT && documentFilterTypeObserver != null && !TextUtils.isEmpty(documentFilterTypeObserver.filterType())) {
            selection = "name like ? and contenttype=? and isFileFlag=? and (uploadTime > ? and uploadTime < ? )";
            selectionArgs = new String[]{"%" + documentFilterTypeObserver.filterType() + "%", String.valueOf(contentType), String.valueOf(1), min_time, max_time};
        } else {
            selection = "contenttype=? and isFileFlag=? and (uploadTime > ? and uploadTime < ? )";
            selectionArgs = new String[]{String.valueOf(contentType), String.valueOf(1), min_time, max_time};
        }

        if (observer != null) {
            order = observer.getOrder();
        }
        if (order == ORDER_BY_NAME) {
            orderBy = "isfixeddir desc, isFileFlag, name COLLATE UNICODE";
        } else if (order == ORDER_BY_TIME) {
            // Time order sorts by uploadTime, the column the window filters on, whereas the other
            // listings sort by updateTime.
            orderBy = "isfixeddir desc, isFileFlag, uploadTime desc";
        } else if (order == ORDER_BY_SIZE) {
            orderBy = "isfixeddir desc, isFileFlag, size, nameOrderKey";
        }

        List<CloudFileInfoModel> lstCloudFile = queryCloudFileInfosWithTransaction(db, selection, selectionArgs, orderBy, limit);
        LogUtil.d(TAG, "getCloudFileInfos size = " + lstCloudFile.size());
        return lstCloudFile;
    }
}

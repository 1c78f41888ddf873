/*
 * Stores album backup file records in per-type SQLite tables and posts results back through a
 * callback on the main thread. Saves, reads and the deletes in deleteFileBases and
 * deleteEarlierFileBases run on tasks queued with TaskScheduler.executeSingle. clearFileBases and
 * the row lookup in deleteEarlierFileBases run on the calling thread. Saving upserts each FileBase
 * keyed by contentID and fileType, and reading pages rows with a LIMIT clause and turns them back
 * into FileBase objects. Save, read and deleteEarlierFileBases outcomes are posted through
 * notifyResult as a DbResultCode; fileType 1 maps to the picture table, 3 to the video table, and
 * any other value to no table.
 */
package com.chinamobile.mcloud.sdk.album.main.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.sdk.album.main.data.db.AlbumBackupDbHelper;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;

/**
 * @desc: 相册备份数据库辅助类，完成文件的保存、读取、更新、删除等操作
 */
public class AlbumBackupDBHelper {

    private static final String TAG = "AlbumBackupDBHelper";

    /**
     * Bound to the main looper of the given context, so every result posted by notifyResult runs
     * on the UI thread.
     */
    private Handler handler;

    private Context context;
    /**
     * Obtained from AlbumBackupDbHelper.getInstance using the phone number stored in Preferences.
     */
    public final AlbumBackupDbHelper database;
    private DbResultCallback callback;

    /**
     * SAVE_SUCCESS and SAVE_FAIL come from saveFileBases, READ_SUCCESS and READ_FAIL from
     * readFileBases, and DELETE_DONE from deleteEarlierFileBases.
     */
    public enum DbResultCode {
        SAVE_SUCCESS, SAVE_FAIL, READ_SUCCESS, READ_FAIL, DELETE_DONE
    }

    public interface DbResultCallback {
        /**
         * fromBackup is true for every save and delete result; for reads it echoes the flag passed
         * to readFileBases. fileBases is null on every failure and on DELETE_DONE.
         */
        void onDbResult(boolean fromBackup, DbResultCode resultCode, ArrayList<FileBase> fileBases);
    }


    public AlbumBackupDBHelper(Context context, DbResultCallback callback) {
        // Keeps the application context rather than the one passed in, which may be short-lived.
        this.context = context.getApplicationContext();
        this.callback = callback;
        handler = new Handler(context.getMainLooper());
        database = AlbumBackupDbHelper.getInstance(this.context, Preferences.getInstance(this.context).getPhoneNumber());
    }

    /**
     * synchronized only covers the check and the queuing; the writes happen later in the queued
     * task. A null or empty list skips the database and reports SAVE_SUCCESS with that same list,
     * so the usual SAVE_SUCCESS follow-up still runs.
     */
    public synchronized void saveFileBases(final int fileType, final ArrayList<FileBase> fileBases) {
        Logger.i(TAG, "saveFilebases: start to save");
        if (fileBases == null || fileBases.size() == 0) {
            Logger.i(TAG, "saveFilebases: save end list is null or no data");
            notifyResult(true, DbResultCode.SAVE_SUCCESS, fileBases);
            return;
        }
        TaskScheduler.executeSingle(new Runnable() {
            @Override
            public void run() {
                // An unknown fileType has no table, so the whole batch fails with SAVE_FAIL before
                // the database is opened.
                String tableName = getTableName(fileType);
                if (TextUtils.isEmpty(tableName)) {
                    notifyResult(true, DbResultCode.SAVE_FAIL, null);
                    return;
                }

                SQLiteDatabase savedb = database.getWritableDatabase();
                try {
                    // Each record updates the row with the same contentID and fileType if one
                    // exists and is inserted otherwise. Saving the same page twice therefore adds
                    // no duplicate rows, as long as the existence check itself does not fail.
                    for (int i = 0; i < fileBases.size(); i++) {
                        FileBase base = fileBases.get(i);
                        ContentValues cv = buildContentValues(base);
                        if (isFileBaseExist(savedb, tableName, base)) {
                            int update = savedb.update(tableName, cv, "contentID=? AND fileType=?", new String[]{base.getContentID(), base.getFileType()});
                            Logger.i(TAG, "update: " + update);
                        } else {
                            long insert = savedb.insert(tableName, null, cv);
                            Logger.i(TAG, "insert: " + insert);
                        }
                    }
                    // Success is reported only after the whole list is written. An exception on
                    // any record stops the loop and reports SAVE_FAIL, and rows already written
                    // stay in place because no transaction wraps the loop.
                    if (callback != null) {
                        Logger.i(TAG, "saveFilebases: save end");
                        notifyResult(true, DbResultCode.SAVE_SUCCESS, fileBases);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyResult(true, DbResultCode.SAVE_FAIL, null);
                }

            }
        });
    }

    public void deleteFileBases(final int fileType, final String contentId) {
        TaskScheduler.executeSingle(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = database.getWritableDatabase();
                // fileType is passed as its decimal string to match the fileType column. This
                // delete reports nothing back, and a failure is only logged.
                String[] args = new String[]{contentId, "" + fileType};
                try {
                    int delete = db.delete(getTableName(fileType), "contentID=? AND fileType=?", args);
                    Logger.i(TAG, "delete:" + delete);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 判断是否重复
     */
    private boolean isFileBaseExist(SQLiteDatabase db, String tableName, FileBase base) {
        String[] whereArgs = new String[]{base.getContentID(), base.getFileType()};
        Cursor cursor = null;
        try {
            // Any matching row counts as existing. On a query exception the method returns false,
            // which sends the caller down the insert path.
            cursor = db.query(tableName, null, "contentID=? AND fileType=?", whereArgs, null, null, null);
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so
                // isAfterLast() separates zero matches from one or more.
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * The callback is invoked here without a null check, so the constructor must be given a
     * non-null callback.
     */
    private void notifyResult(final boolean fromBackup, final DbResultCode resultCode, final ArrayList<FileBase> fileBases) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDbResult(fromBackup, resultCode, fileBases);
            }
        });
    }

    /**
     * Maps a FileBase to the column names shared by both tables. contentID and fileType form the
     * pair that the update, delete and existence queries match on.
     */
    private ContentValues buildContentValues(FileBase base) {
        ContentValues cv = new ContentValues();
        cv.put("bigThumbnailUrl", base.getBigThumbnailUrl());
        cv.put("contentID", base.getContentID());
        cv.put("digest", base.getDigest());
        cv.put("name", base.getName());
        cv.put("parentCatalogID", base.getParentCatalogID());
        cv.put("presentHURL", base.getPresentHURL());
        cv.put("presentLURL", base.getPresentLURL());
        cv.put("presentURL", base.getPresentURL());
        cv.put("size", base.getSize());
        cv.put("thumbnailURL", base.getThumbnailUrl());
        cv.put("updateTime", base.getUpdateTime());
        cv.put("transferstate", base.getState());
        cv.put("fileType", base.getFileType());

        // A missing path falls back to the M_Cloud/download folder under external storage, so
        // localPath is never stored empty.
        if (!TextUtils.isEmpty(base.getPath())) {
            cv.put("localPath", base.getPath());
        } else {
            cv.put("localPath", Environment.getExternalStorageDirectory() + "/M_Cloud/download/");
        }
        cv.put("uploadPath", base.getUploadPath());
        return cv;
    }

    /**
     * start is the number of rows to skip and offset the number to return. For start 200 and
     * offset 200, the LIMIT string is "200,200", which yields rows 201 to 400. Rows come in the
     * order SQLite returns them, since no ORDER BY is given.
     */
    public synchronized void readFileBases(final boolean fromBackup, final int fileType, final int start, final int offset) {
        TaskScheduler.executeSingle(new Runnable() {
            @Override
            public void run() {
                String tableName = getTableName(fileType);
                // As in saveFileBases, an unknown fileType ends the read with READ_FAIL before any
                // query.
                if (TextUtils.isEmpty(tableName)) {
                    notifyResult(fromBackup, DbResultCode.READ_FAIL, null);
                    return;
                }

                Logger.i(TAG, "readFilebases: start to read");
                ArrayList<FileBase> fileBases = new ArrayList<>();
                String limit = start + "" + "," + offset;
                SQLiteDatabase db = database.getWritableDatabase();
                Cursor cursor = db.query(tableName, null, null, null, null, null, null, limit);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            // A row that fails to convert posts READ_FAIL, but the loop goes on,
                            // and READ_SUCCESS with the rows that did convert is still posted
                            // afterwards.
                            try {
                                FileBase file = cursorToFileBase(cursor);
                                fileBases.add(file);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    notifyResult(fromBackup, DbResultCode.READ_FAIL, null);
                                }
                            }
                        } while (cursor.moveToNext());
                        Logger.i(TAG, " end read data from DB: start: " + start + "  count:" + fileBases.size());
                    }
                    // An empty page still reports READ_SUCCESS, with an empty list.
                    if (callback != null) {
                        notifyResult(fromBackup, DbResultCode.READ_SUCCESS, fileBases);
                    }
                } catch (Exception e) {
                    notifyResult(fromBackup, DbResultCode.READ_FAIL, null);
                    e.printStackTrace();
                } finally {
                    closeCursor(cursor);
                }
            }
        });
    }

    /**
     * Columns are looked up by name. viewType is set to 2, the same value convertToFileBases in
     * AlbumBackupDataManager gives files built from a server response.
     */
    private FileBase cursorToFileBase(Cursor cursor) {
        FileBase fileBase = new FileBase();
        fileBase.setParentCatalogID(cursor.getString(cursor.getColumnIndex("parentCatalogID")));
        fileBase.setContentID(cursor.getString(cursor.getColumnIndex("contentID")));
        fileBase.setPath(cursor.getString(cursor.getColumnIndex("path")));
        fileBase.setName(cursor.getString(cursor.getColumnIndex("name")));
        fileBase.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
        fileBase.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        fileBase.setBigThumbnailUrl(cursor.getString(cursor.getColumnIndex("bigThumbnailUrl")));
        fileBase.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnailURL")));
        fileBase.setDigest(cursor.getString(cursor.getColumnIndex("digest")));
        fileBase.setPresentHURL(cursor.getString(cursor.getColumnIndex("presentHURL")));
        fileBase.setPresentLURL(cursor.getString(cursor.getColumnIndex("presentLURL")));
        fileBase.setPresentURL(cursor.getString(cursor.getColumnIndex("presentURL")));
        fileBase.setFileType(cursor.getString(cursor.getColumnIndex("fileType")));

        fileBase.viewType = 2;
        fileBase.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
        fileBase.setUploadPath(cursor.getString(cursor.getColumnIndex("uploadPath")));
        return fileBase;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Deletes every row of the type's table and sends no callback; an unknown fileType does
     * nothing. Because this runs synchronously on the calling thread, a save queued right after it
     * finds the table already emptied.
     */
    public void clearFileBases(int fileType) {
        String tableName = getTableName(fileType);
        if (!TextUtils.isEmpty(tableName)) {
            SQLiteDatabase db = database.getWritableDatabase();
            db.delete(tableName, null, null);
            Logger.i(TAG, tableName + "  clear done");
        }
    }

    /**
     * Save, read and clear check the result with TextUtils.isEmpty, since any fileType other than
     * 1 or 3 gives null.
     */
    public String getTableName(int fileType) {
        String tableName = null;
        switch (fileType) {
            case 1:
                tableName = "album_backup_picture_table";
                break;
            case 3:
                tableName = "album_backup_video_table";
                break;
            default:
                Logger.i(TAG, "wrong fileType");
        }
        return tableName;
    }

    public void onFileBaseChanged(FileBase base) {

    }


    /**
     * 相册备份中删除文件，使数据库里对应信息偏移
     */
    public void deleteEarlierFileBases(final int fileType, final FileBase fromBaseList) {
        // Scans the whole table on the calling thread for the row whose contentID matches
        // fromBaseList and takes its _id. The background task then deletes that row and every row
        // of the same fileType with an equal or larger _id, and posts DELETE_DONE. For example, a
        // match at _id 151 removes rows 151 and up. If nothing matches, currentIndex stays 0 and
        // _id >= 0 removes every row of that fileType.
        final SQLiteDatabase db = database.getWritableDatabase();
        final Cursor cursor = db.query(getTableName(fileType), null, null, null, null, null, null);
        int currentIndex = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (fromBaseList.getContentID().equals(cursor.getString(cursor.getColumnIndex("contentID")))) {
                    currentIndex = cursor.getInt(cursor.getColumnIndex("_id"));
                    break;
                }
            }
        }

        final String[] whereArgs = new String[]{"" + currentIndex, fromBaseList.getFileType()};
        TaskScheduler.executeSingle(new Runnable() {
            @Override
            public void run() {
                try {
                    db.delete(getTableName(fileType), "_id>= ? AND fileType=?", whereArgs);
                    if (callback != null) {
                        Logger.i(TAG, "deleteEarLyFileBase done");
                        notifyResult(true, DbResultCode.DELETE_DONE, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor opened on the caller's thread is captured by the task and closed
                    // only here, after the delete.
                    cursor.close();
                }
            }
        });
    }


}

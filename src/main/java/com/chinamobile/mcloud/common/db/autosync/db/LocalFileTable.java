/*
 * Keeps a SQLite table of local files and folders for sync and backup, with a root catalog id,
 * path, modify time, MD5 digest, upload state, file type and a status flag per row. Every method
 * is static: writes get their handle from getWritableDatabase and reads from getReadableDatabase,
 * both from BaseTable, and no method keeps state between calls. Rows are added by the insert
 * overloads or a batch transaction. Updates find rows by path and recompute the digest from the
 * file on disk. Reads turn cursor rows into LocalFileInfo or FileBase through two converters that
 * reset out-of-range times to the current time.
 */
package com.chinamobile.mcloud.common.db.autosync.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.chinamobile.mcloud.base.api.patch.utils.MD5;
import com.chinamobile.mcloud.common.db.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.huawei.tep.utils.FileInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地文件表：保存本地同步文件的路径、修改时间、摘要和上传状态
 */
public class LocalFileTable extends BaseTable
{
    /**
     * Log tag, used by deleteLocalDir and the empty-root check in insertLocalFile.
     */
    private static final String TAG = LocalFileTable.class.getSimpleName();

    /**
     * Column names of the local_file table. _ID comes from BaseColumns and is the autoincrement
     * key that cursorToLocalDirInfo reads back.
     */
    interface Column extends BaseColumns
    {
        // 根节点ID
        String ROOT_CATALOG_ID = "rootCatalogId";

        //PATH
        String PATH = "path";

        // 修改时间
        String LAST_MODIFY_TIME = "lastModifyTime";

        /**
         * Holds one of the FileState values; the schema default of 0 means a row starts as not
         * uploaded.
         */
        String FILE_STATE = "fileState";

        String DIGEST = "digest";

        String FILE_TYPE = "fileType";

        /**
         * Separate flag from FILE_STATE; the manual-backup queries count a row as finished only
         * when both are 1, and cancelUnUploadFileOfManualBackup sets it to 1.
         */
        String FILE_STATUS = "fileStatus";
    }

    /**
     * Values written to FILE_STATE; isBackup treats only UPLOAD_SUCCESSED as backed up.
     */
    public interface FileState
    {

        //未上传
        public final static int UPLOAD_NOT = 0;

        //已上传
        public final static int UPLOAD_SUCCESSED = 1;

        //不需要上传
        public final static int UPLOAD_FILTER = 2;
    }

    // all columns
    public static final String[] ALL_COLUMNS = {
            Column._ID, Column.ROOT_CATALOG_ID, Column.PATH, Column.LAST_MODIFY_TIME,
            Column.FILE_STATE, Column.DIGEST ,Column.FILE_TYPE, Column.FILE_STATUS};

    // table name
    public final static String TABLE_NAME = "local_file";

    // create sql
    public final static String CREATE_SQL = "create table " + TABLE_NAME + "("
            + Column._ID + " INTEGER primary key autoincrement,"
            + Column.ROOT_CATALOG_ID + " text,"
            + Column.PATH + " text,"
            + Column.LAST_MODIFY_TIME + " integer,"
            + Column.FILE_STATE + " integer default 0,"
            + Column.FILE_STATUS + " integer default 0,"
            + Column.FILE_TYPE + " integer default 0,"
            + Column.DIGEST + " text" + ")";

    /**
     * 生成插入数据ContentValues
     * @param dirInfo
     * @return
     */
    private static ContentValues toContentValues(LocalFileInfo dirInfo)
    {
        // Copies every column except _ID, which SQLite assigns on insert.
        ContentValues values = new ContentValues();
        values.put(Column.ROOT_CATALOG_ID, dirInfo.getRootCatalogId());
        values.put(Column.LAST_MODIFY_TIME, dirInfo.getModifyTime());
        values.put(Column.PATH, dirInfo.getPath());
        values.put(Column.DIGEST, dirInfo.getDigest());
        values.put(Column.FILE_STATE, dirInfo.getFileState());
        values.put(Column.FILE_TYPE, dirInfo.getFileType());
        values.put(Column.FILE_STATUS, dirInfo.getFileStatus());
        return values;
    }

    /**
     * 插入一条本地文件记录
     *
     * @param dirInfo
     */
    public static long insertLocalFile(Context context, LocalFileInfo dirInfo)
    {
        // Unlike the boolean overloads, this one returns the raw row id, which
        // SQLiteDatabase.insert sets to -1 on failure.
        ContentValues values = toContentValues(dirInfo);
        SQLiteDatabase db = getWritableDatabase(context);
        return db.insert(TABLE_NAME, null, values);
    }

    /**
     * 根据ROOT_CATALOG_ID删除本地目录
     *
     * @param rootCatalogId
     */
    public static int deleteDirsByRootCatalogID(Context context,
            String rootCatalogId)
    {
        SQLiteDatabase db = getWritableDatabase(context);
        // Removes every row under the root, files and folders alike, and returns how many were
        // deleted.
        String where = Column.ROOT_CATALOG_ID + "=?";
        String[] args = {rootCatalogId};
        return db.delete(TABLE_NAME, where, args);
    }

    /**
     * 根据path删除本地目录
     *
     * @param dirPath
     */
    public static int deleteLocalDir(Context context,
            String dirPath)
    {
        LogUtil.d(TAG, "deleteLocalDir start!");
        SQLiteDatabase db = getWritableDatabase(context);
        // Matches on path alone, so a path stored under several roots or types loses all of its
        // rows.
        String where = Column.PATH + "=?";
        String[] args = {dirPath};
        return db.delete(TABLE_NAME, where, args);
    }

	public static int deleteFile(Context context, String path, int fileType) {
		SQLiteDatabase db = getWritableDatabase(context);
		// "==" is SQLite equality. The type is bound as text, but the column's integer affinity
		// turns "1" into 1 for the comparison.
		String where = Column.PATH + "==? AND " + Column.FILE_TYPE + "=?";
		String[] args = {path, fileType + ""};
		return db.delete(TABLE_NAME, where, args);
	}

    /**
     * 更新一个本地文件或者目录的修改时间、摘要和状态
     * @param context
     * @param dirPath
     * @param modifyTime
     * @param fileState
     * @return
     */
    public static int updateDirModifyTime(Context context,
                                          String dirPath, long modifyTime, int fileState)
    {
        // Updates every row with this path in any root; the type and status columns are left as
        // they are.
        SQLiteDatabase db = getWritableDatabase(context);
        String where = Column.PATH + "=?";
        String[] args = {dirPath};
        ContentValues values = new ContentValues();
        values.put(Column.LAST_MODIFY_TIME, modifyTime);
        // The digest is hashed from the file as it is on disk now, not taken from the caller.
        values.put(Column.DIGEST, MD5.getMD5File(dirPath));
        values.put(Column.FILE_STATE, fileState);
        return db.update(TABLE_NAME, values, where, args);
    }

    /**
     * 更新文件
     * @param context
     * @param localFileInfo
     * @return
     */
    public static int updateLocalFile(Context context,
                                          LocalFileInfo localFileInfo)
    {
        // Only the time, digest and state change; root, type and status keep their stored values.
        SQLiteDatabase db = getWritableDatabase(context);
        String where = Column.PATH + "=?";
        String[] args = {localFileInfo.getPath()};
        ContentValues values = new ContentValues();
        values.put(Column.LAST_MODIFY_TIME, localFileInfo.getModifyTime());
        values.put(Column.DIGEST, MD5.getMD5File(localFileInfo.getPath()));
        values.put(Column.FILE_STATE, localFileInfo.getFileState());
        return db.update(TABLE_NAME, values, where, args);
    }

    /**
     * Writes nothing and returns 0 when FileInfoUtil gives no info for the path. Otherwise it sets
     * both flags and takes the modify time from the file itself rather than from the caller.
     */
    public static int updateFileState(Context context,
                                      String path, int fileState, int fileStatus)
    {
        SQLiteDatabase db = getWritableDatabase(context);
        String where = Column.PATH + "=?";
        String[] args = {path};
        ContentValues values = new ContentValues();

        FileInfoUtil.FileInfo fileInfo = FileInfoUtil.getFileInfo(path);
        int effectRaws = 0;
        if(null != fileInfo){
            values.put(Column.FILE_STATE, fileState);
            values.put(Column.FILE_STATUS, fileStatus);
            // The disk mtime replaces the stored time, so later reads see the file's real
            // modification time.
            values.put(Column.LAST_MODIFY_TIME, fileInfo.getMtime());
            values.put(Column.DIGEST, MD5.getMD5File(path));
            effectRaws = db.update(TABLE_NAME, values, where, args);
        }

        return effectRaws;
    }

    /**
     * Shorthand for the full overload with fileType 0 and fileStatus 0. Like the other
     * synchronized inserts, it locks on the class.
     */
    public static synchronized boolean insertLocalFile(Context context, String rootCatalogId, String path, int fileState, long lastModifyTime){
        return insertLocalFile(context, rootCatalogId, path, fileState, lastModifyTime, 0, 0);
    }

    /**
     * No digest is written, so DIGEST stays null until an update method computes it. The method
     * returns true only when insert gives a positive row id.
     */
    public static synchronized boolean insertLocalFile(Context context, String rootCatalogId, String path, int fileState, long lastModifyTime, int fileType, int fileStatus){
        ContentValues values = new ContentValues();
        values.put(Column.ROOT_CATALOG_ID, rootCatalogId);
        values.put(Column.LAST_MODIFY_TIME, lastModifyTime);
        values.put(Column.PATH, path);
        values.put(Column.FILE_STATE, fileState);
        values.put(Column.FILE_TYPE, fileType);
        values.put(Column.FILE_STATUS, fileStatus);
        SQLiteDatabase db = getWritableDatabase(context);
        long rowId = db.insert(TABLE_NAME, null, values);
        return rowId > 0;
    }

    /**
     * Inserts the whole list in one transaction and silently skips null entries; a null or empty
     * list does nothing. As with the single-row inserts, no digest is written.
     */
    public static void insertLocalFiles(Context context, ArrayList<LocalFileInfo> localFiles)
    {
		if(null == localFiles || localFiles.isEmpty()){
			return;
		}
		SQLiteDatabase db = getWritableDatabase(context.getApplicationContext());
		if (db != null)
		{
			// setTransactionSuccessful is reached only after the loop ends, so endTransaction in
			// finally commits the batch only if no insert threw.
			db.beginTransaction();
			try
			{
				for(LocalFileInfo file : localFiles){
					if(null == file){
						continue;
					}
					ContentValues values = new ContentValues();
					values.put(Column.ROOT_CATALOG_ID, file.getRootCatalogId());
					values.put(Column.LAST_MODIFY_TIME, file.getModifyTime());
					values.put(Column.PATH, file.getPath());
					values.put(Column.FILE_STATE, file.getFileState());
					values.put(Column.FILE_TYPE, file.getFileType());
					values.put(Column.FILE_STATUS, file.getFileStatus());
					// SQLiteDatabase.insert returns -1 instead of throwing on most SQL errors, so
					// one failed row is skipped and the rest of the batch still commits.
					db.insert(TABLE_NAME, null, values);
				}
				db.setTransactionSuccessful();
			}
			catch (Exception e){
				// 插入失败时事务不提交，整批回滚
				throw new RuntimeException(e);
			}
			finally
			{
				db.endTransaction();
			}
		}

    }

    /**
     * Returns false without touching the database when the root id is empty or FileInfoUtil has no
     * info for the path. fileType and fileStatus take the schema default of 0.
     */
    public static synchronized boolean insertLocalFile(Context context, String rootCatalogId, String path, int fileState, String digest)
    {
        if (StringUtils.isEmpty(rootCatalogId))
        {
            LogUtil.d(TAG, "StringUtils.isEmpty(localDir.getRootCatalogId())");
            
            return false;
        }

        FileInfoUtil.FileInfo fileInfo = FileInfoUtil.getFileInfo(path);
        if (null == fileInfo)
        {
            
            return false;
        }

        
        ContentValues values = new ContentValues();
        values.put(Column.ROOT_CATALOG_ID, rootCatalogId);
        // The modify time comes from the file on disk, while the digest is taken from the caller
        // as given.
        values.put(Column.LAST_MODIFY_TIME, fileInfo.getMtime());
        values.put(Column.PATH, path);
        values.put(Column.FILE_STATE, fileState);
        values.put(Column.DIGEST, digest);

		SQLiteDatabase db = getWritableDatabase(context);
		long rowId = db.insert(TABLE_NAME, null, values);
        return rowId > 0;
    }

    /**
     * 根据Path查询本地文件
     *
     * @param
     * @return
     */
    public static LocalFileInfo getLocalFile(Context context, String path, String rootCatalogId)
    {
        // Needs both the root and the path to match. It returns the first matching row or null;
        // query exceptions are not caught, but the cursor is still closed.
        SQLiteDatabase db = getReadableDatabase(context);
        String where = Column.ROOT_CATALOG_ID + "=? and " + Column.PATH + "=?";
        String[] args = {rootCatalogId, path};
        Cursor cursor = null;
        try
        {
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, where, args,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                return cursorToLocalDirInfo(cursor);
            }
            
            return null;
        }
        finally
        {
            closeCursor(cursor);
        }

    }

    /**
     * 根据Path查询本地文件
     *
     * @param path
     * @return
     */
	public static LocalFileInfo getLocalFile(Context context, String path) {
		// -1 is not the value 1, so the lookup uses the path only.
		return getLocalFile(context, path, -1);
	}

	public static LocalFileInfo getLocalFile(Context context, String path,
			int fileType) {
		SQLiteDatabase db = getReadableDatabase(context);
		String where = Column.PATH + "=?";
		String[] args = {path};

		// Only fileType 1 adds a type filter; any other value, 0 included, matches every row with
		// the path. Errors are printed and null is returned.
		if (fileType == 1) {
			where = Column.PATH + "=?" + " AND " + Column.FILE_TYPE + "=?";
			args = new String[]{path, "" + fileType};
		}

		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, ALL_COLUMNS, where, args, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursorToLocalDirInfo(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return null;
	}

    /**
     * 获取某个根节点下的所有本地文件
     * 
     * @return
     */
    public static List<LocalFileInfo> getListByRoot(Context context, String rootCatalogId)
    {
        // Stays null if the query throws before the list is created. Otherwise the result is a
        // list that may be empty; 1000 is only the starting capacity.
        List<LocalFileInfo> dirList = null;
        SQLiteDatabase db = getReadableDatabase(context);
        String where = Column.ROOT_CATALOG_ID + "=?";
        String[] args = {rootCatalogId};
        Cursor cursor = null;
        try
        {
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, where, args,
                    null, null, null);
            dirList = new ArrayList<LocalFileInfo>(1000);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    dirList.add(cursorToLocalDirInfo(cursor));
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeCursor(cursor);
        }

        return dirList;
    }

    /**
     * 取手动备份（未）完成的文件列表信息
     *
     * @return
     */
    public static List<FileBase> getUnUploadManualBackupFiles(Context context)
    {
        List<FileBase> fileList = null;
        SQLiteDatabase db = getReadableDatabase(context);
        // Selects type-1 rows that are not fully done. For example, state 1 with status 0 is
        // included, while state 1 with status 1 is left out.
        String where = "(" + Column.FILE_STATE + "!=? OR " + Column.FILE_STATUS + "!=?) AND " + Column.FILE_TYPE + "==?";
        String[] args = {"1", "1", "1"};
        Cursor cursor = null;
        try
        {
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, where, args,
                    null, null, null);
            fileList = new ArrayList<FileBase>(1000);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    fileList.add(cursorToFileBase(cursor));
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeCursor(cursor);
        }

        return fileList;
    }

    /**
     * 取手动备份（未）完成的文件列表计数信息
     *
     * @return
     */
    public static int getUnUploadManualBackupFilesCount(Context context)
    {
        // Uses the same filter as getUnUploadManualBackupFiles and returns the cursor's row count,
        // or 0 if the query fails.
        SQLiteDatabase db = getReadableDatabase(context);
        String where = "(" + Column.FILE_STATE + "!=? OR " + Column.FILE_STATUS + "!=?) AND " + Column.FILE_TYPE + "==?";
        String[] args = {"1", "1", "1"};
        Cursor cursor = null;
        try
        {
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, where, args,
                    null, null, null);

            if (cursor != null)
            {
                return cursor.getCount();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeCursor(cursor);
        }

        return 0;
    }

	/**
	 * 取消手动备份（未上传）未完成的
	 *
	 * @return
	 */
	public static int cancelUnUploadFileOfManualBackup(Context context) {
		// One where string is used twice with different arguments. Type-1 rows with state 0 are
		// deleted, and type-1 rows with state 1 get status 1, which takes them out of the
		// unfinished queries.
		SQLiteDatabase db = getWritableDatabase(context);
		String where = Column.FILE_STATE + "==? AND " + Column.FILE_TYPE + "=?";
		
		int delete = db.delete(TABLE_NAME, where, new String[]{"0", "1"});

		ContentValues values = new ContentValues();
		values.put(Column.FILE_STATUS, 1);
		// The deleted and updated sets cannot overlap because they differ in state, and rows with
		// state 2 are not touched. The return value is the sum of both counts.
		int update = db.update(TABLE_NAME, values, where, new String[]{"1", "1"});
		return delete + update;
	}

    /**
     * 游标转化为实体类
     * @param cursor
     * @return
     */
    private static FileBase cursorToFileBase(Cursor cursor)
    {
        // The stored time is compared with System.currentTimeMillis, so it is treated as epoch
        // milliseconds.
        long updateTime = cursor.getLong(cursor.getColumnIndex(Column.LAST_MODIFY_TIME));
        //校验时间是否有校
        long now = System.currentTimeMillis();
        // A time more than 1922065408 ms (about 22 days) before or after now is replaced by now.
        // For example, a stored 0 lies far below now minus the window and becomes now.
        if(( updateTime - now > 1922065408L)
                || ( updateTime + 1922065408L < now)){
            updateTime = now;
        }

        FileBase fileBase = new FileBase();
        // The root catalog id is stored as the FileBase content id. The file type is not copied
        // into FileBase.
        fileBase.setContentID(cursor.getString(cursor.getColumnIndex(Column.ROOT_CATALOG_ID)));
        fileBase.setUpdateTime(updateTime);
        fileBase.setPath(cursor.getString(cursor.getColumnIndex(Column.PATH)));
        fileBase.setDigest(cursor.getString(cursor.getColumnIndex(Column.DIGEST)));
        fileBase.setState(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATE)));
        fileBase.setStatus(cursor.getInt(cursor.getColumnIndex(Column.FILE_STATUS)));
        return fileBase;
    }

    /**
     * 游标转化为实体类
     * @param cursor
     * @return
     */
    private static LocalFileInfo cursorToLocalDirInfo(Cursor cursor)
    {
		// Uses the same clamp as cursorToFileBase, so both readers report the same corrected time
		// for a row.
		long updateTime = cursor.getLong(cursor
				.getColumnIndex(Column.LAST_MODIFY_TIME));
		// 校验时间是否有校
		long now = System.currentTimeMillis();
		if ((updateTime - now > 1922065408L)
				|| (updateTime + 1922065408L < now)) {
			updateTime = now;
		}

		LocalFileInfo localDirInfo = new LocalFileInfo();
		// Columns are looked up by name, so the order of ALL_COLUMNS does not matter here; every
		// column, _ID included, is copied.
		localDirInfo.setId(cursor.getLong(cursor.getColumnIndex(Column._ID)));
		localDirInfo.setRootCatalogId(cursor.getString(cursor
				.getColumnIndex(Column.ROOT_CATALOG_ID)));
		localDirInfo.setModifyTime(updateTime);
		localDirInfo.setPath(cursor.getString(cursor
				.getColumnIndex(Column.PATH)));
		localDirInfo.setDigest(cursor.getString(cursor
				.getColumnIndex(Column.DIGEST)));
		localDirInfo.setFileState(cursor.getInt(cursor
				.getColumnIndex(Column.FILE_STATE)));
		localDirInfo.setFileStatus(cursor.getInt(cursor
				.getColumnIndex(Column.FILE_STATUS)));
		localDirInfo.setFileType(cursor.getInt(cursor
				.getColumnIndex(Column.FILE_TYPE)));
		return localDirInfo;
    }

    /**
     * 获取所有本地文件（有的有digest有的没有）
     * @param context
     * @param rootCatalogId
     * @return
     */
    public static Map<String , LocalFileInfo> getAllToMap(Context context, String rootCatalogId)
    {
        // Exceptions from the query reach the caller, and the cursor is still closed in finally.
        SQLiteDatabase db = getReadableDatabase(context);
        String where = Column.ROOT_CATALOG_ID + "=?";
        String[] args = {rootCatalogId};
        Cursor cursor = null;
        try
        {
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, where, args,
                    null, null, null);
            Map<String , LocalFileInfo> dirList = new HashMap<String, LocalFileInfo>();
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    LocalFileInfo localDirInfo = cursorToLocalDirInfo(cursor);
                    // Keyed by path, so when one root holds two rows with the same path, the row
                    // read later replaces the earlier one.
                    dirList.put(localDirInfo.getPath() , localDirInfo);
                } while (cursor.moveToNext());
            }
            return dirList;
        }
        finally
        {
            closeCursor(cursor);
        }
    }


    /**
     * Uses the path-only lookup, so the first row with this path decides the answer, whatever its
     * root or type. fileStatus is not checked.
     */
    public static boolean isBackup(Context context, String path) {
		LocalFileInfo localFileInfo = getLocalFile(context, path);
		return (localFileInfo != null && localFileInfo.getFileState() == FileState.UPLOAD_SUCCESSED);
	}
}

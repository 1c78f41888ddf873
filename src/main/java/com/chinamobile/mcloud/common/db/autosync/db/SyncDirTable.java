/*
 * Stores and manages the rows of the syncdir SQLite table, where each row ties a catalog ID and
 * name to one local directory, plus a sync token, an enabled flag and a start time. The public
 * static helpers open the database through BaseTable's getWritableDatabase or getReadableDatabase.
 * They convert between SyncDirInfo objects and rows with toContentValues and cursorToSyncDirInfo.
 * A catalog ID can own many rows, one per local path, so updates and deletes keyed on the ID touch
 * every such row, while single-row reads return only the first match. insertDefaultRecords and
 * updateOldRecord instead work on a SQLiteDatabase passed in by the caller, and they seed or
 * rebuild the rows of two fixed catalog IDs.
 */
package com.chinamobile.mcloud.common.db.autosync.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.BaseColumns;

import com.chinamobile.mcloud.common.common.GlobalConstants;
import com.chinamobile.mcloud.common.db.autosync.bean.SyncDirInfo;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.SDCardUtils;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 自动备份同步目录
 * </p>
 * 
 */
public class SyncDirTable extends BaseTable {
	private static final String TAG = SyncDirTable.class.getSimpleName();
    public static final String TABLE_NAME = "syncdir";
    /**
     * catalogID is not unique: the default seeding stores several rows per catalog, one per local
     * path, each with its own autoincrement _id.
     */
    public static final String CREATE_SQL = "create table " + TABLE_NAME + "(" + Column._ID + " INTEGER primary key autoincrement," + Column.CATALOG_ID
            + " text," + Column.CATALOG_NAME + " text," + Column.LOCAL_PATH + " text," + Column.SYNC_TOKEN + " long," + Column.ENABLED + " integer,"
            + Column.STRAT_TIME + " long" + ")";

    /**
     * Projection for single-catalog queries; cursorToSyncDirInfo needs every one of these names to
     * be present in the cursor it reads.
     */
    public static final String[] ALL_COLUMNS = new String[] { Column._ID, Column.CATALOG_ID, Column.CATALOG_NAME, Column.LOCAL_PATH, Column.SYNC_TOKEN, Column.ENABLED, Column.STRAT_TIME };

    /**
     * Column names of the table; _ID comes from BaseColumns.
     */
    interface Column extends BaseColumns {
        public static final String CATALOG_ID = "catalogID";
        public static final String CATALOG_NAME = "catalogName";
        public static final String LOCAL_PATH = "local";
        public static final String SYNC_TOKEN = "syncToken";
        public static final String ENABLED = "enabled";
        public static final String STRAT_TIME = "startTime";
    }

    /**
     * Returns the new row ID, or -1 when SQLiteDatabase.insert fails.
     */
    public static long insertSyncDir(Context context, SyncDirInfo syncDirInfo) {
        ContentValues values = toContentValues(syncDirInfo);
        return getWritableDatabase(context).insert(TABLE_NAME, null, values);
    }

    /**
     * _id is left out so that SQLite assigns it; the enabled flag is stored as 1 or 0, which
     * matches the == 1 test used when reading it back.
     */
    private static ContentValues toContentValues(SyncDirInfo syncDirInfo) {
        ContentValues values = new ContentValues();
        values.put(Column.CATALOG_ID, syncDirInfo.getCatalogID());
        values.put(Column.CATALOG_NAME, syncDirInfo.getCatalogName());
        values.put(Column.LOCAL_PATH, syncDirInfo.getLocalPath());
        values.put(Column.SYNC_TOKEN, syncDirInfo.getSyncToken());
        values.put(Column.ENABLED, syncDirInfo.isEnabled() ? 1 : 0);
        values.put(Column.STRAT_TIME, syncDirInfo.getStartTime());
        return values;
    }

    /**
     * Removes every row of the catalog, whatever its local path, and returns the number of rows
     * deleted, 0 when none matched.
     */
    public static int deleteSyncDir(Context context, String catalogid) {
        String selection = Column.CATALOG_ID + "=?";
        String[] args = new String[] { catalogid };
        return getWritableDatabase(context).delete(TABLE_NAME, selection, args);
    }

    /**
     * Narrows the delete to rows whose ID and name both match, so rows of the same ID with another
     * name stay.
     */
    public static int deleteSyncDir(Context context, String catalogid,String catalogName) {
        String selection = Column.CATALOG_ID + "=? and " + Column.CATALOG_NAME + "=?";
        String[] args = new String[] {catalogid, catalogName };
        return getWritableDatabase(context).delete(TABLE_NAME, selection, args);
    }

    /**
     * Sets the token on every row of the catalog, so all its local paths share one token, and
     * stamps the start time with the current wall-clock milliseconds; the row count is logged and
     * returned.
     */
    public static int updateSyncDirToken(Context context, String catalogid, long token) {
    	Logger.d(TAG, "updateSyncDirToken:"+token);
        String where = Column.CATALOG_ID + "=?";
        String[] args = new String[] { catalogid };
        ContentValues values = new ContentValues();
        values.put(Column.SYNC_TOKEN, token);
        values.put(Column.STRAT_TIME, System.currentTimeMillis());
        int rows = getWritableDatabase(context).update(TABLE_NAME, values, where, args);
        Logger.d(TAG, "updateSyncDirToken rows:"+rows);
        return rows;
    }

    /**
     * Changes the enabled flag on all rows of the catalog and also refreshes their start time.
     */
    public static int updateSyncDir(Context context, String catalogid, boolean syncEnable) {
    	Logger.e(TAG, "更新文件的开关信息   updateSyncDir");
        String where = Column.CATALOG_ID + "=?";
        String[] args = new String[] { catalogid };
        ContentValues values = new ContentValues();
        values.put(Column.ENABLED, syncEnable);
        values.put(Column.STRAT_TIME, System.currentTimeMillis());
        int rows = getWritableDatabase(context).update(TABLE_NAME, values, where, args);
        return rows;
    }

    /**
     * Returns the first row the query yields for the catalog, or null when none matches or the
     * query throws; no order is given, so with several rows per catalog which one comes back is
     * not fixed. The cursor is closed in finally on every path.
     */
    public static SyncDirInfo getSyncDir(Context context, String catalogid) {
        SyncDirInfo syncDirInfo = null;
        SQLiteDatabase db = getReadableDatabase(context);
        String selection = Column.CATALOG_ID + "=?";
        String[] selectionArgs = new String[] { catalogid };
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                syncDirInfo = cursorToSyncDirInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return syncDirInfo;
    }

    /**
     * Reads every row through BaseTable.queryAll; an empty table yields an empty list, and an
     * exception during iteration leaves the rows read so far in the returned list.
     */
    public static List<SyncDirInfo> getSyncDirList(Context context) {
        List<SyncDirInfo> list = new ArrayList<SyncDirInfo>();
        Cursor cursor = null;
        try {
            cursor = queryAll(context, TABLE_NAME);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(cursorToSyncDirInfo(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Looks each column up by name, so column order in the cursor does not matter, but all seven
     * names must be present; enabled is true only when the stored value is exactly 1.
     */
    private static SyncDirInfo cursorToSyncDirInfo(Cursor cursor) {
        SyncDirInfo filesInfo = new SyncDirInfo();
        filesInfo.setId(cursor.getLong(cursor.getColumnIndex(Column._ID)));
        filesInfo.setCatalogID(cursor.getString(cursor.getColumnIndex(Column.CATALOG_ID)));
        filesInfo.setCatalogName(cursor.getString(cursor.getColumnIndex(Column.CATALOG_NAME)));
        filesInfo.setLocalPath(cursor.getString(cursor.getColumnIndex(Column.LOCAL_PATH)));
        filesInfo.setSyncToken(cursor.getLong(cursor.getColumnIndex(Column.SYNC_TOKEN)));
        filesInfo.setStartTime(cursor.getLong(cursor.getColumnIndex(Column.STRAT_TIME)));
        filesInfo.setEnabled(cursor.getInt(cursor.getColumnIndex(Column.ENABLED)) == 1);
        return filesInfo;
    }

    public static class ModelAdaptationUtil {
    	
        public static final String BRAND_HAIXIN = "HISENSE";
        public static final String MODEL_HAIXIN_210M = "HLTE210M";
        public static final String MODEL_HAIXIN_310M = "HLTE310M";
        public static final String MODEL_HAIXIN_510M = "HLTE510M";
        public static final String MODEL_HAIXIN_700M = "HLTE700M";
        
        /**
         * True only when Build.BRAND equals HISENSE and Build.MODEL equals one of the four listed
         * models, both compared ignoring case; e.g. brand hisense with model hlte310m gives true,
         * while the same model under another brand gives false.
         */
        public static boolean isInXiangJi() {
            if (compareBrand(BRAND_HAIXIN)&& (compareModel(MODEL_HAIXIN_210M)
                || compareModel(MODEL_HAIXIN_310M)|| compareModel(MODEL_HAIXIN_510M)|| compareModel(MODEL_HAIXIN_700M))) {
                return true;
            }
            return false;
        }
        
        /**
         * The empty check applies to the constant passed in, not to Build.MODEL.
         */
        private static boolean compareModel(String model) {
            return !StringUtil.isNullOrEmpty(model) && model.equalsIgnoreCase(Build.MODEL);
        }
        
        private static boolean compareBrand(String brand) {
            return !StringUtil.isNullOrEmpty(brand) && brand.equalsIgnoreCase(Build.BRAND);
        }
    }

    /**
     * Seeds rows directly into the given database, all disabled with token 0: six paths under
     * catalog 00019700101000000043 and three under 00019700101000000044, then, when an SD store
     * path exists, six more and three more under that root. Nothing checks for existing rows, so
     * each call appends another full set.
     */
    public static void insertDefaultRecords(SQLiteDatabase database, Context context) {
    	String[] localPaths1 = { GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA, GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI,
    			GlobalConstants.CatalogConstant.LOCAL_PATH_DCIM, GlobalConstants.CatalogConstant.LOCAL_PATH_SCREENSHOTS, GlobalConstants.CatalogConstant.LOCAL_PATH_JIEPING,GlobalConstants.CatalogConstant.LOCAL_PATH_XIAOMI_SCREENSHOTS};
    	// Shares its first two paths with localPaths1 but uses the Video subfolder of DCIM instead
    	// of DCIM itself.
    	String[] localPaths2 = { GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA, GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI,
    			GlobalConstants.CatalogConstant.LOCAL_PATH_DCIM+ File.separator+"Video"};
		
		for (String localPath : localPaths1) {
			insertRecord(database, "00019700101000000043",
	                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000043"),
	                localPath, false);
		}
		
        for (String localPath : localPaths2) {
			insertRecord(database, "00019700101000000044",
	                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000044"),
	                localPath, false);
        }
        
        // The check uses FileUtils.getSdcardforStorePath while the root comes from
        // SDCardUtils.getSdcardforStore; the SD-card rows are built only when the FileUtils path
        // is non-empty.
        if (!"".equals(FileUtils.getSdcardforStorePath())) {
			String root = SDCardUtils.getSdcardforStore();
			String[] localPaths3 = { root + File.separator + "DCIM" + File.separator + "Camera",
					root + File.separator + "相机", root + File.separator + "DCIM",
					root + File.separator + "Pictures" + File.separator + "Screenshots", root + File.separator + "截屏",root+File.separator+"DCIM"+File.separator+"Screenshots" };
			String[] localPaths4 = { root + File.separator + "DCIM" + File.separator + "Camera",
					root + File.separator + "相机", root + File.separator + "DCIM"+File.separator+"Video"};
			
			for (String localPath : localPaths3) {
		        insertRecord(database, "00019700101000000043",
		                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000043"),
		                localPath, false);
			}
			
			for (String localPath : localPaths4) {
		        insertRecord(database, "00019700101000000044",
		                GlobalConstants.CatalogConstant.getCatalogName("00019700101000000044"),
		                localPath, false);
			}
		}
    }

	/**
	 * Resolves the path through FileUtils.getRealPath and keeps the original when that returns
	 * null, then writes through the passed database rather than one opened by getWritableDatabase.
	 */
	private static void insertRecord(SQLiteDatabase database, String catalogID, String catalogName, String localPath,
			boolean enable) {
		String localPath1 = FileUtils.getRealPath(localPath);
        localPath = localPath1 != null ? localPath1 : localPath;

        SyncDirInfo syncDirInfo = new SyncDirInfo();
        syncDirInfo.setCatalogID(catalogID);
        syncDirInfo.setCatalogName(catalogName);
        syncDirInfo.setLocalPath(localPath);
        syncDirInfo.setSyncToken(0);
        syncDirInfo.setEnabled(enable);
        ContentValues values = toContentValues(syncDirInfo);
        database.insert(TABLE_NAME, null, values);
	}

    /**
     * Collapses catalogs 00019700101000000043 and 00019700101000000044 into a minimal set. It
     * reads the enabled flag of the first row of each and deletes all rows of both. It then
     * reinserts one camera-path row per catalog and, when an SD store path exists, one row per
     * catalog at that path, all with one shared flag and token 0. The reads must come before the
     * deletes, or the flags would be lost.
     */
    public static void updateOldRecord(SQLiteDatabase database, Context context) {
        SyncDirInfo picSyncDirInfo = getSyncDir(database, "00019700101000000043");
        SyncDirInfo videoSyncDirInfo = getSyncDir(database, "00019700101000000044");

        boolean mPicEnable = picSyncDirInfo != null && picSyncDirInfo.isEnabled();
        boolean mVideoEnable = videoSyncDirInfo != null && videoSyncDirInfo.isEnabled();
        // The three ifs amount to OR: e.g. first catalog enabled and second disabled gives true,
        // both disabled gives false, and a missing row counts as disabled.
        boolean mTotalEnable = false;

        if (mPicEnable && mVideoEnable) {
            mTotalEnable = true;
        }
        if (mPicEnable && !mVideoEnable) {
            mTotalEnable = true;
        }
        if (!mPicEnable && mVideoEnable) {
            mTotalEnable = true;
        }

        deleteSyncDir(database, "00019700101000000043");
        deleteSyncDir(database, "00019700101000000044");

        String catalogPisName = GlobalConstants.CatalogConstant.getCatalogName("00019700101000000043");
        String catalogVideoName = GlobalConstants.CatalogConstant.getCatalogName("00019700101000000044");

        insertRecord(database, "00019700101000000043", catalogPisName, GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA,mTotalEnable);

        insertRecord(database, "00019700101000000044", catalogVideoName, GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA,
                mTotalEnable);

        Logger.d(TAG, "PicEnabled: " + mPicEnable + " VideoEnabled: " + mVideoEnable + "TotalEnabled :" + mTotalEnable);

        // sd 卡
        String externalStoragePathe = FileUtils.getSdcardforStorePath();
        // These rows use the store path itself rather than a camera subfolder, after getRealPath
        // resolution in insertRecord.
        if (!"".equals(externalStoragePathe)) {
            Logger.d(TAG, "externalStoragePathe:" + externalStoragePathe);

            insertRecord(database, "00019700101000000043", catalogPisName, externalStoragePathe,mTotalEnable);

            insertRecord(database, "00019700101000000044", catalogVideoName, externalStoragePathe,
                    mTotalEnable);
        }
    }

    /**
     * Same query as the Context overload, but run on the passed database so that updateOldRecord
     * reads from the database it is rebuilding.
     */
    private static SyncDirInfo getSyncDir(SQLiteDatabase database, String catalogid) {
        SyncDirInfo syncDirInfo = null;
        String selection = Column.CATALOG_ID + "=?";
        String[] selectionArgs = new String[] { catalogid };
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                syncDirInfo = cursorToSyncDirInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return syncDirInfo;
    }

    /**
     * Database-based counterpart of the public delete, used by updateOldRecord; it returns the
     * number of deleted rows.
     */
    private static int deleteSyncDir(SQLiteDatabase db, String catalogid) {
        String selection = Column.CATALOG_ID + "=?";
        String[] args = new String[] { catalogid };
        return db.delete(TABLE_NAME, selection, args);
    }
}

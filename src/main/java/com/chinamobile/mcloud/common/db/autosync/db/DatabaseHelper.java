/*
 * Opens the auto-sync database and defines its schema. A local_file table holds local files with
 * path, modify time, state and digest, and a syncdir table holds directories to sync, which
 * SyncDirTable seeds with default rows when the database is first created. Upgrades run one
 * version at a time through upgradeVersionN methods found by reflection, so a new version needs a
 * higher DB_VERSION and a matching method in this class.
 */
package com.chinamobile.mcloud.common.db.autosync.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.chinamobile.mcloud.common.util.log.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    private static final int DB_VERSION = 6;
    private static final String UPGRADE_METHOD_NAME = "upgradeVersion";
    /**
     * Kept only to pass to SyncDirTable.insertDefaultRecords in onCreate.
     */
    private Context mContext;

    /**
     * The second argument becomes the database file name; BaseTable passes the phone number plus
     * _auto_sync.db. Calling getWritableDatabase here creates or upgrades the file before the
     * constructor returns.
     */
    public DatabaseHelper(Context context, String phoneNum) {
        super(context, phoneNum, null, DB_VERSION);
        mContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.getWritableDatabase().enableWriteAheadLogging();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // New databases give fileState, fileStatus and fileType a default of 0. upgradeVersion6
        // adds fileType and fileStatus with no default, so rows that existed before that upgrade
        // hold NULL in those columns.
        String localfilesql = "create table local_file(_id INTEGER primary key autoincrement,rootCatalogId text,path text" +
                ",lastModifyTime integer,fileState integer default 0,fileStatus integer default 0,fileType integer default 0,digest text" +
                ")";
        db.execSQL(localfilesql);
        String syncdirsql = "create table syncdir(_id INTEGER primary key autoincrement,catalogID text" +
                ",catalogName text,local text" +
                ",syncToken long,enabled integer,startTime long)";
        db.execSQL(syncdirsql);
        // Seeding runs inside the same create step, so the default sync directories exist on first
        // open.
        SyncDirTable.insertDefaultRecords(db, mContext);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVerion, int newVersion) {
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> db onUpgrade oldVersion=" + oldVerion + ",newVersion=" + newVersion);
        }
        // 老版本大于等于比新版本，不升级
        if (newVersion <= oldVerion) {
            if (LogUtil.isInfoEnabled()) {
                LogUtil.i(TAG, "---> newVersion <= oldVersion,do not upgrade!");
            }
            return;
        }
        // A step method is matched only if it takes a single SQLiteDatabase parameter.
        Class<?>[] params = new Class[]{SQLiteDatabase.class};
        // 升级一个版本，执行一次
        for (int i = oldVerion + 1; i <= newVersion; i++) {
            if (LogUtil.isInfoEnabled()) {
                LogUtil.i(TAG, "---> upgradeVersion=" + i);
            }
            // Going from version 4 to 6 looks up upgradeVersion5 and then upgradeVersion6 among
            // this runtime class's own declared methods. A missing method or a failed step is
            // logged and skipped, and later steps still run. Because onUpgrade returns normally,
            // SQLiteOpenHelper still records the new version.
            try {
                // 反射调用
                Method method = this.getClass().getDeclaredMethod(
                        UPGRADE_METHOD_NAME + i, params);
                if (LogUtil.isInfoEnabled()) {
                    LogUtil.i(TAG, "execute method=" + method.getName());
                }
                method.invoke(this, db);
            } catch (SecurityException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);

            } catch (NoSuchMethodException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);

            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);

            } catch (IllegalAccessException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);

            } catch (InvocationTargetException e) {
                LogUtil.e(TAG, "数据库升级时发生异常!", e);
            }
        }
        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> upgrade finish!");
        }
    }


    /**
     * Brings a version 5 database up to 6 by adding fileType and fileStatus to local_file. Each
     * column is added with its own ALTER TABLE statement, because SQLite adds one column per ALTER
     * TABLE.
     */
    protected void upgradeVersion6(SQLiteDatabase db) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("alter table ").append("local_file");
        sqlBuilder.append(" add column ");
        sqlBuilder.append("fileType").append(" integer");

        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + sqlBuilder.toString());
        }
        db.execSQL(sqlBuilder.toString());

        StringBuilder sqlBuilder2 = new StringBuilder();
        sqlBuilder2.append("alter table ").append("local_file");
        sqlBuilder2.append(" add column ");
        sqlBuilder2.append("fileStatus").append(" integer");

        if (LogUtil.isInfoEnabled()) {
            LogUtil.i(TAG, "---> exeSQL:" + sqlBuilder2.toString());
        }
        db.execSQL(sqlBuilder2.toString());
    }
}

/*
 * Opens one SQLite database per account and builds or migrates its tables. On first open, onCreate
 * passes the schema XML, which describes eight tables with their columns and constraints, to a
 * TableCreator. Any failure there becomes an SQLiteException. When the stored version is older,
 * onUpgrade runs up to two fixed SQL statements chosen by the old version, then hands the same
 * schema and the string "1.1" to the TableCreator. Both callbacks read a static TableCreator that
 * the constructors assign, so the helper must be constructed before any database open.
 */
package com.huawei.mcs.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.mcs.base.database.info.FolderPresetSql;
import com.huawei.mcs.base.database.info.TransListCustSql;
import com.huawei.tep.utils.Logger;

/**
 * 用户数据库
 * 
 */
public class UserDBOpenHelper extends SQLiteOpenHelper {

    /**
     * Shared by every UserDBOpenHelper instance and reassigned by each constructor, so it holds
     * whatever TableCreator.getInstance returned for the most recent construction; onCreate and
     * onUpgrade dereference it without a null check.
     */
    private static TableCreator tableCreator = null;

    /**
     * Per-account constructor: the account string alone decides which file is opened, so two
     * accounts never share tables.
     */
    public UserDBOpenHelper(Context context, String account) {
        // File name example: account "abc" gives "sdkUser_abc.db"; a null account concatenates to
        // "sdkUser_null.db". Version 4 is the schema version: a file stored at 1, 2 or 3 triggers
        // onUpgrade, and a new file triggers onCreate. The null factory selects the platform
        // default cursor factory.
        this(context, "sdkUser_" + account + ".db", null, 4);
        tableCreator = TableCreator.getInstance(context);
    }

    /**
     * General constructor; name, factory and version go straight to SQLiteOpenHelper, where a null
     * name means an in-memory database and version must be at least 1.
     */
    public UserDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // SQLiteOpenHelper does not open the file here; opening, and with it onCreate or
        // onUpgrade, is deferred to the first getWritableDatabase or getReadableDatabase call.
        super(context, name, factory, version);
        // Must be assigned before that first open, because both lifecycle callbacks read the
        // field.
        tableCreator = TableCreator.getInstance(context);
    }

    /**
     * Final, so subclasses cannot replace table creation. SQLiteOpenHelper calls it inside its own
     * transaction only when the file has no recorded version yet.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        Logger.i("UserDBOpenHelper", "Start onCreate!");
        // Failures are logged and rethrown, so SQLiteOpenHelper rolls back its transaction and does
        // not record the version; onCreate is then attempted again on the next open.
        try {
            // schemaXml is a static initializer value, so it is already built by the time any
            // instance exists. The TableCreator is fed both the XML text and the open database,
            // and all table creation for a new file happens in this one call.
            tableCreator.createTables(schemaXml, db);
        } catch (Exception e) {
            // The cause is logged here because callers such as UserDBUtils log only the message of
            // the SQLiteException they catch, not its stack.
            Logger.e("UserDBOpenHelper", "Create table encounter Exception : ", e);
            // Catching Exception converts unchecked failures too, so callers see one exception
            // type from getWritableDatabase; the original is kept as the cause.
            throw new SQLiteException("建表失败", e);
        }

        // Runs only once table creation succeeded.
        afterCreate(db);
    }

    /**
     * Currently does nothing; it is reached after every successful onCreate.
     */
    private void afterCreate(SQLiteDatabase db) {
        // no-op
    }

    /**
     * Called inside SQLiteOpenHelper's transaction when the stored version is below the requested
     * one. The guarded steps are cumulative. Old version 1 runs both statements, old 2 runs only
     * the second, and old 3 runs neither. In every case upgradeTables runs last.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i("UserDBOpenHelper", "Start onUpgrade!");
        // Databases first created at version 2 or later skip this step, since their tables came
        // from the creation path instead.
        if (oldVersion < 2) {
            // execSQL throws on failure. That aborts the rest of the upgrade, and SQLiteOpenHelper
            // leaves the stored version unchanged, so the whole upgrade is attempted again on the
            // next open.
            db.execSQL(TransListCustSql.addExtInfoColumnSql.toString());
        }
        // Checked independently of the previous step, so a file at version 2 still gets this
        // statement.
        if (oldVersion < 3) {
            // Runs before upgradeTables, so whatever this statement creates already exists when
            // the schema pass starts.
            db.execSQL(FolderPresetSql.createTableSql.toString());
        }
        // Runs for every old version, after the guarded statements. It receives the same schema
        // string used at creation, and "1.1" equals the version attribute written in that schema.
        tableCreator.upgradeTables(schemaXml, db, "1.1");
    }

    // db schema of the user database
    private static String schemaXml = "<?xml version=\'1.0\' encoding=\'utf-8\'?>"
           + "<database version=\'1.1\' name=\'sdk\' dataPath=\'db\'>"
           // dbVer表
           + "<table name=\'dbVer\'>"
           + "<field name=\'_ID\' type=\'INTEGER\' obligatory=\'PRIMARY KEY AUTOINCREMENT\' />"
           + "<field name=\'dbVer\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'desc\' type=\'TEXT\' obligatory=\' NOT NULL DEFAULT XX\' />"
           + "</table>"

           // 文件缓存表
           + "<table name=\'HiCloudSdkFileCache\'>"
           + "<field name=\'_id\' type=\'INTEGER\' obligatory=\' PRIMARY KEY AUTOINCREMENT\' />"
           + "<field name=\'contentID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'parentCatalogID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'contentName\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'contentSort\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'contentSize\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'contentType\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'thumbnailURL\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'updateTime\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'uploadTime\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'digest\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'fileEtag\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'fileVersion\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'remoteFullpath\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver1\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver2\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver3\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver4\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver5\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver6\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver7\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver8\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver9\' type=\'TEXT\' obligatory=\'\' />"
           + "</table>"

           // 文件目录缓存表
           + "<table name=\'HiCloudSdkFolderCache\'>"
           + "<field name=\'_id\' type=\'INTEGER\' obligatory=\' PRIMARY KEY AUTOINCREMENT\' />"
           + "<field name=\'catalogID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'parentCatalogID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'sysFlag\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'catalogName\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'catalogSort\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'catalogType\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'createTime\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'updateTime\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'catalogLevel\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'dirEtag\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'syncToken\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'localUpdateTime\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'dirEtagOld\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'remoteFullpath\' type=\'TEXT\' obligatory=\'\' />"
           + "</table>"

           // 上传任务表
           + "<table name=\'HiCloudSdkUploadTask\'>"
           + "<field name=\'_id\' type=\'INTEGER\' obligatory=\' PRIMARY KEY AUTOINCREMENT\' />"
           + "<field name=\'type\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'remotePath\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'remoteUrl\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'localPath\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'contentID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'parentCatalogID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'taskID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'contentName\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'contentSuffix\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'size\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'etag\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'fileVersion\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'digest\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'createTime\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'clearTime\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'state\' type=\'INTEGER\' obligatory=\'\' />"
           + "</table>"

           // 传输列表
           + "<table name=\'HiCloudSdkTransList\'>"
           + "<field name=\'_id\' type=\'INTEGER\' obligatory=\' PRIMARY KEY AUTOINCREMENT\' />"
           + "<field name=\'type\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'remotePath\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'remoteUrl\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'localPath\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'contentID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'parentCatalogID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'taskID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'contentName\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'contentSuffix\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'size\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'etag\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'fileVersion\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'digest\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'createTime\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'clearTime\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'state\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'URLExpireTime\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'transID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'batchID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'transSize\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'pauseTime\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'resumeTime\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'finishTime\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'queneOrder\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'mode\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'param\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'localThumbPath\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'fullPathInID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'shareParentID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver1\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver2\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver3\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver4\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver5\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver6\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver7\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver8\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver9\' type=\'TEXT\' obligatory=\'\' />"
           + "</table>"

           // 传输批量操作简要信息列表
           + "<table name=\'HiCloudSdkTransListCust\'>"
           + "<field name=\'_id\' type=\'INTEGER\' obligatory=\' PRIMARY KEY AUTOINCREMENT\' />"
           + "<field name=\'TransID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'BatchID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Type\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'Mode\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'ContentID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'ContentName\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'ContentType\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Space\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'autoFlag\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'extInfo\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver1\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver2\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver3\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver4\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver5\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver6\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver7\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver8\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'Reserver9\' type=\'TEXT\' obligatory=\'\' />" 
           + "</table>"

           // 联系人同步本地ID与云端ID映射关系表
           + "<table name=\'ContactSyncTable\'>"
           + "<field name=\'_id\' type=\'INTEGER\' obligatory=\' PRIMARY KEY AUTOINCREMENT\' />"
           + "<field name=\'localcid\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'servercid\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'phonenumber\' type=\'TEXT\' obligatory=\'\' />"
           + "</table>"

           + "<table name=\'HiCloudSdkFolderPreset\'>"
           + "<field name=\'_id\' type=\'INTEGER\' obligatory=\' PRIMARY KEY AUTOINCREMENT\' />"
           + "<field name=\'PresetID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'CatalogID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'ParentCatalogID\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'SysFlag\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'CatalogName\' type=\'TEXT\' obligatory=\'\' />"
           + "<field name=\'CatalogType\' type=\'INTEGER\' obligatory=\'\' />"
           + "<field name=\'CatalogLevel\' type=\'INTEGER\' obligatory=\'\' />"
           + "</table>"

           + "</database>";
}

/*
 * Opens ccloud.db through SQLiteOpenHelper and, on API 11 and above, switches it to write-ahead
 * logging as soon as a helper is built, which opens the database right away. A new database gets
 * only the db_transfer_finished table. An upgrade from any version below 12 drops that table and
 * builds it again, which discards its rows. Every column of that table is text except the
 * autoincrement finish_id key.
 */
package com.chinamobile.mcloud.transfer.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.chinamobile.mcloud.common.util.log.LogUtil;

/**
 * 类描述：数据库管理
 */
public class CcloudOpenHelper extends SQLiteOpenHelper {

    private Context context;

    private static final String TAG = "DBOpenHelper";



    @SuppressLint("NewApi")
    public CcloudOpenHelper(Context context) {
        this(context, SyncDbConstants.DATABASE_NAME, null, SyncDbConstants.DATABASE_VERSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SQLiteDatabase database = this.getWritableDatabase();
            database.enableWriteAheadLogging();
        }
    }

    @SuppressLint("NewApi")
    public CcloudOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        // Calling getWritableDatabase here runs onCreate or onUpgrade during construction, so all
        // schema work is done before the helper is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SQLiteDatabase database = this.getWritableDatabase();
            database.enableWriteAheadLogging();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTransferFinishedTable(db);



    }

    private void createSyncLogTable(SQLiteDatabase db) {
        String SQL_CREATE_SYNCLOG_TABLE = "create table " + SyncDbConstants.SYNC_LOG_TABLE + "("
                + SyncDbConstants.SYNC_LOG_ROW_ID + " INTEGER primary key autoincrement," + SyncDbConstants.SYNC_LOG_OPERATE
                + " text," + SyncDbConstants.SYNC_LOG_TRAFFIC + " text," + SyncDbConstants.SYNC_LOG_DATE + " text,"
                + SyncDbConstants.SYNC_LOG_TYPE + " integer," + SyncDbConstants.SYNC_LOG_STATUS + " integer)";
        db.execSQL(SQL_CREATE_SYNCLOG_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every old version below 12 takes this path and loses the finished-transfers history; old
        // versions of 12 and above change nothing.
        if (oldVersion < 12) {
            db.execSQL("DROP TABLE IF EXISTS " + "db_transfer_finished");
            createTransferFinishedTable(db);
            LogUtil.d(TAG, "create db transfer finish in ccloud.db");
        }

    }

    private void createTransferFinishedTable(SQLiteDatabase db){
        // finish_size and finish_time are declared as text, so SQL compares and sorts them as
        // strings rather than numbers.
        StringBuffer sql = new StringBuffer();
        sql.append("create table ").append("db_transfer_finished").append(" (");
        sql.append("finish_id").append(" integer primary key autoincrement, ");
        sql.append("finish_task_id").append(" text,");
        sql.append("finish_contentId").append(" text,");
        sql.append("finish_name").append(" text,");
        sql.append("finish_type").append(" text,");
        sql.append("finish_user").append(" text,");
        sql.append("finish_thumb_url").append(" text,");
        sql.append("finish_down_url").append(" text,");
        sql.append("finish_thumb_path").append(" text,");
        sql.append("finish_loc_path").append(" text,");
        sql.append("finish_size").append(" text,");
        sql.append("finish_time").append(" text,");
        sql.append("finish_file_type").append(" text,");
        sql.append("finish_parentid").append(" text)");
        if(LogUtil.isDebugEnabled()) {

            LogUtil.d(TAG, "create transfer finished table sql ：" + sql.toString());
        }
        db.execSQL(sql.toString());
    }
}

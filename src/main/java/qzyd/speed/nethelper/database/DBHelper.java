/*
 * Creates and opens the local traffic.db SQLite database with three traffic tables: daily totals,
 * per-app totals and per-app screen-unlock totals. A synchronized lazy getter hands out one shared
 * helper. onCreate runs the three create statements when the database file is first made.
 */
package qzyd.speed.nethelper.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import qzyd.speed.nethelper.app.App;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Public so DAOs such as LockBytesDao can name the tables in their queries.
     */
    public static final String TABLE_NAME_DAY_BYTES = "day_bytes";
    public static final String TABLE_NAME_UID_BYTES = "uid_bytes";
    public static final String TABLE_NAME_LOCK_BYTES = "lock_bytes";

    private static final String DB_NAME = "traffic.db";
    private static final int DB_VERSION = 1;
    private static DBHelper dbHelper = null;
    //每天流量
    private final String TABLE_CREATE_DAY_BYTES =
            "create table if not exists " + TABLE_NAME_DAY_BYTES + "(id integer default 0,mrx BIGINT,mtx BIGINT,wrx " +
                    "BIGINT," +
                    "wtx BIGINT,date char(10) primary key)";
    //应用流量
    private final String TABLE_CREATE_UID_BYTES =
            "create table if not exists " + TABLE_NAME_UID_BYTES + "(duid BIGINT primary key,uid integer,pkg char(100)" +
                    ",mrx BIGINT,mtx BIGINT,wrx BIGINT,wtx BIGINT,date char(10))";
    //屏幕解锁流量
    private final String TABLE_CREATE_LOCK_BYTES =
            "create table if not exists " + TABLE_NAME_LOCK_BYTES + "(duid BIGINT primary key,uid integer,mrx BIGINT," +
                    "mtx BIGINT,date char(10))";


    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    /**
     * Synchronized, so concurrent first callers cannot build two helpers around the same file.
     */
    public synchronized static DBHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = new DBHelper(App.context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // day_bytes is keyed by its date string, so it holds one row per day. uid_bytes and
        // lock_bytes are keyed by duid, so a REPLACE insert overwrites an existing row with the
        // same duid.
        sqLiteDatabase.execSQL(TABLE_CREATE_DAY_BYTES);
        sqLiteDatabase.execSQL(TABLE_CREATE_UID_BYTES);
        sqLiteDatabase.execSQL(TABLE_CREATE_LOCK_BYTES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}

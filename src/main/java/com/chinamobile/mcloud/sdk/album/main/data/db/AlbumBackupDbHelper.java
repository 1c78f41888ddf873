/*
 * Opens one SQLite database per phone number, named ALBUM_BACKUP_DB followed by the number,
 * holding the picture and video tables from AlbumBackupTable. getInstance keeps a single shared
 * helper and replaces it when a different number is requested.
 */
package com.chinamobile.mcloud.sdk.album.main.data.db;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class AlbumBackupDbHelper extends SQLiteOpenHelper {
    private static AlbumBackupDbHelper instance;

    private static final String TAG = "AlbumBackupSQLOpenHelper";

    private static final int DB_VERSION = 1;
    //数据库名
    private static final String DB_NAME_PREFIX = "ALBUM_BACKUP_DB";
    //存储数据库版本号的Key
    private static final String UPGRADE_VERSION_KEY = "upgradeVersion";

    private String phoneNumber;

    /**
     * Switching numbers closes the old helper first, so databases obtained from it earlier should
     * not be used afterwards. An Activity is swapped for its application context so the static
     * instance does not hold the Activity.
     */
    public static synchronized AlbumBackupDbHelper getInstance(Context mContext, String phoneNumber) {
        if (instance == null || !phoneNumber.equals(instance.phoneNumber)) {
            if (instance != null) {
                instance.close();
            }
            Context albumBackupContext = mContext;
            if (mContext instanceof Activity) {
                albumBackupContext = mContext.getApplicationContext();
            }
            instance = new AlbumBackupDbHelper(albumBackupContext, phoneNumber);
        }
        return instance;
    }

    public AlbumBackupDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @SuppressLint("NewApi")
    private AlbumBackupDbHelper(Context context, String phoneNumber) {
        super(context, AlbumBackupDbHelper.DB_NAME_PREFIX + phoneNumber, null, DB_VERSION);
        this.phoneNumber = phoneNumber;
        // Calling getWritableDatabase here opens or creates the file, and runs onCreate, inside
        // the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWritableDatabase().enableWriteAheadLogging();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AlbumBackupTable.createPictureTableSql);
        db.execSQL(AlbumBackupTable.createVideoTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

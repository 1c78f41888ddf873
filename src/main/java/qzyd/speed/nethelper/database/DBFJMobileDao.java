/*
 * Keeps one shared instance per process that loads the SQLCipher native libraries once and then
 * opens the encrypted database file in the app's database directory with a fixed password.
 * getInstance must be called before openDB. getDbFileRoute creates any missing parent directory
 * first, so openOrCreateDatabase can create the file on a fresh install.
 */
package qzyd.speed.nethelper.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;

import qzyd.speed.nethelper.constant.Constant;

/**
 * 号码段数据库（zipmobile.db，由 UpdateDatabase 下载替换）
 */
public class DBFJMobileDao {

    private static final String DB_PASSWORD = "DB_PASSWORD_PLACEHOLDER";
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile DBFJMobileDao mInstance;
    private final Context mContext;

    private DBFJMobileDao(Context context) {
        // Holding the application context keeps the singleton from pinning an Activity; the raw
        // context is kept only when getApplicationContext returns null.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        SQLiteDatabase.loadLibs(mContext);
    }

    public static DBFJMobileDao getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBFJMobileDao.class) {
                if (mInstance == null) {
                    mInstance = new DBFJMobileDao(context);
                }
            }
        }
        return mInstance;
    }

    /** 数据库文件位置 */
    public File getDbFileRoute() {
        File file = mContext.getDatabasePath(Constant.FJ_ZIPMOBILE + ".db");
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return file;
    }

    public SQLiteDatabase openDB() {
        return SQLiteDatabase.openOrCreateDatabase(getDbFileRoute(), DB_PASSWORD, null);
    }
}

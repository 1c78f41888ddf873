/*
 * Shares one writable traffic.db connection across callers and counts the opens. The connection is
 * closed only when the last caller releases it, so each openDB must be matched by exactly one
 * closeDB.
 */
package qzyd.speed.nethelper.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class DBUtil {
    private DBHelper dbHelper;
    private SQLiteDatabase sqLiteDatabase;
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private static DBUtil dbUtil;

    private DBUtil() {
        dbHelper =
                DBHelper.getInstance();
    }

    public static DBUtil getInstance() {
        if (dbUtil == null)
            dbUtil = new DBUtil();
        return dbUtil;
    }

    public SQLiteDatabase openDB() {
        mOpenCounter.incrementAndGet();
        // Reopens when the cached connection was closed or never opened.
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            sqLiteDatabase = dbHelper.getWritableDatabase();
        }

        return sqLiteDatabase;
    }

    public void closeDB() {
        // The counter is decremented only while the connection is open. For example, two opens
        // then two closes take the count 1, 2, 1, 0, and only the second close shuts the
        // connection.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen() && mOpenCounter.decrementAndGet() == 0) {
            sqLiteDatabase.close();
            sqLiteDatabase = null;
        }

    }
}

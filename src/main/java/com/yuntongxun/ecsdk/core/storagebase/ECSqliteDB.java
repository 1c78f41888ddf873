/*
 * Wraps one SQLiteDatabase opened by initECDatabase, which runs the SQL of every factory
 * registered through addIFactory, in registration order. The remaining methods pass straight
 * through to that database. A factory takes part only if it is registered before initECDatabase
 * runs, and the pass-through methods work only after a successful initECDatabase and before close.
 */
package com.yuntongxun.ecsdk.core.storagebase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/** The account database of the SDK: opens the file and creates the tables the registered factories build. */
public class ECSqliteDB implements ISQLiteDatabase {

    private static final String TAG = ECLogger.getLogger(ECSqliteDB.class);

    /**
     * LinkedHashMap keeps insertion order, so tables are created in registration order;
     * registering a key again replaces its factory but keeps its original position.
     */
    private static final Map<Integer, IFactory> sFactories = new LinkedHashMap<>();

    private SQLiteDatabase mDatabase;

    public static synchronized void addIFactory(IFactory factory, int key) {
        sFactories.put(key, factory);
    }

    public boolean initECDatabase(String path) {
        try {
            mDatabase = SQLiteDatabase.openOrCreateDatabase(path, null);
            // Holds the class lock, which addIFactory also takes, so the map cannot change while
            // it is being iterated.
            synchronized (ECSqliteDB.class) {
                for (IFactory factory : sFactories.values()) {
                    for (String sql : factory.buildSql()) {
                        mDatabase.execSQL(sql);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "open database " + path);
            mDatabase = null;
            return false;
        }
    }

    public void close() {
        if (mDatabase != null) {
            mDatabase.close();
            // Nulling the field makes a second close do nothing.
            mDatabase = null;
        }
    }

    /**
     * This and the other pass-throughs need a successful initECDatabase; otherwise mDatabase is
     * null and they throw NullPointerException.
     */
    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return mDatabase.insert(table, nullColumnHack, values);
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues values) {
        return mDatabase.replace(table, nullColumnHack, values);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return mDatabase.delete(table, whereClause, whereArgs);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mDatabase.rawQuery(sql, selectionArgs);
    }

    /**
     * A non-null bindArgs is bound as the single argument of the statement; failures are logged
     * and reported as false rather than thrown.
     */
    @Override
    public boolean execSQL(String sql, String bindArgs) {
        try {
            if (bindArgs == null) {
                mDatabase.execSQL(sql);
            } else {
                mDatabase.execSQL(sql, new Object[]{bindArgs});
            }
            return true;
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "execSQL");
            return false;
        }
    }
}

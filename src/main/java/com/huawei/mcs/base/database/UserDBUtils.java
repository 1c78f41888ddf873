/*
 * Static helpers for reading and writing the current user's database. Each call reads the account
 * from McsConfig and asks DBOpenManager.getUserDb2 for that account's helper. It keeps the helper
 * in a shared static field, opens the database and performs one SQLiteDatabase operation. A
 * missing helper or a failed open is logged and reported as -1 for numeric results or null for
 * cursors. The batch methods wrap all their rows in one transaction. Returned cursors belong to
 * the caller, who must close them.
 */
package com.huawei.mcs.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;

/**
 * @函数功能说明: 创建UserDBOpenHelper对象，以便对数据库进行操作
 */
public class UserDBUtils {

    /**
     * Overwritten by every public method before use, so it only holds the helper fetched by the
     * latest call; no method relies on an earlier value.
     */
    private static UserDBOpenHelper openHelper;

    /**
     * @函数功能说明: 获取用户账号
     * @param context Context
     * @return account 用户账号
     */
    public static String getUserAccount(Context context) {
        // The account string selects which per-account helper DBOpenManager returns, and therefore
        // which database file every other method touches.
        return McsConfig.get("user_account");
    }

    /**
     * Returns the new row id. -1 can mean a missing helper, a failed open, or an insert that
     * SQLiteDatabase.insert itself rejected, since that call reports errors as -1 rather than
     * throwing.
     */
    public static long insert4(Context context, String tableName, ContentValues values) {
        long res = -1;
        openHelper = DBOpenManager.getUserDb2(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e("UserDBUtils", "insert(), mOpenHelper is null");
        } else {
            SQLiteDatabase db = null;
            try {
                // Opening may run UserDBOpenHelper.onCreate or onUpgrade; an SQLiteException from
                // either is caught here and turned into the -1 result.
                db = openHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                Logger.e("UserDBUtils", "insert:" + e.toString());
                return res;
            }
            res = db.insert(tableName, null, values);
        }
        return res;
    }

    /**
     * Inserts all rows in one transaction. Rows that insert rejects return -1 silently and are
     * skipped while the rest commit. An exception, including a null list, rolls back every row,
     * but the method still returns 0. So 0 only means the transaction was attempted.
     */
    public static long insertBatch(Context context, String tableName, ArrayList<ContentValues> arraylist) {
        long ret = -1;
        openHelper = DBOpenManager.getUserDb2(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e("UserDBUtils", "insert(), mOpenHelper is null");
        } else {
            SQLiteDatabase db = null;
            try {
                db = openHelper.getWritableDatabase();
                if (db == null) {
                    return ret;
                }
            } catch (SQLiteException e) {
                Logger.e("UserDBUtils", "insert:" + e.toString());
                return ret;
            }

            try {
                // Opened before the loop so all inserts share one commit, which is much faster
                // than one implicit transaction per row.
                db.beginTransaction();
                for (ContentValues cv : arraylist) {
                    db.insert(tableName, null, cv);
                }
                // Only reached if the whole loop ran without throwing; endTransaction commits just
                // when this flag was set and otherwise rolls back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.e("UserDBUtils", e);
            } finally {
                // In finally so the transaction is always closed, even after an exception; leaving
                // it open would block later writers on this connection.
                db.endTransaction();
            }
            ret = 0;
        }
        return ret;
    }

    /**
     * Returns the number of rows changed, 0 when the where clause matches nothing, or -1 when no
     * database could be opened.
     */
    public static int update4(Context context, String tableName, ContentValues values, String whereClause,
            String[] whereArgs) {
        int res = -1;
        openHelper = DBOpenManager.getUserDb2(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e("UserDBUtils", "update(), mOpenHelper is null");
        } else {
            SQLiteDatabase db = null;
            try {
                db = openHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                Logger.e("UserDBUtils", "update:" + e.toString());
                return res;
            }
            res = db.update(tableName, values, whereClause, whereArgs);
        }
        return res;
    }

    /**
     * Runs on the readable database. Null groupBy, having and orderBy are omitted from the SQL,
     * and null columns selects every column.
     */
    public static Cursor query4(Context context, String tableName, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor cursor = null;
        openHelper = DBOpenManager.getUserDb2(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e("UserDBUtils", "query(), mOpenHelper is null");
        } else {
            SQLiteDatabase db = null;
            try {
                db = openHelper.getReadableDatabase();
            } catch (SQLiteException e) {
                Logger.e("UserDBUtils", "query:" + e.toString());
                return cursor;
            }
            cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        }
        return cursor;
    }

    // 执行带占位符参数的原始SQL查询
    public static Cursor rawQuery(Context context, String sql, String[] selectionArgs) {
        Cursor cursor = null;
        openHelper = DBOpenManager.getUserDb2(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e("UserDBUtils", "query(), mOpenHelper is null");
        } else {
            SQLiteDatabase db = null;
            try {
                db = openHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                Logger.e("UserDBUtils", "query:" + e.toString());
                return cursor;
            }
            cursor = db.rawQuery(sql, selectionArgs);
        }
        return cursor;
    }

    /**
     * Returns null on any setup failure. The limit string goes into SQLite's LIMIT clause: "10"
     * yields at most ten rows, and "20,10" skips twenty rows then returns ten.
     */
    public static Cursor queryWithLimit(Context context, String tableName, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {

        openHelper = DBOpenManager.getUserDb2(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e("UserDBUtils", "query(), mOpenHelper is null");
            return null;
        } else {
            SQLiteDatabase db = null;
            try {
                db = openHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                Logger.e("UserDBUtils", "query:" + e.toString());
                return null;
            }
            return db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy,
                    limit);
        }
    }

    /**
     * Returns the number of rows deleted, or -1 when no database could be opened.
     */
    public static int delete4(Context context, String tableName, String whereClause, String[] whereArgs) {
        int res = -1;
        openHelper = DBOpenManager.getUserDb2(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e("UserDBUtils", "delete(), mOpenHelper is null");
        } else {
            SQLiteDatabase db = null;
            try {
                db = openHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                Logger.e("UserDBUtils", "delete:" + e.toString());
                return res;
            }
            res = db.delete(tableName, whereClause, whereArgs);
        }
        return res;
    }

    /**
     * Runs the same where clause once per element of whereArgs, so the clause must hold exactly
     * one placeholder. The result counts executed delete calls, not removed rows. For args
     * {"a","b","c"} it returns 3 even if only one row matched. An exception, including null
     * whereArgs, rolls back all deletes and returns 0.
     */
    public static int deleteEach(Context context, String tableName, String whereClause,
            String[] whereArgs) {
        int ret = -1;
        openHelper = DBOpenManager.getUserDb2(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e("UserDBUtils", "delete(), mOpenHelper is null");
        } else {
            SQLiteDatabase db = null;
            try {
                db = openHelper.getWritableDatabase();
                if (db == null) {
                    return ret;
                }
            } catch (SQLiteException e) {
                Logger.e("UserDBUtils", "delete:" + e.toString());
                return ret;
            }

            try {
                db.beginTransaction();
                // Reset from -1 before the loop so the count starts at zero once the database is
                // known to be open.
                ret = 0;
                for (String id : whereArgs) {
                    db.delete(tableName, whereClause, new String[]{id});
                    ret++;
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.e("UserDBUtils", e);
                // Reports 0 because the rollback in finally undoes every delete already counted.
                ret = 0;
            } finally {
                db.endTransaction();
            }
        }
        return ret;
    }

    /** 关闭数据库文件 */
    public static void closeDb(Context context) {
        // Unlike the other methods, the open below is not inside a try, so an SQLiteException from
        // opening reaches the caller.
        openHelper = DBOpenManager.getUserDb2(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e("UserDBUtils", "closeDB(), mOpenHelper is null");
        } else {
            // If the database was not open yet, this opens it, possibly running creation or
            // upgrade, just to close it.
            SQLiteDatabase db = openHelper.getWritableDatabase();
            // After closing, the next helper call reopens it, because SQLiteOpenHelper opens again
            // when its database is no longer open.
            db.close();
        }
    }

    /**
     * Returns -1 without touching the database for a null or empty list, -1 when no database could
     * be opened, and 0 once the transaction has run, whether it committed or rolled back.
     */
    public static long upsertBatch(Context context, String tableName, ArrayList<ContentValues> arraylist) {
        long ret = -1;
        if (arraylist == null || arraylist.isEmpty()) {
            return ret;
        }
        openHelper = DBOpenManager.getUserDb2(context, getUserAccount(context));
        if (openHelper == null) {
            Logger.e("UserDBUtils", "delete(), mOpenHelper is null");
        } else {
            SQLiteDatabase db = null;
            try {
                db = openHelper.getWritableDatabase();
                if (db == null) {
                    return ret;
                }
            } catch (SQLiteException e) {
                Logger.e("UserDBUtils", "delete:" + e.toString());
                return ret;
            }

            try {
                db.beginTransaction();
                for (ContentValues cv : arraylist) {
                    // Rows with a transID are updated by that key. The update affects no row when
                    // none matches, and the row is inserted in that case. ContentValues keys are
                    // case-sensitive, so a row keyed "TransID", as in HiCloudSdkTransListCust,
                    // falls through to insert.
                    String transId = cv.getAsString("transID");
                    if (!StringUtil.isNullOrEmpty(transId)) {
                        // The update writes every key in the row, transID included. When several
                        // rows share that transID, all of them are overwritten and nothing is
                        // inserted.
                        if (db.update(tableName, cv, "transID=?", new String[] {transId}) == 0) {
                            db.insert(tableName, null, cv);
                        }
                    } else {
                        db.insert(tableName, null, cv);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.e("UserDBUtils", e);
            } finally {
                db.endTransaction();
            }
            // Set after the finally block, so a rolled-back batch also returns 0.
            ret = 0;
        }
        return ret;
    }
}

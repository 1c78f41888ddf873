/*
 * Reads and writes per-app screen-unlock traffic in the lock_bytes table through the shared DBUtil
 * connection. Each method calls openDB, then runs one query, delete or transaction, then calls
 * closeDB, and catches and prints any exception instead of throwing it. Queries treat date as a
 * yyyyMMdd string: month filters match a yyyyMM prefix with LIKE, and day filters compare the
 * whole string. Reads return a list or a SparseArray keyed by uid, by day of month, or by the
 * yyyyMM month as an int. Writes replace rows by their duid key.
 */
package qzyd.speed.nethelper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import qzyd.speed.nethelper.flow.bean.ChartPoint;
import qzyd.speed.nethelper.flow.bean.LockBytes;
import qzyd.speed.nethelper.flow.bean.LockBytesDetail;
import qzyd.speed.nethelper.flow.bean.LockBytesRank;
import qzyd.speed.nethelper.flow.bean.UidBytes;
import qzyd.speed.nethelper.flow.bean.UidBytesRank;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.LogUtils;

/**
 * 解锁流量数据库操作类
 */
public class LockBytesDao {

    /**
     * 查询最近若干个月每月的屏幕解锁流量和
     */
    public static SparseArray<ChartPoint> queryLockscreenMonthBytesOfMonth(int conuntMonth) {
        SparseArray<ChartPoint> chartPointSa = new SparseArray<>();
        String[] columns = new String[]{"substr(date,1,6) datem", "sum(mrx) + sum(mtx) mxs"};
        StringBuilder sb = new StringBuilder();
        sb.append("date like '");
        // Builds one LIKE per month, walking back from DateUtils.sumMonth(0). For conuntMonth = 3
        // the result is "date like 'A%' or date like 'B%' or date like 'C%'" for the three months
        // returned. With conuntMonth = 0 the selection is empty, so the query has no WHERE clause
        // and covers every month.
        for (int i = 0; i < conuntMonth; i++) {
            sb.append(DateUtils.sumMonth(-i));
            sb.append("%'");
            if (i != conuntMonth - 1) {
                sb.append(" or date like '");
            }
        }
        String selection = sb.toString();
        Cursor c = null;
        try {
            // Grouping by substr(date,1,6) sums mrx and mtx over all apps and days of each month.
            c = DBUtil.getInstance().openDB().query(DBHelper.TABLE_NAME_LOCK_BYTES,
                    columns, selection, null, "substr(date,1,6)", null, null);
            if (c != null && c.moveToFirst()) {
                int iMxs = c.getColumnIndex("mxs");
                int iDate = c.getColumnIndex("datem");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM", Locale.CHINA);
                Calendar cal = Calendar.getInstance();
                do {
                    ChartPoint chartPoint = new ChartPoint();
                    chartPoint.setMxs(c.getLong(iMxs));
                    chartPoint.setDate(c.getString(iDate));
                    // Parsing the month checks its format. A value that fails to parse throws,
                    // ending the loop with only the points put so far.
                    cal.setTime(formatter.parse(chartPoint.getDate()));
                    // Keyed by the six-digit month read as an int, so the keys sort in month
                    // order.
                    chartPointSa.put(Integer.parseInt(chartPoint.getDate()), chartPoint);
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return chartPointSa;
    }

    /**
     * 查询某月每日的屏幕解锁流量和
     */
    public static SparseArray<ChartPoint> queryLockscreenDayBytesOfMonth(String date) {
        SparseArray<ChartPoint> chartPointSa = new SparseArray<>();
        if (TextUtils.isEmpty(date)) {
            return chartPointSa;
        }
        String[] columns = new String[]{"sum(mrx) + sum(mtx) mxs", "date"};
        // date is used as a prefix, normally yyyyMM, so every day of that month matches.
        String selection = "date like '" + date + "%'";
        Cursor c = null;
        try {
            // Grouping by the full date sums all apps' unlock traffic for each day.
            c = DBUtil.getInstance().openDB().query(DBHelper.TABLE_NAME_LOCK_BYTES,
                    columns, selection, null, "date", null, null);
            if (c != null && c.moveToFirst()) {
                int iMxs = c.getColumnIndex("mxs");
                int iDate = c.getColumnIndex("date");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                Calendar cal = Calendar.getInstance();
                do {
                    ChartPoint chartPoint = new ChartPoint();
                    chartPoint.setMxs(c.getLong(iMxs));
                    chartPoint.setDate(c.getString(iDate));
                    cal.setTime(formatter.parse(chartPoint.getDate()));
                    LogUtils.d("LockBytesDao", chartPoint.toString() + "------------------------chartPoint+");
                    // Keyed by day of month (1 to 31), taken from the parsed yyyyMMdd date.
                    chartPointSa.put(cal.get(Calendar.DAY_OF_MONTH), chartPoint);
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return chartPointSa;
    }

    /**
     * 根据UID查询某月每日的屏幕解锁流量
     */
    public static SparseArray<ChartPoint> getAppLockscreenChartList(int uid, String yearMonth) {
        SparseArray<ChartPoint> lockBytesDetailList = new SparseArray<>();
        String[] columns = new String[]{"mrx+mtx mxs", "date"};
        // Limits rows to one uid within the month, and groups them by date to give one chart point
        // per day.
        String selection = "uid=" + uid + " and date like '" + yearMonth + "%'";
        Cursor c = null;
        try {
            c = DBUtil.getInstance().openDB().query(DBHelper.TABLE_NAME_LOCK_BYTES,
                    columns, selection, null, "date", null, null);
            if (c != null && c.moveToFirst()) {
                int iMxs = c.getColumnIndex("mxs");
                int iDate = c.getColumnIndex("date");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                Calendar cal = Calendar.getInstance();
                do {
                    ChartPoint chartPoint = new ChartPoint();
                    chartPoint.setMxs(c.getLong(iMxs));
                    chartPoint.setDate(c.getString(iDate));
                    cal.setTime(formatter.parse(chartPoint.getDate()));
                    // Keyed by day of month, so a later row for the same day replaces an earlier
                    // one.
                    lockBytesDetailList.put(cal.get(Calendar.DAY_OF_MONTH), chartPoint);
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return lockBytesDetailList;
    }

    /**
     * 查询某应用某月的屏幕解锁每日流量
     */
    public static List<LockBytesDetail> queryLockBytesOfMonthSingleApp(int uid, String yearMonth) {
        List<LockBytesDetail> lockBytesDetailList = new ArrayList<>();
        String selection = "uid=" + uid + " and date like '" + yearMonth + "%'";
        Cursor c = null;
        try {
            // Passing null columns reads every column. Rows come back in the database's own order,
            // since no ORDER BY is given.
            c = DBUtil.getInstance().openDB().query(DBHelper.TABLE_NAME_LOCK_BYTES,
                    null, selection, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                int iMrx = c.getColumnIndex("mrx");
                int iMtx = c.getColumnIndex("mtx");
                int iDate = c.getColumnIndex("date");
                do {
                    LockBytesDetail lockBytesDetail = new LockBytesDetail();
                    lockBytesDetail.setMrx(c.getLong(iMrx));
                    lockBytesDetail.setMtx(c.getLong(iMtx));
                    lockBytesDetail.setDate(c.getString(iDate));
                    lockBytesDetailList.add(lockBytesDetail);
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return lockBytesDetailList;
    }

    /**
     * 查询某天每个应用的屏幕解锁流量之和
     *
     * @param yearMonthDay 日期，格式 yyyyMMdd
     */
    public static SparseArray<UidBytesRank> queryLockBytesOfDaySum(String yearMonthDay) {
        SparseArray<UidBytesRank> lockBytesSumSa = new SparseArray<>();
        if (TextUtils.isEmpty(yearMonthDay)) {
            return lockBytesSumSa;
        }
        String[] columns = new String[]{"uid", "sum(mrx)+sum(mtx) mxs"};
        // Exact match on a full yyyyMMdd date, unlike the month queries, which use a LIKE prefix.
        String selection = "date='" + yearMonthDay + "'";
        Cursor c = null;
        try {
            // Grouping by uid gives one total per app for that day, keyed by uid in the result.
            c = DBUtil.getInstance().openDB().query(DBHelper.TABLE_NAME_LOCK_BYTES,
                    columns, selection, null, "uid", null, null);
            if (c != null && c.moveToFirst()) {
                int iUid = c.getColumnIndex("uid");
                int iMxs = c.getColumnIndex("mxs");
                do {
                    int uid = c.getInt(iUid);
                    UidBytesRank lockBytesRank = new UidBytesRank();
                    lockBytesRank.setUid(uid);
                    lockBytesRank.setMxs(c.getLong(iMxs));
                    lockBytesSumSa.put(uid, lockBytesRank);
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return lockBytesSumSa;
    }

    /**
     * 查询某月每个应用的屏幕解锁流量之和
     *
     * @param yearMonth 月份，格式 yyyyMM
     */
    public static SparseArray<UidBytesRank> queryLockBytesOfMonthSum1(String yearMonth) {
        SparseArray<UidBytesRank> lockBytesSumSa = new SparseArray<>();
        if (TextUtils.isEmpty(yearMonth)) {
            return lockBytesSumSa;
        }
        // Collects the returned uids for the log line, e.g. uids 1000 and 10052 give
        // "1000:10052:".
        String temp = "";
        String[] columns = new String[]{"uid", "sum(mrx)+sum(mtx) mxs"};
        String selection = "date like '" + yearMonth + "%'";
        Cursor c = null;
        try {
            // Same monthly per-uid sum as queryLockBytesOfMonthSum, but it fills UidBytesRank
            // objects and logs the uids.
            c = DBUtil.getInstance().openDB().query(DBHelper.TABLE_NAME_LOCK_BYTES,
                    columns, selection, null, "uid", null, null);
            if (c != null && c.moveToFirst()) {
                int iUid = c.getColumnIndex("uid");
                int iMxs = c.getColumnIndex("mxs");
                do {
                    int uid = c.getInt(iUid);
                    UidBytesRank lockBytesRank = new UidBytesRank();
                    lockBytesRank.setUid(uid);
                    lockBytesRank.setMxs(c.getLong(iMxs));
                    temp = temp + uid + ":";
                    lockBytesSumSa.put(uid, lockBytesRank);
                } while (c.moveToNext());
            }
            LogUtils.e("UID", temp);

            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return lockBytesSumSa;
    }

    /**
     * 查询某月每个应用的屏幕解锁流量之和
     *
     * @param yearMonth 月份，格式 yyyyMM
     */
    public static SparseArray<LockBytesRank> queryLockBytesOfMonthSum(String yearMonth) {
        SparseArray<LockBytesRank> lockBytesSumSa = new SparseArray<>();
        if (TextUtils.isEmpty(yearMonth)) {
            return lockBytesSumSa;
        }
        String[] columns = new String[]{"uid", "sum(mrx)+sum(mtx) mxs"};
        String selection = "date like '" + yearMonth + "%'";
        Cursor c = null;
        try {
            // Groups the month's rows by uid, so each app appears once with mrx plus mtx summed
            // over its days.
            c = DBUtil.getInstance().openDB().query(DBHelper.TABLE_NAME_LOCK_BYTES,
                    columns, selection, null, "uid", null, null);
            if (c != null && c.moveToFirst()) {
                int iUid = c.getColumnIndex("uid");
                int iMxs = c.getColumnIndex("mxs");
                do {
                    int uid = c.getInt(iUid);
                    LockBytesRank lockBytesRank = new LockBytesRank();
                    lockBytesRank.setUid(uid);
                    lockBytesRank.setMxs(c.getLong(iMxs));
                    lockBytesSumSa.put(uid, lockBytesRank);
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return lockBytesSumSa;
    }

    /**
     * 根据日期查询当前所有应用屏幕解锁流量
     */
    public static SparseArray<LockBytes> queryLockBytesByDate(String date) {
        SparseArray<LockBytes> lockBytesSa = new SparseArray<>();
        if (TextUtils.isEmpty(date)) {
            return lockBytesSa;
        }

        String selection = "date='" + date + "'";
        Cursor c = null;
        try {
            // Reads the raw rows for one date. Keyed by uid, so if two rows share a uid the later
            // one replaces the earlier.
            c = DBUtil.getInstance().openDB().query(DBHelper.TABLE_NAME_LOCK_BYTES,
                    null, selection, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                int iUid = c.getColumnIndex("uid");
                int iMrx = c.getColumnIndex("mrx");
                int iMtx = c.getColumnIndex("mtx");
                do {
                    int uid = c.getInt(iUid);
                    LockBytes lockBytes = new LockBytes();
                    lockBytes.setUid(uid);
                    lockBytes.setMrx(c.getLong(iMrx));
                    lockBytes.setMtx(c.getLong(iMtx));
                    lockBytesSa.put(uid, lockBytes);
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return lockBytesSa;
    }

    /**
     * 根据UID删除屏幕解锁流量
     *
     * @param oldUids 要删除的UID
     */
    public static void deleteUidBytesByUid(int[] oldUids) {
        StringBuilder sb = new StringBuilder();
        // Joins the uids into "uid=a or uid=b". An empty array gives an empty where clause, which
        // SQLiteDatabase.delete runs with no filter, removing every row.
        for (int i = 0; i < oldUids.length; i++) {
            if (i > 0) {
                sb.append(" or ");
            }
            sb.append("uid=" + oldUids[i]);
        }
        try {
            DBUtil.getInstance().openDB().delete(DBHelper.TABLE_NAME_LOCK_BYTES,
                    sb.toString(), null);
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量插入或更新解锁流量数据
     *
     * @param uidBytesOpList 要写入的流量数据
     */
    public static void insertOrUpdateLockBytesBatch(List<UidBytes> uidBytesOpList) {
        try {
            SQLiteDatabase db = DBUtil.getInstance().openDB();
            // All inserts share one transaction, so a failure part-way rolls the whole batch back.
            db.beginTransaction();
            try {
                for (UidBytes uidBytes : uidBytesOpList) {
                    ContentValues cv = new ContentValues();
                    cv.put("duid", uidBytes.getDuid());
                    cv.put("uid", uidBytes.getUid());
                    cv.put("mrx", uidBytes.getLockMrx());
                    cv.put("mtx", uidBytes.getLockMtx());
                    // Every row in the batch is stamped with the service's current date, whatever
                    // day the values were collected on.
                    cv.put("date", NetTrafficService.curDate);
                    // CONFLICT_REPLACE on the duid primary key turns a repeat duid into an
                    // overwrite rather than a second row.
                    db.insertWithOnConflict(DBHelper.TABLE_NAME_LOCK_BYTES, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                // endTransaction runs in finally, so a throwing insert still ends the transaction
                // and releases the shared connection before the outer catch.
                db.endTransaction();
                DBUtil.getInstance().closeDB();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清除所有应用解锁流量
     */
    public static void clearLockBytes() {
        try {
            // A null where clause deletes every row in lock_bytes.
            DBUtil.getInstance().openDB().delete(DBHelper.TABLE_NAME_LOCK_BYTES, null, null);
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

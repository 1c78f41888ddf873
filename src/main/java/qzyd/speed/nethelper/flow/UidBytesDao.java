/*
 * Reads and writes per-uid traffic counters in the SQLite table uid_bytes, where each row holds a
 * uid, a yyyyMMdd date string, and received and sent byte counts for mobile data (mrx, mtx) and
 * wifi (wrx, wtx). Each method opens the database through the DBUtil singleton, runs one query,
 * delete or batch insert, and then calls closeDB. Query methods turn cursor rows into ChartPoint,
 * UidBytes or UidBytesSingle objects, or into plain sums. They store these in a SparseArray keyed
 * by day of month or by uid, or in a list. Any exception is printed and swallowed, so callers get
 * an empty or partly filled result instead of an error, and no query method returns null.
 */
package qzyd.speed.nethelper.flow;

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

import qzyd.speed.nethelper.database.DBUtil;
import qzyd.speed.nethelper.flow.bean.ChartPoint;
import qzyd.speed.nethelper.flow.bean.UidBytes;
import qzyd.speed.nethelper.flow.bean.UidBytesSingle;
import qzyd.speed.nethelper.service.NetTrafficService;

/**
 * 应用的流量消耗表 uid_bytes 的读写
 */
public class UidBytesDao {

    /**
     * 查询某个uid在日期区间内的移动数据累计，按uid分组
     */
    public static SparseArray<ChartPoint> queryUidBytesOfMonth(int uid, String yearMonthStart, String yearMonthEnd) {
        // The result is keyed by day of month. It stays empty when nothing matches or the query
        // fails.
        SparseArray<ChartPoint> lockBytesDetailList = new SparseArray<>();
        Cursor c = null;
        String columns[] = {"uid", "sum(mrx)+sum(mtx) mxs", "date"};
        // The range test compares date strings as text. This acts as a date range only because
        // eight-digit yyyyMMdd strings sort in the same order as the days they name, so both
        // bounds must use that same form.
        String selection = "uid=" + uid + " and date >= '" + yearMonthStart + "' and date <= '" + yearMonthEnd + "'";
        try {
            // Grouping by uid while the selection fixes a single uid folds the whole range into at
            // most one row. That row's mxs is the sum over the range, and its date is the bare
            // column SQLite reports for the group, taken from one of the group's rows.
            c = DBUtil.getInstance().openDB().query(
                    "uid_bytes",
                    columns,
                    selection,
                    null,
                    "uid",
                    null,
                    null);
            // moveToFirst returns false for an empty cursor, which skips the loop and leaves the
            // array empty.
            if (c != null && c.moveToFirst()) {
                int mxsIndex = c.getColumnIndex("mxs");
                int dateIndex = c.getColumnIndex("date");

                // Cursor dates are parsed as yyyyMMdd. A value in any other form throws
                // ParseException, which the catch below prints, and the method returns whatever
                // was put before it.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                Calendar cal = Calendar.getInstance();
                do {
                    ChartPoint chartPoint = new ChartPoint();
                    chartPoint.setMxs(c.getLong(mxsIndex));
                    chartPoint.setDate(c.getString(dateIndex));
                    cal.setTime(formatter.parse(chartPoint.getDate()));
                    // Key example: a date string ending in 07 parses to day 7, so the point is
                    // stored under key 7. put replaces any earlier point under the same key.
                    lockBytesDetailList.put(cal.get(Calendar.DAY_OF_MONTH), chartPoint);
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor whether or not the query threw. c stays null
            // when the query call itself failed, hence the null check.
            if (c != null) c.close();
        }
        return lockBytesDetailList;
    }

    /**
     * 查询某个uid在日期区间内的wifi数据累计，按uid分组
     */
    public static SparseArray<ChartPoint> queryUidBytesOfMonthWifi(int uid, String yearMonthStart, String yearMonthEnd) {
        SparseArray<ChartPoint> lockBytesDetailList = new SparseArray<>();
        Cursor c = null;
        // This follows the same flow as the mobile range query above, but the sum covers the wifi
        // columns and is stored with setWxs, so mxs is not set on these points.
        String columns[] = {"uid", "sum(wrx)+sum(wtx) wxs", "date"};
        String selection = "uid=" + uid + " and date >= '" + yearMonthStart + "' and date <= '" + yearMonthEnd + "'";
        try {
            c = DBUtil.getInstance().openDB().query(
                    "uid_bytes",
                    columns,
                    selection,
                    null,
                    "uid",
                    null,
                    null);
            if (c != null && c.moveToFirst()) {
                int wxsIndex = c.getColumnIndex("wxs");
                int dateIndex = c.getColumnIndex("date");

                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                Calendar cal = Calendar.getInstance();
                do {
                    ChartPoint chartPoint = new ChartPoint();
                    chartPoint.setWxs(c.getLong(wxsIndex));
                    chartPoint.setDate(c.getString(dateIndex));
                    cal.setTime(formatter.parse(chartPoint.getDate()));
                    // Keying matches the mobile version: day of month parsed from the returned
                    // date.
                    lockBytesDetailList.put(cal.get(Calendar.DAY_OF_MONTH), chartPoint);
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return lockBytesDetailList;
    }

    /**
     * 查询本月某个app的所有每天的移动数据累计接口
     * select sum(mrx)+sum(mtx) mxs, date from uid_bytes where uid=? and date like 'yyyyMM%' group by date;
     */
    public static SparseArray<ChartPoint> queryUidBytesOfApp(int uid, String yearMonth) {
        // Keyed by day of month, with one point per day that has rows. Days without traffic have
        // no entry, so get returns null for them.
        SparseArray<ChartPoint> chartPointSa = new SparseArray<>();
        Cursor c = null;
        String columns[] = {"sum(mrx)+sum(mtx) mxs", "date"};
        // The LIKE prefix selects a whole month: a yyyyMM prefix followed by % matches every
        // yyyyMMdd date in that month.
        String selection = "uid=" + uid + " and date like '" + yearMonth + "%'";
        try {
            // Grouping by date adds up mrx and mtx over this uid's rows for each day, so each
            // cursor row is one day. The day-of-month keys cannot collide as long as yearMonth
            // names a single month.
            c = DBUtil.getInstance().openDB().query(
                    "uid_bytes",
                    columns,
                    selection,
                    null,
                    "date",
                    null,
                    null);
            if (c != null && c.moveToFirst()) {
                int mxsIndex = c.getColumnIndex("mxs");
                int dateIndex = c.getColumnIndex("date");

                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                Calendar cal = Calendar.getInstance();
                do {
                    ChartPoint chartPoint = new ChartPoint();
                    chartPoint.setMxs(c.getLong(mxsIndex));
                    chartPoint.setDate(c.getString(dateIndex));
                    cal.setTime(formatter.parse(chartPoint.getDate()));
                    // Example: rows for the 3rd and the 4th give keys 3 and 4, each holding that
                    // day's mobile total.
                    chartPointSa.put(cal.get(Calendar.DAY_OF_MONTH), chartPoint);
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return chartPointSa;
    }

    /**
     * 查询本月某个app的所有每天的wifi数据累计接口
     * select sum(wrx)+sum(wtx) wxs, date from uid_bytes where uid=? and date like 'yyyyMM%' group by date;
     */
    public static SparseArray<ChartPoint> queryUidBytesOfAppWifi(int uid, String yearMonth) {
        SparseArray<ChartPoint> chartPointSa = new SparseArray<>();
        Cursor c = null;
        // This is the wifi twin of the method above: the same month prefix and per-date grouping,
        // summing wrx and wtx into wxs.
        String columns[] = {"sum(wrx)+sum(wtx) wxs", "date"};
        String selection = "uid=" + uid + " and date like '" + yearMonth + "%'";
        try {
            c = DBUtil.getInstance().openDB().query(
                    "uid_bytes",
                    columns,
                    selection,
                    null,
                    "date",
                    null,
                    null);
            if (c != null && c.moveToFirst()) {
                int wxsIndex = c.getColumnIndex("wxs");
                int dateIndex = c.getColumnIndex("date");

                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                Calendar cal = Calendar.getInstance();
                do {
                    ChartPoint chartPoint = new ChartPoint();
                    chartPoint.setWxs(c.getLong(wxsIndex));
                    chartPoint.setDate(c.getString(dateIndex));
                    cal.setTime(formatter.parse(chartPoint.getDate()));
                    // Days without wifi rows are absent from the array, as in the mobile version.
                    chartPointSa.put(cal.get(Calendar.DAY_OF_MONTH), chartPoint);
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return chartPointSa;
    }

    /**
     * 查询某日某个uid的移动数据流量和当日所有移动数据总流量
     * 返回值 index 0 是该uid的流量, index 1 是总流量
     */
    public static long[] queryUserActionFlow(String yearMonthDay, int uid) {
        // Slot 0 receives the app's flow and slot 1 the day's total. Both stay 0 when the cursor
        // is empty or the query throws.
        long flowdata[] = new long[2];
        Cursor c = null;
        String selection = "date='" + yearMonthDay + "'";
        // totalflow sums mobile bytes over every uid on the day. The scalar subquery in the second
        // column sums only this uid's mobile bytes on the same day, so a single row carries both
        // values.
        String columns[] = {"sum(mrx) + sum(mtx) totalflow", "(select sum(mrx + mtx) appflow  from uid_bytes where date = '" + yearMonthDay + "' and uid = " + uid + ") appflow"};
        try {
            // No GROUP BY is passed, so this aggregate query yields one row even when no row has
            // the date; SUM gives NULL in that case.
            c = DBUtil.getInstance().openDB().query(
                    "uid_bytes",
                    columns,
                    selection,
                    null,
                    null,
                    null,
                    null);
            if (c != null && c.moveToFirst()) {
                int appflowIndex = c.getColumnIndex("appflow");
                int totalflowIndex = c.getColumnIndex("totalflow");
                // Callers rely on this slot order. For example, 200 in slot 0 and 1000 in slot 1
                // mean the app used a fifth of the day's mobile data.
                flowdata[0] = c.getLong(appflowIndex);
                flowdata[1] = c.getLong(totalflowIndex);
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return flowdata;
    }

    /**
     * 查询某日某个uid的wifi流量和当日所有wifi总流量
     * 返回值 index 0 是该uid的流量, index 1 是总流量
     */
    public static long[] queryUserActionFlowWifi(String yearMonthDay, int uid) {
        long flowdata[] = new long[2];
        Cursor c = null;
        String selection = "date='" + yearMonthDay + "'";
        // This is the wifi version: the outer sum and the subquery both use wrx and wtx in place
        // of the mobile columns.
        String columns[] = {"sum(wrx) + sum(wtx) totalflow", "(select sum(wrx + wtx) appflow  from uid_bytes where date = '" + yearMonthDay + "' and uid = " + uid + ") appflow"};
        try {
            c = DBUtil.getInstance().openDB().query(
                    "uid_bytes",
                    columns,
                    selection,
                    null,
                    null,
                    null,
                    null);
            if (c != null && c.moveToFirst()) {
                int appflowIndex = c.getColumnIndex("appflow");
                int totalflowIndex = c.getColumnIndex("totalflow");
                // The slot order is the same as the mobile version: app flow first, then the day's
                // total.
                flowdata[0] = c.getLong(appflowIndex);
                flowdata[1] = c.getLong(totalflowIndex);
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return flowdata;
    }

    /**
     * 查询某日所有移动数据耗流量占比接口
     */
    public static List<UidBytesSingle> queryUidBytesOfDay(String yearMonthDay) {
        List<UidBytesSingle> uidBytesSingleList = new ArrayList<>();
        Cursor c = null;
        String selection = "date='" + yearMonthDay + "'";
        // mrx+mtx is a per-row sum with no grouping. The list therefore gets one entry per
        // matching row, in cursor order, and a uid with several rows on that date appears several
        // times.
        String columns[] = {"uid", "mrx+mtx mxs"};
        try {
            c = DBUtil.getInstance().openDB().query(
                    "uid_bytes",
                    columns,
                    selection,
                    null,
                    null,
                    null,
                    null);
            if (c != null && c.moveToFirst()) {
                int uidIndex = c.getColumnIndex("uid");
                int mxsIndex = c.getColumnIndex("mxs");
                do {
                    UidBytesSingle uidBytesSingle = new UidBytesSingle();
                    uidBytesSingle.setUid(c.getInt(uidIndex));
                    // Only uid and mxs are set on each entry; wxs is not filled here.
                    uidBytesSingle.setMxs(c.getLong(mxsIndex));
                    uidBytesSingleList.add(uidBytesSingle);
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return uidBytesSingleList;
    }

    /**
     * 查询某日所有wifi数据耗流量占比接口
     */
    public static List<UidBytesSingle> queryUidBytesOfDayWifi(String yearMonthDay) {
        List<UidBytesSingle> uidBytesSingleList = new ArrayList<>();
        Cursor c = null;
        String selection = "date='" + yearMonthDay + "'";
        // This is the wifi twin: each entry gets wrx+wtx in wxs, and mxs is not set.
        String columns[] = {"uid", "wrx+wtx wxs"};
        try {
            c = DBUtil.getInstance().openDB().query(
                    "uid_bytes",
                    columns,
                    selection,
                    null,
                    null,
                    null,
                    null);
            if (c != null && c.moveToFirst()) {
                int uidIndex = c.getColumnIndex("uid");
                int wxsIndex = c.getColumnIndex("wxs");
                do {
                    UidBytesSingle uidBytesSingle = new UidBytesSingle();
                    uidBytesSingle.setUid(c.getInt(uidIndex));
                    uidBytesSingle.setWxs(c.getLong(wxsIndex));
                    uidBytesSingleList.add(uidBytesSingle);
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return uidBytesSingleList;
    }

    /**
     * 查询某日所有移动数据耗流量，按uid分组
     */
    public static SparseArray<Long> queryUidBytesOfDay1(String yearMonthDay) {
        // Keyed by uid; a uid with no row on that date has no entry.
        SparseArray<Long> uidBytesSumSa = new SparseArray<>();
        Cursor c = null;
        String selection = "date='" + yearMonthDay + "'";
        String columns[] = {"uid", "mrx+mtx mxs"};
        try {
            // Grouping by uid gives one row per uid. Because mrx+mtx is not wrapped in sum, SQLite
            // takes that expression from a single row of each group rather than adding up the
            // group's rows.
            c = DBUtil.getInstance().openDB().query(
                    "uid_bytes",
                    columns,
                    selection,
                    null,
                    "uid",
                    null,
                    null);
            if (c != null && c.moveToFirst()) {
                int uidIndex = c.getColumnIndex("uid");
                int mxsIndex = c.getColumnIndex("mxs");
                do {
                    // Grouping guarantees a uid appears once, so each put adds a new key instead
                    // of replacing one.
                    uidBytesSumSa.put(c.getInt(uidIndex), c.getLong(mxsIndex));
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return uidBytesSumSa;
    }

    /**
     * 查询某日所有wifi数据耗流量，按uid分组
     */
    public static SparseArray<Long> queryUidBytesOfDayWifi1(String yearMonthDay) {
        SparseArray<Long> uidBytesSumSa = new SparseArray<>();
        Cursor c = null;
        String selection = "date='" + yearMonthDay + "'";
        // This is the wifi variant, with the same grouping by uid and the per-group value taken
        // from wrx+wtx.
        String columns[] = {"uid", "wrx+wtx wxs"};
        try {
            c = DBUtil.getInstance().openDB().query(
                    "uid_bytes",
                    columns,
                    selection,
                    null,
                    "uid",
                    null,
                    null);
            if (c != null && c.moveToFirst()) {
                int uidIndex = c.getColumnIndex("uid");
                int wxsIndex = c.getColumnIndex("wxs");
                do {
                    uidBytesSumSa.put(c.getInt(uidIndex), c.getLong(wxsIndex));
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return uidBytesSumSa;
    }

    /**
     * 本月所有按uid分组之后的消耗流量
     * select uid,sum(mrx)+sum(mtx) mxs from uid_bytes where date like 'yyyyMM%' group by uid;
     */
    public static SparseArray<Long> queryUidBytesOfMonthSum(String yearMonth) {
        SparseArray<Long> uidBytesSumSa = new SparseArray<>();
        // An empty prefix would make the pattern a bare %, matching every date. TextUtils.isEmpty
        // also rejects null, so in either case the query is skipped and an empty array is
        // returned.
        if (!TextUtils.isEmpty(yearMonth)) {
            Cursor c = null;
            String columns[] = {"uid", "sum(mrx)+sum(mtx) mxs"};
            String selection = "date like '" + yearMonth + "%'";

            try {
                // Grouped by uid, each row holds one uid's summed mobile bytes for the month. For
                // example, rows of 100+50 and 30+20 for the same uid give 200.
                c = DBUtil.getInstance().openDB().query(
                        "uid_bytes",
                        columns,
                        selection,
                        null,
                        "uid",
                        null,
                        null);
                if (c != null && c.moveToFirst()) {
                    int uidIndex = c.getColumnIndex("uid");
                    int mxsIndex = c.getColumnIndex("mxs");
                    do {
                        uidBytesSumSa.put(c.getInt(uidIndex), c.getLong(mxsIndex));
                    } while (c.moveToNext());
                }
                DBUtil.getInstance().closeDB();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) c.close();
            }
        }
        return uidBytesSumSa;
    }

    /**
     * 本月所有按uid分组之后的wifi消耗流量
     */
    public static SparseArray<Long> queryUidBytesOfMonthSumWifi(String yearMonth) {
        SparseArray<Long> uidBytesSumSa = new SparseArray<>();
        if (!TextUtils.isEmpty(yearMonth)) {
            Cursor c = null;
            // This is the wifi variant of the monthly per-uid sum, using the same empty-prefix
            // guard.
            String columns[] = {"uid", "sum(wrx)+sum(wtx) wxs"};
            String selection = "date like '" + yearMonth + "%'";
            try {
                c = DBUtil.getInstance().openDB().query(
                        "uid_bytes",
                        columns,
                        selection,
                        null,
                        "uid",
                        null,
                        null);
                if (c != null && c.moveToFirst()) {
                    int uidIndex = c.getColumnIndex("uid");
                    int wxsIndex = c.getColumnIndex("wxs");
                    do {
                        uidBytesSumSa.put(c.getInt(uidIndex), c.getLong(wxsIndex));
                    } while (c.moveToNext());
                }
                DBUtil.getInstance().closeDB();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) c.close();
            }
        }
        return uidBytesSumSa;
    }

    /**
     * 本月所有按uid分组之后的移动数据和wifi消耗流量
     */
    public static List<UidBytesSingle> queryUidBytesOfMonth(String yearMonth) {
        List<UidBytesSingle> uidBytesSumSa = new ArrayList<>();
        if (!TextUtils.isEmpty(yearMonth)) {
            Cursor c = null;
            // Both totals come from one grouped query, so each list entry carries a uid with its
            // month's mobile sum in mxs and its wifi sum in wxs.
            String columns[] = {"uid", "sum(mrx)+sum(mtx) mxs", "sum(wrx)+sum(wtx) wxs"};
            String selection = "date like '" + yearMonth + "%'";
            try {
                c = DBUtil.getInstance().openDB().query(
                        "uid_bytes",
                        columns,
                        selection,
                        null,
                        "uid",
                        null,
                        null);
                if (c != null && c.moveToFirst()) {
                    int uidIndex = c.getColumnIndex("uid");
                    int mxsIndex = c.getColumnIndex("mxs");
                    int wxsIndex = c.getColumnIndex("wxs");
                    do {
                        UidBytesSingle uidBytesSingle = new UidBytesSingle();
                        uidBytesSingle.setUid(c.getInt(uidIndex));
                        uidBytesSingle.setMxs(c.getLong(mxsIndex));
                        uidBytesSingle.setWxs(c.getLong(wxsIndex));
                        uidBytesSumSa.add(uidBytesSingle);
                    } while (c.moveToNext());
                }
                DBUtil.getInstance().closeDB();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) c.close();
            }
        }
        return uidBytesSumSa;
    }

    /**
     * 通过卸载的uid和已有的uid查找记录
     */
    public static List<UidBytes> queryUidBytesByTwoUidAndDate(int oldUid, int uninstallUid, String date) {
        List<UidBytes> uidBytesList = new ArrayList<>();
        // Only null is rejected here. An empty date turns the pattern into a bare %, which selects
        // both uids' rows for every date.
        if (date != null) {
            Cursor c = null;
            // date is used as a LIKE prefix, so a month prefix selects the whole month and a full
            // yyyyMMdd string selects one day. Rows of both uids come back mixed in one list.
            String selection = "(uid=" + oldUid + " or uid=" + uninstallUid + ") and date like '" + date + "%'";
            try {
                // A null column list reads every column, which the index lookups below need in
                // order to find duid and all four counters.
                c = DBUtil.getInstance().openDB().query(
                        "uid_bytes",
                        null,
                        selection,
                        null,
                        null,
                        null,
                        null);
                if (c != null && c.moveToFirst()) {
                    int duidIndex = c.getColumnIndex("duid");
                    int uidIndex = c.getColumnIndex("uid");
                    int mrxIndex = c.getColumnIndex("mrx");
                    int mtxIndex = c.getColumnIndex("mtx");
                    int wrxIndex = c.getColumnIndex("wrx");
                    int wtxIndex = c.getColumnIndex("wtx");
                    int dateIndex = c.getColumnIndex("date");
                    do {
                        UidBytes uidBytes = new UidBytes();
                        // Each row is copied whole, duid and date included. These are the same
                        // fields that insertOrUpdateUninstallBatch writes, and that method keeps
                        // each object's own date.
                        uidBytes.setDuid(c.getLong(duidIndex));
                        uidBytes.setUid(c.getInt(uidIndex));
                        uidBytes.setMrx(c.getLong(mrxIndex));
                        uidBytes.setMtx(c.getLong(mtxIndex));
                        uidBytes.setWrx(c.getLong(wrxIndex));
                        uidBytes.setWtx(c.getLong(wtxIndex));
                        uidBytes.setDate(c.getString(dateIndex));
                        uidBytesList.add(uidBytes);
                    } while (c.moveToNext());
                }
                DBUtil.getInstance().closeDB();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) c.close();
            }
        }
        return uidBytesList;
    }

    /**
     * 批量插入多个UidBytes对象
     */
    public static void insertOrUpdateUninstallBatch(List<UidBytes> uidBytesOpList) {
        // Inserts every object in one transaction, storing each object's own date.
        try {
            SQLiteDatabase db = DBUtil.getInstance().openDB();
            // The transaction makes the batch all-or-nothing. If any insert throws,
            // setTransactionSuccessful is never reached and endTransaction rolls back every row of
            // the batch.
            db.beginTransaction();
            try {
                for (UidBytes uidBytes : uidBytesOpList) {
                    ContentValues cv = new ContentValues();
                    cv.put("duid", uidBytes.getDuid());
                    cv.put("uid", uidBytes.getUid());
                    cv.put("mrx", uidBytes.getMrx());
                    cv.put("mtx", uidBytes.getMtx());
                    cv.put("wrx", uidBytes.getWrx());
                    cv.put("wtx", uidBytes.getWtx());
                    cv.put("date", uidBytes.getDate());
                    // CONFLICT_REPLACE deletes any existing row that breaks a uniqueness
                    // constraint with this one and then inserts the new row. Writing an existing
                    // key therefore replaces that row instead of failing.
                    db.insertWithOnConflict("uid_bytes", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                // endTransaction commits or rolls back before closeDB runs. The inner finally
                // keeps that order even when an insert throws, and the outer catch then prints the
                // error.
                db.endTransaction();
                DBUtil.getInstance().closeDB();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除表中不需要的卸载数据
     */
    public static void deleteUidBytesByUid(int uid) {
        try {
            // Deletes every row of this uid across all dates; the uid is the only condition.
            DBUtil.getInstance().openDB().delete("uid_bytes", "uid=" + uid, null);
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过日期查找
     */
    public static SparseArray<UidBytes> queryUidBytesByDate(String date) {
        SparseArray<UidBytes> uidBytesSa = new SparseArray<>();
        if (!TextUtils.isEmpty(date)) {
            Cursor c = null;
            // This is an exact date match, unlike the LIKE prefix used elsewhere, so date must be
            // a full yyyyMMdd string.
            String selection = "date='" + date + "'";
            try {
                c = DBUtil.getInstance().openDB().query("uid_bytes", null, selection, null, null, null, null);
                if (c != null && c.moveToFirst()) {
                    int uidIndex = c.getColumnIndex("uid");
                    int mrxIndex = c.getColumnIndex("mrx");
                    int mtxIndex = c.getColumnIndex("mtx");
                    int wrxIndex = c.getColumnIndex("wrx");
                    int wtxIndex = c.getColumnIndex("wtx");
                    do {
                        int uid = c.getInt(uidIndex);
                        UidBytes uidBytes = new UidBytes();
                        uidBytes.setUid(uid);
                        uidBytes.setMrx(c.getLong(mrxIndex));
                        uidBytes.setMtx(c.getLong(mtxIndex));
                        uidBytes.setWrx(c.getLong(wrxIndex));
                        uidBytes.setWtx(c.getLong(wtxIndex));
                        // Keyed by uid. If several rows share a uid on this date, the last one
                        // read replaces the earlier ones. duid and date are not read, so the
                        // objects carry only uid and the four counters.
                        uidBytesSa.put(uid, uidBytes);
                    } while (c.moveToNext());
                }
                DBUtil.getInstance().closeDB();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) c.close();
            }
        }
        return uidBytesSa;
    }

    /**
     * 批量插入多个UidBytes对象，日期使用当前日期
     */
    public static void insertOrUpdateUidBytesBatch(List<UidBytes> uidBytesOpList) {
        try {
            // This has the same transaction and replace-on-conflict flow as
            // insertOrUpdateUninstallBatch, but every row's date comes from
            // NetTrafficService.curDate rather than from the object.
            SQLiteDatabase db = DBUtil.getInstance().openDB();
            db.beginTransaction();
            try {
                for (UidBytes uidBytes : uidBytesOpList) {
                    ContentValues cv = new ContentValues();
                    cv.put("duid", uidBytes.getDuid());
                    cv.put("uid", uidBytes.getUid());
                    cv.put("mrx", uidBytes.getMrx());
                    cv.put("mtx", uidBytes.getMtx());
                    cv.put("wrx", uidBytes.getWrx());
                    cv.put("wtx", uidBytes.getWtx());
                    // The static curDate is read for each row, and the object's own date field is
                    // not used.
                    cv.put("date", NetTrafficService.curDate);
                    db.insertWithOnConflict("uid_bytes", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                DBUtil.getInstance().closeDB();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空Uid_Bytes表里的数据
     */
    public static void clearUidBytes() {
        try {
            // A null where clause deletes every row of uid_bytes, for all uids and dates.
            DBUtil.getInstance().openDB().delete("uid_bytes", null, null);
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回参数
     * index 1 是mobile Rx
     * index 2 是mobile Tx
     * index 3 是wifi Rx
     * index 4 是wifi Tx
     */
    public static SparseArray<Long> queryTotalFlowByDate(String date) {
        // Keys are 1 to 4, not 0 to 3. The array stays empty when no row has this date, because
        // grouping by date yields no row then.
        SparseArray<Long> uidBytesSumSa = new SparseArray<>();
        String columns[] = {"sum(mrx) total_mrx", "sum(mtx) total_mtx", "sum(wrx) total_wrx", "sum(wtx) total_wtx"};
        String selection = "date='" + date + "'";
        Cursor c = null;
        try {
            // Grouping by the same date the selection fixes leaves at most one row. The loop
            // therefore runs at most once, and each key gets that day's total over all uids.
            c = DBUtil.getInstance().openDB().query(
                    "uid_bytes",
                    columns,
                    selection,
                    null,
                    "date",
                    null,
                    null);
            if (c != null && c.moveToFirst()) {
                int total_mrx_index = c.getColumnIndex("total_mrx");
                int total_mtx_index = c.getColumnIndex("total_mtx");
                int total_wrx_index = c.getColumnIndex("total_wrx");
                int total_wtx_index = c.getColumnIndex("total_wtx");
                do {
                    // Example: two rows with mrx 100 and 300 on the date give key 1 the value 400.
                    uidBytesSumSa.put(1, c.getLong(total_mrx_index));
                    uidBytesSumSa.put(2, c.getLong(total_mtx_index));
                    uidBytesSumSa.put(3, c.getLong(total_wrx_index));
                    uidBytesSumSa.put(4, c.getLong(total_wtx_index));
                } while (c.moveToNext());
            }
            DBUtil.getInstance().closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return uidBytesSumSa;
    }

}

/*
 * Reads and writes the day_bytes table of per-day mobile receive and transmit totals. Each method
 * opens the database through DBUtil for one query or write and then calls closeDB. Exceptions are
 * printed and not rethrown, so readers return whatever they had built: an empty or partly filled
 * array, or null.
 */
package qzyd.speed.nethelper.flow;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import qzyd.speed.nethelper.database.DBUtil;
import qzyd.speed.nethelper.flow.bean.ChartPoint;
import qzyd.speed.nethelper.flow.bean.DayBytes;
import qzyd.speed.nethelper.service.NetTrafficService;

/**
 * <p>操作每日流量数据
 * 
 * 
 */
public class DayBytesDao {
	
	/**
	 * 查询指定月每天的流量
	 * 
	 * @param month 月份前缀
	 * @return 日流量
	 */
	public static SparseArray<ChartPoint> queryDayBytesOfMonth(String month) {
		SparseArray<ChartPoint> chartPointSa = new SparseArray<ChartPoint>();
		if (TextUtils.isEmpty(month)) {
			return chartPointSa;
		}
		String whereClause = "date like ?";
		String[] whereArgs = new String[] { month + "%" };
		// Grouping by date, with the sum expression aliased mxs, yields one row per stored day
		// holding its receive plus transmit bytes. The month argument is matched as a prefix of
		// the yyyyMMdd date.
		String[] columns = new String[] { "sum(mrx)+sum(mtx) mxs", "date" };
		Cursor c = null;
		try {
			c = DBUtil.getInstance().openDB().query("day_bytes",
					columns, whereClause, whereArgs, "date", null, null);
			if (null != c && c.moveToFirst()) {
				int iMxs = c.getColumnIndex("mxs");
				int iDate = c.getColumnIndex("date");
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
				Calendar cal = Calendar.getInstance();
				do {
					ChartPoint chartPoint = new ChartPoint();
					chartPoint.setMxs(c.getLong(iMxs));
					chartPoint.setDate(c.getString(iDate));
					cal.setTime(formatter.parse(chartPoint.getDate()));
					// Keys are day numbers 1 to 31, parsed back out of the date string as
					// yyyyMMdd. A parse failure ends the loop through the catch, keeping the
					// points already added.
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
	 * 查询每日流量
	 * 
	 * @param date 日期
	 * @return 日流量对象
	 */
	public static DayBytes queryDayBytes(String date) {
		// null means there was no row for the date or the date was empty; ActivateTask reads that
		// as a zero total.
		DayBytes dayBytes = null;
		if (TextUtils.isEmpty(date)) {
			return dayBytes;
		}
		String whereClause = "date=?";
		String[] whereArgs = new String[] { date };
		Cursor c = null;
		try {
			c = DBUtil.getInstance().openDB().query("day_bytes", null,
					whereClause, whereArgs, null, null, null);
			if (null != c && c.moveToFirst()) {
				dayBytes = new DayBytes();
				
				int iMrx = c.getColumnIndex("mrx");
				int iMtx = c.getColumnIndex("mtx");
				
				dayBytes.setMrx(c.getLong(iMrx));
				dayBytes.setMtx(c.getLong(iMtx));
			}
			DBUtil.getInstance().closeDB();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return dayBytes;
	}

	/**
	 * 更新日流量
	 * 
	 * @param dayBytes 日流量对象
	 */
	public static void insertOrUpdateDayBytes(DayBytes dayBytes) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("mrx", dayBytes.getMrx());
			cv.put("mtx", dayBytes.getMtx());
			// The date comes from NetTrafficService.curDate, not from the argument, so it must
			// already be set, which initAppStaticVar does.
			cv.put("date", NetTrafficService.curDate);
			DBUtil.getInstance().openDB().insertWithOnConflict("day_bytes",
					null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			DBUtil.getInstance().closeDB();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>清空数据表
	 */
	public static void clearDayBytes() {
		try {
			DBUtil.getInstance().openDB().delete("day_bytes", null, null);
			DBUtil.getInstance().closeDB();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Builds ChartPoint lists for daily and monthly traffic charts from UidBytesDao and LockBytesDao
 * results keyed by day or by month. Every method resets the static sumFlow and adds up the points
 * it finds, so sumFlow holds the total of the most recent call only. Gaps become empty
 * ChartPoints, which keeps exactly one point per day or month.
 */
package qzyd.speed.nethelper.flow;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.database.LockBytesDao;
import qzyd.speed.nethelper.flow.bean.ChartPoint;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowTool;

public class RankAppTask {

    /**
     * Shared by all four methods, so read it right after the call whose total is wanted; the next
     * call clears it.
     */
    public static long sumFlow = 0;

    /**
     * app 当前月的图表
     *
     * @param uid
     * @return
     */
    public static List<ChartPoint> getAppChartList(int uid, String format) {
        // Index 0 holds day 1, and the list has one entry per day of the month given by format; a
        // 30-day month gives 30 entries.
        sumFlow = 0;
        SparseArray<ChartPoint> chartPointSa = UidBytesDao.queryUidBytesOfApp(uid, format);
        int curMonthLastDay = DateUtils.geMonthDay(format);
        List<ChartPoint> chartPointList = new ArrayList<>();
        for (int i = 1; i < curMonthLastDay + 1; i++) {
            ChartPoint chartPoint = chartPointSa.get(i);
            if (chartPoint == null) {
                chartPointList.add(new ChartPoint());
            } else {
                sumFlow += chartPoint.getMxs();
                // Only found points get display text; empty placeholders keep their defaults.
                chartPoint.setMxsShow(FlowTool.BToShowString(chartPoint.getMxs()));
                chartPointList.add(chartPoint);
            }
        }
        return chartPointList;
    }

    /**
     * Same day-by-day fill as getAppChartList, but it reads the app's lock-screen traffic from
     * LockBytesDao.
     */
    public static List<ChartPoint> getAppLockscreenChartList(int uid, String format) {
        sumFlow = 0;
        SparseArray<ChartPoint> chartPointSa = LockBytesDao.getAppLockscreenChartList(uid, format);
        int curMonthLastDay = DateUtils.geMonthDay(format);
        List<ChartPoint> chartPointList = new ArrayList<>();
        for (int i = 1; i < curMonthLastDay + 1; i++) {
            ChartPoint chartPoint = chartPointSa.get(i);
            if (chartPoint == null) {
                chartPointList.add(new ChartPoint());
            } else {
                sumFlow += chartPoint.getMxs();
                chartPoint.setMxsShow(FlowTool.BToShowString(chartPoint.getMxs()));
                chartPointList.add(chartPoint);
            }
        }
        return chartPointList;
    }

    /**
     * 锁屏流量当前月每天
     *
     * @return
     */
    public static List<ChartPoint> getLockscreenThisMonthList() {
        sumFlow = 0;
        SparseArray<ChartPoint> chartPointSa = LockBytesDao.queryLockscreenDayBytesOfMonth(DateUtils.formatCurrentTimeMillis("yyyyMM"));
        // Stops at today rather than at the month's end, so on the 12th the list has 12 points.
        int today = DateUtils.getNowDay();
        List<ChartPoint> chartPointList = new ArrayList<>();
        for (int i = 1; i < today + 1; i++) {
            ChartPoint chartPoint = chartPointSa.get(i);
            if (chartPoint == null) {
                chartPointList.add(new ChartPoint());
            } else {
                sumFlow += chartPoint.getMxs();
                chartPoint.setMxsShow(FlowTool.BToShowString(chartPoint.getMxs()));
                chartPointList.add(chartPoint);
            }
        }
        return chartPointList;
    }

    /**
     * 返回id是从小到大的，一行数据
     *
     * @param conunt
     * @return
     */
    public static List<ChartPoint> getLockscreenMonthList(int conunt, String yearMonthNew) {
        // Returns conunt points ordered from oldest to newest. The offsets passed to sumMonth run
        // from 1 - conunt to 0; for conunt 3 they are -2, -1 and 0, ending at the current month.
        sumFlow = 0;
        SparseArray<ChartPoint> chartPointSa = LockBytesDao.queryLockscreenMonthBytesOfMonth(conunt);
        List<ChartPoint> chartPointList = new ArrayList<>();
        for (int i = 0; i < conunt; i++) {
            // The month string from sumMonth is parsed to an int, which is the key used in the
            // SparseArray from LockBytesDao.
            int monthInt = Integer.parseInt(DateUtils.sumMonth(i - conunt + 1));
            ChartPoint chartPoint = chartPointSa.get(monthInt);
            if (chartPoint == null) {
                // Empty months still get their date so the chart can label every month.
                ChartPoint cp = new ChartPoint();
                cp.setDate(monthInt + "");
                chartPointList.add(cp);
            } else {
                sumFlow += chartPoint.getMxs();
                chartPoint.setMxsShow(FlowTool.BToShowString(chartPoint.getMxs()));
                chartPointList.add(chartPoint);
            }
        }
        return chartPointList;
    }
}

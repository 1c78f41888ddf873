/*
 * Moves an uninstalled app's traffic for the current month into the uid 0 rows, day by day, then
 * deletes the app's own rows. Rows for the app and for uid 0 are loaded together, and the uid 0
 * rows are indexed by day of month. Each app row then takes over the matching uid 0 row's duid and
 * uid and adds that row's bytes, and the results are written in one batch.
 */
package qzyd.speed.nethelper.flow;

import android.util.SparseArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import qzyd.speed.nethelper.flow.bean.UidBytes;
import qzyd.speed.nethelper.utils.DateUtils;

public class PackageTask {

    /**
     * 应用被卸载后，更新缓存UID流量到卸载流量
     *
     * @param uid
     */
    public static void updateUninstallUidBytes(int uid) {
        List<UidBytes> mixUidBytes = UidBytesDao.queryUidBytesByTwoUidAndDate(uid, 0, DateUtils.formatCurrentTimeMillis("yyyyMM"));
        List<UidBytes> uidBytesList = new ArrayList<>();
        SparseArray<UidBytes> uninstallUidBytesSa = new SparseArray<>();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);//用来格式日期
        Calendar cal = Calendar.getInstance();
        //分组
        for (UidBytes uidBytes : mixUidBytes) {
            if (uidBytes.getUid() == uid) {
                uidBytesList.add(uidBytes);
            } else {
                try {
                    cal.setTime(formatter.parse(uidBytes.getDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // If the date fails to parse, cal keeps its previous time (initially now), so that
                // row is filed under that day of month.
                uninstallUidBytesSa.put(cal.get(Calendar.DATE), uidBytes);
            }
        }
        int year = DateUtils.getNowYear();
        int month = DateUtils.getNowMonth();
        //合并
        for (UidBytes uidBytes : uidBytesList) {
            int day = DateUtils.StringToDay(uidBytes.getDate(), "yyyyMMdd");
            UidBytes uninstallUidBytes = uninstallUidBytesSa.get(day);
            if (uninstallUidBytes == null) {
                uidBytes.setDuid(DateUtils.getDuid(0, year, month, day));
                uidBytes.setUid(0);
            } else {
                // Example: an app row for day 5 with mrx 100 and a uid 0 row for day 5 with mrx 40
                // becomes one row with uid 0's duid and mrx 140. Days with no uid 0 row get a
                // fresh uid 0 duid built from year, month and day.
                uidBytes.setDuid(uninstallUidBytes.getDuid());
                uidBytes.setUid(uninstallUidBytes.getUid());
                uidBytes.setMrx(uidBytes.getMrx() + uninstallUidBytes.getMrx());
                uidBytes.setMtx(uidBytes.getMtx() + uninstallUidBytes.getMtx());
            }
        }
        // The merged rows are written under uid 0 before the app's uid rows are deleted, so the
        // bytes are already stored elsewhere when removal happens.
        UidBytesDao.insertOrUpdateUninstallBatch(uidBytesList);
        UidBytesDao.deleteUidBytesByUid(uid);
    }


}

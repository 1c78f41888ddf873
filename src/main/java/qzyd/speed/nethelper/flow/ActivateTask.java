/*
 * Sets up the traffic service's shared static state: today's mobile byte totals, and per-app
 * entries with their stored daily totals and start baselines. initAppStaticVar sets
 * NetTrafficService.curDate and dayBytes, then either rescans installed apps or reuses the current
 * list. setAppParam fills each entry from today's stored records and the current per-uid counters.
 * The list is then published as uidBytesList, with a shallow copy as uidBytesWifiList. The two
 * init...StartUx methods later re-read per-uid counters into the start baselines of entries that
 * both lists share.
 */
package qzyd.speed.nethelper.flow;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.database.LockBytesDao;
import qzyd.speed.nethelper.flow.bean.DayBytes;
import qzyd.speed.nethelper.flow.bean.LockBytes;
import qzyd.speed.nethelper.flow.bean.UidBytes;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.utils.DateUtils;

/**
 * service 初始化
 *
 */
public class ActivateTask {

    /**
     * 初始化本次开机运行之初的实时流量数据
     */
    public static void initAppUidBytesListStartUx() {
        // Does nothing until initAppStaticVar has set the list. Each entry's start values are
        // overwritten with the uid's current receive and transmit counters. The loop stops at the
        // first uid whose counter text is empty, leaving later entries unchanged.
        if (NetTrafficService.uidBytesList != null) {
            for (UidBytes uidBytes : NetTrafficService.uidBytesList) {
                int curUid = uidBytes.getUid();
                if (!(TextUtils.isEmpty(SysBytesTool.getUidRxBytes(curUid) + ""))
                        && !(TextUtils.isEmpty(SysBytesTool.getUidTxBytes(curUid)
                        + ""))) {
                    uidBytes.setStartUrx(SysBytesTool.getUidRxBytes(curUid));
                    uidBytes.setStartUtx(SysBytesTool.getUidTxBytes(curUid));
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 初始化本次开机运行之初的实时流量数据
     */
    public static void initWifiUidBytesListStartUx() {
        // Works like the mobile-list version but walks uidBytesWifiList. After initAppStaticVar
        // this list holds the same UidBytes objects, so these writes also show through
        // uidBytesList.
        if (NetTrafficService.uidBytesWifiList != null) {
            for (UidBytes uidBytes : NetTrafficService.uidBytesWifiList) {
                int curUid = uidBytes.getUid();
                if (!(TextUtils.isEmpty(SysBytesTool.getUidRxBytes(curUid) + ""))
                        && !(TextUtils.isEmpty(SysBytesTool.getUidTxBytes(curUid)
                        + ""))) {
                    uidBytes.setStartUrx(SysBytesTool.getUidRxBytes(curUid));
                    uidBytes.setStartUtx(SysBytesTool.getUidTxBytes(curUid));
                } else {
                    break;
                }
            }
        }
    }

    /**
     * <p>初始化静态变量
     *
     * @param dealInexistenceApps 是否处理不存在的应用
     * @param initUidBytesList    是否初始化应用UID流量数组
     */
    public static void initAppStaticVar(boolean dealInexistenceApps, boolean initUidBytesList) {
        // The yyyyMMdd string is the key for day records, and DayBytesDao.insertOrUpdateDayBytes
        // later writes under this same value.
        NetTrafficService.curDate = DateUtils.formatCurrentTimeMillis("yyyyMMdd");
        NetTrafficService.dayBytes = new DayBytes();
        DayBytes dayBytes = DayBytesDao.queryDayBytes(NetTrafficService.curDate);
        // A missing record for today (or an empty date) gives null, so the day starts from zero;
        // otherwise the stored totals carry on.
        if (dayBytes == null) {
            NetTrafficService.dayBytes.setMrx(0L);
            NetTrafficService.dayBytes.setMtx(0L);
        } else {
            NetTrafficService.dayBytes.setMrx(dayBytes.getMrx());
            NetTrafficService.dayBytes.setMtx(dayBytes.getMtx());
        }
        // These are snapshots of the device-wide mobile counters at this moment, kept apart from
        // the stored totals above.
        NetTrafficService.dayBytes.setStartMrx(TrafficStats.getMobileRxBytes());
        NetTrafficService.dayBytes.setStartMtx(TrafficStats.getMobileTxBytes());

        List<UidBytes> uidBytesList;
        // true rescans installed apps; false reuses the current service list, which must then be
        // non-null and an ArrayList for the clone below.
        if (initUidBytesList) {
            uidBytesList = getNetApps();
        } else {
            uidBytesList = NetTrafficService.uidBytesList;
        }
        setAppParam(uidBytesList, dealInexistenceApps);
        NetTrafficService.uidBytesList = uidBytesList;
        // ArrayList.clone copies only the list, so both lists hold the same UidBytes objects,
        // while adding or removing in one leaves the other as it is.
        NetTrafficService.uidBytesWifiList = (List<UidBytes>) ((ArrayList<UidBytes>) uidBytesList).clone();
    }

    /**
     * <p>设置应用的流量参数
     *
     * @param dealInexistenceApps 是否处理不存在的应用
     */
    private static void setAppParam(List<UidBytes> uidBytesList, boolean dealInexistenceApps) {
        String curDate = DateUtils.formatCurrentTimeMillis("yyyyMMdd");
        // Both lookups are keyed by uid. When dealInexistenceApps is set, entries matched in the
        // loop are removed, so what remains afterwards belongs to uids not in the app list.
        SparseArray<UidBytes> uidbytesSa = UidBytesDao.queryUidBytesByDate(curDate);
        SparseArray<LockBytes> lockBytesSa = LockBytesDao.queryLockBytesByDate(curDate);
        int year = DateUtils.getNowYear();
        int month = DateUtils.getNowMonth();
        int day = DateUtils.getNowDay();
        for (UidBytes uidBytes : uidBytesList) {
            int curUid = uidBytes.getUid();

            // 初始化设置每日唯一限制编号条件
            uidBytes.setDuid(DateUtils.getDuid(curUid, year, month, day));

            // 查询当日记录,初始化主Tab队列,显示当前应用流量
            UidBytes tempUidBytes = uidbytesSa.get(curUid);
            // An app without a record for today starts at zero.
            if (tempUidBytes == null) {
                uidBytes.setMrx(0);
                uidBytes.setMtx(0);
            } else {
                uidBytes.setMrx(tempUidBytes.getMrx());
                uidBytes.setMtx(tempUidBytes.getMtx());
            }

            // 初始化每个应用的起始流量
            uidBytes.setStartUrx(SysBytesTool.getUidRxBytes(curUid));
            uidBytes.setStartUtx(SysBytesTool.getUidTxBytes(curUid));

            // 查询当日记录,初始化Lock Tab队列,显示当前应用流量
            LockBytes tempLockBytes = lockBytesSa.get(curUid);
            if (tempLockBytes == null) {
                uidBytes.setLockMrx(0);
                uidBytes.setLockMtx(0);
            } else {
                uidBytes.setLockMrx(tempLockBytes.getMrx());
                uidBytes.setLockMtx(tempLockBytes.getMtx());
            }

            if (dealInexistenceApps) {
                // Example: records for uids 0, 1000, 10050 and 10060, with a list holding 1000 and
                // 10050, leave 0 and 10060 here. Uid 0 is dropped below, so only 10060 reaches
                // updateUninstallUidBytes.
                uidbytesSa.remove(curUid);
                lockBytesSa.remove(curUid);
            }
        }

        if (dealInexistenceApps) {
            // 处理不存在的应用流量统计
            uidbytesSa.remove(1);
            uidbytesSa.remove(0);
            if (uidbytesSa.size() > 0) {
                // 更新已卸载应用的流量统计
                for (int i = 0; i < uidbytesSa.size(); i++) {
                    PackageTask.updateUninstallUidBytes(uidbytesSa.valueAt(i).getUid());
                }
            }

            // 删除不存在的应用锁屏流量统计
            if (lockBytesSa.size() > 0) {
                // Leftover lock records are deleted in one call that gets all their uids.
                int[] oldUids = new int[lockBytesSa.size()];
                for (int i = 0; i < lockBytesSa.size(); i++) {
                    oldUids[i] = lockBytesSa.valueAt(i).getUid();
                }
                LockBytesDao.deleteUidBytesByUid(oldUids);
            }
        }
    }

    /**
     * 获取有上网权限的所有应用
     */
    private static List<UidBytes> getNetApps() {
        List<UidBytes> uidBytesList = new ArrayList<>();
        // Holds uids already listed. Apps sharing a uid add only one entry: the first of them
        // found to request INTERNET.
        SparseIntArray saUID = new SparseIntArray();
        PackageManager pm = App.context.getPackageManager();

        List<ApplicationInfo> installedAppList = pm
                .getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : installedAppList) {
            if (saUID.indexOfKey(applicationInfo.uid) < 0) {
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(
                            applicationInfo.packageName,
                            PackageManager.GET_PERMISSIONS);
                    String permissions[] = packageInfo.requestedPermissions;
                    // A package that requests no permissions is skipped, and so is any package
                    // whose lookup throws, through the catch below.
                    if (permissions == null) {
                        continue;
                    }
                    for (String permission : permissions) {
                        if ("android.permission.INTERNET"
                                .equals(permission)) {
                            UidBytes uidBytes = new UidBytes();
                            uidBytes.setUid(applicationInfo.uid);
                            uidBytes.setPkg(applicationInfo.packageName);
                            uidBytesList.add(uidBytes);
                            saUID.put(applicationInfo.uid, 1);
                            // Scanning this package's permissions stops once INTERNET is found.
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return uidBytesList;
    }

}

/*
 * Shows traffic used since the screen was locked, reading the per-uid byte totals that
 * NetTrafficService keeps in lockScreenCurSa. Other code fills that array, keyed by uid. The
 * methods here only sum it, format it, or turn it into a sorted list of app rows with icon, label
 * and byte count. The tip text pairs the entry count with the total and
 * NetTrafficService.lockScreenTime.
 */
package qzyd.speed.nethelper.flow;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import qzyd.speed.nethelper.flow.bean.LockBytesRank;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowUtils;

/**
 * 流量屏幕数据呈现（接口数据源）
 */
public class LockScreenCurTask {

    /**
     * 获取锁屏后流量
     */
    public static String getLockScreenCurMxsShow() {
        return FlowUtils.flowBtoString(getLockScreenCurMxsB());
    }

    /**
     * 获取锁屏后流量
     */
    public static long getLockScreenCurMxsB() {
        long mxs = 0;

        SparseArray<Long> lockScreenCurSa = NetTrafficService.lockScreenCurSa;
        // An empty array gives 0, and the formatter then renders 0.
        for(int i = 0; i < lockScreenCurSa.size(); i++){
            mxs += lockScreenCurSa.valueAt(i);
        }
        return mxs;
    }

    public static String getLockScreenCurFlowTips(){
        StringBuffer stringBuffer = new StringBuffer();
        // The count is the array size, so it includes uids that getLockScreenCurList later skips
        // because they have no installed package.
        stringBuffer.append(String.valueOf(NetTrafficService.lockScreenCurSa.size()));
        stringBuffer.append("个应用消耗流量");
        stringBuffer.append(LockScreenCurTask.getLockScreenCurMxsShow());
        stringBuffer.append("(");
        stringBuffer.append(DateUtils.formatTimeByTimestamp(NetTrafficService.lockScreenTime, "HH:mm"));
        stringBuffer.append("起)");
        return stringBuffer.toString();
    }

    /**
     * 获取锁屏期间开始结束时间的各应用流量列表
     */
    public static List<LockBytesRank> getLockScreenCurList(){
        SparseArray<Long> lockScreenCurSa = NetTrafficService.lockScreenCurSa;
        List<LockBytesRank> lockScreenCurList = new ArrayList<LockBytesRank>();
        PackageManager pm = NetTrafficService.context.getPackageManager();
        for(int i = 0; i < lockScreenCurSa.size(); i++){
            int key = lockScreenCurSa.keyAt(i);
            // A uid can map to several packages. Only the first one supplies the label and icon,
            // and the row still carries the uid's full byte total.
            String[] packages = pm.getPackagesForUid(key);
            // 应用已卸载时跳过
            if (packages == null || packages.length == 0) {
                continue;
            }
            String packageName = packages[0];
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_PERMISSIONS);
                LockBytesRank lockBytesRank = new LockBytesRank();
                lockBytesRank.setIcon(applicationInfo.loadIcon(pm));
                lockBytesRank.setLable(applicationInfo.loadLabel(pm).toString());
                lockBytesRank.setMxs(lockScreenCurSa.get(key));
                lockBytesRank.setMxsShow(FlowUtils.flowBtoString(lockBytesRank.getMxs()));
                lockScreenCurList.add(lockBytesRank);
            } catch (PackageManager.NameNotFoundException e) {
                // A package that vanishes between the uid lookup and this call is logged and left
                // out of the list.
                e.printStackTrace();
            }
        }
        CmpLockBytesRank cmp = new CmpLockBytesRank();
        // Rows are ordered by CmpLockBytesRank, and the sort changes the new list in place before
        // it is returned.
        Collections.sort(lockScreenCurList, cmp);
        return lockScreenCurList;
    }
}

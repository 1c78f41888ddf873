/*
 * Samples traffic counters on each call and folds any increase into stored totals. Each UidBytes
 * in NetTrafficService.uidBytesList keeps the last system reading (startUrx/startUtx) as a
 * baseline. The growth since that reading is added to the mobile totals (mrx/mtx) or the Wi-Fi
 * totals (wrx/wtx), depending on which method runs, and then the baseline moves up. Changed rows
 * are saved in one batch. updateDayBytes does the same for the device-wide mobile counters in
 * NetTrafficService.dayBytes.
 */
package qzyd.speed.nethelper.flow;

import android.net.TrafficStats;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.flow.bean.UidBytes;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.utils.LogUtils;

public class SecondTask {
    /**
     * 统计正在运行的应用的流量；原理是，每个app都有一个流量缓存，每一秒读取系统流量，相当于马赛克的效果
     */
    public static void updateUidBytes() {
        List<UidBytes> uidBytesList = NetTrafficService.uidBytesList;
        List<UidBytes> uidBytesOpList = new ArrayList<>();
        if (uidBytesList != null) {
            for (UidBytes uidBytes : uidBytesList) {
                int uid = uidBytes.getUid();
                long nowURX = SysBytesTool.getUidRxBytes(uid);
                long nowUTX = SysBytesTool.getUidTxBytes(uid);
                // Only rows whose counter grew are changed or saved. Example: startUrx 1000,
                // nowURX 1500 and mrx 200 give mrx 700 and a new baseline of 1500.
                if (nowURX > uidBytes.getStartUrx() || nowUTX > uidBytes.getStartUtx()) {
                    uidBytes.setMrx(nowURX - uidBytes.getStartUrx() + uidBytes.getMrx());
                    uidBytes.setMtx(nowUTX - uidBytes.getStartUtx() + uidBytes.getMtx());
                    uidBytes.setStartUrx(nowURX);
                    uidBytes.setStartUtx(nowUTX);
                    LogUtils.e(uidBytes.getPkg(), (uidBytes.getMrx() + uidBytes.getMtx()) + "");
                    uidBytesOpList.add(uidBytes);
                }
            }

            // Skips the database call when no row changed during this pass.
            if (uidBytesOpList.size() > 0) {
                UidBytesDao.insertOrUpdateUidBytesBatch(uidBytesOpList);
            }
        }
    }


    /**
     * Same sampling as updateUidBytes, but the deltas are credited to the Wi-Fi fields. Both
     * methods advance the same baselines, so each sampled increase is counted once, as mobile or
     * as Wi-Fi, depending on which method the caller runs.
     */
    public static void updateUidBytesWifi() {
        LogUtils.d("SecondTask", "updateUidBytesWifi");
        List<UidBytes> uidBytesList = NetTrafficService.uidBytesList;
        List<UidBytes> uidBytesOpList = new ArrayList<>();
        if (uidBytesList != null) {
            for (UidBytes uidBytes : uidBytesList) {
                int uid = uidBytes.getUid();
                long nowURX = SysBytesTool.getUidRxBytes(uid);
                long nowUTX = SysBytesTool.getUidTxBytes(uid);
                if (nowURX > uidBytes.getStartUrx() || nowUTX > uidBytes.getStartUtx()) {
                    uidBytes.setWrx(nowURX - uidBytes.getStartUrx() + uidBytes.getWrx());
                    uidBytes.setWtx(nowUTX - uidBytes.getStartUtx() + uidBytes.getWtx());
                    uidBytes.setStartUrx(nowURX);
                    uidBytes.setStartUtx(nowUTX);
                    LogUtils.e(uidBytes.getPkg(), (uidBytes.getWrx() + uidBytes.getWtx()) + "");
                    uidBytesOpList.add(uidBytes);
                }
            }

            if (uidBytesOpList.size() > 0) {
                UidBytesDao.insertOrUpdateUidBytesBatch(uidBytesOpList);
            }
        }
    }

    /**
     * Expects NetTrafficService.dayBytes to be set. It applies the same baseline-and-delta rule to
     * the device's mobile counters and upserts the single day row only when a counter rose.
     */
    public static void updateDayBytes() {
        long curMrx = TrafficStats.getMobileRxBytes();
        long curMtx = TrafficStats.getMobileTxBytes();
        if (curMrx > NetTrafficService.dayBytes.getStartMrx() || curMtx > NetTrafficService.dayBytes.getStartMtx()) {
            NetTrafficService.dayBytes.setMrx(curMrx - NetTrafficService.dayBytes.getStartMrx() + NetTrafficService.dayBytes.getMrx());
            NetTrafficService.dayBytes.setMtx(curMtx - NetTrafficService.dayBytes.getStartMtx() + NetTrafficService.dayBytes.getMtx());
            NetTrafficService.dayBytes.setStartMrx(curMrx);
            NetTrafficService.dayBytes.setStartMtx(curMtx);

            DayBytesDao.insertOrUpdateDayBytes(NetTrafficService.dayBytes);
        }
    }
}

/*
 * Builds one day's per-app traffic ranking from stored per-uid byte counts: only installed apps
 * that request INTERNET and have a row for the day are kept, and each gets a formatted amount,
 * firewall flags and an availability flag before the list is sorted with CmpUidBytesRank.
 * flowdaySum is reset and refilled as a side effect of getRankDayAppList, so it matches the last
 * list built.
 */
package qzyd.speed.nethelper.constant;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import qzyd.speed.nethelper.biz.FirewallTask;
import qzyd.speed.nethelper.flow.CmpUidBytesRank;
import qzyd.speed.nethelper.flow.UidBytesDao;
import qzyd.speed.nethelper.flow.bean.UidBytes;
import qzyd.speed.nethelper.flow.bean.UidBytesRank;
import qzyd.speed.nethelper.flow.bean.UidBytesSingle;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.FlowUtils;

/**
 * Per-app traffic ranking of one day (date as yyyyMMdd), the day counterpart of RankMonthTask.
 */
public class RankDayTask {

	/**
	 * Total bytes of the apps listed by the last getRankDayAppList call.
	 */
	public static long flowdaySum;

	/** Every app's counters stored for the day (for the usage upload). */
	public static ArrayList<UidBytes> getDayAppFlowList(String date) {
		// valueAt walks the SparseArray in ascending uid order.
		SparseArray<UidBytes> uidBytesSa = UidBytesDao.queryUidBytesByDate(date);
		ArrayList<UidBytes> list = new ArrayList<UidBytes>();
		for (int i = 0; i < uidBytesSa.size(); i++) {
			list.add(uidBytesSa.valueAt(i));
		}
		return list;
	}

	public static List<UidBytesRank> getRankDayAppList(String date) {
		flowdaySum = 0;
		boolean firewallState = SPAppBase.getFireWall();

		SparseIntArray siaNG = null, siaWifi = null;
		// With the firewall off, both maps stay null and every app shows both networks enabled.
		if (firewallState) {
			siaNG = FirewallTask.getHaveSaveData3G(NetTrafficService.context);
			siaWifi = FirewallTask.getHaveSaveDataWifi(NetTrafficService.context);
		}

		List<UidBytesRank> uidBytesRankList = getDayAppList(date);
		for (UidBytesRank uidBytesRank : uidBytesRankList) {
			uidBytesRank.setMxsShow("" + FlowUtils.flowBtoStringUnit(uidBytesRank.getMxs()));
			int uid = uidBytesRank.getUid();
			if (siaNG == null) {
				uidBytesRank.setNetNG(true);
				uidBytesRank.setNetWifi(true);
			} else {
				// A missing uid reads as 0 from SparseIntArray, so only an entry of exactly 1
				// turns a flag off.
				uidBytesRank.setNetNG(siaNG.get(uid) != 1);
				uidBytesRank.setNetWifi(siaWifi.get(uid) != 1);
			}
			// Uids 0 and 1 and this app's own package are marked unavailable.
			if (uid == 1 || uid == 0 || "qzyd.speed.nethelper".equals(uidBytesRank.getPackageName()))
				uidBytesRank.setAvailable(false);
			else
				uidBytesRank.setAvailable(true);
		}

		Collections.sort(uidBytesRankList, new CmpUidBytesRank());
		return uidBytesRankList;
	}

	private static List<UidBytesRank> getDayAppList(String date) {
		List<UidBytesSingle> uidBytesSingleList = UidBytesDao.queryUidBytesOfDay(date);
		List<UidBytesRank> uidBytesList = new ArrayList<UidBytesRank>();
		SparseIntArray saUID = new SparseIntArray();

		PackageManager pm = NetTrafficService.context.getPackageManager();
		List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(0);

		for (ApplicationInfo app : applicationInfos) {
			// Apps that share a uid are handled once: the first one to get through the permission
			// check marks the uid, while apps skipped for missing permissions or an exception
			// leave it unmarked.
			if (saUID.indexOfKey(app.uid) >= 0) {
				continue;
			}
			try {
				PackageInfo packageInfo = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS);
				String[] permissions = packageInfo.requestedPermissions;
				if (permissions == null) {
					continue;
				}
				boolean isInternet = false;
				for (String permission : permissions) {
					if ("android.permission.INTERNET".equals(permission)) {
						isInternet = true;
						break;
					}
				}
				if (!isInternet) {
					continue;
				}
				// Linear search for the app's uid; an app with no row for the day is left out of
				// the list but still marks its uid.
				for (UidBytesSingle single : uidBytesSingleList) {
					if (single.getUid() == app.uid) {
						UidBytesRank uidBytesRank = new UidBytesRank();
						uidBytesRank.setUid(app.uid);
						uidBytesRank.setPackageName(app.packageName);
						uidBytesRank.setLable(app.loadLabel(pm).toString());
						uidBytesRank.setIcon(app.loadIcon(pm));
						uidBytesRank.setMxs(single.getMxs());
						uidBytesList.add(uidBytesRank);
						// The sum grows by each listed app's bytes; for example, 300 and 700 bytes
						// give 1000.
						flowdaySum += single.getMxs();
						break;
					}
				}
				saUID.put(app.uid, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return uidBytesList;
	}
}

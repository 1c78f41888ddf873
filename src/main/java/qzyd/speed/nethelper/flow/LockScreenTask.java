/*
 * Builds per-app traffic rankings from the lock-bytes database and records lock-screen traffic
 * into it. initLockStartUx snapshots each tracked uid's rx/tx counters, and screenOnSave later
 * diffs against that snapshot. screenOnSave adds the deltas to each UidBytes and batch-writes them
 * through LockBytesDao. The day and month ranking methods join stored totals with installed apps
 * that request INTERNET. They add firewall flags and an availability flag, then sort the rows.
 * While building rows they add to the shared static sums flowdaySum and flowmonthSum.
 */
package qzyd.speed.nethelper.flow;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.biz.FirewallTask;
import qzyd.speed.nethelper.database.LockBytesDao;
import qzyd.speed.nethelper.flow.bean.LockBytesDetail;
import qzyd.speed.nethelper.flow.bean.LockBytesRank;
import qzyd.speed.nethelper.flow.bean.UidBytes;
import qzyd.speed.nethelper.flow.bean.UidBytesRank;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowTool;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.LogUtils;

/**
 * 流量屏幕数据呈现
 */
public class LockScreenTask {

	/**
	 * Static totals shared with callers. getRankDayAppList and getRankMonthAppList reset them to
	 * 0, and getLockRankDayList and getLockRankMonthList add each listed uid's bytes. Calling the
	 * inner list methods alone keeps adding to the previous value.
	 */
	public static long flowdaySum, flowmonthSum;

	/**
	 * 根据应用uid和月份，查找该应用所在月份的使用情况
	 * @param uid
	 * @param yearMonth
	 * @return
	 */
	public static List<LockBytesDetail> getLockRankDetailList(int uid, String yearMonth) {
		// Each returned row gets display strings and a day number filled in here, then the list is
		// sorted by CmpLockBytesDetail.
		List<LockBytesDetail> lockRankDetailList = LockBytesDao.queryLockBytesOfMonthSingleApp(uid, yearMonth);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		Calendar cal = Calendar.getInstance();
		for(LockBytesDetail lockBytesDetail : lockRankDetailList) {
			long mrx = lockBytesDetail.getMrx();
			long mtx = lockBytesDetail.getMtx();
			lockBytesDetail.setMrxShow(FlowTool.BToShowString(mrx));
			lockBytesDetail.setMtxShow(FlowTool.BToShowString(mtx));
			lockBytesDetail.setMxsShow(FlowTool.BToShowString(mrx + mtx));
			try {
				// The date field must be in yyyyMMdd form. On a ParseException the Calendar keeps
				// its previous time, so the row gets the previous row's day, or today's day for
				// the first row.
				cal.setTime(formatter.parse(lockBytesDetail.getDate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			lockBytesDetail.setDayOfMonth(cal.get(Calendar.DAY_OF_MONTH));
			// A parsed day of 15 shows as "15日".
			lockBytesDetail.setDayOfMonthShow(lockBytesDetail.getDayOfMonth()+"日");
		}
		CmpLockBytesDetail cmp = new CmpLockBytesDetail();
		Collections.sort(lockRankDetailList, cmp);
		return lockRankDetailList;
	}

	public static List<UidBytesRank> getRankDayAppList(String yearMonthDay){
		flowdaySum = 0;
		boolean firewallState = SPAppBase.getFireWall();
		SparseIntArray siaNG = null;
		SparseIntArray siaWifi = null;
		// With the firewall off both arrays stay null, and the loop below then marks every app as
		// allowed on both networks.
		if (firewallState) {
			siaNG = FirewallTask.getHaveSaveData3G(NetTrafficService.context);
			siaWifi = FirewallTask.getHaveSaveDataWifi(NetTrafficService.context);
		}
		List<UidBytesRank> uidBytesRankList = getLockRankDayList(yearMonthDay);
		for (UidBytesRank uidBytesRank : uidBytesRankList) {
			uidBytesRank.setMxsShow(FlowUtils.flowBtoStringUnit(uidBytesRank.getMxs()) + "");
			int uid = uidBytesRank.getUid();
			if(siaNG==null){
				uidBytesRank.setNetNG(true);
				uidBytesRank.setNetWifi(true);
			}else{
				// SparseIntArray.get returns 0 for a missing uid, so only an explicit stored 1
				// turns a flag off. Every other value, or no entry, leaves the network marked as
				// allowed.
				uidBytesRank.setNetNG(siaNG.get(uid) != 1);
				uidBytesRank.setNetWifi(siaWifi.get(uid) != 1);
			}
			// Rows for uid 0, uid 1 and this app's own package are marked unavailable. Every other
			// row is available.
			if (uid != 1 && uid != 0 && !"qzyd.speed.nethelper".equals(uidBytesRank.getPackageName())) {//系统进程和本应用 禁止
				uidBytesRank.setAvailable(true);
			} else {
				uidBytesRank.setAvailable(false);
			}
		}
		CmpUidBytesRank rankListComparator = new CmpUidBytesRank();
		Collections.sort(uidBytesRankList, rankListComparator);
		return uidBytesRankList;
	}

	public static List<UidBytesRank> getRankMonthAppList(String yearMonth){
		// This reset must come before getLockRankMonthList, which adds each listed uid's monthly
		// bytes to flowmonthSum.
		flowmonthSum = 0;
		boolean firewallState = SPAppBase.getFireWall();
		SparseIntArray siaNG = null;
		SparseIntArray siaWifi = null;
		if (firewallState) {
			siaNG = FirewallTask.getHaveSaveData3G(NetTrafficService.context);
			siaWifi = FirewallTask.getHaveSaveDataWifi(NetTrafficService.context);
		}
		List<UidBytesRank> uidBytesRankList = getLockRankMonthList(yearMonth);
		for (UidBytesRank uidBytesRank : uidBytesRankList) {
			uidBytesRank.setMxsShow(FlowUtils.flowBtoStringUnit(uidBytesRank.getMxs()) + "");
			int uid = uidBytesRank.getUid();
			if(siaNG==null){
				uidBytesRank.setNetNG(true);
				uidBytesRank.setNetWifi(true);
			}else{
				uidBytesRank.setNetNG(siaNG.get(uid) != 1);
				uidBytesRank.setNetWifi(siaWifi.get(uid) != 1);
			}
			if (uid != 1 && uid != 0 && !"qzyd.speed.nethelper".equals(uidBytesRank.getPackageName())) {//系统进程和本应用 禁止
				uidBytesRank.setAvailable(true);
			} else {
				uidBytesRank.setAvailable(false);
			}
		}
		CmpUidBytesRank rankListComparator = new CmpUidBytesRank();
		Collections.sort(uidBytesRankList, rankListComparator);
		LogUtils.e("uidBytesRankList", uidBytesRankList.size()+"");
		return uidBytesRankList;
	}

	/**
	 * 根据传递的日期，得到该日期每个应用的流量情况（不带使用情况统计过）
	 * @param yearMonthDay
	 * @return
	 */
	public static List<UidBytesRank> getLockRankDayList(String yearMonthDay){
		SparseArray<UidBytesRank> lockBytesSa = LockBytesDao.queryLockBytesOfDaySum(yearMonthDay);
		SparseIntArray saUID = new SparseIntArray();
		PackageManager pm = NetTrafficService.context.getPackageManager();
		// Flag 0 asks for plain application info. Permissions are fetched per package below, and
		// any lookup failure only skips that app.
		List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(0);
		List<UidBytesRank> lockBytesRankList = new ArrayList<>();
		// Only apps requesting INTERNET are considered, and the break keeps one entry per app.
		// Apps with no stored record get mxs 0 but are not added. Packages sharing a uid get only
		// one row carrying the uid's full total, which is added to flowdaySum once.
		for(ApplicationInfo app : applicationInfos) {
			try {
				PackageInfo p = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS);
				String[] permissions = p.requestedPermissions;
				if (permissions != null) {
					for (String permission : permissions) {
						if ("android.permission.INTERNET".equals(permission)) {
							UidBytesRank uidBytesRank = new UidBytesRank();
							uidBytesRank.setUid(app.uid);
							uidBytesRank.setPackageName(app.packageName);
							uidBytesRank.setLable(app.loadLabel(pm).toString());
							uidBytesRank.setIcon(app.loadIcon(pm));
							UidBytesRank single = lockBytesSa.get(app.uid);
							if(single != null && saUID.indexOfKey(app.uid) < 0){
								uidBytesRank.setMxs(single.getMxs());
								lockBytesRankList.add(uidBytesRank);
								flowdaySum += single.getMxs();
							}else{
								uidBytesRank.setMxs(0);
							}
							saUID.put(app.uid, 1);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lockBytesRankList;
	}

	/**
	 * 根据传递的月份，得到该月份每个应用的流量情况（不带使用情况统计过）
	 * @param yearMonth
	 * @return
	 */
	public static List<UidBytesRank> getLockRankMonthList(String yearMonth){
		String temp = "";
		// Same join as the day version but over monthly sums. Shared uids are again counted once
		// through saUID and the break.
		SparseArray<UidBytesRank> lockBytesSa = LockBytesDao.queryLockBytesOfMonthSum1(yearMonth);
		LogUtils.e(yearMonth, lockBytesSa.size()+"");
		SparseIntArray saUID = new SparseIntArray();
		PackageManager pm = NetTrafficService.context.getPackageManager();
		List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(0);
		List<UidBytesRank> lockBytesRankList = new ArrayList<>();
		for(ApplicationInfo app : applicationInfos) {
			try {
				PackageInfo p = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS);
				String[] permissions = p.requestedPermissions;
				if (permissions != null) {
					for (String permission : permissions) {
						if ("android.permission.INTERNET".equals(permission)) {
							UidBytesRank uidBytesRank = new UidBytesRank();
							uidBytesRank.setUid(app.uid);
							uidBytesRank.setPackageName(app.packageName);
							uidBytesRank.setLable(app.loadLabel(pm).toString());
							uidBytesRank.setIcon(app.loadIcon(pm));
							temp += (app.uid+":");
							UidBytesRank single = lockBytesSa.get(app.uid);
							if(single != null && saUID.indexOfKey(app.uid) < 0){
								uidBytesRank.setMxs(single.getMxs());
								lockBytesRankList.add(uidBytesRank);
								flowmonthSum += single.getMxs();
							}else{
								uidBytesRank.setMxs(0);
							}
							saUID.put(app.uid, 1);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogUtils.e("lockBytesRankList", lockBytesRankList.size()+"");
		return lockBytesRankList;
	}
	/**
	 * 获取当月的应用使用以及流量情况
	 * @return
	 */
	public static List<LockBytesRank> getLockRankList() {
		// The query always uses the current month as "yyyyMM". The stored row objects are filled
		// in and returned directly.
		SparseArray<LockBytesRank> lockBytesSa = LockBytesDao.queryLockBytesOfMonthSum(DateUtils.formatCurrentTimeMillis("yyyyMM"));
		PackageManager pm = App.context.getPackageManager();
		List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(0);
		List<LockBytesRank> lockBytesRankList = new ArrayList<>();
		for(ApplicationInfo app : applicationInfos) {
			LockBytesRank lockBytesRank = lockBytesSa.get(app.uid);
			if(lockBytesRank != null){
				lockBytesRank.setMxsShow(FlowTool.BToShowString(lockBytesRank.getMxs()));
				lockBytesRank.setLable(app.loadLabel(pm).toString());
				lockBytesRank.setIcon(app.loadIcon(pm));
				lockBytesRankList.add(lockBytesRank);
				// Removing the uid after its first match means a uid shared by several packages
				// gives one row, labelled with the first package met. Stored uids that match no
				// installed app never appear.
				lockBytesSa.remove(app.uid);
			}
		}
		CmpLockBytesRank cmp = new CmpLockBytesRank();
		Collections.sort(lockBytesRankList, cmp);
		return lockBytesRankList;
	}

	/**
	 * An empty list gives a formatted zero. The sum is plain long addition in bytes.
	 */
	public static String getLockRankListMxsum(List<LockBytesRank> lockBytesRankList){
		long mxSum = 0;
		for(LockBytesRank lockBytesRank : lockBytesRankList){
			mxSum = mxSum + lockBytesRank.getMxs();
		}
		return FlowTool.BToShowString(mxSum);
	}

	/**
	 * Must run when the screen turns off. screenOnSave measures from these baselines and does not
	 * reset them, so each lock period needs a fresh call here.
	 */
	public static void initLockStartUx(){
		for(UidBytes uidBytes : NetTrafficService.uidBytesList){
			int curUid = uidBytes.getUid();
			uidBytes.setLockStartUrx(SysBytesTool.getUidRxBytes(curUid));
			uidBytes.setLockStartUtx(SysBytesTool.getUidTxBytes(curUid));
		}
	}

	/**
	 * 屏幕亮屏时，保存上次关屏到本次亮屏，各个应用的流量
	 */
	public static void screenOnSave(){
		List<UidBytes> uidBytesList =  NetTrafficService.uidBytesList;
		List<UidBytes> uidBytesOpList = new ArrayList<UidBytes>();
		SparseArray<Long> lockScreenCurSa = NetTrafficService.getLockScreenCurSa();

		for(UidBytes uidBytes : uidBytesList){
			int uid = uidBytes.getUid();
			long nowURX = SysBytesTool.getUidRxBytes(uid);
			long nowUTX = SysBytesTool.getUidTxBytes(uid);
			// A uid whose rx and tx both stayed at or below the baseline gets no update and is not
			// written.
			if(nowURX <= uidBytes.getLockStartUrx() && nowUTX <= uidBytes.getLockStartUtx()){
				continue;
			}
			// For example, a baseline rx of 1000 with a current value of 1500 and tx unchanged
			// gives 500 rx and 0 tx. Those bytes are added to the running lock totals.
			long curLockMrx = nowURX - uidBytes.getLockStartUrx();
			long curLockMtx = nowUTX - uidBytes.getLockStartUtx();
			uidBytes.setLockMrx(uidBytes.getLockMrx() + curLockMrx);
			uidBytes.setLockMtx(uidBytes.getLockMtx() + curLockMtx);
			long temp = curLockMrx + curLockMtx;
			LogUtils.e(uidBytes.getPkg() + "锁屏期间流量",temp+"");
			uidBytesOpList.add(uidBytes);
			//设置存储锁屏间应用读写流量持有者的流量值
			if(NetTrafficService.SpNotificationLockScreen){
				Long curLockScreen = lockScreenCurSa.get(uid);
				lockScreenCurSa.put(uid, (null == curLockScreen ? 0 : curLockScreen) + curLockMrx + curLockMtx);
			}

		}
		// The database is written only when at least one uid changed, in one batch containing
		// every changed UidBytes.
		if(uidBytesOpList.size()>0)
			LockBytesDao.insertOrUpdateLockBytesBatch(uidBytesOpList);
	}
}

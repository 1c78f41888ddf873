/*
 * Builds the monthly per-app traffic ranking and a chart series from stored byte counts.
 * getRankMonthAppList resets the static total flowmontSum, then calls getMonthAppList, which joins
 * installed apps that request the INTERNET permission with the month's usage rows and adds each
 * matched app's bytes to that total. It then sets display text, firewall flags and availability on
 * each entry and sorts the list with CmpUidBytesRank. getChartThisMonthList stands apart: it turns
 * a sparse index of chart points into a dense list. Both rely on NetTrafficService.context being
 * set before they are called.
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
import qzyd.speed.nethelper.flow.bean.ChartPoint;
import qzyd.speed.nethelper.flow.bean.UidBytesRank;
import qzyd.speed.nethelper.flow.bean.UidBytesSingle;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.FlowTool;
import qzyd.speed.nethelper.utils.FlowUtils;

public class RankMonthTask {

	/**
	 * Byte total of the apps listed by the last getRankMonthAppList call; being static and
	 * rewritten on each call, it is meaningful only right after that call returns.
	 */
	public static long	flowmontSum;

	/**
	 * Returns one point per index from 0 up to the numeric difference of the two yyyyMM-style
	 * strings; for "201501" and "201503" the difference is 2, giving three points. Indices with no
	 * stored point become a new empty ChartPoint so the list has no gaps, while stored points get
	 * display text from FlowTool. Non-numeric arguments make parseInt throw.
	 */
	public static List<ChartPoint> getChartThisMonthList(int uid, String yearMonthOld, String yearMonthNew)
	{
		SparseArray<ChartPoint> chartPointSa = UidBytesDao.queryUidBytesOfMonth(uid, yearMonthOld, yearMonthNew);
		int lastIndex = Integer.parseInt(yearMonthNew) - Integer.parseInt(yearMonthOld);
		List<ChartPoint> chartPointList = new ArrayList<ChartPoint>();
		ChartPoint chartPoint;
		for (int i=0; i<lastIndex+1; i++)
		{
			chartPoint = chartPointSa.get(i);
			if (chartPoint==null)
				chartPointList.add(new ChartPoint());
			else
			{
				chartPoint.setMxsShow(FlowTool.BToShowString(chartPoint.getMxs()));
				chartPointList.add(chartPoint);
			}
		}

		return chartPointList;
	}
	public static List<UidBytesRank> getRankMonthAppList(String yearMonth)
	{
		// Reset before getMonthAppList adds to it, so totals from an earlier call do not carry
		// over.
		flowmontSum = 0;
		boolean firewallState = SPAppBase.getFireWall();

		SparseIntArray siaNG = null, siaWifi = null;
		// With the firewall setting off both arrays stay null, and every app is shown as allowed
		// on both networks.
		if(firewallState)
		{
			 siaNG = FirewallTask.getHaveSaveData3G(NetTrafficService.context);
			 siaWifi = FirewallTask.getHaveSaveDataWifi(NetTrafficService.context);
		}

		List<UidBytesRank> uidBytesRankList = getMonthAppList(yearMonth);
		for (UidBytesRank uidBytesRank : uidBytesRankList)
		{
			// 流量
			uidBytesRank.setMxsShow("" + FlowUtils.flowBtoStringUnit(uidBytesRank.getMxs()));
			// Uids 0 and 1 and the package qzyd.speed.nethelper are marked unavailable below;
			// every other entry is marked available.
			int uid = uidBytesRank.getUid();

			if (siaNG==null)
			{
				uidBytesRank.setNetNG(true);
				uidBytesRank.setNetWifi(true);
			}
			else
			{
				// SparseIntArray.get yields 0 for a uid with no entry, so only a stored value of 1
				// clears a flag.
				uidBytesRank.setNetNG(siaNG.get(uid) != 1);
				uidBytesRank.setNetWifi(siaWifi.get(uid) != 1);
			}

			// 系统应用
			if (uid == 1 || uid == 0 || "qzyd.speed.nethelper".equals(uidBytesRank.getPackageName()))
				uidBytesRank.setAvailable(false);
			else
				uidBytesRank.setAvailable(true);
		}

		// Sorting runs after every field is set; the order comes entirely from CmpUidBytesRank.
		CmpUidBytesRank rankListComparator = new CmpUidBytesRank();
		Collections.sort(uidBytesRankList, rankListComparator);
		return uidBytesRankList;
	}

	/**
	 * Handles each uid once: saUID records a uid after its first package that requests INTERNET,
	 * so later packages sharing that uid are skipped and the first one supplies label and icon. An
	 * app is listed only if the month's usage list has a row for its uid; a permitted app with no
	 * row is dropped but still recorded in saUID. Errors from the package lookup are printed and
	 * that package is skipped.
	 */
	private static List<UidBytesRank> getMonthAppList(String yearMonth)
	{
		List<UidBytesSingle> uidBytesSingleList = UidBytesDao.queryUidBytesOfMonth(yearMonth);

		List<UidBytesRank> uidBytesList = new ArrayList<UidBytesRank>();
		SparseIntArray saUID = new SparseIntArray();

		PackageManager pm = NetTrafficService.context.getPackageManager();
		List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(0);

		UidBytesRank uidBytesRank = null;
		boolean isInternet = false;

		for (ApplicationInfo app : applicationInfos)
		{
			if (saUID.indexOfKey(app.uid) < 0)
			{
				try
				{
					// 检测应用是否有联网权限
					PackageInfo packageInfo = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS);
					String[] permissions = packageInfo.requestedPermissions;

					if (permissions != null)
					{
						for (String permission : permissions)
						{
							// 有联网权限
							if ("android.permission.INTERNET".equals(permission))
							{
								// isInternet and uidBytesRank live outside the loop and are
								// reused; isInternet is cleared after each match so the next
								// package starts as false.
								isInternet = true;
								uidBytesRank = new UidBytesRank();
								uidBytesRank.setUid(app.uid);
								uidBytesRank.setPackageName(app.packageName);
								uidBytesRank.setLable(app.loadLabel(pm).toString());
								uidBytesRank.setIcon(app.loadIcon(pm));
								break;
							}
						}

						if (isInternet)
						{
							// Linear scan for each app; the first row with a matching uid supplies
							// the bytes and adds them to flowmontSum.
							for (UidBytesSingle single : uidBytesSingleList)
							{
								if (single.getUid() != app.uid)
									continue;
								else
								{
									uidBytesRank.setMxs(single.getMxs());
									uidBytesRank.setMxsShow(single.getMxsShow());
									uidBytesList.add(uidBytesRank);

									flowmontSum += single.getMxs();
									break;
								}
							}
							saUID.put(app.uid, 1);
							isInternet = false;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return uidBytesList;
	}
}

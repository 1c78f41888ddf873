/*
 * Builds the current month's daily traffic charts and the per-app ranking from stored byte counts.
 * getRankList calls getNetApps, which joins installed apps that request INTERNET with per-uid
 * monthly sums and may add a combined row for uid 0. It then gives each entry a total text,
 * firewall flags and availability, and sorts with CmpUidBytesRank. getChartList and
 * getChartThisMonthList map the month's day-keyed points to a dense list and differ only in the
 * last day covered, and getSumOfChartListMx totals such a list. All lookups use
 * NetTrafficService.context and the current month formatted as yyyyMM.
 */
package qzyd.speed.nethelper.constant;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.biz.FirewallTask;
import qzyd.speed.nethelper.flow.CmpUidBytesRank;
import qzyd.speed.nethelper.flow.DayBytesDao;
import qzyd.speed.nethelper.flow.UidBytesDao;
import qzyd.speed.nethelper.flow.bean.ChartPoint;
import qzyd.speed.nethelper.flow.bean.UidBytesRank;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowTool;

public class RankTask {

	/**
	 * Day keys run from 1 to the last day of the current month, so a 30-day month always yields 30
	 * points; days without a stored point become an empty ChartPoint.
	 */
	public static List<ChartPoint> getChartList()
	{
		SparseArray<ChartPoint> chartPointSa = DayBytesDao.queryDayBytesOfMonth(DateUtils.formatCurrentTimeMillis("yyyyMM"));
		int curMonthLastDay = DateUtils.getCurrentMonthLastDay();
		List<ChartPoint> chartPointList = new ArrayList<ChartPoint>();
		ChartPoint chartPoint;
		for (int i=1; i<curMonthLastDay+1; i++)
		{
			chartPoint = chartPointSa.get(i);
			if (chartPoint==null)
				chartPointList.add(new ChartPoint()); // 流量为null时，生成无流量数据
			else
			{
				chartPoint.setMxsShow(FlowTool.BToShowString(chartPoint.getMxs()));
				chartPointList.add(chartPoint);
			}
		}

		return chartPointList;
	}

	/**
	 * Same as getChartList but stops at today's day of the month; on the 12th it returns 12
	 * points, days 1 to 12.
	 */
	public static List<ChartPoint> getChartThisMonthList()
	{
		SparseArray<ChartPoint> chartPointSa = DayBytesDao.queryDayBytesOfMonth(DateUtils.formatCurrentTimeMillis("yyyyMM"));
		int today = DateUtils.getNowDay();
		List<ChartPoint> chartPointList = new ArrayList<ChartPoint>();
		ChartPoint chartPoint;
		for (int i=1; i<today+1; i++)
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

	/**
	 * Adds getMxs of every point, the empty placeholders included; an empty list gives 0.
	 */
	public static long getSumOfChartListMx(List<ChartPoint> chartPointList)
	{
		long sum = 0;
		for (ChartPoint chartPoint : chartPointList)
		{
			sum += chartPoint.getMxs();
		}

		return sum;
	}

	public static List<UidBytesRank> getRankList()
	{
		// Same firewall handling as the monthly ranking: with the setting off both arrays stay
		// null and every entry is allowed on both networks; otherwise a stored 1 clears that flag,
		// and a missing uid reads as 0.
		boolean firewallState = SPAppBase.getFireWall();

		SparseIntArray siaNG = null, siaWifi = null;
		if(firewallState)
		{
			siaNG = FirewallTask.getHaveSaveData3G(NetTrafficService.context);
			siaWifi = FirewallTask.getHaveSaveDataWifi(NetTrafficService.context);
		}

		List<UidBytesRank> uidBytesRankList = getNetApps();
		for (UidBytesRank uidBytesRank : uidBytesRankList)
		{
			// 流量
			uidBytesRank.setMxsShow("共" + FlowTool.BToShowString(uidBytesRank.getMxs()));
			// Uids 0 and 1 and the package qzyd.speed.nethelper are marked unavailable below; the
			// uid 0 entry is the uninstalled-apps row built by getNetApps.
			int uid = uidBytesRank.getUid();

			if (siaNG==null)
			{
				uidBytesRank.setNetNG(true);
				uidBytesRank.setNetWifi(true);
			}
			else
			{
				uidBytesRank.setNetNG(siaNG.get(uid) != 1);
				uidBytesRank.setNetWifi(siaWifi.get(uid) != 1);
			}

			// 系统应用
			if (uid == 1 || uid == 0 || "qzyd.speed.nethelper".equals(uidBytesRank.getPackageName()))
				uidBytesRank.setAvailable(false);
			else
				uidBytesRank.setAvailable(true);
		}

		CmpUidBytesRank rankListComparator = new CmpUidBytesRank();
		Collections.sort(uidBytesRankList, rankListComparator);
		return uidBytesRankList;
	}

	/**
	 * Unlike the monthly version, every INTERNET app with an application uid is listed, taking 0
	 * bytes when the month has no sum for it.
	 */
	@SuppressWarnings("deprecation")
	private static List<UidBytesRank> getNetApps()
	{
		// 备用的Android应用图标
		Drawable iconAndroid = NetTrafficService.context.getResources().getDrawable(R.drawable.bmsh_logo);
		SparseArray<Long> uidBytesSumSa = UidBytesDao.queryUidBytesOfMonthSum(DateUtils.formatCurrentTimeMillis("yyyyMM"));

		List<UidBytesRank> uidBytesList = new ArrayList<UidBytesRank>();
		SparseIntArray saUID = new SparseIntArray();

		PackageManager pm = NetTrafficService.context.getPackageManager();
		List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(0);

		for (ApplicationInfo app : applicationInfos)
		{
			if (saUID.indexOfKey(app.uid) < 0)
			{
				try
				{
					PackageInfo packageInfo = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS);
					String[] permissions = packageInfo.requestedPermissions;

					if (permissions != null)
					{
						for (String permission : permissions)
						{
							if ("android.permission.INTERNET".equals(permission))
							{
								// Read before the uid check but used only when an entry is
								// created.
								Long uidBytesSum = uidBytesSumSa.get(app.uid);

								// Uids below Process.FIRST_APPLICATION_UID (system uids) are still
								// recorded in saUID without an entry, so no package with such a
								// uid is listed.
								if (app.uid >= Process.FIRST_APPLICATION_UID)
								{
									UidBytesRank uidBytesRank = new UidBytesRank();
									uidBytesRank.setUid(app.uid);
									uidBytesRank.setPackageName(app.packageName);
									uidBytesRank.setLable(app.loadLabel(pm).toString());
									uidBytesRank.setIcon(app.loadIcon(pm));
									if (uidBytesSum != null)
										uidBytesRank.setMxs(uidBytesSum);
									else
										uidBytesRank.setMxs(0L);

									uidBytesList.add(uidBytesRank);
								}
								// Marking the uid here skips later packages with the same uid, so
								// the first package in getInstalledApplications order supplies
								// label and icon.
								saUID.put(app.uid, 1);

								break;
							}
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// The uid 0 sum becomes a single 已卸载的应用 ("uninstalled apps") row with the fallback icon;
		// it is added only when the sum exists and is non-zero, and the null check must come first
		// because the comparison unboxes the Long.
		Long uidBytesRankUninstall = uidBytesSumSa.get(0);
		if (uidBytesRankUninstall != null && uidBytesRankUninstall != 0)
		{
			UidBytesRank uidBytesRankTemp = new UidBytesRank();
			uidBytesRankTemp.setUid(0);
			uidBytesRankTemp.setLable("已卸载的应用");
			uidBytesRankTemp.setMxs(uidBytesRankUninstall);
			uidBytesRankTemp.setIcon(iconAndroid);
			uidBytesList.add(uidBytesRankTemp);
		}

		return uidBytesList;
	}
}

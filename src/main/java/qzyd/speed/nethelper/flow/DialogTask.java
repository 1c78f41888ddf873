/*
 * Builds and shows the two traffic alerts: the lock-screen summary through the shared
 * DialogLockScreen, and the daily warning through a new DialogNormal. Both read state that the
 * traffic service keeps in NetTrafficService statics.
 */
package qzyd.speed.nethelper.flow;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowTool;

/**
 * 对话框任务
 * 
 * 
 */
public class DialogTask {
	/**
	 * Holds the flow text last built by showLockScreenCur.
	 */
	static String flow = "";

	/**
	 * 显示锁屏当前统计
	 */
	public static void showLockScreenCur(Context context) {
		String time = new StringBuffer().append("从").append(DateUtils.formatTimeByTimestamp(NetTrafficService.lockScreenTime, "HH:mm"))
				.append("开始").toString();
		// Nothing is shown unless lock-screen records exist and the formatted total is non-null.
		if (null != NetTrafficService.lockScreenCurSa && 0 < NetTrafficService.lockScreenCurSa.size()
				&& null != LockScreenCurTask.getLockScreenCurMxsShow()) {
			flow = new StringBuffer().append("以下").append(String.valueOf(NetTrafficService.lockScreenCurSa.size())).append("个应用消耗流量")
					.append(LockScreenCurTask.getLockScreenCurMxsShow()).toString();
			final DialogLockScreen dialogLockScreen = DialogLockScreen.getInstance(context);
			dialogLockScreen.setTitle("锁屏流量消耗提醒");
			dialogLockScreen.setTimeAndFlow(time, flow);
			// The listener is set again on each call because the dialog is shared. A checked box
			// turns lock-screen notifications off, both in memory and in preferences.
			dialogLockScreen.getCb().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					NetTrafficService.SpNotificationLockScreen = !isChecked;
					SPAppBase.setNotificationLockScreen(!isChecked);
				}
			});
			dialogLockScreen.setLeftBtn("关闭", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogLockScreen.dismiss();
				}
			});
			dialogLockScreen.setList(LockScreenCurTask.getLockScreenCurList());
			dialogLockScreen.show();
		}
	}
	
	/**
	 * 显示每日预警
	 */
	public static void showWarnDayDialog(Context context) {
		final DialogNormal dialogNormal = new DialogNormal(context);

		// Each call makes a fresh dialog and sets it as a system alert window before show.
		dialogNormal.setSysAlert();
		dialogNormal.setTitle("每日流量提醒");
		// Today's total is receive plus transmit from NetTrafficService.dayBytes, which
		// initAppStaticVar must have set.
		dialogNormal.setContent("今日流量已经使用" + FlowTool.BToShowString(NetTrafficService.dayBytes.getMrx() + NetTrafficService.dayBytes.getMtx()) + ",超过预警值");
		dialogNormal.setMiddleBtn("确定", new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogNormal.dismiss();
			}
		});
		dialogNormal.show();
	}
}

/*
 * A background service that shows a floating view and, every two seconds, refreshes it with either
 * the current network speed or the remaining-flow text and a usage bar. It shares the floating
 * view and its mode flags with NetTrafficService through static fields, so either side can see
 * whether the view exists. onCreate builds the view, takes a byte-count baseline for the current
 * network and starts a repeating handler task, onStartCommand opens or closes the view on request
 * codes, and onDestroy cancels the task. On each tick the counters are compared with the baseline:
 * growth is shown as a rate and moves the baseline, no growth shows the remaining flow.
 */
package qzyd.speed.nethelper.service;

import static qzyd.speed.nethelper.service.NetTrafficService.closedTemporary;
import static qzyd.speed.nethelper.service.NetTrafficService.d_value;
import static qzyd.speed.nethelper.service.NetTrafficService.floatView;
import static qzyd.speed.nethelper.service.NetTrafficService.floatViewDesktop;
import static qzyd.speed.nethelper.service.NetTrafficService.wifiState;

import android.app.Service;
import android.content.Intent;
import android.net.NetworkInfo.State;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.constant.RankTask;
import qzyd.speed.nethelper.flow.FloatViewTask;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.utils.FlowTool;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.widget.FloatView;

public class FloatIconService extends Service {
	/**
	 * Milliseconds between ticks, used for the first post and for each repost.
	 */
	private final int floatDelayTime = 2000;
	/**
	 * Baseline byte counters, total counters on Wi-Fi and mobile-only counters otherwise, as
	 * recorded in baseWifi.
	 */
	private long curRx;
	private long curTx;
	/**
	 * Network type the baseline came from; a mismatch forces a reset so counters from different
	 * sources are never subtracted.
	 */
	private boolean baseWifi;
	private Handler floatRefreshHandler;
	private Runnable floatRefreshTask;
	private User_Flows_Response response;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so binding is refused.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// In desktop-only mode the view is created only while the home screen is in front;
		// otherwise it stays null until a tick opens it.
		if (floatViewDesktop) {
			if (FloatViewTask.isHome(this)) {
				floatView = new FloatView(FloatIconService.this);
			}
		} else {
			floatView = new FloatView(FloatIconService.this);
		}
		boolean onWifi = wifiState == State.CONNECTED;
		resetBaseline(onWifi);
		if (onWifi && floatView != null) {
			floatView.getIvIcon().setBackgroundResource(
					R.drawable.floatview_icon_wifi);
		}
		initFloatHandler();
	}

	private void resetBaseline(boolean onWifi) {
		baseWifi = onWifi;
		curRx = onWifi ? TrafficStats.getTotalRxBytes() : TrafficStats.getMobileRxBytes();
		curTx = onWifi ? TrafficStats.getTotalTxBytes() : TrafficStats.getMobileTxBytes();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Code 20000 closes the view and stops the service, 20003 only closes it, 20004 reopens
		// it; a missing or other code changes nothing.
		if (intent != null && intent.hasExtra("service_flow_hangle")) {
			switch (intent.getIntExtra("service_flow_hangle", -1)) {
			case 20000:
				closeFloatView();
				this.stopSelf();
				break;
			case 20003: {
				closeFloatView();
			}
				break;
			case 20004: {
				openFloatView();
			}
				break;
			default:
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending tick so the loop stops with the service.
		floatRefreshHandler.removeCallbacks(floatRefreshTask);
	}

	private void initFloatHandler() {
		floatRefreshHandler = new Handler();
		floatRefreshTask = new Runnable() {
			@Override
			public void run() {
				// Loaded on the first tick and kept, since later ticks reuse it for the progress
				// bar.
				if (response == null) {
					response = MainUtils.getLocationUserFlowResponse(
							FloatIconService.this, false);
				}

				if (closedTemporary && FloatViewTask.isHome(FloatIconService.this)) {
					// 如果暂时关闭，而且切换到桌面，则恢复悬浮球
					openFloatView();
					// Cleared so the restore happens once per temporary close.
					closedTemporary = false;
				}
				
				// Re-checked every tick, so the view follows the user between the home screen and
				// other apps.
				if(floatViewDesktop){
					if(FloatViewTask.isHome(FloatIconService.this)){
						openFloatView();
					}else{
						closeFloatView();
					}
				}
				
				boolean onWifi = wifiState == State.CONNECTED;
				if (onWifi != baseWifi) {
					resetBaseline(onWifi);
				}
				if (floatView != null) {
					if (onWifi) {
						// No bytes since the baseline: show remaining flow instead of a speed, and
						// leave the baseline unchanged.
						if (TrafficStats.getTotalRxBytes() <= curRx
								&& TrafficStats.getTotalTxBytes() <= curTx) {
							floatView.getTvFlow().setText(
									FloatViewTask.getLeftFlow());
							if (response != null
									&& response.gprs_item != null) {
								if (response.gprs_item.sum_flow == 0L) {
									floatView.getProBar().setProgress(0);
								} else {
									long tempMoth = RankTask
											.getSumOfChartListMx(RankTask
													.getChartList()) / 1024;
									// For example, tempMoth plus d_value of 300 against a sum_flow
									// of 1000 gives a progress of 30.
									floatView.getProBar().setProgress(
											(int) ((tempMoth + d_value) * 100 / response.gprs_item.sum_flow));
								}
							}

						} else {
							// Mean of new received and sent bytes, e.g. 4000 received and 2000
							// sent gives 3000, shown with a "/S" suffix.
							long a = (TrafficStats.getTotalRxBytes() - curRx + (TrafficStats
									.getTotalTxBytes() - curTx)) / 2;
							floatView.getTvFlow().setText(
									FlowTool.BToShowStringNoDecimals(a) + "/S");
							floatView.getIvIcon().setBackgroundResource(
									R.drawable.floatview_icon_wifi);
							try {
								// Move the baseline so the next tick measures only new bytes. The
								// baseline only moves while traffic grows or the network type changes.
								curRx = TrafficStats.getTotalRxBytes();
								curTx = TrafficStats.getTotalTxBytes();
							} catch (Exception e) {
							}
						}
					} else {
						if (TrafficStats.getMobileRxBytes() <= curRx
								&& TrafficStats.getMobileTxBytes() <= curTx) {
							floatView.getTvFlow().setText(
									FloatViewTask.getLeftFlow());
							if (response != null
									&& response.gprs_item != null) {
								if (response.gprs_item.sum_flow == 0L) {
									floatView.getProBar().setProgress(0);
								} else {
									long tempMoth = RankTask
											.getSumOfChartListMx(RankTask
													.getChartList()) / 1024;
									floatView.getProBar().setProgress(
											(int) ((tempMoth + d_value) * 100 / response.gprs_item.sum_flow));
								}
							}

						} else {

							long a = (TrafficStats.getMobileRxBytes() - curRx + (TrafficStats
									.getMobileTxBytes() - curTx)) / 2;
							floatView.getTvFlow().setText(
									FlowTool.BToShowStringNoDecimals(a) + "/S");
							floatView.getIvIcon().setBackgroundResource(
									R.drawable.floatview_icon_mobile);
							curRx = TrafficStats.getMobileRxBytes();
							curTx = TrafficStats.getMobileTxBytes();
						}
					}
				}
				// The task reposts itself, so the loop runs until onDestroy removes it.
				floatRefreshHandler.postDelayed(this, floatDelayTime);
			}
		};
		floatRefreshHandler.postDelayed(floatRefreshTask, floatDelayTime);
	}

	/**
	 * Nulling the field lets the tick and openFloatView see that the view is gone.
	 */
	private void closeFloatView() {
		if (floatView != null) {
			floatView.removeAutoSetBtnCloseGone();
			floatView.removeFloatView();
			floatView = null;
		}
	}

	/**
	 * Creates a view only when none exists, so opening on every tick never stacks views.
	 */
	private void openFloatView() {
		if (floatView == null) {
			floatView = new FloatView(FloatIconService.this);
		}
	}
}

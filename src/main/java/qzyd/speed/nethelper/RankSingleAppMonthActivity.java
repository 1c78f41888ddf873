/*
 * Shows one app's monthly traffic as a line chart, with toggles for that app's mobile-data and
 * Wi-Fi firewall rules. onCreate takes the selected app from FlowCache, loads its monthly points
 * through RankMonthTask and hands them to a ChartView inside a horizontal scroller. Each toggle
 * click computes the new state from the UidBytesRank model rather than from the button. It applies
 * the matching rule through FirewallManage, asking for confirmation first if the firewall
 * preference is still off. It updates the model only on success and otherwise resets the button to
 * the model.
 */
package qzyd.speed.nethelper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.googlecode.landeto.FirewallManage;

import java.util.List;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.FlowCache;
import qzyd.speed.nethelper.constant.RankMonthTask;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.flow.bean.ChartPoint;
import qzyd.speed.nethelper.flow.bean.UidBytesRank;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.ChartView;
import qzyd.speed.nethelper.widget.CircleDrawable;

public class RankSingleAppMonthActivity extends BaseActivity {

	private ImageView ivIcon;
	private TextView tvName;
	private ToggleButton tbNg;
	private ToggleButton tbWifi;
	private ChartView chartView;
	private HorizontalScrollView hsvChart;
	private UidBytesRank uidBytesRank;
	private List<ChartPoint> chartList;
	/**
	 * Month offset used both for the query range start and for shifting the chart's date labels,
	 * so the two stay aligned.
	 */
	private final int monthCount = 6;
	public DisplayMetrics dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before any setup call, because titleInit, initView and netBtnInit all dereference
		// it.
		uidBytesRank = FlowCache.getInstance().uidBytesRank;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_single_app_activity);
		titleInit();
		initView();
		netBtnInit();
		// initData must run before refreshLineChart, which draws nothing while chartList is still
		// null.
		initData();
		refreshLineChart();
	}

	private void titleInit() {
		setTitleNameByString(uidBytesRank.getLable());
		setRightButtonGone();
		setLeftBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RankSingleAppMonthActivity.this.finish();
			} 
		});
	}

	private void initView() {
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		// The cast assumes the cached icon is a BitmapDrawable, since CircleDrawable is built from
		// its Bitmap.
		BitmapDrawable drawable = (BitmapDrawable) uidBytesRank.getIcon();
		Bitmap bitmap = drawable.getBitmap();
		ivIcon.setImageDrawable(new CircleDrawable(getResources(), bitmap));
		tvName = (TextView) findViewById(R.id.tv_name);
		tvName.setText(uidBytesRank.getLable() + "近七个月份消耗的流量");
		hsvChart = (HorizontalScrollView) findViewById(R.id.hs_scollor);
	}

	/**
	 * Builds parallel value and label arrays, creates the ChartView only on the first call,
	 * redraws it, and scrolls to the end when nothing is selected.
	 */
	private void refreshLineChart() {
		dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		if(chartList != null){
			final String[] strFlow = new String[chartList.size()];
			final String[] strDate = new String[chartList.size()];
			for (int i = 0; i < strFlow.length; i++) {
				strFlow[i] = "" + chartList.get(i).getMxs();
				// Label offsets run from -6 upward, so a 7-point list gets offsets -6 through 0,
				// the same span initData queried.
				strDate[i] = DateUtils.sumMonthM(i - monthCount) + "月";
			}
			// Reuses an existing chart, so SetInfo only ever receives the arrays from the first
			// call.
			if (chartView == null) {
				chartView = new ChartView(this);// 显示曲线图视图
				chartView.setMode(2);
				chartView.SetInfo(strFlow, strDate, dm);
				hsvChart.removeAllViews();
				hsvChart.addView(chartView);
			}
			chartView.reflshView();
			if (chartView.selectData.equals("")) {// 滚动到最后显示7个点的位置
				// Posted so the scroll runs after the scroller has laid out the newly added chart.
				hsvChart.post(new Runnable() {
					@Override
					public void run() {
						// Each point takes a seventh of the screen width. With 9 labels on a
						// 1080px screen this scrolls to (9-7)*154 = 308; with 7 or fewer it uses
						// length*154.
						hsvChart.scrollTo(
								(strDate.length > 7 ? strDate.length - 7 : strDate.length)* (dm.widthPixels / 7), 0);
						chartView.setXPosition("" + strDate.length);
					}
				});
			}
		}
	}

	/**
	 * Queries only once; offsets -6 and 0 bound the range, matching the chart labels.
	 */
	private void initData() {
		if(chartList == null) {  
			chartList = RankMonthTask.getChartThisMonthList(uidBytesRank.getUid(),
					DateUtils.sumMonth(-monthCount), DateUtils.sumMonth(0));
		}
	} 

	private void netBtnInit() {
		// An unavailable app gets no firewall controls; both toggle rows are hidden and the toggle
		// fields stay null.
		if(uidBytesRank.isAvailable()) {
			ToggleButtonInit();
		} else {
			((RelativeLayout)findViewById(R.id.rl_ng)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.rl_wifi)).setVisibility(View.GONE);
		}
	}
	
	private void ToggleButtonInit() {
		tbNg = (ToggleButton) findViewById(R.id.tb_ng);
		tbNg.setChecked(uidBytesRank.isNetNG());
		tbWifi = (ToggleButton) findViewById(R.id.tb_wifi);
		tbWifi.setChecked(uidBytesRank.isNetWifi()); 
		tbNg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taken from the model rather than the button, so a failed or cancelled change
				// leaves the intended state consistent with what the firewall actually holds.
				final boolean checked = !uidBytesRank.isNetNG();
				// The first rule change while the firewall preference is off goes through a
				// non-cancelable confirmation dialog; later changes apply immediately.
				if (!SPAppBase.getFireWall()) {
					final DialogNormal dialogNormal = new DialogNormal(RankSingleAppMonthActivity.this);
					dialogNormal.setCancelable(false);
					dialogNormal.setTitle("启用防火墙");
					dialogNormal.setContent("启用防火墙需要获取ROOT权限,是否确认启用?");
					dialogNormal.setLeftBtn("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogNormal.dismiss();
							// Cancelling undoes the click's visual toggle by restoring the model
							// state.
							tbNg.setChecked(uidBytesRank.isNetNG());
						}
					});
					dialogNormal.setRightBtn("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogNormal.dismiss();
							boolean res = FirewallManage.getIFireWall().add3GRules(App.context,uidBytesRank.getUid(), checked);
							if (res) {
								// The preference is switched on only after a rule call succeeds,
								// so a failed first attempt shows the dialog again next time.
								if (!SPAppBase.getFireWall()) {
									SPAppBase.setFireWall(true);
								}
								uidBytesRank.setNetNG(checked);
							} else {
								// On failure the button reverts, and the toast wording depends on
								// whether enabling or disabling was attempted.
								tbNg.setChecked(uidBytesRank.isNetNG());
								if (checked) {
									ToastUtils.showToast(App.context, "启用失败，无法获取ROOT权限", Toast.LENGTH_SHORT);
								} else {
									ToastUtils.showToast(App.context, "禁用失败，无法获取ROOT权限", Toast.LENGTH_SHORT);
								}
							}
						}
					});
					dialogNormal.show();
				} else {
					boolean res = FirewallManage.getIFireWall().add3GRules(App.context,uidBytesRank.getUid(), checked); 
					if (res) {
						uidBytesRank.setNetNG(checked);
					} else {
						tbNg.setChecked(uidBytesRank.isNetNG());
						if (checked) {
							ToastUtils.showToast(App.context, "启用失败，无法获取ROOT权限", Toast.LENGTH_SHORT);
						} else {
							ToastUtils.showToast(App.context, "禁用失败，无法获取ROOT权限", Toast.LENGTH_SHORT);
						}
					}
				}
			}
		});
		
		// Same flow as the mobile-data toggle, but it uses addWifiRules and the model's Wi-Fi
		// flag.
		tbWifi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final boolean checked = !uidBytesRank.isNetWifi();
				if (!SPAppBase.getFireWall()) {
					final DialogNormal dialogNormal = new DialogNormal(RankSingleAppMonthActivity.this);
					dialogNormal.setCancelable(false);
					dialogNormal.setTitle("启用防火墙");
					dialogNormal.setContent("启用防火墙需要获取ROOT权限,是否确认启用?");
					dialogNormal.setLeftBtn("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogNormal.dismiss();
							tbWifi.setChecked(uidBytesRank.isNetWifi());
						}
					});
					dialogNormal.setRightBtn("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogNormal.dismiss();
							boolean res = FirewallManage.getIFireWall().addWifiRules(App.context,uidBytesRank.getUid(), checked); 
							if (res) {
								// As with mobile data, the preference is turned on only after a
								// successful rule call.
								if (!SPAppBase.getFireWall()) {
									SPAppBase.setFireWall(true);
								}
								uidBytesRank.setNetWifi(checked);
							} else {
								tbWifi.setChecked(uidBytesRank.isNetWifi());
								if (checked) {
									ToastUtils.showToast(App.context, "启用失败，无法获取ROOT权限", Toast.LENGTH_SHORT);
								} else {
									ToastUtils.showToast(App.context, "禁用失败，无法获取ROOT权限", Toast.LENGTH_SHORT);
								}
							}
						}
					});
					dialogNormal.show();
				} else {
					// The firewall preference is already on here, so the rule is applied without
					// confirmation.
					boolean res = FirewallManage.getIFireWall().addWifiRules(App.context,uidBytesRank.getUid(), checked); 
					if (res) {
						uidBytesRank.setNetWifi(checked);
					} else {
						tbWifi.setChecked(uidBytesRank.isNetWifi());
						if (checked) {
							ToastUtils.showToast(App.context, "启用失败，无法获取ROOT权限", Toast.LENGTH_SHORT);
						} else {
							ToastUtils.showToast(App.context, "禁用失败，无法获取ROOT权限", Toast.LENGTH_SHORT);
						}
					}
				}
			}
		});
	}

}

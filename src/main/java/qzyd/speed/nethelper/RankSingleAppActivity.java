/*
 * Shows one app's traffic for a chosen month as a scrollable day-by-day line chart, with toggles
 * that block or allow the app on mobile data and Wi-Fi. The app comes from the UidBytesRank held
 * in the FlowCache singleton, and the month, its label and the day-or-lock-screen choice come from
 * the yearMonth, monthFlow and typeFlow intent extras. onCreate builds the views and starts an
 * IAsyncTask with this activity as callback: doWork fills chartListt through initData, and
 * afterWorkCallback writes the summary text and draws the chart from it. Toggle taps apply
 * FirewallManage rules and keep uidBytesRank and the buttons in step.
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
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.flow.RankAppTask;
import qzyd.speed.nethelper.flow.bean.ChartPoint;
import qzyd.speed.nethelper.flow.bean.UidBytesRank;
import qzyd.speed.nethelper.layout.DayFlowLayout;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.IAsyncTask;
import qzyd.speed.nethelper.utils.IAsyncTaskCallBack;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.ChartView;
import qzyd.speed.nethelper.widget.CircleDrawable;

/**
 * 单应用排行
 */
public class RankSingleAppActivity extends BaseActivity implements IAsyncTaskCallBack {
    private ImageView ivIcon;
    private TextView tvName, tv_info;
    private ToggleButton tbNg, tbWifi;
    private ChartView chartView;
    private HorizontalScrollView hsvChart;
    /**
     * Selected app, read from FlowCache; every view setup method dereferences it, so the cache
     * must hold it before this activity starts.
     */
    private UidBytesRank uidBytesRank;
    private String requestDate;
    /**
     * Screen metrics used both to size the chart and to compute the one-seventh-width day step for
     * scrolling.
     */
    public DisplayMetrics dm;
    /**
     * Per-day chart points, loaded once by initData and null until then; refreshLineChart draws
     * nothing while it is null.
     */
    private List<ChartPoint> chartListt;
    private String strMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate and before titleInit, initView and netBtnInit, all of which
        // use it.
        uidBytesRank = FlowCache.getInstance().uidBytesRank;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_single_app_activity);
        titleInit();
        initView();
        netBtnInit();
        requestDate = getIntent().getStringExtra("yearMonth");
        strMonth = getIntent().getStringExtra("monthFlow");
        // Loading is started last, after the views it will fill exist; the flag 0 is passed to
        // doWork and afterWorkCallback, which both ignore it.
        new IAsyncTask(this, 0).execute(this);
    }

    private void titleInit() {
        backNull();
        setTitleNameByString(uidBytesRank.getLable());
        setRightButtonGone();
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //获取设备的分辨率，用于绘制图表
        dm = new DisplayMetrics();
        // The freshly created DisplayMetrics is replaced at once; the resources' metrics supply
        // widthPixels for the chart.
        dm = this.getResources().getDisplayMetrics();
    }

    private void initView() {
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        // The cast requires the app icon to be a BitmapDrawable; any other drawable throws
        // ClassCastException.
        Bitmap b = ((BitmapDrawable) uidBytesRank.getIcon()).getBitmap();
        ivIcon.setImageDrawable(new CircleDrawable(getResources(), b));

        tvName = (TextView) findViewById(R.id.tv_name);

        tv_info = (TextView) findViewById(R.id.tv_info);
        hsvChart = (HorizontalScrollView) findViewById(R.id.hs_scollor);
    }

    private void refreshReank() {
        // 接收传值
        String strTitle = "";
        // typeFlow must be present, since equals is called on it. The DayFlowLayout simple name
        // selects the total-usage label and any other value selects the lock-screen label, the
        // same test initData uses to choose its data.
        if (getIntent().getStringExtra("typeFlow").equals(DayFlowLayout.class.getSimpleName())) {
            strTitle = "月份共消耗流量";
        } else {
            strTitle = "月份共消耗锁屏流量";
        }
        tvName.setText(uidBytesRank.getLable());
        // RankAppTask.sumFlow is a static value shared with the loading code and is divided by
        // 1024 before formatting, so 2048 is passed on as 2.0.
        tv_info.setText(strMonth + strTitle + FlowUtils
                .getFormatFlow(RankAppTask.sumFlow / 1024f));
    }

    private void initData() {
        // The null check makes repeated calls reuse the first result instead of querying again.
        if (chartListt == null) {
            if (getIntent().getStringExtra("typeFlow").equals(DayFlowLayout.class.getSimpleName())) {
                chartListt = RankAppTask.getAppChartList(uidBytesRank.getUid(), requestDate);
            } else {
                chartListt = RankAppTask.getAppLockscreenChartList(
                        uidBytesRank.getUid(), requestDate);
            }
        }
    }

    private void refreshLineChart() {
        if (chartListt != null) {
            // Parallel arrays: strFlow holds each point's getMxs value as text and strDate the
            // 1-based day index, so 30 points give labels 1 to 30. An empty list gives empty
            // arrays and a chart with no points.
            final String[] strFlow = new String[chartListt.size()];
            final String[] strDate = new String[chartListt.size()];
            for (int i = 0; i < strFlow.length; i++) {
                strFlow[i] = chartListt.get(i).getMxs() + "";
                strDate[i] = (i + 1) + "";
            }
            // The chart view is built and added once; later calls only call reflshView on it,
            // without passing new arrays.
            if (chartView == null) {
                chartView = new ChartView(this);
                chartView.setMode(2);
                chartView.SetInfo(strFlow, strDate, dm);
                chartView.setType(ChartView.DAY);
                hsvChart.removeAllViews();
                hsvChart.addView(chartView);
            }
            chartView.reflshView();
            // The initial scroll runs only while nothing is selected in the chart, and it is
            // posted so that it runs after the scroll view has laid out its child.
            if (chartView.selectData.equals("")) {
                hsvChart.post(new Runnable() {
                    public void run() {
                        // 根据日期设置滑动距离
                        int pos = strDate.length;
                        // One day is one seventh of the screen width, so a week fills the screen.
                        // With 30 days on a 1080 pixel screen the step is 154 and the scroll goes
                        // to 23 × 154 = 3542, showing the last seven days; with 7 or fewer days
                        // pos stays at the day count, and HorizontalScrollView clamps the overlong
                        // offset.
                        int itemWidth = dm.widthPixels / 7;
                        if (pos > 7) {
                            pos = pos - 7;
                        }
                        pos = pos * itemWidth;
                        hsvChart.scrollTo(pos, 0);
                        // Marks the last day as the chart's current x position.
                        chartView.setXPosition(strDate.length + "");
                    }
                });
            }
        }
    }

    private void netBtnInit() {
        // When the app is not available, both toggle rows are hidden and tbNg and tbWifi stay
        // null.
        if (uidBytesRank.isAvailable()) {
            ToggleButtonInit();
        } else {
            ((RelativeLayout) findViewById(R.id.rl_ng)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.rl_wifi)).setVisibility(View.GONE);
        }


    }

    private void ToggleButtonInit() {
        tbNg = (ToggleButton) findViewById(R.id.tb_ng);
        tbNg.setChecked(uidBytesRank.isNetNG());
        tbWifi = (ToggleButton) findViewById(R.id.tb_wifi);
        tbWifi.setChecked(uidBytesRank.isNetWifi());
        tbNg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the inverse of the stored model value, not read from the
                // button, so the model stays the source of truth and a failure can restore the
                // button from it.
                final boolean checked = !uidBytesRank.isNetNG();
                //如果未启用防火墙，弹出提示框
                if (!SPAppBase.getFireWall()) {
                    // The dialog cannot be dismissed with back, so one of its two buttons must
                    // settle the toggle state.
                    final DialogNormal dialogNormal = new DialogNormal(RankSingleAppActivity.this);
                    dialogNormal.setCancelable(false);
                    dialogNormal.setTitle("启用防火墙");
                    dialogNormal.setContent("启用防火墙需要获取ROOT权限,是否确认启用?");
                    dialogNormal.setLeftBtn("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogNormal.dismiss();

                            // Cancelling resets the button to the model's state, undoing the
                            // visual toggle.
                            tbNg.setChecked(uidBytesRank.isNetNG());
                        }
                    });
                    dialogNormal.setRightBtn("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogNormal.dismiss();
                            // add3GRules returns whether the rule was applied. On success the
                            // firewall flag is persisted, so later taps skip this dialog, and the
                            // model takes the new state.
                            boolean res = FirewallManage.getIFireWall().add3GRules(App.context, uidBytesRank.getUid(), checked);
                            if (res) {
                                if (!SPAppBase.getFireWall()) {
                                    SPAppBase.setFireWall(true);
                                }
                                uidBytesRank.setNetNG(checked);
                            } else {
                                // On failure the button is reset from the unchanged model, and the
                                // toast reports an enable or disable failure to match the
                                // attempted direction.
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
                    // With the firewall already enabled, the rule is applied at once, with the
                    // same success and failure handling as the dialog path.
                    boolean res = FirewallManage.getIFireWall().add3GRules(App.context, uidBytesRank.getUid(), checked);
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

        tbWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the mobile-data toggle above, using isNetWifi, addWifiRules and
                // setNetWifi instead.
                final boolean checked = !uidBytesRank.isNetWifi();
                //如果未启用防火墙，弹出提示框
                if (!SPAppBase.getFireWall()) {
                    final DialogNormal dialogNormal = new DialogNormal(RankSingleAppActivity.this);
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
                            // Same confirm handling as the mobile toggle: persist the firewall
                            // flag and update the model on success, otherwise reset the button and
                            // report the failure.
                            boolean res = FirewallManage.getIFireWall().addWifiRules(App.context, uidBytesRank.getUid(), checked);
                            if (res) {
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
                    boolean res = FirewallManage.getIFireWall().addWifiRules(App.context, uidBytesRank.getUid(), checked);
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

    @Override
    public Object doWork(int flag, Object... params) {
        // Only fills chartListt; params are ignored and null is returned, because
        // afterWorkCallback reads the field directly.
        initData();
        return null;
    }

    @Override
    public void afterWorkCallback(Object params, int flag) {
        // The summary text is written before the chart, both from data that initData has already
        // loaded.
        refreshReank();
        refreshLineChart();
    }
}

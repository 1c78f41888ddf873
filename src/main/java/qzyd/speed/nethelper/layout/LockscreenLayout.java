/*
 * Shows, for one day of the current month, the apps ranked by traffic used while the screen was
 * locked, under a scrollable chart with one point per day. refreshReank keeps the display metrics
 * and loading view from its first call, redraws from cached points, resets the date to today and
 * starts a background load; a tap on a chart day loads that day instead. doWork stages the month's
 * points and returns the day's rows; afterWorkCallback applies the staged points first, takes the
 * header total from the chosen day's point, refills the static lockscreenList and rebuilds the
 * chart.
 */
package qzyd.speed.nethelper.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.RankSingleAppActivity;
import qzyd.speed.nethelper.adapter.RankDayListViewAdapter;
import qzyd.speed.nethelper.constant.FlowCache;
import qzyd.speed.nethelper.flow.LockScreenTask;
import qzyd.speed.nethelper.flow.RankAppTask;
import qzyd.speed.nethelper.flow.bean.ChartPoint;
import qzyd.speed.nethelper.flow.bean.UidBytesRank;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.IAsyncTask;
import qzyd.speed.nethelper.utils.IAsyncTaskCallBack;
import qzyd.speed.nethelper.widget.ChartView;
import qzyd.speed.nethelper.widget.TitleLoadingView;

/**
 * 当前月各天的锁屏流量排行页面
 *
 */
public class LockscreenLayout extends LinearLayout implements IAsyncTaskCallBack {

    /**
     * Static and shared; refilled in place so the adapter and the click handler keep reading the
     * same list object.
     */
    public static List<UidBytesRank> lockscreenList = new ArrayList<UidBytesRank>();
    /**
     * Private and static, one point per day with index i for day i + 1; afterWorkCallback reads it
     * for the day's total.
     */
    private static List<ChartPoint> chartList = new ArrayList<ChartPoint>();
    /**
     * Staged by the background step, applied and nulled in afterWorkCallback; left null when the
     * fetch is empty.
     */
    private volatile List<ChartPoint> pendingChartList;
    private RankDayListViewAdapter lockscreenListViewAdapter;
    /**
     * Makes the next refreshLineChart replace the ChartView instead of reusing it.
     */
    private boolean isRefreshChart;
    private DisplayMetrics dm;
    private ChartView chartView;
    private TitleLoadingView loadingView;
    private HorizontalScrollView horizontalScrollView;
    private int month, day, year;


    public LockscreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layotInit(context);
    }

    public LockscreenLayout(Context context) {
        super(context);
        layotInit(context);
    }

    /**
     * Today's date is set before initView, so the first list title names today's day.
     */
    protected void layotInit(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_flow_app, this, true);
        isRefreshChart = true;
        month = DateUtils.getNowMonth();
        year = DateUtils.getNowYear();
        day = DateUtils.getNowDay();
        initView();
    }

    private void initView() {
        // The chart sits in a list header, so every row position is one higher than its index in
        // lockscreenList.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.day_flow_head, null);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.hs_scollor);
        ListView lvLcokscreen = (ListView) findViewById(R.id.lv_view);
        lvLcokscreen.addHeaderView(view);
        lockscreenListViewAdapter = new RankDayListViewAdapter(getContext(), lockscreenList, day + "日锁屏消耗流量的应用", LockScreenTask.flowdaySum);
        lvLcokscreen.setAdapter(lockscreenListViewAdapter);
        lvLcokscreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the header at position 0 and the uid -2 placeholder used when a day has no
                // data.
                if (position > 0 && lockscreenList.get(position - 1).getUid() != -2) {
                    // The detail screen reads the chosen row from the shared FlowCache instance.
                    FlowCache.getInstance().uidBytesRank = LockscreenLayout.lockscreenList.get(position - 1);
                    Intent intent = new Intent(getContext(), RankSingleAppActivity.class);
                    intent.putExtra("monthFlow", month + "");
                    intent.putExtra("yearMonth", DateUtils.formatTimeByTimestamp(System.currentTimeMillis(),"yyyyMM"));
                    intent.putExtra("typeFlow", LockscreenLayout.class.getSimpleName());
                    ((Activity) getContext()).startActivityForResult(intent, 1);
                }
            }
        });

    }

    /**
     * Must run before any load, since loading uses loadingView. The flag is set after the load
     * starts so the redraw that follows the load builds a fresh chart.
     */
    public void refreshReank(DisplayMetrics dm, final TitleLoadingView loadingView) {
        if (this.dm == null)
            this.dm = dm;
        if (this.loadingView == null)
            this.loadingView = loadingView;
        refreshLineChart();
        month = DateUtils.getNowMonth();
        year = DateUtils.getNowYear();
        day = DateUtils.getNowDay();
        loading(day);
        isRefreshChart = true;


    }

    /**
     * Stores the 1-based day for initDayData and the title, shows the loading indicator and runs
     * doWork through IAsyncTask with flag 0.
     */
    private void loading(int nowday) {
        loadingView.start();
        day = nowday;
        new IAsyncTask(this, 0).execute(this);
    }

    /**
     * Labels are 1-based day numbers: four points give 1, 2, 3, 4; nothing is drawn while
     * chartList is empty.
     */
    private void refreshLineChart() {
        if (chartList != null && chartList.size() > 0) {
            String[] strFlow = new String[chartList.size()];
            String[] strDate = new String[chartList.size()];
            for (int i = 0; i < strFlow.length; i++) {
                strFlow[i] = "" + chartList.get(i).getMxs();
                strDate[i] = i + 1 + "";
            }
            if (isRefreshChart) {
                this.isRefreshChart = false;
                chartView = null;
            }
            if (chartView == null) {
                chartView = new ChartView(getContext());
                chartView.setMode(2);
                chartView.SetInfo(strFlow, strDate, dm);
                chartView.setType(ChartView.DAY);
                horizontalScrollView.removeAllViews();
                horizontalScrollView.addView(chartView);
                chartView.setDayFlowSelectionListener(new ChartView.DayFlowSelectionListener() {

                    @Override
                    public void onClick(final int i) {
                        // Converts the 0-based chart index to a day: index 0 loads day 1.
                        loading(i + 1);

                    }
                });
            }
            // A kept chart is only asked to redraw; its data is replaced only when a new chart is
            // built.
            chartView.reflshView();
            if (chartView.selectData.equals("")) {
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls in steps of a seventh of the screen width: with 720 px and 31
                        // days, 102 * 24 = 2448 px; fewer than eight days use the day count as the
                        // factor.
                        horizontalScrollView.scrollTo((dm.widthPixels / 7) * (strDate.length > 7 ? (strDate.length - 7) : strDate.length),
                                0);
                        chartView.setXPosition("" + strDate.length);
                    }
                });
            }

        }
    }

    private void initData() {
        List<ChartPoint> temp = RankAppTask.getLockscreenThisMonthList();
        if (temp != null && temp.size() > 0) {
            // Only a non-empty result replaces the staged list.
            pendingChartList = temp;
        }
    }

    /** Builds the day's rows off the main thread; afterWorkCallback hands them to lockscreenList. */
    private List<UidBytesRank> initDayData() {
        // The rows are looked up by year, month and the selected day as yyyyMMdd.
        List<UidBytesRank> temp = LockScreenTask.getRankDayAppList(DateUtils.getTimeByformatOfSomeday("yyyyMMdd", year, month, day));
        List<UidBytesRank> rows = new ArrayList<UidBytesRank>();
        if (temp != null && temp.size() > 0) {
            rows.addAll(temp);
        } else {
            // A day with no rows shows one uid -2 placeholder.
            rows.add(getEmptyRank());
        }
        return rows;
    }


    private UidBytesRank getEmptyRank() {
        UidBytesRank ubr = new UidBytesRank();
        ubr.setUid(-2);
        return ubr;
    }


    @Override
    public Object doWork(int flag, Object... params) {
        // Stages the points, then returns the rows that afterWorkCallback receives as params.
        initData();
        return initDayData();
    }

    @Override
    public void afterWorkCallback(Object params, int flag) {
        if (loadingView != null)
            loadingView.stop();
        // Staged points are applied before the total is chosen, so the total reads freshly fetched
        // points.
        List<ChartPoint> pending = pendingChartList;
        if (pending != null) {
            pendingChartList = null;
            chartList.clear();
            chartList.addAll(pending);
        }
        // Uses the day's own point when it exists: with 30 points and day 12 it reads
        // chartList.get(11); day 31 with 30 points falls back to LockScreenTask.flowdaySum.
        if (chartList != null && day > 0 && chartList.size() >= day) {
            lockscreenListViewAdapter.setFlowdaySum(chartList.get(day - 1).getMxs());
        } else {
            lockscreenListViewAdapter.setFlowdaySum(LockScreenTask.flowdaySum);
        }
        lockscreenListViewAdapter.setFlowTitle(day + "日锁屏消耗流量的应用");
        lockscreenList.clear();
        // The rows passed from doWork replace the shared list in place.
        lockscreenList.addAll((List<UidBytesRank>) params);
        lockscreenListViewAdapter.notifyDataSetChanged();
        refreshLineChart();
    }

    /**
     * Repaints the list from the current rows without starting a load.
     */
    public void notifyDataSetChanged() {
        if (lockscreenListViewAdapter != null)
            lockscreenListViewAdapter.notifyDataSetChanged();
    }

}

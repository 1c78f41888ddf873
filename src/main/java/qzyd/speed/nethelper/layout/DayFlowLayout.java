/*
 * Shows, for one day of the current month, the apps ranked by traffic used, under a horizontally
 * scrollable chart with one point per day. refreshReank keeps the display metrics and loading view
 * from its first call, redraws the chart from cached points, resets the date to today and starts a
 * background load; tapping a chart day starts the same load for that day. doWork stages the
 * month's points in pendingChartList and returns the day's rows; afterWorkCallback then copies the
 * rows into the static uidByteslist, moves the staged points into the static chartList and
 * rebuilds the chart.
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
import qzyd.speed.nethelper.constant.RankDayTask;
import qzyd.speed.nethelper.constant.RankTask;
import qzyd.speed.nethelper.flow.bean.ChartPoint;
import qzyd.speed.nethelper.flow.bean.UidBytesRank;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.IAsyncTask;
import qzyd.speed.nethelper.utils.IAsyncTaskCallBack;
import qzyd.speed.nethelper.widget.ChartView;
import qzyd.speed.nethelper.widget.TitleLoadingView;

/**
 * 当前月各天的流量排行页面
 *
 */
public class DayFlowLayout extends LinearLayout implements IAsyncTaskCallBack {

    /**
     * Static, so all instances share these rows; afterWorkCallback refills it with clear and
     * addAll, keeping the same list object that was handed to the adapter and that the click
     * handler indexes.
     */
    public static List<UidBytesRank> uidByteslist = new ArrayList<UidBytesRank>();
    /**
     * One point per day of the month, index i being day i + 1; static and shared by all instances.
     */
    public static List<ChartPoint> chartList = new ArrayList<ChartPoint>();
    /**
     * Set by the background step and taken, then nulled, in afterWorkCallback; stays null when the
     * fetch returns nothing, so the previous chartList is kept.
     */
    private volatile List<ChartPoint> pendingChartList;
    private RankDayListViewAdapter rankAppListViewAdapter;
    /**
     * When true, the next refreshLineChart drops the current ChartView and builds a new one.
     */
    private boolean isRefreshChart;
    private DisplayMetrics dm;
    private ChartView chartView;
    private TitleLoadingView loadingView;
    private HorizontalScrollView horizontalScrollView;
    private String selsect = "";
    private int month, day, year;


    public DayFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layotInit(context);
    }

    public DayFlowLayout(Context context) {
        super(context);
        layotInit(context);
    }

    /**
     * Sets today's date before initView, so the list title built there uses today's day.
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
        // The header holds the chart's scroll container; adding it as a list header shifts every
        // row position by one.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.day_flow_head, null);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.hs_scollor);
        ListView lv_delicacy = (ListView) findViewById(R.id.lv_view);
        lv_delicacy.addHeaderView(view);
        rankAppListViewAdapter = new RankDayListViewAdapter(getContext(), uidByteslist, day
                + "日消耗流量的应用", RankDayTask.flowdaySum);
        lv_delicacy.setAdapter(rankAppListViewAdapter);
        lv_delicacy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so the row is position - 1; the uid -2 placeholder
                // shown for a day without data does nothing when tapped.
                if (position > 0 && uidByteslist.get(position - 1).getUid() != -2) {
                    // The chosen row reaches the detail screen through the shared FlowCache
                    // instance, not through the intent extras.
                    FlowCache.getInstance().uidBytesRank = DayFlowLayout.uidByteslist.get
                            (position - 1);
                    Intent intent = new Intent(getContext(), RankSingleAppActivity.class);
                    intent.putExtra("monthFlow", month + "");
                    intent.putExtra("yearMonth", DateUtils.formatCurrentTimeMillis("yyyyMM"));
                    intent.putExtra("typeFlow", DayFlowLayout.class.getSimpleName());
                    ((Activity) getContext()).startActivityForResult(intent, 0);
                }
            }
        });

    }

    /**
     * loadingView must be set here before loading runs. isRefreshChart is set again after the load
     * starts, so the chart redraw that follows the load rebuilds the chart even if the
     * refreshLineChart call above cleared the flag.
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
     * Shows the loading indicator and stores the 1-based day that initDayData and the title read,
     * then runs doWork through IAsyncTask with flag 0.
     */
    private void loading(int nowday) {
        loadingView.start();
        day = nowday;
        new IAsyncTask(this, 0).execute(this);
    }

    /**
     * Builds parallel arrays of each point's value and its 1-based day label, e.g. three points
     * give labels 1, 2, 3; does nothing while chartList is empty.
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
                chartView.selectData = selsect;
                chartView.setMode(2);
                chartView.SetInfo(strFlow, strDate, dm);
                chartView.setType(ChartView.DAY);
                horizontalScrollView.removeAllViews();
                horizontalScrollView.addView(chartView);
                chartView.setDayFlowSelectionListener(new ChartView.DayFlowSelectionListener() {

                    @Override
                    public void onClick(final int i) {
                        // Chart indexes are 0-based and days 1-based: tapping index 4 loads day 5.
                        loading(i + 1);

                    }
                });

            } else {
                // A kept chart only receives the last day's value.
                chartView.setNewData(strFlow[strFlow.length - 1]);
            }
            chartView.reflshView();
            // Only when the chart has no selection does the view scroll toward the latest day,
            // after the posted task runs.
            if (chartView.selectData.equals("")) {
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // One step is a seventh of the screen width: with 1080 px and 30 days, 154
                        // * 23 = 3542 px; with 5 days the factor is 5.
                        horizontalScrollView.scrollTo((dm.widthPixels / 7) * (strDate.length > 7 ? (strDate.length - 7) : strDate.length),
                                0);
                        chartView.setXPosition("" + strDate.length);
                    }
                });
            }

        }
    }

    private void initData() {
        // Only a non-empty result is staged, so an empty fetch leaves the current chart data in
        // place.
        List<ChartPoint> temp = RankTask.getChartThisMonthList();
        if (temp != null && temp.size() > 0) {
            pendingChartList = temp;
        }
    }

    /** Builds the day's rows off the main thread; afterWorkCallback hands them to uidByteslist. */
    private List<UidBytesRank> initDayData() {
        // The day key is year, month and the selected day formatted as yyyyMMdd.
        List<UidBytesRank> temp = RankDayTask.getRankDayAppList(DateUtils.getTimeByformatOfSomeday("yyyyMMdd", year, month, day));
        List<UidBytesRank> rows = new ArrayList<UidBytesRank>();
        if (!CommhelperUtil.isEmpty(temp)) {
            rows.addAll(temp);
        } else {
            // An empty day yields one placeholder row with uid -2, which the click handler skips.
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
        // Points are fetched before the rows; the rows arrive in afterWorkCallback as params, the
        // points through pendingChartList.
        initData();
        return initDayData();
    }

    @Override
    public void afterWorkCallback(Object params, int flag) {
        if (loadingView != null)
            loadingView.stop();
        if (chartList != null) {
            // The header total is read from RankDayTask.flowdaySum once the fetch has finished.
            rankAppListViewAdapter.setFlowdaySum(RankDayTask.flowdaySum);
        } else {
            rankAppListViewAdapter.setFlowdaySum(RankDayTask.flowdaySum);
        }
        rankAppListViewAdapter.setFlowTitle(day + "日消耗流量的应用");
        uidByteslist.clear();
        uidByteslist.addAll((List<UidBytesRank>) params);
        rankAppListViewAdapter.notifyDataSetChanged();
        // Reads the staged list once into a local and clears the field, so each staged list is
        // applied only once.
        List<ChartPoint> pending = pendingChartList;
        if (pending != null) {
            pendingChartList = null;
            chartList.clear();
            chartList.addAll(pending);
        }
        refreshLineChart();

    }

    /**
     * Repaints the list from the current rows without starting a load.
     */
    public void notifyDataSetChanged() {
        if (rankAppListViewAdapter != null)
            rankAppListViewAdapter.notifyDataSetChanged();
    }

}

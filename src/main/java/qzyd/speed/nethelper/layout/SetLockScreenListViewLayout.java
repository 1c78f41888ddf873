/*
 * Shows a ranked list of the apps that used traffic while the screen was locked in a chosen month,
 * under a horizontally scrolling line chart of recent months. refreshReank keeps the display
 * metrics and loading view, redraws the chart from cached points, then loads the newest month
 * through loading. In the task, doWork fetches the chart points into pendingChartList and builds
 * the month's rows. afterWorkCallback then moves the points into chartList, refills the adapter's
 * total, title and rows, and redraws the chart. Tapping a chart point reloads that month, and
 * tapping a row opens the app's detail screen.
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
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.IAsyncTask;
import qzyd.speed.nethelper.utils.IAsyncTaskCallBack;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.widget.ChartView;
import qzyd.speed.nethelper.widget.TitleLoadingView;

public class SetLockScreenListViewLayout extends LinearLayout implements
		IAsyncTaskCallBack {
	/**
	 * Static, so every instance shares these rows; afterWorkCallback refills the list in place and
	 * never reassigns it.
	 */
	public static  List<UidBytesRank> lockscreenList = new ArrayList<UidBytesRank>();
	private static List<ChartPoint> chartList = new ArrayList<ChartPoint>();
	/**
	 * Set by initData during doWork and consumed by afterWorkCallback; it stays null when the
	 * fetch returns nothing, so chartList keeps its previous points.
	 */
	private volatile List<ChartPoint> pendingChartList;
	private ChartView chartView;
	private int monthCount =7;//周期为近七个月
	/**
	 * Index into chartList, where monthCount-1 (6) is the current month; loading turns it into a
	 * month offset of monthIndex-6, from -6 to 0.
	 */
	private int monthIndex=monthCount-1;//当前日期的索引
	private DisplayMetrics dm;
    private TitleLoadingView loadingView;
    private String yearMonth;
    private String month;
	private RankDayListViewAdapter lockscreenListViewAdapter;
	private HorizontalScrollView horizontalScrollView;
	private boolean isRefreshChart;
	public SetLockScreenListViewLayout(Context context) {
		super(context);
		layotInit(context);
	}

	public SetLockScreenListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		layotInit(context);
	}

    protected void layotInit(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        @SuppressWarnings("unused")
		View view = mInflater.inflate(R.layout.layout_flow_app, this, true);
        isRefreshChart=true;
        initView();
    }

	private void initView() {
		ListView lvLcokscreen = (ListView) findViewById(R.id.lv_view);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.month_lock_flow_head, null);
		horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.hs_scollor);
		lvLcokscreen.addHeaderView(view);
		lockscreenListViewAdapter = new RankDayListViewAdapter(getContext(), lockscreenList,"本月锁屏消耗流量的应用",LockScreenTask.flowmonthSum);
		lvLcokscreen.setAdapter(lockscreenListViewAdapter);
		lvLcokscreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 位置 0 是列表头；uid 为 -2 的是空数据占位项
				if (position>0&&lockscreenList.get(position - 1).getUid() != -2) {
					// FlowCache carries the tapped row to RankSingleAppActivity, which is started
					// with request code 3.
					FlowCache.getInstance().uidBytesRank = lockscreenList.get(position - 1);
					Intent intent = new Intent(getContext(),RankSingleAppActivity.class);
					intent.putExtra("monthFlow", month);
					intent.putExtra("yearMonth",yearMonth);
					intent.putExtra("typeFlow",
							SetLockScreenListViewLayout.class
									.getSimpleName());
					((Activity) getContext()).startActivityForResult(intent, 3);
				}
			}
		});
	}
	/**
	 * dm and loadingView are kept from the first call only; loadingView must be non-null here
	 * because loading calls start() without a check.
	 */
	public void refreshReank(DisplayMetrics dm,TitleLoadingView loadingView){
		if (this.dm==null) {
			this.dm=dm;
		}
		if (this.loadingView==null) {
			this.loadingView=loadingView;
		}
		// Shows the cached chart at once; the fresh points arrive later in afterWorkCallback.
		refreshLineChart();
			monthIndex=monthCount-1;
			loading(monthIndex);
			// Set after the load starts, so the redraw in afterWorkCallback builds a new
			// ChartView.
			isRefreshChart =true;
	}

	private void loading(int monthIndex) {
		loadingView.start();
		// Example: monthIndex 4 gives offset -2, two months before the current one; monthIndex 6
		// gives the current month.
		yearMonth = DateUtils.sumMonth(monthIndex-monthCount+1);
		month = DateUtils.sumMonthM(monthIndex-monthCount+1);
		this.monthIndex=monthIndex;
		new IAsyncTask(this, 0).execute(this);
	}
	/**
	 * Builds the month's rows off the main thread; afterWorkCallback hands them to lockscreenList.
	 * When no data comes back exactly one placeholder is shown.
	 */
	private List<UidBytesRank> initDayData(){
		List<UidBytesRank> temp = LockScreenTask.getRankMonthAppList(yearMonth);
		List<UidBytesRank> rows = new ArrayList<UidBytesRank>();
		if (temp != null && temp.size() > 0)
			rows.addAll(temp);
		else {
			rows.add(getEmptyRank());
			LogUtils.e("lockscreenList", "" + rows.size());
		}
		return rows;
	}
	private UidBytesRank getEmptyRank() {
		UidBytesRank ubr = new UidBytesRank();
		ubr.setUid(-2);
		return ubr;
	}
	private void initData() {
		// Always fetches the monthCount months ending at the current month, whatever month is
		// selected.
		List<ChartPoint> temp = RankAppTask.getLockscreenMonthList(monthCount, DateUtils.sumMonth(0));
		if (temp != null && temp.size() > 0) {
			pendingChartList = temp;
		}
	}
	private void refreshLineChart() {
		if (chartList != null && chartList.size() > 0) {
			String[] strFlow = new String[chartList.size()];
			final String[] strDate = new String[chartList.size()];
			for (int i = 0; i < chartList.size(); i++) {
				strFlow[i] = FlowUtils.flowBtoKB(chartList.get(i).getMxs());
				// The characters after the first four are parsed as an int, so a leading zero
				// drops out: "03" becomes 3.
				strDate[i] = Integer.parseInt(chartList.get(i).getDate().substring(4)) + "月";
			}
			// Forces one rebuild after refreshReank; later calls reuse the view and only call
			// reflshView.
			if (isRefreshChart) {
				isRefreshChart = false;
				chartView = null;
			}
			if (chartView == null) {
				chartView = new ChartView(getContext());
				chartView.setMode(2);
				chartView.SetInfo(strFlow, strDate, dm);
				horizontalScrollView.removeAllViews();
				horizontalScrollView.addView(chartView);
				chartView.setDayFlowSelectionListener(new ChartView.DayFlowSelectionListener() {

					@Override
					public void onClick(int position) {
						loading(position);
					}
				});
			}
			chartView.reflshView();
			// With no point selected, the view scrolls to the newest seven points after layout,
			// each a seventh of the screen wide, and selects the last one. Example: 10 points
			// scroll by 3 × (widthPixels/7).
			if(chartView.selectData.equals("")){
				horizontalScrollView.post(new Runnable() {					
					@Override
					public void run() {
						if(strDate.length>7){
							horizontalScrollView.scrollTo((dm.widthPixels/7)*(strDate.length-7), 0);
						}
						chartView.setXPosition(strDate[strDate.length-1]);
					}
				});
			}
		}
	}
	@Override
	public Object doWork(int flag, Object... params) {
		initData();
		// The returned rows reach afterWorkCallback as params.
		return initDayData();
	}
	@Override
	public void afterWorkCallback(Object params, int flag) {
		if (loadingView != null) {
			loadingView.stop();
		}
		List<ChartPoint> pending = pendingChartList;
		if (pending != null) {
			pendingChartList = null;
			chartList.clear();
			chartList.addAll(pending);
		}
		LogUtils.e("ZCP", monthIndex+"monthIndex");
		// The selected point's value becomes the total only for indexes 1 to size-1; index 0, or
		// too few points, falls back to LockScreenTask.flowmonthSum.
		if (chartList!=null&&monthIndex>0&&monthIndex<chartList.size()) {
			ChartPoint chartPoint = chartList.get(monthIndex);
			LogUtils.e("ZCP", chartPoint.getDate()+"date");
			lockscreenListViewAdapter.setFlowdaySum(chartList.get(monthIndex).getMxs());
		}else {
			lockscreenListViewAdapter.setFlowdaySum(LockScreenTask.flowmonthSum);
		}
		lockscreenListViewAdapter.setFlowTitle(month + "月锁屏消耗流量的应用");
		lockscreenList.clear();
		// params is the list built by initDayData.
		lockscreenList.addAll((List<UidBytesRank>) params);
		lockscreenListViewAdapter.notifyDataSetChanged();
		
		refreshLineChart();
	}
	
	public void notifyDataSetChanged() {
		if (lockscreenListViewAdapter != null) {
			lockscreenListViewAdapter.notifyDataSetChanged();
		}
	}
}

/*
 * Shows monthly data-usage charts in a pager header and, below them, a per-app usage ranking for
 * one chosen month. A caller starts it with refreshReank, which passes in display metrics and a
 * loading view. That call, and each chart or pager selection, goes through loading. loading sets
 * the target month and runs an IAsyncTask. Its doWork fills the shared chart list from a cache or
 * the network, builds the ranking rows and fixes the month total. afterWorkCallback puts those
 * rows into the static list, and the handler rebuilds the chart pager and stops the spinner once
 * the counter count drops to zero. refreshReank has to run before any loading call, because
 * loading uses loadingView.
 */
package qzyd.speed.nethelper.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.RankSingleAppActivity;
import qzyd.speed.nethelper.adapter.MonthChartPagerAdapter;
import qzyd.speed.nethelper.adapter.RankDayListViewAdapter;
import qzyd.speed.nethelper.beans.LastestGprsInfo;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.FlowCache;
import qzyd.speed.nethelper.constant.RankMonthTask;
import qzyd.speed.nethelper.constant.RankTask;
import qzyd.speed.nethelper.flow.bean.UidBytesRank;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.LastestGprsListResponse;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.AlibabaJson;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.IAsyncTask;
import qzyd.speed.nethelper.utils.IAsyncTaskCallBack;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.ChartView;
import qzyd.speed.nethelper.widget.MDViewPager;
import qzyd.speed.nethelper.widget.TitleLoadingView;

public class MonthFlowLayout extends LinearLayout implements IAsyncTaskCallBack,MonthChartPagerAdapter.DoListener{
	private RankDayListViewAdapter rankAppListViewAdapter;
	/*排行App数据信息*/
	public static List<UidBytesRank> uidByteslist = new ArrayList<UidBytesRank>();
	private final int monthCount = 6;
	/**
	 * monthCount (6) stands for the current month, and loading turns an index into the offset
	 * monthIndex - 6, so an index of 5 means the previous month.
	 */
	private int monthIndex = monthCount;
	private String mMonth; 
	private ListView lv_delicacy;
	/**
	 * Static and filled by initData; once it holds entries, initData skips fetching for every
	 * instance.
	 */
	public static List<LastestGprsInfo> chartList = new ArrayList<LastestGprsInfo>();
	private ChartView chartView;
	private ChartView chartViewWlan;
	private HorizontalScrollView horizontalScrollView;
	private TitleLoadingView loadingView;
	private DisplayMetrics dm;
	/**
	 * Number of outstanding results before the spinner may stop: 1 for the async task, plus 1 when
	 * initData starts a cache or network load.
	 */
	private int count;
	/**
	 * -1 means the month total is not computed yet; doWork computes it only while it is still -1.
	 */
	private long flowmontSum = -1;
	/**
	 * Stays true until the handler first builds the chart pager with real data; refreshReank sets
	 * it back to true.
	 */
	private boolean isRequestMonthFlow = true;
	private Context mContext;
	private MonthChartPagerAdapter HomeBusinessAdapter;
 	private MDViewPager mDViewPager;
	private RadioGroup imagelinear;
	private RelativeLayout rl_flow_month_head;
	private TextView tv_flow_hint;
	private String yearMonth;
	private int month_state = 0;
	public MonthFlowLayout(Context context) {
		super(context);
		mContext = context;
		layotInit(context);
	}

	public MonthFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		layotInit(context);
	}

	protected void layotInit(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_flow_app, this, true);
		yearMonth = DateUtils.getSystemTimeYM();
		initView();
	}
 
	private void initView() {
		// Inflated without a parent and then added as a list header, so the pager scrolls together
		// with the ranking rows.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.month_flow_head, null);
		rl_flow_month_head = (RelativeLayout) view.findViewById(R.id.rl_flow_month_head);
		tv_flow_hint = (TextView) view.findViewById(R.id.tv_flow_hint);
		imagelinear = (RadioGroup) view.findViewById(R.id.imagelinear);
		imagelinear.setVisibility(View.GONE);
		mDViewPager = (MDViewPager) view.findViewById(R.id.mDViewPager1);
		/*排行*/
		lv_delicacy = (ListView) findViewById(R.id.lv_view);
		lv_delicacy.addHeaderView(view);
		rankAppListViewAdapter = new RankDayListViewAdapter(getContext(), uidByteslist, "本月消耗流量的应用", RankMonthTask.flowmontSum);
		lv_delicacy.setAdapter(rankAppListViewAdapter);
		lv_delicacy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so row i of uidByteslist sits at position i + 1. The
				// uid -2 placeholder row from getEmptyRank does not react to clicks.
				if(position>0 && uidByteslist.get(position-1).getUid()!=-2){
					// The selected row travels through the FlowCache singleton; the intent carries
					// only the month strings.
					FlowCache.getInstance().uidBytesRank = uidByteslist.get(position-1);
					Intent intent = new Intent(MonthFlowLayout.this.getContext(),RankSingleAppActivity.class);
					intent.putExtra("monthFlow", mMonth);
					intent.putExtra("yearMonth", yearMonth);
					intent.putExtra("typeFlow", DayFlowLayout.class.getSimpleName());
					((Activity) getContext()).startActivityForResult(intent, 2);
				}
			}
		});
	}

	private void loadingStart() {
		// Set to 1 instead of incremented, so starting a new load drops any count left over from
		// an earlier one.
		count = 1;
		loadingView.start();
	}

	private void loadingStop() {
		count--;
		if (count <= 0) {
			count = 0;
			loadingView.stop();
		}
	}

	/**
	 * 刷新图表并重新加载当月数据
	 */
	public void refreshReank(DisplayMetrics dm, TitleLoadingView loadingView,String flowtitle,int month_state) {
		// Only the first non-null metrics and loading view are kept; later arguments are ignored.
		if (this.dm == null) {
			this.dm = dm;
		}
		if (this.loadingView == null) {
			this.loadingView = loadingView;
		}
		this.month_state = month_state;
		// The pager is rebuilt from the cached chartList before the flag is reset and a fresh load
		// of the current month (index 6) starts.
		if(isRequestMonthFlow) {
			refreshChartUI(chartList);
		} 
		isRequestMonthFlow = true;
		monthIndex = monthCount;
		loading(monthIndex);
	}

	private void loading(int monthIndex) {
		loadingStart();
		yearMonth = DateUtils.sumMonth(monthIndex-monthCount);
		mMonth = DateUtils.sumMonthM(monthIndex-monthCount);
		this.monthIndex = monthIndex;
		// Flag 0 is passed back unchanged to doWork and afterWorkCallback.
		new IAsyncTask(this, 0).execute();
	}

	public void refreshLineChart() {
		// Draws nothing until doWork has set the month total.
		if (chartList != null && flowmontSum != -1) {
			// One extra slot on the end holds the current month, built from flowmontSum rather
			// than from chartList.
			String[] strFlow = new String[chartList.size() + 1];
			String[] strDate = new String[chartList.size() + 1];
			for (int i = 0; i < chartList.size(); i++) {
				strFlow[i] = chartList.get(i).getGprs_Tolused();
				// Characters from index 4 onward are parsed as an int, so a leading zero is
				// dropped: "03" becomes the label "3月".
				strDate[i] = Integer.parseInt(chartList.get(i).getCycle_month().substring(4)) + "月";
			}
			strFlow[chartList.size()] = (flowmontSum/1024)+"";
			strDate[chartList.size()] = DateUtils.getNowMonth() + "月";
			// The chart and its data are set only when it is first created; later calls re-add and
			// redraw the same instance.
			if (chartView == null) {
				chartView = new ChartView(getContext());
				chartView.setMode(2);// 流量
				chartView.SetInfo(strFlow, strDate, dm);
				chartView
						.setDayFlowSelectionListener(new ChartView.DayFlowSelectionListener() {
							@Override
							public void onClick(int position) {
								loading(position);
							}
						});
			}
			horizontalScrollView.removeAllViews();
			// 填充ScrollView,开始滚动
			horizontalScrollView.addView(chartView);
			chartView.reflshView();
			if (chartView.selectData.equals("")) {
				// Posted so that the scroll and the selection run after the chart has been laid
				// out.
				horizontalScrollView.post(new Runnable() {
					public void run() {
						// With more than 7 labels it scrolls one-seventh screen width per extra
						// label. With width 1080 and 9 labels, that is 1080/7 = 154, times 2 = 308
						// px.
						if (strDate.length > 7) {
							horizontalScrollView
									.scrollTo(dm.widthPixels
											/ 7
											* (strDate.length - 7),
											0);
						}
						chartView.setXPosition(strDate[strDate.length - 1]);
					}
				});
			}
		}
	}
	
	public void refreshWlanChart() {
		if (chartList != null) {
			// Each row holds the WLAN time total at index 0 and the WLAN flow total at index 1.
			// There is no extra current-month slot, unlike the line chart.
			String[][] strFlow = new String[chartList.size()][2];
			String[] strDate = new String[chartList.size()];
			for (int i = 0; i < chartList.size(); i++) {
				strFlow[i][0] = chartList.get(i).getWlanTime_Tolused();
				strFlow[i][1] = chartList.get(i).getWlanFlow_Tolused();
				strDate[i] = Integer.parseInt(chartList.get(i).getCycle_month().substring(4)) + "月";
			}
			if (chartViewWlan == null) {
				chartViewWlan = new ChartView(getContext());
				chartViewWlan.setMode(3);// Wlan
				chartViewWlan.SetInfo(strFlow, strDate, dm);
				chartViewWlan
						.setDayFlowSelectionListener(new ChartView.DayFlowSelectionListener() {
							@Override
							public void onClick(int position) {
								loading(position);
							}
						});
			}
			horizontalScrollView.removeAllViews();
			// 填充ScrollView,开始滚动
			horizontalScrollView.addView(chartViewWlan);
			chartViewWlan.reflshView();
			if (chartViewWlan.selectData.equals("")) {
				horizontalScrollView.post(new Runnable() {
					public void run() {
						if (strDate.length > 7) {
							horizontalScrollView
									.scrollTo(dm.widthPixels
											/ 7
											* (strDate.length - 7),
											0);
						}
						chartViewWlan.setXPosition(strDate[strDate.length - 1]);
					}
				});
			}
		}
	}
	
	/**
	 * Created during construction, so messages are handled on the thread that built the view,
	 * where touching views is allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			loadingStop();
			if (count <= 0) {
				// The pager is rebuilt with data only once, the first time data arrives. An empty
				// chartList gives a pager built from null instead.
				if ( flowmontSum != -1
						&& chartList != null && chartList.size()>0 
						&& isRequestMonthFlow) {
					isRequestMonthFlow=false;
					refreshChartUI(chartList);
				} else if(chartList==null || chartList.size()==0){
					refreshChartUI(null);
				}
				rankAppListViewAdapter.notifyDataSetChanged();
			}
		};
	};

	private void initData() {
		// Runs on the worker thread from doWork; it returns at once if data is already loaded or
		// the first build has already happened.
		if ((chartList != null && chartList.size()>0) || !isRequestMonthFlow)
			return;
		// Matches the single handler message that the cache branch or the network callback sends.
		count ++ ;
		// The cache key joins the login phone number, the constant and the current year-month, so
		// it changes each month.
		String jsonStr = ShareManager.getValue(getContext(), PhoneInfoUtils.getLoginPhoneNum(getContext()) + Constant.APPTHREE_MONTH_FLOW + DateUtils.getSystemTimeYM());
		if(null != jsonStr && !jsonStr.equals("")){
			LastestGprsListResponse response;
			try {
				response = (LastestGprsListResponse) AlibabaJson.decryptPrmOut(jsonStr, LastestGprsListResponse.class);
				chartList.clear();
				chartList.addAll(response.item_content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sent even when decoding fails, so the counter still reaches zero; chartList then
			// keeps its previous contents.
			handler.sendEmptyMessage(0);
		}else{
			NetmonitorManager.queryLastestGprsUsed(new RestCallBackLLms<LastestGprsListResponse>() {

				@Override
				public void success(LastestGprsListResponse t) {
					// The response is encrypted and stored before isSuccess is checked, under the
					// constant plus the current year-month.
					ShareManager.setValue(MonthFlowLayout.this.getContext(), Constant.APPTHREE_MONTH_FLOW + DateUtils.getSystemTimeYM(), AlibabaJson.encryptPrmIn(t));
					if (t.isSuccess()) {
						chartList.clear();
						chartList.addAll(t.item_content);
					}
					handler.sendEmptyMessage(0);

				}

				@Override
				public void failure(RestError error) {
					ConnectNetErrorShow.showErrorMsg(error);
					// Failure still sends a message, so the spinner stops and the empty-chart
					// branch runs.
					handler.sendEmptyMessage(0);
				}
			});
		}
	}
	/**
	 * 刷新月应用列表数据调用
	 */
	private List<UidBytesRank> initDayData(){
		List<UidBytesRank> temp = RankMonthTask.getRankMonthAppList(yearMonth);
		// Built off the main thread; afterWorkCallback hands the rows to uidByteslist. When no
		// rows come back a single placeholder row is shown.
		List<UidBytesRank> rows = new ArrayList<UidBytesRank>();
		if(temp!=null && temp.size()>0){
			rows.addAll(temp);
		}else{
			rows.add(getEmptyRank());
		}
		return rows;
	}
	
	private UidBytesRank getEmptyRank(){
		UidBytesRank ubr = new UidBytesRank();
		// -2 marks the placeholder row that the item click handler ignores.
		ubr.setUid(-2);
		return ubr;
	}
	
	@Override
	public Object doWork(int flag, Object... params) {
		initData();
		List<UidBytesRank> rows = initDayData();
		// The total from NetTrafficService, times 1024, is used when it is positive; otherwise the
		// total is summed from the local chart list. refreshLineChart divides it by 1024 again.
		if(flowmontSum==-1){
			if(NetTrafficService.getTotalUsedFlow()>0){
				flowmontSum = NetTrafficService.getTotalUsedFlow()*1024;
			}else{
				flowmontSum = RankTask.getSumOfChartListMx( RankTask.getChartList());
			}
			LogUtils.d("MonthFlowLayout", "本机统计的月流量为"+RankTask.getSumOfChartListMx( RankTask.getChartList()));
			LogUtils.d("MonthFlowLayout", "BOSS返回的月流量为"+NetTrafficService.getTotalUsedFlow()*1024);
		}
		
		return rows;
	}

	@Override
	public void afterWorkCallback(Object params, int flag) {
		// Runs after doWork and gets its row list as params. It refreshes the adapter title with
		// the month chosen in loading.
		rankAppListViewAdapter.setFlowdaySum(RankMonthTask.flowmontSum);
		rankAppListViewAdapter.setFlowTitle(mMonth+"月消耗流量的应用");
		uidByteslist.clear();
		uidByteslist.addAll((List<UidBytesRank>) params);
		rankAppListViewAdapter.notifyDataSetChanged();
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * 动态图片适配器
	 */
	private void refreshChartUI(List<LastestGprsInfo> templist) {
		// A new pager adapter on every call; a null templist gives the empty-data pager.
		HomeBusinessAdapter = new MonthChartPagerAdapter(getContext(),dm, templist, flowmontSum, imagelinear,month_state);
		HomeBusinessAdapter.setDoListener(this);
		mDViewPager.setAdapter(HomeBusinessAdapter);
		// month_state 1 shows the head section, hides the hint and detaches the ranking adapter,
		// with a 250dp pager; any other value uses 220dp.
		if(month_state == 1){
			rl_flow_month_head.setVisibility(View.VISIBLE);
			tv_flow_hint.setVisibility(View.GONE);
			lv_delicacy.setAdapter(null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 250));
			mDViewPager.setLayoutParams(params);
		}else{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 220));
			mDViewPager.setLayoutParams(params);
		}
	}

	/**
	 * 设置图片位置点
	 * 
	 */
	private void setCurrentPoint(int index) {
		// getChildAt returns null for an index outside the group, so out-of-range indexes do
		// nothing.
		if (((RadioButton) imagelinear.getChildAt(index)) != null
				&& !((RadioButton) imagelinear.getChildAt(index)).isChecked()) {
			((RadioButton) imagelinear.getChildAt(index)).toggle();
		}
	}

	@Override
	public void getPosition(int position) {
		// Pager callback: the selected position is used as a month index, as in the chart
		// listeners.
		loading(position);
	}

	public void notifyDataSetChanged() {
		if (rankAppListViewAdapter != null) {
			rankAppListViewAdapter.notifyDataSetChanged();
		}
	}

}

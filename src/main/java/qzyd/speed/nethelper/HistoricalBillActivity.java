/*
 * Shows a user's past mobile bills. It requests one month's bill history through
 * NetmonitorManager, builds one radio tab per allowed month, and draws either a donut chart of
 * bill-item shares or a bar chart of monthly spending above an expandable list of bill details.
 * Every response passes through requestMobileBill's success callback. In donut mode that callback
 * reshapes the percentages (dealListData), turns them into colored slices in lPieData
 * (setColorMobile) and fills item amounts (getitemMoney) before the chart and list adapter are
 * rebuilt. MODE decides which chart is live, and the list and donut drive each other through the
 * group listeners and dountChartListener, with isUp and isNoListener breaking the feedback.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xclcharts.chart.PieData;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.adapter.BillInfoAdapter;
import qzyd.speed.nethelper.beans.MonthTab;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.AnnularItem;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillHistoryResponse;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.ConsumeItem;
import qzyd.speed.nethelper.https.response.HistoryBillInfo;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.AnnularItemView;
import qzyd.speed.nethelper.widget.BannerItemView;
import qzyd.speed.nethelper.widget.BarChartView;
import qzyd.speed.nethelper.widget.CustomExpandableListView;
import qzyd.speed.nethelper.widget.DountChart01View;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public class HistoricalBillActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Passed as the page label with every GroupAction event in this class.
	 */
	private final String CLASS_NAME="历史账单查询";
	private BannerItemView bannerView;
	private BannerItemView bannerViewEmpty;
	
	private CustomExpandableListView el_list;
	private TextView tv_none,tv_month,tv_lab;
	private LinearLayout hvChannel;
	private RadioGroup rgChannel=null;
	private LinearLayout ll_year,ll_chart,ll_lab;
	private ScrollView sl_content;
	/**
	 * Id of the last checked month tab; because tab ids equal their positions, it also indexes
	 * selectedChannel.
	 */
	private int index=0;
	/**
	 * Months the server allows querying, in tab order; refreshed by each response, but the tabs
	 * are built from it only once.
	 */
	private List<MonthTab> selectedChannel;
	/**
	 * DOUNTCHART and NOTECHART are the two values MODE takes: the donut of item shares and the bar
	 * chart of monthly spending.
	 */
	private final int DOUNTCHART = 1;
	private final int NOTECHART = 2;
	
	private int MODE = DOUNTCHART; // 初始化表样 号码加载进来构造表样
	
	private LoadingProgressDialog lp;
	/**
	 * Latest bill response; onClick reads its returnCode, existLastBill and percent list when
	 * switching charts.
	 */
	private BillHistoryResponse response;
	private BillInfoAdapter billInfoAdapter;
	private AnnularItemView view;
	private TextView tv_bill_refer;//账单参考
	
	private boolean isUp = false;//折叠组件时，判断是否是由饼图事件触发的
	private boolean isNoListener=false;//批量折叠其他组时，不触发折叠事件
	private LinkedList<PieData> lPieData = new LinkedList<PieData>(); //饼图数据集合
	private ArrayList<ConsumeItem> monthConsumeInfoList;//柱状图数据
	private ArrayList<HistoryBillInfo> reconBillInfoList;//查询到的历史账单信息集合
	private ArrayList<HistoryBillInfo> oldReconBillInfoList;//查询到的历史账单信息集合，做表样切换保存使用
	private ArrayList<AnnularItem> OldBillItemPercentList;
	private boolean isNewTask = false;
	private ArrayList<AnnularItem> billItemPercentList;
	private ArrayList<AnnularItem> billItem;
	private ArrayList<AnnularItem> billItemSmall;//小于5%的饼图数据集合
	private ArrayList<AnnularItem> billItemMax;//大于5%的饼图数据集合
	/**
	 * yyyyMM of the month last chosen by tab, compared with getNowMonth to decide whether the bill
	 * reference note shows.
	 */
	private String mSelectYearMonth;
	/**
	 * Once the user closes the banner, setAdverView keeps it hidden for every later response.
	 */
	private boolean isBannerClosed = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historical_bill);
		// Marks a visit launched as a task; the first successful bill response then reports it
		// through saveTasteRecord.
		isNewTask = getIntent().getBooleanExtra("newTask", false);
		initTitle();
		// Views are bound before the request because the success callback writes to them.
		initView();
		lp = new LoadingProgressDialog(this);
		showLoading();
		// The first request passes an empty month; later requests pass a yyyyMM string taken from
		// a tab or a bar.
		requestMobileBill("");
		RecordBussiness.addPageRecord("LSZD");
		mSelectYearMonth = getNowMonth();
	}
	
	/**
	 * Requests one month's bill and rebuilds the screen from the answer; in bar-chart mode only
	 * the detail list is refreshed, since the donut data and chart are rebuilt only when MODE is
	 * DOUNTCHART.
	 */
	private void requestMobileBill(String month) {
		GroupAction.updateZDCXEvent(CLASS_NAME, "01");
		NetmonitorManager.queryMobileBillHistor(month, new RestCallBackLLms<BillHistoryResponse>() {
			@Override
			public void success(BillHistoryResponse billHistoryResponse) {
				closeLoading();
				try {
					response = billHistoryResponse;
					selectedChannel = response.allowQueryMobileBillMonth;
					// Any exception while storing the response or building tabs, such as a null or
					// empty month list, is swallowed so the visibility logic below still runs.
					initTab();
				} catch (Exception e) {
				}
				if (response.isSuccess()) {
					GroupAction.updateZDCXEvent(CLASS_NAME, "99");
					setAdverView(response.tabItemBannerList, response.bannerRollTime);
					//体验礼卡只做一次，
					if(isNewTask){
						saveTasteRecord("2");
					}
					// When existLastBill is 1 only the empty-state text shows, and no chart or
					// list is rebuilt.
					if(response.existLastBill==1){
						tv_none.setVisibility(View.VISIBLE);
						sl_content.setVisibility(View.GONE);
						tv_bill_refer.setVisibility(View.GONE);
					}else{
						try{
							sl_content.setVisibility(View.VISIBLE);
							tv_none.setVisibility(View.GONE);
							if (MODE == DOUNTCHART) {
								// A missing percent list becomes empty, so dealListData,
								// setColorMobile and getitemMoney loop zero times instead of
								// failing.
								billItemPercentList=response.billItemPercentList!=null?response.billItemPercentList:new ArrayList<AnnularItem>();
								monthConsumeInfoList=response.monthConsumeInfoList;
								// dealListData runs first because it rewrites the percent strings
								// of these same items, which setColorMobile then reads for slice
								// sizes.
								dealListData();
								setColorMobile();
							} 
							// In bar mode this replaces only the list data; the slices in lPieData
							// stay those of the month shown before the switch.
							reconBillInfoList=response.reconBillInfoList;
							getitemMoney();
							initChart();
							billInfoAdapter = new BillInfoAdapter(HistoricalBillActivity.this,reconBillInfoList,lPieData);
							el_list.setAdapter(billInfoAdapter);
							// In bar mode every detail group is opened, as drawNote does, since no
							// chart slice selects them there.
							if (MODE == NOTECHART) {
								for (int i = 0; i < billInfoAdapter.getGroupCount(); i++) {
									el_list.expandGroup(i);
								}
							}
							ll_lab.setVisibility(View.VISIBLE);
							// The reference note shows only for the current month and only when
							// the response carries item percentages.
							if((null!=response.billItemPercentList)&&(response.billItemPercentList.size()>0)){
								if((null!=response.queryMonth)&&(response.queryMonth.equals(getNowMonth()))){
									tv_bill_refer.setVisibility(View.VISIBLE);
								}else{
									tv_bill_refer.setVisibility(View.GONE);
								}
							}else{
								tv_bill_refer.setVisibility(View.GONE);
							}
						}catch(Exception e){
						}
						
					}
				} else {
					tv_none.setVisibility(View.VISIBLE);
					sl_content.setVisibility(View.GONE);
					tv_bill_refer.setVisibility(View.GONE);
					GroupAction.updateZDCXEvent(CLASS_NAME, "-99", response.returnInfo);
					ToastUtils.showToastLong(HistoricalBillActivity.this, response.returnInfo+"");
				}
			}
			
			@Override
			public void failure(RestError error) {
				// A network failure only closes the dialog and reports; the current view and mode
				// are left unchanged.
				closeLoading();
				ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
				GroupAction.updateZDCXEvent(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
			}
		});
	}
	
	/**
	 * Both dialog helpers tolerate a null dialog, although onCreate creates it before the first
	 * request.
	 */
	private void showLoading() {
		if (lp != null)
			lp.show();
	}
	
	private void closeLoading() {
		if (lp != null)
			lp.dismiss();
	}

	private void initTitle() {
		setLeftBtnListener(this);
		setTitleNameByString("历史账单");
		setRightButtonVisible(View.GONE);
	}
	
	/**
	 * Current month as yyyyMM from the device clock in the default time zone, compared as a string
	 * with server months.
	 */
	private String getNowMonth(){
		SimpleDateFormat s_format=new SimpleDateFormat("yyyyMM");
		Date d_date=new Date();
		
		return s_format.format(d_date);
	}
	
	/**
	 * Binds views and listeners once; the tab listener requests a bill whenever the checked tab id
	 * differs from index.
	 */
	private void initView(){
		hvChannel = (LinearLayout) findViewById(R.id.hvChannel);
		ll_year=(LinearLayout) findViewById(R.id.ll_year);
		
		rgChannel = (RadioGroup) findViewById(R.id.rgChannel);
		rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Checking the same tab again sends no request. This includes the check(0) made by
				// initTab while index is still 0, so the initial load is not repeated.
				if(index!=checkedId){
					index=checkedId;
					showLoading();
					requestMobileBill(selectedChannel.get(index).getYearMonth());
				}else{
					index=checkedId;
				}
				
				// Runs even without a request, so the chosen month and the reference note always
				// follow the checked tab.
				mSelectYearMonth = selectedChannel.get(checkedId).getYearMonth();
				if(selectedChannel.get(checkedId).getYearMonth().equals(getNowMonth())){
					tv_bill_refer.setVisibility(View.VISIBLE);
				}else{
					tv_bill_refer.setVisibility(View.GONE);
				}
			}
		});
		
		ll_lab=(LinearLayout) findViewById(R.id.ll_lab);
		tv_lab=(TextView) findViewById(R.id.tv_lab);
		tv_month=(TextView) findViewById(R.id.tv_month);
		tv_bill_refer = (TextView) findViewById(R.id.tv_bill_refer);
		ll_chart=(LinearLayout) findViewById(R.id.ll_chart);
		el_list = (CustomExpandableListView) findViewById(R.id.el_bill_info);
		tv_none=(TextView) findViewById(R.id.tv_none);
		sl_content=(ScrollView) findViewById(R.id.sl_content);
		// A null indicator hides the default group arrow; expand and collapse events reach the
		// donut through the listeners below.
		el_list.setGroupIndicator(null);
		
		tv_month.setOnClickListener(this);
		el_list.setOnGroupExpandListener(groupListener);
		el_list.setOnGroupCollapseListener(groupCloseListenr);
		bannerView = (BannerItemView) findViewById(R.id.bannerView);
		bannerViewEmpty = (BannerItemView) findViewById(R.id.bannerViewEmpty);
	}
	
	/**
	 * 初始化Tab
	 */
	private void initTab() {
		// Runs only while the group is empty, so tabs and year labels are built once even though
		// every response calls it.
		if (rgChannel.getChildCount() <= 0) {
			// isKuaLian becomes true at the first tab whose year differs from the first tab's;
			// weight then holds that tab's index.
			boolean isKuaLian=false;
			int weight=1;
			String nowYear=selectedChannel.get(0).getYear();
			
			for (int i=0;i<selectedChannel.size();i++) {
				
				if(!isKuaLian){
					if(!nowYear.equals(selectedChannel.get(i).getYear())){
						isKuaLian=true;
						weight=i;
					}
				}
				
				RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.tab_rb, null);
				// The view id is the position, which lets onCheckedChanged use checkedId directly
				// as an index into selectedChannel.
				rb.setId(i);
				// parseInt drops a leading zero, so a month "03" is labelled 3月.
				rb.setText(Integer.parseInt(selectedChannel.get(i).getMonth())+"月");
				
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);  
			    params.weight = 1;
				rgChannel.addView(rb, params);
			}
			
			// Year labels share the width by weight. With 6 tabs and the year changing at index 2,
			// the first label gets weight 4, a 2-pixel divider follows, and the second label gets
			// weight 2.
			if(isKuaLian){
				TextView tv=(TextView) LayoutInflater.from(this).inflate(R.layout.tab_year, null);
				tv.setText(nowYear+"年");
				LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				linearParams.weight=selectedChannel.size()-weight;
				ll_year.addView(tv,linearParams);
				
				LinearLayout line=new LinearLayout(this);
				line.setBackgroundColor(getResources().getColor(R.color.l_for_white));
				LinearLayout.LayoutParams lineParams =new LinearLayout.LayoutParams(2,LinearLayout.LayoutParams.MATCH_PARENT);
				ll_year.addView(line,lineParams);
				
				TextView tv1=(TextView) LayoutInflater.from(this).inflate(R.layout.tab_year, null);
				tv1.setText(selectedChannel.get(weight).getYear()+"年");
				LinearLayout.LayoutParams linearParams1 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				linearParams1.weight=weight;
				ll_year.addView(tv1,linearParams1);
			}else{
				TextView tv=(TextView) LayoutInflater.from(this).inflate(R.layout.tab_year, null);
				tv.setText(nowYear+"年");
				LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				linearParams.weight=1;
				ll_year.addView(tv,linearParams);
			}
			
			// Checking tab 0 fires onCheckedChanged, which sets mSelectYearMonth and the reference
			// note but sends no request because index is already 0.
			rgChannel.check(0);
			hvChannel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 初始化扇形图
	 */
	private void initChart() {
		// Rebuilds the donut only in DOUNTCHART mode, so a request made from the bar chart leaves
		// the bar chart in place.
		if (MODE == DOUNTCHART) {  //表样为（1）饼图表样
			ll_chart.removeAllViews();
			view = new AnnularItemView(this);
			// The chart takes lPieData as last filled by setColorMobile, so it shows whatever
			// slices that call left.
			view.setChartDataSet(lPieData, response.totalAmount);
			view.setDountChartListener(dountChartListener);
			// 180dp tall here against 260dp for the bar chart; setLayoutSize also applies a 27dp
			// top margin.
			setLayoutSize(Utils.dp2px(this,180));
			ll_chart.addView(view);
			tv_month.setVisibility(View.VISIBLE);
			hvChannel.setVisibility(View.VISIBLE);
			tv_month.setText("近6个月消费图");
			tv_lab.setText("账单明细");
		}
	}
	
	/**
	 * A bar tap loads that month's bill while staying in bar mode; month is a yyyyMM number whose
	 * substring from index 4 is the two month digits.
	 */
	private BarChartView.OnItemClickListener itemClick=new BarChartView.OnItemClickListener() {

		@Override
		public void onItemClick(long month) {
			showLoading();
			tv_lab.setText(String.valueOf(month).substring(4)+"月账单明细");
			requestMobileBill(String.valueOf(month));
		}
	};
	
	/**
	 * 生成柱状图
	 */
	private void drawNote() {
		// With no monthly data the bar chart is not drawn and MODE falls back to DOUNTCHART, so
		// the toggle and back button keep treating the screen as the donut.
		if (!CommhelperUtil.isEmpty(monthConsumeInfoList)) {
			ll_chart.removeAllViews();
			BarChartView mBarGraphView = new BarChartView(this);
			mBarGraphView.setOnItemClickListener(itemClick);
			mBarGraphView.setData(monthConsumeInfoList);
			setLayoutSize(Utils.dp2px(this,260));
			ll_chart.addView(mBarGraphView);
			hvChannel.setVisibility(View.GONE);
			// Titles use the checked tab's month string as stored, without parseInt, so a leading
			// zero stays.
			tv_month.setText(selectedChannel.get(index).getMonth()+"月消费图");
			tv_lab.setText(selectedChannel.get(index).getMonth()+"月账单明细");
			// billInfoAdapter must already exist from a successful response; every group is opened
			// because bar mode has no slice selection.
			for (int i = 0; i < billInfoAdapter.getGroupCount(); i++) {
				el_list.expandGroup(i);
			}
			
		}else{
			MODE=DOUNTCHART;
		}
	}
	
	/**
	 * Replaces ll_chart's layout params outright, fixing the height and a 27dp top margin.
	 */
	private void setLayoutSize(int height){
		LinearLayout.LayoutParams linear=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
		linear.topMargin=Utils.dp2px(this,27);
		ll_chart.setLayoutParams(linear);
	}
	
	@Override
	public void onClick(View v) {
		// Back leaves bar mode for the donut before it finishes the activity, and the title text
		// toggles between the two charts.
		switch(v.getId()){
			case R.id.leftBtnLayout:
			case R.id.btnTitleLeft:
				if (MODE == NOTECHART) {
					MODE = DOUNTCHART;
					// The saved list goes back with the unchanged lPieData, so list groups and
					// slices match the month shown before the bar chart opened.
					reconBillInfoList = oldReconBillInfoList;
					initChart();
					billInfoAdapter = new BillInfoAdapter(HistoricalBillActivity.this, oldReconBillInfoList,lPieData);
					el_list.setAdapter(billInfoAdapter);
					ll_lab.setVisibility(View.VISIBLE);
					// For the current month the reference note is shown; otherwise its visibility
					// is left as it was.
					if((mSelectYearMonth).equals(getNowMonth())){
						tv_bill_refer.setVisibility(View.VISIBLE);
					}
				} else{
					finish();
				}
				
				break;
			case R.id.tv_month:
				if (MODE == DOUNTCHART) {
					MODE = NOTECHART;
					// The donut's list is saved before drawNote, which may reset MODE when there
					// is no monthly data.
					oldReconBillInfoList = reconBillInfoList;
					drawNote();
					// With a returnCode other than "0000" the note hides; otherwise it shows for a
					// current-month selection or when existLastBill is 1 with item percentages.
					if(!response.returnCode.equals("0000")){
						tv_bill_refer.setVisibility(View.GONE);
					}else{
						if(((response.existLastBill==1)&&(null!=response.billItemPercentList)&&(response.billItemPercentList.size()>0))||(mSelectYearMonth).equals(getNowMonth())){
							tv_bill_refer.setVisibility(View.VISIBLE);
						}else{
							tv_bill_refer.setVisibility(View.GONE);
						}
					}
						
				} else {
					// Same restore as the back button, except the reference note is left
					// untouched.
					MODE = DOUNTCHART;
					reconBillInfoList = oldReconBillInfoList;
					initChart();
					billInfoAdapter = new BillInfoAdapter(HistoricalBillActivity.this, oldReconBillInfoList,lPieData);
					el_list.setAdapter(billInfoAdapter);
					ll_lab.setVisibility(View.VISIBLE);
				}
				
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/********************************************* 扇形图 ********************************************************/
	private ExpandableListView.OnGroupExpandListener groupListener = new ExpandableListView.OnGroupExpandListener() {
		// 展开之前先将其他已经展开的ExpandableListView折叠
		public void onGroupExpand(int groupPosition) {
			// Only a user expansion in donut mode acts; while isUp is set the chart itself is
			// driving the list, so nothing is echoed back.
			if (MODE == DOUNTCHART) {
				if (!isUp) {
					// Groups with zero amount select no slice.
					if(reconBillInfoList.get(groupPosition).amount!=0)
						view.setSelectd(groupPosition);
					// Keeps one group open at a time; isNoListener stays true during these
					// collapses so the collapse listener does not toggle their slices too.
					for (int i = 0; i < billInfoAdapter.getGroupCount(); i++) {
						if (i != groupPosition){
							isNoListener=true;
							el_list.collapseGroup(i);
						}
					}
					isNoListener=false;
				}
			}
		}
	};
	private ExpandableListView.OnGroupCollapseListener groupCloseListenr = new ExpandableListView.OnGroupCollapseListener() {
		// 点击已经展开的清空选中状态
		public void onGroupCollapse(int groupPosition) {
			if (MODE == DOUNTCHART) {
				// A user collapse of the open group calls setSelectd again for that position,
				// unless the collapse came from the chart or from the one-open rule above.
				if (!isUp && !isNoListener) {
					if(reconBillInfoList.get(groupPosition).amount!=0) 
						view.setSelectd(groupPosition);
				}
			}
		}
	};
	
	private DountChart01View.DountChartListener dountChartListener = new DountChart01View.DountChartListener() {
		
		@Override
		public void dountClick(int index,boolean isCheckd) {
			// -100 collapses every group; any other index collapses all and then opens that group
			// unless isCheckd is set. isUp is held true throughout, so the list listeners ignore
			// these changes.
			if (index == -100) {
				isUp = true;
				for (int i = 0; i < billInfoAdapter.getGroupCount(); i++) {
					el_list.collapseGroup(i);
				}
				isUp = false;
			} else {
				isUp = true;
				for (int i = 0; i < billInfoAdapter.getGroupCount(); i++) {
					el_list.collapseGroup(i);
				}
				if (!isCheckd) {
					el_list.expandGroup(index);
				} 
				isUp = false;
			}
		}
	};
	
	/**
	 * Reports the task visit once. On success isNewTask is cleared and result 48 is set; a failure
	 * is ignored, leaving isNewTask true so the next successful bill response tries again.
	 */
	private void saveTasteRecord(String type){
		NetmonitorManager.saveTasteRecord(type, new RestCallBackLLms<BaseResponse>() {

			@Override
			public void success(BaseResponse response) {
				if(response.isSuccess()){
					isNewTask = false;
					setResult(48);
				}
			}

			@Override
			public void failure(RestError error) {
				
			}
		});
	}
	
	/**************************************************************饼图  大于5%和小于5%获取函数**********************************************************************************/
	private void dealListData(){
		// Raises every nonzero share under 5 to exactly 5 and takes the added amount from the
		// largest share, so the total is unchanged; zero shares join neither list. For 60, 37, 2
		// and 1, the small ones become 5 and 5, delete is 3+4=7, and 60 becomes 53. Items are
		// changed in place in billItemPercentList.
		billItemSmall = new ArrayList<AnnularItem>();
		billItemMax = new ArrayList<AnnularItem>();
		billItem = new ArrayList<AnnularItem>();
		float delete = 0, maxVlue = 0;
		int maxPosition = 0, setMinPosition = 0, setMaxPosition = 0;
		// Float.valueOf throws on a non-numeric percent, which the caller's try block swallows,
		// leaving the later steps undone.
		for (int u = 0; u < billItemPercentList.size(); u++) {
			// 小于5% 添加进入billItemSmall
			if (Float.valueOf(billItemPercentList.get(u).percent) < 5) {//比例小于5%
				if (Float.valueOf(billItemPercentList.get(u).percent) != 0) {//比例不等于0
					delete += 5 - Float.valueOf(billItemPercentList.get(u).percent);//还需要减掉的比例
					billItemPercentList.get(u).percent = "5";//每个都补到5%
					billItemSmall.add(billItemPercentList.get(u));//加进billItemSmall
				}
			} else {
				// 大于5% 添加进入billItemMax
				billItemMax.add(billItemPercentList.get(u));//加进billItemMax
				// A share of exactly 5 counts as large; maxPosition indexes billItemMax, not the
				// input list, and ties keep the first.
				if (maxVlue < Float.valueOf(billItemPercentList.get(u).percent)) {//找出最大的数值和所在的位置
					maxVlue = Float.valueOf(billItemPercentList.get(u).percent);
					maxPosition = billItemMax.size() - 1;
				}
			}
		}
		// Skipped when no item is at 5% or more, for instance when the list is empty.
		if (!billItemMax.isEmpty())
			billItemMax.get(maxPosition).percent = String.valueOf(Float.valueOf(billItemMax.get(maxPosition).percent) - delete);//算出补完5%剩下的

		// 拼装数据顺序
		for (int y = 0; y < billItemPercentList.size(); y++) {
			// billItem alternates large and small shares, starting with a large one and falling
			// back to the other list once one runs out. For 53 and 37 with 5 and 5 it gives 53, 5,
			// 37, 5, and zero shares only add extra passes that add nothing.
			if (y % 2 == 0) {
				if (setMaxPosition < billItemMax.size()) {
					billItem.add(billItemMax.get(setMaxPosition));
					setMaxPosition++;
				} else {
					if (setMinPosition < billItemSmall.size()) {
						billItem.add(billItemSmall.get(setMinPosition));
						setMinPosition++;
					}
				}
			} else {
				if (setMinPosition < billItemSmall.size()) {
					billItem.add(billItemSmall.get(setMinPosition));
					setMinPosition++;
				} else {
					if (setMaxPosition < billItemMax.size()) {
						billItem.add(billItemMax.get(setMaxPosition));
						setMaxPosition++;
					}
				}
			}
		}
	}
	/**
	 * Colors come from the per-code maps only when every item's bill_item appears in
	 * R.array.bill_item; otherwise they are picked by position, and the positional lists hold
	 * seven entries, which repeat for positions past the seventh.
	 */
	private void setColorMobile() {
		// count tallies matches of each item's bill_item against R.array.bill_item.
		int count=0;
		int[] bill_item=getResources().getIntArray(R.array.bill_item);
		for(int i=0;i<bill_item.length;i++){
			for(int j=0;j<billItemPercentList.size();j++){
				if(bill_item[i]==billItemPercentList.get(j).bill_item){
					count++;
				}
			}
		}
		// Clearing rather than replacing the list keeps the one object already handed to the chart
		// and adapter.
		lPieData.clear();
		if(count==billItemPercentList.size()){
			for (int j = 0; j < billItemPercentList.size(); j++) {
				// Zero shares get no slice; each label is the item name, a line break and its
				// amount string.
				if(Float.valueOf(billItemPercentList.get(j).percent)!=0){
					lPieData.add(new PieData(billItemPercentList.get(j).bill_name,billItemPercentList.get(j).bill_name+"\n"+billItemPercentList.get(j).amount,
						Float.valueOf(billItemPercentList.get(j).percent),getColor().get(Long.valueOf(billItemPercentList.get(j).bill_item)),billItemPercentList.get(j).bill_item,getOval().get(Long.valueOf(billItemPercentList.get(j).bill_item))));
			}
		}
			return;
		}
		// Positional colors and ovals use index j of the full list, zero shares included, so a
		// skipped item still uses up a color.
		List<Integer> colors = getColorDefind(), ovals = getOvalDefind();
		for (int j = 0; j < billItemPercentList.size(); j++) {
			if(Float.valueOf(billItemPercentList.get(j).percent)!=0){
				lPieData.add(new PieData(billItemPercentList.get(j).bill_name,billItemPercentList.get(j).bill_name+"\n"+billItemPercentList.get(j).amount,
					Float.valueOf(billItemPercentList.get(j).percent),colors.get(j % colors.size()),billItemPercentList.get(j).bill_item,ovals.get(j % ovals.size())));
			}
		}
	}
	
	/*********************************  账单本地颜色获取函数 ********************************************/
	/*
	 * map<bill_item,color>
	 */
	private Map<Long, Integer> getColor() {
		// Keys map to the same seven colors as getColorDefind, in the same order; a bill_item
		// outside them looks up null.
		Map<Long, Integer> map = new HashMap<Long, Integer>();

		map.put(1111L, getResources().getColor(R.color.circle_k1));
		map.put(1112L, getResources().getColor(R.color.circle_k2));
		map.put(1113L, getResources().getColor(R.color.circle_k3));
		map.put(1114L, getResources().getColor(R.color.circle_k4));
		map.put(1115L, getResources().getColor(R.color.circle_k5));
		map.put(1116L, getResources().getColor(R.color.circle_k6));
		map.put(1117L, getResources().getColor(R.color.circle_k7));

		return map;
	}
	/*
	 * 颜色数组
	 */
	private List<Integer> getColorDefind() {
		List<Integer> list = new ArrayList<Integer>();
		list.add(getResources().getColor(R.color.circle_k1));
		list.add(getResources().getColor(R.color.circle_k2));
		list.add(getResources().getColor(R.color.circle_k3));
		list.add(getResources().getColor(R.color.circle_k4));
		list.add(getResources().getColor(R.color.circle_k5));
		list.add(getResources().getColor(R.color.circle_k6));
		list.add(getResources().getColor(R.color.circle_k7));
		return list;
	}
	/*
	 * map<bill_item,oval>
	 */
	private Map<Long, Integer> getOval() {
		Map<Long, Integer> map = new HashMap<Long, Integer>();
		// Same keys as getColor, pairing each code with its oval drawable.
		map.put(1111L, R.drawable.oval_one);
		map.put(1112L, R.drawable.oval_two);
		map.put(1113L, R.drawable.oval_three);
		map.put(1114L, R.drawable.oval_four);
		map.put(1115L, R.drawable.oval_five);
		map.put(1116L, R.drawable.oval_six);
		map.put(1117L, R.drawable.oval_seven);

		return map;
	}
	/*
	 *  oval 数组
	 */
	private List<Integer> getOvalDefind() {
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.oval_one);
		list.add(R.drawable.oval_two);
		list.add(R.drawable.oval_three);
		list.add(R.drawable.oval_four);
		list.add(R.drawable.oval_five);
		list.add(R.drawable.oval_six);
		list.add(R.drawable.oval_seven);
		return list;
	}
	/*
	 * 将reconBillInfoList得到的金额对应给billItemPercentList
	 * 并单位转化为元
	 */
	private void getitemMoney(){
		// Amounts are divided by 1000 and formatted with two decimals, so 12340 becomes "12.34".
		// If several details share a bill_item the last one wins, and items with no match keep
		// their amount.
		for(int i=0;i<billItemPercentList.size();i++){
			for(int j=0;j<reconBillInfoList.size();j++){
				if(billItemPercentList.get(i).bill_item==reconBillInfoList.get(j).bill_item){
					billItemPercentList.get(i).amount=formateNumber(reconBillInfoList.get(j).amount/1000.0);
				}
			}
		}
	}
	  /**
		 *保留两位小数 处理
		 */
		private String formateNumber(double number){
			// The "0.00" pattern always gives two decimals and at least one integer digit, so 0.5
			// becomes "0.50"; rounding is half-even and separators follow the default locale.
			DecimalFormat df=new DecimalFormat("0.00");
			return df.format(number);
		}
	public void setAdverView(List<TabItemBanner> indexScreenElementConfList,long bannerRollTime) {
		// Empty banner data or an earlier close hides both the banner and its companion view, and
		// the method stops here.
		if (CommhelperUtil.isEmpty(indexScreenElementConfList) 
				|| isBannerClosed) {
				bannerView.setVisibility(View.GONE);
				bannerViewEmpty.setVisibility(View.GONE);
				return;
			}
		List<BusinessItem> mAdvertisingData = new ArrayList<BusinessItem>();
		bannerView.setLocalTion(2);
		bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
		// Each TabItemBanner is copied field by field into the BusinessItem form the banner view
		// takes.
		for (int i = 0; i < indexScreenElementConfList.size(); i++) {
			BusinessItem businessItem = new BusinessItem();
			businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
			businessItem.url = indexScreenElementConfList.get(i).openUrl;
			businessItem.type = indexScreenElementConfList.get(i).openType;
			businessItem.bannerId = indexScreenElementConfList.get(i).id;
			businessItem.showType = indexScreenElementConfList.get(i).type;
			mAdvertisingData.add(businessItem);
		}
		// If the banner view declines the list, both views stay hidden.
		if(!bannerView.isShowBanner(mAdvertisingData)) {
			bannerView.setVisibility(View.GONE);
			bannerViewEmpty.setVisibility(View.GONE);
			return;
		}
		bannerView.setAdversingData(mAdvertisingData,bannerRollTime);
		bannerView.setBannerCanClose(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bannerView.setVisibility(View.GONE);
				bannerViewEmpty.setVisibility(View.GONE);
				// The flag keeps the banner hidden when later month requests call setAdverView
				// again.
				isBannerClosed = true;
				
			}
		});
		bannerView.setVisibility(View.VISIBLE);
		bannerViewEmpty.setVisibility(View.VISIBLE);
	}
}

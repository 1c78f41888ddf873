/*
 * Shows one month's mobile bill in a single scrolling screen, either the user's own bill or, when
 * a friend_phone extra is present, a family member's. onCreate binds the views, reads the extras
 * and requests the current month. Each bill response lands in getHistoryData, which builds the
 * month tabs once from the allowed months. It then fills either the current-month balance list or
 * the past-month income, spending, pie chart and expandable detail list. For the own account a
 * second request loads screen configuration, which AdverterData turns into a tile row and a
 * marquee strip. Tab checks, pull-to-refresh and a "pay_success" event all go back through
 * requestData, and the response, txlsymx and consumeItems fields carry the last result to click
 * handlers that open detail screens.
 */
package qzyd.speed.bmsh.meals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.MainThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xclcharts.chart.PieData;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.fragment.LoadingView;
import qzyd.speed.bmsh.manager.PackageManager;
import qzyd.speed.bmsh.meals.adapters.NewBillInfoAdapter;
import qzyd.speed.bmsh.meals.adapters.NewChartBillInfoAdapter;
import qzyd.speed.bmsh.meals.adapters.NewHistoryFriendBillAdapter;
import qzyd.speed.bmsh.meals.adapters.NewOtherHistoryFriendBillAdapter;
import qzyd.speed.bmsh.meals.commons.PieChartManager;
import qzyd.speed.bmsh.meals.widget.MarqueeView;
import qzyd.speed.bmsh.meals.widget.MyDetailTextView;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.bmsh.utils.FileUtil;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AccountNewBean;
import qzyd.speed.nethelper.beans.Byxfmx;
import qzyd.speed.nethelper.beans.FeeBalance;
import qzyd.speed.nethelper.beans.MonthTab;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BillHistoryResponse;
import qzyd.speed.nethelper.https.response.BuSiData;
import qzyd.speed.nethelper.https.response.ConfigResponse;
import qzyd.speed.nethelper.https.response.ConsumeItem;
import qzyd.speed.nethelper.https.response.HistoryBillInfo;
import qzyd.speed.nethelper.https.response.Txlsymx;
import qzyd.speed.nethelper.jpush.DialogMessage;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.StringFormateUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.CustomExpandableListView;

public class NewAccountFriendAcitivty extends BaseActivity {
    /**
     * Label passed with every GroupAction statistics event sent from requestMobileBill.
     */
    private  final  String CLASS_NAME = "历史账单查询";
    private LinearLayout ll_year;
    private RadioGroup rgChannel;
    private LinearLayout hvChannel;
    //选中的是哪个月
    private int index = 0;
    private int reflshIndex = 0;
    private ImageView ivMenuLeft;//返回按钮
    private RecyclerView account_recycler_view ;//结余
    private LinearLayout account_item_layout ;//结余
    private LinearLayout un_account_item_layout ;//没有结余
    private TextView tv_expend_name ; //消费名称
    private TextView tv_expend_value; //消费数值
    private TextView tv_admission_name ;//消费名称
    private TextView tv_admission_value ;//消费数值
    private TextView tv_un_account_item_name ;//消费名称
    private TextView tv_un_account_item_value ;//消费数值
    private LinearLayout jump_layout ;//立刻办理
    private TextView tv_tc ;
    private TextView tv_un_fee ;//应付金额
    private TextView tv_button ;//跳转按钮
    private CustomExpandableListView el_bill_info ; //账单详情
    private TextView tv_fee;
    private MyDetailTextView tv_sum ; //总计
    private PieChart pieChart ; //饼状图
    private LinearLayout account_item1_layout ;
    private LinearLayout legend_layout ;//标记文本
    private ImageView iv_click ;
    private View item_bill_layout ;
    private LinearLayout chart_layout ;//图表分析
    private TextView tv_before_year  ;//今年
    private TextView  tv_after_year  ;
    private View after_view ;
    private RadioGroup before_rgChannel ;
    private  RelativeLayout top_relative_layout ;
    private BaseAdavterFLow base_advter_layout ;
    private ImageView iv_option ;
    private LinearLayout hint_title_layout ;//温馨提示
    private TextView tv_hint_title ;//温馨提示
    private LinearLayout view_layout1 ;
    private LinearLayout info_layout ;
    private TextView tv_info ;
    private TextView tv_bill_refer ;
    private LinearLayout out_of_layout ;//欠费提示图标
    private RecyclerView no_account_recycler_view ;//非当月费用展示
    private LinearLayout no_current_layout ;//非当月费用展示
    private LinearLayout curent_linearLayout ;

    private SwipeRefreshLayout refreshLayout; //刷新布局
    private LoadingView loadingView;
    private static final int REFRESH_COMPLETE =  1;
    private List<HistoryBillInfo> billInfos = new ArrayList<>();
    private BillHistoryResponse response; //请求返回的数据
    private NewHistoryFriendBillAdapter mAdapter ; //子账单适配器
    private NewOtherHistoryFriendBillAdapter mOtherAdapter ;
    private NewBillInfoAdapter mInfoAdapter ;
    private String mSelectYearMonth = "";
    private NewChartBillInfoAdapter mChartAdapter ;
    private PieChartManager pieChartManager ;
    /**
     * Cleared in setColorMobile before each chart rebuild; the chart itself is drawn from
     * percentListBeen and colors.
     */
    private LinkedList<PieData> lPieData = new LinkedList<PieData>();
    private List<HistoryBillInfo> billInfoItems = new ArrayList<>(); //子项
    /**
     * Drawable ids for the pie legend, one per entry of percentListBeen and in the same order,
     * rebuilt by setOval each time the chart is drawn.
     */
    private List<Integer> colors = new ArrayList<>() ;
    private boolean mClick = false; //图表的分析布局
    private ScrollView scrollView ;
    private TextView tv_title ;  //标题

    private Txlsymx txlsymx ;
    private String title = "" ;
    private List<ConsumeItem> consumeItems = new ArrayList<>() ;
    private LinearLayout admission_layout ;
    private LinearLayout expend_layout ;
    private List<FeeBalance> feeBalances = new ArrayList<>() ; //当前账单详情
    private List<AccountNewBean> accountNewBeen = new ArrayList<>() ; //非当月详情
    private List<Byxfmx.ByxxfmxListBean> listBeen = new ArrayList<>() ; //非当月消费明细
    private List<Byxfmx.BillItemPercentListBean> percentListBeen = new ArrayList<>();
    private TextView tv_unit1 ;//单位
    private TextView tv_unit2 ;//单位
    private LinearLayout account_layout ;
    private String mSelectMonth = "";
    private List<MonthTab> selectedChannel;
    /**
     * Kept in step with the checked tab by the RadioGroup listeners, and sent as a string with the
     * screen-config request.
     */
    private int config = 66 ; //66：当月 67：非当月
    /**
     * Set from the device date in setData, then replaced by serverCurrentMonth on each response.
     * It is compared with tab year-months to pick 66 or 67, and with mSelectYearMonth to decide
     * whether header clicks scroll.
     */
    private String mCurrentMonth = "";
    /**
     * Empty for the own account. A non-empty value switches requests to the family bill endpoint,
     * skips the config request and hides the past-month action button.
     */
    private String friend_phone = "";
    private String home_city = "";
    /**
     * Chooses the initial tab in initTab: "1" checks the second month of the first year group, or
     * its first month if it has only one; "0" checks the first month of the other group; empty
     * checks the first month of the first group.
     */
    private String mCheckId;
    private View.OnClickListener listener;
    private boolean mShouldScroll;
    private int mToPosition;

    //用于下拉刷新
    private Handler mHandler = new Handler(){
        // Runs 100 ms after a pull-to-refresh. It re-sends the requests for the selected month and
        // stops the swipe spinner at once, leaving the wait to the progress view that
        // requestMobileBill shows.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:{
                    requestData(mSelectYearMonth,config);
                    refreshLayout.setRefreshing(false);
                    break;
                } default:
                    break;
            }
        }
    };

    @Override
    protected void
    onCreate(Bundle savedInstanceState) {
        // init binds all the views that setData and setListener then use; setData sends the first
        // request, and the response builds the month tabs later.
        super.
                onCreate(savedInstanceState);
        setContentView(R.layout.new_historical_bill_activity);
        EventBusUtils.register(this);
        init();
        setData();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBusUtils.unregister(this);
    }


    @MainThread
    public void onEventMainThread(String event) {
        // Only the exact "pay_success" string reloads the selected month with its current config
        // code; the empty check keeps a null event away from equals.
        if (!TextUtils.isEmpty(event) && event.equals("pay_success")){
            requestData(mSelectYearMonth,config);
        }
    }


    /**
     * 根据当前年份默认勾选月份
     */
    private void setSelectCheck(){
        // When the two DateUtils year values match, the second month of rgChannel is checked if it
        // exists. Otherwise the button with id 0 in before_rgChannel is checked, which initTab
        // gives to the first allowed month.
        if(DateUtils.getNowYearY().equals(DateUtils.getNowYearBeforeMonth())){
            if(rgChannel.getChildCount() > 1){
                int id = rgChannel.getChildAt(1).getId();
                rgChannel.check(id);
            }
        }else{
            before_rgChannel.check(0);
        }
    }


    /**
     * Binds every view once; the other methods use these fields without null checks.
     */
    private void init(){
        ivMenuLeft = (ImageView)findViewById(R.id.ivMenuLeft);
        hvChannel = (LinearLayout)findViewById(R.id.hvChannel);
        ll_year = (LinearLayout)findViewById(R.id.ll_year);
        rgChannel = (RadioGroup)findViewById(R.id.rgChannel);
        account_recycler_view = (RecyclerView) findViewById(R.id.account_recycler_view) ;
        account_item_layout = (LinearLayout) findViewById(R.id.account_item_layout);//结余
        un_account_item_layout = (LinearLayout) findViewById(R.id.un_account_item_layout);//没有结余
        tv_expend_value =  (TextView) findViewById(R.id.tv_expend_value);
        tv_expend_name = (TextView) findViewById(R.id.tv_expend_name);
        tv_admission_value = (TextView) findViewById(R.id.tv_admission_value) ;
        tv_admission_name = (TextView) findViewById(R.id.tv_admission_name) ;
        tv_un_account_item_value = (TextView) findViewById(R.id.tv_un_account_item_value) ;
        tv_un_account_item_name = (TextView) findViewById(R.id.tv_un_account_item_name) ;
        jump_layout = (LinearLayout) findViewById(R.id.jump_layout) ;
        tv_marquee  = (MarqueeView)findViewById(R.id.tv_marquee);
        tv_tc = (TextView) findViewById(R.id.tv_tc);
        tv_un_fee = (TextView) findViewById(R.id.tv_un_fee) ;
        tv_button = (TextView) findViewById(R.id.tv_button) ;
        el_bill_info = (CustomExpandableListView) findViewById(R.id.el_bill_info) ;
        el_bill_info.setGroupIndicator(null);
        tv_fee = (TextView) findViewById(R.id.tv_fee) ;
        tv_sum = (MyDetailTextView) findViewById(R.id.tv_sum) ;
        pieChart = (PieChart) findViewById(R.id.pie_view);
        account_item1_layout = (LinearLayout) findViewById(R.id.account_item1_layout) ;//结余
        legend_layout = (LinearLayout) findViewById(R.id.legend_layout) ;//结余
        iv_click = (ImageView) findViewById(R.id.iv_click) ;//结余
        item_bill_layout = findViewById(R.id.item_bill_layout) ; //包含本月账单明细
        chart_layout = (LinearLayout) findViewById(R.id.chart_layout) ; //图表分析绽开布局
        tv_before_year = (TextView) findViewById(R.id.tv_before_year) ; //今年
        tv_after_year = (TextView) findViewById(R.id.tv_after_year) ;
        after_view = findViewById(R.id.after_view) ; //分割线
        before_rgChannel = (RadioGroup)findViewById(R.id.before_rgChannel);
        top_relative_layout = (RelativeLayout) findViewById(R.id.top_relative_layout);
        base_advter_layout = (BaseAdavterFLow) findViewById(R.id.base_advter_layout);
        iv_option = (ImageView)findViewById(R.id.iv_option);
        hint_title_layout = (LinearLayout)findViewById(R.id.hint_title_layout);
        tv_hint_title = (TextView)findViewById(R.id.tv_hint_title);
        view_layout1 = (LinearLayout)findViewById(R.id.view_layout1);
        info_layout = (LinearLayout)findViewById(R.id.info_layout);
        tv_info = (TextView)findViewById(R.id.tv_info) ;
        tv_bill_refer = (TextView)findViewById(R.id.tv_bill_refer) ;
        out_of_layout = (LinearLayout)findViewById(R.id.out_of_layout) ;
        account_recycler_view = (RecyclerView) findViewById(R.id.account_recycler_view) ;
        no_current_layout = (LinearLayout) findViewById(R.id.no_current_layout) ;
        curent_linearLayout = (LinearLayout) findViewById(R.id.curent_linearLayout) ;
        no_account_recycler_view = (RecyclerView) findViewById(R.id.no_account_recycler_view) ;
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh);
        // The scroll view and the title come from com.joker.api.R, a separate resource package,
        // not from this app's R.
        scrollView = (ScrollView)findViewById(com.joker.api.R.id.scrollView);
        scrollView.scrollTo(0, 0);
        refreshLayout.setColorSchemeResources(R.color.common_blue);
        account_layout = (LinearLayout)findViewById(R.id.account_layout) ;
        expend_layout = (LinearLayout)findViewById(R.id.expend_layout) ;
        admission_layout = (LinearLayout)findViewById(R.id.admission_layout) ;
        tv_unit1 = (TextView)findViewById(R.id.tv_unit1) ;
        tv_unit2 = (TextView)findViewById(R.id.tv_unit2) ;

        tv_title = (TextView) findViewById(com.joker.api.R.id.title);
    }


    /**
     * 设置本月详情数据
     */
    private void setData() {
        // friend_phone and home_city select the family bill query; when the extras are absent both
        // stay null and the screen acts as the own-account view.
        if(getIntent()!= null){
            friend_phone = getIntent().getStringExtra("friend_phone");
            home_city = getIntent().getStringExtra("home_city");
        }
        // A missing phone gives the plain title; otherwise the phone number is put in front of it.
        tv_title.setText(TextUtils.isEmpty(friend_phone) ? "历史账单" : friend_phone + "的历史账单");
        // Vertical scrolling is turned off so the list lays out all its rows and the outer
        // ScrollView does all the scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
           @Override
           public boolean canScrollVertically() {
               return false;
           }
        };
        account_recycler_view.setLayoutManager(layoutManager);
        // The adapter is given the feeBalances list itself, which getHistoryData clears and
        // refills before calling updateFareList.
        mAdapter = new NewHistoryFriendBillAdapter(getActivity(), feeBalances,friend_phone);
        account_recycler_view.setAdapter(mAdapter);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        no_account_recycler_view.setLayoutManager(layoutManager1);
        // Same setup for past months, sharing accountNewBeen with getHistoryData.
        mOtherAdapter = new NewOtherHistoryFriendBillAdapter(getActivity(), accountNewBeen,friend_phone);
        no_account_recycler_view.setAdapter(mOtherAdapter);

        el_bill_info.setGroupIndicator(null);
        // listBeen starts empty; past-month detail rows arrive later through updateBillInfo.
        mChartAdapter = new NewChartBillInfoAdapter(getActivity() , listBeen);
        el_bill_info.setAdapter(mChartAdapter);
        el_bill_info.setChildDivider( ContextCompat.getDrawable(getActivity() , R.drawable.transparent));


        // Selected month and current month both start from the device date and config starts at
        // 66, so the first request is always for the current month; the server's month overwrites
        // mCurrentMonth once a response arrives.
        mSelectYearMonth = DateUtils.getNowYearMonth1();
        mCurrentMonth = DateUtils.getNowYearMonth1();
        mSelectMonth = DateUtils.getNowMonth2();
        config = 66 ;//当月
        requestData(mSelectYearMonth,config);
    }

    private void requestData(String selectYearMonth,int config) {
        // The bill is always requested; the screen-config request that feeds AdverterData runs
        // only for the own account.
        requestMobileBill(selectYearMonth);
        if(TextUtils.isEmpty(friend_phone)){
            loadConfigIndex(selectYearMonth , config);
        }

    }

    private void test2() {
        // Parses the asset base_adver1.json with Gson and renders it through AdverterData, the
        // same path a network config response takes.
        Gson gson = new Gson();
        String jsonString = FileUtil.getJson(getActivity(), "base_adver1.json");
        ConfigResponse response = gson.fromJson(jsonString, ConfigResponse.class);
        AdverterData(response);
    }

    private void test1() {
        // Loads the asset base_history1.json, parses it with fastjson and renders it through
        // getHistoryData like a network bill response.
        String jsonString = FileUtil.getJson(getActivity(), "base_history1.json");
        BillHistoryResponse response = JSON.parseObject(jsonString, BillHistoryResponse.class);
        getHistoryData(response);
    }

    private void test3() {
        // Same as test1, reading the asset test.json instead.
        String jsonString = FileUtil.getJson(getActivity(), "test.json");
        BillHistoryResponse response = JSON.parseObject(jsonString, BillHistoryResponse.class);
        getHistoryData(response);
    }


    private void requestMobileBill(String month) {
        // The per-response values used by the detail tiles are reset first, so a failed request
        // leaves no earlier month's data for them.
        clearSerizes();
        showProgress();
        // Event "01" marks the start of a query; "99" marks a shown success and "-99" a failure,
        // together with the server message, the exception text or the network error message.
        GroupAction.updateZDCXEvent(CLASS_NAME, "01");
        if(!TextUtils.isEmpty(friend_phone)){
            // The family endpoint takes the friend's phone and home city as well as the month;
            // both branches handle the result in the same way.
            NetmonitorManager.queryMobileFamilyBillHistor(friend_phone, home_city, month,
                    new RestCallBackLLms<BillHistoryResponse>() {
                        @Override
                        public void success(BillHistoryResponse billHistoryResponse) {
                            // Rendering errors are caught so that the progress indicator is
                            // still closed; for a success response a failure event is recorded
                            // instead of a success.
                            try {
                                getHistoryData(billHistoryResponse);
                            } catch (Exception e) {
                                if (response.isSuccess()) {
                                    GroupAction.updateZDCXEvent(CLASS_NAME, "-99", "" + e.getMessage());
                                    closeProgress();
                                    return;
                                }
                            }
                            // getHistoryData stored the new response in the field before any
                            // render failure, so these checks read the result just received. An
                            // unsuccessful response shows its returnInfo as a toast.
                            if (response.isSuccess()) {
                                GroupAction.updateZDCXEvent(CLASS_NAME, "99");
                            } else {
                                GroupAction.updateZDCXEvent(CLASS_NAME, "-99", response.returnInfo);
                                ToastUtils.showToastShort("" + response.returnInfo);
                            }
                            closeProgress();
                        }

                        @Override
                        public void failure(RestError error) {

                            // The progress view is closed before the error is shown and recorded.
                            closeProgress();
                            ConnectNetErrorShow.showErrorMsg(error);
                            GroupAction.updateZDCXEvent(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
                        }
                    }
            );
        }else{
            NetmonitorManager.queryMobileBillHistor(month,
                    new RestCallBackLLms<BillHistoryResponse>() {
                        @Override
                        public void success(BillHistoryResponse billHistoryResponse) {
                            try {
                                // Mirrors the family branch: a render exception on a successful
                                // response records -99 with the exception text, closes the
                                // progress view and stops there.
                                getHistoryData(billHistoryResponse);
                            } catch (Exception e) {
                                if (response.isSuccess()) {
                                    GroupAction.updateZDCXEvent(CLASS_NAME, "-99", "" + e.getMessage());
                                    closeProgress();
                                    return;
                                }
                            }
                            if (response.isSuccess()) {
                                GroupAction.updateZDCXEvent(CLASS_NAME, "99");
                            } else {
                                GroupAction.updateZDCXEvent(CLASS_NAME, "-99", response.returnInfo);
                                ToastUtils.showToastShort("" + response.returnInfo);
                            }
                            closeProgress();
                        }

                        @Override
                        public void failure(RestError error) {

                            closeProgress();
                            ConnectNetErrorShow.showErrorMsg(error);
                            GroupAction.updateZDCXEvent(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
                        }
                    }
            );
        }

    }

    private void getHistoryData(BillHistoryResponse billHistoryResponse) {
        // Storing the response first lets the success callback and later click listeners read it.
        response = billHistoryResponse ;
        if(response != null){
            // The server's month replaces the device-based value, so tab handlers and header
            // clicks compare against the server's current month.
            mCurrentMonth = response.serverCurrentMonth ; //当前服务月
            selectedChannel = response.allowQueryMobileBillMonth ;//可查询的月份
            // initTab builds tabs only while before_rgChannel is empty, so only the first response
            // that carries months creates them.
            initTab();
            initScroll();
            // outOfAccount swaps the summary blocks and setWxts shows or hides the tip line before
            // the month-specific parts are filled.
            outOfAccount(response.outOfAccounting);
            setWxts();
            // In arrears only the two server strings are shown; the bill lists and chart are not
            // updated, and txlsymx stays cleared.
            if(response.outOfAccounting){
                tv_un_account_item_value.setText(response.outOfAccounting_showStr1);
                tv_un_account_item_value.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_un_account_item_name.setText(response.outOfAccounting_showStr2);
            }else{//没有欠费
                // A query for the server's current month shows the balance list; any other month
                // shows income, spending, chart and details.
                if(response.queryMonth.equals(response.serverCurrentMonth)){//当前月
                    if(response.busiData != null){
                        tv_bill_refer.setVisibility(View.VISIBLE);
                        curent_linearLayout.setVisibility(View.VISIBLE);
                        no_current_layout.setVisibility(View.GONE);
                        // The list is rebuilt in a fixed order, qfmx, sshfhj then yemx, leaving
                        // out null parts; if all three are null, the adapter gets an empty list.
                        feeBalances.clear();
                        setCurrentTopData(response.busiData);
                        if(response.busiData.getQfmx() != null){
                            feeBalances.add(response.busiData.getQfmx());
                        }
                        if(response.busiData.getSshfhj() != null){
                            feeBalances.add(response.busiData.getSshfhj());
                        }
                        if(response.busiData.getYemx() != null){
                            feeBalances.add(response.busiData.getYemx());
                        }
                        mAdapter.updateFareList(feeBalances);
                    }
                }else{//非当前月
                    if(response.busiData != null){
                        tv_bill_refer.setVisibility(View.GONE);
                        setNoCurrentTopData(response.busiData);
                        // Past months rebuild with byrzmx then bymyemx; updateFareList is called
                        // only when at least one of them is present.
                        accountNewBeen.clear();
                        if(response.busiData.getByrzmx() != null){
                            accountNewBeen.add(response.busiData.getByrzmx());
                        }
                        if(response.busiData.getBymyemx() != null){
                            accountNewBeen.add(response.busiData.getBymyemx());
                        }
                        if(accountNewBeen != null && accountNewBeen.size() > 0)
                        mOtherAdapter.updateFareList(accountNewBeen);
                        if(response.busiData.getByxfmx() != null){
                            item_bill_layout.setVisibility(View.VISIBLE);
                            if(response.busiData.getByxfmx().getBillItemPercentList() != null){
                                // The chart and its toggle icon appear only for a non-empty
                                // percentage list. When getBillItemPercentList is null,
                                // percentListBeen and the icon keep their earlier state.
                                percentListBeen = response.busiData.getByxfmx().getBillItemPercentList();
                                if(percentListBeen != null && percentListBeen.size() > 0){
                                    iv_click.setVisibility(View.VISIBLE);
                                    initChart();
                                }else{
                                    iv_click.setVisibility(View.GONE);
                                }
                            }
                            if(response.busiData.getByxfmx().getByxxfmxList() != null){
                                mChartAdapter.updateBillInfo(response.busiData.getByxfmx().getByxxfmxList());
                            }
                            tv_un_fee.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv_un_fee.setText(TextUtils.isEmpty(response.busiData.getByxfmx().getTitle1Str()) ? "" : response.busiData.getByxfmx().getTitle1Str());
                            if(response.busiData.getByxfmx().getByxxfmxSum() != null){
                                tv_fee.setText(""+response.busiData.getByxfmx().getByxxfmxSum().getName());
                                tv_fee.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                // The raw sum is divided by 1000 before formatting, so 12345
                                // becomes 12.345. Zero or positive sums are drawn blue and
                                // negative ones orange-red.
                                tv_sum.setText(""+ StringFormateUtil.formateNumber(response.busiData.getByxfmx().getByxxfmxSum().getValue()/1000f));
                                if(response.busiData.getByxfmx().getByxxfmxSum().getValue() >= 0){
                                    tv_sum.setTextColor(Color.parseColor("#3072F6"));
                                }else{
                                    tv_sum.setTextColor(Color.parseColor("#ffff4f20"));
                                }
                            }
                            // The action button shows the server's title2 text only for the own
                            // account; with friend_phone set it stays hidden even when text
                            // exists.
                            if(TextUtils.isEmpty(response.busiData.getByxfmx().getTitle2Str())){
                                tv_button.setVisibility(View.GONE);
                            }else {
                                tv_button.setVisibility(View.VISIBLE);
                                tv_button.setText(response.busiData.getByxfmx().getTitle2Str());
                                if(!TextUtils.isEmpty(friend_phone)){
                                    tv_button.setVisibility(View.GONE);
                                }
                            }
                            // The listener reads the response field at click time, so it targets
                            // the latest response; the open type string is parsed with
                            // Integer.valueOf.
                            tv_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new JumpClassUtil(getActivity(), Integer.valueOf(response.busiData.getByxfmx().getTitle2OpenType()),response.busiData.getByxfmx().getTitle2Str(),
                                            response.busiData.getByxfmx().getTitle2OpenUrl(),"",0,"","",friend_phone,home_city).gotoJump();
                                }
                            });
                        }else{
                            item_bill_layout.setVisibility(View.GONE);
                        }
                        // Only after the past-month parts are filled does their container replace
                        // the current-month one.
                        curent_linearLayout.setVisibility(View.GONE);
                        no_current_layout.setVisibility(View.VISIBLE);

                    }
                    // Header clicks are rebound after each past-month response; they scroll only
                    // while a non-current month is selected.
                    setHeadClick();
                }
                if(response.busiData != null){
                    // txlsymx, its title and the consume list are kept for the tiles built in
                    // setFirstLayout. A null consume list becomes an empty one, so the trend
                    // screen always receives a list.
                    txlsymx = response.busiData.getTxlsymx();
                    if (txlsymx !=null ){
                        title = txlsymx.getTitle();
                    }
                    consumeItems = response.monthConsumeInfoList != null ? response.monthConsumeInfoList : new ArrayList<ConsumeItem>();
                }

            }
        }
    }

    private void setNoCurrentMonth() {
    }

    /**
     * Called on every bill response, so each month is shown from the top.
     */
    private void initScroll() {
        scrollView.scrollTo(0,0);
    }

    private void setHeadClick() {
        postionR = 0;
        admission_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll is posted so it runs after the pending layout pass, when getTop of
                // the target is current. The offset adds TopDistance dp, which starts at 84 until
                // a config response sets 94 or 130.
                if(!mSelectYearMonth.equals(mCurrentMonth)){
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(no_account_recycler_view != null)
                            scrollView.scrollTo(0, no_account_recycler_view.getTop() + Utils.dip2px(getActivity() , TopDistance));
                        }
                    });
                }

            }
        });
        expend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mSelectYearMonth.equals(mCurrentMonth)){
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(item_bill_layout != null)
                            scrollView.scrollTo(0, item_bill_layout.getTop() + Utils.dip2px(getActivity() , TopDistance));
                        }
                    });
                }

            }
        });
    }

    /**
     * Resets the values that the detail tiles hand to CommunicationDetailActivity and
     * ConsumerTrendActivity; it runs before each bill request.
     */
    private void clearSerizes() {
        if(txlsymx != null){
            txlsymx = null ;
        }
        title = "";
        consumeItems.clear();
    }

    private void getHistoryData() {

    }

    private void setCurrentTopData(BuSiData busiData) {
        if(busiData != null){
            if(busiData.getDyxf() != null){
                // Each entry overwrites the same two text views, so with several entries the last
                // one iterated is shown; a one-entry map shows its single key and value.
                for (Map.Entry<String, String> entry: busiData.getDyxf().entrySet()) {
                    tv_expend_value.setText(""+entry.getValue());
                    tv_expend_name.setText(entry.getKey());
                    tv_unit1.setText("元");
                }
            }
            if(busiData.getKyye() != null){
                for (Map.Entry<String, String> entry: busiData.getKyye().entrySet()) {
                    tv_admission_value.setText(""+entry.getValue());
                    tv_admission_name.setText(entry.getKey());
                    tv_unit2.setText("元");
                }
            }
        }
    }

    private void setNoCurrentTopData(BuSiData busiData) {
        if(busiData != null){
            if(busiData.getTopSummaryInfo_dyzcje() != null){
                // Past-month totals are numbers divided by 1000 before formatting, so 5000 becomes
                // 5.0f; a missing name gives empty text.
                tv_expend_value.setText(""+StringFormateUtil.formateNumber(busiData.getTopSummaryInfo_dyzcje().getValue()/1000f));
                tv_unit1.setText("元");
                tv_expend_name.setText(TextUtils.isEmpty(busiData.getTopSummaryInfo_dyzcje().getName()) ? "" : busiData.getTopSummaryInfo_dyzcje().getName());
            }
            if(busiData.getTopSummaryInfo_dyrzje() != null){
                tv_admission_value.setText(""+StringFormateUtil.formateNumber(busiData.getTopSummaryInfo_dyrzje().getValue()/1000f));
                tv_unit2.setText("元");
                tv_admission_name.setText(TextUtils.isEmpty(busiData.getTopSummaryInfo_dyrzje().getName()) ? "" : busiData.getTopSummaryInfo_dyrzje().getName());
            }
        }

    }


    private void initChart() {
        // The manager is fetched once from its static getter and reused for later months.
        if (pieChartManager == null) {
            pieChartManager = PieChartManager.getPieManager();
        }
            // Colors are rebuilt before each draw so that they line up one-to-one with
            // percentListBeen.
            setColorMobile() ;
            pieChartManager.setPieData(getActivity(), pieChart, legend_layout, colors, percentListBeen);
    }



    /**
     * Maps bill item codes 1111–1117 and 2111–2117 to the oval drawables; codes with the same last
     * digit get the same drawable, matching the digit rule in setOval.
     */
    private Map<Long,Integer> getOval(){
        Map<Long,Integer> map = new HashMap<>();
        map.put(1111l, R.drawable.oval_one) ;
        map.put(1112l, R.drawable.oval_two) ;
        map.put(1113l, R.drawable.oval_three) ;
        map.put(1114l, R.drawable.oval_four) ;
        map.put(1115l, R.drawable.oval_five) ;
        map.put(1116l, R.drawable.oval_six) ;
        map.put(1117l, R.drawable.oval_seven) ;

        map.put(2111l, R.drawable.oval_one) ;
        map.put(2112l, R.drawable.oval_two) ;
        map.put(2113l, R.drawable.oval_three) ;
        map.put(2114l, R.drawable.oval_four) ;
        map.put(2115l, R.drawable.oval_five) ;
        map.put(2116l, R.drawable.oval_six) ;
        map.put(2117l, R.drawable.oval_seven) ;
        return map ;
    }

    private void setOval(){
       if(percentListBeen != null && percentListBeen.size() > 0){
           for (Byxfmx.BillItemPercentListBean bean:percentListBeen) {
               // Only the last digit of the bill item picks the drawable: 2113 % 10 is 3, giving
               // oval_three, while 1118 gives 8 and falls to the default oval_seven.
               int item  = (int) (bean.getBill_item() % 10)  ;
               switch (item){
                   case 1 :
                       colors.add(R.drawable.oval_one);
                       break ;
                   case 2 :
                       colors.add(R.drawable.oval_two);
                       break ;
                   case 3 :
                       colors.add(R.drawable.oval_three);
                       break ;
                   case 4 :
                       colors.add(R.drawable.oval_four);
                       break ;
                   case 5 :
                       colors.add(R.drawable.oval_five);
                       break ;
                   case 6 :
                       colors.add(R.drawable.oval_six);
                       break ;
                   case 7 :
                       colors.add(R.drawable.oval_seven);
                       break ;
                   default:
                       colors.add(R.drawable.oval_seven);
                       break ;
               }

           }
       }
    }

    private void setColorMobile() {
        // Both lists are cleared first; otherwise colors would keep growing across months and stop
        // matching percentListBeen.
        lPieData.clear();
        colors.clear();
        if(percentListBeen != null && percentListBeen.size() > 0){
            setOval();
        }
    }

    private void initTab() {
        // Tabs are built once; the first non-empty allowed-month list fixes them for the life of
        // the screen.
        if(before_rgChannel.getChildCount() <= 0){
            if(selectedChannel != null && selectedChannel.size() > 0){
                // Months with the same year as the first entry go into before_rgChannel, all
                // others into rgChannel. Each button's id is its index in selectedChannel, which
                // the check listeners use as a list index.
                String  nowYear = selectedChannel.get(0).getYear() ;
                for (int i = 0 ;i<selectedChannel.size() ;i++ ){
                    if(nowYear.equals(selectedChannel.get(i).getYear())){
                        beforeFlag = true ;
                        tv_before_year.setText(selectedChannel.get(i).getYear());
                        RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.tab_rb, null);
                        rb.setId(i);
                        // The month string is parsed to drop leading zeros, so "03" is shown as 3
                        // followed by the month label.
                        rb.setText(Integer.parseInt(selectedChannel.get(i).getMonth()) + "月");
                        // Each button is a tenth of the screen width wide, with 10 dp margins on
                        // both sides.
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DialogMessage.getScreenWidth(getActivity())/10, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.leftMargin = Utils.dip2px(getActivity(),10);
                        params.rightMargin = Utils.dip2px(getActivity(),10);
                        before_rgChannel.addView(rb, params);
                        // Checking a month here clears the other group, so only one month is
                        // checked across both groups; the clear fires the other group's listener
                        // with -1, which that listener ignores.
                        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if(isChecked){
                                    if(rgChannel.getChildCount()>0){
                                        rgChannel.clearCheck();
                                    }
                                }
                            }
                        });
                        if(!TextUtils.isEmpty(mCheckId) && mCheckId.equals("0")){

                        }
                    }else{
                        tv_after_year.setText(selectedChannel.get(i).getYear());
                        afterFlag = true ;
                        RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.tab_rb, null);
                        rb.setId(i);
                        rb.setText(Integer.parseInt(selectedChannel.get(i).getMonth()) + "月");
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DialogMessage.getScreenWidth(getActivity())/10, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.leftMargin = Utils.dip2px(getActivity(),10);
                        params.rightMargin = Utils.dip2px(getActivity(),10);
                        rgChannel.addView(rb, params);
                        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if(isChecked){
                                    if(before_rgChannel.getChildCount()>0){
                                        before_rgChannel.clearCheck();
                                    }
                                }
                            }
                        });
                    }
                }
            }
            // The second year row, the divider and the taller header show only when the months
            // fall into both year groups.
            if(beforeFlag && afterFlag){
                setFlag(true);
            }else{
                setFlag(false);
            }
            // Any check made here fires a group listener; checking id 0 while index is still 0
            // sends no second request.
            if(!TextUtils.isEmpty(mCheckId)){
                if(mCheckId.equals("1")){
                    if(before_rgChannel.getChildCount() > 1){
                        before_rgChannel.check(before_rgChannel.getChildAt(1).getId());
                    }else if(before_rgChannel.getChildCount() > 0){
                        before_rgChannel.check(before_rgChannel.getChildAt(0).getId());
                    }
                }else if(mCheckId.equals("0")){
                    if(rgChannel.getChildCount()>0){
                        rgChannel.check(rgChannel.getChildAt(0).getId());
                    }
                }
            }else{
                if(before_rgChannel.getChildCount() > 0)
                before_rgChannel.check(before_rgChannel.getChildAt(0).getId());
            }
            hvChannel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set while the tabs are built; together they tell setFlag whether both year groups received
     * months.
     */
    boolean beforeFlag = false ;
    boolean afterFlag = false ;
    private void setFlag(boolean flag) {
        after_view.setVisibility(flag ? View.VISIBLE: View.GONE);
        tv_before_year.setVisibility(flag ? View.VISIBLE : View.GONE);
        tv_after_year.setVisibility(flag ? View.VISIBLE : View.GONE);
        rgChannel.setVisibility(flag ? View.VISIBLE:View.GONE);
        // The header is 48 dp tall with two year rows and 32 dp with one.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, flag ? Utils.dip2px(getActivity(),48):Utils.dip2px(getActivity(),32));
        top_relative_layout.setLayoutParams(params);
    }






    private void setListener() {
        ivMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is delayed 100 ms through mHandler instead of running inside the
                // refresh callback.
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 100);
            }
        });
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 when the other group's listener clears this group; that case is
                // ignored.
                if (checkedId > -1) {
                    // A new id becomes the index into selectedChannel, and its year-month is
                    // compared with the server month to choose config 66 or 67 before requesting.
                    // Checking the stored index again sends nothing, for example the default check
                    // of id 0 right after the first response.
                    if (index != checkedId) {
                        index = checkedId;
                        if(mCurrentMonth.equals(selectedChannel.get(index).getYearMonth())){ //当前月
                            config = 66 ;
                        }else{ //非当前月
                            config = 67 ;
                        }
                        requestData(selectedChannel.get(index).getYearMonth(),config);
                    } else {
                        index = checkedId;
                    }
                    // The selected month fields are updated after the request is sent; refresh,
                    // payment events and header clicks read them later.
                    mSelectYearMonth = selectedChannel.get(checkedId).getYearMonth();
                    mSelectMonth = selectedChannel.get(checkedId).getMonth();
                }
            }
        });

        before_rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Same handling as rgChannel; both groups share index because the button ids are
                // unique positions in selectedChannel.
                if (checkedId > -1) {
                    if (index != checkedId) {
                        index = checkedId;
                        if(mCurrentMonth.equals(selectedChannel.get(index).getYearMonth())){ //当前月
                            config = 66 ;
                        }else{ //非当前月
                            config = 67 ;
                        }
                        requestData(selectedChannel.get(index).getYearMonth(),config);
                    } else {
                        index = checkedId;
                    }
                    mSelectYearMonth = selectedChannel.get(checkedId).getYearMonth();
                    mSelectMonth = selectedChannel.get(checkedId).getMonth();
                }
            }
        });

        el_bill_info.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The group is toggled by hand and true is returned, replacing the default group
                // click; expandGroup is called with animation off.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition,false);
                }
                return true;
            }
        });


        iv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisityGone(mClick);
            }
        });
    }


    /**
     * Toggles between the summary and the chart. With flag false, as on the first click, the chart
     * shows, the pressed icon is set and mClick becomes true; the next click reverses all three.
     */
    private void setVisityGone(boolean flag) {
        if (flag) {
            iv_click.setImageResource(R.drawable.query_analysis_ico);
        }else {
            iv_click.setImageResource(R.drawable.query_analysis_p_ico);
        }
        account_item1_layout.setVisibility(flag ? View.VISIBLE:View.GONE);
        chart_layout.setVisibility(!flag ? View.VISIBLE:View.GONE);
        mClick = !flag ? true:false ;
    }

    private void loadConfigIndex(String month,int config) {
        // The config code is sent as a string, for example "67" for a past month, together with
        // the year-month.
        PackageManager.indexScreenConfigMonth(String.valueOf(config),month,new RestCallBackLLms<ConfigResponse>() {
            @Override
            public void success(ConfigResponse configResponse) {
                AdverterData(configResponse);
            }
            @Override
            public void failure(RestError error) {
                // A failed config request only shows the error text; the bill part of the screen
                // is left as it is.
                ToastUtils.showToastShort(error.msg);
            }
        });
    }



    /**
     * Extra dp added to header-click scroll targets; setFactHeight sets it to the account_layout
     * height, 94 or 130.
     */
    private int TopDistance = 84 ;
    private int postionR = 0 ;
    private void AdverterData(ConfigResponse configResponse) {
        // An unsuccessful config response changes nothing on screen.
        if(configResponse.isSuccess()){
            // The tile row is hidden while the current bill is in arrears; if no bill response has
            // arrived yet, it is shown.
            info_layout.setVisibility(response != null && response.outOfAccounting ? View.GONE : View.VISIBLE);
            if(configResponse.getRowConf()!=null && configResponse.getRowConf().size() > 0){
                for (ConfigResponse.RowConfBean rowConfBean:configResponse.getRowConf()) {
                    // Row type 271 builds the tile row and 274 drives the marquee strip; other row
                    // types are ignored.
                    if(rowConfBean.getRowType() == 271){
                        setFirstLayout(rowConfBean);
                    }else if(rowConfBean.getRowType() == 274){
                        jump_layout.setVisibility(View.VISIBLE);
                        // With the strip shown, account_layout is set to 130 dp tall.
                        setFactHeight(false);
                        if(rowConfBean.getColumnElementConfList() != null && rowConfBean.getColumnElementConfList().size() > 0){
                            for (ConfigResponse.RowConfBean.ColumnElementConfListBean bean: rowConfBean.getColumnElementConfList()) {
                                // Only elements of type 160 fill the marquee; if there are
                                // several, the last one's text and click target remain.
                                if(bean.getEType() == 160){
                                    tv_marquee.setFocusable(true);
                                    tv_marquee.requestFocus();
                                    tv_marquee.setText(bean.getIconName());
                                    tv_marquee.startForStart();
                                    jump_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new JumpClassUtil(getActivity(),Integer.valueOf(bean .getOpenType()),bean.getIconName(),bean.getOpenUrl(),"",0,"","").gotoJump();
                                        }
                                    });
                                }
                            }
                        }else{
                            // An empty element list hides the strip and shrinks account_layout to
                            // 94 dp.
                            jump_layout.setVisibility(View.GONE);
                            setFactHeight(true);
                        }
                    }

                }
            }
        }
    }

    /**
     * Sets account_layout to 94 dp (flag true) or 130 dp tall with 8 dp side margins, and stores
     * the same number in TopDistance so header scroll offsets follow the height.
     */
    private void setFactHeight(boolean flag) {
        if(flag){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.height = Utils.dp2px(getActivity(), 94);
            params.leftMargin = Utils.dip2px(getActivity(), 8);
            params.rightMargin = Utils.dip2px(getActivity(), 8);
            account_layout.setLayoutParams(params);
            TopDistance =  94 ;
        }else{
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.height = Utils.dp2px(getActivity(), 130);
            params.leftMargin = Utils.dip2px(getActivity(), 8);
            params.rightMargin = Utils.dip2px(getActivity(), 8);
            account_layout.setLayoutParams(params);
            TopDistance =  130 ;
        }

    }

    private void updateData(ConfigResponse configResponse) {

    }


    public void setWxts() {
        if(response != null) {
            // A non-empty tip title shows the tip line, and a click opens its target with the open
            // type parsed as an integer; an empty title hides the line, and with no response
            // nothing changes.
            if (!TextUtils.isEmpty(response.wxts_title)) {
                hint_title_layout.setVisibility(View.VISIBLE);
                tv_hint_title.setText(response.wxts_title);
                hint_title_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new JumpClassUtil(getActivity(), Integer.valueOf(response.wxts_openType), response.wxts_title, response.wxts_openUrl, "", 0, "", "").gotoJump();
                    }
                });
            }else {
                hint_title_layout.setVisibility(View.GONE);
            }
        }
    }

    private void outOfAccount(boolean outOf) {

        // Arrears show the unpaid block and hide the normal summary and the tile row;
        // out_of_layout is visible only when there are no arrears.
        account_item_layout.setVisibility(outOf ? View.GONE : View.VISIBLE);
        un_account_item_layout.setVisibility(outOf ? View.VISIBLE:View.GONE);
        info_layout.setVisibility(outOf ? View.GONE : View.VISIBLE);
        out_of_layout.setVisibility(!outOf ? View.VISIBLE:View.GONE);
    }
    /**
     * Bound in init and filled by AdverterData from type 160 elements.
     */
    private MarqueeView tv_marquee ;
    private void setFirstLayout(ConfigResponse.RowConfBean item){

        if(item != null){
            // Old tiles are removed first, so repeated config responses do not stack up tiles.
            view_layout1.removeAllViews();
            view_layout1.setVisibility(View.VISIBLE);

                tv_info.setText(item.getTitleName());

                view_layout1.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0 ;i < item.getColumnElementConfList().size() ; i ++){
                    final ConfigResponse.RowConfBean.ColumnElementConfListBean element = item.getColumnElementConfList().get(i);
                    // A tile with open type 50 is built only on MIUI. On other systems this tile
                    // is skipped and the tiles after it are still added.
                    if(Integer.valueOf(element.getOpenType()) == 50){
                        if(CommhelperUtil.isMIUI(getActivity())){
                        }else continue;
                    }
                    View childView = LayoutInflater.from(getActivity()).inflate(R.layout.base_adver_item,null);
                    LinearLayout layout_adview = (LinearLayout) childView.findViewById(R.id.layout_adview);
                    // Gravity follows the position in the element list: first left, last right,
                    // others centred. A one-element list counts as both first and last, and
                    // because the last check comes first it is right-aligned.
                    if(i == item.getColumnElementConfList().size() -1){
                        layout_adview.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }else if(i == 0){
                        layout_adview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }else{
                        layout_adview.setGravity(Gravity.CENTER);
                    }
                    ImageView iv_icon = (ImageView)  childView.findViewById(R.id.iv_icon);
                    TextView tv_name = (TextView)  childView.findViewById(R.id.tv_name);
                    // A tile with isShowBlank other than 0 is still added as an empty weighted
                    // slot, with no icon, name or click.
                    if(element.getIsShowBlank() == 0){ //0 显示名称 1 不显示名称
                        ImageLoader.loadAdImage(element.getDefaultIcon(),iv_icon);
                        tv_name.setText(element.getIconName());
                        layout_adview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Open type 112 opens CommunicationDetailActivity with the stored
                                // txlsymx and a title, falling back to the selected month plus a
                                // fixed suffix; 113 opens ConsumerTrendActivity with the month's
                                // consume list; any other type goes to JumpClassUtil with the
                                // element.
                                if(Integer.valueOf(element.getOpenType()) == 112) {
                                    Intent intent = new Intent(getActivity(), CommunicationDetailActivity.class);
                                    intent.putExtra("txlsymx", txlsymx);
                                    intent.putExtra("title", TextUtils.isEmpty(title) ? mSelectMonth + "月通信量使用明细" : title);
                                    startActivity(intent);
                                }else if(Integer.valueOf(element.getOpenType()) == 113) {
                                    Intent intent = new Intent(getActivity(), ConsumerTrendActivity.class);
                                    intent.putExtra("monthConsumeInfoList", (Serializable) consumeItems);
                                    startActivity(intent);
                                }else


                                new JumpClassUtil(getActivity(),JumpClassUtil.TCLISTBANNERCLICK,element).gotoJump();

                            }
                        });
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Weight 1 on every tile splits the row width equally among the tiles that
                    // were added.
                    params.weight = 1;
                    view_layout1.addView(childView,params);
                }

        }
    }
}

/*
 * Shows a monthly phone-bill screen. The user picks a month from tabs built from the server's list
 * of months that may be queried. For that month the fragment loads the bill and a set of
 * configured promo rows, then fills either the current-month layout or the past-month layout with
 * summary figures, fee lists, a pie chart and an expandable detail list. initView runs init,
 * setData and setListener in that order. Each visibility change picks the starting month and
 * config value and calls requestData, which sends two independent requests whose callbacks reach
 * getHistoryData and AdverterData. Those methods share the last stored response, the selected and
 * server months, the config value and the tab index, and the tabs are built only from the first
 * response that carries months.
 */
package qzyd.speed.bmsh.meals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.fragment.LoadingView;
import qzyd.speed.bmsh.manager.PackageManager;
import qzyd.speed.bmsh.meals.adapters.NewBillInfoAdapter;
import qzyd.speed.bmsh.meals.adapters.NewChartBillInfoAdapter;
import qzyd.speed.bmsh.meals.adapters.NewHistoryBillAdapter;
import qzyd.speed.bmsh.meals.adapters.NewOtherHistoryBillAdapter;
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

/**
 * Overrides the layout, view-setup, visibility and loading hooks declared by BaseFragment, and
 * keeps all screen state in its own fields, which the network callbacks and click listeners read
 * at the time they run.
 */
public class NewAccountFragment extends BaseFragment {

    /**
     * Message code that the pull-to-refresh listener posts to mHandler; it is the only code that
     * handleMessage reacts to.
     */
    private static final int REFRESH_COMPLETE = 1;
    /**
     * Label passed as the first argument of every GroupAction.updateZDCXEvent call in this
     * fragment, so all request events are grouped under it.
     */
    private final String CLASS_NAME = "历史账单查询";
    private PieChartManager pieChartManager;
    private CustomExpandableListView el_bill_info;
    private TextView tv_fee;
    private MyDetailTextView tv_sum;
    private PieChart pieChart;
    private LinearLayout account_item1_layout;
    private LinearLayout legend_layout;
    private ImageView iv_click;
    private TextView tv_before_year;
    private TextView tv_after_year;
    private View after_view;
    private ScrollView scrollView;
    private RadioGroup before_rgChannel;
    private RadioGroup rgChannel = null;
    /**
     * Id of the last month tab acted on. Tab ids are set to positions in selectedChannel, so the
     * same number indexes that list. It starts at 0, so checking the tab with id 0 does not send a
     * second request.
     */
    private int index = 0;
    private int reflshIndex = 0;
    /**
     * Replaced on every bill response by allowQueryMobileBillMonth. The tabs are built only from
     * the first non-empty list, but the tab listeners index into whichever list was stored last.
     */
    private List<MonthTab> selectedChannel;
    private List<HistoryBillInfo> billInfos = new ArrayList<>();
    private String mSelectYearMonth = "";

    private LinkedList<PieData> lPieData = new LinkedList<PieData>();
    private SwipeRefreshLayout refreshLayout;
    private List<HistoryBillInfo> billInfoItems = new ArrayList<>();
    private RelativeLayout top_relative_layout;
    private LinearLayout chart_layout;
    private LinearLayout curent_linearLayout;
    /**
     * Last bill response stored by getHistoryData, or null. The request callbacks, AdverterData,
     * setWxts and the bill and notice buttons all read it when they run, not when they were set
     * up.
     */
    private BillHistoryResponse response;
    /**
     * Drawable resource ids for the chart, one per entry of percentListBeen in the same order;
     * setColorMobile rebuilds it before each chart.
     */
    private List<Integer> colors = new ArrayList<>();
    /**
     * Toggle state for the chart and list switch; false at start, so the first tap on iv_click
     * shows the chart and hides account_item1_layout.
     */
    private boolean mClick = false;
    private LinearLayout no_current_layout;
    private LinearLayout jump_layout;
    private MarqueeView tv_marquee;
    private LinearLayout account_layout;
    private LinearLayout expend_layout;
    private LinearLayout admission_layout;
    private View.OnClickListener listener;
    private boolean mShouldScroll;
    private int mToPosition;
    /**
     * Set true by initTab when at least one month falls in the first year group; afterFlag does
     * the same for the other group, and both must be true for the two-row tab layout.
     */
    boolean beforeFlag;
    boolean afterFlag;

    @Override
    protected int getLayoutResource() {
        // Layout that init searches for every view id used below.
        return R.layout.new_historical_bill_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // Registers before the views are built so that onEventMainThread can receive string
        // events; onDestroy removes the registration.
        EventBusUtils.register(this);
        init(rootView);
        setData();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @MainThread
    public void onEventMainThread(String resultCode) {
        if (!TextUtils.isEmpty(resultCode)) {
            if (resultCode.equals("pay_success")) {
                requestData(mSelectYearMonth, config);
            }
        }
    }

    private void setSelectCheck() {
        if (DateUtils.getNowYearY().equals(DateUtils.getNowYearBeforeMonth())) {
            //当前年份绑定当年
            if (rgChannel.getChildCount() > 1) {
                int id = rgChannel.getChildAt(1).getId();
                rgChannel.check(id);
            }
        } else {
            //跨年份绑定去年最后一个月
            before_rgChannel.check(0);
        }
    }


    private LinearLayout hvChannel, ll_year;
    private RecyclerView account_recycler_view, no_account_recycler_view;
    private NewHistoryBillAdapter mAdapter;
    private NewOtherHistoryBillAdapter mOtherAdapter;
    private NewBillInfoAdapter mInfoAdapter;
    private NewChartBillInfoAdapter mChartAdapter;
    /**
     * account_item_layout holds the normal summary and un_account_item_layout the summary shown
     * while outOfAccounting is true; outOfAccount shows exactly one of the two.
     */
    private LinearLayout account_item_layout, un_account_item_layout;
    private TextView tv_expend_value, tv_expend_name, tv_admission_value, tv_admission_name, tv_un_account_item_value, tv_un_account_item_name;
    private TextView tv_tc, tv_un_fee, tv_button, tv_unit1, tv_unit2;


    /**
     * 初始化控件
     *
     * @param root
     */
    private void init(View root) {
        // Every later method uses these view fields without null checks, so init must run before
        // any request or listener can fire.
        hvChannel = (LinearLayout) root.findViewById(R.id.hvChannel);
        ll_year = (LinearLayout) root.findViewById(R.id.ll_year);
        rgChannel = (RadioGroup) root.findViewById(R.id.rgChannel);
        account_recycler_view = (RecyclerView) root.findViewById(R.id.account_recycler_view);
        account_item_layout = (LinearLayout) root.findViewById(R.id.account_item_layout);

        un_account_item_layout = (LinearLayout) root.findViewById(R.id.un_account_item_layout);
        tv_expend_value = (TextView) root.findViewById(R.id.tv_expend_value);
        tv_expend_name = (TextView) root.findViewById(R.id.tv_expend_name);
        tv_admission_value = (TextView) root.findViewById(R.id.tv_admission_value);
        tv_admission_name = (TextView) root.findViewById(R.id.tv_admission_name);
        tv_un_account_item_value = (TextView) root.findViewById(R.id.tv_un_account_item_value);
        tv_un_account_item_name = (TextView) root.findViewById(R.id.tv_un_account_item_name);
        jump_layout = (LinearLayout) root.findViewById(R.id.jump_layout);
        tv_marquee = (MarqueeView) root.findViewById(R.id.tv_marquee);
        tv_tc = (TextView) root.findViewById(R.id.tv_tc);
        tv_un_fee = (TextView) root.findViewById(R.id.tv_un_fee);
        tv_button = (TextView) root.findViewById(R.id.tv_button);
        el_bill_info = (CustomExpandableListView) root.findViewById(R.id.el_bill_info);
        el_bill_info.setGroupIndicator(null);
        tv_fee = (TextView) root.findViewById(R.id.tv_fee);
        tv_sum = (MyDetailTextView) root.findViewById(R.id.tv_sum);
        pieChart = (PieChart) root.findViewById(R.id.pie_view);
        account_item1_layout = (LinearLayout) root.findViewById(R.id.account_item1_layout);
        legend_layout = (LinearLayout) root.findViewById(R.id.legend_layout);
        iv_click = (ImageView) root.findViewById(R.id.iv_click);
        item_bill_layout = root.findViewById(R.id.item_bill_layout);
        chart_layout = (LinearLayout) root.findViewById(R.id.chart_layout);
        tv_before_year = (TextView) root.findViewById(R.id.tv_before_year);
        tv_after_year = (TextView) root.findViewById(R.id.tv_after_year);
        after_view = root.findViewById(R.id.after_view);
        before_rgChannel = (RadioGroup) root.findViewById(R.id.before_rgChannel);
        top_relative_layout = (RelativeLayout) root.findViewById(R.id.top_relative_layout);
        base_advter_layout = (BaseAdavterFLow) root.findViewById(R.id.base_advter_layout);
        iv_option = (ImageView) root.findViewById(R.id.iv_option);
        hint_title_layout = (LinearLayout) root.findViewById(R.id.hint_title_layout);
        tv_hint_title = (TextView) root.findViewById(R.id.tv_hint_title);
        view_layout1 = (LinearLayout) root.findViewById(R.id.view_layout1);
        info_layout = (LinearLayout) root.findViewById(R.id.info_layout);
        tv_info = (TextView) root.findViewById(R.id.tv_info);
        tv_bill_refer = (TextView) root.findViewById(R.id.tv_bill_refer);
        out_of_layout = (LinearLayout) root.findViewById(R.id.out_of_layout);
        account_recycler_view = (RecyclerView) root.findViewById(R.id.account_recycler_view);
        no_current_layout = (LinearLayout) root.findViewById(R.id.no_current_layout);
        curent_linearLayout = (LinearLayout) root.findViewById(R.id.curent_linearLayout);
        no_account_recycler_view = (RecyclerView) root.findViewById(R.id.no_account_recycler_view);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh);
        // The scroll view is looked up with an id from the com.joker.api R class rather than the
        // app's own R class.
        scrollView = (ScrollView) root.findViewById(com.joker.api.R.id.scrollView);
        scrollView.scrollTo(0, 0);
        refreshLayout.setColorSchemeResources(R.color.common_blue);
        account_layout = (LinearLayout) root.findViewById(R.id.account_layout);
        expend_layout = (LinearLayout) root.findViewById(R.id.expend_layout);
        admission_layout = (LinearLayout) root.findViewById(R.id.admission_layout);
        tv_unit1 = (TextView) root.findViewById(R.id.tv_unit1);
        tv_unit2 = (TextView) root.findViewById(R.id.tv_unit2);
    }

    /**
     * When non-empty, bill requests use the family query with home_city, and the bill button
     * passes both values to JumpClassUtil.
     */
    private String friend_phone = "";
    private String home_city = "";
    /**
     * Read from the arguments on each visibility change. Any non-empty value selects the previous
     * month at start. In initTab, "1" checks the second tab of the first year group and "0" checks
     * the first tab of the second group.
     */
    private String mCheckId;

    /**
     * Reads the friend arguments and connects three adapters to this fragment's lists.
     * getHistoryData later clears and refills those lists and then calls each adapter's update
     * method.
     */
    private void setData() {
        if (getArguments() != null) {
            friend_phone = getArguments().getString("friend_phone");
            home_city = getArguments().getString("home_city");
        }

        // Turns off the list's own vertical scrolling so that the outer ScrollView does all the
        // scrolling while the full list is laid out inside it; the second manager below does the
        // same for the other list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        account_recycler_view.setLayoutManager(layoutManager);
        mAdapter = new NewHistoryBillAdapter(getActivity(), feeBalances);
        account_recycler_view.setAdapter(mAdapter);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        no_account_recycler_view.setLayoutManager(layoutManager1);
        mOtherAdapter = new NewOtherHistoryBillAdapter(getActivity(), accountNewBeen);
        no_account_recycler_view.setAdapter(mOtherAdapter);


        el_bill_info.setGroupIndicator(null);

        // The chart adapter starts with listBeen, which is empty; the detail rows arrive later
        // through updateBillInfo in getHistoryData.
        mChartAdapter = new NewChartBillInfoAdapter(getActivity(), listBeen);
        el_bill_info.setAdapter(mChartAdapter);
        el_bill_info.setChildDivider(ContextCompat
                .getDrawable(getActivity(), R.drawable.transparent));
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            if (getArguments() != null) {
                mCheckId = getArguments().getString("checkId");
            }
            if (!TextUtils.isEmpty(mCheckId)) {
                //标识选中年月
                mSelectYearMonth = DateUtils.getNowYearBeforeMonth1();
                mCurrentMonth = DateUtils.getNowYearMonth1();
                //标识选中月
                mSelectMonth = DateUtils.getBeforeMonth2();
                //标识当前条件
                config = 67;
                requestData(mSelectYearMonth, config);
            } else {
                // With no checkId, the current month is both the selected and the current month,
                // and config is 66.
                mSelectYearMonth = DateUtils.getNowYearMonth1();
                mCurrentMonth = DateUtils.getNowYearMonth1();
                //标识当前月
                mSelectMonth = DateUtils.getNowMonth2();
                //标识当前条件
                config = 66;
                requestData(mSelectYearMonth, config);
            }
            isFirst = true;
        }
    }


    /**
     * Sends the bill request and the promo config request one after the other without waiting.
     * They finish in either order, so AdverterData may read the stored response from the previous
     * month if the config reply arrives first.
     */
    private void requestData(String mSelectYearMonth, int flag) {
        //有月份就直接执行
        requestMobileBill(mSelectYearMonth);
        //运营位请求
        loadConfigIndex(mSelectYearMonth, flag);
    }

    private void test2() {
        Gson gson = new Gson();
        String json = FileUtil.getJson(getActivity(), "base_adver1.json");
        ConfigResponse response = gson.fromJson(json, ConfigResponse.class);
        AdverterData(response);
    }

    private void test1() {
        String jsonString = FileUtil.getJson(getActivity(), "base_history1.json");
        BillHistoryResponse response = JSON.parseObject(jsonString, BillHistoryResponse.class);
        getHistoryData(response);
    }

    private void test3() {
        String jsonString = FileUtil.getJson(getActivity(), "test.json");
        BillHistoryResponse response = JSON.parseObject(jsonString, BillHistoryResponse.class);
        getHistoryData(response);
    }

    private LoadingView loadingView;

    @Override
    protected void showLoadingBase() {
        if (loadingView == null) {
            loadingView = new LoadingView(rootView);
        }
        loadingView.start();
    }

    @Override
    protected void closeLoadingBase() {
        if (loadingView != null) {
            loadingView.stop();
        }
    }

    /**
     * 查询历史详单
     *
     * @param month
     */
    private void requestMobileBill(String month) {
        clearSerizes();
        showLoadingBase();
        GroupAction.updateZDCXEvent(CLASS_NAME, "01");
        if (!TextUtils.isEmpty(friend_phone)) {
            //查询好友
            NetmonitorManager.queryMobileFamilyBillHistor(friend_phone, home_city, month, new RestCallBackLLms<BillHistoryResponse>() {
                @Override
                public void success(BillHistoryResponse billHistoryResponse) {
                    // An exception while filling the views of a success response is logged as a
                    // failure here. Otherwise the status below is read from the response field,
                    // which getHistoryData stores before anything else.
                    try {
                        getHistoryData(billHistoryResponse);
                    } catch (Exception e) {
                        if (response.isSuccess()) {
                            GroupAction.updateZDCXEvent(CLASS_NAME, "-99", String.valueOf(e.getMessage()));
                            closeLoadingBase();
                            return;
                        }
                    }
                    // A response that is not a success still goes through getHistoryData first, so
                    // its tabs, notice bar and layout switch are applied before the error toast.
                    if (response.isSuccess()) {
                        GroupAction.updateZDCXEvent(CLASS_NAME, "99");
                    } else {
                        GroupAction.updateZDCXEvent(CLASS_NAME, "-99", response.returnInfo);
                        ToastUtils.showToastShort("" + response.returnInfo);
                    }
                    closeLoadingBase();
                }

                @Override
                public void failure(RestError error) {
                    closeLoadingBase();
                    ConnectNetErrorShow.showErrorMsg(error);
                    GroupAction.updateZDCXEvent(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
                }
            });
        } else {
            // Own-number query: only the month is sent.
            NetmonitorManager.queryMobileBillHistor(month, new RestCallBackLLms<BillHistoryResponse>() {
                @Override
                public void success(BillHistoryResponse billHistoryResponse) {
                    try {
                        getHistoryData(billHistoryResponse);
                    } catch (Exception e) {
                        // When filling the views throws and the response is not a success, the
                        // code falls through and logs and toasts returnInfo, the same as any
                        // failed response.
                        if (response.isSuccess()) {
                            GroupAction.updateZDCXEvent(CLASS_NAME, "-99", String.valueOf(e.getMessage()));
                            closeLoadingBase();
                            return;
                        }
                    }
                    if (response.isSuccess()) {
                        GroupAction.updateZDCXEvent(CLASS_NAME, "99");
                    } else {
                        GroupAction.updateZDCXEvent(CLASS_NAME, "-99", response.returnInfo);
                        ToastUtils.showToastShort("" + response.returnInfo);
                    }
                    closeLoadingBase();
                }

                @Override
                public void failure(RestError error) {
                    // Network failures hide the loading view before the error is shown and logged
                    // with the message for error.code.
                    closeLoadingBase();
                    ConnectNetErrorShow.showErrorMsg(error);
                    GroupAction.updateZDCXEvent(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
                }
            });
        }
    }

    /**
     * Current-month fee rows, rebuilt in a fixed order for each current-month response;
     * accountNewBeen below holds the past-month rows, and listBeen is only the starting list of
     * the chart adapter.
     */
    private List<FeeBalance> feeBalances = new ArrayList<>();
    private List<AccountNewBean> accountNewBeen = new ArrayList<>();
    private List<Byxfmx.ByxxfmxListBean> listBeen = new ArrayList<>();
    /**
     * Replaced by the server's percent list whenever one is present; initChart and setOval read
     * it.
     */
    private List<Byxfmx.BillItemPercentListBean> percentListBeen = new ArrayList<>();
    /**
     * Month part of the selected tab, used to build the fallback title of the communication detail
     * screen.
     */
    private String mSelectMonth = "";

    //获取数据
    private void getHistoryData(BillHistoryResponse billHistoryResponse) {
        this.response = billHistoryResponse;
        if (response != null) {
            mCurrentMonth = response.serverCurrentMonth;
            selectedChannel = response.allowQueryMobileBillMonth;
            //初始化Tab标签
            initTab();
            //初始化滑动到顶部
            initScroll();
            //初始化是否出账
            outOfAccount(response.outOfAccounting);
            setWxts();
            // While outOfAccounting is true, the unaccounted summary strings are the only figures
            // shown for the month.
            if (response.outOfAccounting) {
                tv_un_account_item_value.setText(response.outOfAccounting_showStr1);
                tv_un_account_item_value.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_un_account_item_name.setText(response.outOfAccounting_showStr2);
            } else {
                // queryMonth must not be null here; the current-month layout is used only when it
                // matches the server's current month.
                if (response.queryMonth.equals(response.serverCurrentMonth)) {
                    //选中当前月份显示当月数据
                    if (response.busiData != null) {
                        tv_bill_refer.setVisibility(View.VISIBLE);
                        curent_linearLayout.setVisibility(View.VISIBLE);
                        no_current_layout.setVisibility(View.GONE);
                        // Cleared and then refilled in a fixed order with missing parts skipped,
                        // so the list holds zero to three rows; for example, when getSshfhj is
                        // null the rows are qfmx and then yemx.
                        feeBalances.clear();
                        //头布局控键详单数据
                        setCurrentTopData(response.busiData);
                        if (response.busiData.getQfmx() != null)
                            feeBalances.add(response.busiData.getQfmx());
                        if (response.busiData.getSshfhj() != null)
                            feeBalances.add(response.busiData.getSshfhj());
                        if (response.busiData.getYemx() != null)
                            feeBalances.add(response.busiData.getYemx());
                        // Called even when no row was added, so an empty month shows an empty
                        // current-month list.
                        mAdapter.updateFareList(feeBalances);
                    }
                } else {
                    //非当前月标题对象不一样处理
                    if (response.busiData != null) {
                        // The past-month layout hides the bill reference line that the
                        // current-month layout shows.
                        tv_bill_refer.setVisibility(View.GONE);
                        //头布局控键详单数据
                        setNoCurrentTopData(response.busiData);
                        //费用详情
                        accountNewBeen.clear();
                        if (response.busiData.getByrzmx() != null)
                            accountNewBeen.add(response.busiData.getByrzmx());
                        if (response.busiData.getBymyemx() != null)
                            accountNewBeen.add(response.busiData.getBymyemx());
                        // The other adapter is told to update only when at least one of the two
                        // parts was present.
                        if (accountNewBeen != null && accountNewBeen.size() > 0)
                            mOtherAdapter.updateFareList(accountNewBeen);
                        //图表
                        if (response.busiData.getByxfmx() != null) {
                            // The chart section is shown only when getByxfmx is present; without
                            // it, the section keeps its previous visibility.
                            item_bill_layout.setVisibility(View.VISIBLE);
                            //饼状图
                            if (response.busiData.getByxfmx().getBillItemPercentList() != null) {
                                percentListBeen = response.busiData.getByxfmx().getBillItemPercentList();
                                // A non-empty percent list shows the chart toggle and redraws the
                                // chart; an empty one hides the toggle. When the list is null,
                                // both the toggle and percentListBeen keep their previous state.
                                if (percentListBeen != null && percentListBeen.size() > 0) {
                                    iv_click.setVisibility(View.VISIBLE);
                                    initChart();
                                } else {
                                    iv_click.setVisibility(View.GONE);
                                }
                            }
                            if (response.busiData.getByxfmx().getByxxfmxList() != null) {
                                //详情
                                mChartAdapter.updateBillInfo(response.busiData.getByxfmx().getByxxfmxList());
                            }
                            tv_un_fee.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv_un_fee.setText(TextUtils.isEmpty(response.busiData.getByxfmx().getTitle1Str()) ? "" : response.busiData.getByxfmx().getTitle1Str());
                            if (response.busiData.getByxfmx().getByxxfmxSum() != null) {
                                tv_fee.setText("" + response.busiData.getByxfmx().getByxxfmxSum().getName());
                                tv_fee.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                // The value is divided by 1000 as a float before formatting, e.g.
                                // 12345 becomes 12.345f. A value of zero or more gets one text
                                // color, and a negative value gets the other.
                                tv_sum.setText("" + StringFormateUtil.formateNumber(response.busiData.getByxfmx().getByxxfmxSum().getValue() / 1000f));
                                if (response.busiData.getByxfmx().getByxxfmxSum().getValue() >= 0) {
                                    tv_sum.setTextColor(Color.parseColor("#3072F6"));
                                } else {
                                    tv_sum.setTextColor(Color.parseColor("#ffff4f20"));
                                }
                            }
                            // The button is hidden when the second title is empty, but the click
                            // listener below is attached in both cases.
                            if (TextUtils.isEmpty(response.busiData.getByxfmx().getTitle2Str())) {
                                tv_button.setVisibility(View.GONE);
                            } else {
                                tv_button.setVisibility(View.VISIBLE);
                                tv_button.setText(response.busiData.getByxfmx().getTitle2Str());
                            }
                            tv_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the stored response when the click happens, so the
                                    // jump uses the latest bill. The open type must be a decimal
                                    // integer string for Integer.valueOf.
                                    new JumpClassUtil(getActivity(), Integer.valueOf(response.busiData.getByxfmx().getTitle2OpenType()), response.busiData.getByxfmx().getTitle2Str(), response.busiData.getByxfmx().getTitle2OpenUrl()
                                            , "", 0, "", "", friend_phone, home_city).gotoJump();
                                }
                            });
                        }
                        // The past-month container replaces the current-month one only when
                        // busiData is present.
                        curent_linearLayout.setVisibility(View.GONE);
                        no_current_layout.setVisibility(View.VISIBLE);
                    }
                    // The header boxes get scroll listeners on every past-month response, and each
                    // new pair replaces the previous pair.
                    setHeadClick();
                }
                //通信量
                if (response.busiData != null) {
                    // Kept for the communication detail tile; a missing part leaves title empty,
                    // so the tile falls back to the month-based title.
                    txlsymx = response.busiData.getTxlsymx();
                    if (txlsymx != null) {
                        title = txlsymx.getTitle();
                    }
                }
                //消费走势
                consumeItems = response.monthConsumeInfoList != null ? response.monthConsumeInfoList : new ArrayList<ConsumeItem>();
            }
        }
    }

    private void setNoCurrentMonth() {

    }

    /**
     * 滑动到顶部
     */
    private void initScroll() {
        // Resets the outer scroll position on every bill response, so each month opens at the top.
        scrollView.scrollTo(0, 0);
    }

    private int postionR = 0;

    /**
     * 非当前月头部点击
     */
    private void setHeadClick() {
        postionR = 0;
        admission_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSelectYearMonth and mCurrentMonth are compared when the click happens, not when
                // the listener was set.
                if (!mSelectYearMonth.equals(mCurrentMonth)) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (no_account_recycler_view != null) {
                                scrollView.scrollTo(0, no_account_recycler_view.getTop() + Utils.dip2px(getActivity(), TopDistance));
                            }
                        }
                    });
                }
            }
        });
        // The expense box scrolls to the chart and detail section in the same way, using
        // item_bill_layout as the anchor.
        expend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSelectYearMonth.equals(mCurrentMonth)) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (item_bill_layout != null) {
                                scrollView.scrollTo(0, item_bill_layout.getTop() + Utils.dip2px(getActivity(), TopDistance));
                            }
                        }
                    });
                }
            }
        });
    }

    private String title = "";
    private Txlsymx txlsymx;
    private List<ConsumeItem> consumeItems = new ArrayList<>();

    /**
     * 清理数据
     */
    private void clearSerizes() {
        //通信量
        if (txlsymx != null) {
            txlsymx = null;
        }
        title = "";
        consumeItems.clear();
    }


    private void getHistoryData() {

    }

    /**
     * 控键详单数据
     *
     * @param data
     */
    private void setCurrentTopData(BuSiData data) {
        if (data != null) {
            if (data.getDyxf() != null) {
                for (Map.Entry<String, String> entry : data.getDyxf().entrySet()) {
                    tv_expend_value.setText("" + entry.getValue());
                    tv_expend_name.setText(entry.getKey());
                    tv_unit1.setText("元");
                }
            }
            if (data.getKyye() != null) {
                for (Map.Entry<String, String> entry : data.getKyye().entrySet()) {
                    tv_admission_value.setText("" + entry.getValue());
                    tv_admission_name.setText(entry.getKey());
                    tv_unit2.setText("元");
                }
            }
        }
    }

    /**
     * 非当前月费用详情头部数据
     *
     * @param data
     */
    private void setNoCurrentTopData(BuSiData data) {
        if (data != null) {
            if (data.getTopSummaryInfo_dyzcje() != null) {
                tv_expend_value.setText("" + StringFormateUtil.formateNumber(data.getTopSummaryInfo_dyzcje().getValue() / 1000f));
                tv_unit1.setText("元");
                tv_expend_name.setText(TextUtils.isEmpty(data.getTopSummaryInfo_dyzcje().getName()) ? "" : data.getTopSummaryInfo_dyzcje().getName());
            }
            if (data.getTopSummaryInfo_dyrzje() != null) {
                tv_admission_value.setText("" + StringFormateUtil.formateNumber(data.getTopSummaryInfo_dyrzje().getValue() / 1000f));
                tv_unit2.setText("元");
                tv_admission_name.setText(TextUtils.isEmpty(data.getTopSummaryInfo_dyrzje().getName()) ? "" : data.getTopSummaryInfo_dyrzje().getName());
            }
        }
    }


    /**
     * Chart and detail container, shown once a past-month response holds getByxfmx and used as the
     * scroll anchor of the expense box.
     */
    private View item_bill_layout;

    /**
     * 初始化图形
     */
    private void initChart() {
        //动态添加到图表中
        if (pieChartManager == null) {
            pieChartManager = PieChartManager.getPieManager();
        }
        setColorMobile();
        pieChartManager.setPieData(getActivity(), pieChart, legend_layout, colors, percentListBeen);
    }

    private Map<Long, Integer> getOval() {
        Map<Long, Integer> map = new HashMap<>();
        map.put(1111L, R.drawable.oval_one);
        map.put(1112L, R.drawable.oval_two);
        map.put(1113L, R.drawable.oval_three);
        map.put(1114L, R.drawable.oval_four);
        map.put(1115L, R.drawable.oval_five);
        map.put(1116L, R.drawable.oval_six);
        map.put(1117L, R.drawable.oval_seven);
        map.put(2111L, R.drawable.oval_one);
        map.put(2112L, R.drawable.oval_two);
        map.put(2113L, R.drawable.oval_three);
        map.put(2114L, R.drawable.oval_four);
        map.put(2115L, R.drawable.oval_five);
        map.put(2116L, R.drawable.oval_six);
        map.put(2117L, R.drawable.oval_seven);
        return map;
    }

    /**
     * Picks a drawable from the last decimal digit of each bill_item and appends it to colors in
     * list order. For example, 2113 % 10 = 3 gives oval_three. 1118 gives 8, and any digit outside
     * 1 to 7, including a negative remainder from a negative code, falls to oval_seven.
     */
    private void setOval() {
        if (percentListBeen != null && percentListBeen.size() > 0) {
            for (Byxfmx.BillItemPercentListBean percentListBean : percentListBeen) {
                // The remainder is taken on the long value before the cast to int, so the result
                // is always between -9 and 9.
                int code = (int) (percentListBean.getBill_item() % 10);
                switch (code) {
                    case 1:
                        colors.add(R.drawable.oval_one);
                        break;
                    case 2:
                        colors.add(R.drawable.oval_two);
                        break;
                    case 3:
                        colors.add(R.drawable.oval_three);
                        break;
                    case 4:
                        colors.add(R.drawable.oval_four);
                        break;
                    case 5:
                        colors.add(R.drawable.oval_five);
                        break;
                    case 6:
                        colors.add(R.drawable.oval_six);
                        break;
                    case 7:
                        colors.add(R.drawable.oval_seven);
                        break;
                    default:
                        colors.add(R.drawable.oval_seven);
                        break;
                }
            }

        }
    }

    /**
     * Clears both lists before refilling, so a chart never reuses colors from an earlier month.
     */
    private void setColorMobile() {
        lPieData.clear();
        colors.clear();
        if (percentListBeen != null && percentListBeen.size() > 0) {
            setOval();
        }
    }

    /**
     * Builds the month tabs only while the first group has no children. A first response without
     * months leaves it empty, so the next response tries again. The first entry's year sets the
     * first group. Every entry with a different year goes to the second group. Ids are list
     * positions, so for years A, A, B the first group gets ids 0 and 1 and the second group gets
     * id 2.
     */
    private void initTab() {
        if (before_rgChannel.getChildCount() <= 0) {
            if ((selectedChannel != null && selectedChannel.size() > 0)) {
                String nowYear = selectedChannel.get(0).getYear();
                for (int i = 0; i < selectedChannel.size(); i++) {
                    if (nowYear.equals(selectedChannel.get(i).getYear())) {
                        beforeFlag = true;
                        tv_before_year.setText(selectedChannel.get(i).getYear());
                        RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.tab_rb, null);
                        rb.setId(i);
                        // The month string is parsed as an integer, so a leading zero is dropped:
                        // "03" is shown as 3 followed by the suffix.
                        rb.setText(Integer.parseInt(selectedChannel.get(i).getMonth()) + "月");
                        // Each tab is one tenth of the screen wide, with a height of -1, which is
                        // MATCH_PARENT, and 10 dp on each side.
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DialogMessage.getScreenWidth(getActivity()) / 10, -1);
                        params.leftMargin = Utils.dip2px(getActivity(), 10);
                        params.rightMargin = Utils.dip2px(getActivity(), 10);
                        before_rgChannel.addView(rb, params);
                        // Checking a tab in one group clears the other group, so only one month
                        // looks checked across both rows. The other group's listener then receives
                        // -1, which its guard ignores.
                        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    if (rgChannel.getChildCount() > 0) {
                                        rgChannel.clearCheck();
                                    }
                                }
                            }
                        });
                        if (!TextUtils.isEmpty(mCheckId) && mCheckId.equals("0")) {
                        }

                    } else {
                        tv_after_year.setText(selectedChannel.get(i).getYear());
                        afterFlag = true;
                        RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.tab_rb, null);
                        rb.setId(i);
                        rb.setText(Integer.parseInt(selectedChannel.get(i).getMonth()) + "月");
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DialogMessage.getScreenWidth(getActivity()) / 10, -1);
                        params.leftMargin = Utils.dip2px(getActivity(), 10);
                        params.rightMargin = Utils.dip2px(getActivity(), 10);
                        rgChannel.addView(rb, params);
                        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    if (before_rgChannel.getChildCount() > 0) {
                                        before_rgChannel.clearCheck();
                                    }
                                }

                            }
                        });
                    }
                }
            }
            // The second year row is shown only when months fell into both year groups.
            if (beforeFlag && afterFlag) {
                setFlag(true);
            } else {
                setFlag(false);
            }
            // The initial check fires the group listener, which sends a request only when the
            // checked id differs from index. For example, with checkId "1" the tab with id 1 is
            // checked, index becomes 1 and entry 1 is requested in addition to the request from
            // onFragmentVisibleChange.
            if (!TextUtils.isEmpty(mCheckId)) {
                if (mCheckId.equals("1")) {
                    if (before_rgChannel.getChildCount() > 1) {
                        before_rgChannel.check(before_rgChannel.getChildAt(1).getId());
                    } else {
                        if (before_rgChannel.getChildCount() > 0) {
                            before_rgChannel.check(before_rgChannel.getChildAt(0).getId());
                        }
                    }
                } else if (mCheckId.equals("0")) {
                    if (rgChannel.getChildCount() > 0) {
                        rgChannel.check(rgChannel.getChildAt(0).getId());
                    }
                }
            } else {
                if (before_rgChannel.getChildCount() > 0) {
                    before_rgChannel.check(before_rgChannel.getChildAt(0).getId());
                }
            }
            hvChannel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter hides the mClick field and only controls the second-row views and the top bar
     * height: 48 dp with two rows, 32 dp with one.
     */
    private void setFlag(boolean mClick) {
        after_view.setVisibility(mClick ? View.VISIBLE : View.GONE);
        tv_before_year.setVisibility(mClick ? View.VISIBLE : View.GONE);
        tv_after_year.setVisibility(mClick ? View.VISIBLE : View.GONE);
        rgChannel.setVisibility(mClick ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), mClick ? 48 : 32));
        top_relative_layout.setLayoutParams(params);
    }


    /**
     * Connects pull-to-refresh, both tab groups, the group toggle of the detail list and the chart
     * switch; the view fields must already be set by init.
     */
    private void setListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs through mHandler after 100 ms rather than inside the refresh
                // callback.
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 100);
            }
        });
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is a position in selectedChannel, because initTab sets tab ids that
                // way, and -1 from clearCheck is skipped. A request is sent only for a new id. Its
                // config is 66 when the tab's month equals mCurrentMonth, the server's month after
                // the first response, and 67 otherwise.
                if (checkedId > -1) {
                    if (index != checkedId) {
                        index = checkedId;
                        if (mCurrentMonth.equals(selectedChannel.get(index).getYearMonth())) {
                            config = 66;
                        } else {
                            config = 67;
                        }
                        requestData(selectedChannel.get(index).getYearMonth(), config);
                    } else {
                        index = checkedId;
                    }
                    // The selection is recorded even when the id did not change, so the
                    // pay-success and refresh reloads use this tab's month.
                    mSelectYearMonth = selectedChannel.get(checkedId).getYearMonth();
                    mSelectMonth = selectedChannel.get(checkedId).getMonth();
                }
            }
        });
        // Same handling as the second group; both groups share index, so moving between rows
        // compares ids across the whole list.
        before_rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId > -1) {
                    if (index != checkedId) {
                        index = checkedId;
                        if (mCurrentMonth.equals(selectedChannel.get(index).getYearMonth())) {
                            config = 66;
                        } else {
                            config = 67;
                        }
                        requestData(selectedChannel.get(index).getYearMonth(), config);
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
                // Toggles the group without animation and returns true, so the list's default
                // handling does not toggle it a second time.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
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
     * With the flag false: pressed icon, list hidden, chart shown and the flag set to true. A
     * second tap reverses each of these and sets the flag back to false.
     */
    private void setVisityGone(boolean mClick) {
        if (mClick) {
            iv_click.setImageResource(R.drawable.query_analysis_ico);
        } else {
            iv_click.setImageResource(R.drawable.query_analysis_p_ico);
        }
        account_item1_layout.setVisibility(mClick ? View.VISIBLE : View.GONE);
        chart_layout.setVisibility(mClick ? View.GONE : View.VISIBLE);
        this.mClick = mClick ? false : true;
    }

    /**
     * 运营位请求
     *
     * @param mSelectYearMonth
     */
    private void loadConfigIndex(String mSelectYearMonth, int flag) {
        PackageManager.indexScreenConfigMonth(String.valueOf(flag), mSelectYearMonth, new RestCallBackLLms<ConfigResponse>() {
            @Override
            public void success(ConfigResponse configIndexResponse) {
                AdverterData(configIndexResponse);
            }

            @Override
            public void failure(RestError restError) {
                ToastUtils.showToastShort(restError.msg);
            }
        });
    }

    private LinearLayout out_of_layout;
    private ImageView iv_option;
    /**
     * Offset in dp added to a section's top when a header box scrolls to it; setFactHeight keeps
     * it equal to the height of account_layout, 94 or 130.
     */
    private int TopDistance = 84;//距离顶部的高度

    private LinearLayout hint_title_layout;
    private TextView tv_hint_title;
    private TextView tv_info;
    private LinearLayout view_layout1;
    private LinearLayout info_layout;
    private TextView tv_bill_refer;
    private BaseAdavterFLow base_advter_layout;

    /**
     * 获取广告位数据
     *
     * @param configResponse
     */
    private void AdverterData(ConfigResponse configResponse) {
        if (configResponse.isSuccess()) {
            info_layout.setVisibility(response != null && response.outOfAccounting ? View.GONE : View.VISIBLE);
            //更新提示内容
            if (configResponse.getRowConf() != null && configResponse.getRowConf().size() > 0) {
                for (final ConfigResponse.RowConfBean rowConfBean : configResponse.getRowConf()) {
                    //标题数据
                    if (rowConfBean.getRowType() == 271) {
                        setFirstLayout(rowConfBean);
                    } else if (rowConfBean.getRowType() == 274) {
                        // A marquee row makes the summary block 130 dp tall; a row with no
                        // elements hides the bar and uses 94 dp instead.
                        jump_layout.setVisibility(View.VISIBLE);
                        setFactHeight(false);
                        //跑马灯数据
                        if (rowConfBean.getColumnElementConfList() != null && rowConfBean.getColumnElementConfList().size() > 0) {
                            for (final ConfigResponse.RowConfBean.ColumnElementConfListBean bean : rowConfBean.getColumnElementConfList()) {
                                // Every element with type 160 overwrites the marquee text and the
                                // bar's click target, so the last such element in the row wins.
                                if (bean.getEType() == 160) {
                                    tv_marquee.setFocusable(true);
                                    tv_marquee.requestFocus();
                                    tv_marquee.setText(bean.getIconName());
                                    tv_marquee.startForStart();
                                    jump_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new JumpClassUtil(getActivity(), Integer.valueOf(bean.getOpenType()), bean.getIconName(), bean.getOpenUrl()
                                                    , "", 0, "", "").gotoJump();
                                        }
                                    });
                                }
                            }
                        } else {
                            jump_layout.setVisibility(View.GONE);
                            setFactHeight(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives account_layout a fixed height and 8 dp side margins, and sets TopDistance to the same
     * number so that the header-box scroll offset matches the block height.
     */
    private void setFactHeight(boolean flag) {
        if (flag) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.height = Utils.dp2px(getActivity(), 94);
            params.leftMargin = Utils.dip2px(getActivity(), 8);
            params.rightMargin = Utils.dip2px(getActivity(), 8);
            account_layout.setLayoutParams(params);
            TopDistance = 94;
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.height = Utils.dp2px(getActivity(), 130);
            params.leftMargin = Utils.dip2px(getActivity(), 8);
            params.rightMargin = Utils.dip2px(getActivity(), 8);
            account_layout.setLayoutParams(params);
            TopDistance = 130;
        }
    }

    private void updateData(ConfigResponse configIndexResponse) {

    }

    /**
     * Shows the notice bar only when the stored response has a non-empty title. The click reads
     * the response when it happens, and the open type must parse as an integer. A null response
     * leaves the bar unchanged.
     */
    public void setWxts() {
        if (response != null) {
            if (!TextUtils.isEmpty(response.wxts_title)) {
                hint_title_layout.setVisibility(View.VISIBLE);
                tv_hint_title.setText(response.wxts_title);
                hint_title_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new JumpClassUtil(getActivity(), Integer.valueOf(response.wxts_openType), response.wxts_title, response.wxts_openUrl
                                , "", 0, "", "").gotoJump();
                    }
                });
            } else {
                hint_title_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * true shows only the unaccounted summary and hides the normal summary, the info area and
     * out_of_layout; false reverses each of these.
     */
    private void outOfAccount(boolean flag) {
        account_item_layout.setVisibility(flag ? View.GONE : View.VISIBLE);
        un_account_item_layout.setVisibility(flag ? View.VISIBLE : View.GONE);
        info_layout.setVisibility(flag ? View.GONE : View.VISIBLE);
        out_of_layout.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds the tile row from scratch, so repeated config replies do not stack tiles. Each
     * element becomes one tile with equal weight. The element list must not be null, because its
     * size is read without a check.
     */
    private void setFirstLayout(ConfigResponse.RowConfBean rowConfBean) {
        if (rowConfBean != null) {
            view_layout1.removeAllViews();
            view_layout1.setVisibility(View.VISIBLE);
            tv_info.setText(rowConfBean.getTitleName());
            view_layout1.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < rowConfBean.getColumnElementConfList().size(); i++) {
                final ConfigResponse.RowConfBean.ColumnElementConfListBean item = rowConfBean.getColumnElementConfList().get(i);
                // Open type 50 tiles are added only on MIUI. Elsewhere the tile is skipped and
                // later tiles in this row are still added.
                if (Integer.valueOf(item.getOpenType()) == 50) {
                    if (CommhelperUtil.isMIUI(getActivity())) {
                        View childView = LayoutInflater.from(getContext()).inflate(R.layout.base_adver_item, null);
                        LinearLayout layout_adview = (LinearLayout) childView.findViewById(R.id.layout_adview);
                        // Gravity follows the position in the full element list, and the
                        // last-position test comes first. A single element therefore aligns right,
                        // and when the last element is skipped no tile is right-aligned.
                        if (i == rowConfBean.getColumnElementConfList().size() - 1) {
                            layout_adview.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        } else if (i == 0) {
                            layout_adview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else {
                            layout_adview.setGravity(Gravity.CENTER);
                        }
                        ImageView iv_icon = (ImageView) childView.findViewById(R.id.iv_icon);
                        TextView tv_name = (TextView) childView.findViewById(R.id.tv_name);
                        // Tiles with a non-zero blank flag are still added to keep the spacing,
                        // but they get no icon, no name and no click handling.
                        if (item.getIsShowBlank() == 0) {
                            ImageLoader.loadAdImage(item.getDefaultIcon(), iv_icon);
                            tv_name.setText(item.getIconName());
                            layout_adview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Type 112 opens the communication detail screen with the
                                    // stored usage data, and its title falls back to the selected
                                    // month plus a fixed suffix. Type 113 opens the trend screen
                                    // with consumeItems. Every other type goes through
                                    // JumpClassUtil. The stored values are read when the tap
                                    // happens.
                                    if (Integer.valueOf(item.getOpenType()) == 112) {
                                        Intent intent = new Intent(getActivity(), CommunicationDetailActivity.class);
                                        intent.putExtra("txlsymx", txlsymx);
                                        intent.putExtra("title", TextUtils.isEmpty(title) ? mSelectMonth + "月通信量使用明细" : title);
                                        startActivity(intent);
                                    } else if (Integer.valueOf(item.getOpenType()) == 113) {
                                        Intent intent = new Intent(getActivity(), ConsumerTrendActivity.class);
                                        intent.putExtra("monthConsumeInfoList", (Serializable) consumeItems);
                                        startActivity(intent);
                                    } else {
                                        new JumpClassUtil(getActivity(), JumpClassUtil.TCLISTBANNERCLICK, item).gotoJump();
                                    }
                                }
                            });
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.weight = 1;
                        view_layout1.addView(childView, params);
                    } else {
                        continue;
                    }
                } else {
                    // Every open type other than 50 builds the same tile with the same gravity,
                    // blank flag and click dispatch, without the device check.
                    View childView = LayoutInflater.from(getContext()).inflate(R.layout.base_adver_item, null);
                    LinearLayout layout_adview = (LinearLayout) childView.findViewById(R.id.layout_adview);
                    if (i == rowConfBean.getColumnElementConfList().size() - 1) {
                        layout_adview.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    } else if (i == 0) {
                        layout_adview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else {
                        layout_adview.setGravity(Gravity.CENTER);
                    }
                    ImageView iv_icon = (ImageView) childView.findViewById(R.id.iv_icon);
                    TextView tv_name = (TextView) childView.findViewById(R.id.tv_name);
                    if (item.getIsShowBlank() == 0) {
                        ImageLoader.loadAdImage(item.getDefaultIcon(), iv_icon);
                        tv_name.setText(item.getIconName());
                        layout_adview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Integer.valueOf(item.getOpenType()) == 112) {
                                    Intent intent = new Intent(getActivity(), CommunicationDetailActivity.class);
                                    intent.putExtra("txlsymx", txlsymx);
                                    intent.putExtra("title", TextUtils.isEmpty(title) ? mSelectMonth + "月通信量使用明细" : title);
                                    startActivity(intent);
                                } else if (Integer.valueOf(item.getOpenType()) == 113) {
                                    Intent intent = new Intent(getActivity(), ConsumerTrendActivity.class);
                                    intent.putExtra("monthConsumeInfoList", (Serializable) consumeItems);
                                    startActivity(intent);
                                } else {
                                    new JumpClassUtil(getActivity(), JumpClassUtil.TCLISTBANNERCLICK, item).gotoJump();
                                }
                            }
                        });
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    view_layout1.addView(childView, params);
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. The
     * refresh spinner stops as soon as the reload is sent, and the loading view covers the wait
     * for data.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    requestData(mSelectYearMonth, config);
                    refreshLayout.setRefreshing(false);
                    break;
            }
        }

    };

    /**
     * Sent with the config request; set to 66 when the selected month is the current month and to
     * 67 otherwise, by onFragmentVisibleChange and the tab listeners.
     */
    private int config = 66;
    /**
     * Set from the device date on each visibility change and then replaced by serverCurrentMonth
     * from every non-null bill response; the tab listeners and header boxes compare against it.
     */
    private String mCurrentMonth = "";
}

/*
 * Shows a user's historical mobile bill. Each time the fragment becomes visible it requests bill
 * history and builds one radio tab per queryable month. It adjusts the category percentages, turns
 * them into pie slices, and fills a donut chart and an expandable detail list. Tapping tv_month
 * switches between that donut view (DOUNTCHART) and a bar chart of monthly spending (NOTECHART);
 * picking a tab or a bar reloads that month. Shared fields such as response, selectedChannel,
 * index, MODE and lPieData carry state between the network callback, the chart listeners and the
 * list listeners, while the isUp and isNoListener flags stop those listeners from triggering each
 * other.
 */
package qzyd.speed.bmsh.fragment.historicalBill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.BillInfoAdapter;
import qzyd.speed.nethelper.beans.MonthTab;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.AnnularItem;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillHistoryResponse;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.ConsumeItem;
import qzyd.speed.nethelper.https.response.HistoryBillInfo;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.TabItems;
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

/**
 * Serves as the click listener for tv_month, which init registers, and for the two back-button ids
 * handled in onClick.
 */
public class HistoricalBillFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed as the label on every GroupAction.updateZDCXEvent call in this class.
     */
    private final String CLASS_NAME = "历史账单查询";
    private NavBar navBar;
    private LinearLayout hvChannel;
    private LinearLayout ll_year;
    private LinearLayout cv_year;
    private RadioGroup rgChannel = null;
    private LinearLayout cvChannel;
    /**
     * Months the server allows querying, taken from each response; radio tab ids and index are
     * positions in this list.
     */
    private List<MonthTab> selectedChannel;
    /**
     * Id of the checked radio tab, which equals its position in selectedChannel because initTab
     * gives each button its loop index as id.
     */
    private int index = 0;

    private TextView tv_lab;
    private TextView tv_month;
    private TextView tv_bill_refer;
    private LinearLayout ll_chart;
    private CustomExpandableListView el_list;
    private TextView tv_none;
    private ScrollView sl_content;

    private final int DOUNTCHART = 1;
    private final int NOTECHART = 2;
    /**
     * Decides which chart fills ll_chart: DOUNTCHART for the donut of categories or NOTECHART for
     * the monthly bar chart.
     */
    private int MODE = DOUNTCHART;
    /**
     * True while this class itself expands or collapses groups, so the group listeners skip
     * calling back into the donut chart.
     */
    private boolean isUp = false;
    /**
     * True only while the expand listener collapses the other groups, so the collapse listener
     * ignores those collapses.
     */
    private boolean isNoListener = false;
    private boolean isBack = false;
    private ArrayList<AnnularItem> billItemPercentList;
    private ArrayList<ConsumeItem> monthConsumeInfoList;
    private ArrayList<HistoryBillInfo> reconBillInfoList;
    /**
     * Cleared and refilled by setColorMobile; the same list is handed to the donut view and to
     * each BillInfoAdapter.
     */
    private LinkedList<PieData> lPieData = new LinkedList<>();
    private BillHistoryResponse response;
    private ArrayList<AnnularItem> billItemSmall;
    private ArrayList<AnnularItem> billItemMax;
    private ArrayList<AnnularItem> OldBillItemPercentList;
    private ArrayList<AnnularItem> billItem;
    private BillInfoAdapter billInfoAdapter;
    private TextView user_account;
    /**
     * When true, a successful bill load calls saveTasteRecord("2"); it is cleared only after that
     * save succeeds.
     */
    private boolean isNewTask = false;
    /**
     * Group and slice last chosen in donut mode, restored when tv_month switches back from the bar
     * chart.
     */
    private int mPostion = 0;
    private BannerItemView bannerView;
    private BarChartView mBarGraphView;
    private BannerItemView bannerViewEmpty;
    private String mSelectYearMonth;
    /**
     * Set once the user closes bannerView, after which setAdverView keeps both banner views hidden
     * for the life of the fragment.
     */
    private boolean isBannerClosed = false;
    private BannerItemView bannerView1;
    private TabItems tabItems;
    private long rollTime;
    /**
     * Donut chart made by the latest initChart; the group listeners call setSelectd on it, so they
     * depend on a chart having been built.
     */
    private AnnularItemView view;
    private LinearLayout ll_lab;

    @Override
    protected int getLayoutResource() {

        return R.layout.activity_historical_bill_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // init must run first because setData and setListener use bannerView1 and rgChannel, which
        // it looks up.
        init(rootView);
        setData();
        setListener();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the fragment is shown it reloads with an empty month argument; hiding it only
        // dismisses the loading indicator.
        if (isVisible) {
            requestMobileBill("");
            isFirst = true;
        } else {
            closeLoadingBase();
        }
    }

    /**
     * Looks up every view once and wires tv_month and the two group listeners; the other methods
     * assume these fields are set.
     */
    private void init(View root) {
        hvChannel = (LinearLayout) root.findViewById(R.id.hvChannel);
        cvChannel = (LinearLayout) root.findViewById(R.id.cvChannel);

        ll_year = (LinearLayout) root.findViewById(R.id.ll_year);
        cv_year = (LinearLayout) root.findViewById(R.id.cv_year);

        rgChannel = (RadioGroup) root.findViewById(R.id.rgChannel);
        ll_lab = (LinearLayout) root.findViewById(R.id.ll_lab);
        tv_lab = (TextView) root.findViewById(R.id.tv_lab);
        tv_month = (TextView) root.findViewById(R.id.tv_month);
        tv_bill_refer = (TextView) root.findViewById(R.id.tv_bill_refer);

        ll_chart = (LinearLayout) root.findViewById(R.id.ll_chart);
        el_list = (CustomExpandableListView) root.findViewById(R.id.el_bill_info);
        tv_none = (TextView) root.findViewById(R.id.tv_none);
        sl_content = (ScrollView) root.findViewById(R.id.sl_content);

        bannerView = (BannerItemView) root.findViewById(R.id.bannerView);
        bannerViewEmpty = (BannerItemView) root.findViewById(R.id.bannerViewEmpty);
        user_account = (TextView) root.findViewById(R.id.user_account);
        bannerView1 = (BannerItemView) rootView.findViewById(R.id.bannerView);
        el_list.setFocusable(false);
        el_list.setGroupIndicator(null);
        tv_month.setOnClickListener(this);
        el_list.setOnGroupExpandListener(groupListener);
        el_list.setOnGroupCollapseListener(groupCloseListenr);

    }



    /**
     * In donut mode, a group expanded by the user selects the slice at the same position when its
     * amount is nonzero, then collapses every other group so at most one stays open.
     */
    private ExpandableListView.OnGroupExpandListener groupListener = new ExpandableListView
            .OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            if (MODE == DOUNTCHART && !isUp) {
                if (reconBillInfoList.get(groupPosition).amount != 0) {
                    mPostion = groupPosition;
                    view.setSelectd(groupPosition);
                }
                for (int i = 0; i < billInfoAdapter.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        // Set before each collapse so the collapse listener does not call
                        // setSelectd for groups closed here.
                        isNoListener = true;
                        el_list.collapseGroup(i);
                    }
                }
                isNoListener = false;
            }
        }
    };
    /**
     * In donut mode, a user collapse of a group with a nonzero amount calls setSelectd again with
     * that position, keeping the chart in step with the list.
     */
    private ExpandableListView.OnGroupCollapseListener groupCloseListenr = new ExpandableListView
            .OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {
            if (MODE == DOUNTCHART && !isUp && !isNoListener) {
                if (reconBillInfoList.get(groupPosition).amount != 0) {
                    view.setSelectd(groupPosition);
                }
            }
        }
    };



    /**
     * Reads the banner list under "items" and the roll interval under "time" from the fragment
     * arguments, which must be present, and shows the banner only when the list is non-empty.
     */
    private void setAdData() {
        tabItems = (TabItems) getArguments().getSerializable("items");
        rollTime = getArguments().getLong("time");
        if (tabItems != null && tabItems.getTabItemBannerList() != null && tabItems.getTabItemBannerList().size() > 0) {
            setAdverView2(tabItems.getTabItemBannerList(), rollTime);
        }
    }


    /**
     * Set when the user closes bannerView1, so later calls to setAdverView2 keep it hidden.
     */
    private boolean isBannerClosed1 = false;
    private int count = 0;

    /**
     * Copies each TabItemBanner into a BusinessItem, including openTitle as iconName, and hands
     * the list to bannerView1. The banner is hidden if the list is empty, if the user closed it
     * earlier, or if isShowBanner rejects the list.
     */
    public void setAdverView2(List<TabItemBanner> indexScreenElementConfList, long bannerRollTime) {
        if (CommhelperUtil.isEmpty(indexScreenElementConfList) || isBannerClosed1) {
            bannerView1.setVisibility(View.GONE);
        } else {
            List<BusinessItem> list = new ArrayList<BusinessItem>();
            bannerView1.setLocalTion(2);
            bannerView1.setBackgroundColor(getResources().getColor(R.color.c3));
            for (int i = 0; i < indexScreenElementConfList.size(); i++) {
                BusinessItem businessItem = new BusinessItem();
                businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
                businessItem.url = indexScreenElementConfList.get(i).openUrl;
                businessItem.type = indexScreenElementConfList.get(i).openType;
                businessItem.bannerId = indexScreenElementConfList.get(i).id;
                businessItem.showType = indexScreenElementConfList.get(i).type;
                businessItem.iconName = indexScreenElementConfList.get(i).openTitle;
                list.add(businessItem);
            }

            if (!bannerView1.isShowBanner(list)) {
                bannerView1.setVisibility(View.GONE);
                return;
            }
            bannerView1.setAdversingData(list, bannerRollTime);
            bannerView1.setBannerCanClose(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerView1.setVisibility(View.GONE);
                    isBannerClosed1 = true;
                }
            });
            bannerView1.setVisibility(View.VISIBLE);

        }
    }


    private void setData() {
        setAdData();
    }

    /**
     * 设置监听
     */
    private void setListener() {

        // Tab ids are positions, so checkedId indexes selectedChannel directly. A request is made
        // only when the id differs from index; itemClick sets index before calling check, so that
        // path skips this request and makes its own, and initTab's first check(0) matches the
        // starting index of 0.
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (index != checkedId) {
                    index = checkedId;
                    requestMobileBill(selectedChannel.get(index).getYearMonth());
                    setYearTab(selectedChannel.get(index).getYear());
                } else {
                    index = checkedId;
                }
                // mSelectYearMonth is set only here, and onClick later compares it with the
                // current month.
                mSelectYearMonth = selectedChannel.get(checkedId).getYearMonth();
                // Both sides are six-digit year-month strings with a zero-padded month, so a plain
                // equals tells whether the chosen tab is the current month.
                if (selectedChannel.get(checkedId).getYearMonth().equals(getNowMonth())) {
                    tv_bill_refer.setVisibility(View.VISIBLE);
                } else {
                    tv_bill_refer.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Replaces whatever cv_year holds with a single year label that fills it, for example "2" +
     * "年" style text built from the year string.
     */
    private void setYearTab(String year) {
        cv_year.removeAllViews();
        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_year,
                null);
        tv.setText(year + "年");
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT); //创建LinearLayout容器的布局参数
        cv_year.addView(tv, linearParams);
    }

    private String getNowMonth() {
        // Builds a new formatter on each call and formats the present time in the default time
        // zone as year then two-digit month.
        SimpleDateFormat s_format = new SimpleDateFormat("yyyyMM");
        Date d_date = new Date();
        return s_format.format(d_date);
    }

    /**
     * Shows the loading indicator and logs the start event, then queries the history for month.
     * The callback either fills the tabs, chart and list or shows the empty view and an error.
     */
    private void requestMobileBill(final String month) {
        showLoadingBase();
        GroupAction.updateZDCXEvent(CLASS_NAME, "01");
        NetmonitorManager.queryMobileBillHistor(month,
                new RestCallBackLLms<BillHistoryResponse>() {
                    @Override
                    public void success(BillHistoryResponse billHistoryResponse) {
                        // Every field read below comes from the response. Exceptions in the first
                        // try are swallowed; a failure while building the chart shows the empty view.
                        closeLoadingBase();
                        try {
                            response = billHistoryResponse;
                            selectedChannel = response.allowQueryMobileBillMonth;
                            if (response != null) {
                                // totalAmount is divided by 1000 and shown with two decimals, so
                                // 123456 becomes "123.46" 元.
                                user_account.setText(formateNumber(response.totalAmount / 1000.0) + "元");
                            }
                            // Builds the month tabs only on the first load, because initTab does
                            // nothing once rgChannel has children.
                            initTab();
                        } catch (Exception e) {
                        }
                        if (response.isSuccess()) {

                            GroupAction.updateZDCXEvent(CLASS_NAME, "99");
                            if (isNewTask) {
                                saveTasteRecord("2");
                            }
                            // An existLastBill value of 1 shows the empty view in place of the
                            // content, whatever data came back.
                            if (response.existLastBill == 1) {
                                tv_none.setVisibility(View.VISIBLE);
                                sl_content.setVisibility(View.GONE);
                                tv_bill_refer.setVisibility(View.GONE);
                            } else {
                                try {
                                    sl_content.setVisibility(View.VISIBLE);
                                    tv_none.setVisibility(View.GONE);
                                    // dealListData must run before setColorMobile because the pie
                                    // slices take their sizes from the percent strings it
                                    // rewrites; billItemSmall and billItemMax hold the same
                                    // objects as billItemPercentList.
                                    billItemPercentList = response.billItemPercentList;
                                    monthConsumeInfoList = response.monthConsumeInfoList;
                                    dealListData();
                                    setColorMobile();
                                    reconBillInfoList = response.reconBillInfoList;
                                    getitemMoney();
                                    initChart();

                                    // A new adapter is built for each load, so expansion state
                                    // from the previous month is dropped.
                                    billInfoAdapter = new BillInfoAdapter(getActivity(), reconBillInfoList, lPieData);
                                    el_list.setAdapter(billInfoAdapter);
                                    // In bar-chart mode every group is expanded so all details
                                    // show without a donut selection.
                                    if (MODE == NOTECHART) {
                                        for (int i = 0; i < billInfoAdapter.getGroupCount(); i++) {
                                            el_list.expandGroup(i);
                                        }
                                    }

                                    ll_lab.setVisibility(View.VISIBLE);

                                    // The notice is shown only when the month has category shares
                                    // and queryMonth equals the current year-month.
                                    if (response.billItemPercentList != null && response.billItemPercentList.size() > 0) {
                                        if (response.queryMonth != null && response.queryMonth.equals(getNowMonth())) {
                                            tv_bill_refer.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_bill_refer.setVisibility(View.GONE);
                                        }
                                    } else {
                                        tv_bill_refer.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    tv_none.setVisibility(View.VISIBLE);
                                    sl_content.setVisibility(View.GONE);
                                    tv_bill_refer.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A non-success response shows the empty view, logs the failure with
                            // returnInfo and toasts the same text.
                            tv_none.setVisibility(View.VISIBLE);
                            sl_content.setVisibility(View.GONE);
                            tv_bill_refer.setVisibility(View.GONE);
                            GroupAction.updateZDCXEvent(CLASS_NAME, "-99", response.returnInfo);
                            ToastUtils.showToastShort(response.returnInfo + "");

                        }
                    }
                    @Override
                    public void failure(RestError error) {
                        // On a network or server error only the loading indicator, an error
                        // message and the failure event are handled; the views keep the previous
                        // month's data.
                        closeLoadingBase();
                        ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
                        GroupAction.updateZDCXEvent(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));

                    }
                    
                });
    }

    /**
     * Keeps the list in step with donut taps. The sentinel index -100 collapses every group. Any
     * other index becomes mPostion; all groups are collapsed and that one is expanded unless
     * isCheckd is true. isUp stays true throughout so the group listeners do not call back into
     * the chart.
     */
    private DountChart01View.DountChartListener dountChartListener = new DountChart01View.DountChartListener() {
        @Override
        public void dountClick(int index, boolean isCheckd) {
            if (index == -100) {
                isUp = true;
                for (int i = 0; i < billInfoAdapter.getGroupCount(); i++) {
                    el_list.collapseGroup(i);
                }
                isUp = false;
            } else {
                mPostion = index;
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
     * Swaps ll_chart for a new donut built from lPieData and totalAmount at 180dp high, and shows
     * the month tab strip (hvChannel) in place of cvChannel. It needs response and lPieData from a
     * successful load.
     */
    private void initChart() {

        ll_chart.removeAllViews();

        view = new AnnularItemView(getActivity());
        view.setChartDataSet(lPieData,response.totalAmount);
        view.setDountChartListener(dountChartListener);
        setLayoutSize(Utils.dp2px(getActivity(), 180));
        ll_chart.addView(view);
        tv_month.setVisibility(View.VISIBLE);
        hvChannel.setVisibility(View.VISIBLE);
        cvChannel.setVisibility(View.GONE);
        tv_month.setText("近6个月消费图");
        tv_lab.setText("账单明细");
    }

    /**
     * The bar gives its month as a year-month number; substring(4) keeps the month digits, so a
     * value ending in "07" labels "07月账单明细". If no tab matches that month, only the label changes.
     */
    private BarChartView.OnItemClickListener itemClick = new BarChartView.OnItemClickListener() {
        @Override
        public void onItemClick(long month) {
            tv_lab.setText(String.valueOf(month).substring(4) + "月账单明细");
            for (int i = 0; i < selectedChannel.size(); i++) {
                if (selectedChannel.get(i).getYearMonth().equals(String.valueOf(month))) {
                    // index is set before check so the change listener sees no change and skips
                    // its request; the request below is the only one made.
                    index = i;
                    rgChannel.check(index);
                    requestMobileBill(selectedChannel.get(index).getYearMonth());
                    setYearTab(selectedChannel.get(index).getYear());
                    break;
                }
            }
        }
    };

    /**
     * Draws the bar chart only when monthly data exists; otherwise MODE falls back to DOUNTCHART
     * and the donut stays. It needs selectedChannel and billInfoAdapter from a successful load,
     * and it highlights the bar at the current tab index.
     */
    private void drawNote() {
        if (!CommhelperUtil.isEmpty(monthConsumeInfoList)) {
            ll_chart.removeAllViews();
            BarChartView mBarGraphView = new BarChartView(getActivity());
            mBarGraphView.setOnItemClickListener(itemClick);
            mBarGraphView.setData(monthConsumeInfoList);

            setLayoutSize(Utils.dp2px(getActivity(), 260));
            ll_chart.addView(mBarGraphView);
            hvChannel.setVisibility(View.GONE);
            cvChannel.setVisibility(View.VISIBLE);
            mBarGraphView.setSelectd(index);
            tv_month.setText(selectedChannel.get(index).getMonth() + "月消费图");
            tv_lab.setText(selectedChannel.get(index).getMonth() + "月账单明细");
            for (int i = 0; i < billInfoAdapter.getGroupCount(); i++) {
                el_list.expandGroup(i);
            }
        } else {
            MODE = DOUNTCHART;
        }
    }

    /**
     * Gives ll_chart full width, the given pixel height and a 27dp top margin, replacing any
     * earlier parameters.
     */
    private void setLayoutSize(int height) {
        LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                height);
        linear.topMargin = Utils.dp2px(getActivity(), 27);
        ll_chart.setLayoutParams(linear);
    }

    /**
     * Runs only while rgChannel is empty. It adds one equal-weight tab per allowed month and finds
     * the first position whose year differs from entry 0. For six months where the year changes at
     * position 2, the year of entry 0 gets weight 4, then a 2px divider, then the year of entry 2
     * gets weight 2. Only the first change of year is looked for.
     */
    private void initTab() {
        if (rgChannel.getChildCount() <= 0) {
            boolean isKuaLian = false;
            int weight = 1;
            // An empty month list throws here, and the try around initTab in the success callback
            // absorbs it.
            String nowYear = selectedChannel.get(0).getYear();
            for (int i = 0; i < selectedChannel.size(); i++) {
                if (!isKuaLian && !nowYear.equals(selectedChannel.get(i).getYear())) {
                    isKuaLian = true;
                    weight = i;
                }
                RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.tab_rb,
                        null);
                rb.setId(i);
                // parseInt drops a leading zero, so month "03" is shown as "3月".
                rb.setText(Integer.parseInt(selectedChannel.get(i).getMonth()) + "月");
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT);
                params.weight = 1;
                rgChannel.addView(rb, params);
            }
            if (isKuaLian) {
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_year,
                        null);
                tv.setText(nowYear + "年");
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT); //创建LinearLayout容器的布局参数
                linearParams.weight = selectedChannel.size() - weight;
                ll_year.addView(tv, linearParams);

                LinearLayout line = new LinearLayout(getActivity());
                line.setBackgroundColor(getResources().getColor(R.color.l_for_white));
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                        2,
                        ViewGroup.LayoutParams.FILL_PARENT); //创建LinearLayout容器的布局参数

                ll_year.addView(line, lineParams);

                TextView tv1 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_year,
                        null);
                tv1.setText(selectedChannel.get(weight).getYear() + "年");
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT); //创建LinearLayout容器的布局参数
                linearParams1.weight = weight;
                ll_year.addView(tv1, linearParams1);
            } else {
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_year,
                        null);
                tv.setText(nowYear + "年");
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT); //创建LinearLayout容器的布局参数
                linearParams.weight = 1;
                ll_year.addView(tv, linearParams);
            }
            // Selects the first tab and shows its year; with index still 0, the change listener
            // makes no request.
            rgChannel.check(0);
            setYearTab(nowYear);

            hvChannel.setVisibility(View.VISIBLE);
            cvChannel.setVisibility(View.GONE);
        }
    }


    /**
     * Works like setAdverView2 but drives bannerView and bannerViewEmpty together, does not copy
     * openTitle, and uses isBannerClosed.
     */
    public void setAdverView(List<TabItemBanner> indexScreenElementConfList, long bannerRollTime) {
        if (CommhelperUtil.isEmpty(indexScreenElementConfList) || isBannerClosed) {
            bannerView.setVisibility(View.GONE);
            bannerViewEmpty.setVisibility(View.GONE);
        } else {
            List<BusinessItem> list = new ArrayList<BusinessItem>();
            bannerView.setLocalTion(2);
            bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
            for (int i = 0; i < indexScreenElementConfList.size(); i++) {
                BusinessItem businessItem = new BusinessItem();
                businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
                businessItem.url = indexScreenElementConfList.get(i).openUrl;
                businessItem.type = indexScreenElementConfList.get(i).openType;
                businessItem.bannerId = indexScreenElementConfList.get(i).id;
                businessItem.showType = indexScreenElementConfList.get(i).type;
                list.add(businessItem);
            }

            if (!bannerView.isShowBanner(list)) {
                bannerView.setVisibility(View.GONE);
                bannerViewEmpty.setVisibility(View.GONE);
                return;
            }
            bannerView.setAdversingData(list, bannerRollTime);
            bannerView.setBannerCanClose(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerView.setVisibility(View.GONE);
                    bannerViewEmpty.setVisibility(View.GONE);
                    isBannerClosed = true;
                }
            });
            bannerView.setVisibility(View.VISIBLE);
            bannerViewEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every share from 0 to 5 is raised to "5", and the total added is subtracted from the largest
     * share of 5 or more, so the sum stays the same. For shares 1, 4, 40 and 55, delete is 4 + 1 =
     * 5; the two small ones become "5" and 55 becomes "50.0". Zero shares go into neither list.
     */
    private void dealListData() {
        billItemSmall = new ArrayList<>();
        billItemMax = new ArrayList<>();
        billItem = new ArrayList<>();
        float delete = 0;
        float maxVlue = 0;
        int maxPosition = 0;
        int setMinPosition = 0;
        int setMaxPosition = 0;
        for (int u = 0; u < billItemPercentList.size(); u++) {
            if (Float.valueOf(this.billItemPercentList.get(u).percent) < 5) {
                if (Float.valueOf(this.billItemPercentList.get(u).percent) != 0) {
                    delete += (5 - Float.valueOf(this.billItemPercentList.get(u).percent));
                    this.billItemPercentList.get(u).percent = "5";
                    billItemSmall.add(billItemPercentList.get(u));
                }
            } else {
                billItemMax.add(billItemPercentList.get(u));
                // Strict comparison keeps the first of several equal largest shares.
                if (maxVlue < Float.valueOf(this.billItemPercentList.get(u).percent)) {
                    maxVlue = Float.valueOf(this.billItemPercentList.get(u).percent);
                    maxPosition = billItemMax.size() - 1;
                }
            }
        }
        // Skipped when no share is 5 or more, for instance when the list is empty. The
        // result is a float rendered as a String, so 95 - 5 becomes "90.0".
        if (!billItemMax.isEmpty())
            billItemMax.get(maxPosition).percent = Float.valueOf(billItemMax.get(maxPosition).percent) - delete + "";

        for (int y = 0; y < billItemPercentList.size(); y++) {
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
     * In bar mode, back returns to the donut and rebuilds the adapter; in donut mode it closes the
     * fragment. tv_month toggles between the two charts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                if (MODE == NOTECHART) {
                    MODE = DOUNTCHART;
                    initChart();
                    billInfoAdapter = new BillInfoAdapter(getActivity(), reconBillInfoList, lPieData);
                    el_list.setAdapter(billInfoAdapter);
                    ll_lab.setVisibility(View.VISIBLE);
                    // mSelectYearMonth is set when the first tab is checked, so it is present
                    // after the first load.
                    if (mSelectYearMonth.equals(getNowMonth())) {
                        tv_bill_refer.setVisibility(View.VISIBLE);
                    }
                } else {
                    finishFragment();
                }
                break;
            case R.id.tv_month:
                if (MODE == DOUNTCHART) {
                    MODE = NOTECHART;
                    drawNote();
                    if (!response.returnCode.equals("0000")) {
                        tv_bill_refer.setVisibility(View.GONE);
                    } else {
                        // && binds tighter than ||, so the notice shows when existLastBill is 1
                        // and shares exist, or when the selected month is the current one.
                        if (response.existLastBill == 1 && (response.billItemPercentList != null && response.billItemPercentList.size() > 0) || mSelectYearMonth.equals(getNowMonth())) {
                            tv_bill_refer.setVisibility(View.VISIBLE);
                        } else {
                            tv_bill_refer.setVisibility(View.GONE);
                        }
                    }

                } else {
                    MODE = DOUNTCHART;
                    initChart();
                    billInfoAdapter = new BillInfoAdapter(getActivity(), reconBillInfoList, lPieData);
                    el_list.setAdapter(billInfoAdapter);
                    // Restores the slice and group chosen before the switch; isUp keeps the expand
                    // listener from collapsing the others or calling setSelectd again.
                    view.setSelectd(mPostion);
                    isUp = true;
                    el_list.expandGroup(mPostion);
                    isUp = false;


                    ll_lab.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Counts matches between the bill_item codes in the resource array and each item's code. When
     * the count equals the list size, colours and ovals come from the maps keyed by code;
     * otherwise they come from the seven-entry palettes by position. Items with a zero share get
     * no slice, and each slice label is the name and amount on two lines.
     */
    private void setColorMobile() {

        int count = 0;
        int[] bill_item = getResources().getIntArray(R.array.bill_item);
        for (int i = 0; i < bill_item.length; i++) {
            for (int j = 0; j < billItemPercentList.size(); j++) {
                if (bill_item[i] == billItemPercentList.get(j).bill_item) {
                    count++;
                }
            }
        }
        lPieData.clear();
        if (count == billItemPercentList.size()) {
            for (int j = 0; j < billItemPercentList.size(); j++) {
                if (Float.valueOf(billItemPercentList.get(j).percent) != 0)
                    lPieData.add(new PieData(billItemPercentList.get(j).bill_name,
                            billItemPercentList.get(j).bill_name + "\n" + billItemPercentList.get(j).amount + "",
                            Float.valueOf(billItemPercentList.get(j).percent), getColor().get(billItemPercentList.get(j).bill_item), billItemPercentList.get(j).bill_item, getOval().get(billItemPercentList.get(j).bill_item)));
            }
        } else {
            // j, wrapped to the list size, indexes getColorDefind and getOvalDefind, which have
            // seven entries each.
            List<Integer> colors = getColorDefind(), ovals = getOvalDefind();
            for (int j = 0; j < billItemPercentList.size(); j++) {
                if (Float.valueOf(billItemPercentList.get(j).percent) != 0)
                    lPieData.add(new PieData(billItemPercentList.get(j).bill_name,
                            billItemPercentList.get(j).bill_name + "\n" + billItemPercentList.get(j).amount + "",
                            Float.valueOf(billItemPercentList.get(j).percent), colors.get(j % colors.size()), billItemPercentList.get(j).bill_item, ovals.get(j % ovals.size())));
            }
        }

    }


    /**
     * Colours keyed by the bill_item codes 1111 to 1117, in the same order as the palette list in
     * getColorDefind.
     */
    private Map<Long, Integer> getColor() {
        Map<Long, Integer> map = new HashMap<Long, Integer>();
        map.put((long) 1111, getResources().getColor(R.color.circle_k1));
        map.put((long) 1112, getResources().getColor(R.color.circle_k2));
        map.put((long) 1113, getResources().getColor(R.color.circle_k3));
        map.put((long) 1114, getResources().getColor(R.color.circle_k4));
        map.put((long) 1115, getResources().getColor(R.color.circle_k5));
        map.put((long) 1116, getResources().getColor(R.color.circle_k6));
        map.put((long) 1117, getResources().getColor(R.color.circle_k7));
        return map;

    }

    private List<Integer> getColorDefind() {
        List<Integer> list = new ArrayList<>();
        list.add(getResources().getColor(R.color.circle_k1));
        list.add(getResources().getColor(R.color.circle_k2));
        list.add(getResources().getColor(R.color.circle_k3));
        list.add(getResources().getColor(R.color.circle_k4));
        list.add(getResources().getColor(R.color.circle_k5));
        list.add(getResources().getColor(R.color.circle_k6));
        list.add(getResources().getColor(R.color.circle_k7));
        return list;

    }

    /**
     * Oval drawables keyed by the same seven codes as getColor.
     */
    private Map<Long, Integer> getOval() {
        Map<Long, Integer> map = new HashMap<Long, Integer>();
        map.put((long) 1111, R.drawable.oval_one);
        map.put((long) 1112, R.drawable.oval_two);
        map.put((long) 1113, R.drawable.oval_three);
        map.put((long) 1114, R.drawable.oval_four);
        map.put((long) 1115, R.drawable.oval_five);
        map.put((long) 1116, R.drawable.oval_six);
        map.put((long) 1117, R.drawable.oval_seven);
        return map;

    }

    private List<Integer> getOvalDefind() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.oval_one);
        list.add(R.drawable.oval_two);
        list.add(R.drawable.oval_three);
        list.add(R.drawable.oval_four);
        list.add(R.drawable.oval_five);
        list.add(R.drawable.oval_six);
        list.add(R.drawable.oval_seven);
        return list;

    }


    /**
     * Copies each matching detail amount into the category item, divided by 1000 with two
     * decimals, so 5800 becomes "5.80". When several details share a code, the last one wins.
     */
    private void getitemMoney() {
        for (int i = 0; i < billItemPercentList.size(); i++) {
            for (int j = 0; j < reconBillInfoList.size(); j++) {
                if (billItemPercentList.get(i).bill_item == reconBillInfoList.get(j).bill_item) {
                    billItemPercentList.get(i).amount = formateNumber(reconBillInfoList.get(j).amount / 1000.00);
                }
            }
        }
    }

    /**
     * Always gives two decimals and at least one integer digit, so 0.5 gives "0.50", using the
     * default locale's symbols.
     */
    private String formateNumber(double number) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(number);

    }


    /**
     * Success clears isNewTask so the record is sent once; a failure is ignored and the flag stays
     * set, so the next successful bill load sends it again.
     */
    private void saveTasteRecord(String type) {
        NetmonitorManager.saveTasteRecord(type, new RestCallBackLLms<
                BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSuccess()) {
                    isNewTask = false;
                }

            }

            @Override
            public void failure(RestError error) {

            }
        });
    }

}

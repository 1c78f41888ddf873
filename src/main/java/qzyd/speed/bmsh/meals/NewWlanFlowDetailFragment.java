/*
 * Shows a user's WLAN package details: usage in a header view, package sections in a list, and an
 * advertising block. Each time the fragment becomes visible, and after each swipe-to-refresh,
 * requestData runs. An empty friend_phone fetches the current user's own WLAN data and the screen
 * config; otherwise it fetches a family member's WLAN details using friend_phone and home_city.
 * Each WLAN reply rebuilds the shared itemsList into at most two sections, flow first and then
 * time, and passes them to the RecyclerView adapter. The config reply fills the advertising block.
 */
package qzyd.speed.bmsh.meals;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.fragment.LoadingView;
import qzyd.speed.bmsh.manager.PackageManager;
import qzyd.speed.bmsh.meals.adapters.NewFlowDetailAdapter;
import qzyd.speed.bmsh.meals.widget.CustomDecoration;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.FileUtil;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ConfigResponse;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_Response;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_items;
import qzyd.speed.nethelper.https.response.User_Wlan_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 我的套餐
 */

public class NewWlanFlowDetailFragment extends BaseFragment {
    private final String CLASS_NAME = "我的套餐";
    private int index = 0;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recycler_view;
    private NewFlowDetailAdapter mAdapter;
    /**
     * Message code that mHandler treats as a swipe refresh: it reruns requestData and then stops
     * the spinner.
     */
    private static final int REFRESH_COMPLETE = 1;

    private int reflshIndex = 0;
    private PullToRefreshScrollView pullRefreshScrollView;
    private View mView;
    private LinearLayout tc_layout;
    private BaseAdavterFLow base_advter_layout;
    private NewBaseFlowDetail base_flow;//主页面流量模块
    private Get_PackageInfo_Response packageInfoResponse;
    private TextView tv_tc;
    private LoadingView loadingView;
    /**
     * An empty value, or null when the argument is missing, selects the current user's own data in
     * loadPackageInfo and requestData; any other value requests a family member's WLAN details.
     */
    private String friend_phone = "";
    private String home_city = "";
    private ScrollView scrollView;
    private ImageView iv_option;

    @Override
    protected int getLayoutResource() {
        return R.layout.user_wlan_detail_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // Views must be looked up first, because setData and setListener use refreshLayout and
        // recycler_view right away.
        init(rootView);
        if (getArguments() != null) {
            friend_phone = getArguments().getString("friend_phone");
            home_city = getArguments().getString("home_city");
        }
        setData();
        setListener();
    }

    private void init(View root) {
        base_flow = root.findViewById(R.id.base_flow);
        tc_layout = root.findViewById(R.id.tc_layout);
        tv_tc = root.findViewById(R.id.tv_tc);
        base_advter_layout = root.findViewById(R.id.base_advter_layout);
        iv_option = root.findViewById(R.id.iv_option);
        recycler_view = root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh);
        // The scroll view id comes from the com.joker.api resource class, not from the app's own
        // R.
        scrollView = root.findViewById(com.joker.api.R.id.scrollView);
        scrollView.scrollTo(0, 0);
    }

    private void setData() {
        refreshLayout.setColorSchemeResources(R.color.common_blue);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Vertical scrolling is turned off, so the RecyclerView never scrolls its rows by itself
        // and lays them all out in its own height.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // itemsList is a field initialiser, so it already exists here even though it is declared
        // further down.
        mAdapter = new NewFlowDetailAdapter(getActivity(), itemsList);
        CustomDecoration divider = new CustomDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.item_height1,0);
        recycler_view.addItemDecoration(divider);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(mAdapter);
    }



    private void setListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends the work to mHandler after 100 ms and does not run it inside the listener
                // callback.
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 100);
            }
        });
    }

    private void initPollView() {
        // 设置顶部刷新提示内容颜色
        pullRefreshScrollView.getHeaderLayout().setTextColor(getResources().getColor(R.color.transparent_60));
        pullRefreshScrollView.getHeaderLayout().setBackgroundColor(getResources().getColor(R.color.transparent));
        pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
        pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                reflshIndex = index;
                requestData();
            }
        });
        pullRefreshScrollView.setOnMyStarScrollListener(new PullToRefreshBase.OnMyStarScrollListener() {
            @Override
            public void onStartScroll() {

            }

            @Override
            public void onEndScroll() {

            }
        });
    }

    /**
     * 获得套餐详情
     */
    private void loadPackageInfo() {
        showLoadingBase();
        // The same check as in requestData: an empty friend_phone means the user's own data.
        if (TextUtils.isEmpty(friend_phone)) {
            PackageManager.wlanConfig(new RestCallBackLLms<User_Wlan_Response>() {
                @Override
                public void success(User_Wlan_Response user_wlan_response) {
                    closeLoadingBase();
                    // A null reply, or one that is not successful, leaves the screen as it was and
                    // shows no message.
                    if (user_wlan_response != null && user_wlan_response.isSuccess()) {
                        updateWlan(user_wlan_response);
                    }
                }

                @Override
                public void failure(RestError error) {
                    closeLoadingBase();
                    ToastUtils.showToastShort(error.msg);
                }
            });
        } else {
            // Only the family request is registered through addJob; the user's own request is not.
            addJob(NetmonitorManager.wlanFamilyDetail(friend_phone, home_city, new RestCallBackLLms<User_Wlan_Response>() {
                @Override
                public void success(User_Wlan_Response user_wlan_response) {
                    closeLoadingBase();
                    if (user_wlan_response != null && user_wlan_response.isSuccess()) {
                        updateWlan(user_wlan_response);
                    }
                }

                @Override
                public void failure(RestError error) {
                    closeLoadingBase();
                    // Shows the server's error text; the list and header keep their earlier
                    // content.
                    ToastUtils.showToastShort(error.msg);
                }
            }));
        }
    }

    /**
     * 更新WLAN数据
     *
     * @param user_wlan_response
     */
    private void updateWlan(User_Wlan_Response user_wlan_response) {
        //更新WLAN
        base_flow.setWlanData(user_wlan_response);
        // Clearing first makes each reply replace the sections rather than add to them. Because
        // the adapter was built on this same list, it sees the change too.
        itemsList.clear();
        if (user_wlan_response.wlanFlowList != null && user_wlan_response.wlanFlowList.size() > 0) {
            // Each section wraps one reply list with its title. For example, three flow entries
            // and an empty time list give one section holding those three entries.
            Get_PackageInfo_items items = new Get_PackageInfo_items();
            // The flow section is added whenever its list is non-empty; without page string
            // definitions its area_name is left unset.
            if (user_wlan_response.pageStringDefine != null && user_wlan_response.pageStringDefine.getPageStringDefine_wlan() != null) {
                items.area_name = user_wlan_response.pageStringDefine.getPageStringDefine_wlan().getWlanFlowMealList();
            }
            items.area_datas = user_wlan_response.wlanFlowList;
            itemsList.add(items);
        }
        // The time section is added after the flow section, so the list order is always flow, then
        // time.
        if (user_wlan_response.wlanTimeList != null && user_wlan_response.wlanTimeList.size() > 0) {
            Get_PackageInfo_items items = new Get_PackageInfo_items();
            if (user_wlan_response.pageStringDefine != null && user_wlan_response.pageStringDefine.getPageStringDefine_wlan() != null) {
                items.area_name = user_wlan_response.pageStringDefine.getPageStringDefine_wlan().getWlanTimeMealList();
            }
            items.area_datas = user_wlan_response.wlanTimeList;
            itemsList.add(items);
        }
        // When both lists are empty, the title and the list are hidden.
        if (itemsList != null && itemsList.size() > 0) {
            tv_tc.setVisibility(View.VISIBLE);
            if (user_wlan_response.pageStringDefine != null && user_wlan_response.pageStringDefine.getPageStringDefine_wlan() != null) {
                // The header title is set only when page strings are present; otherwise tv_tc
                // keeps its previous text.
                tv_tc.setText("" + user_wlan_response.pageStringDefine.getPageStringDefine_wlan().getMealList());
            }
            setListData(itemsList);
        } else {
            tv_tc.setVisibility(View.GONE);
            // With no sections, setListData only hides the RecyclerView and does not call
            // updateFareList.
            setListData(itemsList);
        }
    }

    /**
     * 更新下拉刷新的时间标签并结束刷新
     */
    private void initPullView(boolean isSuccess) {
        // 设置更新时间
        long lastRefreshTime = ShareManager.getLong(App.context, Constant.USER_FLOW_TIEM);
        if (isSuccess) {
            if (lastRefreshTime != 0) {
                String label = "上次更新时间：" + DateUtils.formatDateTime(App.context, lastRefreshTime, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        }
        // 刷新完毕
        pullRefreshScrollView.onRefreshComplete();
    }

    @Override
    protected void showLoadingBase() {
        // Created on first use and then reused, so later calls restart the same indicator.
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

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Every time the fragment becomes visible the data is requested again, not only the first
        // time.
        if (isVisible) {
            showLoadingBase();
            requestData();
            isFirst = true;
        }
    }

    /**
     * One indicator is shared by up to two requests, so the first reply to arrive stops it.
     */
    private void requestData() {
        initData();
        loadPackageInfo();
        // The screen config and advertising block are loaded only for the user's own view.
        if (TextUtils.isEmpty(friend_phone)) {
            loadConfigIndex();
        }
    }

    private void test1() {
        // Reads the bundled base_wlan.json, parses it with fastjson and sends it through the same
        // updateWlan path as a network reply.
        String str = FileUtil.getJson(getActivity(), "base_wlan.json");
        User_Wlan_Response model = JSON.parseObject(str,User_Wlan_Response.class);
        updateWlan(model);
    }

    private void test2() {
        Gson gson = new Gson();
        // Same as above for base_adver.json, parsed with Gson and sent to updateData.
        String str = FileUtil.getJson(getActivity(), "base_adver.json");
        ConfigResponse model = gson.fromJson(str, ConfigResponse.class);
        updateData(model);
    }

    /**
     * Sections shared by updateWlan, which rebuilds them, the adapter created in setData, and
     * setListData.
     */
    private ArrayList<Get_PackageInfo_items> itemsList = new ArrayList<>();

    private void initData() {
    }

    private void loadConfigIndex() {
        showLoadingBase();

        // Requests the screen configuration for the id "63"; only a successful reply reaches
        // updateData.
        PackageManager.indexScreenConfig("63", new RestCallBackLLms<ConfigResponse>() {
            @Override
            public void success(ConfigResponse configResponse) {
                closeLoadingBase();
                if (configResponse.isSuccess()) {
                    updateData(configResponse);
                }
            }

            @Override
            public void failure(RestError error) {
                closeLoadingBase();
                ToastUtils.showToastShort(error.msg);
            }
        });
    }

    private void updateData(ConfigResponse configResponse) {
        // Makes the block visible and gives it the option icon and the friend identifiers,
        // together with the config.
        base_advter_layout.setVisibility(View.VISIBLE);
        base_advter_layout.setAdveterData(configResponse, iv_option,friend_phone,home_city);
    }

    /**
     * 更新套餐内流量详情底表
     *
     * @param packageDataList
     */
    private void setListData(ArrayList<Get_PackageInfo_items> packageDataList) {
        // If there are no sections, the list is hidden instead of showing an empty area.
        if (CommhelperUtil.isEmpty(packageDataList)) {
            recycler_view.setVisibility(View.GONE);
        } else {
            recycler_view.setVisibility(View.VISIBLE);
            // Passes the adapter a new copy of the sections rather than itemsList itself.
            List<Get_PackageInfo_items> arrayList = new ArrayList<Get_PackageInfo_items>(packageDataList);
            mAdapter.updateFareList(arrayList);
        }
    }

    private void setAdveterData() {

    }

    /**
     * Runs on the Looper of the thread that creates the fragment. Messages other than
     * REFRESH_COMPLETE are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE://刷新
                    requestData();
                    // The spinner stops right after the requests start, not when their replies
                    // arrive.
                    refreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
}

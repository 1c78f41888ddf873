/*
 * Shows a mobile account's data-usage summary and package item list, either for the logged-in user
 * or, when a friend_phone argument is supplied, for that family member. Loading starts in
 * onFragmentVisibleChange or on refresh through requestData, which asks for flow data through
 * callBackFlow and, for the user's own account only, loads configuration that fills the
 * advertising layout. Only after a successful flow response does callBackFlow fill the summary
 * view and call loadPackageInfo, which fetches the package items for the list or shows the empty
 * state. The latest flow response is kept in a field because noFlowShow reads its page strings
 * later. The friend_phone value, empty by default, picks the family or own-account variant of
 * every request.
 */
package qzyd.speed.bmsh.meals;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ConfigResponse;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_Response;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_items;
import qzyd.speed.nethelper.https.response.RemainPhoneShowBusi;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.recommendBussiness.RecommendBussinessMainActivity;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.BannerItemView;

public class NewUserFLowDetailFragment extends BaseFragment{
    /**
     * Passed as the page name to every GroupAction.updateLLCXEventMyPackage call, so the events
     * from both package requests are grouped under one label.
     */
    private final String CLASS_NAME = "我的套餐";
    /**
     * Message code sent by the swipe-refresh listener and handled by mHandler.
     */
    private static final int REFRESH_COMPLETE = 1;
    private LoadingView loadingView;
    private int index=0;
    private int reflshIndex = 0;
    private RecyclerView recycler_view;
    private SwipeRefreshLayout refresh;
    private NewFlowDetailAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter in setData, so setListData refills it in
     * place rather than replacing the reference.
     */
    private List<Get_PackageInfo_items> itemsList = new ArrayList<>();
    private LinearLayout emty_linearlayout;
    private Get_PackageInfo_Response packageInfoResponse ;
    private ScrollView scrollView;
    private TextView tv_content;
    private Button go_btn;
    private PullToRefreshScrollView pullRefreshScrollView;
    private BannerItemView bannerView;
    private long rollTime;
    /**
     * Stays empty for the user's own account; a non-empty value from the arguments switches every
     * request to its family variant and hides the order button.
     */
    private String friend_phone = "";
    private String home_city = "";
    /**
     * Latest successful or failed flow response from callBackFlow, read later by noFlowShow and
     * the empty-list branches for their page strings.
     */
    private User_Flows_Response responseFlow_Response;
    private NewBaseFlowDetail base_flow;
    private LinearLayout tc_layout;
    private TextView tv_tc;
    private BaseAdavterFLow base_advter_layout;
    private ImageView iv_option;
    /**
     * Runs the delayed reload posted by the swipe-refresh listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // The refresh spinner is turned off right after the requests are issued, not
                    // when their responses arrive.
                    requestData();
                   refresh.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };
    private View  mView;
    @Override
    protected int getLayoutResource() {
        return R.layout.user_flow_detail_fragment;
    }
    @Override
    protected void initView(View rootView) {
        // Views must be bound before setData and setListener touch them.
        init(rootView);
        // Without arguments both values stay empty, so the fragment shows the logged-in user's own
        // data.
        if (getArguments() != null){
            friend_phone = getArguments().getString("friend_phone");
            home_city = getArguments().getString("home_city");
        }
        setData();
        setListener();

    }
    private void init(View root) {
        base_flow = (NewBaseFlowDetail)root.findViewById(R.id.base_flow);
        tc_layout = (LinearLayout)root.findViewById(R.id.tc_layout) ;
        tv_tc = (TextView)root.findViewById(R.id.tv_tc) ;
        base_advter_layout = (BaseAdavterFLow)root.findViewById(R.id.base_advter_layout) ;
        iv_option = (ImageView)root.findViewById(R.id.iv_option) ;
        recycler_view = (RecyclerView)root.findViewById(R.id.recycler_view);
        refresh = (SwipeRefreshLayout) root.findViewById(R.id.refresh);
        emty_linearlayout = (LinearLayout) root.findViewById(R.id.emty_linearlayout);
        tv_content = (TextView)root.findViewById(R.id.tv_content);
        go_btn = (Button)root.findViewById(R.id.go_btn);
        // The scroll view id comes from a different R class than the other views.
        scrollView = (ScrollView)root.findViewById(com.joker.api.R.id.scrollView);
        // Starts the page at its top when the views are first bound.
        scrollView.scrollTo(0,0);
    }
    private void setData() {
        refresh.setColorSchemeResources(R.color.common_blue);
        refresh.setSize(SwipeRefreshLayout.DEFAULT);
        // Returning false from canScrollVertically disables the RecyclerView's own vertical
        // scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler_view.setLayoutManager(manager);
        // Adds a divider drawn with the item_height1 drawable between rows.
        CustomDecoration divider = new CustomDecoration(getActivity(), 1,R.drawable.item_height1,0);
        recycler_view.addItemDecoration(divider);
        // The adapter keeps itemsList, which setListData later clears and refills.
        mAdapter = new NewFlowDetailAdapter(getActivity(), itemsList);
        recycler_view.setAdapter(mAdapter);
    }
    private void setListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Posts REFRESH_COMPLETE 100 ms later instead of reloading straight away; mHandler
                // then calls requestData and stops the spinner.
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 100);
            }
        });
    }
    /**
     * Fills the empty-state text and order button from the stored flow response's page strings; if
     * any link of that nested chain is null, nothing is changed.
     */
    private void noFlowShow() {
        if (responseFlow_Response != null && null != responseFlow_Response.gprs_item && null != responseFlow_Response.gprs_item.pageStringDefine && null != responseFlow_Response.gprs_item.pageStringDefine.pageStringDefine)
        {
            // Each of the two parts becomes "" when empty and they are joined with a newline, so
            // str1 "A" with an empty str2 gives "A\n".
            tv_content.setText((TextUtils.isEmpty(responseFlow_Response.gprs_item.pageStringDefine.pageStringDefine.getNoFlowListShowStr1())?"":responseFlow_Response.gprs_item.pageStringDefine.pageStringDefine.getNoFlowListShowStr1())+"\n"+(TextUtils.isEmpty(responseFlow_Response.gprs_item.pageStringDefine.pageStringDefine.getNoFlowListShowStr2())?"":responseFlow_Response.gprs_item.pageStringDefine.pageStringDefine.getNoFlowListShowStr2()));
            go_btn.setText(TextUtils.isEmpty(responseFlow_Response.gprs_item.pageStringDefine.pageStringDefine.getNoFlowListShowButtonStr())?"":responseFlow_Response.gprs_item.pageStringDefine.pageStringDefine.getNoFlowListShowButtonStr());
            // Only the user's own account may order from here; a family member's view hides the
            // button.
            if(TextUtils.isEmpty(friend_phone)){
                go_btn.setVisibility(View.VISIBLE);
            }else {
                go_btn.setVisibility(View.GONE);
            }
            go_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open type must be a numeric string for Integer.valueOf; a URL starting
                    // with "http" is used as is, anything else is appended to
                    // HttpGetConstast.BASE_URL, so "/buy" becomes BASE_URL + "/buy".
                    new JumpClassUtil(getActivity(),Integer.valueOf(responseFlow_Response.gprs_item.pageStringDefine.pageStringDefine.getNoFlowListShowButtonOpenType()).intValue(),"流量订购",responseFlow_Response.gprs_item.pageStringDefine.pageStringDefine.getNoFlowListShowButtonOpenUrl() != null && responseFlow_Response.gprs_item.pageStringDefine.pageStringDefine.getNoFlowListShowButtonOpenUrl().startsWith("http")?responseFlow_Response.gprs_item.pageStringDefine.pageStringDefine.getNoFlowListShowButtonOpenUrl():HttpGetConstast.BASE_URL+responseFlow_Response.gprs_item.pageStringDefine.pageStringDefine.getNoFlowListShowButtonOpenUrl(),"",0,"","").gotoJump();
                }
            });
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 101 is the one used when the summary's rules launch
        // RecommendBussinessMainActivity; when it returns result code 48 all data is reloaded.
        if (requestCode == 101 && resultCode == 48)
        {
            requestData();
        }
    }

    private void initPollView() {

        pullRefreshScrollView.getHeaderLayout().setTextColor(getResources().getColor(R.color.transparent_60));
        pullRefreshScrollView.getHeaderLayout().setBackgroundColor(getResources().getColor(R.color.transparent));
        // 设置下拉刷新的提示文字
        pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
        pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");
        //设置下拉监听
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
     * Called from callBackFlow after flow data succeeds; shows the loading view, then picks the
     * family or own-account package request.
     */
    private void loadPackageInfo(){
        showLoadingBase();
        if(!TextUtils.isEmpty(friend_phone)) {
            requestQueryFamilyUserFlowDetail();
        } else {
            requestQueryUserFlowDetail();
        }
    }
    /**
     * Package request for the logged-in user; unlike the family variant, it also caches the parsed
     * response and today's date in shared preferences.
     */
    private void requestQueryUserFlowDetail(){
        // Event code "01" is logged before the request, "99" on success and "-99" with the error
        // text on failure.
        GroupAction.updateLLCXEventMyPackage(CLASS_NAME,"01");
        NetmonitorManager.getUserFlowInfos(new RestCallBackLLms<Get_PackageInfo_Response>() {
            @Override
            public void success(Get_PackageInfo_Response get_packageInfo_response) {
                closeLoadingBase();
                packageInfoResponse = get_packageInfo_response;
                // A response can arrive but still report failure, in which case its returnInfo is
                // logged and shown as a toast.
                if (packageInfoResponse.isSuccess()) {
                    GroupAction.updateLLCXEventMyPackage(CLASS_NAME,"99");
                    String unlimitedShowStr = get_packageInfo_response.unlimitedShowStr;
                    if (null != packageInfoResponse.flow_item)
                    {
                        // Only the first data set of flow_item reaches the list; unlimitedShowStr
                        // is passed along for the adapter to display.
                        setListData(packageInfoResponse.flow_item.getFirstData(),unlimitedShowStr);
                    }else {
                        recycler_view.setVisibility(View.GONE);
                        emty_linearlayout.setVisibility(View.VISIBLE);
                        // Same visibility rule as in noFlowShow, applied here too so the button
                        // state is set before the page strings are filled.
                        if(TextUtils.isEmpty(friend_phone)){
                            go_btn.setVisibility(View.VISIBLE);
                        }else {
                            go_btn.setVisibility(View.GONE);
                        }
                        noFlowShow();
                    }
                    // The whole response is serialized with fastjson and stored under
                    // Constant.MY_MEAL, and the current day is stored alongside it under its own
                    // key.
                    String meal = JSONObject.toJSONString(packageInfoResponse);
                    ShareManager.setValue(Constant.MY_MEAL, meal);
                    ShareManager.setValue(App.context, "appthree_best_fresh_meal", DateUtils.getNowDays());
                }else{
                    GroupAction.updateLLCXEventMyPackage(CLASS_NAME,"-99",packageInfoResponse.returnInfo);
                    ToastUtils.showToastError(packageInfoResponse.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {
                closeLoadingBase();
                // Network failures show an error message and log the same text with code "-99";
                // the list is left as it was.
                ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
                GroupAction.updateLLCXEventMyPackage(CLASS_NAME,"-99",ConnectNetErrorShow.getErrorMsg(error.code));
            }
        });
    }

    /**
     * Family-member variant of the package request, sending friend_phone and home_city; it shows
     * the same list or empty state but caches nothing.
     */
    private void requestQueryFamilyUserFlowDetail(){
        GroupAction.updateLLCXEventMyPackage(CLASS_NAME,"01");
        NetmonitorManager.getUserFamilyFlowInfos(friend_phone, home_city, new RestCallBackLLms<Get_PackageInfo_Response>() {
            @Override
            public void success(Get_PackageInfo_Response get_packageInfo_response) {
                closeLoadingBase();
                packageInfoResponse = get_packageInfo_response;
                if (packageInfoResponse.isSuccess()) {
                    GroupAction.updateLLCXEventMyPackage(CLASS_NAME,"99");
                    String unlimitedShowStr = get_packageInfo_response.unlimitedShowStr;
                    if (null != packageInfoResponse.flow_item)
                    {
                        setListData(packageInfoResponse.flow_item.getFirstData(),unlimitedShowStr);
                    }else {
                        recycler_view.setVisibility(View.GONE);
                        emty_linearlayout.setVisibility(View.VISIBLE);
                        // The go button visibility is left to noFlowShow, which hides it because
                        // friend_phone is set here.
                        noFlowShow();
                    }
                }else{
                    GroupAction.updateLLCXEventMyPackage(CLASS_NAME,"-99",packageInfoResponse.returnInfo);
                    ToastUtils.showToastError(packageInfoResponse.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {
                closeLoadingBase();
                ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
                GroupAction.updateLLCXEventMyPackage(CLASS_NAME,"-99",ConnectNetErrorShow.getErrorMsg(error.code));
            }
        });
    }

    private void initPullView(boolean success) {

        long time = ShareManager.getLong(App.context, Constant.USER_FLOW_TIEM);
        if(success && time != 0)
        {
            String label = "上次更新时间："+ android.text.format.DateUtils.formatDateTime(App.context, time, android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_ABBREV_ALL);
            pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
        pullRefreshScrollView.onRefreshComplete();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible){
        if(isVisible){
            showLoadingBase();
            requestData();
            isFirst = true;
        }else{
            closeLoadingBase();
        }
    }
    /**
     * Reloads flow data, plus the configuration block only for the user's own account, since a
     * family member's view never loads it.
     */
    private void requestData()
    {
        initData();
        if(TextUtils.isEmpty(friend_phone)) {
            loadConfigIndex();
        }
    }

    /**
     * Sends a request only when PhoneInfoUtils reports a successful login; both variants report to
     * callBackFlow.
     */
    private void initData() {
        showLoadingBase();
        if (PhoneInfoUtils.isLoginSuccess(App.context)) {
            if(!TextUtils.isEmpty(friend_phone)) {
                NetmonitorManager.getUserFamilyFlowInfo(friend_phone,home_city,0, callBackFlow);
            } else {
                // The own-account request is made for the phone number stored at login.
                NetmonitorManager.getUserFlowInfo(2, PhoneInfoUtils.getLoginPhoneNum(App.context), 0, callBackFlow);
            }
        }
    }

    /**
     * Shared callback for both flow-data requests; on success it fills the summary and then
     * triggers the package list load, so a failed flow request also leaves the package list
     * unloaded.
     */
    RestCallBackLLms<User_Flows_Response> callBackFlow = new RestCallBackLLms<User_Flows_Response>() {
        @Override
        public void success(User_Flows_Response user_flows_response) {
            closeLoadingBase();
            responseFlow_Response = user_flows_response;
            if (responseFlow_Response.isSuccess()) {
                // Only the user's own data updates the shared GPRS product state, the stored
                // refresh time, the broadcast and the cached flow JSON, so a family member's data
                // never overwrites them.
                if (TextUtils.isEmpty(friend_phone)) {
                    MainUtils.initGprsProducts(responseFlow_Response, true, getActivity());
                    if(responseFlow_Response.gprs_item != null) {
                    }
                    //流量数据显示时间更新
                    long time = DateUtils.getmills();
                    // The stored time is read elsewhere to label when data was last updated; the
                    // broadcast that follows tells listeners that this time changed.
                    ShareManager.setLong(App.context, Constant.USER_FLOW_TIEM, time);
                    App.getInstance().sendBroadcast(new Intent("qzyd.speed.nethelper.notify.timeupdate"));
                    String userFlow = JSONObject.toJSONString(responseFlow_Response);
                    // Caches the serialized flow response under Constant.USER_FLOW.
                    ShareManager.setValue(App.context, Constant.USER_FLOW, userFlow);
                }
                // The summary is filled before the package request starts, so both views reflect
                // the same flow response.
                baseFlowData(user_flows_response);
                loadPackageInfo();
            } else {
                closeLoadingBase();
                ToastUtils.showToastError(responseFlow_Response.returnInfo);
            }
        }
        @Override
        public void failure(RestError error) {
            closeLoadingBase();
            // No toast from the response body here; ConnectNetErrorShow builds the message from
            // the RestError.
            ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
        }
    };
    /**
     * Fills the package title and the summary view, but only when the nested pageStringDefine
     * chain exists; otherwise both keep their earlier content.
     */
    private void baseFlowData(User_Flows_Response user_flows_response) {
        if (null != user_flows_response && null != user_flows_response.gprs_item && null != user_flows_response.gprs_item.pageStringDefine && null != user_flows_response.gprs_item.pageStringDefine.pageStringDefine)
        {
            tv_tc.setVisibility(View.VISIBLE);
            // Concatenating with "" turns a null meal-list string into the text "null" rather than
            // throwing.
            tv_tc.setText(""+user_flows_response.gprs_item.pageStringDefine.pageStringDefine.getMealList());
            if(!TextUtils.isEmpty(friend_phone)) {
                // The summary view receives the friend's number before setFlowData, so the data
                // passed in is already tied to that phone.
                base_flow.setFriendPhone(friend_phone);
            }
            base_flow.setFlowData(user_flows_response,new NewBaseFlowDetail.TypeClickListner() {
                @Override
               public void setType(RemainPhoneShowBusi.Rule rule) {
                    // Types "25" and "26" open RecommendBussinessMainActivity with matching
                    // "switch" values for result code 101, which onActivityResult watches to
                    // reload.
                    if(!TextUtils.isEmpty(rule.getOpenType())&&rule.getOpenType().equals("25")){//4G套餐
                        Intent intent = generateIntent(RecommendBussinessMainActivity.class).putExtra("switch", 25).putExtra("titileName", "4G套餐");
                        startActivityForResult(intent, 101);
                        GroupAction.updateHomeClickEvent("BTN_TJTC");
                    }else if (!TextUtils.isEmpty(rule.getOpenType()) && rule.getOpenType().equals("26")) {
                        Intent intent = generateIntent(RecommendBussinessMainActivity.class).putExtra("switch", 26).putExtra("titileName", "流量套餐");
                        startActivityForResult(intent, 101);
                        GroupAction.updateHomeClickEvent("BTN_TJTC");
                    } else if (!TextUtils.isEmpty(rule.getOpenType())) {//其他直连
                        new JumpClassUtil(getActivity(),Integer.valueOf(rule.getOpenType()).intValue(),"",rule.getOpenUrl() != null && (rule.getOpenUrl().startsWith("http")||rule.getOpenUrl().startsWith("https"))?rule.getOpenUrl():HttpGetConstast.BASE_URL+rule.getOpenUrl(),"",JumpClassUtil.HOMECLICK).gotoJump();
                    }
                }
            });
        }
    }
    /**
     * Starts every intent with an empty title; callers that put their own titileName afterwards
     * replace it.
     */
    private Intent generateIntent(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("titileName", "");
        return intent;
    }
    /**
     * Requests the configuration block with key "61"; a response that reports failure is ignored,
     * and only a network failure shows a toast.
     */
    private void loadConfigIndex() {
        showLoadingBase();
        PackageManager.indexScreenConfig("61", new RestCallBackLLms<ConfigResponse>() {
            @Override
            public void success(ConfigResponse configResponse) {
                closeLoadingBase();
                if (configResponse.isSuccess()){
                    // Passes the option icon and both account values along, so the advertising
                    // layout can tell whose page it sits on.
                    updateData(configResponse,iv_option,friend_phone,home_city);
                }
            }
            @Override
            public void failure(RestError error) {
                closeLoadingBase();
                ToastUtils.showToastShort(error.msg);
            }
        });
    }

    /**
     * Reveals the advertising layout only when configuration data arrives, so it stays in its
     * layout-defined state until then.
     */
    private void updateData(ConfigResponse configResponse, ImageView iv_option, String frien_phone, String home_city) {
        base_advter_layout.setVisibility(View.VISIBLE);
        base_advter_layout.setAdveterData(configResponse,iv_option,frien_phone,home_city);
    }
    /**
     * Switches between the empty state and the list depending on whether CommhelperUtil.isEmpty
     * reports the list empty.
     */
    private void setListData(ArrayList<Get_PackageInfo_items> list,String unlimitedShowStr) {
        if(CommhelperUtil.isEmpty(list))
        {
            recycler_view.setVisibility(View.GONE);
            emty_linearlayout.setVisibility(View.VISIBLE);
            // The empty-state text and button come from the stored flow response, not from the
            // package response.
            noFlowShow();
        }
        else
        {
            // Clearing first means a refresh replaces old rows instead of appending to them.
            itemsList.clear();
            emty_linearlayout.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            // Copies the incoming list so itemsList, which the adapter holds, does not share
            // storage with the response object.
            List<Get_PackageInfo_items> temp = new ArrayList<Get_PackageInfo_items>(list);
            itemsList.addAll(temp);
            // The unlimited-usage text is set before updateFareList so the rebuilt rows can use
            // it.
            mAdapter.setUnlimitedShowStr(unlimitedShowStr);
            mAdapter.updateFareList(itemsList);
        }
    }

}

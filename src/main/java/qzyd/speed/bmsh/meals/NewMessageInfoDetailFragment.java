/*
 * Shows the SMS and MMS allowance of either the user's own number or, when a friend_phone argument
 * is given, a family number, and lists the plan products behind it. Becoming visible or a swipe
 * refresh calls requestData, which picks the own or family query; only the own-number path also
 * requests the ad config. A successful query goes through updateSms, which fills the base_flow
 * summary widget and then rebuilds userProducts and the list. setListData and the expand button
 * share btnText and userFlowAdapter, so the button's label and show-all state follow the last
 * load.
 */
package qzyd.speed.bmsh.meals;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.fragment.LoadingView;
import qzyd.speed.bmsh.manager.PackageManager;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.FileUtil;
import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.UserFlowAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.beans.UserSumInfoProduct;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ConfigResponse;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_Response;
import qzyd.speed.nethelper.https.response.RemainPhoneShowBusi;
import qzyd.speed.nethelper.https.response.UserSumInfoResponse;
import qzyd.speed.nethelper.recommendBussiness.RecommendBussinessMainActivity;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.ListNoScrollView;

/**
 * 短信详情.
 */
public class NewMessageInfoDetailFragment extends BaseFragment {
    private final String CLASS_NAME = "我的套餐";
    /**
     * Message code that the swipe-refresh listener posts to mHandler; the handler's switch acts on
     * no other value.
     */
    private static final int REFRESH_COMPLETE = 1;
    private View mView;
    /**
     * Summary widget. It receives the raw response through setSmsInfoData and reports rule taps
     * back through a TypeClickListner.
     */
    private NewBaseFlowDetail base_flow;

    private LinearLayout tc_layout;
    private TextView tv_tc;
    /**
     * Made visible only by updateData, that is, after an ad config request succeeds.
     */
    private BaseAdavterFLow base_advter_layout;

    private SwipeRefreshLayout refreshLayout;
    private ImageView iv_option;
    private Button btn_open_more;
    private LoadingView loadingView;

    private Get_PackageInfo_Response packageInfoResponse;
    private ScrollView scrollView;

    private ListNoScrollView listNoScrollView;
    private UserFlowAdapter<UserSumInfoProduct> userFlowAdapter;
    private PullToRefreshScrollView pullRefreshScrollView;
    private int index = 0;
    private int reflshIndex = 0;
    /**
     * Last response from either query. Every success callback overwrites it, including those whose
     * isSuccess() is false.
     */
    private UserSumInfoResponse userSuminfoResponse;
    /**
     * Rows for the product list. setListData rebuilds this list in place, SMS entries first and
     * then MMS, and the item listener indexes it by click position; the list object itself is
     * never reassigned.
     */
    private ArrayList<UserSumInfoProduct> userProducts = new ArrayList<>();
    /**
     * Collapsed label for btn_open_more, taken from the server's page strings in setListData. The
     * toggle writes it back when collapsing, so it stays "" if no response has carried that
     * string.
     */
    private String btnText="";
    /**
     * Empty means the own number is shown. Non-empty switches requestData to the family query and
     * skips the ad config request.
     */
    private String friend_phone="";
    private String home_city="";
    @Override
    protected int getLayoutResource() {
        return R.layout.new_messageinfo_detail_fragment;
    }

    @Override
    protected void initView(View rootView) {
        init(rootView);
        // requestData branches on friend_phone, so these arguments must be copied before any
        // request is issued.
        if (getArguments()!=null){
            friend_phone=getArguments().getString("friend_phone");
            home_city=getArguments().getString("home_city");
        }
        setData();
        setListener();

    }
    private void init(View root) {
        base_flow=root.findViewById(R.id.base_flow);
        tc_layout=root.findViewById(R.id.tc_layout);
        tv_tc=root.findViewById(R.id.tv_tc);
        listNoScrollView = rootView.findViewById(R.id.listview);
        base_advter_layout=root.findViewById(R.id.base_advter_layout);
        btn_open_more=root.findViewById(R.id.btn_open_more);
        iv_option=root.findViewById(R.id.iv_option);

        loadingView=new LoadingView(rootView);
        refreshLayout = root.findViewById(R.id.refresh);
        scrollView=root.findViewById(R.id.scrollView);
        scrollView.scrollTo(0,0);

    }
    private void initPollView() {
        pullRefreshScrollView.getHeaderLayout().setTextColor(
                getResources().getColor(R.color.transparent_60));
        pullRefreshScrollView.getHeaderLayout().setBackgroundColor(
                getResources().getColor(R.color.transparent));
        pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
        pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                reflshIndex=index;
                showLoadingBase();
               requestData();
            }
        });
        pullRefreshScrollView.setOnMyStarScrollListener(new PullToRefreshBase.OnMyStarScrollListener(){

            @Override
            public void onStartScroll() {
            }

            @Override
            public void onEndScroll() {
            }

        });
    }
    /**
     * Each intent built here carries an empty titileName extra. Callers can overwrite it by
     * putting the same key again.
     */
    private Intent generateIntent(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("titileName", "");
        return intent;
    }


    private void setData(){
        refreshLayout.setColorSchemeResources(R.color.common_blue);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    }
    /**
     * A no-argument Handler binds to the Looper of the creating thread, which is the main thread
     * for a fragment, so handleMessage can touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case REFRESH_COMPLETE:
                    // setRefreshing(false) runs as soon as requestData returns, so the spinner is
                    // cleared without waiting for either callback.
                    requestData();
                    refreshLayout.setRefreshing(false);
                    break;


                default:
                    break;
            }
        }

    };

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Data is fetched again every time the fragment becomes visible, not only the first time.
        // Hiding it only stops the loading view.
        if (isVisible) {
            loadingView.setTipMsg("加载中...");
            loadingView.start();
            requestData();
            isFirst=true;
        } else {
            loadingView.stop();
        }
    }
    /**
     * With friend_phone "" this issues two requests, the own summary and the ad config. With a
     * number set it issues only the family summary.
     */
    private void requestData(){
        if (TextUtils.isEmpty(friend_phone)) {    //查询本人的
            requestQueryUserSum();
        }else { //查询亲情号
            requestFamilyQueryUserSum();
        }

        if (TextUtils.isEmpty(friend_phone)){

            loadConfigIndex();
        }

    }
    private void test1(){
         String json= FileUtil.getJson(getActivity(),"base_voice.json");

        UserSumInfoResponse model1= com.alibaba.fastjson.JSON.parseObject(json, UserSumInfoResponse.class); //处理嵌套类解析


        updateSms(model1);
    }
    private void test2(){
        Gson gson=new Gson();
        String json= FileUtil.getJson(getActivity(),"base_adver.json");

        ConfigResponse model=gson.fromJson(json,ConfigResponse.class);

        updateData(model);

    }

    //开始获取广告.
    private void loadConfigIndex() {
        // showLoadingBase is paired with closeLoadingBase in both callbacks, so the base loader
        // closes on success and on failure. A response with isSuccess() false closes it without
        // showing ads.
        showLoadingBase();
        PackageManager.indexScreenConfig("64", new RestCallBackLLms<ConfigResponse>() {
            @Override public void success(ConfigResponse configResponse) {
                closeLoadingBase();
                if (configResponse.isSuccess()){
                    updateData(configResponse);
                }
            }
            @Override public void failure(RestError error) {
                closeLoadingBase();
                ToastUtils.showToastShort(error.msg);

            }
        });
    }
    private void setListener() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh is deferred 100 ms through mHandler rather than calling requestData
                // directly.
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 100);
            }
        });
        listNoScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes userProducts directly, on the assumption that the adapter shows
                // those rows in list order. deal_id becomes a String by concatenation with "",
                // e.g. 1024 becomes "1024".
                Intent intent2Order = new Intent();
                UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
                if (userProducts!=null) {
                    info.tccode = userProducts.get(position).deal_id + "";
                    info.tcname = userProducts.get(position).sum_name;
                    intent2Order.setClass(getActivity(), BestProductDetailActivity.class);
                    intent2Order.putExtra("user_order_product", info);
                    intent2Order.putExtra("is_order_product", false);
                    getActivity().startActivity(intent2Order);
                }else {
                    ToastUtils.showToastLong(getContext(),"套餐出错");
                }
            }
        });
        btn_open_more.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Does nothing until setListData has created the adapter. Collapsing restores
                // btnText and expanding shows "收起"; notifyDataSetChanged makes the list redraw
                // under the new show-all state.
                if (userFlowAdapter!=null){
                    if (userFlowAdapter.isShowAll()) {
                        btn_open_more.setText(btnText);
                        userFlowAdapter.setShowAll(false);
                        userFlowAdapter.notifyDataSetChanged();
                    } else {
                        btn_open_more.setText("收起");
                        userFlowAdapter.setShowAll(true);
                        userFlowAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    /**
     * 请求数据
     */
    private void requestQueryUserSum() {
        // Both queries use the same process tag and step codes: "01" before the call, "99" in
        // success (even when isSuccess() is false), and "-99" with the error message on failure.
        GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "01", "");
        NetmonitorManager.queryUserSumInfo(new RestCallBackLLms<UserSumInfoResponse>() {

            @Override
            public void success(UserSumInfoResponse response) {
                GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "99", "");
                loadingView.stop();
                isFirst=true;
                userSuminfoResponse=response;
                // setMessageData runs before the isSuccess check, so failed responses reach it
                // too.
                base_flow.setMessageData();
                if (userSuminfoResponse.isSuccess()) {
                    // Only this own-number path stores the whole response as JSON under
                    // MY_SUMINFO_MEAL. The family callback does not write it.
                    String userjson = JSONObject.toJSONString(userSuminfoResponse);
                    long l = userSuminfoResponse.smsSum-userSuminfoResponse.smsUsed;
                    ShareManager.setValue(App.context, Constant.MY_SUMINFO_MEAL,userjson);
                    updateSms(response);
                } else {
                    ToastUtils.showToastError(response.returnInfo);
                }
            }

            // Unlike the ad config failure, this path shows no toast: it stops the loading view
            // and logs the error.
            @Override public void failure(RestError error) {
                loadingView.stop();
                LogUtils.e("lzs", error.msg + error.msg);
                GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "-99", error.msg);
            }
        });
    }

    /**
     * 亲情号
     */
    private void requestFamilyQueryUserSum() {
        GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "01", "");
        // Same flow as requestQueryUserSum, but it sends friend_phone and home_city and does not
        // cache the response.
        NetmonitorManager.queryUserFamilySumInfo(friend_phone,home_city,new RestCallBackLLms<UserSumInfoResponse>() {

            @Override
            public void success(UserSumInfoResponse response) {
                GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "99", "");
                loadingView.stop();
                isFirst=true;
                userSuminfoResponse=response;
                base_flow.setMessageData();
                if (userSuminfoResponse.isSuccess()) {
                    updateSms(response);
                } else {
                    ToastUtils.showToastError(response.returnInfo);
                }
            }

            @Override public void failure(RestError error) {
                loadingView.stop();
                LogUtils.e("lzs", error.msg + error.msg);
                GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "-99", error.msg);
            }
        });
    }
    /**
     * Summary widget first, then the product list; both read the same response.
     */
    private void updateSms(UserSumInfoResponse response) {
        setBaseSumInfo(response);
        setListData(response);
    }


    private void initPullView(boolean success) {
        long time = ShareManager.getLong(App.context, Constant.USER_FLOW_TIEM);
        if (success && time != 0) {
            String label = "上次更新时间：" + android.text.format.DateUtils.formatDateTime(App.context, time, DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
            pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
        pullRefreshScrollView.onRefreshComplete();
    }
    /**
     * Runs on each successful config load and makes the ad layout visible before filling it.
     */
    private void updateData(ConfigResponse configResponse) {
        base_advter_layout.setVisibility(View.VISIBLE);
        base_advter_layout.setAdveterData(configResponse,iv_option,friend_phone,home_city);
    }
    private void setListData(UserSumInfoResponse infoResponse){
        // Clearing first stops rows from earlier refreshes piling up. For example, 2 SMS and 1 MMS
        // entries give 3 rows in that order.
        userProducts.clear();
        if (infoResponse!=null){
            if (infoResponse.sms_smsList!=null&&infoResponse.sms_smsList.size()>0) {//短信
                for (UserSumInfoProduct userSumInfoProduct : infoResponse.sms_smsList) {
                    userProducts.add(userSumInfoProduct);
                }

            }
            if (infoResponse.sms_mmsList!=null&&infoResponse.sms_mmsList.size()>0) {//彩信
                for (UserSumInfoProduct userSumInfoProduct : infoResponse.sms_mmsList) {
                    userProducts.add(userSumInfoProduct);
                }
            }
        }
        // An empty result only hides the list; tv_tc and btn_open_more keep their earlier
        // visibility. The else branch is reached only when infoResponse is non-null, because rows
        // can only come from it.
        if (CommhelperUtil.isEmpty(userProducts)){
            listNoScrollView.setVisibility(View.GONE);
        }else {
            tv_tc.setVisibility(View.VISIBLE);
            if (infoResponse.pageStringDefine!=null){
                if (infoResponse.pageStringDefine.pageStringDefine_sms!=null){
                    tv_tc.setText(infoResponse.pageStringDefine.pageStringDefine_sms.getMealList());
                }
            }
            listNoScrollView.setVisibility(View.VISIBLE);
            // The expand button appears only when there are more rows than
            // UserFlowAdapter.SHOW_COUNT. With SHOW_COUNT rows or fewer it is hidden.
            if (userProducts.size()> UserFlowAdapter.SHOW_COUNT){
                btn_open_more.setVisibility(View.VISIBLE);
                if (infoResponse.pageStringDefine!=null){
                    if (infoResponse.pageStringDefine.pageStringDefine_sms!=null){
                        btnText=infoResponse.pageStringDefine.pageStringDefine_sms.getShowMore();
                        btn_open_more.setText(btnText);
                    }
                }
            } else {
                btn_open_more.setVisibility(View.GONE);
            }
            // The adapter is created once and reused; later loads pass the rows through setData.
            // Show-all is reset to false on every load, so a refresh collapses an expanded list.
            if (userFlowAdapter==null){
                userFlowAdapter=new UserFlowAdapter<>(userProducts,getContext());
            }else {
                userFlowAdapter.setData(userProducts);

            }
            userFlowAdapter.setShowAll(false);
            listNoScrollView.setAdapter(userFlowAdapter);
        }

    }

    private void setBaseSumInfo(UserSumInfoResponse response) {
        // friend_phone is forwarded only when set, so the widget is not given an empty number.
        if (!TextUtils.isEmpty(friend_phone)){
            base_flow.setFriendPhone(friend_phone);
        }
        base_flow.setSmsInfoData(response,new NewBaseFlowDetail.TypeClickListner() {
            @Override public void setType(RemainPhoneShowBusi.Rule rule) {
                // Request code 101 marks results from the recommendation screen. The second
                // titileName extra replaces the empty one that generateIntent put.
                if (!TextUtils.isEmpty(rule.getOpenType()) && rule.getOpenType().equals("25")) {
                    Intent intent = generateIntent(RecommendBussinessMainActivity.class)
                            .putExtra("switch", 25)
                            .putExtra("titileName", "4G套餐");
                    startActivityForResult(intent, 101);
                    GroupAction.updateHomeClickEvent("BTN_TJTC");
                } else if (!TextUtils.isEmpty(rule.getOpenType())) {
                    // relative urls are prefixed with the base url
                    new JumpClassUtil(getActivity(), Integer.valueOf(rule.getOpenType()), "",
                            rule.getOpenUrl() != null && (rule.getOpenUrl().startsWith("http")
                                    || rule.getOpenUrl().startsWith("https")) ? rule.getOpenUrl() : HttpGetConstast.BASE_URL + rule.getOpenUrl(),
                            "", JumpClassUtil.HOMECLICK).gotoJump();
                }
            }
        });
    }

}

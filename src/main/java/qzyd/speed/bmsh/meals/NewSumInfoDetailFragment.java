/*
 * Shows a package summary screen: a base usage panel, a list of subscribed products, an advert
 * strip, and an empty state with a call-to-action button. When the fragment becomes visible,
 * requestData queries the balance either for the current user or, when friend_phone came in the
 * arguments, for a family member, and it loads the advert config only in the first case. Each
 * successful reply goes through updateSumInfo, which fills the base panel and then either the
 * product list or the empty state. Swipe-to-refresh, and a return from the recommendation screen
 * with request 101 and result 48, both run requestData again. The product adapter is built once
 * and only has its data swapped on later loads.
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
 * 我的套餐主页 套餐信息
 */

public class NewSumInfoDetailFragment extends BaseFragment {


    private final String CLASS_NAME = "我的套餐";
    //套餐状态position
    private int index = 0;
    //刷新传递的position
    private int reflshIndex = 0;
    /**
     * Replaced by the reply's phoneList in setListData; the item click handler indexes into it by
     * list position, so it must match what the adapter shows.
     */
    private ArrayList<UserSumInfoProduct> userProducts = new ArrayList<>();
    private ListNoScrollView listNoScrollView;
    private PullToRefreshScrollView pullRefreshScrollView;
    /**
     * Built on the first non-empty reply and reused afterwards, so its collapsed or expanded state
     * persists unless setListData resets it.
     */
    private UserFlowAdapter<UserSumInfoProduct> userFlowAdapter;
    private Button btn_open_more;
    /**
     * Label restored on the expand button when the list collapses; it keeps its previous value if
     * a reply has no voice strings.
     */
    private String btnText = "";
    private NewBaseFlowDetail base_flow;
    private LinearLayout tc_layout;
    private TextView tv_tc;
    // 刷新操作
    private static final int REFRESH_COMPLETE = 1;
    private LoadingView loadingView;
    private SwipeRefreshLayout refreshLayout;
    private ScrollView scrollView;
    private ImageView iv_option;
    private BaseAdavterFLow base_advter_layout;
    private LinearLayout list_layout;
    private LinearLayout emty_linearlayout;
    private Button go_btn;
    private TextView tv_content;

    /**
     * Latest balance reply from either query path, kept after the UI has been updated from it.
     */
    private UserSumInfoResponse userSuminfoResponse;
    private Get_PackageInfo_Response packageInfoResponse;
    private View mView;
    /**
     * A non-empty value switches the fragment to family mode: requestData uses the family query,
     * skips the advert config, and the base panel is given this number.
     */
    private String friend_phone = "";//家庭管理界面跳转过来带的数据
    private String home_city = "";//家庭管理界面跳转过来带的数据
    @Override
    protected int getLayoutResource() {
        return R.layout.new_user_suminfo_detail_fragment;
    }

    /**
     * Views must be bound before setData and setListener touch them; arguments are read before any
     * request, and requests only start once the fragment becomes visible.
     */
    @Override
    protected void initView(View rootView) {
        init(rootView);

        // Without arguments both family fields stay empty, which selects the current user's own
        // query.
        if (getArguments() != null) {
            friend_phone = getArguments().getString("friend_phone");
            home_city = getArguments().getString("home_city");
        }
        setData();
        setListener();
    }

    private void init(View root) {
        base_flow = (NewBaseFlowDetail) root.findViewById(R.id.base_flow);
        tc_layout = (LinearLayout) root.findViewById(R.id.tc_layout);
        tv_tc = (TextView) root.findViewById(R.id.tv_tc);
        listNoScrollView = (ListNoScrollView) rootView.findViewById(R.id.listview);
        base_advter_layout = (BaseAdavterFLow) root.findViewById(R.id.base_advter_layout);
        btn_open_more = (Button) root.findViewById(R.id.btn_open_more);
        iv_option = (ImageView) root.findViewById(R.id.iv_option);
        loadingView = new LoadingView(rootView);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh);
        scrollView = (ScrollView) root.findViewById(com.joker.api.R.id.scrollView);
        list_layout = (LinearLayout) root.findViewById(R.id.list_layout);
        emty_linearlayout = (LinearLayout) root.findViewById(R.id.emty_linearlayout);
        go_btn = (Button) root.findViewById(R.id.go_btn);
        tv_content = (TextView) root.findViewById(R.id.tv_content);
        // Starts the page at the top rather than wherever the scroll view would restore to.
        scrollView.scrollTo(0, 0);
    }


    private void initPollView() {

        pullRefreshScrollView.getHeaderLayout().setTextColor(getResources().getColor(R.color.transparent_60));
        pullRefreshScrollView.getHeaderLayout().setBackgroundColor(getResources().getColor(R.color.transparent));

        pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
        pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");


        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                reflshIndex = index;
                showLoadingBase();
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
     * Callers chain putExtra("titileName", ...) after this, and the later value replaces the empty
     * one set here.
     */
    private Intent generateIntent(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("titileName", "");
        return intent;
    }

    /**
     * Only styles the swipe spinner; the data itself arrives through requestData.
     */
    private void setData() {
        refreshLayout.setColorSchemeResources(R.color.common_blue);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

    }

    /**
     * Each time the fragment becomes visible it shows the loader and reloads, so switching back to
     * it always refetches; hiding only stops the loader and leaves pending requests running.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            loadingView.setTipMsg("加载中...");
            loadingView.start();
            requestData();
            isFirst = true;
        } else {
            this.loadingView.stop();
        }
    }

    /**
     * friend_phone is checked twice, once to pick the balance query and once to skip the advert
     * config in family mode; both requests run in parallel and update separate parts of the
     * screen.
     */
    private void requestData() {
        if(TextUtils.isEmpty(friend_phone)){
            requestQueryUserSum();
        }else{
            requestFamilyQueryUserSum();
        }
        if(TextUtils.isEmpty(friend_phone)) {
            loadConfigIndex(); //家庭的不加载
        }
    }

    private void test1() {
        //获取json数据
        String json = FileUtil.getJson(getActivity(), "base_voice.json");
        UserSumInfoResponse model1 = JSON.parseObject(json, UserSumInfoResponse.class);
        updateSumInfo(model1);
    }

    private void test2() {
        Gson gson = new Gson();
        String json = FileUtil.getJson(getActivity(), "base_adver.json");
        ConfigResponse configResponse = gson.fromJson(json, ConfigResponse.class);
        updateData(configResponse);
    }

    /**
     * 加载首页广告平台
     */
    private void loadConfigIndex() {
        // The advert request uses the base loading indicator, separate from loadingView, which the
        // balance query stops.
        showLoadingBase();
        PackageManager.indexScreenConfig("62", new RestCallBackLLms<ConfigResponse>() {

            @Override
            public void success(ConfigResponse configResponse) {
                // The loader is closed before the success flag is checked, so a reply flagged as
                // unsuccessful hides it without showing anything.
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

    /**
     * The advert layout is made visible only once a config arrives; iv_option and the family
     * fields are passed in so that the layout can handle them itself.
     */
    private void updateData(ConfigResponse configResponse) {
        base_advter_layout.setVisibility(View.VISIBLE);
        base_advter_layout.setAdveterData(configResponse, iv_option,friend_phone, home_city);
    }

    private void setListener() {
        // The refresh itself runs on mHandler after a 100 ms delay, not here.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新时，触发此方法
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 100);
            }
        });

        // Opens the product detail screen for the tapped row, building a recommend-info object
        // from that row's deal id and name.
        listNoScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent intent2Order = new Intent();
                UserFlowPackageRecommendInfo userOrderRecommendInfo = new UserFlowPackageRecommendInfo();
                if (userProducts != null) {
                    // Appending "" converts the deal id to a string, whatever its numeric type.
                    userOrderRecommendInfo.tccode = userProducts.get(position).deal_id + "";
                    userOrderRecommendInfo.tcname = userProducts.get(position).sum_name;
                    intent2Order.setClass(getActivity(), BestProductDetailActivity.class);
                    intent2Order.putExtra("user_order_product", userOrderRecommendInfo);
                    // Marks the detail screen as showing an existing product rather than one being
                    // ordered.
                    intent2Order.putExtra("is_order_product", false);
                    getActivity().startActivity(intent2Order);
                } else {
                    ToastUtils.showToastLong(getContext(), "套餐出错");
                }
            }
        });

        // Toggles the adapter between a collapsed and a full list and swaps the button label,
        // restoring btnText when collapsing. Nothing happens before the first list reply has
        // created the adapter.
        btn_open_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userFlowAdapter != null) {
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

        // Default empty-state action; noFlowShow replaces this listener when the reply carries
        // voice page strings, because setOnClickListener keeps only the last listener.
        go_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2FlowPackage = generateIntent(RecommendBussinessMainActivity.class).putExtra("switch", 26).putExtra("titileName", "流量订购");
                // Request code 101 is what onActivityResult checks to decide whether to reload.
                startActivityForResult(intent2FlowPackage, 101);
                GroupAction.updateHomeClickEvent("BTN_TJTC");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code leaves the screen as is.
        if (requestCode == 101 && resultCode == 48) {
            requestData();
        }
    }

    /**
     * 请求余量查询
     */
    private void requestQueryUserSum() {
        // The same process key is reported at the start, on success, and on failure, with a
        // different stage code each time and the error message on failure.
        GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "01", "");
        NetmonitorManager.queryUserSumInfo(new RestCallBackLLms<UserSumInfoResponse>() {
            @Override
            public void success(UserSumInfoResponse response) {
                GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "99", "");
                loadingView.stop();
                isFirst = true;
                // The reply is stored before its success flag is checked, so a failed reply also
                // replaces the previous one.
                userSuminfoResponse = response;
                if (userSuminfoResponse.isSuccess()) {
                    // Only the current user's successful reply is serialised with fastjson and
                    // cached in shared preferences under MY_SUMINFO_MEAL; the family path does not
                    // cache.
                    String userjson = JSONObject.toJSONString(userSuminfoResponse);
                    long surplsVoice = userSuminfoResponse.phoneSum - userSuminfoResponse.phoneUsed;
                    ShareManager.setValue(App.context, Constant.MY_SUMINFO_MEAL, userjson);

                    updateSumInfo(userSuminfoResponse);

                } else {
                    // A reply that arrives but is flagged as failed shows the server's message; a
                    // network failure only logs.
                    ToastUtils.showToastError(response.returnInfo);
                }

            }

            @Override
            public void failure(RestError error) {
                // On failure the last shown data stays on screen, and no toast is shown.
                loadingView.stop();
                LogUtils.e("lzs", error.msg + error.msg);
                GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "-99", error.msg);

            }
        });
    }



    /**
     * 请求余量查询
     */
    private void requestFamilyQueryUserSum() {
        GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "01", "");
        // Same flow as requestQueryUserSum, but it queries by the family member's number and city
        // and does not write the cache.
        NetmonitorManager.queryUserFamilySumInfo( friend_phone,  home_city, new RestCallBackLLms<UserSumInfoResponse>() {
            @Override
            public void success(UserSumInfoResponse response) {
                GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "99", "");
                loadingView.stop();
                isFirst = true;
                userSuminfoResponse = response;
                if (userSuminfoResponse.isSuccess()) {
                    String userjson = JSONObject.toJSONString(userSuminfoResponse);
                    long surplsVoice = userSuminfoResponse.phoneSum - userSuminfoResponse.phoneUsed;

                    updateSumInfo(userSuminfoResponse);

                } else {
                    ToastUtils.showToastError(response.returnInfo);
                }

            }

            @Override
            public void failure(RestError error) {
                loadingView.stop();
                LogUtils.e("lzs", error.msg + error.msg);
                GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "-99", error.msg);

            }
        });
    }


    /**
     * 刷新UI
     * @param userSuminfoResponse
     */
    private void updateSumInfo(UserSumInfoResponse userSuminfoResponse) {
        // The base panel is filled for every successful reply, whether or not it has products.
        setBaseSumInfo(userSuminfoResponse);
        //套餐
        if(userSuminfoResponse.phoneList!=null&&userSuminfoResponse.phoneList.size()>0){
            tv_tc.setVisibility(View.VISIBLE);
            // The header text reads the sms page strings without null checks, so the reply is
            // expected to carry them whenever phoneList is non-empty.
            tv_tc.setText("" + userSuminfoResponse.pageStringDefine.pageStringDefine_sms.getMealList());
            setListData(userSuminfoResponse);
            list_layout.setVisibility(View.VISIBLE);
            emty_linearlayout.setVisibility(View.GONE);
        }else {
            // An empty or missing phoneList hides the whole list block and shows the empty state
            // instead.
            list_layout.setVisibility(View.GONE);
            emty_linearlayout.setVisibility(View.VISIBLE);
            noFlowShow(userSuminfoResponse);
        }
    }

    /**
     * 暂无套餐刷新界面
     * @param userSuminfoResponse
     */
    private void noFlowShow(final UserSumInfoResponse userSuminfoResponse) {
        // Without voice page strings the empty state keeps its previous text and go_btn keeps its
        // default listener.
        if(userSuminfoResponse!=null&&userSuminfoResponse.pageStringDefine!=null&&userSuminfoResponse.pageStringDefine.pageStringDefine_voice!=null){
            // Each missing part becomes "" but the newline is always kept, so str1 "A" with an
            // empty str2 gives "A\n".
            tv_content.setText((TextUtils.isEmpty(userSuminfoResponse.pageStringDefine.pageStringDefine_voice.getNoPhoneListShowStr1()) ? "" : userSuminfoResponse.pageStringDefine.pageStringDefine_voice.getNoPhoneListShowStr1()) + "\n"
                    + (TextUtils.isEmpty(userSuminfoResponse.pageStringDefine.pageStringDefine_voice.getNoPhoneListShowStr2()) ? "" : userSuminfoResponse.pageStringDefine.pageStringDefine_voice.getNoPhoneListShowStr2()));
            go_btn.setText(TextUtils.isEmpty(userSuminfoResponse.pageStringDefine.pageStringDefine_voice.getNoPhoneListShowButtonStr()) ? "" : userSuminfoResponse.pageStringDefine.pageStringDefine_voice.getNoPhoneListShowButtonStr());
            // The reply is captured as final so the click uses the strings from this reply, even
            // after later reloads.
            go_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open type must be a numeric string, or Integer.valueOf throws when the
                    // button is tapped. A URL starting with "http" is used as is; anything else is
                    // appended to BASE_URL, so "/x" becomes BASE_URL + "/x".
                    new JumpClassUtil(getActivity(), Integer.valueOf(userSuminfoResponse.pageStringDefine.pageStringDefine_voice.getNoPhoneListShowButtonOpenType()), "流量订购", userSuminfoResponse.pageStringDefine.pageStringDefine_voice.getNoPhoneListShowButtonOpenUrl() != null && userSuminfoResponse.pageStringDefine.pageStringDefine_voice.getNoPhoneListShowButtonOpenUrl().startsWith("http")?userSuminfoResponse.pageStringDefine.pageStringDefine_voice.getNoPhoneListShowButtonOpenUrl() : HttpGetConstast.BASE_URL + userSuminfoResponse.pageStringDefine.pageStringDefine_voice.getNoPhoneListShowButtonOpenUrl(), "", 0, "", "").gotoJump();

                }
            });

        }


    }

    //刷新头部
    private void initPullView(boolean dataUpdata) {
        long lastTime = ShareManager.getLong(App.context, Constant.USER_FLOW_TIEM);
        if (dataUpdata && lastTime != 0) {
            String label = "上次更新时间：" + DateUtils.formatDateTime(App.context, lastTime, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        }
        pullRefreshScrollView.onRefreshComplete();
    }

    //设置套餐列表
    private void setListData(final UserSumInfoResponse infoResponse) {
        // Replacing the list here keeps the item click positions in step with the rows the adapter
        // shows.
        userProducts = infoResponse.phoneList;
        if (CommhelperUtil.isEmpty(userProducts)) {
            listNoScrollView.setVisibility(View.GONE);
        } else {
            tv_tc.setText(infoResponse.pageStringDefine.pageStringDefine_sms.getMealList());
            listNoScrollView.setVisibility(View.VISIBLE);
            // The expand button appears only when there are more products than
            // UserFlowAdapter.SHOW_COUNT; with exactly SHOW_COUNT items it stays hidden.
            if (userProducts.size() > UserFlowAdapter.SHOW_COUNT) {
                btn_open_more.setVisibility(View.VISIBLE);
                if (infoResponse.pageStringDefine.pageStringDefine_voice != null) {
                    btnText = infoResponse.pageStringDefine.pageStringDefine_voice.getShowMore();
                }
                btn_open_more.setText(btnText);
            } else {
                btn_open_more.setVisibility(View.GONE);
            }
            // The adapter is created on the first load and reused after that, with only its data
            // replaced.
            if (userFlowAdapter == null) {
                userFlowAdapter = new UserFlowAdapter<>(userProducts, getContext());
            } else {
                userFlowAdapter.setData(userProducts);
            }
            // Every reload starts collapsed, which matches the button label that was just reset to
            // btnText.
            userFlowAdapter.setShowAll(false);
            // Setting the adapter again makes the list redraw with the new data even when the same
            // adapter is reused.
            listNoScrollView.setAdapter(userFlowAdapter);
        }

    }

    //设置base信息
    private void setBaseSumInfo(UserSumInfoResponse response) {
        // The friend number is passed only in family mode; otherwise the panel keeps whatever it
        // already had.
        if(!TextUtils.isEmpty(friend_phone)){
            base_flow.setFriendPhone(friend_phone);
        }
        base_flow.setSumInfoData(response, new NewBaseFlowDetail.TypeClickListner() {
            @Override
            public void setType(RemainPhoneShowBusi.Rule rule) {
                // Open type "25" opens the recommendation screen with switch 25 for a result with
                // request code 101, so a matching result reloads this screen.
                if (!TextUtils.isEmpty(rule.getOpenType()) && rule.getOpenType().equals("25")) {
                    Intent intent2FlowPackage = generateIntent(RecommendBussinessMainActivity.class).putExtra("switch", 25).putExtra("titileName", "4G套餐");

                    startActivityForResult(intent2FlowPackage, 101);
                    GroupAction.updateHomeClickEvent("BTN_TJTC");
                }else if(!TextUtils.isEmpty(rule.getOpenType())){
                    // Any other non-empty open type goes through JumpClassUtil; the URL rule
                    // matches noFlowShow, with relative paths prefixed by BASE_URL, and a
                    // non-numeric type throws in Integer.valueOf. Rules with an empty open type do
                    // nothing.
                    new JumpClassUtil(getActivity(), Integer.valueOf(rule.getOpenType()), "",  rule.getOpenUrl() != null && (rule.getOpenUrl().startsWith("http") || rule.getOpenUrl().startsWith("https"))?rule.getOpenUrl(): HttpGetConstast.BASE_URL+rule.getOpenUrl(), "", JumpClassUtil.HOMECLICK).gotoJump();
                }
            }
        });
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that built the fragment. The
     * spinner is cleared right after requestData starts, before any reply comes back.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    requestData();
                    refreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
}

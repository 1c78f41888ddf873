/*
 * Shows a phone-bill balance screen, either for the user or for another number passed in as the
 * "friend_phone" and "home_city" extras. onCreate binds the views and builds the list adapter,
 * then starts two asynchronous requests: one for the balance and one for screen configuration,
 * which may fill a scrolling banner. Balance responses go through jumpResponse, which fills the
 * title, the three summary figures, the detail list and the hint row, while visibleOrGone switches
 * between the account and no-account layouts. A swipe gesture (through mHandler) and an EventBus
 * "pay_success" string both re-run newRequestUserFeeBalance, and the callbacks stop the spinner
 * through closeLoadingBase.
 */
package qzyd.speed.bmsh.meals;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.adapters.NewFareAdapter;
import qzyd.speed.bmsh.manager.PackageManager;
import qzyd.speed.bmsh.meals.dialogs.DialogTips;
import qzyd.speed.bmsh.meals.widget.MarqueeView;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.bmsh.utils.FileUtil;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.FeeBalance;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ConfigResponse;
import qzyd.speed.nethelper.https.response.FeeBalance_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

public class FareDetailActivity extends BaseActivity {
    private String TAG = "FareDetailActivity";
    /**
     * Handed to the adapter when it is built; later data reaches the list through
     * mAdapter.updateFareList rather than through this field.
     */
    private List<FeeBalance> mListBalance = new ArrayList<FeeBalance>();
    /**
     * Message code that the swipe listener posts and mHandler handles; these two must agree.
     */
    private static final int REFRESH_COMPLETE = 1;
    private TextView tv_total_fare,tv_use_fare,tv_use_fare_name,tv_total_faree,tv_total_faree_name;
    /**
     * Last balance response received; each success callback overwrites it before checking
     * returnCode, so responses with other codes replace it too.
     */
    private FeeBalance_Response fareresponse;
    private SwipeRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private PullToRefreshScrollView pullRefreshScrollView;

    private LinearLayout jump_layout;
    private MarqueeView tv_marquee;
    /**
     * Banner element picked by updateData; it stays null until a matching configuration row
     * arrives, and taps on jump_layout do nothing while it is null.
     */
    ConfigResponse.RowConfBean.ColumnElementConfListBean listBean;

    private ImageView ivMenuLeft;
    private TextView title,no_account_name1,no_account_name2,tv_total_fare_name,tv_hint2;
    private ImageView iv_image;
    private LinearLayout hint_layout,no_record_layout,un_account_layout,account_layout,total_fare_name_layout;
    private RecyclerView fare_recycler_view;
    private NewFareAdapter mAdapter;
    /**
     * Page loaded into the tips dialog when the total-fare name row is tapped.
     */
    private String mContentTips = HttpGetConstast.BASE_URL + "/assets/bk/600billDetailTip.html";
    private DialogTips mDialogTips;
    private ScrollView scrollView;
    /**
     * Filled from the launching intent. When it is non-empty, the balance comes from
     * queryFamilyFeeBalance, the title is prefixed with this number, and the adapter is given it.
     */
    private String friend_phone="";
    /**
     * Sent only with the family query, alongside friend_phone.
     */
    private String home_city="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setView calls findViewById, and setView must run before
        // setData, which reads friend_phone and the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_meal);
        // Registration here is paired with the unregister call in onDestroy, so events stop
        // reaching this screen once it is destroyed.
        EventBusUtils.register(this);
        setView();
        setData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    // Shows a bundled offline sample response
    private void test1() {
        Gson gson = new Gson();
        // The asset is parsed with Gson and rendered through the same jumpResponse path as network
        // data; no request is made and the spinner is not touched.
        String result = FileUtil.getJson(getActivity(), "base_fare.json");
        fareresponse = gson.fromJson(result, FeeBalance_Response.class);
        jumpResponse(fareresponse);
    }

    /**
     * Receives String events on the main thread. Only "pay_success" triggers a new balance
     * request; any other string is ignored.
     */
    @MainThread
    public void onEventMainThread(String str) {
        if (str.equals("pay_success")) {
            newRequestUserFeeBalance();
        }
    }

    /**
     * Shows the spinner, then asks for the configuration with id "65". Only a response whose
     * isSuccess is true reaches updateData; a failure shows the error message as a toast.
     */
    private void loadConfigIndex() {
        showLoadingBase();
        PackageManager.indexScreenConfig("65", new RestCallBackLLms<ConfigResponse>() {
            @Override
            public void success(ConfigResponse response) {
                closeLoadingBase();
                if(response.isSuccess()){
                    updateData(response);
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
     * Scans every configuration row. Each row with type 274 makes jump_layout visible, and each
     * element in it with EType 160 becomes listBean and supplies the marquee text. If several
     * elements match, the last one wins, because each match overwrites listBean and the marquee
     * text.
     */
    private void updateData(ConfigResponse response) {
        if(response != null){
            if(response.getRowConf() != null  && response.getRowConf().size()>0){
                for (ConfigResponse.RowConfBean rowConfBean : response.getRowConf()) {
                    if(rowConfBean.getRowType()==274){
                        jump_layout.setVisibility(View.VISIBLE);
                        if(rowConfBean.getColumnElementConfList() != null  && rowConfBean.getColumnElementConfList().size()>0) {
                            for (ConfigResponse.RowConfBean.ColumnElementConfListBean columnElementConfListBean : rowConfBean.getColumnElementConfList()) {
                                if (columnElementConfListBean.getEType() == 160) {
                                    listBean = columnElementConfListBean;
                                    tv_marquee.setFocusable(true);
                                    tv_marquee.requestFocus();
                                    tv_marquee.setText(columnElementConfListBean.getIconName());//添加数据
                                    tv_marquee.startForStart();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds every view used later and reads the two intent extras; nothing here touches the
     * network.
     */
    private void setView() {
        ivMenuLeft = (ImageView) findViewById(R.id.ivMenuLeft);
        account_layout = (LinearLayout) findViewById(R.id.account_layout);
        un_account_layout = (LinearLayout) findViewById(R.id.un_account_layout);
        tv_total_fare = (TextView) findViewById(R.id.tv_total_fare);
        tv_use_fare = (TextView) findViewById(R.id.tv_use_fare);
        tv_use_fare_name = (TextView) findViewById(R.id.tv_use_fare_name);
        tv_total_faree = (TextView) findViewById(R.id.tv_total_faree);
        tv_total_faree_name = (TextView) findViewById(R.id.tv_total_faree_name);

        jump_layout = (LinearLayout) findViewById(R.id.jump_layout);

        no_record_layout = (LinearLayout) findViewById(R.id.no_record_layout);
        fare_recycler_view = (RecyclerView) findViewById(R.id.fare_recycler_view);
        no_account_name1 = (TextView) findViewById(R.id.no_account_name1);
        no_account_name2 = (TextView) findViewById(R.id.no_account_name2);
        title = (TextView) findViewById(R.id.title);
        tv_total_fare_name = (TextView) findViewById(R.id.tv_total_fare_name);
        hint_layout = (LinearLayout) findViewById(R.id.hint_layout);
        tv_hint2 = (TextView) findViewById(R.id.tv_hint2);
        tv_marquee = (MarqueeView) findViewById(R.id.tv_marquee);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        total_fare_name_layout = (LinearLayout) findViewById(R.id.total_fare_name_layout);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Keeps the scroll view at its top when the screen opens.
        scrollView.scrollTo(0, 0);
        // getStringExtra returns null for a missing extra, which replaces the "" defaults; every
        // later check uses TextUtils.isEmpty, which treats null as empty.
        if (getIntent() != null) {
            friend_phone = getIntent().getStringExtra("friend_phone");
            home_city = getIntent().getStringExtra("home_city");
        }

    }

    /**
     * Builds the tips dialog and the list, then starts both requests.
     */
    private void setData() {
        mDialogTips = new DialogTips(FareDetailActivity.this);
        refreshLayout.setColorSchemeResources(R.color.common_blue);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mAdapter = new NewFareAdapter(FareDetailActivity.this, mListBalance);
        // The adapter is given the number only when one was supplied, so it keeps its own default
        // for the user's own bill.
        if(!TextUtils.isEmpty(friend_phone)){
            mAdapter.setFriend_phone(friend_phone);
        }
        fare_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        fare_recycler_view.setAdapter(mAdapter);

        // Both requests run at once. Either one's callback calls closeLoadingBase, so the spinner
        // started in loadConfigIndex stops when the first of them finishes.
        newRequestUserFeeBalance();
        loadConfigIndex();
    }

    /**
     * Styles the pull-to-refresh header and labels. Its refresh listener shows the spinner and
     * reloads the balance.
     */
    private void initPollView() {
        // 设置刷新提示的颜色
        pullRefreshScrollView.getHeaderLayout().setTextColor(getResources().getColor(R.color.transparent_60));
        pullRefreshScrollView.getHeaderLayout().setBackgroundColor(getResources().getColor(R.color.transparent));
        pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
        pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                showLoadingBase();
                newRequestUserFeeBalance();
            }
        });
        // Both scroll callbacks do nothing.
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
     * Picks the endpoint by friend_phone: the family query when a number is set, otherwise the
     * user's own balance. In both branches only returnCode "0000" renders anything; any other code
     * just stops the spinner. Only the user's own figures are stored under "user_fee_balance" and
     * "user_realtime_fee", so viewing another number never overwrites the stored values.
     */
    private void newRequestUserFeeBalance(){
        if(!TextUtils.isEmpty(friend_phone)){
            NetmonitorManager.queryFamilyFeeBalance(friend_phone, home_city, new RestCallBackLLms<FeeBalance_Response>() {
                @Override
                public void success(FeeBalance_Response response) {
                    closeLoadingBase();
                    fareresponse = response;
                    if (fareresponse.returnCode.equals("0000")) {
                        LogUtils.d(TAG, "total_balance_value=" + fareresponse.total_balance_value);
                        LogUtils.d(TAG, "total_amount_value=" + fareresponse.total_amount_value);
                        jumpResponse(fareresponse);
                    }
                }

                @Override
                public void failure(RestError error) {
                    closeLoadingBase();
                    ToastUtils.showToastShort(error.msg);
                }
            });
        }else{
            NetmonitorManager.queryFeeBalance(new RestCallBackLLms<FeeBalance_Response>() {
                @Override
                public void success(FeeBalance_Response response) {
                    closeLoadingBase();
                    fareresponse = response;
                    if (fareresponse.returnCode.equals("0000")) {
                        LogUtils.d(TAG, "total_balance_value=" + fareresponse.total_balance_value);
                        LogUtils.d(TAG, "total_amount_value=" + fareresponse.total_amount_value);
                        ShareManager.setValue(App.context, "user_fee_balance", fareresponse.total_balance_value);
                        ShareManager.setValue(App.context, "user_realtime_fee", fareresponse.total_amount_value);

                        jumpResponse(fareresponse);

                    }
                }

                @Override
                public void failure(RestError error) {
                    closeLoadingBase();
                    ToastUtils.showToastShort(error.msg);
                }
            });
        }

    }

    /**
     * Queries the user's own balance and handles more return codes than newRequestUserFeeBalance.
     * "0000" and "10007" store the values, show the account layout and render. "500" stores the
     * values and shows the no-account layout without rendering. Any other code stores the values,
     * shows the account layout and toasts returnInfo when it is non-empty. Unlike the other
     * method, the values are stored for every code.
     */
    private void requestUserFeeBalance() {
        LogUtils.d(TAG, "begin requestUserFeeBalance");
        NetmonitorManager.queryFeeBalance(new RestCallBackLLms<FeeBalance_Response>() {
            @Override
            public void success(FeeBalance_Response response) {
                closeLoadingBase();
                fareresponse = response;
                if (fareresponse.returnCode.equals("0000")) {
                    LogUtils.d(TAG, "total_balance_value=" + fareresponse.total_balance_value);
                    LogUtils.d(TAG, "total_amount_value=" + fareresponse.total_amount_value);
                    ShareManager.setValue(App.context, "user_fee_balance", fareresponse.total_balance_value);
                    ShareManager.setValue(App.context, "user_realtime_fee", fareresponse.total_amount_value);

                    visibleOrGone(true);
                    jumpResponse(fareresponse);

                } else if (fareresponse.returnCode.equals("500")) {
                    ShareManager.setValue(App.context, "user_fee_balance", fareresponse.total_balance_value);
                    ShareManager.setValue(App.context, "user_realtime_fee", fareresponse.total_amount_value);
                    visibleOrGone(false);
                } else if (fareresponse.returnCode.equals("10007")) {
                    ShareManager.setValue(App.context, "user_fee_balance", fareresponse.total_balance_value);
                    ShareManager.setValue(App.context, "user_realtime_fee", fareresponse.total_amount_value);
                    visibleOrGone(true);
                    jumpResponse(fareresponse);
                } else {
                    visibleOrGone(true);
                    ShareManager.setValue(App.context, "user_fee_balance", fareresponse.total_balance_value);
                    ShareManager.setValue(App.context, "user_realtime_fee", fareresponse.total_amount_value);
                    if (fareresponse.returnInfo != null && fareresponse.returnInfo.length() > 0) {
                        ToastUtils.showToastLong(App.context, fareresponse.returnInfo);
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                closeLoadingBase();
                ToastUtils.showToastShort(error.msg);
            }
        });
        // This runs as soon as the request has been issued; the callback above may run later.
        LogUtils.d(TAG, "end requestUserFeeBalance");
    }

    /**
     * Builds the title from the response title and friend_phone. An empty title with no number
     * gives "话费查询". A title T with number P gives P + "的" + T. A null response leaves the screen
     * unchanged.
     */
    private void jumpResponse(FeeBalance_Response fareresponse) {
        if (fareresponse != null) {
            title.setText(TextUtils.isEmpty(fareresponse.title) ?
                    (TextUtils.isEmpty(friend_phone) ? "话费查询" : (friend_phone + "的话费查询")) :
                    (TextUtils.isEmpty(friend_phone) ? fareresponse.title : (friend_phone + "的" + fareresponse.title)));
            // Out of accounting: the no-account layout shows the two message strings, and the
            // summary and list are skipped.
            if (fareresponse.outOfAccounting == true) {
                visibleOrGone(false);
                no_account_name1.setText(fareresponse.outOfAccounting_showStr1);
                no_account_name2.setText(fareresponse.outOfAccounting_showStr2);
            } else {
                visibleOrGone(true);
                if (fareresponse.summary != null) {
                    if (fareresponse.summary.getZzzye() != null) {
                        // Every entry writes to the same two views, so only the last entry stays
                        // visible. The value is parsed as a float: "-12.50" compares below 0 and
                        // gets #FFB720, while "0" or anything positive gets white.
                        for (Map.Entry<String, String> entry : fareresponse.summary.getZzzye().entrySet()) {
                            tv_total_fare.setText(entry.getValue());
                            tv_total_fare_name.setText(entry.getKey());
                            if(Float.compare(Float.valueOf(entry.getValue()),0)<0){
                                tv_total_fare.setTextColor(Color.parseColor("#FFB720"));
                            }else{
                                tv_total_fare.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                            // setCompoundDrawables draws with the drawable's own bounds, so they
                            // are set to its minimum size first; without bounds the help icon
                            // would not appear.
                            Drawable drawable = getResources().getDrawable(R.drawable.query_ic_help);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_total_fare_name.setCompoundDrawables(null, null, drawable, null);
                        }
                    }else{
                        // The image is hidden only when this first map is missing; a missing
                        // second or third map leaves its views as they were.
                        iv_image.setVisibility(View.GONE);
                    }
                    if (fareresponse.summary.getKyye() != null) {
                        for (Map.Entry<String, String> entry : fareresponse.summary.getKyye().entrySet()) {
                            tv_use_fare.setText(entry.getValue());
                            tv_use_fare_name.setText(entry.getKey());
                            if(Float.compare(Float.valueOf(entry.getValue()),0)<0){
                                tv_use_fare.setTextColor(Color.parseColor("#FFB720"));
                            }else{
                                tv_use_fare.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    }
                    if (fareresponse.summary.getDyxf() != null) {
                        for (Map.Entry<String, String> entry : fareresponse.summary.getDyxf().entrySet()) {
                            tv_total_faree.setText(entry.getValue());
                            tv_total_faree_name.setText(entry.getKey());
                            if(Float.compare(Float.valueOf(entry.getValue()),0)<0){
                                tv_total_faree.setTextColor(Color.parseColor("#FFB720"));
                            }else{
                                tv_total_faree.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    }
                }
                // A null or empty list leaves the adapter's earlier items in place instead of
                // clearing them.
                if (fareresponse.balance_items != null && fareresponse.balance_items.size() > 0) {
                    mAdapter.updateFareList(fareresponse.balance_items);
                }
            }
            // The hint row depends only on wxts_title and is updated in both accounting states.
            if(TextUtils.isEmpty(fareresponse.wxts_title)){
                hint_layout.setVisibility(View.GONE);
                tv_hint2.setVisibility(View.GONE);
            }else{
                hint_layout.setVisibility(View.VISIBLE);
                tv_hint2.setVisibility(View.VISIBLE);
                tv_hint2.setText(fareresponse.wxts_title);
            }
        }
    }

    /**
     * true shows the account layout and the list and hides the no-account and no-record layouts;
     * false does the reverse. Each pair always has opposite visibility.
     */
    private void visibleOrGone(boolean isVisibility) {
        account_layout.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        un_account_layout.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        no_record_layout.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        fare_recycler_view.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }


    private void setListener() {
        ivMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Rather than reloading directly, the listener posts REFRESH_COMPLETE with a 100 ms delay,
        // and mHandler does the reload.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 100);
            }
        });

        tv_hint2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the "温馨提示" web page, built on BASE_URL, in the app's web view.
                IntentUtil.gotoWebView(FareDetailActivity.this, 7, "温馨提示", HttpGetConstast.BASE_URL + "/client/bill/tip?type=2");
            }
        });

        jump_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against taps made before updateData has found a banner element.
                if(listBean != null){
                    JumpClassUtil jumpClassUtil=new JumpClassUtil(FareDetailActivity.this,JumpClassUtil.TCLISTBANNERCLICK,listBean);
                    jumpClassUtil.gotoJump();
                }

            }
        });

        total_fare_name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTips(mContentTips);
            }
        });
    }

    /**
     * Reloads the URL and rewires the close button on every tap, then shows the dialog.
     * mDialogTips is created in setData, so the null check only matters if this runs before
     * setData.
     */
    private void setTips(String url){
        if(mDialogTips!=null){
            mDialogTips.loadUrl(url);
            mDialogTips.setClose(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogTips.dismiss();
                }
            });
            mDialogTips.show();
        }
    }

    // Reloads the balance after a swipe-to-refresh and hides the spinner
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    newRequestUserFeeBalance();
                    refreshLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the LoadingView on the first call and reuses the same instance afterwards.
     */
    protected void showLoadingBase() {
        if (loadingView == null) {
            loadingView = new LoadingView(this);
        }
        loadingView.start();
    }

    /**
     * The null check lets callbacks call this before any spinner has been created.
     */
    protected void closeLoadingBase() {
        if (loadingView != null) {
            loadingView.stop();
        }
    }
}

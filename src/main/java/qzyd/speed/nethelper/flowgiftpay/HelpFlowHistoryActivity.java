/*
 * Shows a two-tab history of flow help requests, with sent requests on page 0 and received ones on
 * page 1, both filled from one log query with type 1. onCreate starts the loader, finds the pager
 * and tab group, sends the query and registers a broadcast receiver. The shared mCallBack builds
 * the tabs and pages on its first successful reply, and after that only refills the two lists;
 * hasViewInit records which path to take. A broadcast of the refresh action reruns the same query
 * through the same callback. Tab taps and page swipes both restyle every button, so the chosen tab
 * is white with dark text and the others are gray.
 */
package qzyd.speed.nethelper.flowgiftpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.RecommendPagerAdapter;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.HelpRechargeHistory_Response;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.widget.LoadingView;

public class HelpFlowHistoryActivity extends BaseActivity {

    /**
     * Pages for the pager, in tab order. initView adds the send page and then the received page,
     * so page i matches the tab whose id is i.
     */
    List<View> viewList = new ArrayList<View>();
    private ViewPager viewPager;
    private RadioGroup rgTagName=null;
    private RadioButton radioButton = null;
    /**
     * Created and registered in onCreate; onDestroy unregisters it only when it is non-null.
     */
    private AskMeCountChangeReceiver changeReceiver;
    /** 要显示的tab名称 */
    private String[] tabsName = {"发出的邀请","收到的邀请"};
    /** 要显示的tab个数 */
    private int tabCount = tabsName.length;
    /** 该布局中的View是否已经加载 */
    private boolean hasViewInit = false;
    /**
     * Built in onCreate before the first query, because both branches of mCallBack stop it.
     */
    private LoadingView loadingView;


    private HelpFlowHistorySendLayout historySendLayout;
    private HelpFlowHistoryAskMeLayout historyAskMeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_gift_pay);
        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");
        loadingView.start();
        // Must run before any reply arrives, because initView uses the viewPager and rgTagName
        // looked up here.
        obView();
        //load data
        loadRecommend();
        registerReceiver();
    }
    /**
     * Listens only for the refresh action. It is called once from onCreate, and onDestroy undoes
     * the registration.
     */
    private void registerReceiver() {
        if (changeReceiver == null) {
            changeReceiver = new AskMeCountChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("qzyz.action_refresh_askme_count");
        registerReceiver(changeReceiver, filter);
    }

    /**
     * On the refresh action, shows the loader again and repeats the type-1 query. Once the views
     * exist, mCallBack takes the refreshData path instead of building the tabs again.
     */
    class AskMeCountChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("qzyz.action_refresh_askme_count")) {
                loadingView.start();
                NetmonitorManager.helpRechargeGetLogsQuery(1, mCallBack);

            }

        }
    }

    private void obView() {
        setRightButtonGone();
        setTitleNameByString("历史记录");
        setLeftBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HelpFlowHistoryActivity.this.finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.vPager_recommend);
        rgTagName = (RadioGroup)findViewById(R.id.radioGroup_tag_name);

    }

    /**
     * Last page index passed to MyPageListener.onPageSelected.
     */
    int index;
    /**
     * Works because initView gives each radio button its position as its id, so checkedId equals
     * the child index. For checkedId 1, the second button turns white with dark text, the pager
     * moves to page 1, and the first button turns gray.
     */
    RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            for(int j = 0; j < group.getChildCount(); j++) {
                radioButton = (RadioButton)group.getChildAt(j);
                if(j == checkedId) {
                    radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));

                    viewPager.setCurrentItem(j);
                } else {
                    radioButton.setTextColor(Color.GRAY);
                    radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
                }
            }
        }
    };

    /**
     * Builds the tab row and pages from the first successful reply. Each call appends buttons to
     * rgTagName and views to viewList, so it must run only once. Setting hasViewInit at the end
     * sends later replies to refreshData.
     */
    public void initView(HelpRechargeHistory_Response response) {
        // Weight 1.0 on every button splits the group's width evenly between the tabs.
        RadioGroup.LayoutParams rbtnParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
        for (int i = 0; i < tabCount; i++) {
            radioButton = new RadioButton(HelpFlowHistoryActivity.this);
            // The id equals the index, so tabChangeListener and rgTagName.check(toIndex) can treat
            // ids as positions.
            radioButton.setId(i);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setText(tabsName[i]);
            radioButton.setClickable(true);
            // Only the first tab starts in the selected style, which matches the pager's initial
            // page 0.
            if(i==0){
                radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));
            }else{
                radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
            }

            radioButton.setGravity(Gravity.CENTER);
            rgTagName.addView(radioButton, rbtnParams);
        }
        rgTagName.setOnCheckedChangeListener(tabChangeListener);
        // 添加要显示的view
        historySendLayout = new HelpFlowHistorySendLayout(this);
        historyAskMeLayout = new HelpFlowHistoryAskMeLayout(this);
        // askHistory feeds the send page and askMeHistory feeds the received page.
        historySendLayout.updateListData(response.askHistory);
        historyAskMeLayout.updateListData(response.askMeHistory);

        viewList.add(historySendLayout);
        viewList.add(historyAskMeLayout);

        viewPager.setAdapter(new RecommendPagerAdapter(viewList));
        viewPager.setOnPageChangeListener(new MyPageListener());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;//获取分辨率宽度
        hasViewInit = true;
    }

    /**
     * Rebuilds both list adapters from a newer reply. It relies on initView having already created
     * the two layouts.
     */
    private void refreshData(HelpRechargeHistory_Response response){
        historySendLayout.updateListData(response.askHistory);
        historyAskMeLayout.updateListData(response.askMeHistory);
    }

    private void loadRecommend() {
        NetmonitorManager.helpRechargeGetLogsQuery(1, mCallBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changeReceiver != null) unregisterReceiver(changeReceiver);
    }

    /**
     * Shared by the first load and by the broadcast reload. An unsuccessful reply only stops the
     * loader and shows nothing.
     */
    RestCallBackLLms<HelpRechargeHistory_Response> mCallBack = new RestCallBackLLms<HelpRechargeHistory_Response>() {
        @Override
        public void success(HelpRechargeHistory_Response response) {
            loadingView.stop();
            if (response.isSuccess()) {
                if(hasViewInit){
                    refreshData(response);
                }else{
                    initView(response);

                }

            }
        }

        @Override
        public void failure(RestError error) {
            if (loadingView != null) {
                loadingView.stop();
            }
            ConnectNetErrorShow.showErrorMsg(error);
        }
    };

    /**
     * Keeps the tab colours and the RadioGroup's checked button in step with swipes.
     */
    class MyPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int toIndex) {
            index = toIndex;
            // check() alone would call tabChangeListener, first with the old page's id.
            rgTagName.setOnCheckedChangeListener(null);
            rgTagName.check(toIndex);
            rgTagName.setOnCheckedChangeListener(tabChangeListener);
            // Restyles every tab by position, the same way tabChangeListener does, because that
            // listener was detached while check() ran.
            for(int j = 0; j < rgTagName.getChildCount(); j++) {
                radioButton = (RadioButton)rgTagName.getChildAt(j);
                if(j == toIndex) {
                    radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));
                } else {
                    radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

    }

}

/*
 * Shows the user's bill recharge history in two swipeable tabs, one for successful recharges and
 * one for unfinished ones, and reloads them when a refresh broadcast arrives. onCreate starts a
 * loading view, reads which tab to open from the "position" extra and requests the history. On a
 * successful reply, initView builds one BillRechargePayHistoryFragment per tab, getUpdateWith
 * binds them to the ViewPager and TabLayout, and onTabSelected restyles tabs as the user moves
 * between them. The receiver registered in onResume sends the same request again, so each refresh
 * rebuilds the fragments and the adapter from scratch.
 */
package qzyd.speed.nethelper.billrecharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.meals.widget.MyFragmentPagersAdapter1;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BillRechargePayHistoryResponse;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

public class BillRechargePayHistoryActivity extends BaseActivity {


    /*******
     *Tab布局部分
     */

    List<View> viewList = new ArrayList<View>();

    private List<String> tabsName = new ArrayList<>();

    /**
     * Number of tabs. onCreate sets it from tabsName, which gives 2, and it decides how many
     * fragments initView creates.
     */
    private int tabCount = 0;
    private boolean hasViewInit = false;

    private MyFragmentPagersAdapter1 myFragmentPagerAdapter;
    /**
     * Page fragments in tab order. Each initView call clears and refills this list, and the
     * adapter built in getUpdateWith reads it.
     */
    private List<Fragment> mTabFragment = new ArrayList<Fragment>();//pager-第一层
    /**
     * Index of the tab drawn as selected when the tab views are built; initView copies it from
     * index.
     */
    private int mType = 0;
    private DateChangeReceiver changeReceiver;
    private LoadingView loadingView;
    private ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Tab to open, taken from the "position" extra with a default of 0. Only onCreate sets it, so
     * a refresh reopens this tab rather than the one the user last viewed.
     */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_gift_pay1);

        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");

        loadingView.start();

        index = getIntent().getIntExtra("position", 0);

        tabsName.add("充值成功");
        tabsName.add("未完成");
        tabCount = tabsName.size();

        // The title bar and view lookups must come first, because initView, reached from the reply
        // to loadRecommend, uses viewPager and tabLayout.
        obView();
        loadRecommend();

    }


    private void obView() {
        setRightImageVISIBLE();
        setRightImageIcon(R.drawable.icon_bill);
        setRightImgListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BillRechargePayHistoryActivity.this, BossPayHistoryActivity.class));
            }
        });
        setTitleNameByString("充值记录");

        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.vPager_recommend);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        setViewPager();
    }

    private void setViewPager() {

    }

    public void initView(BillRechargePayHistoryResponse response) {

        // Clearing first makes a refresh replace the old fragments instead of appending to them.
        // With a null response the list stays empty and no tabs are built.
        mTabFragment.clear();
        if (response != null) {
            for (int i = 0; i < tabCount; i++) {

                // Tab 0 shows paySuccessHistoryList and every later tab shows payOtherHistoryList.
                // A null or empty list is not passed on, so that fragment keeps its own empty
                // default list.
                if (i == 0) {
                    BillRechargePayHistoryFragment historyFragment = new BillRechargePayHistoryFragment();
                    if (response.paySuccessHistoryList != null && response.paySuccessHistoryList.size() > 0) {
                        historyFragment.setBillRechargeHistoryDatas(response.paySuccessHistoryList);
                    }
                    mTabFragment.add(historyFragment);
                } else {
                    BillRechargePayHistoryFragment historyFragment = new BillRechargePayHistoryFragment();
                    if (response.payOtherHistoryList != null && response.payOtherHistoryList.size() > 0) {
                        historyFragment.setBillRechargeHistoryDatas(response.payOtherHistoryList);
                    }
                    mTabFragment.add(historyFragment);
                }
            }
        }

        // getUpdateWith sets the page again once the new adapter is attached.
        viewPager.setCurrentItem(index);
        mType = index;
        // The adapter and the custom tab views must exist before onTabSelected, because its
        // listener reads each tab's custom view.
        getUpdateWith();
        onTabSelected();
    }

    private void getUpdateWith() {
        // Each call creates a new adapter over the current mTabFragment and tabsName.
        myFragmentPagerAdapter = new MyFragmentPagersAdapter1(getSupportFragmentManager(), this, mTabFragment, tabsName);
        viewPager.setAdapter(myFragmentPagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) below matches each
        // fragment index.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < mTabFragment.size(); i++) {
            TabLayout.Tab tabs = tabLayout.getTabAt(i);
            // Only the tab at mType gets the selected look. For example, with position extra 1,
            // tab 0 is drawn unselected and tab 1 selected.
            if (mType == i) {
                tabs.setCustomView(myFragmentPagerAdapter.getTabView(i, true));
            } else {
                tabs.setCustomView(myFragmentPagerAdapter.getTabView(i, false));
            }
        }
        // Passing false switches to the page without the scroll animation.
        viewPager.setCurrentItem(mType, false);
    }

    private void onTabSelected() {
        if (tabLayout != null) {
            // Keeps the page and the tab styling in step. The newly selected tab gets the
            // indicator drawable and dark #333333 text, while the previous one loses its indicator
            // background and turns #999999. Both callbacks expect the custom view set in
            // getUpdateWith, with tab_indicator and tab_title inside it.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition(), false);
                    ImageView tab_img = (ImageView) tab.getCustomView().findViewById(R.id.tab_indicator);
                    tab_img.setBackgroundResource(R.drawable.tablayout_item_pressed_3072f6);
                    TextView tab_tv = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                    tab_tv.setTextColor(Color.parseColor("#333333"));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    ImageView tab_img = (ImageView) tab.getCustomView().findViewById(R.id.tab_indicator);
                    tab_img.setBackgroundResource(0);
                    TextView tab_tv = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                    tab_tv.setTextColor(Color.parseColor("#999999"));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }


    private void loadRecommend() {
        NetmonitorManager.billRechargeGetHistoryList(new RestCallBackLLms<BillRechargePayHistoryResponse>() {
            @Override
            public void success(BillRechargePayHistoryResponse billRechargePayHistoryResponse) {
                // The loading view is stopped before the result is checked, so it closes whether
                // or not the server accepted the request.
                loadingView.stop();
                if (billRechargePayHistoryResponse.isSuccess()) {
                    initView(billRechargePayHistoryResponse);
                } else {
                    // A reply that is not a success shows the server's returnInfo and leaves the
                    // current tabs as they are.
                    ToastUtils.showToastShort(billRechargePayHistoryResponse.returnInfo);
                }
            }

            @Override
            public void failure(RestError restError) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                ConnectNetErrorShow.showErrorMsg(restError);
            }
        });

    }


    private void registerReceiver() {
        // The receiver is created once and reused on later resumes.
        if (changeReceiver == null) {
            changeReceiver = new DateChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("qzyz.action_refresh_bill_his_data");
        registerReceiver(changeReceiver, filter);
    }

    class DateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with this action reloads the history, which rebuilds both tabs through
            // initView.
            if (intent.getAction().equals("qzyz.action_refresh_bill_his_data")) {
                //刷新数据

                loadRecommend();
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null if onResume never ran, in which case nothing was registered.
        if (changeReceiver != null) {
            unregisterReceiver(changeReceiver);
        }
    }
}

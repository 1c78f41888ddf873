/*
 * Shows a tabbed screen of recommended data packages. onCreate reads the launch extras, starts a
 * loading view and requests the recommendation list; the success callback stores the tabs and
 * calls initView, which builds one RecommendFlowFragment per kept tab and binds them to a
 * ViewPager and TabLayout. A separate query fills isShow, which page selection uses to show a
 * draggable button that opens OptionalMealActivity when tapped. When a kept tab is flagged as
 * recommended, a smart-match query follows and its reply is pushed into each flow fragment. A
 * refresh broadcast or a specific activity result re-sends the list request, and each reply
 * rebuilds the pages.
 */
package qzyd.speed.nethelper.recommendBussiness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.LanguageConvent;
import qzyd.speed.nethelper.OptionalMealActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Recommend_Package_Response;
import qzyd.speed.nethelper.https.response.Recommend_Tab;
import qzyd.speed.nethelper.https.response.SelfCanShowResponse;
import qzyd.speed.nethelper.https.response.UserPackageSmartMatch_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingView;

public class RecommendBussinessMainActivity extends BaseActivity {
    /**
     * Index into mTabContents of the tab named jumpName; set in initView and passed to
     * setCurrentItem, so it stays 0 when no tab matches.
     */
    private int position = 0;
    private LoadingView loadingView;
    private FlowDateChangeReceiver changeReceiver;
    private boolean isNewTask = false;
    /**
     * Null until the first successful list reply; getPageTitle and onPageSelected index it by page
     * position.
     */
    private List<Recommend_Tab> tabItems = null;
    private ArrayList<String> tites = new ArrayList<>();
    private List<Fragment> mTabContents = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Set to true by initView when any added tab has is_recommend 1, which triggers the
     * smart-match query.
     */
    private boolean showRecommendRequest = false;
    public TabLayout indicator;
    /**
     * Filled by the can-show query; only the value 1 lets the option button appear.
     */
    private int isShow = 0;
    /**
     * Target open_type from the "switch" extra; 0 when absent, which keeps every tab.
     */
    private int switchJump;
    private String jumpName;
    private boolean isMove = false;
    /**
     * Raw screen point of the previous touch event, used to compute each move delta.
     */
    int lastX;
    int lastY;
    /**
     * Raw point where the press started, compared with the lift point to detect a tap.
     */
    int downX, downY;
    /**
     * Latest raw point, updated on every touch event.
     */
    int dxN, dyN;
    private ImageView iv_option;
    /**
     * Drag bounds for the option button; screenHeight is the display height minus 48 px.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_bussiness);
        switchJump = getIntent().getIntExtra("switch", 0);
        jumpName = getIntent().getStringExtra("jumpName");
        isNewTask = getIntent().getBooleanExtra("newTask", false);
        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");
        // The loading view runs until the list reply arrives; success stops it in the callback and
        // failure stops it in doOnError.
        loadingView.start();
        obView();
        loadRecommend();
        // Only a successful reply changes isShow; on failure it stays 0 and the option button
        // never shows.
        NetmonitorManager.querySelfqueryCanShow(new RestCallBackLLms<SelfCanShowResponse>() {
            @Override
            public void success(SelfCanShowResponse response) {
                if (response.isSuccess()) {
                    isShow = response.isShow;
                }
            }

            @Override
            public void failure(RestError error) {

            }
        });
    }

    //设置view
    private void obView() {
        setRightButtonGone();
        String titleName = getIntent().getStringExtra("titileName");
        // Falls back to the default title when the extra is missing or empty.
        if (TextUtils.isEmpty(titleName)) {
            titleName = "流量充值";
        }
        setTitleNameByString(titleName);
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.vPager_recommend);
        indicator = (TabLayout) findViewById(R.id.tab_layout);
        iv_option = (ImageView) findViewById(R.id.iv_option);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 48;
        //按钮移动点击事件
        iv_option.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Updated before the switch for every action, so on ACTION_UP they hold the lift
                // point.
                dxN = (int) event.getRawX();
                dyN = (int) event.getRawY();
                //获得按钮最新位置
                int ea = event.getAction();
                switch (ea) {
                    case MotionEvent.ACTION_DOWN:
                        isMove = false;
                        // Reference point for the first move delta.
                        lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                        lastY = (int) event.getRawY();
                        downX = lastX;
                        downY = lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //拖动要移动的位置
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        //View的四个点
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        //避免移出屏幕
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        // Moves the view by setting its bounds directly; its layout params are
                        // unchanged.
                        v.layout(left, top, right, bottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        break;
                    case MotionEvent.ACTION_UP:

                        // On release dxN/dyN hold the lift point and downX/downY the down point,
                        // so both distances under 30 px count as a tap and open
                        // OptionalMealActivity.
                        if ((Math.abs(downX - dxN) < 30 && Math.abs(downY - dyN) < 30)) {
                            Intent intent = new Intent(RecommendBussinessMainActivity.this, OptionalMealActivity.class);
                            startActivity(intent);
                        }
                        break;
                }

                // Returning false lets the view's own touch handling run as well.
                return false;
            }

        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Hidden first, then shown again only for a flow page whose open_type is 25 while
                // isShow is 1.
                iv_option.setVisibility(View.GONE);
                if (mTabContents.get(position) instanceof RecommendFlowFragment) {
                    RecommendFlowFragment flowFragment = (RecommendFlowFragment) mTabContents.get(position);
                    if (flowFragment.getOpenType() == 25) {
                        if (isShow == 1) {
                            iv_option.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The tab name feeds the stats event id; the catch covers a null tabItems or a
                // position past its end.
                try {
                    String pos = tabItems.get(position).getTab_name();
                    GroupAction.updateHomeClickEvent("BTN_BYW_" + LanguageConvent.getFirstCharByString(pos));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void loadRecommend() {
        // The reply goes to callBackRmdFlow, which the broadcast receiver and onActivityResult
        // reuse.
        NetmonitorManager.getUserFlowPackageRecommendWithCountNew(callBackRmdFlow);
    }

    RestCallBackLLms<Recommend_Package_Response> callBackRmdFlow = new RestCallBackLLms<Recommend_Package_Response>() {
        @Override
        public void success(Recommend_Package_Response response) {
            // Stopped on any reply; when isSuccess is false nothing else happens and the current
            // pages stay.
            loadingView.stop();
            if (response.isSuccess()) {
                // A successful reply without tabs shows the server's returnInfo as a toast and
                // leaves the existing pages in place.
                if (response.tab_items == null) {
                    ToastUtils.showToast(RecommendBussinessMainActivity.this, response.returnInfo, Toast.LENGTH_SHORT);
                } else {
                    LogUtils.d(response.tab_items);
                    tabItems = response.tab_items;
                    initView();
                }
            }
        }

        @Override
        public void failure(RestError error) {
            doOnError(error);
        }
    };

    /**
     * Shared failure path for the list request and the smart-match query; the null check guards
     * loadingView.
     */
    private void doOnError(RestError error) {
        if (loadingView != null) {
            loadingView.stop();
        }
        ConnectNetErrorShow.showErrorMsg(error);
    }

    /**
     * This no-argument method overloads the framework's registerReceiver(receiver, filter), which
     * it calls below.
     */
    private void registerReceiver() {
        // Registered once, on the first resume; onDestroy unregisters it.
        if (changeReceiver != null) {
            return;
        }
        changeReceiver = new FlowDateChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // Broadcasts must use exactly this action string to trigger a refetch.
        filter.addAction("qzyz.action_refresh_flow_data");
        registerReceiver(changeReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
        // A page record is added on every resume, not only the first.
        RecordBussiness.addPageRecord("TJTC");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering when no receiver was ever registered.
        if (changeReceiver != null) {
            unregisterReceiver(changeReceiver);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 56 for request 55 re-requests the list; result 50 for request 49 is passed on to
        // this activity's caller as 48.
        if (requestCode == 55 && resultCode == 56) {
            NetmonitorManager.getUserFlowPackageRecommendWithCountNew(callBackRmdFlow);
        }
        if (requestCode == 49 && resultCode == 50) {
            setResult(48);
        }

    }

    @Override
    public void onBackPressed() {
        try {
            // Back goes to the current page when it is a RecommendOtherFragment. Before the tabs
            // load, mTabContents is empty, so get throws and the catch finishes the activity.
            if (mTabContents.get(viewPager.getCurrentItem()) instanceof RecommendOtherFragment) {
                RecommendOtherFragment flowFragment = (RecommendOtherFragment) mTabContents.get(viewPager.getCurrentItem());
                flowFragment.onBackPressed();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    //控制tab距离
    private void setTabView() {
        // Posted so it runs after the TabLayout has laid out its tab views. The private fields
        // slidingTabIndicator and textView are read by reflection; if either name is absent, the
        // exception is caught and the tabs keep their default layout.
        indicator.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的slidingTabIndicator属性
                    Field mTabStripField = indicator.getClass().getDeclaredField("slidingTabIndicator");
                    mTabStripField.setAccessible(true);
                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(indicator);
                    // Each tab gets 22 dp of horizontal padding on both sides and none vertically.
                    int dlft = Utils.dp2px(RecommendBussinessMainActivity.this, 22);
                    int drit = Utils.dp2px(RecommendBussinessMainActivity.this, 22);
                    Utils.dp2px(RecommendBussinessMainActivity.this, 9);
                    Utils.dp2px(RecommendBussinessMainActivity.this, 7);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的textView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(dlft, 0, drit, 0);
                        //测量宽度
                        if (mTextView.getWidth() == 0) {
                            mTextView.measure(0, 0);
                            mTextView.getMeasuredWidth();
                        }
                        //tab不超过3个时平分屏幕宽度
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // With three tabs or fewer they share the screen width equally, so 1080 px
                        // and 3 tabs give 360 px each; with more tabs the width keeps its current
                        // value.
                        if (mTabStrip.getChildCount() <= 3) {
                            params.width = screenWidth / mTabStrip.getChildCount();
                        }
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Runs after each successful list reply and rebuilds the pages from tabItems.
     */
    public void initView() {
        indicator.setVisibility(View.VISIBLE);
        // The tab bar is hidden when a target open_type is passed. Only the tab whose open_type
        // equals switchJump is added. With switchJump 0 every tab is added, and the tab named
        // jumpName is shown first.
        if (switchJump > 0) {
            indicator.setVisibility(View.GONE);
        }
        // Cleared first so a repeated reply does not append duplicate pages.
        mTabContents.clear();
        if (tabItems != null && tabItems.size() > 0) {
            for (int i = 0; i < tabItems.size(); i++) {
                if (switchJump == 0 || tabItems.get(i).open_type == switchJump) {
                    if (TextUtils.equals(tabItems.get(i).getTab_name(), jumpName)) {
                        // Read before the add, so it is the index among kept pages: if the third
                        // kept tab matches jumpName, mTabContents.size() is 2 and position becomes
                        // 2.
                        position = mTabContents.size();
                    }
                    if (tabItems.get(i).is_recommend == 1) {
                        showRecommendRequest = true;
                    }
                    RecommendFlowFragment flowFragment = new RecommendFlowFragment();
                    flowFragment.initFragment(tabItems.get(i).getTab_datas(),
                            tabItems.get(i).getTab_name(),
                            tabItems.get(i).is_recommend,
                            tabItems.get(i).recommend_package_type,
                            isNewTask, i + 1);
                    flowFragment.initAdverData(tabItems.get(i).tabItemBannerList, tabItems.get(i).bannerRollTime);
                    flowFragment.setOpenType(tabItems.get(i).open_type);
                    mTabContents.add(flowFragment);
                    // At most one page is kept for a target open_type; when no tab matches, the
                    // pager has zero pages.
                    if (switchJump > 0) {
                        break;
                    }
                }
            }
        }


        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Returns 0 if mTabContents is null.
                return mTabContents == null ? 0 : mTabContents.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from tabItems by page position, not from the kept fragment at that
                // position.
                return tabItems.get(position).getTab_name();
            }
        });
        // setupWithViewPager creates the tabs from the adapter's titles, so setTabView runs after
        // it and finds the tab views.
        indicator.setupWithViewPager(viewPager);
        setTabView();


        // The smart-match query runs only when a kept tab has is_recommend 1; its failure also
        // goes through doOnError.
        if (showRecommendRequest) {
            NetmonitorManager.queryUserSmartMatchPackage(new RestCallBackLLms<UserPackageSmartMatch_Response>() {
                @Override
                public void success(UserPackageSmartMatch_Response response) {
                    doQueryUserSmartMatchPackageSuccess(response);
                }

                @Override
                public void failure(RestError error) {
                    doOnError(error);
                }
            });
        }
        // Selects the tab that matched jumpName, or the first page when none matched.
        viewPager.setCurrentItem(position);
    }

    /**
     * Passes the same reply to every RecommendFlowFragment page; any exception they throw is
     * swallowed.
     */
    private void doQueryUserSmartMatchPackageSuccess(UserPackageSmartMatch_Response response) {
        try {
            for (Fragment fragment : mTabContents) {
                if (fragment instanceof RecommendFlowFragment) {
                    ((RecommendFlowFragment) fragment).setRecommendData(response);
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Resets two stored preference values, then re-requests the list, whose reply rebuilds the
     * pages through initView.
     */
    class FlowDateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("qzyz.action_refresh_flow_data")) {
                // These two entries are written before the refetch starts.
                ShareManager.setValue(RecommendBussinessMainActivity.this, "appthree_recommend_flow_new_version", "0");
                ShareManager.setValue(RecommendBussinessMainActivity.this, "recommended_new_product_refresh_today", "-1");
                NetmonitorManager.getUserFlowPackageRecommendWithCountNew(callBackRmdFlow);
            }
        }
    }
}

/*
 * Builds a tabbed screen whose tabs come from a package response fetched when the screen is
 * created. On success, each TabItems is mapped by its openType to a new fragment, items with
 * unknown types are dropped, and the remaining tabs and fragments feed a pager adapter that is
 * linked to the TabLayout. mFragmentList and tabItemses stay aligned by index, so a page position,
 * a tab position and a list index all name the same tab. The tab shown first comes from the
 * intent's "flag" extra or from an Integer posted on the event bus, matched against openType
 * strings. Back presses go to the current fragment when it is a RecommendOtherFragment.
 */
package qzyd.speed.bmsh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.adapters.MyFragmentPagerAdapter;
import qzyd.speed.bmsh.fragment.feeBalance.UserFeeBalanceFragment;
import qzyd.speed.bmsh.fragment.flow.UserFlowDetalFragment;
import qzyd.speed.bmsh.fragment.historicalBill.HistoricalBillFragment;
import qzyd.speed.bmsh.fragment.historyAllBill.HistoryAllBillFragment;
import qzyd.speed.bmsh.fragment.orderBussiness.OrderBussinessMainFragment2;
import qzyd.speed.bmsh.fragment.overview.OverviewFragment;
import qzyd.speed.bmsh.fragment.pointExchange.UserPointExchangeFragment;
import qzyd.speed.bmsh.fragment.sumInfo.UserSumInfoFragment;
import qzyd.speed.bmsh.fragment.views.SuperViewPager;
import qzyd.speed.bmsh.manager.PackageManager;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.bmsh.utils.LanguageConvent;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.PackageResponse;
import qzyd.speed.nethelper.https.response.TabItems;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.recommendBussiness.RecommendOtherFragment;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.Utils;

public class BusinessInquiriesActivity extends BaseActivity {
    private SuperViewPager mViewPager;

    private ImageView ivMenuLeft;


    private TabLayout mTabLayout;

    /**
     * At first this holds the full server list, then it is replaced by only the tabs that got a
     * fragment, so index i here matches index i in mFragmentList.
     */
    private List<TabItems> tabItemses = new ArrayList<>();
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Each of these fields keeps only the last fragment of its kind; when two tabs map to the same
     * type, the earlier one is reached only through mFragmentList.
     */
    private UserFlowDetalFragment mUserFlowDetailFragment; //我的流量
    private RecommendOtherFragment recommendOtherFragment;
    private UserFeeBalanceFragment mUserFeeBalanceFragment;
    private UserPointExchangeFragment mUserPointFragment;
    private HistoricalBillFragment mHistoricalBillFragment;   //历史账单
    private HistoryAllBillFragment mHistoryAllBillFragment;   //总账

    private OrderBussinessMainFragment2 mOrderBussinessMainFragment; //业务办理
    private UserSumInfoFragment mUserSumInfoFragment; //综合信息
    private OverviewFragment mOverviewFragment; //总览

    /**
     * Holds an openType code, not a page index; getPosition turns it into an index by searching
     * tabItemses.
     */
    private int mPosition;

    /**
     * Holds the response from getPackUnity; it stays null until that request succeeds.
     */
    private PackageResponse packageManager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_inquiries_activity);
        // Registering lets onEventMainThread receive Integer posts; onDestroy unregisters.
        EventBusUtils.register(this);
        initView();
        setListener();
        // The tabs are built only when this asynchronous request returns, so until then the pager
        // has no adapter and mFragmentList is empty.
        getPackUnity();
    }


    //获取套餐
    private void getPackUnity() {
        PackageManager.getPackUnity(new RestCallBackLLms<PackageResponse>() {
            @Override
            public void success(PackageResponse packageResponse) {
                packageManager = packageResponse;
                init();
            }

            @Override
            public void failure(RestError error) {
                // On failure only an error is shown, so the pager stays empty and back simply
                // finishes.
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }


    private void init() {
        initFragment();
        setData();
    }

    private void initFragment() {
        getSupportFragmentManager().beginTransaction();

        if (packageManager == null)
            return;

        // A null tab list from the server leaves both lists empty, and setData still runs with an
        // empty adapter.
        tabItemses = packageManager.getTabItems();

        if (tabItemses == null)
            return;

        List<TabItems> shownTabs = new ArrayList<>();
        for (TabItems item : tabItemses) {
            // An empty or null openType falls back to the flow-detail fragment, the same fragment
            // as code 22, and is always kept as a tab.
            if (TextUtils.isEmpty(item.getOpenType())) {
                mUserFlowDetailFragment = new UserFlowDetalFragment();
                mUserFlowDetailFragment.setArguments(getBundle(item, packageManager.getBannerRollTime()));
                mFragmentList.add(mUserFlowDetailFragment);
                shownTabs.add(item);
                continue;
            }
            // A non-numeric openType makes Integer.valueOf throw NumberFormatException out of the
            // success callback, so no tabs are set up. For example, "21" gives a
            // HistoricalBillFragment, while "99" reaches the default branch.
            switch (Integer.valueOf(item.getOpenType())) {
                case 21:
                    mHistoricalBillFragment = new HistoricalBillFragment();    //历史账单
                    mHistoricalBillFragment.setArguments(getBundle(item, packageManager.getBannerRollTime()));
                    mFragmentList.add(mHistoricalBillFragment);
                    break;

                case 22:
                    //我的页
                    mUserFlowDetailFragment = new UserFlowDetalFragment();
                    mUserFlowDetailFragment.setArguments(getBundle(item, packageManager.getBannerRollTime()));
                    mFragmentList.add(mUserFlowDetailFragment);
                    break;

                case 23:
                    mOrderBussinessMainFragment = new OrderBussinessMainFragment2();
                    mOrderBussinessMainFragment.setArguments(getBundle(item, packageManager.getBannerRollTime()));
                    mFragmentList.add(mOrderBussinessMainFragment);
                    break;

                case 30:
                    //总账汇总
                    mHistoryAllBillFragment = new HistoryAllBillFragment();
                    mHistoryAllBillFragment.setArguments(getBundle(item, packageManager.getBannerRollTime()));
                    mFragmentList.add(mHistoryAllBillFragment);
                    break;
                case 8:
                    // Unlike the other tabs, this fragment gets no argument Bundle; it is given
                    // the tab URL, rewritten by PushUtil.replaceUrl, and the banner list and roll
                    // time through setters.
                    recommendOtherFragment = new RecommendOtherFragment();
                    recommendOtherFragment.setBaseUrl(PushUtil.replaceUrl(this, item.getOpenUrl()));
                    recommendOtherFragment.initAdverData(packageManager.getTabItemBannerList(), packageManager.getBannerRollTime());
                    mFragmentList.add(recommendOtherFragment);
                    break;

                case 103:
                    //话费余额
                    mUserFeeBalanceFragment = new UserFeeBalanceFragment();    //话费余额
                    mUserFeeBalanceFragment.setArguments(getBundle(item, packageManager.getBannerRollTime()));
                    mFragmentList.add(mUserFeeBalanceFragment);
                    break;
                case 104:
                    mUserSumInfoFragment = new UserSumInfoFragment(); //综合性查询
                    mUserSumInfoFragment.setArguments(getBundle(item, packageManager.getBannerRollTime()));
                    mFragmentList.add(mUserSumInfoFragment);
                    break;
                case 10:
                    //个人中心 积分兑换
                    mUserPointFragment = new UserPointExchangeFragment();
                    mUserPointFragment.setArguments(getBundle(item, packageManager.getBannerRollTime()));
                    mFragmentList.add(mUserPointFragment);
                    break;

                case 102:
                    //总览
                    mOverviewFragment = new OverviewFragment();
                    mOverviewFragment.setArguments(getBundle(item, packageManager.getBannerRollTime()));
                    mFragmentList.add(mOverviewFragment);
                    break;

                default:
                    // continue skips shownTabs.add below, so an unsupported tab gets neither a
                    // fragment nor a title and the two lists stay aligned.
                    continue;
            }
            shownTabs.add(item);
        }
        // From here on, tabItemses lists only the shown tabs, which the adapter, getPosition and
        // onPageSelected all rely on.
        tabItemses = shownTabs;
    }

    @Override
    public void onBackPressed() {
        if (mFragmentList != null && mFragmentList.size() > 0) {
            // Indexing mFragmentList by the pager's current item is valid only because the
            // fragment and tab lists are aligned.
            if (mFragmentList.get(mViewPager.getCurrentItem()) instanceof RecommendOtherFragment)
                ((RecommendOtherFragment) mFragmentList.get(mViewPager.getCurrentItem())).onBackPressed();
            else
                finish();
        } else {
            finish();
        }
    }

    /**
     * Each fragment reads the banner roll time under "time" and its own TabItems under "items";
     * putSerializable requires TabItems to be Serializable.
     */
    private Bundle getBundle(TabItems items, long bannerRollTime) {
        Bundle bundle = new Bundle();
        bundle.putLong("time", bannerRollTime);
        bundle.putSerializable("items", items);
        return bundle;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (SuperViewPager) findViewById(R.id.view_pager);
        ivMenuLeft = (ImageView) findViewById(R.id.ivMenuLeft);
    }

    private void setData() {
        // The adapter takes both lists, one for pages and one for titles, which must have equal
        // lengths.
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, tabItemses);
        // A missing "flag" extra gives 0, which matches no openType, so the first tab is shown.
        mPosition = getIntent().getIntExtra("flag", 0);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // setupWithViewPager creates the tabs from the adapter, so setTabView, which resizes those
        // tab views, has to come after it.
        mTabLayout.setupWithViewPager(mViewPager);
        setTabView();
        setTabPosition();
    }

    private void setTabPosition() {
        mViewPager.setCurrentItem(getPosition(), false);
    }

    /**
     * Example: with flag 103 and shown tabs whose openTypes are "22" and "103", the loop stops at
     * i = 1 and returns 1. With no match it returns 0. It also moves the pager itself, so callers
     * that then call setCurrentItem repeat the same move.
     */
    private int getPosition() {
        int position = 0;

        if (tabItemses != null && tabItemses.size() > 0) {
            for (int i = 0; i < tabItemses.size(); i++) {
                if (String.valueOf(mPosition).equals(tabItemses.get(i).getOpenType())) {
                    position = i;
                    mViewPager.setCurrentItem(i, false);
                    break;
                }
            }
        }
        return position;
    }


    /**
     * 设置TabView宽度等于 字体宽度时 启用
     */
    private void setTabView() {
        // Posted so it runs after the tabs are laid out. It reads the private TabLayout fields
        // slidingTabIndicator and textView by reflection. If either field is absent, the
        // exception is caught and the tabs keep their default sizing.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field mTabStripField = mTabLayout.getClass().getDeclaredField("slidingTabIndicator");
                    mTabStripField.setAccessible(true);

                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(mTabLayout);
                    int dp6 = Utils.dp2px(BusinessInquiriesActivity.this, 6);
                    int dp3 = Utils.dp2px(BusinessInquiriesActivity.this, 3);
                    // Each child of the strip is one tab view, and each is resized to fit its own
                    // text.
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //获取TextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Clearing the padding makes the width set below equal to the text width
                        // plus the 3dp added on each side.
                        tabView.setPadding(0, 0, 0, 0);

                        //设置TextView的宽度为选项卡的宽度，或者测量宽度
                        int width = mTextView.getWidth();
                        // The width is 0 when the text has not been laid out yet; measure(0, 0)
                        // passes unspecified specs, so the measured width is the text's natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置选项卡宽度
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Example: on a density-2 screen, dp3 is 6px and dp6 is 12px, so 80px of
                        // text gives a 92px tab with 12px of margin on each side.
                        params.width = dp3 * 2 + width;
                        params.leftMargin = dp6;
                        params.rightMargin = dp6;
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

    private void setListener() {
        ivMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back icon uses the same routing as the system back key.
                onBackPressed();
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                try {
                    // Stores the openType of the newly selected page, so mPosition always holds a
                    // code. An empty openType makes Integer.valueOf throw; the catch then skips
                    // the stat line and mPosition keeps its old value.
                    if (tabItemses != null)
                        mPosition = Integer.valueOf(tabItemses.get(position).getOpenType());

                    // Records a tab click under "BTN_TAB_" plus the result of
                    // LanguageConvent.getFirstCharByString on the tab name.
                    GroupAction.updateHomeClickEvent("BTN_TAB_" + LanguageConvent.getFirstCharByString(tabItemses.get(position).getTabName()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps straight to the page with no smooth-scroll animation.
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Called with an openType code, not an index. The parameter shadows the field, so
     * this.mPosition is needed. If no shown tab has that code, getPosition returns 0 and the first
     * tab is selected.
     */
    @MainThread
    public void onEventMainThread(Integer mPosition) {
        this.mPosition = mPosition;
        if (mViewPager != null)
            mViewPager.setCurrentItem(getPosition(), false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}

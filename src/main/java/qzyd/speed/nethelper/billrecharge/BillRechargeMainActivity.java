/*
 * Builds the phone-bill recharge screen as a row of tabs over swipeable pages, where the server
 * decides which tabs exist. onCreate reads the intent extras and screen size, then obView sets up
 * the title bar and asks NetmonitorManager for the tab config. On success, initView turns each tab
 * into a native recharge fragment or a web page fragment. getUpdateWith then binds them to the
 * ViewPager and TabLayout with custom tab views, and setTabView resizes the tabs after layout.
 * mTabContents and tabItemses must stay index-aligned, and rechargeFragment also receives
 * touch-down events and reload requests from activity results.
 */
package qzyd.speed.nethelper.billrecharge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.meals.widget.MyFragmentPagersAdapter1;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.RechargeMainIndexResponse;
import qzyd.speed.nethelper.https.response.RechargeTab;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.recommendBussiness.RecommendOtherFragment;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingView;

public class BillRechargeMainActivity extends BaseActivity  {
    /**
     * Index of the tab drawn as selected and shown first; nothing shown here changes it, so the
     * first page starts selected.
     */
    private int mType=0;

    /**
     * Stays empty unless the intent carries a number; a missing extra yields null, which every
     * TextUtils.isEmpty check below treats like empty.
     */
    private String friend_phone="";
    /**
     * Holds the last type-1 fragment built by initView, and is null until the tab config arrives
     * with such a tab.
     */
    BillRechargeFragment rechargeFragment;
    int outLfpsuId;
    /**
     * Used only by setTabView to share the screen width across a few tabs.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * 页卡内容
     */
    private List<Fragment> mTabContents = new ArrayList<Fragment>();

    public TabLayout indicator;
    private ViewPager viewPager;
    private MyFragmentPagersAdapter1 myFragmentPagerAdapter;
    /**
     * Config tabs in server order; replaced by the response list only when that list is non-empty.
     */
    private List<RechargeTab> tabItems = new ArrayList<>();
    /**
     * Tab titles handed to the adapter, one for each page in mTabContents.
     */
    private List<String> tabItemses = new ArrayList<>();
    private Context mContext;
    private LoadingView loadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_recharge_new_layout);
        mContext=this;
        // Defaults to 0 when the extra is absent.
        outLfpsuId = getIntent().getIntExtra("lfpsuId",0);
        if (getIntent()!=null){
            friend_phone=getIntent().getStringExtra("friend_phone");
        }
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels-48;

        // Must run after friend_phone is read, because it decides whether the record button shows.
        obView();
        RecordBussiness.addPageRecord("HFCZ");
        mContext=this;
        loadingView=new LoadingView(this);
        loadingView.setTipMsg("正在加载中...");
    }



    private void obView() {
        setRightButtonIcon(R.drawable.transparent);
        setRightButtonTextByStringSize("充值记录", 14);
        setRightButtonVisible(View.VISIBLE);
        setRightButtonTextColor(R.color.black);
        // When recharging for another number, the user's own recharge-record button is hidden.
        if (!TextUtils.isEmpty(friend_phone)){
            setRightButtonVisible(View.GONE);
        }
        setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, BillRechargePayHistoryActivity.class));
            }
        });
        setTitleNameByString("话费充值");

        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        backNull();

        viewPager = (ViewPager) findViewById(R.id.vPager_recommend);
        indicator= (TabLayout) findViewById(R.id.tab_layout);
        // The request is asynchronous; failure does nothing, so the pager gets no adapter and the
        // screen shows no pages.
        NetmonitorManager.getTabConfig(new RestCallBackLLms<RechargeMainIndexResponse>() {
            @Override
            public void success(RechargeMainIndexResponse rechargeMainIndexResponse) {
                initView(rechargeMainIndexResponse);
            }

            @Override
            public void failure(RestError error) {

            }
        });
    }

    /**
     * An empty or null response keeps the current tabItems. Types other than 1 and 2 add neither a
     * title nor a page, so tabItemses matches mTabContents. Each call appends to both lists
     * without clearing them.
     */
    public void initView(RechargeMainIndexResponse response) {
        if (response!=null&&response.tabList!=null&&response.tabList.size()>0){
            tabItems=response.tabList;
        }
        for (RechargeTab tabItem:tabItems)
        {
            if (tabItem.tabType==1||tabItem.tabType==2){
                tabItemses.add(tabItem.tabName);
            }
            if (tabItem.tabType==1){
                rechargeFragment = new BillRechargeFragment();
                rechargeFragment.setFriend_phone(friend_phone);
                mTabContents.add(rechargeFragment);

            }else if (tabItem.tabType==2){
                RecommendOtherFragment webFragment = new RecommendOtherFragment();
                String url=tabItem.tabUrl;
                if (!TextUtils.isEmpty(friend_phone)){
                    // For example, url "pay/index" with member "123" becomes
                    // "pay/index?member=123" before the base prefix check below.
                    url=url+"?member="+friend_phone;
                }
                // Any url starting with "http" already covers "https", so such urls stay absolute
                // and all others get BASE_URL prepended.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    url = HttpGetConstast.BASE_URL+url;
                }
                String url1 = PushUtil.replaceUrl(this, url, "");
                Bundle bundle = new Bundle();
                // The web fragment reads its page address from the "url" argument.
                bundle.putString("url", url1);

                webFragment.setArguments(bundle);
                mTabContents.add(webFragment);
            }

        }
        indicator.setVisibility(View.VISIBLE);
        // Counts every config entry, including ignored types, so one tab entry hides the tab bar
        // and leaves only the single page.
        if (tabItems.size()<2){
            indicator.setVisibility(View.GONE);
        }
        getUpdateWith();
        // The listener only repaints tabs on later changes; the first highlight comes from
        // getTabView(i, true) in getUpdateWith.
        onTabSelected();
    }


    private void getUpdateWith() {
        myFragmentPagerAdapter = new MyFragmentPagersAdapter1(getSupportFragmentManager(),this,mTabContents,tabItemses);
        viewPager.setAdapter(myFragmentPagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) below is valid for
        // each index of mTabContents.
        indicator.setupWithViewPager(viewPager);

        for (int i=0;i<mTabContents.size();i++)
        {
            TabLayout.Tab tabs=indicator.getTabAt(i);
            if (mType==i){
                tabs.setCustomView(myFragmentPagerAdapter.getTabView(i,true));
            }else {
                tabs.setCustomView(myFragmentPagerAdapter.getTabView(i,false));
            }

        }
        setTabView();
        // Jumps without animation so the pager matches the tab already drawn as selected.
        viewPager.setCurrentItem(mType, false);
    }

    private void onTabSelected() {
        if (indicator != null) {
            indicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition(), false);
                    // Relies on the custom view from the adapter's getTabView containing
                    // tab_indicator and tab_title; otherwise findViewById returns null and this
                    // line throws.
                    ImageView iconImg = (ImageView) tab.getCustomView().findViewById(R.id.tab_indicator);
                    iconImg.setBackgroundResource(R.drawable.tablayout_item_pressed_3072f6);
                    TextView tab_tv = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                    tab_tv.setTextColor(Color.parseColor("#333333"));

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    ImageView iconImg = (ImageView) tab.getCustomView().findViewById(R.id.tab_indicator);
                    // Resource 0 clears the underline image on the tab being left.
                    iconImg.setBackgroundResource(0);
                    TextView tab_tv = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                    tab_tv.setTextColor(Color.parseColor("#999999"));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }


    private void setTabView() {
        // Posting defers the work until after the pending layout pass, so the tab strip and its
        // child views exist.
        indicator.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads TabLayout's private strip container by reflection; if the support
                    // library lacks this field or the tab's "textView" field, the exception is
                    // caught and the tabs keep their default layout.
                    final Field mTabStripField = indicator.getClass().getDeclaredField("slidingTabIndicator");
                    mTabStripField.setAccessible(true);
                    LinearLayout mTabStrip = null;
                    mTabStrip = (LinearLayout) mTabStripField.get(indicator);
                    final int dp1 =  Utils.dp2px(mContext,22);
                    final int dp2 = Utils.dp2px(mContext,22);
                    final int dp3 = Utils.dp2px(mContext,9);
                    final int dp4 = Utils.dp2px(mContext,7);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到Tab对应的内容区域
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // Gives every tab equal left and right padding of 22 dp, converted to
                        // pixels for the device density.
                        tabView.setPadding(dp1,0, dp2, 0);
                        // 获取tab文本宽度
                        int realWidth;
                        if (mTextView.getWidth() == 0) {
                            mTextView.measure(0, 0);
                            realWidth = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
//设置整个屏宽的布局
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
     * Fetches share template "30"; a successful response opens the share flow with its title,
     * text, icon, url and channels, and an unsuccessful one opens it with empty content. Both
     * paths, and network failure, first dismiss the progress dialog.
     */
    private void getShareTemplate() {
        NetmonitorManager.shareTemplate("30", new RestCallBackLLms<ShareTemplate_Response>() {
            @Override
            public void success(ShareTemplate_Response shareTemplate_Response) {
                stopLoadingView();
                if (shareTemplate_Response.isSuccess()){
                    ShareUtil.jumpShare(BillRechargeMainActivity.this, shareTemplate_Response.tplTitle,shareTemplate_Response.tplText,
                            shareTemplate_Response.tplIcon,shareTemplate_Response.tplUrl,shareTemplate_Response.shareId,30,shareTemplate_Response.channels);
                }else {
                    ShareUtil.jumpShareNoTip(BillRechargeMainActivity.this, "","","","",30,null);
                }
            }

            @Override
            public void failure(RestError restError) {
                stopLoadingView();
                ConnectNetErrorShow.showErrorMsg(restError);
            }
        });
    }


    @Override
    public void onBackPressed() {
        try {
            // When the current page is a web fragment, the back press goes to that fragment and
            // the activity stays open; any other page finishes the activity.
            if (mTabContents.get(viewPager.getCurrentItem()) instanceof RecommendOtherFragment){
                ((RecommendOtherFragment) mTabContents.get(viewPager.getCurrentItem())).onBackPressed();
            }else {
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // the recharge fragment exists only once the tab config has loaded and contains a recharge tab
        if (ev.getAction() == MotionEvent.ACTION_DOWN && rechargeFragment != null) {
            // Only the down event is forwarded to the recharge fragment, and every event still
            // continues through normal dispatch.
            rechargeFragment.dispatchTouchEventChild(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    public void stopLoadingView(){
        // Dismisses the base activity's progress dialog; loadingView is not touched here.
        dismisProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 100 reloads the recharge fragment's card list, whatever the
        // result code is.
        if (requestCode==100 && rechargeFragment != null){
            rechargeFragment.loadCardList();
        }
    }
}

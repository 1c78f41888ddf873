/*
 * Shows the subscribed services of the user, or of a friend whose phone and city arrive as intent
 * extras, as swipeable tabs with an optional banner above them. onCreate finds the views and reads
 * the extras, then sends one of two queries chosen by the app's version code. A successful
 * response goes to updateProduct, which builds one fragment and one title per product group into
 * two lists that must stay aligned by index. It then binds the pager and tab strip, adds tab
 * selection styling and shows the response's banners. Back presses are handed to the current tab
 * when it holds a RecommendOtherFragment.
 */
package qzyd.speed.bmsh.meals;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.fragment.views.SuperViewPager;
import qzyd.speed.bmsh.meals.widget.MyFragmentPagersAdapter1;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.FileUtil;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.UserOrderBussinessWithType;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.TabItems;
import qzyd.speed.nethelper.https.response.UserOrderBussinessResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.recommendBussiness.RecommendOtherFragment;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.BannerItemView;

/**
 * 已订业务页面
 */
public class OrderBussinessMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * An empty value means the user's own services. When set, it changes the title, is passed to
     * both queries and to every tab fragment, and is added as a member parameter to type 9 URLs.
     */
    private String friend_phone = "";
    private String home_city = "";
    /**
     * Index i here belongs with title i in tabItemses; onBackPressed looks up the pager's current
     * index in this list.
     */
    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    private MyFragmentPagersAdapter1 myFragmentPagerAdapter;
    //广告位

    private BannerItemView bannerView;
    
    private TabItems tabItems;
    private long rollTime;
    private RelativeLayout leftBtnLayout;
    private TextView tvTitle;
    private SuperViewPager viewPager;
    public TabLayout tabLayout;
    private List<String> tabItemses = new ArrayList<String>();
    /**
     * Once the user closes the banner this stays true, so any later call to setAdverView keeps the
     * banner hidden.
     */
    private boolean isBannerClosed = false;
    /**
     * The tab drawn as selected and shown first when the pager is bound; it stays 0 in this class.
     */
    private int mType = 0;
    private int screenWidth, screenHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before setData, because the requests read friend_phone and home_city and
        // their callbacks use viewPager and tabLayout; setListener needs leftBtnLayout from init.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordermain_bussiness);
        initHeadView();
        init();
        setData();
        setListener();
    }

    @Override
    public void onBackPressed() {
        // Before a response arrives mTabContents is empty, so get(0) throws; the catch then simply
        // finishes the activity.
        try {
            if (mTabContents.get(viewPager.getCurrentItem()) instanceof RecommendOtherFragment) {
                ((RecommendOtherFragment) mTabContents.get(viewPager.getCurrentItem())).onBackPressed();
            } else
                finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void init() {
        bannerView = (BannerItemView) findViewById(R.id.bannerView);
        leftBtnLayout = (RelativeLayout)findViewById(R.id.leftBtnLayout);
        // The title view's id comes from another library's R class, not this app's.
        tvTitle = (TextView) findViewById(cn.galtatix.lib_open.R.id.tvTitle);
        viewPager = (SuperViewPager) findViewById(R.id.vPager_recommend);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tvTitle.setText("已订业务");
        if (getIntent() != null) {
            friend_phone = getIntent().getStringExtra("friend_phone");
            home_city = getIntent().getStringExtra("home_city");
            // With a friend's phone the title becomes two lines: the number, then the label.
            tvTitle.setText(TextUtils.isEmpty(friend_phone)?"已订业务":friend_phone+"\n的已订业务");
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 48;
    }

    private void setData() {

        // Version code 622 or higher uses the TV query; updateProduct checks the same bound to
        // decide whether to add fixed tab titles.
        if (Utils.getVersionCode(this) >= 622) {
            requestOrderBussinessTV();
        } else {
            requestOrderBussiness();
        }

    }

    private void  setListener (){
        leftBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Banner data here comes from the "items" and "time" intent extras and is shown only when the
     * list is non-empty.
     */
    private void setAdData() {

        tabItems = (TabItems) getIntent().getSerializableExtra("items");
        rollTime = getIntent().getLongExtra("time", 0);
        if (tabItems != null && tabItems.getTabItemBannerList() != null && tabItems.getTabItemBannerList().size() > 0)
            setAdverView(tabItems.getTabItemBannerList(), rollTime);

    }

    private void setAdData1(UserOrderBussinessResponse response) {


        // A roll time of 0 from the server falls back to 3000 ms.
        if (response != null && response.tabItemBannerList != null && response.tabItemBannerList.size() > 0)
            setAdverView(response.tabItemBannerList, response.bannerRollTime == 0 ? 3 * 1000 : response.bannerRollTime);

    }

    /**
     * Hides the banner when the list is empty or the user has closed it. Otherwise each
     * TabItemBanner is copied field by field into a BusinessItem, and the banner view's own
     * isShowBanner check decides whether anything is shown.
     */
    public void setAdverView(List<TabItemBanner> indexScreenElementConfList, long bannerRollTime) {

        if (CommhelperUtil.isEmpty(indexScreenElementConfList) || isBannerClosed) {
            bannerView.setVisibility(View.GONE);
        } else {

            List<BusinessItem> list = new ArrayList<BusinessItem>();
            bannerView.setLocalTion(2);
            bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
            for (int i = 0; i < indexScreenElementConfList.size(); i++) {
                BusinessItem businessItem = new BusinessItem();
                businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
                businessItem.url = indexScreenElementConfList.get(i).openUrl;
                businessItem.type = indexScreenElementConfList.get(i).openType;
                businessItem.bannerId = indexScreenElementConfList.get(i).id;
                businessItem.showType = indexScreenElementConfList.get(i).type;
                businessItem.iconName = indexScreenElementConfList.get(i).openTitle;
                list.add(businessItem);

            }
            if (!bannerView.isShowBanner(list)) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setAdversingData(list, bannerRollTime);
                // Closing hides the banner now and sets the flag that keeps it hidden on later
                // calls.
                bannerView.setBannerCanClose(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerView.setVisibility(View.GONE);
                        isBannerClosed = true;
                    }
                });
                bannerView.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initHeadView() {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Builds the tabs from the local JSON file "tuiding.json", parsed with Gson into the same
     * response type the network returns.
     */
    private void test3() {
        String jsonString = FileUtil.getJson(getActivity(), "tuiding.json");
        Gson gson = new Gson();
        UserOrderBussinessResponse model = gson.fromJson(jsonString,
                UserOrderBussinessResponse.class);

        updateProduct(model);

    }

    /**
     * Logs the query as started ("01"), succeeded ("99") or failed ("-99" with the error message).
     * The page record is written as soon as the request is sent, not when it returns.
     */
    private void requestOrderBussiness() {
        showProgress();
        GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "01", "");
        NetmonitorManager.queryUserOrderBussiness(friend_phone,home_city, 5, new RestCallBackLLms<UserOrderBussinessResponse>() {
            @Override
            public void success(UserOrderBussinessResponse response) {
                closeProgress();
                GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "99", "");
                // Only a successful response builds tabs; otherwise its returnInfo is toasted and
                // the page stays empty.
                if (response.isSuccess()) {

                    updateProduct(response);


                } else {
                    ToastUtils.showToastShort(response.returnInfo);

                }
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "-99", error.msg);
                ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
            }
        });
        RecordBussiness.addPageRecord("YDYW");
    }

    /**
     * Same flow and logging as requestOrderBussiness, using the TV query.
     */
    private void requestOrderBussinessTV() {
        showProgress();
        GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "01", "");
        NetmonitorManager.queryUserOrderBussinessTV(friend_phone,home_city, 5, new RestCallBackLLms<UserOrderBussinessResponse>() {
            @Override
            public void success(UserOrderBussinessResponse response) {
                closeProgress();
                GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "99", "");
                if (response.isSuccess()) {

                    updateProduct(response);


                } else {
                    ToastUtils.showToastShort(response.returnInfo);

                }
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "-99", error.msg);
                ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
            }
        });
        RecordBussiness.addPageRecord("YDYW");
    }

    /**
     * Appends to mTabContents and tabItemses without clearing them, so each call adds tabs after
     * any already built. A null product list leaves the page, pager and banner untouched.
     */
    private void updateProduct(UserOrderBussinessResponse response) {

        if (response.userProductList != null) {
            for (UserOrderBussinessWithType model : response.userProductList) {
                // A missing tab name becomes "" so the titles stay index-aligned with the
                // fragments.
                tabItemses.add(TextUtils.isEmpty(model.tabName) ? "" : model.tabName);
                if (model.queryProductType == 9) {
                    RecommendOtherFragment recommendOtherFragment = new RecommendOtherFragment();
                    String url = model.h5_url;
                    // Example: h5_url "page/list" with friend_phone "X" becomes
                    // "page/list?member=X"; since that does not begin with "http", it then becomes
                    // BASE_URL + "page/list?member=X" before PushUtil.replaceUrl rewrites it.
                    if (!TextUtils.isEmpty(friend_phone)) {
                        url = model.h5_url + "?member=" + friend_phone;
                    }
                    Bundle bundle = new Bundle();
                    // Any URL beginning with "http", which includes "https", is kept as is; others
                    // are treated as paths relative to BASE_URL.
                    if (!url.startsWith("http") && !url.startsWith("https"))
                        url = HttpGetConstast.BASE_URL + url;
                    url = PushUtil.replaceUrl(this, url, "");
                    bundle.putString("url", url);
                    bundle.putString("friend_phone", friend_phone);
                    recommendOtherFragment.setArguments(bundle);


                    mTabContents.add(recommendOtherFragment);
                } else {
                    // Every other product type gets an OrderBussinesFragmentActivity configured
                    // through setters with city, friend, type and the whole group model.
                    OrderBussinesFragmentActivity flowFragment = new OrderBussinesFragmentActivity();
                    flowFragment.setHomeCity(home_city);
                    flowFragment.setFriend(friend_phone);
                    flowFragment.setQueryProductType(model.queryProductType);
                    flowFragment.setUserOrderBussinessWithType(model);
                    mTabContents.add(flowFragment);
                }

            }

            // Below version 622 with exactly four fragments, four fixed titles are appended after
            // the server titles, so tabItemses then holds eight entries for four fragments.
            if (Utils.getVersionCode(this) < 622 && null != mTabContents && mTabContents.size() == 4) {
                tabItemses.add("我的套餐");
                tabItemses.add("增值业务");
                tabItemses.add("基础功能");
                tabItemses.add("其他");
            }

            // Order matters: tabs must exist with custom views before the selection listener
            // styles them, and the banner comes last.
            getUpdateWith();
            onTabSelected();
            setAdData1(response);


        }

    }


    private void getUpdateWith() {
        myFragmentPagerAdapter = new MyFragmentPagersAdapter1(getSupportFragmentManager(), this, mTabContents, tabItemses);
        viewPager.setAdapter(myFragmentPagerAdapter);

        // setupWithViewPager creates one tab per adapter page; the loop then replaces each tab's
        // view with the adapter's custom view, drawn as selected only at index mType.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < mTabContents.size(); i++) {
            TabLayout.Tab tabs = tabLayout.getTabAt(i);
            if (mType == i)
                tabs.setCustomView(myFragmentPagerAdapter.getTabView(i, true));
            else
                tabs.setCustomView(myFragmentPagerAdapter.getTabView(i, false));
        }
        setTabView();
        // Without animation, matching the jumps made on tab selection.
        viewPager.setCurrentItem(mType, false);
    }
    private void onTabSelected() {
        if (tabLayout != null) {
            // Selecting a tab jumps the pager without animation, shows the indicator drawable and
            // darkens the title to #333333. Unselecting clears the indicator (resource 0) and
            // greys the title to #999999. Both rely on every tab having the custom view with
            // tab_indicator and tab_title set in getUpdateWith.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // 默认切换的时候，会有一个过渡动画，设为false后，滑动切换没有动画
                    viewPager.setCurrentItem(tab.getPosition(), false);
                    ImageView indicator = (ImageView) tab.getCustomView().findViewById(R.id.tab_indicator);
                    indicator.setBackgroundResource(R.drawable.tablayout_item_pressed_3072f6);
                    TextView tab_tv = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                    tab_tv.setTextColor(Color.parseColor("#333333"));

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    ImageView indicator = (ImageView) tab.getCustomView().findViewById(R.id.tab_indicator);
                    indicator.setBackgroundResource(0);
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
        // Posted so it runs after the tab strip has created and laid out its child tab views.
        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                try {
                    //拿到tabLayout的slidingTabIndicator属性
                    Field mTabStripField = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
                    mTabStripField.setAccessible(true);

                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);

                    // Every tab view gets 22dp of padding on the left and right.
                    int dp_l = Utils.dp2px(OrderBussinessMainActivity.this.getActivity(), 22);
                    int dp_r = Utils.dp2px(OrderBussinessMainActivity.this.getActivity(), 22);
                    Utils.dp2px(OrderBussinessMainActivity.this.getActivity(), 9);
                    Utils.dp2px(OrderBussinessMainActivity.this.getActivity(), 7);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的textView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(dp_l,0,dp_r,0);

                        if (mTextView.getWidth() == 0) {
                            mTextView.measure(0, 0);
                            mTextView.getMeasuredWidth();
                        }


                        //            拿到tabView的Layout参数
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // With three tabs or fewer each tab gets an equal share of the screen,
                        // e.g. screenWidth 1080 with 3 tabs gives 360 px each; with more, widths
                        // stay as the TabLayout set them and only the padding changes.
                        if (mTabStrip.getChildCount() <=3) {
                            //重新对tabView的宽度赋值
                            params.width = screenWidth / mTabStrip.getChildCount();
                        }

                        //重新对tabView的params赋值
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


}

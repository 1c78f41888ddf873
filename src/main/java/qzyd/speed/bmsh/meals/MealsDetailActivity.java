/*
 * Shows a tabbed package-detail screen, either for the signed-in user or, when a "friend_phone"
 * extra is present, for that number. setData reads the intent extras, sets the title and starts a
 * chain of requests. For a friend it fetches flow data and then the balance summary; otherwise it
 * reads flow data from local storage and fetches only the summary. The callback that ends the
 * chain calls getInitFragment, which builds the fragment and title lists and binds them to the
 * ViewPager and TabLayout. It then selects the tab given by the "position" extra and, last of all,
 * registers the listener that swaps the tab indicators.
 */
package qzyd.speed.bmsh.meals;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.fragment.views.SuperViewPager;
import qzyd.speed.bmsh.manager.PackageManager;
import qzyd.speed.bmsh.meals.widget.MyFragmentPagersAdapter;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_OtherFlow_Response;
import qzyd.speed.nethelper.https.response.PackageResponse;
import qzyd.speed.nethelper.https.response.TabItems;
import qzyd.speed.nethelper.https.response.UserSumInfoResponse;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.Utils;

public class MealsDetailActivity extends BaseActivity {
    /**
     * Set only by getPackUnity's success callback.
     */
    private PackageResponse packageManager;
    private NewUserFLowDetailFragment mUserFlowDetailFragment;
    private NewWlanFlowDetailFragment mWlanFlowDetailFragment;
    private NewSumInfoDetailFragment mUserSumInfoFragment;
    private NewMessageInfoDetailFragment mMessageInfoFragment;
    private ImageView ivMenuLeft;//菜单
    private MyFragmentPagersAdapter myFragmentPagerAdapter;
    private SuperViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * Tab titles, kept in step by index with mFragmentList. initFragment only appends to both
     * lists and never clears them.
     */
    private List<String> tabItemses = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private int mPos = 0;
    /**
     * Decides whether a WLAN tab is built. readUserFlow fills it for the user's own screen; the
     * friend request replaces it, or sets it to null on failure.
     */
    private User_Flows_Response responseFlow_Response;
    /**
     * Stays null unless a summary response reports success. While it is null, no SMS tab is built.
     */
    private UserSumInfoResponse phonefare_response;
    String friend_phone = "";
    String home_city = "";
    /**
     * Index of the tab shown first, taken from the "position" extra and defaulting to 0.
     */
    private int mType = 0;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_detail);
        setView();
        setData();
        setListener();
    }

    private void setView() {
        ivMenuLeft = (ImageView) findViewById(R.id.ivMenuLeft);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (SuperViewPager) findViewById(R.id.view_pager);
        title = (TextView) findViewById(com.joker.api.R.id.title);
    }

    private void setData() {
        ShareManager.getValue(this, Constant.USER_FLOW);
        // On the friend path this locally read value is overwritten by the network result or by
        // null, so it only reaches the tabs on the user's own screen.
        responseFlow_Response = readUserFlow();
        if (getIntent() != null) {
            friend_phone = getIntent().getStringExtra("friend_phone");
            home_city = getIntent().getStringExtra("home_city");
            mType = getIntent().getIntExtra("position", 0);
        }
        // An empty or missing friend_phone gives the plain title; otherwise the number is put in
        // front of the title text.
        title.setText(TextUtils.isEmpty(friend_phone) ? "套餐详情" : friend_phone + "的套餐详情");
        if (!TextUtils.isEmpty(friend_phone)) {
            requestQUeryFamailyFlow(friend_phone, home_city);
        } else {
            requestQueryUserSum();
        }
    }

    private User_Flows_Response readUserFlow() {
        User_Flows_Response response = MainUtils.getLocationUserFlowResponse(this, false);
        return response;
    }

    private void setListener() {
        ivMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取套餐详情
     */
    private void getPackUnity() {
        // Stores the response and then builds the tabs. A failure only shows the error message and
        // builds nothing.
        PackageManager.getPackUnity(new RestCallBackLLms<PackageResponse>() {
            @Override
            public void success(PackageResponse packageResponse) {
                packageManager = packageResponse;
                getInitFragment();
            }

            @Override
            public void failure(RestError error) {
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }


    private void requestQUeryFamailyFlow(final String friend_phone,
                                         final String home_city) {
        // The progress indicator is closed in both callbacks before the summary request, which
        // shows its own.
        showProgress();
        NetmonitorManager.getUserFamilyFlowInfo(friend_phone, home_city, 0, new RestCallBackLLms<User_Flows_Response>() {
            @Override
            public void success(User_Flows_Response user_flows_response) {
                closeProgress();
                responseFlow_Response = user_flows_response;
                requestQueryFamilyUserSum(friend_phone, home_city);

            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ConnectNetErrorShow.showErrorMsg(error);
                // Clearing the flow data keeps the user's own cached data from producing a WLAN
                // tab on a friend's screen. The summary is still requested, so the screen still
                // gets its tabs.
                responseFlow_Response = null;
                requestQueryFamilyUserSum(friend_phone, home_city);
            }
        });
    }

    /**
     * 话费查询
     */
    private void requestQueryUserSum() {
        showProgress();
        addJob(NetmonitorManager.queryUserSumInfo(new RestCallBackLLms<UserSumInfoResponse>() {
            @Override
            public void success(UserSumInfoResponse response) {
                closeProgress();
                // Tabs are built whether or not the response succeeded. A failed response only
                // means no SMS tab.
                if (response.isSuccess()) {
                    phonefare_response = response;
                }
                getInitFragment();
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                // A network failure still builds the tabs, so the screen always shows at least the
                // flow and voice pages.
                getInitFragment();
            }
        }));
    }

    private void requestQueryFamilyUserSum(String friend_phone,
                                           String home_city) {
        showProgress();
        addJob(NetmonitorManager.queryUserFamilySumInfo(friend_phone, home_city, new RestCallBackLLms<UserSumInfoResponse>() {
            @Override
            public void success(UserSumInfoResponse response) {
                closeProgress();
                if (response.isSuccess()) {
                    phonefare_response = response;
                }
                getInitFragment();
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                getInitFragment();
            }
        }));
    }

    /**
     * The order is required: the lists must be filled before the adapter is bound, and the custom
     * tab views must exist before the listener, which reads them, is registered.
     */
    private void getInitFragment() {
        initFragment();
        init();
        onTabSelected();
    }


    private void onTabSelected() {
        if (mTabLayout != null) {
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Passing false jumps straight to the page without a scroll animation.
                    mViewPager.setCurrentItem(tab.getPosition(), false);
                    // The custom view comes from the adapter in getUpdateWith. The selected tab
                    // shows the pressed indicator drawable.
                    ImageView iv_line_indicator = (ImageView) tab.getCustomView().findViewById(R.id.tab_indicator);
                    iv_line_indicator.setBackgroundResource(R.drawable.tablayout_item_pressed);

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    ImageView iv_line_indicator = (ImageView) tab.getCustomView().findViewById(R.id.tab_indicator);
                    // A resource id of 0 removes the background, hiding the indicator.
                    iv_line_indicator.setBackgroundResource(0);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

    }

    /**
     * Every fragment gets the same Bundle with the friend's phone and city. Tab order is fixed:
     * flow at 0, voice at 1, then any WLAN tabs, then SMS. For example, without WLAN data the SMS
     * tab sits at index 2; with one WLAN item it moves to 3.
     */
    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("friend_phone", friend_phone);
        bundle.putString("home_city", home_city);
        mUserFlowDetailFragment = new NewUserFLowDetailFragment();
        mUserFlowDetailFragment.setArguments(bundle);
        mFragmentList.add(mUserFlowDetailFragment);
        tabItemses.add("流量");
        mUserSumInfoFragment = new NewSumInfoDetailFragment();
        mUserSumInfoFragment.setArguments(bundle);
        mFragmentList.add(mUserSumInfoFragment);
        tabItemses.add("语音");
        if (responseFlow_Response != null && responseFlow_Response.other_items != null) {
            for (Get_OtherFlow_Response flow_response : responseFlow_Response.other_items) {
                // Each WLAN item that has data adds its own tab, so two such items give two WLAN
                // tabs.
                if (!TextUtils.isEmpty(flow_response.item_name) && flow_response.item_name.equals("WLAN")) {
                    if (flow_response.item_datas != null && flow_response.item_datas.size() > 0) {
                        mWlanFlowDetailFragment = new NewWlanFlowDetailFragment();
                        mWlanFlowDetailFragment.setArguments(bundle);
                        mFragmentList.add(mWlanFlowDetailFragment);
                        tabItemses.add("WLAN");
                    }
                }
            }
        }
        if (phonefare_response != null) {
            // The SMS tab appears if either the SMS list or the MMS list has at least one entry.
            if ((phonefare_response.sms_smsList != null && phonefare_response.sms_smsList.size() > 0) || (phonefare_response.sms_mmsList != null && phonefare_response.sms_mmsList.size() > 0)) {
                mMessageInfoFragment = new NewMessageInfoDetailFragment();
                mMessageInfoFragment.setArguments(bundle);
                mFragmentList.add(mMessageInfoFragment);
                tabItemses.add("短信");
            }
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Packs a roll time under "time" and the tab items as a Serializable under "items".
     */
    private Bundle getBundle(TabItems items, long bannerRollTime) {
        Bundle bundle = new Bundle();
        bundle.putLong("time", bannerRollTime);
        bundle.putSerializable("items", items);
        return bundle;
    }


    private void init() {
        getUpdateWith();
    }

    private void getUpdateWith() {

        // The adapter receives both lists, so its page count and titles follow whatever
        // initFragment appended.
        myFragmentPagerAdapter = new MyFragmentPagersAdapter(getSupportFragmentManager(), MealsDetailActivity.this, mFragmentList, tabItemses);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The tab whose index equals mType gets the selected-style view; all others get the normal
        // one. If mType is not below the tab count, no tab gets the selected style.
        for (int i = 0; i < mFragmentList.size(); i++) {
            TabLayout.Tab tabs = mTabLayout.getTabAt(i);
            if (mType == i) {
                tabs.setCustomView(myFragmentPagerAdapter.getTabView(i, true));
            } else {
                tabs.setCustomView(myFragmentPagerAdapter.getTabView(i, false));
            }
        }
        mViewPager.setCurrentItem(mType, false);
    }

    private void setTabView() {
        // Posting defers the work until after the pending layout pass, so the tab widths read
        // below are more likely to be non-zero.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads TabLayout's private tab strip by reflection to reach each tab view and
                    // its text view.
                    Field mTabStripField = mTabLayout.getClass().getDeclaredField("mTabStrip");
                    mTabStripField.setAccessible(true);
                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(mTabLayout);
                    Utils.dp2px(MealsDetailActivity.this, 6);
                    Utils.dp2px(MealsDetailActivity.this, 3);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        //因为想要的效果是字多宽线就多宽，所以应该是字占多宽设置多宽
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // A measure spec of 0 means UNSPECIFIED, so the view reports its
                            // natural width.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        int tabWidth = tabView.getWidth();
                        if (tabWidth == 0) {
                            tabView.measure(0, 0);
                            tabWidth = tabView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Margins rather than padding narrow each tab so that its underline
                        // matches the text width. For example, a 120 px tab with 60 px of text
                        // gets 30 px on each side.
                        int margin = (tabWidth - width) / 2;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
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

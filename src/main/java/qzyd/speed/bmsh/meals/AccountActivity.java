/*
 * Hosts a two-page bill screen: a tab strip over a ViewPager whose first page is a
 * NewAccountFragment and whose second is a HistoryAllBillFragment. onCreate inflates the layout
 * and then calls setView before setData, because setData attaches the adapter to the ViewPager
 * found by setView and links the TabLayout to it. setListener then makes the back image call
 * finish(). Intent extras decide what arguments the first fragment gets and which page opens
 * first.
 */
package qzyd.speed.bmsh.meals;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.fragment.historyAllBill.HistoryAllBillFragment;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.DateUtils;

/**
 * <p>账单管理--账单详情</p>
 */
public class AccountActivity extends BaseActivity {

    private ImageView ivMenuLeft;//返回按钮
    private NewAccountFragment mAccountFragment;
    private HistoryAllBillFragment mHistoryAllBillFragment;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private MyNewFragmentPagerAdapter myFragmentPagerAdapter;

    private List<String> tabItemses = new ArrayList<>();

    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Index of the page shown on open, read from the "position" extra; it is 0, the bill page,
     * when the extra is absent.
     */
    private int mPos = 0;
    private String friend_phone = "";
    private String home_city = "";
    String before = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        setView();
        setData();
        setListener();
    }

    private void setView() {
        ivMenuLeft = (ImageView) findViewById(R.id.ivMenuLeft);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void setData() {
        if (getIntent() != null) {
            friend_phone = getIntent().getStringExtra("friend_phone");
            home_city = getIntent().getStringExtra("home_city");
            mPos = getIntent().getIntExtra("position", 0);
            before = getIntent().getStringExtra("before_month");
        }
        mAccountFragment = new NewAccountFragment();
        // A non-empty friend_phone wins: the fragment gets the phone and home city, and
        // before_month is ignored. With no phone, arguments are set only when before_month equals
        // "before_month"; otherwise the fragment gets no arguments. getStringExtra can return
        // null, which TextUtils.isEmpty treats as empty.
        if (TextUtils.isEmpty(friend_phone)) {
            if (!TextUtils.isEmpty(before) && before.equals("before_month")) {
                Bundle bundle = new Bundle();
                bundle.putString("checkId", setSelectCheck());
                mAccountFragment.setArguments(bundle);
            }
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("friend_phone", friend_phone);
            bundle.putString("home_city", home_city);
            mAccountFragment.setArguments(bundle);
        }
        // Each fragment is added together with its title, so index 0 and index 1 match in both
        // lists passed to the adapter.
        mFragmentList.add(mAccountFragment);
        tabItemses.add("账单");

        mHistoryAllBillFragment = new HistoryAllBillFragment();
        mFragmentList.add(mHistoryAllBillFragment);
        tabItemses.add("详单");


        myFragmentPagerAdapter = new MyNewFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, tabItemses);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // Runs after setAdapter so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);

        setTabPosition();
    }

    /**
     * Returns "1" when the two DateUtils year values are equal and "0" otherwise; setData passes
     * it to the fragment as checkId.
     */
    private String setSelectCheck() {
        String Check = "";
        if (DateUtils.getNowYearY().equals(DateUtils.getNowYearBeforeMonth())) {
            Check = "1";
        } else {
            Check = "0";
        }
        return Check;
    }

    private void setListener() {
        ivMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setTabPosition() {
        // Jumps straight to the page without the swipe animation.
        mViewPager.setCurrentItem(mPos, false);

    }
}

/*
 * Two-tab header with a ViewPager beneath it, where tab 0 is for changing a password and tab 1 for
 * resetting it. Tab clicks, page swipes and setNowPageIndex all go through setTabTxtColor. That
 * method restyles both tabs, moves the pager and reports the index to the registered
 * OnPageChangeListeners. setActivity supplies the pager's PasswordPagerAdapter, so pages exist
 * only after it is called.
 */
package qzyd.speed.nethelper.password;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.widget.WrapContentHeightViewPager;

public class PwdMainTabLayout extends LinearLayout implements View.OnClickListener {

    public static String TAG = "PwdMainTabLayout";
    private LinearLayout ll_tag;
    private TextView tab_modify_password, tab_reset_password;
    private View vSplit;
    private PasswordPagerAdapter cMealPagerAdapter;
    /**
     * 当前的页数
     */
    public int index = 0;
    private WrapContentHeightViewPager mainPage;
    private Activity mAct;
    private OnPageChangeListeners onPageChangeListeners;

    private int nowPageIndex = 0;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // A swipe restyles the tabs; setTabTxtColor then calls setCurrentItem with the page
            // already shown and reports it to the listener.
            setTabTxtColor(position);
        }
    };

    public void setActivity(Activity act, int type, String user_id, String phone, String random_code,
            boolean isGotoLoginPage) {
        this.mAct = act;
        cMealPagerAdapter = new PasswordPagerAdapter(mAct, type, user_id, phone, random_code, isGotoLoginPage);
        mainPage.setAdapter(cMealPagerAdapter);
    }

    public PwdMainTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PwdMainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PwdMainTabLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.main_pwd_tab_layout, this);

        ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
        tab_modify_password = (TextView) findViewById(R.id.tab_modify_password);
        tab_reset_password = (TextView) findViewById(R.id.tab_reset_password);
        vSplit = findViewById(R.id.vSplit);
        mainPage = (WrapContentHeightViewPager) findViewById(R.id.vPager);

        tab_modify_password.setOnClickListener(this);
        tab_reset_password.setOnClickListener(this);

        /** 滑动viewPage左右切换，对应改变标签字体颜色 */
        mainPage.setOnPageChangeListener(onPageChangeListener);
    }

    // 主页面重新设置高度
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits the size bits of a MeasureSpec; with
        // AT_MOST the layout may grow to its full content height instead of being limited by its
        // parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tab_modify_password:
                // A tab click goes through the same path as a swipe, so the pager and listener are
                // updated too.
                setTabTxtColor(0);
                break;
            case R.id.tab_reset_password:
                setTabTxtColor(1);
                break;
        }
    }

    /**
     * 设置标签选中文本颜色
     *
     * @param index
     */
    private void setTabTxtColor(int index) {
        /** 先将左右两边按钮文字颜色以及背景色初始化为非选中状态 */
        tab_modify_password.setTextColor(getResources().getColor(R.color.t_gray));
        tab_reset_password.setTextColor(getResources().getColor(R.color.t_gray));
        tab_modify_password.setBackgroundColor(getResources().getColor(R.color.c3));
        tab_reset_password.setBackgroundColor(getResources().getColor(R.color.c3));

        int gIndex = 0;

        // An index other than 0 or 1 leaves both tabs gray and the pager where it is, yet still
        // posts the refresh.
        switch (index) {
            case 0:// 修改密码页面
                // The divider is hidden when the first tab is selected and shown for the second.
                vSplit.setVisibility(View.GONE);
                tab_modify_password.setTextColor(getResources().getColor(R.color.t_black_light));
                tab_modify_password.setBackgroundColor(getResources().getColor(R.color.c_white));
                gIndex = index;
                mainPage.setCurrentItem(gIndex);
                if (onPageChangeListeners != null) {
                    onPageChangeListeners.getPageIndex(gIndex);
                }
                break;
            case 1:// 重置密码页面
                vSplit.setVisibility(View.VISIBLE);
                tab_reset_password.setTextColor(getResources().getColor(R.color.t_black_light));
                tab_reset_password.setBackgroundColor(getResources().getColor(R.color.c_white));

                gIndex = index;
                mainPage.setCurrentItem(gIndex);
                if (onPageChangeListeners != null) {
                    onPageChangeListeners.getPageIndex(gIndex);
                }
                break;
        }

        // Makes this view visible 50 ms after each tab change through mRefresh.
        mHandler.postDelayed(mRefresh, 50);
    }

    private Handler mHandler = new Handler();
    private Runnable mRefresh = new Runnable() {

        @Override
        public void run() {

            setVisibility(View.VISIBLE);
        }
    };

    public interface OnPageChangeListeners {
        void getPageIndex(int index);
    }

    public void setOnPageChangeListeners(OnPageChangeListeners onPageChangeListeners) {
        this.onPageChangeListeners = onPageChangeListeners;
    }

    public int getNowPageIndex() {
        return nowPageIndex;
    }

    /**
     * Stores the index in both fields and applies it; for example, 1 selects the reset tab, shows
     * the divider and moves the pager to page 1.
     */
    public void setNowPageIndex(int nowPageIndex) {
        this.nowPageIndex = nowPageIndex;
        this.index = nowPageIndex;
        setTabTxtColor(index);
    }
}

/*
 * Custom LinearLayout that inflates a two-tab header above a wrap-height ViewPager and keeps the
 * tab highlighting, the pager's page and an outside page listener in step. A tab click and a swipe
 * both end in setTabTxtColor, which repaints both tabs, moves the pager and reports the page
 * index. loadFeeData gives the fee response to the pager adapter, reattaches the adapter and then
 * jumps to the page held in index. Callers set that page through setNowPageIndex before loading.
 */
package qzyd.speed.bmsh.fragment.feeBalance;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.feeBalance.FeeBalancePagerAdapter;
import qzyd.speed.nethelper.https.response.FeeBalance_Response;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.widget.WrapContentHeightViewPager;

public class FeeMainTabLayoutFragment extends LinearLayout implements View.OnClickListener{

    private WrapContentHeightViewPager mainPage;
    /**
     * Page the pager jumps to after each loadFeeData. It is written only by setNowPageIndex or
     * from outside; tab changes use a local variable of the same name and leave this field
     * unchanged.
     */
    public int index = 0;
    private FeeBalancePagerAdapter cMealPagerAdapter;
    private LinearLayout ll_tag;
    private TextView tab_fee_balance,tab_realtime_fee;
    private OnPageChangeListeners onPageChangeListeners;
    /**
     * Mirrors index when set through setNowPageIndex; tab changes do not update it.
     */
    private int nowPageIndex = 0;
    private Context context;

    public FeeMainTabLayoutFragment(Context context) {
        super(context);
        initView(context);
    }

    public FeeMainTabLayoutFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeeMainTabLayoutFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.main_fee_tab_layout, this);
        ll_tag = (LinearLayout) this.findViewById(R.id.ll_tag);
        tab_fee_balance = (TextView) this.findViewById(R.id.tab_fee_balance);
        tab_realtime_fee = (TextView) this.findViewById(R.id.tab_realtime_fee);
        mainPage = (WrapContentHeightViewPager) findViewById(R.id.vPager);
        tab_fee_balance.setOnClickListener(this);
        tab_realtime_fee.setOnClickListener(this);
        mainPage.setOnPageChangeListener(onPageChangeListener);
        cMealPagerAdapter = new FeeBalancePagerAdapter(context);
        mainPage.setAdapter(cMealPagerAdapter);
    }

    public void loadFeeData(FeeBalance_Response data ,ICallBackListener callBackListener){
        LogUtils.d("FeeMainTabLayout", "loadFeeData index="+index);
        if (null != cMealPagerAdapter) {
            cMealPagerAdapter.loadFeeData(data);
            // Setting the adapter again makes the pager rebuild its pages from the newly loaded
            // data. Reattaching returns the pager to its first page, hence the jump to index right
            // after.
            mainPage.setAdapter(cMealPagerAdapter);
            mainPage.setCurrentItem(index);
        }
    }

    /**
     * 设置pager的高度,wrap_content
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits.
        // 536870911 is the largest size that fits, and AT_MOST with it lets the children take the
        // height they need instead of being bound by the parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_fee_balance:
                setTabTxtColor(0);
                break;
            case R.id.tab_realtime_fee:
                setTabTxtColor(1);
                break;
        }
    }

    /**
     * Resets both tabs to the unselected text and background colours, then marks the tab at
     * position as selected, shows that page and passes position to the listener. Any position
     * other than 0 or 1 leaves both tabs unselected and moves nothing.
     */
    private void setTabTxtColor(int position) {
        tab_fee_balance.setTextColor(getResources().getColor(R.color.color_aeb0b8));
        tab_realtime_fee.setTextColor(getResources().getColor(R.color.color_aeb0b8));
        tab_fee_balance.setBackgroundColor(getResources().getColor(R.color.c3));
        tab_realtime_fee.setBackgroundColor(getResources().getColor(R.color.c3));
        int index = position;
        switch (index) {
            case 0:
                tab_fee_balance.setTextColor(getResources().getColor(R.color.color_5e6370));
                tab_fee_balance.setBackgroundColor(getResources().getColor(R.color.c_white));
                // When this changes the page, the pager calls onPageSelected, which runs this
                // method again for the same index. That second setCurrentItem targets the page
                // already shown, so the loop stops there.
                mainPage.setCurrentItem(index);
                if (onPageChangeListeners != null) {
                    onPageChangeListeners.getPageIndex(index);
                }
                break;
            case 1:
                tab_realtime_fee.setTextColor(getResources().getColor(R.color.color_5e6370));
                tab_realtime_fee.setBackgroundColor(getResources().getColor(R.color.c_white));
                mainPage.setCurrentItem(index);
                if (onPageChangeListeners != null) {
                    onPageChangeListeners.getPageIndex(index);
                }
                break;
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // A swipe takes the same path as a tab click, so the highlighting and the listener
            // follow the page.
            setTabTxtColor(index);
        }
    };

    public void setOnPageChangeListeners(OnPageChangeListeners onPageChangeListeners) {
        this.onPageChangeListeners = onPageChangeListeners;
    }

    public interface OnPageChangeListeners {
        public void getPageIndex(int pageIndex);
    }

    public int getNowPageIndex() {
        return nowPageIndex;
    }

    /**
     * Sets the page that the next loadFeeData will show; it does not move the pager by itself.
     */
    public void setNowPageIndex(int nowPageIndex) {
        this.nowPageIndex = nowPageIndex;
        this.index = nowPageIndex;
    }
}

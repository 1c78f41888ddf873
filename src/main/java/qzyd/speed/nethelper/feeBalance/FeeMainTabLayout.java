/*
 * Compound view that places two tab labels over a wrap-content ViewPager of fee pages. Tab clicks
 * and page swipes both go through setTabTxtColor. That method greys both tabs, highlights the
 * chosen one, moves the pager and reports the page to an optional OnPageChangeListeners.
 * loadFeeData pushes new response data into the pager adapter, attaches it again and jumps to the
 * page stored in index. Only setNowPageIndex or a direct write changes index.
 */
package qzyd.speed.nethelper.feeBalance;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.https.response.FeeBalance_Response;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.widget.WrapContentHeightViewPager;

public class FeeMainTabLayout extends LinearLayout implements View.OnClickListener{

    private FeeBalancePagerAdapter cMealPagerAdapter;

    private TextView tab_fee_balance;
    private TextView tab_realtime_fee;
    private LinearLayout ll_tag;
    private WrapContentHeightViewPager mainPage;

    /**
     * The page loadFeeData jumps to. Tab clicks and swipes do not update it.
     */
    public int index = 0;//选中ViewPager的页

    /**
     * Read back by getNowPageIndex. setNowPageIndex writes this value and index together.
     */
    private int nowPageIndex = 0;
    private Context context;

    public FeeMainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FeeMainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeeMainTabLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.main_fee_tab_layout, this);
        ll_tag = (LinearLayout)findViewById(R.id.ll_tag);
        tab_fee_balance = (TextView) findViewById(R.id.tab_fee_balance);
        tab_realtime_fee = (TextView) findViewById(R.id.tab_realtime_fee);
        mainPage = (WrapContentHeightViewPager) findViewById(R.id.vPager);
        tab_fee_balance.setOnClickListener(this);
        tab_realtime_fee.setOnClickListener(this);
        // The listener is attached before the adapter, so page selections after setup reach
        // setTabTxtColor.
        mainPage.setOnPageChangeListener(onPageChangeListener);
        cMealPagerAdapter = new FeeBalancePagerAdapter(context);
        mainPage.setAdapter(cMealPagerAdapter);
    }

    public void loadFeeData(FeeBalance_Response feeBalance_response, ICallBackListener callBackListener){
        LogUtils.d("FeeMainTabLayout", "loadFeeData index=" + index);
        if (cMealPagerAdapter != null){
            cMealPagerAdapter.loadFeeData(feeBalance_response);
            // Setting the adapter again makes the ViewPager rebuild its pages from the freshly
            // loaded data. setCurrentItem then restores the stored page.
            mainPage.setAdapter(cMealPagerAdapter);
            mainPage.setCurrentItem(index);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        // The parent's height spec is ignored. The size field of a MeasureSpec uses the low 30
        // bits, with the top two holding the mode, so Integer.MAX_VALUE >> 2 is the largest size
        // that fits, and AT_MOST lets the content take its full height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_fee_balance:
                setTabTxtColor(0);
                break;
            case R.id.tab_realtime_fee:
                setTabTxtColor(1);
                break;
            default:
                break;
        }
    }
    /**
     * 让悬停视图上的标签也响应点击
     */
    public void setStatyView(FeeStayViewLayout mealStatyViewLayout) {
        // onClick switches on view ids, so these tabs have an effect only if they carry the same
        // ids as this layout's tabs.
        mealStatyViewLayout.tab_fee_balance.setOnClickListener(this);
        mealStatyViewLayout.tab_realtime_fee.setOnClickListener(this);
   }

    private OnPageChangeListeners onPageChangeListeners;

    /**
     * The parameter shadows the index field, so this method never changes the page that
     * loadFeeData restores.
     */
    private void setTabTxtColor(int index){
        tab_fee_balance.setTextColor(FeeMainTabLayout.this.getResources().getColor(R.color.t_gray));
        tab_realtime_fee.setTextColor(FeeMainTabLayout.this.getResources().getColor(R.color.t_gray));
        tab_fee_balance.setBackgroundColor(FeeMainTabLayout.this.getResources().getColor(R.color.c3));
        tab_realtime_fee.setBackgroundColor(FeeMainTabLayout.this.getResources().getColor(R.color.c3));
        // An index other than 0 or 1 leaves both tabs grey and does not move the pager or notify
        // the listener.
        switch(index){
            case 0:
                tab_fee_balance.setTextColor(FeeMainTabLayout.this.getResources().getColor(R.color.t_black_light));
                tab_fee_balance.setBackgroundColor(FeeMainTabLayout.this.getResources().getColor(R.color.c_white));
                mainPage.setCurrentItem(index);
                if (onPageChangeListeners != null)
                    onPageChangeListeners.getPageIndex(index);
                break;
            case 1:
                tab_realtime_fee.setTextColor(FeeMainTabLayout.this.getResources().getColor(R.color.t_black_light));
                tab_realtime_fee.setBackgroundColor(FeeMainTabLayout.this.getResources().getColor(R.color.c_white));
                mainPage.setCurrentItem(index);
                if (onPageChangeListeners != null)
                    onPageChangeListeners.getPageIndex(index);
                break;
            default:

                break;
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // A swipe runs the same path as a tab click, including a setCurrentItem call for the
            // page already selected and a listener notification.
            setTabTxtColor(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) { }

        @Override
        public void onPageScrollStateChanged(int arg0) { }
    };


    /**
     * 设置页面滑动监听
     * @param listener
     */
    public void setOnPageChangeListeners(OnPageChangeListeners listener){
        this.onPageChangeListeners = listener;
    }


    /**
     * 页面滑动的接口
     */
    public interface OnPageChangeListeners{
        public void getPageIndex(int pageIndex);
    }


    public int getNowPageIndex() {
        return nowPageIndex;
    }

    /**
     * Also copies the value into index, so it takes effect at the next loadFeeData call rather
     * than at once.
     */
    public void setNowPageIndex(int nowPageIndex){
        this.nowPageIndex = nowPageIndex;
         index = nowPageIndex;
    }


}

/*
 * Shows a pager of point-exchange pages under a row of up to three tabs (flow, coupon, gift) and
 * keeps the highlighted tab and the page in step. Tab taps, including taps on the tabs of a
 * PointStatyViewLayout passed to setStatyView, and page swipes all go through setTabTxtColor. That
 * method greys every tab, highlights the chosen one, moves the pager and tells the optional
 * OnPageChangeListeners. loadPointData hands the response to the adapter, hides tabs switched off
 * in the response and moves to the page held in index.
 */
package qzyd.speed.nethelper.layout;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.CPointExchangePagerAdapter;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.PointExchangeShow;
import qzyd.speed.nethelper.widget.WrapContentHeightViewPager;

public class PointMainTabLayout extends LinearLayout implements View.OnClickListener {

	private Context context;
	private TextView tab_flow, tab_coupon, tab_gift;
	private WrapContentHeightViewPager mainPage;
	private CPointExchangePagerAdapter cMealPagerAdapter;
	private LinearLayout ll_tag;
	/**
	 * Optional; while null, page changes are not reported outward.
	 */
	private OnPageChangeListeners onPageChangeListeners;

	public PointMainTabLayout(Context context) {
		super(context);
		initView(context);
	}

	public PointMainTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PointMainTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.main_point_tab_layout, this);
		ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
		tab_flow = (TextView) findViewById(R.id.tab_flow);
		tab_coupon = (TextView) findViewById(R.id.tab_coupon);
		tab_gift = (TextView) findViewById(R.id.tab_gift);
		mainPage = (WrapContentHeightViewPager) findViewById(R.id.vPager);
		tab_flow.setOnClickListener(this);
		tab_coupon.setOnClickListener(this);
		tab_gift.setOnClickListener(this);
		// The listener field is declared lower down, but field initialisers run before the
		// constructor body, so it is already set when initView runs.
		mainPage.setOnPageChangeListener(onPageChangeListener);
		cMealPagerAdapter = new CPointExchangePagerAdapter(context);
		mainPage.setAdapter(cMealPagerAdapter);
	}

	/**
	 * Changed only through setNowPageIndex; tab and page changes leave it alone.
	 */
	private int nowPageIndex = 0;

	public void loadPointData(Get_Phonefare_Response data, ICallBackListener callBackListener) {
		if (cMealPagerAdapter != null) {
			cMealPagerAdapter.loadPointData(data, callBackListener);
		}
		// Tab visibility is settled before the page is chosen.
		controlTabCnt(data.pointExchangeShow);
		// index is clamped to the tab count: with index 2 and getTabCount() returning 2, the pager
		// goes to page 0.
		if (index >= data.getTabCount()) {
			index = 0;
		}
		mainPage.setCurrentItem(index);
		cMealPagerAdapter.notifyDataSetChanged();
	}

	private void controlTabCnt(PointExchangeShow pointExchangeShow) {
		// The tab row shows only when the response carries display flags and showIndicateTab() is
		// true; a flag of 0 then hides the coupon or gift tab.
		if (pointExchangeShow != null && pointExchangeShow.showIndicateTab()) {
			ll_tag.setVisibility(VISIBLE);
			if (pointExchangeShow.showPointExchangeElectronicCoupons == 0)
				tab_coupon.setVisibility(GONE);
			if (pointExchangeShow.showPointExchangeGift == 0)
				tab_gift.setVisibility(GONE);
		} else {
			ll_tag.setVisibility(GONE);
		}
	}

	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;// 得到宽度
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest MeasureSpec size with AT_MOST lets the layout grow to the full height of the
		// pager's content.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tab_flow:
			setTabTxtColor(0);
			break;
		case R.id.tab_coupon:
			setTabTxtColor(1);
			break;
		case R.id.tab_gift:
			// With the coupon tab hidden, the gift tab sits on page 1, so its tap selects index 1.
			if (tab_coupon.getVisibility() == View.GONE) {
				setTabTxtColor(1);
			} else {
				setTabTxtColor(2);
			}
			break;
		}
	}

	/**
	 * Makes the given layout's three tabs drive this pager through the same onClick.
	 */
	public void setStatyView(PointStatyViewLayout mealStatyViewLayout) {
		mealStatyViewLayout.tab_flow.setOnClickListener(this);
		mealStatyViewLayout.tab_coupon.setOnClickListener(this);
		mealStatyViewLayout.tab_gift.setOnClickListener(this);
	}

	/**
	 * Every tab is first reset to grey text on R.color.c3, so only the chosen tab ends up
	 * highlighted.
	 */
	private void setTabTxtColor(int tabIndex) {
		tab_flow.setTextColor(getResources().getColor(R.color.t_gray));
		tab_coupon.setTextColor(getResources().getColor(R.color.t_gray));
		tab_gift.setTextColor(getResources().getColor(R.color.t_gray));

		tab_flow.setBackgroundColor(getResources().getColor(R.color.c3));
		tab_coupon.setBackgroundColor(getResources().getColor(R.color.c3));
		tab_gift.setBackgroundColor(getResources().getColor(R.color.c3));
		switch (tabIndex) {
		case 0:
			tab_flow.setTextColor(getResources().getColor(R.color.t_black_light));
			tab_flow.setBackgroundColor(getResources().getColor(R.color.c_white));
			// setCurrentItem moves the pager, which calls onPageSelected and so this method again
			// with the same index. ViewPager only reports a selection when the item changes, so
			// the second call ends there.
			mainPage.setCurrentItem(0);
			if (onPageChangeListeners != null) {
				onPageChangeListeners.getPageIndex(0);
			}

			break;
		case 1:
			// When the coupon tab is hidden, page 1 belongs to the gift tab, so the gift tab is
			// highlighted instead.
			if (tab_coupon.getVisibility() == View.GONE) {
				tab_gift.setTextColor(getResources().getColor(R.color.t_black_light));
				tab_gift.setBackgroundColor(getResources().getColor(R.color.c_white));
			} else {
				tab_coupon.setTextColor(getResources().getColor(R.color.t_black_light));
				tab_coupon.setBackgroundColor(getResources().getColor(R.color.c_white));
			}
			mainPage.setCurrentItem(1);
			if (onPageChangeListeners != null) {
				onPageChangeListeners.getPageIndex(1);
			}
			break;
		case 2:
			tab_gift.setTextColor(getResources().getColor(R.color.t_black_light));
			tab_gift.setBackgroundColor(getResources().getColor(R.color.c_white));
			mainPage.setCurrentItem(2);
			if (onPageChangeListeners != null) {
				onPageChangeListeners.getPageIndex(2);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Page shown after loadPointData; public so callers can preset it, and reset to 0 when it is
	 * not below the tab count.
	 */
	public int index = 0;

	/**
	 * Keeps the tabs in step when the user swipes; the scroll callbacks do nothing.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			setTabTxtColor(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	public void setOnPageChangeListeners(OnPageChangeListeners onPageChangeListeners) {
		this.onPageChangeListeners = onPageChangeListeners;
	}

	/**
	 * Receives page index 0, 1 or 2 each time setTabTxtColor selects a tab.
	 */
	public interface OnPageChangeListeners {
		public void getPageIndex(int pageIndex);
	}

	public int getNowPageIndex() {
		return nowPageIndex;
	}

	public void setNowPageIndex(int nowPageIndex) {
		this.nowPageIndex = nowPageIndex;
	}

}

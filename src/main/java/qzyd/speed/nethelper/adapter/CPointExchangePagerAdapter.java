/*
 * Supplies up to three point-exchange tab pages to a ViewPager. Position 0 is the flow tab.
 * Position 1 is the e-coupon tab or the QQ business tab, depending on a flag in the response.
 * Position 2 is the QQ business tab. Each tab layout is created lazily once and reused, and it is
 * reloaded with the current response and callback every time it is handed to the pager.
 * loadPointData stores the response, sets the page count from it, and pushes the new data into any
 * tabs already built. It must run before position 1 is instantiated, because that branch reads the
 * response.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.pointExchange.TabPointECouponLayout;
import qzyd.speed.nethelper.pointExchange.TabPointFlowLayout;
import qzyd.speed.nethelper.pointExchange.TabPointQQBussinessLayout;

public class CPointExchangePagerAdapter extends PagerAdapter {

	private TabPointFlowLayout tabPointFlowLayout;
	private TabPointECouponLayout tabPointQuanLayout;
	private TabPointQQBussinessLayout tabPointQQExchangeLayout;

	/**
	 * Tab count from the last response. A value of zero, including the state before any data
	 * arrives, is reported as a single page.
	 */
	private int count;
	private Context context;
	private Get_Phonefare_Response data;
	private ICallBackListener callBackListener;

	public CPointExchangePagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// For example, before loadPointData the count is 0, so one page (the flow tab) is offered.
		// A response whose tab count is 3 gives three pages.
		return count == 0 ? 1 : count;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-instantiate every page on
		// notifyDataSetChanged, so a changed tab count or flag rebuilds all the tabs.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		if (position == 0) {
			view = initTabPointFlowView();
		}
		if (position == 1) {
			// A flag value of exactly 1 selects the e-coupon tab. Any other value, or a null
			// pointExchangeShow, shows the QQ business tab here. data itself must already be
			// non-null.
			if (data.pointExchangeShow != null && data.pointExchangeShow.showPointExchangeElectronicCoupons == 1) {
				view = initTabPointQuanView();
			} else {
				view = initTabPointQQBussinessView();
			}
		}

		if (position == 2) {
			view = initTabPointQQBussinessView();
		}

		((ViewPager) container).addView(view, 0);
		return view;
	}

	private View initTabPointFlowView() {

		// Built on first use only. Later calls return the same view after refreshing its data and
		// listener.
		if (tabPointFlowLayout == null) {
			tabPointFlowLayout = new TabPointFlowLayout(context);
		}
		tabPointFlowLayout.loadPointRuleData(data);
		tabPointFlowLayout.setCallBackListener(callBackListener);

		return tabPointFlowLayout;
	}

	private View initTabPointQuanView() {

		if (tabPointQuanLayout == null) {
			tabPointQuanLayout = new TabPointECouponLayout(context);
		}
		tabPointQuanLayout.loadPointRuleData(data);
		tabPointQuanLayout.setCallBackListener(callBackListener);

		return tabPointQuanLayout;
	}

	private View initTabPointQQBussinessView() {

		if (tabPointQQExchangeLayout == null) {
			tabPointQQExchangeLayout = new TabPointQQBussinessLayout(context);
		}
		tabPointQQExchangeLayout.loadPointRuleData(data);
		tabPointQQExchangeLayout.setCallBackListener(callBackListener);

		return tabPointQQExchangeLayout;
	}

	/**
	 * Updates tabs that already exist in place but does not notify the pager. A change in tab
	 * count appears only after the caller calls notifyDataSetChanged.
	 */
	public void loadPointData(Get_Phonefare_Response data, ICallBackListener callBackListener) {
		this.data = data;
		count = data.getTabCount();
		this.callBackListener = callBackListener;
		if (tabPointFlowLayout != null) {
			tabPointFlowLayout.loadPointRuleData(data);
			tabPointFlowLayout.setCallBackListener(callBackListener);
		}
		if (tabPointQuanLayout != null) {
			tabPointQuanLayout.loadPointRuleData(data);
			tabPointQuanLayout.setCallBackListener(callBackListener);
		}
		if (tabPointQQExchangeLayout != null) {
			tabPointQQExchangeLayout.loadPointRuleData(data);
			tabPointQQExchangeLayout.setCallBackListener(callBackListener);
		}
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}

/*
 * Pages a list of business ad items through a ViewPager, building a new BusinessAdItemLayout for
 * each page. It also fills a RadioGroup with indicator buttons, one fewer than the item count by
 * two. The indicators are built once in the constructor, and only when both the group and the
 * context are non-null. Each page reads localTion when it is instantiated, so setLocalTion only
 * affects pages created afterwards.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.layout.BusinessAdItemLayout;

public class BusinessAdAdapter extends PagerAdapter {

	private List<BusinessItem> list;
	private Context context;

	/**
	 * Handed to every page layout at creation. Changing it does not touch pages that already
	 * exist.
	 */
	private int localTion;

	public BusinessAdAdapter(Context context,
			RadioGroup viewLayout, List<BusinessItem> list) {
		this.list = list;
		this.context = context;
		if (viewLayout != null && context != null) {
			viewAdd(viewLayout);
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object instantiateItem(View collection, int position) {

		// A fresh layout is made on every call, and destroyItem removes it from the pager again.
		BusinessAdItemLayout view = new BusinessAdItemLayout(context);
		if (this.list != null) {
			view.setLocalTion(localTion);
			view.setlayoutData(this.list.get(position));
		}
		((ViewPager) collection).addView(view, 0);

		return view;
	}
	public void setWhichFrom() {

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
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	public void viewAdd(RadioGroup viewLayout) {

		LayoutInflater layoutinflator = LayoutInflater.from(context);
		// The clear is wrapped so that a failure in removeAllViews does not stop the indicators
		// from being rebuilt.
		try {
			viewLayout.removeAllViews();
		} catch (Exception e) {
		}

		// With n items, n - 2 indicators are added, each with an id equal to its index. For
		// example, 5 items give ids 0 to 2, and 2 or fewer items add none.
		for (int i = 0; i < getCount() - 2; i++) {
			RadioButton imageview = (RadioButton) layoutinflator.inflate(R.layout.line_banner, null);
			imageview.setId(i);
			viewLayout.addView(imageview);
		}
		// A single indicator (three items) hides the group. Otherwise the group is shown and, if
		// any indicators exist, the second child is checked. With 5 items that is the button with
		// id 1.
		if (getCount() - 2 == 1) {
			viewLayout.setVisibility(View.GONE);
		} else {
			viewLayout.setVisibility(View.VISIBLE);
			if (getCount() - 2 > 0)
				((RadioButton) viewLayout.getChildAt(1)).toggle();
		}

	}

	public int getLocalTion() {
		return localTion;
	}

	public void setLocalTion(int localTion) {
		this.localTion = localTion;
	}
}

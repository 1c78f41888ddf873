/*
 * Feeds a ViewPager with one BusinessAdItemLayout page per BusinessItem and, when given a
 * RadioGroup, fills that group with indicator buttons at construction. Each new page gets the
 * adapter's localTion value before its item data is bound, so setLocalTion only affects pages
 * created after the call.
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

public class BannerAdAdapter extends PagerAdapter {
	
	private List<BusinessItem> list;
	private Context context;
	private int localTion;

	/**
	 * The indicator buttons are built only here; a later change to the list needs another viewAdd
	 * call to rebuild them.
	 */
	public BannerAdAdapter(Context context,RadioGroup viewLayout, List<BusinessItem> list) {
		this.list = list;
		this.context = context;
		if(viewLayout!=null && context!=null){
			viewAdd(viewLayout);
		}
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * The page is added at index 0 and the view itself is returned as the key, which the identity
	 * check in isViewFromObject and the cast in destroyItem rely on.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		BusinessAdItemLayout view = new BusinessAdItemLayout(context);
		if(list != null) {
			view.setLocalTion(localTion);
			view.setlayoutData(list.get(position));
		}
		
		((ViewPager) container).addView(view, 0);
		return view;
	}

	public void setWhichFrom() {

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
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

	/**
	 * 添加底部的指示按钮
	 * 
	 * @param viewLayout
	 */
	public void viewAdd(RadioGroup viewLayout) {
		LayoutInflater layoutinflator = LayoutInflater.from(context);
		
		try {
			viewLayout.removeAllViews();
		} catch (Exception e) {
		}
		// Creates one button per item minus two, with ids counting up from 0; a 5-item list gives
		// ids 0, 1 and 2.
		for (int i = 0; i < getCount()-2; i++) {
			RadioButton imageview = (RadioButton) layoutinflator.inflate(R.layout.icon_banner, null);
			imageview.setId(i);
			viewLayout.addView(imageview);
		}

		// A lone button is hidden; otherwise the group is shown and its second child is checked,
		// the button with id 1 for a 5-item list. Two items or fewer leave no buttons and nothing
		// checked.
		if (getCount()-2 == 1) {
			viewLayout.setVisibility(View.GONE);
		} else {
			viewLayout.setVisibility(View.VISIBLE);
			if(getCount()-2 > 0) {
				((RadioButton)viewLayout.getChildAt(1)).toggle();
			}
		}
	}

	public int getLocalTion() {
		return localTion;
	}

	public void setLocalTion(int localTion) {
		this.localTion = localTion;
	}
}

/*
 * Feeds a ViewPager with one newly built HomeAdvertDialog view per ad item. At construction it
 * also fills a RadioGroup with one indicator button per page. Every page gets the same dialog and
 * jump listener, and the pager creates and removes pages on demand.
 */
package qzyd.speed.nethelper.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.HomeAdvertDialog;
import qzyd.speed.nethelper.https.response.AdverAlert_item;

/**
 * 弹窗广告的翻页：每页一个 HomeAdvertDialog 广告页，RadioGroup 里每页一个指示点（只有一页时隐藏）。
 */
public class AdverstisingAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<AdverAlert_item> list;
	private HomeAdvertDialog.OnJumpListener onJumpListener;
	/**
	 * The hosting dialog, handed to every page view.
	 */
	private Dialog dialog;

	public AdverstisingAdapter(Context context, RadioGroup viewLayout, ArrayList<AdverAlert_item> list,
							   HomeAdvertDialog.OnJumpListener onJumpListener, Dialog dialog) {
		this.context = context;
		this.list = list;
		this.onJumpListener = onJumpListener;
		this.dialog = dialog;
		// Indicators are built only here; if the list changes later, viewAdd must be called again
		// to keep their count in step.
		if (viewLayout != null && context != null) {
			viewAdd(viewLayout);
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh page view is built each time the pager asks, so nothing is reused between
		// positions.
		HomeAdvertDialog view = new HomeAdvertDialog(context);
		view.setlayoutData(context, list.get(position), dialog, onJumpListener);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public void viewAdd(RadioGroup viewLayout) {
		LayoutInflater layoutinflator = LayoutInflater.from(context);
		viewLayout.removeAllViews();
		for (int i = 0; i < getCount(); i++) {
			// Inflated with a null parent, so the layout params of the indicator layout's root are
			// dropped and the RadioGroup applies its defaults.
			RadioButton imageview = (RadioButton) layoutinflator.inflate(R.layout.icon_banner, null);
			// Button ids equal page indexes, so a checked id maps straight to a page position.
			imageview.setId(i);
			viewLayout.addView(imageview);
		}
		// With zero or one page the indicator row is hidden; otherwise the first button is
		// checked.
		if (getCount() <= 1) {
			viewLayout.setVisibility(View.GONE);
		} else {
			viewLayout.setVisibility(View.VISIBLE);
			((RadioButton) viewLayout.getChildAt(0)).toggle();
		}
	}
}

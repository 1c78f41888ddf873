/*
 * Shows a list of BusinessItem pages in a looping MDViewPager with a RadioGroup of dots as the
 * indicator. setData pads the list so the pager can wrap, builds a HomeFlipAdapter with the dot
 * group and the current location, and starts on the first real item. pageChange moves the pager
 * off the padded ends and checks the matching dot. pause calls timeCancel and returns to position
 * 1, and resume calls refTime.
 */
package qzyd.speed.nethelper.screen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.HomeFlipAdapter;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.widget.MDViewPager;

/**
 * 自定义广告栏
 * 
 */
public class BannerHomeFlip extends LinearLayout{
	private static final String TAG = "BannerHomeFlip";
	private RelativeLayout rl_contral;
	private MDViewPager mDViewPager;
	private RadioGroup imagelinear;
	private Context context;
	
	/**
	 * Every constructor runs initView, so the child views and the page listener exist however the
	 * view is created.
	 */
	public BannerHomeFlip(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public BannerHomeFlip(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BannerHomeFlip(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Copied into the adapter when setData builds it, so it must be set before setData to take
	 * effect.
	 */
	private int location;
	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	private void initView(final Context context) {
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.banner_home_flip, this);
		rl_contral = (RelativeLayout)findViewById(R.id.rl_contral);
		mDViewPager = (MDViewPager)findViewById(R.id.md_gallery);
		imagelinear = (RadioGroup)findViewById(R.id.imagelinear);
		mDViewPager.addOnPageChangeListener(pageChange);
	}

	/**
	 * Overloads the no-argument View.isShown rather than overriding it; it returns true for any
	 * non-empty list, and a null list throws from ArrayList.addAll.
	 */
	public boolean isShown(final List<BusinessItem> list){
		ArrayList<BusinessItem> tmp= new ArrayList();
		tmp.addAll(list);
		if (tmp.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Wraps the items as last, all items, first, so A,B,C become C,A,B,C,A and the real items
	 * occupy positions 1..n. Nothing is set on the pager for an empty list.
	 */
	public void setData(final List<BusinessItem> list, long bannerRollTime) {
		ArrayList<BusinessItem> cycleList= new ArrayList();
		ArrayList<BusinessItem> tmp= new ArrayList();
		tmp.addAll(list);
		if (tmp.size() > 0) {
			cycleList.add(tmp.get(tmp.size() - 1));
			cycleList.addAll(tmp);
			cycleList.add(tmp.get(0));
		}
		// One item still yields three pages, A,A,A, so the pager gets at least three entries here.
		if (cycleList != null&& cycleList.size() > 0) {	
			HomeFlipAdapter adapter = new HomeFlipAdapter(context,imagelinear, cycleList);
            adapter.setLocation(location);
			mDViewPager.setAdapter(adapter);
			mDViewPager.setIndex(1, cycleList.size());
			mDViewPager.setRollTime(bannerRollTime);
			mDViewPager.setCurrentItem(1);
			mDViewPager.refTime();
		}
	}
	
	public void pause() {
		mDViewPager.timeCancel();
		mDViewPager.setCurrentItem(1);
	}
	
	public void resume() {
		mDViewPager.refTime();
	}
	
	private ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {

		// Expects one dot in imagelinear per real item, with the dot at position minus one.
		// Leaving position 0 lands on the last real item and passing n lands on 1, both without
		// animation to hide the jump.
		@Override
		public void onPageSelected(int index) {
			// With three items and three dots, positions run 0 to 4: selecting 4 jumps to 1 and
			// checks dot 0, selecting 0 jumps to 3 and checks dot 2, and selecting 2 keeps 2 and
			// checks dot 1.
			if (index < 1) {
				index = imagelinear.getChildCount();
				mDViewPager.setCurrentItem(index, false);
			} else if (index > imagelinear.getChildCount()) {
				index = 1;
				mDViewPager.setCurrentItem(index, false);
			} else {
				mDViewPager.setCurrentItem(index);
			}

			// 设置选中为原点
			RadioButton rb = (RadioButton) imagelinear.getChildAt(index - 1);
			// getChildAt returns null when the group holds fewer dots than index, and then no dot
			// changes.
			if (rb != null) {
				rb.toggle();
			}
			mDViewPager.setIndex(index + 1, imagelinear.getChildCount());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};
}

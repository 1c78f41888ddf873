/*
 * Pager adapter that builds one UserGuideItemView page per entry in imgLists, passing it the page
 * position, both image arrays and the button flag.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import qzyd.speed.nethelper.widget.UserGuideItemView;

public class UserGuideAdapter extends PagerAdapter {

	private int[] imgLists;
	private boolean isShowButton = false;
	/**
	 * The page count is fixed at construction from imgLists, so imgLists must be non-null.
	 */
	private int bgSize;
	private Context context;
	private int[] imgBac;

	public UserGuideAdapter(Context context,int[] imgLists,int[] imgBac,boolean isShowButton) {
		this.bgSize = imgLists.length;
		this.context = context;
		this.imgLists = imgLists;
		this.imgBac = imgBac;
		this.isShowButton = isShowButton;

	}

	@Override
	public int getCount() {
		return bgSize;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		UserGuideItemView newViewPage = new UserGuideItemView(context,
				position, imgLists, imgBac, isShowButton);

		((ViewPager) container).addView(newViewPage, 0);

		return newViewPage;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}

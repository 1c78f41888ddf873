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
import qzyd.speed.nethelper.adapter.HandleDealAdapter;
import qzyd.speed.nethelper.beans.HandleDealPage;
import qzyd.speed.nethelper.widget.MDViewPager;

/**
 * 自定义广告栏
 * 
 */
public class BannerHandleDeal extends LinearLayout{
	private static final String TAG = "BannerHandleDeal";
	private RelativeLayout rl_contral;
	private MDViewPager mDViewPager;
	private RadioGroup imagelinear;
	private Context context;
	
	public BannerHandleDeal(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public BannerHandleDeal(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BannerHandleDeal(Context context) {
		super(context);
		initView(context);
	}

	private int location;
	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	private void initView(final Context context) {
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.banner_handle_deal, this);
		rl_contral = (RelativeLayout)findViewById(R.id.rl_contral);
		mDViewPager = (MDViewPager)findViewById(R.id.md_gallery);
		imagelinear = (RadioGroup)findViewById(R.id.imagelinear);
		mDViewPager.addOnPageChangeListener(pageChange);
		mDViewPager.setOpenAuto(false);
	}

	/**
	 * Overloads View.isShown() rather than overriding it. Returns true only when the list has
	 * items; a null list throws from addAll.
	 */
	public boolean isShown(final List<HandleDealPage> list){
		ArrayList<HandleDealPage> tmp= new ArrayList();
		tmp.addAll(list);
		if (tmp.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Pads the pages as last item, all items, first item, so A,B,C become C,A,B,C,A. Real
	 * items sit at positions 1..n and the outer pages let the pager wrap. An empty list leaves the
	 * adapter unchanged.
	 */
	public void setData(final List<HandleDealPage> list, long bannerRollTime) {
		ArrayList<HandleDealPage> cycleList= new ArrayList();
		ArrayList<HandleDealPage> tmp= new ArrayList();
		tmp.addAll(list);
		if (tmp.size() > 0) {
			cycleList.add(tmp.get(tmp.size() - 1));
			cycleList.addAll(tmp);
			cycleList.add(tmp.get(0));
		}
		if (cycleList != null&& cycleList.size() > 0) {	
			HandleDealAdapter adapter = new HandleDealAdapter(context,imagelinear, cycleList);
            adapter.setLocation(location);
			mDViewPager.setAdapter(adapter);
			mDViewPager.setIndex(1, cycleList.size());
			mDViewPager.setRollTime(bannerRollTime);
			mDViewPager.setCurrentItem(1);
			mDViewPager.refTime();
		}
	}
	
	/**
	 * Stops the auto-roll timer and returns to position 1, the first real item.
	 */
	public void pause() {
		mDViewPager.timeCancel();
		mDViewPager.setCurrentItem(1);
	}
	
	public void resume() {
		mDViewPager.refTime();
	}
	
	private ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {

		// Relies on imagelinear holding one dot per real item, with dot index equal to position
		// minus one. Position 0 jumps to the last real item and position n+1 back to 1, both
		// without animation so the wrap is not visible.
		@Override
		public void onPageSelected(int index) {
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

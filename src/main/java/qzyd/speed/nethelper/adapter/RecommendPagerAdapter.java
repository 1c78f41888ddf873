/*
 * Serves a fixed list of ready-made Views as ViewPager pages, and each page object is the View
 * itself.
 */
package qzyd.speed.nethelper.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成的 View 作页面的 ViewPager 适配器。
 */
public class RecommendPagerAdapter extends PagerAdapter {

    private List<View> mListViews;

    public RecommendPagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListViews.get(position);
        // A View can have only one parent, so a page still attached elsewhere is detached before
        // it is added to the pager.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public int getCount() {
        return mListViews != null ? mListViews.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity works because instantiateItem returns the View itself as the page object.
        return arg0 == arg1;
    }
}

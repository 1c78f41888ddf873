/*
 * Uses each given view itself as a page. instantiateItem adds the view to the container and
 * returns it as the page key. isViewFromObject matches by identity, and destroyItem removes the
 * same view. A view is added to the container without being detached from any other parent.
 */
package qzyd.speed.bmsh.activities.my.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages that are ready-made views.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> mViewList;

    public ViewPagerAdapter(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

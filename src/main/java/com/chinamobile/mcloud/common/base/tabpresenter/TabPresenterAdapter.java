/*
 * PagerAdapter that shows each presenter's view as a pager page. The view itself is the page key,
 * so isViewFromObject is a plain identity check between the page view and the stored object.
 */
package com.chinamobile.mcloud.common.base.tabpresenter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.tep.utils.Logger;

/**
 * 容器的适配器
 */
class TabPresenterAdapter extends PagerAdapter {

    private final String TAG = TabPresenterAdapter.class.getSimpleName();

    private PresenterList presenterList;

    void setPresenterList(PresenterList presenterList) {
        Logger.i(TAG, "setData");
        this.presenterList = presenterList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.i(TAG, "instantiateItem");
        if (presenterList == null || presenterList.getCount() == 0) {
            Logger.i(TAG, "instantiateItem empty data");
            return null;
        }
        View view = null;
        // Only positions inside the list get a view added to the container; any other position is
        // logged and returns null.
        if (presenterList.getCount() > position) {
            view = presenterList.getPresenterAt(position).getView();
            container.addView(view);
        } else {
            Logger.i(TAG, "instantiateItem return null");
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.i(TAG, "destroyItem");
        // Removes the same view instance that instantiateItem added for this position.
        container.removeView(presenterList.getPresenterAt(position).getView());
    }

    @Override
    public int getCount() {
        // Reports zero pages until setPresenterList has supplied a list.
        return null == presenterList ? 0 : presenterList.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

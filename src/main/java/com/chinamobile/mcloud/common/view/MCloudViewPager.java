/*
 * A ViewPager whose paging can be turned off. While isScrollable is false, both touch handling and
 * interception return false, so swipes neither change pages nor are taken from child views.
 * Exceptions thrown by the base touch handling are logged and reported as unhandled instead of
 * propagating.
 */
package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.tep.utils.Logger;

public class MCloudViewPager extends ViewPager {
    private final String TAG = "MCloudViewPager";

    public MCloudViewPager(Context context) {
        super(context);
    }

    public MCloudViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to true, so the pager behaves as a plain ViewPager until setScrollable(false) is
     * called.
     */
    private boolean isScrollable = true;// 是否可以滚动&切换
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return !isScrollable ? false : super.onTouchEvent(ev);
        } catch (Exception e) {
            Logger.e(TAG,"onTouchEvent",e);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return isScrollable ? super.onInterceptTouchEvent(ev) : false;
        } catch (Exception e) {
            Logger.e(TAG,"onInterceptTouchEvent",e);
        }
        return false;
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    public void setScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }
}

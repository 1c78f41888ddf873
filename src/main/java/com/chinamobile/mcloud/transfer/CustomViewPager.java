/*
 * Adds a switch to ViewPager that turns off touch paging. While scrollable is false, both touch
 * hooks return false without calling the base class, so swipes are neither intercepted from child
 * views nor handled as page drags.
 */
package com.chinamobile.mcloud.transfer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager
 */
public class CustomViewPager extends ViewPager {
    /**
     * Starts true, so the pager acts as a plain ViewPager until setScrollable(false) is called.
     */
    private boolean scrollable = true;
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}

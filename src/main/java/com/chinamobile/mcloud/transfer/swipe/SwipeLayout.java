/*
 * Slides the last child left by the width of the first child using only translation, so layout
 * stays untouched. Touch handling takes over a horizontal move beyond the touch slop and decides
 * on release from the distance since the down event. open() and close() also work when called
 * directly; each fires its listeners in the order start, update, end, and the open flag is the
 * state both paths share.
 */
package com.chinamobile.mcloud.transfer.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose top child (the surface, the last child) slides left to uncover the actions behind
 * it (the first child): a left drag opens it, a right drag or (with click-to-close) a tap closes
 * it. Listeners hear each step.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xVelocity, float yVelocity);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean clickToClose;
    private boolean open;
    private float downX;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * With a single child the surface is that child and actionsWidth() is 0, so open() only flips
     * the flag and fires callbacks.
     */
    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int actionsWidth() {
        // Uses the laid-out width, which is 0 before the first layout pass, so opening earlier
        // moves nothing.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public void open() {
        if (open || surface() == null) return;
        for (SwipeListener l : listeners) l.onStartOpen(this);
        surface().setTranslationX(-actionsWidth());
        // Set before onUpdate and onOpen, so listeners that call isOpen() already see true.
        open = true;
        for (SwipeListener l : listeners) l.onUpdate(this, -actionsWidth(), 0);
        for (SwipeListener l : listeners) l.onOpen(this);
    }

    public void close() {
        if (!open || surface() == null) return;
        for (SwipeListener l : listeners) l.onStartClose(this);
        surface().setTranslationX(0);
        open = false;
        for (SwipeListener l : listeners) l.onUpdate(this, 0, 0);
        for (SwipeListener l : listeners) l.onClose(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Also read by onTouchEvent to measure the drag on release.
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            // A horizontal move past the slop takes the gesture from the children; a mostly
            // vertical move stays with them.
            return true;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && open && clickToClose) {
            // Intercepting the up sends the child a cancel instead, so tapping an open row closes
            // it without a click.
            close();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Example with a slop of 16 px: releasing 40 px left of the down point gives dx = -40
            // and opens; 10 px either way changes nothing.
            float dx = ev.getX() - downX;
            for (SwipeListener l : listeners) l.onHandRelease(this, dx, 0);
            if (dx < -touchSlop) open();
            else if (dx > touchSlop) close();
            return true;
        }
        // Consuming every event keeps this view as the target, so the up of the same gesture
        // arrives here.
        return true;
    }
}

// Stand-in for the (modified) Android-PullToRefresh library's PullToRefreshScrollView: a ScrollView that
// can be pulled to refresh, reports each scroll to the "stay" listener and the start and end of a scroll.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    private static final long SCROLL_END_DELAY_MS = 100;

    private OnStayScrollLisener onStayScrollListener;
    private boolean scrolling;
    private final Runnable scrollEnd = new Runnable() {
        @Override
        public void run() {
            scrolling = false;
            if (onMyStarScrollListener != null) onMyStarScrollListener.onEndScroll();
        }
    };

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                scrolled(l, t, oldl, oldt);
            }
        };
    }

    private void scrolled(int l, int t, int oldl, int oldt) {
        if (onStayScrollListener != null) onStayScrollListener.onScroll(l, t, oldl, oldt);
        if (!scrolling) {
            scrolling = true;
            if (onMyStarScrollListener != null) onMyStarScrollListener.onStartScroll();
        }
        removeCallbacks(scrollEnd);
        postDelayed(scrollEnd, SCROLL_END_DELAY_MS);
    }

    public void setOnStayScrollListener(OnStayScrollLisener listener) {
        onStayScrollListener = listener;
    }

    public void gotoTop() {
        getRefreshableView().scrollTo(0, 0);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView view = getRefreshableView();
        // An empty scroll view counts as scrolled to its end in this stub, whereas the library
        // returns false when it has no child.
        return view.getChildCount() == 0
                || view.getScrollY() + view.getHeight() >= view.getChildAt(0).getHeight();
    }
}

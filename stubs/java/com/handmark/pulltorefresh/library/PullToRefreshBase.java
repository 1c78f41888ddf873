// Stand-in for the (modified) Android-PullToRefresh library's PullToRefreshBase: a vertical layout of
// header, refreshable view and footer. Views declared inside it in XML go into the refreshable view; a
// pull past the edge (or setRefreshing) starts a refresh and calls the listeners the code set.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnMyStarScrollListener {
        void onStartScroll();

        void onEndScroll();
    }

    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private float downY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    protected OnMyStarScrollListener onMyStarScrollListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first content, so a pull down may start a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last content, so a pull up may start a refresh. */
    protected abstract boolean isReadyForPullEnd();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // A refreshable view that is not a ViewGroup gets the child beside it in this stub,
            // whereas the library throws UnsupportedOperationException.
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final List<LoadingLayout> layouts = new ArrayList<>();
        if (includeStart) layouts.add(headerLayout);
        if (includeEnd) layouts.add(footerLayout);
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (LoadingLayout l : layouts) l.setLastUpdatedLabel(label);
            }

            @Override
            public void setLoadingDrawable(android.graphics.drawable.Drawable drawable) {
                for (LoadingLayout l : layouts) l.setLoadingDrawable(drawable);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                for (LoadingLayout l : layouts) l.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                for (LoadingLayout l : layouts) l.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                for (LoadingLayout l : layouts) l.setReleaseLabel(label);
            }
        };
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnMyStarScrollListener(OnMyStarScrollListener listener) {
        onMyStarScrollListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh from the top, as a pull down past the header does. */
    public void setRefreshing() {
        startRefresh(true);
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerLayout.showState(false, false);
        footerLayout.showState(false, false);
    }

    private void startRefresh(boolean fromStart) {
        if (refreshing || !(fromStart ? mode.permitsStart() : mode.permitsEnd())) {
            return;
        }
        refreshing = true;
        (fromStart ? headerLayout : footerLayout).showState(true, false);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The library drags the header with the finger during a pull. Here a refresh starts only
        // on release, after a vertical move of more than 48 dp from the touch-down point, with no
        // visual pull.
        float threshold = 48 * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (dy > threshold && isReadyForPullStart()) {
                    startRefresh(true);
                } else if (-dy > threshold && isReadyForPullEnd()) {
                    startRefresh(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}

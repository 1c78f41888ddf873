/*
 * Wraps a SwipeRefreshLayout around a RecyclerView found by searching its child views. It turns
 * the refresh gesture and scrolling to the list's end into the two OnPullListener callbacks. The
 * list is found on first use and cached, so it must already be a child by then. setOnPullListener
 * installs the end-of-list scroll watcher, so it must run after the RecyclerView is in place, or
 * load-more never fires.
 */
package qzyd.speed.bmsh.identity.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list that can be pulled down to refresh and loads more when scrolled to its end; both can be
 * switched off. The list is the RecyclerView inside it.
 */
public class PullRecyclerView extends SwipeRefreshLayout {

    public interface OnPullListener {
        void onRefresh(RecyclerView recyclerView);

        void onLoadMore(RecyclerView recyclerView);
    }

    private OnPullListener onPullListener;
    private boolean loadMoreEnabled = true;
    private RecyclerView recyclerView;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                RecyclerView list = getRecyclerView();
                if (onPullListener != null && list != null) {
                    onPullListener.onRefresh(list);
                }
                // The spinner is turned off right after the callback returns, so work the callback
                // starts asynchronously runs with no spinner shown.
                setRefreshing(false);
            }
        });
    }

    /**
     * Disabling the layout only blocks the pull gesture; the list inside still scrolls.
     */
    public void setPullToRefresh(boolean enabled) {
        setEnabled(enabled);
    }

    public void enableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnPullListener(OnPullListener listener) {
        onPullListener = listener;
        final RecyclerView list = getRecyclerView();
        if (list != null) {
            // Removes every scroll listener on the list, including ones added elsewhere, so
            // repeated calls leave exactly one watcher.
            list.clearOnScrollListeners();
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Load-more fires when scrolling comes to rest and the list cannot move
                    // further down. A list too short to scroll also qualifies whenever a scroll
                    // returns to idle.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && loadMoreEnabled && onPullListener != null
                            && !recyclerView.canScrollVertically(1)) {
                        onPullListener.onLoadMore(recyclerView);
                    }
                }
            });
        }
    }

    /**
     * Redraws the rows of the list inside.
     */
    public void notifyDataSetChanged() {
        RecyclerView list = getRecyclerView();
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Once found, the same list is returned even if the children change later. A null result is
     * searched for again on the next call.
     */
    private RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findRecyclerView(this);
        }
        return recyclerView;
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView it meets, without
     * looking inside it.
     */
    private static RecyclerView findRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Installs a vertical LinearLayoutManager and a scroll listener in every constructor. On a
 * downward scroll that shows the last adapter item it sets an internal loading flag and calls
 * onLoadMore; no further call comes until the host calls loadComplete, so a host that never does
 * stops paging. refresh only forwards to onRefresh and is gated by canRefresh.
 */
package com.chinamobile.mcloud.common.module.xrv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A vertical RecyclerView that asks its listener for the next page when scrolled to the end
 * (setCanLoadMore) and lets the host turn refreshing on or off (setCanRefresh).
 */
public class LRecyclerView extends RecyclerView {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean loading;
    private OnLoadListener loadListener;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward or sideways scrolls (dy of 0 or less) never trigger a load, nor does any
                // scroll while a load is pending.
                if (!canLoadMore || loading || loadListener == null || dy <= 0) return;
                LayoutManager lm = getLayoutManager();
                // Example: with 20 items, once position 19 is visible, 19 >= 20 - 1 holds and the
                // next page is requested; a layout manager that is not a LinearLayoutManager or
                // subclass disables this.
                if (lm instanceof LinearLayoutManager && getAdapter() != null
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                    loading = true;
                    loadListener.onLoadMore();
                }
            }
        });
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Called when the requested page arrived, so the next end-of-list scroll loads again.
     */
    public void loadComplete() {
        loading = false;
    }

    public void refresh() {
        if (canRefresh && loadListener != null) {
            loadListener.onRefresh();
        }
    }
}

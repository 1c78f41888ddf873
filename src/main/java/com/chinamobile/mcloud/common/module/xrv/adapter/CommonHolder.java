/*
 * Holds one RecyclerView row and remembers which layout it was inflated from. It finds each child
 * view by id once and caches it in a sparse array. Its setters do nothing when the id is missing
 * and return the holder so calls can be chained.
 */
package com.chinamobile.mcloud.common.module.xrv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of CommonAdapter: caches the views looked up by id and knows its row layout.
 */
public class CommonHolder extends RecyclerView.ViewHolder {

    public final int mLayoutId;
    /**
     * Cache from view id to child view, filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public CommonHolder(View itemView, int layoutId) {
        super(itemView);
        this.mLayoutId = layoutId;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A missing id is stored as null, so each later call searches the row again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (V) view;
    }

    public CommonHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        if (tv != null) tv.setText(text);
        return this;
    }

    public CommonHolder setViewVisibility(int viewId, int visibility) {
        View v = getView(viewId);
        if (v != null) v.setVisibility(visibility);
        return this;
    }

    public CommonHolder setViewOnClickListener(int viewId, View.OnClickListener listener) {
        View v = getView(viewId);
        if (v != null) v.setOnClickListener(listener);
        return this;
    }
}

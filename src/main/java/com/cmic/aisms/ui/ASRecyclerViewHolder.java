/*
 * Generic row holder that caches child views by id in a SparseArray, so findViewById runs once per
 * id that resolves, and offers a chainable text setter.
 */
package com.cmic.aisms.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ASRecyclerViewHolder extends RecyclerView.ViewHolder {
    protected SparseArray<View> views;
    protected Context context;

    public ASRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context =context;
        views = new SparseArray<>();
    }

    /**
     * Unchecked cast: the caller's target type must match the real view, or a ClassCastException
     * occurs at the assignment. A missing id caches null and is looked up again on the next call.
     */
    private <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Returns this so that calls chain, as in setText2(a, "x").setText2(b, "y").
     */
    public ASRecyclerViewHolder setText2(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}

/*
 * Base RecyclerView holder that forwards clicks and long clicks to an ItemActionListener, passing
 * the bound data item and the holder's position. It does not register itself on any view, so a
 * caller must set it as the click and long-click listener for forwarding to happen.
 */
package com.cmic.aisms.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmic.aisms.adapter.ASRecyclerCursorAdapter;

public abstract class ASClickyViewHolder<DataType> extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener {
    public Context context;
    /**
     * data and listener are public and set from outside; while listener is null, clicks do
     * nothing.
     */
    public DataType data;
    public ASRecyclerCursorAdapter.ItemActionListener<DataType> listener;

    public ASClickyViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClick(data, view, getPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (listener != null) {
            listener.onItemLongClick(data, view, getPosition());
        }
        // Returns true even with no listener, so the long press is always consumed and no ordinary
        // click follows it.
        return true;
    }
}

/*
 * Generic RecyclerView adapter over a List. Subclasses give a layout per view type and fill each
 * holder through bindItem, while this class inflates the layout, wraps it in ASRecyclerViewHolder
 * and attaches the click and long-click listeners. Listeners must be set before holders are
 * created, because they are attached only at creation.
 */
package com.cmic.aisms.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmic.aisms.ui.ASRecyclerViewHolder;
import com.cmic.aisms.ui.ItemClickListener;
import com.cmic.aisms.ui.ItemLongClickListener;

import java.util.List;

/**
 * RecyclerView 基类
 */

public abstract class ASRecyclerViewAdapter<T> extends RecyclerView.Adapter {


    protected ItemClickListener itemClickListener;
    protected ItemLongClickListener itemLongClickListener;
    private List<T> items;


    public ASRecyclerViewAdapter(List<T> items) {
        this.items = items;
    }


    public ASRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final ASRecyclerViewHolder holder = new ASRecyclerViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false));
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects where the holder is laid
                    // out now rather than where it was bound.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(v, pos);
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemLongClickListener.onItemLongClick(v, pos);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ASRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindViewHolder(ASRecyclerViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        // The list is non-null here, since getItemCount returns 0 for a null list and then no row
        // is bound.
        T item = items.get(position);
        bindItem(holder, itemType, position, item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // The given list reference is kept as is, and every row is refreshed.
        this.items = items;
        notifyDataSetChanged();
    }

    protected abstract int getItemLayout(int type);

    protected abstract void bindItem(ASRecyclerViewHolder holder, int type, int position, T item);

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }
}

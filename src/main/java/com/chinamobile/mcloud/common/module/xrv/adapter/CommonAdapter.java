/*
 * Turns a list into RecyclerView rows by one of two routes: with a MultiItemTypeSupport,
 * getItemViewType asks it for each item's type and onCreateViewHolder asks it for that type's
 * layout; without one, every row gets type 0 and the single layout id. Each new row becomes a
 * CommonHolder that carries the layout it was inflated from. Binding hands the holder and item to
 * the subclass's convert, or to convertPayload when a payload-only update arrives. All methods
 * read the same mDatas list, and getDatas returns that live list.
 */
package com.chinamobile.mcloud.common.module.xrv.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: one row layout, or several chosen by a MultiItemTypeSupport.
 * Subclasses bind a row in convert (and partial updates in convertPayload).
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        // A null list becomes an empty one, so the binding methods and addDatas can use mDatas
        // without null checks.
        this.mDatas = datas != null ? datas : new ArrayList<T>();
        this.mLayoutId = layoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    public CommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // Layout id 0 is never inflated on this path, because onCreateViewHolder takes the layout
        // from the support whenever it is set.
        this(context, datas, 0);
        this.mMultiItemTypeSupport = multiItemTypeSupport;
    }

    public abstract void convert(int position, CommonHolder holder, T item);

    /**
     * Partial update for notifyItemChanged(position, payload); by default the whole row is bound.
     */
    public void convertPayload(int position, CommonHolder holder, T item) {
        convert(position, holder, item);
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemTypeSupport != null) {
            return mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));
        }
        // The base adapter returns 0, so every row shares one view type and mLayoutId.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public CommonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = mMultiItemTypeSupport != null ? mMultiItemTypeSupport.getLayoutId(viewType) : mLayoutId;
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        View itemView = mInflater.inflate(layoutId, parent, false);
        return new CommonHolder(itemView, layoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        convert(position, holder, mDatas.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind was requested, so the row goes through
        // convert; any payload routes to the partial update.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convertPayload(position, holder, mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        this.mDatas = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        if (datas != null) {
            // The items are appended to the current list in place, with no copy, so a list handed
            // to the constructor or setDatas grows too.
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
}

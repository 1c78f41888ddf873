package com.melvera.cmallmediaui.widget.customListview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/** Adapter of MyLinearLayoutForListView: one view per item, no recycling. */
public abstract class LinearLayoutBaseAdapter {
    private final Context context;
    private final List<? extends Object> list;

    public LinearLayoutBaseAdapter(Context context, List<? extends Object> list) {
        this.context = context;
        this.list = list;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public abstract View getView(int position);
}

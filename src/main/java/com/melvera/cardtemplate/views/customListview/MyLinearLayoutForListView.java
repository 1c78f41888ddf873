/*
 * Stacks all of an adapter's item views vertically in a plain LinearLayout instead of a scrolling,
 * recycling list. bindView is the single rebuild path: setAdapter, setOnItemClickListener and
 * changedIF.changed() each clear all child views and ask the adapter for every row again. Click
 * handlers are attached during that rebuild, so a listener set after the adapter still reaches
 * every row because setting it triggers a rebuild.
 */
package com.melvera.cardtemplate.views.customListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A vertical list inside a scrolling chat row: all item views are added at once. */
public class MyLinearLayoutForListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClicked(View view, Object data, int position);
    }

    /** Rebuilds the rows from the adapter (after its data changed). */
    public interface ChangedIF {
        void changed();
    }

    private LinearLayoutBaseAdapter adapter;
    private OnItemClickListener onItemClickListener;

    /**
     * Exposed so that code holding the adapter's data can request a rebuild after the data
     * changes; nothing here watches the list by itself.
     */
    public final ChangedIF changedIF = new ChangedIF() {
        @Override
        public void changed() {
            bindView();
        }
    };

    public MyLinearLayoutForListView(Context context) {
        this(context, null);
    }

    public MyLinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(LinearLayoutBaseAdapter adapter) {
        this.adapter = adapter;
        bindView();
    }

    public LinearLayoutBaseAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        bindView();
    }

    private void bindView() {
        // Old rows are dropped first, so a rebuild never leaves duplicates and a null adapter
        // leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // The adapter is asked for a new view on each rebuild; rows are not reused, so state
            // held in an old row view is lost.
            final View v = adapter.getView(i);
            // The handler is only attached if a listener exists when the rows are built; with no
            // listener the rows get no click handler at all.
            if (onItemClickListener != null) {
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row view and position are captured at build time, and the item is
                        // looked up in the adapter when the click happens.
                        onItemClickListener.onItemClicked(v, adapter.getItem(position), position);
                    }
                });
            }
            addView(v);
        }
    }
}

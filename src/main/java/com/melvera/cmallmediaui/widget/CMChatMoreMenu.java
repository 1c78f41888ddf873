/*
 * Shows registered shortcut items as a four-column grid of labelled icons and sends a tap on one
 * to the listener given when it was registered. registerMenuItem appends an Item to the shared
 * list and tells the adapter, which rebuilds the grid from that list; getView binds each cell to
 * its Item and to a click hook. Items keep the order they were registered in.
 */
package com.melvera.cmallmediaui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The grid of extra input items (picture, camera, calls ...). */
public class CMChatMoreMenu extends GridView {

    /**
     * Receives the caller's own itemId, not the grid position, together with the tapped cell.
     */
    public interface CMChatMoreMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private static final class Item {
        int nameRes;
        int drawableRes;
        int id;
        CMChatMoreMenuItemClickListener listener;
    }

    /**
     * Backs the adapter. It only grows, and items with duplicate ids are kept as separate cells.
     */
    private final List<Item> items = new ArrayList<>();
    private final BaseAdapter itemAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the caller's id, so two items registered with the same id report the same
            // value.
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Item item = items.get(position);
            // Reuses a recycled cell only when it is a TextView, which every cell made here is.
            // The click listener is set again on each bind, so a reused cell never fires for the
            // item it showed before.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            tv.setText(item.nameRes);
            tv.setGravity(Gravity.CENTER);
            // The icon sits above the label; a drawableRes of 0 shows no icon.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, item.drawableRes, 0, 0);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.listener != null) {
                        item.listener.onClick(item.id, v);
                    }
                }
            });
            return tv;
        }
    };

    public CMChatMoreMenu(Context context) {
        this(context, null);
    }

    public CMChatMoreMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed at four columns: six items, for example, fill one row of four and a second row of
        // two.
        setNumColumns(4);
        setAdapter(itemAdapter);
    }

    public void registerMenuItem(int nameRes, int drawableRes, int itemId, CMChatMoreMenuItemClickListener listener) {
        Item item = new Item();
        item.nameRes = nameRes;
        item.drawableRes = drawableRes;
        item.id = itemId;
        item.listener = listener;
        items.add(item);
        // Without this the grid keeps showing the old count until something else refreshes it.
        itemAdapter.notifyDataSetChanged();
    }

    public BaseAdapter getItemAdapter() {
        return itemAdapter;
    }
}

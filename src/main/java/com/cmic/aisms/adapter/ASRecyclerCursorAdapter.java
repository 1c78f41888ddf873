/*
 * Base RecyclerView adapter that holds a Cursor and an item listener and keeps per-id checked
 * states for subclasses. setCursor swaps in a new cursor and closes the one it replaces.
 */
package com.cmic.aisms.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmic.aisms.utils.CursorUtils;

import java.util.HashMap;

/**
 * RecyclerView 基类
 */

public abstract class ASRecyclerCursorAdapter<VH extends RecyclerView.ViewHolder, DataType>
        extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected Cursor cursor;
    protected boolean dirty = false;
    protected int lastPosition = 0;
    protected HashMap<Long, Boolean> checkedStates = new HashMap<Long, Boolean>();
    protected ItemActionListener<DataType> itemListener;
    protected boolean selectionEnabled;


    public interface ItemActionListener<DataType> {
        void onItemClick(DataType newObject, View childView, int curPosition);

        void onItemLongClick(DataType newObject, View childView, int curPosition);
    }

    public ASRecyclerCursorAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(ItemActionListener<DataType> listener) {
        this.itemListener = listener;
    }

    public void setCursor(Cursor newCursor) {
        // Setting the same cursor again makes swapCursor return null, so the current cursor is not
        // closed.
        Cursor oldCursor = swapCursor(newCursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    protected Cursor swapCursor(Cursor newCursor) {
        if (cursor == newCursor) {
            return null;
        }
        Cursor old = cursor;
        cursor = newCursor;
        // Only a non-null cursor triggers a refresh; setting null closes the old cursor without
        // notifying.
        if (newCursor != null) {
            notifyDataSetChanged();
        }
        return old;
    }

    public Cursor getCursor() {
        return cursor;
    }
    public int getCursorCount() {
        return  CursorUtils.isOpen(cursor)? cursor.getCount():0;
    }

    public boolean hasSelection() {
        // True only when selection is enabled and at least one id has an entry, whatever that
        // entry's value.
        return selectionEnabled && checkedStates != null && checkedStates.size() > 0;
    }

    public boolean isChecked(long ID) {
        // Ids with no entry count as unchecked.
        return checkedStates.containsKey(ID) ? checkedStates.get(ID) : false;
    }

}

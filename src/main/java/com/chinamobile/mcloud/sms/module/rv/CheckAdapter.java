/*
 * Adds multi-selection to CommonAdapter by keeping the selected item positions in a synchronized
 * TreeSet, which subclasses read through isChecked when binding rows. The set stores plain
 * positions, and nothing here shifts them when the list changes, so callers must clear or adjust
 * the selection after inserting or removing items.
 */
package com.chinamobile.mcloud.sms.module.rv;

import android.content.Context;

import com.chinamobile.mcloud.common.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.common.module.xrv.adapter.MultiItemTypeSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class CheckAdapter<T> extends CommonAdapter<T> {
    /**
     * Kept sorted, so copies list positions in ascending order; each position is stored at most
     * once.
     */
    private final Set<Integer> selectedPositions;

    public CheckAdapter(Context context, List<T> list, int layoutId){
        super(context,list,layoutId);
        selectedPositions =  Collections.synchronizedSet(new TreeSet<Integer>());
    }
    public CheckAdapter(Context context, List<T> list, MultiItemTypeSupport<T> mMultiItemTypeSupport){
        super(context,list,mMultiItemTypeSupport);
        selectedPositions =  Collections.synchronizedSet(new TreeSet<Integer>());
    }
    public boolean isChecked(int position) {
        return selectedPositions.contains(position);
    }
    public void queryPosition(int position){
        selectedPositions.contains(position);
    }
    /**
     * Negative positions are ignored; any other position flips between selected and not selected.
     */
    public void toggle(int position){
        if (position < 0)
            return;
        if (selectedPositions.contains(position)) {
            deselect(position);
        } else {
            select(position);
        }
    }

    /**
     * Returns false if the position was already selected, because the set keeps no duplicates.
     */
    public final boolean select(int position) {
        return selectedPositions.add(position);
    }

    public final boolean deselect(int position) {
        return selectedPositions.remove(position);
    }

    public int getCheckedCount() {
        return selectedPositions.size();
    }

    /**
     * A snapshot copy in ascending order: selecting 5, 2 and 9 returns [2, 5, 9].
     */
    public List<Integer> getCheckedPositions() {
        return new ArrayList<>(selectedPositions);
    }

    /**
     * Returns the backing set itself, not a copy, so changes made through it change the adapter's
     * selection.
     */
    public Set<Integer> getCheckedSet() {
        return selectedPositions;
    }

    /**
     * Adds 0 to getItemCount() - 1. Stored positions at or above the count stay in the set.
     */
    public void selectAll() {
        for (int i = 0; i < getItemCount(); i++) {
            selectedPositions.add(i);
        }
    }
    public void clearAll() {
        synchronized (selectedPositions) {
            selectedPositions.clear();
        }
    }
}

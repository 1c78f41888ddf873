/*
 * Holds tab presenters two ways: by unique tag for lookup, and in insertion order, which sets each
 * presenter's page position in the pager.
 */
package com.chinamobile.mcloud.common.base.tabpresenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * presenter列表
 */
class PresenterList {

    private HashMap<String, ITabPresenter> presenterMap;
    private ArrayList<ITabPresenter> orderedPresenters;

    PresenterList() {
        presenterMap = new HashMap<>();
        orderedPresenters = new ArrayList<>();
    }

    @Nullable
    ITabPresenter getPresenterByTag(String tag) {
        return presenterMap.get(tag);
    }

    @Nullable
    ITabPresenter getPresenterAt(int position) {
        // Returns null instead of throwing when position is at or past the end; for example, with
        // 2 presenters, position 2 yields null.
        return orderedPresenters.size() > position ? orderedPresenters.get(position) : null;
    }

    int getCount() {
        return orderedPresenters.size();
    }

    /**
     * Uses an equals-based list search and returns -1 for a presenter that was never added.
     */
    int indexOf(ITabPresenter tab) {
        return orderedPresenters.indexOf(tab);
    }

    /**
     * 向列表中添加一个presenter
     *
     * @param tag       presenter的标签
     * @param presenter presenter
     */
    void addPresenter(@NonNull String tag, @NonNull ITabPresenter presenter) {
        // Rejects empty tags, duplicate tags and null presenters before touching either
        // collection, so the map and the ordered list always hold the same presenters.
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("empty tag");
        } else if (presenterMap.containsKey(tag)) {
            throw new IllegalArgumentException("duplicate tag");
        } else if (presenter == null) {
            throw new IllegalArgumentException("presenter is null");
        } else {
            presenterMap.put(tag, presenter);
            orderedPresenters.add(presenter);
        }
    }
}

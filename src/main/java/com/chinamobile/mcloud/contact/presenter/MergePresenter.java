/*
 * Drives the duplicate-merge screen. loadMergeData rebuilds three caller-owned collections from
 * the duplicate maps. mergeContacts hands the contacts and raw-id groups to ContactApi.
 * queryMergeResult searches again and records the outcome on MergeDuplicateManager before passing
 * it on. Every view call first checks getView for null, so a detached view is skipped.
 */
package com.chinamobile.mcloud.contact.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.module.api.ContactApi;
import com.chinamobile.mcloud.contact.module.api.sync.MergeDuplicateManager;
import com.chinamobile.mcloud.contact.view.MergeResultView;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the "complete duplicates" screen: lists the duplicate groups, merges them all and
 * searches again for what is left.
 */
public class MergePresenter extends MvpBasePresenter<MergeResultView> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MergePresenter(Context context) {
        super(context);
    }

    /**
     * Fills the screen's lists from the duplicate groups (one representative contact per group
     * name, groups in name order), then tells the view loading is over.
     */
    public void loadMergeData(Context context, Map<String, CapacityContact> duplicates, Map<String, List<Long>> rawIdGroups,
                              ArrayList<CapacityContact> contacts, ArrayList<String> keys,
                              HashMap<String, ArrayList<CapacityContact>> groupedContacts) {
        // The output collections are cleared first, so a second call replaces the previous rows
        // instead of appending to them.
        contacts.clear();
        keys.clear();
        groupedContacts.clear();
        // The keys are copied and sorted so row order does not depend on the map's iteration
        // order. String sorting compares UTF-16 code units, not pinyin.
        List<String> names = new ArrayList<>(duplicates.keySet());
        Collections.sort(names);
        for (String key : names) {
            CapacityContact contact = duplicates.get(key);
            // Keys mapped to null are skipped, so contacts and keys always grow together and stay
            // index-aligned.
            if (contact == null) continue;
            contacts.add(contact);
            keys.add(key);
            ArrayList<CapacityContact> group = new ArrayList<>();
            List<Long> ids = rawIdGroups.get(key);
            // The group repeats the representative contact once per raw id, with at least one
            // entry. A key with ids [3, 8, 9] gives three copies, and a missing or empty id list
            // gives one.
            int members = ids == null ? 1 : Math.max(1, ids.size());
            for (int i = 0; i < members; i++) {
                group.add(contact);
            }
            groupedContacts.put(key, group);
        }
        // Posted to the main looper so the view is touched on the UI thread, whatever thread
        // called loadMergeData.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }
        });
    }

    /**
     * Merges every group; the view then gets showMergeResult.
     */
    public void mergeContacts(ArrayList<CapacityContact> contacts, HashMap<String, List<Long>> rawIdGroups) {
        // Both outcomes call showMergeResult(null). The view learns which duplicates remain
        // through queryMergeResult.
        ContactApi.getInstance(mContext).mergeContacts(contacts, rawIdGroups, new SimpleCallback() {
            @Override
            public void onSuccess(Object result) {
                if (getView() != null) {
                    getView().showMergeResult(null);
                }
            }

            @Override
            public void onError(McsError error) {
                if (getView() != null) {
                    getView().showMergeResult(null);
                }
            }
        });
    }

    /**
     * Searches the phone again for duplicates left after merging.
     */
    public void queryMergeResult(final SimpleCallback<MergeDuplicateModel> callback) {
        ContactApi.getInstance(mContext).findDuplicates(new SimpleCallback<MergeDuplicateModel>() {
            @Override
            public void onSuccess(@NonNull MergeDuplicateModel model) {
                // Status 1 is recorded before the caller's callback runs, so the caller already
                // sees it when onSuccess arrives.
                MergeDuplicateManager.getInstance().setStatus(1);
                callback.onSuccess(model);
            }

            @Override
            public void onError(McsError error) {
                // On failure status 2 is recorded first, and then the error is passed on
                // unchanged.
                MergeDuplicateManager.getInstance().setStatus(2);
                callback.onError(error);
            }
        });
    }
}

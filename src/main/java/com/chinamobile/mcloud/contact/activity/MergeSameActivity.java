/*
 * Lists groups of contacts that are complete duplicates and merges them all at once. init copies
 * two maps out of ContactDataCache, sets the title from the group count, shows a blocking loading
 * dialog and passes the maps plus three containers to MergePresenter.loadMergeData. hideLoading
 * then builds the list adapter from those containers and closes the dialog. The merge button asks
 * for confirmation, shows a second blocking dialog and calls mergeContacts. showMergeResult
 * queries the outcome and then reloads this screen with the remaining groups, moves on to
 * MergeNameActivity or MergePhoneActivity, or closes with a toast.
 */
package com.chinamobile.mcloud.contact.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.common.base.mvp.base.BaseActivity;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.view.TitleLayout;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.adapter.MergeSameAdapter;
import com.chinamobile.mcloud.contact.cache.ContactDataCache;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.presenter.MergePresenter;
import com.chinamobile.mcloud.contact.view.MergeResultView;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完全相同合并
 */
public class MergeSameActivity extends BaseActivity implements View.OnClickListener,MergeResultView {

    /**
     * Returns a new MergePresenter on every call, because createPresenter constructs a fresh one
     * each time.
     */
    @Override
    public MvpBasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_contact_activity_merge_same;
    }
    private TitleLayout titleLayout;
    private ListView mergeList;
    private Button mergeButton;

    private MergeSameAdapter sameAdapter;

    private AlertDialog loadingDialog;
    private AlertDialog mergingDialog;
    /**
     * Maps a group key to a contact. It is copied from the cache in init and replaced after a
     * merge that leaves complete duplicates; its size is the group count in the title.
     */
    Map<String,CapacityContact> duplicateContacts = new HashMap<>();
    /**
     * Maps a group key to raw contact ids and is kept in step with duplicateContacts. The merge
     * handler casts it to HashMap, which holds because the field is created as a HashMap and only
     * cleared and refilled, never reassigned.
     */
    Map<String, List<Long>> rawIdGroups = new HashMap<>();
    /**
     * contacts, keys and groupedContacts are passed to the presenter on each load and read by
     * hideLoading and the merge call; they are never reassigned, so the same objects serve the
     * whole screen.
     */
    private ArrayList<CapacityContact> contacts = new ArrayList<>();
    private ArrayList<String> keys = new ArrayList<>();
    private HashMap<String, ArrayList<CapacityContact>> groupedContacts = new HashMap<>();

    public MergePresenter createPresenter() {
        return new MergePresenter(getApplicationContext());
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void bindView() {
        titleLayout = (TitleLayout) ViewHelper.findView(this, R.id.tl_title);
        mergeList = (ListView) ViewHelper.findView(this, R.id.merge_list);
        mergeButton = (Button) ViewHelper.findView(this, R.id.btn_merge);
        ViewHelper.setOnClick(this, R.id.iv_title_left, this);
        ViewHelper.setOnClick(this, R.id.btn_merge, this);
    }

    @Override
    protected void init() {
        // The cached values are cast without checks, so they must be maps of these types, and
        // putAll needs them to be non-null.
        duplicateContacts.putAll((Map<String, CapacityContact>) ContactDataCache.getCachedData("completeDuplicationData", true));
        rawIdGroups.putAll((Map<String, List<Long>>) ContactDataCache.getCachedData("completeDuplicationRawIdData", true));
        updateTitle();
        loadDuplicates();
    }

    private void updateTitle(){
        // For example, five entries in duplicateContacts give the title 发现5组完全重复联系人.
        titleLayout.setText(R.id.tv_title_title, "发现" + duplicateContacts.size() + "组完全重复联系人");
    }

    private void loadDuplicates(){
        loadingDialog = AlertDialogFactory.createFactory(this).getLoadingDialog("正在加载联系人",R.layout.mcloud_sdk_common_dialog_contact_loading);
        // Not cancelable, so the list cannot be used until hideLoading dismisses the dialog.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        ((MergePresenter) mPresenter).loadMergeData(this,duplicateContacts,rawIdGroups,contacts,keys,groupedContacts);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.iv_title_left == i) {
            finish();

        } else if (R.id.btn_merge == i) {
            AlertDialogFactory.createFactory(mActivity).getAlertDialog("", "确定合并全部完全重复联系人？",
                    new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            // Same map object as the field, typed as HashMap for the mergeContacts
                            // call.
                            HashMap<String, List<Long>> rawIdGroups = (HashMap<String, List<Long>>)MergeSameActivity.this.rawIdGroups;
                            mergingDialog = AlertDialogFactory.createFactory(mActivity).getLoadingDialog("正在合并联系人",R.layout.mcloud_sdk_common_dialog_contact_loading);
                            mergingDialog.setCancelable(false);
                            mergingDialog.show();
                            ((MergePresenter) mPresenter).mergeContacts(contacts,rawIdGroups);
                        }
                    }, null);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showMergeResult(MergeDuplicateModel result) {
        // Guarded because the merging dialog exists only after the user has confirmed a merge.
        if (mergingDialog != null) {
            mergingDialog.dismiss();
        }

        ((MergePresenter) mPresenter).queryMergeResult(new SimpleCallback<MergeDuplicateModel>() {
            @Override
            public void onSuccess(@NonNull MergeDuplicateModel t) {

                int capacityCount = t.capacityCount;
                int rawCount = t.rawCount;
                int mergedCount = t.mergedCount;
                int total = t.totalCount;

                // Shallow copies of the result maps, so the cache entries written below are map
                // objects separate from the result model.
                HashMap capacityContactsCopy = new HashMap<>();
                HashMap duplicateIdsCopy = new HashMap<>();
                HashMap contactsByKeyCopy = new HashMap<>();
                HashMap mergedContactsCopy = new HashMap<>();
                capacityContactsCopy.putAll(t.capacityContacts);
                duplicateIdsCopy.putAll(t.duplicateIds);
                contactsByKeyCopy.putAll(t.contactsByKey);
                mergedContactsCopy.putAll(t.mergedContacts);

                Intent intent = new Intent();
                // Branches are tried in order and each needs total above zero. For example,
                // capacityCount 0, rawCount 3, mergedCount 2 and total 5 go to the name screen,
                // not the phone screen.
                if(capacityCount>0&&total>0){
                    //还有完全重复
                    duplicateContacts.clear();
                    rawIdGroups.clear();
                    duplicateContacts.putAll(t.capacityContacts);
                    rawIdGroups.putAll(t.duplicateIds);
                    updateTitle();
                    loadDuplicates();
                }else if(rawCount>0&&total>0){
                    //跳转名字重复
                    ContactDataCache.remove("nameDuplicationData");
                    // Old entries are removed before the copies are stored under the same keys for
                    // MergeNameActivity.
                    ContactDataCache.remove("phoneDuplicateData");
                    ContactDataCache.put("nameDuplicationData",contactsByKeyCopy);
                    ContactDataCache.put("phoneDuplicateData",mergedContactsCopy);
                    intent.setClass(mContext, MergeNameActivity.class);
                    startActivity(intent);
                    finish();
                }else if(mergedCount>0&&total>0){
                    intent.setClass(mContext, MergePhoneActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    // Reached when total is zero or no count is positive; the screen closes after
                    // the toast.
                    Util.toast(MergeSameActivity.this,"太棒了！你的通讯录很整洁");
                    finish();
                }

            }

            // On error a message is shown and the screen closes, since its groups may already be
            // merged; the merging dialog was already dismissed.
            @Override
            public void onError(McsError mcsError) {
                Util.toast(MergeSameActivity.this,"查询合并结果失败");
                finish();
            }
        });

    }

    @Override
    public void hideLoading() {
        // A new adapter is built on each load from keys and groupedContacts as they stand at this
        // call.
        sameAdapter = new MergeSameAdapter(this, keys, groupedContacts);
        mergeList.setAdapter(sameAdapter);
        mergeList.setDividerHeight(2);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }


}

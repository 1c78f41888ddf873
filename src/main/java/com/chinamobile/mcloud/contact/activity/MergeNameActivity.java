/*
 * Lists groups of contacts that share a name and lets the user merge one group at a time, then
 * hands off to the phone-number screen. At startup the name and phone groups are read from
 * ContactDataCache, the name keys are sorted into groupNames through the presenter, and the result
 * is bound to a MergePartAdapter. Confirming a group exports it through ContactApi and opens the
 * resulting contact in an edit or view screen. When that screen returns, the list and title are
 * refreshed. Once groupNames is empty, duplicates are searched again and loadData decides whether
 * to show more name groups, move to MergePhoneActivity or close. nameDuplicates, phoneDuplicates
 * and groupNames are shared by every callback, and the adapter learns of changes through
 * notifyDataSetChanged.
 */
package com.chinamobile.mcloud.contact.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.common.base.mvp.base.BaseActivity;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.view.TitleLayout;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.adapter.MergeListener;
import com.chinamobile.mcloud.contact.adapter.MergePartAdapter;
import com.chinamobile.mcloud.contact.cache.ContactDataCache;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.module.api.ContactApi;
import com.chinamobile.mcloud.contact.presenter.ContactMergePresenter;
import com.chinamobile.mcloud.contact.view.ImportView;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergeNameActivity extends BaseActivity implements View.OnClickListener, ImportView {
    private TitleLayout titleLayout;


    private ListView mergeListView;
    private TextView mergeBottomButton;

    private MergeListener duplicateListener;

    private MergePartAdapter adapter;

    /**
     * Set only by the bottom-button search, and true when the returned model's mergedContacts map
     * has any entry.
     */
    private Boolean hasDuplicates;

    /**
     * Request code 11 lets onActivityResult recognise the return from the contact screen opened
     * after a merge.
     */
    private final int nameMergeRequestCode = 11;

    /**
     * Duplicate groups keyed by a String, each value holding the contacts of one group; init fills
     * these from the cache and onActivityResult refills them from a new search.
     */
    public HashMap<String, List<SimpleRawContact>> nameDuplicates = new HashMap<String, List<SimpleRawContact>>();
    public HashMap<String, List<SimpleRawContact>> phoneDuplicates = new HashMap<String, List<SimpleRawContact>>();

    /**
     * The loading dialog stays up, non-cancelable, from init until a branch of loadData dismisses
     * it, while mergingDialog covers a single export.
     */
    private AlertDialog loadingDialog;
    private AlertDialog mergingDialog;

    /**
     * Keys of nameDuplicates in the order sortContactGroups leaves them; adapter positions index
     * into this list, and its size is the count shown in the title.
     */
    private ArrayList<String> groupNames = new ArrayList<String>();
    @Override
    public MvpBasePresenter getPresenter() {
        // Returns a fresh presenter on each call, because createPresenter builds a new
        // ContactMergePresenter every time.
        return createPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_title_left == id) {
            finish();
        }else if(R.id.merge_bottom_btn ==id){
            ((ContactMergePresenter)mPresenter).findDuplicates(new SimpleCallback<MergeDuplicateModel>() {
                @Override
                public void onSuccess(@NonNull MergeDuplicateModel model) {
                    hasDuplicates = !model.mergedContacts.isEmpty();

                    if (hasDuplicates) {
                        Intent intent = new Intent(mContext, MergePhoneActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }

                @Override
                public void onError(McsError error) {
                    finish();
                }
            });
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_contact_activity_merge_name;
    }

    /**
     * Each call builds a new presenter on the application context, so loadData, mergeGroup and
     * startActivityForResult each work with their own instance rather than mPresenter.
     */
    public ContactMergePresenter createPresenter() {
        return new ContactMergePresenter(this.getApplicationContext());
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void init() {
        // Clearing first keeps entries from an earlier init from mixing with the cached data, and
        // putAll then copies the cached entries in.
        nameDuplicates.clear();
        phoneDuplicates.clear();
        // The cache hands back an untyped object, so this unchecked cast relies on these keys
        // holding maps of String to contact lists.
        nameDuplicates.putAll((Map<String, List<SimpleRawContact>>) ContactDataCache.getCachedData("nameDuplicationData", true));
        phoneDuplicates.putAll((Map<String, List<SimpleRawContact>>) ContactDataCache.getCachedData("phoneDuplicateData", true));
                    // Shown before loadData so the user cannot act until the groups are sorted;
                    // every branch of loadData dismisses it.
                    loadingDialog = AlertDialogFactory.createFactory(this)
                        .getLoadingDialog("正在加载联系人",
                                R.layout.mcloud_sdk_common_dialog_contact_loading);
                loadingDialog.setCancelable(false);
                loadingDialog.show();

        createListener();
        loadData();
        // Sets the title from groupNames as it stands now; the sort callback calls it again once
        // the groups are in place.
        updateTitle();
    }

    private void createListener() {
        duplicateListener = new MergeListener() {
            @Override
            public void onGroupSelected(final List<SimpleRawContact> group, final int position) {
                AlertDialogFactory.OnClickListener l = new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        mergingDialog = AlertDialogFactory.createFactory(mActivity)
                                .getLoadingDialog("正在合并联系人",
                                        R.layout.mcloud_sdk_common_dialog_contact_loading);
                        mergingDialog.setCancelable(false);
                        mergingDialog.show();
                        mergeGroup(group, position);
                    }
                };
                AlertDialogFactory.createFactory(mActivity)
                        .getAlertDialog("", "确定合并该组姓名相同联系人？", l, null);
            }

            @Override
            public void onContactChecked(SimpleRawContact contact, boolean isChecked) {

            }
        };
    }
    /**
     * Exports the chosen group's contacts through ContactApi and receives the Uri of the resulting
     * contact; the export runs only while nameDuplicates has keys.
     */
    private void mergeGroup(final List<SimpleRawContact> group,final  int position) {
        if(!nameDuplicates.keySet().isEmpty()) {
            ContactApi.getInstance(mContext).exportContacts(group, new SimpleCallback<Uri>() {
                @Override
                public void onSuccess(@NonNull Uri result) {
                    if (mergingDialog != null) {
                        mergingDialog.dismiss();
                    }
                    if(groupNames != null && groupNames.size()>0) {
                        // remove(int) drops the name at the adapter position. For example,
                        // position 2 in a list of 5 leaves 4 names; only the key list shrinks, and
                        // nameDuplicates keeps the group.
                        groupNames.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    // The edit screen is the default target for the merged contact and is built
                    // from the Uri the export returned.
                    Intent intent = createPresenter().createEditIntent(mContext, result);
                    String mModel = Build.MODEL;
                    // These Huawei models open the merged contact with the view intent instead
                    if ("HUAWEI NXT-AL10".equalsIgnoreCase(mModel) || "HUAWEI NXT-DL00".equalsIgnoreCase(mModel)
                            || "HUAWEI NXT-TL00".equalsIgnoreCase(mModel) || "HUAWEI NXT-CL00".equalsIgnoreCase(mModel)) {
                        intent = createPresenter().createViewIntent(mContext, result);
                    }
                    // Goes through this class's override, and the result comes back to
                    // onActivityResult under code 11.
                    startActivityForResult(intent, nameMergeRequestCode);

                }

                @Override
                public void onError(McsError error) {
                    if (mergingDialog != null) {
                        mergingDialog.dismiss();
                    }
                }
            });
        }
    }

    private void loadData(){

        // There are three cases: name groups to show, only phone groups (hand over to
        // MergePhoneActivity), or nothing at all (close).
        if(nameDuplicates.size()>0){
              // The sort is handed groupNames and nameDuplicates, and the adapter is built only
              // after it reports success, so mergeListView has no adapter until then.
              createPresenter().sortContactGroups(this, groupNames, nameDuplicates, new SimpleCallback() {
                @Override
                public void onSuccess(@NonNull Object result) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    adapter = new MergePartAdapter(MergeNameActivity.this,groupNames, nameDuplicates, duplicateListener);
                    mergeListView.setAdapter(adapter);
                    updateTitle();
                }

                @Override
                public void onError(McsError error) {
                    // On a sort failure the dialog closes but no adapter is set, leaving the list
                    // empty.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }else if(nameDuplicates.size()==0 &&phoneDuplicates.size()>0){
            // The phone screen runs its own duplicate search in init, so the intent carries no
            // data.
            Intent intent = new Intent();
            intent.setClass(this,MergePhoneActivity.class);
            startActivity(intent);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            finish();
        }else if(nameDuplicates.size()==0 &&phoneDuplicates.size()==0){
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            finish();
        }
    }
    private void updateTitle() {
        // For example, three name groups give "发现 3 组姓名相同联系人".
        titleLayout.setText(R.id.tv_title_title, "发现 " +groupNames.size()+ " 组姓名相同联系人");
    }

    @Override
    protected void bindView() {
        super.bindView();
        titleLayout = (TitleLayout) ViewHelper.findView(this,R.id.tl_title);
        mergeListView = (ListView) ViewHelper.findView(this,R.id.merge_list);
        mergeBottomButton = (TextView) ViewHelper.findView(this,R.id.merge_bottom_btn);
        // Clicks are wired by view id, and onClick tells the back icon and the bottom button apart
        // by that id.
        ViewHelper.setOnClick(this, R.id.iv_title_left, this);
        ViewHelper.setOnClick(this, R.id.merge_bottom_btn, this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // FLAG_ACTIVITY_NO_USER_ACTION is added only when the presenter reports that no other app
        // handles the intent; the request code is passed on unchanged.
        if (!createPresenter().isHandledByOtherApp(this, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == nameMergeRequestCode) {
            // An empty groupNames means every listed group was merged, so duplicates are searched
            // again: contactsByKey refills the name groups, mergedContacts refills the phone
            // groups, and loadData then picks the next step.
            if(groupNames.size() == 0){
                ((ContactMergePresenter) mPresenter).findDuplicates(new SimpleCallback<MergeDuplicateModel>() {
                    @Override
                    public void onSuccess(@NonNull MergeDuplicateModel result) {
                        nameDuplicates.clear();
                        phoneDuplicates.clear();
                        nameDuplicates.putAll(result.contactsByKey);
                        phoneDuplicates.putAll(result.mergedContacts);
                        loadData();
                    }

                    @Override
                    public void onError(McsError error) {

                    }
                });
            }else{
                // With groups left, the adapter redraws the shortened list and the title shows the
                // new count.
                adapter.notifyDataSetChanged();
                updateTitle();
            }
        }
        }
}

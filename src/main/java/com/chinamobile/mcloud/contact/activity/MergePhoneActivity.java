/*
 * Shows groups of contacts that share a phone number and lets the user merge them one group at a
 * time. init runs a duplicate search through mPresenter; on success it fills the name and phone
 * maps, and showResults sorts the phone keys into groups and binds a MergePartAdapter. Confirming
 * a group exports it through ContactApi, removes its key from groups, and opens the merged contact
 * for editing or viewing. On return the list is rebuilt, or the screen closes once no groups
 * remain. The back icon and the bottom button both simply close the screen.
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
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.view.TitleLayout;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.adapter.MergeListener;
import com.chinamobile.mcloud.contact.adapter.MergePartAdapter;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.module.api.ContactApi;
import com.chinamobile.mcloud.contact.presenter.ContactMergePresenter;
import com.chinamobile.mcloud.contact.view.ExportView;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MergePhoneActivity extends BaseActivity implements View.OnClickListener, ExportView {
  private TitleLayout titleLayout;
    private ListView listView;
    private TextView bottomButton;

  private MergeListener duplicateListener;

    private MergePartAdapter adapter;

    /**
     * Request code 12 marks the return from the contact screen; onActivityResult compares against
     * it as this.requestCode because its parameter has the same name.
     */
    private final int requestCode = 12;

    private AlertDialog loadingDialog;
    private AlertDialog mergingDialog;
    /**
     * These are filled from a new search in init rather than from the cache: contactsByKey goes
     * here and mergedContacts into phoneDuplicates.
     */
    public HashMap<String, List<SimpleRawContact>> nameDuplicates = new HashMap<String, List<SimpleRawContact>>();
    public HashMap<String, List<SimpleRawContact>> phoneDuplicates = new HashMap<String, List<SimpleRawContact>>();
    /**
     * Keys of phoneDuplicates in sorted order; adapter positions index into this list, and its
     * size is the title count.
     */
    private ArrayList<String> groups = new ArrayList<String>();
    @Override
    public MvpBasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids finish the screen, and the bottom button here runs no further search.
        if (R.id.iv_title_left == id ||R.id.merge_bottom_btn ==id) {
            finish();
        }
    }

    @Override
    protected int getLayoutRes() {
        // Reuses the name screen's layout, so bindView looks up the same view ids.
        return R.layout.mcloud_sdk_contact_activity_merge_name;
    }

    public ContactMergePresenter createPresenter() {
        return new ContactMergePresenter(this.getApplicationContext());
    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected void bindView() {
        super.bindView();
        titleLayout = (TitleLayout) ViewHelper.findView(this,R.id.tl_title);
        listView = (ListView) ViewHelper.findView(this,R.id.merge_list);
        bottomButton = (TextView) ViewHelper.findView(this,R.id.merge_bottom_btn);
        ViewHelper.setOnClick(this, R.id.iv_title_left, this);
        ViewHelper.setOnClick(this, R.id.merge_bottom_btn, this);
    }

    @Override
    protected void init() {
        // The maps are emptied before the search so results from an earlier init do not mix in.
        nameDuplicates.clear();
        phoneDuplicates.clear();
        loadingDialog = AlertDialogFactory.createFactory(this)
                .getLoadingDialog("正在加载联系人",
                        R.layout.mcloud_sdk_common_dialog_contact_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        ((ContactMergePresenter) mPresenter).findDuplicates(new SimpleCallback<MergeDuplicateModel>() {
            @Override
            public void onSuccess(@NonNull MergeDuplicateModel result) {
                nameDuplicates.putAll(result.contactsByKey);
                phoneDuplicates.putAll(result.mergedContacts);
                showResults();
            }

            @Override
            public void onError(McsError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Util.toast(mContext, "加载联系人失败");
            }
        });
        // Runs before the search result is shown, so the title reflects groups as they are now;
        // showResults updates it again after sorting.
        updateTitle();
        // The adapter receives duplicateListener when the sort callback builds it, so the listener
        // has to exist by then.
        createListener();
    }

    /**
     * With phone groups, they are sorted and listed. With no groups of either kind, a toast is
     * shown and the screen closes. With only name groups, the loading dialog is dismissed.
     */
    private void showResults() {
        if (phoneDuplicates.size() > 0) {
            ((ContactMergePresenter) mPresenter).sortContactGroups(this, groups, phoneDuplicates, new SimpleCallback() {
                @Override
                public void onSuccess(@NonNull Object result) {
                    adapter = new MergePartAdapter(MergePhoneActivity.this, groups, phoneDuplicates, duplicateListener);
                    listView.setAdapter(adapter);
                    updateTitle();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onError(McsError error) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } else if (nameDuplicates.size() == 0 && phoneDuplicates.size() == 0) {
            Util.toast(mContext, "太棒了！你的通讯录很整洁");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            finish();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void createListener() {
        duplicateListener = new MergeListener() {
            @Override
            public void onGroupSelected(final List<SimpleRawContact> group,final  int position) {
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
                        .getAlertDialog("", "确定合并该组号码相同联系人？", l, null);
            }

            @Override
            public void onContactChecked(SimpleRawContact contact, boolean isChecked) {

            }
        };
    }
    private void mergeGroup(final List<SimpleRawContact> group,final  int position) {
        // Exports only while phoneDuplicates has groups, and the export yields the Uri of the
        // merged contact.
        if(!phoneDuplicates.keySet().isEmpty()) {
            ContactApi.getInstance(mContext).exportContacts(group, new SimpleCallback<Uri>() {
                @Override
                public void onSuccess(@NonNull Uri result) {
                    if (mergingDialog != null) {
                        mergingDialog.dismiss();
                    }
                    if(groups != null && groups.size()>0) {
                        // remove(int) drops the group at the adapter position; for position 0 of 3
                        // groups, 2 remain, and phoneDuplicates keeps the entry.
                        groups.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    Intent intent = createPresenter().createEditIntent(mContext, result);
                    String mModel = Build.MODEL;
                    // These Huawei models open the merged contact with the view intent instead
                    if ("HUAWEI NXT-AL10".equalsIgnoreCase(mModel) || "HUAWEI NXT-DL00".equalsIgnoreCase(mModel)
                            || "HUAWEI NXT-TL00".equalsIgnoreCase(mModel) || "HUAWEI NXT-CL00".equalsIgnoreCase(mModel)) {
                        intent = createPresenter().createViewIntent(mContext, result);
                    }
                    // This class does not override startActivityForResult, so no extra flag is
                    // added, and the result returns under code 12.
                    startActivityForResult(intent, requestCode);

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

    private void updateTitle() {
        titleLayout.setText(R.id.tv_title_title, "发现 " +groups.size()+ " 组号码相同联系人");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == this.requestCode){
            // No groups left means every phone group was handled, so the screen closes without a
            // new search.
            if(groups.size() == 0){

                this.finish();

            }else{
                // With groups left, a new adapter is built over the shortened groups list and the
                // title shows the new count.
                adapter = new MergePartAdapter(this,groups, phoneDuplicates, duplicateListener);
                listView.setAdapter(adapter);
                updateTitle();
            }


        }

    }



}

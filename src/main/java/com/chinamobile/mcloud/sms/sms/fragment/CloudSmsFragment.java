/*
 * Shows cloud-backed-up SMS threads, loaded page by page through loadSmsPage, with a bottom bar
 * for deleting or restoring the selected ones. Delete asks for confirmation and then passes the
 * selected threads' addresses to deleteBackup; onDeleteSuccess and onDeleteFinished close the
 * loading dialog afterwards. Restore needs the SMS permissions and the default-SMS check to pass.
 * It runs either at once or from onRestoreDefaultAppResult when the default-app request returns
 * OK, and both paths then finish the host activity.
 */
package com.chinamobile.mcloud.sms.sms.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.chinamobile.mcloud.common.module.permissioncompat.Permission;
import com.chinamobile.mcloud.common.module.permissioncompat.PermissionCompat;
import com.chinamobile.mcloud.common.module.permissioncompat.PermissionSchedulers;
import com.chinamobile.mcloud.common.module.permissioncompat.callback.PermissionCallback;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.sms.R;
import com.chinamobile.mcloud.sms.module.convert.SmsConverter;
import com.chinamobile.mcloud.sms.module.permission.DefaultSmsHelper;
import com.chinamobile.mcloud.sms.sms.presenter.SmsDataPresenter;
import com.chinamobile.mcloud.sms.view.BottomView;

import java.util.ArrayList;

public class CloudSmsFragment extends SmsFrament {
    /**
     * Created only when a delete is confirmed and null until then, which is why both delete
     * callbacks check it.
     */
    AlertDialog loadingDialog = null;

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_sms_fragment_sms_detail;
    }

    @Override
    protected void init() {
        super.init();
        // Type 1 is the bar variant this fragment pairs with the delete and restore handlers
        // below.
        bottomView.setType(1);
        bottomView.setOnOperateListener(new BottomView.OperateListener() {
            @Override
            public void onDelete() {
                // On confirm, deletion is keyed by the selected threads' addresses, with an empty
                // first list.
                AlertDialogFactory.createFactory(mActivity).getAlertDialog("", getResources().getString(R.string.mcloud_sdk_sms_sms_delete_dialog_info_select), new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        ((SmsDataPresenter) mPresenter).deleteBackup(new ArrayList<>(), SmsConverter.addresses(adapter.getSelectedThreads()));
                        loadingDialog = AlertDialogFactory.createFactory(getActivity()).getLoadingDialog();
                        // The user cannot cancel it; onDeleteSuccess or onDeleteFinished dismisses
                        // it.
                        loadingDialog.setCancelable(false);
                    }
                }, null);
            }

            @Override
            public void onRestore() {
                // Without every required permission, the restore stops here after requesting them.
                // Nothing in the callback resumes it, so restore has to be pressed again.
                if (!PermissionCompat.hasSelfPermissions(mActivity, DefaultSmsHelper.REQUIRED_PERMISSIONS)) {
                    PermissionCompat.with(mActivity)
                            .requestEachCombined(DefaultSmsHelper.REQUIRED_PERMISSIONS)
                            .subscribeOn(PermissionSchedulers.io())
                            .observeOn(PermissionSchedulers.mainThread())
                            .requestPermissions(new PermissionCallback() {
                                @Override
                                public void onNext(Object o) {
                                    Permission permission = (Permission) o;
                                    handlePermission(permission);
                                }

                                public void handlePermission(Permission permission) {
                                    // Only refusals are acted on, with a toast; a granted
                                    // permission needs no further step here.
                                    if (!permission.granted) {
                                        if (permission.shouldShowRequestPermissionRationale) {
                                            Util.toast(mContext.getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_sms_restore_permission));
                                        } else {
                                            Util.toast(mContext.getApplicationContext(), getResources().getString(R.string.mcloud_sdk_sms_sms_restore_permission));

                                        }
                                    }
                                }
                            });
                    return;
                }
                // Restores right away only when the default-SMS check passes, sending message
                // nodes built from an empty list plus the selected threads' addresses. Otherwise
                // the restore is left to onRestoreDefaultAppResult.
                if (DefaultSmsHelper.checkDefaultSms(mActivity, getResources().getString(R.string.mcloud_sdk_sms_sms_restore_dialog_info_select2))) {
                    ((SmsDataPresenter) mPresenter).restore(SmsConverter.toMsgNodes(mContext.getApplicationContext(), new ArrayList<>(), false), SmsConverter.addresses(adapter.getSelectedThreads()));
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    protected void onLoad(int page) {
        ((SmsDataPresenter) mPresenter).loadSmsPage(page);
    }

    @Override
    public void onDeleteSuccess() {
        Util.toast(mContext.getApplicationContext(), this.mContext.getResources().getString(R.string.mcloud_sdk_sms_sms_delete_sucess));
        // Hides the bar and reloads the list; getData also clears the selection.
        bottomView.hide();
        getData();
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onDeleteFinished() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    // Handles the result of the default SMS app request (request code 1101).
    public void onRestoreDefaultAppResult(int requestCode, int resultCode) {
        // Other request codes are ignored. A result other than OK only shows a toast and leaves
        // the fragment open.
        if (requestCode == DefaultSmsHelper.REQUEST_CODE_SET_DEFAULT) {
            if (resultCode == Activity.RESULT_OK) {
                ((SmsDataPresenter) mPresenter).restore(SmsConverter.toMsgNodes(mContext.getApplicationContext(), new ArrayList<>(), false), SmsConverter.addresses(adapter.getSelectedThreads()));
                getActivity().finish();
            } else {
                Util.toast(mContext.getApplicationContext(), this.getResources().getString(R.string.mcloud_sdk_sms_sms_restore_defaultapp));

            }
        }
    }


}

/*
 * Shows the device's local SMS threads, loaded page by page through loadThreadPage, with a bottom
 * bar whose only action is backup. Backup needs a network connection and asks for confirmation. It
 * then sends message nodes and the selected thread IDs to the presenter and finishes the activity.
 */
package com.chinamobile.mcloud.sms.sms.fragment;

import android.app.Dialog;
import android.view.View;

import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.view.McloudToast;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.sms.R;
import com.chinamobile.mcloud.sms.module.convert.SmsConverter;
import com.chinamobile.mcloud.sms.sms.presenter.SmsDataPresenter;
import com.chinamobile.mcloud.sms.view.BottomView;

import java.util.ArrayList;

public class LocSmsFragment extends SmsFrament {

    /**
     * Holds the confirmation dialog itself, so its own click handler can close it.
     */
    private Dialog loadingDialog;
    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_sms_fragment_sms_detail;
    }

    @Override
    protected void init() {
        super.init();
        bottomView.setType(0);
        bottomView.setOnOperateListener(new BottomView.OperateListener() {
            @Override
            public void onBackup() {
                // With no network, a toast is shown and no dialog opens.
                if (!NetworkUtil.checkNetwork(mActivity)) {
                    McloudToast.showToast(mContext, "请检查网络连接");
                } else {
                    loadingDialog = AlertDialogFactory.createFactory(mActivity).getAlertDialog("", mContext.getResources().getString(R.string.mcloud_sdk_sms_confirm_recover_sms_local)
                            , new AlertDialogFactory.OnClickListener() {
                                // Backup is keyed by the selected threads' IDs, whereas the cloud
                                // delete and restore use addresses.
                                @Override
                                public void onClick(Dialog dialog, View view) {

                                    ((SmsDataPresenter)mPresenter).backup(SmsConverter.toMsgNodes(mContext.getApplicationContext(), new ArrayList<>(), true), SmsConverter.threadIds(adapter.getSelectedThreads()));
                                    loadingDialog.dismiss();
                                    getActivity().finish();
                                }
                            }, null);
                }
            }
        });
    }

    @Override
    protected void initList() {
        super.initList();
        // Runs after the base list setup and overrides the loader's page count with 1.
        commenLoader.setPageCount(1);
    }

    @Override
    protected void onLoad(int page) {
        ((SmsDataPresenter)mPresenter).loadThreadPage(page);
    }
}

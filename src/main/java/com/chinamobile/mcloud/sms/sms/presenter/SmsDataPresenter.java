/*
 * Presenter for the SMS list screens. It loads local threads through SmsThreadLoader or cloud
 * sessions through SmsSyncManager, 20 per page, and pushes them to the attached SmsView. It also
 * starts backup, cloud delete and restore jobs. Each callback that touches the view first checks
 * getView() for null, since the view may be detached when an asynchronous result arrives. The
 * static backingUp flag is set when a backup starts and cleared on cancel, success or error, so
 * any code can read SmsDataPresenter.backingUp to tell whether a backup is running.
 */
package com.chinamobile.mcloud.sms.sms.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.sms.R;
import com.chinamobile.mcloud.sms.module.query.SmsThreadLoader;
import com.chinamobile.mcloud.sms.module.sync.SmsOperationCallback;
import com.chinamobile.mcloud.sms.module.sync.SmsSyncManager;
import com.chinamobile.mcloud.sms.sms.model.BackupModel;
import com.chinamobile.mcloud.sms.sms.model.RestoreModel;
import com.chinamobile.mcloud.sms.sms.model.SMSModel;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.chinamobile.mcloud.sms.sms.view.SmsView;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SmsDataPresenter extends MvpBasePresenter<SmsView> {

    /**
     * Static, so the flag is shared by all presenter instances rather than tied to one screen.
     */
    public static boolean backingUp = false;

    public SmsDataPresenter(Context context) {
        super(context);
    }

    public void loadThreadsByIds(long threadId, ArrayList<Integer> ids) {
        // Loads threads for threadId limited to the given ids; errors are ignored, so the view
        // keeps whatever it showed before.
        new SmsThreadLoader(mContext).loadThreads(threadId, ids, new SimpleCallback<List<SMSThreads>>() {
                    @Override
                    public void onSuccess(@NonNull List<SMSThreads> result) {
                        showThreads(result);
                    }

                    public void showThreads(@NonNull List<SMSThreads> result) {
                        if (getView() != null) {
                            getView().setData(result);
                        }
                    }

                    @Override
                    public void onError(McsError error) {
                    }
                });
    }

    public void loadThreadPage(int page) {
        // Local paging passes start and end offsets: page 1 gives (0, 20), page 2 gives (20, 40).
        new SmsThreadLoader(mContext).loadThreadsByPage((page-1)*20, page*20, new SimpleCallback<List<SMSThreads>>() {
                    @Override
                    public void onSuccess(@NonNull List<SMSThreads> result) {
                        showThreads(result);
                    }

                    public void showThreads(@NonNull List<SMSThreads> result) {
                        if (getView() != null) {
                            getView().setData(result);
                        }
                    }

                    @Override
                    public void onError(McsError error) {
                    }
                });
    }

    public void loadSmsPage(int page) {
        // Cloud paging is 1-based: page 1 gives (1, 20), page 2 gives (21, 40), the same first
        // page checkRestorable requests.
        SmsSyncManager.getInstance(mContext).listSessions((page-1)*20+1, page*20, new SimpleCallback<List<SMSThreads>>() {
                    @Override
                    public void onSuccess(@NonNull List<SMSThreads> result) {
                        showThreads(result);
                    }

                    public void showThreads(@NonNull List<SMSThreads> result) {
                        if (getView() != null) {
                            getView().setData(result);
                        }
                    }

                    @Override
                    public void onError(McsError error) {
                        // Only the cloud load reports failure to the view; the local loads stay
                        // silent.
                        if (getView() != null) {
                            getView().loadError();
                        }
                    }
                });
    }

    public void backup(MsgNode[] nodes, String[] ids) {
        // The nodes and ids arrays are passed unchanged to the manager, which reports back through
        // the callbacks below.
        SmsSyncManager.getInstance(mContext).startBackup(nodes, ids, new SmsOperationCallback<BackupModel>() {
            @Override
            public void onProgress(@NonNull BackupModel progress) {
                Logger.d("smsdev: backup_onProgress: " + progress.getProgress());
            }

            @Override
            public void onPending() {
            }

            @Override
            public void onCancel() {
                backingUp = false;
            }

            @Override
            public void onStart() {
                // The flag turns true only when the manager reports onStart, so it still reads
                // false between this call and that callback.
                backingUp = true;
            }

            @Override
            public void onSuccess(@NonNull BackupModel result) {
                backingUp = false;
                Logger.d("smsdev: backup_onSuccess: " + result.getResult());
                // After a successful backup the view is told to run its select-all handling.
                if (getView() != null) {
                    getView().onSelectAll();
                }
            }

            @Override
            public void onError(McsError error) {
                backingUp = false;
                Logger.d("smsdev: backup_onProgress" );
            }
        });

    }
    public void deleteBackup(List<SMSModel> smsIdList, String[] ids) {
        // Deletes the given messages from the cloud; success tells the view through
        // onDeleteSuccess.
        SmsSyncManager.getInstance(mContext).deleteMessages(smsIdList, ids, new SimpleCallback<int[]>() {

            @Override
            public void onSuccess(@NonNull int[] result) {
                Logger.d("smsdev: deleteBackup_onSuccess");
                if (getView() != null) {
                    getView().onDeleteSuccess();
                }
            }

            @Override
            public void onError(McsError error) {
                Logger.d("smsdev: deleteBackup_onError");
                if (getView() != null) {
                    // Socket and HTTP errors get one message; every other error, including null,
                    // gets the other. The toast is shown only while a view is attached.
                    if (error != null && (error == McsError.SocketError || error == McsError.HttpError)) {
                        Util.toast(mContext, mContext.getResources().getString(R.string.mcloud_sdk_sms_backup_cloud_del_error_sms));
                    } else {
                        Util.toast(mContext, mContext.getResources().getString(R.string.mcloud_sdk_sms_backup_cloud_del_error_sms_b));
                    }
                    // Called on every error with an attached view, so the screen can leave its
                    // deleting state whichever message was shown.
                    getView().onDeleteFinished();
                }
            }
        });
    }

    public void restore(MsgNode[] nodes, String[] ids) {
        // Restores the selected nodes; only progress, success and error do anything, and only
        // success reaches the view, through onDeselectAll.
        SmsSyncManager.getInstance(mContext).startRestore(nodes, ids, new SmsOperationCallback<RestoreModel>() {
            @Override
            public void onProgress(@NonNull RestoreModel progress) {
                Logger.d("smsdev: restore_onProgress: " + progress.getProgress());
            }

            @Override
            public void onPending() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(@NonNull RestoreModel result) {
                Logger.d("smsdev: restore_onSuccess: " + result.getResult());
                if (getView() != null) {
                    getView().onDeselectAll();
                }
            }

            @Override
            public void onError(McsError error) {
                Logger.d("smsdev: restore_onError");
            }
        });

    }
}

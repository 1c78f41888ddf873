/*
 * Runs two cloud queries on TaskScheduler, one for the user's extended info and one for the disk
 * size. Each outcome is reported through the UserInfoCallback given at construction. Success
 * passes the portrait URL, or the free and total sizes. Failure passes false with null or zeros.
 * UserInfoPresenter posts the effects of these callbacks to the main thread.
 */
package com.chinamobile.mcloud.common.widget.userinfo;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.tep.utils.Logger;

class UserInfoDataManager {
    private final String TAG = "UserInfoDataManager";
    private final int overchargeErrorCode = 200000503;
    private Context context;
    private UserInfoCallback callback;

    interface UserInfoCallback {
        void onGetDiskSize(boolean isSuccess, int free, int total);
        void onGetUserInfo(boolean isSuccess, String userInfo);
    }

    UserInfoDataManager(Context context, UserInfoCallback callback) {
        this.context = context;
        // A null callback is rejected up front, so the parse methods can call it without checks.
        if (callback == null) {
            Logger.e(TAG, "dataCallback null");
            throw new IllegalArgumentException("dataCallback is not set");
        }
        this.callback = callback;
    }

    void requestUserInfo() {
        Logger.i(TAG, "requestUserInfo");
        // The query is built and sent off the calling thread, with the enclosing Runnable passed
        // as the operation's first argument; the result arrives in getUserInfoCallback.
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                com.huawei.mcs.cloud.devapp.operation.QryUserExternInfo qryInfo = new com.huawei.mcs.cloud.devapp.operation.QryUserExternInfo(this, getUserInfoCallback());
                com.huawei.mcs.cloud.devapp.data.userinfo.QryUserExternInfoReq qryReq = new com.huawei.mcs.cloud.devapp.data.userinfo.QryUserExternInfoReq();
                // The query is keyed on the SDK's phone number, the same value the presenter shows
                // as the account name.
                qryReq.account = MCloudSDK.getPhoneNumber();
                qryInfo.input = qryReq;
                qryInfo.send();
            }
        });
    }

    /**
     * Each call starts a new operation; UserInfoPresenter's throttling runnable limits how often
     * this is reached.
     */
    void requestDiskSize() {
        Logger.i(TAG, "requestDiskSize");
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                com.huawei.mcs.cloud.file.operation.DiskSizeOperation diskSizeOp = new com.huawei.mcs.cloud.file.operation.DiskSizeOperation(null,
                        new com.huawei.mcs.cloud.file.FileCallback() {
                    @Override
                    public int fileCallback(Object o, McsOperation mcsOperation, McsEvent mcsEvent, McsParam mcsParam, FileNode[] fileNodes) {
                        parseDiskSizeResult(o, mcsOperation, mcsEvent, mcsParam, fileNodes);
                        return 0;
                    }
                });
                diskSizeOp.setForceRefresh(false);
                diskSizeOp.exec();
            }
        });
    }

    private void parseDiskSizeResult(Object o, McsOperation mcsOperation, McsEvent mcsEvent, McsParam mcsParam, FileNode[] fileNodes) {
        Logger.i(TAG, "parseGetDiskSizeResult");
        switch (mcsEvent) {
            case success:
                Logger.i(TAG, "parseGetDiskSizeResult mcsEvent success");
                // A success event from any other operation type produces no callback at all.
                if (mcsOperation instanceof com.huawei.mcs.cloud.file.operation.DiskSizeOperation) {
                    // -1 stands for a missing result or code, which falls to the default case and
                    // reports failure. A non-numeric mcsCode makes Integer.parseInt throw
                    // NumberFormatException instead.
                    int resultCode = -1;
                    if (mcsOperation.result != null && mcsOperation.result.mcsCode != null) {
                        resultCode = Integer.parseInt(mcsOperation.result.mcsCode);
                    }
                    switch (resultCode) {
                        case 0:
                            Logger.i(TAG, "parseGetDiskSizeResult resultCode success");
                            // paramLong holds the total at index 0 and the free space at index 1,
                            // so the order is swapped here to match onGetDiskSize(free, total).
                            // Each long is narrowed to int, keeping only its low 32 bits.
                            callback.onGetDiskSize(true, (int) mcsParam.paramLong[1], (int) mcsParam.paramLong[0]);
                            break;
                        // overchargeErrorCode is reported the same way as any other failure; only
                        // the log line differs.
                        case overchargeErrorCode:
                            Logger.i(TAG, "parseGetDiskSizeResult resultCode SYSTEM_OVERCHARGE");
                            callback.onGetDiskSize(false, 0, 0);
                            break;
                        default:
                            Logger.e(TAG, "error code:" + resultCode);
                            callback.onGetDiskSize(false, 0, 0);
                            break;
                    }
                }
                break;
            default:
                Logger.i(TAG, "parseGetDiskSizeResult mcsEvent default");
                // Any non-success event reports failure first; the code check below only adds a
                // log line.
                callback.onGetDiskSize(false, 0, 0);
                if (mcsOperation.result.mcsError == McsError.McsError) {
                    if (mcsOperation.result.mcsCode != null) {
                        if (overchargeErrorCode == Integer.parseInt(mcsOperation.result.mcsCode)) {
                            Logger.i(TAG, "parseGetDiskSizeResult resultCode SYSTEM_OVERCHARGE");
                        }
                    }
                }
                break;
        }
    }


    private McsCallback getUserInfoCallback() {
        return new McsCallback() {
            @Override
            public int mcsCallback(Object object, McsRequest request, McsEvent event, McsParam param) {
                // A null event returns -1 without calling back, so the caller receives no
                // onGetUserInfo for it.
                if (event == null) {
                    Logger.e(TAG, "getRequestUserInfoCallback event null");
                    return -1;
                }

                switch (event) {
                    case success:
                        // The result is accepted only from a QryUserExternInfo request whose
                        // output has resultCode 0; anything else reports false with a null URL.
                        if (request != null && request instanceof com.huawei.mcs.cloud.devapp.operation.QryUserExternInfo) {
                            com.huawei.mcs.cloud.devapp.operation.QryUserExternInfo qryInfo = (com.huawei.mcs.cloud.devapp.operation.QryUserExternInfo) request;
                            if (qryInfo.output != null && qryInfo.output.resultCode == 0) {
                                // Falls back to qryInfo.output.info.bigPortraitUrl when this is empty. Either may still
                                // be empty, which the presenter ignores.
                                String name = qryInfo.output.info.portraitUrl;
                                if (TextUtils.isEmpty(name)) {
                                    name = qryInfo.output.info.bigPortraitUrl;
                                }
                                callback.onGetUserInfo(true, name);
                            } else {
                                Logger.i(TAG, "getRequestUserInfoCallback output invalid");
                                callback.onGetUserInfo(false, null);
                            }
                        } else {
                            Logger.i(TAG, "getRequestUserInfoCallback request invalid");
                            callback.onGetUserInfo(false, null);
                        }
                        break;
                    default:
                        Logger.e(TAG, "getRequestUserInfoCallback switch to default");
                        // Every other event reports false with null.
                        callback.onGetUserInfo(false, null);
                }
                return 0;
            }
        };
    }
}

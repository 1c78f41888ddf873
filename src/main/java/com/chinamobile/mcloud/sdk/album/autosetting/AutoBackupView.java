package com.chinamobile.mcloud.sdk.album.autosetting;

import android.support.annotation.NonNull;

import com.chinamobile.mcloud.common.base.mvp.MvpView;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.huawei.mcs.base.constant.McsError;

/**
 * 自动备份页面View
 */

public interface AutoBackupView extends MvpView {

    /**
     * 备份开始
     */
    void onBackupStart();

    /**
     * 上传进度
     *
     * @param result 进度
     */
    void onProgress(@NonNull BackupProgress result);

    /**
     * 资源等待事件
     */
    void onWaiting();

    /**
     * 非Wifi事件
     */
    void onNoWifi();

    /**
     * Cancel 事件
     */
    void onCancel2();

    /**
     * 成功事件
     *
     * @param result 上传结果
     */
    void onSuccess2(@NonNull BackupProgress result);

    /**
     * 失败回调
     *
     * @param e 错误对象
     */
    void onError2(McsError e);

}

package com.chinamobile.mcloud.sdk.album.backup.listener;

import com.huawei.mcs.base.constant.McsError;

/**
 * Events of an album backup run as a screen shows them.
 */
public interface BackupListener<T> {

    void onStart();

    void onProgress(T progress);

    void onPending();

    void onSuccess(T result);

    void onCancel();

    void onError(McsError error);
}

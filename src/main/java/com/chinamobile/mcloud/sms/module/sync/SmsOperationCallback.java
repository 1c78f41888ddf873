/*
 * Callback for backup and restore runs that adds start, progress, pending and cancel events to
 * SimpleCallback's result methods.
 */
package com.chinamobile.mcloud.sms.module.sync;

import android.support.annotation.NonNull;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;

/**
 * 备份、恢复操作的回调
 */

public interface SmsOperationCallback<T> extends SimpleCallback<T> {
    void onStart();

    void onProgress(@NonNull final T model);

    void onPending();

    void onCancel();
}

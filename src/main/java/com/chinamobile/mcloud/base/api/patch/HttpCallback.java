/*
 * Per-request event hooks; HttpTransferClient calls onStart before dispatch, then onResponseCode
 * and onResult, or onError on failure.
 */
package com.chinamobile.mcloud.base.api.patch;

import com.chinamobile.mcloud.base.a.HttpResponse;

public interface HttpCallback {
    void onStart(HttpTask task);

    void onProcess(HttpTask task, long seq, long total);

    void onResponseCode(HttpTask task, HttpResponse response);

    void onResult(HttpTask task, HttpResponse response);

    void onError(HttpTask task, Throwable e);

}

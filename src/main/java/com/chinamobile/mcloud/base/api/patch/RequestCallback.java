package com.chinamobile.mcloud.base.api.patch;

import com.chinamobile.mcloud.base.http.HttpResponse;

/**
 * Callbacks of one HttpRequest in the order they come: start, progress, status code, result or
 * error, then finish; pause and cancel when the transfer is stopped. All do nothing by default.
 */
public abstract class RequestCallback {

    public void onStart(HttpRequest request) {
    }

    public void onProcess(HttpRequest request, long current, long total) {
    }

    public void onResponseCode(HttpRequest request, HttpResponse response) {
    }

    public void onResult(HttpRequest request, HttpResponse response) {
    }

    public void onError(HttpRequest request, Throwable error) {
    }

    public void onFinish(HttpRequest request) {
    }

    public void onPause(HttpRequest request) {
    }

    public void onCancel(HttpRequest request) {
    }
}

/*
 * Base HttpCallback whose hooks do nothing, except that onResponseCode rejects any status outside
 * 200 to 299 and onError logs. Subclasses override only the events they need.
 */
package com.chinamobile.mcloud.base.api.patch;

import com.chinamobile.mcloud.base.a.HttpResponse;
import com.chinamobile.mcloud.base.api.patch.exception.HttpStatusException;
import com.huawei.tep.utils.Logger;

public class SimpleHttpCallback implements HttpCallback {
    private static final String TAG = "SimpleHttpCallback";

    @Override
    public void onStart(HttpTask request) {
    }

    @Override
    public void onProcess(HttpTask request, long current, long total) {
    }

    @Override
    public void onResponseCode(HttpTask request, HttpResponse response) {
        // A 206 passes, while a 304 or a 404 throws HttpStatusException unchecked.
        if (response.getStatusCode() < 200 || response.getStatusCode() >= 300)
            throw sneakyThrow(new HttpStatusException(response.getStatusCode()));
    }

    @Override
    public void onResult(HttpTask request, HttpResponse response) {
    }

    @Override
    public void onError(HttpTask request, Throwable t) {
        Logger.e(TAG, t);
    }

    public void onFinish(HttpTask request) {
    }

    public void onPause(HttpTask request) {

    }

    public void onCancel(HttpTask request) {

    }

    // 不声明 throws 直接抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so any
        // Throwable leaves without a throws clause; the return type lets callers write throw.
        throw (T) t;
    }

}

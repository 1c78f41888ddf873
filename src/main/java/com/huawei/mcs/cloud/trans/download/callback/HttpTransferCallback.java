/*
 * Turns the HTTP library's RequestCallback events for a transfer into calls on an McsOperation. It
 * writes the HTTP code, status and error details into the operation's result and sends progress,
 * success and error events to its mcsCallback. onResponseCode rejects unexpected codes by throwing
 * UnsupportedHttpCodeException, which onError maps to HttpError with the code recorded. onError
 * sorts other exceptions into McsError values. onResult decides between success and failure from
 * the response body and any result code parsed out of it.
 */
package com.huawei.mcs.cloud.trans.download.callback;

import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.chinamobile.mcloud.base.api.patch.RequestCallback;
import com.chinamobile.mcloud.base.api.patch.exception.TepParamErrorException;
import com.chinamobile.mcloud.base.api.patch.exception.UnsupportedHttpCodeException;
import com.chinamobile.mcloud.base.http.HttpResponse;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.util.ResultParser;
import com.huawei.tep.utils.Logger;

public class HttpTransferCallback extends RequestCallback {
    /**
     * The operation whose status and result fields are written and whose mcsCallback receives the
     * translated events.
     */
    private McsOperation operation;

    public HttpTransferCallback(McsOperation operation) {
        this.operation = operation;
    }

    // Only 200, 206 and 302 are accepted; any other code fails the request
    @Override
    public void onResponseCode(HttpRequest request, HttpResponse response) {
        try {
            switch (response.getCode()) {
                case 200:
                case 206:
                case 302:
                    // The accepted code is stored as a string in result.httpCode.
                    operation.result.httpCode = String.valueOf(response.getCode());
                    break;
                default:
                    throw new UnsupportedHttpCodeException(response.getCode());
            }
        } catch (Throwable t) {
            // sneakyThrow lets the exception leave unwrapped even though the method declares none;
            // it never returns, so the throw keyword only makes the statement legal Java.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onStart(HttpRequest request) {
        Logger.i("TransTepCallback", "onStart");
        super.onStart(request);
        // Setting running here is what lets DownloadTask forward later progress events.
        operation.status = McsStatus.running;
    }

    @Override
    public void onError(HttpRequest request, Throwable error) {
        Logger.e("TransTepCallback", "onError, requestID = " + request.getId());
        // 打印堆栈日志
        Logger.e("TransTepCallback", error);
        // Errors after a cancel are dropped, so the caller gets no error event after its canceled
        // event.
        if (operation.status == McsStatus.canceled) {
            Logger.e("TransTepCallback", "onError, event = error, curStatus = canceled");
            return;
        }
        if (error == null) {
            operation.result.mcsError = McsError.sdkInnerError;
            operation.mcsCallback(operation.mInvoker, null, McsEvent.error, null);
            return;
        }

        // The checks run in this order and the first match wins; e.g. an
        // UnsupportedHttpCodeException for 404 sets httpCode "404" and HttpError.
        if (error instanceof UnsupportedHttpCodeException) {
            Logger.e("TransTepCallback", "onError, event = error, UnsupportedHttpCodeException");
            UnsupportedHttpCodeException unsupportedHttpCodeException = (UnsupportedHttpCodeException) error;
            operation.result.httpCode = String.valueOf(unsupportedHttpCodeException.getHttpCode());
            operation.result.mcsError = McsError.HttpError;
        } else if (this.isNoResponseError(error)) {
            Logger.e("TransTepCallback", "onError, event = error, NoResponse");
            operation.result.mcsError = McsError.NoResponse;
        } else if (this.isSocketError(error)) {
            Logger.e("TransTepCallback", "onError, event = error, isSocketError");
            operation.result.mcsError = McsError.SocketError;
        } else if (error instanceof TepParamErrorException) {
            Logger.e("TransTepCallback", "onError, event = error, TepParamErrorException");
            operation.result.mcsError = McsError.IllegalInputParam;
        } else {
            Logger.e("TransTepCallback", "onError, event = error, sdkInnerError");
            operation.result.mcsError = McsError.sdkInnerError;
        }
        // Every non-null error passes its message on as mcsDesc, and then exactly one error event
        // is sent.
        operation.result.mcsDesc = error.getMessage();
        operation.mcsCallback(operation.mInvoker, null, McsEvent.error, null);
    }

    @Override
    public void onFinish(HttpRequest request) {
        Logger.i("TransTepCallback", "onFinish");
        super.onFinish(request);
    }

    @Override
    public void onPause(HttpRequest request) {
        Logger.i("TransTepCallback", "onPause");
    }

    @Override
    public void onCancel(HttpRequest request) {
        Logger.d("TransTepCallback", "onCancel");
        super.onCancel(request);
    }

    @Override
    public void onProcess(HttpRequest request, long current, long total) {
        Logger.d("TransTepCallback", "onProcess");
        McsParam mcsParam = new McsParam();
        // Total comes first, then current: 5000 of 20000 bytes gives {20000, 5000}.
        mcsParam.paramLong = new long[]{total, current};
        operation.mcsCallback(this.operation.mInvoker, null, McsEvent.progress, mcsParam);
    }

    @Override
    public void onResult(HttpRequest request, HttpResponse result) {
        byte[] response;
        try {
            // If the body cannot be read, the failure is reported through onError.
            response = result.getBody().getBytes();
        } catch (Throwable ex) {
            ex.printStackTrace();
            onError(request, ex);
            return;
        }
        // With no body, success is reported only for 200, 206 or 302; for any other code nothing
        // is reported here.
        if (response == null) {
            Logger.d("TransTepCallback", "onResult(), response.getBytes() = null");
            if (result.getCode() == 200 || result.getCode() == 206 || result.getCode() == 302) {
                operation.status = McsStatus.succeed;
                operation.mcsCallback(operation.mInvoker, null, McsEvent.success, null);
            }
        } else {
            Logger.d("TransTepCallback", "onResult(), response = " + new String(response));

            ResultParser parse = new ResultParser();
            // Entry [0] is read as the result code and [1] as the description; null entries leave
            // the existing result values in place, so a code set earlier remains.
            String[] tmp = parse.parse(new String(response));
            if (tmp[0] != null) {
                operation.result.mcsCode = tmp[0];
            }

            if (tmp[1] != null) {
                operation.result.mcsDesc = tmp[1];
            }

            // A code of "0" means success and any other code means failure; no code at all also
            // counts as success.
            if (operation.result.mcsCode != null) {
                if (!operation.result.mcsCode.equals("0")) {
                    operation.result.mcsError = McsError.McsError;
                    operation.status = McsStatus.failed;
                    operation.mcsCallback(operation.mInvoker, null, McsEvent.error, null);
                } else {
                    operation.status = McsStatus.succeed;
                    operation.mcsCallback(operation.mInvoker, null, McsEvent.success, null);
                }
            } else {
                operation.status = McsStatus.succeed;
                operation.mcsCallback(operation.mInvoker, null, McsEvent.success, null);
            }
        }
    }


    private boolean isSocketError(Throwable e) {
        // Matching is on the exact class name, so a subclass not listed, e.g.
        // java.io.FileNotFoundException, does not match the IOException entry and falls through to
        // the later checks.
        String name = e.getClass().getName();
        Logger.d("TransTepCallback", "isSocketError name:" + name);
        return "java.net.ConnectException".equals(name) || "java.net.SocketException".equals(name)
                || "java.net.SocketTimeoutException".equals(name)
                || "org.apache.http.conn.ConnectTimeoutException".equals(name)
                || "org.apache.http.conn.ConnectionPoolTimeoutException".equals(name)
                || "org.apache.http.conn.HttpHostConnectException".equals(name)
                || "org.apache.http.ConnectionClosedException".equals(name)
                || "ch.boye.httpclientandroidlib.conn.HttpHostConnectException".equals(name)
                || "ch.boye.httpclientandroidlib.conn.ConnectionPoolTimeoutException".equals(name)
                || "ch.boye.httpclientandroidlib.conn.ConnectTimeoutException".equals(name)
                || "ch.boye.httpclientandroidlib.ConnectionClosedException".equals(name)
                || "java.io.EOFException".equals(name) || "java.io.IOException".equals(name)
                || "java.net.UnknownHostException".equals(name);
    }

    private boolean isNoResponseError(Throwable e) {
        String name = e.getClass().getName();
        Logger.d("TransTepCallback", "isHttpNoResponseError name:" + name);
        // Both HTTP client packages' NoHttpResponseException are matched, again by exact class
        // name.
        return "ch.boye.httpclientandroidlib.NoHttpResponseException".equals(name)
                || "org.apache.http.NoHttpResponseException".equals(name);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

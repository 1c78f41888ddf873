/*
 * Translates the lifecycle events of an HTTP task into status changes and events on an McsRequest.
 * The handlers update request.status and, for pause, errors, progress and results, forward an
 * McsEvent through request.callback.mcsCallback together with request.invoker. onResult decides
 * success or failure: for downloads from the HTTP status and the paused flag, for other requests
 * from the mcsCode read out of the response body. onError maps the throwable to an McsError
 * category, but once onCancel has marked the request canceled it only logs, so a cancel produces
 * no error event.
 */
package com.huawei.mcs.base.request;

import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.base.a.HttpResponse;
import com.chinamobile.mcloud.base.api.patch.HttpTask;
import com.chinamobile.mcloud.base.api.patch.SimpleHttpCallback;
import com.chinamobile.mcloud.base.api.patch.a.TepParamErrorException;
import com.chinamobile.mcloud.base.api.patch.a.UnsupportedHttpCodeException;
import com.chinamobile.mcloud.base.api.patch.b.DownloadRequest;
import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.tep.utils.Logger;

import java.net.HttpURLConnection;

public class McsRequestCallback extends SimpleHttpCallback {

    /**
     * The request whose status, result and callback the handlers mutate; it is set once at
     * construction.
     */
    private McsRequest request = null;

    public McsRequestCallback(McsRequest request) {
        this.request = request;
    }

    @Override
    public void onResponseCode(HttpTask task, HttpResponse response) {
        super.onResponseCode(task, response);
    }

    // 请求开始
    @Override
    public void onStart(HttpTask req) {
        Logger.d("TepCallback", "onStart, requestID = " + req.getId());

        super.onStart(req);
        // Marks the request running before any progress or result arrives.
        request.status = McsStatus.running;
    }

    // 异常
    @Override
    public void onError(HttpTask task, Throwable cause) {

        Logger.e("TepCallback", "onError, requestID = " + task.getId());
        Logger.e("TepCallback", "get error " + Log.getStackTraceString(cause));

        // onCancel sets canceled, so errors arriving after a cancel are only logged and no error
        // event is sent.
        if (request.status == McsStatus.canceled) {
            Logger.e("TepCallback", "onError, event = error, curStatus = canceled");
        } else {// 失败
            // A null cause cannot be classified, so it is reported as an inner SDK error.
            if (cause == null) {
                request.onError();
                request.result.mcsError = McsError.sdkInnerError;
                request.status = McsStatus.failed;
                request.callback.mcsCallback(request.invoker, request, McsEvent.error, null);
                return;
            }

            // Order matters: an HTTP status failure is recognised first, then the name-based
            // no-response and network checks, then parameter errors; anything else becomes
            // sdkInnerError.
            if (cause instanceof UnsupportedHttpCodeException) {
                request.result.httpCode = ((UnsupportedHttpCodeException) cause).getHttpCode() + "";
                request.result.mcsError = McsError.HttpError;
                Logger.e("TepCallback", "onError, event = error, UnsupportedHttpCodeException, "
                        + "httpError " + request.result.mcsError + " http code " + request.result.httpCode);
            } else if (isNoResponseError(cause)) {
                Logger.e("TepCallback", "onError, event = error, NoResponse");
                request.result.mcsError = McsError.NoResponse;
            } else if (isSocketError(cause)) {
                Logger.e("TepCallback", "onError, event = error, isSocketError");
                request.result.mcsError = McsError.SocketError;
            } else if (cause instanceof TepParamErrorException) {
                Logger.e("TepCallback", "onError, event = error, TepParamErrorException");
                request.result.mcsError = McsError.IllegalInputParam;
            } else {
                Logger.e("TepCallback", "onError, event = error, sdkInnerError");
                request.result.mcsError = McsError.sdkInnerError;
            }
            // The request's own onError hook runs before the status becomes failed and the
            // listener is notified.
            request.onError();
            request.status = McsStatus.failed;
            request.callback.mcsCallback(request.invoker, request, McsEvent.error, null);
        }

    }

    // 请求结束
    @Override
    public void onFinish(HttpTask req) {
        Logger.d("TepCallback", "onFinish, requestID = " + req.getId());

        super.onFinish(req);
    }

    @Override
    public void onPause(HttpTask task) {
        Logger.d("TepCallback", "onPause, requestID = " + task.getId());

        // Pause is reported immediately here; onResult can report paused again for a download that
        // finishes while paused.
        request.status = McsStatus.paused;

        request.callback.mcsCallback(request.invoker, request, McsEvent.paused, null);
    }

    @Override
    public void onCancel(HttpTask req) {
        Logger.d("TepCallback", "onCancel, requestID = " + req.getId());

        super.onCancel(req);

        // No event is sent on cancel; the canceled status is what later suppresses onError.
        request.status = McsStatus.canceled;
    }

    // 进度
    @Override
    public void onProcess(HttpTask req, long totalLen, long currLen) {
        Logger.d("TepCallback", "onProcess, requestID = " + req.getId() + ", currLen = " + currLen + ", totalLen = " + totalLen);

        McsParam param = new McsParam();
        // The array holds the current length first, then the total, the reverse of the parameter
        // order; e.g. onProcess(req, 10000, 6048) sends {6048, 10000}.
        param.paramLong = new long[]{currLen, totalLen};
        request.callback.mcsCallback(request.invoker, request, McsEvent.progress, param);
        Logger.d("TepCallback", "onProcess finish,  requestID = " + req.getId() + ", currLen = "
                + currLen + ", totalLen = " + totalLen);
    }

    // 后台结束
    @Override
    public void onResult(HttpTask req, HttpResponse response) {
        Logger.d("TepCallback", "onResult, requestID = " + req.getId());
        // 文件下载
        if (req instanceof DownloadRequest) {
            Logger.d("TepCallback", "request instanceof DownloadRequest");
            // A 200 counts as success only while not paused; a paused download is reported as
            // paused whatever its status code.
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK && request.status != McsStatus.paused) {
                Logger.d("TepCallback", "onResult, success");
                request.onSuccess();
                if (request.callback != null) {
                    request.status = McsStatus.succeed;
                    request.callback.mcsCallback(request.invoker, request, McsEvent.success, null);
                }
            } else if (request.status == McsStatus.paused) {
                // Because the status is paused, request.onPause is called and the paused event is
                // re-sent.
                Logger.d("TepCallback", "onResult,mcs paused, mcsCode: " + request.result.mcsCode + " mcsDesc: "
                        + request.result.mcsDesc);
                request.onPause(req);
                if (request.callback != null) {
                    request.status = McsStatus.paused;
                    request.callback.mcsCallback(request.invoker, request, McsEvent.paused, null);
                }
            } else {
                Logger.d("TepCallback", "onResult,mcs error, mcsCode: " + request.result.mcsCode
                        + " mcsDesc: " + request.result.mcsDesc);

                request.onError();

                // Set after request.onError so the failure is classed as McsError.McsError rather
                // than one of the exception categories chosen in onError.
                request.result.mcsError = McsError.McsError;
                if (request.callback != null) {
                    request.status = McsStatus.failed;
                    request.callback.mcsCallback(request.invoker, request, McsEvent.error, null);
                }
            }
        } // 非文件下载
        else {
            try {
                // If reading the body fails, the error is logged and passed to onError.
                request.byteData = response.getBody().bytes();
            }catch (Exception e){
                Logger.e("TepCallback","response流已关闭，Exception"+e.toString());
                onError(req, e);
                return;
            }

            // A null body is treated as success without parsing a result code.
            if (request.byteData == null) {
                Logger.d("TepCallback", "onResult(), response.getBytes() = null");
                // parseHttpReqHead runs before onSuccess on every success path for non-download
                // requests.
                request.parseHttpReqHead(req);
                request.onSuccess();
                request.status = McsStatus.succeed;
                request.callback.mcsCallback(request.invoker, request, McsEvent.success, null);
            } else {
                // The body is decoded with the platform default charset before parseResult runs;
                // the mcsCode checked below is read from request.result afterwards.
                request.mcsResponse = new String(request.byteData);
                Logger.d("TepCallback", "onResult, mcsResponse = " + request.mcsResponse);
                request.parseResult();

                // A body that yields no mcsCode is also treated as success.
                if (request.result.mcsCode == null) {
                    request.parseHttpReqHead(req);
                    request.onSuccess();
                    if (request.callback != null) {
                        request.status = McsStatus.succeed;
                        request.callback.mcsCallback(request.invoker, request, McsEvent.success, null);
                    }
                    return;
                }
                // Code 9424 shows a toast from a string resource and then still falls through to
                // the error branch below, since it is not "0".
                if(Integer.parseInt(request.result.mcsCode) == 9424){
                    ToastUtil.showDefaultToast(McsConfig.getApplicationContext(),McsConfig.getApplicationContext().getString(R.string.mcloud_sdk_common_no_space));
                } 

                // Only the exact string "0" means success; any other code is handled as an MCS
                // error.
                if (request.result.mcsCode.equals("0")) {
                    Logger.d("TepCallback", "onResult, success");
                    request.parseHttpReqHead(req);
                    request.onSuccess();
                    if (request.callback != null) {
                        request.status = McsStatus.succeed;
                        request.callback.mcsCallback(request.invoker, request, McsEvent.success, null);
                    }
                } else {
                    Logger.d("TepCallback", "onResult,mcs error, mcsCode: " + request.result.mcsCode
                            + " mcsDesc: " + request.result.mcsDesc);

                    request.onError();

                    request.result.mcsError = McsError.McsError;
                    // Checked for every non-zero code; only 200000401 and 200000413 trigger a
                    // re-login request.
                    checkLoginAgain(request.result.mcsCode);
                    if (request.callback != null) {
                        request.status = McsStatus.failed;
                        request.callback.mcsCallback(request.invoker, request, McsEvent.error, null);
                    }
                }
            }
        }
    }

    // 判断是否为socket异常
    private boolean isSocketError(Throwable cause) {
        // Matching is by exact class name, so subclasses of these exceptions are not counted and
        // fall through to later checks; e.g. a FileNotFoundException ends up as sdkInnerError.
        String errClass = cause.getClass().getName();
        Logger.d("TepCallback", "isSocketError name:" + errClass);
        return ("java.net.ConnectException".equals(errClass)
                || "java.net.SocketException".equals(errClass)
                || "java.net.SocketTimeoutException".equals(errClass)
                || "org.apache.http.conn.ConnectTimeoutException".equals(errClass)
                || "org.apache.http.conn.ConnectionPoolTimeoutException".equals(errClass)
                || "org.apache.http.conn.HttpHostConnectException".equals(errClass)
                || "org.apache.http.ConnectionClosedException".equals(errClass)
                || "ch.boye.httpclientandroidlib.conn.HttpHostConnectException".equals(errClass)
                || "ch.boye.httpclientandroidlib.conn.ConnectionPoolTimeoutException".equals(errClass)
                || "ch.boye.httpclientandroidlib.conn.ConnectTimeoutException".equals(errClass)
                || "ch.boye.httpclientandroidlib.ConnectionClosedException".equals(errClass)
                || "java.io.EOFException".equals(errClass)
                || "java.io.IOException".equals(errClass)
                || "java.net.UnknownHostException".equals(errClass));
    }

    // 判断是否为NoHttpResponseException异常
    private boolean isNoResponseError(Throwable cause) {
        // Recognises the no-response exception of either HTTP client library by class name;
        // onError checks this before isSocketError.
        String errClass = cause.getClass().getName();
        Logger.d("TepCallback", "isHttpNoResponseError name:" + errClass);
        return ("ch.boye.httpclientandroidlib.NoHttpResponseException".equals(errClass)
                || "org.apache.http.NoHttpResponseException".equals(errClass));
    }

    // 特定错误码时通知重新登录
    private void checkLoginAgain(String errorCode){
        try {
            // Both the code match and a registered SDK callback are required; any exception thrown
            // while asking for re-login is printed and swallowed so result handling continues.
            if (!TextUtils.isEmpty(errorCode) && (("200000401").equals(errorCode)
                    || ("200000413").equals(errorCode)) && MCloudSDK.getInstance().callback != null) {
                MCloudSDK.getInstance().callback.loginAgain(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

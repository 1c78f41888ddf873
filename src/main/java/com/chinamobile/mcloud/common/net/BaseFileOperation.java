/*
 * Base for upload and download operations that receive request-library events through mcsCallback
 * and turn each into one of three outcomes on a BaseFileCallBack. Subclasses implement doRequest
 * and must assign callback, because mcsCallback does nothing while callback is null. A success
 * event hands the request to onSuccess. An error carrying a socket error becomes onWeakNetError,
 * and a state error is dropped with no callback. Every other error or event becomes onError with
 * the result's mcs code, or with no code when the request has no result.
 */
package com.chinamobile.mcloud.common.net;

import android.content.Context;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.tep.utils.Logger;

/**
 * 文件上传下载操作基类
 *
 */
public abstract class BaseFileOperation implements McsCallback {

    private static final String TAG = "BaseFileOperation";

    /**
     * Left null by the constructor, so any event that arrives before a subclass sets it is
     * ignored.
     */
    protected BaseFileCallBack callback;

    protected Context mContext;

    public abstract void doRequest();

    public interface BaseFileCallBack{
        void onSuccess(Object object);
        void onWeakNetError(Object object);
        void onError(Object object);
    }

    public BaseFileOperation(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int mcsCallback(Object taskObj, McsRequest req, McsEvent event, McsParam param) {
        if(callback == null){
            return 0;
        }

        switch(event){
            case success:
                doSuccess(req);
                break;
            case error:
                // A state error returns early, so the listener hears nothing at all for that case.
                if (req != null && req.result != null && req.result.mcsError == McsError.stateError) {
                    return 0;
                }
                if(req != null && req.result != null && req.result.mcsError == McsError.SocketError){
                    doError(true,req);
                }else{
                    doError(false,req);
                }
                break;
            default:
                doError(false,req);
                break;
        }
        return 0;
    }
    protected void doSuccess(McsRequest req) {
        if(callback != null) {
            callback.onSuccess(req);
        }
    }
    /**
     * isWeakNet picks the branch: weak network calls onWeakNetError with no detail. Otherwise the
     * HTTP code, mcs code and description are logged, and onError receives the mcs code.
     */
    protected void doError(boolean isWeakNet,McsRequest req) {

        if(isWeakNet){
            callback.onWeakNetError("");
        }else{
            String errorCode = "";
            if(req != null && req.result != null) {
                errorCode = req.result.mcsCode;
                Logger.i(TAG, "httpCode = "
                        + req.result.httpCode + "; "
                        + "mcsCode = "
                        + req.result.mcsCode + ":"
                        + req.result.mcsDesc);
            }

            callback.onError(errorCode);
        }
    }
}

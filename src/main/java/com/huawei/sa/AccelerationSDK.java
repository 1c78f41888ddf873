/*
 * A process-wide singleton that checks the arguments to init and forwards the acceleration calls
 * to a BaseAccelerator delegate. The delegate is created the first time init receives arguments
 * that pass validation. init records a state string, and startAcceleration forwards only while
 * that state is "Initializating". Otherwise startAcceleration answers the callback with a JSON
 * error built from code -1. stopAcceleration, networkChanged, release and reset do nothing until a
 * delegate exists, so a successful init has to come before them.
 */
package com.huawei.sa;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.sa.model.AppInfo;
import com.huawei.sa.model.ServerInfo;
import com.huawei.sa.utils.AccelerateResultUtils;
import com.huawei.sa.utils.AppLogger;
import com.huawei.sa.utils.FileUtils2;
import com.huawei.sa.utils.ParamValidator;

public final class AccelerationSDK implements AccelerationApi {
    private static final String tag = AccelerationSDK.class.getSimpleName();

    /**
     * Only "None" and "Initializating" are assigned here, and startAcceleration checks for the
     * second.
     */
    private String state = "None";

    /**
     * Stored only after the server fields pass validation, so getContext returns null until then.
     */
    private Context context;

    private int lastErrorCode = -1;

    /**
     * The JVM initializes this nested class on the first getInstance call, so the single instance
     * is created lazily and exactly once.
     */
    private static class InstanceHolder {
        private static final AccelerationSDK instance = new AccelerationSDK();
    }

    private AccelerationSDK() {

    }

    public static AccelerationSDK getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Created lazily in init and kept across later init calls, whether or not they succeed.
     */
    private BaseAccelerator impl;

    /**
     * Does not check state, so it can be called before init.
     */
    public void setLogPath(String logPath) {
        FileUtils2.setLogPath(logPath);
    }

    @Override
    public boolean init(Context context, ServerInfo serverInfo, String partnerId, String msisdn) {
        boolean result = false;
        if (context == null) {
            // Each failed check resets state, so a bad re-init also blocks startAcceleration after
            // an earlier success.
            state = "None";
            return result;
        }
        if (TextUtils.isEmpty(partnerId)) {
            state = "None";
            return result;
        }
        if (serverInfo == null) {
            state = "None";
            return result;
        }
        if (TextUtils.isEmpty(msisdn)) {
            state = "None";
            return result;
        }
        // All four server fields must pass ParamValidator before anything is stored or a delegate
        // is created.
        if (ParamValidator.isValid(serverInfo.getServerIp()) && ParamValidator.isValid(serverInfo.getAccelerateServerPort()) && ParamValidator.isValid(serverInfo.getHeartBeatServerPort()) && ParamValidator.isValid(serverInfo.getAcquisitionServerPort())) {
            this.context = context;
            // State is set before the delegate's init runs, and it stays set whatever that call
            // returns.
            state = "Initializating";
            if (impl == null) {
                impl = new AccelerationSdk();
            }
            // The return value comes straight from the delegate's init.
            result = impl.init(context, serverInfo, partnerId, msisdn);
        } else {
            state = "None";
        }
        return result;
    }

    @Override
    public void startAcceleration(final AppInfo appInfo, final AccelerationCallBack startAccelerationCallBack) {
        if(impl != null && "Initializating".equals(state)) {
            impl.startAcceleration(appInfo, startAccelerationCallBack);
        } else {
            if (startAccelerationCallBack != null) {
                // A rejected start always reports this fixed code.
                final int innerErrorCode = -1;
                AppLogger.logMessage(tag, "innerErrorCode : " + innerErrorCode + ", innerErrorMsg : " + state);
                JSONObject jsonObject = new JSONObject();
                // The JSON carries the converted result code, while onResult below receives the
                // raw -1.
                jsonObject.put("errorCode", AccelerateResultUtils.toResultCode(innerErrorCode));
                jsonObject.put("errorMessage", AccelerateResultUtils.getResultMessage(AccelerateResultUtils.toResultCode(innerErrorCode)));
                startAccelerationCallBack.onResult(innerErrorCode, jsonObject.toJSONString());
            }
        }
    }

    @Override
    public void stopAcceleration(AccelerationCallBack stopAccelerationCallBack) {
        // Without a delegate the callback is never invoked.
        if (impl != null) {
            impl.stopAcceleration(stopAccelerationCallBack);
        }
    }

    @Override
    public void networkChanged(int newNetworkTypeIndex) {
        if (impl != null) {
            impl.networkChanged(newNetworkTypeIndex);
        }
    }

    @Override
    public void release() {
        if (impl != null) {
            impl.release();
        }
    }

    /**
     * Null until init is first called with valid arguments.
     */
    public BaseAccelerator getImpl() {
        return impl;
    }

    public Context getContext() {
        return context;
    }

    public void reset() {
        if (impl != null) {
            impl.reset();
        }
    }
}

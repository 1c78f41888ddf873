/*
 * Mutable login parameters. The app fills them through setters, validate checks the three required
 * strings, and toAuthParameters builds the YuntxAuthParameters type that ECClientService reads
 * from its start intent.
 */
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;

import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;

/** What the app gives for login: account, app key, token, the connect listener and the incoming-call intent. */
public class ECInitParams {

    private String userid;
    private String appKey;
    private String token;
    /**
     * The listener and the pending intent are not part of toAuthParameters. They stay here for the
     * caller to read back.
     */
    private ECDevice.OnECDeviceConnectListener onDeviceConnectListener;
    private PendingIntent callPendingIntent;

    /**
     * Returns an empty instance; no field is required until validate runs.
     */
    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener listener) {
        this.onDeviceConnectListener = listener;
    }

    public ECDevice.OnECDeviceConnectListener getOnDeviceConnectListener() {
        return onDeviceConnectListener;
    }

    public void setPendingIntent(PendingIntent intent) {
        this.callPendingIntent = intent;
    }

    public PendingIntent getCallPendingIntent() {
        return callPendingIntent;
    }

    /** Account, app key and token are needed. */
    public boolean validate() {
        // Fails if any of the three strings is null or empty as ECSDKUtils.isNullOrNil judges it.
        // The listener and intent are not checked.
        return !ECSDKUtils.isNullOrNil(userid) && !ECSDKUtils.isNullOrNil(appKey) && !ECSDKUtils.isNullOrNil(token);
    }

    /** Token login, automatic mode. */
    public YuntxAuthParameters toAuthParameters() {
        // Does not call validate, so null or empty values pass through as they are.
        return new YuntxAuthParameters(userid, appKey, token, UserAgent.AuthType.NORMAL_AUTH, UserAgent.MODE_AUTO);
    }
}

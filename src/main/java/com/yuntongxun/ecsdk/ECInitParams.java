package com.yuntongxun.ecsdk;

import android.app.PendingIntent;

import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;

/** What the app gives for login: account, app key, token or password, login mode, listeners. */
public class ECInitParams {

    public enum LoginAuthType {
        NORMAL_AUTH(UserAgent.AuthType.NORMAL_AUTH), PASSWORD_AUTH(UserAgent.AuthType.PASSWORD_AUTH);

        private final UserAgent.AuthType authType;

        LoginAuthType(UserAgent.AuthType authType) {
            this.authType = authType;
        }
    }

    public enum LoginMode {
        AUTO(UserAgent.MODE_AUTO), FORCE_LOGIN(UserAgent.MODE_FORCE);

        private final int value;

        LoginMode(int value) {
            this.value = value;
        }
    }

    private String userid;
    private String appKey;
    private String token;
    private String pwd;
    private LoginAuthType authType = LoginAuthType.NORMAL_AUTH;
    private LoginMode mode = LoginMode.AUTO;
    private ECDevice.OnECDeviceConnectListener onDeviceConnectListener;
    private PendingIntent callPendingIntent;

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

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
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

    /** Account and app key are needed, and the token (or the password for password login). */
    public boolean validate() {
        if (ECSDKUtils.isNullOrNil(userid) || ECSDKUtils.isNullOrNil(appKey) || authType == null || mode == null) {
            return false;
        }
        return authType == LoginAuthType.PASSWORD_AUTH ? !ECSDKUtils.isNullOrNil(pwd) : !ECSDKUtils.isNullOrNil(token);
    }

    public YuntxAuthParameters toAuthParameters() {
        return new YuntxAuthParameters(userid, appKey, token, pwd, authType.authType, mode.value);
    }
}

package com.yuntongxun.ecsdk.core.setup;

import java.io.Serializable;

/** Login parameters as the SDK hands them to its service (from ECInitParams). */
public class YuntxAuthParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String userId;
    private final String appKey;
    private final String token;
    private final UserAgent.AuthType authType;
    private final int mode;

    public YuntxAuthParameters(String userId, String appKey, String token, UserAgent.AuthType authType, int mode) {
        this.userId = userId;
        this.appKey = appKey;
        this.token = token;
        this.authType = authType;
        this.mode = mode;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        return token;
    }

    public UserAgent.AuthType getAuthType() {
        return authType;
    }

    public int getMode() {
        return mode;
    }
}

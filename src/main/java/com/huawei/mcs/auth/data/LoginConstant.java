package com.huawei.mcs.auth.data;

/**
 * Element names of the login answer read into maps by ThirdLogin.
 */
public final class LoginConstant {
    public static final String serverInfo = "serverinfo";
    public static final String expiryDate = "expirydate";

    private LoginConstant() {
    }
}

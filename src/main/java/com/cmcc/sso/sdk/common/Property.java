package com.cmcc.sso.sdk.common;

/**
 * Build properties of the SSO SDK: TAG "SYSTEM" marks a build that runs inside the system image
 * and so brings no native library of its own.
 */
public final class Property {

    public static final String TAG = "APP";

    private Property() {
    }
}

/*
 * Compile-time build constants: release build type, debug off, the application id, version code
 * 2026 and name "2.0.26".
 */
package com.huawei.sa;

public final class SdkBuildConfig {
    public static final boolean debug = false;
    public static final String applicationId = "com.huawei.sa";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 2026;
    public static final String versionName = "2.0.26";
}

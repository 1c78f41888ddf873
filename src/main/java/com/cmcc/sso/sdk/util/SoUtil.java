package com.cmcc.sso.sdk.util;

import android.content.Context;
import android.os.Build;

/**
 * Name of the SSO SDK's native library asset for this device's ABI and the SDK version,
 * e.g. "libsso_1.0_arm64-v8a.so".
 */
public final class SoUtil {

    private SoUtil() {
    }

    public static String getSoName(Context context, String versionNum) {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "armeabi";
        return "libsso_" + versionNum + "_" + abi + ".so";
    }
}

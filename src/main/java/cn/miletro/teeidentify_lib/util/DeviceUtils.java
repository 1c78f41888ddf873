/*
 * Returns Build.SERIAL, or Build.FINGERPRINT when the serial is null, empty or unknown.
 */
package cn.miletro.teeidentify_lib.util;

import android.os.Build;

public class DeviceUtils {

    public static String getDeviceId() {
        String id = Build.SERIAL;
        return id == null || id.isEmpty() || Build.UNKNOWN.equals(id) ? Build.FINGERPRINT : id;
    }
}

// Stand-in for the host app's base utilities (app.base.util, not in the tree and not served):
// device facts sent with auth requests.
package app.base.util;

import android.os.Build;

public class DeviceInfo {

    public static String getDeviceId() {
        String id = Build.SERIAL;
        return id == null || id.isEmpty() || Build.UNKNOWN.equals(id) ? Build.FINGERPRINT : id;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}

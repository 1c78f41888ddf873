// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not on Maven Central). Log switch.
package com.iflytek.cloud;

public class Setting {
    private static boolean showLog = true;

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static boolean getShowLog() {
        return showLog;
    }
}

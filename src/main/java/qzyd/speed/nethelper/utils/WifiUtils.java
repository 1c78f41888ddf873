/*
 * Thin wrappers over the system WifiManager that flip, test or read the Wi-Fi radio state. Each
 * one fetches the manager from the app-wide App.context rather than the Context passed in.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import qzyd.speed.nethelper.app.App;

public class WifiUtils {

    /**
     * 开关WIFI网络
     */
    public static void toggleWifi(Context context) {
        WifiManager wifiManager = (WifiManager) App.context.getSystemService(Context.WIFI_SERVICE);
        // Sets the opposite of the current state, so two calls in a row return Wi-Fi to where it
        // started.
        wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
    }

    /*判断wifi网络是否打开*/
    public static boolean isEnable(Context context) {
        WifiManager wifiManager = (WifiManager) App.context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /*获取wifi的状态*/
    public static int getWifiState(Context context) {
        WifiManager wifiManager = (WifiManager) App.context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getWifiState();
    }

}

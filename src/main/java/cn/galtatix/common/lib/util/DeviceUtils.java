/*
 * Holds the screen width read at init and checks whether the device has a connected network.
 */
package cn.galtatix.common.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils {

  /**
   * Stays 0 until init runs.
   */
  public static int screenWidth;

  public static void init(Context context) {
    screenWidth = context.getResources().getDisplayMetrics().widthPixels;
  }

  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no ConnectivityManager, or with no active network, the answer is false.
    if (cm == null) {
      return false;
    }
    NetworkInfo info = cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}

package cn.galtatix.common.lib.util;

import android.util.Log;

/**
 * Logging switch for the CTID modules: nothing is written until isLoggable is set.
 */
public class LogUtils2 {

  public static boolean isLoggable = false;

  public static void debug(String tag, String msg) {
    if (isLoggable) {
      Log.d(tag, "" + msg);
    }
  }

  public static void log(String tag, String msg) {
    if (isLoggable) {
      Log.i(tag, "" + msg);
    }
  }
}

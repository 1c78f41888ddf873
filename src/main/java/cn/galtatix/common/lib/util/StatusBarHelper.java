/*
 * Shared single instance that turns dark status-bar icons on or off for a window.
 */
package cn.galtatix.common.lib.util;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Switches the status bar between light (dark icons) and dark mode.
 */
public class StatusBarHelper {

  private static final StatusBarHelper INSTANCE = new StatusBarHelper();

  public static StatusBarHelper getInstance() {
    return INSTANCE;
  }

  public void setLightMode(Window window, boolean light) {
    // The light-status-bar flag exists only from API 23, so older versions and a null window are
    // left unchanged.
    if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    View decor = window.getDecorView();
    // Read-modify-write keeps every other system UI flag as it was.
    int flags = decor.getSystemUiVisibility();
    if (light) {
      flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    } else {
      flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
    decor.setSystemUiVisibility(flags);
  }
}

package cn.galtatix.common.lib.util;

import android.content.Context;

/**
 * Screen width in pixels, read once by init.
 */
public class ScreenUtils {

  public static int width;

  public static void init(Context context) {
    width = context.getResources().getDisplayMetrics().widthPixels;
  }
}

package cn.galtatix.common.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Default dialog size: the full screen width, height left to the content (0).
 */
class DialogDefaults {

  static int defaultWidth;
  static int defaultHeight;

  static void init(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    defaultWidth = dm.widthPixels;
    defaultHeight = 0;
  }
}

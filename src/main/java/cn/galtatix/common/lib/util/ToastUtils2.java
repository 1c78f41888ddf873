/*
 * Shows a toast with duration 0, which is Toast.LENGTH_SHORT.
 */
package cn.galtatix.common.lib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {

  public static void showToast(Context context, CharSequence content) {
    Toast.makeText(context, content, 0).show();
  }
}

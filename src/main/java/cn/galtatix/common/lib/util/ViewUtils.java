/*
 * Shows or hides the soft keyboard for a view and sizes a dialog window, taking default sizes from
 * DialogDefaults when none were given.
 */
package cn.galtatix.common.lib.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {

  public static void hideKeyboard(View v) {
    // 隐藏键盘
    if (v != null) {
      InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
    }
  }

  public static void showKeyboard(View v) {
    // 显示键盘
    if (v != null) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);        if (imm != null) {
          // Focus is requested first, since the input method shows for the view that receives
          // input.
          v.requestFocus();
          imm.showSoftInput(v, 0);
        }
    }
  }

  /**
   * 设置 Dialog 宽高
   *
   * @param context 上下文
   * @param dialog  弹出框
   * @param width   弹出框宽度，大于0时生效
   * @param height  弹出框高度，大于0时生效
   */
  public static void setDialogSize(final Context context, final Dialog dialog, final int width, final int height) {
    if (context == null || dialog == null) {
      return;
    }
    Window window = dialog.getWindow();
    if (window != null) {
      WindowManager.LayoutParams params = window.getAttributes();
      // Values of zero or below keep the current size, so MATCH_PARENT (-1) and WRAP_CONTENT (-2)
      // cannot be set through this method.
      if (width > 0) {
        params.width = width;
      }
      if (height > 0) {
        params.height = height;
      }
      // Setting the attributes back is what applies the changed size to the window.
      window.setAttributes(params);
    }
  }
  /**
   * 使用默认宽高设置 Dialog 大小
   *
   * @param context 上下文
   * @param dialog  弹出框
   */
  public static void applyDefaultSize(final Context context, final Dialog dialog) {
    // DialogDefaults is set up when its width is still 0; a width or height still 0 after that
    // leaves that dimension unchanged.
    if(DialogDefaults.defaultWidth == 0){
      DialogDefaults.init(context);
    }
    setDialogSize(context, dialog, DialogDefaults.defaultWidth, DialogDefaults.defaultHeight);
  }
}

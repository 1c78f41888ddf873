/*
 * Small helpers for weak references, unchecked casts, dp-to-pixel conversion and class lookup by
 * name.
 */
package cn.galtatix.common.lib.util;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 对象包装
 */
public class ObjectUtils {

  public static <T> WeakReference<T> weakRef(T target) {
    return new WeakReference<T>(target);
  }

  public static <T> T unwrap(T target) {
    // Returns the same object, because the argument keeps it strongly reachable during the call.
    return weakRef(target).get();
  }

  public static <T> T cast(Object object) {
    return (T) object;
  }

  public static int dpToPx(Context context, float dp) {
    // Rounds to the nearest pixel: density 2.0 and 10.3 dp give 20.6 + 0.5 = 21.1, so 21; a null
    // context gives 0.
    return context != null ? (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f) : 0;
  }

  public static Class forName(String clazzName) {
    Class rst = null;
    try {
      // A missing class yields null instead of an exception.
      rst = Class.forName(clazzName);
    } catch (ClassNotFoundException ignore) {
    }
    return rst;
  }

}

/*
 * Reads screen size and converts dp to pixels from the context's current display metrics.
 */
package com.melvera.cmallmedialib.utils;

import android.content.Context;

public class CMScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; e.g. 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Converts dp and sp to whole pixels with the display density, and reads the screen width in
 * pixels.
 */
package com.chinamobile.mcloud.common.util;

import android.content.Context;

/**
 * dp/sp to pixel conversions from the display metrics.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 1.5 is 4.5, then 5.0, giving 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

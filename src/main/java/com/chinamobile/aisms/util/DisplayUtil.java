/*
 * Converts dp to pixels using the display density, and reports the screen size in pixels.
 */
package com.chinamobile.aisms.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}

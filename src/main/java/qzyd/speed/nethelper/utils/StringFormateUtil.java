package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.math.BigDecimal;

/**
 * 文字与数字格式
 */
public class StringFormateUtil {

    /** 半角字符转全角，使中英文混排的文字对齐 */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /** 保留两位小数 */
    public static String formateNumber(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 全面屏（高宽比不小于 1.97） */
    public static boolean isAllScreenDevice(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float w = Math.min(dm.widthPixels, dm.heightPixels);
        float h = Math.max(dm.widthPixels, dm.heightPixels);
        return w > 0 && h / w >= 1.97f;
    }
}

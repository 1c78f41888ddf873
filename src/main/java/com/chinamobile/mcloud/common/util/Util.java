/*
 * Static helpers for an Android app: toasts, screen and text measurements in pixels, number, size,
 * time and date formatting, system bar sizes read by reflection, a running-service check and a
 * lookup from channel code to display name. The methods do not call each other, apart from the
 * resource-id toast delegating to the String one. The only shared state is the pair of cached
 * screen dimensions that getScreenSize fills once and then returns. Except for the toast helpers,
 * which skip a null context, the methods dereference their Context, Activity, Paint or TextView
 * argument directly.
 */
package com.chinamobile.mcloud.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.tep.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工具类
 */
public class Util {

    /** 屏幕高度 */
    private static int SCREEN_HEIGHT;
    /** 屏幕面板宽度 */
    private static int SCREEN_WIDTH;

    /** 简单封装弹出提示信息 */
    public static void toast(Context context, String msg) {
        // A null context or a null or empty message shows nothing, so callers can pass unchecked
        // values.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toastLong(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resolves the string resource and goes through the String overload, so an empty resource
     * string is also suppressed.
     */
    public static void toast(Context context, int resId) {
        if (context != null) {
            toast(context, context.getString(resId));
        }
    }

    public static void printThread(String msg) {
        // Appends the current thread id and name to the message, which shows which thread a
        // callback runs on.
        Logger.d(msg + " " + Thread.currentThread().getId() + "--NAME--" + Thread.currentThread().getName());
    }

    /** 获取屏幕分辨率大小 */
    public static int[] getScreenSize(Activity activity) {
        // Once both cached values are positive they are returned without asking the display again,
        // so results keep the first successful measurement.
        if (SCREEN_WIDTH > 0 && SCREEN_HEIGHT > 0) {
            return new int[] {SCREEN_WIDTH, SCREEN_HEIGHT};
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cache starts at 0, so on the first call any nonzero measured width stores both width
        // and height.
        if (dm.widthPixels != SCREEN_WIDTH) {
            SCREEN_WIDTH = dm.widthPixels;
            SCREEN_HEIGHT = dm.heightPixels;
        }
        return new int[] {SCREEN_WIDTH, SCREEN_HEIGHT};
    }

    /** 单位换算,将dp值转换为pixel值 */
    public static int dip2px(Context context, float dip) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // densityDpi / 160 is the scale factor. At 480 dpi, 10dp gives 3.0 * 10 = 30 px. The cast
        // truncates rather than rounds.
        return (int) (dm.densityDpi / 160F * dip);
    }

    /** sp --> px */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel. For example,
        // 14sp at scaledDensity 2.75 is 38.5, plus 0.5 gives 39.0, so the result is 39.
        return (int) (spValue * fontScale + 0.5f);
    }

    /** 获取文字的高度 */
    public static float getTextHeight(Paint paint) {
        FontMetrics fm = paint.getFontMetrics();
        // Spans top to descent, rounds up, adds 2 and halves the total. With top -30.2 and descent
        // 7.9 this is ceil(38.1) = 39, plus 2 is 41, and 41 / 2 gives 20.5.
        double d = Math.ceil(fm.descent - fm.top) + 2;
        return (float) (d / 2);
    }

    /** 得到一个布局上的文字所占的像素宽度 */
    public static int getTextWidth(String text, Paint paint) {
        Rect rect = new Rect();
        // getTextBounds measures the drawn glyphs, so the width is the tight ink width, which can
        // differ from the advance width that measureText reports.
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    public static int getTextWidth(String text, TextView textView) {
        Rect rect = new Rect();
        // Uses the TextView's own paint, so its text size and typeface apply.
        TextPaint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    /**
     * 按照指定的小数位数，处理浮点数.
     * 
     * @return 格式化了的数字
     **/
    public static String formatDecimal(double n, int scale) {
        // The value is rounded in double precision, so no float narrowing takes place.
        double b = BigDecimal.valueOf(n).setScale(scale, RoundingMode.HALF_UP).doubleValue();
        // Builds a point followed by scale zeros, so scale 2 gives ".00". A scale of 0 or less
        // leaves it empty, and no decimal point is printed.
        String tailingZero = "";
        for (int i = 0; i < scale; i++) {
            if (i == 0) {
                tailingZero += ".";
            }
            tailingZero += "0";
        }
        DecimalFormat df = null;
        // Groups thousands with commas and shows exactly scale decimals. For 1234567.891 at scale
        // 2, the value rounds to 1234567.89 and prints "1,234,567.89". Separators follow the
        // default locale.
        df = new DecimalFormat("###,###,###,##0" + tailingZero);
        return df.format(b);
    }

    /**
     * 按照指定的小数位进行四舍五入.
     * 
     * @return 四舍五入后的数字
     **/
    public static float roundNumber(float n, int scale) {
        try {
            // Scale 0 rounds to the nearest integer with Math.round.
            if (scale == 0) {
                n = (float) Math.round(n);
            } else if (scale > 0) {
                // Positive scales are capped at nine decimal places.
                if (scale > 9) {
                    scale = 9;
                }
                String tailingZero = "";
                for (int i = 0; i < scale; i++) {
                    if (i == 0) {
                        tailingZero += ".";
                    }
                    tailingZero += "0";
                }
                // Locale.US keeps '.' as the decimal separator so Float.valueOf can parse the
                // formatted text. DecimalFormat rounds HALF_EVEN by default. For example, 3.14159f
                // at scale 2 formats as "3.14" and parses back to 3.14f.
                DecimalFormat df = new DecimalFormat("#" + tailingZero, new DecimalFormatSymbols(Locale.US));
                n = Float.valueOf(df.format(n));
            } else {
                // A negative scale rounds to tens, hundreds and so on. With scale -2 and n = 1234:
                // 1234 / 100 + 0.5 = 12.84, the cast gives 12, and 12 * 100 = 1200.
                scale = -scale;
                if (scale > 9) {
                    scale = 9;
                }
                n = (float) (((int) (n / POW_10[scale] + 0.5)) * POW_10[scale]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        return n;
    }

    /**
     * Holds 10^0 through 10^9, matching the cap of 9 applied to negative scales. 10^9 still fits
     * in an int.
     */
    private static final int[] POW_10 = new int[] {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000,
            1000000000};

    public static int getStatuBarHeight(Context context) {
        Class<?> rStatus = null;
        Object oStatus = null;
        Field fStatus = null;
        // This default is returned if loading the class, creating the instance or reading the
        // field throws.
        int nStatus = 38;
        try {
            // The internal R$dimen field holds a resource id. It is parsed from the field's string
            // form and then resolved to pixels through the caller's Resources.
            rStatus = Class.forName("com.android.internal.R$dimen");
            oStatus = rStatus.newInstance();
            fStatus = rStatus.getField("status_bar_height");
            nStatus = MathManager.parseInt(fStatus.get(oStatus).toString());
            nStatus = context.getResources().getDimensionPixelSize(nStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nStatus;
    }

    public static int getNavigationBarHeight(Context context) {
        Class<?> class_detail = null;
        Object object_detail = null;
        Field field_detail = null;
        // Starts at 0, which is returned if loading the class, creating the instance or reading
        // the field throws.
        int height_detail = 0;
        try {
            // Same reflective lookup as the status bar, using the navigation_bar_height field.
            class_detail = Class.forName("com.android.internal.R$dimen");
            object_detail = class_detail.newInstance();
            field_detail = class_detail.getField("navigation_bar_height");
            height_detail = MathManager.parseInt(field_detail.get(object_detail).toString());
            height_detail = context.getResources().getDimensionPixelSize(height_detail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return height_detail;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the framework boolean is absent, which leaves the result
        // false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // qemu.hw.mainkeys 系统属性可覆盖资源配置
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" forces false and "0" forces true. Any other value, or an exception, keeps the
            // resource-based answer.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * 验证服务是否运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE requests every running service. On newer Android releases this call
        // reports only the caller's own services.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);// 获得运行中的服务列表

        if (serviceList == null || serviceList.size() <= 0) {
            return false;
        }

        final int MAX_SIZE = serviceList.size();

        for (int i = 0; i < MAX_SIZE; i++) {
            // Compares the fully qualified class name exactly and returns on the first match.
            if (serviceList.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }

        return false;

    }

    /** 将毫秒数格式化为 mm:ss */
    public static String formatTime(int msec) {
        // 125000 ms gives minute 2 and second 5, which prints as "02:05". Minutes above 99 print
        // in full, so 6000000 ms gives "100:00".
        int minute = msec / 1000 / 60;
        int second = msec / 1000 % 60;
        StringBuilder builder = null;
        if (minute / 10 < 1) {
            builder = new StringBuilder("0");
            builder.append(String.valueOf(minute));
        } else {
            builder = new StringBuilder(String.valueOf(minute));
        }

        builder.append(":");

        if (second / 10 < 1) {
            builder.append("0");
        }

        builder.append(String.valueOf(second));

        return builder.toString();
    }

    public static String formatSize(long size) {
        String sizeStr = null;
        // Prints one decimal rounded half-up, with thresholds at powers of 1024. 1536 gives
        // "1.5K", and 1048575 gives "1024.0K" because it stays below the M threshold.
        DecimalFormat df = new DecimalFormat("####.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        if (size < 1024) {
            sizeStr = String.valueOf(size) + "B";
        } else if (size < 1048576) {
            sizeStr = df.format(size / 1024.0f) + "K";
        } else if (size < 1073741824) {
            sizeStr = df.format(size / 1048576.0f) + "M";
        } else {
            sizeStr = df.format(size / 1073741824.0f) + "G";
        }
        return sizeStr;
    }

    public static String getDateToS(long mills) {
        // Produces a 14-digit compact timestamp in the device's default time zone. The fixed
        // locale keeps the digits independent of the user's language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date date = new Date(mills);
        return sdf.format(date);
    }

    public static String formatDateOnly(long mills) {
        // Shows minutes precision with slash-separated date parts, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        Date date = new Date(mills);
        return sdf.format(date);
    }

    public static long checkDateDiff(long currentDate, long sendDate) {
        // A send time later than the current time returns -1. Otherwise the result is whole
        // elapsed days, truncated, so 36 hours gives 1.
        if (currentDate < sendDate) {
            return -1;
        }
        long diffDate = currentDate - sendDate;
        return (diffDate / (1000 * 60 * 60 * 24));
    }

    /** 根据渠道号获取渠道名称 */
    public static String getChannelName(String chanelCode) {
        String channelName = "";
        // A null or empty code returns an empty string, and so does any code not matched below.
        if (TextUtils.isEmpty(chanelCode)) {
            return channelName;
        } else if ("10212301".equals(chanelCode)) {
            channelName = "河北掌厅";
        } else if ("10212302".equals(chanelCode)) {
            channelName = "辽宁掌厅";
        } else if ("10212303".equals(chanelCode)) {
            channelName = "黑龙江掌厅";
        } else if ("10212304".equals(chanelCode)) {
            channelName = "吉林掌厅";
        } else if ("10212305".equals(chanelCode)) {
            channelName = "甘肃掌厅";
        } else if ("10212306".equals(chanelCode)) {
            channelName = "河南掌厅";
        } else if ("10212307".equals(chanelCode)) {
            channelName = "湖北掌厅";
        } else if ("10212308".equals(chanelCode)) {
            channelName = "江西掌厅";
        } else if ("10212309".equals(chanelCode)) {
            channelName = "浙江掌厅";
        } else if ("10212310".equals(chanelCode)) {
            channelName = "广东掌厅";
        } else if ("10212311".equals(chanelCode)) {
            channelName = "云南掌厅";
        } else if ("10212312".equals(chanelCode)) {
            channelName = "台湾掌厅";
        } else if ("10212313".equals(chanelCode)) {
            channelName = "海南掌厅";
        } else if ("10212314".equals(chanelCode)) {
            channelName = "山西掌厅";
        } else if ("10212315".equals(chanelCode)) {
            channelName = "四川掌厅";
        } else if ("10209400".equals(chanelCode)) {
            channelName = "四川乐活";
        } else if ("10212316".equals(chanelCode)) {
            channelName = "陕西掌厅";
        } else if ("10212317".equals(chanelCode)) {
            channelName = "贵州掌厅";
        } else if ("10212318".equals(chanelCode)) {
            channelName = "安徽掌厅";
        } else if ("10212319".equals(chanelCode)) {
            channelName = "重庆掌厅";
        } else if ("10212320".equals(chanelCode)) {
            channelName = "上海掌厅";
        } else if ("10212321".equals(chanelCode)) {
            channelName = "天津掌厅";
        } else if ("10212322".equals(chanelCode)) {
            channelName = "广西掌厅";
        } else if ("10212323".equals(chanelCode)) {
            channelName = "内蒙古掌厅";
        } else if ("10212324".equals(chanelCode)) {
            channelName = "西藏掌厅";
        } else if ("10212325".equals(chanelCode)) {
            channelName = "新疆掌厅";

        } else if ("10210300".equals(chanelCode)) {
            channelName = "山东掌厅";
        } else if ("10203700".equals(chanelCode)) {
            channelName = "江苏掌厅";
        } else if ("10204900".equals(chanelCode)) {
            channelName = "湖南掌厅";
        } else if ("10208900".equals(chanelCode)) {
            channelName = "北京掌厅";
        } else if ("10212327".equals(chanelCode)) {
            channelName = "北京乐活";
        } else if ("10208600".equals(chanelCode)) {
            channelName = "青海掌厅";
        } else if ("10209500".equals(chanelCode)) {
            channelName = "福建掌厅";
        } else if ("10212326".equals(chanelCode)) {
            channelName = "集团掌厅";
        } else if ("10212328".equals(chanelCode)) {
            channelName = "辽宁和生活";
        } else if ("10212329".equals(chanelCode)) {
            channelName = "北京云视界";
        } else if ("10212600".equals(chanelCode)) {
            channelName = "示例科技";
        } else if ("10202400".equals(chanelCode)) {
            channelName = "江西和我信";
        } else if ("10213000".equals(chanelCode)) {
            channelName = "吉林和生活";
        } else if ("10213600".equals(chanelCode)) {
            channelName = "上海和教授";
        } else if ("10210500".equals(chanelCode)) {
            channelName = "福建八闽生活";
        }
        return channelName;
    }

    /** 将以 M 为单位的容量转换为 M/G/T 表示 */
    public static String convertDiskSize(int size) {
        // Input is in M. At least 1024 * 1024 becomes T, and at least 1024 becomes G. Exact
        // multiples print as integers, and other values use up to two decimals. So 2048 gives
        // "2G", 1536 gives "1.5G" and 500 gives "500M".
        DecimalFormat format = new DecimalFormat("0.##");
        if (size / (1024 * 1024) > 0) {
            if (size % (1024 * 1024) == 0) {
                return size / (1024 * 1024) + "T";
            }
            return format.format((float) size / (1024 * 1024)) + "T";
        }
        if (size / 1024 > 0) {
            if (size % 1024 == 0) {
                return size / 1024 + "G";
            }
            return format.format((float) size / 1024) + "G";
        }
        return size + "M";
    }
}

/*
 * Stores floating-window settings in the "float_view" preference file: whether it shows, the
 * fixed, desktop and full-screen modes, and two pairs of coordinates, one for the free position
 * and one for the fixed-position state. Every method takes a Context, but only the first call's
 * context creates the cached SharedPreferencesTool; later contexts go unused for storage. The
 * coordinate getters work out their defaults each time they are called, and the boolean getters
 * default to false except the visibility flag, which defaults to true.
 */
package qzyd.speed.nethelper.sharepreferences;

import android.content.Context;

import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.utils.Utils;

/**
 * 用于浮动框的记录信息
 */
public class SPFloatView {

    private static final String fileName = "float_view";
    private static SharedPreferencesTool sp;


    /**
     * The store is cached in a static field, so the context given here is kept for the life of the
     * process.
     */
    private static SharedPreferencesTool getInstance(Context context) {
        if (sp == null) {
            sp = new SharedPreferencesTool(context, fileName);
        }
        return sp;
    }

    //浮动框是否显示
    public static boolean setFloatView(Context context, boolean value) {
        return getInstance(context).writeBoolean("float_view", value);
    }

    public static boolean getFloatView(Context context) {
        return getInstance(context).readBoolean("float_view", true);
    }

    //是否固定浮动框 -com
    public static boolean setFix(Context context, boolean value) {
        return getInstance(context).writeBoolean("fix", value);
    }

    public static boolean getFix(Context context) {
        return getInstance(context).readBoolean("fix", false);
    }

    //是否开启桌面模式 -com
    public static boolean setDesktop(Context context, boolean value) {
        return getInstance(context).writeBoolean("desktop", value);
    }

    public static boolean getDesktop(Context context) {
        return getInstance(context).readBoolean("desktop", false);
    }

    //是否为填充全屏 -com
    public static boolean setFillscreen(Context context, boolean value) {
        return getInstance(context).writeBoolean("fill_screen", value);
    }

    public static boolean getFillscreen(Context context) {
        return getInstance(context).readBoolean("fill_screen", false);
    }

    //浮动框位置的x坐标
    public static boolean setLocationX(Context context, int value) {
        // x and y are saved by separate calls, each its own write.
        return getInstance(context).writeInt("location_x", value);
    }

    //浮动框位置的y坐标
    public static boolean setLocationY(Context context, int value) {
        return getInstance(context).writeInt("location_y", value);
    }

    //浮动框位置固定状态的x坐标 -com
    public static boolean setLocationOptionX(Context context, int value) {
        return getInstance(context).writeInt("location_option_x", value);
    }

    //浮动框位置固定状态的y坐标 -com
    public static boolean setLocationOptionY(Context context, int value) {
        return getInstance(context).writeInt("location_option_y", value);
    }

    //获取浮动框位置固定状态x坐标
    public static int getLocationOptionX(Context context) {
        // The default is NetTrafficService.widths cast to int, read when the getter is called, so
        // it follows whatever value that field holds at that moment.
        return getInstance(context).readInt("location_option_x", (int) NetTrafficService.widths);
    }

    //获取浮动框位置固定状态y坐标
    public static int getLocationOptionY(Context context) {
        // The default is 335 dp turned into pixels by Utils.dp2px for this context.
        return getInstance(context).readInt("location_option_y", Utils.dp2px(context,335));
    }

    //记录浮动框位置是否处于fix -com
    public static boolean setOptionFix(Context context, boolean value){
        return getInstance(context).writeBoolean("option_fix",value);
    }

    public static boolean getOptionFix(Context context){
        return getInstance(context).readBoolean("option_fix",false);
    }

    //获取浮动框位置x坐标
    public static int getLocationX(Context context) {
        // Shares its default x with getLocationOptionX.
        return getInstance(context).readInt("location_x", (int) NetTrafficService.widths);
    }

    //获取浮动框位置y坐标
    public static int getLocationY(Context context) {
        // The default 45 is used as given, without the dp conversion the fixed-state y goes
        // through.
        return getInstance(context).readInt("location_y", 45);
    }
}

/*
 * Keeps the night protection settings in one preferences file: an on/off switch, plus a start time
 * and an end time, each stored as separate hour and minute integers. Setters return the boolean
 * from the tool's write call. When nothing is stored, getters fall back to off, a start of 0:00
 * and an end of 6:00.
 */
package qzyd.speed.nethelper.sharepreferences;

import qzyd.speed.nethelper.app.App;

/**
 * 夜间保护模式
 */
public class SPNightBreak {

    /**
     * Created on the first getInstance call and reused afterwards; it captures App.context as it
     * is at that moment.
     */
    private static SharedPreferencesTool sp;

    private static final String fileName = "night_break";

    private static SharedPreferencesTool getInstance() {
        if (sp == null) {
            sp = new SharedPreferencesTool(App.context, fileName);
        }
        return sp;
    }

    /**
     * 夜间保护模式开关
     */
    public static boolean setNightView(boolean open) {
        return getInstance().writeBoolean("night_view", open);
    }

    public static boolean getNightView() {
        return getInstance().readBoolean("night_view", false);
    }

    /**
     * 夜间保护模式 - 开始时间
     */
    public static boolean setNightBreakHour(int hour) {
        return getInstance().writeInt("night_break_hour", hour);
    }

    public static int getNightBreakHour() {
        return getInstance().readInt("night_break_hour", 0);
    }

    public static boolean setNightBreakMinute(int minute) {
        return getInstance().writeInt("night_break_minute", minute);
    }

    public static int getNightBreakMinute() {
        return getInstance().readInt("night_break_minute", 0);
    }

    /**
     * 夜间保护模式 - 结束时间
     */
    public static boolean setNightOpenHour(int hour) {
        return getInstance().writeInt("night_open_hour", hour);
    }

    public static int getNightOpenHour() {
        // The default of 6 pairs with the start defaults of 0, so an unset window runs from 0:00
        // to 6:00.
        return getInstance().readInt("night_open_hour", 6);
    }

    public static boolean setNightOpenMinute(int minute) {
        return getInstance().writeInt("night_open_minute", minute);
    }

    public static int getNightOpenMinute() {
        return getInstance().readInt("night_open_minute", 0);
    }

}

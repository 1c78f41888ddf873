/*
 * Parses and formats date strings with SimpleDateFormat in the China locale, building a new
 * formatter on each call. The helpers chain stringToDate and dateToShowString, and each one
 * handles a failed parse in its own way.
 */
package qzyd.speed.nethelper.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串转换（服务端时间格式为 yyyyMMddHHmmss）
 */
public class DateTurnUtils {

    private static final String SERVER_FORMAT = "yyyyMMddHHmmss";

    public static Date stringToDate(String date, String format) {
        try {
            // A string that does not match format is caught, and null is returned instead of an
            // exception.
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String dateToShowString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /** 按 oldFormat 解析，按 newFormat 输出；解析失败时原样返回 */
    public static String oldStringToNewString(String date, String oldFormat, String newFormat) {
        Date d = stringToDate(date, oldFormat);
        // When parsing fails, the input is returned unchanged; for example, "abc" gives "abc".
        return d == null ? date : dateToShowString(d, newFormat);
    }

    public static Calendar showDateToCalendar(String date, String format) {
        // When parsing fails, the calendar keeps the current time, so showDateToTimeInMillis then
        // returns the present moment rather than failing.
        Calendar calendar = Calendar.getInstance();
        Date d = stringToDate(date, format);
        if (d != null) {
            calendar.setTime(d);
        }
        return calendar;
    }

    public static long showDateToTimeInMillis(String date, String format) {
        return showDateToCalendar(date, format).getTimeInMillis();
    }

    /** 服务端时间中的时分秒，如 20240301093000 → 093000 */
    public static String upDateToShowTime(String serverTime) {
        return oldStringToNewString(serverTime, SERVER_FORMAT, "HHmmss");
    }

    /** 服务端时间的显示形式，如 20240301093000 → 03-01 09:30 */
    public static String upTimeToShowTime(String serverTime) {
        return oldStringToNewString(serverTime, SERVER_FORMAT, "MM-dd HH:mm");
    }
}

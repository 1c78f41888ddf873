/*
 * Converts between millisecond timestamps and text. It parses and formats the compact
 * yyyyMMddHHmmss form, formats with a caller-given pattern, and turns a time into a day label
 * relative to now. Each method builds its own SimpleDateFormat or Calendar, so no formatter state
 * is shared between calls.
 */
package com.chinamobile.mcloud.common.util;

import com.huawei.tep.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String FEED_LOG_DATE_TIME_STAMP = "yyyyMMddHHmmss";

    // 字段数组
    private static final int[][] fields = new int[][] { { Calendar.MILLISECOND },
            { Calendar.SECOND }, { Calendar.MINUTE },
            { Calendar.HOUR_OF_DAY, Calendar.HOUR }, { Calendar.DATE, Calendar.DAY_OF_MONTH, Calendar.AM_PM },
            { Calendar.MONTH, 1001 }, { Calendar.YEAR }, { Calendar.ERA } };

    /**
     * @param date yyyyMMddHHmmss的时间戳转换为long型毫秒数的时间戳
     * @return
     */
    public static long parseNdDate(String date) {
        // A null or malformed string throws inside parse. The error is logged and the current time
        // is returned, so callers cannot tell bad input from "now".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateUtil.FEED_LOG_DATE_TIME_STAMP,
                Locale.CHINA);
        try {
            return simpleDateFormat.parse(date).getTime();
        } catch (Exception e) {
            Logger.e("DateUtil", "parse time error!");
        }
        return System.currentTimeMillis();
    }

    //根据格式转时间
    public static String getTime(Long time, String format) {
        String resoult = "";
        try {
            // A null time fails when unboxed and an invalid pattern throws
            // IllegalArgumentException; both are caught and the method returns "".
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            resoult = sdf.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resoult;
    }

    // 获取时间
    public static String displayDate(long currentTime) {
        String showDate = "";
        // Today's year, month, day and day-of-year are read first, because the same Calendar is
        // then moved to the given time.
        Calendar currentCal = Calendar.getInstance();
        String currentYear = String.valueOf(currentCal.get(Calendar.YEAR));
        String currentMonth = String.valueOf(currentCal.get(Calendar.MONTH) + 1);
        String currentDay = String.valueOf(currentCal.get(Calendar.DAY_OF_MONTH));
        int currentDate = currentCal.get(Calendar.DAY_OF_YEAR);
        try {

            currentCal.setTimeInMillis(currentTime);
            String yearPart = String.valueOf(currentCal.get(Calendar.YEAR));
            String dayPart = String.valueOf(currentCal.get(Calendar.DAY_OF_MONTH));
            String monthPart = String.valueOf(currentCal.get(Calendar.MONTH) + 1);
            int datePart = (currentCal.get(Calendar.DAY_OF_YEAR));
            // A different year gives the full year-month-day label. The same month and day gives
            // 今天 (today). A day-of-year one less than today gives 昨天 (yesterday), e.g. today 100
            // and input 99. Anything else, including future days, gives month-day. A time on the
            // last day of the previous year therefore gets the full-date label rather than 昨天.
            if (!currentYear.equals(yearPart)) {
                showDate = yearPart + "年" + monthPart + "月" + dayPart + "日";
            } else {
                if (currentDay.equals(dayPart) && currentMonth.equals(monthPart)) {
                    showDate = "今天";
                } else {
                    if (currentDate - datePart == 1) {
                        showDate = "昨天";
                    } else {
                        showDate = monthPart + "月" + dayPart + "日";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showDate;
    }

    /**
     * 把日期转化成字符串+格式（yyyyMMddHHmmss）
     */
    public static String getDateToS(long time) {
        // Same pattern as FEED_LOG_DATE_TIME_STAMP, so parseNdDate reads this output back, though
        // milliseconds are dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date date = new Date(time);
        String s_date = sdf.format(date);
        return s_date;

    }

}

/*
 * Static date and time helpers built on Calendar, SimpleDateFormat and millisecond arithmetic.
 * They format the current or a given instant into fixed patterns, shift dates by days or months,
 * slice digit strings such as yyyyMMdd into labelled text, and split millisecond durations into
 * minutes, seconds and hours. Each call builds its own formatter or Calendar, so no state is
 * shared between calls apart from the locale constant and the ShareManager value read in
 * isUpdateBestData. Most methods use the default zone and default locale; a few pass Locale.CHINA.
 */
package qzyd.speed.nethelper.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import qzyd.speed.nethelper.sharepreferences.ShareManager;

public class DateUtils {
    public static final String HH_mm = "HH:mm";

    public static final String YYYY_MM = "yyyyMM";
    public static final String YYYY_MM_dd = "yyyyMMdd";

    /**
     * Despite its name the pattern is a full 14-digit timestamp, year through second, with no
     * separators.
     */
    public static final String HH_mm_ss = "yyyyMMddHHmmss";
    public static final String HH_mm_ss_sss = "yyyyMMddHHmmssSSS";
    /**
     * No separator sits between day and hour, so the day digits run straight into the hour.
     */
    public static final String YYYY_MM_dd_HH_mm = "yyyyMMddHH:mm";
    /**
     * Holds month-day plus hour:minute and no year, the same pattern formatRefreshTime builds
     * inline.
     */
    public static final String YEAR_MONTH = "MM-dd HH:mm";

    private static final Locale locale = Locale.CHINA;

    /**
     * Formats now with Locale.CHINA but the default time zone.
     */
    public static String formatCurrentTimeMillis(String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType, locale);
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * @return 当天起始时间的毫秒数
     */
    public static long getZeroTime() {
        long current = System.currentTimeMillis();
        // The zone offset at this instant is added before integer division floors to a day
        // boundary and subtracted afterwards, so the result is local midnight of today.
        long offset = TimeZone.getDefault().getOffset(current);
        // With an offset of 8 hours (28,800,000 ms) the local wall time is floored to a multiple
        // of 86,400,000 and shifted back; the offset is taken at the current instant, so on a day
        // with a daylight-saving change the result is off by that shift.
        long zero = (current + offset) / (1000 * 3600 * 24) * (1000 * 3600 * 24)
                - offset;
        return zero;
    }

    /**
     * 获得本月的最后一天
     */
    public static int getCurrentMonthLastDay() {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);// 把日期设置为当月第一天
        // roll changes only the date field and wraps within the month, so stepping back from day 1
        // lands on the month's last day (28 to 31); add would move into the previous month
        // instead.
        a.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    public static String formatTimeByTimestamp(long time, String formatStr) {
        String formatTime = null;
        // Uses the default locale and zone, unlike formatCurrentTimeMillis.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        formatTime = format.format(new Date(time));
        return formatTime;
    }

    public static int getThisHH() {

        // "HH" gives the 24-hour hour, so the result is 0..23.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String str = sdf.format(new Date());
        return Integer.valueOf(str);
    }

    public static int getNowYear() {

        java.util.Calendar c = java.util.Calendar.getInstance();

        return c.get(Calendar.YEAR);
    }

    public static int getNowDay() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static String getNowYearMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(new Date());
    }

    public static String getNowYearMonth1() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        return sdf.format(new Date());
    }

    public static String getNowYearY() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(new Date());
    }

    public static String getNowYearBeforeMonth1() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Steps back a whole month with year carry, so in January the result is the previous
        // year's December.
        calendar.add(Calendar.MONTH, -1);
        String datString = simpleDateFormat.format(calendar.getTime());
        return datString;
    }

    public static String getNowYearBeforeMonth() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Only the year of the previous month is formatted, so this differs from getNowYearY only
        // during January.
        calendar.add(Calendar.MONTH, -1);
        String datString = simpleDateFormat.format(calendar.getTime());
        return datString;
    }

    public static String getBeforeMonth2() {
        // "MM" keeps the leading zero, e.g. "09".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -1);
        String datString = simpleDateFormat.format(calendar.getTime());
        return datString;
    }

    public static String getNowMonth2() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        return sdf.format(new Date());
    }

    public static int getNowMonth() {

        java.util.Calendar c = java.util.Calendar.getInstance();

        // Calendar.MONTH is zero-based, so +1 gives 1..12.
        return c.get(Calendar.MONTH) + 1;
    }

    public static int geMonthDay(String month) {
        Calendar d = Calendar.getInstance();
        // Input is yyyyMM. The year and month are compared with the current ones, and a match
        // returns today's day of month rather than the month's length.
        if(getNowYear() == Integer.parseInt(month.substring(0,4))
                && getNowMonth() == Integer.parseInt(month.substring(4,6))){
            d = Calendar.getInstance();
        }else{
            // Calendar months are zero-based, so passing the 1-based month selects the following
            // month, and day 0 rolls back leniently to the last day of the requested one; month 02
            // of a non-leap year gives 28. Input shorter than six characters throws
            // StringIndexOutOfBoundsException.
            d.set(Integer.parseInt(month.substring(0,4)), Integer.parseInt(month.substring(4,6)), 0);
        }

        return d.get(Calendar.DAY_OF_MONTH);
    }

    public static String getNowDays() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(new Date());
    }

    public static String getNowDayHours() {
        SimpleDateFormat sdf = new SimpleDateFormat(YEAR_MONTH);
        return sdf.format(new Date());
    }

    public static String getNowHours() {
        SimpleDateFormat sdf = new SimpleDateFormat(HH_mm);
        return sdf.format(new Date());
    }

    public static String dateToStr(Long millSeconds, String strFormat) {
        Date date = new Date(millSeconds);
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        String str = sdf.format(date);
        return str;
    }

    public static boolean isUpdateBestData(Context context, String lastKey) {
        // Month number 1..12 of today, parsed from the zero-padded "MM" text.
        int monthCurrent = Integer.valueOf(getNowMonth2());
        int monthOld = ShareManager.getInt(context, lastKey, 0);

        // An unstored key reads as 0 and always counts as due; only the month number is compared,
        // so the same month a year later counts as not due.
        return (monthOld == 0 || monthOld != monthCurrent);
    }

    private static String getNowMonthCn() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        return sdf.format(new Date());
    }

    public static String[] getNowMonthCns() {
        String[] mNow = new String[2];
        String mStr = getNowMonthCn();
        // Today appears as both ends of the range, e.g. "MM月dd日 - MM月dd日"; index 1 holds yyyy-MM.
        mNow[0] = mStr + " - " + mStr;
        mNow[1] = getNowYearMonth();
        return mNow;
    }

    public static String getToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    public static String getTodayNoSplit() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    public static int getTodayDate() {
        Calendar localCalendar = Calendar.getInstance();
        int iYear = localCalendar.get(Calendar.YEAR);
        int iMonth = localCalendar.get(Calendar.MONTH) + 1;
        int iDay = localCalendar.get(Calendar.DAY_OF_MONTH);
        // Packs the date into one yyyymmdd integer; month 9 and day 5 contribute 9*100 + 5 = 905,
        // and whole values compare in date order.
        return iYear * 10000 + iMonth * 100 + iDay;
    }

    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date());
    }

    /**
     * 将字符串转为日期
     */
    public static Date strToDate(String user_time) {
        Date d = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A text that doesn't match the full yyyy-MM-dd HH:mm:ss layout leaves d null, so
            // callers must check for null.
            d = format.parse(user_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 转换日期函数
     */
    public static String dateToStr(Date date) {
        String str = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null date makes format throw NullPointerException.
        str = format.format(date);
        return str;
    }

    public static String strToStrFormat(String strTime) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        try {
            date = format.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // getMonth is zero-based, so +1 gives the month without a leading zero, e.g. "09" becomes
        // "9月"; parsing is lenient, so month 13 rolls into January and gives "1月".
        return (date.getMonth() + 1) + "月";

    }

    public static String strToFormat(String strTime) {
        String result = "";
        // Plain slicing with no check that the characters are digits; "12345678" gives
        // "1234年56月78日", six characters drop the day part, and fewer than four give "".
        if (strTime.length() >= 4) {
            result += (strTime.substring(0, 4)) + "年";
        }
        if (strTime.length() >= 6) {
            result += (strTime.substring(4, 6)) + "月";
        }
        if (strTime.length() >= 8) {
            result += (strTime.substring(6, 8)) + "日";
        }
        return result;
    }

    public static String strToIntFormat(String strTime) {
        String result = "";
        // Keeps the leading zero, so month digits "09" give "09月"; anything shorter than six
        // characters gives "".
        if (strTime.length() >= 6) {
            result += (strTime.substring(4, 6)) + "月";
        }
        return result;
    }

    public static String strToFormatWithLine(String strTime) {
        // 2013-12-01
        String result = "";
        if (strTime.length() >= 4) {
            result += (strTime.substring(0, 4)) + "-";
        }
        // A six-character input ends with a trailing "-" because no day part follows.
        if (strTime.length() >= 6) {
            result += (strTime.substring(4, 6)) + "-";
        }
        if (strTime.length() >= 8) {
            result += (strTime.substring(6, 8));
        }
        return result;
    }

    public static String NewstrToFormatWithLine(String strTime) {
        // 2013 / 12/01
        String result = "";
        if (strTime.length() >= 4) {
            // Only the year separator has spaces around it, matching the example above.
            result += (strTime.substring(0, 4)) + " / ";
        }
        if (strTime.length() >= 6) {
            result += (strTime.substring(4, 6)) + "/";
        }
        if (strTime.length() >= 8) {
            result += (strTime.substring(6, 8));
        }
        return result;
    }

    public static long getTimeInMillis(String startDate, String startTime) {
        long millis = 0;

        // Expects a date as y/m/d and a time as h:m; a null argument or a missing separator
        // returns 0, and a date with fewer than three parts throws ArrayIndexOutOfBoundsException.
        if (startDate != null && startTime != null && startTime.indexOf(":") > -1
                && startDate.indexOf("/") > -1) {
            String[] dateInfo = startDate.split("/");
            String[] timeInfo = startTime.split(":");

            int year = Integer.parseInt(dateInfo[0]);
            int month = Integer.parseInt(dateInfo[1]);
            int day = Integer.parseInt(dateInfo[2]);

            int hour = Integer.parseInt(timeInfo[0]);
            int mintue = Integer.parseInt(timeInfo[1]);

            Calendar c = Calendar.getInstance();
            // The month is 1-based in the input, so it is lowered by one; seconds and milliseconds
            // are not cleared and stay as they were at the moment of the call.
            c.set(year, month - 1, day, hour, mintue);
            millis = c.getTimeInMillis();
        }

        return millis;

    }

    public static long getmills() {
        Calendar c = Calendar.getInstance();
        long millis = c.getTimeInMillis();
        return millis;
    }

    public static String getDateStr(long date) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);

        java.util.Formatter ft = new java.util.Formatter(Locale.CHINA);
        // Every %1$t conversion reads the same Calendar argument, giving zero-padded yyyy-MM-dd
        // HH:mm:ss.
        return ft.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS", cal)
                .toString();
    }

    /**
     * 分解时间成年月日和时分秒
     */
    public static String[] getTimeYearTime(String times) {
        String[] time = new String[2];
        // Splits after ten characters (yyyy-MM-dd); the time part keeps any leading space, and
        // shorter input leaves both entries null.
        if (times.length() >= 10) {
            time[0] = times.substring(0, 10);
            time[1] = times.substring(10, times.length());
        }

        return time;
    }

    /**
     * 将毫秒数转换为分钟数,返回数组代表时长,0为分钟，1为秒
     */
    public static long[] replaceMillSecondToMinute(long millSeconds) {
        long[] time = new long[2];

        // Integer division drops sub-second parts; 125,000 ms gives 125 s, which becomes [2, 5].
        long sendondsAll = millSeconds / 1000;

        long minute = sendondsAll / 60;
        long senconds = sendondsAll % 60;

        time[0] = minute;
        time[1] = senconds;
        return time;
    }

    /**
     * 将毫秒数转换为分钟数,返回数组代表时长,0为小时，1为分钟,2为秒
     */
    public static long[] replaceMillSecondToHoureMinute(long millSeconds) {
        long[] time = new long[3];

        long sendondsAll = millSeconds / 1000;

        long minute = sendondsAll / 60;
        long senconds = sendondsAll % 60;

        // 3,725,000 ms gives 3725 s, that is 62 min 5 s, which becomes [1, 2, 5]; below an hour
        // index 0 stays 0.
        if (minute >= 60) {
            time[0] = minute / 60;
            minute = minute % 60;
        } else {
            time[0] = 0;
        }
        time[1] = minute;
        time[2] = senconds;
        return time;
    }

    public static String replaceMillSecondToMinuteUnit(long millSeconds) {
        long sendondsAll = millSeconds / 1000;

        long minute = sendondsAll / 60;
        // Whole minutes, truncated: 119,999 ms gives "1".
        return minute + "";
    }

    /**
     * 将毫秒数转换为相应的时长秒或者是分钟
     */
    public static String replaceMillSecond(long millSeconds) {
        String result;

        long sendondsAll = millSeconds / 1000;

        long minute = sendondsAll / 60;

        // Seconds are dropped once a full minute is reached: 59,999 ms gives "59秒" and 90,000 ms
        // gives "1分钟".
        if (minute > 0) {
            result = minute + "分钟";
        } else {
            result = sendondsAll + "秒";
        }
        return result;
    }


    /**
     * 将毫秒数转换为分钟或秒的时长
     */
    public static String replaceHourMillSecond(long millSeconds) {
        String result;

        long sendondsAll = millSeconds / 1000;
        long hour = sendondsAll / 3600;

        // Both branches return total minutes, or seconds under a minute, so 7,200,000 ms gives
        // "120分钟" and the hour count does not appear in the result.
        if (hour > 0) {
            String hourText = hour + "小时";
            long minute = sendondsAll / 60;
            if (minute > 0) {
                result = minute + "分钟";
            } else {
                result = sendondsAll + "秒";
            }


        } else {
            long minute = sendondsAll / 60;
            if (minute > 0) {
                result = minute + "分钟";
            } else {
                result = sendondsAll + "秒";
            }
        }
        return result;
    }


    public static String getNowDate() {

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Fields are not zero-padded, so month 9 day 5 ends in "-9-5", unlike the "yyyy-MM-dd"
        // output of getToday.
        String date = year + "-" + month + "-" + day;

        return date;

    }

    /**
     * 把毫秒转换为分钟
     */
    public static int millisToMinute(long millis) {

        // Truncates toward zero before the int cast; 119,999 ms gives 1.
        int minute = (int) (millis / 1000 / 60);

        return minute;
    }

    public static long minuteToMillis(int minute) {
        // minute * 60 stays an int, and the 1000L factor moves the product to long; it stays
        // correct well beyond 35,791 minutes, where an all-int product would pass
        // Integer.MAX_VALUE.
        long millis = minute * 60 * 1000L;

        return millis;
    }

    /**
     * 把字符串转化为日期中的天
     */
    public static int StringToDay(String dateStr, String pattern) {
        // Stays -1 when parsing fails or the pattern is invalid, since every exception is caught.
        int day = -1;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
            Calendar cal = Calendar.getInstance();
            cal.setTime(formatter.parse(dateStr));
            day = cal.get(Calendar.DAY_OF_MONTH);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return day;
    }

    public static Boolean isADay(String currentDateStr, String upDateStr, int upDate)
            throws Exception {

        LogUtils.v("DateUtils", "当前时间-->" + currentDateStr);
        LogUtils.v("DateUtils", "更新时间-->" + upDateStr);
        LogUtils.v("DateUtils", "时间周期-->" + upDate);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = sdf.parse(currentDateStr);
        Date upDateDate = sdf.parse(upDateStr);

        long timelong = 86400000;
        // Both dates parse to local midnight, so the difference is whole days; the result is true
        // when the current date is the same as or after the update date, and an earlier current
        // date gives a negative quotient and false. Unparseable text throws ParseException to the
        // caller.
        long diff = currentDate.getTime() - upDateDate.getTime();

        LogUtils.v("DateUtils", "时间差-->" + diff / timelong);

        if (diff / timelong >= 0) {
            LogUtils.v("超过", upDate + "天");

            return true;
        } else {
            LogUtils.v("小于", upDate + "天");

            return false;
        }
    }

    /**
     * @param addMonth add: +1 就是当前时间的下一个月，如果2064年9月，+1后就是2064年10月, -1-->2064年8月 -2-->2064年7月
     */
    public static String sumMonth(int addMonth) {
        String result = "";
        SimpleDateFormat fmtDate = new SimpleDateFormat("yyyyMM");
        try {
            // 获取日历实例
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // add carries into the year and clamps the day to the target month, so day 31 plus one
            // month into a 30-day month still lands in that month; -1 in January gives the
            // previous December.
            c.add(Calendar.MONTH, addMonth);
            // fmtDate.format 格式化日期
            result = fmtDate.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String sumMonthM(int addMonth) {
        String result = "";
        // "M" gives the month without a leading zero, 1..12.
        SimpleDateFormat fmtDate = new SimpleDateFormat("M");
        try {
            // 获取日历实例
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            c.add(Calendar.MONTH, addMonth);
            // fmtDate.format 格式化日期
            result = fmtDate.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String sumYMD(int adddate) {
        String result = "";
        SimpleDateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // 获取日历实例
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // Adding to DAY_OF_YEAR carries across year ends, so -1 on the first of January gives
            // the last day of the previous year.
            c.add(Calendar.DAY_OF_YEAR, adddate);
            // fmtDate.format 格式化日期
            result = fmtDate.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String sumYMD1(int adddate) {
        String result = "";
        SimpleDateFormat fmtDate = new SimpleDateFormat("yyyyMMdd");
        try {
            // 获取日历实例
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            c.add(Calendar.DAY_OF_YEAR, adddate);
            // fmtDate.format 格式化日期
            result = fmtDate.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获得后n天的指定时间
     */
    public static long sumYMD(int addDay, int DateH, int DateM) {
        long miles = 0;
        try {
            // 获取日历实例
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            c.add(Calendar.DATE, addDay);
            // Only hour and minute are set; seconds and milliseconds stay from the current time,
            // so the result is not an exact minute boundary.
            c.set(Calendar.HOUR_OF_DAY, DateH);
            c.set(Calendar.MINUTE, DateM);

            miles = c.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return miles;
    }

    public static long sumYMDHMS(int addDay, int addHour, int addMin) {
        long miles = 0;
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // Negative arguments subtract, and each field carries into the larger ones.
            c.add(Calendar.DATE, addDay);
            // Hours and minutes are added with carry into the date.
            c.add(Calendar.HOUR_OF_DAY, addHour);
            c.add(Calendar.MINUTE, addMin);
            miles = c.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return miles;
    }

    public static String getTimeByformatOfSomeday(String formatType, int year, int month, int day) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType, locale);
        Calendar c = Calendar.getInstance();
        // The month argument is 1-based; lenient Calendar rolls out-of-range days, so day 0 gives
        // the previous month's last day.
        c.set(year, month - 1, day);
        Date curDate = new Date(c.getTimeInMillis());
        return formatter.format(curDate);
    }

    /**
     * 获得uid对应年月日0点0时0分的秒
     */
    public static long getDuid(int uid, int year, int month, int day) {

        Calendar c = Calendar.getInstance();
        // uid is added to the year; milliseconds stay from the current time, but dividing by 1000
        // drops them, so the result is the exact second of midnight.
        c.set((uid + year), (month - 1), day, 0, 0, 0);
        long date = c.getTimeInMillis() / 1000;

        return date;
    }

    /**
     * 获取当前年月,格式yyyyMM
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSystemTimeYM() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String date = formatter.format(curDate);
        return date;
    }

    public static String getDate(int diDay) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // diDay counts from today and may be negative; the output is yyyy-MM-dd.
        c.add(Calendar.DATE, diDay);
        return sdf.format(c.getTime());
    }

    public static String formatRefreshTime(long refreshTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        // The long is boxed to a Long, which DateFormat formats as epoch milliseconds.
        String tiem = sdf.format(refreshTime);
        return tiem;
    }

    public static int compareDate(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        // Stays -1 when either string fails to parse as yyyyMMdd, which is distinct from the 0, 1
        // and 2 results of the comparison.
        int datetag = -1;
        Date dt1;
        try {
            dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            datetag = compareDateByGetTime(dt1, dt2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datetag;

    }

    public static int compareDateByGetTime(Date date1, Date date2) {
        int i;
        // The result is 1 when date1 is earlier, 2 when it is later and 0 when the two are equal;
        // a null date throws NullPointerException.
        if (date1.getTime() < date2.getTime()) {
            i = 1;
        } else if (date1.getTime() > date2.getTime()) {
            i = 2;
        } else {
            i = 0;
        }
        return i;
    }

}

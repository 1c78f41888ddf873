/*
 * Turns a Unix timestamp into a display string using one of a fixed set of SimpleDateFormat
 * patterns, rendered in the device's default time zone and locale.
 */
package com.cmic.aisms.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ASDateTimeUtils {



    public static String formatTimestamp(long timestamp,FormatTimeType formatTimeType) {

        // Values with fewer than 13 digits are taken as seconds and scaled to milliseconds, e.g.
        // 1700000000 (10 digits) becomes 1700000000000.
        if (String.valueOf(timestamp).length() < 13 )timestamp = timestamp*1000;
        // 定义时间格式
        SimpleDateFormat sdf = new SimpleDateFormat(formatTimeType.getFormateString());
        // 格式化时间戳
        return sdf.format(new Date(timestamp));
    }

    /**
     * Each constant carries the SimpleDateFormat pattern that getFormateString returns.
     */
    public enum FormatTimeType {
        yyyyMMddHHmm_zh("yyyy年MM月dd日 HH:mm"),
        yyyyMMdd_zh("yyyy年MM月dd日"),
        MMddHHmm_zh("MM月dd日 HH:mm"),
        MMdd_zh("MM月dd日"),
        HHmmss_zh("HH时mm分ss秒"),
        mmss_zh("mm分ss秒"),
        yyyyMMddHHmmss_en("yyyy-MM-dd HH:mm:ss"),
        yyyyMMddHHmmssNotLine_en("yyyyMMddHHmmss"),
        yyyyMMddHHmm_en("yyyy-MM-dd HH:mm"),
        yyyyMMdd_en("yyyy-MM-dd"),
        MMddHHmm_en("MM-dd HH:mm"),
        MMdd_en("MM-dd"),
        HHmmss_en("HH:mm:ss"),
        HHmm_en("HH:mm"),
        mmss_en("mm:ss");
        String formateString;
        FormatTimeType(String formateString) {
            this.formateString = formateString;
        }

        public String getFormateString() {
            return formateString;
        }
    }
}

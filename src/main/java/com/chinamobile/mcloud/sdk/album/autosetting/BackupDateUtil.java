package com.chinamobile.mcloud.sdk.album.autosetting;

import java.util.Calendar;

/**
 * Date arithmetic for the backup reminders.
 */
public final class BackupDateUtil {

    private BackupDateUtil() {
    }

    /**
     * Whole calendar days from one time to the other (local time zone), never negative.
     */
    public static long getDaysBetween(long time1, long time2) {
        long a = startOfDay(time1);
        long b = startOfDay(time2);
        return Math.abs(a - b) / (24L * 60 * 60 * 1000);
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() + c.get(Calendar.DST_OFFSET);
    }
}

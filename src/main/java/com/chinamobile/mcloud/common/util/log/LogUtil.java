/*
 * Static logging front end that forwards tagged messages to Logger only when the current level
 * allows, and also offers level queries, debug-only assertions and an elapsed-time recorder. The
 * level starts at DEBUG and can be replaced through init. Every call compares numeric levels and
 * writes a message when the current level's number is at least that of the message's level.
 */
package com.chinamobile.mcloud.common.util.log;

import android.util.Log;

import com.huawei.tep.utils.Logger;

import java.util.Map;


public final class LogUtil
{
    /**
     * Shared by all callers, and init is the only code here that changes it.
     */
    private static LogLevel currentLevel = LogLevel.DEBUG;

    private LogUtil()
    {

    }

    public static void init(Map<String, String> map)
    {
        if (null == map || map.isEmpty())
        {
            return;
        }
        // A null or empty map leaves the level unchanged. Otherwise the "log-level" entry, which
        // may be absent, is passed to LogLevel for lookup.
        String logLevelName = map.get("log-level");
        currentLevel = LogLevel.getLogLevelByName(logLevelName);

    }

    public static LogLevel getLogLevel()
    {
        return currentLevel;
    }

    public static void e(String tag, String msg)
    {
        if (currentLevel.level >= LogLevel.ERROR.level)
        {
            Logger.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        if (currentLevel.level >= LogLevel.ERROR.level)
        {
            Logger.e(tag, msg, tr);
        }
    }

    public static void d(String tag, String msg, Throwable tr)
    {
        if (currentLevel.level >= LogLevel.DEBUG.level)
        {
            Logger.d(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg)
    {
        if (currentLevel.level >= LogLevel.INFO.level)
        {
            Logger.i(tag, msg);
        }
    }

    public static void s(String tag)
    {
        if (currentLevel.level >= LogLevel.INFO.level)
        {
            iLFCurrentStack(tag);
        }
    }

    /**
     * Creates an exception only to capture the caller's stack, and logs its trace text at info
     * without throwing it.
     */
    private static void iLFCurrentStack(String tag)
    {
        RuntimeException localRuntimeException = new RuntimeException(
            "MCloud_StackTrace");
        String s = Log.getStackTraceString(localRuntimeException);
        Logger.i(tag, s);
    }

    public static void w(String tag, String msg)
    {
        if (currentLevel.level >= LogLevel.WARN.level)
        {
            Logger.w(tag, msg);
        }
    }

    public static void d(String tag, String msg)
    {
        if (currentLevel.level >= LogLevel.DEBUG.level)
        {
            Logger.d(tag, msg);
        }
    }

    public static void v(String tag, String msg)
    {
        if (currentLevel.level >= LogLevel.VERBOSE.level)
        {
            Logger.v(tag, msg);
        }
    }

    private static boolean isLogable(LogLevel level)
    {
        return currentLevel.level >= level.level;
    }

    public static boolean isDebugEnabled()
    {
        return isLogable(LogLevel.DEBUG);
    }

    public static boolean isInfoEnabled()
    {
        return isLogable(LogLevel.INFO);
    }

    public static void assertTrue(boolean isTrue)
    {
        assertTrue(isTrue, "should be true!");
    }

    public static void assertTrue(boolean isTrue, String msg)
    {
        // A false condition throws only while debug logging is enabled; otherwise it is ignored.
        if (isDebugEnabled() && !isTrue)
        {
            throw new RuntimeException(msg);
        }
    }

    /**
     * Start mark shared by startRecordTime and endRecordTime, so a second start overwrites the
     * first.
     */
    private static long time;

    public static void startRecordTime()
    {
        time = System.currentTimeMillis();
        d("RecordTime", "startRecordTime currentTime=" + time);
    }

    public static void endRecordTime()
    {
        long now = System.currentTimeMillis();
        // Integer division truncates to whole seconds, so 2500 ms logs "2s". Without a prior
        // start, time is 0 and the result is the full current epoch time.
        d("RecordTime", "endRecordTime used time : " + (now - time) / 1000 + "s");
    }
}

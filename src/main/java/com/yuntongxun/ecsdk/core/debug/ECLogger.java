/*
 * Static logger that filters messages by one global level and sends those that pass to Android's
 * Log and, through ECLogHelper, to an optional file stream with a per-file key. setOutputPath
 * opens an existing log file for append; setOutputStream then reads the header already at its top
 * or writes a new one, and derives encryptKey from the user id and creation time. Each level
 * method calls String.format only when arguments are given. reset closes the stream and clears the
 * key; before any stream is set, writes get a null stream and key.
 */
package com.yuntongxun.ecsdk.core.debug;

import android.os.Build;
import android.util.Log;

import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.MD5;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

public class ECLogger {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;
    public static final String TAG = "ECDeviceSDK.ECLogger";
    /**
     * Starts at LEVEL_NONE, so nothing is logged until setLevel lowers it; a message passes when
     * its level is at least mLevel, e.g. mLevel 2 lets i, w, e and f through but not d or v.
     */
    private static int mLevel = LEVEL_NONE;
    private static PrintStream pStream;
    private static byte[] encryptKey = null;
    /**
     * Built once when the class loads, from android.os.Build fields, and returned by getSysInfo.
     */
    private static String sysInfo = (new StringBuilder())
            .append("VERSION.RELEASE:[").append(Build.VERSION.RELEASE)
            .append("] VERSION.CODENAME:[").append(Build.VERSION.CODENAME)
            .append("] VERSION.INCREMENTAL:[").append(Build.VERSION.INCREMENTAL)
            .append("] BOARD:[").append(Build.BOARD)
            .append("] DEVICE:[").append(Build.DEVICE)
            .append("] DISPLAY:[").append(Build.DISPLAY)
            .append("] FINGERPRINT:[").append(Build.FINGERPRINT)
            .append("] HOST:[").append(Build.HOST)
            .append("] MANUFACTURER:[").append(Build.MANUFACTURER)
            .append("] MODEL:[").append(Build.MODEL)
            .append("] PRODUCT:[").append(Build.PRODUCT)
            .append("] TAGS:[").append(Build.TAGS)
            .append("] TYPE:[").append(Build.TYPE)
            .append("] USER:[").append(Build.USER)
            .append("]").toString();

    public static void setOutputPath(String outputPath, String ecn_type, String ecn_userid)
    {
        // A missing path or user id leaves the current stream and key as they were.
        if(outputPath == null || outputPath.length() == 0 || ecn_userid == null || ecn_userid.length() == 0)
            return;
        try {
            File outputFile = new File(outputPath);
            // A file that does not exist is skipped, so no stream is set up.
            if(outputFile.exists()) {
                InputStream in = null;
                long fileLen = outputFile.length();
                // Only a non-empty file is read for its header; an empty one gets a new header
                // written to it.
                if(fileLen > 0L)
                    in = new FileInputStream(outputPath);
                // Opened in append mode, so earlier entries are kept.
                OutputStream out = new FileOutputStream(outputPath, true);
                setOutputStream(in, out, ecn_type, ecn_userid, 1);
                // Only the input is closed; the output stays open, now wrapped by pStream.
                if(in != null)
                    in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setOutputStream(InputStream in, OutputStream out, String type, String userid, int mode)
    {
        try
        {
            // The previous stream is closed first, so at most one log file is written at a time.
            if(pStream != null)
                pStream.close();
            pStream = new PrintStream(new BufferedOutputStream(out));
            long cTime;
            if(in != null) {
                // an existing log file starts with its header: type, user and creation time
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                // Each of the first three lines has two leading characters dropped before
                // trimming. A header shorter than three lines throws into the catch below, after
                // pStream has been replaced but before encryptKey changes.
                type = reader.readLine().substring(2).trim();
                userid = reader.readLine().substring(2).trim();
                cTime = ECSDKUtils.getLong(reader.readLine().substring(2).trim(), 0L);
                d("ECDeviceSDK.ECLogger", "using provided info, type=%s, user=%s, createtime=%d", new Object[] {
                        type, userid, Long.valueOf(cTime)
                });
            } else {
                cTime = System.currentTimeMillis();
                ECLogHelper.initLogHeader(pStream, type, userid, cTime, mode);
            }
            // The key is characters 7 to 20, fourteen in all, of the MD5 digest string of userid
            // followed by cTime; reopening a file reads the same user and time from its header, so
            // the key comes out the same.
            encryptKey = MD5.getMessageDigest((userid + cTime).getBytes()).substring(7, 21).getBytes();
            Log.d("ECDeviceSDK.ECLogger", "set up out put stream");
        } catch (Exception e) {
            printErrStackTrace("ECDeviceSDK.ECLogger", e, "get Exception", new Object[0]); //$NON-NLS-1$
        }
    }

    /**
     * After this, writes receive a null stream and key until setOutputPath is called again.
     */
    public static void reset()
    {
        if(pStream != null)
            pStream.close();
        pStream = null;
        encryptKey = null;
    }

    public static void setLevel(int level)
    {
        // The notice below is a warning, so it appears only when the new level is LEVEL_WARNING or
        // lower.
        mLevel = level;
        w("ECDeviceSDK.ECLogger", (new StringBuilder("new log level: ")).append(level).toString(), new Object[0]);
    }

    public static void f(String tag, String msg)
    {
        f(tag, msg, new Object[0]);
    }

    public static void e(String tag, String msg)
    {
        e(tag, msg, new Object[0]);
    }

    public static void w(String tag, String msg)
    {
        w(tag, msg, new Object[0]);
    }

    public static void i(String tag, String msg)
    {
        i(tag, msg, new Object[0]);
    }

    public static void d(String tag, String msg)
    {
        d(tag, msg, new Object[0]);
    }

    public static void v(String tag, String msg)
    {
        v(tag, msg, new Object[0]);
    }

    private static boolean isEmptyFormat(Object... args)
    {
        // With null or no args the message is used as given, so a message that contains % but has
        // no arguments is never passed to String.format.
        return args == null || args.length == 0;
    }

    public static void f(String tag, String msg, Object... args)
    {
        if(mLevel <= LEVEL_FATAL)
        {
            if(!isEmptyFormat(args))
                msg = String.format(msg, args);
            // Fatal messages go to Log.e.
            Log.e(tag, msg);
            // This check repeats the outer one, so every message sent to Log is also handed to the
            // stream writer.
            if(LEVEL_FATAL >= mLevel)
                ECLogHelper.writeToStream(pStream, encryptKey, (new StringBuilder("F/")).append(tag).toString(), msg);
        }
    }

    public static void e(String tag, String msg, Object... args)
    {
        if(mLevel <= LEVEL_ERROR)
        {
            if(!isEmptyFormat(args))
                msg = String.format(msg, args);
            Log.e(tag, msg);
            handleTongMeng(msg);
            if(LEVEL_ERROR >= mLevel)
                ECLogHelper.writeToStream(pStream, encryptKey, (new StringBuilder("E/")).append(tag).toString(), msg);
        }
    }

    private static void handleTongMeng(String msg)
    {
    }

    public static void w(String tag, String msg, Object... args)
    {
        if(mLevel <= LEVEL_WARNING)
        {
            if(!isEmptyFormat(args))
                msg = String.format(msg, args);
            Log.w(tag, msg);
            if(LEVEL_WARNING >= mLevel)
                ECLogHelper.writeToStream(pStream, encryptKey, (new StringBuilder("W/")).append(tag).toString(), msg);
        }
    }

    public static void i(String tag, String msg, Object... args)
    {
        if(mLevel <= LEVEL_INFO)
        {
            if(!isEmptyFormat(args))
                msg = String.format(msg, args);
            Log.i(tag, msg);
            if(LEVEL_INFO >= mLevel)
                ECLogHelper.writeToStream(pStream, encryptKey, (new StringBuilder("I/")).append(tag).toString(), msg);
        }
    }

    public static void d(String tag, String msg, Object... args)
    {
        if(mLevel <= LEVEL_DEBUG)
        {
            if(!isEmptyFormat(args))
                msg = String.format(msg, args);
            Log.d(tag, msg);
            if(LEVEL_DEBUG >= mLevel)
                ECLogHelper.writeToStream(pStream, encryptKey, (new StringBuilder("D/")).append(tag).toString(), msg);
        }
    }

    public static void v(String tag, String msg, Object... args)
    {
        if(mLevel <= LEVEL_VERBOSE)
        {
            if(!isEmptyFormat(args))
                msg = String.format(msg, args);
            Log.v(tag, msg);
            if(LEVEL_VERBOSE >= mLevel)
                ECLogHelper.writeToStream(pStream, encryptKey, (new StringBuilder("V/")).append(tag).toString(), msg);
        }
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args)
    {
        if(mLevel <= LEVEL_ERROR)
        {
            if(!isEmptyFormat(args))
                format = String.format(format, args);
            // The stack trace is appended after two spaces; String.valueOf turns a null format
            // into "null".
            format = (new StringBuilder(String.valueOf(format))).append("  ").append(Log.getStackTraceString(tr)).toString();
            Log.e(tag, format);
            if(LEVEL_ERROR >= mLevel)
                ECLogHelper.writeToStream(pStream, encryptKey, (new StringBuilder("E/")).append(tag).toString(), format);
        }
    }

    public static String getSysInfo()
    {
        return sysInfo;
    }

    public static String getLogger(Class<?> clazz)
    {
        // A null class gives "ECDeviceSDK"; DebuggerTrace.class gives "ECDeviceSDK.DebuggerTrace".
        return clazz != null ? (new StringBuilder("ECDeviceSDK.")).append(clazz.getSimpleName()).toString() : "ECDeviceSDK";
    }

}

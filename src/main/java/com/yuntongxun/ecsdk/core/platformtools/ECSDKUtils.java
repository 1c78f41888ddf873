/*
 * Static helpers shared across the SDK core: null-tolerant checks and parsing of strings and
 * arrays, ECError building, stream reading, and device facts such as screen class, IP address,
 * Android ID, running processes and vibration. The class keeps no state. Methods that need a
 * Context either take one as an argument or read the one stored in YuntxApplicationContext.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;

import com.yuntongxun.ecsdk.ECError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Small helpers of the SDK core: null-safe strings and numbers, error results, device facts. */
public class ECSDKUtils {

    /**
     * Null and empty count the same here, so callers need one test. The array and byte overloads
     * below follow the same rule.
     */
    public static boolean isNullOrNil(String str) {
        return str == null || str.length() <= 0;
    }

    public static boolean isNullOrNil(String[] array) {
        return array == null || array.length <= 0;
    }

    public static boolean isNullOrNil(byte[] data) {
        return data == null || data.length <= 0;
    }

    public static String nullAsNil(String str) {
        return str == null ? "" : str;
    }

    public static boolean nullAsFalse(Boolean b) {
        return b != null && b;
    }

    /**
     * The text is trimmed before parsing, so " 42 " gives 42. Input such as "4x", "" or
     * "3000000000" (outside the int range) gives def instead of throwing.
     */
    public static int getInt(String str, int def) {
        try {
            return str == null ? def : Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long getLong(String str, long def) {
        try {
            return str == null ? def : Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long nowMilliSecond() {
        return System.currentTimeMillis();
    }

    /**
     * Elapsed milliseconds since a value from nowMilliSecond(). It is based on the wall clock, so
     * changing the device clock can make the result negative.
     */
    public static long milliSecondsToNow(long before) {
        return System.currentTimeMillis() - before;
    }

    public static ECError buildError(int code) {
        return buildError(code, "");
    }

    /**
     * A null message becomes "", so errors built here never carry a null message.
     */
    public static ECError buildError(int code, String msg) {
        return new ECError(code, nullAsNil(msg));
    }

    /** Joins the items with the separator; null for no items. */
    public static String arrayToString(String[] array, String separator) {
        // Null items are appended as "null" by StringBuilder; for example {"a", null} joined with
        // "," gives "a,null".
        if (array == null || array.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }

    public static String[] split(String str, String separator) {
        // Null or empty input gives an empty array, whereas String.split on "" would give one
        // empty element.
        if (isNullOrNil(str)) {
            return new String[0];
        }
        // The separator is quoted, so regex characters such as "|" or "." split literally.
        // String.split drops trailing empty parts, so "a,b,," split on "," gives {"a", "b"}.
        return str.split(java.util.regex.Pattern.quote(separator));
    }

    /** The sub-device type sent with login and device reports ("phone" or "pad"). */
    public static String buildSubDevice() {
        // A screen size class of large or xlarge counts as a pad. With no stored context the
        // answer is "phone".
        Context context = YuntxApplicationContext.getContext();
        if (context != null && (context.getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return "pad";
        }
        return "phone";
    }

    public static String convertStreamToString(InputStream is) {
        if (is == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets '\n' added back, the last one
                // included; for example "a\r\nb" comes back as "a\nb\n".
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // A read error discards the partial text and returns null, but the finally block still
            // closes the stream.
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return sb.toString();
    }

    /** First non-loopback IPv4 address of the device, "" when there is none. */
    public static String getHostIp() {
        try {
            // Interfaces are walked in the order the platform lists them, and IPv6 and loopback
            // addresses are skipped. Any exception, such as a null interface list passed to
            // Collections.list, ends in "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no network interfaces
        }
        return "";
    }

    public static String getAndroidDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Log file name of a user for today. */
    public static String getLogFile(String user) {
        // The date uses the default time zone and US digits. User "u1" gives "u1_" followed by
        // yyyyMMdd and ".log"; a null user gives a name that starts with "_".
        return nullAsNil(user) + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
    }

    public static boolean isExistExternalStore() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A VoIP account: 14 or 16 digits starting with 8 (the form CallController checks members against). */
    public static boolean isVoIPAccount(String account) {
        // The regex rejects any non-digit. For example, "8" followed by 13 digits passes, while a
        // 15-digit number fails on length.
        return !isNullOrNil(account) && account.startsWith("8") && (account.length() == 14 || account.length() == 16)
                && account.matches("\\d+");
    }

    /** A render account of an incoming call: the engine names those "IncomingCall:" + user. */
    public static boolean isIncomingCall(String account) {
        return !isNullOrNil(account) && account.startsWith("IncomingCall:");
    }

    public static boolean isProcessRunning(Context context, String processPrefix) {
        if (context == null) {
            return false;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager and a null process list are treated the same way, and both
        // give false.
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
            // Matching by prefix means a prefix also matches sub-processes such as "pkg:push" for
            // "pkg". A null prefix throws here once any process is listed.
            if (info.processName != null && info.processName.startsWith(processPrefix)) {
                return true;
            }
        }
        return false;
    }

    /** Vibrates briefly when shaking is on. */
    public static void shake(Context context, boolean enable) {
        if (!enable || context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // The pattern is: wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms. A repeat
            // index of -1 plays it once.
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
    }
}

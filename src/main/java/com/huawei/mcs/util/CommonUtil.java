package com.huawei.mcs.util;

import android.util.Base64;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers shared by the MCS requests: XML text, arrays, file types, time stamps, the
 * Basic authorization value and the local address.
 */
public final class CommonUtil {
    /** Time stamp format of upload records (UploadTaskDb parses it back with the same pattern). */
    public static final String TIMESTAMP_FORMAT = "yyyyMMddHHmmss";

    private static final String ILLEGAL_FILE_NAME_CHARS = "\\/:*?\"<>|";

    private CommonUtil() {
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** Elements [start, start + length) of array, clipped to its end. */
    public static String[] subArray(String[] array, int start, int length) {
        if (array == null || start >= array.length || length <= 0) {
            return new String[0];
        }
        int end = Math.min(array.length, start + length);
        return Arrays.copyOfRange(array, Math.max(0, start), end);
    }

    /** Puts text into a CDATA section; null becomes an empty one. */
    public static String wrapCdata(String text) {
        if (text == null) {
            return "<![CDATA[]]>";
        }
        // a "]]>" inside the text would end the section early
        return "<![CDATA[" + text.replace("]]>", "]]]]><![CDATA[>") + "]]>";
    }

    public static boolean hasIllegalFileNameChar(String name) {
        if (name == null) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (ILLEGAL_FILE_NAME_CHARS.indexOf(name.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** Content type code by file extension: 1 picture, 2 audio, 3 video, 99 anything else. */
    public static int getFileTypeCode(String fileName) {
        if (fileName == null) {
            return 99;
        }
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
        if (Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "tif", "tiff").contains(ext)) {
            return 1;
        }
        if (Arrays.asList("mp3", "wav", "wma", "aac", "amr", "ogg", "flac", "m4a", "mid", "ape").contains(ext)) {
            return 2;
        }
        if (Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "rm", "mpg", "mpeg", "m4v").contains(ext)) {
            return 3;
        }
        return 99;
    }

    /** The first non-loopback IPv4 address of this device, or "" when there is none. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        return "";
    }

    /** The five XML special characters as entities; null returns null. */
    public static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    public static String unescapeXml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static String md5Hex(String text) {
        if (text == null) {
            return null;
        }
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The credentials of the Basic authorization header: base64("mobile:" + account + ":" + token).
     * Null when token or account is missing.
     */
    public static String encodeMobileToken(String token, String account) {
        if (token == null || account == null || token.length() == 0 || account.length() == 0) {
            return null;
        }
        try {
            return Base64.encodeToString(("mobile:" + account + ":" + token).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String getCurrentTimestamp() {
        return new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).format(new Date());
    }

    /** The time stamp days days from now; a null count means now. */
    public static String getFutureTimestamp(Integer days) {
        Calendar c = Calendar.getInstance();
        if (days != null) {
            c.add(Calendar.DAY_OF_MONTH, days);
        }
        return new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).format(c.getTime());
    }

    /** &lt;key&gt;value&lt;/key&gt;... of the map's entries, values in CDATA; null map gives null. */
    public static String mapToXml(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getKey() == null) {
                continue;
            }
            sb.append('<').append(e.getKey()).append('>').append(wrapCdata(e.getValue()))
                    .append("</").append(e.getKey()).append('>');
        }
        return sb.toString();
    }
}

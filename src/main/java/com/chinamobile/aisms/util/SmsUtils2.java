/*
 * Classifies SMS sender ports, unwraps messages forwarded through the 12520 channel, and loads MMS
 * image and video parts from the MMS part content URI. normalizePort removes spaces, hyphens and a
 * +86 or 0086 prefix, and isValidPort and isServiceNumber both test the normalized form. The
 * forwarding helpers are separate string tests on the raw port and content.
 */
package com.chinamobile.aisms.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.InputStream;

/**
 * Sender numbers (service ports vs. personal numbers, the China Mobile forwarding channel) and the
 * media parts of MMS messages.
 */
public class SmsUtils2 {

    /** messages the China Mobile channel forwards come from 12520 + the original port */
    public static final String CMCC_FORWARD_PREFIX = "12520";
    /** and start with a header naming the original sender: "[转自10086]" */
    private static final String FORWARD_HEADER = "^\\[转自[0-9+]*\\]";

    /**
     * Null comes back as null; e.g. "0086-10086" loses its hyphen first, then the 0086 prefix, and
     * becomes "10086".
     */
    public static String normalizePort(String port) {
        if (port == null) {
            return null;
        }
        String p = port.replace(" ", "").replace("-", "");
        if (p.startsWith("+86")) {
            p = p.substring(3);
        } else if (p.startsWith("0086")) {
            p = p.substring(4);
        }
        return p;
    }

    public static boolean isValidPort(String port) {
        // Valid means 3 to 21 digits after normalizing, so an empty port, letters or any other
        // country prefix fail.
        return !TextUtils.isEmpty(port) && normalizePort(port).matches("[0-9]{3,21}");
    }

    private static boolean isPersonalNumber(String port) {
        // Expects a normalized port: an 11-digit mobile number starting 13 to 19, or a landline of
        // 10 to 12 digits that starts with 0.
        return port.matches("1[3-9][0-9]{9}") || port.matches("0[0-9]{9,11}");
    }

    /** Ports of companies and services (10086, 95588, 1065...), not personal numbers. */
    public static boolean isServiceNumber(String port) {
        if (!isValidPort(port)) {
            return false;
        }
        // Normalizing again makes "+86 13900000000" count as personal rather than as a service
        // port.
        return !isPersonalNumber(normalizePort(port));
    }

    public static boolean isForwardedSms(String port, String content) {
        // The port must be longer than 12520 itself, and the content must open with the header;
        // e.g. port 1252010086 with "[转自10086]..." counts as forwarded, and (?s) lets the rest of
        // the text span line breaks.
        return port != null && port.startsWith(CMCC_FORWARD_PREFIX) && port.length() > CMCC_FORWARD_PREFIX.length()
                && content != null && content.matches("(?s)" + FORWARD_HEADER + ".*");
    }

    public static String stripCmccPrefix(String port) {
        // Port 1252010086 gives 10086; a bare 12520 and any other port come back unchanged.
        if (port != null && port.startsWith(CMCC_FORWARD_PREFIX) && port.length() > CMCC_FORWARD_PREFIX.length()) {
            return port.substring(CMCC_FORWARD_PREFIX.length());
        }
        return port;
    }

    public static String stripForwardedHeader(String content) {
        // The ^ anchor removes the header only at the start of the text, never later in it.
        return content == null ? null : content.replaceFirst(FORWARD_HEADER, "");
    }

    /** The main number of an extension port: the first five digits (10658xxxx -> 10658). */
    public static String getPrefixSubCode(String port) {
        // Null ports and ports of five characters or fewer come back unchanged.
        if (port == null || port.length() <= 5) {
            return port;
        }
        return port.substring(0, 5);
    }

    public static Bitmap loadMmsBitmap(Context context, String partId) {
        try {
            // An open failure, a missing part or a decode error all end in null.
            InputStream in = context.getContentResolver().openInputStream(Uri.parse("content://mms/part/" + partId));
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // openInputStream can return null, hence the check before close.
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getVideoThumbnail(Context context, String partId) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.parse("content://mms/part/" + partId));
            // Without a time argument the retriever picks the frame itself; any failure gives
            // null.
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            // release runs in finally, so the retriever is freed on success and on failure, and
            // errors from release are ignored.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Scaled down to the screen width when wider. */
    public static Bitmap scaleBitmapToScreen(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Bitmaps no wider than the screen are returned as they are, not copied.
        if (bitmap.getWidth() <= dm.widthPixels || bitmap.getWidth() == 0) {
            return bitmap;
        }
        float scale = (float) dm.widthPixels / bitmap.getWidth();
        // Keeps the aspect ratio: a 1440x960 bitmap on a 720-pixel-wide screen gives scale 0.5 and
        // 720x480, and the height never drops below 1 pixel.
        return Bitmap.createScaledBitmap(bitmap, dm.widthPixels, Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }
}

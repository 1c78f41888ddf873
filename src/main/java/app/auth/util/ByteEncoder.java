package app.auth.util;

import android.util.Base64;

/**
 * Binary fields of the auth requests travel as Base64 text (no line breaks).
 */
public class ByteEncoder {

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

// Stand-in for a repackaged Apache Commons Codec Base64 (package "basebinary", which the real
// commons-codec does not have): single-line Base64 via android.util.Base64.
package org.apache.commons.codec.basebinary;

public class Base64 {
    public static byte[] decodeBase64(String data) {
        return data == null ? null : android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    public static String encodeBase64String(byte[] data) {
        return data == null ? null : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}

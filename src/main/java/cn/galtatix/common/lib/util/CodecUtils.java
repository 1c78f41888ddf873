package cn.galtatix.common.lib.util;

import android.util.Base64;

/**
 * Base64转码及Unicode转义
 */
public class CodecUtils {

    public static String encodeBase64(byte[] data) {
        // NO_WRAP keeps the output on one line; decoding with DEFAULT also accepts line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String toUnicodeEscape(String src) {
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            String str = Integer.toHexString(c);
            while (str.length() < 4){
                str = "0" + str;
            }
            sb.append("\\u").append(str);
        }
        return sb.toString();
    }
}

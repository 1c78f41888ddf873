package com.huawei.common.reflect;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public final class StringCodec {

    private static final String UTF8_NAME = "UTF-8";

    /**
     * Return a Charset for UTF-8, or null if it is not supported.
     */
    public static Charset getUtf8Charset() {
        Charset charset = null;
        // Returns null when UTF-8 is not supported; the default charset is used only if forName
        // throws after the support check passed.
        if (Charset.isSupported(UTF8_NAME)) {
            try {
                charset = Charset.forName(UTF8_NAME);
            } catch (UnsupportedCharsetException e) {
                charset = Charset.defaultCharset();
            }
        }
        return charset;
    }


    /**
     * @param charsetName param: use UTF-8
     * @return default return: getUtf8Charset()
     */
    public static Charset getCharset(String charsetName) {
        Charset charset = null;

        // A null name falls back to UTF-8, while an unsupported name returns null.
        if (null == charsetName) {
            charset = getUtf8Charset();
        } else {
            if (Charset.isSupported(charsetName)) {
                try {
                    charset = Charset.forName(charsetName);
                } catch (UnsupportedCharsetException e) {
                    charset = Charset.defaultCharset();
                }
            }
        }
        return charset;
    }

    /**
     * escape non-ascii encoding, like Chinese, into \\uxxxx; full-width forms
     * are turned into their half-width characters.
     *
     * @param str
     * @return String after encoding
     */
    public static String escapeNonAscii(String str) {
        char[] chars = str.toCharArray();
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < str.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(chars[i]);
            // The check is per char, so a character outside the BMP is handled as two surrogate
            // units, each escaped separately.
            if (ub == Character.UnicodeBlock.BASIC_LATIN) {
                buf.append(chars[i]);
            } else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    && chars[i] >= 0xFF01 && chars[i] <= 0xFF5E) {
                // 65248 (0xFEE0) is the gap between the full-width block and ASCII, so 'Ａ'
                // (0xFF21) becomes 'A' (0x41). Only 0xFF01 to 0xFF5E, the full-width forms of '!'
                // through '~', are converted.
                buf.append((char) (chars[i] - 65248));
            } else {
                String data = "\\u" + Integer.toHexString(chars[i] | 0x10000).substring(1);
                buf.append(data.toLowerCase());
            }
        }
        return buf.toString();
    }

    /**
     * unescape non-ascii encoding, like Chinese. <br>
     *
     * @param unicodestr
     * @return String after decoding
     */
    public static String unescapeUnicode(String unicodestr) {
        StringBuffer buf = new StringBuffer(unicodestr.length());
        int i = 0;
        int len = unicodestr.length();
        while (i < len) {
            char aChar = unicodestr.charAt(i++);
            if (aChar == '\\') {
                aChar = unicodestr.charAt(i++);
                if (aChar == 'u') {
                    int value = 0;
                    for (int j = 0; j < 4; j++) {
                        aChar = unicodestr.charAt(i++);
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // Each digit shifts the value left by 4 bits. Example: "0041"
                                // gives 0, 0, 4, then 0x41, which is 'A'.
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }
                    }
                    // Surrogate units come out as separate chars, so escaped pairs from
                    // escapeNonAscii rebuild the original character.
                    buf.append((char) value);
                } else {
                    // Letters other than t, r, n and f are kept as they are, so "\q" gives 'q' and
                    // "\\" gives a single backslash.
                    if (aChar == 't') {
                        aChar = '\t';
                    } else if (aChar == 'r') {
                        aChar = '\r';
                    } else if (aChar == 'n') {
                        aChar = '\n';
                    } else if (aChar == 'f') {
                        aChar = '\f';
                    }
                    buf.append(aChar);
                }
            } else {
                buf.append(aChar);
            }
        }
        return buf.toString();
    }

}

/*
 * Maps a fixed set of character-set numbers to names through a static table filled once when the
 * class loads; a number outside the table is rejected with an exception rather than given a
 * default.
 */
package com.cmic.aisms.common;

import java.util.HashMap;
import java.util.Map;

/** MIME names of the IANA character-set numbers (MIBenum) used in MMS headers. */
public class CharacterSets {

    private static final Map<Integer, String> NAMES = new HashMap<>();

    static {
        NAMES.put(3, "us-ascii");
        NAMES.put(4, "iso-8859-1");
        NAMES.put(5, "iso-8859-2");
        NAMES.put(6, "iso-8859-3");
        NAMES.put(7, "iso-8859-4");
        NAMES.put(8, "iso-8859-5");
        NAMES.put(9, "iso-8859-6");
        NAMES.put(10, "iso-8859-7");
        NAMES.put(11, "iso-8859-8");
        NAMES.put(12, "iso-8859-9");
        NAMES.put(17, "shift_JIS");
        NAMES.put(106, "utf-8");
        NAMES.put(113, "gbk");
        NAMES.put(114, "gb18030");
        NAMES.put(1000, "iso-10646-ucs-2");
        NAMES.put(1015, "utf-16");
        NAMES.put(2025, "gb2312");
        NAMES.put(2026, "big5");
    }

    public static String getMimeName(int mibEnumValue) throws java.io.UnsupportedEncodingException {
        // Example: 106 gives utf-8, while an absent number such as 0 throws
        // UnsupportedEncodingException naming the number, so callers must handle it.
        String name = NAMES.get(mibEnumValue);
        if (name == null) {
            throw new java.io.UnsupportedEncodingException("charset " + mibEnumValue);
        }
        return name;
    }
}

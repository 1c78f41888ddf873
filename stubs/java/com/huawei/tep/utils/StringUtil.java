// Stand-in for com.huawei.tep.utils.StringUtil (vendor utility jar, not in tree): the string checks the code calls.
package com.huawei.tep.utils;

public final class StringUtil {
    private StringUtil() {
    }

    /** True for null and for "" (whitespace is text). */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

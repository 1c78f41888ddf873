// Stand-in for the Tencent open SDK's Util (com.tencent.open.utils, not served): digit check.
package com.tencent.open.utils;

public class Util {
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

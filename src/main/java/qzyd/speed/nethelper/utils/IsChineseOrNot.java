/*
 * Scans strings for particular code units: one method rejects U+FFFD and U+FFFF, and the other
 * looks for a fixed three-character sequence.
 */
package qzyd.speed.nethelper.utils;

public class IsChineseOrNot {

    /**
     * 字符串中不含U+FFFD和U+FFFF时返回true
     */
    public static final boolean isChineseCharacter(String chineseStr) {
        char[] ch = chineseStr.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            // A char is never negative, so this reduces to c == 0xFFFD or c == 0xFFFF; U+FFFE, for
            // instance, passes.
            if ((c < 0 || c >= 0xFFFD) && (c <= 0xFFFD || c >= 0xFFFF)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否包含特殊字符
     */
    public static final boolean isSpecialCharacter(String str){
        boolean isSpecial = false;
        String str1="\u00ef\u00bf\u00bd";
        if(str.contains(str1)){
            isSpecial = true;
        }
        return isSpecial;
    }

}

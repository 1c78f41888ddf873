package qzyd.speed.bmsh.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Initials of Chinese text in pinyin (for sorting and for statistics codes).
 */
public class LanguageConvent {

    private LanguageConvent() {
    }

    /**
     * The initial of the first character, upper case: a letter stays itself, a Chinese character
     * gives its pinyin initial, anything else gives "#".
     */
    public static String getFirstChar(String value) {
        if (value == null || value.length() == 0) {
            return "#";
        }
        char c = initial(value.charAt(0));
        return c == 0 ? "#" : String.valueOf(c);
    }

    /**
     * The initials of every character ("流量查询" gives "LLCX"); characters without one are kept as
     * they are.
     */
    public static String getFirstCharByString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = initial(value.charAt(i));
            sb.append(c == 0 ? value.charAt(i) : c);
        }
        return sb.toString();
    }

    private static char initial(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toUpperCase(c);
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
                return pinyin[0].charAt(0);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return 0;
    }
}

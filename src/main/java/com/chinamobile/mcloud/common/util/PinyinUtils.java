/*
 * Converts text character by character through pinyin4j, producing uppercase pinyin without tone
 * marks. getPinyin appends each character's whole spelling, and getJianPin appends only its first
 * letter. A character with no reading is copied as it stands. One shared instance holds the output
 * format.
 */
package com.chinamobile.mcloud.common.util;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Pinyin of Chinese text: full spelling (getPinyin) and initials (getJianPin). Other characters
 * are kept as they are.
 */
public class PinyinUtils {

    /**
     * Lazily created by getInstance; the synchronized getter ensures only one instance is built.
     */
    private static PinyinUtils instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinUtils() {
        // Uppercase without tones, so spellings are plain A-Z letters.
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized PinyinUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    private String[] spell(char c) {
        try {
            // pinyin4j returns null for characters that are not Chinese; any thrown error is
            // mapped to null too, so both cases keep the character unchanged.
            return PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (Exception e) {
            return null;
        }
    }

    public String getPinyin(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] p = spell(c);
            // A character with several readings uses the first one listed.
            sb.append(p != null && p.length > 0 ? p[0] : String.valueOf(c));
        }
        return sb.toString();
    }

    public String getJianPin(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] p = spell(c);
            // Both branches are char, so a single character is appended, not a string.
            sb.append(p != null && p.length > 0 ? p[0].charAt(0) : c);
        }
        return sb.toString();
    }
}

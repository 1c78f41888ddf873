/*
 * Uppercases the pinyin produced by HanyuToPinyin, and turns a null result into "".
 */
package qzyd.speed.nethelper.utils;

/**
 * 汉字转拼音（大写）
 */
public class PinYinUtil {

    /** 每个字的首字母，如 "张三" → "ZS" */
    public static String getFirstSpell(String chinese) {
        String spell = HanyuToPinyin.converterToFirstSpell(chinese);
        return spell == null ? "" : spell.toUpperCase();
    }

    /** 全拼，如 "张三" → "ZHANGSAN" */
    public static String getFullSpell(String chinese) {
        String spell = HanyuToPinyin.converterToSpell(chinese);
        return spell == null ? "" : spell.toUpperCase();
    }
}

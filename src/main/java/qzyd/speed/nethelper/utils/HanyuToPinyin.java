/*
 * Turns Chinese text into uppercase pinyin through pinyin4j, either as first letters only or as
 * full toneless syllables each followed by ":". It also tests whether a char lies in the basic CJK
 * ideograph range. Both converters set the case and tone options on one shared static format
 * object before looping, so they depend on that shared state.
 */
package qzyd.speed.nethelper.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * hanyu转换拼音的工具类
 * 
 */
public class HanyuToPinyin {
	/** 默认日志tag */
	private static final String TAG = "HanyuToPinyin";

	/**
	 * Created up front, so getInstance rebuilds it only if the field has been set to null.
	 */
	private static HanyuPinyinOutputFormat mDefaultFormat = new HanyuPinyinOutputFormat();

	/**
	 * 获取默认format
	 * 
	 * @return
	 */
	private static HanyuPinyinOutputFormat getInstance() {
		if (mDefaultFormat == null) {
			mDefaultFormat = new HanyuPinyinOutputFormat();
		}
		return mDefaultFormat;

	}

	/**
	 * 转换首字母
	 * 
	 * @param chines
	 *            要转成拼音的中文
	 * @return 大写的拼音首字母，如果是空则返回空串
	 */
	public  static String converterToFirstSpell(String chines) {
		if (chines == null) {
			LogUtils.e(TAG, "string value = null, return!");
			return "";
		}
		String pinyinName = "";

		try {
			char[] nameChar = chines.toCharArray();
			getInstance().setCaseType(HanyuPinyinCaseType.UPPERCASE);
			getInstance().setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			for (int i = 0; i < nameChar.length; i++) {
				// Chars up to 128 are copied unchanged. Chars above that use the first letter of
				// pinyin4j's first reading. A format error skips only that char. Any other
				// exception, such as one from indexing the library's result, is caught outside the
				// loop and replaces the whole result with "#".
				if (nameChar[i] > 128) {
					try {
						//处理 曾多音字的情况
						if('\u66fe' == nameChar[i])
						{
							pinyinName += "Z";
						}
						else {
							pinyinName += PinyinHelper.toHanyuPinyinStringArray(nameChar[i], getInstance())[0].charAt(0);
						}
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						LogUtils.e(TAG, e + "");
					}
				} else {
					pinyinName += nameChar[i];
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e + "");
			pinyinName = "#";
		}
		
		return pinyinName.toUpperCase();
	}

	public  static String converterToSpell(String chines) {
		if (chines == null) {
			LogUtils.e(TAG, "string value = null, return!");
			return "";
		}
		String pinyinName = "";
		try {
			char[] nameChar = chines.toCharArray();
			getInstance().setCaseType(HanyuPinyinCaseType.UPPERCASE);
			getInstance().setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			for (int i = 0; i < nameChar.length; i++) {
				if (nameChar[i] > 128) {
					try {
						if('\u66fe' == nameChar[i])
						{
							pinyinName += "ZENG:";
						}
						else {
							// Same walk as converterToFirstSpell, but keeps whole syllables with a
							// ":" after each char, so "ab" gives "A:B:" after the final uppercase.
							pinyinName += PinyinHelper.toHanyuPinyinStringArray(nameChar[i], getInstance())[0] + ":";
						}
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						LogUtils.e(TAG, e + "");
					}
				} else {
					pinyinName += nameChar[i] + ":";
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e + "");
			pinyinName = "#";
		}
		return pinyinName.toUpperCase();
	}

	/**
	 * 判断是否是中文
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isHanzhi(char value) {

		// Covers U+4E00 to U+9FA5 only; 'a' or a full-width punctuation mark returns false.
		if (value >= 0x4E00 && value <= 0x9fa5) {
			return true;
		}
		return false;
	}
}

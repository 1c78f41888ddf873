/*
 * Extracts a sender signature from a service-number SMS by taking the text inside the first and
 * last 【】 pairs and choosing between them. parseSignName loads a keyword blacklist once into
 * static fields. It first prefers a name that follows a "中国移动" prefix. Otherwise it falls back to
 * bracketed text that passes isValidSignName: at most 12 characters, at least one non-digit, only
 * CJK ideographs, letters and digits, and no blacklist match. Empty input, a non-service number or
 * no acceptable candidate all yield "", so the result is never null.
 */
package com.chinamobile.aisms.mp;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.aisms.core.config.NetConfigDao;
import com.chinamobile.aisms.util.SmsUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsSignParser {
    public static String parseSignName(Context context, String originAddress, String smsBody) {
        //从黑名单词库中获取到敏感词汇
        if (!blackListLoaded) {
            // The flag is set even when the configured value is empty, so the config is read only
            // once per process; an empty value makes containsBlacklistedWord fall back to its
            // built-in word list.
            blackList = NetConfigDao.getInstance(context).queryConfig("2003", "companyBlackList").value;
            blackListLoaded = true;
        }
        //判断发送号码和短信body非空，且发送号码为服务号
        if (!TextUtils.isEmpty(originAddress) && !TextUtils.isEmpty(smsBody)) {
            if (!SmsUtils2.isServiceNumber(originAddress)) {
                return "";
            } else {
                // frontSign is non-empty only when the body starts with 【, and lastSign only when
                // it ends with 】. For "【Bank】your bill", frontSign is "Bank" and lastSign is "".
                String frontSign = extractBetween(smsBody, "【", "】");
                String lastSign = extractLastBetween(smsBody, "【", "】");
                // 短信首尾都带有签名
                if (!frontSign.isEmpty() && !lastSign.isEmpty()) {
                    if(frontSign.isEmpty()){
                        frontSign = "";
                    }
                    if(lastSign.isEmpty()){
                        lastSign = "";
                    }
                    // When both brackets are present, a "中国移动 xxx" form in either one wins over
                    // any plain signature, with the front one checked first.
                    String senderChinaMobile = extractChinaMobileName(frontSign);
                    // 提取"中国移动"及其后空白字符之后的内容
                    if (!TextUtils.isEmpty(senderChinaMobile)) {
                        return senderChinaMobile;
                    }

                    senderChinaMobile = extractChinaMobileName(lastSign);
                    if (!TextUtils.isEmpty(senderChinaMobile)) {
                        return senderChinaMobile;
                    }

                    // If both candidates are valid, the last one is returned. For "【A】text【B】" the
                    // result is "B".
                    if (frontSign.length() <= 12 && isValidSignName(frontSign)) {
                        if (lastSign.length() <= 12 && isValidSignName(lastSign)) {
                            return lastSign;
                        }
                        return frontSign;
                    }

                    if (frontSign.length() <= 12 && isValidSignName(frontSign)) {
                        return frontSign;
                    }

                    if (lastSign.length() <= 12 && isValidSignName(lastSign)) {
                        return lastSign;
                    }
                    return "";
                } else {
                    // Only one bracket is present here, so whichever is non-empty becomes the
                    // single candidate.
                    if (frontSign.isEmpty()) {
                        if (!lastSign.isEmpty()) {
                            frontSign = lastSign;
                        } else {
                            frontSign = "";
                        }
                    }
                    if (frontSign.length() <= 12 && isValidSignName(frontSign)) {
                        return frontSign;
                    }
                    //尝试提取“中国移动 xxx”中国移动之后的值为有效签名
                    String senderChinaMobile = extractChinaMobileName(frontSign);

                    if (!TextUtils.isEmpty(senderChinaMobile)) {
                        return senderChinaMobile;
                    }

                }
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns null, not "", when the text does not start with "中国移动" followed by at least one
     * whitespace character, which is why callers test with TextUtils.isEmpty. "中国移动 北京" gives
     * "北京", while "中国移动北京" gives null.
     */
    private static String extractChinaMobileName(String sender) {
        String name = null;
        String patternStr = "^中国移动\\s+(.*)$";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(sender);
        if (matcher.find()) {
            name = matcher.group(1);
        }
        return name;
    }

    /**
     * Empty input is always invalid. The length limit of 12 is applied by the caller, not here.
     */
    private static boolean isValidSignName(String sign) {
        boolean valid = false;
        if (!TextUtils.isEmpty(sign)) {
            valid = containsNonDigit(sign) //包含非数字
                    && isAlphanumeric(sign) //字母数字和汉字
                    && !containsBlacklistedWord(sign); // 不包含敏感词
        }
        return valid;
    }

    /**
     * 包含非数字
     **/
    private static boolean containsNonDigit(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String regex = "\\D"; // 匹配任何非数字字符
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    /**
     * 字母数字和汉字
     */
    private static boolean isAlphanumeric(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // Whole-string match, so any space or punctuation, including full-width symbols, makes the
        // sign invalid.
        String regex = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    /**
     * Holds a regex alternation such as "a|b|c"; a null or empty value means the default list is
     * used.
     */
    private static String blackList;//关键词黑名单
    private static boolean blackListLoaded;

    /**
     * 包含敏感词：
     * 未配置黑名单时使用默认词库
     */
    private static boolean containsBlacklistedWord(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The blacklist is used as a regular expression, and a single word anywhere in the string
        // is enough to match. The pattern is compiled on every call.
        String regex = blackList;
        if (TextUtils.isEmpty(regex)) {
            regex = "码|请勿|切勿|泄露|不要|盗|骗|诈|告知|退订|关闭|副号|发送|回复|小蛮腰|失效|转账|验证码|台风|提醒";
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * 提取第一个匹配上的字串
     */
    private static String extractBetween(String text, String start, String end) {
        // 使用indexOf定位起始和结束的字符位置
        int startIndex = text.indexOf(start);
        // Both indexes are first occurrences, so if the first 】 comes before the first 【 the
        // result is "". The +1 skips the one-character start marker.
        int endIndex = text.indexOf(end);

        // 确保startIndex和endIndex都是有效的，并且startIndex在endIndex之前
        if (startIndex >= 0 && endIndex > 0 && endIndex > startIndex) {
            // 提取中间的子字符串
            String extracted = text.substring(startIndex + 1, endIndex);

            // 确保text以start开头，否则返回空字符串
            if (text.startsWith(start)) {
                return extracted;
            }
        }
        return "";
    }

    /**
     * 提取最后一个匹配上的字串
     */
    private static String extractLastBetween(String text, String start, String end) {

        // 使用lastIndexOf定位起始和结束的字符位置
        int startIndex = text.lastIndexOf(start);
        // Uses the last 【 and the last 】. The text must end with the end marker, so for "text【B】"
        // the result is "B", and for "【A】text" the result is "".
        int endIndex = text.lastIndexOf(end);

        // 确保startIndex和endIndex都是有效的，并且startIndex在endIndex之前
        if (startIndex >= 0 && endIndex > 0 && endIndex > startIndex) {
            // 提取中间的子字符串
            String extracted = text.substring(startIndex + 1, endIndex);

            // 确保text以end结尾，否则返回空字符串
            if (text.endsWith(end)) {
                return extracted;
            }
        }
        return "";
    }

}

package com.chinamobile.aisms.smsparsing.helper;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Verification-code messages: recognised by their wording and a 4-8 character code; the code, the
 * title and the channel name (the 【sign】 of the text) are taken out of the message.
 */
public class SmsParsingHelper {

    private static SmsParsingHelper instance;
    private static final Pattern KEYWORD = Pattern.compile("(验证码|校验码|动态码|动态密码|确认码|verification code)", Pattern.CASE_INSENSITIVE);
    private static final Pattern CODE = Pattern.compile("(?<![0-9A-Za-z])([0-9]{4,8}|[0-9A-Za-z]*[0-9][0-9A-Za-z]*)(?![0-9A-Za-z])");
    private static final Pattern SIGN = Pattern.compile("[【\\[]([^】\\]]{1,20})[】\\]]");

    public static synchronized SmsParsingHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SmsParsingHelper();
        }
        return instance;
    }

    public boolean isVerificationPort(String content) {
        return extractCode(content) != null;
    }

    private String extractCode(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Matcher keyword = KEYWORD.matcher(content);
        if (!keyword.find()) {
            return null;
        }
        // the code nearest after the keyword, else the last one before it
        Matcher m = CODE.matcher(content);
        String before = null;
        while (m.find()) {
            String code = m.group(1);
            if (code.length() < 4 || code.length() > 8) {
                continue;
            }
            if (m.start() >= keyword.end()) {
                return code;
            }
            before = code;
        }
        return before;
    }

    /** null when the message holds no verification code. */
    public Map<String, String> parseVerificationCode(String port, String content) {
        String code = extractCode(content);
        if (code == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("_verifycode", code);
        result.put("title_name", "验证码");
        Matcher sign = SIGN.matcher(content);
        if (sign.find()) {
            result.put("_channelname", sign.group(1));
        }
        return result;
    }
}

package cn.galtatix.lib_open.sms;

import cn.galtatix.common.lib.util.CodecUtils;

import java.nio.charset.StandardCharsets;

/**
 * Random number handed out by the server, sent back in the SMS request header as Base64.
 */
public class RandomNumberCode {
    private final String randomNumber;

    public RandomNumberCode(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public String getHeaderBase64() {
        return CodecUtils.encodeBase64(randomNumber.getBytes(StandardCharsets.UTF_8));
    }
}

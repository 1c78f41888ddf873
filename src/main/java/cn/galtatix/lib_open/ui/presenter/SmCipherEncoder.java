/*
 * Encryptor that encrypts a payload with Sm4Encryptor, using the key from the given KeyConfig. A
 * String is encrypted from its bytes directly. Any other non-null object is first serialized to
 * JSON with Gson, and null content yields null.
 */
package cn.galtatix.lib_open.ui.presenter;

import android.content.Context;

import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.lib_open.cert.key.KeyConfig;
import cn.galtatix.lib_open.teeregctid.Sm4Encryptor;
import cn.miletro.callback.Encryptor;

import com.google.gson.Gson;

public class SmCipherEncoder implements Encryptor {
    /**
     * Set by the open flow: whether the payload is to be encrypted, and the name its key comes from.
     */
    public static boolean cipher;
    public static String keyConfig;

    private KeyConfig config;
    private Sm4Encryptor sm4;

    public SmCipherEncoder(Context context, KeyConfig config) {
        sm4 = new Sm4Encryptor(ObjectUtils.unwrap(context));
        this.config = config;
    }

    @Override
    public String encrypt(Object content) {
        // Stays null when content is null.
        String sm2Base64 = null;
        if (content instanceof String) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = ((String) content).getBytes();

            sm2Base64 = sm4.encrypt(bytes, config.getKey());
        } else if (content != null) {
            String json = new Gson().toJson(content);

            sm2Base64 = sm4.encrypt(json.getBytes(), config.getKey());
        }

        return sm2Base64;
    }
}

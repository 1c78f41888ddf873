package cn.galtatix.lib_open.ui.presenter;

import android.content.Context;

import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.lib_open.cert.key.KeyConfig;
import cn.galtatix.lib_open.teeregctid.Sm4Encryptor;
import cn.miletro.callback.Encryptor;

import com.google.gson.Gson;

/**
 * Encryptor that encrypts through Sm4Encryptor, using the key from the supplied KeyConfig.
 */
public class SmCipherEncoder implements Encryptor {
    private KeyConfig keyConfig;
    private Sm4Encryptor cipher;

    public SmCipherEncoder(Context context, KeyConfig config) {
        cipher = new Sm4Encryptor(ObjectUtils.unwrap(context));
        keyConfig = config;
    }

    @Override
    public String encrypt(Object content) {
        String sm2Base64 = null;
        // Strings are encrypted as their raw bytes. Other non-null objects are converted to JSON
        // first. A null input returns null.
        if (content instanceof String) {
            byte[] bytes = ((String) content).getBytes();

            sm2Base64 = cipher.encrypt(bytes, keyConfig.getKey());
        } else if (content != null) {
            String json = new Gson().toJson(content);

            sm2Base64 = cipher.encrypt(json.getBytes(), keyConfig.getKey());
        }

        return sm2Base64;
    }
}

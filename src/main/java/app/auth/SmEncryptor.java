/*
 * Encrypts request payloads with SM2 under the public key held by the supplied key config and
 * returns Base64 text. Strings are encrypted from their own bytes, any other object is first
 * serialized to JSON with Gson, and null gives null. The same key config is handed out so callers
 * can verify random numbers against it.
 */
package app.auth;

import app.base.util.AppInfoUtil;
import app.auth.verify.config.AuthCallback;

import android.app.Activity;

import com.galtatix.encryptenvelop.EncryptUtil;
import com.google.gson.Gson;

public class SmEncryptor implements cn.miletro.callback.Encryptor {

    private EncryptUtil encryptUtil;
    private AuthCallback keyConfig;

    public SmEncryptor(Activity context, AuthCallback keyConfig) {
        // The underlying EncryptUtil is built once per instance from parameters read through the
        // Activity.
        encryptUtil = new EncryptUtil( AppInfoUtil.getEncryptParam(context) );
        this.keyConfig = keyConfig;
    }

    public AuthCallback getKeyConfig() {
        return keyConfig;
    }

    @Override
    public String encrypt(Object data) {
        String r = null;
        if (data instanceof String) {
            // getBytes() with no charset uses the platform default encoding, and so does the JSON
            // branch.
            byte[] temp = ((String)data).getBytes();
            r = encryptUtil.getSM2EncryptBase64(temp, keyConfig.getPublicKey());
        } else if (data != null) {
            Gson gson = new Gson();
            String json = gson.toJson(data);
            r = encryptUtil.getSM2EncryptBase64(json.getBytes(), keyConfig.getPublicKey());
        }
        return r;
    }


}

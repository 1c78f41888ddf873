/*
 * Decrypts Base64 text with triple DES in ECB mode with PKCS5 padding, using the UTF-8 bytes of a
 * shared constant as the key. Any failure, such as bad Base64, a wrong key length or bad padding,
 * is caught and returns an empty string instead of throwing.
 */
package qzyd.speed.nethelper.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import qzyd.speed.nethelper.constant.HttpGetConstast;

/**
 * 解密网页传来的 3DES 密文（与 TripleDES.getEncString 相对：DESede/ECB/PKCS5Padding，Base64）
 */
public class ZSGJDESUtils {

    /** 解密失败时为 "" */
    public String decrypt(String data) {
        try {
            DESedeKeySpec spec = new DESedeKeySpec(HttpGetConstast.DES_CODE.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
            // The Base64 decode runs before doFinal, so malformed input reaches the catch block
            // the same way a decryption error does.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

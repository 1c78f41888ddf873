package qzyd.speed.nethelper.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES 加密（DESede/ECB/PKCS5Padding，密钥为 24 字节，结果 Base64）
 */
public class TripleDES {

    public static String getEncString(String plain, String key) {
        try {
            DESedeKeySpec spec = new DESedeKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(spec));
            byte[] result = cipher.doFinal(plain.getBytes("UTF-8"));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

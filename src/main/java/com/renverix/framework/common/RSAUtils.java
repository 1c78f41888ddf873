package com.renverix.framework.common;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the framework's public key: the key is read from the class-path resource
 * {@value #KEY_RESOURCE} (PEM or bare Base64 X.509); encryption is RSA/ECB/PKCS1Padding, output
 * Base64 without line breaks.
 */
public final class RSAUtils {

    static final String KEY_RESOURCE = "rsa_public_key.pem";

    private RSAUtils() {
    }

    /**
     * Null when the key file is missing or unreadable.
     */
    public static RSAPublicKey readAndGetPublicKey() {
        try (InputStream in = RSAUtils.class.getClassLoader().getResourceAsStream(KEY_RESOURCE)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            String pem = new String(out.toByteArray(), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            byte[] der = Base64.decode(pem, Base64.DEFAULT);
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptByPublicKey(String data, RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}

package com.huawei.gameqos.config;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * WSSE authentication headers for the report uploads: Authorization names the WSSE profile, X-WSSE
 * carries the UsernameToken with PasswordDigest = Base64(SHA-256(nonce + timestamp + password)).
 */
final class AuthUtils {

    private AuthUtils() {
    }

    static String buildAuthorization() {
        return "WSSE realm=\"SDP\",profile=\"UsernameToken\"";
    }

    static String buildWsse(String user, String password) {
        String nonce = String.valueOf(new SecureRandom().nextLong());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timestamp = df.format(new Date());
        String digest = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hash = md.digest((nonce + timestamp + (password == null ? "" : password))
                    .getBytes(StandardCharsets.UTF_8));
            digest = Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            digest = "";
        }
        return "UsernameToken Username=\"" + (user == null ? "" : user) + "\",PasswordDigest=\"" + digest
                + "\",Nonce=\"" + nonce + "\",Timestamp=\"" + timestamp + "\"";
    }
}

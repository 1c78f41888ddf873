/*
 * Checks a signed random value from the server with AuthCodeVerifier against the session's auth
 * callback. On success it keeps the verifier's random data in randomBytes and returns true. A
 * failed check or a RuntimeException returns false.
 */
package cn.miletro.teeidentify_lib.security;

import android.app.Activity;

import app.auth.verify.AuthCodeVerifier;

import cn.miletro.teeidentify_lib.ui.session.SessionConfig;

/**
 * Checks the server's signed random number against the session's auth configuration.
 */
public class RandomVerifier {

    private final String signed;
    /**
     * Null until a verify call succeeds. A later failed call leaves the earlier bytes in place.
     */
    public byte[] randomBytes;

    public RandomVerifier(String signed) {
        this.signed = signed;
    }

    public boolean verify(Activity activity) {
        try {
            AuthCodeVerifier verifier = new AuthCodeVerifier(signed);
            if (verifier.verify(activity, SessionConfig.getInstance().authConfig)) {
                randomBytes = verifier.randomData;
                return true;
            }
        } catch (RuntimeException ignored) {
            // not a signed value
        }
        return false;
    }
}

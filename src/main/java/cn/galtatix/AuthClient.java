package cn.galtatix;

import android.app.Activity;
import android.content.Context;

import app.auth.verify.config.AuthCallback;

import com.miletro.teeidentify_lib.R;

/**
 * Auth client of the TEE identity module: its configuration is the identity server's SM2 public
 * key from the app's resources.
 */
public class AuthClient {

    private final Activity activity;
    private final AuthCallback authConfig;

    public AuthClient(Activity activity, Context appContext) {
        this.activity = activity;
        final String publicKey = appContext.getString(R.string.ctid_identify_public_key);
        this.authConfig = new AuthCallback() {
            @Override
            public String getPublicKey() {
                return publicKey;
            }
        };
    }

    public AuthCallback getAuthConfig() {
        return authConfig;
    }
}

package cn.miletro.teeidentify_lib.ui.session;

import android.content.Context;
import android.os.Handler;

import app.auth.verify.config.AuthCallback;

/**
 * Process-wide state of the TEE identity screens: the auth configuration, the saved login
 * (phone number and SMS code), the handler of the running flow and the SMS service settings.
 */
public class SessionConfig {

    private static final SessionConfig INSTANCE = new SessionConfig();
    static final String PREFS = "teeidentify_session";

    public AuthCallback authConfig;
    public LoginInfo loginInfo;
    public Handler messageHandler;
    public SmsConfig smsConfig = new SmsConfig();

    public static SessionConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Remembers the checked phone number for the next visit of the phone page.
     */
    public void savePhoneNumber(Context context, String phoneNumber) {
        if (loginInfo == null) {
            loginInfo = new LoginInfo();
        }
        loginInfo.phoneNumber = phoneNumber;
        loginInfo.smsCode = null;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("phoneNumber", phoneNumber).apply();
    }

    public static class LoginInfo {
        public String phoneNumber;
        public String smsCode;
    }

    /**
     * Settings of the phone page's SMS service; it needs none of its own (see SmsSender).
     */
    public static class SmsConfig {
    }
}

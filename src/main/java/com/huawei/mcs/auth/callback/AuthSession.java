/*
 * Holds the login session in static fields shared across the process: login time, logged-in flag,
 * token, user id, listener and observer. isTokenExpired compares the stored login time with the
 * configured lifetime. clearSession resets these fields and also nulls the stored login name,
 * password, types and extra info in McsConfig.
 */
package com.huawei.mcs.auth.callback;

import com.huawei.mcs.auth.info.AuthInfo;
import com.huawei.mcs.base.config.McsConfig;

public class AuthSession {
    private static AuthInfo.AuthListener authListener;
    private static AuthInfo.AuthObserver authObserver;
    private static long loginTime;
    private static boolean loggedIn = false;
    private static String token;
    private static String userId;

    public static void setLoginTime(long time) {
        loginTime = time;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean loggedIn) {
        AuthSession.loggedIn = loggedIn;
    }

    public static void setAuthListener(AuthInfo.AuthListener listener) {
        authListener = listener;
    }

    public static void setAuthObserver(AuthInfo.AuthObserver observer) {
        authObserver = observer;
    }

    public static void setToken(String tk) {
        token = tk;
    }

    public static void setUserId(String uid) {
        userId = uid;
    }

    public static boolean isTokenExpired() {
        // user_token_expire is read in seconds and scaled to milliseconds. With 3600, a login at
        // time t counts as expired once now passes t + 3,600,000 ms. After clearSession the login
        // time is 0, so this reports expired.
        return System.currentTimeMillis() - loginTime > Integer.parseInt(McsConfig.get("user_token_expire")) * 1000L;
    }

    public static void clearSession() {
        McsConfig.setString("user_loginname", null);
        McsConfig.setString("user_loginpass", null);
        McsConfig.setString("user_logintype", null);
        McsConfig.setString("user_passtype", null);
        setAuthListener(null);
        setAuthObserver(null);
        setLoggedIn(false);
        setLoginTime(0);
        setToken("");
        setUserId("");
        McsConfig.setString("user_loginextinfo", null);
        McsConfig.setString("user_passtype", null);
        McsConfig.setString("user_loginxsource", null);
    }
}

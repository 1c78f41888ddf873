package cn.galtatix.lib_identify.ui.session;

import android.os.Handler;

import app.auth.sdk.report.impl.Reporter;

import cn.galtatix.lib_identify.ui.capture.ResultProvider;

/**
 * Process-wide state of the identify screens: the provider waiting for a result, its handler, and
 * the verified auth-code data the PIN opens.
 */
public class AuthSession {

    private static final AuthSession INSTANCE = new AuthSession();

    public Object pendingAuth;
    public Handler handler;
    public Reporter authReporter;
    public Reporter failureReporter = new Reporter(null);
    private byte[] data;
    private int type;

    public static AuthSession instance() {
        return INSTANCE;
    }

    public static AuthSession getInstance() {
        return INSTANCE;
    }

    public void register(ResultProvider<?> provider) {
        pendingAuth = provider;
    }

    public boolean isActive() {
        return pendingAuth != null;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDataAndType(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The verified auth-code data (the envelope the PIN opens).
     */
    public byte[] getConfig() {
        return data;
    }
}

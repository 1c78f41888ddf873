package app.auth.sdk.report.impl;

import android.app.Activity;
import android.util.Log;

import cn.galtatix.lib_identify.ui.PincodeFragment;
import cn.galtatix.lib_open.ui.ShowActivity;

/**
 * Brings a pending auth step before the user. "@AuthCodeImpl" opens the PIN page; the message is
 * what the step reports if it ends without a PIN. Off until enabled.
 */
public class Reporter {

    public static boolean enabled;

    private final Activity activity;
    public String lastMessage;

    public Reporter(Activity activity) {
        this.activity = activity;
    }

    public void report(Activity host, String tag, String message) {
        Activity target = host != null ? host : activity;
        if (!enabled || target == null) {
            Log.w("AuthReporter", tag + ": " + message);
            return;
        }
        lastMessage = message;
        if ("@AuthCodeImpl".equals(tag)) {
            ShowActivity.start(target, PincodeFragment.class);
        }
    }
}

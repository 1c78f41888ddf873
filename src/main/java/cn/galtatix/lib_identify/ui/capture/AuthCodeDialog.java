/*
 * Collects an auth code result posted to it through the shared AuthSession. The constructor
 * registers this provider and stores its main-looper handler and a new Reporter in the session, so
 * other screens can reach it. start posts message 0, which the handler answers with a report
 * through failureReporter, and then begins listening. A message 0x2714 carrying a byte array sets
 * the result code to "0000" and the value to those bytes. Both that message and 20001 finish the
 * dialog, so a 0x2714 without a byte array finishes with the result untouched.
 */
package cn.galtatix.lib_identify.ui.capture;

import app.auth.common.util.AppInfoUtil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.auth.sdk.report.impl.Reporter;

import cn.galtatix.lib_identify.ui.session.AuthSession;

import java.lang.ref.WeakReference;

public class AuthCodeDialog extends ResultProvider<byte[]> {

    /**
     * Initialised with the field, before the constructor body runs, so it is ready to be stored in
     * the session.
     */
    private AuthCodeHandler handler = new AuthCodeHandler(this);

    public AuthCodeDialog(Activity activity) {
        super(activity);
        AuthSession.instance().register(this);
        AuthSession.instance().authReporter = new Reporter(this.activity);
        AuthSession.instance().handler = this.handler;
        Reporter.enabled = true;
    }

    public void start() {
        this.handler.obtainMessage(0).sendToTarget();
        startListening();
    }

    private static class AuthCodeHandler extends Handler {
        private WeakReference<AuthCodeDialog> dialogRef;

        AuthCodeHandler(AuthCodeDialog dialog) {
            super(Looper.getMainLooper());
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            AuthCodeDialog dialog = dialogRef.get();
            if (dialog == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case 0:
                    AuthSession.instance().failureReporter.report(
                            dialog.activity, "@AuthCodeImpl", "网证口令设置失败"
                    );
                    break;
                case 20001:
                    dialog.finish();
                    break;
                case 0x2714:
                    if (msg.obj instanceof byte[]) {
                        dialog.result.code = "0000";
                        dialog.result.value = (byte[]) AppInfoUtil.requireNonNull(msg.obj);
                    }
                    dialog.finish();
                    break;
            }
        }
    }
}

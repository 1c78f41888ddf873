package cn.miletro.sms.api;

import android.content.Context;
import android.os.Handler;

import cn.galtatix.lib_open.ui.callback.CodeHolder;
import cn.galtatix.lib_open.ui.session.OpenSession;
import cn.miletro.teeidentify_lib.ui.session.SessionConfig;

/**
 * SMS codes of the phone page. They belong to the running open session (the server checks them
 * against its card read and liveness photo), so they go through the session's SMS service, which
 * has its own server settings; its answers reach the page's handler: -3 request failed, -4 wrong
 * code, -5 checked.
 */
public class SmsSender {

    private static final String NO_SESSION = "请先读取身份证";

    private Handler handler;

    public SmsSender(Context context, SessionConfig.SmsConfig config) {
    }

    public void requestCode(String phone, Handler handler) {
        this.handler = handler;
        CodeHolder sms = OpenSession.getInstance().codeHolder;
        if (sms == null) {
            handler.obtainMessage(-3, NO_SESSION).sendToTarget();
            return;
        }
        sms.setCodeAndNotify(phone, handler);
    }

    public void submitCode(String code) {
        CodeHolder sms = OpenSession.getInstance().codeHolder;
        if (sms == null) {
            handler.obtainMessage(-4, NO_SESSION).sendToTarget();
            return;
        }
        sms.setCode(code);
    }
}

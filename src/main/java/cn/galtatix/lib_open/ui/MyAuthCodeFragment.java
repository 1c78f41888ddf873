/*
 * Adapts the auth-code screen to the shared session: it supplies the session's handler as the
 * screen's handler, gives no preset message, and calls OpenSession.ignore once its view is
 * destroyed.
 */
package cn.galtatix.lib_open.ui;

import android.os.Handler;

import cn.galtatix.lib_open.ui.lib_authcode.AuthCodeFragment;
import cn.galtatix.lib_open.ui.session.OpenSession;

/**
 * 获取验证码对应的Fragment
 */
public class MyAuthCodeFragment extends AuthCodeFragment {

    @Override
    public Handler createHandler() {
        return OpenSession.getInstance().handler;
    }

    @Override
    public String getPresetMessage() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OpenSession.ignore(this);
    }
}

/*
 * Gives ID-card reading the session's handler and NFC reader, and ends reading by moving to
 * four-item info input. Constructing it registers it as the session's idCardPresenter, which
 * NfcIdCardPresenter calls when NFC cannot be set up.
 */
package cn.galtatix.lib_open.idcard;

import android.os.Handler;

import cn.galtatix.lib_open.ui.Input4XInfoFragment;
import cn.galtatix.lib_open.ui.ShowActivity;
import cn.galtatix.lib_open.ui.lib_idcard.IdCardHost;
import cn.galtatix.lib_open.ui.lib_idcard.ReadIDCardAbstractActivity;
import cn.galtatix.lib_open.ui.lib_idcard.nfc.NfcCallback;
import cn.galtatix.lib_open.ui.session.OpenSession;

/**
 * 证件阅读方式的抽象
 */
public class IdCardReadCallback implements IdCardHost {

    public IdCardReadCallback() {//把自己作为控制台的策略提供者
        OpenSession.getInstance().idCardPresenter = this;
    }

    @Override
    public Handler getHandler() {
        return OpenSession.getInstance().handler;
    }

    @Override
    public NfcCallback getReader() {
        return OpenSession.getInstance().idCardCallback;
    }

    @Override
    public void attachActivity(ReadIDCardAbstractActivity activity) {
        // 结束，弹出4x Fragment
        ShowActivity.start(activity, Input4XInfoFragment.class);
        // The next screen is launched first; the handler is released before this activity
        // finishes.
        activity.releaseHandler();
        activity.finish();
    }

    @Override
    public boolean isVerify4xEnabled() {
        // The four-item verification path is always reported as enabled.
        return true;
    }
}

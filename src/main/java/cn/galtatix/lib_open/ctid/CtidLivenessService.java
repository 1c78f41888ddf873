/*
 * Implements the CTID liveness step. The base constructor registers it as the session channel, and
 * prepareIntent marks the launch intent with a "ctid_service" flag. deliver stores the captured
 * photo in the session's request. notify routes the outcome: success opens phone-number input, and
 * failure opens a status page carrying the message and a cancel label.
 */
package cn.galtatix.lib_open.ctid;

import android.content.Context;
import android.content.Intent;

import cn.galtatix.common.lib.util.LogUtils2;
import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.liveness.BaseLivenessService;
import cn.galtatix.lib_open.ui.InputPhoneFragment;
import cn.galtatix.lib_open.ui.ShowActivity;
import cn.galtatix.lib_open.ui.StatusFragment;
import cn.galtatix.lib_open.ui.session.OpenSession;
import cn.galtatix.lib_open.ui.status.MessageStatus;

public class CtidLivenessService extends BaseLivenessService {

    public CtidLivenessService(Context context) {
        super(context);
    }

    @Override
    public void notify(boolean state, String msg) {
        if (state) {
            // 活体成功，进入输入预留手机号流程
            LogUtils2.debug("l-galtatix", "hasCTIDService: " + OpenSession.getInstance().hasUiCallback());
            ShowActivity.start(context, InputPhoneFragment.class);
        } else {
            // 活体失败，提交中断结果
            MessageStatus status = new MessageStatus(msg, false);
            // The cancel text comes from resources so the status page shows the cancelled wording
            // instead of its default.
            status.setCancelText(context.getString(R.string.open_cancelled));
            // StatusFragment is opened next and reads its content from the session dialog host, so
            // this must be set before the start call.
            OpenSession.getInstance().setDialogHost(status);
            ShowActivity.start(context, StatusFragment.class);
        }
    }

    @Override
    public void deliver(byte[] img) {
        // Replaces any photo stored by an earlier liveness attempt.
        OpenSession.getInstance().getConfig().request.photo = img;
    }

    @Override
    public void prepareIntent(Intent intent) {
        // 标记为CTID服务
        intent.putExtra("ctid_service", true);
    }

}

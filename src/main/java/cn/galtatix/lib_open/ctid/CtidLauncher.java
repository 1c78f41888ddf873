/*
 * Starts the screens of the open flow. start() goes straight to ID-card reading, and
 * startLivenessFlow() hands off to whatever liveness channel the shared OpenSession holds. The two
 * show methods open a fragment inside ShowActivity. ID-card reading launches ReadIDCardActivity as
 * single-top and applies the session enter animation only when the caller is an Activity.
 */
package cn.galtatix.lib_open.ctid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.galtatix.lib_open.ui.MyAuthCodeFragment;
import cn.galtatix.lib_open.ui.ReadIDCardActivity;
import cn.galtatix.lib_open.ui.ShowActivity;
import cn.galtatix.lib_open.ui.StatusFragment;
import cn.galtatix.lib_open.ui.session.OpenSession;

/**
 * 默认组件实现
 */
public class CtidLauncher implements IdCardLauncher, AuthLauncher {

    @Override
    public void start(Context context) {
        // 直接开始读证流程
        startReadIdCard(context, null);
    }

    @Override
    public void startLivenessFlow(Context context) {
        // 启动活体
        if (OpenSession.getInstance().channel != null) {
            // The channel is set when a BaseLivenessService is constructed; if none exists yet,
            // this call does nothing.
            OpenSession.getInstance().channel.startLiveness();
        }
    }

    public void startReadIdCard(Context context, Bundle extras) {
        Intent intent = new Intent(context, ReadIDCardActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setFlags replaces any earlier flags; single-top makes an instance already on top receive
        // the intent instead of a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

        // The animation override needs an Activity, so a plain Context only starts the screen.
        if (context instanceof Activity) {
            OpenSession.overrideEnterAnimation((Activity) context, null);
        }
    }

    @Override
    public void showAuthCode(Context context, String message, String value) {
        // 展示认证码
        ShowActivity.startFragment(context, MyAuthCodeFragment.class);
    }

    @Override
    public void showStatus(Context context, String message) {
        // 状态提示
        ShowActivity.start(context, StatusFragment.class);
    }
}

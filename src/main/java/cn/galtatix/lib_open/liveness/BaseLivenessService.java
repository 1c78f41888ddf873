/*
 * Base for liveness services. Constructing one registers it as the session channel and configures
 * the liveness SDK, so CtidLauncher.startLivenessFlow reaches startLiveness. startLiveness checks
 * by reflection that the liveness module is present, registers this service with GaltatixLiveness,
 * and launches its activity after the subclass's prepareIntent adds extras. Without the module it
 * shows a toast and posts message 20001 to the session handler, as onClose does. finish clears the
 * registration and applies the exit animation.
 */
package cn.galtatix.lib_open.liveness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.common.lib.util.ToastUtils2;
import cn.galtatix.lib.liveness.GaltatixLiveness;
import cn.galtatix.lib.liveness.IlivenessService;
import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.ui.lib_liveness.com.sensetime.liveness.silent.SilentLivenessActivity;
import cn.galtatix.lib_open.ui.session.OpenSession;

public abstract class BaseLivenessService implements IlivenessService {

    protected Context context;

    public BaseLivenessService(Context context) {
        this.context = context;
        // The most recently constructed service replaces any earlier channel.
        OpenSession.getInstance().channel = this;
        SilentLivenessActivity.configureSdk();
    }

    @Override
    public void finish(Activity source) {
        // Passing null undoes the registration made in startLiveness.
        GaltatixLiveness.initService(null);
        OpenSession.overrideExitAnimation(source, null);
    }

    public void startLiveness() {
        // 检查活体模块是否已引入
        if (ObjectUtils.forName("cn.galtatix.lib.liveness.GaltatixLiveness") != null) {
            GaltatixLiveness.initService(this);
            Intent intent = new Intent(context, GaltatixLiveness.activityClass);
            // Subclass extras are added before the launch so the liveness activity receives them.
            prepareIntent(intent);
            context.startActivity(intent);
            if (context instanceof Activity) {
                OpenSession.overrideEnterAnimation((Activity) context, null);
            }
        } else {
            ToastUtils2.showToast(context,
                    context.getString(R.string.tip_please_import_liveness_module));
            Handler handler = OpenSession.getInstance().handler;
            if (handler != null) {
                // This is the same message onClose posts, so a missing module ends the flow like a
                // user close; with no session handler, nothing is posted.
                handler.obtainMessage(20001).sendToTarget();
            }
        }
    }

    /**
     * The user closed the liveness failure page: the open flow ends there.
     */
    public void onClose() {
        Handler handler = OpenSession.getInstance().handler;
        if (handler != null) {
            handler.obtainMessage(20001).sendToTarget();
        }
    }

    public abstract void prepareIntent(Intent intent);

}

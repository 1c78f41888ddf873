/*
 * Shows one shared system-alert dialog warning that mobile data is about to be cut at night,
 * optionally with a countdown that switches mobile data off when it reaches zero. All state is
 * static: one reused DialogNormal, the remaining seconds and one Timer. The timer task runs on a
 * background thread, decrements the counter and posts message 1 to the handler, which rewrites the
 * countdown text on the handler's thread. Either button, or close(), cancels the timer before
 * dismissing.
 */
package qzyd.speed.nethelper.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.SysSettingTool;

/**
 * 只用作夜间断网的弹出框
 */

public class DialogNightBreak {

    static DialogNormal hintDialog;
    static int time;

    static Timer mTimer;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * initializes this class; message 1 redraws the countdown from the current value of time.
     */
    static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hintDialog.setCountdown(App.context.getString(R.string.night_break_countdown, time));
                    break;
                default:
                    break;
            }
        }};


    /**
     * @param title        提示内容
     * @param rightButton  右按钮
     * @param leftButton   左按钮
     * @param hasCountDown 为false时启动倒计时；点击右按钮时作为移动数据的开关
     * @param mContext     上下文
     */
    public static void msHintDialogShow(final String title, final String rightButton, final String leftButton, final boolean hasCountDown, final Context mContext) {
        // The countdown starts only when hasCountDown is false; its first tick comes 1000 ms
        // later, after hintDialog has been assigned below.
        if (!hasCountDown) {
            runtime();
        }
        if (hintDialog == null) {
            hintDialog = new DialogNormal(mContext);
        }
        hintDialog.setSysAlert();
        hintDialog.setTitle("断网提醒");
        hintDialog.setContent(title);
        // Starts at 10 to match the first tick: time begins at 11 and is decremented before the
        // first message, so the text steps 10, 9, … 0.
        hintDialog.setCountdown(mContext.getString(R.string.night_break_countdown, 10));
        hintDialog.setLeftBtn(leftButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                hintDialog.dismiss();
            }
        });
        hintDialog.setRightBtn(rightButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                hintDialog.dismiss();
                // Passes hasCountDown as the new mobile-data state: with a countdown (false) a
                // click turns data off at once, without one (true) it turns data on.
                SysSettingTool.setMobileData(App.context, hasCountDown);
            }
        });
        hintDialog.show();
    }


    public static void close() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    private static void runtime() {
        // Cancels any earlier countdown so only one timer drives the shared counter.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // After eleven ticks, about 11 s, time reaches 0; data is switched off only if the dialog
        // is still showing, and the timer is cancelled either way.
        time = 11;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                handler.sendEmptyMessage(1);
                if (time <= 0) {
                    if (hintDialog.isShowing()) {
                        hintDialog.dismiss();
                        LogUtils.d("DialogNightBreak", "======执行断网=========");
                        SysSettingTool.setMobileData(App.context, false);
                    }
                    mTimer.cancel();
                }
            }
        }, 1000, 1000);
    }

}

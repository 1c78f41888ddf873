package com.yuntongxun.ecsdk.core.platformtools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Timer on a looper: after startTimer(ms) the callback runs; when it returns true and the timer
 * repeats, it runs again after the same interval, until stopTimer().
 */
public class ECTimerHandler extends Handler {

    private static final int MSG_TIMER = 0x1234;

    private final CallBack mCallBack;
    private final boolean mLoop;
    private long mInterval;

    public ECTimerHandler(CallBack callBack, boolean loop) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callBack, loop);
    }

    public ECTimerHandler(Looper looper, CallBack callBack, boolean loop) {
        super(looper);
        mCallBack = callBack;
        mLoop = loop;
    }

    public void startTimer(long delayMillis) {
        mInterval = delayMillis;
        stopTimer();
        sendEmptyMessageDelayed(MSG_TIMER, delayMillis);
    }

    public void stopTimer() {
        removeMessages(MSG_TIMER);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_TIMER || mCallBack == null) {
            return;
        }
        if (mCallBack.onTimerExpired() && mLoop) {
            sendEmptyMessageDelayed(MSG_TIMER, mInterval);
        }
    }

    public interface CallBack {
        boolean onTimerExpired();
    }
}

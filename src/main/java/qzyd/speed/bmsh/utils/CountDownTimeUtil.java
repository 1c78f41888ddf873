/*
 * Runs a countdown on a Handler. start fixes an end time from elapsedRealtime and posts a message.
 * Each handled message then ticks and reschedules, waits out the remainder, or finishes. cancel
 * and handleMessage share the object's lock, so once cancel returns, the next message does
 * nothing. onTick and onFinish are empty here so that subclasses can override them.
 */
package qzyd.speed.bmsh.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public class CountDownTimeUtil extends CountDownAsb{
    //总时常
    private final long mMillisInFuture;
    //每一次的时间间隔
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private boolean mCancelled = false;
    //倒计时消息标识
    private final static int MSG = 1;

    public CountDownTimeUtil(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Removing pending messages first keeps a restart from running two message chains at once; a
     * total of zero or less calls onFinish immediately with no tick.
     */
    public final synchronized CountDownTimeUtil start() {
        mCancelled = false;
        mHandler.removeMessages(MSG);
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }

    @SuppressLint("HandlerLeak")
    private  Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimeUtil.this) {
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    //补偿花费时间
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0){
                        delay += mCountdownInterval;
                    }

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    public void onTick(long millisUntilFinished) {
    };

    public void onFinish() {
    };

}

/*
 * Runs one process-wide countdown held in static fields, ticking once a second and passing each
 * tick and the finish to a single registered TimerBack. The first call to CountDownTimer starts a
 * 60-second run. A call while a run is active cancels it and starts again from the last recorded
 * remaining time. stopCountDownTimer clears both the timer and that time.
 */
package com.melvera.cardtemplate.utils;

import android.os.CountDownTimer;

/**
 * @Description: 计时器
 */
public class CountDownTimerUtil {
    /**
     * Milliseconds left at the last tick; the restart branch counts down from this value.
     */
    private static long time;

    //倒计时器
    private static CountDownTimer counter;

    private static TimerBack mTimerBack;

    /**
     * Example: called again about 20 seconds into a run, time is about 40000, so the new timer
     * runs about 40 more seconds rather than a fresh 60.
     */
    public static void CountDownTimer() {
        if (counter == null) {
            counter = new CountDownTimer(60 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mTimerBack != null) {
                        mTimerBack.onTick(millisUntilFinished);
                    }
                    time = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    if (mTimerBack != null) {
                        mTimerBack.onFinish();
                    }
                    // Clearing counter lets the next call start a full 60-second run and makes
                    // isCounterEmpty report true.
                    time = 0;
                    counter.cancel();
                    counter = null;
                }
            }.start();
        } else {
            counter.cancel();
            counter = null;
            counter = new CountDownTimer(time, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mTimerBack != null) {
                        mTimerBack.onTick(millisUntilFinished);
                    }
                    time = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    if (mTimerBack != null) {
                        mTimerBack.onFinish();
                    }
                    time = 0;
                    counter.cancel();
                    counter = null;
                }
            }.start();
        }
    }

    public static boolean isCounterEmpty() {
        if (counter != null) {
            return false;
        }
        return true;
    }

    public static void stopCountDownTimer() {
        time = 0;
        if (counter != null) {
            counter.cancel();
            counter = null;
        }
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and null silences the
     * callbacks.
     */
    public static void setTimerBackBack(TimerBack timerBack) {
        mTimerBack = timerBack;
    }

    public interface TimerBack {
        void onFinish();

        void onTick(long millisUntilFinished);
    }
}

/*
 * Callback contract for a countdown: onTick gets the milliseconds remaining, and onFinish signals
 * the end.
 */
package qzyd.speed.bmsh.utils;

/**
 * 倒计时工具类 <br/>
 */

public abstract class CountDownAsb {

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

}

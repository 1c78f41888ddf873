package cn.galtatix.lib.liveness;

import android.app.Activity;

/**
 * Callbacks reached through GaltatixLiveness.SERVICE, which skips them while no implementation is
 * registered.
 */
public interface IlivenessService {

    /**
     * 自定义处理
     */
    void notify(boolean success, String msg);

    /**
     * 交付数据
     */
    void deliver(byte[] data);

    /**
     * 结束活动
     */
    void finish(Activity activity);

}

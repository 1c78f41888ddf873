package com.huawei.common;

import android.content.Context;
import android.os.Handler;

/**
 * A task started with a context, a tag and a callback handler, whose work in run2 yields a string.
 */
public interface TaskController {

    /**
     * @param cxt
     * @param tag
     * @param handler
     * @return
     */
    public boolean start(Context cxt, String tag, Handler handler);

    /**
     * run the task.
     *
     * @return
     */
    public String run2();


    /**
     * @return
     */
    public boolean stop();
}

package com.chinamobile.mcloud.contact.module.api;

import android.support.annotation.NonNull;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;

/**
 * 管理任务状态和任务结果的监听器
 *
 * @param <T> 任务结果类型
 */
public interface ContactTaskCallback<T> extends SimpleCallback<T> {

    /**
     * 任务启动后回调
     */
    void onStart();

    /**
     * 任务有可能要执行很长的时间，执行到任务中间时需要通知任务进度
     */
    void onProgress(@NonNull T t);

    /**
     * 任务结束后回调
     */
    void onFinish();
}

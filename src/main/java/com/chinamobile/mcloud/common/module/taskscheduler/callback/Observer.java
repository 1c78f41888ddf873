package com.chinamobile.mcloud.common.module.taskscheduler.callback;

/**
 * Receives the result of a Task, or the exception it threw.
 */
public abstract class Observer<T> {

    public abstract void onNext(T t);

    public void onError(Throwable e) {
    }
}

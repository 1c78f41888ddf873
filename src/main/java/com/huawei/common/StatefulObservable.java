package com.huawei.common;

import android.content.Context;

import java.util.Observable;

/**
 * Observable that also carries a context, a tag and a task state; subclasses read and write these
 * protected fields directly, not only through the setters.
 */
public abstract class StatefulObservable extends Observable {

    protected String tag;

    /**
     * Every instance starts as INIT.
     */
    protected TaskState state = TaskState.INIT;

    protected Context context;


    /**
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * set context
     *
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * @return the tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * 设置当前命令的唯一标志
     *
     * @param tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * get task state.
     *
     * @return
     */
    public TaskState getState() {
        return state;
    }

    /**
     * set task state.
     *
     * @param state
     */
    public void setState(TaskState state) {
        this.state = state;
    }
}

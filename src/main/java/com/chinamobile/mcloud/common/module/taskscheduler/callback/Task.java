package com.chinamobile.mcloud.common.module.taskscheduler.callback;

/**
 * A unit of work run by TaskScheduler.create; its result goes to the Observer.
 */
public interface Task<T> {

    T run();
}

package com.huawei.common.reflect;

/**
 * process turns one argument into a result; publish hands a result to observers.
 */
public interface Worker<T> {

    /**
     * @param params
     * @return result.
     */
    public T process(Object params);

    /**
     * publish message to the observers
     * @param params
     */
    public void publish(T params);
}

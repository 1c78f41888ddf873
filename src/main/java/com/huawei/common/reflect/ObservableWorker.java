/*
 * Worker base whose process returns null unless overridden; publish marks the observable changed
 * and notifies every observer with the value.
 */
package com.huawei.common.reflect;

import java.util.Observable;

public class ObservableWorker<T> extends Observable implements Worker<T> {

    @Override
    public T process(Object params) {

        return null;
    }

    @Override
    public void publish(T params) {

        setChanged();
        notifyObservers(params);

    }

}

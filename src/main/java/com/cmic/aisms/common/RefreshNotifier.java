/*
 * A process-wide Observable singleton: each notifyRefresh call marks it changed and synchronously
 * notifies the registered Observers with no argument.
 */
package com.cmic.aisms.common;

import java.util.Observable;

public class RefreshNotifier extends Observable {

    private static RefreshNotifier instance = new RefreshNotifier();
    public static RefreshNotifier getInstance() {
        return instance;
    }
    public void notifyRefresh() {

        synchronized (RefreshNotifier.this) {
            setChanged();
            notifyObservers();

        }
    }
}

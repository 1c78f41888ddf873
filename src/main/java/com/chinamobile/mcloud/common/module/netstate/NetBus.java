/*
 * Process-wide singleton fan-out: listeners register once, and post, reachable only from this
 * package, calls each of them synchronously on the posting thread.
 */
package com.chinamobile.mcloud.common.module.netstate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands network state changes from NetCompat to the registered listeners.
 */
public class NetBus {

    public interface OnNetListener {
        void onNetChange(int netStatus);
    }

    private static final NetBus INSTANCE = new NetBus();

    /**
     * Copy-on-write, so a listener may remove itself or others inside onNetChange without breaking
     * the loop, which iterates a snapshot.
     */
    private final List<OnNetListener> listeners = new CopyOnWriteArrayList<>();

    public static NetBus getInstance() {
        return INSTANCE;
    }

    public void addListener(OnNetListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnNetListener listener) {
        listeners.remove(listener);
    }

    void post(int netStatus) {
        for (OnNetListener listener : listeners) {
            listener.onNetChange(netStatus);
        }
    }
}

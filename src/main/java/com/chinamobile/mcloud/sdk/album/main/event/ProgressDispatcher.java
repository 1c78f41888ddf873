/*
 * Process-wide broadcaster that forwards progress and state events to every registered
 * ProgressListener. getInstance creates the single instance lazily, using double-checked locking
 * on the volatile field. Listeners live in a CopyOnWriteArrayList, so each notify call iterates
 * over a snapshot, and a listener can add or remove listeners during a callback without a
 * ConcurrentModificationException. Callbacks run synchronously on the thread that calls notify.
 */
package com.chinamobile.mcloud.sdk.album.main.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProgressDispatcher {
    private static volatile ProgressDispatcher instance;
    private List<ProgressListener> listeners = new CopyOnWriteArrayList<>();

    public static ProgressDispatcher getInstance() {
        if (instance == null) {
            synchronized (ProgressDispatcher.class) {
                if (instance == null) {
                    instance = new ProgressDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * A listener already in the list is not added a second time.
     */
    public void addListener(ProgressListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ProgressListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    /**
     * Listeners are called in registration order, and an exception thrown by one stops delivery to
     * the rest.
     */
    public void notifyProgress(int progress) {
        for (ProgressListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    public void notifyStart() {
        for (ProgressListener listener : listeners) {
            listener.onStart();
        }
    }

    public void notifyPause() {
        for (ProgressListener listener : listeners) {
            listener.onPause();
        }
    }

    public void notifyResume() {
        for (ProgressListener listener : listeners) {
            listener.onResume();
        }
    }

    public void notifyComplete(boolean success) {
        for (ProgressListener listener : listeners) {
            listener.onComplete(success);
        }
    }

    public void notifyCancel() {
        for (ProgressListener listener : listeners) {
            listener.onCancel();
        }
    }

    public void notifyError() {
        for (ProgressListener listener : listeners) {
            listener.onError();
        }
    }

    public interface ProgressListener {
        void onStart();

        void onProgress(int progress);

        void onComplete(boolean isSuccess);

        void onPause();

        void onResume();

        void onCancel();

        void onError();
    }
}

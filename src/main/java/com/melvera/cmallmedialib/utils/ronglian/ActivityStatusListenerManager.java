/*
 * Process-wide list of listeners told when the video call screen shrinks or the call ends; the
 * call side calls onVideoZoomOut or onVideoCallFinish, and each registered listener gets it in the
 * order it was added.
 */
package com.melvera.cmallmedialib.utils.ronglian;

import java.util.ArrayList;
import java.util.List;

/** Tells the chat when the video call screen is shrunk to a bubble or the call ended. */
public class ActivityStatusListenerManager {

    public interface ActivityStatusListener {
        void onVideoZoomOut();

        void onVideoCallFinish(String content);
    }

    private static ActivityStatusListenerManager instance;
    private final List<ActivityStatusListener> listeners = new ArrayList<>();

    public static synchronized ActivityStatusListenerManager getInstance() {
        if (instance == null) {
            instance = new ActivityStatusListenerManager();
        }
        return instance;
    }

    public synchronized void addListener(ActivityStatusListener listener) {
        // Uses equals, so adding the same listener twice keeps one entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ActivityStatusListener listener) {
        listeners.remove(listener);
    }

    public synchronized void onVideoZoomOut() {
        // Loops over a copy, so a listener may remove itself inside its callback; callbacks run on
        // the caller's thread while the lock is held.
        for (ActivityStatusListener l : new ArrayList<>(listeners)) {
            l.onVideoZoomOut();
        }
    }

    public synchronized void onVideoCallFinish(String content) {
        for (ActivityStatusListener l : new ArrayList<>(listeners)) {
            l.onVideoCallFinish(content);
        }
    }
}

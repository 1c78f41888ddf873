/*
 * Keeps one process-wide list of Handlers and posts each message to every Handler in it, so each
 * receives the message on its own Looper's thread.
 */
package com.chinamobile.mcloud.base.api.common;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands app-wide messages (what, optional arg1) to every registered Handler.
 */
public class MessageCenter {

    private static final MessageCenter INSTANCE = new MessageCenter();

    /**
     * Copy-on-write lets a Handler be added or removed while a send loop runs; that loop keeps
     * using the list as it was.
     */
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public void addHandler(Handler handler) {
        // Ignores null and Handlers already in the list, so a Handler gets each message only once.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public void sendEmptyMessage(int what) {
        for (Handler h : handlers) {
            h.sendEmptyMessage(what);
        }
    }

    public void sendMessage(int what, int arg1) {
        for (Handler h : handlers) {
            // Each Handler needs its own Message object, since one Message can be queued only
            // once.
            Message msg = Message.obtain(h, what);
            msg.arg1 = arg1;
            h.sendMessage(msg);
        }
    }

    public void sendMessage(int what, Object obj) {
        for (Handler h : handlers) {
            h.sendMessage(Message.obtain(h, what, obj));
        }
    }
}

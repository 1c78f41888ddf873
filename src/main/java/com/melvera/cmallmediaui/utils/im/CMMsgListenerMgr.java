/*
 * Keeps one process-wide instance that registers itself with the IM client's chat manager when the
 * first CMMsgListener is added. From then on it forwards every message callback to all listeners
 * currently added. Listeners are stored once each in a copy-on-write list, so forwarding can
 * iterate while screens add or remove themselves. The manager also remembers the open chat's
 * username and type for callers, and tells which messages carry a status event that should not be
 * stored.
 */
package com.melvera.cmallmediaui.utils.im;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to the IM client once and hands messages on to the open chat screens. Status events of
 * the platform are not kept in the history.
 */
public class CMMsgListenerMgr implements EMMessageListener {

    /**
     * Event names that isNotSaveMsg matches against a message's ext "event" value.
     */
    private static final Set<String> NOT_SAVED_EVENTS = new HashSet<>(Arrays.asList(
            "CURRENT_STATUS", "NOT_WORKING_TIME_EVENT", "MAGENT_MAKE_CALL", "MAGENT_NGCS_IMCALLOUT", "MEDIA_PWD_VERIFY"));

    private static CMMsgListenerMgr instance;
    private final List<CMMsgListener> listeners = new CopyOnWriteArrayList<>();
    private String chatUsername;
    private EMConversation.EMConversationType chatType;
    /**
     * Set once the manager is on the IM client; removing the last listener does not unregister it.
     */
    private boolean registered;

    public static synchronized CMMsgListenerMgr getInstance() {
        if (instance == null) {
            instance = new CMMsgListenerMgr();
        }
        return instance;
    }

    /**
     * Only stored here; forwarding does not filter by this username or type.
     */
    public void setChatInfo(String username, EMConversation.EMConversationType type) {
        chatUsername = username;
        chatType = type;
    }

    public String getChatUsername() {
        return chatUsername;
    }

    public synchronized void addMessageListener(CMMsgListener listener) {
        if (!registered) {
            EMClient.getInstance().chatManager().addMessageListener(this);
            registered = true;
        }
        // Duplicate adds are ignored, so one screen gets each callback once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(CMMsgListener listener) {
        listeners.remove(listener);
    }

    public boolean isNotSaveMsg(EMMessage message) {
        Object event = message.ext().get("event");
        // String.valueOf lets a non-string event value compare by its text, and a message with no
        // "event" entry returns false.
        return event != null && NOT_SAVED_EVENTS.contains(String.valueOf(event));
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (CMMsgListener l : listeners) {
            // Each listener gets its own copy of the received list, so one listener changing it
            // does not affect the next; the other callbacks pass the same list to all.
            l.onMessageReceived(new ArrayList<>(messages));
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (CMMsgListener l : listeners) {
            l.onCmdMessageReceived(messages);
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        for (CMMsgListener l : listeners) {
            l.onMessageRead(messages);
        }
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        for (CMMsgListener l : listeners) {
            l.onMessageDelivered(messages);
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        for (CMMsgListener l : listeners) {
            l.onMessageRecalled(messages);
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        for (CMMsgListener l : listeners) {
            l.onMessageChanged(message, change);
        }
    }
}

// Stand-in for the Hyphenate IM SDK (com.hyphenate, native, not served): a conversation held in memory
// (the SDK's local message store).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom, DiscussionGroup, HelpDesk }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) {
            if (m.direct() == EMMessage.Direct.RECEIVE && m.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(String msgId, boolean markAsRead) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) {
                if (markAsRead) {
                    m.setUnread(false);
                }
                return m;
            }
        }
        return null;
    }

    /** Up to pageSize messages older than startMsgId (all stored messages here are "in the DB"). */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        if (startMsgId != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(startMsgId)) {
                    end = i;
                    break;
                }
            }
        }
        int start = Math.max(0, end - pageSize);
        return new ArrayList<>(messages.subList(start, end));
    }

    public synchronized List<EMMessage> searchMsgFromDB(long startTime, long endTime, int maxCount) {
        List<EMMessage> result = new ArrayList<>();
        for (EMMessage m : messages) {
            if (m.getMsgTime() >= startTime && m.getMsgTime() <= endTime && result.size() < maxCount) {
                result.add(m);
            }
        }
        return result;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            m.setUnread(false);
        }
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage m = getMessage(msgId, true);
    }

    public synchronized void removeMessage(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                messages.remove(i);
                return;
            }
        }
    }

    public synchronized boolean insertMessage(EMMessage message) {
        removeMessage(message.getMsgId());
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) {
            i--;
        }
        messages.add(i, message);
        return true;
    }

    public synchronized void appendMessage(EMMessage message) {
        removeMessage(message.getMsgId());
        messages.add(message);
    }

    public synchronized boolean updateMessage(EMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(message.getMsgId())) {
                messages.set(i, message);
                return true;
            }
        }
        return false;
    }

    /**
     * Here clear and clearAllMessages both empty the in-memory list. In the SDK, clear drops only
     * the cached messages, while clearAllMessages also deletes the stored ones.
     */
    public synchronized void clear() {
        messages.clear();
    }

    public synchronized void clearAllMessages() {
        messages.clear();
    }
}

package com.melvera.cmallmediaui.utils.im;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** A chat screen that wants the messages of its conversation. */
public interface CMMsgListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}

package com.melvera.cmallmediaui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/** Rows the app adds to the chat list (type numbers start after the built-in ones). */
public interface CMCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    CMChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}

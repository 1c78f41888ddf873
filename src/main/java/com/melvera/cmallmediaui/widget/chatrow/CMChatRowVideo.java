package com.melvera.cmallmediaui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;

/** A video message: its thumbnail in the picture row, with the send state beside a sent one; a tap plays it. */
public class CMChatRowVideo extends CMChatRowImage {

    public CMChatRowVideo(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        show(((EMVideoMessageBody) message.getBody()).getLocalThumb(), 320, 320);
    }

    @Override
    protected void onBubbleClick() {
        if (itemClickListener != null) {
            // the chat plays a video when no picture view is handed over
            itemClickListener.onImageClick(null, message);
        }
    }
}

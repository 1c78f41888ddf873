/*
 * Shows a recalled message as a centred grey text line built in code rather than inflated from a
 * layout.
 */
package com.melvera.cmallmediaui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/** The notice that stands where a recalled message was. */
public class CMChatRowRecall extends CMChatRow {
    private TextView contentView;

    public CMChatRowRecall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // The view is created here, not in onFindViewById, so it exists when the base constructor
        // finishes. It gets no id, so the base class finds no bubble or status view and attaches
        // no tap handlers.
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(0xFF999999);
        contentView.setPadding(0, 12, 0, 12);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onUpdateView() {
    }

    @Override
    protected void onSetUpView() {
        // Only a text body has something to show; other body types leave the line unchanged.
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
    }

    @Override
    protected void onBubbleClick() {
    }
}

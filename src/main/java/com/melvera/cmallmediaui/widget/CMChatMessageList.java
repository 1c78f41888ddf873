/*
 * Shows one conversation's messages in a ListView inside a SwipeRefreshLayout, below a header
 * TextView that starts hidden. init loads the conversation's stored messages, skipping any still
 * in progress, into the in-memory list the adapter reads. addMessage and addMessageList append to
 * that list without redrawing, so callers follow them with refresh, refreshSelectLast or
 * refreshSeekTo. removeMessage also deletes the message from the conversation and redraws. For
 * each message the adapter lets a CMCustomChatRowProvider choose a row first and builds a fresh
 * row on every getView call.
 */
package com.melvera.cmallmediaui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.melvera.cmallmedialib.beans.CMCardHotTopic;
import com.melvera.cmallmedialib.utils.CMCommonUtil;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRow;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowCardTemplate;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowCheckCalls;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowCheckFlow;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowEvaluation;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowImage;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowText;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowVideo;
import com.melvera.cmallmediaui.widget.chatrow.CMCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's message list: a pull-to-refresh list of rows, one per message. The row kind follows the
 * message: a service card (ext cardInfo), a data answer (fee / flow query events with content), a
 * satisfaction survey, a picture, a video, else a text bubble; the app's provider may supply rows first.
 */
public class CMChatMessageList extends LinearLayout {

    /** What the user does on a row. */
    public interface MessageListItemClickListener {
        void onResendClick(EMMessage message);

        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message, View view, int pos);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);

        void onCardTemplate(String cardCallBack);

        void onHotEventClick(CMCardHotTopic hotEvent, EMMessage message);

        void onHotEventQAClick(String question);

        void onImageClick(ImageView v, EMMessage message);

        void onSolveClick(EMMessage message, CMChatRow.OnCommitListener onCommitListener);

        void onUnSolveClick(EMMessage message, CMChatRow.OnCommitListener onCommitListener);

        void onRobOrderClick(EMMessage message, String s);

        void onRobOrder(EMMessage message);
    }

    /**
     * Built-in row view types; provider types are numbered from TYPE_COUNT upward, so a new
     * built-in type also needs TYPE_COUNT raised.
     */
    static final int TYPE_TEXT = 0;
    static final int TYPE_CARD = 1;
    static final int TYPE_CALLS = 2;
    static final int TYPE_FLOW = 3;
    static final int TYPE_EVALUATION = 4;
    static final int TYPE_IMAGE = 5;
    static final int TYPE_VIDEO = 6;
    /**
     * Count of built-in types, 0 to 6; provider types begin at this value.
     */
    static final int TYPE_COUNT = 7;

    private final TextView header;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    /**
     * The list the adapter shows; getCMMessageList hands out this same list, so changes made
     * through it appear after the next refresh.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private MessageListItemClickListener itemClickListener;
    private CMCustomChatRowProvider provider;
    /**
     * Set by init and used by removeMessage to delete stored messages; null before init.
     */
    private EMConversation conversation;

    public CMChatMessageList(Context context) {
        this(context, null);
    }

    public CMChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setText("以上为历史消息");
        header.setTextColor(0xFF999999);
        header.setPadding(0, 8, 0, 8);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        // The ListView fills the refresh layout, which takes all height below the header through
        // weight 1.
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Shows the stored messages of the conversation with username that are not being sent. */
    public void init(String toChatUsername, int chatType, CMCustomChatRowProvider customChatRowProvider) {
        provider = customChatRowProvider;
        // Clearing first makes a repeated init show only the newly given conversation.
        messages.clear();
        conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, CMCommonUtil.getConversationType(chatType), true);
        if (conversation != null) {
            // a message still being sent is the fragment's to add (text) or to take out when sent (events)
            for (EMMessage m : conversation.getAllMessages()) {
                if (m.status() != EMMessage.Status.INPROGRESS) {
                    messages.add(m);
                }
            }
        }
        adapter = new MessageAdapter();
        // A new adapter on each init makes the ListView read the view-type count again with the
        // current provider.
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public List<EMMessage> getCMMessageList() {
        return messages;
    }

    public void setHeaderVisibility(int visibility) {
        header.setVisibility(visibility);
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    public void addMessage(EMMessage message) {
        // Null is ignored and a message already in the list, by equals, is not added twice;
        // nothing is redrawn here.
        if (message != null && !messages.contains(message)) {
            messages.add(message);
        }
    }

    public void addMessageList(List<EMMessage> list) {
        for (EMMessage m : list) {
            addMessage(m);
        }
    }

    public void removeMessage(EMMessage message) {
        messages.remove(message);
        if (conversation != null) {
            // Also deletes it from the stored conversation by message id, but only once init has
            // set a conversation.
            conversation.removeMessage(message.getMsgId());
        }
        refresh();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshSelectLast() {
        refresh();
        if (!messages.isEmpty()) {
            // Scrolls to the last row, e.g. with 10 messages it selects position 9; an empty list
            // is not scrolled.
            listView.setSelection(messages.size() - 1);
        }
    }

    public void refreshSeekTo(int position) {
        refresh();
        // The position goes straight to setSelection with no range check.
        listView.setSelection(position);
    }

    /**
     * Checks run in order and the first match wins. Any message with cardInfo is a card, even an
     * image. Fee and traffic answers must be received and carry content. A satisfaction event
     * counts in either direction. E.g. a received message with event CMD_QUERY_TRAFFIC but no
     * content falls through to image, video or text by its type.
     */
    static int rowType(EMMessage message) {
        Object event = message.ext().get("event");
        boolean received = message.direct() == EMMessage.Direct.RECEIVE;
        if (message.ext().get("cardInfo") != null) {
            return TYPE_CARD;
        }
        if (received && message.ext().get("content") != null && "CMD_QUERY_TELEPHONE_FARE".equals(event)) {
            return TYPE_CALLS;
        }
        if (received && message.ext().get("content") != null && "CMD_QUERY_TRAFFIC".equals(event)) {
            return TYPE_FLOW;
        }
        if ("SATISFACTION_EVENT".equals(event)) {
            return TYPE_EVALUATION;
        }
        if (message.getType() == EMMessage.Type.IMAGE) {
            return TYPE_IMAGE;
        }
        if (message.getType() == EMMessage.Type.VIDEO) {
            return TYPE_VIDEO;
        }
        return TYPE_TEXT;
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids change when messages are inserted before a row.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Seven built-in types plus the provider's count; every value from getItemViewType
            // must be below this total.
            return TYPE_COUNT + (provider != null ? provider.getCustomChatRowTypeCount() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            if (provider != null) {
                int custom = provider.getCustomChatRowType(message);
                // Provider types are 1-based, and 0 or less means none: custom 1 maps to view type
                // 7 and custom 2 to 8.
                if (custom > 0) {
                    return TYPE_COUNT + custom - 1;
                }
            }
            return rowType(message);
        }

        private CMChatRow createRow(EMMessage message, int position) {
            if (provider != null) {
                // The provider is asked first, and a null row falls back to the built-in kind
                // chosen by rowType.
                CMChatRow row = provider.getCustomChatRow(message, position, this);
                if (row != null) {
                    return row;
                }
            }
            Context context = getContext();
            switch (rowType(message)) {
                case TYPE_CARD:
                    return new CMChatRowCardTemplate(context, message, position, this);
                case TYPE_CALLS:
                    return new CMChatRowCheckCalls(context, message, position, this);
                case TYPE_FLOW:
                    return new CMChatRowCheckFlow(context, message, position, this);
                case TYPE_EVALUATION:
                    return new CMChatRowEvaluation(context, message, position, this);
                case TYPE_IMAGE:
                    return new CMChatRowImage(context, message, position, this);
                case TYPE_VIDEO:
                    return new CMChatRowVideo(context, message, position, this);
                default:
                    return new CMChatRowText(context, message, position, this);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            // rows inflate by the message (sent and received differ), so each message gets its own row
            CMChatRow row = createRow(message, position);
            // Binds the row to this message and its position; itemClickListener may still be null
            // if never set.
            row.setUpView(message, position, itemClickListener);
            return row;
        }
    }
}

/*
 * Shows a conversation's messages from a cursor in a RecyclerView, choosing for each row between a
 * failed-send bubble, a sent bubble, a plain received bubble, or a card view built by AISMSSDK.
 * getItemViewType picks the type and records the position in currentPosition.
 * createMessageViewHolder reads that position to build the card for the row, so card creation
 * depends on the type having just been asked for the same position. setCursor must run with an
 * open cursor before any row is read. It builds the column map and the ASMessageItemCache that
 * getMessageItem uses to turn cursor rows into ASMessageItemNew objects.
 */
package com.cmic.aisms.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.aisms.sdk.AISMSSDK;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.chinamobile.aisms.smsparsing.bean.JsonCardViewHolder;
import com.cmic.aisms.R;
import com.cmic.aisms.data.ASMessageItemCache;
import com.cmic.aisms.data.ASMessageItemNew;
import com.cmic.aisms.ui.ASMessageListViewHolder;
import com.cmic.aisms.ui.conversation.ConversationProjection;
import com.cmic.aisms.utils.ASDateTimeUtils;
import com.cmic.aisms.utils.CursorUtils;

/**
 * 消息Adapter
 */
public class ASMessageListAdapter extends ASRecyclerCursorAdapter {
    /**
     * Built in setCursor from the current column map; null until an open cursor has been set.
     */
    private ASMessageItemCache itemBuilder;
    private Context context2;
    /**
     * Position from the latest getItemViewType call, read when a card holder is created.
     */
    private int currentPosition;
    /**
     * Column indices of the last open cursor that was set; kept unchanged when a later cursor is
     * closed or null.
     */
    private ConversationProjection.ColumnIndexMap columns;
    private SmsCardClickListener cardClickListener;
    private LongSparseArray<Boolean> checkedItems;

    public ASMessageListAdapter(Context context, SmsCardClickListener cardClickListener) {
        super(context);
        this.context2 = context;
        this.cardClickListener = cardClickListener;
        checkedItems = new LongSparseArray<>();
    }

    /**
     * 2：发送失败；1：发出的信息；0：普通短信；其他值为卡片类型
     */
    @Override
    public int getItemViewType(int position) {
        currentPosition = position;
        ASMessageItemNew message = getMessageItem(position);
        int boxType = message.getBoxType();

        // A message needing retry is type 2 whatever its box.
        if (message.needsRetry()) {
            return 2;
        } else if (message.isSms()) {
            // 收件箱(1)或全部(0)
            if (boxType == 1 || boxType == 0) {
                // The SDK gets the raw body text here, without the MMS subject prefix that card
                // building adds through buildContent.
                int viewType = AISMSSDK.getInstance().getSmsViewType(context2, new MessageData(message.messageId, message.address, message.bodyText, message.date));
                if (viewType == 0) {
                    return viewType;
                }
                return viewType;
            } else {
                return 1;
            }
        } else {
            // 收件箱(1)或全部(0)
            if (boxType == 1 || boxType == 0) {
                // Non-SMS rows go through the same box test as SMS rows.
                int viewType = AISMSSDK.getInstance().getSmsViewType(context2, new MessageData(message.messageId, message.address, message.bodyText, message.date));
                if (viewType == 0) {
                    return viewType;
                }
                return viewType;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessageViewHolder((ASMessageListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    /**
     * Moves the shared cursor to position, reads the row's type and id, and lets the cache return
     * an item for that pair; the cursor stays at position afterwards. Requires setCursor to have
     * run with an open cursor, otherwise columns and itemBuilder are null.
     */
    public ASMessageItemNew getMessageItem(int position) {
        cursor.moveToPosition(position);
        String type = cursor.getString(columns.typeIndex);
        long msgId = cursor.getLong(columns.idIndex);
        return itemBuilder.getCachedMessageItem(type, msgId, cursor);
    }


    public ASMessageListViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        ASMessageListViewHolder messageViewHolder;
        if (viewType == 2) {//发送失败，需要重试
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.as_item_sms_list_detail_failed, parent, false);
            // The bubble background is tinted by multiplying it with a fixed color.
            view.findViewById(R.id.tv_sms_list_detail_content).getBackground().setColorFilter(-13580861, PorterDuff.Mode.MULTIPLY);
            messageViewHolder = new ASMessageListViewHolder(parent.getContext(), view);
        } else if (viewType == 1) { // 发出的信息
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.as_item_sms_list_detail_sent, parent, false);
            view.findViewById(R.id.tv_sms_list_detail_content).getBackground().setColorFilter(-13580861, PorterDuff.Mode.MULTIPLY);
            messageViewHolder = new ASMessageListViewHolder(parent.getContext(), view);
        } else if (viewType == 0) {//普通短信
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.as_item_sms_list_detail_received, parent, false);
            messageViewHolder = new ASMessageListViewHolder(parent.getContext(), view);
        } else {
            // Any other type is a card: the SDK builds its view from the row at currentPosition,
            // with the subject of an MMS prefixed to the body.
            ASMessageItemNew message = getMessageItem(currentPosition);
            String messageBody = buildContent(message.isMms(), message.subject, message.bodyText);
            MessageData messageData = new MessageData(message.messageId, message.address, messageBody, message.date);

            View view = AISMSSDK.getInstance().smsParsing2View(parent.getContext(), parent, null, messageData, cardClickListener);

            // Types 122 and 127 keep the plain holder; every other card type gets CardViewHolder,
            // which adds a hidden detail text view.
            if (viewType == 122 || viewType == 127) {
                messageViewHolder = new ASMessageListViewHolder(parent.getContext(), view);
            } else {
                messageViewHolder = new CardViewHolder(parent.getContext(), view);
            }
        }
        return messageViewHolder;
    }


    /**
     * Re-reads the item and its type for position. Types 2, 1 and 0 are treated alike here: the
     * SIM icon is hidden, the date is formatted as yyyyMMddHHmm_zh and the built content is shown.
     * Cards instead have the SDK rebind data into the existing item view.
     */
    public void bindMessageViewHolder(ASMessageListViewHolder holder, int position) {
        final ASMessageItemNew item = getMessageItem(position);
        if (getItemViewType(position) == 2) {
            holder.simIconView.setVisibility(View.GONE);
            holder.dateView.setText(ASDateTimeUtils.formatTimestamp(item.date, ASDateTimeUtils.FormatTimeType.yyyyMMddHHmm_zh));
            holder.contentView.setText(buildContent(item.isMms(), item.subject, item.bodyText));
        } else if (getItemViewType(position) == 1 || getItemViewType(position) == 0) {
            holder.simIconView.setVisibility(View.GONE);
            holder.dateView.setText(ASDateTimeUtils.formatTimestamp(item.date, ASDateTimeUtils.FormatTimeType.yyyyMMddHHmm_zh));
            holder.contentView.setText(buildContent(item.isMms(), item.subject, item.bodyText));
        } else {
            String messageBody = buildContent(item.isMms(), item.subject, item.bodyText);
            MessageData messageData = new MessageData(item.messageId, item.address, messageBody, item.date);
            AISMSSDK.getInstance().smsParsing2ViewBindData(holder.itemView.getContext(), (ViewGroup) holder.itemView.getParent(), holder.itemView, messageData, cardClickListener);

            // A long press on a card row reports through itemListener.onItemClick with the item
            // and the bound position; the listener is attached only if itemListener is set at bind
            // time.
            if (itemListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        itemListener.onItemClick(item, view, position);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero when CursorUtils.isOpen reports the cursor not open, so a closed cursor shows an
        // empty list.
        return CursorUtils.isOpen(cursor) ? cursor.getCount() : 0;
    }

    @Override
    public void setCursor(Cursor newCursor) {
        // The column map and cache are rebuilt only for an open cursor, and before super swaps it
        // in and notifies, so rows bound after the notification use indices that match the new
        // cursor; super closes the replaced cursor.
        if (CursorUtils.isOpen(newCursor)) {
            columns = new ConversationProjection.ColumnIndexMap(newCursor);
            itemBuilder = new ASMessageItemCache(context2, columns, null, 50);
        }
        super.setCursor(newCursor);
    }

    /**
     * Adds the subject through the as_inline_subject string only when isInline is true and the
     * subject is non-empty, then appends a non-empty body. Example: (true, "Hi", "ok") gives the
     * formatted subject followed by "ok"; (false, "Hi", "") gives "".
     */
    private String buildContent(boolean isInline, String subjectStr, String bodyStr) {
        StringBuilder builder = new StringBuilder();
        if (isInline && !TextUtils.isEmpty(subjectStr)) {
            builder.append(context2.getString(R.string.as_inline_subject, subjectStr));
        }
        if (!TextUtils.isEmpty(bodyStr)) {
            builder.append(bodyStr);
        }
        return builder.toString();
    }

    /**
     * Holder for card types other than 122 and 127, adding a hidden TextView to the card's base
     * container.
     */
    private class CardViewHolder extends ASMessageListViewHolder {

        LinearLayout container;
        TextView detailView;
        Context context3;

        private CardViewHolder(Context context, View itemView) {
            super(context, itemView);
            context3 = context;
            initCardView();
        }

        private void initCardView() {
            // 卡片视图的 tag 中保存了控件 id 映射
            JsonCardViewHolder viewHolder = (JsonCardViewHolder) itemView.getTag(qzyd.speed.nethelper.R.drawable._icon_also_order);
            // Cards without a JsonCardViewHolder tag are left as they are, and container and
            // detailView stay null.
            if (viewHolder != null) {
                container = (LinearLayout) itemView.findViewById(viewHolder.ids.get("layout_base_container"));
                // Inflated against the container to get its layout params, then starts GONE and is
                // appended as the container's last child.
                detailView = (TextView) LayoutInflater.from(context3).inflate(R.layout.as_textview_detail, container, false);
                detailView.setVisibility(View.GONE);
                container.addView(detailView);
                Log.e("zndx", "................................................");
            }
        }
    }
}

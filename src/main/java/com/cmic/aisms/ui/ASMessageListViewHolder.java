/*
 * Message-list row holder that looks up its date, SIM icon, content, resend and picture views
 * once, at construction. It inherits click forwarding from ASClickyViewHolder and leaves binding
 * and listener wiring to its users.
 */
package com.cmic.aisms.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.aisms.R;

public class ASMessageListViewHolder<MessageItem> extends ASClickyViewHolder {


    public View rootView;
    public TextView dateView;
    public ImageView simIconView;
    public TextView contentView;
    public TextView resendView;
    public ImageView picView;

    public ASMessageListViewHolder(Context context, View itemView) {
        super(context, itemView);
        // rootView is the same object as itemView, exposed as a public field.
        this.rootView = itemView;

        dateView = (TextView) itemView.findViewById(R.id.tv_sms_list_detail_date);
        simIconView = (ImageView) itemView.findViewById(R.id.iv_sms_list_detail_simcard);
        contentView = (TextView) itemView.findViewById(R.id.tv_sms_list_detail_content);
        resendView = (TextView) itemView.findViewById(R.id.tv_sms_list_detail_resend);
        picView = (ImageView) itemView.findViewById(R.id.iv_mms_list_detail_pic);

    }

}

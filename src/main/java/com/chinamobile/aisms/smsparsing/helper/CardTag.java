package com.chinamobile.aisms.smsparsing.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.MmsCardClickListener;
import com.chinamobile.aisms.sdk.SmsCardClickListener;

/** What a card view was built from, kept on the view so that it can be rebuilt on refresh. */
public class CardTag {
    public final Context context;
    public final MessageData messageData;
    public final ViewGroup container;
    public final SmsCardClickListener cardListener;
    public final MmsCardClickListener mmsListener;

    public CardTag(Context context, MessageData messageData, ViewGroup container,
                   SmsCardClickListener cardListener, MmsCardClickListener mmsListener) {
        this.context = context;
        this.messageData = messageData;
        this.container = container;
        this.cardListener = cardListener;
        this.mmsListener = mmsListener;
    }
}

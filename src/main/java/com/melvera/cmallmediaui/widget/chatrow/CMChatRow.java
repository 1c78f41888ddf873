/*
 * Base row for the chat list that fixes the order of a row's life. The constructor inflates the
 * subclass layout, picks up the shared bubble, progress and status views, then lets the subclass
 * find its own views. setUpView binds a message, which may be a different one on a reused row, and
 * wires the bubble and status taps to the list's click listener. Send-state callbacks on the
 * message only schedule onUpdateView on the UI thread through post.
 */
package com.melvera.cmallmediaui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.melvera.cmallmediaui.widget.CMChatMessageList;

/**
 * One message row of the chat list. Subclasses inflate their layout (onInflateView), find their
 * views (onFindViewById), bind the message (onSetUpView) and update on send progress (onUpdateView).
 */
public abstract class CMChatRow extends LinearLayout {

    /** Told whether the user found an answer helpful. */
    public interface OnCommitListener {
        void onSolve();

        void onUnsolved();
    }

    protected static final String TAG = "CMChatRow";

    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    /**
     * Null when the row was built with a context that is not an Activity.
     */
    protected Activity activity;

    /**
     * These three stay null when the subclass layout lacks the matching id; the click wiring
     * checks for that.
     */
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected View proAndconView;

    /**
     * Set on each setUpView. When it is null, bubble taps fall back to the row's own handling and
     * the other taps are ignored.
     */
    protected CMChatMessageList.MessageListItemClickListener itemClickListener;

    public CMChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        // initView calls the subclass hooks from inside this constructor, before the subclass's
        // own field initializers run. Fields set in onInflateView or onFindViewById must therefore
        // not also have initializers, or they would be reset afterwards.
        initView();
    }

    private void initView() {
        onInflateView();
        // the parts every row layout may have: bubble, send progress and failed-status icon
        bubbleLayout = findViewById(com.melvera.cmallmediaui.R.id.bubble);
        progressBar = (ProgressBar) findViewById(com.melvera.cmallmediaui.R.id.progress_bar);
        statusView = (ImageView) findViewById(com.melvera.cmallmediaui.R.id.msg_status);
        onFindViewById();
    }

    /** Binds a (possibly reused) row to a message. */
    public void setUpView(EMMessage message, int position, CMChatMessageList.MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        // The subclass binds first, then the feedback hook runs, then the taps are wired, so the
        // handlers always see the message and position just stored.
        onSetUpView();
        initFeedbackView();
        setClickListener();
    }

    /** Rows that ask "did this help?" show their feedback view here. */
    public void initFeedbackView() {
    }

    private void setClickListener() {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener returning true takes the tap. Otherwise, or when there is no
                    // listener, the row's own onBubbleClick runs.
                    if (itemClickListener != null && itemClickListener.onBubbleClick(message)) {
                        return;
                    }
                    onBubbleClick();
                }
            });
            bubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message, v, position);
                    }
                    // Always consumes the long press, so a click does not also fire when the
                    // finger lifts.
                    return true;
                }
            });
        }
        if (statusView != null) {
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Tapping the status icon asks the list to resend this row's message.
                        itemClickListener.onResendClick(message);
                    }
                }
            });
        }
    }

    /** Refreshes the row when the message's send state changes. */
    protected void setMessageSendCallback() {
        // The callback captures this row, so the row last set up for a message is the one
        // refreshed. Success, error and progress all do the same thing.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                updateView();
            }

            @Override
            public void onError(int code, String error) {
                updateView();
            }

            @Override
            public void onProgress(int progress, String status) {
                updateView();
            }
        });
    }

    protected void updateView() {
        // The send callbacks may arrive off the UI thread; posting runs onUpdateView on the thread
        // that owns the view.
        post(new Runnable() {
            @Override
            public void run() {
                onUpdateView();
            }
        });
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}

/*
 * Progress dialog that shows one of two layouts, chosen by useLoginLayout, with a message in one
 * text view. The constructors set the message, whether back closes the dialog, and the layout
 * choice; the themed constructor always picks the login layout. setMessageText can be called
 * before or after creation. When backCancelable is false, the back key skips ProgressDialog
 * handling. Touch events are always reported as unhandled.
 */
package com.chinamobile.mcloud.transfer.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.mcloud.transfer.R;

/**
 * 进度提示框
 */
public class TransferProgressDialog extends ProgressDialog {
    private String message;
    private TextView messageView;
    /**
     * When false, onKeyDown keeps the back key from reaching ProgressDialog handling.
     */
    private boolean backCancelable = true;
    private Button cancelButton;
    private Boolean hasCancelListener = false;
    private View.OnClickListener cancelListener;
    private boolean useLoginLayout = false;

    public TransferProgressDialog(Context context) {
        super(context);
    }

    public TransferProgressDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    public TransferProgressDialog(Context context, String message, boolean isCancel) {
        super(context);
        this.message = message;
        this.backCancelable = isCancel;
    }

    public TransferProgressDialog(Context context, String message, boolean isCancel, int theme) {
        super(context, theme);
        this.message = message;
        this.backCancelable = isCancel;
        // The themed constructor always uses the login layout.
        this.useLoginLayout = true;
    }

    public TransferProgressDialog(Context context, String message, boolean isCancel, View.OnClickListener listener) {
        super(context);
        this.message = message;
        this.backCancelable = isCancel;
        this.cancelListener = listener;
        this.hasCancelListener = true;
    }

    public TransferProgressDialog(Context context, String message, boolean isCancel, boolean useLoginLayout) {
        super(context);
        this.message = message;
        this.backCancelable = isCancel;
        this.useLoginLayout = useLoginLayout;
    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setBackCancelable(boolean cancelable) {
        this.backCancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is chosen once, at creation; changing useLoginLayout later has no effect.
        if (useLoginLayout) {
            setContentView(R.layout.mcloud_sdk_transfer_layout_login_progress_dialog);
        } else {
            setContentView(R.layout.mcloud_sdk_transfer_layout_progress_dialog);
        }

        // A null message passes this check; only an empty string skips setting the message
        // text.
        messageView = (TextView) findViewById(R.id.product_msg);
        if (!"".equals(this.message)) {
            messageView.setText(message);
        }
    }

    /**
     * messageView is assigned only in onCreate; before that the message is kept for onCreate to
     * show.
     */
    public void setMessageText(String info) {
        message = info;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener){
        this.setOnDismissListener(listener);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false skips the ProgressDialog handling that would otherwise close the dialog
        // on back.
        if (!backCancelable && keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always false, so Dialog's own touch handling, including cancel on an outside touch, does
        // not run from here.
        return false;
    }
}

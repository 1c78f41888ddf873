/*
 * Confirmation dialog for deleting files. It is sized to 85% of the screen width with wrapped
 * height, takes its layout from getLayoutRes, and wires the confirm and cancel buttons in init.
 * Confirm notifies the optional ConfirmListener and then dismisses, while cancel only dismisses.
 */
package com.chinamobile.mcloud.sdk.album.viewer.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.view.dialog.AbstractDialog;

public class DeleteConfirmDialog extends AbstractDialog {

    private TextView confirmButton;

    private TextView cancelButton;

    private ConfirmListener listener;

    public DeleteConfirmDialog(Context context) {
        // Width comes from the current display width and is truncated toward zero. For example,
        // 1080 px gives (int)(1080 * 0.85) = 918 px.
        super(context, R.style.mcloud_sdk_common_dialog_style, false, Gravity.NO_GRAVITY, (int) ((double)context.getResources().getDisplayMetrics().widthPixels * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    @Override
    protected int getLayoutRes() {

        return com.chinamobile.mcloud.sdk.album.R.layout.mcloud_sdk_album_dialog_delete_file_1;
    }

    @Override
    protected void init(View view) {

        confirmButton = (TextView) ViewHelper.findView(view, com.chinamobile.mcloud.sdk.album.R.id.mcloud_sdk_album_delete_dialog_btn_confirm);
        cancelButton = (TextView) ViewHelper.findView(view, com.chinamobile.mcloud.sdk.album.R.id.mcloud_sdk_album_delete_dialog_btn_cancel);

        // Buttons are looked up first because binding calls setOnClickListener on these fields.
        bindClickListeners();
    }

    private void bindClickListeners() {

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setConfirmListener can be called after
                // the dialog is shown. With no listener set, confirm just closes the dialog.
                if(listener != null){
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Replaces any earlier listener, and null clears it.
     */
    public void setConfirmListener(ConfirmListener listener){
        this.listener = listener;
    }


    public interface ConfirmListener{
        void onConfirm();
    }


}

/*
 * Two-button confirmation dialog built from a fixed layout. init looks up the title, content, tip
 * and button views and registers this object as the click handler for both buttons. onClick maps
 * each button id to the matching OnDialogListener callback and then dismisses. Callers adjust text
 * and visibility afterwards through setText and setVisibility, which look views up by id in
 * rootView and do nothing when the id is not found.
 */
package com.chinamobile.mcloud.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;

/**
 * Description：公共对话框
 */
public class ConfirmDialogNew extends AbstractDialog implements View.OnClickListener {

    /**
     * Optional; when null, a button tap only dismisses the dialog.
     */
    private OnDialogListener listener;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvTips;
    private TextView tvTipsPath;
    private Button btnCancel;
    private Button btnConfirm;

    public ConfirmDialogNew(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_common_dialog_public_confirm;
    }

    @Override
    protected void init(View root) {
        tvTitle = root.findViewById(R.id.tv_dialog_title);
        tvContent = root.findViewById(R.id.tv_dialog_content);
        tvTips = root.findViewById(R.id.tv_dialog_tips);
        tvTipsPath = root.findViewById(R.id.tv_dialog_tips_path);
        btnCancel = root.findViewById(R.id.btn_dialog_cancel);
        btnConfirm = root.findViewById(R.id.btn_dialog_confirm);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * Returns this dialog itself, typed as Dialog.
     */
    public Dialog getDialog() {
        return this;
    }

    /**
     * 控制文本内容区域的Visibility；
     */
    public void setVisibility(int viewId, int visibility) {
        // The null check lets callers pass ids that are absent from this layout without an error.
        View view = rootView.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setText(int viewId, CharSequence text) {
        View view = rootView.findViewById(viewId);
        // Views that are not TextViews are ignored, so only text-capable ids take effect.
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(text);
            // Null or empty text hides the view, e.g. setText(R.id.tv_dialog_tips, "") removes the
            // tips line, while non-empty text makes it visible again.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 按钮回调
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_dialog_cancel) {
            // The listener runs before dismiss, so it still sees the dialog showing; ids other
            // than the two buttons are ignored.
            if (listener != null)
                listener.onCancel(this, view);
            dismiss();
        } else if (id == R.id.btn_dialog_confirm) {
            if (listener != null)
                listener.onConfirm(this, view);
            dismiss();
        }
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public interface OnDialogListener {
        void onCancel(Dialog dialog, View view);

        void onConfirm(Dialog dialog, View view);
    }
}

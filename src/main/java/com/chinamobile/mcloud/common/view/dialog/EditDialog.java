/*
 * Text-input dialog with an optional title, a prefilled editable field and OK/Cancel buttons. The
 * constructor stores title and content and then wires the views through initView, so rootView must
 * already be available once the base constructor returns. OK passes the field's current text to
 * onSubmit and Cancel calls onCancel, each after dismissing the dialog.
 */
package com.chinamobile.mcloud.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.view.ClearEditText;

public class EditDialog extends AbstractDialog {

    private String title;
    private String content;
    private OnEditListener listener;

    public EditDialog(Context context, String title, String content) {
        // Passes false for cancelOutside and zero for gravity, width and height.
        super(context, R.style.mcloud_sdk_common_dialog_style,false,0,0,0);
        this.title = title;
        this.content = content;
        // initView runs only after title and content are assigned because it reads both; the empty
        // init override does no view setup.
        initView(rootView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_common_dialog_edit;
    }

    @Override
    protected void init(View root) {

    }

    protected void initView(View root) {
        TextView btn_ok = (TextView) root.findViewById(R.id.btn_ok);
        TextView btn_cancel = (TextView) root.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) root.findViewById(R.id.tv_title);
        // Declared final so the OK handler can read the field's text at the moment of the tap.
        final ClearEditText cet_edit = (ClearEditText) root.findViewById(R.id.cet_edit);
        // Null content becomes an empty field instead of reaching setText as null.
        cet_edit.setText(!TextUtils.isEmpty(content) ? content : "");
        // A null or empty title hides the title view instead of leaving a blank row.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, then the listener, if one is set, gets the entered text.
                dismiss();
                if (listener != null) {
                    listener.onSubmit(EditDialog.this, cet_edit.getText().toString());
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel(EditDialog.this);
                }
            }
        });

    }

    public void setOnEditListener(OnEditListener listener) {
        this.listener = listener;
    }

    public interface OnEditListener {
        void onSubmit(Dialog dialog, String content);

        void onCancel(Dialog dialog);
    }
}

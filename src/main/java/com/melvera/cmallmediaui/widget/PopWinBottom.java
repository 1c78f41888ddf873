/*
 * Builds a full-width popup of three stacked buttons and forwards any tap on them to one listener,
 * which tells the buttons apart by view id. The buttons are public, so a caller can change or hide
 * one before showing the window. The listener is looked up at tap time, so it may be set after
 * construction.
 */
package com.melvera.cmallmediaui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melvera.cmallmediaui.R;

/** Bottom sheet of the image/video viewer: resend, save, cancel. */
public class PopWinBottom extends PopupWindow {

    public interface OnItemClickListener {
        void setOnItemClick(View v);
    }

    public Button btnResend;
    public Button btnSave;
    public Button btnCancel;
    /**
     * Null until set; taps before then are ignored.
     */
    private OnItemClickListener listener;

    public PopWinBottom(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        btnResend = button(context, root, R.id.btn_resend, "重新发送");
        btnSave = button(context, root, R.id.btn_save, "保存图片");
        btnCancel = button(context, root, R.id.btn_cancel, "取消");
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the window takes key input, such as the back key, while it is shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /**
     * Creates one full-width button, gives it the id the listener will switch on, and appends it
     * below the earlier ones, so the call order fixes the top-to-bottom order.
     */
    private Button button(Context context, LinearLayout root, int id, String text) {
        Button b = new Button(context);
        b.setId(id);
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setOnItemClick(v);
                }
            }
        });
        root.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return b;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

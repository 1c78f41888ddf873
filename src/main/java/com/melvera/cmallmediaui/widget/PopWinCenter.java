/*
 * Builds a popup with a title line above a confirm button and a cancel button, and hands either
 * tap to one listener, which tells them apart by the two ids set here. It is sized to its content
 * and has a fully transparent background, so only the white column shows.
 */
package com.melvera.cmallmediaui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvera.cmallmediaui.R;

/** A centred confirm window with a title: confirm / cancel. */
public class PopWinCenter extends PopupWindow {

    public interface OnItemClickListener {
        void setOnItemClick(View view);
    }

    private OnItemClickListener listener;

    public PopWinCenter(Context context, String title) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView tv = new TextView(context);
        tv.setText(title);
        tv.setPadding(32, 32, 32, 32);
        root.addView(tv);
        // One shared handler serves both buttons. The listener is read on each tap, so it can be
        // set or replaced after the window is built; a tap with no listener does nothing.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setOnItemClick(v);
                }
            }
        };
        Button ok = new Button(context);
        ok.setId(R.id.cm_pop_center_confirm);
        ok.setText("确定");
        ok.setOnClickListener(click);
        Button cancel = new Button(context);
        cancel.setId(R.id.cm_pop_center_cancel);
        cancel.setText("取消");
        cancel.setOnClickListener(click);
        root.addView(ok);
        root.addView(cancel);
        setContentView(root);
        // Wraps its content both ways; where the popup appears is left to the caller's show call.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input while it is open.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

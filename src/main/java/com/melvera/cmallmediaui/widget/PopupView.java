/*
 * Wraps a PopupWindow holding a horizontal strip of text actions for one message and routes each
 * tap to the matching PopClickEvent method. The strip is built once in the constructor from the
 * message passed then. The event handler is attached later and checked on every tap. show places
 * the strip above the anchor view and dismiss closes it.
 */
package com.melvera.cmallmediaui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

/** The long-press menu of a message: copy, pattern, recall (own messages), share. */
public class PopupView {

    public interface PopClickEvent {
        void onCopyClick();

        /**
         * Its boolean result is not used by this menu.
         */
        boolean onPatternClick();

        void onDeleteClick();

        void onRecallClick();

        void onShareClick();
    }

    private final PopupWindow window;
    /**
     * Null until setOnPopClickEvent is called; every action is skipped while it is unset.
     */
    private PopClickEvent event;

    public PopupView(Context context, EMMessage message) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(0xEE333333);
        add(context, root, "复制", new Runnable() {
            @Override
            public void run() {
                event.onCopyClick();
            }
        });
        add(context, root, "识别", new Runnable() {
            @Override
            public void run() {
                event.onPatternClick();
            }
        });
        add(context, root, "删除", new Runnable() {
            @Override
            public void run() {
                event.onDeleteClick();
            }
        });
        // The recall action is added only for a message with SEND direction, so a null or received
        // message gets four actions instead of five.
        if (message != null && message.direct() == EMMessage.Direct.SEND) {
            add(context, root, "撤回", new Runnable() {
                @Override
                public void run() {
                    event.onRecallClick();
                }
            });
        }
        add(context, root, "分享", new Runnable() {
            @Override
            public void run() {
                event.onShareClick();
            }
        });
        // The last argument makes the window focusable, so it takes key input while open.
        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Appends one action label, so the call order sets the left-to-right order. The null check
     * here lets the action bodies call event without checking again.
     */
    private void add(Context context, LinearLayout root, String text, final Runnable action) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setPadding(24, 16, 24, 16);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event != null) {
                    action.run();
                }
            }
        });
        root.addView(tv);
    }

    public void setOnPopClickEvent(PopClickEvent event) {
        this.event = event;
    }

    public void show(View anchor) {
        // A drop-down normally sits below the anchor's bottom edge. Shifting it up by twice the
        // anchor height puts its top one anchor height above the anchor's top: with a 100 px
        // anchor the offset is -200. An anchor not yet laid out has height 0, so the menu drops
        // below it.
        window.showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
    }

    public void dismiss() {
        window.dismiss();
    }
}

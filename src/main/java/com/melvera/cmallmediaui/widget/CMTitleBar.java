/*
 * Builds a horizontal bar in code, made of a back label, a 64 by 64 pixel image and a title, all
 * centred vertically, and exposes setters for the back tap, the image and the title text.
 */
package com.melvera.cmallmediaui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The chat's title bar: back area, the service avatar and the title. */
public class CMTitleBar extends LinearLayout {
    private final TextView leftLayout;
    private final ImageView avatar;
    private final TextView title;

    public CMTitleBar(Context context) {
        this(context, null);
    }

    public CMTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftLayout = new TextView(context);
        leftLayout.setText("<");
        leftLayout.setPadding(24, 16, 24, 16);
        avatar = new ImageView(context);
        title = new TextView(context);
        title.setText("在线客服");
        // Children are added left to right in this order. The sizes and paddings are raw pixels,
        // not dp.
        addView(leftLayout);
        addView(avatar, new LayoutParams(64, 64));
        addView(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setAvatarImageResource(int resId) {
        avatar.setImageResource(resId);
        // Keeps the resource id on the view as its tag, so other code can read back which image is
        // shown.
        avatar.setTag(resId);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}

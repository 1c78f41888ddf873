package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An on/off switch. It does not flip itself when tapped: its owner decides and calls setOpen.
 * Drawn as a rounded pill: green with "开" when open, grey with "关" when closed.
 */
public class ToggleButton extends TextView {

    private boolean open;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setMinWidth((int) (48 * getResources().getDisplayMetrics().density));
        refresh();
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
        refresh();
    }

    private void refresh() {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(100);
        bg.setColor(open ? Color.parseColor("#2E7D32") : Color.parseColor("#9E9E9E"));
        setBackground(bg);
        setTextColor(Color.WHITE);
        setText(open ? "开" : "关");
    }
}

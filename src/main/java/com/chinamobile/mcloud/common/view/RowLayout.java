/*
 * Wires the optional child ToggleButton found by id after inflation. A tap flips the toggle and
 * reports its new state to the listener. setOpen and isOpen read and write the same child. Nothing
 * happens when that child is missing or is another type.
 */
package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.chinamobile.mcloud.common.R;

/**
 * A settings row; when it holds a ToggleButton (tb_layout_row_toggle), a tap on the toggle flips
 * it and tells the OnToggleListener the new state.
 */
public class RowLayout extends RelativeLayout {

    public interface OnToggleListener {
        void onToggle(View toggleView, boolean isOpen);
    }

    private OnToggleListener onToggleListener;

    public RowLayout(Context context) {
        super(context);
    }

    public RowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ToggleButton toggle() {
        // The child is looked up on every call, not cached; a missing id or a child of another
        // type gives null.
        View v = findViewById(R.id.tb_layout_row_toggle);
        return v instanceof ToggleButton ? (ToggleButton) v : null;
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation finishes; a toggle added later in code gets no click
        // handler.
        super.onFinishInflate();
        final ToggleButton toggle = toggle();
        if (toggle != null) {
            toggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state flips before the listener is called, so isOpen already holds the
                    // new value.
                    toggle.setOpen(!toggle.isOpen());
                    if (onToggleListener != null) {
                        onToggleListener.onToggle(toggle, toggle.isOpen());
                    }
                }
            });
        }
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.onToggleListener = listener;
    }

    /**
     * Changes the toggle without notifying the listener.
     */
    public void setOpen(boolean open) {
        ToggleButton toggle = toggle();
        if (toggle != null) toggle.setOpen(open);
    }

    public boolean isOpen() {
        ToggleButton toggle = toggle();
        // With no toggle present, the row reports closed.
        return toggle != null && toggle.isOpen();
    }
}

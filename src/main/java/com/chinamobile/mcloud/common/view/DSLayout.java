/*
 * Shows one centered message over the area it covers. setState hides the layout for state 0 and
 * shows the fixed load-failure text for any other value.
 */
package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Default-state layout shown in place of content: state 0 hides it, any other state shows it
 * with the load-failure message.
 */
public class DSLayout extends FrameLayout {

    public static final int STATE_NONE = 0;

    private int state;
    private final TextView message;

    public DSLayout(Context context) {
        this(context, null);
    }

    public DSLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        // The message fills the whole frame, so the text is centered in the covered area.
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts in state 0, so the layout is hidden until a caller sets another state.
        setState(STATE_NONE);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (state == STATE_NONE) {
            setVisibility(GONE);
        } else {
            // Every non-zero state shows this same text, so the value only matters to getState.
            message.setText("加载失败，请稍后重试");
            setVisibility(VISIBLE);
        }
    }
}

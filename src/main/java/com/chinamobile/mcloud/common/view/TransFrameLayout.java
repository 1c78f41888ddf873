package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The transfer-list entry of the launcher title bar: a frame around the transfer icon.
 */
public class TransFrameLayout extends FrameLayout {

    public TransFrameLayout(Context context) {
        super(context);
    }

    public TransFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

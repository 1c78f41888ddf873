/*
 * A TextView with no behaviour of its own; each constructor only forwards to TextView.
 */
package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The line of changing tips in CloudStateView.
 */
public class TextSwitcherView extends TextView {

    public TextSwitcherView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public TextSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSwitcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

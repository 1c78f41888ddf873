/*
 * Finds children of the title bar by id and sets their text, visibility or click listener. Each
 * setter does nothing when the id is not found.
 */
package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of the SDK's screens; its children (back, title, right text/icon) come from the
 * layout and are addressed by id.
 */
public class TitleLayout extends RelativeLayout {

    public TitleLayout(Context context) {
        super(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(int viewId, String text) {
        View v = findViewById(viewId);
        // Only a TextView takes text; any other view type, or a missing id, is ignored.
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    /**
     * This overload targets a child; View.setVisibility(int) still sets the bar's own visibility.
     */
    public void setVisibility(int viewId, int visibility) {
        View v = findViewById(viewId);
        if (v != null) v.setVisibility(visibility);
    }

    /**
     * Sets a child's listener; the single-argument View.setOnClickListener still targets the bar
     * itself.
     */
    public void setOnClickListener(int viewId, OnClickListener listener) {
        View v = findViewById(viewId);
        if (v != null) v.setOnClickListener(listener);
    }
}

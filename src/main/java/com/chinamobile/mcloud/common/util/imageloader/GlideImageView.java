/*
 * An ImageView with no behaviour of its own; each constructor only forwards to ImageView.
 */
package com.chinamobile.mcloud.common.util.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that layouts name for thumbnails loaded through GlideImageLoader.
 */
public class GlideImageView extends ImageView {

    public GlideImageView(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one used when the view is inflated from XML.
     */
    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

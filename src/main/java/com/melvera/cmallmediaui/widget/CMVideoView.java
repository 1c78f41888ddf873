/*
 * Exposes the package's long-press-aware video view under this widget's name and adds nothing.
 * Both constructors pass straight through, so it can be built in code or from a layout.
 */
package com.melvera.cmallmediaui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melvera.cmallmediaui.widget.fullscreenvideoview.VideoView;

/** The chat's video player view. */
public class CMVideoView extends VideoView {
    public CMVideoView(Context context) {
        super(context);
    }

    public CMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Extends the platform video view with a gesture detector that watches every touch and reports a
 * long press to an optional listener.
 */
package com.melvera.cmallmediaui.widget.fullscreenvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** A video view that also reports a long press. */
public class VideoView extends android.widget.VideoView {

    public interface OnVideoLongPressedListener {
        void onVideoLongPressed();
    }

    /**
     * Null until set; a long press then does nothing.
     */
    private OnVideoLongPressedListener longPressedListener;
    private final GestureDetector detector;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (longPressedListener != null) {
                    longPressedListener.onVideoLongPressed();
                }
            }
        });
    }

    public void setOnVideoLongPressedListener(OnVideoLongPressedListener listener) {
        this.longPressedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector only observes: its result is ignored and the platform view's own touch
        // handling decides what is returned, so normal taps still work.
        detector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}

/*
 * Image view for the picture viewer. It scales the picture to fit and centres it. Each time a
 * finger lifts, it reports where the touch ended to a listener of PhotoViewAttacher's tap type, as
 * fractions of the view's width and height.
 */
package com.melvera.cmallmediaui.widget.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The picture viewer's image: fits the screen and reports taps with their place. */
public class CMPhotoView extends AppCompatImageView {
    private PhotoViewAttacher.OnPhotoTapListener tapListener;

    public CMPhotoView(Context context) {
        this(context, null);
    }

    public CMPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER scales the whole picture to fit inside the view, keeps its aspect ratio and
        // centres it.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        tapListener = listener;
        // The view is made clickable so that its onTouchEvent returns true for ACTION_DOWN.
        // Without that, the view gets no later events of the gesture and ACTION_UP never arrives.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The size check keeps the division below from using a zero width or height before layout.
        if (event.getAction() == MotionEvent.ACTION_UP && tapListener != null && getWidth() > 0 && getHeight() > 0) {
            // Example: a lift at x=270 in a view 1080 px wide gives 0.25. A finger lifted outside
            // the view gives values below 0 or above 1.
            tapListener.onPhotoTap(this, event.getX() / getWidth(), event.getY() / getHeight());
        }
        return super.onTouchEvent(event);
    }
}

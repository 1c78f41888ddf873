/*
 * Text view that tells a listener when its on-screen visibility flips. The attach, detach and
 * window-visibility callbacks each re-check whether the view is shown and has a visible area on
 * screen, and the listener hears only changes.
 */
package com.chinamobile.aisms.smsparsing;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;

/** A text ad that reports when it comes into view or goes out of it. */
public class AdTextView extends AppCompatTextView {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private VisibilityListener listener;
    /**
     * Starts false, so a first check that finds the view visible reports true, while an invisible
     * first check reports nothing.
     */
    private boolean lastVisible;

    public AdTextView(Context context) {
        super(context);
    }

    public void setVisibilityDetectListener(VisibilityListener listener) {
        this.listener = listener;
    }

    private void check() {
        // isShown covers this view and its ancestors; getGlobalVisibleRect is false when no part
        // lies on screen.
        boolean visible = isShown() && getGlobalVisibleRect(new Rect());
        if (visible != lastVisible) {
            lastVisible = visible;
            if (listener != null) {
                listener.onVisibilityChanged(visible);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        check();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        check();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        check();
    }
}

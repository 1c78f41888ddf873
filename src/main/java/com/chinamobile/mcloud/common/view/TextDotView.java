/*
 * Animates a dot count by re-posting one runnable on the view's own message queue every 500 ms.
 * The running flag starts and stops the cycle, and detaching from the window stops it.
 */
package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "In progress" dots after a status text: startDotView cycles ".", "..", "..." every half second
 * until stopDotView.
 */
public class TextDotView extends TextView {

    private static final long INTERVAL = 500;
    private int dots;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops a tick that was already dequeued when stopDotView ran.
            if (!running) return;
            // Cycles 0, 1, 2, 3, then back to 1: 3 % 3 + 1 is 1.
            dots = dots % 3 + 1;
            setText("...".substring(0, dots));
            postDelayed(this, INTERVAL);
        }
    };

    public TextDotView(Context context) {
        super(context);
    }

    public TextDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startDotView() {
        // A second start while running would queue a second runnable and double the speed.
        if (running) return;
        running = true;
        dots = 0;
        post(tick);
    }

    public void stopDotView() {
        running = false;
        // Drops the pending tick, then clears the dots.
        removeCallbacks(tick);
        setText("");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks that would otherwise keep re-posting after the view has left the window.
        stopDotView();
        super.onDetachedFromWindow();
    }
}

/*
 * Holds the single floating call bubble view in a static weak reference and writes the call-time
 * text into one of its TextViews. attach must be called before setDisplayText has any effect.
 */
package com.melvera.cmallmedialib;

import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/** The call bubble shown while the call screen is left: shows the call time. */
public class VoipFloatView {
    /**
     * Weak, so a bubble removed elsewhere can still be garbage collected without detach.
     */
    private static WeakReference<View> floatView;

    public static void attach(View view) {
        floatView = new WeakReference<>(view);
    }

    public static void detach() {
        floatView = null;
    }

    public static void setDisplayText(String text, int textViewId) {
        // Null both after detach and after the view has been collected; in either case the text
        // update is skipped.
        View view = floatView == null ? null : floatView.get();
        if (view != null) {
            View tv = view.findViewById(textViewId);
            // An id that is missing or that names a view other than a TextView is ignored without
            // error.
            if (tv instanceof TextView) {
                ((TextView) tv).setText(text);
            }
        }
    }
}

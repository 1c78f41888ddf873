/*
 * Holds a context and some text and shows them as a system toast, mapping a requested duration
 * onto the two lengths a toast supports.
 */
package com.melvera.cmallmediaui.widget;

import android.content.Context;
import android.widget.Toast;

/** A toast shown for a given time (ms). */
public class CustomToast {
    private final Context context;
    private String text;

    public CustomToast(Context context) {
        this(context, "");
    }

    public CustomToast(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void showToast(int durationMs) {
        if (context != null) {
            // Only two lengths exist: 2000 ms or less gives the short toast, and 2001 ms or more
            // gives the long one. A null context shows nothing.
            Toast.makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}

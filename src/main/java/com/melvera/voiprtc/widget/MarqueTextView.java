/*
 * Single-line text view whose marquee keeps scrolling text that does not fit.
 */
package com.melvera.voiprtc.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/** A one-line text that scrolls when it does not fit. */
public class MarqueTextView extends AppCompatTextView {

    public MarqueTextView(Context context) {
        this(context, null);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // A TextView only runs its marquee while focused. Always reporting focus lets the text
        // scroll without taking real input focus.
        return true;
    }
}

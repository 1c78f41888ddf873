/*
 * A FrameLayout holding one full-width TextView whose text is the current letter.
 * ContactSortHelper sets that text as the list scrolls or jumps.
 */
package com.chinamobile.mcloud.contact.widgets.sort;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The letter header that stays on top of the contact list.
 */
public class ContactHeaderLayout extends FrameLayout {

    private final TextView letterView;

    public ContactHeaderLayout(Context context) {
        // Passes null attrs so both constructors share the same setup.
        this(context, null);
    }

    /**
     * The child view is built in code rather than inflated. The padding values are pixels, since
     * setPadding takes pixels. The colours are parsed from hex strings each time a header is
     * created.
     */
    public ContactHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        letterView = new TextView(context);
        letterView.setGravity(Gravity.CENTER_VERTICAL);
        letterView.setPadding(32, 8, 32, 8);
        letterView.setTextColor(Color.parseColor("#333333"));
        setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView(letterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLetter(String letter) {
        letterView.setText(letter);
    }

    public CharSequence getLetter() {
        return letterView.getText();
    }
}

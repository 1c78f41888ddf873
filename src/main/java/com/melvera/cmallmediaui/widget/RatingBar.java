/*
 * Draws five star labels in a row. Tapping the nth star fills stars 1 to n and reports n to the
 * listener, while setStar redraws from code without notifying anyone.
 */
package com.melvera.cmallmediaui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Five tappable stars; the chosen count goes to the listener. */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(int RatingCount);
    }

    private static final int STARS = 5;
    private OnRatingChangeListener listener;
    /**
     * The current rating, kept within 0 to 5. It starts at 0, with all stars empty.
     */
    private float star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            // Copied per star so each click handler reports its own 1-based count.
            final int count = i + 1;
            TextView tv = new TextView(context);
            tv.setText("☆");
            tv.setTextSize(22);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(count);
                    if (listener != null) {
                        listener.onRatingChange(count);
                    }
                }
            });
            addView(tv);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setStar(float count) {
        // Clamps to the star count, so 7 becomes 5 and -1 becomes 0. A fraction fills up to the
        // next whole star: 2.5 fills the first three, because index 2 is still below 2.5.
        star = Math.max(0, Math.min(STARS, count));
        // Casts each child, so every child must be one of the star TextViews built in the
        // constructor.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(i < star ? "★" : "☆");
        }
    }

    public float getStar() {
        return star;
    }
}

/*
 * A plain LinearLayout subclass with the three standard view constructors, each passed straight to
 * the superclass; it adds no behaviour of its own.
 */
package qzyd.speed.bmsh.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The error page view; ErrorView_ inflates view_error into it.
 */
public class ErrorView extends LinearLayout {

    public ErrorView(Context context) {
        super(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

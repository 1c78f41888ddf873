package qzyd.speed.bmsh.meals.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text of the amounts and figures of the detail pages.
 */
public class MyDetailTextView extends AppCompatTextView {

    public MyDetailTextView(Context context) {
        super(context);
    }

    public MyDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDetailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

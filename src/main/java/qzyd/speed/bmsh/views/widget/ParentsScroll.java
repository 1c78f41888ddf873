package qzyd.speed.bmsh.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view around the forest ranking page.
 */
public class ParentsScroll extends ScrollView {

    public ParentsScroll(Context context) {
        super(context);
    }

    public ParentsScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package qzyd.speed.bmsh.identity.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The container of a list that loads more rows at its end.
 */
public class LoadMoreRecyclerViewContainer extends LinearLayout {

    public LoadMoreRecyclerViewContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}

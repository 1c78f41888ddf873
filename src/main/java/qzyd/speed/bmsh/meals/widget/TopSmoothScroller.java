/*
 * Smooth scroller that brings the target item's start edge to the list's start, both vertically
 * and horizontally, instead of stopping once the item is visible.
 */
package qzyd.speed.bmsh.meals.widget;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {
    /**
     * Package-private, so only classes in this package can create it.
     */
    TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}

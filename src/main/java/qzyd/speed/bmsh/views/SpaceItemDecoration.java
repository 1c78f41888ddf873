/*
 * Converts the dp amount to pixels once, then gives every item the same inset on all four sides,
 * so two neighbouring items end up twice that far apart.
 */
package qzyd.speed.bmsh.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves space dp around every item of a grid or list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(Context context, int spaceDp) {
        // The int cast drops the fraction: for example, 5 dp at density 1.5 gives 7.5 px, which
        // becomes 7.
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}

/*
 * Draws a divider drawable beneath each visible RecyclerView child and reserves matching space.
 * getItemOffsets adds the drawable's intrinsic height below every item, and onDraw paints into
 * that gap before the children are drawn.
 */
package com.cmic.aisms.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmic.aisms.R;

public class ASSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public ASSpaceItemDecoration(Context context) {
        // Loaded once; its intrinsic width and height size every divider.
        divider = ContextCompat.getDrawable(context, R.drawable.as_divider_bg);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider extends one intrinsic width past each side of the child; for example,
            // width 10 and a child spanning 0 to 500 give a divider from -10 to 510.
            final int left = child.getLeft() - divider.getIntrinsicWidth();
            final int right = child.getRight() + divider.getIntrinsicWidth();
            // Begins just below the child's bottom margin, inside the space opened by
            // getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to every item, the last one included.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}

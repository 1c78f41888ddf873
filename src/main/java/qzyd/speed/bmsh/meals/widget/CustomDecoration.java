/*
 * Draws one divider per visible child and reserves room for it through getItemOffsets. With
 * LinearLayoutManager.VERTICAL the divider goes below each row; any other orientation value puts
 * it right of each column. Both methods do nothing when the drawable is null. marginLeft indents
 * only the vertical case, and a horizontal divider spans the parent's height inside its padding.
 */
package qzyd.speed.bmsh.meals.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider drawable between the rows (VERTICAL) or columns (HORIZONTAL) of a list, indented by
 * marginLeft pixels.
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mOrientation;
    private final int mMarginLeft;

    public CustomDecoration(Context context, int orientation, int drawableId, int marginLeft) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mOrientation = orientation;
        mMarginLeft = marginLeft;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // For example, a padding of 16 and a marginLeft of 32 start each divider at x=48,
            // while the right end stops at the right padding.
            int left = parent.getPaddingLeft() + mMarginLeft;
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just past the child's bottom margin. A child ending at y=200
                // with a bottomMargin of 10 gets a divider from 210 down to 210 plus the
                // drawable's height.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
                mDivider.draw(c);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, top, left + mDivider.getIntrinsicWidth(), bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Math.max turns an intrinsic height of -1, from a drawable with no intrinsic size,
            // into 0, so no space is reserved. Space is added below every item, including the
            // last.
            outRect.set(0, 0, 0, Math.max(mDivider.getIntrinsicHeight(), 0));
        } else {
            outRect.set(0, 0, Math.max(mDivider.getIntrinsicWidth(), 0), 0);
        }
    }
}

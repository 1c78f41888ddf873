package qzyd.speed.bmsh.adapters.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import qzyd.speed.nethelper.R;

/**
 * Thin grid lines under and right of every cell of the service grids.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mLine;

    public MyItemDecoration(Context context) {
        mLine = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.bmsh_grid_line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mLine, mLine);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + mLine, child.getBottom() + mLine, mPaint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mLine, child.getBottom(), mPaint);
        }
    }
}

/*
 * GridView that measures itself to its full content height, so every cell shows and the grid never
 * needs to scroll by itself.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 全部展开、自身不滚动的 GridView（加速专区的应用格子）
 */
public class GridNoScrollView extends GridView {

    public GridNoScrollView(Context context) {
        super(context);
    }

    public GridNoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridNoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec, so AT_MOST with it leaves the height effectively unbounded.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

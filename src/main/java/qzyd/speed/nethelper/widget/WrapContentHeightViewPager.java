/*
 * Measures every page with unbounded height, takes the tallest, raises it to minHeight if needed,
 * and measures itself again at exactly that height. The first super call must come before the
 * pages are measured, and the second one fixes the final size.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随内容的 ViewPager：取各页中最高的一页，且不低于 setMinHeight 给的高度。
 */
public class WrapContentHeightViewPager extends ViewPager {

    private int minHeight = 0;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ViewPager adds its pages in its own onMeasure: let it, so the pages measured below are there.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED height lets each page report its natural height, and the pager's own
            // width spec is reused for the width.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }
        // For example, pages of 120 and 300 with minHeight 400 give 400. With no pages, height
        // stays 0 and becomes minHeight.
        if (height < minHeight) {
            height = minHeight;
        }
        // EXACTLY replaces the incoming height spec, so the parent's original height limit is not
        // applied in the second measure.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

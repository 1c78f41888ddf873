/*
 * ListView that always measures to its full content height, so it can sit inside a ScrollView with
 * every row visible and no scrolling of its own.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表全部展开、自身不滚动的 ListView（放在 ScrollView 里用）
 */
public class ListNoScrollView extends ListView {

    public ListNoScrollView(Context context) {
        super(context);
    }

    public ListNoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListNoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2, the largest size a MeasureSpec holds next to its
        // mode bits, lets the list measure to the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

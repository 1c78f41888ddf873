/*
 * A SwipeRefreshLayout subclass that adds only two pass-through constructors, so it behaves
 * exactly like its parent.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 带圆形转圈的下拉刷新布局。
 */
public class SwipeCircle extends SwipeRefreshLayout {

	public SwipeCircle(Context context) {
		super(context);
	}

	public SwipeCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Abstract base for chart views: every draw pass runs the default View drawing and then the
 * subclass's render(Canvas), and refreshChart only invalidates, so the chart is redrawn on the
 * next frame.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图表控件的基类：onDraw 时交给子类的 render(Canvas) 画图，refreshChart 重画。
 */
public abstract class DemoView extends View {

	public DemoView(Context context) {
		super(context);
	}

	public DemoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DemoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract void render(Canvas canvas);

	public void refreshChart() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}
}

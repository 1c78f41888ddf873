/*
 * WebView with rounded corners. setRadius converts a radius from dp to pixels and can also resize
 * the view. onDraw then clips the canvas to a rounded rectangle before the WebView paints. A
 * radius of 0 leaves drawing unclipped.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 圆角 WebView（首页弹窗广告用）：setRadius 设置圆角，绘制时按圆角裁剪。
 */
public class CusWebView extends WebView {

	private float radius = 0;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public CusWebView(Context context) {
		super(context);
	}

	public CusWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param width  宽（px），小于等于 0 时不改
	 * @param height 高（px），小于等于 0 时不改
	 * @param radius 圆角半径（dp）
	 */
	public void setRadius(int width, int height, int radius) {
		// Example: a radius of 8 on a density 2.0 screen gives 16 px.
		this.radius = radius * getResources().getDisplayMetrics().density;
		// The size changes only when both width and height are positive and the view already has
		// layout params; otherwise only the radius changes.
		if (width > 0 && height > 0 && getLayoutParams() != null) {
			getLayoutParams().width = width;
			getLayoutParams().height = height;
			requestLayout();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (radius > 0) {
			path.reset();
			// The clip rectangle is offset by the scroll position because the canvas is translated
			// by it, so the corners stay on the visible frame rather than at the top of the page.
			rect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
			path.addRoundRect(rect, radius, radius, Path.Direction.CW);
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}
}

/*
 * Clips the ImageView's drawing to a rounded rectangle the size of the view before the image is
 * drawn.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形图片（圆角 10dp）。
 */
public class XCRoundRectImageView extends ImageView {

	private final Path path = new Path();
	private final RectF rect = new RectF();

	public XCRoundRectImageView(Context context) {
		super(context);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Converts 10 dp to pixels on each draw; for example, density 2 gives a 20 px radius.
		float radius = 10 * getResources().getDisplayMetrics().density;
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// The clip must be set before super.onDraw so the image is drawn inside the rounded shape.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}

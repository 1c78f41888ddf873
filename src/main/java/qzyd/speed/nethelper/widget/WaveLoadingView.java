/*
 * Draws a water level for a progress of 0 to 100, clipped to a circle or the full rectangle, then
 * draws a border stroke on top. Setters store or clamp state and invalidate, and onDraw rebuilds
 * the clip and a sine-edged wave path on every frame. wavePaint, showWave and progressValue are
 * protected, so subclasses can change what is drawn.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波进度球：按进度（0~100）画出水位，外加一圈边框；形状为圆或方。
 */
public class WaveLoadingView extends View {

	public enum ShapeType {
		CIRCLE, SQUARE
	}

	protected final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	protected ShapeType shapeType = ShapeType.CIRCLE;
	protected int progressValue = 0;
	protected boolean showWave = true;

	public WaveLoadingView(Context context) {
		this(context, null);
	}

	public WaveLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		wavePaint.setColor(Color.parseColor("#8020A0FF"));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		borderPaint.setColor(Color.parseColor("#20A0FF"));
	}

	public void setShapeType(ShapeType shapeType) {
		this.shapeType = shapeType;
		invalidate();
	}

	public void setProgressValue(int progress) {
		// Clamps the value, so 130 becomes 100 and -5 becomes 0. It also sets showWave back to
		// true, so a hidden wave reappears.
		progressValue = Math.max(0, Math.min(100, progress));
		showWave = true;
		invalidate();
	}

	public int getProgressValue() {
		return progressValue;
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		// The circle uses half the shorter side as its radius and is centred, so on a non-square
		// view it does not reach the longer edges.
		float r = Math.min(w, h) / 2;
		canvas.save();
		path.reset();
		if (shapeType == ShapeType.CIRCLE) {
			path.addCircle(w / 2, h / 2, r, Path.Direction.CW);
		} else {
			path.addRect(0, 0, w, h, Path.Direction.CW);
		}
		canvas.clipPath(path);
		if (showWave) {
			// For example, h 200 and progress 30 put the level at y 140, so the water fills the
			// bottom 60 px.
			float level = h - h * progressValue / 100f;
			Path wave = new Path();
			wave.moveTo(0, level);
			// The amplitude is 1/30 of the height, and the sine completes one full period across
			// the width, so the edge starts and ends at the level line.
			float amp = h / 30f;
			for (int x = 0; x <= w; x += 4) {
				wave.lineTo(x, level + (float) (amp * Math.sin(2 * Math.PI * x / w)));
			}
			// Running down to the bottom corners and closing fills everything below the wavy edge.
			wave.lineTo(w, h);
			wave.lineTo(0, h);
			wave.close();
			canvas.drawPath(wave, wavePaint);
		}
		// Restoring removes the clip, so the border is drawn without it.
		canvas.restore();
		// Insetting by half the stroke width keeps the whole stroke inside the view's bounds.
		float half = borderPaint.getStrokeWidth() / 2;
		if (shapeType == ShapeType.CIRCLE) {
			canvas.drawCircle(w / 2, h / 2, r - half, borderPaint);
		} else {
			canvas.drawRect(half, half, w - half, h - half, borderPaint);
		}
	}
}

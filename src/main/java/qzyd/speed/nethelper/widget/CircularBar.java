/*
 * Ring-shaped progress view: a light grey full circle with a colored arc on top that starts at 12
 * o'clock. Progress is an integer percentage clamped to -100..100, and its sign sets the sweep
 * direction. setProgress redraws immediately, and animateProgress drives setProgress through a
 * ValueAnimator, replacing any animation still running.
 */
package qzyd.speed.nethelper.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 流量圆环：进度取 -100~100（百分比，负值表示逆时针画），灰底环上画彩色弧。
 */
public class CircularBar extends View {

	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress = 0;
	private ValueAnimator animator;

	public CircularBar(Context context) {
		this(context, null);
	}

	public CircularBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stroke is 6 dp in pixels and both paints share it, so the arc covers the grey track
		// exactly.
		float stroke = 6 * context.getResources().getDisplayMetrics().density;
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeWidth(stroke);
		bgPaint.setColor(Color.parseColor("#E5E5E5"));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(Color.parseColor("#20A0FF"));
	}

	public void setCricleColor(int color) {
		arcPaint.setColor(color);
		invalidate();
	}

	public void setProgress(int progress) {
		// Example: 150 becomes 100, and -130 becomes -100.
		this.progress = Math.max(-100, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * 在 duration 毫秒内把进度从 start 变到 end。
	 */
	public void animateProgress(int start, int end, int duration) {
		// The previous animator is cancelled so that two animations never write progress in turns.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setProgress((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The oval is inset by half the stroke width so the stroke stays inside the padded area
		// instead of being clipped at the edges.
		float half = arcPaint.getStrokeWidth() / 2;
		oval.set(getPaddingLeft() + half, getPaddingTop() + half,
				getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		canvas.drawArc(oval, 0, 360, false, bgPaint);
		// A start angle of -90 is the top, and each percent is 3.6 degrees. So 25 sweeps 90
		// degrees clockwise, and -25 sweeps 90 degrees counter-clockwise.
		canvas.drawArc(oval, -90, progress * 3.6f, false, arcPaint);
	}
}

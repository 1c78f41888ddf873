/*
 * Draws a horizontal progress strip: a line bitmap stretched from the left edge to the current
 * position, capped by a ball bitmap centred there. setProgress stores the value and redraws, while
 * setMax only changes the scale used on the next draw.
 */
package com.chinamobile.mcloud.common.view.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloud.common.R;

public class WebProgressBar extends View {
	private Context context;
	private final int DEFAULT_MAX = 100;
	private Bitmap _line = null, _ball = null;
	private Rect _ballRect = null, _lineRect = null;
	/**
	 * _max starts at DEFAULT_MAX and setMax keeps it positive, so onDraw never divides by zero.
	 */
	private int _progress = 0, _max = 0;

	public WebProgressBar(Context context) {
		super(context);
		this.context = context;
		initialize();
	}

	public WebProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	public WebProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize();
	}

	public void setProgress(int value) {
		_progress = value;
		invalidate();
	}

	public void setMax(int max) {
		if (max > 0)
			_max = max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// paint line
		float r = context.getResources().getDisplayMetrics().density;
		// E.g. progress 50 of max 100 on a 1080 px wide view puts cur at 540.
		int cur = (_progress * getWidth()) / _max;
		// Ball width is 15.33 dp rounded to pixels; at density 3 that is 46, so its rect spans 516
		// to 563 around cur 540.
		int ball = (int) (15.33 * r + 0.5);
		_ballRect.set(cur - ball / 2 - 1, 0, cur + ball / 2, getHeight());
		_lineRect.set(0, 0, cur, getHeight());
		// A null bitmap means the drawable could not be decoded, and that part is simply not
		// drawn.
		if (_line != null)
			canvas.drawBitmap(_line, null, _lineRect, null);

		// paint ball
		if (_ball != null)
			canvas.drawBitmap(_ball, null, _ballRect, null);

	}

	private void initialize() {
		_line = BitmapFactory.decodeResource(getResources(), R.drawable.mcloud_sdk_common_progress_cell);
		_ball = BitmapFactory.decodeResource(getResources(), R.drawable.mcloud_sdk_common_progress_ball);

		_max = DEFAULT_MAX;
		_progress = 0;

		_ballRect = new Rect();
		_lineRect = new Rect();
	}

}

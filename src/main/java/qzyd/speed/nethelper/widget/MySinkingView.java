/*
 * Adds nothing to WaveLoadingView beyond two pass-through constructors, so it draws exactly the
 * same progress ball.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 共享流量页的下沉水波球（进度 0~100）。
 */
public class MySinkingView extends WaveLoadingView {

	public MySinkingView(Context context) {
		super(context);
	}

	public MySinkingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Adds to WaveLoadingView a way to draw only the border, and a progress setter that also changes
 * the wave's opacity.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页剩余流量水波球：在水波进度球上加了清空水波，以及区分数据是否已从服务器返回的进度设置。
 */
public class WaveFlowView extends WaveLoadingView {

	public WaveFlowView(Context context) {
		super(context);
	}

	public WaveFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 不画水位，只留边框（还没有流量数据时）。 */
	public void clearWave() {
		showWave = false;
		invalidate();
	}

	/**
	 * @param isResponse 服务器已返回数据时水波用实色，否则用淡色表示估算值
	 */
	public void setProgressValue(int progress, boolean isResponse) {
		// Alpha is 192 or 96 out of 255, replacing the alpha of the base colour. The inherited
		// setProgressValue then clamps the progress and sets showWave back to true after
		// clearWave.
		wavePaint.setAlpha(isResponse ? 0xC0 : 0x60);
		setProgressValue(progress);
	}
}

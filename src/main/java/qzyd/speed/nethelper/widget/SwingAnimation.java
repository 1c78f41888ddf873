/*
 * An Animation that rotates the view through three straight-line stages: middle to left in the
 * first quarter, left to right over the middle half, and right back to middle in the last quarter.
 * The pivot is resolved from its type and value once in initialize. The framework calls initialize
 * with the view's and parent's sizes before any applyTransformation call.
 */
package qzyd.speed.nethelper.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 摆动动画：绕轴心从 middle 角度摆到 left、再摆到 right、最后回到 middle（如铃铛摇晃）。
 */
public class SwingAnimation extends Animation {

	private final float mMiddleDegrees;
	private final float mLeftDegrees;
	private final float mRightDegrees;
	private final int mPivotXType;
	private final float mPivotXValue;
	private final int mPivotYType;
	private final float mPivotYValue;
	private float mPivotX;
	private float mPivotY;

	public SwingAnimation(float middleDegrees, float leftDegrees, float rightDegrees,
						  int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		mMiddleDegrees = middleDegrees;
		mLeftDegrees = leftDegrees;
		mRightDegrees = rightDegrees;
		mPivotXType = pivotXType;
		mPivotXValue = pivotXValue;
		mPivotYType = pivotYType;
		mPivotYValue = pivotYValue;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// resolveSize turns the pivot type and value into pixels, either absolute or relative to
		// this view's or the parent's size.
		mPivotX = resolveSize(mPivotXType, mPivotXValue, width, parentWidth);
		mPivotY = resolveSize(mPivotYType, mPivotYValue, height, parentHeight);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees;
		if (interpolatedTime < 0.25f) {
			// For example, with middle 0, left -20 and right 20: t 0.125 gives -10, t 0.5 gives
			// -20 + 40 * 0.25 * 2 = 0, and t 0.875 gives 20 - 20 * 0.125 * 4 = 10.
			degrees = mMiddleDegrees + (mLeftDegrees - mMiddleDegrees) * interpolatedTime * 4;
		} else if (interpolatedTime < 0.75f) {
			degrees = mLeftDegrees + (mRightDegrees - mLeftDegrees) * (interpolatedTime - 0.25f) * 2;
		} else {
			degrees = mRightDegrees + (mMiddleDegrees - mRightDegrees) * (interpolatedTime - 0.75f) * 4;
		}
		// setRotate overwrites the whole matrix rather than adding to it, so each frame holds only
		// that frame's angle.
		t.getMatrix().setRotate(degrees, mPivotX, mPivotY);
	}
}

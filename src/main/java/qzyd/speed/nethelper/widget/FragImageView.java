/*
 * Makes an ImageView draggable within the screen and remembers where it was left. setDrag restores
 * saved left/top margins from a SharedPreferences file named by spStr. It then attaches a touch
 * listener that moves the view by each finger delta, saves the final position on release and
 * treats a release without movement as a tap. The fields sp, the screen bounds and isMove are
 * shared between setDrag and that listener.
 */
package qzyd.speed.nethelper.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 自定义图标拖动View类
 */
public class FragImageView extends ImageView {

	private SharedPreferences sp;
	private int screenHeight = 0;
	private int screenWidth = 0;
	private boolean isMove = false;


	public FragImageView(Context context) {
		super(context);
	}

	public FragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FragImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The view passed in is placed with RelativeLayout params, so its parent is expected to be a
	 * RelativeLayout. The bottom bound is the display height less 250 px.
	 */
	public void setDrag(final Activity context, final String spStr, final ImageView imageView) {
		sp = context.getSharedPreferences(spStr, Activity.MODE_PRIVATE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
	    screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels -250;
		int lastx;
		int lasty;
		// Without a saved position, "icon_sell" gets one pair of default margins and any other key
		// gets another.
		if(spStr.equals("icon_sell")){
			lastx = sp.getInt("lastx", 254);
			lasty = sp.getInt("lasty", 362);
		}else{
			lastx = sp.getInt("lastx", 641);
			lasty = sp.getInt("lasty", 725);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = lastx;
		params.topMargin = lasty;
		imageView.setLayoutParams(params);
		imageView.setOnTouchListener(new OnTouchListener() {

			int lastX, lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// 移动手指时
					int newX = (int) event.getRawX();
					int newY = (int) event.getRawY();
					// Deltas are measured from the last accepted point. With lastX 100 and the
					// finger at 130, dx is 30 and a view with left 10 moves to 40.
					int dx = newX - lastX;
					int dy = newY - lastY;

					int l = imageView.getLeft();
					int r = imageView.getRight();
					int t = imageView.getTop();
					int b = imageView.getBottom();

					// 下面判断移动是否超出屏幕
					int newt = t + dy;
					int newb = b + dy;
					int newl = l + dx;
					int newr = r + dx;
					
					// 如果不在屏幕内，则不移动
					if (newl < 0 || newt < 0 || newr > screenWidth
							|| newb > screenHeight) {
						break;
					}
					imageView.layout(newl, newt, newr, newb);
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					isMove = true;

					break;

					case MotionEvent.ACTION_UP:
						// The position is saved on every release, moved or not, and the next
						// setDrag with the same spStr restores it.
						int lastx = imageView.getLeft();
						int lasty = imageView.getTop();
						SharedPreferences.Editor editor = sp.edit();
						editor.putInt("lastx", lastx);
						editor.putInt("lasty", lasty);
						editor.commit();
						// A release with no accepted move counts as a tap and shows the toast for
						// the matching key.
						if (!isMove){
							if(spStr.equals("icon_sell")){
									ToastUtils.showToastShort(context, "我是卖点击事件");
							}
							if(spStr.equals("icon_saul")){
								ToastUtils.showToastShort(context, "我是扫点击事件");

							}
						}
						isMove = false;
						break;
					default:
						break;
				}
				// Returning true consumes every event, so the view gets no ordinary click
				// handling.
				return true;
			}
		});
	}

	/**
	 * Builds a set of two centre-pivoted scales, up from 1 to 1.5 and back from 1.5 to 1. Each
	 * lasts 3000 ms and repeats 1000000 times with fillAfter, and both start together on
	 * imageView.
	 */
	private void playAnimation(ImageView imageView){
		AnimationSet set = new AnimationSet(false);
		set.setRepeatMode(Animation.RESTART);
		Animation scaleAnimationToBig = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimationToBig.setDuration(3000);//动画时长
		scaleAnimationToBig.setFillAfter(true);//设置为true，动画转化结束后被应用
		scaleAnimationToBig.setRepeatCount(1000000);
		Animation scaleAnimationToSmall = new ScaleAnimation(1.5f, 1f, 1.5f, 1f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimationToSmall.setDuration(3000);//动画时长
		scaleAnimationToSmall.setFillAfter(true);//设置为true，动画转化结束后被应用
		scaleAnimationToSmall.setRepeatCount(1000000);
		set.addAnimation(scaleAnimationToBig);
		set.addAnimation(scaleAnimationToSmall);
		imageView.startAnimation(set);

	}


}

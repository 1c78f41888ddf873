/*
 * Auto-advances a ViewPager on a repeating timer and pauses it while the user touches the pager. A
 * CountDownTimer of rollTime ms (5000 by default) ends by sending an empty message to the handler
 * and restarting itself. The handler then shows the page at index and wraps around using lenght.
 * Call setIndex before the first tick, and call refTime to start the loop.
 */
package qzyd.speed.nethelper.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 顶部ViewPager 自动滑动
 */
public class MDViewPager extends ViewPager {
	private boolean isOpenAuto = true;
	private long rollTime = 5000;
	private int index;
	private int lenght;


	public MDViewPager( Context context) {
		super(context);
	}

	public MDViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setIndex(int index , int lenght){
		this.index = index;
		this.lenght = lenght;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
	        @SuppressWarnings("deprecation")
			public void handleMessage(Message msg) {
	            // Example with lenght 3 and index 1: successive ticks show pages 1, 2 and 3, and
	            // index climbs to 4. The next tick jumps to page 1 without animation and sets
	            // index to 2.
	            if (index < 1) {
	                setCurrentItem(lenght);
	                index = 1;
	            }else if(index > lenght) {
	                setCurrentItem(1,false);
	                index = 2;
	            } else {
	            	setCurrentItem(index++);
	            }
	       }
	};
	
	/**
	 * Non-positive values are ignored. The old timer is cancelled and replaced, but the new one is
	 * not started, so call refTime afterwards.
	 */
	public void setRollTime(long time){
		if(time > 0){
			this.rollTime = time;
			if(downTime != null){
				downTime.cancel();
			}
			this.downTime = new CountDownTimer(rollTime, 1000){
				@Override
				public void onTick(long arg0) {
					
				}
				@Override
				public void onFinish() {
					handler.sendMessage(handler.obtainMessage());
					refTime();
				}
				
			};
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press stops the countdown and a release restarts it from a full period, so pages never
		// change under a finger.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			timeCancel();
			break;
		case MotionEvent.ACTION_UP:
			refTime();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	private CountDownTimer downTime = new CountDownTimer(rollTime, 1000){
		@Override
		public void onTick(long arg0) {
			
		}
		@Override
		public void onFinish() {
			handler.sendMessage(handler.obtainMessage());
			refTime();
		}
		
	};
	/**
	 * This and timeCancel do nothing while auto-roll is off. setOpenAuto by itself neither starts
	 * nor stops a running timer.
	 */
	public void refTime(){
		if(isOpenAuto && downTime != null){
			downTime.start();
		}
	}
	public void timeCancel(){
		if(isOpenAuto && downTime != null){
			downTime.cancel();
		}
	}

	public boolean isOpenAuto() {
		return isOpenAuto;
	}

	public void setOpenAuto(boolean isOpenAuto) {
		this.isOpenAuto = isOpenAuto;
	}
}

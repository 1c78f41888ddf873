/*
 * An ImageView that draws a bitmap fetched by URL, stretched to the view size, then scaled and
 * faded by a progress value. setImageView starts the fetch on a new thread and hands the result
 * back to the UI thread. onSizeChanged and the load callback each make the scaled copy if the
 * other has already happened. onDraw paints only that copy, with scale and alpha taken from
 * setCurrentProgress.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import qzyd.speed.bmsh.utils.ImageLoader;

public class StepView extends ImageView {
	
	private Context mCxt;
	
	private Bitmap peopleWithGoods;
	private Bitmap scaledPeople;
	private Paint mPaint;
	private int measuredWidth;
	private int measuredHeight;
	/**
	 * Lies between 0 and 255 while progress is between 0 and 1; set in setCurrentProgress.
	 */
	private int mCurrentAlpha;
	/**
	 * Starts at 0, so the canvas is scaled to nothing and the bitmap stays invisible until
	 * setCurrentProgress is called.
	 */
	private float mCurrentProgress;
	public StepView(Context context, AttributeSet attrs, int defStyle){
		 super(context, attrs, defStyle);
		 mCxt = context;
		 // An empty URL starts no load; it only creates the paint.
		 setImageView("");
	}
	
	public StepView(Context context, AttributeSet attrs){
		super(context, attrs);
		mCxt = context;
		setImageView("");
	}
	
	public StepView(Context context){
		super(context);
		mCxt = context;
		setImageView("");
	}
	
	public void setImageView(String url){
		init(url);
	}
	
	/**
	 * Each call replaces mPaint, and each non-empty URL starts its own thread. With several calls,
	 * the load that finishes last sets the bitmap.
	 */
	private void init(final String url) {
		if (!TextUtils.isEmpty(url)) { // 在后台线程加载图片
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = ImageLoader.getImage(mCxt, url);
					// Handed to the UI thread, which scales it if the size is already set and
					// lays the view out again.
					post(new Runnable() {
						@Override
						public void run() {
							peopleWithGoods = bitmap;
							if (peopleWithGoods != null && measuredWidth > 0 && measuredHeight > 0) {
								scaledPeople = Bitmap.createScaledBitmap(peopleWithGoods,
										measuredWidth, measuredHeight, true);
							}
							requestLayout();
							invalidate();
						}
					});
				}
			}).start();
		}
		mPaint = new Paint();
		mPaint.setAlpha(255);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
    }
	
	/**
	 * EXACTLY uses the given size. Otherwise the bitmap's own width is used, or 0 before it loads,
	 * capped by the AT_MOST size. For example, a 500 px wide bitmap under AT_MOST 300 measures
	 * 300.
	 */
	private int measureWidth(int widthMeasureSpec){
		int mode=MeasureSpec.getMode(widthMeasureSpec);
		int size=MeasureSpec.getSize(widthMeasureSpec);
		int result=0;
		if(MeasureSpec.EXACTLY==mode){
			result=size;
		}else{
			result= peopleWithGoods ==null ? 0 : peopleWithGoods.getWidth();
			if(MeasureSpec.AT_MOST==mode){
				result=Math.min(result, size);
			}
		}
		return result;
	}
	
	/**
	 * Same rule as measureWidth, applied to the bitmap height.
	 */
	private int measureHeight(int heightMeasureSpec){
		int mode=MeasureSpec.getMode(heightMeasureSpec);
		int size=MeasureSpec.getSize(heightMeasureSpec);
		int result=0;
		if(MeasureSpec.EXACTLY==mode){
			result=size;
		}else{
			result= peopleWithGoods ==null ? 0 : peopleWithGoods.getHeight();
			if(MeasureSpec.AT_MOST==mode){
				result=Math.min(result, size);
			}
		}
		return result;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		measuredWidth = w;
		measuredHeight = h;
		// The scaled copy is made here if the bitmap had loaded by the time the size was set;
		// otherwise it is made when the load finishes.
		if (peopleWithGoods != null) {
			scaledPeople = Bitmap.createScaledBitmap(peopleWithGoods,
					measuredWidth, measuredHeight, true);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing custom is drawn until the bitmap has loaded and a size is known.
		if (scaledPeople != null) {
			// Scales around the left edge at mid height, so at progress 0.5 the bitmap is drawn
			// half size, anchored at the left middle.
			canvas.scale(mCurrentProgress, mCurrentProgress, 0,
					measuredHeight / 2);
			mPaint.setAlpha(mCurrentAlpha);
			canvas.drawBitmap(scaledPeople, 0, 0, mPaint);
		}
	}
	/**
	 * For example, 0.5 gives alpha (int) 127.5 = 127. No redraw is requested here, so the caller
	 * must invalidate the view for the change to show.
	 */
	public void setCurrentProgress(float currentProgress) {
		mCurrentProgress = currentProgress;
		mCurrentAlpha = (int) (255 * currentProgress);
	}
	/**
	 * Returns the height last reported to onSizeChanged, or 0 before the first layout.
	 */
	public int getMeasureHeight() {
		return measuredHeight;
	}
}

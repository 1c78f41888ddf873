/*
 * Wraps an ArticleWebView child with a full-screen header that starts hidden by a top padding
 * equal to minus its height, and reveals it as the user pulls down while the page is at its top.
 * Touches on the web view go to onTouch, which reports scroll progress and title visibility to the
 * PullToRefreshListener and moves the header padding with the finger. On lift, onTouch either
 * animates the header to a partly open refresh state or animates it back to hidden.
 * onInterceptTouchEvent sees each ACTION_DOWN before the child does and records the origin values
 * that onTouch measures against. refreshPage hands off to the listener's dragRefresh, and
 * finishRefresh or the back button's closeFullScreen hide the header again through resumeHomepage,
 * which also reattaches the touch listener.
 */
package qzyd.speed.nethelper.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Date;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.jpush.DialogMessage;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.GifImage;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.StatusBarUtil;
import qzyd.speed.nethelper.utils.Utils;

public class PullToRefreshWebView extends LinearLayout implements View.OnTouchListener,
        ArticleWebView.ISmartScrollChangedListener {

    private static final String TAG = "PullToRefreshWebView";
    /**
     * Runs the delayed header resize and the post-animation callbacks on the thread that built the
     * view.
     */
    private final Handler mHandler = new Handler();

    private Context mContext;
    private RelativeLayout rl_loading1;
    private ImageView iv_loading1;
    private LinearLayout ll_loading;

    private ArticleWebView mScrollView;
    private ImageView mTvImageView;
    private ImageView iv_empty;
    
    private PullToRefreshListener mListener;

    /**
     * Raw screen Y of the finger at ACTION_DOWN; every pull distance is measured from it.
     */
    private float mOriginY = 0;
    /**
     * Web view scroll Y at ACTION_DOWN, subtracted in the first offset that onTouch computes.
     */
    private float mOriginScrollY;
    private float mCurrentHeight = 0;
    /**
     * Scroll distance that separates dragDown reports from dragUp reports; the constructor
     * replaces this 40 with 40dp converted to pixels.
     */
    private int mTitleHeight = 40; // 小图还是大图的分界点
    /**
     * Kept in dp and converted with Utils.dip2px at each use; half of it, 85 by integer division,
     * is how much of the header stays showing while a refresh runs.
     */
    private int mRefreshOffset = 170; // 触发刷新的下拉偏移 dp
    /**
     * Net pull distance from the last ACTION_MOVE; resumeHomepage treats 0 as nothing to animate,
     * and only closeFullScreen sets it back to 0.
     */
    private float mOffsetY = 0;
    /**
     * Header top padding left by the last move, or the refresh resting padding after refreshPage;
     * both header animations start from this value.
     */
    private int mDragOffsetY = 0;
    /**
     * Header height in pixels; a top padding of its negative hides the header completely, and
     * adjustScreenHeight replaces it with the screen height minus one.
     */
    private int mLayoutHeight;
    private boolean isScrolling = true ;
    private TextView tv_refresh_hint;
    private LinearLayout mLinearLayout;
    private LinearLayout ll_title;
    private ImageView iv_default_ad;
    private int mImageHeight;
    private TextView tv_refresh_time;
    /**
     * 0 means the title has not been hidden in this gesture; onInterceptTouchEvent clears it on
     * each ACTION_DOWN.
     */
    private float mHideTitleY ; //隐藏标题栏时的getRawY
    private Bitmap mDefaultBitmap;
    /**
     * Starts as the hidden header padding; onTouch later stores the raw finger travel in it.
     */
    private int mDragOffset;

    /**
     * Raw Y where the current gesture first reached the pull branch of onTouch; 0 means unset, and
     * each ACTION_DOWN resets it.
     */
    private float mToTopY;

    /**
     * Set by setConfig; a non-empty cornerIcon makes resumeHomepage show the corner image instead
     * of the default ad.
     */
    private ElementConf mConf;

    public PullToRefreshWebView(Context context) {
        this(context, null);
    }
    @SuppressWarnings("deprecation")
	public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // Inflated without a parent, so its height is taken before it is attached.
        mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.drag_drop_header, null);
        mLayoutHeight = Utils.getRealHeight(mLinearLayout);
        
        // A padding of minus the full height pushes the header above the view's top edge, so it
        // starts hidden.
        mDragOffset = mLayoutHeight * -1;
        LogUtils.e(TAG, "realWidth=" + mLinearLayout.getMeasuredWidth() + ",realHeight="+ mLinearLayout.getMeasuredHeight());
        LogUtils.e(TAG, "mLayoutHeight=" + mLayoutHeight + ",mDragOffset="+mDragOffset);
        mLinearLayout.setPadding(0, mDragOffset, 0, 0);
        mLinearLayout.invalidate();
        // Index 0 places the header first; children from XML are added after the constructor and
        // follow it, and the addView override passes the header through because it is not an
        // ArticleWebView.
        addView(mLinearLayout, 0);
        // These lookups find views inside the header, so they only work after the addView above.
        iv_default_ad = (ImageView) findViewById(R.id.iv_default_ad);
        tv_refresh_hint = (TextView) findViewById(R.id.tv_refresh_hint);
        tv_refresh_time = (TextView) findViewById(R.id.tv_refresh_time);
        mTvImageView = (ImageView) findViewById(R.id.iv_image);
        // 计算图片自身高度
        mImageHeight = iv_default_ad.getMeasuredHeight();
        
        LogUtils.e(TAG, "1 iv_default_ad.getMeasuredHeight()="+iv_default_ad.getMeasuredHeight());
        // initTitle reads the ad image's measured height, so it runs after that height is taken
        // and runs again in adjustScreenHeight.
        initTitle();
        setRefreshTime();
        mTitleHeight = Utils.dip2px(mContext, 40);
        
        // GIF加载图
    	rl_loading1 = (RelativeLayout) findViewById(R.id.rl_loading1);
    	iv_loading1 = (ImageView) findViewById(R.id.iv_loading1);
    	iv_empty = (ImageView) findViewById(R.id.iv_empty);
    	ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
    	
    	// Both loading views start hidden; resumeHomepage later makes rl_loading1 visible.
    	ll_loading.setVisibility(View.GONE);
    	rl_loading1.setVisibility(View.GONE);
    	
    	Drawable defaultDrawable = getResources().getDrawable(R.drawable.icon_pullto_white);
		// Cached so closeFullScreen can put the default ad image back; the cast assumes the
		// drawable is a BitmapDrawable.
		mDefaultBitmap = ((BitmapDrawable) defaultDrawable).getBitmap();
		
		// 延迟后再调整为全屏高度
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				adjustScreenHeight();
			}
		}, 300);
    }

    /**
     * Decodes the raw loading GIF with GifImage and, only when read returns 0, plays its frames in
     * a looping AnimationDrawable with each frame's own delay; any other code leaves the image
     * unchanged.
     */
    private void showGifAnimation() {
    	InputStream is = getResources().openRawResource(R.raw.loading);
    	GifImage gifImage = new GifImage();
		int code = gifImage.read(is);
		if(code == 0){
			
			GifImage.GifFrame[] frameList = gifImage.getFrames();
			AnimationDrawable ad_gif = new AnimationDrawable();
			for(GifImage.GifFrame frame: frameList){
				BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), frame.image);
				ad_gif.addFrame(bitmapDrawable, frame.delay);
			}
			
			ad_gif.setOneShot(false);
			iv_loading1.setImageDrawable(ad_gif );
			ad_gif.start();
		}
	}

	/**
	 * Wires the back button to closeFullScreen, then pulls the title bar up by the ad image's
	 * measured height, offset by 65dp minus the status bar height. With a 1000 px image, 65dp as
	 * 195 px and a 72 px status bar, the top margin is -1000 + 195 - 72 = -877.
	 */
	private void initTitle() {
    	((ImageView)findViewById(R.id.iv_back)).setImageResource(R.drawable.back_btn_seltor);
		findViewById(R.id.ll_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeFullScreen();
			}
		});
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams)ll_title.getLayoutParams();
		listParams.topMargin = -iv_default_ad.getMeasuredHeight() + Utils.dip2px(mContext, 65)
		- StatusBarUtil.getStatusBarHeight(mContext);
		ll_title.setLayoutParams(listParams);
	}
    // 设置上一次刷新时间
    public void setRefreshTime() {
    	// Saves the current time only when no positive time is stored yet; an existing time is
    	// kept, and no view is updated.
    	long homeRefreshTime = ShareManager.getLong(mContext, Constant.HOME_REFRESH_TIME);
		if (homeRefreshTime <= 0) { //首次进入时，没有下拉刷新记录则记录此次时间
			long nowTime = new Date().getTime();
			ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME,nowTime);
		}
	}
    
    

    /**
     * Must be called before touches reach the web view, because onTouch and the header callbacks
     * call the listener without a null check.
     */
    public void setOnRefreshListener(PullToRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 刷新完成
     */
    public void finishRefresh() {
        // Hides the header again, with an animation if a pull left mOffsetY non-zero, and
        // reattaches the touch listener.
        resumeHomepage();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Each ArticleWebView child becomes mScrollView and gets this view as its touch and scroll
        // listener; the touch code needs such a child, and a later one replaces an earlier one.
        if (child instanceof ArticleWebView) {
            mScrollView = (ArticleWebView) child;
            mScrollView.setOnTouchListener(this);
            mScrollView.setScanScrollChangedListener(this);
        }
        super.addView(child, index, params);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Records the gesture's starting finger and scroll positions before the child sees
        // ACTION_DOWN, and clears the two marks that use 0 as unset.
        if (action == MotionEvent.ACTION_DOWN) {
            mOriginY = ev.getRawY();
            mCurrentHeight = mScrollView.getScrollY();
            mOriginScrollY = mScrollView.getScrollY();
            mHideTitleY = 0;
            mToTopY = 0;
        }

        // Interception is left to the default, so events keep reaching the web view and its
        // onTouch listener.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event so the web view does not scroll; only the pull branch
        // below keeps it true.
        boolean result = true;
        // Runs for every event, including rejected ones. Progress is the scroll in units of
        // mTitleHeight: with mTitleHeight 120 px, scroll 60 gives dragDown(0.5) and scroll 240
        // gives dragUp(2.0).
        if (mScrollView.getScrollY() <= mTitleHeight) {
        	mListener.dragDown((mScrollView.getScrollY()*1.0)/mTitleHeight);
        } else {
        	mListener.dragUp((mScrollView.getScrollY()*1.0)/mTitleHeight);
        }
        int action = event.getAction();
        
        isScrolling = action != MotionEvent.ACTION_UP; // 是否在移动的标志

        // 手指抬起时
        if (action == MotionEvent.ACTION_UP) {
            LogUtils.e(TAG, "isScrolling=" + isScrolling + ", isScrolledToBottom=" + mScrollView.isScrolledToBottom());
            // A lift at the bottom of the page returns at once, so it neither refreshes nor hides
            // the header.
            if (mScrollView.isScrolledToBottom()) {
                onScrolledToBottom();
                return result;
            }
        }
        
        // Pull distance since ACTION_DOWN minus the scroll at ACTION_DOWN; the second guard below
        // compares it with the current scroll.
        float offsetY = event.getRawY() - mOriginY - mOriginScrollY;
        LogUtils.e(TAG, "getAction=" + event.getAction() + ",getScrollY=" + mScrollView.getScrollY());
        LogUtils.e(TAG, "getRawY()="+event.getRawY()+",mOriginY="+mOriginY+",mOriginScrollY="+mOriginScrollY+",realOffset="+offsetY);
        // Shows the title again once the page is scrolled and the finger rises above the point
        // where the title was hidden.
        if (mScrollView.getScrollY() > 0 && event.getRawY() < mHideTitleY && mHideTitleY != 0) {
        	mListener.showTitle();
		}else if (mScrollView.getScrollY() == 0 && event.getRawY() - mOriginY > Utils.dip2px(mContext, 5)) {
			mListener.hideTitle();
        	// Keeps only the first Y at which the title was hidden, reached after a pull of more
        	// than 5dp at the top.
        	if (mHideTitleY == 0) {
        		mHideTitleY = event.getRawY();
        	}
        	
		}
        // 手指位置比按下时更靠上，说明屏幕整体在向上滑动，此时禁用刷新事件
        if (event.getRawY() < mOriginY) {
            result = false;
        } else if (mScrollView.getScrollY() > 0 && offsetY - mScrollView.getScrollY() < Utils.dip2px(mContext, 15)) {
        	// 滑动一段距离之后，只要没超过一定距离就是不可刷新状态
        	 result = false;
        } else if (mScrollView.getScrollY() == 0 && event.getRawY()< mToTopY && mToTopY != 0) {
        	// 解决小图缩进去后仍然可以刷新
        	result = false;
        } else {
        	// The first arrival in the pull branch fixes mToTopY for this gesture, so a later move
        	// above it at the top is rejected by the third guard.
        	if (mToTopY == 0) {
        		mToTopY = event.getRawY();
        	}
        	mCurrentHeight = mScrollView.getScrollY();
            LogUtils.e(TAG, "ceshi:mCurrentHeight:"+mDragOffset);
            mDragOffset = (int)(event.getRawY() -mOriginY);
            LogUtils.e(TAG, "mOriginY="+mOriginY+",event.getRawY()="+event.getRawY()+",mDragOffset="+mDragOffset);
            // Pull distance net of the current scroll, used for both the padding and the refresh
            // threshold; a finger 500 px below the origin with scroll 0 gives 500.
            offsetY = event.getRawY() - mOriginY -  mCurrentHeight;
            LogUtils.e(TAG, "mCurrentHeight=" + mCurrentHeight+",offsetY="+offsetY+",getScrollY="+mScrollView.getScrollY());
	        if (action == MotionEvent.ACTION_DOWN) {
	            // Re-bases the origin if an ACTION_DOWN reaches this branch.
	            mOriginY = event.getRawY();
	        } else if (action == MotionEvent.ACTION_MOVE) {
	        	
	        	// The padding is derived from mOffsetY, which follows the finger. With mLayoutHeight
	        	// 1919 and a 300 px pull, the padding is -1619.
	        	mOffsetY = offsetY;
	        	int dragOffset = mLayoutHeight * -1 + (int) mOffsetY;
	        	// Saved so refreshPage and resumeHomepage can animate from the padding the finger
	        	// left.
	        	mDragOffsetY = dragOffset;
	            LogUtils.e(TAG, "ACTION_MOVE event.getRawY()="+event.getRawY()+",mOriginY="+mOriginY+",mOriginScrollY="+mOriginScrollY);
	            LogUtils.e(TAG, "ACTION_MOVE dragOffset=" + dragOffset + ",mOffsetY=" + mOffsetY+",offsetY="+offsetY);
	            mLinearLayout.setPadding(0, dragOffset, 0, 0);
	            mLinearLayout.invalidate();
	
	        } else if (action == MotionEvent.ACTION_UP) {
	            // A lift past the refresh offset refreshes; any other lift that ends a pull
	            // re-hides the header.
	            if (offsetY > Utils.dip2px(mContext, mRefreshOffset)) {
	                // The threshold is 170dp in pixels, such as 510 px at 3 px per dp, so a 600 px
	                // net pull refreshes and a 400 px pull does not.
	                refreshPage();
	            } else {
	                resumeHomepage();
	            }
	        }
        }

        return result;
    }

    /**
     * 拖动超出范围，刷新页面
     */
    private void refreshPage() {
    	
        // Animates the header over 500 ms from the padding the finger left to a resting padding
        // that keeps 85dp of it showing. With mDragOffsetY -1319, mLayoutHeight 1919 and 85dp as
        // 255 px, the padding ends at -1664.
        LogUtils.e(TAG, "refreshPage dragOffset=" + mDragOffsetY + ",offsetY=" + mOffsetY);

        tv_refresh_hint.setText("加载中……");
        int animTime = 500;
        Animation anim = new Animation() {
			
			@Override
			protected void applyTransformation(float step, Transformation transformation) {
				// setPadding changes the layout itself, so the value from the last step remains
				// after the animation ends.
				mLinearLayout.setPadding(0, (int) (mDragOffsetY * (1 - step)
	                        + (mLayoutHeight * -1 + Utils.dip2px(mContext, mRefreshOffset / 2)) * step), 0, 0);
				
			}
		};
        anim.setDuration(animTime);
        
        // Detaches onTouch so the pull logic ignores touches during and after the refresh;
        // resumeHomepage attaches it again.
        mScrollView.setOnTouchListener(null);
       
        mLinearLayout.startAnimation(anim);
        // After the animation time, stores the resting padding as the start point for the closing
        // animation in resumeHomepage, then asks the listener to refresh.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 实现刷新效果
                mDragOffsetY = (mLayoutHeight * -1)
                        + Utils.dip2px(mContext, mRefreshOffset / 2);
                mListener.dragRefresh();
            }
        }, animTime);
    }

    /**
     * 回到首页
     */
    private void resumeHomepage() {
    	
        // Resets the header texts and image choice, then hides the header. It does this at once
        // when mOffsetY is 0, and otherwise by a 1000 ms animation to minus the header height.
        // Both paths then restore the title, report zero progress, scroll to the top and reattach
        // onTouch.
        tv_refresh_hint.setText("下拉刷新");
        // A config with a corner icon shows the corner image; no config, or an empty icon, shows
        // the default ad.
        if (mConf != null && !TextUtils.isEmpty(mConf.cornerIcon)) {
        	mTvImageView.setVisibility(View.VISIBLE);
        	iv_default_ad.setVisibility(View.GONE);
		} else {
			mTvImageView.setVisibility(View.GONE);
			iv_default_ad.setVisibility(View.VISIBLE);
		}
		rl_loading1.setVisibility(View.VISIBLE);
		tv_refresh_hint.setVisibility(View.VISIBLE);
		tv_refresh_time.setVisibility(View.VISIBLE);

        if (mOffsetY == 0) {
        	mLinearLayout.setPadding(0, -1 * mLayoutHeight, 0, 0);
            mLinearLayout.invalidate();
            mListener.showTitle();
            mListener.dragDown(0d);
            mScrollView.scrollTo(0, 0);
            mScrollView.setOnTouchListener(this);
        } else {
        	// onTouch ignores touches until the closing animation's callback reattaches it.
        	mScrollView.setOnTouchListener(null);
        	
            int animTime = 1000;
            Animation anim = new Animation() {
				
				@Override
				protected void applyTransformation(float step, Transformation transformation) {
					// Moving from -1664 to -1919, the padding halfway through is (int) -1791.5 =
					// -1791.
					mLinearLayout.setPadding(0, (int) (mDragOffsetY * (1 - step)
		                    + -1 * mLayoutHeight  * step), 0, 0);
					
				}
			};
            anim.setDuration(animTime);
            mLinearLayout.startAnimation(anim);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mListener.showTitle();
                    mListener.dragDown(0d);
                    mScrollView.scrollTo(0, 0);
                    mScrollView.setOnTouchListener(PullToRefreshWebView.this);
                }
            }, animTime);
        }
    }

    @Override
    public void onScrolledToBottom() {
    }

    @Override
    public void onScrolledToTop() {
    	// Reaching the top reports zero progress, the same value resumeHomepage reports.
    	mListener.dragDown(0d);
    }

    public void setConfig(ElementConf conf) {
    	mConf = conf;
    	// conf must not be null, because its defaultIcon is read here for logging.
    	LogUtils.e(TAG, "setConfig conf.defaultIcon=" + conf.defaultIcon);
	}

	@SuppressWarnings("deprecation")
	private void adjustScreenHeight() {
		// 图片高度设为屏幕高度
		LinearLayout.LayoutParams params = (LayoutParams) iv_default_ad.getLayoutParams();
		// Makes the ad image as tall as the screen and sets the header height to the screen height
		// minus one. When that differs from the stored image height, the header is hidden again at
		// the new height; a 1920 px screen gives a padding of -1919.
		params.height = DialogMessage.getScreenHeight(mContext);
		iv_default_ad.setLayoutParams(params);
		
		iv_default_ad.invalidate();
		LogUtils.e(TAG, "3 iv_default_ad.getMeasuredHeight()="+iv_default_ad.getMeasuredHeight());
		float height = DialogMessage.getScreenHeight(mContext) - 1;
		if (mImageHeight != height) {
			mLayoutHeight = (int) height;
			LogUtils.e(TAG, "3 mLayoutHeight="+mLayoutHeight);
			mLinearLayout.setPadding(0, -mLayoutHeight, 0, 0);
			mLinearLayout.invalidate();
			mImageHeight = (int) height;
		}
		
		// Runs again so the title margin uses the image's current measured height.
		initTitle();
		
	}

	/**
	 * Zeroing mOffsetY makes resumeHomepage take its immediate path; the default image and
	 * visibilities set afterwards override the choice resumeHomepage made from mConf.
	 */
	private void closeFullScreen() {
		mOffsetY = 0;// 恢复偏移
		resumeHomepage();
		// A second scroll to the top, posted so it runs after the current click has been handled.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mScrollView.scrollTo(0,0);
				mScrollView.invalidate();
			}
		});
		mListener.undoFullScreen();
		iv_default_ad.setImageBitmap(mDefaultBitmap);
		
		iv_default_ad.setVisibility(View.VISIBLE);
		mTvImageView.setVisibility(View.GONE);
	}
	/**
	 * Scrolls to the top after 300 ms through a new Handler, so it must be called on a thread with
	 * a Looper; it does nothing if no ArticleWebView child was added.
	 */
	public void scrollTop() {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mScrollView != null) {
					mScrollView.scrollTo(0, 0);
				}
			}
		}, 300);
	}

}

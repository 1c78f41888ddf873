/*
 * Hosts a scroll view under a header that stays hidden above the top by a negative top padding
 * equal to the header's own height, and turns pull-downs at the top of the scroll view into
 * refresh or full-screen actions. onInterceptTouchEvent records where each gesture starts, and
 * onTouch then moves the header by half the finger distance, picks the hint text and, on release,
 * collapses the header, starts a refresh or asks the listener for full screen. While a collapse or
 * refresh animation runs, the scroll view's touch listener is detached, and resumeHomepage
 * reattaches it. A CustomScrollView child and a listener must both be in place before the first
 * touch, because both are used without null checks.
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

/**
 * 自定义布局，包含自定义头部布局和一个滚动视图 CustomScrollView（当其只有一个子视图布局时）。
 * 初始时界面内容是滚动视图 CustomScrollView的子视图布局显示，当其下拉时，获取头部布局并显示
 * 手指滑动距离减半作为头部布局显示位置偏移量(mOffsetY),有利于改善用户体验，计算方法：
 * float realOffset = event.getRawY() - mOriginY - mOriginScrollY;
 * 首先根据当前所在屏幕位置event.getRawY()和（mOriginY + mOriginScrollY）原始位置相比，两者相减即为
 * realOffset,即手指纵向滑动的真实位置，而在界面上显示的移动距离只有realOffset的一半，即：
 * mOffsetY = realOffset / 2;为头部布局偏移量。
 * 根据 offsetY 判断提示文字内容：小于阈值 mRefreshOffset、不超过 1/2 屏幕高度或不超过 80% 屏幕高度
 */
public class PullToRefreshLinearLayout extends LinearLayout implements View.OnTouchListener, CustomScrollView.ISmartScrollChangedListener {

  private static final String TAG = "PullToRefreshLinearLayout";
  private final Handler mHandler = new Handler();
  /**
   * 按下时手指的屏幕纵坐标
   */
  private float mOriginY = 0;
  /**
   * 滚动视图CustomScrollView距离Y轴偏移量
   */
  private float mCurrentHeight = 0;
  /**
   * 标题栏高度
   */
  private int mTitleHeight = 40;
  /**
   * 超过此阈值提示文字显示【释放刷新】
   */
  private int mRefreshOffset = 170;
  private Context mContext;
  private LinearLayout mLinearLayout;
  /**
   * 头布局的高度
   */
  private int mLayoutHeight;
  private PullToRefreshListener mListener;
  /**
   * 滚动控件
   */
  private CustomScrollView mScrollView;
  /**
   * Starts as the negative header height and is then overwritten with the raw finger distance on
   * each handled touch.
   */
  private int mDragOffset;
  /**
   * 头部布局显示位置偏移量
   */
  private float mOffsetY = 0;
  /**
   * Header top padding at the last move; both collapse animations start from it, and refreshPage
   * resets it to the resting refresh padding.
   */
  private int mDragOffsetY = 0;
  private ImageView iv_default_ad;
  private TextView tv_refresh_hint;
  private TextView tv_refresh_time;
  private ImageView mTvImageView;
  private LinearLayout ll_title;
  /**
   * Scroll position at the down event, subtracted so that a pull begun mid-scroll only counts once
   * the content is back at the top.
   */
  private float mOriginScrollY;
  private int mImageHeight;
  /**
   * False only after ACTION_UP, which lets onScrolledToBottom bounce back only once the finger has
   * lifted.
   */
  private boolean isScrolling = true;
  private RelativeLayout rl_loading1;
  private ImageView iv_loading1;
  private ImageView iv_empty;
  private Bitmap mDefaultBitmap;
  private ElementConf mConf;
  /**
   * 隐藏标题栏时手指的屏幕纵坐标
   */
  private float mHideTitleY;
  /**
   * 开始下拉时手指的屏幕纵坐标
   */
  private float mToTopY;

  public PullToRefreshLinearLayout(Context context) {
    this(context, null);
  }

  public PullToRefreshLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;

    mLinearLayout = (LinearLayout) LayoutInflater.from(mContext)
            .inflate(R.layout.drag_drop_header, null);
    // Measures the inflated header and hides it completely: a height of 600 gives a top padding of
    // -600.
    mLayoutHeight = Utils.getRealHeight(mLinearLayout);
    mDragOffset = -1 * mLayoutHeight;
    LogUtils.e(TAG, "realWidth=" + mLinearLayout.getMeasuredWidth() + ",realHeight=" + mLinearLayout.getMeasuredHeight());
    LogUtils.e(TAG, "mLayoutHeight=" + mLayoutHeight + ",mDragOffset=" + mDragOffset);
    mLinearLayout.setPadding(0, mDragOffset, 0, 0);
    mLinearLayout.invalidate();
    addView(mLinearLayout, 0);

    iv_default_ad = (ImageView) findViewById(R.id.iv_default_ad);
    tv_refresh_hint = (TextView) findViewById(R.id.tv_refresh_hint);
    tv_refresh_time = (TextView) findViewById(R.id.tv_refresh_time);
    mTvImageView = (ImageView) findViewById(R.id.iv_image);

    // Measured height at construction, compared later in adjustScreenHeight to decide whether the
    // header must be re-hidden.
    mImageHeight = iv_default_ad.getMeasuredHeight();
    LogUtils.e(TAG, "1 iv_default_ad.getMeasuredHeight()=" + iv_default_ad.getMeasuredHeight());

    initTitle();
    setRefreshTime();

    mTitleHeight = Utils.dip2px(mContext, 40);

    rl_loading1 = (RelativeLayout) findViewById(R.id.rl_loading1);
    iv_loading1 = (ImageView) findViewById(R.id.iv_loading1);
    iv_empty = (ImageView) findViewById(R.id.iv_empty);
    showGifAnimation();
    Drawable defaultDrawable = getResources().getDrawable(R.drawable.icon_pullto_white);
    mDefaultBitmap = ((BitmapDrawable) defaultDrawable).getBitmap();
    // After 300 ms, resizes the ad image to the screen height, so the header height becomes the
    // screen height minus one pixel.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        adjustScreenHeight();
      }
    }, 300);
  }

  /**
   * Decodes the raw GIF frame by frame into a looping AnimationDrawable; any read code other than
   * 0 leaves the loading image empty.
   */
  private void showGifAnimation() {

    InputStream is = getResources().openRawResource(R.raw.loading);
    GifImage gifImage = new GifImage();
    int code = gifImage.read(is);
    if (code == 0) {
      GifImage.GifFrame[] frameList = gifImage.getFrames();
      AnimationDrawable ad_gif = new AnimationDrawable();
      for (GifImage.GifFrame frame : frameList) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), frame.image);
        ad_gif.addFrame(bitmapDrawable, frame.delay);
      }
      ad_gif.setOneShot(false);
      iv_loading1.setImageDrawable(ad_gif);
      ad_gif.start();
    }
  }

  private void initTitle() {

    ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
    iv_back.setImageResource(R.drawable.back_btn_seltor);
    findViewById(R.id.ll_back).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        closeFullScreen();
      }
    });
    ll_title = (LinearLayout) findViewById(R.id.ll_title);
    LinearLayout.LayoutParams params = (LayoutParams) ll_title.getLayoutParams();
    // Pulls the title up over the ad image: negative image height plus 65dp minus the status bar
    // height, so an unmeasured image of 0 gives 65dp minus the status bar.
    params.topMargin = -iv_default_ad.getMeasuredHeight() + Utils.dip2px(mContext, 65) - StatusBarUtil.getStatusBarHeight(mContext);
    ll_title.setLayoutParams(params);
  }

  /**
   * Stores the current time only when no positive time is stored yet, and never overwrites an
   * existing one.
   */
  public void setRefreshTime() {
    long refreshTime = ShareManager.getLong(mContext, Constant.HOME_REFRESH_TIME);
    if (refreshTime <= 0) {
      Date date = new Date();
      long time = date.getTime();
      ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME, time);
    }
  }

  public void setOnRefreshListener(PullToRefreshListener listener) {
    mListener = listener;
  }

  /**
   * Collapses the header and reattaches the touch listener that refreshPage detached.
   */
  public void finishRefresh() {
    resumeHomepage();
  }

  @Override
  public void addView(View view, int index, ViewGroup.LayoutParams params) {
    if (view instanceof CustomScrollView) {
      mScrollView = (CustomScrollView) view;
      mScrollView.setOnTouchListener(this);
      mScrollView.setScanScrollChangedListener(this);
    }
    super.addView(view, index, params);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    int action = ev.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      mOriginY = ev.getRawY();
      mCurrentHeight = mScrollView.getScrollY();
      mOriginScrollY = mScrollView.getScrollY();
      mHideTitleY = 0;
      mToTopY = 0;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Reports the scroll as a fraction of the title height: with scrollY 60 and a 120 px title,
    // dragDown receives 0.5, and past the title height dragUp receives values above 1.
    if (mScrollView.getScrollY() <= mTitleHeight) {
      mListener.dragDown(mScrollView.getScrollY() * 1.0 / mTitleHeight);
    } else {
      mListener.dragUp(mScrollView.getScrollY() * 1.0 / mTitleHeight);
    }
    int action = event.getAction();
    isScrolling = (action != MotionEvent.ACTION_UP);
    if (action == MotionEvent.ACTION_UP) {
      LogUtils.e(TAG, "isScrolling=" + isScrolling + ", isScrolledToBottom=" + mScrollView.isScrolledToBottom());
      // A release at the bottom goes to the bounce-back and skips the header logic.
      if (mScrollView.isScrolledToBottom()) {
        onScrolledToBottom();
        return true;
      }
    }
    // Finger travel counted from the top of the content: a down at 300 with scroll 0, now at 500,
    // gives 200, so the header shows 100.
    float realOffset = event.getRawY() - mOriginY - mOriginScrollY;

    LogUtils.e(TAG, "getAction=" + event.getAction() + ",getScrollY=" + mScrollView.getScrollY());
    LogUtils.e(TAG, "getRawY()=" + event.getRawY() + ",mOriginY=" + mOriginY + ",mOriginScrollY=" + mOriginScrollY + ",realOffset=" + realOffset);
    // The title is hidden once the finger moves more than 5dp down at the top, and that point is
    // recorded; moving back above it while scrolled shows the title again.
    if (mScrollView.getScrollY() > 0 && event.getRawY() < mHideTitleY && mHideTitleY != 0) {
      mListener.showTitle();
    } else if (mScrollView.getScrollY() == 0 && event.getRawY() - mOriginY > Utils.dip2px(mContext, 5)) {
      mListener.hideTitle();
      if (mHideTitleY == 0) {
        mHideTitleY = event.getRawY();
      }
    }

    // Movement above the down point is left to the scroll view.
    if (event.getRawY() < mOriginY) {
      return false;
    }

    // While the content is scrolled, a pull is ignored until the finger has moved 15dp beyond the
    // current scroll.
    if (mScrollView.getScrollY() > 0 && realOffset - mScrollView.getScrollY() < Utils.dip2px(mContext, 15)) {
      return false;
    }
    // At the top, moving back above the point where the pull began stops the handling.
    if (mScrollView.getScrollY() == 0 && event.getRawY() < mToTopY && mToTopY != 0) {
      return false;
    }
    // The first handled position becomes the point for the check above.
    if (mToTopY == 0) {
      mToTopY = event.getRawY();
    }

    mCurrentHeight = mScrollView.getScrollY();
    LogUtils.e(TAG, "ceshi:mCurrentHeight:" + mDragOffset);
    mDragOffset = (int) (event.getRawY() - mOriginY);
    LogUtils.e(TAG, "mOriginY=" + mOriginY + ",event.getRawY()=" + event.getRawY() + ",mDragOffset=" + mDragOffset);
    // Unhalved finger distance minus the current scroll; the hint and release thresholds use this
    // value, not the halved mOffsetY.
    float offsetY = (event.getRawY() - mOriginY) - mCurrentHeight;
    LogUtils.e(TAG, "mCurrentHeight=" + mCurrentHeight + ",offsetY=" + offsetY + ",getScrollY=" + mScrollView.getScrollY());

    if (action == MotionEvent.ACTION_DOWN) {
      mOriginY = event.getRawY();
      return true;
    } else if (action == MotionEvent.ACTION_MOVE) {
      // Clamps upward travel to 0 and halves the rest, so the header moves half as far as the
      // finger.
      if (realOffset < 0) {
        mOffsetY = 0;
      } else {
        mOffsetY = realOffset / 2;
      }
      // The loading icons grow as squares with the offset up to 80dp and then keep their last
      // size.
      if (mOffsetY < Utils.dip2px(mContext, 80)) {
        LayoutParams params = new LayoutParams((int) mOffsetY, (int) mOffsetY);

        iv_loading1.setLayoutParams(params);
        iv_loading1.invalidate();
        iv_empty.setLayoutParams(params);
      }
      if (mConf != null && !TextUtils.isEmpty(mConf.cornerIcon)) {
        mTvImageView.setVisibility(View.VISIBLE);
        iv_default_ad.setVisibility(GONE);
      } else {
        mTvImageView.setVisibility(View.GONE);
        iv_default_ad.setVisibility(VISIBLE);
      }
      // Header height 1919 and offset 100 give a padding of -1819, leaving the bottom 100 px of
      // the header visible.
      int dragOffset = (mLayoutHeight * -1) + (int) mOffsetY;
      mDragOffsetY = dragOffset;
      LogUtils.e(TAG, "ACTION_MOVE event.getRawY()=" + event.getRawY() + ",mOriginY=" + mOriginY + ",mOriginScrollY=" + mOriginScrollY);
      LogUtils.e(TAG, "ACTION_MOVE dragOffset=" + dragOffset + ",mOffsetY=" + mOffsetY + ",offsetY=" + offsetY);
      mLinearLayout.setPadding(0, dragOffset, 0, 0);
      mLinearLayout.invalidate();
      if (mConf != null && !TextUtils.isEmpty(mConf.defaultIcon)) {
        // With a configured default icon, the hint changes at mRefreshOffset dp, at half the
        // screen and at 80 percent of the screen; beyond 80 percent the text is left as it was.
        // Integer division on a 1920 px screen gives 960 and 1536.
        if (offsetY < Utils.dip2px(mContext, mRefreshOffset)) {
          tv_refresh_hint.setText("下拉刷新");
        } else if (offsetY <= DialogMessage.getScreenHeight(mContext) / 10 * 5) {
          tv_refresh_hint.setText("继续下拉得惊喜");
        } else if (offsetY <= DialogMessage.getScreenHeight(mContext) / 100 * 80) {
          tv_refresh_hint.setText("松手得惊喜");
        }
      } else {
        mTvImageView.setVisibility(View.GONE);
        if (offsetY < Utils.dip2px(mContext, mRefreshOffset)) {
          tv_refresh_hint.setText("下拉刷新");
        } else {
          tv_refresh_hint.setText("释放刷新");
        }
      }
      return true;
    }
    if (action == MotionEvent.ACTION_UP) {
      // Release: up to the refresh offset collapses the header, and up to half the screen
      // refreshes. Beyond that, the full-screen callback fires only when enable is nonzero,
      // defaultIcon is set and openType is positive; otherwise the page refreshes.
      if (offsetY <= Utils.dip2px(mContext, mRefreshOffset)) {
        resumeHomepage();
      } else if (offsetY <= DialogMessage.getScreenHeight(mContext) / 10 * 5) {
        refreshPage();
      } else {
        if (mConf == null) {
          refreshPage();
        } else {
          if ((mConf.enable != 0 && !TextUtils.isEmpty(mConf.defaultIcon)) && mConf.openType > 0) {
            resumeHomepage();
            mListener.dragFullScreen();
          } else {
            refreshPage();
          }
        }
      }
      return true;
    }
    return true;
  }

  /**
   * 刷新页面：显示加载中提示，以动画将头部布局收至刷新位置，动画结束后回调 dragRefresh。
   */
  private void refreshPage() {
    LogUtils.e(TAG, "refreshPage dragOffset=" + mDragOffsetY + ",offsetY=" + mOffsetY);
    tv_refresh_hint.setText("加载中……");
    int duration = 500;
    // Moves the padding linearly from mDragOffsetY to the negative height plus mRefreshOffset/2
    // dp, where integer division gives 85dp.
    Animation animation = new Animation() {
      @Override
      protected void applyTransformation(float interpolatedTime, Transformation t) {
        mLinearLayout.setPadding(0, (int) (mDragOffsetY * (1 - interpolatedTime) + (mLayoutHeight * -1 + Utils.dip2px(mContext, mRefreshOffset / 2)) * interpolatedTime), 0, 0);
      }
    };
    animation.setDuration(duration);
    // Touch stays detached until resumeHomepage reattaches it, normally through finishRefresh.
    mScrollView.setOnTouchListener(null);
    mLinearLayout.startAnimation(animation);

    // Fires after the animation's duration through the handler; the stored padding is updated so
    // that the next collapse starts from the resting refresh position.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mDragOffsetY = (mLayoutHeight * -1 + Utils.dip2px(mContext, mRefreshOffset / 2));
        mListener.dragRefresh();
      }
    }, duration);
  }

  /**
   * 恢复首页
   */
  private void resumeHomepage() {
    tv_refresh_hint.setText("下拉刷新");
    if (mConf != null && !TextUtils.isEmpty(mConf.cornerIcon)) {
      mTvImageView.setVisibility(View.VISIBLE);
      iv_default_ad.setVisibility(GONE);
    } else {
      mTvImageView.setVisibility(View.GONE);
      iv_default_ad.setVisibility(VISIBLE);
    }
    rl_loading1.setVisibility(VISIBLE);
    tv_refresh_hint.setVisibility(VISIBLE);
    tv_refresh_time.setVisibility(VISIBLE);
    // mOffsetY comes from the last move or closeFullScreen. When it is nonzero, a one-second
    // animation hides the header fully, and touch stays detached until that animation ends.
    if (mOffsetY == 0) {//偏移为0时不执行动画
      mLinearLayout.setPadding(0, mLayoutHeight * -1, 0, 0);
      mLinearLayout.invalidate();
      mListener.showTitle();
      mListener.dragDown(0);
      mScrollView.smoothScrollTo(0, 0);
      mScrollView.setOnTouchListener(this);
    } else {
      mScrollView.setOnTouchListener(null);
      int duration = 1000;
      Animation animation = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
          mLinearLayout.setPadding(0, (int) (mDragOffsetY * (1 - interpolatedTime) + (mLayoutHeight * -1) * interpolatedTime), 0, 0);
        }
      };
      animation.setDuration(duration);
      mLinearLayout.startAnimation(animation);

      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          mListener.showTitle();
          mListener.dragDown(0);
          mScrollView.smoothScrollTo(0, 0);
          mScrollView.setOnTouchListener(PullToRefreshLinearLayout.this);
        }
      }, duration);
    }
  }

  @Override
  public void onScrolledToBottom() {
    // Only after the finger has lifted, scrolls back up 40dp after 600 ms.
    if (!isScrolling) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          mScrollView.smoothScrollBy(0, Utils.dip2px(mContext, -40));
        }
      }, 600);
    }
  }

  @Override
  public void onScrolledToTop() {
    mListener.dragDown(0);
  }

  /**
   * conf must not be null, because the log line dereferences it.
   */
  public void setConfig(ElementConf conf) {
    mConf = conf;
    LogUtils.e(TAG, "setConfig conf.defaultIcon=" + conf.defaultIcon);
  }

  /**
   * Stretches the ad image to the screen height, sets the header height to the screen height minus
   * one and hides the header again, then recomputes the title margin from the new measured height.
   */
  private void adjustScreenHeight() {
    LayoutParams params = (LayoutParams) iv_default_ad.getLayoutParams();
    params.height = DialogMessage.getScreenHeight(mContext);
    iv_default_ad.setLayoutParams(params);
    iv_default_ad.invalidate();
    LogUtils.e(TAG, "3 iv_default_ad.getMeasuredHeight()=" + iv_default_ad.getMeasuredHeight());
    float fullHeight = DialogMessage.getScreenHeight(mContext) - 1f;
    if (mImageHeight != fullHeight) {
      mLayoutHeight = (int) fullHeight;
      LogUtils.e(TAG, "3 mLayoutHeight=" + mLayoutHeight);
      mLinearLayout.setPadding(0, -mLayoutHeight, 0, 0);
      mLinearLayout.invalidate();
      mImageHeight = (int) fullHeight;
    }

    initTitle();
  }

  /**
   * 点击退出全屏，恢复界面为原始状态。
   */
  private void closeFullScreen() {
    // Zeroing the offset makes resumeHomepage take the immediate branch without animation.
    mOffsetY = 0;
    resumeHomepage();
    // The scroll reset is posted so that it runs after the pending layout changes.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        mScrollView.scrollTo(0, 0);
        mScrollView.invalidate();
      }
    });
    mListener.undoFullScreen();
    iv_default_ad.setImageBitmap(mDefaultBitmap);
    iv_default_ad.setVisibility(VISIBLE);
    mTvImageView.setVisibility(View.GONE);
  }

  public void scrollTop() {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mScrollView != null) {
          mScrollView.smoothScrollTo(0, 0);
        }
      }
    }, 300);
  }

}

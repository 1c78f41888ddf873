/*
 * Turns a downward drag at the top of a CustomScrollView child into pull-to-refresh by growing a
 * header view inflated above it. The header is hidden with a negative top padding equal to its
 * height. onInterceptTouchEvent records the finger and scroll position on each press. onTouch,
 * attached to the scroll view when it is added, then grows the header by half the drag and updates
 * the hint text. On release the header either animates closed in resumeHomepage, or moves to a
 * resting position in refreshPage before dragRefresh is called; finishRefresh closes it
 * afterwards. setOnRefreshListener must be called before the first touch, because onTouch calls
 * the listener directly.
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

public class PullToRefreshMyPage extends LinearLayout implements View.OnTouchListener, CustomScrollView.ISmartScrollChangedListener {
    private static final String TAG = "PullToRefreshMyPage";
    /**
     * Created on the constructing thread and used for every delayed header step, so those steps
     * run on that thread's looper.
     */
    private final Handler mHandler = new Handler();
    /**
     * Raw screen Y of the finger at the last press; every drag distance below is measured from it.
     */
    private float mOriginY = 0;
    private float mCurrentHeight = 0;
    //CustomScrollView滚动的距離
    private float mOriginScrollY;
    private LinearLayout mLinearLayout;
    private ImageView iv_default_ad;
    private TextView tv_refresh_hint;
    private TextView tv_refresh_time;
    private RelativeLayout rl_loading1;
    private ImageView iv_loading1;
    private ImageView iv_empty;
    private LinearLayout ll_title;
    /**
     * Height of the ad image; adjustScreenHeight compares it with the screen height to decide
     * whether the header must be re-hidden.
     */
    private int mImageHeight;
    /**
     * Full header height in pixels; a top padding of minus this value hides the header completely.
     */
    private int mLayoutHeight;
    private int mDragOffset;
    /**
     * 顶部标题栏高度
     */
    private int mTitleHeight = 40;
    /**
     * 刷新高度
     */
    private int mRefreshOffset = 170;
    private ElementConf mConf;
    /**
     * Header growth in pixels, half the finger travel and never negative; zero tells
     * resumeHomepage to reset instantly rather than animate.
     */
    private float mOffsetY = 0;
    /**
     * Current top padding of the header, the starting point for both the refresh and the collapse
     * animations.
     */
    private  int mDragOffsetY = 0;
    /**
     * Becomes false once ACTION_UP is seen, so onScrolledToBottom only bounces back after the
     * finger has lifted.
     */
    private boolean isScrolling = true;
    /**
     * Raw Y where the title was first hidden in this gesture; 0 means not hidden yet.
     */
    private float mHideTitleY;
    /**
     * Raw Y where pulling the header first became allowed in this gesture; 0 means not yet.
     */
    private float mToTopY;
    /**
     * 下拉时显示的配置图片
     */
    private ImageView mTvImageView;
    private Context mContext;
    private PullToRefreshListener mListener;

    public PullToRefreshMyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLinearLayout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.drag_my_header, null);
        // The header is inflated without a parent, so its height is measured here; shifting it up
        // by that height hides it.
        mLayoutHeight = Utils.getRealHeight(mLinearLayout);
        mDragOffset = mLayoutHeight * -1;
        LogUtils.e(TAG, "realWidth=" + mLinearLayout.getMeasuredWidth() + ",realHeight="
                + mLinearLayout.getMeasuredHeight());
        LogUtils.e(TAG, "mLayoutHeight=" + mLayoutHeight + ",mDragOffset=" + mDragOffset);
        mLinearLayout.setPadding(0, mDragOffset, 0, 0);
        mLinearLayout.invalidate();
        //把Header添加进此元素的第一层
        addView(mLinearLayout, 0);

        // These lookups find views inside the header, because it was added as a child just above.
        iv_default_ad = findViewById(R.id.iv_default_ad);
        tv_refresh_hint = findViewById(R.id.tv_refresh_hint);
        tv_refresh_time = findViewById(R.id.tv_refresh_time);
        mTvImageView = findViewById(R.id.iv_image);
        mImageHeight = iv_default_ad.getMeasuredHeight();
        LogUtils.e(TAG, "1 iv_default_ad.getMeasuredHeight()=" + iv_default_ad.getMeasuredHeight());
        initTitle();
        setRefreshTime();
        // Converts the title height to pixels; e.g. on a 3x screen, 40 becomes 120, so scrollY 60
        // reports dragDown(0.5).
        mTitleHeight = Utils.dip2px(mContext, 40);
        rl_loading1 = (RelativeLayout) findViewById(R.id.rl_loading1);
        iv_loading1 = (ImageView) findViewById(R.id.iv_loading1);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        //动态生成加载动画
        showGifAnimation();

        Drawable defaultDrawable = getResources().getDrawable(R.drawable.icon_pullto_white);
        mDefaultBitmap = ((BitmapDrawable) defaultDrawable).getBitmap();

        // Runs after construction and enlarges the image to screen height, which in turn changes
        // the header height and title margin.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustScreenHeight();
            }
        }, 300);
    }
    public PullToRefreshMyPage(Context context) {
        this(context, null);
    }

    /**
     * Decodes the raw GIF into frames and plays them as a looping AnimationDrawable; a non-zero
     * read code leaves the loading icon without animation.
     */
    private void showGifAnimation() {
        InputStream is = getResources().openRawResource(R.raw.loading);
        GifImage gifImage = new GifImage();
        int code = gifImage.read(is);
        if (code != 0) {
            return;
        }
        GifImage.GifFrame[] frameList = gifImage.getFrames();
        AnimationDrawable ad_gif = new AnimationDrawable();
        for (GifImage.GifFrame frame : frameList) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), frame.image);
            // Each frame keeps its own GIF delay as its display time.
            ad_gif.addFrame(bitmapDrawable, frame.delay);
        }
        ad_gif.setOneShot(false);
        iv_loading1.setImageDrawable(ad_gif);
        ad_gif.start();
    }

    /**
     * Wires the back button to closeFullScreen and positions the title relative to the bottom of
     * the ad image.
     */
    private void initTitle() {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.back_btn_seltor);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFullScreen();
            }
        });
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title.getLayoutParams();
        // A negative margin pulls the title up over the image; e.g. image 1920, 65dp = 195 and
        // status bar 72 gives -1797. It depends on the measured image height, so
        // adjustScreenHeight calls this again.
        params.topMargin = -iv_default_ad.getMeasuredHeight() + Utils.dip2px(mContext, 65) - StatusBarUtil.getStatusBarHeight(mContext);
        ll_title.setLayoutParams(params);
    }

    /**
     * Stores the current time only when no refresh time has been saved yet (a value of 0 or less);
     * an existing value is kept.
     */
    public void setRefreshTime() {
        long refreshTime = ShareManager.getLong(mContext, Constant.HOME_REFRESH_TIME);
        if (refreshTime <= 0) {
            refreshTime = new Date().getTime();
            ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME, refreshTime);
        }
    }

    /**
     * 刷新时需要处理的逻辑
     *
     * @param listener
     */
    public void setOnRefreshListener(PullToRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 结束时动态回首页
     */
    public void finishRefresh() {
        resumeHomepage();
    }

    /**
     * 在布局添加时就添加滑动监听，监听ScrollView的滚动状态
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The rest of the class needs such a child, because onInterceptTouchEvent and onTouch use
        // mScrollView directly.
        if (child instanceof CustomScrollView) {
            mScrollView = (CustomScrollView) child;

            //ScrollView添加OnTouch事件
            mScrollView.setOnTouchListener(this);
            mScrollView.setScanScrollChangedListener(this);
        }
        super.addView(child, index, params);
    }

    /**
     * 截获滑动序列中的事件，保存手指按下时的坐标和ScrollView此时的滚动距离
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the press is recorded; returning super's result leaves the events with the scroll
        // view, whose touch listener does the work.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOriginY = ev.getRawY();
                mCurrentHeight = mScrollView.getScrollY();
                mOriginScrollY = mScrollView.getScrollY();
                mHideTitleY = 0;
                mToTopY = 0;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 根据手指滑动的距离设置Header的高度
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reports scroll progress against the title height: ratios up to 1 go to dragDown, larger
        // ones to dragUp.
        if (mScrollView.getScrollY() <= mTitleHeight) {
            mListener.dragDown(1.0 * mScrollView.getScrollY() / mTitleHeight);
        } else {
            mListener.dragUp(1.0 * mScrollView.getScrollY() / mTitleHeight);
        }

        boolean isConsumeEvent = true;
        int action = event.getAction();
        isScrolling = action != MotionEvent.ACTION_UP;
        if (action == MotionEvent.ACTION_UP) {
            LogUtils.e(TAG, "isScrolling=" + isScrolling + ", isScrolledToBottom=" + mScrollView.isScrolledToBottom());
            // A release at the bottom schedules the bounce and consumes the event, skipping all
            // header logic.
            if (mScrollView.isScrolledToBottom()) {
                onScrolledToBottom();
                return true;
            }
        }
        // Finger travel minus the scroll at the press; e.g. press at 500 while unscrolled and
        // finger at 800 gives 300, so the header grows 150px.
        float realOffset = event.getRawY() - mOriginY - mOriginScrollY;
        LogUtils.e(TAG, "getAction=" + event.getAction() + ",getScrollY=" + mScrollView.getScrollY());
        LogUtils.e(TAG, "getRawY()=" + event.getRawY() + ",mOriginY=" + mOriginY + ",mOriginScrollY=" + mOriginScrollY + ",realOffset="
                + realOffset);
        // Shows the title again once scrolled and the finger is back above where it was hidden;
        // hides it at the top after more than 5dp of downward travel.
        if (mScrollView.getScrollY() > 0 && event.getRawY() < mHideTitleY && mHideTitleY != 0) {
            mListener.showTitle();
        } else if (mScrollView.getScrollY() == 0 && event.getRawY() - mOriginY > Utils.dip2px(mContext, 5)) {
            mListener.hideTitle();
            if (mHideTitleY == 0) {
                mHideTitleY = event.getRawY();
            }
        }
        // Header dragging is refused if the finger is above the press point, if scrolled with less
        // than 15dp of travel beyond the scroll, or if at the top with the finger back above where
        // pulling began. A refused event returns false, so the scroll view scrolls normally.
        boolean allowToTop = true;

        if (event.getRawY() < mOriginY) {
            allowToTop = false;
        } else if (mScrollView.getScrollY() > 0 && (realOffset - mScrollView
                .getScrollY()) < Utils.dip2px(mContext, 15)) {
            allowToTop = false;
        } else if (mScrollView.getScrollY() == 0 && event.getRawY() < mToTopY && mToTopY != 0) {
            allowToTop = false;

        }
        if (allowToTop) {
            if (mToTopY == 0) {
                mToTopY = event.getRawY();
            }
            mCurrentHeight = mScrollView.getScrollY();
            LogUtils.e(TAG, "ceshi:mCurrentHeight:" + mDragOffset);
            mDragOffset = (int) (event.getRawY() - mOriginY);
            LogUtils.e(TAG, "mOriginY=" + mOriginY + ",event.getRawY()=" + event
                    .getRawY() + ",mDragOffset=" + mDragOffset);
            // Travel minus the current scroll; this value alone picks the hint text and the
            // refresh-or-collapse decision.
            float offsetY = event.getRawY() - mOriginY - mCurrentHeight;
            LogUtils.e(TAG, "mCurrentHeight=" + mCurrentHeight + ",offsetY=" + offsetY + ",getScrollY=" + mScrollView.getScrollY());
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mOriginY = event.getRawY();
                    isConsumeEvent = true;
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Halving the finger travel gives the pull its resistance.
                    if (realOffset < 0) {
                        mOffsetY = 0;
                    } else {
                        mOffsetY = realOffset / 2;
                    }
                    // The loading and empty icons are sized as a square equal to the growth until
                    // it reaches 80dp; past that they keep their last size.
                    if (mOffsetY < Utils.dip2px(mContext, 80)) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) mOffsetY, (int) mOffsetY);
                        iv_loading1.setLayoutParams(params);
                        iv_loading1.invalidate();
                        iv_empty.setLayoutParams(params);
                    }

                    // A configured cornerIcon swaps the default ad image for the configured one.
                    if (mConf != null && !TextUtils.isEmpty(mConf.cornerIcon)) {
                        mTvImageView.setVisibility(View.VISIBLE);
                        iv_default_ad.setVisibility(View.GONE);
                    } else {
                        mTvImageView.setVisibility(View.GONE);
                        iv_default_ad.setVisibility(View.VISIBLE);
                    }
                    // For example, a header height of 1919 and a growth of 150 give padding -1769,
                    // leaving 150px of header visible.
                    mDragOffsetY = mLayoutHeight * -1 + (int) mOffsetY;
                    LogUtils.e(TAG, "ACTION_MOVE event.getRawY()=" + event
                            .getRawY() + ",mOriginY=" + mOriginY + ",mOriginScrollY=" + mOriginScrollY);
                    LogUtils.e(TAG, "ACTION_MOVE dragOffset=" + mDragOffsetY + ",mOffsetY=" + mOffsetY + ",offsetY=" + offsetY);

                    mLinearLayout.setPadding(0, mDragOffsetY, 0, 0);
                    mLinearLayout.invalidate();

                    // Screen height is an int, so with 1920 the stages end at 960 (1920/10*5) and
                    // 1520 (1920/100*80); beyond 1520 the text is left unchanged.
                    if (mConf != null && !TextUtils.isEmpty(mConf.defaultIcon)) {
                        if (offsetY < Utils.dip2px(mContext, mRefreshOffset)) {
                            tv_refresh_hint.setText("下拉刷新");
                        } else if (offsetY <= DialogMessage.getScreenHeight(mContext) / 10 * 5) {
                            tv_refresh_hint.setText("继续下拉得惊喜");
                        } else if (offsetY <= DialogMessage.getScreenHeight(mContext) / 100 * 80) {
                            tv_refresh_hint.setText("松手得惊喜");
                        }
                    } else {
                        mTvImageView.setVisibility(View.GONE);
                        //下拉刷新
                        if (offsetY < Utils.dip2px(mContext, mRefreshOffset)) {
                            tv_refresh_hint.setText("下拉刷新");
                        } else {
                            tv_refresh_hint.setText("释放即可刷新...");
                        }

                    }
                    isConsumeEvent = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // The release threshold matches the hint threshold but is inclusive: exactly
                    // the refresh offset still collapses.
                    if (offsetY <= Utils.dip2px(mContext, mRefreshOffset)) {
                        resumeHomepage();
                    } else {
                        refreshPage();
                    }
                    isConsumeEvent = true;
                    break;
            }
        }
        return allowToTop && isConsumeEvent;
    }

    /**
     * 拖动距离超过设定值，刷新
     */
    private void refreshPage() {
        LogUtils.e(TAG, "refreshPage dragOffset=" + mDragOffsetY + ",offsetY=" + mOffsetY);
        tv_refresh_hint.setText("加载中……");
        int duration = 500;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Linear blend of start and end padding, set on each frame because the Animation
                // itself moves nothing.
                mLinearLayout.setPadding(0, (int) (mDragOffsetY * (1 - interpolatedTime) + (
                        mLayoutHeight * -1 + Utils.dip2px(mContext, mRefreshOffset / 2)) * interpolatedTime), 0, 0);
            }
        };
        animation.setDuration(duration);
        mScrollView.setOnTouchListener(null);
        mLinearLayout.startAnimation(animation);

        // 动画结束后记录Header位置并通知刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Records the resting padding so the later collapse animation starts from it.
                mDragOffsetY = mLayoutHeight * -1 + Utils.dip2px(mContext, mRefreshOffset / 2);
                mListener.dragRefresh();
            }
        }, duration);
    }

    /**
     * 取消拖动刷新——动画
     */
    private void resumeHomepage() {
        tv_refresh_hint.setText("下拉刷新");
        if (mConf != null && !TextUtils.isEmpty(mConf.cornerIcon)) {

            mTvImageView.setVisibility(View.VISIBLE);
            iv_default_ad.setVisibility(View.GONE);

        } else {
            mTvImageView.setVisibility(View.GONE);
            iv_default_ad.setVisibility(View.VISIBLE);
        }

        rl_loading1.setVisibility(VISIBLE);
        tv_refresh_hint.setVisibility(VISIBLE);
        tv_refresh_time.setVisibility(VISIBLE);
        // Zero growth means no pull is showing, so the header is hidden at once and touch is
        // re-attached immediately.
        if (mOffsetY == 0) {//起始位置
            mLinearLayout.setPadding(0, mLayoutHeight * -1, 0, 0);
            mLinearLayout.invalidate();
            mListener.showTitle();

            mListener.dragDown(0);
            mScrollView.smoothScrollTo(0, 0);
            mScrollView.setOnTouchListener(this);
        } else {
            // In this branch the touch listener is re-attached once the 1 s collapse has
            // finished.
            mScrollView.setOnTouchListener(null);
            int duration = 1000;
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // E.g. from -1769 to -1919 as time goes from 0 to 1.
                    mLinearLayout.setPadding(0, (int) (mDragOffsetY * (1 - interpolatedTime) + mLayoutHeight * -1 * interpolatedTime), 0, 0);
                }
            };
            animation.setDuration(duration);
            mLinearLayout.startAnimation(animation);

            // 利用postDelayed方法在1s后将Header的位置恢复
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListener.showTitle();
                    mListener.dragDown(0);
                    mScrollView.smoothScrollTo(0, 0);
                    mScrollView.setOnTouchListener(PullToRefreshMyPage.this);
                }
            }, duration);
        }
    }

    /**
     * 滚动到底部且手指已离开时，延迟回滚一段距离
     */
    @Override
    public void onScrolledToBottom() {
        // Only after the finger lifted: 600ms later the view scrolls back up by 40dp.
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
     * conf must not be null, since its defaultIcon is read at once; it later picks the image and
     * the hint stages.
     */
    public void setConfig(ElementConf conf) {
        mConf = conf;
        LogUtils.e(TAG, "setConfig conf.defaultIcon=" + conf.defaultIcon);
    }

    /**
     * Gives the ad image screen height, then re-hides the header at screen height minus 1 when the
     * stored image height differs.
     */
    private void adjustScreenHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_default_ad.getLayoutParams();
        params.height = DialogMessage.getScreenHeight(mContext);
        iv_default_ad.setLayoutParams(params);
        iv_default_ad.invalidate();

        LogUtils.e(TAG, "3 iv_default_ad.getMeasuredHeight()=" + iv_default_ad.getMeasuredHeight());
        float fullHeight = DialogMessage.getScreenHeight(mContext) - 1;
        // After the first run mImageHeight equals fullHeight, so later calls only recompute the
        // title.
        if (mImageHeight != fullHeight) {
            mLayoutHeight = (int) fullHeight;
            LogUtils.e(TAG, "3 mLayoutHeight=" + mLayoutHeight);
            mLinearLayout.setPadding(0, -mLayoutHeight, 0, 0);
            mLinearLayout.invalidate();
            mImageHeight = (int) fullHeight;
        }
        initTitle();
    }

    //关闭全屏
    private void closeFullScreen() {
        // Zeroing the growth forces resumeHomepage down its instant path.
        mOffsetY = 0;
        resumeHomepage();
        // Posted so the jump to the top runs after the reset that resumeHomepage has just started.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
                mScrollView.invalidate();
            }
        });

        mListener.undoFullScreen();
        //恢复默认背景
        iv_default_ad.setImageBitmap(mDefaultBitmap);
        iv_default_ad.setVisibility(View.VISIBLE);
        mTvImageView.setVisibility(View.GONE);
    }

    /**
     * Taken from icon_pullto_white in the constructor; the cast requires that drawable to be a
     * BitmapDrawable.
     */
    private Bitmap mDefaultBitmap;

    /**
     * Set in addView when the CustomScrollView child is added.
     */
    private CustomScrollView mScrollView;

    /**
     * Scrolls to the top after 300ms, doing nothing when no scroll view has been added.
     */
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

/*
 * Extends RecyclerView so that dragging down at the top of the list grows a header into a
 * pull-to-refresh, and coming to rest at the bottom asks the listener for more items. onTouchEvent
 * turns finger movement into header height. On release it either starts a refresh or animates the
 * header back. onScrollStateChanged triggers load-more. A single Scroller drives every animation,
 * and computeScroll reads it each frame, with scrollBack choosing whether it sets the header's
 * height or the footer's bottom margin. The layout manager must be a GridLayoutManager because of
 * the casts. Header and footer reach the adapter only in setAdapter, so addHeaderAndFooter must be
 * called first. stopRefresh and stopLoadMore end the two busy states.
 */
package com.chinamobile.mcloud.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.chinamobile.mcloud.common.util.log.LogUtil;

/**
 * 支持下拉刷新和上拉加载更多的RecyclerView,需自定义Adapter继承MCloudRecyclerViewAdapter
 */

public class MCloudRecyclerView extends RecyclerView {
    /**
     * Drag distance is divided by this, so a 30 px finger move changes the header height by 20 px.
     */
    private static final float OFFSET_RADIO = 1.5f;
    /**
     * Values of scrollBack that tell computeScroll which view the running Scroller animates.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    public static final int SCROLL_DURATION = 300;
    public static final int ANIMATE_TIME = 1000;
    private static final int PULL_LOAD_MORE_DELTA = 50;
    private static final String TAG = "MCloudRecyclerView";
    /**
     * -1 means no gesture is being tracked; it is reset to -1 whenever a gesture ends.
     */
    private float lastY = -1;
    private Scroller scroller;
    private OnRefreshListener mOnRefreshListener;
    private boolean enableAutoLoading = false;
    private boolean enablePullLoad = true;
    private boolean enablePullRefresh = true;
    private int scrollBack;
    private Handler mainHandler;
    /**
     * Set once onLoadMore fires and cleared only by stopLoadMore, which keeps a second idle at the
     * bottom from requesting again.
     */
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    private MCloudRecyclerHeader headerView;
    private MCloudRecyclerFooter footerView;
    /**
     * Cached by isSlideToBottom and refreshed there whenever the view's layout manager or adapter
     * changes.
     */
    private GridLayoutManager manager;
    private Adapter adapter;
    /**
     * Delay in milliseconds before isLoadingMore clears after an end-of-list state in
     * stopLoadMore.
     */
    public int STATE_DELAY = 1000;

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public MCloudRecyclerView(Context context) {
        this(context, null);
    }

    public MCloudRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCloudRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 是否允许加载更多,默认允许
     *
     * @param enablePullLoad
     */
    public void setEnablePullLoad(boolean enablePullLoad) {
        this.enablePullLoad = enablePullLoad;
    }

    /**
     * 是否允许下拉刷新，默认允许
     *
     * @param enablePullRefresh
     */
    public void setEnablePullRefresh(boolean enablePullRefresh) {
        this.enablePullRefresh = enablePullRefresh;
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Bound to the main looper, so the delayed resets in stopRefresh and stopLoadMore run on
        // the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Only adapters of this base type receive the views, and they get whatever the fields hold
        // now, which is null if addHeaderAndFooter has not run yet.
        if (adapter instanceof MCloudRecyclerViewAdapter) {
            ((MCloudRecyclerViewAdapter) adapter).addFooter(footerView);
            ((MCloudRecyclerViewAdapter) adapter).addHeader(headerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 为MCloudRecyclerView添加头部和脚部
     *
     * @param header
     * @param footer
     */
    public void addHeaderAndFooter(MCloudRecyclerHeader header, MCloudRecyclerFooter footer) {
        // A null argument leaves any earlier header or footer in place.
        if (header != null) {
            this.headerView = header;
            this.headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (footer != null) {
            this.footerView = footer;
            this.footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The first event seen may not be ACTION_DOWN, so lastY is seeded from it to keep the
        // first delta at zero.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down. Updating lastY right away makes each move
                // measure only its own step.
                final float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                // The header changes only while adapter position 0 or 1 is the first fully visible
                // item and no refresh runs. Upward moves still shrink a header that shows: visible
                // 40, deltaY -30 gives 40 + (-20) = 20.
                if ((((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0 || ((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 1) && (headerView.getVisibleHeight() > 0 || deltaY > 0) && !isRefreshing) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture.
                lastY = -1;
                if (((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0 || ((GridLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 1) {
                    // Releasing past the header's full height starts a refresh. It also re-enables
                    // load-more, which an end-of-list state may have turned off.
                    if (enablePullRefresh && headerView.getVisibleHeight() > headerView.getRealityHeight()) {
                        isRefreshing = true;
                        enablePullLoad = true;
                        headerView.setState(MCloudRecyclerHeader.STATE_REFRESHING);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    }
                    // The header then animates to its full height if refreshing, or otherwise back
                    // to zero.
                    resetHeaderHeight();
                } else {
                    //手指抬起来,会启动向底部滚动或者向上滚动
                    resetFooterHeight();
                    resetHeaderHeight();

                }

                break;
        }
        // The base class always gets the event, so normal list scrolling still works.
        return super.onTouchEvent(e);
    }


    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more fires only when the list has stopped, loading is allowed and not already
        // running, not every item is on screen, the last rows are visible, and a listener exists.
        if (state == RecyclerView.SCROLL_STATE_IDLE && enablePullLoad && !isLoadingMore && !isFull() && isSlideToBottom() && mOnRefreshListener != null) {
            mOnRefreshListener.onLoadMore();
            isLoadingMore = true;
        }

    }

    private void updateFooterHeight(float delta) {
        int height = (int) (footerView.getBottomMargin() + delta);
        footerView.setBottomMargin(height);
    }

    private void updateHeaderHeight(float delta) {
        // The int cast truncates toward zero, so a step of 0.7 px does not change the height.
        headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());
        // The state is left alone during a refresh so the refreshing display stays.
        if (enablePullRefresh && !isRefreshing) {
            if (headerView.getVisibleHeight() > headerView.getRealityHeight()) {
                headerView.setState(MCloudRecyclerHeader.STATE_READY);
            } else {
                headerView.setState(MCloudRecyclerHeader.STATE_NORMAL);
            }
        }
        smoothScrollBy(0, 0);
    }

    private void resetHeaderHeight() {
        int height = headerView.getVisibleHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (isRefreshing && height <= headerView.getRealityHeight()) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (isRefreshing && height > headerView.getRealityHeight()) {
            finalHeight = headerView.getRealityHeight();
        }
        scrollBack = SCROLLBACK_HEADER;
        // With height 150 and full height 100 while refreshing, the animation runs from 150 by -50
        // over 300 ms. Without a refresh it runs by -150 down to zero.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // Invalidating leads to computeScroll, which applies the animation frame by frame.
        invalidate();
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        // A zero or negative margin is left as it is.
        if (bottomMargin > 0) {
            scrollBack = SCROLLBACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * Shows the state on both header and footer. The header collapses from the height it has at
     * this moment, after 1000 ms, and isRefreshing stays true until then, so new pulls remain
     * blocked during the delay.
     */
    public void stopRefresh(int state) {
        scrollBack = SCROLLBACK_HEADER;
        if (!isLoadingMore) {
            // a reload that was not a load-more (e.g. after an upload) starts the list again
            enablePullLoad = true;
        }
        if (headerView!=null){
            final int height = headerView.getVisibleHeight();
            if (isRefreshing){
                headerView.setState(state);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefreshing = false;
                        scroller.startScroll(0, height, 0, -height, SCROLL_DURATION);
                        invalidate();
                    }
                }, 1000);
            }
        }
        if (footerView!=null){
            // The footer gets the same state with no text.
            footerView.setFooterState(state,null);
        }
    }

    /**
     * 加载更多的状态
     * @param state
     */
    public void stopLoadMore(int state) {
        // Does nothing unless a load-more is in progress.
        if (footerView != null&&isLoadingMore) {
            switch (state){
                // State 3 clears the flag at once, so the next idle at the bottom can load again.
                case 3:
                    isLoadingMore=false;
                    break;
                // States 4 and 7 show the end-of-list message and turn off load-more until a
                // refresh turns it back on. The busy flag clears after STATE_DELAY.
                case 4:
                case 7:
                    footerView.setFooterState(state,"已经到底啦");
                    enablePullLoad=false;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLoadingMore = false;
                        }
                    },STATE_DELAY);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void computeScroll() {
        // The Scroller reports true while its animation runs. Each frame writes the current Y to
        // the chosen view, and postInvalidate asks for the next frame.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLLBACK_HEADER) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Compares last minus first visible position with the item count minus 2: positions 0 to 9
     * give 9, and 12 items give 10, so 9 < 10 is not full. When full, it also sets the footer text
     * as a side effect.
     */
    public boolean isFull() {
        boolean isFull = false;
        int lastVisibleposition = 0;
        lastVisibleposition = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int visibleItemCount = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition() - lastVisibleposition;
        int totalItemCount = getAdapter().getItemCount() - 2;
        if (visibleItemCount >= totalItemCount) {
            isFull = true;
            footerView.setTextValue("没有更多了");
        }
        return isFull;
    }

    private boolean isSlideToBottom() {
        if (manager != getLayoutManager() || adapter != getAdapter()) {
            manager = (GridLayoutManager) getLayoutManager();
            adapter = getAdapter();
        }
        if ((computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange())) ;
        int lastvisibleposition = manager.findLastVisibleItemPosition();
        int itemCount = adapter.getItemCount();
        LogUtil.i(TAG, "lastVisibleposition: " + lastvisibleposition + "  itemCount: " + itemCount + " isslidetibot: " + (lastvisibleposition >= itemCount-2));
        // Counts as bottom once the last visible position reaches the item count minus 2: with 12
        // items, position 10 gives true and 9 gives false.
        if (lastvisibleposition < itemCount-2) {
            return false;
        }
        return true;
    }
}

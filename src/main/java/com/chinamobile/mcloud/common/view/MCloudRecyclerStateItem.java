/*
 * Maps an integer state to what a status row's circle icon and text show. Loading states spin the
 * circle with a rotation animator. The wrong, refresh-done and no-more states swap the icon and
 * then post a delayed task on the main looper that plays a 1x-to-20x scale AnimatorSet. The class
 * listens to that set: when the set starts it shows the status text and a coloured circle, and
 * when it ends it hides both. Subclasses must assign tvText and ivCircle before calling setState.
 * Only the three-argument constructor creates mainHandler, context and scaleTask, and both
 * subclasses use it.
 */
package com.chinamobile.mcloud.common.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;

public abstract class MCloudRecyclerStateItem extends LinearLayout implements Animator.AnimatorListener{

    private static final String TAG = "MCloudRecyclerStateItem";

    /**
     * States are plain ints kept in state. setState switches on them, and onAnimationStart reads
     * them again to pick the text and circle colour.
     */
    public static final int STATE_NORMAL = 0;

    public static final int STATE_READY = 1;

    public static final int STATE_LOADING = 2;

    public static final int STATE_LOADING_DONE = 3;

    /**
     * 加载失败或网路不好
     */
    public static final int STATE_WRONG = 4;

    public static final int STATE_REFRESHING = 5;

    public static final int STATE_REFRESH_DONE = 6;

    public static final int STATE_LOAD_NOMORE = 7;

    protected  TextView tvText;

    protected ImageView ivCircle;

    /**
     * Subclasses read and write this directly; MCloudRecyclerFooter.setFooterState assigns it
     * without going through setState.
     */
    protected int state = STATE_NORMAL;

    private Animator rotateAnimator;

    private Animation scaleAnimation;

    private Handler mainHandler;

    private Context context;

    /**
     * The same Runnable is posted every time, so removeCallbacks can cancel exactly the pending
     * scale run.
     */
    private Task scaleTask;

    public static final int SCALE_TIME = 600;

    protected AnimatorSet animatorSet;

    public MCloudRecyclerStateItem(Context context) {
        super(context);
    }

    public MCloudRecyclerStateItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MCloudRecyclerStateItem(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Bound to the main looper so the scale animation starts on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        scaleTask = new Task();
    }

    /**
     * Removing before posting leaves at most one pending run. For example, STATE_WRONG followed by
     * STATE_REFRESH_DONE 100 ms later gives a single scale 400 ms after the second call.
     */
    private void restartScaleTask(long delayMillis) {
        stopScaleTask();
        mainHandler.postDelayed(scaleTask, delayMillis);
    }

    private void stopScaleTask() {
        mainHandler.removeCallbacks(scaleTask);
    }

    public void setState(int state) {
        this.state = state;
        
        // The scale animation leaves the circle at 20x its size, so every state change first
        // restores scale 1.
        if (ivCircle != null) {
            resetCircle();
        }

        // mainHandler is null when the view was built by a one- or two-argument constructor, and
        // the pending task is skipped then.
        if (mainHandler != null) {
            stopScaleTask();
        }

        switch (state) {
        case STATE_NORMAL:
            tvText.setVisibility(GONE);
            ivCircle.setVisibility(GONE);
            break;

        case STATE_READY:
            tvText.setVisibility(GONE);
            ivCircle.setVisibility(VISIBLE);
            ivCircle.setImageResource(R.drawable.mcloud_sdk_common_icon_loading_rv);
            break;

        case STATE_LOADING:
        case STATE_REFRESHING:
            tvText.setVisibility(GONE);
            ivCircle.setVisibility(VISIBLE);
            doRotateAnimation(ivCircle);
            break;

        case STATE_LOADING_DONE:
            stopRotateAnimation(ivCircle);
            // This re-enters setState, so the item ends in STATE_NORMAL with both views hidden,
            // not in STATE_LOADING_DONE.
            setState(STATE_NORMAL);
            break;

        case STATE_WRONG:
            tvText.setVisibility(GONE);
            stopRotateAnimation(ivCircle);
            stopScale();
            ivCircle.setImageResource(R.drawable.mcloud_sdk_common_icon_fail_rv);
            // The failure icon waits 300 ms before scaling up, while the success states below wait
            // 400 ms.
            restartScaleTask(300);
            break;

        case STATE_REFRESH_DONE:
            tvText.setVisibility(GONE);
            stopRotateAnimation(ivCircle);
            stopScale();
            ivCircle.setImageResource(R.drawable.mcloud_sdk_common_icon_succeed_rv);
            restartScaleTask(400);
            break;

        case STATE_LOAD_NOMORE:
            tvText.setVisibility(GONE);
            stopRotateAnimation(ivCircle);
            stopScale();
            ivCircle.setImageResource(R.drawable.mcloud_sdk_common_icon_succeed_rv);
            restartScaleTask(400);
            break;

        default:
        }
    }

    protected void resetCircle() {
        ivCircle.setScaleX(1);
        ivCircle.setScaleY(1);
    }

    public void setTextValue(String text) {
        tvText.setText(text);
    }

    protected void startEndingAnimation(ImageView ivCircle) {
        if (scaleAnimation == null) {
            // This view animation grows the circle from 1x to 20x about its centre over 2000 ms
            // and reverses endlessly. It is built once and reused.
            scaleAnimation = new ScaleAnimation(1, 20, 1, 20, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(2000);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
        }
        ivCircle.setVisibility(VISIBLE);
        ivCircle.clearAnimation();
        ivCircle.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    protected void starScale(TextView tvEnding, ImageView ivCircle, int offsetState) {
        ivCircle.clearAnimation();

        // The set is built once, targeting the circle passed on the first call. Later calls replay
        // those same animators, scaling 1x to 20x in 600 ms.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivCircle, "scaleX", 1f, 20f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivCircle, "scaleY", 1f, 20f);
            animatorSet.setDuration(SCALE_TIME);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(scaleX).with(scaleY);
        }

        // Cancelling and detaching first means the listener is attached exactly once and the set
        // restarts from scale 1.
        stopScale();
        animatorSet.addListener(this);

        animatorSet.start();
    }

    private void stopScale() {
        if (animatorSet != null) {
            // The listener is removed before cancel so a cancelled set does not fire
            // onAnimationEnd here and hide the circle and text.
            animatorSet.removeListener(this);
            animatorSet.cancel();
        }

        if (ivCircle != null) {
            ivCircle.setScaleX(1);
            ivCircle.setScaleY(1);
        }
    }

    protected void endScaleAnimation() {
        // This requires starScale to have run once, since it builds animatorSet. end() jumps to
        // the 20x scale and, if the listener is attached, hides both views.
        animatorSet.end();
    }

    protected void stopRotateAnimation(ImageView ivCircle) {
        // end() rather than cancel() leaves the circle at the animator's final rotation value.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.end();
        }
        ivCircle.clearAnimation();
    }

    protected void doRotateAnimation(ImageView ivCircle) {
        if (rotateAnimator == null) {
            // The rotation is loaded once from the animator resource and only retargeted on later
            // calls.
            rotateAnimator = AnimatorInflater.loadAnimator(context,
                    R.animator.mcloud_sdk_common_pull_refresh_rotate);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
        rotateAnimator.setTarget(ivCircle);
        // A running rotation is not restarted, so repeated loading states keep one continuous
        // spin.
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    public int getState() {
        return state;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        tvText.setVisibility(VISIBLE);
        // The text follows the state when the scale starts. For example, STATE_LOAD_NOMORE shows
        // the no-more text with the blue circle.
        switch (state) {
        case STATE_WRONG:
            tvText.setText("网络无法连接");
            ivCircle.setImageResource(R.drawable.mcloud_sdk_common_circle_red);
            break;

        case STATE_REFRESH_DONE:
            tvText.setText("刷新成功");
            ivCircle.setImageResource(R.drawable.mcloud_sdk_common_circle_blue);
            break;

        case STATE_LOAD_NOMORE:
            tvText.setText("没有更多了");
            ivCircle.setImageResource(R.drawable.mcloud_sdk_common_circle_blue);
            break;

        default:
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When the scale finishes, both views are hidden so the row shows nothing until the next
        // state change.
        ivCircle.setVisibility(GONE);
        tvText.setVisibility(GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    private class Task implements Runnable {
        @Override
        public void run() {
            // This runs on the main looper after the delay set in restartScaleTask, scaling the
            // shared circle.
            starScale(tvText, ivCircle, 3);
        }
    }
}

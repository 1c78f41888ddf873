/*
 * Shows a cloud backup status as one of several looks: idle tips, backup in progress, loading,
 * finished and no network. Each look is a fixed set of visibility changes on the inflated
 * children, plus a spinning top icon and a dot animation that run only in the working looks. There
 * are two independent entry paths: upDateState, keyed on the CloudStateCode held in mStateCode,
 * and the synchronized per-state setters, keyed on the int stateCode. Both apply the view switch
 * only when their own state changes, and they set the tip text on every call.
 */
package com.chinamobile.mcloud.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.util.ViewHelper;

/**
 * <p>方法描述：首页上传界面，cloudview
 */

public class CloudStateView extends FrameLayout {

    /**
     * The layout is inflated with this view as root and attached, so this field refers to the view
     * itself; it is used only as the search root for child lookups.
     */
    private View containerView;

    /**
     * The top icon is hidden with its image cleared when idle. It spins with the working icon
     * while doing or loading, and shows a still finish or prompt icon when done or offline.
     */
    public ImageView ivDoingTop;
    private TextView tvTopDoneTips;
    private TextView tvBottomDoneTips;

    // doing
    private LinearLayout llDoingContent;
    private TextDotView tdDoingRight;
    private TextView tvDoingTipsMiddle;
    private TextView tvDoingProgress;

    private TextSwitcherView tsDoingTips;

    private Context mContext;

    private ObjectAnimator anim;

    public CloudStateView(@NonNull Context context) {
        this(context, null);
    }

    public CloudStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        containerView = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_common_view_mcloud_state, this);
        ivDoingTop = (ImageView) ViewHelper.findView(containerView, R.id.iv_top);
        tvTopDoneTips = (TextView) ViewHelper.findView(containerView, R.id.tv_top_done_tips);
        tvBottomDoneTips = (TextView) ViewHelper.findView(containerView, R.id.tv_bottom_done_tips);

        // doing
        llDoingContent = (LinearLayout) ViewHelper.findView(containerView, R.id.ll_doing_content);
        tvDoingTipsMiddle = (TextView) ViewHelper.findView(containerView, R.id.tv_doing_tips_middle);
        tdDoingRight = (TextDotView) ViewHelper.findView(containerView, R.id.td_doing_right);


        tvDoingProgress = (TextView) ViewHelper.findView(containerView, R.id.tv_top_doing_progress);

        // stateCode starts at 0, which matches no STATE_CODE value, so the first call always runs
        // the idle switch. Together the two calls leave the view idle with both tips empty.
        setYetStateTips(PositionCode.TOP, "");
        setYetStateTips(PositionCode.BOTTOM, "");
    }


    /**
     * These codes are used only by the synchronized setters, and each differs from the initial 0.
     */
    private static int STATE_CODE_YET = 1001;
    private static int STATE_CODE_DOING = 1002;
    private static int STATE_CODE_DONE = 1003;
    private static int STATE_CODE_NOTNET = 1004;
    private static int STATE_CODE_LOADING = 1005;

    /**
     * mStateCode is touched only by upDateState and stateCode only by the setters, so neither path
     * sees a state entered through the other. For example, after setDoingTips, upDateState(DOING,
     * ...) still reruns its switch unless mStateCode is already DOING.
     */
    private CloudStateCode mStateCode = null;
    private int stateCode = 0;

    /**
     * Each case rebuilds the view only when newStateCode differs from mStateCode, and always
     * updates the text. A null newStateCode throws NullPointerException at the switch. LOADING has
     * no case, so it only records the new state. Only the YET case reads topTips.
     */
    public void upDateState(CloudStateCode newStateCode, String topTips, String bottomTips, int sumNumber) {
        switch (newStateCode) {
            case YET:
                if (!CloudStateCode.YET.equals(mStateCode)) {
                    tvTopDoneTips.setVisibility(VISIBLE);
                    tvBottomDoneTips.setVisibility(VISIBLE);

                    ivDoingTop.setVisibility(GONE);
                    tvDoingProgress.setVisibility(GONE);
                    llDoingContent.setVisibility(GONE);
                    stopDoingAnim(ivDoingTop);
                    tdDoingRight.stopDotView();
                }

                tvTopDoneTips.setText(topTips);
                tvBottomDoneTips.setText(bottomTips);
                break;
            case DOING:
                if (!CloudStateCode.DOING.equals(mStateCode)) {
                    tvTopDoneTips.setVisibility(GONE);
                    tvBottomDoneTips.setVisibility(GONE);

                    ivDoingTop.setBackgroundResource(R.drawable.mcloud_sdk_common_icon_backup_working);
                    ivDoingTop.setVisibility(VISIBLE);
                    llDoingContent.setVisibility(VISIBLE);
                    startDoingAnim(ivDoingTop);
                    tdDoingRight.startDotView();
                }
                tvDoingTipsMiddle.setText(bottomTips);
                break;
            case DONE:
                if (!CloudStateCode.DONE.equals(mStateCode)) {
                    tvTopDoneTips.setVisibility(GONE);
                    tvBottomDoneTips.setVisibility(VISIBLE);

                    ivDoingTop.setVisibility(VISIBLE);
                    llDoingContent.setVisibility(GONE);
                    stopDoingAnim(ivDoingTop);
                    tdDoingRight.stopDotView();
                    ivDoingTop.setBackgroundResource(R.drawable.mcloud_sdk_common_icon_backup_finish);
                }

                tvBottomDoneTips.setText(bottomTips);
                break;
            case NOTNET:
                if (!CloudStateCode.NOTNET.equals(mStateCode)) {
                    tvTopDoneTips.setVisibility(GONE);
                    tvBottomDoneTips.setVisibility(VISIBLE);

                    ivDoingTop.setVisibility(VISIBLE);
                    llDoingContent.setVisibility(GONE);
                    stopDoingAnim(ivDoingTop);
                    tdDoingRight.stopDotView();
                    ivDoingTop.setBackgroundResource(R.drawable.mcloud_sdk_common_icon_backup_prompt);
                }

                tvBottomDoneTips.setText(bottomTips);
                break;
        }
        // This is assigned after the switch so that the comparisons above see the previous state.
        mStateCode = newStateCode;
    }

    /**
     * 加载中界面提示语
     *
     * @param loadingTips
     */
    public synchronized void setLoadingTips(String loadingTips) {
        // The loading look matches the doing look except that the progress text stays hidden.
        if (STATE_CODE_LOADING != stateCode) {
            tvTopDoneTips.setVisibility(GONE);
            tvBottomDoneTips.setVisibility(GONE);
            setDoneTipsOnClickListener(null);

            ivDoingTop.setBackgroundResource(R.drawable.mcloud_sdk_common_icon_backup_working);
            ivDoingTop.setVisibility(VISIBLE);
            tvDoingProgress.setVisibility(View.GONE);
            llDoingContent.setVisibility(VISIBLE);
            startDoingAnim(ivDoingTop);
            tdDoingRight.startDotView();

            stateCode = STATE_CODE_LOADING;
        }
        tvDoingTipsMiddle.setText(loadingTips);
    }

    /**
     * 正在备份中的提示语
     *
     * @param code
     * @param tips
     */
    public synchronized void setDoingTips(PositionCode code, String tips) {
        // Unlike loading, the doing look shows the progress text.
        if (STATE_CODE_DOING != stateCode) {
            tvTopDoneTips.setVisibility(GONE);
            tvBottomDoneTips.setVisibility(GONE);
            setDoneTipsOnClickListener(null);

            ivDoingTop.setBackgroundResource(R.drawable.mcloud_sdk_common_icon_backup_working);
            ivDoingTop.setVisibility(VISIBLE);
            tvDoingProgress.setVisibility(View.VISIBLE);
            llDoingContent.setVisibility(VISIBLE);
            startDoingAnim(ivDoingTop);
            tdDoingRight.startDotView();

            stateCode = STATE_CODE_DOING;
        }

        // PROGRESS writes the progress text, while SUM_NUMBER and BOTTOM both write the middle
        // tip. TOP has no case, so it only switches the look.
        switch (code) {
            case PROGRESS:
                tvDoingProgress.setText(tips);
                break;
            case SUM_NUMBER:
                tvDoingTipsMiddle.setText(tips);
                break;
            case BOTTOM:
                tvDoingTipsMiddle.setText(tips);
                break;
        }
    }

    public synchronized void setYetStateTips(PositionCode code, String tips) {
        if (STATE_CODE_YET != stateCode) {
            tvTopDoneTips.setVisibility(VISIBLE);
            tvBottomDoneTips.setVisibility(VISIBLE);
            setDoneTipsOnClickListener(null);

            ivDoingTop.setVisibility(GONE);
            // Clearing the background removes the icon image along with hiding it.
            ivDoingTop.setBackgroundResource(0);
            tvDoingProgress.setVisibility(View.GONE);
            llDoingContent.setVisibility(GONE);
            stopDoingAnim(ivDoingTop);
            tdDoingRight.stopDotView();

            stateCode = STATE_CODE_YET;
        }

        // Only TOP and BOTTOM write text here; PROGRESS and SUM_NUMBER leave the tips unchanged.
        switch (code) {
            case BOTTOM:
                tvBottomDoneTips.setText(tips);
                break;
            case TOP:
                tvTopDoneTips.setText(tips);
                break;
        }
    }


    /**
     * Selects which text a setter writes. Each setter handles only some of these values, as its
     * switch shows.
     */
    public enum PositionCode {
        TOP, BOTTOM, PROGRESS, SUM_NUMBER;
    }


    /**
     * 上传完成的提示语
     *
     * @param tips
     */
    public synchronized void setDoneStateTips(String tips) {
        // The done and no-network looks are identical except for the icon resource set at the end.
        if (STATE_CODE_DONE != stateCode) {
            tvTopDoneTips.setVisibility(GONE);
            tvBottomDoneTips.setVisibility(VISIBLE);
            setDoneTipsOnClickListener(null);

            ivDoingTop.setVisibility(VISIBLE);
            tvDoingProgress.setVisibility(View.GONE);
            llDoingContent.setVisibility(GONE);
            stopDoingAnim(ivDoingTop);
            tdDoingRight.stopDotView();
            ivDoingTop.setBackgroundResource(R.drawable.mcloud_sdk_common_icon_backup_finish);

            stateCode = STATE_CODE_DONE;
        }

        tvBottomDoneTips.setText(tips);
    }

    public synchronized void setNoNetStateTips(String tips) {
        if (STATE_CODE_NOTNET != stateCode) {
            tvTopDoneTips.setVisibility(GONE);
            tvBottomDoneTips.setVisibility(VISIBLE);
            setDoneTipsOnClickListener(null);

            ivDoingTop.setVisibility(VISIBLE);
            tvDoingProgress.setVisibility(View.GONE);
            llDoingContent.setVisibility(GONE);
            stopDoingAnim(ivDoingTop);
            tdDoingRight.stopDotView();
            ivDoingTop.setBackgroundResource(R.drawable.mcloud_sdk_common_icon_backup_prompt);

            stateCode = STATE_CODE_NOTNET;
        }
        tvBottomDoneTips.setText(tips);
    }

    /**
     * Builds a new rotation about the icon's centre, one full turn every 1800 ms, repeating
     * forever, and linear so the speed stays constant. The state guards in the callers keep it
     * from restarting on every text update.
     */
    private void startDoingAnim(ImageView imageView) {
        RotateAnimation rotate = new RotateAnimation(0, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1800);
        rotate.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotate);
    }

    /**
     * Cancels whatever animation the view currently holds, and does nothing when none is set.
     */
    private void stopDoingAnim(ImageView imageView) {
        if (imageView.getAnimation() != null) {
            imageView.getAnimation().cancel();
        }
    }

    /**
     * Applies to the bottom tip only. Every setter clears it when switching state, so a listener
     * set before a switch is lost; attach it after calling the setter.
     */
    public void setDoneTipsOnClickListener(OnClickListener clickListener) {
        tvBottomDoneTips.setOnClickListener(clickListener);
    }

    /**
     * Stops both animations without touching stateCode or mStateCode, so a later call for the same
     * state skips its switch and does not restart them.
     */
    public void stopAnimation() {
        stopDoingAnim(ivDoingTop);
        tdDoingRight.stopDotView();
    }

    /**
     * upDateState has no case for LOADING.
     */
    public enum CloudStateCode {
        YET, DOING, DONE, NOTNET, LOADING;
    }
}

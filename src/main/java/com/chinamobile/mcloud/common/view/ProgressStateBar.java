/*
 * Implements a FrameLayout that inflates a layout, taken from an attribute or a default, and shows
 * one of three text arrangements: a single line, two lines, or a multi-line block with an optional
 * spinning circle. setMode stores the active arrangement in MODE_CODE and toggles the three
 * containers. The setOnly* and setPopState* methods switch to their own arrangement before writing
 * text. setStateCode maps a state code to a fixed set of captions and circle animation, then
 * records the code in state. The chainable set*Number and set*Tips methods write only when the
 * matching arrangement is already active, so callers set a state first.
 */
package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;

public class ProgressStateBar extends FrameLayout {

    /**
     * Layout resource inflated by initView; the attribute overrides the default progress state bar
     * layout.
     */
    private int mLayout;

    /**
     * Null when the attribute is absent; the image views then keep whatever image and visibility
     * the inflated layout gives them.
     */
    private Drawable mBackground;
    private Drawable mCircle;

    private View mRootView;

    private ImageView mIvBackground;
    private ImageView mIvCircle;

    /**
     * Active arrangement, written only by setMode; it is 0 until initView ends and 10 afterwards.
     */
    private int MODE_CODE;
    /**
     * The switch in setMode matches the literals 10, 11 and 12, so these values must stay equal to
     * those case labels.
     */
    public int MODE_ONLY_ONE_LINE = 10;
    public int MODE_ONLY_TWO_LINE = 11;
    public int MODE_MORE_THAN_TWO_LINE = 12;

    private TextView mTvModeOne;
    private View mLlModeTwo;
    private RelativeLayout mRlModeThree;
    private TextView mTvModeTwoTop;
    private TextView mTvModeTwoBottom;

    private TextView mTvTop;
    private TextView mTvMiddle;
    private TextView mTvRight;
    private TextView mTvBottomOne;
    private TextView mTvBottomTwo;

    /**
     * State codes accepted by setStateCode; a value matching none of them changes no view but is
     * still stored in state.
     */
    public static int STATE_YET = 1001;
    public static int STATE_START = 1002;
    public static int STATE_PROGRESS = 1003;
    public static int STATE_SUCCESS = 1004;
    public static int STATE_NO_NET = 1005;
    public static int STATE_NO_WIFI = 1006;
    public static int STATE_OTHER = 1007;
    /**
     * Last code passed to setStateCode, starting at 0; read by the progress branch and by
     * setBottomTwoNumber.
     */
    private int state;


    public ProgressStateBar(Context context) {
        this(context, null);
    }

    public ProgressStateBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressStateBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义以及默认的属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.mcloud_sdk_common_ProgressStateBar);
        mLayout = array.getResourceId(R.styleable.mcloud_sdk_common_ProgressStateBar_mcloud_sdk_common_progress_layout, R.layout.mcloud_sdk_common_progress_state_bar);
        mBackground = array.getDrawable(R.styleable.mcloud_sdk_common_ProgressStateBar_mcloud_sdk_common_progress_background);
        mCircle = array.getDrawable(R.styleable.mcloud_sdk_common_ProgressStateBar_mcloud_sdk_common_progress_circle);
        // Recycled only after all three attributes are read, because a recycled TypedArray must
        // not be used again.
        array.recycle();

        init(context);
    }

    private void init(Context context) {
        initView(context);
    }

    protected void initView(Context context) {
        // Inflating with this as root attaches the layout to this view, so the following lookups
        // search its own children.
        mRootView = LayoutInflater.from(context).inflate(mLayout, this);

        mIvBackground = (ImageView) mRootView.findViewById(R.id.progress_main);
        mIvCircle = (ImageView) mRootView.findViewById(R.id.progress_circle);

        mTvModeOne = (TextView) mRootView.findViewById(R.id.tv_mode_one);
        mLlModeTwo = mRootView.findViewById(R.id.ll_mode_two);
        mRlModeThree = (RelativeLayout) mRootView.findViewById(R.id.rl_mode_three);

        mTvModeTwoTop = (TextView) mRootView.findViewById(R.id.tv_mode_two_top);
        mTvModeTwoBottom = (TextView) mRootView.findViewById(R.id.tv_mode_two_bottom);

        mTvTop = (TextView) mRootView.findViewById(R.id.tv_top);
        mTvMiddle = (TextView) mRootView.findViewById(R.id.tv_middle);
        mTvRight = (TextView) mRootView.findViewById(R.id.tv_right);
        mTvBottomOne = (TextView) mRootView.findViewById(R.id.tv_bottom_one);
        mTvBottomTwo = (TextView) mRootView.findViewById(R.id.tv_bottom_two);

        if (mBackground != null) {
            mIvBackground.setImageDrawable(mBackground);
            mIvBackground.setVisibility(VISIBLE);
        }
        if (mCircle != null) {
            mIvCircle.setImageDrawable(mCircle);
            mIvCircle.setVisibility(VISIBLE);
        }

        // Starts in the single-line arrangement; this hides the circle again even if a circle
        // drawable made it visible just above.
        setMode(MODE_ONLY_ONE_LINE);
    }


    /**
     * 设置弹窗背景的类型
     *
     * @param code
     */
    private void setMode(int code) {
        // Any code other than 10, 11 or 12 shows the multi-line block like 12, but MODE_CODE keeps
        // the unknown code, so later equality checks against all three constants fail.
        MODE_CODE = code;
        switch (MODE_CODE) {
            case 10://纯文字背景，表现形式：纯文字的一行
                mTvModeOne.setVisibility(VISIBLE);
                mLlModeTwo.setVisibility(GONE);
                mRlModeThree.setVisibility(GONE);
                // Every branch hides the circle; only setPopStateCircleAnim(true) shows it again.
                mIvCircle.setVisibility(GONE);
                break;
            case 11://纯文字背景，表现形式：纯文字的两行
                mTvModeOne.setVisibility(GONE);
                mLlModeTwo.setVisibility(VISIBLE);
                mRlModeThree.setVisibility(GONE);
                mIvCircle.setVisibility(GONE);
                break;
            case 12://图标背景，表现形式：圆圈和文字的四行
                mTvModeOne.setVisibility(GONE);
                mLlModeTwo.setVisibility(GONE);
                mRlModeThree.setVisibility(VISIBLE);
                mIvCircle.setVisibility(GONE);
                break;
            default:
                mTvModeOne.setVisibility(GONE);
                mLlModeTwo.setVisibility(GONE);
                mRlModeThree.setVisibility(VISIBLE);
                mIvCircle.setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置恢复弹窗纯文字的一行,MODE_ONLY_ONE_LINE
     *
     * @param textOne 显示的内容
     */
    public void setOnlyOneLineState(String textOne) {
        // A null text is ignored entirely: neither the arrangement nor the text changes.
        if (null != textOne) {
            if (MODE_ONLY_ONE_LINE != MODE_CODE) {
                setMode(MODE_ONLY_ONE_LINE);
            }
            mTvModeOne.setText(textOne);
        }
    }

    /**
     * 设置弹窗纯文字的两行,MODE_ONLY_TWO_LINE
     *
     * @param textTop    上面的内容
     * @param textBottom 下面的内容
     */
    public void setOnlyTwoLineState(String textTop, String textBottom) {
        if (MODE_ONLY_TWO_LINE != MODE_CODE) {
            setMode(MODE_ONLY_TWO_LINE);
        }
        mTvModeTwoTop.setText(textTop);
        mTvModeTwoBottom.setText(textBottom);
    }

    /**
     * 设置pop圆圈的显示状态，MODE_MORE_THAN_TWO_LINE
     *
     * @param visible
     */
    public void setPopStateCircleAnim(boolean visible) {
        if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
            setMode(MODE_MORE_THAN_TWO_LINE);
        }
        // Showing sets the circle background and starts an endless rotation; hiding cancels the
        // rotation and clears the background with resource id 0.
        if (visible) {
            mIvCircle.setVisibility(VISIBLE);
            mIvCircle.setBackgroundResource(R.drawable.mcloud_sdk_common_img_progress_circle);
            startDoingAnim(mIvCircle);
        } else {
            mIvCircle.setVisibility(GONE);
            stopDoingAnim(mIvCircle);
            mIvCircle.setBackgroundResource(0);
        }
    }

    /**
     * 设置pop弹窗多行的上面内容的显示隐藏和内容，MODE_MORE_THAN_TWO_LINE
     *
     * @param vis        显示隐藏
     * @param textTopOne 上面的显示内容
     */
    public void setPopStateTopTips(int vis, String textTopOne) {
        if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
            setMode(MODE_MORE_THAN_TWO_LINE);
        }
        // Any vis other than VISIBLE or GONE, such as INVISIBLE, leaves the top line untouched.
        if (View.VISIBLE == vis) {
            mTvTop.setVisibility(VISIBLE);
            mTvTop.setText(textTopOne);
        } else if (View.GONE == vis) {
            mTvTop.setText("");
            mTvTop.setVisibility(GONE);
        }
    }

    /**
     * 设置pop弹窗多行的中间显示的数字内容，MODE_MORE_THAN_TWO_LINE
     *
     * @param textTwo 中间显示的内容
     */
    public void setPopStateMiddleTips(String textTwo) {
        if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
            setMode(MODE_MORE_THAN_TWO_LINE);
        }
        mTvMiddle.setText(textTwo);
    }

    /**
     * 设置pop弹窗右下角文字,MODE_MORE_THAN_TWO_LINE
     *
     * @param right
     */
    public void setPopStateRightTips(String right) {
        if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
            setMode(MODE_MORE_THAN_TWO_LINE);
        }
        mTvRight.setText(right);
    }

    /**
     * 设置pop弹窗最底下文字,MODE_MORE_THAN_TWO_LINE
     *
     * @param bottom
     */
    public void setPopStateBottomOneTips(String bottom) {
        if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
            setMode(MODE_MORE_THAN_TWO_LINE);
        }
        mTvBottomOne.setText(bottom);
    }

    /**
     * 设置pop弹窗底部第二行文字的显示和内容,MODE_MORE_THAN_TWO_LINE
     *
     * @param vis
     * @param bottom
     */
    public void setPopStateBottomTwoTips(int vis, String bottom) {
        if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
            setMode(MODE_MORE_THAN_TWO_LINE);
        }
        // As with the top line, only VISIBLE and GONE have an effect; GONE also clears the text.
        if (View.VISIBLE == vis) {
            mTvBottomTwo.setVisibility(VISIBLE);
            mTvBottomTwo.setText(bottom);
        } else if (View.GONE == vis) {
            mTvBottomTwo.setVisibility(GONE);
            mTvBottomTwo.setText("");
        }
    }

    /*------------圆圈动画---------------*/

    /**
     * 开始动画
     */
    private void startDoingAnim(ImageView imageView) {
        // Rotates a full turn about the view's centre, since both pivots are 0.5 relative to
        // itself.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        // One turn takes 1800 ms, repeats without end, and the linear interpolator keeps the speed
        // constant.
        rotate.setDuration(1800L);
        rotate.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotate);
    }

    /**
     * 停止动画
     */
    private void stopDoingAnim(ImageView imageView) {
        // getAnimation is null when no animation was started, so the cancel call needs this check.
        if (imageView.getAnimation() != null) {
            imageView.getAnimation().cancel();
        }
    }

    public ProgressStateBar setStateCode(int state) {
        // The not-yet, progress and success branches each set every multi-line field except the
        // middle number, which setMiddleNumber supplies.
        if (STATE_YET == state) {
            if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
                setMode(MODE_MORE_THAN_TWO_LINE);
            }
            setPopStateCircleAnim(false);
            setPopStateTopTips(View.GONE, null);
            setPopStateRightTips("张");
            setPopStateBottomOneTips("未备份");
            setPopStateBottomTwoTips(View.GONE, null);
        } else if (STATE_START == state) {
            // Switches to the single-line arrangement through setOnlyOneLineState, because the
            // caption is non-null.
            setOnlyOneLineState("任务加载中...");
        } else if (STATE_PROGRESS == state) {
            if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
                setMode(MODE_MORE_THAN_TWO_LINE);
            }
            // Compares against the previous code, since state is updated only at the end; repeated
            // PROGRESS calls therefore do not restart the rotation. Example: PROGRESS then
            // PROGRESS starts it once, while SUCCESS then PROGRESS starts it again.
            if (this.state != STATE_PROGRESS) {
                setPopStateCircleAnim(true);
            }
            setPopStateTopTips(View.VISIBLE, "剩余");
            setPopStateRightTips("张");
            setPopStateBottomOneTips("正在备份...");
            setPopStateBottomTwoTips(GONE, null);

        } else if (STATE_SUCCESS == state) {
            if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
                setMode(MODE_MORE_THAN_TWO_LINE);
            }
            // Leaving progress stops the rotation and hides the circle.
            setPopStateCircleAnim(false);
            setPopStateTopTips(View.GONE, null);
            setPopStateRightTips("张");
            setPopStateBottomOneTips("备份完成");
            setPopStateBottomTwoTips(View.GONE, null);

        } else if (STATE_NO_NET == state) {

        } else if (STATE_NO_WIFI == state) {
            // Only switches to the two-line arrangement; the two lines get their text from
            // setNoWifiTips.
            if (MODE_ONLY_TWO_LINE != MODE_CODE) {
                setMode(MODE_ONLY_TWO_LINE);
            }
        } else if (STATE_OTHER == state) {

        }
        // Stored after the branches so that the check above sees the code from the call before
        // this one.
        this.state = state;

        return this;
    }


    public ProgressStateBar setTopVisibility(int vis) {
        // Does nothing unless the multi-line arrangement is active; the top line's text is always
        // reset to the same caption.
        if (MODE_MORE_THAN_TWO_LINE == MODE_CODE) {
            setPopStateTopTips(vis, "剩余");
        }
        return this;
    }

    public ProgressStateBar setMiddleNumber(long num) {
        if (MODE_MORE_THAN_TWO_LINE == MODE_CODE) {
            // The number is shown as its decimal string, for example 42 becomes "42".
            setPopStateMiddleTips("" + num);
        }
        return this;
    }

    public ProgressStateBar setBottomTwoNumber(long num) {
        // Writes only after setStateCode(STATE_SUCCESS) while in the multi-line arrangement; for
        // example num 3 shows the count 3 inside full-width parentheses on the second bottom line.
        if (MODE_MORE_THAN_TWO_LINE == MODE_CODE && state == STATE_SUCCESS) {
            setPopStateBottomTwoTips(View.VISIBLE, "（失败" + num + "张）");
        }
        return this;
    }

    public ProgressStateBar setRightTips(String tips) {
        // Like the other chainable setters, this is silently skipped in the one-line and two-line
        // arrangements.
        if (MODE_MORE_THAN_TWO_LINE == MODE_CODE) {
            setPopStateRightTips(tips);
        }
        return this;
    }

    public ProgressStateBar setBottomOneTips(String tips) {
        if (MODE_MORE_THAN_TWO_LINE == MODE_CODE) {
            setPopStateBottomOneTips(tips);
        }
        return this;
    }


    public ProgressStateBar setNoWifiTips(String modelName, String oneTips) {
        // Writes only while the two-line arrangement is active, as after
        // setStateCode(STATE_NO_WIFI); modelName goes to the top line and oneTips to the bottom
        // line.
        if (MODE_ONLY_TWO_LINE == MODE_CODE) {
            setOnlyTwoLineState(modelName, oneTips);
        }
        return this;
    }

}

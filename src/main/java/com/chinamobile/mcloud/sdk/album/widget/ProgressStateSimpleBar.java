/*
 * A one-line status bar inflated from a layout. It has a left label and a right area that is a
 * button when idle, and plain text, with or without a rotating icon, while syncing or paused.
 * switchMode filters the requested mode, and setMode swaps visibility and starts or stops the
 * rotation. The text setters route text to whichever right-hand view belongs to the current mode.
 */
package com.chinamobile.mcloud.sdk.album.widget;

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
import android.widget.TextView;

import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.sdk.album.R;

public class ProgressStateSimpleBar extends FrameLayout {
    public static int MODE_IDLE = 101;
    public static int MODE_SYNCING = 102;
    public static int MODE_PAUSED = 103;
    View rootView;
    private TextView leftText;
    private TextView rightText;
    private TextView rightButton;
    private ImageView iconView;
    /**
     * Holds 0 until the constructor's setMode(MODE_IDLE) call; after that it is always one of the
     * three mode values.
     */
    private int mode;

    public ProgressStateSimpleBar(@NonNull Context context) {
        this(context, null);
    }

    public ProgressStateSimpleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressStateSimpleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflateLayout(context);
        setMode(MODE_IDLE);
    }

    private void inflateLayout(Context context) {
        // Inflates with this bar as parent, so the layout's views become its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_album_auto_backup_tips, this);
        leftText = (TextView) ViewHelper.findView(rootView, R.id.tv_setting_left);
        rightText = (TextView) ViewHelper.findView(rootView, R.id.tv_setting_right);
        rightButton = (TextView) ViewHelper.findView(rootView, R.id.tv_setting_button_right);
        iconView = (ImageView) ViewHelper.findView(rootView, R.id.iv_icon_progress);
    }

    private void setMode(int newMode) {
        if (MODE_IDLE == newMode) {
            mode = newMode;
            rightButton.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            // The icon drawable is set as a background rather than a source, so clearing the
            // background resource removes it.
            iconView.setBackgroundResource(0);
            stopRotation(iconView);
        } else if (MODE_SYNCING == newMode) {
            // Syncing is applied only when the mode changes, so a repeated call does not restart
            // the spin; idle and paused are re-applied on every call.
            if (mode != newMode) {
                mode = newMode;
                rightButton.setVisibility(View.GONE);
                rightText.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setBackgroundResource(R.drawable.mcloud_sdk_album_icon_auto_backup);
                startRotation(iconView);
            }
        } else if (MODE_PAUSED == newMode) {
            mode = newMode;
            rightButton.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            iconView.setBackgroundResource(0);
            stopRotation(iconView);
        }
    }

    private void startRotation(ImageView iconView) {
        RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // -1 is Animation.INFINITE. Each full turn takes 1800 ms at constant speed around the
        // view's centre.
        rotateAnim.setRepeatCount(-1);
        rotateAnim.setDuration(1800);
        rotateAnim.setInterpolator(new LinearInterpolator());
        iconView.startAnimation(rotateAnim);
    }

    private void stopRotation(ImageView iconView) {
        if (iconView.getAnimation() != null) {
            iconView.getAnimation().cancel();
        }
    }

    public ProgressStateSimpleBar switchMode(int newMode) {
        if (MODE_IDLE == newMode || MODE_SYNCING == newMode || MODE_PAUSED == newMode) {
            setMode(newMode);
        }
        return this;
    }

    public ProgressStateSimpleBar setLeftText(String text) {
        // After construction the mode is always one of the three values, so this guard always
        // passes.
        if (MODE_IDLE == mode || MODE_SYNCING == mode || MODE_PAUSED == mode) {
            leftText.setText(text);
        }
        return this;
    }

    public ProgressStateSimpleBar setRightText(String text) {
        // In idle mode the text goes to the visible button; in syncing and paused modes it goes to
        // the right text view.
        if (MODE_IDLE == mode) {
            rightButton.setText(text);
        } else if (MODE_SYNCING == mode || MODE_PAUSED == mode) {
            rightText.setText(text);
        }
        return this;
    }
}

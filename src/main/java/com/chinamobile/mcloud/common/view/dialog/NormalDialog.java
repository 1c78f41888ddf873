/*
 * Shows a two-button dialog whose width is 85% of the screen and whose height wraps its content.
 * getLayoutRes names the layout, and init binds its title, content and two button views and
 * attaches the click handlers. The setters below write into those views, so they must only be
 * called after init has run. Either button notifies the optional Callback first and then dismisses
 * the dialog.
 */
package com.chinamobile.mcloud.common.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.util.ViewHelper;

/**
 * 通用弹框
 */

public class NormalDialog extends AbstractDialog {


    private TextView titleTV, contentTV;
    private TextView leftBtn, rightBtn;

    /**
     * Optional listener; while it is null, a button click only dismisses the dialog.
     */
    private Callback callback;

    public interface Callback {
        void leftBtnOnClick();

        void rightBtnOnClick();
    }

    public NormalDialog(Context context) {
        // Width is the screen width in pixels times 0.85, truncated by the int cast, e.g. 1440 px
        // gives 1224 px.
        super(context, R.style.mcloud_sdk_common_dialog_style, false, 0,
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85), //宽度为屏幕宽度 * 85%
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_album_dialog_normal;
    }

    @Override
    protected void init(View view) {
        // The given view must contain all four ids; these fields stay null until this runs.
        titleTV = ViewHelper.findView(view, R.id.mcloud_sdk_normal_dialog_title);
        contentTV = ViewHelper.findView(view, R.id.mcloud_sdk_normal_dialog_content);
        leftBtn = ViewHelper.findView(view, R.id.mcloud_sdk_album_normal_dialog_left_btn);
        rightBtn = ViewHelper.findView(view, R.id.mcloud_sdk_album_normal_dialog_right_btn);

        addListener();
    }


    private void addListener() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, and the field is read on each click, so it can
                // be set, replaced or cleared at any time.
                if (callback != null) {
                    callback.leftBtnOnClick();
                }

                dismiss();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.rightBtnOnClick();
                }

                dismiss();
            }
        });
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    /**
     * 设置title
     *
     * @param titleResId
     */
    @Override
    public void setTitle(@StringRes int titleResId) {
        titleTV.setText(titleResId);
    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setTitle(String title) {
        // Null or empty text is ignored and the previous title stays, unlike the resource
        // overload, which always applies.
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }
    }

    /**
     * 设置title颜色
     *
     * @param colorResId
     */
    public void setTitleColor(@ColorRes int colorResId) {
        // The resource id is resolved to a color value through the dialog's context.
        titleTV.setTextColor(ContextCompat.getColor(context, colorResId));
    }

    /**
     * 设置title颜色
     *
     * @param colorValue
     */
    public void setTitleColor(String colorValue) {
        // Color.parseColor throws IllegalArgumentException for a color string it does not
        // recognise.
        titleTV.setTextColor(Color.parseColor(colorValue));
    }

    /**
     * 设置content
     *
     * @param contentResId
     */
    public void setContent(@StringRes int contentResId) {
        contentTV.setText(contentResId);
    }

    /**
     * 设置content
     *
     * @param content
     */
    public void setContent(String content) {
        // Same rule as setTitle(String): null or empty content leaves the current text unchanged.
        if (!TextUtils.isEmpty(content)) {
            contentTV.setText(content);
        }
    }

    /**
     * 设置左侧按钮文本
     *
     * @param btnResId
     */
    public void setLeftBtnText(@StringRes int btnResId) {
        leftBtn.setText(btnResId);
    }

    /**
     * 设置左侧按钮文本
     *
     * @param btnText
     */
    public void setLeftBtnText(String btnText) {
        // Null or empty text keeps the button's current label.
        if (!TextUtils.isEmpty(btnText)) {
            leftBtn.setText(btnText);
        }
    }

    /**
     * 设置右测按钮文本
     *
     * @param btnResId
     */
    public void setRightBtnText(@StringRes int btnResId) {
        rightBtn.setText(btnResId);
    }

    /**
     * 设置右侧按钮文本
     *
     * @param btnText
     */
    public void setRightBtnText(String btnText) {
        if (!TextUtils.isEmpty(btnText)) {
            rightBtn.setText(btnText);
        }
    }
}

/*
 * Builds the whole header in code without a layout file: a horizontal row of icon, a vertical info
 * column and the membership button. The caller places getRootView in its screen and fills it
 * through the setters. showLoginSucceedView and showLoginFailView switch between the usage bar and
 * text and the red retry line, so only one of the two is visible at a time. Taps on the retry line
 * and the button go to the listener passed in, and a null listener leaves both taps without
 * effect.
 */
package com.chinamobile.mcloud.common.widget.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloud.common.util.DensityUtil;
import com.chinamobile.mcloud.common.util.imageloader.GlideImageLoader;

/**
 * The account header of the launcher and album screens: user icon, account, cloud disk usage (bar
 * and text) or a "tap to retry" line when it could not be read, and the membership button.
 */
public class UserInfoViewController {

    public interface UserInfoActionListener {
        void gotoMemberShip();

        void refreshUserInfo();
    }

    private final LinearLayout rootView;
    private final ImageView userIcon;
    private final TextView accountText;
    private final ProgressBar diskSizeBar;
    private final TextView diskSizeText;
    private final TextView failText;

    public UserInfoViewController(Context context, final UserInfoActionListener listener) {
        // 12dp turned into pixels so padding scales with screen density; the same value pads the
        // row and the sides of the info column.
        int pad = DensityUtil.dip2px(context, 12);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER_VERTICAL);
        rootView.setPadding(pad, pad, pad, pad);

        userIcon = new ImageView(context);
        // A flat placeholder color stays visible behind the icon until an image is loaded into it.
        userIcon.setBackgroundColor(Color.parseColor("#90CAF9"));
        int iconSize = DensityUtil.dip2px(context, 40);
        rootView.addView(userIcon, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(pad, 0, pad, 0);
        accountText = new TextView(context);
        accountText.setTextColor(Color.parseColor("#333333"));
        info.addView(accountText);
        // The horizontal style is passed as the default style attribute; a plain ProgressBar would
        // be a spinner, not a bar.
        diskSizeBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        info.addView(diskSizeBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        diskSizeText = new TextView(context);
        info.addView(diskSizeText);
        failText = new TextView(context);
        failText.setText("空间信息获取失败，点击重试");
        failText.setTextColor(Color.parseColor("#D32F2F"));
        // Starts hidden, so a new header shows the same state as showLoginSucceedView.
        failText.setVisibility(View.GONE);
        failText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.refreshUserInfo();
            }
        });
        info.addView(failText);
        // Width 0 with weight 1 gives the info column all the width left after the fixed-size icon
        // and the button.
        rootView.addView(info, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        Button member = new Button(context);
        member.setText("会员中心");
        member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.gotoMemberShip();
            }
        });
        rootView.addView(member);
    }

    public View getRootView() {
        return rootView;
    }

    public void setAccountInfo(String account) {
        accountText.setText(account);
    }

    public void setDiskSizeProgress(int progress, int max) {
        // Max is set first because ProgressBar clamps progress to the current max. Example: with
        // max 100, a call (150, 200) gives 150 of 200; in the other order progress would be
        // clamped to 100.
        diskSizeBar.setMax(max);
        diskSizeBar.setProgress(progress);
    }

    public void setDiskSizeColor(int color) {
        diskSizeText.setTextColor(color);
    }

    public void setDiskSizeInfo(String text) {
        diskSizeText.setText(text);
    }

    public void showLoginSucceedView() {
        diskSizeBar.setVisibility(View.VISIBLE);
        diskSizeText.setVisibility(View.VISIBLE);
        failText.setVisibility(View.GONE);
    }

    public void showLoginFailView() {
        diskSizeBar.setVisibility(View.GONE);
        diskSizeText.setVisibility(View.GONE);
        failText.setVisibility(View.VISIBLE);
    }

    /**
     * The icon from a url, or left as it is for an empty one.
     */
    public void updateUserIcon(String iconUrl) {
        GlideImageLoader.create(userIcon).loadImage(iconUrl, 0);
    }
}

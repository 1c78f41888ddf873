/*
 * Displays an animated loading image above a text label, stacked vertically and centred
 * horizontally. Every view is built in the three-argument constructor, which the other two reach
 * by chaining, and setLoadingTv only updates the label afterwards.
 */
package com.chinamobile.mcloud.common.view.loading;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.util.imageloader.GlideImageLoader;

/**
 * 公共的View(gif加载)
 */

public class CommonLoadingView extends LinearLayout {
    private Context context;
    private TextView textView;
    private ImageView ivLoading;
    private View rootView;

    public CommonLoadingView(Context context) {
        this(context, null);
    }

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_common_common_loading_layout, this);
        ivLoading = (ImageView) rootView.findViewById(R.id.iv_loading_gif);
        textView = (TextView) rootView.findViewById(R.id.loading_tv);
        GlideImageLoader.create(ivLoading).loadLocalImage(R.drawable.mcloud_sdk_common_common_loading, 0);
    }

    public void setLoadingTv(String content) {
        // Guards against the label id being absent from the inflated layout; in that case the text
        // is dropped without error.
        if (textView != null) {
            textView.setText(content);
        }
    }

}

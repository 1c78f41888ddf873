/*
 * Shows the bottom status row of a list, inside a layout inflated into this view. The inner
 * relative container, its text and its progress circle are handed to the base class, whose
 * setState animates them. setFooterState compares the new state with the stored one before
 * overwriting it, so the row collapses only on entering STATE_REFRESH_DONE and reappears with text
 * only on entering STATE_LOAD_NOMORE. The bottom margin is read and written on the inner
 * container's LinearLayout params, so that container must sit directly in a LinearLayout.
 */
package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.huawei.tep.utils.Logger;

public class MCloudRecyclerFooter extends MCloudRecyclerStateItem {
    private Context context;

    private static final String TAG = "MCloudRecyclerFooter";

    private RelativeLayout rlContainer;

    private LinearLayout footerContainer;

    private ViewGroup.LayoutParams rvParams;

    public MCloudRecyclerFooter(Context context) {
        this(context, null);
    }

    public MCloudRecyclerFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCloudRecyclerFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The inflated layout is added as this view's child and then resized through its params.
        // rlContainer, tvText and ivCircle are looked up inside it so that the inherited setState
        // can drive them.
        footerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_common_recycler_footer, (ViewGroup) getParent(), true);
        addView(footerContainer);

        footerContainer.setLayoutParams(lp);
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        rlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        rvParams = rlContainer.getLayoutParams();

        tvText = (TextView) rlContainer.findViewById(R.id.tv_footer);
        ivCircle = (ImageView) ViewHelper.findView(rlContainer, R.id.iv_progress_circle);
    }

    /**
     * 设置Footer距底部的距离
     * @param bottomMargin
     */
    public void setBottomMargin(int bottomMargin) {
        // Negative values are ignored, so setBottomMargin(-1) leaves the current margin as it was.
        if (bottomMargin >= 0) {
            LayoutParams lp = (LayoutParams) rlContainer.getLayoutParams();
            lp.bottomMargin = bottomMargin;
            rlContainer.setLayoutParams(lp);
        }
    }

    public int getBottomMargin() {
        return ((LayoutParams) rlContainer.getLayoutParams()).bottomMargin;
    }

    public void setFooterState(int state, String text) {
        // Each branch fires only on a change into that state, so a second STATE_LOAD_NOMORE call
        // with new text leaves the old text shown. Other states, such as STATE_LOADING, are only
        // recorded.
        if (state == STATE_REFRESH_DONE && this.state != STATE_REFRESH_DONE) {
            hideFooter();
        } else if (state == STATE_LOAD_NOMORE && this.state != STATE_LOAD_NOMORE) {
            showFooter(text);
        }

        this.state = state;
    }

    public void hideFooter() {
        LayoutParams layoutParams = (LayoutParams)rlContainer.getLayoutParams();
        // Only the height changes; the width and margins already in the params are kept, and the
        // row takes no space.
        layoutParams.height = 0;
        rlContainer.setLayoutParams(layoutParams);
        Logger.i(TAG, "getBottomMargin:" + getPaddingBottom());
    }

    public void showFooter(String text) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Building fresh params drops any bottom
        // margin set earlier through setBottomMargin.
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        rlContainer.setLayoutParams(layoutParams);
        rlContainer.setPadding(0, Util.dip2px(context, 8), 0, Util.dip2px(context, 12));
        tvText.setVisibility(VISIBLE);
        tvText.setText(text);
    }
}

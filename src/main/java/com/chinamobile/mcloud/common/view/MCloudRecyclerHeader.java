/*
 * Builds the top row of a pull-to-refresh list from an inflated layout that starts at zero height.
 * Callers grow or shrink it with setVisibleHeight as the user drags, and compare that with
 * getRealityHeight, the measured height of the inner content, to judge how far the pull has gone.
 * Its text and circle views are assigned to the base class, which changes what they show per
 * state.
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

public class MCloudRecyclerHeader extends MCloudRecyclerStateItem {
    private static final String TAG = "MCloudRecyclerHeader";

    private Context context;
    private RelativeLayout rlContent;
    private LinearLayout headerContainer;

    public MCloudRecyclerHeader(Context context) {
        this(context, null);
    }

    public MCloudRecyclerHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCloudRecyclerHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // A height of 0 keeps the header fully collapsed until setVisibleHeight grows it.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_common_recycler_header, (ViewGroup) getParent(), true);
        addView(headerContainer);

        headerContainer.setLayoutParams(lp);
        rlContent = (RelativeLayout) headerContainer.findViewById(R.id.rl_container);
        tvText = (TextView) headerContainer.findViewById(R.id.tv_header);
        ivCircle = (ImageView) headerContainer.findViewById(R.id.iv_progress_circle);

        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    public int getRealityHeight() {
        // This is the inner content's measured height, so it stays 0 until a layout pass has run.
        return rlContent.getHeight();
    }

    public int getVisibleHeight() {
        // This returns the requested layout height, not a measured one, so it reflects the last
        // setVisibleHeight value at once.
        return headerContainer.getLayoutParams().height;
    }

    public void setState(int state) {
        super.setState(state);
    }

    public void setVisibleHeight(int height) {
        // Negative drag distances are clamped, so setVisibleHeight(-15) collapses the header to 0
        // instead of passing a negative height on.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }
}

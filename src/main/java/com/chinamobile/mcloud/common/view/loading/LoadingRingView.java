/*
 * Forces both constructors into indeterminate mode after super runs, so the ring always spins
 * without progress values, even if XML attributes set it otherwise.
 */
package com.chinamobile.mcloud.common.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning ring of LoadingRingLayout.
 */
public class LoadingRingView extends ProgressBar {

    public LoadingRingView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public LoadingRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}

/*
 * ViewPager subclass that hosts tab presenters. Both constructors only delegate to the base class
 * and keep the context.
 */
package com.chinamobile.mcloud.common.base.tabpresenter;

import android.content.Context;
import android.util.AttributeSet;

import com.chinamobile.mcloud.common.view.MCloudViewPager;

/**
 * Photo Video Presenter Container
 */
public class TabPresenterContainer extends MCloudViewPager{

    private final String TAG = "TabPresenterContainer";

    private Context context;

    public TabPresenterContainer(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Used when the container is inflated from an XML layout, with attrs carrying its layout
     * attributes.
     */
    public TabPresenterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

}

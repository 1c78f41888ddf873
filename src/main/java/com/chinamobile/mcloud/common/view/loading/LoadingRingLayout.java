/*
 * Hosts a LoadingRingView centred in a vertical container and mirrors each VISIBLE, INVISIBLE or
 * GONE change onto that ring view. init, reached from all three constructors, inflates the ring
 * layout and looks the view up.
 */
package com.chinamobile.mcloud.common.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.common.R;

public class LoadingRingLayout extends LinearLayout {
	protected LoadingRingView ldrvLoading;

	public LoadingRingLayout(Context context) {
		this(context, null);
	}

	public LoadingRingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingRingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	/**
	 * Overridable; an override must still assign ldrvLoading, since setVisibility dereferences it.
	 */
	protected void init(Context c) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = LayoutInflater.from(c);
		View v = inflater.inflate(R.layout.mcloud_sdk_common_layout_loading_ring, this);
		ldrvLoading = (LoadingRingView) v.findViewById(R.id.ldrv_loading);
	}

	@Override
	public void setVisibility(int visibility) {
		// The ring view's own flag is set first, so it already matches the container when the
		// container is shown again.
		switch (visibility) {
		case VISIBLE:
			ldrvLoading.setVisibility(VISIBLE);
			break;
		case INVISIBLE:
			ldrvLoading.setVisibility(View.INVISIBLE);
			break;
		case GONE:
			ldrvLoading.setVisibility(GONE);
			break;
		}
		super.setVisibility(visibility);
	}
}

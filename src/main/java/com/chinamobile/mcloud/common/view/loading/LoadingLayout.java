/*
 * Wraps a CommonLoadingView in a vertical, centred container and keeps the child's visibility in
 * step with its own. The constructors chain to the three-argument form, which builds the content
 * through init.
 */
package com.chinamobile.mcloud.common.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.common.R;

public class LoadingLayout extends LinearLayout {
	protected CommonLoadingView ldvLoading;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	protected void init(Context c) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = LayoutInflater.from(c);
		// The layout is attached to this view, so v is this and the lookup searches its freshly
		// inflated children.
		View v = inflater.inflate(R.layout.mcloud_sdk_common_layout_loading, this);
		ldvLoading = (CommonLoadingView) v.findViewById(R.id.ldv_loading);
	}

	@Override
	public void setVisibility(int visibility) {
		// The child is updated before the container; a value other than the three constants skips
		// the child but still reaches super.
		switch (visibility) {
		case VISIBLE:
			ldvLoading.setVisibility(VISIBLE);
			break;
		case INVISIBLE:
			ldvLoading.setVisibility(View.INVISIBLE);
			break;
		case GONE:
			ldvLoading.setVisibility(GONE);
			break;
		}
		super.setVisibility(visibility);
	}
}

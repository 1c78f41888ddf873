/*
 * A bottom toolbar that inflates one layout holding both a backup bar and a restore bar, and
 * setType decides which one shows. Button clicks go to an optional OperateListener, and show and
 * hide play slide-up or slide-down animations only when the visibility actually changes.
 */
package com.chinamobile.mcloud.sms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.sms.R;

public class BottomView extends LinearLayout implements View.OnClickListener {

	/** 备份界面 */
	public static final int TYPE_BACKUP = 0;

	/** 恢复界面 */
	public static final int TYPE_RESTORE = 1;

	/**
	 * Kept so that show and hide can load their animations.
	 */
	private Context context;

	/** 底部工具栏（备份界面） */
	private View backLayout;

	/**
	 * Shown for any type other than TYPE_BACKUP.
	 */
	private View restoreLayout;

	/**
	 * Null until setOnOperateListener is called; clicks are ignored while it is null.
	 */
	private OperateListener operateListener;

	public BottomView(Context context) {
		this(context, null);
	}

	public BottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// attachToRoot is true, so the inflated children are added straight into this
		// LinearLayout.
		View view = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_sms_view_bottom,
				this, true);
		backLayout = ViewHelper.findView(view, R.id.ll_bottom_back);
		restoreLayout = ViewHelper.findView(view, R.id.ll_bottom_restore);
		ViewHelper.setOnClick(view, R.id.btn_backup, this);
		ViewHelper.setOnClick(view, R.id.btn_delete, this);
		ViewHelper.setOnClick(view, R.id.btn_restore, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_backup) {

			if (operateListener != null) {
				operateListener.onBackup();
			}

		} else if (id == R.id.btn_delete) {

			if (operateListener != null) {
				operateListener.onDelete();
			}

		} else if (id == R.id.btn_restore) {

			if (operateListener != null) {
				operateListener.onRestore();
			}
		}
	}

	public void setType(int type) {
		// The two bars are always in opposite states, so exactly one is visible.
		backLayout.setVisibility((type == TYPE_BACKUP) ? View.VISIBLE : View.GONE);
		restoreLayout.setVisibility((type != TYPE_BACKUP) ? View.VISIBLE : View.GONE);
	}

	public void show() {
		// The guard keeps the slide-up from replaying when the view is already visible.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.mcloud_sdk_sms_menu_slide_panel_up);
			startAnimation(animation);
		}
	}

	public void hide() {
		if (getVisibility() != View.GONE) {
			// Visibility changes to GONE before the slide-down animation starts.
			setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.mcloud_sdk_sms_menu_slide_panel_down);
			startAnimation(animation);
		}
	}

	public void setOnOperateListener(OperateListener operateListener) {
		this.operateListener = operateListener;
	}

	/**
	 * An abstract class with empty defaults, so a listener overrides only the callbacks it needs.
	 */
	public static abstract class OperateListener {
		public void onBackup() {
		}

		public void onRestore() {
		}

		public void onDelete() {
		}
	}

}

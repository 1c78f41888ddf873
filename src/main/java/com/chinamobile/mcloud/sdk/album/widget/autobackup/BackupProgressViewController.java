/*
 * Owns the inflated auto-backup panel and offers chainable setters for the progress icon, the top
 * and right tips, the bottom tips and the setting button label. It keeps the last mode passed to
 * setState or setProgress. That mode decides whether the bottom text colour is repainted and
 * whether a bottom-tips click is forwarded. Setting-button clicks always reach the listener, but
 * bottom-tips clicks are forwarded only in mode 4.
 */
package com.chinamobile.mcloud.sdk.album.widget.autobackup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.widget.AlbumProgressBar;

/**
 * progress icon, top tips with right tips,
 * bottom tips and setting button
 */
public class BackupProgressViewController implements View.OnClickListener {

	private View rootView;
	private Context context;
	private final String tag = "BAKProgressViewController";
	private AlbumProgressBar progressBar;
	private TextView topTips;
	private TextView topTipsRight;
	private TextView bottomTips;
	private TextView settingButton;
	
	/**
	 * Starts at 0 and changes only through setState, or through setProgress called with mode 1.
	 */
	private int state;

	interface ViewListener {
		void onSettingClick();
		void onTipsClick();
	}

	private ViewListener listener;

	public BackupProgressViewController(Context context, ViewListener listener) {
		this.context = context;
		this.listener = listener;
		initViews();
		bindClicks();
	}

	private void bindClicks() {
		settingButton.setOnClickListener(this);
		bottomTips.setOnClickListener(this);
	}

	private void initViews() {
		rootView = LayoutInflater.from(context)
				.inflate(R.layout.mcloud_sdk_album_auto_backup_progress, null);
		progressBar = ViewHelper.findView(rootView, R.id.apb_ic);
		topTips = ViewHelper.findView(rootView, R.id.tv_top_tips);
		topTipsRight = ViewHelper.findView(rootView, R.id.tv_top_tips_right);
		bottomTips = ViewHelper.findView(rootView, R.id.tv_bottom_tips);
		settingButton = ViewHelper.findView(rootView, R.id.tv_btn_setting);
	}

	public void setSettingText(boolean on) {
		final String text = (on ? "开启" : "关闭");
		settingButton.setText(text);
	}


	public BackupProgressViewController setTopTips(String tips, String rightTips) {
		topTips.setText(tips);
		// A null right tip hides its view entirely rather than showing empty text.
		if (null == rightTips) {
			topTipsRight.setVisibility(View.GONE);
		} else {
			topTipsRight.setVisibility(View.VISIBLE);
			topTipsRight.setText(rightTips);
		}
		return this;
	}

	public BackupProgressViewController setBottomTips(String tips) {
		this.bottomTips.setText(tips);
		return this;
	}

	/**
	 * Recolours only on a mode change: mode 4 gets one colour and every other mode the other.
	 * Modes 4 then 1 repaint twice, 1 then 1 once, and a first setState(0) keeps the layout's
	 * colour because state starts at 0.
	 */
	private void updateBottomColor(int newState) {
		if (this.state != newState) {
			StringBuffer buffer = new StringBuffer();
			if (4 == newState) {
				buffer.append("#5e88ff");
			} else {
				buffer.append("#a8abb2");
			}
			this.bottomTips.setTextColor(Color.parseColor(buffer.toString()));
		}
	}

	public BackupProgressViewController setState(int newState) {
		updateBottomColor(newState);
		this.state = newState;
		progressBar.setMode(newState);
		return this;
	}

	public BackupProgressViewController setProgress(int newState, String text, float progress) {
		// Only mode 1 does anything; other values leave the view untouched but still return this
		// for chaining. The text is handed to the progress bar as the image to load.
		if (1 == newState) {
			updateBottomColor(newState);
			this.state = newState;
			progressBar
					.setMode(newState)
					.loadImage(text)
					.setProgress(progress);
		}

		return this;
	}

	View getRootView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.tv_btn_setting == id) {
			if (listener != null) {
				listener.onSettingClick();
			}
		} else if (R.id.tv_bottom_tips == id) {
			// The bottom tips act as a retry button only in mode 4.
			if (listener != null && 4 == state) {
				listener.onTipsClick();
			}
		}

	}
}

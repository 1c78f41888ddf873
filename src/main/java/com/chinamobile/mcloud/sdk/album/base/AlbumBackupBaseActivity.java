/*
 * Base screen for the album backup feature. On creation it sends a folder-creation request, asks
 * for storage write permission if it is missing, sets the subclass's content view and subscribes
 * to the shared ProgressDispatcher. Subclasses then call initTitleBar, initSelectBar and
 * initAddPanel, after they have assigned rootLayout and tabPresenter. Selection progress events
 * switch the screen between the normal title bar and a selection bar, and the result is tracked in
 * the static currentMode. The add button opens a bottom panel that starts a picture or video
 * upload; each resume triggers an incremental backup, and onDestroy clears the presenter's static
 * media lists and unsubscribes.
 */
package com.chinamobile.mcloud.sdk.album.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.common.base.AbsNetworkConnectChangeActivity;
import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.sdk.MCloudSDKJumpUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.widget.titlebar.LauncherTitleBar;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.main.AlbumBackupPresenter;
import com.chinamobile.mcloud.sdk.album.main.backup.AlbumFolderManager;
import com.chinamobile.mcloud.sdk.album.main.base.AlbumBackupBaseTabPresenter;
import com.chinamobile.mcloud.sdk.album.main.event.ProgressDispatcher;
import com.chinamobile.mcloud.sdk.album.main.view.AddPanel;
import com.chinamobile.mcloud.sdk.album.sync.BackupTaskManager;
import com.chinamobile.mcloud.sdk.album.upload.media_folder.MediaFolderActivity;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.tep.utils.Logger;

public abstract class AlbumBackupBaseActivity extends AbsNetworkConnectChangeActivity
		implements View.OnClickListener, AddPanel.AddPanelCallBack {

	private static final String TAG = "AlbumBackupBaseActivity";

	/**
	 * 启动器的titleBar
	 */
	protected LauncherTitleBar titleBar;
	/**
	 * 添加按钮
	 */
	private ImageView addButton;
	/**
	 * 底部添加面板
	 */
	public AddPanel addPanel;

	protected RelativeLayout rootLayout;

	private static final int ANIMATION_DURATION_MS = 250;

	private RotateAnimation rotateAnimation;

	protected AlbumBackupPresenter tabPresenter;

	protected Context context;

	private AlbumFolderManager requestSender;

	public final int permissionRequestCode = 100;

	public static final int MODE_NORMAL = 0;
	public static final int MODE_SELECT = 1;
	/**
	 * Static, so it is shared by every instance of this activity class; initSelectBar resets it to
	 * MODE_NORMAL.
	 */
	public static int currentMode = MODE_NORMAL;

	private RelativeLayout selectBar;
	private ImageView goBackView;
	private TextView titleView;
	private TextView selectAllView;

	/**
	 * The percent value is used as a selection count. In select mode a value of 0 keeps the add
	 * button visible and any other value hides it, and the count is then shown in the select bar;
	 * for example, onProgress(3) hides the button and shows a count of 3. In normal mode the
	 * button is always shown.
	 */
	private ProgressDispatcher.ProgressListener selectionListener = new ProgressDispatcher.ProgressListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onProgress(int percent) {
			switch (currentMode) {
				case MODE_NORMAL:
					setAddButtonVisible(true);
					break;
				case MODE_SELECT:
					if (percent == 0) {
						setAddButtonVisible(true);
					} else {
						setAddButtonVisible(false);
					}
					updateSelectCount(percent, "取消");
					break;
			}
		}

		@Override
		public void onPause() {
			setAddButtonVisible(true);
			switchMode(MODE_NORMAL);
		}

		@Override
		public void onResume() {
		}

		// The screen returns to normal mode only when autoBack is set; otherwise the mode and
		// button state stay as they are.
		@Override
		public void onComplete(boolean autoBack) {
			if (autoBack) {
				setAddButtonVisible(true);
				switchMode(MODE_NORMAL);
			}
		}

		// Reapplies the current mode; in select mode this also resets the displayed count to 0.
		@Override
		public void onCancel() {
			switchMode(currentMode);
		}

		@Override
		public void onError() {
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because the folder manager, the listener callbacks and onResume all use it.
		context = this;
		requestSender = new AlbumFolderManager(context);
		String channelName = Util.getChannelName(McsConfig.get("AppChannel"));
		// The request goes out on every creation, before the permission check and before the
		// content view exists.
		requestSender.createFolder(MCloudSDK.getPhoneNumber(), "00019700101000000071", channelName, 0, null);

		// The request is asynchronous, so creation continues and the outcome arrives later in
		// onRequestPermissionsResult.
		if (!checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermissions(permissionRequestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		// createContentView must assign rootLayout, which initAddPanel uses later; subclasses can
		// look up views only after super.onCreate returns.
		setContentView(createContentView());
		ProgressDispatcher.getInstance().addListener(selectionListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns to the foreground, not only on first start.
		BackupTaskManager.getInstance(context).triggerIncremental();
	}

	/**
	 * Needs the content view already set; the select button switches the screen into select mode.
	 */
	protected void initTitleBar(int resId, String title, boolean selectBtnVisible) {
		titleBar = (LauncherTitleBar) findViewById(resId);
		titleBar.setLauncherTitleName(title);
		titleBar.setSelectBtnVisible(selectBtnVisible);
		titleBar.setViewCallBack(new LauncherTitleBar.ViewCallBack() {

			@Override
			public void backOnclick() {
				finish();
			}

			@Override
			public void activityListOnclick() {
				MCloudSDKJumpUtil.jumpActivities(AlbumBackupBaseActivity.this);
			}

			@Override
			public void transmitListOnclick() {
				ModuleDispatcher.requestTransferContact().startTransferActivity(context);
			}

			@Override
			public void onSelectBtnClick() {
				switchMode(MODE_SELECT);
			}
		});
	}

	private void setAddButtonVisible(boolean visible) {
		if(addButton != null) {
			addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Must be called after tabPresenter is assigned, because it puts the presenter into normal
	 * mode straight away.
	 */
	protected void initSelectBar(int resId) {
		selectBar = (RelativeLayout) findViewById(resId);
		goBackView = ViewHelper.findView(selectBar, R.id.go_back_iv);
		titleView = ViewHelper.findView(selectBar, R.id.title_tv);
		selectAllView = ViewHelper.findView(selectBar, R.id.select_all_tv);

		selectBar.setVisibility(View.GONE);
		currentMode = MODE_NORMAL;
		tabPresenter.setSelectMode(MODE_NORMAL);
		selectAllView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Select mode is left first, so the zero-progress and error events that follow are
				// sent while currentMode is already normal.
				switchMode(MODE_NORMAL);
				ProgressDispatcher.getInstance().notifyProgress(0);
				ProgressDispatcher.getInstance().notifyError();
			}
		});

		goBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Switches between the normal title bar and the selection bar.
	 */
	private void switchMode(int mode) {
		// Requires initTitleBar to have run and tabPresenter to be set; selectBar may be absent.
		// An unknown mode changes no views but is still stored in currentMode.
		switch (mode) {
			case MODE_NORMAL:
				titleBar.setVisibility(View.VISIBLE);
				if (selectBar != null)
					selectBar.setVisibility(View.GONE);
				tabPresenter.setSelectMode(MODE_NORMAL);
				break;
			case MODE_SELECT:
				titleBar.setVisibility(View.GONE);
				if (selectBar != null)
					selectBar.setVisibility(View.VISIBLE);
				tabPresenter.setSelectMode(MODE_SELECT);
				updateSelectCount(0, "取消");
				break;
		}
		currentMode = mode;
	}

	/**
	 * Either view may still be null before initSelectBar, and that part is then skipped; the count
	 * is filled into a format string resource.
	 */
	private void updateSelectCount(int count, String opt) {
		if (titleView != null) {
			titleView.setText(String.format(getString(R.string.mcloud_sdk_album_already_select_count), count));
		}
		if (selectAllView != null) {
			selectAllView.setText(opt);
		}
	}

	/**
	 * Needs rootLayout from createContentView. The panel is added as the last child of the root,
	 * so it sits above the existing views; it is sized to match the parent and starts hidden.
	 * Clicks on the panel's own background reach onClick, which toggles it.
	 */
	protected void initAddPanel(int resId) {
		addButton = ViewHelper.findView(this, resId);
		addButton.setOnClickListener(this);
		addPanel = new AddPanel(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addPanel.setLayoutParams(params);
		rootLayout.addView(addPanel);
		addPanel.setVisibility(View.GONE);
		addPanel.setOnClickListener(this);
		addPanel.setAddPanelCallBack(this);
	}

	/**
	 * Returns true only when every listed permission is granted; with no arguments it returns
	 * true.
	 */
	public boolean checkPermissions(String... permissions) {
		for (String permission : permissions) {
			if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public void requestPermissions(int requestCode, String... permissions) {
		ActivityCompat.requestPermissions(this, permissions, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case permissionRequestCode:
				// Only the first result is checked, since a single permission is requested; an
				// empty array, as when the request is interrupted, counts as denied.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					onPermissionGranted();
				} else {
					onPermissionDenied();
				}
				break;
		}
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	public void onPermissionGranted() {

	}

	public void onPermissionDenied() {
		Toast.makeText(this, "权限未开启", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onAddpanelItemClick(AddPanel.ClickItemTag clickItemTag) {
		// Picture passes 1 and video passes 2 to MediaFolderActivity.start, and both record the
		// same upload event key.
		switch (clickItemTag) {
			case PICTURE:
				Logger.i(TAG, "click upload picture");
				MediaFolderActivity.start(this, 1);
				RecordPackageUtils.getInstance().get("ZT.SDK.Andriod.album.upload").finishSimple(context, true);
				break;
			case VIDEO:
				Logger.i(TAG, "click upload video");
				MediaFolderActivity.start(this, 2);
				RecordPackageUtils.getInstance().get("ZT.SDK.Andriod.album.upload").finishSimple(context, true);
				break;
			case EXIT:
				Logger.i(TAG, "click exit");
				break;
		}

		// Runs after the switch whatever the tag, so choosing EXIT also toggles the panel.
		togglePanel();
	}

	@Override
	public void onPanelDismiss() {
		startRotateAnimation();
	}

	/**
	 * Built once and reused, the animation turns the add button from 45 to 0 degrees about its
	 * centre in 250 ms and slows sharply toward the end. Clearing first restarts it if it is still
	 * running.
	 */
	private void startRotateAnimation() {
		if (rotateAnimation == null) {
			rotateAnimation = new RotateAnimation(45f, 0f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(ANIMATION_DURATION_MS);
			rotateAnimation.setInterpolator(new DecelerateInterpolator(3));
			rotateAnimation.setFillAfter(false);
		}
		addButton.clearAnimation();
		addButton.startAnimation(rotateAnimation);
	}

	@Override
	public void onClick(View v) {
		// A tap on the add button also records an upload event before toggling, and a tap on the
		// panel itself toggles it as well.
		if (v == addButton) {
			Logger.i(TAG, "click add");
			RecordPackageUtils.getInstance().get("ZT.SDK.Andriod.album.upload").finishSimple(context, true);
			togglePanel();
		}

		if (v == addPanel) {
			togglePanel();
		}
	}

	private void togglePanel() {
		Logger.i(TAG, " togglePanel");
		addPanel.togglePanel();
	}

	protected abstract View createContentView();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These presenter lists are static, so they outlive this activity unless they are cleared
		// here.
		if (AlbumBackupBaseTabPresenter.videoList != null) {
			AlbumBackupBaseTabPresenter.videoList.clear();
		}
		if (AlbumBackupBaseTabPresenter.pictureList != null) {
			AlbumBackupBaseTabPresenter.pictureList.clear();
		}
		if (titleBar != null) {
			titleBar.onDestroy();
		}
		// Unsubscribes from the singleton dispatcher so it stops calling back into this destroyed
		// activity.
		ProgressDispatcher.getInstance().removeListener(selectionListener);
	}

	/**
	 * The network change callbacks do nothing here; subclasses may override them.
	 */
	@Override
	public void dispatchWifiConnected() {

	}

	@Override
	public void dispatchWifiDisconnected() {

	}

	@Override
	public void dispatchCellularNetworkConnected() {

	}

	@Override
	public void dispatchCellularNetworkDisConnected() {

	}

	@Override
	public void dispatchNoAvailableConnection() {
	}
}

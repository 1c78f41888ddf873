/*
 * Drives the auto-backup progress panel. It turns backup events from BackupProgressDataManager
 * into tips, images and modes on BackupProgressViewController, and handles the panel's
 * setting-button and tips clicks. The constructor must run initData before initViewController,
 * because updateState reads the preferences and the data manager's callback. initMonitor then
 * reacts to status 0 with a delayed restart or a paused display. Counts of pending files come from
 * loadUnbackedCount, which works off the main thread and delivers on it. release undoes the
 * listener registration, stops the monitor and cancels pending posts.
 */
package com.chinamobile.mcloud.sdk.album.widget.autobackup;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Task;
import com.chinamobile.mcloud.common.module.taskscheduler.schedule.Schedulers;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.common.util.preference.operation.OpAlbum;
import com.chinamobile.mcloud.common.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.sdk.album.progress.BackupManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.chinamobile.mcloud.sdk.album.sync.BackupTaskManager;
import com.huawei.mcs.base.constant.McsError;

/**
 * 自动备份进度条的表示层
 */
public class AutoBackupPresenter implements
		BackupProgressDataManager.BackupDataCallback,
		BackupProgressViewController.ViewListener{

	private Context context;
	private final String tag = "AutoBakPresenter";
	private BackupProgressViewController viewController;
	private BackupProgressDataManager dataManager;
	private OpAlbum albumPrefs;

	private int remainingCount;
	private String currentPath;

	private BackupStateMonitor stateMonitor;
	private Handler handler;

	public AutoBackupPresenter(Context context) {
		this.context = context;
		// Bound to the main looper, so the delayed run in initMonitor executes on the UI thread
		// and release can cancel it.
		handler = new Handler(Looper.getMainLooper());
		// Order matters: updateState, reached through initViewController, dereferences albumPrefs
		// and dataManager, which are set here.
		initData();
		initViewController();
		initMonitor();
	}

	private void initMonitor() {
		stateMonitor = BackupStateMonitor.getInstance(context);
		stateMonitor.setListener(new BackupStateMonitor.Listener() {
			@Override
			public void onStateChanged(String status) {
				// The status string passed in is not used; the current status is read from
				// BackupManager, and only status 0 triggers any work.
				switch (BackupManager.getInstance().getStatus()) {
					case 0:
						// Fires 999 ms later; the auto-backup preference is read when it runs, not
						// when the state changed, so a toggle made in between decides the outcome.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (albumPrefs.getIsAutoBackup()) {
									BackupTaskManager.getInstance(context).triggerIncremental();
								} else {
									showPausedState();
								}
							}
						}, 999);
			        break;
				}
			}
		});
		stateMonitor.start();
	}

	private void initViewController() {
		viewController = new BackupProgressViewController(context, this);
		updateState();
	}

	BackupProgressViewController getViewController() {
		return viewController;
	}

	public void refreshState() {
		updateState();
	}

	/**
	 * Acts only when no backup is busy and auto backup is off; shows the first pending file at
	 * zero progress with the count, or an invitation text when the count is 0.
	 */
	public void checkUnbackedItems() {
	  if (!BackupManager.getInstance().isBusy() && !albumPrefs.getIsAutoBackup()) {
			loadUnbackedCount(context, new SimpleCallback<Integer>() {
				@Override
				public void onSuccess(@NonNull Integer count) {
					if (count > 0) {
						String file = BackupTaskManager.getInstance(context).findFirstFile();
						viewController
								.setProgress(1, file, 0)
								.setBottomTips(count+"项内容未备份");
					} else {
						viewController.setBottomTips("让回忆永不丢失，开启自动备份！");
					}
				}

				@Override
				public void onError(McsError error) {
					Log.i(tag, "onError: getAlbumNotCount 获取未备份数据出错");
				}
			});
	  }
	}

	/**
	 * Replays the current status through the data manager's callback as if BackupManager had
	 * reported it: 0 goes to onSuccess, or to the paused display when auto backup is off; 1 goes
	 * to onError, 2 to onResult and 4 to onRetry. Any other value updates only the button label.
	 */
	private void updateState() {
		BackupProgress progress = BackupTaskManager.getInstance(context).getProgress();
		switch (BackupManager.getInstance().getStatus()) {
			case 0:
				if (albumPrefs.getIsAutoBackup()) {
					dataManager.callback.onSuccess(progress);
				} else {
					showPausedState();
				}
				break;
			case 1:
				dataManager.callback.onError(null);
				break;
			case 2:
				dataManager.callback.onResult(progress);
				break;
			case 4:
				dataManager.callback.onRetry();
				break;
		}
		// The enable label is shown while auto backup is off, and the disable label while it is
		// on.
		viewController.setSettingText(!albumPrefs.getIsAutoBackup());
	}

	private void showPausedState() {
		// The top tips change at once; the progress image and bottom tips follow later, when the
		// count arrives on the main thread.
		viewController.setTopTips("自动备份已关闭", null);
		final String firstFile = BackupTaskManager.getInstance(context).findFirstFile();

		loadUnbackedCount(context, new SimpleCallback<Integer>() {
			@Override
			public void onSuccess(@NonNull Integer count) {
				if (count > 0) {
					viewController
							.setProgress(1,
									firstFile, 0)
							.setBottomTips(count+"项内容未备份");
				} else {
					// With nothing pending the panel switches to mode 3 instead of showing a file
					// image.
					viewController.setState(3)
							.setBottomTips("让回忆永不丢失，开启自动备份！");
				}
			}

			@Override
			public void onError(McsError error) {
			  Log.i(tag, "onError: getAlbumNotCount 获取未备份数据出错");
			}
		});
	}

	private void initData() {
		albumPrefs = Preferences.getInstance(context).optAlbum();
		dataManager = new BackupProgressDataManager(context, this);
	}

	/**
	 * Unregisters the backup listener, stops the state monitor and drops any delayed run posted
	 * from initMonitor.
	 */
	public void release() {
		dataManager.unregisterCallback();
		stateMonitor.stop();
		handler.removeCallbacksAndMessages(null);
	}

	public View getView() {
		return viewController.getRootView();
	}

	@Override
	public void onSettingClick() {
		// While a backup is busy, confirming always disables auto backup and stops it rather than
		// toggling.
		if (BackupManager.getInstance().isBusy()) {
			AlertDialogFactory.createFactory(context)
				.getAlertDialog("提示", "将关闭自动备份任务进程", "关闭", "取消",
						new AlertDialogFactory.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dataManager.setAutoBackupEnabled(false);
						albumPrefs.putIsAutoBackup(false);
						viewController.setSettingText(true);
						showPausedState();
					}}, null);
		} else {
			// When idle, turning auto backup off asks for confirmation, but turning it on happens
			// at once with no dialog.
			if (albumPrefs.getIsAutoBackup()){
				AlertDialogFactory.createFactory(context)
						.getAlertDialog("提示", "将关闭自动备份任务进程", "关闭", "取消",
								new AlertDialogFactory.OnClickListener() {
									@Override
									public void onClick(Dialog dialog, View view) {
										toggleAutoBackup();
									}}, null);
			} else {
				toggleAutoBackup();
			}
		}
	}

	@Override
	public void onTipsClick() {
		// Restarts backup from the bottom tips only when idle and auto backup is on; the view
		// controller forwards this click only in mode 4.
		if (!BackupManager.getInstance().isBusy() && albumPrefs.getIsAutoBackup()) {
			dataManager.setAutoBackupEnabled(true);
		}
	}

	private void toggleAutoBackup() {
		// setAutoBackupEnabled returns its argument, so checked is the flipped preference; it is
		// stored after the start or stop has been requested.
		boolean checked = dataManager.setAutoBackupEnabled(!albumPrefs.getIsAutoBackup());
		albumPrefs.putIsAutoBackup(checked);
		viewController.setSettingText(!checked);

		if (!checked) {
			showPausedState();
		}
	}

	@Override
	public void onStart() {
		viewController.setState(0)
				.setTopTips("等待备份", null)
				.setBottomTips("正在扫描文件...");
	}

	/** 备份时，计算剩余数 */
	@Override
	public void onProgress(@NonNull BackupProgress progress) {
		// Progress events are ignored unless BackupManager reports STATE_BACKUP.
		if (BackupManager.getInstance().getStatus() == BackupManager.STATE_BACKUP) {
			// Remaining items leave out failed, succeeded and duplicate files; total 10 with 2
			// failed, 5 succeeded and 1 duplicate leaves 2.
			remainingCount = progress.total
					- progress.failCount - progress.successCount - progress.duplicateCount;
			currentPath = progress.getCurrentPath();
			StringBuffer buffer = new StringBuffer();
			viewController
					.setProgress(1, progress.getCurrentPath(),
								progress.getCurrentFileProgress())
					.setTopTips("正在备份", buffer.append("（剩余")
							.append(remainingCount).append("项）").toString())
					.setBottomTips(progress.getSpeedText());
		}
	}

	@Override
	public void onWaitingWifi() {
		showWaiting();
	}

	@Override
	public void onWaitingNetwork() {
		showWaiting();
	}

	/**
	 * Both waiting callbacks share this display, and both show the WiFi waiting text.
	 */
	private void showWaiting() {
		final String firstFile = BackupTaskManager.getInstance(context).findFirstFile();
		loadUnbackedCount(context, new SimpleCallback<Integer>() {
			@Override
			public void onSuccess(@NonNull Integer count) {
				onCount(count);
			}

			public void onCount(@NonNull Integer count) {
				StringBuffer buffer = new StringBuffer();
				viewController
						.setProgress(1, firstFile, 0)
						.setState(2)
						.setTopTips("暂停备份，等待WiFi继续", null)
						.setBottomTips(buffer.append(count).append("项内容等待备份").toString());
			}

			@Override
			public void onError(McsError error) {
				Log.i(tag, "onNoNet - onError: getAlbumNotCount 获取未备份数据出错");
			}
		});
	}

	@Override
	public void onCancelled() {
		showPausedState();
	}

	@Override
	public void onComplete(@NonNull BackupProgress progress) {
		// With successes, reports this run's count and stores the time, count and current path.
		// With total 0, shows the stored count or a prompt to take photos. When every file failed,
		// it switches to the failure display and returns early.
		StringBuilder builder = new StringBuilder();
		// 备份成功
		if (progress.successCount > 0){
			builder.append("备份成功").append(progress.successCount).append("项");
			// 保存上次备份的信息
			albumPrefs.putLastBackupInfo(System.currentTimeMillis(), progress.successCount);
			albumPrefs.putLastBackupLocalPath(progress.getCurrentPath());
		} else {
			// With total above 0, no successes and not every file failed (say all duplicates),
			// nothing is appended and the bottom tips become empty.
			if (progress.total == 0) {
				if (albumPrefs.getLastBackupInfo() == 0) {
					// 上次没备份成功

					builder.append("赶紧拍照记录一下吧！");
				} else {
					// 上次备份成功
					builder.append("备份成功").append(albumPrefs.getLastBackupInfo()).append("项");

				}
			} else if (progress.total > 0 && progress.failCount == progress.total) {
			  // 备份失败
				BackupManager.getInstance().setStatus(1);
				// Status was just set to 1, so a later updateState routes to onError and produces
				// this same failure display.
				viewController
						.setState(4)
						.setTopTips("备份失败", null)
						.setBottomTips("点击重新备份");
				return;
			}
		}
		viewController.setState(3)
				.setTopTips("完成备份", null)
				.setBottomTips(builder.toString());
	}

	@Override
	public void onBackupError(McsError error) {
		// Mode 4 is also what makes the bottom tips clickable for a retry through onTipsClick.
		viewController
				.setState(4)
				.setTopTips("备份失败", null)
				.setBottomTips("点击重新备份");
	}

	/**
	 * Negative counts are clamped to 0, and a failed count is delivered as onSuccess(0), so the
	 * callers' onError handlers are never invoked from here.
	 */
	private void loadUnbackedCount(final Context context, final SimpleCallback<Integer> callback) {
		TaskScheduler.create(new Task<Integer>() {
			@Override
			public Integer run() {
				return Math.max(0, BackupTaskManager.getInstance(context).countBackupFiles());
			}
		}).subscribeOn(Schedulers.io())
			.observeOn(Schedulers.mainThread())
			.subscribe(new Observer<Integer>() {
				@Override
				public void onNext(@NonNull Integer count) {
					if (callback != null) {
						callback.onSuccess(count);
					}
				}

				@Override
				public void onError(Throwable t) {
				  if (callback != null) {
				    callback.onSuccess(0);
				  }
				}
			});
	}
}

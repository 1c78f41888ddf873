/*
 * Connects BackupManager's listener events to the presenter's BackupDataCallback, and starts or
 * stops backups on request. The constructor rejects a null callback, then builds the listener and
 * registers it at once, so the owner must call unregisterCallback to detach it. The presenter also
 * calls the public callback field directly to replay the current status.
 */
package com.chinamobile.mcloud.sdk.album.widget.autobackup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.util.Log;

import com.chinamobile.mcloud.sdk.album.backup.BackupCallback;
import com.chinamobile.mcloud.sdk.album.progress.BackupManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

/**
 * auto backup progress display
 * data manager
 */
public class BackupProgressDataManager {
	private final String tag = "BAKProgressDataManager";
	private Context context;
	/**
	 * Created once in the constructor; reassigning it after registration would make
	 * unregisterCallback remove a different object than the one registered.
	 */
	public BackupCallback<BackupProgress> callback;
	private BackupDataCallback dataCallback;

	interface BackupDataCallback {
		void onStart();
		void onComplete(@NonNull BackupProgress progress);
		void onProgress(@NonNull BackupProgress progress);
		void onBackupError(McsError error);
		void onWaitingWifi();
		void onWaitingNetwork();
		void onCancelled();
	}

	public BackupProgressDataManager(Context context, BackupDataCallback callback) {
		this.context = context;
		// Failing here keeps every listener method below free of null checks on dataCallback.
		if (null == callback) {
			Logger.e(tag, "dataCallback null");
			throw new IllegalArgumentException("dataCallback is not set");
		}

		this.dataCallback = callback;

		initCallback();
		registerCallback();
	}

	private void registerCallback() {
		BackupManager.getInstance().addBackupListener(callback);
	}

	public void unregisterCallback() {
		BackupManager.getInstance().removeBackupListener(callback);
	}

	private void initCallback() {
		callback = new BackupCallback<BackupProgress>() {
			@Override
			public void onStart() {
				Log.d("dsiner", "Album BackUp--> onStart");
				dataCallback.onStart();
			}

			@Override
			public void onResult(@NonNull BackupProgress progress) {
				Log.d("dsiner", "Album BackUp--> onProgress: "
						+ progress.getProgressText()
						+ " Path: " + progress.getCurrentPath()
						+ " Sub Progress: " + progress.getCurrentFileProgress()
						+ " Progress: " + progress.getProgress()
						+ " Speed: " + progress.getSpeedText() );
				dataCallback.onProgress(progress);
			}

			@Override
			public void onRetry() {
				Log.d("dsiner", "Album BackUp--> onPendding");
				// checkNetwork result 0 leads to waiting for WiFi and 1 to waiting for network;
				// any other result produces no call. The check may be evaluated twice.
				if (checkNetwork(context) == 0) {
					dataCallback.onWaitingWifi();
				} else {
					if (checkNetwork(context) == 1) {
						dataCallback.onWaitingNetwork();
					}
				}
			}

			@Override
			public void onStop() {
				Log.d("dsiner", "Album BackUp--> onCancle");
				dataCallback.onCancelled();
			}

			@Override
			public void onSuccess(@NonNull BackupProgress progress) {
				Log.d("dsiner", "Album BackUp--> onSuccess: " + progress.getProgressText());
				dataCallback.onComplete(progress);
			}

			@Override
			public void onError(McsError error) {
				Log.d("dsiner", "Album BackUp--> onError");
				dataCallback.onBackupError(error);
			}
		};
	}

	/**
	 * Uses the BackupManager from the backup package, not the one the listener is registered with,
	 * and returns its argument unchanged so callers can store it.
	 */
	@UiThread
	public boolean setAutoBackupEnabled(boolean checked) {
		if (checked) {
			com.chinamobile.mcloud.sdk.album.backup.BackupManager.getInstance(context).startBackup();
		} else {
			com.chinamobile.mcloud.sdk.album.backup.BackupManager.getInstance(context).stopBackup();
		}
		return checked;
	}

}

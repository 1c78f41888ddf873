package com.chinamobile.mcloud.sdk.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chinamobile.mcloud.common.dispatch.module.ModuleAlbumInterface;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Task;
import com.chinamobile.mcloud.common.module.taskscheduler.schedule.Schedulers;
import com.chinamobile.mcloud.sdk.album.launcher.AlbumBackupLauncherActivity;
import com.chinamobile.mcloud.sdk.album.main.AlbumBackupActivity;
import com.chinamobile.mcloud.sdk.album.main.data.db.AlbumBackupDbWriter;
import com.chinamobile.mcloud.sdk.album.sync.BackupTaskManager;
import com.chinamobile.mcloud.sdk.album.viewer.ImageAndVideoViewer;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

/**
 * Album module entry points, created by ModuleDispatcher through reflection.
 */
public class ModuleAlbumInterfaceImpl implements ModuleAlbumInterface {
	private final String logTag = "ModuleAlbumInterfaceImpl";

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void startAlbumLauncher(Context context) {
		Logger.i(logTag, "startAlbumLauncher");
		start(context, new Intent(context, AlbumBackupLauncherActivity.class));
	}

	/**
	 * Counts the local photos and videos auto backup has not uploaded yet, on a background
	 * thread; the count arrives on the main thread.
	 */
	@Override
	public void getAlbumNotCount(final Context context, final SimpleCallback<Integer> simpleCallback) {
		TaskScheduler.create(new Task<Integer>() {
			@Override
			public Integer run() {
				return Math.max(0, BackupTaskManager.getInstance(context).countBackupFiles());
			}
		}).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new Observer<Integer>() {
			@Override
			public void onNext(Integer count) {
				if (simpleCallback != null) simpleCallback.onSuccess(count);
			}

			@Override
			public void onError(Throwable e) {
				if (simpleCallback != null) simpleCallback.onError(McsError.McsError);
			}
		});
	}

	@Override
	public void startImageBrowseActvity(Context context, Bundle bundle, String albumName) {
		ImageAndVideoViewer.launch(context, bundle, albumName);
	}

	/**
	 * Stops and resets auto backup, if it was set up, when the user logs out or another account
	 * logs in (true: the files recorded as backed up are forgotten for the new account).
	 */
	@Override
	public void release(Context context, boolean isUpload) {
		Logger.i(logTag, "release, isUpload=" + isUpload);
		BackupTaskManager.cancelBackupIfCreated(isUpload);
	}

	@Override
	public void startAlbumBackupActivity(Context context) {
		startAlbumBackupActivity(context, false);
	}

	/**
	 * From the discovery entry the album screen also follows network changes.
	 */
	@Override
	public void startAlbumBackupActivity(Context context, boolean isDiscoveryAlbum) {
		Intent intent = new Intent(context, AlbumBackupActivity.class);
		intent.putExtra("networkChangeListen", isDiscoveryAlbum);
		start(context, intent);
	}

	@Override
	public void updateAlbumBackupDB(Context context, int type, FileBase file) {
		AlbumBackupDbWriter.updateBackupRecord(context, type, file);
	}
}

/*
 * Drives the contact backup screen: it starts backup, restore and sync work through ContactApi and
 * pushes the results to a MergeDuplicateView. Progress of running tasks arrives through two
 * callbacks that registerListeners attaches to SyncTaskManager's listener hub and logging hub, and
 * unregisterListeners must later detach them from the same hubs. restoreContacts stores the
 * session and sync settings, then loads the backup status via loadBackupInfo. A finished backup or
 * restore calls that same method again through finishBackup. Each view update is guarded by a
 * getView() null check, so a result that arrives with no view attached is dropped.
 */
package com.chinamobile.mcloud.contact.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.chinamobile.contacts.sdk.utils.MergerContactsManager;
import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.ContactProgress;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.model.SyncChoice;
import com.chinamobile.mcloud.contact.model.SyncRecord;
import com.chinamobile.mcloud.contact.module.account.ContactCounter;
import com.chinamobile.mcloud.contact.module.api.ContactApi;
import com.chinamobile.mcloud.contact.module.api.ContactTaskCallback;
import com.chinamobile.mcloud.contact.module.api.sync.MergeDuplicateManager;
import com.chinamobile.mcloud.contact.module.api.sync.SyncTaskManager;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncUtils;
import com.chinamobile.mcloud.contact.module.sync.SyncManager2;
import com.chinamobile.mcloud.contact.view.MergeDuplicateView;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

public class BackupPresenter extends MvpBasePresenter<MergeDuplicateView>
{

	/**
	 * Listens on the listener hub of SyncTaskManager. Both callbacks pass false to setBackupButton and
	 * setRestoreButton when a task starts, and true once it succeeds or fails, so these calls must
	 * stay matched.
	 */
	private ContactTaskCallback<ContactProgress> backupCallback = new ContactTaskCallback<ContactProgress>()
	{
		@Override
		public void onStart()
		{
			if (getView() != null)
			{
				getView().setBackupButton(false, "备份至云端");
				getView().setRestoreButton(false, "恢复至本地");
			}
		}

		@Override
		public void onProgress(@NonNull ContactProgress progress)
		{
			Log.e("hs", "正在备份中，进度为" + progress.progress);
			if (getView() != null)
			{
				getView().showProgress(progress);
			}
		}

		@Override
		public void onFinish()
		{
			if (getView() != null)
			{
				// onFinish only shows the waiting-for-network state and leaves both buttons
				// disabled; they are re-enabled only by onSuccess or onError.
				getView().showBackupWaitingNetwork();
			}
		}

		@Override
		public void onError(McsError error)
		{
			if (getView() != null)
			{
				// A VIP-required error shows the message kept by SyncTaskManager, and shows
				// nothing if that message is empty; any other error calls showMessage with null.
				// Both buttons are re-enabled for every kind of error.
				if (error == McsError.contactSyncNeedVip)
				{
					if (!TextUtils.isEmpty(SyncTaskManager.getInstance().getMessage()))
					{
						getView().showError(SyncTaskManager.getInstance().getMessage());
					}
				}
				else
				{
					getView().showMessage(null);
				}
				getView().setBackupButton(true, "备份至云端");
				getView().setRestoreButton(true, "恢复至本地");
			}
		}

		@Override
		public void onSuccess(@NonNull ContactProgress success)
		{
			// This records the backup time and then reloads the backup status with onlyRefreshCount = true.
			finishBackup(true);

			ContentValues values = success.values;
			String result =
					"本地通讯录增加:" + values.getAsString("locadd") + "条，修改" + values.getAsString("locreplace") + "条，删除"
							+ values.getAsString("locdelete") + "条，云端通讯录增加:" + values.getAsString("serverAddIds") + "条，修改"
							+ values.getAsString("serverUpdateIds") + "条，删除" + values.getAsString("serverDeleteIds") + "条。";
			if (getView() != null)
			{
				getView().showBackupDone();
				getView().setBackupButton(true, "备份至云端");
				getView().setRestoreButton(true, "恢复至本地");
			}
		}
	};
	/**
	 * Counterpart of backupCallback for restore tasks. It is attached to the logging hub rather
	 * than the listener hub, and it sends progress to updateProgress instead of showProgress.
	 */
	private ContactTaskCallback<ContactProgress> restoreCallback = new ContactTaskCallback<ContactProgress>()
	{
		@Override
		public void onStart()
		{
			Logger.d("jdoe rc onStart");
			if (getView() != null)
			{
				getView().setBackupButton(false, "备份至云端");
				getView().setRestoreButton(false, "恢复至本地");
			}
		}

		@Override
		public void onProgress(@NonNull ContactProgress progress)
		{
			Logger.d("jdoe rc onProgress: " + progress.getProgress());
			if (getView() != null)
			{
				getView().updateProgress(progress);
			}
		}

		@Override
		public void onSuccess(@NonNull ContactProgress success)
		{
			Logger.d("jdoe rc onSuccess");
			// finishBackup(false) reloads the backup status without stamping a new backup time.
			finishBackup(false);

			ContentValues values = success.values;
			String result =
					"本地通讯录增加:" + values.getAsString("locadd") + "条，修改" + values.getAsString("locreplace") + "条，删除"
							+ values.getAsString("locdelete") + "条，云端通讯录增加:" + values.getAsString("serverAddIds") + "条，修改"
							+ values.getAsString("serverUpdateIds") + "条，删除" + values.getAsString("serverDeleteIds") + "条。";
			if (getView() != null)
			{
				getView().showRestoreDone();
				getView().setBackupButton(true, "备份至云端");
				getView().setRestoreButton(true, "恢复至本地");
			}
		}

		@Override
		public void onFinish()
		{
			Logger.d("jdoe rc onPendding");
			if (getView() != null)
			{
				getView().showRestoreWaitingNetwork();
			}
		}

		@Override
		public void onError(McsError error)
		{
			Logger.d("jdoe rc onError");
			// The failure toast uses mContext and appears even when no view is attached; only the
			// view updates below depend on getView().
			Util.toast(mContext, "通讯录恢复失败");
			if (getView() != null)
			{
				getView().showRestoreError();
				getView().setBackupButton(true, "备份至云端");
				getView().setRestoreButton(true, "恢复至本地");
			}
		}
	};

	public BackupPresenter(Context context)
	{
		super(context);
	}

	public void registerListeners()
	{
		SyncTaskManager.getInstance().getListenerHub().addListener(backupCallback);
		SyncTaskManager.getInstance().getLoggingHub().addListener(restoreCallback);
	}

	/**
	 * Both outcomes of the ContactApi task are posted to the main looper before the view or the
	 * preferences are touched.
	 */
	public void restoreContacts()
	{
		ContactApi.getInstance(mContext).startTask(new SimpleCallback<String>()
		{
			@Override
			public void onSuccess(@NonNull String s)
			{
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						if (getView() != null)
						{
							getView().setLoading(false);
						}
						Auth auth = new Auth();
						// With a non-empty session, the session is stored and SyncManager2 is set
						// up with automatic and interval sync turned off. The sync mode is saved
						// as -1 and the account is marked logged in. Only then is the full status
						// loaded with onlyRefreshCount = false.
						String session = ContactCounter.getContactsToken2(mContext);
						if (!TextUtils.isEmpty(session))
						{
							Preferences.getInstance(mContext).optContact().putContactLoginSession(session);
							SyncManager2.initAndRegister(mContext);
							SyncManager2.getInstance().enableAutoSync(false);
							SyncManager2.getInstance().cancelIntervalSync();
							IntervalSP.saveSyncMode(mContext, -1);
							ContactSyncUtils.setLoggedIn(mContext, true);
							auth.setUsername(Preferences.getInstance(mContext).getPhoneNumber());
							loadBackupInfo(false);
						}
						else
						{
							// Without a session both buttons stay disabled, so neither backup nor
							// restore can be started from this view.
							Util.toast(mContext, "session为空");
							if (getView() != null)
							{
								getView().setBackupButton(false, "备份至云端");
								getView().setRestoreButton(false, "恢复至本地");
							}
						}

					}
				});
			}

			@Override
			public void onError(McsError error)
			{
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						if (getView() != null)
						{
							getView().setLoading(false);
							getView().setBackupButton(false, "备份至云端");
							getView().setRestoreButton(false, "恢复至本地");
							// tokenError gets its own message; every other error is reported as a
							// network problem.
							if (error == McsError.tokenError)
							{
								getView().showMessage("彩云token为空");
							}
							else
							{
								getView().showMessage("网络异常，请检查网络后刷新试试~");
							}
						}
					}
				});
			}
		});
	}

	/**
	 * startSync passes the action to ContactApi.startSync, while performSync below passes it to
	 * ContactApi.startRestore.
	 */
	public void startSync(ContactSyncManager.SyncAction action)
	{
		ContactApi.getInstance(mContext).startSync(action);
	}

	public void performSync(ContactSyncManager.SyncAction action)
	{
		ContactApi.getInstance(mContext).startRestore(action);
	}

	/**
	 * Fetches the backup record and passes onlyRefreshCount through to showRecordState.
	 * finishBackup uses true after a task ends, and restoreContacts uses false after setup. A load
	 * error shows the load-failed state instead.
	 */
	public void loadBackupInfo(final boolean onlyRefreshCount)
	{
		ContactApi.getInstance(mContext).loadBackupStatus(new SimpleCallback<SyncRecord>()
		{
			@Override
			public void onSuccess(@NonNull SyncRecord record)
			{
				handleRecord(record);
			}

			private void handleRecord(@NonNull SyncRecord record)
			{
				if (getView() != null)
				{
					getView().showRecordState(record, onlyRefreshCount);
				}
			}

			@Override
			public void onError(McsError error)
			{
				if (getView() != null)
				{
					getView().showLoadFailed();
				}
			}
		});
	}

	/**
	 * On success it resets the auto-backup state shown by the view to 0 and toasts the received
	 * string, even without a view; errors are ignored.
	 */
	private SimpleCallback<String> toastCallback = new SimpleCallback<String>()
	{
		@Override
		public void onSuccess(@NonNull String string)
		{
			showToast(string);
		}

		private void showToast(@NonNull String string)
		{
			if (getView() != null)
			{
				getView().showAutoBackupState(0);
			}
			Util.toast(mContext, string);
		}

		@Override
		public void onError(McsError error)
		{
		}
	};

	/**
	 * Toggles sync through ContactApi for the given activity and shows the resulting state. A
	 * cloud sync starts only when the state is 1 and the sync mode is not -1. For example, state 1
	 * with mode -1 (the value restoreContacts saves) starts nothing. Errors are ignored.
	 */
	public void loadSyncResult(final Activity activity, final boolean enabled)
	{
		ContactApi.getInstance(mContext).toggleSync(activity, enabled, new SimpleCallback<SyncChoice>()
		{
			@Override
			public void onSuccess(@NonNull SyncChoice choice)
			{
				handleChoice(choice);
			}

			private void handleChoice(@NonNull SyncChoice choice)
			{
				if (getView() != null)
				{
					getView().showAutoBackupState(choice.getState());
				}
				if (choice != null && choice.getState() == 1 && choice.getSyncMode() != -1)
				{
					ContactApi.getInstance(activity).startCloudSync(choice.getSyncMode());
				}
			}

			@Override
			public void onError(McsError error)
			{
			}
		});
	}

	/**
	 * On success the MergeDuplicateManager status is set to 1 and the merge result is shown. On
	 * error the status is set to 2 and the no-local-contacts state is shown.
	 * ContactMergePresenter.findDuplicates sets the same statuses.
	 */
	public void loadDuplicateContacts()
	{
		ContactApi.getInstance(mContext).findDuplicates(new SimpleCallback<MergeDuplicateModel>()
		{
			@Override
			public void onSuccess(@NonNull MergeDuplicateModel model)
			{
				handleDuplicates(model);
			}

			private void handleDuplicates(@NonNull MergeDuplicateModel model)
			{
				MergeDuplicateManager.getInstance().setStatus(1);
				if (getView() != null)
				{
					getView().showMergeResult(model);
				}
			}

			@Override
			public void onError(McsError error)
			{
				MergeDuplicateManager.getInstance().setStatus(2);
				if (getView() != null)
				{
					getView().showNoLocalContacts();
				}
			}
		});
	}

	/**
	 * Only a backup (isBackup true) stamps the current time as the contacts backup time. Backup
	 * and restore both then refresh the record with onlyRefreshCount = true.
	 */
	private void finishBackup(boolean isBackup)
	{
		if (isBackup)
		{
			Preferences.getInstance(mContext).optContact().setContactsBackupTime(System.currentTimeMillis());
		}
		loadBackupInfo(true);
	}

	public void setFindDuplicateListener(MergerContactsManager.OnProcessCompletedListener listener)
	{
		ContactApi.getInstance(mContext).setfindDuplicateListener(listener);
	}

	private void onBackupEnd()
	{

	}

	private void onRestoreEnd()
	{

	}

	public void unregisterListeners()
	{
		SyncTaskManager.getInstance().getListenerHub().removeListener(backupCallback);
		SyncTaskManager.getInstance().getLoggingHub().removeListener(restoreCallback);
	}

	/**
	 * Callback for backupContacts: onStart always comes first, then at most one of onFinish or
	 * onFail.
	 */
	public interface BackupFlowListener
	{
		void onStart();

		void onFinish();

		void onFail();
	}

	/**
	 * listener.onStart runs synchronously before the status request. onFinish and showRecord
	 * follow when the record's type and status are both non-negative. Otherwise onFail and
	 * showLoadFailed follow; for example, type 0 with status -1 fails. A load error calls neither
	 * onFinish nor onFail.
	 */
	public void backupContacts(final BackupFlowListener listener)
	{
		listener.onStart();
		ContactApi.getInstance(mContext).loadBackupStatus(new SimpleCallback<SyncRecord>()
		{
			@Override
			public void onSuccess(@NonNull SyncRecord record)
			{
				handleStatus(record);
			}

			private void handleStatus(@NonNull SyncRecord record)
			{
				int type = record.getType();
				int status = record.getStatus();
				if (type >= 0 && status >= 0)
				{
					listener.onFinish();
					if (getView() != null)
					{
						getView().showRecord(record);
					}
				}
				else
				{
					listener.onFail();
					if (getView() != null)
					{
						getView().showLoadFailed();
					}
				}
			}

			@Override
			public void onError(McsError error)
			{

			}
		});
	}

	/**
	 * Turns the image a full circle every 1800 ms around its own centre, with both pivots at 0.5
	 * of its size. It repeats without end at constant speed because of the linear interpolator, so
	 * stopRotateAnimation is needed to end it.
	 */
	public void startRotateAnimation(ImageView imageView)
	{
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(1800);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		imageView.startAnimation(rotateAnimation);
	}

	public void stopRotateAnimation(ImageView imageView)
	{
		// Cancels only when an animation is attached, so calling it on an idle view does nothing.
		if (imageView.getAnimation() != null)
		{
			imageView.getAnimation().cancel();
		}
	}
}

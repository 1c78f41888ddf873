/*
 * Backs up local photos and videos automatically. It picks the folders to scan and watch, turns
 * backup requests into start, exec, cancel or stop actions that run one at a time off the main
 * thread, and turns per-file transfer events into a shared progress object and listener
 * notifications. A Timer posts an auto-backup check to a main-thread handler every six hours while
 * scheduling is on, and file changes post a separate incremental check; each check decides on the
 * main thread and acts on an io scheduler. The nested helper scans each folder one level deep,
 * records new media files in the local file table, orders them by taken time and hands them to
 * BakTask as one batch. BackupManager's status is read throughout: transfer callbacks only count
 * while it is STATE_BACKUP.
 */
package com.chinamobile.mcloud.sdk.album.sync;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.patch.utils.FileUtil;
import com.chinamobile.mcloud.common.db.autosync.bean.LocalFileInfo;
import com.chinamobile.mcloud.common.db.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.module.netstate.NetBus;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.common.module.taskscheduler.callback.Task;
import com.chinamobile.mcloud.common.module.taskscheduler.schedule.Schedulers;
import com.chinamobile.mcloud.common.util.DateUtil;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.sdk.album.backup.BackupCallback;
import com.chinamobile.mcloud.sdk.album.backup.monitor.FileObserverManager;
import com.chinamobile.mcloud.sdk.album.backup.syncdir.SyncDirManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupManager;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.cloud.trans.base.constant.TransConstant;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.custom.trans.BakTask;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lazily created singleton tied to the application context; BakTask is re-initialised with this
 * manager before each of its calls, and it reports back through onTransNodeUpdate, onFileBacked,
 * onFileFailed, finishBackup and pauseBackup.
 */
public class BackupTaskManager {
	private static final String TAG = "BackupTaskManager";

	/**
	 * Action codes passed to execAction; only their distinctness matters.
	 */
	private final int ACTION_START = 0;
	private final int ACTION_EXEC = 1;
	private final int ACTION_CANCEL = 2;
	private final int ACTION_STOP = 3;

	/**
	 * Filled only by addPendingPath, which skips duplicates and empty or non-media paths.
	 */
	private List<String> pendingPaths;
	private Handler handler;
	/**
	 * Folders to scan and watch; setDirs changes this list in place, so the runnables and actions
	 * always read the current contents.
	 */
	private List<String> dirs = new ArrayList<>();
	private Context context;
	private TimerTask timerTask;
	private Timer timer;
	private Runnable autoBackupRunnable;
	private Runnable incrementalRunnable;
	/**
	 * Gates the six-hourly timer task; set only by resumeScheduling when the auto-backup
	 * preference is on, cleared by stopScheduling.
	 */
	private boolean backupScheduled;
	private static volatile BackupTaskManager instance;
	private BackupProgress progress;
	/**
	 * Milliseconds, compared with differences of System.currentTimeMillis in onTransNodeUpdate.
	 */
	private static final int MIN_UPDATE_INTERVAL = 700;
	/**
	 * Zero means no progress notification has been sent yet, which lets the first update through
	 * at once.
	 */
	private long lastUpdateTime;

	private BackupTaskManager(Context context) {
		// Keeps only the application context, so the long-lived singleton holds no shorter-lived
		// context.
		this.context = context.getApplicationContext();
		init2();
	}

	private void init2() {
		// Sync dirs are loaded first because the fallback below asks SyncDirManager for the local
		// paths of each catalog.
		SyncDirManager.getInstance().loadSyncDirsIfNeeded(context);
		// Custom folders are stored as one semicolon-separated string, e.g. "/a;/b" gives ["/a",
		// "/b"].
		String dirPath = Preferences.getInstance(context).optAlbum().getCustomDirs();
		List<String> defDirs = null;
		if (!TextUtils.isEmpty(dirPath)) {
			String[] dirsArray = dirPath.split(";");
			defDirs = Arrays.asList(dirsArray);
		}
		// With no custom folders, the else branch uses the local paths SyncDirManager maps to the
		// two catalog IDs below, in that order.
		if(defDirs != null && defDirs.size() > 0){
		}else{
			defDirs = new ArrayList<String>();
			List<String> videosPath = SyncDirManager.getInstance().getLocalPathsByCatalog("00019700101000000044") ;
			defDirs.addAll(videosPath);
			List<String> picturePath = SyncDirManager.getInstance().getLocalPathsByCatalog("00019700101000000043") ;
			defDirs.addAll(picturePath);
		}
		if (defDirs != null && defDirs.size() > 0) {
			this.dirs.addAll(defDirs);
		}

		// Bound to the main looper, so every runnable posted through it runs on the main thread.
		handler = new Handler(Looper.getMainLooper());
		pendingPaths = new ArrayList<>();
		progress = new BackupProgress();
		// The handler, pending list and progress already exist when BakTask and the timers are set
		// up.
		BakTask.getInstance().init(this, new BackupTaskCallBack(context));
		initTimers();

		registerNetListener();
	}

	private void registerNetListener() {
		NetBus.getInstance().addListener(new NetBus.OnNetListener() {
			@Override
			public void onNetChange(int netStatus) {
				// Statuses below STATUS_MOBILE take the else branch, which cancels a running
				// backup.
				if (netStatus >= NetCompat.STATUS_MOBILE) {
					if (Preferences.getInstance(context).optAlbum().getIsAutoBackup() && isNetworkAllowed()) {
						// A backup that was waiting for the network resumes its existing queue via
						// restartBackup; otherwise startBackup does a full rescan.
						if (BackupManager.getInstance().getStatus() == BackupManager.STATE_WAITING_NETWORK) {
							BackupTaskManager.getInstance(context).restartBackup();
						} else {
							BackupTaskManager.getInstance(context).startBackup();
						}
					} else if (BackupManager.getInstance().getStatus() == BackupManager.STATE_BACKUP &&
							!isNetworkAllowed()) {
						// Connected, but auto backup is off or the Wi-Fi-only rule forbids this
						// network, so a running backup is cancelled.
						BackupTaskManager.getInstance(context).cancelBackup();
					}
				} else {
					if (BackupManager.getInstance().getStatus() == BackupManager.STATE_BACKUP) {
						BackupTaskManager.getInstance(context).cancelBackup();
					}
				}
			}
		});
	}

	private void initTimers() {
		// Runs on the Timer's own thread, so it only posts to the main handler; removing first
		// keeps at most one copy pending.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if (backupScheduled) {
					handler.removeCallbacks(autoBackupRunnable);
					handler.post(autoBackupRunnable);
				}
			}
		};

		autoBackupRunnable = new Runnable() {
			@Override
			public void run() {
				// The decision runs on the main thread and its result is handled on an io thread.
				TaskScheduler.create(new Task() {

					@Override
					public Object run() {
						return doAutoBackup();
					}

					public Boolean doAutoBackup() {
						// While another backup is busy, the check is retried in 600000 ms (ten
						// minutes) and reports false.
						if (BackupManager.getInstance().isBusy()) {
							handler.removeCallbacks(autoBackupRunnable);
							handler.postDelayed(autoBackupRunnable , 600000L);
							return false;
						}
						boolean auto = canAutoBackup();
						if (canAutoBackup()) {
							// Setting STATE_BACKUP before startBackup runs means the transfer
							// callbacks that follow update progress.
							BackupManager.getInstance().setStatus(BackupManager.STATE_BACKUP);
						}
						return auto;
					}
				}).subscribeOn(Schedulers.mainThread()).observeOn(Schedulers.io()).subscribe(new Observer() {
					@Override
					public void onNext(@NonNull Object o) {
						handleResult((Boolean) o);
					}

					public void handleResult(@NonNull Boolean doBackup) {
						if (doBackup) {
							// startBackup queues ACTION_START, which rescans every folder.
							BackupTaskManager.this.startBackup();
						}
					}

					@Override
					public void onError(Throwable e) {

					}
				});
			}
		};

		incrementalRunnable = new Runnable() {
			@Override
			public void run() {
				TaskScheduler.create(new Task() {

					@Override
					public Object run() {
						return doIncremental();
					}

					public Boolean doIncremental() {
						// Busy retries come sooner here, after 60000 ms (one minute).
						if (BackupManager.getInstance().isBusy()) {
							handler.removeCallbacks(incrementalRunnable);
							handler.postDelayed(incrementalRunnable , 60000L);
							return false;
						}
						// Proceeds only when at least one existing media file is not marked done
						// (state 1) in the local file table.
						boolean doBackup = canAutoBackup() && BackupTaskHelper.countFiles(context, true, dirs, emptyRootId()) > 0;
						if (doBackup) {
							BackupManager.getInstance().setStatus(BackupManager.STATE_BACKUP);
						}
						return doBackup;
					}
				}).subscribeOn(Schedulers.mainThread()).observeOn(Schedulers.io()).subscribe(new Observer() {
					@Override
					public void onNext(@NonNull Object o) {
						handleResult((Boolean) o);
					}

					public void handleResult(@NonNull Boolean doBackup) {
						if (doBackup) {
							BakTask.getInstance().init(this, new BackupTaskCallBack(context));
							// Queues only files not yet marked done, without the forceCancel and
							// watcher setup that ACTION_START performs.
							BackupTaskHelper.scheduleTasks(context, true, dirs, emptyRootId());
						}
					}

					@Override
					public void onError(Throwable e) {

					}
				});
			}
		};

		timer = new Timer();
		timer.schedule(timerTask, 600000L, 21600000L);    //10分钟后开始，每6小时一次
	}

	private void resumeScheduling() {
		// Leaves the flag unchanged when the auto-backup preference is off.
		if (Preferences.getInstance(context).optAlbum().getIsAutoBackup()) {
			backupScheduled = true;
		}
	}

	private void stopScheduling() {
		backupScheduled = false;
		// Also drops any pending posted checks; the Timer keeps firing, but its task does nothing
		// while the flag is false.
		handler.removeCallbacks(autoBackupRunnable);
		handler.removeCallbacks(incrementalRunnable);
	}

	public boolean canAutoBackup() {
		// All three must hold: auto backup enabled, network allowed, and no backup busy.
		return Preferences.getInstance(context).optAlbum().getIsAutoBackup() && isNetworkAllowed() && !BackupManager.getInstance().isBusy();
	}

	public boolean isNetworkAllowed() {
		// True when Wi-Fi-only is off, or when the status is at least STATUS_WIFI; with Wi-Fi-only
		// on and a status below STATUS_WIFI it is false.
		return !Preferences.getInstance(context).optAlbum().getIsWifiOnly() || NetCompat.getStatus() >= NetCompat.STATUS_WIFI;
	}

	/**
	 * Double-checked locking on a volatile field; the context argument is used only by the first
	 * call that creates the instance.
	 */
	public static BackupTaskManager getInstance(Context context) {
		if (instance == null) {
			synchronized (BackupTaskManager.class) {
				if (instance == null) {
					instance = new BackupTaskManager(context);
				}
			}
		}
		return instance;
	}

	private String emptyRootId(){
		// The single catalog ID used for every scan, media filter and table lookup here;
		// isMediaFile and isMediaPath accept files only under this ID.
		return  "00019700101000000043";
	}

	public void setDirs(List<String> dirs) {
		// A null or empty argument leaves no folders, so later scans and counts find nothing.
		this.dirs.clear();
		if (dirs != null && dirs.size() > 0) {
			this.dirs.addAll(dirs);
		}
	}

	@WorkerThread
	public int countFilePaths() {
		// Counts every media path found, whatever its backup state; countBackupFiles also skips
		// missing files and files marked done.
		return BackupTaskHelper.loadFilePaths(dirs, emptyRootId()).size();
	}

	@WorkerThread
	public int countBackupFiles() {
		return BackupTaskHelper.countFiles(context, true, dirs, emptyRootId());
	}

	@WorkerThread
	public String findFirstFile() {
		// Returns "" when no folder holds a media file.
		return BackupTaskHelper.findFirstFile(dirs, emptyRootId());
	}

	public void startBackup() {
		// Runs on the TaskScheduler executor; execAction is synchronized, so actions never
		// overlap.
		TaskScheduler.executeTask(new Runnable() {
			@Override
			public void run() {
				execAction(ACTION_START);
			}
		});
	}

	public void restartBackup() {
		// The status is set at once, before the queued exec runs, so its transfer callbacks are
		// counted.
		BackupManager.getInstance().setStatus(BackupManager.STATE_BACKUP);
		TaskScheduler.executeTask(new Runnable() {
			@Override
			public void run() {
				execAction(ACTION_EXEC);
			}
		});
	}

	public void cancelBackup() {
		// The cancel runs on io; 1200 ms after it completes, the main thread sets
		// STATE_WAITING_NETWORK, which is what makes the network listener choose restartBackup
		// later.
		TaskScheduler.create(new Task() {
			@Override
			public Object run() {
				execAction(ACTION_CANCEL);
				return true;
			}
		}).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new Observer() {
			@Override
			public void onNext(@NonNull Object o) {
				TaskScheduler.postMainDelayed(new Runnable() {
					@Override
					public void run() {
						BackupManager.getInstance().setStatus(BackupManager.STATE_WAITING_NETWORK);
						BackupManager.getInstance().getBackupListeners().notifyFinish();
					}
				}, 1200);
			}

			@Override
			public void onError(Throwable e) {

			}
		});
	}

	/**
	 * Unlike cancelBackup, this leaves BackupManager's status unchanged.
	 */
	public void forceStopBackup() {
		TaskScheduler.executeTask(new Runnable() {
			@Override
			public void run() {
				execAction(ACTION_STOP);
			}
		});
	}

	/**
	 * Static, so callers can reset an existing manager without creating one, which would register
	 * the network listener and start the timer.
	 */
	public static void cancelBackupIfCreated(boolean removeDirs) {
		if (instance != null) {
			instance.resetBackup(removeDirs);
		}
	}

	public void resetBackup(final boolean removeDirs) {
		// Status and pause notification change at once on the caller's thread; the stop, the fresh
		// progress and the optional table cleanup run later on a worker.
		BackupManager.getInstance().setStatus(BackupManager.STATE_IDLE);
		BackupManager.getInstance().getBackupListeners().notifyPause();
		TaskScheduler.executeTask(new Runnable() {
			@Override
			public void run() {
				execAction(ACTION_STOP);
				progress = new BackupProgress();
				if (removeDirs) {
					// With the catalog's rows deleted, the next scan treats every file as new.
					LocalFileTable.deleteDirsByRootCatalogID(context, emptyRootId());
				}
			}
		});
	}

	@WorkerThread
	private synchronized void execAction(int action) {
		switch (action) {
			case ACTION_START:
				SyncDirManager.getInstance().setSyncEnabled(context , true);
				FileObserverManager.getInstance().startWatchingPaths(dirs, null, context);
				BakTask.getInstance().init(this, new BackupTaskCallBack(context));
				// Clears any earlier queue, so after addTasks the queue holds only this scan's
				// files.
				BakTask.getInstance().forceCancel();
				BackupTaskHelper.addTasks(context, dirs, emptyRootId());
				resumeScheduling();
				break;
			case ACTION_EXEC:
				FileObserverManager.getInstance().startWatchingPaths(dirs, null, context);
				BakTask.getInstance().init(this, new BackupTaskCallBack(context));
				BakTask.getInstance().exec();
				resumeScheduling();
				break;
			case ACTION_CANCEL:
				stopScheduling();
				FileObserverManager.getInstance().stopWatchingPaths(dirs);
				BakTask.getInstance().init(this, new BackupTaskCallBack(context));
				BakTask.getInstance().cancel();
				break;
			case ACTION_STOP:
				SyncDirManager.getInstance().setSyncEnabled(context , false);
				stopScheduling();
				FileObserverManager.getInstance().stopWatchingPaths(dirs);
				BakTask.getInstance().init(this, new BackupTaskCallBack(context));
				BakTask.getInstance().forceCancel();
				break;
		}
	}

	public void triggerIncremental() {
		// Removing before posting merges repeated triggers into one pending run.
		handler.removeCallbacks(incrementalRunnable);
		handler.post(incrementalRunnable);
	}

	@Deprecated
	public void addPendingPath(String path) {
		// Each new path pushes the incremental run back to 60 s after the latest one, so a burst
		// of changes gives a single run.
		if (!TextUtils.isEmpty(path) && BackupTaskHelper.isMediaPath(path, emptyRootId()) && !pendingPaths.contains(path)) {
			pendingPaths.add(path);
			handler.removeCallbacks(incrementalRunnable);
			handler.postDelayed(incrementalRunnable , 60000L);
		}
	}

	@Deprecated
	public void backupPath(final String path) {
		if (!TextUtils.isEmpty(path)) {
			TaskScheduler.executeTask(new Runnable() {
				@Override
				public void run() {
					List<String> pathArray = new ArrayList<>();
					pathArray.add(path);
					// A one-element list makes addTasks scan this single path as if it were a
					// folder.
					BackupTaskHelper.addTasks(context, pathArray, emptyRootId());
				}
			});
		}
	}

	@Deprecated
	public void backupFile(final String file) {
		if (!TextUtils.isEmpty(file)) {
			TaskScheduler.executeTask(new Runnable() {
				@Override
				public void run() {
					List<String> fileArray = new ArrayList<>();
					fileArray.add(file);
					// A single file also works, because listMediaPaths adds the path itself when
					// it is a non-empty media file, and listing a plain file yields null.
					BackupTaskHelper.addTasks(context, fileArray, emptyRootId());
				}
			});
		}
	}

	private void backupFileList(List<FileBase> files) {
		// Three parallel arrays: index i of each describes the same file.
		String[] fileTypes = new String[files.size()];
		String[] filePaths = new String[files.size()];
		String[] fileCreateTimes = new String[files.size()];
		for (int i = 0; i < files.size(); i++) {
			filePaths[i] = files.get(i).getPath();
			fileCreateTimes[i] = files.get(i).getCreateTime();
			if (TextUtils.equals(files.get(i).getFileType(), "local_picture")) {
				fileTypes[i] = "00019700101000000071";
			} else {
				fileTypes[i] = "00019700101000000071";
			}
		}
		// Sent without a parent ID, without random ordering and without a callback.
		backupWithTime(fileTypes, filePaths, fileCreateTimes, null, false, null);
	}

	private void backupFileListNow(List<FileBase> files) {
			backupFileList(files);
	}

	private void backupWithTime(String[] fileTypes, String[] filePaths, String[] fileCreateTimes, String parentId, boolean random, final BackupCallback<BackupProgress> callback) {
		// A fresh progress whose total is the batch size; onFileBacked and onFileFailed compare
		// their counts against it.
		progress = new BackupProgress();
		progress.setTotal(filePaths.length);
		BakTask.getInstance().init(this, new BackupTaskCallBack(context));
		// Order matters: queue the photos with their times, then getSize, then exec.
		BakTask.getInstance().backupPhotosWithTime(fileTypes, filePaths, fileCreateTimes, parentId, TransConstant.Quality.original, random);
		BakTask.getInstance().getSize();
		BakTask.getInstance().exec();
	}

	public BackupProgress getProgress() {
		return progress;
	}

	public void onTransNodeUpdate(TransNode node, McsParam param) {
		// Events outside STATE_BACKUP, for example after a cancel, are ignored.
		if (BackupManager.getInstance().getStatus() == BackupManager.STATE_BACKUP) {
			progress.setCurrentNode(node);
			progress.update(node, param, false);
			final long now = System.currentTimeMillis();
			// throttle progress notifications to the main thread
			if (now - lastUpdateTime >= MIN_UPDATE_INTERVAL || lastUpdateTime == 0) {
				lastUpdateTime = now;
				TaskScheduler.executeMain(new Runnable() {
					@Override
					public void run() {
						// Reads the progress at run time, so listeners see the latest state, not
						// the state at posting.
						BackupManager.getInstance().getBackupListeners().notifyProgress(BackupTaskManager.this.progress);
					}
				});
			}
		}
	}

	public void finishBackup() {
		TaskScheduler.executeMain(new Runnable() {
			@Override
			public void run() {
				// STATE_WAITING_NETWORK rather than STATE_IDLE, so the network listener will
				// resume with restartBackup.
				BackupManager.getInstance().setStatus(BackupManager.STATE_WAITING_NETWORK);
				BackupManager.getInstance().getBackupListeners().notifyFinish();
			}
		});
	}

	public void pauseBackup() {
		TaskScheduler.executeMain(new Runnable() {
			@Override
			public void run() {
				BackupManager.getInstance().setStatus(BackupManager.STATE_IDLE);
				BackupManager.getInstance().getBackupListeners().notifyPause();
			}
		});
	}

	public void onFileBacked(TransNode node) {
		// Once progress reaches 1, the run ends with STATE_IDLE and a success notification.
		if (BackupManager.getInstance().getStatus() == BackupManager.STATE_BACKUP) {
			progress.setCurrentNode(node);
			progress.addSuccess(node);
			if (progress.getProgress() >= 1f) {
				TaskScheduler.executeMain(new Runnable() {
					@Override
					public void run() {
						BackupManager.getInstance().setStatus(BackupManager.STATE_IDLE);
						BackupManager.getInstance().getBackupListeners().notifySuccess(progress);
					}
				});
			}
		}
	}

	public void onFileFailed(TransNode node) {
		if (BackupManager.getInstance().getStatus() == BackupManager.STATE_BACKUP) {
			progress.setCurrentNode(node);
			progress.addFailure(node);
			// A run that finishes on a failure still reports notifySuccess, with the failures held
			// in the progress object.
			if (progress.getProgress() >= 1f) {
				TaskScheduler.executeMain(new Runnable() {
					@Override
					public void run() {
						BackupManager.getInstance().setStatus(BackupManager.STATE_IDLE);
						BackupManager.getInstance().getBackupListeners().notifySuccess(progress);
					}
				});
			}
		}
	}

	/**
	 * Static scanning and queueing helpers, called from worker threads and from the main-thread
	 * incremental check.
	 */
	static class BackupTaskHelper {

		@WorkerThread
		static void addTasks(Context context, List<String> paths, String rootCatalogID) {
			scheduleTasks(context, true, paths, rootCatalogID);
		}

		@WorkerThread
		static void scheduleTasks(Context context, boolean effectiveTask, List<String> paths, String rootCatalogID) {
			boolean networkAllowed = BackupTaskManager.getInstance(context).isNetworkAllowed();

			if (!networkAllowed) return;

			if (paths == null) {
				LogUtil.d(TAG, "dirInfo == null");
				return;
			}
			if (StringUtils.isEmpty(rootCatalogID)) {
				LogUtil.e(TAG, "rootCatalogId is Empty " + paths);
				return;
			}

			LogUtil.d(TAG, "addTaskAgain speend time ");
			long beginTime = System.currentTimeMillis();
			final List<FileBase> files = new ArrayList<>();
			final HashSet<String> filePaths = loadFilePaths(paths, rootCatalogID);
			final Map<String, LocalFileInfo> fileInfoMap = new HashMap<>();
			List<FileBase> picturesPath = new ArrayList<>();
			List<FileBase> videosPath = new ArrayList<>();
			ArrayList<LocalFileInfo> fileArray = new ArrayList<>();
			try {
				Map<String, LocalFileInfo> datas = LocalFileTable.getAllToMap(context, rootCatalogID);
				Iterator<String> iterator = filePaths.iterator();
				while (iterator.hasNext()) {
					// Checked each iteration, so turning the catalog off mid-scan stops adding
					// files.
					if (!SyncDirManager.getInstance().isCatalogEnabled(rootCatalogID)) {
						LogUtil.d(TAG, rootCatalogID + " is off");
						break;
					}
					String path = iterator.next();
					File file = new File(path);
					// Files deleted since the listing are skipped.
					if (! file.exists()) continue;
					if (effectiveTask) {
						LocalFileInfo fileInfo = datas.get(path);
						// State 1 marks a file as done; such files are never queued again.
						if (fileInfo != null && fileInfo.getFileState() == 1)
							continue;
						//增加数据
						LocalFileInfo info = new LocalFileInfo();
						info.setModifyTime(file.lastModified());
						info.setPath(path);
						info.setRootCatalogId("");
						info.setFileState(0);
						fileArray.add(info);

						addFile(context, rootCatalogID, picturesPath, videosPath, fileInfo, file, path);
					} else {
						// With effectiveTask false, a null fileInfo is passed, so every existing
						// media file is treated as new and inserted again.
						addFile(context, rootCatalogID, picturesPath, videosPath, null, file, path);
					}
				}
			} catch (Exception e) {
				// An exception ends the scan, but the files collected so far are still queued
				// below.
				LogUtil.e(TAG, "error:" + e.getMessage());
			}
			LogUtil.d(TAG, "add pathsPicArray size:" + picturesPath.size() + " pathsVideoArray size" + videosPath.size());
			int addTaskCount = picturesPath.size() + videosPath.size();

			if (addTaskCount > 0) {
				if (picturesPath.size() > 0) {
					FileBase[] fileArray2 = new FileBase[picturesPath.size()];
					picturesPath.toArray(fileArray2);
					Arrays.sort(fileArray2, new CreateTimeComparator());
					files.addAll(Arrays.asList(fileArray2));
				}
				if (videosPath.size() > 0) {
					FileBase[] fileArray2 = new FileBase[videosPath.size()];
					videosPath.toArray(fileArray2);
					Arrays.sort(fileArray2, new CreateTimeComparator());
					files.addAll(Arrays.asList(fileArray2));
				}
				// Checked again, so a catalog turned off during sorting queues nothing.
				if (SyncDirManager.getInstance().isCatalogEnabled(rootCatalogID)) {
					if ("".equals(rootCatalogID)) {
						BackupTaskManager.getInstance(context).backupFileList(files);
					} else {
						BackupTaskManager.getInstance(context).backupFileListNow(files);
					}
				}
			} else {
				// Nothing to upload: status goes back to idle and listeners get success with an
				// empty progress.
				TaskScheduler.executeMain(new Runnable() {
					@Override
					public void run() {
						BackupManager.getInstance().setStatus(BackupManager.STATE_IDLE);
						BackupManager.getInstance().getBackupListeners().notifySuccess(new BackupProgress());
					}
				});
			}
			long endTime = System.currentTimeMillis();
			LogUtil.d(TAG, "addTaskAgain speend time " + (endTime - beginTime));
		}

		/**
		 * Ignores non-media paths. The taken time comes from EXIF DateTime with ':' and ' '
		 * removed ("YYYY:MM:DD HH:MM:SS" becomes "YYYYMMDDHHMMSS"); if the tag is missing or
		 * empty, or the result is not numeric (Long.valueOf then throws), the file's modification
		 * time formatted by DateUtil is used instead.
		 */
		private static void addFile(Context context, String rootCatalogID, List<FileBase> picturesPath, List<FileBase> videosPath, LocalFileInfo fileInfo, File file, String path) {
			if (isMediaPath(path, rootCatalogID)) {
				if (fileInfo == null) {
					// The row is written with state 0 before queueing, so later scans find it.
					LocalFileTable.insertLocalFile(context, rootCatalogID, path, 0, file.lastModified());
					String dataTaken;
					try {
						ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
						String time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
						if(time != null && !"".equals(time)) {
							time = time.replace(":", "").replace(" ", "");
							long dateTaken2 = Long.valueOf(time);
							dataTaken = time;
						}else {
							dataTaken = DateUtil.getDateToS(file.lastModified());
						}
					} catch (Exception e) {
						dataTaken = DateUtil.getDateToS(file.lastModified());
						LogUtil.e(TAG, e.getMessage());
					}
					// Stripped again so the fallback format also has no colons or spaces.
					dataTaken = dataTaken.replace(":", "").replace(" ", "");
					if(FileUtil.isVideoType(file.getAbsolutePath())) {
						videosPath.add(new FileBase(path, "local_video", dataTaken));
					}else {
						picturesPath.add(new FileBase(path, "local_picture", dataTaken));
					}
				} else {
					// Rows marked done are skipped here as well as in the caller.
					if (fileInfo.getFileState() == 1) {
						return;
					}
					String dataTaken;
					try {
						ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
						String time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
						if(time != null && !"".equals(time)) {
							time = time.replace(":", "").replace(" ", "");
							long dateTaken2 = Long.valueOf(time);
							dataTaken = time;
						}else {
							dataTaken = DateUtil.getDateToS(file.lastModified());
						}
					} catch (Exception e) {
						dataTaken = DateUtil.getDateToS(file.lastModified());
						e.printStackTrace();
					}
					dataTaken = dataTaken.replace(":", "").replace(" ", "");
					if(FileUtil.isVideoType(file.getAbsolutePath())) {
						videosPath.add(new FileBase(path, "local_video", dataTaken));
					}else {
						picturesPath.add(new FileBase(path, "local_picture", dataTaken));
					}
				}
			}
		}

		/**
		 * Wraps each path in a FileBase without type or time; the HashSet gives no fixed order.
		 */
		static List<FileBase> loadFileList(List<String> dirs, String rootCatalogID) {
			final HashSet<String> filePaths = loadFilePaths(dirs, rootCatalogID);
			List<FileBase> files = new ArrayList<>();
			for(String f : filePaths) {
				files.add(new FileBase(f));
			}
			return files;
		}

		@WorkerThread
		static int countFiles(Context context, boolean effectiveTask, List<String> paths, String rootCatalogID) {
			int counts = 0;
			if (paths == null) {
				LogUtil.d(TAG, "dirInfo == null");
				return counts;
			}
			if (StringUtils.isEmpty(rootCatalogID)) {
				LogUtil.e(TAG, "rootCatalogId is Empty " + paths);
				return counts;
			}

			final HashSet<String> filePaths = loadFilePaths(paths, rootCatalogID);
			Map<String, LocalFileInfo> fileInfoMap = new HashMap<>();
			try {
				Map<String, LocalFileInfo> datas = LocalFileTable.getAllToMap(context, rootCatalogID);
				Iterator<String> iterator = filePaths.iterator();
				while (iterator.hasNext()) {
					String path = iterator.next();
					File file = new File(path);
					if (!file.exists()) continue;
					if (effectiveTask) {
						LocalFileInfo fileInfo = datas.get(path);
						if (fileInfo != null && fileInfo.getFileState() == 1)
							continue;
						counts++;
					} else {
						counts++;
					}
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "error:" + e.getMessage());
			}
			return counts;
		}

		@NonNull
		static HashSet<String> loadFilePaths(@NonNull List<String> paths, String rootCatalogId) {
			Logger.d(TAG, "load file paths start");
			final HashSet<String> filePaths = new HashSet<>(1000);
			long now = System.currentTimeMillis();
			for (String path : paths) {
				if (StringUtils.isNotEmpty(path)) {
					final List<String> pathList = listMediaPaths(new File(path), rootCatalogId);
					filePaths.addAll(pathList);
				}
			}
			Logger.d(TAG, "load file paths end:" + (System.currentTimeMillis() - now));
			return filePaths;
		}

		@NonNull
		static String findFirstFile(@NonNull List<String> paths, String rootCatalogId) {
			Logger.d(TAG, "load file paths start");
			final List<File> files = new ArrayList<>();
			long now = System.currentTimeMillis();
			for (String path : paths) {
				if (StringUtils.isEmpty(path)) continue;
				final List<File> fileList = collectMediaFiles(new File(path), rootCatalogId);
				if (fileList != null && fileList.size() > 0) {
					files.add(fileList.get(0));
				}
			}
			if (files.size() <= 0) return "";
			if (files.size() > 1) {
				// newest first
				Collections.sort(files, new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						return compareByModified((File) o1, (File) o2);
					}

					public int compareByModified(File file, File anotherFile) {
						// Comparing signs avoids truncating the long difference to int; 2000 vs
						// 1000 gives diff 1000, hence -1, so the later file comes first.
						long diff = file.lastModified() - anotherFile.lastModified();
						return diff > 0 ? -1 : (diff == 0 ? 0 : 1);
					}
				});
			}
			Logger.d(TAG, "load file paths end:" + (System.currentTimeMillis() - now));
			return files.get(0).getAbsolutePath();
		}

		@NonNull
		private static List<File> collectMediaFiles(@NonNull File f, String rootCatalogID) {
			final List<File> fileList = new ArrayList<>();
			File[] files;
			if (f.isFile() && f.length() > 0 && !f.isHidden() && isMediaFile(f, rootCatalogID)) {
				fileList.add(f);
			}

			// Hidden entries are not listed; only f itself, if it qualified above, is returned.
			if (FileUtils.isHideFile(f)) {
				LogUtil.d(TAG, "Skip hide file :" + f.getAbsolutePath());
				return fileList;
			}

			files = f.listFiles();
			if (files != null) {
				for (File f2 : files) {
					if (f2.length() <= 0 || f2.isHidden()) continue;
					if (isMediaFile(f2, rootCatalogID)) {
						fileList.add(f2);
					}
				}
				Collections.sort(fileList, new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						return compareByModified((File) o1, (File) o2);
					}

					public int compareByModified(File file, File anotherFile) {
						long diff = file.lastModified() - anotherFile.lastModified();
						return diff > 0 ? -1 : (diff == 0 ? 0 : 1);
					}
				});
			}
			return fileList;
		}

		@NonNull
		private static List<String> listMediaPaths(@NonNull File f, String rootCatalogId) {
			final List<String> paths = new ArrayList<>();
			File[] files;
			if (f.isFile() && f.length() > 0 && !f.isHidden() && isMediaFile(f, rootCatalogId)) {
				paths.add(f.getAbsolutePath());
			}

			if (FileUtils.isHideFile(f)) {
				LogUtil.d(TAG, "Skip hide file :" + f.getAbsolutePath());
				return paths;
			}

			files = f.listFiles();
			if (files != null) {
				for (File f2 : files) {
					if (f2.length() <= 0 || f2.isHidden()) continue;
					if (isMediaFile(f2, rootCatalogId)) {
						paths.add(f2.getAbsolutePath());
					}
				}
			}
			return paths;
		}

		// The backup's one root catalog (emptyRootId) takes both the photos and the videos.
		static boolean isMediaFile(File f, String rootCatalogId) {
			// Any other catalog ID gives false; image and video types are judged from the path by
			// FileUtil.
			return (rootCatalogId.equals("00019700101000000043") && FileUtil.isImageType(f.getAbsolutePath())) || (rootCatalogId.equals("00019700101000000043") && FileUtil.isVideoType(f.getAbsolutePath()));
		}

		static boolean isMediaPath(String path, String rootCatalogId) {
			// Same test on a plain path string, so the file need not exist.
			return (rootCatalogId.equals("00019700101000000043") && FileUtil.isImageType(path)) || (rootCatalogId.equals("00019700101000000043") && FileUtil.isVideoType(path));
		}

	}

}

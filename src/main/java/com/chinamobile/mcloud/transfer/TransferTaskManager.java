/*
 * Keeps the app-side view of the transfer SDK queue (`FileTask`) for uploads (type 2) and
 * downloads (type 1), and turns UI requests into SDK calls. Public methods mostly queue work on a
 * shared five-thread pool. That work changes the SDK queue, then refreshes `taskMap`, the cache of
 * `TransferTaskInfo` keyed by local path for uploads and by file id otherwise. Registered
 * `Handler`s, `MessageCenter` and local broadcasts are then told what changed. Nodes paused only
 * because `shouldTransfer()` is false get mode `searchByExt`, so that `startTasks` can later
 * resume them while leaving user-paused nodes (mode `all`) alone.
 */
package com.chinamobile.mcloud.transfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.common.MessageCenter;
import com.chinamobile.mcloud.common.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.transfer.download.TransferUtils;
import com.chinamobile.mcloud.transfer.task.TransferFileInfo;
import com.chinamobile.mcloud.transfer.task.TransferTaskInfo;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.custom.trans.FileTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferTaskManager {
	
	private static final String TAG = "TransferTaskManager";
	
	/* 单例管理类实例 */
	private static TransferTaskManager instance = null;
	/* 任务操作的线程池 */
	private static ExecutorService executor = Executors.newFixedThreadPool(5);
	private static TransferTaskCallback taskCallback;
	
	private Context context;
	/**
	 * Copy-on-write so dispatch can iterate while other threads add or remove handlers.
	 */
	private List<Handler> listeners = new CopyOnWriteArrayList<Handler>();
	/* 传输列表的缓存，存储已被处理的传输列表文件 */
	private Map<String, TransferTaskInfo> taskMap = Collections.synchronizedMap(new HashMap<String, TransferTaskInfo>());
	/* 记录已被处理的上传列表文件的最近被修改时间 */
	private Map<String, Long> modifiedTimes = new HashMap<String, Long>();
	/* 上传和下载列表项及其状态 */
	private Map<String, Integer> uploadItems = new HashMap<>();
	private Map<String, Integer> downloadItems = new HashMap<>();
	/* 传输页面的上传和下载列表 */
	@SuppressLint("UseSparseArrays") 
	private Map<Integer, List<TransferTaskInfo>> taskLists = new HashMap<>();
	
	private boolean phoneNumberEmpty = false;
	
	public boolean started = false;

	private TransferTaskManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Lazily creates the single instance. An `Activity` is swapped for its application context so
	 * the manager does not hold the screen, and the callback and SDK are wired to this instance
	 * once. Later calls ignore their argument.
	 */
	public static synchronized TransferTaskManager getInstance(Context context) {
		if (instance == null) {
			if (context instanceof Activity) {
				context = context.getApplicationContext();
			}
			instance = new TransferTaskManager(context);
			taskCallback = new TransferTaskCallback(context);
			FileTask.getInstance().init(instance, taskCallback);
		}
		return instance;
	}
	
	/**
	 * Queues a batch add; a null or empty list does nothing.
	 */
	public void addTasks (final List<TransferFileInfo> infos, final int type) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (infos != null && infos.size() > 0) {
					LogUtil.d(TAG, "transfer task add");
					addTasksInternal(infos, type, null);
				}
			}
		});
	}
	
	/**
	 * Same as `addTasks` but passes the `IGNORE_EVENT` marker through to the SDK enqueue call.
	 */
	public void addTasksSilently (final List<TransferFileInfo> infos, final int type) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (infos != null && infos.size() > 0) {
					LogUtil.d(TAG, "transfer task add");
					addTasksInternal(infos, type, "IGNORE_EVENT");
				}
			}
		});
	}

	public void addTask(final TransferFileInfo info, final int type) {
		executor.execute(new Runnable() {
				@Override
				public void run() {
					addTaskInternal(info, type, false);
				}
		});

	}

	public void addTaskSilently (final TransferFileInfo info, final int type) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				addTaskInternal(info, type, true);
			}
	});
	}


	/**
	 * Synchronized so batch and single adds run one at a time. Only the node building happens
	 * under the lock; enqueuing runs later on a `TaskScheduler` thread, and `notifyResult` fires
	 * as soon as that work is handed off, not when it finishes. The thumbnail path and extra of
	 * the first item decide the parent folder for the whole batch.
	 */
	private synchronized void addTasksInternal (final List<TransferFileInfo> infos, final int type, final String event) {
		boolean success = false;
		FileNode[] nodes = null;
		try {
			final String thumbnailPath = infos.get(0).getThumbnailPath();
			final String extra = infos.get(0).getExtra();
			if (2 == type) {
				nodes = TransferUtils.buildLocalFileNodes(context, infos);
			} else {
				nodes = TransferUtils.buildDownloadNodes(context, infos);
			}
			// A null or empty node array counts as failure and sends the failure message instead
			// of enqueuing.
			success = nodes != null && nodes.length > 0;
			if (success) {
				MessageCenter.getInstance().sendMessage(1073741870, 1);
				MessageCenter.getInstance().sendMessage(1073741853, type);
				final FileNode[] fileNodes = nodes;
				TaskScheduler.executeTask(new Thread() {
					@Override
					public void run() {
						// Listeners get code 1073741861 before enqueuing and 1073741862 after,
						// each carrying the type.
						TransferTaskManager.getInstance(context).notifyWithPayload(1073741861, type);
						final String parentPath = TransferUtils.getParentIdPath(context, thumbnailPath, extra);
						final String parentInfo = TransferUtils.buildParentInfoJson(context, thumbnailPath, parentPath, extra);
						// Uploads also pass a parent-info JSON built from the same parent path;
						// downloads pass null.
						if (2 == type) {
							FileTask.getInstance().putFiles(fileNodes, parentPath, parentInfo, event);
							sendEmptyMessageToListeners(1073741864);
						} else {
							FileTask.getInstance().getFiles(fileNodes, parentPath, null, event);
							sendEmptyMessageToListeners(1073741864);
						}
						
						sendBatchAddBroadcast(type);
						// Cache entries are created before `exec` so callbacks for the new nodes
						// can find their `TransferTaskInfo`.
						syncTaskMap();
						if (shouldTransfer()) {
							FileTask.getInstance().exec();
						} else {
							pauseAllRunning();
						}
						TransferTaskManager.getInstance(context).notifyWithPayload(1073741862, type);
					}
				});
				
			} else {
				MessageCenter.getInstance().sendEmptyMessage(1073741863);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The result counts as a list change only if building succeeded and at least one input
		// matches a built node. For example, two uploads where neither local path appears in
		// `nodes` yield false, which also triggers a queue-changed notice.
		notifyResult(type, success && containsAnyNode(infos, type, nodes));
	}


	private void sendBatchAddBroadcast(int type) {
		Intent intent = new Intent("action_transfer_task_batch_add");
		intent.putExtra("action_transfer_taskatype", Integer.valueOf(type));
		LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
	}


	/**
	 * Single-item version of `addTasksInternal`. It enqueues on the calling pool thread and also
	 * records the item in the upload or download item map with state 0.
	 */
	private synchronized void addTaskInternal (final TransferFileInfo info, final int type, final boolean ignorEven) {
		boolean success = false;
		FileNode node = null;
		try {
			final String thumbnailPath = info.getThumbnailPath();
			final String extra = info.getExtra();
			if (2 == type) {
				node = TransferUtils.buildUploadNode(context, info);
			} else {
				node = TransferUtils.buildDownloadNode(context, info);
			}
			success = node != null;
			if (success) {
				MessageCenter.getInstance().sendMessage(1073741870, 1);
				MessageCenter.getInstance().sendMessage(1073741853, type);
				if (2 == type) {
					FileTask.getInstance().putFiles(new FileNode[] { node }, TransferUtils.getParentIdPath(context, thumbnailPath, extra), null, null);
					putUploadItem(info.getLocalPath(), 0);
				} else {
					FileTask.getInstance().getFiles(new FileNode[] { node }, TransferUtils.getParentIdPath(context, thumbnailPath, extra), null, null);
					putDownloadItem(info.getTaskId(), 0);
				}
				syncTaskMap();
				if (shouldTransfer()) {
					FileTask.getInstance().exec();
				} else {
					pauseAllRunning();
				}
				sendBatchAddBroadcast(type);
			} else {
				MessageCenter.getInstance().sendEmptyMessage(1073741863);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Silent adds always report false; otherwise the result is whether the built node matches
		// the info by local path (upload) or id against task id (download).
		notifyResult(type, ignorEven ? false : ( node != null ? isTaskInNodes(info, type, new FileNode[] { node }) : false));
	}
	
	/**
	 * Modes are reset to `all` first, so nodes paused here are treated as user-paused and
	 * `startTasks` will not resume them. Type 2 pauses uploads, 1 pauses downloads, any other
	 * value pauses everything.
	 */
	public void pauseAll2 (final int type) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				resetTaskModes();
				if (type == 2) {
					FileTask.getInstance().pauseAll(TransNode.Type.upload);
				} else if (type == 1) {
					FileTask.getInstance().pauseAll(TransNode.Type.download);
				} else {
					FileTask.getInstance().pauseAll();
				}
				notifyWithPayload(1073741855, type);
			}
		});
	}
	
	/**
	 * When transfers are disallowed, every listed node is paused with the `searchByExt` mark
	 * whatever the type argument, so a later `startTasks` can resume them. Listeners get code
	 * 1073741825 with the type in both cases.
	 */
	public void startAll2 (final int type) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (shouldTransfer()) {
					resetTaskModes();
					if (type == 2) {
						FileTask.getInstance().startAll(true, TransNode.Type.upload);
					} else if (type == 1) {
						FileTask.getInstance().startAll(true, TransNode.Type.download);
					} else {
						FileTask.getInstance().startAll(true);
					}
					// Restarted nodes are re-registered in the item maps with state 0.
					addExistingItems();
				} else {
					try {
						TransNode[] nodes = FileTask.getInstance().list();
						if (nodes != null) {
							for (TransNode n : nodes) {
								n.mode = FileNode.Type.searchByExt;
								FileTask.getInstance().pauseTask(n.id);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				notifyWithPayload(1073741825, type);
			}
		});
		
	}
	
	/**
	 * Pauses only running, waiting and pending nodes, marking each so `startTasks` resumes it;
	 * paused and failed nodes keep their mode. Listeners hear a queue change even if listing
	 * throws.
	 */
	public void pauseAllRunning () {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					TransNode[] nodes = FileTask.getInstance().list();
					if (nodes != null) {
						for (TransNode n : nodes) {
							McsStatus status = n.status;
							if (status == McsStatus.running || status == McsStatus.waitting || status == McsStatus.pendding) {
								n.mode = FileNode.Type.searchByExt;
								FileTask.getInstance().pauseTask(n.id);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					notifyQueueChanged();
				}
			}
		});
	}
	
	public void resumeAll () {
		startTasks(2);
	}
	
	/**
	 * Restarts nodes that are neither paused nor failed, plus paused nodes carrying the
	 * `searchByExt` mark, and resets their mode to `all`. Downloads and all other types are
	 * counted separately: only the first `maxTasksEachKind` of each kind get true as the second
	 * `startTask` argument. With 2 and three eligible downloads, the flags are true, true, false;
	 * with 0 every call gets false.
	 */
	protected void startTasks (final int maxTasksEachKind) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					TransNode[] nodes = FileTask.getInstance().list();
					if (nodes != null) {
						int count1 = 0;
						int count2 = 0;
						for (TransNode n : nodes) {
							McsStatus status = n.status;
							boolean flag = false;
							if (status == McsStatus.paused && n.mode == FileNode.Type.searchByExt) {
								flag = true;
							}
							if (flag || status != McsStatus.paused && status != McsStatus.failed) {
								n.mode = FileNode.Type.all;
								if (n.type == TransNode.Type.download) {
									FileTask.getInstance().startTask(n.id, count1 < maxTasksEachKind);
									count1 ++;
								} else {
									FileTask.getInstance().startTask(n.id, count2 < maxTasksEachKind);
									count2 ++;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					notifyQueueChanged();
				}
			}
		});
	}

	/**
	 * Sets mode `all` so this user pause is not undone by `startTasks`. If the cached task was
	 * pending, it reports through `onTaskStarted` instead of a list-changed notice.
	 */
	public void pauseTask2 (final TransNode node) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (node != null) {
					String key = node.type == TransNode.Type.upload ? node.localPath : node.file.id;
					final TransferTaskInfo task = taskMap.get(key);
					node.mode = FileNode.Type.all;
					if (task != null && task.getStatus() == McsStatus.pendding) {
						FileTask.getInstance().pauseTask(node.id);
						taskCallback.onTaskStarted(task);
					} else {
						FileTask.getInstance().pauseTask(node.id);
						notifyListChanged();
					}
				}
			}
		});
	}

	/**
	 * When transfers are disallowed the node is paused with the `searchByExt` mark instead, so it
	 * starts when `startTasks` next runs. The list-changed notice is sent even for a null node.
	 */
	public void resumeTask (final TransNode node) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (node != null) {
					if (shouldTransfer()) {
						FileTask.getInstance().startTask(node.id, true);
					} else {
						node.mode = FileNode.Type.searchByExt;
						FileTask.getInstance().pauseTask(node.id);
					}
				}
				notifyListChanged();
			}
		});
	}
	
	/**
	 * The cache key is read before deletion. `onTaskDelete` receives whatever the cache holds,
	 * which is null for an uncached node, and listeners get code 1073741831 with 2 for uploads, 1
	 * otherwise.
	 */
	public void deleteTask2 (final TransNode node) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (node == null) {
					return;
				}
				String key = node.type == TransNode.Type.upload ? node.localPath : node.file.id;
				FileTask.getInstance().deleteTask(new String[] { node.id });
				taskCallback.onTaskDelete(taskMap.get(key), true, false);
				int type = node.type == TransNode.Type.upload ? 2 : 1;
				notifyWithPayload(1073741831, type);
			}
		});
	}
	
	/**
	 * The notification type comes from the first node only. For each node it drops the item-map
	 * entry and primary cache entry, then deletes all non-empty ids in one SDK call.
	 */
	public void deleteTasks(final ArrayList<TransNode> nodes) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (nodes == null || nodes.isEmpty()) {
					return;
				}
				int type = nodes.get(0).type == TransNode.Type.upload ? 2 : 1;
				TransferTaskManager.this.notifyWithPayload(1073741859, type);
				
				ArrayList<String> toDeleteIds = new ArrayList<>();
				for (TransNode n : nodes) {
					String key = n.type == TransNode.Type.upload ? n.localPath : n.file.id;
					
					if (!TextUtils.isEmpty(n.id)) {
						toDeleteIds.add(n.id);
					}
					TransferTaskInfo task = taskMap.get(key);
					if (task != null) {
						if (task.getTransferType() == 1) {
							getInstance(context).removeDownloadItem(task.getFileId());
							LogUtil.d("downloadItems", "onTaskDelete remove from downItes contentid: " + task.getFileId());
						} else {
							if (task.getFileInfo() != null) {
								getInstance(context).removeUploadItem(task.getFileInfo().getLocalPath());
							}
						}
						getInstance(context).removeTaskFromMap(task.getTransNode());
					}
				}
				LogUtil.e(TAG, "transfer delete  removecache end");
				if (toDeleteIds != null && !toDeleteIds.isEmpty()) {
					String[] idsAll = new String[toDeleteIds.size()];
					toDeleteIds.toArray(idsAll);
					FileTask.getInstance().deleteTask(idsAll);
				}
				// Clears every row of the download-path table for the current phone number, not
				// only those of the deleted nodes.
				DownloadPathDao.getInstance(context, MCloudSDK.getPhoneNumber()).deleteAllTask();
				TransferTaskManager.this.notifyWithPayload(1073741860, type);				
				Intent intent = new Intent("action_trans_task_deleteall");
				LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
			}
		});
	}
	
	/**
	 * Unlike `deleteTasks`, cleanup of the caches is left to `onTaskDelete`, null entries are
	 * skipped, and the SDK deletion is scoped by `type`.
	 */
	public void deleteTasksOfType(final int type, final ArrayList<TransNode> nodes) {
		executor.execute(new Runnable() {
            @Override
            public void run() {
                if (nodes == null || nodes.isEmpty()) {
                    return;
                }
                sendEmptyMessageToListeners(1073741859);

				ArrayList<String> toDeleteIds = new ArrayList<String>();
                for (TransNode n : nodes) {
                    if (n == null) {
                        continue;
                    }
                    String key = n.type == TransNode.Type.upload ? n.localPath : n.file.id;
                    taskCallback.onTaskDelete(taskMap.get(key), true, false);
					if (!TextUtils.isEmpty(n.id)) {
						toDeleteIds.add(n.id);
					}
                }
				if (toDeleteIds != null && !toDeleteIds.isEmpty()) {
					String[] idsAll = new String[toDeleteIds.size()];
					toDeleteIds.toArray(idsAll);
					FileTask.getInstance().deleteAll(idsAll, type);
				}
                sendEmptyMessageToListeners(1073741860);
            }
        });
	}

	protected void notifyListChanged () {
		sendEmptyMessageToListeners(1073741847);
	}

	protected void notifyStatus (int type) {
		notifyWithPayload(1073741847, type);
	}

	protected void notifyTaskUpdated(TransferTaskInfo task) {
		notifyWithPayload(1073741896, task);
	}
	
	protected void notifyQueueChanged () {
		sendEmptyMessageToListeners(1073741894);
	}

	// 获取全部传输列表
	public List<TransferTaskInfo> getAllTasks () {
		List<TransferTaskInfo> list = new ArrayList<>();
		try {
			TransNode[] nodes = FileTask.getInstance().list();
			if (nodes != null) {
				for (TransNode n : nodes) {
					list.add(toTransferTask(n));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// 获取上传或下载传输列表
	public List<TransferTaskInfo> getTasks (boolean isUpload) {
		List<TransferTaskInfo> list = new ArrayList<>();
		try {
			TransNode[] nodes = FileTask.getInstance().list();
			if (nodes != null) {
				for (TransNode n : nodes) {
					if (isUpload) {
						if (n.type == TransNode.Type.upload || n.type == TransNode.Type.backup) {
							list.add(toTransferTask(n));
						}
					} else {
						if (n.type == TransNode.Type.download || n.type == TransNode.Type.restore) {
							list.add(toTransferTask(n));
						}
					}
				}
				if (isUpload) {
					taskLists.put(2, list);
				} else {
					taskLists.put(1, list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public int getTaskCount() {
		return FileTask.getInstance().list().length;
	}
	
	/**
	 * A null or empty queue counts as all paused, and failed nodes count as paused.
	 */
	public boolean isAllPaused() {
		boolean isAllPaused = true;
		TransNode[] nodes = FileTask.getInstance().list();
		if (nodes != null && nodes.length > 0) {
			for (TransNode node : nodes) {
				if (node.status != McsStatus.paused && node.status != McsStatus.failed) {
					isAllPaused = false;
					break;
				}
			}
		}
		return isAllPaused;
	}

	/**
	 * Type 3 means any node; 2 matches upload or backup, 1 matches download or restore, and any
	 * other value yields false.
	 */
	public boolean hasTasksOfType(int type) {
		boolean flag = false;
		try {
			TransNode[] nodes = FileTask.getInstance().list();
			if (nodes != null && nodes.length > 0) {
				if (type == 3) {
					flag = true;
				} else {
					for (TransNode n : nodes) {
						if ((type == 2) 
								? (n.type == TransNode.Type.upload || n.type == TransNode.Type.backup) 
								: (type == 1)
									? (n.type == TransNode.Type.download || n.type == TransNode.Type.restore)
									: false) {
							flag = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public void clearAll () {
		FileTask.getInstance().clear();
		clearAllCaches();
	}

	/**
	 * Only refreshes an existing cache entry with the live node; it never creates one (see
	 * `syncTaskMap`) and returns null when the key is missing or cannot be built.
	 */
	protected TransferTaskInfo toTransferTask(TransNode node) {
		String key;
		TransferTaskInfo task = null;
		try {
			key = node.type == TransNode.Type.upload ? node.localPath : node.file.id;
			task = taskMap.get(key);
			if (task != null) {
				task.setNode(node);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return task;
	}

	/**
	 * The `contains` check keeps a handler from receiving each message twice.
	 */
	public void addListener (Handler listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener (Handler listener) {
		listeners.remove(listener);
	}

	/**
	 * Removes only the primary key (local path or file id).
	 */
	protected void removeTaskFromMap (TransNode node) {
		String key;
		try {
			key = node.type == TransNode.Type.upload ? node.localPath : node.file.id;
			taskMap.keySet().remove(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void removeTaskByKey (String key) {
		taskMap.keySet().remove(key);
	}

	/**
	 * Argument order is swapped: `arg1` becomes the message `what` and `data` becomes `obj`.
	 */
	public void notifyWithPayload(int arg1, Object data) {
		notifyWithWhat(data, arg1);
	}

	public void notifyWithWhat(Object obj, int arg1) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = arg1;
		dispatchMessage(msg);
	}
	
	/**
	 * Each handler gets its own copy from `Message.obtain`, because one `Message` instance cannot
	 * be queued on several handlers.
	 */
	public void dispatchMessage (Message msg) {
		for (Handler l : listeners) {
			l.sendMessage(Message.obtain(msg));
		}
	}
	
	public void sendEmptyMessageToListeners (int arg0) {
		for (Handler l : listeners) {
			l.sendEmptyMessage(arg0);
		}
	}
	
	/**
	 * Sends 822083585 for uploads (type 2) and 822083586 otherwise to `MessageCenter`; listeners
	 * get a queue-changed notice only when `listChange` is false.
	 */
	protected void notifyResult (int type, boolean listChange) {
		int id = type == 2 ? 822083585
								  : 822083586;
		MessageCenter.getInstance().sendEmptyMessage(id);
		if (!listChange) {
			notifyQueueChanged();
		}
	}
	
	/**
	 * The `started` flag limits this to one reload until `setStarted(false)`. The order matters:
	 * `load` fills the SDK queue, the cache and item maps are rebuilt from it, and only then are
	 * tasks started or paused.
	 */
	public void reloadTasks () {
		if (!started) {
			started = true;
			executor.execute(new Runnable() {
				@Override
				public void run() {
					LogUtil.d(TAG, "excute start method to reload the transfer tasks");
					FileTask.getInstance().load();
					rebuildTaskMap();
					addExistingItems();
					FileTask.getInstance().startAll(true);
					MessageCenter.getInstance().sendMessage(1073741869, 1);
					if (shouldTransfer()) {
						FileTask.getInstance().exec();
					} else {
						pauseAllRunning();
					}
					notifyQueueChanged();
				}
			});
		}
	}
	
	/**
	 * Reloads only when the SDK has a phone number.
	 */
	public void initWithPhoneNumber () {
		if (!TextUtils.isEmpty(MCloudSDK.getPhoneNumber())) {
			phoneNumberEmpty = TextUtils.isEmpty(MCloudSDK.getPhoneNumber());
			reloadTasks();
		}
	}
	
	protected boolean isTaskInNodes (TransferFileInfo item, int type, FileNode[] nodes) {
		boolean found = false;
		try {
			for (FileNode node : nodes) {
				if (type == 2) {
					if (node.localPath.equals(item.getLocalPath())) {
						found = true;
						break;
					}
				} else {
					if (type == 1) {
						if (node.id.equals(item.getTaskId())) {
							found = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}
	
	/**
	 * Stops at the first input found among `nodes`; an empty input list yields false.
	 */
	protected boolean containsAnyNode (List<TransferFileInfo> infos, int type, FileNode[] nodes) {
		boolean flag = false;
		for (TransferFileInfo item : infos) {
			if (isTaskInNodes(item, type, nodes)) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Adds entries only for nodes missing from the cache and keeps existing ones. Each node has
	 * its own try, so one bad node does not stop the rest.
	 */
	protected void syncTaskMap () {
		try {
			TransNode[] nodes = FileTask.getInstance().list();
			if (nodes != null) {
				for (TransNode node : nodes) {
					try {
						String key = null;
						if (node.type == TransNode.Type.upload) {
							key = node.localPath;
						} else {
							key = node.file.id;
						}
						TransferTaskInfo task = taskMap.get(key);
						if (task == null) {
							task = new TransferTaskInfo(node, context);
							taskMap.put(key, task);
							if (node.type == TransNode.Type.upload && !TextUtils.isEmpty(task.getDownloadUrl())) {
								taskMap.put(task.getDownloadUrl(), task);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike `syncTaskMap`, clears first and recreates every entry. A failure, including a null
	 * list, stops the loop and leaves the map partly filled or empty.
	 */
	protected void rebuildTaskMap () {
		try {
			taskMap.clear();
			TransNode[] nodes = FileTask.getInstance().list();
			for (TransNode node : nodes) {
				String key = node.type == TransNode.Type.upload ? node.localPath : node.file.id;
				TransferTaskInfo task = new TransferTaskInfo(node, context);
				taskMap.put(key, task);
				if (node.type == TransNode.Type.upload && !TextUtils.isEmpty(task.getDownloadUrl())) {
					taskMap.put(task.getDownloadUrl(), task);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TransferTaskInfo getTask(String key) {
		return taskMap.get(key);
	}
	
	public boolean isFileUnchanged (String localPath) {
		return isFileUnchanged(localPath, 2);
	}
	
	/**
	 * For type 2 the file must still exist and its last-modified time must equal the recorded one;
	 * for example, recorded 1000 against a current 1000 gives true, against 1200 gives false.
	 * Other types only need a recorded entry, and an unrecorded path gives false.
	 */
	public boolean isFileUnchanged (String localPath, int type) {
		boolean ret = false;
		try {
			Long l = modifiedTimes.get(localPath);
			if (l != null) {
				if (type == 2) {
					final File origin = new File(localPath);
					ret = origin.exists() && l == origin.lastModified();
				} else {
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void recordModifiedTime (String path, long time) {
		modifiedTimes.put(path, time);
	}

	public Map<String, Integer> getUploadItems() {
		return uploadItems;
	}

	public Map<String, Integer> getDownloadItems() {
		return downloadItems;
	}
	
	public void putUploadItem (String key, int status) {
		uploadItems.put(key, status);
	}
	
	public void putDownloadItem (String key, int status) {
		downloadItems.put(key, status);
	}
	
	public void removeUploadItem (String key) {
		uploadItems.keySet().remove(key);
	}
	
	public void clearUploadItems () {
		uploadItems.clear();
	}
	
	public void removeDownloadItem (String key) {
		downloadItems.keySet().remove(key);
	}
	
	public void clearDownloadItems () {
		downloadItems.clear();
	}
	
	/**
	 * Index 0 always stays 0. For example, `{a:1, b:2, c:1, d:0}` gives `[0, 2, 1]`; a null map
	 * gives all zeros.
	 */
	public int[] countItemStates (Map<String, Integer> items) {
		int[] results = new int[3];
		// results[1]:状态为1的item的数目
		// results[2]:失败item的数目
		if (items == null) {
			return results;
		}
		LogUtil.d(TAG, "Items Map size: " + items.size());
		int failNum = 0;
		int loadNum = 0;
		for (Map.Entry<String, Integer> entry : items.entrySet()) {
			if (entry.getValue() == 1) {
				loadNum += 1;
			} else if (entry.getValue() == 2) {
				failNum += 1;
			}
		}
		
		results[1] = loadNum;
		results[2] = failNum;
		LogUtil.d(TAG, "result failNum : " + failNum);
		return results;
	}

	/**
	 * 将SDK中已有的传输任务重新加入Items
	 */
	private void addExistingItems() {
		TransNode[] nodes = FileTask.getInstance().list();
		if (nodes != null) {
			for (TransNode n : nodes) {
				if (n.type == TransNode.Type.upload || n.type == TransNode.Type.backup) {
					putUploadItem(n.localPath, 0);
					LogUtil.d("uploadItems", "重新拉起SDK返回add to addUploadItems localPath: " + n.localPath);
				} else {
					putDownloadItem(n.file.id, 0);
					LogUtil.d("downloadItems", "重新拉起SDK返回add to addDownloadItems contentid: " + n.id);
				}
			}
		}
	}

	/**
	 * Does nothing when the queue is empty. With the Wi-Fi-only setting on and no Wi-Fi, running
	 * work is paused; otherwise marked and active nodes are restarted, with a start limit of 2 per
	 * kind when a network is present and 0 when not.
	 */
	public void retryByNetwork() {
		try {
			List<TransferTaskInfo> list = getAllTasks();
			if (list.size() == 0) {
				return;
			}
			if (NetworkUtil.getTransWifi() && !NetworkUtil.isWifi(context)) {
				pauseAllRunning();
			} else {
				startTasks(NetworkUtil.checkNetwork(context) ? 2 : 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears every `searchByExt` mark, so no node counts as auto-paused afterwards.
	 */
	protected void resetTaskModes () {
		try {
			TransNode[] nodes = FileTask.getInstance().list();
			for (TransNode n : nodes) {
				n.mode = FileNode.Type.all;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears every local cache without touching the SDK queue; `clearAll` does both.
	 */
	public void clearAllCaches() {
		if (modifiedTimes != null) {
			modifiedTimes.clear();
		}
		if (uploadItems != null) {
			uploadItems.clear();
		}
		if (downloadItems != null) {
			downloadItems.clear();
		}
		if (taskLists != null) {
			taskLists.clear();
		}
		if (taskMap != null) {
			taskMap.clear();
		}
	}
	
	/**
	 * True when the Wi-Fi-only setting is off, or when it is on and the device is on Wi-Fi.
	 */
	protected boolean shouldTransfer () {
		return !NetworkUtil.getTransWifi() || NetworkUtil.isWifi(context);
	}

	public Map<Integer, List<TransferTaskInfo>> getTaskLists() {
		return taskLists;
	}

	public void putTaskList(Integer key, List<TransferTaskInfo> value) {
		taskLists.put(key, value);
	}

	public void setStarted(boolean started) {
		this.started = started;
	}


}

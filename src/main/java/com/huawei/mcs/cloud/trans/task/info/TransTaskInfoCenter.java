package com.huawei.mcs.cloud.trans.task.info;

import android.annotation.SuppressLint;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Task info center
 * 
 */
public class TransTaskInfoCenter {

	private static final String TAG = "TransTaskInfoCenter";

	/**
	 * Maps a queue key to its tasks in insertion order: 0 download, 1 upload, 2 photo, 3 video, 4
	 * app, 5 downloadURL, 6 shoot, as set by genTransQueueKey. It is a plain HashMap, so it is
	 * read and written inside synchronized methods. Queues are created on the first add.
	 */
	@SuppressLint("UseSparseArrays")
	protected Map<Integer, BlockingQueue<TransNode>> waitingTasks = new HashMap<Integer, BlockingQueue<TransNode>>();

	/**
	 * A concurrent map, because several readers below are not synchronized. It holds one entry per
	 * id for every registered task, whatever its status.
	 */
	protected Map<String, TransNode> idTransNodeMap = new ConcurrentHashMap<String, TransNode>();

	/**
	 * The low counter moves upward and the high counter moves downward from BASE_PRIORITY. Both
	 * reset when no task is registered.
	 */
	private long curLowPriority = 0;

	private long curHighPriority = 0;

	private static final long BASE_PRIORITY = 0;

	/**
	 * Initialize the priority counters from the current task list
	 */
	public synchronized void init() {
		// Get the current task list sorted by order
		TransNode[] currentTaskList = getCurTaskLst();

		// If the sorted orders run from 3 to 7, the counters become 2 and 8. The next high request
		// returns 2 and the next low request returns 8, because both counters are read before they
		// move.
		if ((currentTaskList == null) || (currentTaskList.length <= 0)) {
			// The task list is empty
		} else {
			// The current task high priority
			curHighPriority = currentTaskList[0].order - 1;

			// The current task low priority
			curLowPriority = currentTaskList[currentTaskList.length - 1].order + 1;
		}

	}

	/**
	 * 
	 * @param transNode
	 *            TransNode
	 */
	public synchronized void addTaskToWaitQueue(TransNode transNode) {
		if (transNode == null) {
			Logger.e(TAG, "addTaskToWaitQueue, transTaskInfo is null");
			return;
		}

		// The key comes from the type and mode at insertion time. Changing either one later makes
		// removal look in a different queue.
		BlockingQueue<TransNode> taskQueue = waitingTasks.get(genTransQueueKey(transNode));
		if (taskQueue == null) {
			taskQueue = new LinkedBlockingQueue<TransNode>();
			waitingTasks.put(genTransQueueKey(transNode), taskQueue);
		}

		// The queue is unbounded, so offer fails only at Integer.MAX_VALUE entries, and the id map
		// is updated only after the queue accepts the task. A repeated id replaces the map entry
		// but leaves both entries in the queue.
		if (!taskQueue.offer(transNode)) {
			Logger.w(TAG, "addTaskToWaitQueue, add task to waitingTask error, taskInfo = " + transNode);
		} else {
			idTransNodeMap.put(transNode.id, transNode);
		}
	}

	public synchronized void addTasksToWaitQueue(TransNode[] taskInfoList) {
		if (taskInfoList == null) {
			Logger.e(TAG, "addTasksToWaitQueue, taskInfoList is null");
			return;
		}

		for (TransNode transNode : taskInfoList) {
			addTaskToWaitQueue(transNode);
		}
	}

	public synchronized void clear() {
		waitingTasks.clear();
		idTransNodeMap.clear();
	}

	/**
	 * 
	 * @param taskID
	 *            String
	 * @return TransNode
	 */
	public synchronized TransNode removeTaskFromQueue(String taskID) {
		TransNode cancelTask = idTransNodeMap.remove(taskID);
		if (cancelTask == null) {
			return null;
		}

		cancelTask.status = McsStatus.canceled;
		BlockingQueue<TransNode> taskQueue = waitingTasks.get(genTransQueueKey(cancelTask));
		// Removes every queue entry with this id, including duplicates left by repeated adds.
		for (Iterator<TransNode> iterator = taskQueue.iterator(); iterator.hasNext();) {
			TransNode curTask = iterator.next();
			if (taskID.equals(curTask.id)) {
				iterator.remove();
			}
		}

		return cancelTask;
	}

	public synchronized int getSize() {
		return idTransNodeMap.size();
	}

	/**
	 * Get current task list sorted by order
	 * 
	 * @return TransNode[]
	 */
	public synchronized TransNode[] getCurTaskLst() {
		TransNode[] currentTaskList = idTransNodeMap.values().toArray(new TransNode[idTransNodeMap.size()]);
		Arrays.sort(currentTaskList);
		return currentTaskList;
	}

	/**
	 * Get tasks with the given status, sorted by order
	 * 
	 * @param status McsStatus
	 * @return TransNode[]
	 */
	public synchronized TransNode[] getCurTaskLstByStatus(McsStatus status) {
		List<TransNode> taskList = new ArrayList<TransNode>();
		for (Map.Entry<String, TransNode> entry : idTransNodeMap.entrySet()) {
			TransNode value = entry.getValue();
			if (value.status == status) {
				taskList.add(value);
			}
		}

		TransNode[] retList = taskList.toArray(new TransNode[taskList.size()]);

		Arrays.sort(retList);

		return retList;
	}

	/**
	 * Update the status of task
	 * 
	 * @param taskId String
	 * @param status McsStatus
	 * @return TransNode
	 */
	public synchronized TransNode updateTaskStatus(String taskId, McsStatus status) {
		TransNode tran = idTransNodeMap.get(taskId);
		if (null != tran) {
			tran.status = status;
		}
		return tran;
	}

    /**
     * Update the progress of task
     *
     * @param taskId String
     * @param completeSize progress
     * @return TransNode
     */
    public synchronized TransNode updateTaskProgress(String taskId, long completeSize) {
        TransNode tran = idTransNodeMap.get(taskId);
        if (null != tran) {
            tran.completeSize = completeSize;
        }
        return tran;
    }

	/**
	 * Start all tasks
	 */
	public synchronized void startAllTask() {
		for (Map.Entry<String, TransNode> entry : idTransNodeMap.entrySet()) {
			TransNode value = entry.getValue();
			// Every task that is not running or pendding goes back to waitting, including paused,
			// failed and canceled ones.
			if ((value.status != McsStatus.running) && (value.status != McsStatus.pendding)) {
				value.status = McsStatus.waitting;
			}
		}
	}

	/**
	 * Start all tasks according to type
	 * 
	 * @param type TransNode.Type
	 */
	public synchronized void startAllTask(TransNode.Type type) {
		for (Map.Entry<String, TransNode> entry : idTransNodeMap.entrySet()) {
			TransNode value = entry.getValue();
			if ((type == value.type) && (value.status != McsStatus.running) && (value.status != McsStatus.pendding)) {
				value.status = McsStatus.waitting;
			}
		}
	}

	/**
	 * Stop all tasks
	 */
	public synchronized void stopAllTask() {
		for (Map.Entry<String, TransNode> entry : idTransNodeMap.entrySet()) {
			TransNode value = entry.getValue();
            // Running, pendding and waitting tasks become paused; all other statuses stay as they
            // are.
            boolean isTaskRunning = (value.status == McsStatus.running || value.status == McsStatus.pendding || value.status == McsStatus.waitting);
			if (isTaskRunning) {
				value.status = McsStatus.paused;
			}
		}
	}

	/**
	 * Stop all tasks according to type
	 * 
	 * @param type TransNode.Type
	 */
	public synchronized void stopAllTask(TransNode.Type type) {
		for (Map.Entry<String, TransNode> entry : idTransNodeMap.entrySet()) {
			TransNode value = entry.getValue();
            boolean isTaskRunning = (value.status == McsStatus.running || value.status == McsStatus.pendding || value.status == McsStatus.waitting);
			if ((type == value.type) && isTaskRunning) {
				value.status = McsStatus.paused;
			}
		}
	}

	/**
	 * Update the status of task and priority
	 * 
	 * @param taskId String
	 * @param status McsStatus
	 * @return TransNode
	 */
	public synchronized TransNode updateTaskStatusAndPriority(String taskId, McsStatus status) {
		TransNode tran = idTransNodeMap.get(taskId);
		if (null != tran) {
			changeStatus(tran, status);
		}
		return tran;
	}

	/**
	 * Check whether the running task num reached the configured maximum
	 * 
	 * @param curRunningTaskNum int current running task num
	 * @return boolean
	 */
	protected boolean checkTotalTaskNum(int curRunningTaskNum) {
		Logger.d(TAG, "transTask, checkTotalTaskNum, curRunningTaskNum = " + curRunningTaskNum);

		// Read on every call. A missing or non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		String maxTotal = McsConfig.get("HiCloud_TransTask_MaxTotal");
		return (curRunningTaskNum >= Integer.valueOf(maxTotal));
	}

	public TransNode increaseTaskPriority(String taskId) {
		TransNode tran = idTransNodeMap.get(taskId);

		if (null != tran) {
			tran.order = getNewHighPriority();
		}

		return tran;
	}

	public TransNode decreaseTaskPriority(String taskId) {
		TransNode tran = idTransNodeMap.get(taskId);

		if (null != tran) {
			tran.order = getNewLowPriority();
		}
		return tran;
	}

	/**
	 * Get the new low priority of the task
	 * 
	 * @return assigned task priority
	 */
	public synchronized long getNewLowPriority() {
		if (idTransNodeMap.isEmpty()) {
			// Reset all calculate chance
			curLowPriority = BASE_PRIORITY;
			curHighPriority = BASE_PRIORITY;
		}

		// From an empty map, the first call returns 0 and the next returns 1; the high counter
		// gives 0, then -1.
		return curLowPriority++;
	}

	/**
	 * Get the new high priority of the task
	 * 
	 * @return assigned task priority
	 */
	public synchronized long getNewHighPriority() {
		if (idTransNodeMap.isEmpty()) {
			// Reset all calculate chance
			curLowPriority = BASE_PRIORITY;
			curHighPriority = BASE_PRIORITY;
		}
		return curHighPriority--;
	}

	public TransNode getTransNodeByID(String taskID) {
		return idTransNodeMap.get(taskID);
	}

	public boolean isTaskExist(String taskID) {
		return idTransNodeMap.containsKey(taskID);
	}

	public int getTaskNumByStatus(McsStatus status) {
		int num = 0;
		for (Map.Entry<String, TransNode> entry : idTransNodeMap.entrySet()) {
			TransNode value = entry.getValue();
			if (value.status == status) {
				num++;
			}
		}
		return num;
	}

	/**
	 * Change the task status and, if configured, its priority
	 * 
	 * @param taskInfo TransNode
	 * @param status McsStatus
	 * @return TransNode the updated task
	 */
	private TransNode changeStatus(TransNode taskInfo, McsStatus status) {
		taskInfo.status = status;
		switch (status) {
		case paused:
			// Paused and failed tasks move to the low end and waitting tasks move to the high end,
			// each only when its flag is set. The failed flag defaults to true and the others to
			// false. Other statuses change only the status.
			boolean pauseNeedHighPriority = McsConfig.getObjectConvert("HiCloud_TransTask_Order_Pause", false);
			if (pauseNeedHighPriority) {
				taskInfo.order = getNewLowPriority();

			}
			return taskInfo;
		case waitting:
			boolean autoStartNeedHighPriority = McsConfig.getObjectConvert("HiCloud_TransTask_Order_Start", false);
			if (autoStartNeedHighPriority) {
				taskInfo.order = getNewHighPriority();

			}
			return taskInfo;
		case failed:
			boolean failNeedHighPriority = McsConfig.getObjectConvert("HiCloud_TransTask_Order_Fail", true);
			if (failNeedHighPriority) {
				taskInfo.order = getNewLowPriority();

			}
			return taskInfo;
		default:
			return taskInfo;
		}
	}

	/**
	 * Generate the queue key according to TransTask type and file type
	 * 
	 * @param transTask TransTask
	 * @return int
	 */
	protected int genTransQueueKey(TransNode transTask) {
		// download tasks and unmatched tasks use key 0
		int ret = 0;

		// Type is checked before mode, so a photo download goes to key 0, not key 2. Mode keys 2
		// to 4 apply only to other types, and anything unmatched shares key 0 with downloads.
		if (transTask.type == TransNode.Type.download) {
			// keep the download queue key
		} else if (transTask.type == TransNode.Type.upload) {
			ret = 1;
		} else if (transTask.type == TransNode.Type.downloadURL) {
			ret = 5;
        } else if (transTask.type == TransNode.Type.shoot) {
            ret = 6;
		} else if (transTask.mode == FileNode.Type.photo) {
            ret = 2;
		} else if (transTask.mode == FileNode.Type.video) {
            ret = 3;
		} else if (transTask.mode == FileNode.Type.application) {
            ret = 4;
		}
		return ret;
	}

}

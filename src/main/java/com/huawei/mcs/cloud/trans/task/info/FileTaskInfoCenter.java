/*
 * Chooses which waiting download, upload and shoot tasks may start next, using the queues and id
 * map inherited from TransTaskInfoCenter. The constructor can raise the download and upload limits
 * from configuration, while the shoot limit stays fixed at one. getFileTaskToRun begins with
 * TransTaskManager's running count and runs the download, upload and shoot pickers in that order.
 * It adds each result's size to the count before the next picker, so earlier queues claim free
 * slots first. Each picker walks its queue in order, stops at the global limit or its own limit,
 * and counts tasks already running in that queue against its own limit.
 */
package com.huawei.mcs.cloud.trans.task.info;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * Task info center for file
 * 
 */
public class FileTaskInfoCenter extends TransTaskInfoCenter {

	private static final String TAG = "FileTaskInfoCenter";

	/**
	 * Maximum download task number
	 */
	private static int MAX_DOWNLOAD_TASK_NUM = 1;

	/**
	 * Maximum upload task number
	 */
	private static int MAX_UPLOAD_TASK_NUM = 1;

	/**
	 * Must stay below the two limit fields: static initializers run in text order, so the limits
	 * are set to 1 first and the constructor can then replace them. Placed above them, the
	 * constructor's values would be reset to 1.
	 */
	private static FileTaskInfoCenter instance = new FileTaskInfoCenter();

	/**
	 * Singleton
	 */
	private FileTaskInfoCenter() {
		super();

		// When HiCloud_FileTask_Threads is set, download and upload take the same value. If that
		// value is not an integer, Integer.valueOf throws during class initialization.
		if (null != McsConfig.getObject("HiCloud_FileTask_Threads")) {
			MAX_DOWNLOAD_TASK_NUM = Integer.valueOf(McsConfig.get("HiCloud_FileTask_Threads"));
			MAX_UPLOAD_TASK_NUM = Integer.valueOf(McsConfig.get("HiCloud_FileTask_Threads"));
			Logger.d(TAG, "FileTaskInfoCenter, maxDownloadTaskNum = " + MAX_DOWNLOAD_TASK_NUM + "; maxUploadTaskNum = " + MAX_UPLOAD_TASK_NUM);
		}
	}

	/**
	 * Get instance
	 * 
	 * @return FileTaskInfoCenter
	 */
	public synchronized static FileTaskInfoCenter getInstance() {
		return instance;
	}

	/**
	 * Counts every running task in queue 0 regardless of mode; the upload and shoot counters do
	 * the same for queues 1 and 6.
	 */
	private int getRunningDownloadTaskNum() {
		int runningDownloadTaskNum = 0;
		// queue key 0: download tasks
		BlockingQueue<TransNode> waitingDownloadTasks = waitingTasks.get(0);
		if ((waitingDownloadTasks != null) && !waitingDownloadTasks.isEmpty()) {
			for (TransNode taskInfo : waitingDownloadTasks) {
				runningDownloadTaskNum = (McsStatus.running == taskInfo.status ? runningDownloadTaskNum + 1 : runningDownloadTaskNum);
			}

		}
		return runningDownloadTaskNum;
	}

	private int getRunningUploadTaskNum() {
		int runningUploadTaskNum = 0;
		// queue key 1: upload tasks
		BlockingQueue<TransNode> waitingUploadTasks = waitingTasks.get(1);
		if ((waitingUploadTasks != null) && !waitingUploadTasks.isEmpty()) {
			for (TransNode taskInfo : waitingUploadTasks) {
				runningUploadTaskNum = (McsStatus.running == taskInfo.status ? runningUploadTaskNum + 1 : runningUploadTaskNum);
			}
		}
		return runningUploadTaskNum;
	}

	private int getRunningShootTaskNum() {
		int runningShootNum = 0;
		// queue key 6: camera shoot tasks
		BlockingQueue<TransNode> waitingUploadTasks = waitingTasks.get(6);
		if ((waitingUploadTasks != null) && !waitingUploadTasks.isEmpty()) {
			for (TransNode taskInfo : waitingUploadTasks) {
				runningShootNum = (McsStatus.running == taskInfo.status ? runningShootNum + 1 : runningShootNum);
			}
		}
		return runningShootNum;
	}

	/**
	 * Get available tasks according to current task num status
	 * 
	 * @return List of TransNode
	 */
	public synchronized List<TransNode> getFileTaskToRun() {
		List<TransNode> result = new ArrayList<TransNode>();

		int curRunningTaskNum = TransTaskManager.getRunningTaskCount();
		List<TransNode> pendDownloadFile = getDownloadTaskToRun(curRunningTaskNum);
		// Example: with a total limit of 4, 1 task running and a download limit of 2 with no
		// download running, the download picker takes two waiting tasks and the count reaches 3.
		// The upload picker can then take at most one more.
		curRunningTaskNum += pendDownloadFile.size();

		List<TransNode> pendUploadFile = getUploadTaskToRun(curRunningTaskNum);
		curRunningTaskNum += pendUploadFile.size();

		List<TransNode> pendShootFile = getShootTaskToRun(curRunningTaskNum);
		curRunningTaskNum += pendShootFile.size();

		result.addAll(pendDownloadFile);
		result.addAll(pendUploadFile);
		result.addAll(pendShootFile);

		return result;
	}

	private List<TransNode> getDownloadTaskToRun(int curRunningTaskNum) {
		List<TransNode> pendDownloadFile = new ArrayList<TransNode>();
		BlockingQueue<TransNode> downloadTaskQueue = waitingTasks.get(0);
		if ((downloadTaskQueue != null) && !downloadTaskQueue.isEmpty()) {
			int curDownloadTaskNum = getRunningDownloadTaskNum();
			for (TransNode pendTaskInfo : downloadTaskQueue) {
				if (checkTotalTaskNum(curRunningTaskNum)) {
					Logger.i(TAG, "transTask, getDownloadTaskToRun, curRunningTaskNum over MaxNum");

					break;
				}
				// The per-type count includes tasks already running, so with the default limit of
				// 1 and one download running, nothing new is taken.
				if (curDownloadTaskNum >= MAX_DOWNLOAD_TASK_NUM) {
					Logger.i(TAG, "transTask, getDownloadTaskToRun, curDownloadTaskNum over MaxNum, curDownloadTaskNum = " + curDownloadTaskNum);
					break;
				}

				// Downloads are taken only when waitting; the upload and shoot pickers also accept
				// pendding.
				if (McsStatus.waitting == pendTaskInfo.status) {
					pendDownloadFile.add(pendTaskInfo);
					curDownloadTaskNum++;
					curRunningTaskNum++;
				}
			}
		}
		return pendDownloadFile;
	}

	private List<TransNode> getUploadTaskToRun(int curRunningTaskNum) {
		List<TransNode> pendUploadFile = new ArrayList<TransNode>();
		BlockingQueue<TransNode> uploadTaskQueue = waitingTasks.get(1);
		if ((uploadTaskQueue != null) && !uploadTaskQueue.isEmpty()) {
			int curUploadFileNum = getRunningUploadTaskNum();

			for (TransNode pendTaskInfo : uploadTaskQueue) {
				if (checkTotalTaskNum(curRunningTaskNum)) {
					Logger.i(TAG, "transTask, getUploadTaskToRun, curRunningTaskNum over MaxNum");

					break;
				}
				if (curUploadFileNum >= MAX_UPLOAD_TASK_NUM) {
					Logger.i(TAG, "transTask, getUploadTaskToRun, maxUploadTaskNum over MaxNum, maxUploadTaskNum = " + curUploadFileNum);
					break;
				}
				if ((McsStatus.waitting == pendTaskInfo.status) || (McsStatus.pendding == pendTaskInfo.status)) {
					pendUploadFile.add(pendTaskInfo);
					curUploadFileNum++;
					curRunningTaskNum++;
				}
			}
		}
		return pendUploadFile;
	}

	private List<TransNode> getShootTaskToRun(int curRunningTaskNum) {
		List<TransNode> pendShootFile = new ArrayList<TransNode>();
		BlockingQueue<TransNode> shootTaskQueue = waitingTasks.get(6);
		if ((shootTaskQueue != null) && !shootTaskQueue.isEmpty()) {
			int curShootFileNum = getRunningShootTaskNum();

			for (TransNode pendTaskInfo : shootTaskQueue) {
				if (checkTotalTaskNum(curRunningTaskNum)) {
					Logger.i(TAG, "transTask, getShootTaskToRun, curRunningTaskNum over MaxNum");

					break;
				}
				// Shoot tasks have a fixed limit of one that the configuration does not change.
				if (curShootFileNum >= 1) {
					Logger.i(TAG, "transTask, getShootTaskToRun, curShootTaskNum over MaxNum, curShootTaskNum = " + curShootFileNum);
					break;
				}
				if ((McsStatus.waitting == pendTaskInfo.status) || (McsStatus.pendding == pendTaskInfo.status)) {
					pendShootFile.add(pendTaskInfo);
					curShootFileNum++;
					curRunningTaskNum++;
				}
			}
		}
		return pendShootFile;
	}

	/**
	 * Get the last running task of the given type when its limit is reached
	 * 
	 * @param fileTaskType Task type
	 * @return last running task, or null
	 */
	public synchronized TransNode getLowPriorityRunTask(TransNode.Type fileTaskType) {
		// Collects running tasks in queue order and returns the last one once their number reaches
		// the type's limit. For example, with an upload limit of 2 and running uploads A then B,
		// it returns B; with only A running, it returns null. Types other than download and upload
		// read queue 1 but match no branch, so they get null.
		TransNode result = null;

		List<TransNode> runningTasks = new ArrayList<TransNode>();

		// download queue is key 0, every other type uses the upload queue key 1
		int key = (TransNode.Type.download == fileTaskType ? 0 : 1);
		BlockingQueue<TransNode> taskQueue = waitingTasks.get(key);
		if ((taskQueue != null) && !taskQueue.isEmpty()) {
			for (TransNode taskInfo : taskQueue) {
				// Mode is not checked here, so every running task in the queue counts.
				if (McsStatus.running == taskInfo.status) {
					runningTasks.add(taskInfo);
				}
			}
			if ((TransNode.Type.download == fileTaskType) && (runningTasks.size() >= MAX_DOWNLOAD_TASK_NUM)) {
				result = runningTasks.get(runningTasks.size() - 1);
			} else if ((TransNode.Type.upload == fileTaskType) && (runningTasks.size() >= MAX_UPLOAD_TASK_NUM)) {
				result = runningTasks.get(runningTasks.size() - 1);
			}
		}
		return result;
	}
}

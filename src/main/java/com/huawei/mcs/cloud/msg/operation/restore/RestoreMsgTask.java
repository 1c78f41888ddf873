package com.huawei.mcs.cloud.msg.operation.restore;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Singleton worker that saves queued SMS to the database in batches of up to 20 and reports each
 * batch through the callback.
 */
public class RestoreMsgTask {
	private static RestoreMsgTask instance = new RestoreMsgTask();
	private static BlockingQueue<MsgNode> nodeQueue = new LinkedBlockingQueue<MsgNode>();
	/**
	 * Set to false when a run starts and to true when its loop ends.
	 */
	private static volatile boolean finished = false;
	private Thread worker;
	private McsCallback callback;
	private volatile boolean keepRunning = true;
	private volatile boolean started = false;

	private RestoreMsgTask() {

	}

	public static RestoreMsgTask getInstance() {
		return instance;
	}

	public void reset(McsCallback callback) {
		this.callback = callback;
		keepRunning = true;
		nodeQueue.clear();
	}

	public boolean offerNode(MsgNode node) {
		return nodeQueue.offer(node);
	}

	/**
	 * started stops a second worker from starting. It is cleared in run's finally block, so a
	 * later startTask can start a new thread.
	 */
	public synchronized void startTask() {
		if (started) {
			Logger.d("RestoreMsgTask", "start(), task has already started");
			return;
		} else {
			started = true;
		}

		Logger.d("RestoreMsgTask", "start(), init mRestoreMsgTask");
		worker = new Thread(new RestoreMsgRunnable(), "RestoreMsgTask");
		worker.start();
	}

	public void pauseTask() {
		// Checked once per batch. The worker loop then exits and reports success, and resumeTask
		// does not restart it; only startTask does.
		keepRunning = false;
	}

	public void resumeTask() {
		keepRunning = true;
	}

	private class RestoreMsgRunnable implements Runnable {

		@Override
		public void run() {
			try {
				finished = false;
				saveSmsBatches();
			} catch (Exception e) {
				Logger.e("RestoreMsgTask", "RestoreMsgRunnable, exception occurs, e = " + e);
			} finally {
				started = false;
				// 收尾时又有短信入队，而那次 startTask 因 started 未清被跳过，这里接着处理
				if (keepRunning && !nodeQueue.isEmpty()) {
					startTask();
				}
			}
		}

	}

	// Takes up to 20 queued messages per batch
	private synchronized List<MsgNode> pollBatch() {
		List<MsgNode> sms2Restore = new ArrayList<>();
		for (int i = 0; i < 20; i++) {
			MsgNode msgNode = nodeQueue.poll();
			if (msgNode == null)
				break;
			sms2Restore.add(msgNode);
		}
		return sms2Restore;
	}

	private void saveSmsBatches() {
		List<MsgNode> sms2Restore = pollBatch();
		Logger.d("RestoreMsgTask", "RestoreMsg, saveSMSMsg2DB, getSms2Restore = "
				+ sms2Restore.size() + ", smsTaskQueue.size = " + nodeQueue.size());

		// Stops when a poll returns no nodes or when paused.
		while (!sms2Restore.isEmpty() && keepRunning) {
			try {
				int sucCount = DBHandler.getInstance()
						.saveSms2DB(sms2Restore);
				int failCount = sms2Restore.size() - sucCount;
				notifyCallback(McsEvent.progress, sucCount, failCount);
			} catch (Exception e) {
				Logger.e("RestoreMsgTask", "saveSMSMsg2DB, exception occurs, e = " + e);
				// If a batch throws, every message in it is reported as failed.
				notifyCallback(McsEvent.progress, 0, sms2Restore.size());
			}
			sms2Restore = pollBatch();
		}

		finished = true;
		// Success carries {0, 0}, so the manager's counters are unchanged.
		notifyCallback(McsEvent.success, 0, 0);
	}

	private void notifyCallback(McsEvent event, int sucCount, int failCount) {
		if (callback == null) {
			Logger.e("RestoreMsgTask", "callback, mSaveMsgCallback is null");
			return;
		} else {
			McsParam param = new McsParam();
			int[] resultArray = new int[] { sucCount, failCount };
			param.paramInt = resultArray;
			callback.mcsCallback(null, null, event, param);
		}
	}

	public static int getQueueSize() {
		return nodeQueue.size();
	}

	public static boolean isFinished() {
		return finished;
	}

}

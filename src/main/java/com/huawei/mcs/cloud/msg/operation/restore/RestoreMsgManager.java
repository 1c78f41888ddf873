package com.huawei.mcs.cloud.msg.operation.restore;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.msg.data.UnifiedMsg;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.tep.utils.Logger;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Static coordinator for one restore. SMS nodes go to RestoreMsgTask's queue, MMS ids to
 * mmsIdQueue, and each incoming message is checked against MD5s of local messages so duplicates
 * are skipped.
 */
public class RestoreMsgManager {
	public static MsgRestoreResult msgResult = new MsgRestoreResult();
	private static McsCallback callback;
	private static BlockingQueue<String> mmsIdQueue = new LinkedBlockingQueue<String>();
	private static BlockingQueue<String> pendingIdQueue = new LinkedBlockingQueue<String>();
	/**
	 * Maps the MD5 of each local message to its importance. calLocalMsgMd5 fills it, so it must
	 * run before addMsgNodes or addUniMsgs for duplicates to be found.
	 */
	private static HashMap<String, Integer> uniMsgMd5Map = new HashMap<String, Integer>();

	/**
	 * Receives per-batch results from RestoreMsgTask as paramInt {success, fail}. It adds them to
	 * msgResult before forwarding the event to the caller's callback.
	 */
	private static McsCallback taskCallback = new McsCallback() {
		@Override
		public int mcsCallback(Object arg0, McsRequest arg1, McsEvent event,
				McsParam param) {

			if (param != null) {
				if (param.paramInt != null && param.paramInt.length >= 2) {
					int[] result = param.paramInt;
					msgResult.addMsgNum(MsgRestoreResult.MsgNumType.sucMsgNumType,
							result[0]);
					msgResult.addMsgNum(MsgRestoreResult.MsgNumType.failMsgNumType,
							result[1]);
				}
			}
			callback.mcsCallback("SmsRestoreTask", null, event, null);
			return 0;
		}
	};

	/**
	 * Run before each restore. It drops queued ids and MD5s, replaces msgResult and rebinds the
	 * task to taskCallback, which forwards to the callback set here.
	 */
	public static void init(McsCallback cb) {
		callback = cb;
		pendingIdQueue.clear();
		uniMsgMd5Map.clear();
		mmsIdQueue.clear();
		msgResult = new MsgRestoreResult();
		RestoreMsgTask.getInstance().reset(taskCallback);
	}

	public static void addMsgNodes(MsgNode[] msgNodes) {

		if (msgNodes == null || msgNodes.length == 0) {
			Logger.i("RestoreMsgManager",
					"RestoreMsg, addMsgNodes, msgNodes is null or empty");
			return;
		}

		Logger.i("RestoreMsgManager", "RestoreMsg, addMsgNodes, msgNodes.length = "
				+ msgNodes.length);

		UnifiedMsg uniMsg;
		String md5;
		for (MsgNode msgNode : msgNodes) {
			uniMsg = new UnifiedMsg();
			DBHandler.getInstance().msgNode2UniMsg(msgNode, uniMsg, false);
			md5 = DBHandler.getInstance().getUniMsgMD5(uniMsg);
			if (uniMsgMd5Map.containsKey(md5)) {
				// A duplicate whose importance differs updates the local record in place. Either
				// way it is counted only as a duplicate.
				if (uniMsg.importance != uniMsgMd5Map.get(md5)) {
					if (msgNode.msgType == MsgNode.MsgType.mms) {
						DBHandler.getInstance().updateMms(uniMsg);
					} else {
						DBHandler.getInstance().updatesms(uniMsg);
					}
				}
				Logger.d("RestoreMsgManager", "RestoreMsg, addMsgNodes, msgNodes is exist");
				msgResult.addMsgNum(MsgRestoreResult.MsgNumType.dupMsgNumType, 1);
			} else {
				if (msgNode.msgType == MsgNode.MsgType.mms) {
					addMmsMsg(msgNode.id);
				} else {
					addSmsMsg(msgNode);
				}
			}
		}
	}

	public static void addUniMsgs(UnifiedMsg[] uniMsgs) {
		if (uniMsgs == null || uniMsgs.length == 0) {
			Logger.i("RestoreMsgManager",
					"RestoreMsg, addMsgNodes, uniMsgs is null or empty");
			return;
		}
		String md5;
		MsgNode msgNode;
		int MmsCnt = 0;
		int SmsCnt = 0;
		int dupMsgCnt = 0;
		// A new message of type 0 goes to the SMS task and type 2 to the MMS id queue. Any other
		// type is neither queued nor counted.
		for (UnifiedMsg uniMsg : uniMsgs) {
			UnifiedMsg.nullifyEmptyFields(uniMsg);
			md5 = DBHandler.getInstance().getUniMsgMD5(uniMsg);
			if (uniMsgMd5Map.containsKey(md5)) {
				if (uniMsg.importance != uniMsgMd5Map.get(md5)) {
					if (uniMsg.msgType == 0) {
						SmsCnt++;
						DBHandler.getInstance().updatesms(uniMsg);
					} else {
						MmsCnt++;
						DBHandler.getInstance().updateMms(uniMsg);
					}
				}

				dupMsgCnt++;
				Logger.d("RestoreMsgManager", "RestoreMsg, addMsgNodes, uniMsgs is exist");
				msgResult.addMsgNum(MsgRestoreResult.MsgNumType.dupMsgNumType, 1);
			} else {
				// msgType 0 is SMS, 2 is MMS
				if (uniMsg.msgType == 0) {
					SmsCnt++;
					msgNode = new MsgNode();
					DBHandler.getInstance().uniMsg2MsgNode(uniMsg, msgNode);
					msgNode.result = MsgNode.Result.success;
					addSmsMsg(msgNode);
				} else if (uniMsg.msgType == 2) {
					MmsCnt++;
					addMmsMsg(uniMsg.msgId);
				}
			}

		}

		Logger.i("RestoreMsgManager", "RestoreMsg, addMsgNodes, uniMsgs.length = "
				+ uniMsgs.length + ", smsCnt = " + SmsCnt + ", mmsCnt = "
				+ MmsCnt + ", dupMsgCnt = " + dupMsgCnt);

	}

	/**
	 * A rejected offer counts the message as failed at once, because it will never reach the
	 * worker.
	 */
	private static void addSmsMsg(MsgNode msgNode) {
		boolean flag = RestoreMsgTask.getInstance().offerNode(msgNode);
		if (!flag) {
			Logger.e("RestoreMsgManager", "RestoreMsg, addSmsMsg, add msg to queue failed");
			msgResult.addMsgNum(MsgRestoreResult.MsgNumType.failMsgNumType, 1);
		}
	}

	private static void addMmsMsg(String msgId) {
		boolean flag = mmsIdQueue.offer(msgId);
		if (!flag) {
			Logger.e("RestoreMsgManager", "RestoreMsg, addMmsMsg, add msg to queue failed");
			msgResult.addMsgNum(MsgRestoreResult.MsgNumType.failMsgNumType, 1);
		}
	}

	/**
	 * When hasNewVersion is true, only SMS are counted and indexed.
	 */
	public static void calLocalMsgMd5(boolean hasNewVersion) {
		Logger.d("RestoreMsgManager", "RestoreMsg, start calLocalMsgMd5");
		int smsCount = DBHandler.getInstance().getTotalCount(
				DBHandler.MSG_SMS, null);
		int mmsCount = 0;
		if (!hasNewVersion) {
			mmsCount = DBHandler.getInstance().getTotalCount(
					DBHandler.MSG_MMS, null);
		}

		msgResult.setMsgNum(
				MsgRestoreResult.MsgNumType.localTotalMsgNumType,
				smsCount + mmsCount);
		MsgNode[] msgNodes;
		UnifiedMsg uniMsg;
		String md5;
		// Index local messages by MD5 in pages of 500 to detect duplicates
		int loopnum = DBHandler.getInstance().getLoopNum(smsCount, 500);
		for (int i = 0; i < loopnum; i++) {
			// Page i reads up to 500 rows starting at offset i * 500, e.g. page 2 starts at 1000.
			msgNodes = DBHandler.getInstance().getLimitMsg(
					DBHandler.MSG_SMS, i * 500, 500, null);
			for (MsgNode msgNode : msgNodes) {
				uniMsg = new UnifiedMsg();
				DBHandler.getInstance().msgNode2UniMsg(msgNode, uniMsg, false);
				md5 = DBHandler.getInstance().getUniMsgMD5(uniMsg);
				// Messages without an MD5 are not indexed, so they can never match as duplicates.
				if (md5 != null) {
					uniMsgMd5Map.put(md5, uniMsg.importance);
				}
			}

			// Progress counts every row read, including unindexed ones, and sends one progress
			// event per page.
			msgResult.addMsgNum(
					MsgRestoreResult.MsgNumType.localCalMsgNumType,
					msgNodes.length);

			callback.mcsCallback("", null, McsEvent.progress, null);
		}

		if (!hasNewVersion) {
			loopnum = DBHandler.getInstance().getLoopNum(mmsCount, 500);
			for (int i = 0; i < loopnum; i++) {
				msgNodes = DBHandler.getInstance().getLimitMsg(
						DBHandler.MSG_MMS, i * 500, 500, null);
				for (MsgNode msgNode : msgNodes) {
					uniMsg = new UnifiedMsg();
					DBHandler.getInstance().msgNode2UniMsg(msgNode, uniMsg,
							false);
					md5 = DBHandler.getInstance().getUniMsgMD5(uniMsg);
					if (md5 != null)
						uniMsgMd5Map.put(md5, uniMsg.importance);
				}

				msgResult.addMsgNum(
						MsgRestoreResult.MsgNumType.localCalMsgNumType,
						msgNodes.length);
				callback.mcsCallback("", null, McsEvent.progress, null);
			}
		}
	}

	/**
	 * Peek does not remove the head. The consumer handles the id, then calls pollPendingId.
	 */
	public static String peekPendingId() {
		if (pendingIdQueue.isEmpty()) {
			return null;
		} else {
			return pendingIdQueue.peek();
		}
	}

	/**
	 * Removes only the head and does nothing on an empty queue.
	 */
	public static synchronized void pollPendingId() {
		if (!pendingIdQueue.isEmpty()) {
			pendingIdQueue.poll();
		}
	}

	public static synchronized void addPendingId(String pendingId) {
		if (pendingId != null)
			pendingIdQueue.add(pendingId);
	}

	public static String peekMmsId() {
		if (mmsIdQueue.isEmpty()) {
			return null;
		} else {
			return mmsIdQueue.peek();
		}
	}

	public static void pollMmsId() {
		if (!mmsIdQueue.isEmpty()) {
			mmsIdQueue.poll();
		}
	}

	public static void startSmsTask() {
		RestoreMsgTask.getInstance().startTask();
	}

	public static void pauseSmsTask() {
		RestoreMsgTask.getInstance().pauseTask();
	}

	public static void resumeSmsTask() {
		RestoreMsgTask.getInstance().resumeTask();
	}

	/**
	 * A result of 0 from saveMms2DB counts as a failure; any other value counts as a success.
	 */
	public static synchronized void saveMms(UnifiedMsg uniMsg, byte[] content) {
		int result = DBHandler.getInstance().saveMms2DB(uniMsg, content);

		if (result == 0) {
			msgResult.addMsgNum(MsgRestoreResult.MsgNumType.failMsgNumType, 1);
		} else {
			msgResult.addMsgNum(MsgRestoreResult.MsgNumType.sucMsgNumType, 1);
		}

		msgResult.addMsgNum(MsgRestoreResult.MsgNumType.finishMsgNumType, 1);
	}

	public static int getMmsIdCount() {
		return mmsIdQueue.size();
	}

	public static int getPendingIdCount() {
		return pendingIdQueue.size();
	}
}

package com.huawei.mcs.cloud.msg.operation.restore;

/**
 * Restore counters shared by the manager and the SMS worker thread. The setters, adders and
 * getters are synchronized.
 */
public class MsgRestoreResult {

	public enum MsgNumType {
		totalMsgNumType, finishMsgNumType, failMsgNumType, sucMsgNumType, dupMsgNumType, localTotalMsgNumType, localCalMsgNumType
	}

	private int totalMsgNum;
	private int finishMsgNum;
	private int failMsgNum;
	private int sucMsgNum;
	private int dupMsgNum;
	private int localTotalMsgNum;
	private int localCalMsgNum;

	public synchronized void setMsgNum(MsgNumType type, int value) {
		switch (type) {
		// finishMsgNumType has no case in either switch, so passing it changes no counter.
		case totalMsgNumType:
			totalMsgNum = value;
			break;
		case dupMsgNumType:
			dupMsgNum = value;
			// finishMsgNum is never set directly. It is recomputed as dup + fail + suc whenever
			// one of those changes, e.g. 3 + 1 + 6 = 10.
			finishMsgNum = dupMsgNum + failMsgNum + sucMsgNum;
			break;
		case failMsgNumType:
			failMsgNum = value;
			finishMsgNum = dupMsgNum + failMsgNum + sucMsgNum;
			break;
		case sucMsgNumType:
			sucMsgNum = value;
			finishMsgNum = dupMsgNum + failMsgNum + sucMsgNum;
			break;
		case localTotalMsgNumType:
			localTotalMsgNum = value;
			break;
		case localCalMsgNumType:
			localCalMsgNum = value;
		default:
			break;
		}
	}

	/**
	 * Adds value to the chosen counter, with the same finishMsgNum rule as setMsgNum. The int
	 * counters wrap on overflow.
	 */
	public synchronized void addMsgNum(MsgNumType type, int value) {
		switch (type) {
		case totalMsgNumType:
			totalMsgNum += value;
			break;
		case dupMsgNumType:
			dupMsgNum += value;
			finishMsgNum = dupMsgNum + failMsgNum + sucMsgNum;
			break;
		case failMsgNumType:
			failMsgNum += value;
			finishMsgNum = dupMsgNum + failMsgNum + sucMsgNum;
			break;
		case sucMsgNumType:
			sucMsgNum += value;
			finishMsgNum = dupMsgNum + failMsgNum + sucMsgNum;
			break;
		case localTotalMsgNumType:
			localTotalMsgNum += value;
			break;
		case localCalMsgNumType:
			localCalMsgNum += value;
		default:
			break;
		}
	}

	public synchronized int getTotalMsgNum() {
		return totalMsgNum;
	}

	public synchronized int getFinishMsgNum() {
		return finishMsgNum;
	}

	public synchronized int getFailMsgNum() {
		return failMsgNum;
	}

	public synchronized int getSucMsgNum() {
		return sucMsgNum;
	}

	public synchronized int getDupMsgNum() {
		return dupMsgNum;
	}

	public synchronized int getLocalTotalMsgNum() {
		return localTotalMsgNum;
	}

	public synchronized int getLocalCalMsgNum() {
		return localCalMsgNum;
	}

	@Override
	public String toString() {
		return "MsgRestoreResult [totalMsgNum=" + totalMsgNum
				+ ", finishMsgNum=" + finishMsgNum + ", failMsgNum="
				+ failMsgNum + ", sucMsgNum=" + sucMsgNum + ", dupMsgNum="
				+ dupMsgNum + ", localTotalMsgNum=" + localTotalMsgNum
				+ ", localCalMsgNum=" + localCalMsgNum + "]";
	}
}

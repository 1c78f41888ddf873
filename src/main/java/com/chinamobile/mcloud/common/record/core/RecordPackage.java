/*
 * Tracks one timed user action and turns each finish into a queued record. start stamps the start
 * time. A finish call stamps the end time, sets the result and pushes a clone of this package,
 * with its own cloned builder, to RecordPackageQueue. It then zeroes both times so the same
 * package can serve the next occurrence. If finish runs without a prior start, the start time is
 * set to the end time, giving a zero-length duration.
 */
package com.chinamobile.mcloud.common.record.core;

import android.content.Context;

import com.chinamobile.mcloud.common.record.RecordConstant;
import com.chinamobile.mcloud.common.record.model.BaseRecord;

public class RecordPackage implements Cloneable {
	private BaseRecord.Builder builder = null;

	// 开始记录的时间
	private long startTime = 0;

	// 结束记录的时间
	private long endTime = 0;

	// 是否立即处理
	private boolean isHandleImmediately = false;

	public RecordPackage(String key) {
		builder = new BaseRecord.Builder();
		builder.setKey(key);
	}

	public boolean isHandleImmediately() {
		return isHandleImmediately;
	}

	public RecordPackage start() {
		startTime = System.currentTimeMillis();

		builder.setOprStartTime(startTime);

		return this;
	}

	public RecordPackage finish(boolean success) {
		return finish(success ? RecordConstant.RESULT_SUCCEED : RecordConstant.RESULT_FAIL);
	}

	/**
	 * Acts like a successful finish, but the clone is pushed while isHandleImmediately is true,
	 * which makes the queue attempt an upload even below SEND_MAX. The flag is reset right after
	 * the push, so only that clone carries it.
	 */
	public RecordPackage finishImmediately() {
		endTime = System.currentTimeMillis();
		if (startTime <= 0) {
			startTime = endTime;
		}

		builder.setOprStartTime(startTime);
		builder.setOprEndTime(endTime);
		builder.setResult(String.valueOf(RecordConstant.RESULT_SUCCEED));

		isHandleImmediately = true;
		pushToQueue();
		isHandleImmediately = false;

		startTime = 0;
		endTime = 0;

		return this;
	}
	
	public RecordPackage finish(int result) {
		return finish(String.valueOf(result));
	}

	public RecordPackage finish(String result) {
		endTime = System.currentTimeMillis();
		if (startTime <= 0) {
			startTime = endTime;
		}

		builder.setOprStartTime(startTime);
		builder.setOprEndTime(endTime);
		builder.setResult(result);

		pushToQueue();

		startTime = 0;
		endTime = 0;

		return this;
	}

	/**
	 * Calls setDefault(context) on the builder, then finishes as usual. The overload below also
	 * sets a count.
	 */
	public RecordPackage finishSimple(Context context, boolean success) {
		builder.setDefault(context);

		return finish(success ? RecordConstant.RESULT_SUCCEED : RecordConstant.RESULT_FAIL);
	}

	public RecordPackage finishSimple(Context context, boolean success, int count) {
		builder.setDefault(context).setCount(count);

		return finish(success ? RecordConstant.RESULT_SUCCEED : RecordConstant.RESULT_FAIL);
	}

	public BaseRecord.Builder builder() {
		return builder;
	}

	/**
	 * The builder is cloned too rather than shared with the queued copy. If cloning fails, this
	 * returns null, and pushToQueue then queues nothing.
	 */
	@Override
	protected Object clone() {
		RecordPackage rp = null;
		try {
			rp = (RecordPackage) super.clone();

			rp.builder = (BaseRecord.Builder) builder.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return rp;
	}

	private void pushToQueue() {
		RecordPackage rp = (RecordPackage) this.clone();
		if (rp != null) {
			RecordPackageQueue.getInstance().push(rp);
		}
	}
}

/*
 * Base for operations that keep a status, a result and three retry counters, while subclasses
 * supply exec, pause, cancel and callback. The pre* methods and hangup ask StateValidator whether
 * an action fits the current status. They move the status when it does, and on a conflict they
 * send stateError through callback if ConfigUtil has conflict reporting on. After a failure,
 * doNotRetry sorts result.mcsError into socket, HTTP or service cases, spends the matching counter
 * and schedules a delayed resend on a Timer. Once a counter runs out, it calls hangup or doError
 * and reloads the counters from McsConfig.
 */
package com.huawei.mcs.base.operation;

import com.huawei.mcs.base.state.StateValidator;
import com.huawei.mcs.base.config.ConfigUtil;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsResult;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.constant.TaskActions;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class McsOperation implements McsCallback {
	public static final String TAG = "McsOperation";

	public Object mInvoker;

	/**
	 * 状态
	 */
	public McsStatus status = McsStatus.waitting;

	/**
	 * 结果
	 */
	public McsResult result = new McsResult();

	public enum OperationType {
		trans, file, sms, share
	}

	/**
	 * 类型
	 */
	public OperationType type;

	/**
	 * 操作名称，用于标识当前操作
	 */
	public String name;

	/**
	 * 记录socket异常重试次数
	 */
	protected AtomicInteger retryCountForSocket = new AtomicInteger(3);

	/**
	 * 记录http异常重试次数
	 */
	protected AtomicInteger retryCountForHttp = new AtomicInteger(3);

	/**
	 * 记录Mcs异常重试次数
	 */
	protected AtomicInteger retryCountForService = new AtomicInteger(3);

	/**
	 * A null status counts as allowed, here and in the other pre* methods. On a conflict, this
	 * reports stateError and returns false, or, when reporting is off, calls cancel() and goes on.
	 */
	protected boolean preInit() {
		/* 合法性校验，若从相关状态到初始化状态，需先cancel() */
		Logger.i(TAG, "preInit, curStates is " + status);
		if ((status == null) || StateValidator.isActionAllowed(TaskActions.TaskAction.init, status))
		{
			// do nothing
		}
		else
		{
			if (ConfigUtil.isConflictStatusReportOn())
			{
				String msg = "current state is " + status + ", can't init()";

				Logger.e(TAG, msg);

				callback(McsEvent.error, McsError.stateError, msg, null);

				return false;
			}
			else
			{
				cancel(); // 先取消已有操作，并由此操作接替后续流程
			}
		}

		// This also runs after cancel(), so whatever status the subclass's cancel() left behind is
		// replaced by waitting.
		this.status = McsStatus.waitting;
		return true;
	}

	protected boolean preExec() {
		boolean result = false;

		Logger.i(TAG, "preExec, curStates is " + status);

		// This is the only way into running. When refused with reporting off, it returns false
		// silently and leaves the status unchanged.
		if (StateValidator.isActionAllowed(TaskActions.TaskAction.start, status))
		{
			status = McsStatus.running; // 转为开始状态
			result = true;
		}
		else
		{
			if (ConfigUtil.isConflictStatusReportOn())
			{
				String msg = "current state is " + status + ", can't exec()";

				Logger.e(TAG, msg);

				callback(McsEvent.error, McsError.stateError, msg, null);
			}
		}

		return result;
	}

	protected boolean prePause() {
		boolean result = false;

		Logger.i(TAG, "prePause, curStates is " + status);

		if (StateValidator.isActionAllowed(TaskActions.TaskAction.pause, status))
		{
			// Even when the validator allows pause, a task still in waitting keeps its status and
			// false is returned, so a task that has not started never becomes paused.
			if (status == McsStatus.waitting)
			{
				Logger.w(TAG, "current state is " + status + ", ignore stop()");
			}
			else
			{
				status = McsStatus.paused; // 非待开始的暂停状态
				result = true;
			}
		}
		else
		{
			if (ConfigUtil.isConflictStatusReportOn())
			{
				String msg = "current state is " + status + ", can't stop()";

				Logger.e(TAG, msg);

				callback(McsEvent.error, McsError.stateError, msg, null);
			}
		}
		return result;
	}

	protected boolean preCancel() {
		boolean result = false;

		Logger.i(TAG, "preCancel, curStates is " + status);

		if (StateValidator.isActionAllowed(TaskActions.TaskAction.cancel, status))
		{
			// Once the status is canceled, doError keeps it and sends no error event.
			status = McsStatus.canceled; // 转为取消状态
			result = true;
		}
		else
		{
			if (ConfigUtil.isConflictStatusReportOn())
			{
				String msg = "current state is " + status + ", can't cancel()";

				Logger.e(TAG, msg);

				callback(McsEvent.error, McsError.stateError, msg, null);
			}
		}

		return result;
	}

	public void option(Map<String, String> param) {

	}

	public abstract void exec();

	/**
	 * Blocks the calling thread. After exec() it checks status every 200 ms and returns once the
	 * status leaves running. With a waitTime of 1000 that is about five checks. If exec() never
	 * sets running, for example because preExec refused it, the wait ends after the first 200 ms
	 * sleep.
	 */
	public void execWait(int waitTime) {

		Logger.d(TAG, "execWait begin");
		exec();

		long back = System.currentTimeMillis();
		back += waitTime;

		while (System.currentTimeMillis() <= back) {
			try {
				Thread.sleep(200); // 200 ms
			} catch (InterruptedException e) {
				// An interrupt is reported as an McsError event but does not end the wait;
				// continue only skips the status check for that round.
				callback(McsEvent.error, McsError.McsError, e.getMessage(), null);
				continue;
			}
			if (status != McsStatus.running) {
				return;
			}
		}

		// Reached only when the deadline passes while the status is still running.
		cancel();

		Logger.e(TAG, "exec timeout, cancel the request.");

		callback(McsEvent.error, McsError.Timeout, "exec timeout, cancel the request.", null);
	}

	/**
	 * superHandup is private and final, so a subclass that overrides hangup cannot change the
	 * check it performs.
	 */
	public void hangup() {
		superHandup();
	}

	private final void superHandup() {
		if (!StateValidator.isActionAllowed(TaskActions.TaskAction.hungup, status)) {
			if (ConfigUtil.isConflictStatusReportOn()) {
				String msg = "current state is " + status + ", can't hangup()";

				Logger.e(TAG, msg);

				callback(McsEvent.error, McsError.stateError, msg, null);
			}
		} else {
			status = McsStatus.pendding; // 转为pendding状态
			// The pendding event carries the last stored error, such as the socket error that used
			// up the retries in doNotRetry.
			callback(McsEvent.pendding, result.mcsError, result.mcsDesc, null);
		}
	}

	public abstract void pause();

	public abstract void cancel();

	/**
	 * Empty by default. retry() calls it instead of request.send() when the request it was given
	 * is null.
	 */
	public void retryExec() {

	}

	protected void doError() {
		// A stateError result is only logged: the status is not changed and no event is sent.
		if (result.mcsError == McsError.stateError) {
			Logger.e(TAG, "doError, event = error, mcsError = stateError");

			return;
		}

		// A canceled or paused operation keeps its status and sends no error event; any other
		// status becomes failed and the stored error is reported.
		if (status != McsStatus.canceled && status != McsStatus.paused) {
			status = McsStatus.failed;
			callback(McsEvent.error, result.mcsError, result.mcsDesc, null);
		}
		else
		{
			Logger.e(TAG, "doError, event = error, curStatus = " + status);
		}
	}

	protected abstract void callback(McsEvent event, McsError mcsError,
			String mcsDesc, McsParam data);

	// 需要的话进行子线程重试
	protected boolean doNotRetry(final McsRequest request, boolean isSupportSericeRetry) {
		// Returns true only when the error matches none of the three retryable cases. False means
		// the error was handled here, either by a scheduled retry or by hangup or doError.
		// getAndDecrement tests the value before lowering it, so a counter at 3 allows retries at
		// 3, 2 and 1. The fourth failure then takes the exhaustion branch and leaves the counter
		// at -1.
		boolean noRetry = false;
		Logger.d(TAG, "doNotRetry, cur retryTimesForSocket = " + retryCountForSocket + " cur retryTimesForHttp = "
				+ retryCountForHttp + " cur retryTimesForService = " + retryCountForService);
		if (result.mcsError == McsError.SocketError) { // socket异常
			if (retryCountForSocket.getAndDecrement() > 0) {
				retry(request, Integer.valueOf(McsConfig.get("Mcs_Network_RetryDelay")));
			} else {
				Logger.d(TAG, "doNotRetry hangup.");
				hangup();
				initRetryTimes();
			}
		} else if (result.mcsError == McsError.NoResponse
				|| (result.mcsError == McsError.HttpError && isHttpRetryCode())) { // http异常
			// NoResponse is always retryable here, whereas HttpError is retryable only when
			// httpCode is listed in Mcs_Http_RetryCode.
			if (retryCountForHttp.getAndDecrement() > 0) {
				retry(request, Integer.valueOf(McsConfig.get("Mcs_Http_RetryDelay")));
			} else {
				Logger.d(TAG, "doNotRetry httpRetry exceed.");
				doError();
				initRetryTimes();
			}
		} else if (isSupportSericeRetry && result.mcsError == McsError.McsError && isMcsRetryCode()) {// MCS异常
			// Service errors are retried only when the caller passes isSupportSericeRetry and
			// mcsCode is listed in Mcs_Service_RetryCode.
			if (retryCountForService.getAndDecrement() > 0) {
				retry(request, Integer.valueOf(McsConfig.get("Mcs_Service_RetryDelay")));
			} else {
				Logger.d(TAG, "doNotRetry serverRetry exceed.");
				doError();
				initRetryTimes();
			}
		} else {
			Logger.d(TAG, "No need to do retry.");
			noRetry = true;
		}

		return noRetry;
	}

	/**
	 * Each retry uses a fresh Timer, with the configured delay in milliseconds. The callback is
	 * told at once, before the resend runs, with paramInt[0] set to the delay; for example, a
	 * delay of 2000 gives {2000}.
	 */
	private void retry(final McsRequest request, int delay) {
		Logger.d(TAG, "doNotRetry retry again,delay = " + delay);

		// 延时delay毫秒后重试
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling the timer inside its only task lets the Timer's thread end after this
				// run.
				timer.cancel();
				Logger.d(TAG, "doNotRetry retry again.");

				if (request != null)
					request.send();
				else
					retryExec();
			}
		}, delay);

		McsParam param = new McsParam();
		param.paramInt = new int[] { delay };
		callback(McsEvent.retry, result.mcsError, result.mcsDesc, param);
	}

	private boolean isHttpRetryCode() {
		// Mcs_Http_RetryCode is a comma list matched by exact equality without trimming. With
		// "500,503", an httpCode of "503" matches, but with "500, 503" it does not, because the
		// entry is " 503". An empty config or an empty code gives false. isMcsRetryCode does the
		// same with Mcs_Service_RetryCode and mcsCode.
		boolean isRetryCode = false;
		if (!StringUtil.isNullOrEmpty(McsConfig.get("Mcs_Http_RetryCode")) &&
				!StringUtil.isNullOrEmpty(result.httpCode))
		{
			String[] httpRetryCodes = McsConfig.get("Mcs_Http_RetryCode").split(",");

			for (String httpRetryCode : httpRetryCodes) {
				if (httpRetryCode.equals(result.httpCode)){
					isRetryCode = true;
					break;
				}
			}
		}

		return isRetryCode;
	}

	private boolean isMcsRetryCode() {
		boolean isRetryCode = false;
		if (!StringUtil.isNullOrEmpty(McsConfig.get("Mcs_Service_RetryCode")) &&
				!StringUtil.isNullOrEmpty(result.mcsCode))
		{
			String[] mcsRetryCodes = McsConfig.get("Mcs_Service_RetryCode").split(",");

			for (String mcsRetryCode : mcsRetryCodes) {
				if (mcsRetryCode.equals(result.mcsCode)){
					isRetryCode = true;
					break;
				}
			}
		}

		return isRetryCode;
	}

	protected void initRetryTimes() {
		Logger.d(TAG, "initRetryTimes, cur retryTimesForSocket = " + retryCountForSocket + " cur retryTimesForHttp = "
				+ retryCountForHttp + " cur retryTimesForService = " + retryCountForService);
		// Only keys present in McsConfig are applied. A missing key leaves its counter as it is,
		// which after exhaustion is -1, so later failures of that kind go straight to hangup or
		// doError.
		if (McsConfig.get("Mcs_Network_RetryCount") != null){
			retryCountForSocket.set(Integer.valueOf(McsConfig.get("Mcs_Network_RetryCount")));
		}
		if (McsConfig.get("Mcs_Http_RetryCount") != null){
			retryCountForHttp.set(Integer.valueOf(McsConfig.get("Mcs_Http_RetryCount")));
		}
		if (McsConfig.get("Mcs_Service_RetryCount") != null){
			retryCountForService.set(Integer.valueOf(McsConfig.get("Mcs_Service_RetryCount")));
		}

	}
}

/*
 * Base for one HTTP request; subclasses supply the client, URL and body through hooks. send()
 * checks the status with StateValidator and moves it to running. It then fills the fields in
 * preSend, builds an HttpRequest and hands it to the client with a McsRequestCallback for this
 * request, keeping the returned ID for cancel(). Refused actions, when reporting is on, and
 * McsExceptions are written into result and reported through callback.mcsCallback as error events.
 * sendWait adds a blocking poll on count, which cancel() sets to 0.
 */
package com.huawei.mcs.base.request;

import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.chinamobile.mcloud.base.api.patch.HttpTask;
import com.chinamobile.mcloud.base.api.patch.HttpTransferClient;
import com.chinamobile.mcloud.base.api.patch.SimpleHttpCallback;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.constant.McsResult;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.state.StateValidator;
import com.huawei.mcs.base.config.ConfigUtil;
import com.huawei.mcs.base.constant.TaskActions;
import com.huawei.mcs.cloud.trans.util.NetworkUtil2;
import com.huawei.mcs.util.ResultXmlHandler;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.SneakyThrows;

/**
 * MCS请求公共抽象类，直接继承SimpleHttpCallback
 */
public abstract class McsRequest extends SimpleHttpCallback {
	private static final String TAG = "McsRequest";
	/**
	 * Filled by preSend on each send; cancel() and waitForResult use it together with curReqestID.
	 */
	public HttpTransferClient mHttpClient;

	/**
	 * RequestID
	 */
	public int curReqestID;
	/**
	 * 客户端自定义处理数据
	 */
	public Object invoker;
	/**
	 * 请求回调接口
	 */
	public McsCallback callback;
	/**
	 * 状态
	 */
	public McsStatus status;
	/**
	 * 结果
	 */
	public McsResult result = new McsResult();
	/**
	 * 请求服务器URL
	 */
    public String mRequestURL;
	/**
	 * 请求方法
	 */
    public String mRequestMethod;
	/**
	 * 标识事件类别
	 */
	public String eventID;
	/**
	 * 请求参数
	 */
	public String mRequestBody;
	/**
	 * 文件路径
	 */
	public String mLocalPath;
	/**
	 * 响应
	 */
	public String mcsResponse;
	/**
	 * 字节类型的数据
	 */
	public byte[] byteData;

	public HttpRequest mHttpRequest;

	/**
	 * 自定义RequestHead
	 */
	public Map<String, String> mRequestHeadMap = new HashMap<String, String>();
	/**
	 * 用来判断请求是否结束
	 */
	public AtomicInteger count = new AtomicInteger();

	/**
	 * status is still null at this point, so init always passes the state check and sets waitting.
	 */
	public McsRequest(Object invoker, McsCallback callback) {
		init(invoker, callback);
	}

	/**
	 * On a refused re-init with reporting on, the error goes to the callback and invoker already
	 * stored, and the new ones are not stored.
	 */
	public void init(Object invoker, McsCallback callback) {
		// 若从相关状态到初始化状态，需先cancel()
		if ((status == null) || StateValidator.isActionAllowed(TaskActions.TaskAction.init, status)) {
			// do nothing
		} else {
			if (ConfigUtil.isConflictStatusReportOn()) {
				result.mcsError = McsError.stateError;
				result.mcsDesc = "current state is " + status + ", can't init()";
				Logger.e(TAG, result.mcsDesc);
				this.callback.mcsCallback(this.invoker, this, McsEvent.error, null);

				return;
			} else {
				cancel();// 先取消已有操作
			}
		}

		this.invoker = invoker;
		this.callback = callback;
		this.status = McsStatus.waitting;
	}

	/**
	 * A refused send returns without changing the status. Only McsException from the hooks or from
	 * createHttpRequest is caught, and it sets failed.
	 */
	public void send() {
		if (!StateValidator.isActionAllowed(TaskActions.TaskAction.start, status)) {
			/** 不合法 */
			if (ConfigUtil.isConflictStatusReportOn()) {
				result.mcsError = McsError.stateError;
				result.mcsDesc = "current state is " + status + ", can't send()";
				Logger.e(TAG, result.mcsDesc);
				callback.mcsCallback(invoker, this, McsEvent.error, null);
			}

			return;
		}

		/** 合法 */
		this.status = McsStatus.running;
		try {
			preSend();
			mHttpRequest = createHttpRequest();

			if (mHttpClient == null) {
				throw new McsException(McsError.McsError, "httpClient is null", 0);
			}
			curReqestID = mHttpClient.execute(mHttpRequest, new McsRequestCallback(this));

			// Headers are cleared after every attempt, so headers given through addRequestHead
			// apply to the next send only.
			mRequestHeadMap.clear();
			Logger.d(TAG, "MCSRequestID, send, requestID = " + curReqestID + "; url = " + mRequestURL + "; body = "
					+ mRequestBody);
		} catch (McsException e) {
			status = McsStatus.failed;
			result.mcsError = e.error;
			result.mcsDesc = e.getMessage();
			mRequestHeadMap.clear();
			Logger.e(TAG, "McsException occurs, e = " + e.getMessage());
			callback.mcsCallback(invoker, this, McsEvent.error, null);
		}
	}

	/**
	 * The result of waitForResult is ignored: on timeout the task is cancelled by ID but no error
	 * is reported here. Only an interrupt sets Timeout and calls back.
	 */
	public void sendWait(int waitTime) {
		send();
		try {
			waitForResult(waitTime, mHttpRequest, false);
		} catch (InterruptedException e) {
			status = McsStatus.failed;
			result.mcsError = McsError.Timeout;
			result.mcsDesc = e.getMessage();
			Logger.e(TAG, "McsException occurs, e = " + e.getMessage());
			callback.mcsCallback(invoker, this, McsEvent.error, null);
		}

	}

	/**
	 * Setting count to 0 ends a waiting waitForResult loop at its next check. Without a client,
	 * cancel only changes the status.
	 */
	public void cancel() {
		Logger.e(TAG,"当前的状态是："+status+" 取消态的值是：McsStatus.canceled="+McsStatus.canceled);
		if (!StateValidator.isActionAllowed(TaskActions.TaskAction.cancel, status)) {
			if (ConfigUtil.isConflictStatusReportOn()) {
				result.mcsError = McsError.stateError;
				result.mcsDesc = "current state is " + status + ", can't cancel()";
				Logger.e(TAG, result.mcsDesc);
				callback.mcsCallback(invoker, this, McsEvent.error, null);
			}

			return;
		}

		/** 合法 */
		status = McsStatus.canceled;
		if (mHttpClient != null) {
			Logger.d(TAG, "MCSRequestID, cancel, requestID = " + curReqestID);
			mHttpClient.cancel(curReqestID);
			count.set(0);
		}
	}

	/**
	 * A null map is ignored. setRequestHead runs later in preSend and can overwrite
	 * Accept-Encoding, x-MM-Source and x-NetType if they were given here.
	 */
	public void addRequestHead(Map<String, String> headMap) {
		if (headMap != null) {
			mRequestHeadMap.putAll(headMap);
		}
	}

	protected int parseHttpReqHead(HttpTask client) {
		return 0;
	}

	@SneakyThrows
	protected HttpRequest createHttpRequest() throws McsException {
		if (mRequestURL == null) {
			throw new McsException(McsError.IllegalInputParam, "requestURL is null", 0);
		}
		HttpRequest request = new HttpRequest();
		request.setUrl(mRequestURL);
		request.setMethod(mRequestMethod);
		for (java.util.Map.Entry<String, String> headEntry : mRequestHeadMap.entrySet()) {
			request.addHeader(headEntry.getKey(), headEntry.getValue());
		}

		if (mRequestBody != null) {
			request.setBody(mRequestBody.getBytes());
			// 是否Gzip
			if (McsConfig.getObjectConvert("Mcs_GZip_Request", true) && request.getBody().length > 2048) {
				request.setGzipEnabled(true);
			}
		}
		request.setBufferSize(Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")));
		return request;
	}

	/**
	 * 设置请求头
	 */
	protected void setRequestHead() {
		// x-MM-Source falls back to "000" when the release value is null or empty. x-NetType is
		// added only for a nonzero network type, and a failure reading that type is logged and the
		// header left out.
		if (McsConfig.getObjectConvert("Mcs_GZip_Response", true)) {
			// 是否Gzip返回
			mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
		}
		String releaseStr = McsConfig.get("mcs_application_release");
		if (StringUtil.isNullOrEmpty(releaseStr)) {
			releaseStr = "000";
		}
		mRequestHeadMap.put("x-MM-Source", releaseStr);

		int netType;
		try {
			netType = NetworkUtil2.getNetworkStatus(McsContext.getContext());
			if (netType != 0) {
				mRequestHeadMap.put("x-NetType", String.valueOf(netType));
			}
		} catch (Exception e) {
			Logger.e(TAG, "getNetType error:", e);
		}
	}

	/**
	 * 获取请求方式
	 */
	protected String getRequestMethod() {
		return "POST";
	}

	/**
	 * These steps run in this order and stop at the first McsException, so the fields after it
	 * keep their values from the previous send.
	 */
	private void preSend() throws McsException {
		mHttpClient = getHttpClient();
		mRequestURL = getRequestUrl();
		mRequestMethod = getRequestMethod();
		setRequestHead();
		mRequestBody = getRequestBody();
	}

	protected abstract HttpTransferClient getHttpClient() throws McsException;

	protected abstract String getRequestUrl() throws McsException;

	protected abstract String getRequestBody() throws McsException;

	/**
	 * Expects at least two entries. A null entry keeps the previous mcsCode or mcsDesc instead of
	 * clearing it.
	 */
	public void parseResult() {
		ResultXmlHandler resultHandler = new ResultXmlHandler();
		String[] strings = resultHandler.parseResult(mcsResponse);
		if (strings[0] != null) {
			result.mcsCode = strings[0];
		}
		if (strings[1] != null) {
			result.mcsDesc = strings[1];
		}
	}

	protected abstract int onSuccess();

	protected abstract int onError();

	/**
	 * count is checked before the first sleep, so a count of 0 returns true at once, even with a
	 * waitTime of 0. Otherwise it checks every 100 ms, about 11 times for a waitTime of 1000. On
	 * timeout, the task goes to onTaskFinished when shouldRemove is set and is cancelled
	 * otherwise.
	 */
	private boolean waitForResult(int waitTime, HttpTask requestTask, boolean shouldRemove)
			throws InterruptedException {
		boolean result = false;

		long back = System.currentTimeMillis();
		back += waitTime;
		do {
			if (count.get() == 0) {
				result = true;
				break;
			}

			Thread.sleep(100); // 100 ms
		} while (System.currentTimeMillis() <= back);

		if (!result) {
			if (shouldRemove) {
				mHttpClient.onTaskFinished(requestTask.getId());
			} else {
				mHttpClient.cancel(requestTask.getId());
			}
		}

		return result;
	}

}

/*
 * Downloads one cloud file to a local path in two request stages. exec checks the local and remote
 * paths, then has FolderPresetSetter prepare the remote folder. Its onComplete looks the file up
 * in the cache database and sends a DownloadRequest whose XML response yields a second-stage URL.
 * Unless only info was asked for, a PcDownloadFileRequest is then sent with that URL, the local
 * path and a start offset. Both requests report through mcsCallback, which routes by request
 * identity. The single TransNode in nodes carries status, file, URL and offset, and is passed to
 * the TransCallback with every event.
 */
package com.huawei.mcs.cloud.trans.download;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.cache.CacheDbUtil;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.operation.FolderPresetSetter;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.info.download.DownloadRequestInput;
import com.huawei.mcs.cloud.trans.info.pcdownload.PcDownloadFileInput;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.request.DownloadRequest;
import com.huawei.mcs.cloud.trans.request.PcDownloadFileRequest;
import com.huawei.mcs.cloud.trans.util.XmlResponseParser;
import com.huawei.mcs.netdetect.NetRefresher;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

/**
 * 将云端文件下载到本地
 */
public class FileDownloadOperation extends McsOperation implements FolderPresetSetter.CompletionListener {

	private static final String Tag = "GetFile";

	private TransCallback transCallback;

	/**
	 * Passed whole to every TransCallback call, so the listener always sees this one node's
	 * current status, file, url and completeSize.
	 */
	private TransNode[] nodes = new TransNode[1];// 每个op只有一个node

	/**
	 * Chosen by the caller and recomputed in retryExec; it decides the existing-file check, the
	 * resume offset, the event id and whether the file stage runs at all.
	 */
	private TransNode.Oper transOper;

	private DownloadRequest downloadRequest;
	private PcDownloadFileRequest fileRequest;
	/**
	 * Filled from the DownloadRequest response in mcsCallback; it becomes both nodes[0].url and
	 * the url of the file request.
	 */
	private String secondDownloadUrl;

	private String remotePath;
	private String localPath;
	private String eventId;

	/**
	 * Both stay null unless setContentInfo is called before exec; they are copied into the
	 * DownloadRequest input as path and entryShareCatalogId.
	 */
	private String contentHash = null;
	private String contentTag = null;

	/**
	 * 构造函数
	 */
	public FileDownloadOperation(Object invoker, TransCallback transCallback, String remotePath, String localPath, TransNode.Oper op) {

		// The node is created before initDownload because initDownload writes its type, and only
		// does so when preInit passes.
		nodes[0] = new TransNode();

		initDownload(invoker, transCallback, remotePath, localPath, op);
	}

	public void initDownload(Object invoker, TransCallback transCallback, String remotePath, String localPath, TransNode.Oper op) {
		Logger.i(Tag, "init, Input mRemotePath = " + remotePath + "; mLocalPath = " + localPath + "; mTransOper = " + op);

		// When preInit refuses, no field is set and the operation keeps whatever state it had.
		if (preInit()) {
			status = McsStatus.waitting;
			this.mInvoker = invoker;
			this.transCallback = transCallback;
			this.remotePath = remotePath;
			this.localPath = localPath;
			transOper = op;

			nodes[0].type = TransNode.Type.download;

			initRetryTimes();
		}
	}

	public void setEventId(String eventID) {
		eventId = eventID;
	}

	@Override
	public void exec() {
		// 1.check
		if (!preExec()) {
			return;
		}

		// The node is marked running before validation so that any failure below can overwrite it
		// with failed in the same callback.
		nodes[0].status = McsStatus.running;

		// 2.resolve all node
		if (!checkLocalPath()) {
			return;
		}

		if (remotePath == null) {
			status = McsStatus.failed;
			nodes[0].status = status;

			String desc = "remotePath is null";
			Logger.e(Tag, desc);
			callback(McsEvent.error, McsError.IllegalInputParam, desc, null);
			return;
		}

		// The download itself starts only when FolderPresetSetter calls back onComplete; exec
		// returns before any request is sent.
		new FolderPresetSetter().presetFolders(new String[] { remotePath }, this);
	}

	/**
	 * Runs after folder presetting; a failed cache lookup has already reported an error, so
	 * nothing is sent.
	 */
	private void startRequest() {
		if (!resolveRemoteNode()) {
			return;
		}

		sendDownloadRequest();
	}

	private void sendDownloadRequest() {
		DownloadRequestInput input = new DownloadRequestInput();
		input.contentId = nodes[0].file.id;
		// A version of -1 is sent for every request; the account setting fills both msisdn fields.
		input.fileVersion = -1L;
		input.msisdn = McsConfig.get("user_account");
		input.ownerMsisdn = McsConfig.get("user_account");
		input.path = contentHash;
		input.entryShareCatalogId = contentTag;

		// The field is replaced before the old request is cancelled, so any callback the old one
		// still delivers fails the identity check in mcsCallback and is ignored.
		if (downloadRequest != null) {
			DownloadRequest old = downloadRequest;
			downloadRequest = new DownloadRequest(mInvoker, this);
			old.cancel();
		} else {
			downloadRequest = new DownloadRequest(mInvoker, this);
		}

		// GET_INFO and RESUME requests carry the fixed IGNORE_EVENT id instead of the caller's
		// event id.
		if (transOper == TransNode.Oper.GET_INFO || transOper == TransNode.Oper.RESUME) {
			downloadRequest.eventID = "IGNORE_EVENT";
		} else {
			downloadRequest.eventID = this.eventId;
		}

		downloadRequest.downloadRequestInput = input;
		downloadRequest.send();
	}

	/**
	 * Both in-flight requests are cancelled and the listener is told once; later progress events
	 * are also cut off by mcsCallback.
	 */
	@Override
	public void pause() {
		if (prePause()) {
			nodes[0].status = McsStatus.paused;
			if (downloadRequest != null) {
				downloadRequest.cancel();
			}

			if (fileRequest != null) {
				fileRequest.cancel();
			}

			callback(McsEvent.paused, null, null, null);
		}
	}

	/**
	 * Same as pause but ends in canceled, which retryExec then refuses to restart.
	 */
	@Override
	public void cancel() {
		if (preCancel()) {
			nodes[0].status = McsStatus.canceled;
			if (downloadRequest != null) {
				downloadRequest.cancel();
			}

			if (fileRequest != null) {
				fileRequest.cancel();
			}

			callback(McsEvent.canceled, null, null, null);
		}
	}

	/************************************************************************/
	/* INTERNAL FUNTION */
	/************************************************************************/

	private boolean resolveRemoteNode() {
		// An empty string is rejected here too, although exec only tests for null.
		if (StringUtil.isNullOrEmpty(remotePath)) {
			String desc = "remotePath is null";
			status = McsStatus.failed;
			nodes[0].status = status;

			Logger.e(Tag, desc);
			callback(McsEvent.error, McsError.IllegalInputParam, desc, null);
			return false;
		}

		// The file must already be in the local cache; its id becomes the contentId and its size
		// the fallback total size.
		FileNode file = CacheDbUtil.getFileNodeByRemotePath(remotePath);
		if (file == null) {
			String desc = "File is not found. ";
			status = McsStatus.failed;
			nodes[0].status = status;

			Logger.e(Tag, desc);
			callback(McsEvent.error, McsError.FsNotFound, desc, null);
			return false;
		}

		nodes[0].file = file;
		return true;
	}

	/**
	 * Validates localPath and sets the resume offset; on success nodes[0].localPath is set for the
	 * file request.
	 */
	private boolean checkLocalPath() {
		if (StringUtil.isNullOrEmpty(localPath)) {
			String desc = "localPath is null";
			status = McsStatus.failed;
			nodes[0].status = status;

			Logger.e(Tag, desc);
			callback(McsEvent.error, McsError.IllegalInputParam, desc, null);
			return false;
		} else {
			File file = new File(localPath);

			// param check
			if (file.isDirectory()) {
				// The path must name a file; an existing directory is rejected.
				String desc = "localPath should be <path + fileName> ";
				status = McsStatus.failed;
				nodes[0].status = status;

				Logger.e(Tag, desc);
				callback(McsEvent.error, McsError.IllegalInputParam, desc, null);
				return false;
			}

			// An existing file is refused for NEW; other operations keep it and pick an offset
			// from it.
			if (file.exists()) {
				if (transOper == TransNode.Oper.NEW) {
					String desc = "localPath already exist, but oper can't be NEW ";
					status = McsStatus.failed;
					nodes[0].status = status;

					Logger.e(Tag, desc);
					callback(McsEvent.error, McsError.IllegalInputParam, desc, null);
					return false;
				}

				if (transOper == TransNode.Oper.RESUME) {
					// RESUME starts one byte before the end, so a 1000-byte file gives offset 999
					// and an empty file gives 0.
					nodes[0].completeSize = file.length() != 0 ? file.length() - 1 : 0;
				} else {
					nodes[0].completeSize = 0;
				}

			} else {
				nodes[0].completeSize = 0;
			}
			nodes[0].localPath = localPath;
		}
		return true;
	}

	/**
	 * 请求回调
	 */
	@Override
	public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
		// After pause or cancel, events are only logged; a progress event also cancels the request
		// that sent it.
		if (status == McsStatus.canceled || status == McsStatus.paused) {
			Logger.w(Tag, "mcsCallback, curStatus = " + status + ", requestID = " + request.curReqestID + ", event = " + event);
			if (event == McsEvent.progress) {
				request.cancel();
			}
		} else {
			// Shared result is taken from whichever request called back, so callback() reports
			// that request's error and description.
			result = request.result;
			// Matching by identity drops callbacks from requests that were replaced in
			// sendDownloadRequest or sendFileRequest.
			if (request instanceof DownloadRequest && request == downloadRequest) {
				Logger.d(Tag, "request.mcsResponse:" + request.mcsResponse);
				Logger.d(Tag, "((DownloadRequest) request).input.path:" + ((DownloadRequest) request).downloadRequestInput.path);
				try {
					// On a parse failure secondDownloadUrl is cleared, and a success event is
					// handled as an error.
					secondDownloadUrl = XmlResponseParser.parseStringElement(request.mcsResponse);
				} catch (Exception e) {
					e.printStackTrace();
					secondDownloadUrl = null;
					if (event == McsEvent.success) {
						event = McsEvent.error;
						result.mcsError = McsError.xmlParseError;
					}
				}
				handleUrlEvent(invoker, event, param);
			} else if (request instanceof PcDownloadFileRequest && request == fileRequest) {
				handleFileEvent(invoker, event, param);
			}
		}
		return 0;
	}

	// 文件的处理回调
	private void handleFileEvent(Object invoker, McsEvent event, McsParam param) {
		switch (event) {
		case error:
			// doNotRetry decides whether this error ends the operation; only then is doError
			// called.
			if (doNotRetry(null, true)) {
				doError();
			}
			break;

		case progress:
			if (status != McsStatus.running) {
				Logger.e(Tag, "handlerPcDownloadFileRes, event = progress, curStatu = " + status);
				return;
			}

			// When the transfer reports a total size of 0, the cached file size is put in its
			// place before the listener sees it.
			if (0 == param.paramLong[1])// paramLong[1]: totalSize
			{
				param.paramLong[1] = nodes[0].file.size;
			}

			callback(event, result.mcsError, result.mcsDesc, param);
			break;

		case success:
			// 已经下载到本地了，改这个节点的状态
			nodes[0].status = McsStatus.succeed;
			status = McsStatus.succeed;
			// Reaching here means the file request reported success, so the node and the operation
			// both end as succeed.
			callback(event, result.mcsError, result.mcsDesc, param);
			break;

		default:
			break;
		}
	}

	// 更新二级地址的回调
	private void handleUrlEvent(Object invoker, McsEvent event, McsParam param) {
		switch (event) {
		case success:
			onUrlResolved(invoker, event, param);
			break;

		case error:
			if (doNotRetry(null, true)) {

				doError();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Stores the resolved URL on the node; GET_INFO ends here with success, any other operation
	 * goes on to fetch the file.
	 */
	private void onUrlResolved(Object invoker, McsEvent event, McsParam param) {
		// 设置节点的二级下载URL
		Logger.d(Tag, "secondDownloadUrl:" + secondDownloadUrl);
		nodes[0].url = secondDownloadUrl;

		if (transOper == TransNode.Oper.GET_INFO) {
			nodes[0].status = McsStatus.succeed;
			status = McsStatus.succeed;
			callback(event, result.mcsError, result.mcsDesc, param);
			return;
		}

		sendFileRequest();
	}

	/**
	 * Sends the byte transfer from nodes[0].completeSize, as set in checkLocalPath.
	 */
	private void sendFileRequest() {
		PcDownloadFileInput input = new PcDownloadFileInput();
		input.url = secondDownloadUrl;
		input.localFilePath = nodes[0].localPath;
		input.localFileOffset = nodes[0].completeSize;

		// Same swap-then-cancel order as for the download request, so stale callbacks are ignored.
		if (fileRequest != null) {
			PcDownloadFileRequest old = fileRequest;
			fileRequest = new PcDownloadFileRequest(mInvoker, this);
			old.cancel();
		} else {
			fileRequest = new PcDownloadFileRequest(mInvoker, this);
		}

		fileRequest.pcDownloadFileInput = input;

		// 文件路径创建
		File dir = new File(nodes[0].localPath).getParentFile();
		// Missing parent folders are created before sending; a bare file name has no parent and
		// skips this.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}

		fileRequest.send();
	}

	/**
	 * Only error events write into result, so a later success or progress reports the last stored
	 * error and description.
	 */
	@Override
	protected void callback(McsEvent event, McsError e, String desc, McsParam param) {
		if (event == McsEvent.error) {
			result.mcsError = e;
			result.mcsDesc = desc;
		}

		if (transCallback != null) {
			transCallback.transCallback(mInvoker, this, event, param, nodes);
		}
	}

	/**
	 * Must be called before exec to take effect, since the values are read only when the download
	 * request is built.
	 */
	public void setContentInfo(String contentHashPrm, String contentTagPrm) {
		contentHash = contentHashPrm;
		contentTag = contentTagPrm;
	}

	/**
	 * Called by FolderPresetSetter after presetFolders; this is where the request chain actually
	 * starts.
	 */
	@Override
	public void onComplete() {
		startRequest();
	}

	@Override
	public void hangup() {
		// A second hangup while already pending returns early, so the network refresh and
		// super.hangup run only once.
		if (status == McsStatus.pendding) {
			Logger.d(Tag, "getfile current status is pendding, donot callback again.");
			return;
		}
		NetRefresher.refresh(true);
		Logger.d(Tag, "getfile status turn to pendding.");
		super.hangup();
	}

	@Override
	public void retryExec() {

		// Only an operation still in an active state is restarted; pending, ended, paused or
		// failed ones are left alone.
		if (status == McsStatus.pendding || status == McsStatus.canceled || status == McsStatus.succeed || status == McsStatus.paused || status == McsStatus.failed) {
			Logger.d(Tag, "getfile current status is " + status + ", donot retry again.");
			return;
		}
		Logger.d(Tag, "mLocalPath = " + localPath);
		// The retry resumes when the local file exists and starts fresh otherwise, so
		// checkLocalPath then picks offset length-1 or 0.
		transOper = new File(localPath).exists() ? TransNode.Oper.RESUME : TransNode.Oper.NEW;

		Logger.d(Tag, "mTransOper = " + transOper);

		nodes[0].status = McsStatus.running;

		// 2.resolve all node
		if (!checkLocalPath()) {
			return;
		}

		if (remotePath == null) {
			status = McsStatus.failed;
			nodes[0].status = status;

			String desc = "remotePath is null";
			Logger.e(Tag, desc);
			callback(McsEvent.error, McsError.IllegalInputParam, desc, null);
			return;
		}

		new FolderPresetSetter().presetFolders(new String[] { remotePath }, this);
	}

}

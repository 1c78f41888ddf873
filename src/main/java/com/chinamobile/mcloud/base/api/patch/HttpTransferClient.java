/*
 * Runs one HTTP exchange per execute call in one of three modes: plain request, file upload, or
 * ranged download. Callers configure the mode and its inputs (upload or download info, file path,
 * offset, listener, McsRequest) through setters before execute. Execute resolves the URL against
 * baseUrl, adds client-level headers, tags the request with a process-wide sequence number, and
 * registers an asynchronous f callback. For downloads, the response body is written into the local
 * file at the saved offset. Each call is stored in activeCalls under its sequence number so cancel
 * can find it.
 */
package com.chinamobile.mcloud.base.api.patch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.base.a.aa;
import com.chinamobile.mcloud.base.a.t;
import com.chinamobile.mcloud.base.a.u;
import com.chinamobile.mcloud.base.a.v;
import com.chinamobile.mcloud.base.a.y;
import com.chinamobile.mcloud.base.api.client.HeaderMap;
import com.chinamobile.mcloud.base.api.client.HttpClientProvider;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.CompressTypes;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.request.FileUploadRequestBody;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.base.request.McsRequestCallback;
import com.huawei.mcs.base.request.ProgressRequestBody;
import com.huawei.mcs.cloud.trans.info.pcdownload.PcDownloadFileInput;
import com.huawei.mcs.cloud.trans.upload.input.PcUploadFileInput;
import com.huawei.mcs.cloud.trans.util.NetworkUtil2;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpTransferClient {
	private PcUploadFileInput uploadInfo;
	private PcDownloadFileInput downloadInfo;
	private String filePath;
	private McsRequest mcsRequest;
	private long transSize;
	/**
	 * 0：普通请求，1：上传，2：下载
	 */
	private int transMode = 0;
	private String baseUrl;
	private HeaderMap headers = new HeaderMap();
	/**
	 * Static, so sequence numbers are shared by every client instance in the process.
	 */
	private static AtomicInteger requestSeq = new AtomicInteger(1);
	//每个任务都有一个唯一的requestid 标识
	private Map<Integer, com.chinamobile.mcloud.base.a.e> activeCalls = new HashMap<>();// 当前任务，取消时删除
	private McsRequestCallback requestListener;
	private long downloadedBytes = 0;

	public HttpTransferClient(String baseUrl) {
		this.baseUrl = baseUrl;
	}


	public void setTransMode(int mode) {
		this.transMode = mode;
	}


	public void setRequestListener(McsRequestCallback requestListener) {
		this.requestListener = requestListener;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setMcsRequest(McsRequest request) {
		this.mcsRequest = request;
	}

	/**
	 * Any non-zero mode, upload or download, uses the transfer client; mode 0 uses the ordinary
	 * one.
	 */
	private v getApiService() {
		return transMode != 0 ? HttpClientProvider.getTransferClient() : HttpClientProvider.getClient();
	}

	/**
	 * Returns the request's sequence number, or 0 when the request could not be built; onStart
	 * fires before the call is recorded.
	 */
	public int execute(final HttpTask task, final HttpCallback callback) {
		// 0 is reserved as the failure result, so when the counter wraps round to 0 that value is
		// skipped and the next one is taken.
		int seq = requestSeq.getAndIncrement();
		if (seq == 0)
			seq = requestSeq.getAndIncrement();

		HttpRequest request = null;

		try {
			// The cast means any HttpTask that is not an HttpRequest throws here, and onError then
			// receives a null request.
			request = buildRequestUrl((HttpRequest) task); // header,fullurl,queryparams;
			request.setRequestId(seq);
			request.setTag(seq);
		} catch (Throwable e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onError(request, e);
			}
			return 0;
		}

		com.chinamobile.mcloud.base.a.e call;
		// Upload reads the file from filePath starting at transSize, so both must be set, along
		// with uploadInfo, before execute.
		if (transMode == 1) {
			File file = new File(filePath);
			Logger.e("HttpClient", "当前文件的偏移量，mTransSize=" + transSize);
			final FileUploadRequestBody bodyFileUploadRequestBody = new FileUploadRequestBody(request, u.a(uploadInfo.contentType), file, transSize, requestListener);
			request.setRequestBody(bodyFileUploadRequestBody);

			if (uploadInfo != null) {
				// The upload request is built from a fresh builder holding only the URL, the file
				// body and the headers from addUploadHeaders.
				y.a_2 ab = new y.a_2().a(request.getUrl()).a(bodyFileUploadRequestBody);
				addUploadHeaders(ab);
				y aRequest = ab.a();
				call = getApiService().a(aRequest);
			} else {
				Logger.e("HttpClient", "上传请求的header参数为空");
				call = null;
			}
		} else if (transMode == 2) {
			addDownloadHeaders(request, downloadInfo);

			final HttpRequest finalRequest = request;
			// Download uses a client derived from the transfer client with a t hook added; the
			// hook wraps each response's f() in a ProgressRequestBody given the request, the
			// download offset and the caller's callback.
			call = getApiService().z().b(new t(){
				@Override
				public aa a(t.a_2 chain) {
					aa originalResponse = chain.a(chain.a());
					return originalResponse.g().a(new ProgressRequestBody(finalRequest,originalResponse.f(), downloadInfo.localFileOffset, callback)).a();
				}
			}).a().a(request);
		} else {
			call = getApiService().a(request);
		}
		if (callback != null) {
			callback.onStart(request);
		}

		final HttpRequest finalRequest = request;
		call.a(new com.chinamobile.mcloud.base.a.f() {
			@Override
			public void a(com.chinamobile.mcloud.base.a.e c, IOException e) {// 自身的异常
				Logger.e("HttpClient", "onFailure：e：" + e.toString());
				// The error reaches the callback only when c.b() is false; otherwise it is just
				// logged.
				if (!c.b()) {
					if (callback != null) {
						callback.onError(finalRequest, e);
						return;
					}
				}
			}

			@Override
			public void a( com.chinamobile.mcloud.base.a.e c,  aa response) {
				if (null != response) {
					Logger.e("HttpClient", "响应的结果，response=" + response.toString());
					if (callback != null) {
						try {
							// For downloads with 200 or 206, the body is saved to disk before the
							// callbacks run. A throwable from the file write, onResponseCode or
							// onResult goes to onError, so a throwing onResponseCode, as in
							// SimpleHttpCallback for non-2xx codes, skips onResult.
							if (transMode == 2 && (response.b() == 200 || response.b() == 206)) {
								writeResponseToFile(response);
							}
							callback.onResponseCode(finalRequest, response);
							callback.onResult(finalRequest, response);
						} catch (Throwable throwable) {
							callback.onError(finalRequest, throwable);
							Logger.e("HttpClient", "异常 onResponse callback.onError:" + throwable.toString());
						}
					}
				}
			}
		});
		// Entries leave this map only through cancel.
		activeCalls.put(seq, call);
		return seq;
	}

	/**
	 * 添加上传头的一些参数，这样才能够正确的上传
	 */
	private void addUploadHeaders(y.a_2 requestbuilder) {
		// The release setting falls back to "000" when empty. x-NetType is added only for a
		// non-zero network status, and Range is uploadInfo.range prefixed with "bytes=".
		int lastNet = NetworkUtil2.getNetworkStatus(McsContext.getContext());
		String pv = McsConfig.get("mcs_application_release");
		if (StringUtil.isNullOrEmpty(pv)) {
			pv = "000";
		}
		requestbuilder.a("Content-Type", uploadInfo.contentType).a("Range", "bytes=" + uploadInfo.range).a("x-MM-Source", pv).a("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent")).a("UploadtaskID", uploadInfo.uploadTaskID).a("contentSize", uploadInfo.contentSize).a("rangeType", "0").a("Connection", "keep-alive").a("x-huawei-channelSrc", McsConfig.get("AppChannel")).a("Transfer-Encoding", "chunked");

		if (lastNet != 0) {
			requestbuilder.a("x-NetType", String.valueOf(lastNet));
		}
	}

	/**
	 * 添加下载的必要参数，这样才能正确的下载文件。
	 */
	private void addDownloadHeaders(HttpRequest request, PcDownloadFileInput downInfo) {
		//如果断点下载不为0，range则为localFileOffset 到文件结尾的字节
		String range = downInfo.localFileOffset + "-";
		Logger.e("HttpClient", "当前下载的range：" + range);
		// An open-ended range such as "bytes=1048576-" asks for everything from the saved offset
		// to the end; an offset of 0 gives "bytes=0-", the whole file.
		request.addHeader("Range", "bytes=" + range);
		int lastNet = NetworkUtil2.getNetworkStatus(McsContext.getContext());
		if (lastNet != 0) {
			request.addHeader("x-NetType", String.valueOf(lastNet));
		}
		String pv = McsConfig.get("mcs_application_release");
		if (StringUtil.isNullOrEmpty(pv)) {
			pv = "000";
		}
		request.addHeader("x-MM-Source", pv);

		// Gzip is turned on only when the local file type is compressible and
		// hiCloud_GZip_Download, which defaults to true, allows it.
		if (CompressTypes.isCompressible(downInfo.localFilePath)) {
			if (McsConfig.getObjectConvert("hiCloud_GZip_Download", true)) {
				request.setGzipEnabled(true);
			} else {
				request.setGzipEnabled(false);
			}
		} else {
			request.setGzipEnabled(false);
		}
		// Integer.valueOf throws NumberFormatException when this setting is absent or not numeric.
		request.setBufferSize(Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")));
	}

	/**
	 * 将数据写入到文件中
	 */
	private void writeResponseToFile(aa response) {
		if (null != response) {
			File downloadFile = new File(downloadInfo.localFilePath);
			InputStream inputStream = null;
			RandomAccessFile saveFile = null;
			try {
				// 开始写入文件
				Logger.e("HttpClient", "responseBody=" + response.f().toString());
				inputStream = response.f().c();
				saveFile = new RandomAccessFile(downloadFile, "rw");
				// Seeking past the bytes already on disk makes a resumed download continue in
				// place: offset 5000 plus 3000 received bytes fills positions 5000 to 7999.
				if (downloadInfo.localFileOffset > 0) {
					Logger.e("HttpClient", "文件已经缓存了" + downloadInfo.localFileOffset + "字节，将偏移相应字节");
					saveFile.seek(downloadInfo.localFileOffset);
				}
				byte[] buffer = new byte[1024];
				int len;
				Logger.e("HttpClient", "开始写入文件");

				while ((len = inputStream.read(buffer)) != -1) {
					downloadedBytes += len;
					saveFile.write(buffer, 0, len);
				}
				Logger.d("HttpClient", "文件写入成功");
				response.f().close();
			} catch (IOException e) {
				// A read or write failure marks the owning McsRequest as paused rather than
				// reporting an error.
				Logger.e("HttpClient", "IO流关闭，Exception：" + e.toString());
				/**
				 * 暂停下载
				 */
				mcsRequest.status = McsStatus.paused;
			} finally {
				// Both handles are closed even after a failure.
				try {
					if (null != saveFile) {
						saveFile.close();
					}
					if (null != inputStream) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@NonNull
	private HttpRequest buildRequestUrl(final HttpRequest request) {
		// Client-level headers go through HttpRequest.addHeader, so the same filtering of empty
		// values and Accept-Encoding applies.
		if (headers.size() > 0) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				request.addHeader(e.getKey(), e.getValue());
			}
		}
		String url = request.getUrl();
		if (url != null && url.toLowerCase(Locale.US).startsWith("http://")) {
			request.setFullUrl("http://" + url.substring("http://".length()).replaceAll("//", "/"));
		} else if (url != null && url.startsWith("https://")) {
			request.setFullUrl("https://" + url.substring("https://".length()).replaceAll("//", "/"));
		} else {
			String base = TextUtils.isEmpty(baseUrl) ? "" : baseUrl;
			url = TextUtils.isEmpty(url) ? "" : url;
			if (base.endsWith("/"))
				base = baseUrl.substring(0, baseUrl.length() - 1);
			if (url.startsWith("/"))
				url = url.substring(1, url.length());
			request.setFullUrl(base + "/" + url);
		}

		return request;
	}

	/** 删除指定的请求 */
	public void cancel(int taskId) {
		try {
			com.chinamobile.mcloud.base.a.e c = null;
			// An unknown id does nothing. A found call has a() invoked and is removed, and any
			// exception is only logged.
			if (activeCalls.containsKey(taskId)) {
				Logger.d("HttpClient", "找到了对应的请求，取消");
				c = activeCalls.get(taskId);
				c.a();
				activeCalls.remove(taskId);
			}
		} catch (Exception e) {
			Logger.e("HttpClient", "取消任务时异常了");
			Logger.e("HttpClient", e.toString());
		}
	}

	public void onTaskFinished(int taskId) {
	}

	/** 删除所有请求 */
	public void cancelAll() {
		// Acts on the client for the current mode only and leaves activeCalls as it is.
		getApiService().t().b();
	}

	public void addHeader(String key, String value) {
		this.headers.addHeader(key, value);
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setTransSize(long transSize) {
		this.transSize = transSize;
	}

	public void setUploadInfo(PcUploadFileInput uploadInfo) {
		this.uploadInfo = uploadInfo;
	}

	public void setDownloadInfo(PcDownloadFileInput downloadInfo) {
		this.downloadInfo = downloadInfo;
	}
}

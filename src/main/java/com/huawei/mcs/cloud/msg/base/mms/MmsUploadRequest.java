/*
 * Sends one file to an upload URL as a multipart/related body. The caller builds the request with
 * a URL and the value later passed to setMethod. It must then call setUploadData before
 * createHttpRequest runs, and createHttpRequest lets buildBody both attach upload headers to the
 * request and produce the body bytes. The client from getHttpClient carries fixed Accept and
 * connection headers plus a user-agent read from McsConfig.
 */
package com.huawei.mcs.cloud.msg.base.mms;

import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.chinamobile.mcloud.base.api.patch.HttpTransferClient;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.CloudRequest;
import com.huawei.mcs.cloud.msg.a.addmsg.Upld;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;

public class MmsUploadRequest extends CloudRequest
{
  private byte[] fileData;
  private String remotePath;
  private Upld uploadInfo;
  private String url;

  public MmsUploadRequest(Object source, McsCallback callback, String url, String remotePath)
  {
    // The parent receives a null callback; the field assignment below then sets callback from the
    // argument.
    super(source, null);
    this.invoker = source;
    this.url = url;
    this.remotePath = remotePath;
    this.callback = callback;
  }

  public void setUploadData(Upld uploadInfo, byte[] fileData) {
    this.fileData = fileData;
    this.uploadInfo = uploadInfo;
  }

  /**
   * Returns null without adding any header when setUploadData has not supplied both values. The
   * body runs in this order: an uploadCode part holding Base64 of "account:taskID", a Filename
   * part, the file part header, the raw file bytes and the closing delimiter. The file name comes
   * from the first entry of newContentIDList, so that list must not be empty.
   */
  private byte[] buildBody(HttpRequest request)
  {
    byte[] sendData = null;
    if ((this.fileData == null) || (this.uploadInfo == null)) {
      return sendData;
    }

    String fNmae = this.uploadInfo.newContentIDList.list.get(0).contentName;
    int fSize = this.fileData.length;

    String boundary = "---------------------------7d9950509b4";

    String contentTypeStr = "multipart/related;" + "boundary=\"" + boundary;
    request.addHeader("Content-Type", contentTypeStr + "\"");

    // The range covers the whole array: 500 bytes give "bytes=0-499".
    request.addHeader("Range", "bytes=" + 0 + "-" + (fSize - 1));

    request.addHeader("contentSize", "" + fSize);

    request.addHeader("UploadtaskID", this.uploadInfo.uploadTaskID);

    request.addHeader("Authorization", McsConfig.get("user_author_key"));

    String start = "--";
    String end = "\r\n" + start + boundary + "--" + "\r\n";

    String filePart = start + boundary + "\r\n" + "Content-Disposition: form-data; name=\"file\"; filename=\"" + fNmae + "\"" + "\r\n" + "Content-Type: application/octet-stream" + "\r\n" + "\r\n";
    String boundary2 = start + boundary + "\r\n" + "Content-Disposition:form-data; name=\"Filename\"" + "\r\n\r\n" + fNmae + "\r\n";

    String headStr = start + boundary + "\r\n" + "Content-Disposition:form-data; name=\"uploadCode\"" + "\r\n\r\n";

    String uploadCode = McsConfig.get("user_account") + ":" + this.uploadInfo.uploadTaskID;
    try {
      String sbuBase64 = Base64Util.encodeToString(uploadCode.getBytes("UTF-8"), 2) + "\r\n";

      String b = headStr + sbuBase64 + boundary2 + filePart;

      // An encoding failure is logged and leaves sendData null, so the request goes out with a
      // null body.
      sendData = concatBytes(b.getBytes("UTF-8"), this.fileData, end.getBytes("UTF-8"));
    }
    catch (UnsupportedEncodingException e) {
      Logger.e("DataTransfer", "DataTransfer String.getBytes(UTF-8) fail.");
      e.printStackTrace();
    }

    return sendData;
  }

  protected HttpTransferClient getHttpClient()
  {
    return newHttpClient(this.url);
  }

  protected int onSuccess() {
    return 0;
  }

  protected int onError() {
    return 0;
  }

  /**
   * In this class the URL and body are set in createHttpRequest, so these methods return null.
   */
  protected String getRequestUrl() {
    return null;
  }

  protected String getRequestBody() {
    return null;
  }

  /**
   * Copies the three arrays back to back, and idx is where the third one starts: lengths 3, 5 and
   * 2 give a 10-byte result with the third array at offset 8.
   */
  private byte[] concatBytes(byte[] b1, byte[] b2, byte[] b3) {
    int len1 = b1.length;
    int len2 = b2.length;
    int len3 = b3.length;
    int len = len1 + len2 + len3;

    int idx = len1 + len2;
    byte[] b = new byte[len];
    for (int i = 0; i < len1; i++) {
      b[i] = b1[i];
    }

    for (int i = 0; i < len2; i++) {
      b[(i + len1)] = b2[i];
    }

    for (int i = 0; i < len3; i++) {
      b[(i + idx)] = b3[i];
    }
    return b;
  }

  protected HttpRequest createHttpRequest() {
    HttpRequest request = new HttpRequest();

    request.setUrl(this.url);
    request.setMethod(this.remotePath);
    // buildBody adds its headers to this same request while producing the body, so it must receive
    // this request object.
    request.setBody(buildBody(request));
    request.setBufferSize(Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")).intValue());

    return request;
  }

  private HttpTransferClient newHttpClient(String url)
  {
    HttpTransferClient client = new HttpTransferClient(url);
    client.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;");
    client.addHeader("Accept-Charset", "UTF-8");
    client.addHeader("Connection", "keep-alive");

    client.addHeader("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));

    // The channel header is sent only when AppChannel is configured and non-empty.
    if (!StringUtil.isNullOrEmpty(McsConfig.get("AppChannel"))) {
      client.addHeader("x-huawei-channelSrc", McsConfig.get("AppChannel"));
    }
    return client;
  }
}

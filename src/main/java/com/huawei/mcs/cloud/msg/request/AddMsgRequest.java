/*
 * Uploads one message to the IMessage endpoint as XML, bundled with the attachment when it is
 * small. hasSmallAttachment chooses both the Content-Type in setRequestHead and the body shape in
 * getRequestBody, so attachmentData must not change between those calls. Under 102400 bytes the
 * attachment goes in a multipart body after the XML part; otherwise only request.pack() is sent.
 * onSuccess parses the reply into response and clears attachmentData.
 */
package com.huawei.mcs.cloud.msg.request;

import android.os.Build;

import com.chinamobile.mcloud.base.api.patch.HttpTransferClient;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.a.addmsg.AddMsgReq;
import com.huawei.mcs.cloud.msg.a.addmsg.AddMsgRes;
import com.huawei.mcs.cloud.parser.AddMsgParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;

public class AddMsgRequest extends MsgRequest
{
  public AddMsgReq request;
  public AddMsgRes response;
  /**
   * Null means no attachment; a length of 102400 or more also keeps it out of the body.
   */
  public byte[] attachmentData = null;

  public AddMsgRequest(Object source, McsCallback callback)
  {
    super(source, callback);
  }

  /**
   * Parse failures are recorded in result as IllegalOutputParam rather than thrown. Either way the
   * method returns 0 and drops the attachment bytes.
   */
  protected int onSuccess()
  {
    try {
      Logger.d("AddMsg", "packedString==" + this.mcsResponse);
      AddMsgParser handler = new AddMsgParser();
      this.response = handler.parse(this.mcsResponse);

      Logger.d("AddMsg", "parse(), AddMsgRt = " + this.response);
    }
    catch (Exception e) {
      this.result.mcsError = McsError.IllegalOutputParam;
      this.result.mcsDesc = "parse xml error";
      Logger.e("AddMsg", "parse(), exception = " + e);
    }
    this.attachmentData = null;
    return 0;
  }

  protected int onError()
  {
    return 0;
  }

  protected HttpTransferClient getHttpClient()
  {
    // The HTTPS address is used only when use_https_hicloud_msg is set to Boolean true; a missing
    // or false flag selects addr_rif.
    if ((McsConfig.getObject("use_https_hicloud_msg") != null) && (((Boolean)McsConfig.getObject("use_https_hicloud_msg")).booleanValue()))
    {
      this.mHttpClient = new HttpTransferClient(McsConfig.get("addr_rif_https"));
    }
    else
      this.mHttpClient = new HttpTransferClient(McsConfig.get("addr_rif"));
    this.mHttpClient.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;");
    this.mHttpClient.addHeader("Accept-Charset", "UTF-8");
    // Sends "close" above API 13 and "keep-alive" otherwise.
    this.mHttpClient.addHeader("Connection", isSdkAbove(13) ? "close" : "keep-alive");
    this.mHttpClient.addHeader("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));
    this.mHttpClient.addHeader("x-DeduplicateFlag", "1");
    if (!StringUtil.isNullOrEmpty(McsConfig.get("AppChannel"))) {
      this.mHttpClient.addHeader("x-huawei-channelSrc", McsConfig.get("AppChannel"));
    }
    return this.mHttpClient;
  }

  protected void setRequestHead()
  {
    super.setRequestHead();
    // Uses the same test as getRequestBody, so the header always matches the body format actually
    // sent.
    if (hasSmallAttachment())
    {
      this.mRequestHeadMap.put("Content-Type", " multipart/related; boundary=\"---------------------------7d9950509b4\"");
    }
    else
    {
      this.mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");
    }
  }

  protected String getRequestUrl() {
    return "richlifeApp/extIntf/IMessage";
  }

  protected String getRequestBody()
  {
    if (hasSmallAttachment()) {
      return buildMultipartBody();
    }
    return this.request.pack();
  }

  private String buildMultipartBody()
  {
    // Sets the first content's contentIndex to 1 before pack(), so the packed XML carries that
    // index; contents must have at least one element.
    this.request.uniMsg.contents[0].contentIndex = 1;
    StringBuffer multipartData = new StringBuffer();
    multipartData.append("\r\n");
    multipartData.append("\r\n");
    multipartData.append("--");
    multipartData.append("---------------------------7d9950509b4");
    multipartData.append("\r\n");
    multipartData.append("Content-Type: text/xml;charset=UTF-8");
    multipartData.append("\r\n");
    multipartData.append("Content-Transfer-Encoding:8bit");
    multipartData.append("\r\n\r\n");
    multipartData.append(this.request.pack());
    multipartData.append("\r\n");

    multipartData.append("--");
    multipartData.append("---------------------------7d9950509b4");
    multipartData.append("\r\n");
    multipartData.append("Content-Type: application/octet-stream");
    multipartData.append("\r\n");
    multipartData.append("Content-Transfer-Encoding:8bit");
    multipartData.append("\r\n\r\n");
    try {
      // The default-charset fallback runs only if UTF-8 is reported as unsupported.
      multipartData.append(new String(this.attachmentData, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      multipartData.append(new String(this.attachmentData));
    }

    multipartData.append("\r\n");
    multipartData.append("--");
    multipartData.append("---------------------------7d9950509b4");
    // The closing delimiter is the boundary followed by "--", with no trailing CRLF.
    multipartData.append("--");
    return multipartData.toString();
  }

  private boolean hasSmallAttachment() {
    return (this.attachmentData != null) && (this.attachmentData.length < 102400);
  }

  private boolean isSdkAbove(int sdk)
  {
    // The test is strictly greater than: SDK_INT 14 gives true and 13 gives false. The SDK string
    // check adds a non-null guard.
    return Build.VERSION.SDK != null && Build.VERSION.SDK_INT > sdk;
  }
}

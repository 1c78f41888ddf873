/*
 * Fetches one message by ID from the devapp IMessage path and parses the reply. A reply that opens
 * with the boundary delimiter is split in two: an XML part goes to UniMsgDetailXmlParser, and the
 * Base64 text of the attachment part is decoded into response.attachmentData. Any other reply is
 * parsed as plain XML. A null request is reported as an McsException thrown from getRequestBody.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.base.mms.Base64Util;
import com.huawei.mcs.cloud.msg.uniMsgById.GetUniMsgByIDInput;
import com.huawei.mcs.cloud.msg.uniMsgById.GetUniMsgByIDOutput;
import com.huawei.mcs.cloud.parser.UniMsgDetailXmlParser;
import com.huawei.tep.utils.Logger;

public class GetUniMsgByIdRequest extends MsgRequest
{
  public GetUniMsgByIDInput request;
  public GetUniMsgByIDOutput response;

  public GetUniMsgByIdRequest(Object source, McsCallback callback)
  {
    super(source, callback);
  }

  protected int onSuccess()
  {
    try {
      if (this.mcsResponse.startsWith("\r\n-----------------------------7d9950509b4\r\n"))
      {
        // The text before the first delimiter is empty, so part[1] is the XML and part[2] is the
        // attachment part.
        String[] part = this.mcsResponse.split("\r\n-----------------------------7d9950509b4\r\n");
        UniMsgDetailXmlParser handler = new UniMsgDetailXmlParser();
        this.response = handler.parseUniMsgDetail(part[1]);

        // The blank line ends the part headers, so data[1] holds the Base64 text up to the closing
        // delimiter.
        String[] data = part[2].split("\r\n\r\n");

        int start = 0;
        // If the closing delimiter is missing, end is -1, substring throws and the catch reports a
        // parse error.
        int end = data[1].indexOf("\r\n-----------------------------7d9950509b4--");
        String imageData = data[1].substring(start, end);
        this.response.attachmentData = Base64Util.decode(imageData, 2);
      } else {
        UniMsgDetailXmlParser handler = new UniMsgDetailXmlParser();

        this.response = handler.parseUniMsgDetail(this.mcsResponse);
      }
    }
    catch (Exception e) {
      this.result.mcsError = McsError.IllegalOutputParam;
      this.result.mcsDesc = "parse xml error";
      Logger.e("GetUniMsgByID", "parse(), exception = " + e);
    }
    return 0;
  }

  protected int onError() {
    return 0;
  }

  protected String getRequestUrl() {
    return "/richlifeApp/devapp/IMessage";
  }

  protected String getRequestBody() {
    try {
      if (this.request == null) {
        throw new McsException(McsError.IllegalInputParam, "GetUniMsgByID is null", 0);
      }

      return this.request.pack();
    } catch (Throwable thrown) {
      // Passes the checked McsException, or anything pack() throws, out unchanged without
      // declaring it.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

/*
 * Fetches message contacts from the devapp IMessage path. getRequestBody packs request, and
 * onSuccess parses mcsResponse into response with MsgContactXmlParser. Parse errors become
 * IllegalOutputParam in result, and a null request surfaces as an McsException thrown from
 * getRequestBody.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.data.getmsgcontacts.GetMsgContactsReq;
import com.huawei.mcs.cloud.msg.data.getmsgcontacts.GetMsgContactsResp;
import com.huawei.mcs.cloud.parser.MsgContactXmlParser;
import com.huawei.tep.utils.Logger;

public class GetMsgContactsRequest extends MsgRequest
{
  public GetMsgContactsReq request;
  public GetMsgContactsResp response;

  public GetMsgContactsRequest(Object source, McsCallback callback)
  {
    super(source, callback);
  }

  protected int onSuccess()
  {
    try {
      MsgContactXmlParser handler = new MsgContactXmlParser();
      this.response = handler.parseMsgContacts(this.mcsResponse);
    }
    catch (Exception e) {
      this.result.mcsError = McsError.IllegalOutputParam;
      this.result.mcsDesc = "parse xml error";
      Logger.e("GetMsgContacts", "parse(), exception = " + e);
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
    // getRequestBody cannot declare the checked McsException, so both the null-request error and
    // anything pack() throws pass through sneakyThrow unchanged.
    try {
      if (this.request == null) {
        throw new McsException(McsError.IllegalInputParam, "GetMsgContacts pack() getMsgContactsReq is null or error.", 0);
      }

      return this.request.pack();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown as it is and the method never
    // returns.
    throw (T) thrown;
  }
}

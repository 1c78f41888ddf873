/*
 * Fetches a set of messages from the devapp IMessage path. getRequestBody packs request, and
 * onSuccess turns mcsResponse into response with UniMsgSetXmlParser. A parse failure is stored in
 * result as IllegalOutputParam, and the method still returns 0.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.uniMsgFetch.GetUniMsgInput;
import com.huawei.mcs.cloud.msg.uniMsgFetch.GetUniMsgOutput;
import com.huawei.mcs.cloud.parser.UniMsgSetXmlParser;
import com.huawei.tep.utils.Logger;

public class GetUniMsgRequest extends MsgRequest
{
  public GetUniMsgInput request;
  public GetUniMsgOutput response;

  public GetUniMsgRequest(Object source, McsCallback callback)
  {
    super(source, callback);
  }

  protected int onSuccess()
  {
    try {
      UniMsgSetXmlParser handler = new UniMsgSetXmlParser();
      this.response = handler.parseUniMsgSet(this.mcsResponse);
    }
    catch (Exception e) {
      this.result.mcsError = McsError.IllegalOutputParam;
      this.result.mcsDesc = "parse xml error";
      Logger.e("GetUniMsg", "parse(), exception = " + e);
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
      // A null request becomes a checked McsException, rethrown undeclared through sneakyThrow so
      // that it reaches the caller of getRequestBody.
      if (this.request == null) {
        throw new McsException(McsError.IllegalInputParam, "GetUniMsg is null", 0);
      }

      return this.request.pack();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased, so the same throwable is thrown and nothing is returned.
    throw (T) thrown;
  }
}

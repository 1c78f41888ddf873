/*
 * Sends a packed MgtMessageInfoReq to the devapp IMessage path. The reply is not parsed: onSuccess
 * returns 0 without reading mcsResponse. A null request is rethrown undeclared as an McsException.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.mgtMessage.MgtMessageInfoReq;

public class MgtMessageInfoRequest extends MsgRequest
{
  public MgtMessageInfoReq request;

  public MgtMessageInfoRequest(Object source, McsCallback callback)
  {
    super(source, callback);
  }

  protected int onSuccess() {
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
        throw new McsException(McsError.IllegalInputParam, "MgtMessageInfo pack() mgtMessageInfoReq is null or error.", 0);
      }

      // Anything pack() throws also passes through sneakyThrow unchanged.
      return this.request.pack();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

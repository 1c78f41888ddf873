/*
 * Sends the packed XML of an AddMultiMsgReq to the IMessage path and turns the reply into response
 * with AddMultiMsgParser. Parse errors are stored in result as IllegalOutputParam, and onSuccess
 * and onError both return 0.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgReq;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgRes;
import com.huawei.mcs.cloud.parser.AddMultiMsgParser;
import com.huawei.tep.utils.Logger;

public class AddMultiMsgRequest extends MsgRequest
{
  public AddMultiMsgReq request;
  public AddMultiMsgRes response;

  public AddMultiMsgRequest(Object source, McsCallback callback)
  {
    super(source, callback);
  }

  protected int onSuccess()
  {
    try {
      this.response = AddMultiMsgParser.parse(this.mcsResponse);

      Logger.d("AddMultiMsg", "parse(), addMultiMsgRes = " + this.response);
    }
    catch (Exception e) {
      this.result.mcsError = McsError.IllegalOutputParam;
      this.result.mcsDesc = "parse xml error";
      Logger.e("AddMultiMsg", "parse(), exception = " + e);
    }
    return 0;
  }

  protected int onError()
  {
    return 0;
  }

  protected String getRequestUrl() {
    return "/richlifeApp/extIntf/IMessage";
  }

  protected String getRequestBody() {
    // request must be set before the body is asked for; unlike the devapp requests there is no
    // null check here.
    return this.request.pack();
  }
}

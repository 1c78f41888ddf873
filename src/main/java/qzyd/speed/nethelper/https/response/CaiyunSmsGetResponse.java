/*
 * Extends BaseResponse with three count strings and a UniMsg list that starts empty rather than
 * null.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.UniMsg;

/**
 * 短信同步的返回
 */

public class CaiyunSmsGetResponse extends BaseResponse {
      public String count;
      public String unrdMsgSum;
      public String msgCount;
    public ArrayList<UniMsg> msgList =new ArrayList<>();

}

/*
 * Bill-index request; ccp2, ccp and webToken stay null until the caller fills them after
 * construction.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 用户账单  查询用户账单首页请求参数
 */
public class UserBillDeatilIndexRequest extends BaseRequest {
    public String ccp2;//用户的密钥
    public String ccp; //用户的密钥
    public String webToken; //用户的webToken

    public UserBillDeatilIndexRequest(Context context) {
        super(context);
    }
}

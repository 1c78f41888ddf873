/*
 * Registration request that fills the phone number and channel id itself at construction, leaving
 * registrationId for the caller to set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 极光注册请求
 */
public class JpushResgiterRequest extends BaseRequest {
    public String registrationId;//激光注册id
    public String cnid;//渠道id
    public String phoneNo;
    public JpushResgiterRequest(Context mContext){
        super(mContext);
        // Both lookups read App.context rather than the passed Context, so App.context must be
        // ready before construction.
        phoneNo  = PhoneInfoUtils.getLoginPhoneNum(App.context);
        cnid  = ChannelGetUtil.getCnidMetaData(App.context);
    }
}

/*
 * Remaining flow and voice query. homeOwner_phone is read from App.context at construction, and
 * friend_phone stays null until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 8.流量、语音余量信息查询接口
 */
public class UserSumInfoRequest extends BaseRequest {
    //是           手机号码
    public String homeOwner_phone = PhoneInfoUtils.getLoginPhoneNum(App.context);
    //是           代付费手机号
    public String friend_phone;

    public UserSumInfoRequest(Context context) {
        super(context);
    }
}

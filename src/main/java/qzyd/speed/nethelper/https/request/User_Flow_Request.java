/*
 * User flow query that defaults to type 1 and auto 0. homeOwner_phone comes from App.context at
 * construction, and SetAuto only replaces auto.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 用户流量查询请求
 */
public class User_Flow_Request extends BaseRequest {
    public long type = 1;
    public String homeOwner_phone = PhoneInfoUtils.getLoginPhoneNum(App.context);
    public String friend_phone;
    public int auto = 0;
    public int busiReqSource;


    public User_Flow_Request(Context context) {
        super(context);
    }

    public void SetAuto(int auto) {
        this.auto = auto;
    }
}

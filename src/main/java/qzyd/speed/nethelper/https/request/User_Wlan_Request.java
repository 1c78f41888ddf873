/*
 * WLAN query request whose homeOwner_phone is read from App.context each time an instance is
 * built.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class User_Wlan_Request extends BaseRequest {
    //	是           手机号码
    public String homeOwner_phone = PhoneInfoUtils.getLoginPhoneNum(App.context);


    public User_Wlan_Request(Context context) {
        super(context);
    }
}

/*
 * Configuration request. The constructor stores the given version and reads msisdn as the login
 * phone from the passed context. cityId stays 0 until assigned.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class System_Configure_Request extends BaseRequest {

    public System_Configure_Request(Context context,String version) {
        super(context);
        this.version = version;
        this.msisdn = PhoneInfoUtils.getLoginPhoneNum(context);

    }
    public String version; //是

    public String msisdn; //是
    public int cityId; //是

}

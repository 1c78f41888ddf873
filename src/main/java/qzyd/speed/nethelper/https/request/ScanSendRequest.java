/*
 * Scan-send request. msisdn is read from App.context at construction and the passed context is not
 * used for it, while enc_uuid stays null until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class ScanSendRequest extends BaseRequest {
    public String enc_uuid;
    public String msisdn = PhoneInfoUtils.getLoginPhoneNum(App.context);

    public ScanSendRequest(Context context) {
        super(context);
    }
}

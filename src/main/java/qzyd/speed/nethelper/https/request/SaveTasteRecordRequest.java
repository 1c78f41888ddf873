/*
 * Taste-record request. phoneNo is read from App.context, not from the constructor's context, each
 * time an instance is created.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class SaveTasteRecordRequest extends BaseRequest {
    public String phoneNo= PhoneInfoUtils.getLoginPhoneNum(App.context);
    public String type;

    public SaveTasteRecordRequest(Context context) {
        super(context);
    }
}

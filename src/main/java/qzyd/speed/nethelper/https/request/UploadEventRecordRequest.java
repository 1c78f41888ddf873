/*
 * Event-record upload request. The constructor fills msisdn with the login phone from the passed
 * context, while time and the page and event lists stay null until the caller sets them.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.EventRecordInfo;
import qzyd.speed.nethelper.beans.PageRecordInfo;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class UploadEventRecordRequest extends BaseRequest {
    public String msisdn;
    public String time;
    public ArrayList<PageRecordInfo> pages;
    public ArrayList<EventRecordInfo> events;


    public UploadEventRecordRequest(Context context) {
        super(context);
        this.msisdn = PhoneInfoUtils.getLoginPhoneNum(context);
    }
}

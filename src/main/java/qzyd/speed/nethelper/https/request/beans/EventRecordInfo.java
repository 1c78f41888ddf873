/*
 * Records one click event by page ids and times, with an optional JSON parameter that may arrive
 * as raw text.
 */
package qzyd.speed.nethelper.https.request.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class EventRecordInfo {
    public String eventId;
    public String phone;
    public String time;
    public String clickTime;
    public String curPageId;
    public String nextPageId;

    public JSONObject param;
    public String paramStr;

    /**
     * Clears phone and time, parses a non-empty paramStr into param with fastjson, then clears
     * paramStr, and returns the same object so calls can chain.
     */
    public EventRecordInfo clearTmpData() {
        phone = null;
        time = null;
        if(!TextUtils.isEmpty(paramStr)){
            param = JSONObject.parseObject(paramStr);
            paramStr=null;
        }
        return this;
    }
}

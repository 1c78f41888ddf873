/*
 * Recorded user event with page and click data, readied for sending by clearTmpData.
 */
package qzyd.speed.nethelper.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class EventRecordInfo {

    public String eventId;
    public String phone;
    public String time;
    public String nextPageId;
    public String clickTime;
    public String curPageId;
    public String paramStr;
    public JSONObject param;

    /**
     * Nulls phone and time and parses paramStr into param, then clears paramStr. An empty paramStr
     * leaves param untouched. Returns this for chaining.
     */
    public EventRecordInfo clearTmpData() {
        this.phone = null;
        this.time = null;
        if (!TextUtils.isEmpty(this.paramStr)) {
            this.param = JSONObject.parseObject(this.paramStr);
            this.paramStr = null;
        }
        return this;
    }

}

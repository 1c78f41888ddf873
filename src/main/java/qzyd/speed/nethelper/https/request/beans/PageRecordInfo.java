/*
 * Records one page visit by page id and enter time, with an optional JSON parameter that may
 * arrive as raw text.
 */
package qzyd.speed.nethelper.https.request.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class PageRecordInfo {
    public String pageId;
    public String phone;
    public String time;
    public String enterTime;
    public JSONObject param;
    public String paramStr;

    /**
     * Clears phone and time, parses a non-empty paramStr into param once, then clears it and
     * returns this so calls can chain.
     */
    public PageRecordInfo clearTmpData() {
        phone = null;
        time = null;
        if (!TextUtils.isEmpty(paramStr)) {
            param = JSONObject.parseObject(paramStr);
            paramStr = null;
        }
        return this;
    }
}

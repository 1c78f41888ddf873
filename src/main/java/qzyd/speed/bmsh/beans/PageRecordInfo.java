/*
 * Records one page visit: entry time, page id, phone and access time. Extra parameters are held
 * first as raw JSON text and later parsed.
 */
package qzyd.speed.bmsh.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class PageRecordInfo {

    /**
     * 进入时间
     */
    public String enterTime;

    /**
     * 业务id等
     */
    public String pageId;

    /**
     * 当前业务用户电话
     */
    public String phone;

    /**
     * 当前时间，访问用
     */
    public String time;

    //附加参数原String
    public String paramStr;

    /**
     * 附加参数
     */
    public JSONObject param;


    //清除临时数据
    public PageRecordInfo clearTmpData() {
        // Drops phone and time, then parses paramStr into param and clears it. If paramStr is null
        // or empty, param is left as it was. Malformed text makes fastjson throw, which leaves
        // paramStr set. Returns this so calls can chain.
        phone = null;
        time = null;
        if (!TextUtils.isEmpty(paramStr)) {
            param = JSONObject.parseObject(paramStr);
            paramStr = null;
        }
        return this;
    }
}

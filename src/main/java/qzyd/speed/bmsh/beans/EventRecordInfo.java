/*
 * Statistics event record with phone, event id, timestamps, page ids and parameters.
 */
package qzyd.speed.bmsh.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 数据统计记录对象
 */
public class EventRecordInfo {
    public String phone;
    public String eventId;
    public String time;//格式为年月日时分秒 用于反馈给网关对数据进行排序 20171211180015
    public String clickTime;//格式为年月日时分秒格式为：yyyyMMddHHmmss,例如：20120117142346
    public JSONObject param;//对象属性
    public String curPageId;//当前页
    public String nextPageId;//要去的页
    public String paramStr;//记录原始的参数数据

    /**
     * Nulls phone and time, parses a non-empty paramStr into param with fastjson and then clears
     * it; an empty paramStr leaves param untouched. Returns this for chaining.
     */
    public EventRecordInfo clearTmpData(){
        phone=null;
        time=null;
        if(!TextUtils.isEmpty(paramStr)) {
            param = JSONObject.parseObject(paramStr);
            paramStr=null;
        }

        return this;
    }

}

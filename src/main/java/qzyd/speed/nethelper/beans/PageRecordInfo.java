/*
 * Records one page stay: page id, entry time, stay time, login number, and parameters held as a
 * JSON string or as a parsed object.
 */
package qzyd.speed.nethelper.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 页面停留
 */

public class PageRecordInfo
{
	public String pageId;// 页面id: 页面名字_tab或模块名
	public String enterTime; // 页面进入时间
	public String time; // 页面停留时间
	public String phone; // 当前登录号码
    public JSONObject param;
    public String paramStr;

    /**
     * Nulls phone and time. When paramStr is non-empty, it parses paramStr into param with
     * fastjson and clears it. Otherwise param is left as is. Returns this for chaining.
     */
    public PageRecordInfo clearTmpData(){
        phone = null;
        time = null;
        if (!TextUtils.isEmpty(paramStr)) {
            param = JSONObject.parseObject(paramStr);
            paramStr = null;
        }
        return this;
    }
}

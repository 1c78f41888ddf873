/*
 * Packs an array of log strings into a recordOprLogEx XML body. Each log becomes one CDATA-wrapped
 * item, and the count is stated in a length attribute. pack refuses an array that CommonUtil
 * reports as empty.
 */
package com.huawei.mcs.cloud.devapp.data.oprlog;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

public class RecordOprLogReq extends RequestPacker 
{

    /**
     * 用户行为数据组，详情见UserBehaviorLog组件
     */
    public String [] logs;
    

    public RecordOprLogReq() {
    }
 
    private void checkLogs() throws McsException
    {
        if(CommonUtil.isArrayEmpty(logs))
        {
            throw new McsException(McsError.IllegalInputParam, "logs is null or empty", 0);
        }
        
    }

    @Override
    public String pack() throws McsException {
        // The check runs before logs.length is read below, so a rejected array stops pack before
        // any XML is built.
        checkLogs();
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        strBuffer.append("<recordOprLogEx>");
        // The length attribute equals the number of items written. For example, two logs give
        // length="2" followed by two <item> elements.
        strBuffer.append("<userBehaviorLog length=\"").append(logs.length).
        append("\">");
        
        for (String log : logs) 
        {
           strBuffer.append("<item>").
           append(CommonUtil.wrapCdata(log)).
           append("</item>");
        }
        strBuffer.append("</userBehaviorLog>");
        strBuffer.append("</recordOprLogEx>");
        // The whole packed body, log contents included, goes to the debug log.
        Logger.d("UserBehaviorLog", "input.pack, packedData = " + strBuffer.toString());
        return strBuffer.toString();
    }

}

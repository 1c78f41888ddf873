/*
 * Builds the XML body of a new-event request from public fields set by the caller. pack first
 * requires a non-empty account and then writes a fixed element order, using self-closing tags for
 * string fields that are null or empty. The result is returned by the NewEvent operation as its
 * request body.
 */
package com.huawei.mcs.cloud.devapp.data.newevent;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class NewEventReq extends RequestPacker {

    public String account;

    public int eventType;
    
    public String space;
    
    public String subObjects;
    
    public int objectNum;
    
    public String clientType;
    
    public String extInfo;

    /**
     * Called at the start of pack, so an empty account fails before any XML is built.
     */
    private void checkAccount() throws McsException
    {
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
        }
    }
    
    @Override
    public String pack() throws McsException {
        checkAccount();

        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        strBuffer.append("<newEvent>");
        strBuffer.append("<newEventReq>");
        strBuffer.append("<account>").append(account).append("</account>");
        // The int fields are always written, and 0 is used when they are unset.
        strBuffer.append("<eventType>").append(eventType).append("</eventType>");
        // Empty strings are treated like null and produce a self-closing element, not an empty
        // pair of tags.
        if (StringUtil.isNullOrEmpty(space))
        {
            strBuffer.append("<space/>");
        }
        else
        {
            strBuffer.append("<space>").append(space).append("</space>");
        }
        if (StringUtil.isNullOrEmpty(subObjects))
        {
            strBuffer.append("<subObjects/>");
        }
        else
        {
            // subObjects, clientType and extInfo pass through CommonUtil.wrapCdata, while account
            // and space are appended as given. Example: account "u1", eventType 2, nothing else
            // set gives
            // <account>u1</account><eventType>2</eventType><space/><subObjects/><objectNum>0</objectNum><clientType/><extInfo/>.
            strBuffer.append("<subObjects>").append(CommonUtil.wrapCdata(subObjects)).append("</subObjects>");
        }
        strBuffer.append("<objectNum>").append(objectNum).append("</objectNum>");
        if (StringUtil.isNullOrEmpty(clientType))
        {
            strBuffer.append("<clientType/>");
        }
        else
        {
            strBuffer.append("<clientType>").append(CommonUtil.wrapCdata(clientType)).append("</clientType>");
        }
        if (StringUtil.isNullOrEmpty(extInfo))
        {
            strBuffer.append("<extInfo/>");
        }
        else
        {
            strBuffer.append("<extInfo>").append(CommonUtil.wrapCdata(extInfo)).append("</extInfo>");
        }
        strBuffer.append("</newEventReq>");
        strBuffer.append("</newEvent>");
        return strBuffer.toString();
    }

}

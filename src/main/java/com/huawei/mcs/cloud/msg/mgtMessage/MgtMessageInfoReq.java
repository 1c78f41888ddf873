/*
 * Builds the XML body of a mgtMessageInfo request from the public fields. pack() runs validate()
 * first, which rejects a missing or overlong ownerMsisdn and requires exactly one of catalogIds,
 * messageIds or contact to be set. It then appends the elements in a fixed order, writes the text
 * to the debug log and returns it. A validation failure leaves pack() as the original McsException
 * through sneakyThrow, though pack() declares no checked exception. Field values are appended as
 * given, with no escaping.
 */
package com.huawei.mcs.cloud.msg.mgtMessage;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class MgtMessageInfoReq extends RequestPacker
{

    public String ownerMsisdn;
    public String[] catalogIds;
    public String[] messageIds;
    public String msgType;
    public String contact;

    public int operate;
    
    public int logType;
    
    public int msgIdType;
    
    public int count;
    
    @Override
    public String pack()
    {

        validate();

        StringBuffer sb = new StringBuffer();

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<").append("mgtMessageInfo").append(">");
        
        // 主账号
        sb.append("<ownerMSISDN>");
        sb.append(ownerMsisdn);
        sb.append("</ownerMSISDN>");

        //catalogID
        if (CommonUtil.isArrayEmpty(catalogIds))
        {
            // A null or empty array becomes a self-closing element with length 0. Because of the
            // one-of rule in validate, at least two of catalogID, messageID and contact are always
            // empty here.
            sb.append("<catalogID length=\"0\" />");
        }
        else
        {
            // The length attribute is the array size, so catalogIds {"a","b"} gives <catalogID
            // length="2"><ID>a</ID><ID>b</ID></catalogID>.
            sb.append("<catalogID length=\"" + catalogIds.length + "\">");
            for(String id :catalogIds)       
            {
                sb.append("<ID>");
                sb.append(id);
                sb.append("</ID>");
            }
            sb.append("</catalogID>");
        }

        //messageID
        if (CommonUtil.isArrayEmpty(messageIds))
        {   
            sb.append("<messageID length=\"0\" />");
        }
        else
        {
            sb.append("<messageID length=\"" + messageIds.length + "\">");
                
            for (String id : messageIds)
            {
                sb.append("<ID>");
                sb.append(id);
                sb.append("</ID>");
            }
            sb.append("</messageID>");
        }
        //operate
        sb.append("<operate>");
        // The int fields are always written. If they were never set they go out as 0.
        sb.append(operate);
        sb.append("</operate>");
        
        //journalflag
        sb.append("<logType>");
        sb.append(logType);
        sb.append("</logType>");
        
        //idtype
        sb.append("<msgIdType>");
        sb.append(msgIdType);
        sb.append("</msgIdType>");
        
        //msgType
        if (StringUtil.isNullOrEmpty(msgType))
        {
            // msgType is optional, and null or empty gives <msgType />. Unlike contact, it plays
            // no part in the one-of check.
            sb.append("<msgType />");
        }
        else
        {
            sb.append("<msgType>");
            sb.append(msgType);
            sb.append("</msgType>");
        }
        //contact
        if (StringUtil.isNullOrEmpty(contact))
        {
            sb.append("<contact />");
        }
        else
        {
            sb.append("<contact>");
            sb.append(contact);
            sb.append("</contact>");
        }
        
        sb.append("</mgtMessageInfo>");
        
        // The complete body, including ownerMsisdn, is logged under the tag MgtMessageInfoReq.
        Logger.d("MgtMessageInfoReq", sb.toString());
        
        return sb.toString();
    }
    
    private void validate() {
        // The catch takes every Throwable and rethrows it unchanged, so the McsException below
        // reaches the caller of pack().
        try {
            // 主账号
            if (StringUtil.isNullOrEmpty(ownerMsisdn) || ownerMsisdn.length() > 128)
                throw new McsException(McsError.IllegalInputParam, "msisdn is null or empty or too long", 0);
            
            // This local count only tallies how many of the three selectors are present. For
            // example, catalogIds plus contact gives 2 and is rejected, and all three empty gives
            // 0 and is rejected too.
            int count = 0;
            if (!CommonUtil.isArrayEmpty(catalogIds))
                count++;
            
            if (!CommonUtil.isArrayEmpty(messageIds))
                count++;
            
            if (!StringUtil.isNullOrEmpty(contact))
                count++;
            
            if (count != 1)
                throw new McsException(McsError.IllegalInputParam, "catalogID/messageID/contact not the only one exist.", 0);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public String toString()
    {
        return "MgtMessageInfoReq [ownerMSISDN=" + ownerMsisdn + ", catalogID=" + Arrays.toString(catalogIds) + ", messageID="
                + Arrays.toString(messageIds) + ", operate=" + operate + ", logType="
                + logType +  ", msgIdType=" + msgIdType +", msgType=" + msgType
                + ", contact=" + contact
                + "]";
    }

    // McsException is checked and pack() cannot declare it, so it is rethrown unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original Throwable is thrown as is and the method
        // never returns. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }
}

/*
 * Packs a getUniMsg query into XML from the public fields. pack() runs validate() first. It
 * requires account to be 1 to 128 characters and caps the length of each optional string, throwing
 * McsException unchecked through sneakyThrow on the first breach. It then writes every field in a
 * fixed order. A null string becomes an empty element, and an int field that was never set is
 * written as 0. Of the string fields, only the rcv and t values pass through CommonUtil.wrapCdata;
 * all other values are appended as they are.
 */
package com.huawei.mcs.cloud.msg.uniMsgFetch;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class GetUniMsgInput extends RequestPacker {
    /**
     * account is the only field that validate requires to be non-empty.
     */
    public String account; // 必填
    public String catalog;
    public int numFlag;
    public int msgType;
    public int sort;
    public String listType;
    public int downFlag;
    public int sortDirection;
    public int readFlag;
    public int beginNum;
    public int endNum;
    public String sender;
    public String receiver;
    public String beginTime;
    public String endTime;
    public int importance;
    public String text;
    public String channelList;
    public int threadFlag;
    public int state;
    
    
    @Override
    public String toString() {
        // The labels follow the short XML tag names that pack writes.
        return "GetUniMsgInput [account=" + account + ", ctlg=" + catalog + ", numFlg=" + numFlag + ", mType="
                + msgType + ", srt=" + sort + ", lType=" + listType + ", dFlg=" + downFlag + ", srtDr=" + sortDirection
                + ", rdFlg=" + readFlag + ", bNum=" + beginNum + ", eNum=" + endNum + ", snd=" + sender + ", rcv="
                + receiver + ", bTime=" + beginTime + ", eTime=" + endTime + ", impt=" + importance + ", t=" + text
                + ", channelList=" + channelList + ", threadFlag=" + threadFlag + ", state=" + state + "]";
    }
    
    @Override
    public String pack()
    {
        validate();
        
        StringBuffer sb = new StringBuffer();

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        
        sb.append("<getUniMsg>");
        sb.append("<account>").append(account).append("</account>");
        // The null check matters because StringBuffer.append(String) writes the text "null" for a
        // null reference. With it, an unset catalog gives <ctlg></ctlg>.
        String catalogID = catalog == null ? "" : catalog;
        sb.append("<ctlg>").append(catalogID).append("</ctlg>");
        sb.append("<numFlg>").append(numFlag).append("</numFlg>");
        sb.append("<mType>").append(msgType).append("</mType>");
        sb.append("<srt>").append(sort).append("</srt>");
        String listTypeStr = listType == null ? "" : listType;
        sb.append("<lType>").append(listTypeStr).append("</lType>");
        sb.append("<dFlg>").append(downFlag).append("</dFlg>");
        sb.append("<srtDr>").append(sortDirection).append("</srtDr>");
        sb.append("<rdFlg>").append(readFlag).append("</rdFlg>");
        // beginNum and endNum go out exactly as set; validate checks neither of them.
        sb.append("<bNum>").append(beginNum).append("</bNum>");
        sb.append("<eNum>").append(endNum).append("</eNum>");
        String senderStr = sender == null ? "" : sender;
        sb.append("<snd>").append(senderStr).append("</snd>");// 不进行cdata包装
        
        String receiverStr = receiver == null ? "" : receiver;
        // receiver and text are the only strings run through wrapCdata. Their caps in validate
        // apply to the raw value, before wrapping.
        sb.append("<rcv>").append(CommonUtil.wrapCdata(receiverStr)).append("</rcv>");
        String beginTimeStr = beginTime == null ? "" : beginTime;
        sb.append("<bTime>").append(beginTimeStr).append("</bTime>");
        String endTimeStr = endTime == null ? "" : endTime;
        sb.append("<eTime>").append(endTimeStr).append("</eTime>");
        sb.append("<impt>").append(importance).append("</impt>");
        String textStr = text == null ? "" : text;
        sb.append("<t>").append(CommonUtil.wrapCdata(textStr)).append("</t>");
        String channelListStr = channelList == null ? "" : channelList;
        sb.append("<channelList>").append(channelListStr).append("</channelList>");
        sb.append("<threadFlag>").append(threadFlag).append("</threadFlag>");
        sb.append("<state>").append(state).append("</state>");
        
        sb.append("</getUniMsg>");
        
        return sb.toString();
    }
    
    /**
     * Each optional check fires only when the value is non-null, so empty strings always pass. The
     * caps are catalog 32, sender 64, receiver 256, beginTime and endTime 14, text 256 and
     * channelList 1024 characters.
     */
    private void validate() {
        try {
            if (StringUtil.isNullOrEmpty(account) || account.length() > 128)
                throw new McsException(McsError.IllegalInputParam, "account is error", 0);
            
            if (catalog != null &&  catalog.length() > 32)
                throw new McsException(McsError.IllegalInputParam, "ctlg is error", 0);
            
            if (sender != null && sender.length() > 64)
                throw new McsException(McsError.IllegalInputParam, "snd is error", 0);
            
            if (receiver != null &&receiver.length() > 256)
                throw new McsException(McsError.IllegalInputParam, "rcv is error", 0);
            
            // For example, a 15-character beginTime is rejected with "bTime is error", and 14
            // characters pass.
            if (beginTime != null && beginTime.length() > 14)
                throw new McsException(McsError.IllegalInputParam, "bTime is error", 0);
            
            if (endTime != null && endTime.length() > 14)
                throw new McsException(McsError.IllegalInputParam, "eTime is error", 0);
            
            if (text != null && text.length() > 256)
                throw new McsException(McsError.IllegalInputParam, "t is error", 0);
            
            if (channelList != null && channelList.length() > 1024)
                throw new McsException(McsError.IllegalInputParam, "channelList is error", 0);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // McsException is checked and pack() cannot declare it, so it is rethrown unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast throws the original exception unchanged. The return type only exists so
        // callers can write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}

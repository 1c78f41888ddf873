/*
 * Fills a DupMsgRtList from the dupMsgRtList subtree of a batch reply. It reads the length
 * attribute and builds one DupMsgRt per dupMsgRt element through MsgSeqParser. The caller leaves
 * the parser on the list's start tag. The loop then runs until the end tag named tag and stops on
 * it without advancing, so the caller's next() steps past.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.data.addmultimsg.DupMsgRt;
import com.huawei.mcs.cloud.msg.data.addmultimsg.DupMsgRtList;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 描述: 解析重复消息列表
 */
public class DupMsgListParser
{
    public static void parse(DupMsgRtList list, XmlPullParser parser, String tag)
    {
        try
        {
            int type = parser.getEventType();
            boolean isExit = true;
            while (isExit)
            {
                if (type == XmlPullParser.START_TAG)
                {
                    String name = parser.getName();
                    if (TextUtils.equals(name, "dupMsgRtList"))
                    {
                        // The first event handled is the list's own start tag, which carries this
                        // attribute. An absent or empty value leaves list.length unchanged.
                        String length = parser.getAttributeValue(null, "length");
                        if (!StringUtil.isNullOrEmpty(length))
                        {
                            list.length = ParseUtils.parseInt(length);
                        }
                    }
                    else if (TextUtils.equals(name, "dupMsgRt"))
                    {
                        DupMsgRt msgRt = new DupMsgRt();
                        
                        if (list.dupMsgRtList == null)
                        {
                            // Created lazily, so an empty list element leaves dupMsgRtList null.
                            list.dupMsgRtList = new ArrayList<DupMsgRt>();
                        }
                        
                        // MsgSeqParser returns on </dupMsgRt>, so the entry is complete when
                        // added.
                        MsgSeqParser.parse(msgRt, parser, name);
                        
                        list.dupMsgRtList.add(msgRt);
                    }
                    
                }
                else if (type == XmlPullParser.END_TAG)
                {
                    String name = parser.getName();
                    if (TextUtils.equals(name, tag))
                    {
                        isExit = false;
                    }
                }
                
                // Skipping next() once the closing tag is found keeps the parser on it for the
                // caller.
                if (isExit)
                {
                    type = parser.next();
                }
            }
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }
    
    /**
     * 将受检异常原样抛出
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}

/*
 * Reads the seq child of one dupMsgRt element into a DupMsgRt and ignores any other children. It
 * is called on the element's start tag, advances until the end tag named tag, and returns with the
 * parser still on that tag, which DupMsgListParser relies on.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.data.addmultimsg.DupMsgRt;

import org.xmlpull.v1.XmlPullParser;

/**
 * 描述: 获取消息发送序列号
 */
public class MsgSeqParser
{
    public static void parse(DupMsgRt msgRt, XmlPullParser parser, String tag)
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
                    if (TextUtils.equals(name, "seq"))
                    {
                        // A later seq inside the same element overwrites an earlier one.
                        msgRt.seq = parser.nextText();
                    }
                }
                else if (type == XmlPullParser.END_TAG)
                {
                    String name = parser.getName();
                    if (TextUtils.equals(name, tag))
                    {
                        // Leaving the loop here, before next(), keeps the caller on the closing
                        // tag.
                        isExit = false;
                    }
                }
                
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

/*
 * Reads one failMsgRt element into a FailMsgRt, keeping the text of its seq, errorCode and desc
 * children as strings. It starts on the element's start tag, walks events until the end tag named
 * tag, and leaves the parser there for FailMsgListParser.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.data.addmultimsg.FailMsgRt;

import org.xmlpull.v1.XmlPullParser;

/**
 * 描述: 解析失败消息
 */
public class FailMsgParser
{
    public static void parse(FailMsgRt failMsgRt, XmlPullParser parser, String tag)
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
                        // nextText leaves the parser on </seq>, and the next() below moves to the
                        // following sibling, so a child's end tag never reaches the END_TAG
                        // branch.
                        failMsgRt.seq = parser.nextText();
                    }
                    else if (TextUtils.equals(name, "errorCode"))
                    {
                        // errorCode stays text and is not converted to a number.
                        failMsgRt.errorCode = parser.nextText();
                    }
                    else if (TextUtils.equals(name, "desc"))
                    {
                        failMsgRt.desc = parser.nextText();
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
                
                // Not advancing after the closing tag keeps the caller positioned on it.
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

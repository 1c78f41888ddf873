/*
 * Fills an AddMultiMsgRt from the addMultiMsgRt subtree by sending the succMsgRtList,
 * failMsgRtList and dupMsgRtList elements to their own readers. Each reader gets the parser on the
 * list's start tag. FailMsgListParser and DupMsgListParser return on that list's end tag, so this
 * loop's next() resumes with the following sibling. The loop stops on the end tag named tag,
 * leaving the parser there for AddMultiMsgParser.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgRt;
import com.huawei.mcs.cloud.msg.data.addmultimsg.DupMsgRtList;
import com.huawei.mcs.cloud.msg.data.addmultimsg.FailMsgRtList;
import com.huawei.mcs.cloud.msg.data.addmultimsg.SuccAddMsgRtList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 描述: 消息结果解析类
 */
public class MultiMsgResultParser
{
    public static void parse(AddMultiMsgRt multiMsgRt, XmlPullParser parser, String tag)
    {
        try
        {
            int type = parser.getEventType();
            boolean isExit = true;
            while (isExit)
            {
                if (type == XmlPullParser.START_TAG)
                {
                    String parserName = parser.getName();
                    if (TextUtils.equals(parserName, "succMsgRtList"))
                    {
                        // Each list object is created only when its element appears, so a reply
                        // without that list leaves the field null.
                        multiMsgRt.succMsgRtList = new SuccAddMsgRtList();
                        SuccMsgRtXmlReader.readSuccMsgRts(multiMsgRt.succMsgRtList, parser, parserName);
                    }
                    else if (TextUtils.equals(parserName, "failMsgRtList"))
                    {
                        multiMsgRt.failMsgRtList = new FailMsgRtList();
                        // The element name is passed as the stop tag, so the reader ends at
                        // </failMsgRtList>.
                        FailMsgListParser.parse(multiMsgRt.failMsgRtList, parser, parserName);
                    }
                    else if (TextUtils.equals(parserName, "dupMsgRtList"))
                    {
                        multiMsgRt.dupMsgRtList = new DupMsgRtList();
                        DupMsgListParser.parse(multiMsgRt.dupMsgRtList, parser, parserName);
                    }
                }
                else if (type == XmlPullParser.END_TAG)
                {
                    String parserName = parser.getName();
                    if (TextUtils.equals(parserName, tag))
                    {
                        // Not calling next() after this keeps the parser on the closing tag for
                        // the caller.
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

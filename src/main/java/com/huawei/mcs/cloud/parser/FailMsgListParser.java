/*
 * Fills a FailMsgRtList from the failMsgRtList subtree of a batch reply. It takes length from the
 * list's attribute and adds one FailMsgRt per failMsgRt element, each read by FailMsgParser. It is
 * entered on the list's start tag and walks events until the end tag named tag. It leaves the
 * parser on that tag so MultiMsgResultParser's next() moves on to the following sibling.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.data.addmultimsg.FailMsgRt;
import com.huawei.mcs.cloud.msg.data.addmultimsg.FailMsgRtList;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 描述: 解析消息失败列表
 */
public class FailMsgListParser
{
    public static void parse(FailMsgRtList list, XmlPullParser parser, String tag)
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
                    if (TextUtils.equals(name, "failMsgRtList"))
                    {
                        // The attribute sits on the start tag the caller left the parser on, which
                        // is the first event this loop sees. An absent or empty value keeps the
                        // existing length.
                        String length = parser.getAttributeValue(null, "length");
                        if (!StringUtil.isNullOrEmpty(length))
                        {
                            list.length = ParseUtils.parseInt(length);
                        }
                    }
                    else if (TextUtils.equals(name, "failMsgRt"))
                    {
                        FailMsgRt failMsgRt = new FailMsgRt();
                        
                        if (list.failMsgRtList == null)
                        {
                            // The list is created on the first entry, so a reply with no failMsgRt
                            // keeps it null.
                            list.failMsgRtList = new ArrayList<FailMsgRt>();
                        }
                        
                        // Returns on </failMsgRt>, so the entry already holds its fields when
                        // added, and parsing resumes after it.
                        FailMsgParser.parse(failMsgRt, parser, name);
                        
                        list.failMsgRtList.add(failMsgRt);
                    }
                    
                }
                else if (type == XmlPullParser.END_TAG)
                {
                    String name = parser.getName();
                    // End tags of other elements are passed over, and only tag ends the loop.
                    if (TextUtils.equals(name, tag))
                    {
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

/*
 * Parses a batch add-message reply into AddMultiMsgRes. The result object is created at
 * START_DOCUMENT, and the addMultiMsgRt subtree is handed to MultiMsgResultParser, which consumes
 * events up to that element's end tag. There is no empty-input check, and every failure is
 * rethrown unwrapped.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgRes;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgRt;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 描述: 批量创建消息解析
 */
public class AddMultiMsgParser
{
    
    public static AddMultiMsgRes parse(String xml)
    {
        try
        {
            XmlPullParser parser = Xml.newPullParser();
            // A null xml makes the StringReader constructor throw NullPointerException, which is
            // rethrown.
            parser.setInput(new StringReader(xml));
            int type = parser.getEventType();
            AddMultiMsgRes res = null;
            while (type != XmlPullParser.END_DOCUMENT)
            {
                switch (type)
                {
                    case XmlPullParser.START_DOCUMENT:
                    {
                        // Right after setInput, getEventType reports START_DOCUMENT, so res exists
                        // before any START_TAG uses it.
                        res = new AddMultiMsgRes();
                        break;
                    }
                    case XmlPullParser.START_TAG:
                    {
                        String name = parser.getName();
                        if (TextUtils.equals(name, "addMultiMsgRt"))
                        {
                            res.addMultiMsgRt = new AddMultiMsgRt();
                            // Returns with the parser on </addMultiMsgRt>, and the next() below
                            // moves past it.
                            MultiMsgResultParser.parse(res.addMultiMsgRt, parser, name);
                        }
                        break;
                    }
                    default:
                        break;
                }
                
                type = parser.next();
            }
            return res;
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

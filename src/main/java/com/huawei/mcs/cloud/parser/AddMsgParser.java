/*
 * Converts an addMsg XML reply into an AddMsgRes tree. AddMsgRes holds an AddMsgRt, which holds
 * DiskInfo, Upld and a deduplicate value, and Upld holds a NewContentIDList of NewContent entries.
 * A single pass over pull-parser events creates each container when its start tag appears and
 * keeps it in a field. Leaf tags that come later write into whichever container is current, so
 * each container must come before its leaves in the document. NewContent entries join their list
 * only when their end tag closes. Null or empty input returns null, and any exception is rethrown
 * unwrapped.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.a.addmsg.AddMsgRes;
import com.huawei.mcs.cloud.msg.a.addmsg.AddMsgRt;
import com.huawei.mcs.cloud.msg.a.addmsg.DiskInfo;
import com.huawei.mcs.cloud.msg.a.addmsg.NewContent;
import com.huawei.mcs.cloud.msg.a.addmsg.NewContentIDList;
import com.huawei.mcs.cloud.msg.a.addmsg.Upld;
import com.huawei.tep.utils.Logger;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 描述:addMsg result 转化为对象
 */
public class AddMsgParser extends BaseXmlParser
{
    
    private static final String tag = AddMsgParser.class.getSimpleName();
    
    private AddMsgRes result;
    
    /**
     * The current container for the leaf tags that follow. Each of these fields is reassigned only
     * when its own start tag is seen.
     */
    private AddMsgRt msgRt;
    
    private DiskInfo diskInfo;
    
    private Upld upld;
    
    private NewContentIDList newContentIDList;
    
    private NewContent newContent;
    
    @Override
    public Object parseXmlString(String xml)
    {
        return parse(xml);
    }
    
    public AddMsgRes parse(String xml)
    {
        try
        {
            // Stays null for null or empty input.
            AddMsgRes parsed = null;
            
            if (!TextUtils.isEmpty(xml))
            {
                result = new AddMsgRes();
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser pullParser = factory.newPullParser();
                pullParser.setInput(new StringReader(xml));
                int eventType = pullParser.getEventType();
                
                Logger.d(tag, "start parse");
                
                while (XmlPullParser.END_DOCUMENT != eventType)
                {
                    String nodeName = pullParser.getName();
                    
                    switch (eventType)
                    {
                    case XmlPullParser.START_TAG:
                    {
                        if ("result".equals(nodeName))
                        {
                            // The result code comes from the resultCode attribute of the result
                            // element, not from element text.
                            result.resultCode = ParseUtils.parseInt(pullParser.getAttributeValue(null, "resultCode"));
                        }
                        else if ("addMsgRt".equals(nodeName) && result != null)
                        {
                            msgRt = new AddMsgRt();
                            result.result = msgRt;
                        }
                        else if ("msgID".equals(nodeName))
                        {
                            // Leaf tags expect their container's start tag to have come first.
                            // Otherwise the field is null, and the NullPointerException is
                            // rethrown to the caller.
                            msgRt.msgID = pullParser.nextText();
                        }
                        // <diskInfo><cSize>12</cSize><oSize>12345</oSize><sz>12345678</sz></diskInfo>
                        else if ("diskInfo".equals(nodeName) && msgRt != null)
                        {
                            // Container tags check their parent first, so a diskInfo outside any
                            // addMsgRt matches no branch and is ignored.
                            diskInfo = new DiskInfo();
                            msgRt.diskInfo = diskInfo;
                        }
                        else if ("cSize".equals(nodeName))
                        {
                            // cSize, oSize and sz are read as longs, for example
                            // <oSize>12345</oSize> stores 12345.
                            diskInfo.cSize = ParseUtils.parseLong(pullParser.nextText());
                        }
                        else if ("oSize".equals(nodeName))
                        {
                            diskInfo.oSize = ParseUtils.parseLong(pullParser.nextText());
                        }
                        else if ("sz".equals(nodeName))
                        {
                            diskInfo.sz = ParseUtils.parseLong(pullParser.nextText());
                        }
                        else if ("upld".equals(nodeName) && msgRt != null)
                        {
                            upld = new Upld();
                            msgRt.upld = upld;
                        }
                        else if ("uploadTaskID".equals(nodeName))
                        {
                            upld.uploadTaskID = pullParser.nextText();
                        }
                        else if ("redirectionUrl".equals(nodeName))
                        {
                            upld.redirectionUrl = pullParser.nextText();
                        }
                        else if ("newContentIDList".equals(nodeName) && upld != null)
                        {
                            // Created only inside an upld. Its entries are gathered in the END_TAG
                            // branch, not here.
                            newContentIDList = new NewContentIDList();
                            upld.newContentIDList = newContentIDList;
                        }
                        else if ("length".equals(nodeName))
                        {
                            // length is stored as given and is not compared with how many entries
                            // end up in list.
                            newContentIDList.length = ParseUtils.parseInt(pullParser.nextText());
                        }
                        else if ("newContent".equals(nodeName))
                        {
                            // A fresh object for each start tag. It is attached to the list only
                            // when its end tag is reached.
                            newContent = new NewContent();
                        }
                        else if ("contentID".equals(nodeName))
                        {
                            newContent.contentID = pullParser.nextText();
                        }
                        else if ("contentName".equals(nodeName))
                        {
                            newContent.contentName = pullParser.nextText();
                        }
                        else if ("deduplicate".equals(nodeName))
                        {
                            // deduplicate is stored on the current msgRt, not on upld or on the
                            // content list.
                            msgRt.deduplicate = ParseUtils.parseInt(pullParser.nextText());
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG:
                    {
                        // newContent结束时加入列表
                        if ("newContent".equals(nodeName) && newContentIDList != null && newContent != null)
                        {
                            // The list is created lazily, so a newContentIDList without any
                            // newContent keeps list null. A newContent outside any
                            // newContentIDList is dropped by the guard above.
                            if (newContentIDList.list == null)
                            {
                                newContentIDList.list = new ArrayList<NewContent>();
                            }
                            // For
                            // <newContent><contentID>a</contentID></newContent><newContent><contentID>b</contentID></newContent>
                            // two objects are added in document order, a then b.
                            newContentIDList.list.add(newContent);
                        }
                        break;
                    }
                    default:
                        break;
                    }
                    
                    eventType = pullParser.next();
                }
                // Reached only after the loop sees END_DOCUMENT.
                parsed = result;
            }
            
            return parsed;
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

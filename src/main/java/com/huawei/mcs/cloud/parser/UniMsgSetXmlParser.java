/*
 * Reads a message-set reply into a GetUniMsgOutput. The output carries a result code and a
 * UnifiedMsgSet with counts, a catalog array and a message array. parseUniMsgSet walks the
 * reader's events once. Container start tags begin fresh lists. Each catalogInfo or uniMsg start
 * tag adds a new object and hands it the reader and tag name through parseXml. Container end tags
 * turn the lists into arrays on the set. No exception is caught here, so reader errors reach the
 * caller.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.msg.data.UnifiedMsg;
import com.huawei.mcs.cloud.msg.data.UnifiedMsgSet;
import com.huawei.mcs.cloud.msg.uniMsgFetch.GetUniMsgOutput;
import com.huawei.mcs.util.xml.parser.XmlReader;
import com.huawei.tep.utils.StringUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class UniMsgSetXmlParser extends BaseXmlParser
{
    @Override
    public Object parseXmlString(String response)
    {
        return parseUniMsgSet(response);
    }
    
    public GetUniMsgOutput parseUniMsgSet(String xml) 
    {
        XmlReader parser = new XmlReader();
        parser.setInput(new StringReader(xml));
        int eventType = parser.getEventType();
        GetUniMsgOutput resp = null;
        // Working lists for ctlgList and msgLst; each becomes an array only when its container
        // closes, so if the closing tag never arrives, the array stays unset.
        List<CatalogInfo> ctlgLst = null;
        List<UnifiedMsg> uniMsglst = null;
        while (XmlPullParser.END_DOCUMENT != eventType) 
        {
            String nodeName;
            switch (eventType) 
            {
            case XmlPullParser.START_DOCUMENT:
                resp = new GetUniMsgOutput();
                break;
            case XmlPullParser.START_TAG:
                nodeName = parser.getName();
                if (TextUtils.equals(nodeName, "result"))
                {
                    String code = parser.getAttributeValue(null, "resultCode");
                    // resultCode keeps its default when the attribute is absent or empty.
                    if (!StringUtil.isNullOrEmpty(code))
                        resp.resultCode = ParseUtils.parseInt(code);
                }
                else if (TextUtils.equals(nodeName, "uniMsgSet"))
                {
                    // count, unrdMsgSum and both arrays are stored on this set, so uniMsgSet must
                    // open before any of them.
                    resp.uniMsgSet = new UnifiedMsgSet();
                } 
                else if (TextUtils.equals(nodeName, "count"))
                {
                    resp.uniMsgSet.count = ParseUtils.parseInt(parser.nextText());
                }
                else if (TextUtils.equals(nodeName, "unrdMsgSum")) 
                {
                    resp.uniMsgSet.unreadMsgSum = ParseUtils.parseInt(parser.nextText());
                } 
                else if (TextUtils.equals(nodeName, "ctlgList")) 
                {
                    ctlgLst = new ArrayList<CatalogInfo>();
                }
                else if (TextUtils.equals(nodeName, "catalogInfo"))
                {
                    CatalogInfo catalog = new CatalogInfo();
                    // The catalog is added before parseXml runs, so it is in the list even if that
                    // call reads no fields.
                    ctlgLst.add(catalog);
                    catalog.parseXml(parser, nodeName);
                }
                else if (TextUtils.equals(nodeName, "msgLst")) 
                {
                    uniMsglst = new ArrayList<UnifiedMsg>();
                }
                else if (TextUtils.equals(nodeName, "uniMsg")) 
                {
                    UnifiedMsg msg = new UnifiedMsg(); 
                    // As with catalogs, the message is listed before its own fields are parsed.
                    uniMsglst.add(msg);
                    msg.parseXml(parser, nodeName);
                }
                break;
            case XmlPullParser.END_TAG:
                nodeName = parser.getName();
                if(TextUtils.equals(nodeName, "ctlgList") && ctlgLst != null)
                {
                    // The array is sized from the list; for example, three catalogInfo entries
                    // give a three-element ctlgList.
                    resp.uniMsgSet.ctlgList = ctlgLst.toArray(new CatalogInfo[ctlgLst.size()]);
                }
                else if(TextUtils.equals(nodeName, "msgLst") && uniMsglst != null) 
                {
                    resp.uniMsgSet.msgList = uniMsglst.toArray(new UnifiedMsg[uniMsglst.size()]);
                }
                break;
            }
            eventType = parser.next();
        }
        
        return resp;
    }

}

/*
 * Reads a message-contacts XML response into a GetMsgContactsResp that holds a result code and an
 * array of MsgContact entries. parseMsgContacts walks the pull-parser events once. The
 * start-document event creates the response. Start tags open a list, open a contact, or fill one
 * field of the current contact from the element text. End tags add the finished contact to the
 * list and turn the list into the response array. Parse errors reach the caller unwrapped through
 * rethrow.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.mcs.cloud.msg.data.MsgContact;
import com.huawei.mcs.cloud.msg.data.getmsgcontacts.GetMsgContactsResp;
import com.huawei.tep.utils.StringUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MsgContactXmlParser extends BaseXmlParser
{
    @Override
    public Object parseXmlString(String response)
    {
        return parseMsgContacts(response);
    }
    
    public GetMsgContactsResp parseMsgContacts(String xml) 
    {
        try
        {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            String nodeName;
            // Created on START_DOCUMENT, which is the event the parser reports right after
            // setInput, so it exists before any tag is handled.
            GetMsgContactsResp resp = null;
            // The contact currently being filled; each msgContact start tag replaces it with a
            // fresh object.
            MsgContact contact = null;
            
            List<MsgContact> contactLst = null;
            
            while (XmlPullParser.END_DOCUMENT != eventType) 
            {                
                switch (eventType) 
                {
                    case XmlPullParser.START_DOCUMENT:
                        resp = new GetMsgContactsResp();
                        break;
                        
                    case XmlPullParser.START_TAG:
                        {
                            nodeName = parser.getName();
                            if(TextUtils.equals(nodeName, "result"))
                            {
                                String code = parser.getAttributeValue(null, "resultCode");
                                // resultCode is assigned only when the attribute is present and
                                // non-empty; otherwise the response keeps its default value.
                                if(!StringUtil.isNullOrEmpty(code)) resp.resultCode = ParseUtils.parseInt(code);
                            }
                            else if(TextUtils.equals(nodeName, "array"))
                            {
                                // Each array start tag begins a new list, so a second array
                                // element starts over without the contacts gathered from the
                                // first.
                                contactLst = new ArrayList<MsgContact>();
                            }
                            else if(TextUtils.equals(nodeName, "msgContact"))
                            {
                                contact = new MsgContact();
                            }                       
                            else if(TextUtils.equals(nodeName, "MSISDN"))
                            {
                                // nextText reads the element's text and leaves the parser on that
                                // element's end tag, so the END_TAG branch never sees field
                                // elements such as MSISDN.
                                contact.msisdn = parser.nextText();
                            }
                            else if(TextUtils.equals(nodeName, "msgNum"))
                            {
                                // Numeric fields go through ParseUtils.parseInt, so empty or
                                // non-numeric text such as 5x gives 0.
                                contact.msgNum = ParseUtils.parseInt(parser.nextText());
                            }
                            else if(TextUtils.equals(nodeName, "maxTime"))
                            {
                                contact.maxTime = parser.nextText();
                            }
                            else if(TextUtils.equals(nodeName, "msgCtnt"))
                            {
                                contact.msgContent = parser.nextText();
                            }
                            else if(TextUtils.equals(nodeName, "msgType"))
                            {
                                contact.msgType = ParseUtils.parseInt(parser.nextText());
                            }
                            else if(TextUtils.equals(nodeName, "unReadMsgNum"))
                            {
                                contact.unReadMsgNum = ParseUtils.parseInt(parser.nextText());
                            }
                            else if(TextUtils.equals(nodeName, "msgCtntType"))
                            {
                                contact.msgContentType = ParseUtils.parseInt(parser.nextText());
                            }
                            break;
                        }
                        
                    case XmlPullParser.END_TAG:
                        {
                            nodeName = parser.getName();
                            // Adding on the end tag means a contact is stored only after all of
                            // its child fields have been read.
                            if(TextUtils.equals(nodeName, "msgContact") && contact != null)
                            {
                                contactLst.add(contact);
                            }
                            else if(TextUtils.equals(nodeName, "array") && contactLst != null)
                            {
                                // The array is built when array closes, sized from the list; if no
                                // array element appears, msgContactList is not set here.
                                resp.msgContactList = contactLst.toArray(new MsgContact[contactLst.size()]);
                            }
                            break;
                        }
                }
                
                eventType = parser.next();
            }
            
            return resp;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}

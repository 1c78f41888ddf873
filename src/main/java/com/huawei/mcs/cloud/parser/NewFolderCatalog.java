/*
 * Parses a catalog reply into a NewFolderCatalogBean. resultCode comes from the result element's
 * attribute, and catalogID, catalogName and path come from element text. The result is typed
 * through BaseXmlParser<NewFolderCatalogBean>. On any failure the stack trace is printed and null
 * is returned instead of rethrowing.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.tep.utils.StringUtil;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 文件夹创建结果xml解析
 */
public class NewFolderCatalog extends BaseXmlParser<NewFolderCatalogBean>
{
    private static String TAG = "NewFolderCatalog";
    @Override
    public NewFolderCatalogBean parseXmlString(String xml)
    {
        try
        {
            // The bean exists before parsing starts, so elements that never appear keep their
            // defaults: resultCode 0 and null strings.
            NewFolderCatalogBean mBean = new NewFolderCatalogBean();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factory.newPullParser();
            // A null xml makes the StringReader constructor throw NullPointerException, which the
            // catch turns into a null return.
            pullParser.setInput(new StringReader(xml));
            int eventType = pullParser.getEventType();
            
            while (XmlPullParser.END_DOCUMENT != eventType)
            {
                String nodeName;
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        nodeName = pullParser.getName();
                        {
                            if (TextUtils.equals(nodeName, RESULT))
                            {
                                String resultCode = pullParser.getAttributeValue(null, RESULTCODE);
                                // An absent or empty attribute keeps the default 0 rather than
                                // failing.
                                if (!StringUtil.isNullOrEmpty(resultCode))
                                {
                                    mBean.resultCode = ParseUtils.parseInt(resultCode);
                                }
                            }
                            else if (TextUtils.equals(nodeName, "catalogID"))
                            {
                                mBean.catalogID = pullParser.nextText();
                            }
                            else if (TextUtils.equals(nodeName, "catalogName"))
                            {
                                mBean.catalogName = pullParser.nextText();
                            }
                            else if (TextUtils.equals(nodeName, "path"))
                            {
                                // Names are matched at any depth, so a nested path element still
                                // fills path, and a later match overwrites an earlier one.
                                mBean.path = pullParser.nextText();
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = pullParser.next();
            }
            return mBean;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            return null;
        }
    }
}

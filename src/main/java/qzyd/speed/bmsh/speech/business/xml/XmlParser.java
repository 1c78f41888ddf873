/*
 * Reads XML text in two ways. parse builds a full XmlDoc tree by pull parsing and reuses the
 * previous result when given the same string. getElementText pulls out the text of named tags
 * without building a tree. The cache is one string and document pair, read and written under
 * synchronized methods. parse returns the cached XmlDoc object itself, so callers that get a cache
 * hit share one tree.
 */
package qzyd.speed.bmsh.speech.business.xml;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * xml解析类
 */

public class XmlParser {

    private final static String DEFALT_CHARSET = "utf-8";

    private final static String TAG = "XmlParser";

    /**
     * One-entry cache holding the last successfully parsed string and its tree.
     */
    private static String mLastXmlStr = null;
    private static XmlDoc mLastXmlDoc = null;

    public static XmlDoc parse(String xmlStr) {
        // A null string never hits the cache, because equals(null) is false. It then fails at
        // getBytes and returns an empty XmlDoc.
        XmlDoc xmlCache = getCache(xmlStr);
        if (xmlCache != null)
            return xmlCache;

        XmlDoc xmlDocValue = new XmlDoc();
        ByteArrayInputStream input = null;
        XmlPullParser xml = Xml.newPullParser();

        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android. That matches
            // the encoding given to the parser.
            input = new ByteArrayInputStream(xmlStr.getBytes());
            xml.setInput(input, DEFALT_CHARSET);

            int evtType = xml.getEventType();

            // parserXmlTag returns positioned on the root's end tag, so this loop meets a
            // START_TAG only once, for the root.
            while (evtType != XmlPullParser.END_DOCUMENT) {
                if (evtType == XmlPullParser.START_TAG) {
                    xmlDocValue.addRoot(xml.getName());// 添加根节点
                    parserXmlTag(xml, xmlDocValue.getRoot());
                }

                evtType = xml.next();
            }

            // The cache is updated only after a complete parse. After an exception a partial or
            // empty XmlDoc is returned and is not cached.
            setCache(xmlDocValue, xmlStr);

            input.close();
        } catch (XmlPullParserException e) {
            Log.e(TAG, "", e);
        } catch (IOException e) {
            Log.e(TAG, "", e);
        } catch (NullPointerException e) {
            Log.e(TAG, "", e);
        }
        return xmlDocValue;
    }

    private static synchronized XmlDoc getCache(String xmlStr) {
        XmlDoc xmlDocValue = null;
        if (mLastXmlStr != null && mLastXmlStr.equals(xmlStr)) {
            xmlDocValue = mLastXmlDoc;
        }
        return xmlDocValue;
    }

    private static synchronized void setCache(XmlDoc xmlDocValue, String xmlStr) {
        mLastXmlDoc = xmlDocValue;
        mLastXmlStr = xmlStr;
    }

    /**
     * Must be called on the element's START_TAG. Attributes are read first because they are
     * available only there. The call returns positioned on the matching END_TAG, since each
     * recursive call consumes its child's tags completely.
     */
    private static void parserXmlTag(XmlPullParser xml, XmlElement xmlElementValue) throws XmlPullParserException, IOException {
        parserXmlAttribute(xml, xmlElementValue);// 解析元素属性

        int evtType = xml.next();

        while (evtType != XmlPullParser.END_TAG) {
            if (evtType == XmlPullParser.TEXT) {
                // Each TEXT event overwrites the value. For <a>x<b/>y</a> the value ends as "y",
                // and for <a>, newline, <b/>, newline, </a> it ends as the newline.
                xmlElementValue.setValue(xml.getText());
            } else if (evtType == XmlPullParser.START_TAG) {
                XmlElement element = xmlElementValue.addSubElement(xml.getName());
                parserXmlTag(xml, element);
            }

            evtType = xml.next();
        }
    }

    /**
     * 解析XML属性
     */
    private static void parserXmlAttribute(XmlPullParser xml, XmlElement rootElement) {
        // Each attribute is stored in document order through addAttribute.
        int len = xml.getAttributeCount();

        for (int i = 0; i < len; i++) {
            rootElement.addAttribute(xml.getAttributeName(i), xml.getAttributeValue(i));
        }

    }


    /**
     * 获取Xml 不同节点的值
     */
    public static String[] getElementText(String xmlContent, String[] keys) {
        // With null keys the result is null. Otherwise the array matches keys by index, and
        // entries stay null for keys that were not found.
        String[] values = null;
        if (keys != null) {
            int len = keys.length;
            values = new String[len];
            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream input = new ByteArrayInputStream(xmlContent.getBytes());
                pullParser.setInput(input, DEFALT_CHARSET);

                int evtType = pullParser.getEventType();
                while (evtType != XmlPullParser.END_DOCUMENT) {
                    String nodeName = pullParser.getName();
                    // Text events have no name and are skipped. Named END_TAG events fall through
                    // the switch, which handles only START_TAG.
                    if (nodeName == null || nodeName.length() <= 0) {
                        evtType = pullParser.next();
                        continue;
                    }
                    switch (evtType) {
                        case XmlPullParser.START_TAG:

                            // Every key equal to the tag is filled, and a repeated tag overwrites
                            // earlier values. The method returns early only when the last key
                            // matches. For keys {"a","b"} and <r><b>2</b><a>1</a></r>, it returns
                            // {null,"2"} as soon as b is read, before a is reached.
                            for (int i = 0; i < len; i++) {
                                if (nodeName.equals(keys[i])) {
                                    values[i] = getTextValue(pullParser, keys[i]);
                                    if (i == len - 1) {
                                        return values;
                                    }
                                }
                            }
                            break;
                    }
                    evtType = pullParser.next();
                }
                input.close();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
        return values;
    }

    /**
     * Advances from a start tag to the first TEXT event, or stops at that key's END_TAG. For key
     * "a", <a><b>x</b></a> yields "x", the child's text. Both <a/> and <a></a> yield null. The
     * parser is left on the text, so the caller continues from there.
     */
    private static String getTextValue(XmlPullParser pullParser, String key)
            throws XmlPullParserException, IOException {
        // 前进到文本内容，或到该节点结束标签为止
        while (pullParser.getEventType() != XmlPullParser.TEXT) {
            // Matches the end tag by name only. A nested tag with the same name would end the
            // search early.
            if (pullParser.getName() != null && pullParser.getName().equals(key) && pullParser.getEventType() == XmlPullParser.END_TAG) {
                break;
            }
            pullParser.next();
        }
        if (pullParser.getEventType() != XmlPullParser.TEXT) {
            return null;
        }

        return pullParser.getText();
    }

}

package com.huawei.mcs.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns an XML answer into nested maps: below the root element, an element holding only text
 * becomes a String under its name, an element with child elements a Map.
 */
public class XmlParser2 {
    private static final XmlParser2 INSTANCE = new XmlParser2();

    public static XmlParser2 getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> parseToMap(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        int event = parser.getEventType();
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        if (event == XmlPullParser.END_DOCUMENT) {
            return new HashMap<String, Object>();
        }
        Object root = readElement(parser);
        if (root instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) root;
            return map;
        }
        return new HashMap<String, Object>();
    }

    /** Parser stands on a start tag; returns the element's text or its children as a map. */
    private Object readElement(XmlPullParser parser) throws Exception {
        Map<String, Object> children = null;
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (children == null) {
                    children = new HashMap<String, Object>();
                }
                String name = parser.getName();
                children.put(name, readElement(parser));
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                break;
            }
            event = parser.next();
        }
        return children != null ? children : text.toString();
    }
}

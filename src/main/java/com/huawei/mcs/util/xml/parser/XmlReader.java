package com.huawei.mcs.util.xml.parser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Pull reader of the MCS response parsers: the platform XmlPullParser (event numbers as in
 * XmlPullParser) whose reading calls pass parse errors on unchecked, as the parsers expect.
 */
public class XmlReader {
    private final XmlPullParser parser;

    public XmlReader() {
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
        } catch (XmlPullParserException e) {
            throw sneaky(e);
        }
    }

    public void setInput(Reader reader) {
        try {
            parser.setInput(reader);
        } catch (XmlPullParserException e) {
            throw sneaky(e);
        }
    }

    public void setInput(InputStream input, String encoding) throws XmlPullParserException, IOException {
        parser.setInput(input, encoding);
    }

    public int getEventType() {
        try {
            return parser.getEventType();
        } catch (XmlPullParserException e) {
            throw sneaky(e);
        }
    }

    public String getName() {
        return parser.getName();
    }

    public int next() {
        try {
            return parser.next();
        } catch (Exception e) {
            throw sneaky(e);
        }
    }

    public String nextText() {
        try {
            return parser.nextText();
        } catch (Exception e) {
            throw sneaky(e);
        }
    }

    public String getAttributeValue(String namespace, String name) {
        return parser.getAttributeValue(namespace, name);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

package com.huawei.mcs.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/**
 * Reads the result of an MCS XML answer into {code, desc}: the root's resultCode/desc attributes
 * (&lt;result resultCode="…" desc="…"&gt;), or, for the sign-in answers, its &lt;return&gt; and &lt;desc&gt;
 * children. Either is null when absent (a body without a code counts as success).
 */
public class ResultXmlHandler {

    public String[] parseResult(String xml) {
        String[] out = new String[2];
        if (xml == null || xml.length() == 0) {
            return out;
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (parser.getDepth() == 1) {
                        out[0] = parser.getAttributeValue(null, "resultCode");
                        out[1] = parser.getAttributeValue(null, "desc");
                        if (out[0] != null) {
                            break;
                        }
                    } else if (parser.getDepth() == 2 && "return".equals(parser.getName())) {
                        out[0] = parser.nextText();
                    } else if (parser.getDepth() == 2 && "desc".equals(parser.getName()) && out[1] == null) {
                        out[1] = parser.nextText();
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // not XML (e.g. a file body): no code
        }
        return out;
    }
}

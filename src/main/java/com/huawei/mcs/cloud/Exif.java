/*
 * Holds one createTime value. pack writes it as an <exif> element, and parseXml reads it back from
 * a pull parser positioned inside the enclosing element.
 */
package com.huawei.mcs.cloud;

import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.util.xml.parser.XmlReader;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

public class Exif extends RequestPacker implements Serializable {

    public String createTime;

    private void checkInput() {
    }

    @Override
    public String pack() {
        // checkInput has an empty body, so pack never rejects input.
        checkInput();

        StringBuffer sb = new StringBuffer();
        // No XML declaration is written, so the result is a fragment meant to be embedded in a
        // larger body.
        sb.append("<exif>");
        sb.append("<createTime>").append(createTime).append("</createTime>");
        sb.append("</exif>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return "Exif [createTime=" + createTime + "]";
    }

    /**
     * Fills createTime until it reaches an END_TAG event whose name equals end. The parser is
     * not moved past that event, so the caller resumes on it.
     */
    public void parseXml(XmlReader parser, String end) {
        int run = 1;
        // Each pass handles the current event and then advances. After nextText the parser sits on
        // the createTime end tag, so the next step moves past it.
        while (run != 0) {
            switch (parser.getEventType()) {
            case XmlPullParser.START_TAG:
                if ("createTime".equals(parser.getName())) {
                    createTime = parser.nextText();
                }
                break;
            case XmlPullParser.END_TAG:
                // Only an end tag named end stops the loop. Other end tags, such as the closing
                // createTime, are passed over.
                if (parser.getName().equals(end)) {
                    run = 0;
                }
                break;
            default:
                break;
            }
            if (run != 0) {
                parser.next();
            }
        }
    }
}

/*
 * Reads a contentInfoList element from a shared pull parser into a list of ContentInfo objects,
 * together with the element's length attribute. parseXml processes events until the end tag named
 * by endTag. Each contentInfo start tag is passed to ContentInfo.parseXml, which continues from
 * the same parser position.
 */
package com.huawei.mcs.cloud.file.data.syncdir;

import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.util.xml.parser.XmlReader;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ContentInfoList {

    /**
     * ContentInfo集合
     */
    public List<ContentInfo> list;

    /** "length" */
    public int length;

    @Override
    public String toString() {
        return "ContentInfoList [length=" + length + ", list=" + list + "]";
    }

    /**
     * 解析xml文件，直到遇到endTag结束标签
     */
    public void parseXml(XmlReader parser, String endTag) {
        boolean bHasMore = true;
        String tag = null;

        while (bHasMore) {
            switch (parser.getEventType()) {
            case XmlPullParser.START_TAG:
                tag = parser.getName();

                // The list exists only once the contentInfoList tag has been seen, so parsing must
                // begin at or before that tag.
                if ("contentInfoList".equals(tag)) {
                    String lenStr = parser.getAttributeValue(null, "length");
                    if (!StringUtil.isNullOrEmpty(lenStr)) {
                        // length="5" stores 5 whatever the number of contentInfo children. An
                        // absent or empty attribute leaves length as it was.
                        length = Integer.parseInt(lenStr);
                    }
                    list = new ArrayList<ContentInfo>();

                } else if ("contentInfo".equals(tag)) {
                    ContentInfo contentInfo = new ContentInfo();
                    list.add(contentInfo);
                    // The object joins the list first and then reads its own subtree, with
                    // contentInfo as its end tag.
                    contentInfo.parseXml(parser, tag);
                }
                break;
            case XmlPullParser.END_TAG:
                tag = parser.getName();
                if (tag.equals(endTag)) {
                    bHasMore = false;
                }
                break;
            default:
                break;
            }

            // On the matching end tag the loop stops without calling next(), leaving that event
            // for the caller.
            if (bHasMore) {
                parser.next();
            }
        }
    }

}

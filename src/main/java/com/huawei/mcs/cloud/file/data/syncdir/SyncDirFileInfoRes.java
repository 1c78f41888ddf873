/*
 * Reads the body of a syncDirFileInfoRsp element: the catalog and content lists, the sync and
 * snapshot tokens and the completed flag. parseXml advances the shared parser until the end tag
 * named by endTag. It hands list elements to CatalogInfoList and ContentInfoList and reads scalar
 * elements with nextText.
 */
package com.huawei.mcs.cloud.file.data.syncdir;

import com.huawei.mcs.util.xml.parser.XmlReader;

import org.xmlpull.v1.XmlPullParser;

public class SyncDirFileInfoRes {

    /**
     * Stays null when the response holds no catalogInfoList element.
     */
    public CatalogInfoList catalogInfoList;

    /**
     * Stays null when the response holds no contentInfoList element.
     */
    public ContentInfoList contentInfoList;

    /** 同步令牌 */
    public Long syncToken;

    /** 表示当前是否同步完成 */
    public int completed;
    
    /** sync token快照 */
    public Long snapshotToken;

    @Override
    public String toString() {
        return "SyncDirFileInfoRes [catalogInfoList=" + catalogInfoList + ", contentInfoList=" + contentInfoList
                + ", syncToken=" + syncToken + ", completed=" + completed + "]";
    }

    /** 解析xml，直到遇到endTag结束标签 */
    public void parseXml(XmlReader parser, String endTag) {
        boolean bHasMore = true;
        String tag = null;
        while (bHasMore) {
            switch (parser.getEventType()) {
            case XmlPullParser.START_TAG:
                tag = parser.getName();
                if ("catalogInfoList".equals(tag)) {
                    catalogInfoList = new CatalogInfoList();
                    // The child returns on the catalogInfoList end tag without advancing, and the
                    // next() at the bottom then moves past it.
                    catalogInfoList.parseXml(parser, tag);

                } else if ("contentInfoList".equals(tag)) {
                    contentInfoList = new ContentInfoList();
                    contentInfoList.parseXml(parser, tag);

                } else if ("syncToken".equals(tag)) {
                    // syncToken and completed are parsed with no empty check, so empty text throws
                    // NumberFormatException.
                    syncToken = Long.parseLong(parser.nextText());

                } else if ("completed".equals(tag)) {
                    completed = Integer.parseInt(parser.nextText());

                } else if ("snapshotToken".equals(tag)) {
                    // Unlike the other two tokens, an empty snapshotToken leaves the field null.
                    String text = parser.nextText();
                    if (text != null && text.length() > 0) {
                        snapshotToken = Long.parseLong(text);
                    }
                }
                break;
            case XmlPullParser.END_TAG:

                tag = parser.getName();
                // After nextText the parser sits on that element's end tag. Only a tag named
                // endTag stops the loop, so such nested end tags are passed over.
                if (tag.equals(endTag)) {
                    bHasMore = false;
                }
                break;
            default:
                break;
            }
            if (bHasMore) {
                parser.next();
            }
        }
    }

}

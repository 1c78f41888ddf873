/*
 * Holds one attachment entry of a message and fills itself from XML child tags through parseXml,
 * which UnifiedMsg calls for each msgCtn element. The reader is shared with the caller, so parsing
 * starts inside the element and ends on its closing tag. From there, the caller's own loop
 * advances.
 */
package com.huawei.mcs.cloud.msg.data;

import com.huawei.mcs.cloud.parser.ParseUtils;
import com.huawei.mcs.util.xml.parser.XmlReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 附件信息
 * 
 */
public class MsgContent {
    /**
     * 序号
     */
    public int sequenceNumber;

    /**
     * 文件名
     */
    public String name;

    /**
     * 文件大小(Byte)
     */
    public int size;

    /**
     * 文件类型
     */
    public int type;

    /**
     * 附件下载URL
     */
    public String url;

    /**
     * 附件内容ID
     */
    public String contentId;

    /**
     * 附件内容类型
     */
    public int contentIndex;
    
    /**
     * 文件ID
     */
    public String physicalFileId;

    @Override
    public String toString() {
        // Short tag names serve as labels, and physicalFileId is not printed.
        return "MsgCtn [sn=" + sequenceNumber + ", name=" + name + ", size="
                + size + ", type=" + type + ", url=" + url + ", cid="
                + contentId + ", ctn=" + contentIndex + "]";
    }

    public void parseXml(XmlReader xmlReader, String parentName) {
        boolean isContinue = true;
        // Pull events are looped over until the end tag named parentName. That tag is not advanced
        // past, so the caller's next() moves on from it.
        while (isContinue) {
            switch (xmlReader.getEventType()) {
                case XmlPullParser.START_TAG: {
                    String name = xmlReader.getName();
                    if ("sn".equals(name)) {
                        // If nextText behaves like XmlPullParser.nextText, the reader ends on this
                        // child's end tag. The next() at the bottom then steps past that tag, so
                        // the END_TAG branch never sees it.
                        sequenceNumber = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("name".equals(name)) {
                        this.name = xmlReader.nextText();
                    }
                    else if ("size".equals(name)) {
                        size = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("type".equals(name)) {
                        type = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("url".equals(name)) {
                        url = xmlReader.nextText();
                    }
                    else if ("cid".equals(name)) {
                        contentId = xmlReader.nextText();
                    }
                    else if ("ctn".equals(name)) {
                        contentIndex = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("phyFileID".equals(name)) {
                        physicalFileId  = xmlReader.nextText();
                    }
                    break;
                }
                case XmlPullParser.END_TAG:
                    String name = xmlReader.getName();
                    // Only the parent's end tag stops the loop. End tags of unlisted children, for
                    // example an empty <foo></foo>, land here and parsing continues.
                    if(name.equals(parentName)){
						isContinue = false;
					}else{
						isContinue = true;
					}
                    break;
                default:
                    isContinue = true;
                    break;
            }

            if (isContinue) {
                xmlReader.next();
            }
        }
    }
}

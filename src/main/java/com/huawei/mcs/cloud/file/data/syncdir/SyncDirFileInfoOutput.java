/*
 * Parses a sync response stream into a result code and a SyncDirFileInfoRes. parseStream walks the
 * whole document with a pull parser and reads resultCode from an attribute of the result tag. It
 * hands the syncDirFileInfoRsp subtree to SyncDirFileInfoRes.parseXml, which uses the same parser.
 */
package com.huawei.mcs.cloud.file.data.syncdir;

import com.huawei.mcs.util.xml.parser.XmlReader;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SyncDirFileInfoOutput {

    /* 错误码 */
    public int resultCode;

    /* 同步结果 */
    public SyncDirFileInfoRes syncDirFileInfoRes;

    @Override
    public String toString() {
        return "SyncDirFileInfoOutput [resultCode=" + resultCode + ", syncDirFileInfoRes=" + syncDirFileInfoRes
                + "]";
    }

    public void parseStream(InputStream input) {
        XmlReader parser = new XmlReader();
        boolean bHasMore = true;
        String tag = null;

        try {
            // The stream is decoded as UTF-8.
            parser.setInput(input, "UTF-8");

            while (bHasMore) {
                switch (parser.getEventType()) {
                // Only the end of the document stops the loop, so tags after the sync subtree are
                // still scanned.
                case XmlPullParser.END_DOCUMENT:
                    bHasMore = false;
                    break;
                case XmlPullParser.START_TAG:
                    tag = parser.getName();
                    if ("result".equals(tag)) {
                        String text = parser.getAttributeValue(null, "resultCode");
                        if (!StringUtil.isNullOrEmpty(text)) {
                            // A missing or empty attribute leaves resultCode at 0. A non-numeric
                            // value throws NumberFormatException, which the catch blocks below do
                            // not handle.
                            resultCode = Integer.parseInt(text);
                        }
                    } else if ("syncDirFileInfoRsp".equals(tag)) {
                        syncDirFileInfoRes = new SyncDirFileInfoRes();
                        // The child parser stops on the syncDirFileInfoRsp end tag, and the next()
                        // below steps past it.
                        syncDirFileInfoRes.parseXml(parser, tag);
                    }
                    break;
                default:
                    break;
                }

                if (bHasMore) {
                    parser.next();
                }
            }
        } catch (XmlPullParserException e) {
            // Parse and I/O errors are printed and not rethrown. Fields keep whatever was set
            // before the failure.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

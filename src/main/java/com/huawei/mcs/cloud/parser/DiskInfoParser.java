/*
 * Reads a disk-info XML response into a GetDiskInfoOutput with a pull parser. The result tag's
 * resultCode attribute becomes the output's result code. A diskInfo start tag creates a DiskInfo
 * and attaches it to the output, and the diskSize and freeDiskSize texts that follow fill that
 * object. The diskInfo field carries the current DiskInfo between loop passes, which is why size
 * tags are ignored until one exists. Errors surface unchecked through sneakyThrow.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.file.data.DiskInfo;
import com.huawei.mcs.cloud.file.data.diskinfo.GetDiskInfoOutput;
import com.huawei.tep.utils.Logger;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DiskInfoParser extends BaseXmlParser {
    private static final String TAG = DiskInfoParser.class.getSimpleName();
    private DiskInfo diskInfo;
    private GetDiskInfoOutput diskResult;

    public GetDiskInfoOutput parseDiskInfo(String xml) {
        try {
            if (TextUtils.isEmpty(xml)) {
                return null;
            }
            this.diskResult = new GetDiskInfoOutput();
            // Cleared on each call so that sizes from this document never land in a DiskInfo
            // created by an earlier call.
            this.diskInfo = null;
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            Logger.d(TAG, "start parse");
            while (XmlPullParser.END_DOCUMENT != event) {
                String tag = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (!"result".equals(tag)) {
                            if (!"diskInfo".equals(tag)) {
                                // Size tags seen before any diskInfo tag are skipped, because
                                // there is no object yet to hold them.
                                if (!"freeDiskSize".equals(tag) || this.diskInfo == null) {
                                    if (!"diskSize".equals(tag) || this.diskInfo == null) {
                                        break;
                                    } else {
                                        this.diskInfo.diskSize = ParseUtils.parseLong(parser.nextText());
                                        break;
                                    }
                                } else {
                                    this.diskInfo.freeDiskSize = ParseUtils.parseLong(parser.nextText());
                                    break;
                                }
                            } else {
                                // If the document has several diskInfo elements, each one replaces
                                // the previous one in diskResult, so only the last survives.
                                this.diskInfo = new DiskInfo();
                                this.diskResult.diskInfo = this.diskInfo;
                                break;
                            }
                        } else {
                            // resultCode is read from the attribute of the result start tag, not
                            // from its text.
                            String resultCode = parser.getAttributeValue(null, "resultCode");
                            this.diskResult.resultCode = ParseUtils.parseInt(resultCode);
                            break;
                        }
                }
                event = parser.next();
            }
            return this.diskResult;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public Object parseXmlString(String xml) {
        return parseDiskInfo(xml);
    }
}

/*
 * Collects succAddMsgRt entries into a SuccAddMsgRtList, walking events until the end tag named
 * defaultQuitName and leaving the parser on it. Each entry's seq is read by SeqXmlReader, which
 * shares the same parser and returns on that entry's end tag.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.data.addmultimsg.SuccAddMsgRt;
import com.huawei.mcs.cloud.msg.data.addmultimsg.SuccAddMsgRtList;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SuccMsgRtXmlReader {
	public static void readSuccMsgRts(SuccAddMsgRtList list,
			XmlPullParser parser, String defaultQuitName) {
		try {
			boolean isRun = true;
			int eventType = parser.getEventType();
			while (isRun) {
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if (TextUtils.equals(tagName, "succMsgRtList")) {
						String leng = parser.getAttributeValue(null, "length");
						// length is taken from the attribute as given and is not checked against
						// the number of entries read.
						if (!StringUtil.isNullOrEmpty(leng))
							list.length = ParseUtils.parseInt(leng);
					} else if (TextUtils.equals(tagName, "succAddMsgRt")) {
						SuccAddMsgRt succAddMsgRt = new SuccAddMsgRt();
						// The list is created on the first entry, so it stays null when no
						// succAddMsgRt appears.
						if (list.succAddMsgRtList == null) {
							list.succAddMsgRtList = new ArrayList<SuccAddMsgRt>();
						}
						SeqXmlReader.readSeq(succAddMsgRt, parser, tagName);
						// Added only after readSeq has moved the parser to the entry's end tag, so
						// the entry is complete.
						list.succAddMsgRtList.add(succAddMsgRt);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String tagName = parser.getName();
					if (TextUtils.equals(tagName, defaultQuitName)) {
						isRun = false;
					}
				}
				if (isRun) {
					eventType = parser.next();
				}
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

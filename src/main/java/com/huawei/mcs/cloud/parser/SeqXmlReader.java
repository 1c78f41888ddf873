/*
 * Fills the seq field of one SuccAddMsgRt from a seq child element. It consumes events from the
 * current start tag up to the end tag named defaultQuitName and leaves the parser on that end tag
 * for the caller to advance past. If several seq children appear, the last one wins.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.data.addmultimsg.SuccAddMsgRt;

import org.xmlpull.v1.XmlPullParser;

public class SeqXmlReader {
	public static void readSeq(SuccAddMsgRt rt, XmlPullParser parser,
			String defaultQuitName) {
		try {
			boolean isRun = true;
			int eventType = parser.getEventType();
			while (isRun) {
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if (TextUtils.equals(tagName, "seq")) {
						rt.seq = parser.nextText();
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

/*
 * Parses a login reply into a LoginResult. The text of return and desc becomes returnResult and
 * randomCode, and the serverinfo and clientVersion elements are each read into their own object by
 * a helper. parseReturnInfo walks the events once. When it meets one of those two elements, it
 * passes the shared parser and the element name to the helper. The helper consumes events up to
 * that element's end tag and leaves the parser there, so the outer loop's next call continues
 * after the element. Failures reach the caller unwrapped through rethrow.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.mcs.auth.data.model.ClientVersion;
import com.huawei.mcs.custom.factory.request.LoginResult;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class ReturnInfoXmlParser {
	public static LoginResult parseReturnInfo(String xml) {
		try {
			LoginResult result = null;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					// START_DOCUMENT is reported right after setInput, so the result exists before
					// the first tag is read.
					result = new LoginResult();
				} else if (eventType == XmlPullParser.START_TAG) {
					String nodeName = parser.getName();
					if (TextUtils.equals(nodeName, "return")) {
						result.returnResult = parser.nextText();
					} else if (TextUtils.equals(nodeName, "desc")) {
						// The desc element's text is stored as randomCode.
						result.randomCode = parser.nextText();
					} else if (TextUtils.equals(nodeName, "serverinfo")) {
						result.loginRequest = new LoginResult.ServerInfo2();

						// The element name is passed as the stop tag so that the helper returns at
						// the matching end tag.
						readServerInfo(result.loginRequest, parser, nodeName);
					} else if (TextUtils.equals(nodeName, "clientVersion")) {
						result.clientVersion = new ClientVersion();
						readClientVersion(result.clientVersion, parser,
								nodeName);
					}
				}
				eventType = parser.next();
			}
			return result;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	private static void readServerInfo(LoginResult.ServerInfo2 serverinfo2,
			XmlPullParser parser, String defaltQuitName) {
		try {
			boolean isRun = true;
			int eventType = parser.getEventType();
			while (isRun) {
				// The first event seen is the serverinfo start tag itself; its name matches
				// neither field, so it is skipped.
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if (TextUtils.equals(tagName, "tmpTicket")) {
						serverinfo2.tmpTicket = parser.nextText();
					} else if (TextUtils.equals(tagName, "passID")) {
						serverinfo2.passId = parser.nextText();
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String tagName = parser.getName();
					if (TextUtils.equals(tagName, defaltQuitName)) {
						isRun = false;
					}
				}

				// next is not called once the stop tag is found, which leaves the parser on the
				// end tag for the caller to advance past.
				if (isRun) {
					eventType = parser.next();
				}
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Uses the same stop-tag walk as readServerInfo. Every field is stored as raw element text, so
	 * size and forceupdate stay strings.
	 */
	private static void readClientVersion(ClientVersion version,
			XmlPullParser parser, String defaltQuitName) {
		try {
			boolean isRun = true;
			int eventType = parser.getEventType();
			while (isRun) {
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if (TextUtils.equals(tagName, "name")) {
						version.name = parser.nextText();
					} else if (TextUtils.equals(tagName, "version")) {
						version.version = parser.nextText();
					} else if (TextUtils.equals(tagName, "description")) {
						version.description = parser.nextText();
					} else if (TextUtils.equals(tagName, "url")) {
						version.url = parser.nextText();
					} else if (TextUtils.equals(tagName, "forceupdate")) {
						version.forceUpdate = parser.nextText();
					} else if (TextUtils.equals(tagName, "md5")) {
						version.md5 = parser.nextText();
					} else if (TextUtils.equals(tagName, "size")) {
						version.size = parser.nextText();
					} else if (TextUtils.equals(tagName, "updateMode")) {
						version.updateMode = parser.nextText();
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String tagName = parser.getName();
					if (TextUtils.equals(tagName, defaltQuitName)) {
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

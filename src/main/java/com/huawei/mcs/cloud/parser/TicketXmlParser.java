/*
 * Reads a ticket reply into a TicketResult. The result holds the error_code and msg text, plus a
 * TicketData with st, user_id and expires. The reader's events are walked once from start to end.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.custom.ticket.data.TicketData;
import com.huawei.mcs.custom.ticket.data.TicketResult;
import com.huawei.mcs.util.xml.parser.XmlReader;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class TicketXmlParser extends BaseXmlParser {

	@Override
	public Object parseXmlString(String response) {
		return parseTicket(response);
	}

	public TicketResult parseTicket(String xml) {
		TicketResult result = null;
		XmlReader reader = new XmlReader();
		reader.setInput(new StringReader(xml));
		int eventType = reader.getEventType();
		TicketData ticketData = null;
		String nodeName;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Created on START_DOCUMENT, so the result exists before any tag is handled.
				result = new TicketResult();
				break;

			case XmlPullParser.START_TAG:
				nodeName = reader.getName();
				if (TextUtils.equals("error_code", nodeName))
					result.errorCode = reader.nextText();
				else if (TextUtils.equals("msg", nodeName))
					result.msg = reader.nextText();
				else if (TextUtils.equals("data", nodeName)) {
					ticketData = new TicketData();
					// The data element creates the TicketData and attaches it at once. The st,
					// user_id and expires branches below fill that same object, with user_id
					// stored in the id field.
					result.data = ticketData;
				} else if (TextUtils.equals("st", nodeName))
					ticketData.st = reader.nextText();
				else if (TextUtils.equals("user_id", nodeName))
					ticketData.id = reader.nextText();
				else if (TextUtils.equals("expires", nodeName))
					ticketData.expires = reader.nextText();
				break;
			}

			eventType = reader.next();
		}

		return result;
	}
}

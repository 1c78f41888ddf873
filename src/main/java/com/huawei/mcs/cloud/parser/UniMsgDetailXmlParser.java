/*
 * Reads a single unified message and its receipt reports into a GetUniMsgByIDOutput. The response
 * holds a chain of objects, uniMsgDtlWithAtt then uniMsgDtl then uniMsg, each created when its
 * start tag is met and attached to the one above. The uniMsg element is handed, together with the
 * reader, to UnifiedMsg.parseXml. Receipt reports are gathered from msgRcvRpt entries and become
 * an array when rcvRpt closes. Unlike the sibling parsers, this one prints any Throwable and
 * returns null.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.cloud.msg.data.MsgReceiptReport;
import com.huawei.mcs.cloud.msg.data.UnifiedMsg;
import com.huawei.mcs.cloud.msg.data.UnifiedMsgDetail;
import com.huawei.mcs.cloud.msg.data.UnifiedMsgDetailInfo;
import com.huawei.mcs.cloud.msg.uniMsgById.GetUniMsgByIDOutput;
import com.huawei.mcs.util.xml.parser.XmlReader;
import com.huawei.tep.utils.StringUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class UniMsgDetailXmlParser extends BaseXmlParser {

	@Override
	public Object parseXmlString(String response) {
		return parseUniMsgDetail(response);
	}

	public GetUniMsgByIDOutput parseUniMsgDetail(String xml) {
		GetUniMsgByIDOutput resp = null;
		try {
			XmlReader parser = new XmlReader();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			MsgReceiptReport rcvRpt = null;
			List<MsgReceiptReport> rcvRptLst = null;

			while (XmlPullParser.END_DOCUMENT != eventType) {
				String nodeName;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					resp = new GetUniMsgByIDOutput();
					break;
				case XmlPullParser.START_TAG:
					nodeName = parser.getName();
					if (TextUtils.equals(nodeName, "result")) {
						String code = parser.getAttributeValue(null,
								"resultCode");
						if (!StringUtil.isNullOrEmpty(code))
							resp.resultCode = ParseUtils.parseInt(code);
					} else if (TextUtils.equals(nodeName, "uniMsgDtlWithAtt")) {
						// Each level is attached to the object created by its parent tag, so the
						// tags must arrive in this nesting order.
						resp.uniMsgDetail = new UnifiedMsgDetailInfo();
					} else if (TextUtils.equals(nodeName, "uniMsgDtl")) {
						resp.uniMsgDetail.uniMsgDetail = new UnifiedMsgDetail();
					} else if (TextUtils.equals(nodeName, "uniMsg")) {
						resp.uniMsgDetail.uniMsgDetail.uniMsg = new UnifiedMsg();
						resp.uniMsgDetail.uniMsgDetail.uniMsg.parseXml(parser,
								nodeName);
					} else if (TextUtils.equals(nodeName, "rcvRpt")) {
						rcvRptLst = new ArrayList<MsgReceiptReport>();
					} else if (TextUtils.equals(nodeName, "msgRcvRpt")) {
						rcvRpt = new MsgReceiptReport();
					} else if (TextUtils.equals(nodeName, "rcv")) {
						// rcv and stat fill the report opened by the latest msgRcvRpt start tag;
						// stat goes through ParseUtils.parseInt, so empty text gives 0.
						rcvRpt.receiver = parser.nextText();
					} else if (TextUtils.equals(nodeName, "stat"))
						rcvRpt.status = ParseUtils.parseInt(parser.nextText());
					break;
				case XmlPullParser.END_TAG:
					nodeName = parser.getName();
					if (TextUtils.equals(nodeName, "msgRcvRpt")
							&& rcvRpt != null) {
						// A report is added on its end tag, after its rcv and stat values have
						// been read.
						rcvRptLst.add(rcvRpt);
					} else if (TextUtils.equals(nodeName, "rcvRpt")
							&& rcvRptLst != null) {
						// The array is sized from the list; for example, two msgRcvRpt entries
						// give a two-element rcvRpt.
						resp.uniMsgDetail.uniMsgDetail.rcvRpt = rcvRptLst
								.toArray(new MsgReceiptReport[rcvRptLst.size()]);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			resp = null;
		}

		return resp;
	}
}

/*
 * Routes an RT result string to a business handler by its focus value. handleResult replaces the
 * shared SpeechHandler, getFocus reads the first result's first focus child, and getResultHandler
 * maps telephone, message and schedule to their handlers, sending any other value to
 * UnSupportHandler. getResultFilter applies the same mapping to filters but returns null for
 * unmatched values.
 */
package qzyd.speed.bmsh.speech.business.handler;

import java.util.List;

import qzyd.speed.bmsh.speech.business.ResultHandlerContext;
import qzyd.speed.bmsh.speech.business.handler.call.TelePhoneResultFilter;
import qzyd.speed.bmsh.speech.business.handler.call.TelePhoneResultHandler;
import qzyd.speed.bmsh.speech.business.handler.schedule.ScheduleResultFilter;
import qzyd.speed.bmsh.speech.business.handler.schedule.ScheduleResultHandler;
import qzyd.speed.bmsh.speech.business.handler.sms.SmsResultFilter;
import qzyd.speed.bmsh.speech.business.handler.sms.SmsResultHandler;
import qzyd.speed.bmsh.speech.business.xml.XmlDoc;
import qzyd.speed.bmsh.speech.business.xml.XmlElement;
import qzyd.speed.bmsh.speech.business.xml.XmlParser;

public class BusinessManager {

	private static String TAG = "BusinessManager";
	/**
	 * Static and replaced on every handleResult call, so all instances share the most recently
	 * created one.
	 */
	public static SpeechHandler mSpeechHandler;

	private String getFocus(String resultStr) {
		String focus = "other";
		// resultStr must not be null, since trim is called on it; text that does not start with an
		// XML declaration keeps the default value other.
		if (resultStr.trim().toLowerCase().startsWith("<?xml")) { // 判断是否是xml的格式
			XmlDoc xmldoc = XmlParser.parse(resultStr);
			if (xmldoc.getRoot() != null) {
				XmlElement ele = null;
				List<XmlElement> tmpList = xmldoc.getRoot().getSubElement(
						"result");
				if (tmpList != null && tmpList.size() > 0) {
					ele = tmpList.get(0);
				}
				if (ele != null) {
					tmpList = ele.getSubElement("focus");
					if (tmpList != null && tmpList.size() > 0) {
						focus = tmpList.get(0).getValue();
					}
				}
			}
		}
		return focus;
	}

	public void handleResult(ResultHandlerContext context, String xmlRes) {
		mSpeechHandler = new SpeechHandler(context.getContext());

		String focus = getFocus(xmlRes);
		AbsBusinessResultHandler handler = getResultHandler(focus);
		if (handler != null) {
			handler.handleResult(context, focus, xmlRes);
		}
	}

	private AbsBusinessResultHandler getResultHandler(String focus) {
		if ("telephone".equals(focus)) {
			return new TelePhoneResultHandler();
		} else if ("message".equals(focus)) {
			return new SmsResultHandler();
		} else if ("schedule".equals(focus)) {
			return new ScheduleResultHandler();
		} else {
			// A null focus also lands here, because equals on the literals returns false for null.
			return new UnSupportHandler();
		}
	}

	public static BaseResultFilter getResultFilter(String focus) {
		if ("telephone".equals(focus)) {
			return new TelePhoneResultFilter();
		} else if ("message".equals(focus)) {
			return new SmsResultFilter();
		} else if ("schedule".equals(focus)) {
			return new ScheduleResultFilter();
		} else {
			return null;
		}
	}

}

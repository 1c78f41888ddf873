/*
 * Turns an XML response string into a GetCertOutput by walking it with a pull parser and copying
 * the text of the return, desc, notBefore and content start tags into matching fields; all other
 * tags are passed over. parseXmlString delegates here so the class can be driven through its
 * base-class entry point. Each call replaces the response field with a fresh object, so one
 * instance holds only the last result. Parser and number errors leave unchecked through
 * sneakyThrow.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.auth.model.cert.GetCertOutput;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CommonResponseParser extends BaseXmlParser {
    private GetCertOutput response;

    public GetCertOutput parseResponse(String xml) {
        try {
            // Null or empty input yields null rather than an empty output object.
            if (TextUtils.isEmpty(xml)) {
                return null;
            }
            this.response = new GetCertOutput();
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (XmlPullParser.END_DOCUMENT != event) {
                String tag = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (!"return".equals(tag)) {
                            if (!"desc".equals(tag)) {
                                if (!"notBefore".equals(tag)) {
                                    if (!"content".equals(tag)) {
                                        break;
                                    } else {
                                        this.response.content = parser.nextText();
                                        break;
                                    }
                                } else {
                                    this.response.notBefore = parser.nextText();
                                    break;
                                }
                            } else {
                                this.response.desc = parser.nextText();
                                break;
                            }
                        } else {
                            // The return element's text must be a decimal integer: "0" gives 0,
                            // while text such as "ok" raises NumberFormatException, which leaves
                            // through the catch below.
                            this.response.returnCode = Integer.parseInt(parser.nextText());
                            break;
                        }
                }
                event = parser.next();
            }
            return this.response;
        } catch (Throwable e) {
            // sneakyThrow never returns normally; the throw keyword only tells the compiler that
            // the catch block ends here.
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
        return parseResponse(xml);
    }
}

/*
 * Turns a token-refresh XML reply into a TokenRefreshOutput by walking pull-parser events and
 * copying the text of the return, desc, token, expiretime and accessToken elements into fields.
 * parseXmlString only forwards to parse. Any failure, checked or not, leaves parse unwrapped
 * through rethrow.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

import com.huawei.mcs.auth.model.token.TokenRefreshOutput;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * refresh AccessToken parser
 */
public class AccessTokenParser extends BaseXmlParser
{
    /**
     * Replaced at the start of each parse of non-empty input and returned at the end of it.
     */
    private TokenRefreshOutput result;
    
    @Override
    public Object parseXmlString(String xml)
    {
        return parse(xml);
    }
    
    public TokenRefreshOutput parse(String xml)
    {
        try
        {
            // Null or empty input returns null before any parser is created.
            if (TextUtils.isEmpty(xml))
            {
                return null;
            }
            else
            {
                result = new TokenRefreshOutput();
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser pullParser = factory.newPullParser();
                pullParser.setInput(new StringReader(xml));
                int eventType = pullParser.getEventType();
                while (XmlPullParser.END_DOCUMENT != eventType)
                {
                    String nodeName = pullParser.getName();
                    switch (eventType)
                    {
                        case XmlPullParser.START_TAG:
                        {
                            // Tags are matched by name at any depth. nextText moves the parser
                            // onto the element's end tag, so the next() at the bottom continues
                            // after it.
                            if ("return".equals(nodeName))
                            {
                                // return and expiretime go through Integer.parseInt, so
                                // non-numeric text raises NumberFormatException, which the catch
                                // passes on.
                                result.resultCode = Integer.parseInt(pullParser.nextText());
                            }
                            else if ("desc".equals(nodeName))
                            {
                                result.desc = pullParser.nextText();
                            }
                            else if ("token".equals(nodeName))
                            {
                                result.token = pullParser.nextText();
                            }
                            else if ("expiretime".equals(nodeName))
                            {
                                result.expireTime = Integer.parseInt(pullParser.nextText());
                            }
                            else if ("accessToken".equals(nodeName))
                            {
                                // The accessToken element's text goes into info, not into token.
                                result.info = pullParser.nextText();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    
                    eventType = pullParser.next();
                }
            }
            return result;
        }
        catch (Throwable e)
        {
            throw rethrow(e);
        }
    }
    
    /**
     * 将受检异常原样抛出
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // At the call site T is inferred as RuntimeException, so this unchecked cast lets checked
        // exceptions such as XmlPullParserException pass through undeclared and unwrapped.
        throw (T) thrown;
    }
}

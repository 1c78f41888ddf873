/*
 * Queries a user's extended info, such as the portrait ID and URLs. getRequestBody packs the
 * QryUserExternInfoReq in input, and getRequestUrl returns the user service path. onSuccess parses
 * mcsResponse with an Android pull parser into a QryUserExternInfoRsp. Any exception from parsing
 * is caught and stored in result as IllegalOutputParam, so the method still returns 0 and output
 * keeps its previous value.
 */
package com.huawei.mcs.cloud.devapp.operation;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.devapp.data.userinfo.QryUserExternInfoReq;
import com.huawei.mcs.cloud.devapp.data.userinfo.QryUserExternInfoRsp;
import com.huawei.mcs.cloud.devapp.data.userinfo.UserExternInfo;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.tep.utils.Logger;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QryUserExternInfo extends MsgRequest {

	public QryUserExternInfoReq input;
	public QryUserExternInfoRsp output;

	public QryUserExternInfo(Object reqInput, McsCallback callback) {
		super(reqInput, callback);
	}

	
	@Override
	protected String getRequestUrl() {
		return "/richlifeApp/devapp/" + "saes_user.IUser";
	}

	@Override
	protected int onSuccess() {
		try {
			// parseResult2 returns null for an empty response, so output can be null even when no
			// error is recorded.
			output = parseResult2(this.mcsResponse);
			Logger.i("SetUserExternInfo", "parse() success");
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "Parsing xml to SetUserExternInfo failed";
			Logger.e("SetUserExternInfo", "parse(), exception = " + e);
		}
		return 0;
	}
	
	@Override
	protected String getRequestBody() throws McsException {
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "SetUserExternInfo pack() input is null.", 0);
		}
		return input.pack();
	}
	
    /**
     * Walks every parser event until END_DOCUMENT and fills the reply as matching start tags
     * appear. Fields are written into output and output.info, so the result tag must come before
     * qryUserExternInfoRsp, and that tag before the portrait fields. Example: <result
     * resultCode="0"><qryUserExternInfoRsp><portraitId>p1</portraitId></qryUserExternInfoRsp></result>
     * gives resultCode 0, portraitId "p1" and null URLs.
     */
    private QryUserExternInfoRsp parseResult2(String xmlStr) throws XmlPullParserException, IOException
    {
        XmlPullParser parser = null;
        QryUserExternInfoRsp output = null;
        // An empty or null string skips parsing, and null is returned.
        if (TextUtils.isEmpty(xmlStr))
        {
            Logger.e("SetUserExternInfo", "outputXml empty");
        }
        else
        {
            parser = Xml.newPullParser();
            parser.setInput(new StringReader(xmlStr));
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
            {
                if (parser.getEventType() == XmlPullParser.START_TAG)
                {
                    String tagName = parser.getName();
                    if (tagName.equals("result"))
                    {
                        output = new QryUserExternInfoRsp();
                        // Integer.parseInt throws NumberFormatException when resultCode is missing
                        // or not numeric. onSuccess catches this as a parse failure.
                        output.resultCode = Integer.parseInt(parser.getAttributeValue(null, "resultCode"));
                    }
                    else if (tagName.equals("qryUserExternInfoRsp"))
                    {
                    	output.info = new UserExternInfo();
                    }
                    else if (tagName.equals("portraitId"))
                    {
                    	// nextText leaves the parser on this element's end tag, and the next call
                    	// below moves past it.
                    	output.info.portraitId = parser.nextText();
                    }
                    else if (tagName.equals("portraitUrl"))
                    {
                    	output.info.portraitUrl = parser.nextText();
                    }
                    else if (tagName.equals("bigPortraitUrl"))
                    {
                    	output.info.bigPortraitUrl = parser.nextText();
                    }
                }
                // Every iteration advances exactly one event, so unmatched tags and text are
                // skipped.
                parser.next();
            }
        }
        return output;
    }		
}

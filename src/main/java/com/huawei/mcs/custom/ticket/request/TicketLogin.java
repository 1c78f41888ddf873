/*
 * Sends a ticket login as a GET whose values travel as request parameters, to the configured cytxl
 * base URL plus ticketLoginURLAction. On success TicketXmlParser turns the reply into output;
 * error replies are not parsed.
 */
package com.huawei.mcs.custom.ticket.request;

import com.chinamobile.mcloud.base.api.patch.HttpParams;
import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.chinamobile.mcloud.base.api.patch.HttpTransferClient;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.parser.TicketXmlParser;
import com.huawei.mcs.custom.ticket.data.TicketResult;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TicketLogin extends McsRequest {
    private static final String TAG = "TicketLogin";
   

	// input,output
    public TicketResult output;
    public String once;
    public String appid;
    public String service;
    public String gateway;
    public String credential;
    public String type;
    /**
     * Path appended to the base URL from McsConfig; for a base B the request goes to B/login.xml.
     */
    public String ticketLoginURLAction = "/login.xml";

    public TicketLogin(Object src, McsCallback cb) {
        super(src, cb);
    }

    @Override
    protected int onSuccess() {
        try {
            output = new TicketXmlParser().parseTicket(mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to ticketResult failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        // Error replies are not parsed, so output stays null.
        return 0;
    }

    @Override
    protected HttpRequest createHttpRequest() throws McsException {
        HttpParams params = new HttpParams();
        params.put("appid", appid);
        params.put("service", service);
        params.put("gateway", gateway);
        try {
			// credential is URL-decoded before it is added, so callers pass it encoded; a null
			// credential makes URLDecoder throw NullPointerException.
			params.put("credential", URLDecoder.decode(credential, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Wraps the checked encoding error; UTF-8 is always available in Java, so this path is
			// not expected to run.
			throw new McsException(e);
		}
        params.put("type", type);
        params.put("once", once);
        
        HttpRequest req = new HttpRequest();
        req.setMethod(mRequestMethod);
        req.setParams(params);
        Logger.d(TAG, "credential received");
        req.setUrl(mRequestURL);
        // Mcs_Request_SocketBuffer must hold an integer string, or Integer.valueOf throws.
        req.setBufferSize(Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer")));
        return req;
    }

    @Override
    protected String getRequestMethod() {
        return "GET";
    }

    @Override
    protected HttpTransferClient getHttpClient() throws McsException {
    	// A new client is created for every request.
    	return new HttpTransferClient("");
    }

    @Override
    protected String getRequestUrl() throws McsException {
    	String urlStr = McsConfig.get(McsConfig.INFO_CYTXL_URL);
        if (StringUtil.isNullOrEmpty(urlStr)) {
            // A missing base URL fails with notConfiged before any request is built.
            throw new McsException(McsError.notConfiged, "cytxlUrl is null or empty", 0);
        }
        return urlStr + ticketLoginURLAction;
    }

    @Override
    protected String getRequestBody() {
        // Nothing goes in the body; all values travel as parameters.
        return "";
    }
}

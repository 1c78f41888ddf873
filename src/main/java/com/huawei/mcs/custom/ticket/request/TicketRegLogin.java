/*
 * Registers and logs in with a ticket in one GET request, sending the ticket parameters plus
 * account, password and code to the URL held in ticketRegLoginURL. On success ObjectFactory builds
 * output from the reply; error replies are not parsed.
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
import com.huawei.mcs.custom.ticket.data.TicketResult;
import com.huawei.mcs.util.ObjectFactory;
import com.huawei.tep.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TicketRegLogin extends McsRequest {
    private static final String TAG = "TicketRegLogin";
    /**
     * Returned unchanged by getRequestUrl; being public, it can be pointed elsewhere before the
     * request is built.
     */
    public String ticketRegLoginURL = "http://auth.example/registerAndLogin.xml";

    // input,output
    public TicketResult output;
    public String once;
    public String appid;
    public String service;
    public String gateway;
    public String credential;
    public String type;
    public String account;
    public String password;
    public String code;

    public TicketRegLogin(Object src, McsCallback cb) {
        super(src, cb);
    }

    @Override
    protected int onSuccess() {
        try {
            Logger.d(TAG, "TicketRegLogin parse() begin");
            // ObjectFactory builds a TicketResult from the reply text; any failure is reported as
            // IllegalOutputParam and leaves output null.
            output = new ObjectFactory().create(TicketResult.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to TicketResult failed";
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
        // Account, password and code are the parameters that TicketLogin does not send; the rest
        // match it.
        params.put("account", account);
        params.put("password", password);
        params.put("code", code);
        params.put("gateway", gateway);
        try {
            // credential is URL-decoded before it is added, so callers pass it encoded and must
            // not pass null.
            params.put("credential", URLDecoder.decode(credential, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new McsException(e);
        }
        params.put("type", type);
        params.put("once", once);

        HttpRequest req = new HttpRequest();
        req.setMethod(mRequestMethod);
        req.setParams(params);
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
    protected HttpTransferClient getHttpClient() {
    	// A new client is built for each request.
    	return new HttpTransferClient("");
    }

    @Override
    protected String getRequestUrl() {
        return ticketRegLoginURL;
    }

    @Override
    protected String getRequestBody() {
        // All values travel as parameters, so no body content is sent.
        return "";
    }
}

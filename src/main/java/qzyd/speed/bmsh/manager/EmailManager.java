/*
 * Starts asynchronous mail requests with an empty BaseNewRequest body. Results go only to the
 * caller's callback, and the returned Call lets the caller cancel the request.
 */
package qzyd.speed.bmsh.manager;

import qzyd.speed.bmsh.model.EmailInfo;
import qzyd.speed.bmsh.model.SSOSIdInfo;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.BaseNewRequest;
import qzyd.speed.bmsh.networkLLms.ApiClientLLms;

import retrofit.Call;

public class EmailManager {
    public static Call getSSOIDByToken(RestNewCallBack<SSOSIdInfo> callback) {
        // This goes through ApiClientLLms, whereas queryMailInfo uses ApiClient.
        Call<SSOSIdInfo> call = ApiClientLLms.getApiService().getMailSSOID(new BaseNewRequest());
        call.enqueue(callback);
        return call;
    }

    public static Call queryMailInfo(RestNewCallBack<EmailInfo> callback) {
        Call<EmailInfo> call = ApiClient.getApiService().queryEmailInfo(new BaseNewRequest());
        call.enqueue(callback);
        return call;
    }
}

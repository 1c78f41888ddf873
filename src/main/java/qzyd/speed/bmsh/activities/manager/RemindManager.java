/*
 * Sends a push registration id to the server and returns the enqueued Call; the outcome reaches
 * the callback.
 */
package qzyd.speed.bmsh.activities.manager;

import qzyd.speed.bmsh.activities.login.model.JPushModel;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;

import retrofit.Call;

public class RemindManager
{
    public static Call saveJPushInfo(String id, RestNewCallBack<BaseNewResponse> callBack)
    {
        JPushModel jPushModel = new JPushModel();
        // The id is set as given; null or empty ids are not rejected here.
        jPushModel.setRegistrationId(id);
        Call<BaseNewResponse> call = ApiClient.getApiService().saveJPushInfo(jPushModel);
        call.enqueue(callBack);
        return call;
    }
}

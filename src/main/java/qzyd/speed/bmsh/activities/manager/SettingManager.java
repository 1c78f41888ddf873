/*
 * Reads and updates the user's settings over ApiClient. Each method enqueues one asynchronous
 * call, hands the outcome to the callback and returns the Call.
 */
package qzyd.speed.bmsh.activities.manager;

import qzyd.speed.bmsh.activities.my.model.UserSettingInfo;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.BaseNewRequest;
import qzyd.speed.bmsh.network.request.UserSettingRequest;
import qzyd.speed.bmsh.network.response.UserSettingResponse;

import retrofit.Call;

public class SettingManager
{

    //获取用户设置
    public static Call getUserSetting(RestNewCallBack<UserSettingInfo> callBack)
    {
        // The read sends an empty BaseNewRequest and parses into UserSettingInfo, while the update
        // replies with a different type, UserSettingResponse.
        Call<UserSettingInfo> call = ApiClient.getApiService().getUserSetting(new BaseNewRequest());
        call.enqueue(callBack);
        return call;
    }

    //修改设置信息
    public static Call updateUserSetting(UserSettingRequest userSettingRequest,RestNewCallBack<UserSettingResponse> callBack)
    {
        Call<UserSettingResponse> call = ApiClient.getApiService().updateUserSetting(userSettingRequest);
        call.enqueue(callBack);
        return call;
    }

}

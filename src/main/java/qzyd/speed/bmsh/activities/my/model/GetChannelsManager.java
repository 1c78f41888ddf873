/*
 * Static helpers that start network calls: each builds a typed Call from an API service, enqueues
 * it with the caller's callback and returns it. getChannels goes through ApiClient with the
 * caller's request; the other three go through ApiClientLLms and send a new, empty BaseNewRequest.
 */
package qzyd.speed.bmsh.activities.my.model;

import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.BaseNewRequest;
import qzyd.speed.bmsh.networkLLms.ApiClientLLms;

import retrofit.Call;

/**
 * Description :获取电视那家的列表
 */

public class GetChannelsManager {
    public static Call getChannels(EpgChannelsWithMenuRequest param, RestNewCallBack<EpgChannelsWithMenuResponse> call) {
        Call<EpgChannelsWithMenuResponse> restCall = ApiClient.getApiService().getChannels(param);
        // enqueue runs the call in the background and reports to the callback. The returned Call
        // is already started, so a caller may cancel it but should not enqueue it again.
        restCall.enqueue(call);
        return restCall;
    }

    public static Call getTvMovieUrl(RestNewCallBack<TVMovieResponse> call) {
        BaseNewRequest request = new BaseNewRequest();
        Call<TVMovieResponse> restCall = ApiClientLLms.getApiService().getTvMovieUrl(request);
        restCall.enqueue(call);
        return restCall;
    }

    public static Call getMigiViewUrl(RestNewCallBack<MigiVideoResponse> call) {
        BaseNewRequest request = new BaseNewRequest();
        Call<MigiVideoResponse> restCall = ApiClientLLms.getApiService().getMigiVideoUrl(request);
        restCall.enqueue(call);
        return restCall;
    }

    public static Call getReadUrl(RestNewCallBack<MiguReadResponse> call) {
        BaseNewRequest request = new BaseNewRequest();
        Call<MiguReadResponse> restCall = ApiClientLLms.getApiService().getMiguReadUrl(request);
        restCall.enqueue(call);
        return restCall;
    }
}

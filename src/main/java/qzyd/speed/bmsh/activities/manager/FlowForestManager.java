/*
 * Static helpers for forest rankings and gold requests. Each one builds or receives a request,
 * gets a retrofit Call from ApiClient's service, enqueues it with the caller's RestNewCallBack and
 * returns that Call. Results arrive only through the callback; the returned Call is just a handle.
 * No state is kept between calls.
 */
package qzyd.speed.bmsh.activities.manager;

import android.content.Context;

import qzyd.speed.bmsh.model.FlowForestRankings;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.RankingRequestContent;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.GetFriendForestInfoRequest;
import qzyd.speed.bmsh.network.request.GetGoldsRequest;
import qzyd.speed.bmsh.network.request.GoldGenerateRequest;
import qzyd.speed.bmsh.network.response.GetFriendForestInfoResponse;
import qzyd.speed.bmsh.network.response.GetGoldsResponse;
import qzyd.speed.bmsh.network.response.GoldGenerateResponse;

import retrofit.Call;

public class FlowForestManager
{
    /**
     * pageNo and pageSize go into the request as given, with no range check, so zero or negative
     * values reach the server unchanged.
     */
    public static Call getRanking(Context context,int pageNo,int pageSize,RestNewCallBack<FlowForestRankings> callBack)
    {
        RankingRequestContent rankingRequestContent = new RankingRequestContent();
        rankingRequestContent.pageNo = pageNo;
        rankingRequestContent.pageSize = pageSize;
        Call<FlowForestRankings> call = ApiClient.getApiService().getRanking(rankingRequestContent);
        // enqueue returns at once and runs the request asynchronously. A retrofit Call executes
        // only once, so the returned handle must not be enqueued again.
        call.enqueue(callBack);
        return call;
    }

    public static Call getRanking(Context context,int pageNo,RestNewCallBack<FlowForestRankings> callBack)
    {
        RankingRequestContent rankingRequestContent = new RankingRequestContent();
        rankingRequestContent.pageNo = pageNo;
        // Page size is fixed at 10 here; otherwise the request matches the four-argument overload.
        rankingRequestContent.pageSize = 10;
        Call<FlowForestRankings> call = ApiClient.getApiService().getRanking(rankingRequestContent);
        call.enqueue(callBack);
        return call;
    }

    public static Call goldGerenate(GoldGenerateRequest goldGenerateRequest, RestNewCallBack<GoldGenerateResponse> callBack)
    {
        // The gold calls send the caller-built request unchanged; this class fills nothing in.
        Call<GoldGenerateResponse> call = ApiClient.getApiService().goldGererate(goldGenerateRequest);
        call.enqueue(callBack);
        return call;
    }

    public static Call getGolds(GetGoldsRequest getGoldsRequest,RestNewCallBack<GetGoldsResponse> callBack)
    {
        Call<GetGoldsResponse> call = ApiClient.getApiService().getGold(getGoldsRequest);
        call.enqueue(callBack);
        return call;
    }

    public static Call getFriendForestInfo(GetFriendForestInfoRequest getFriendForestInfoRequest, RestNewCallBack<GetFriendForestInfoResponse> callBack){
        Call<GetFriendForestInfoResponse> call = ApiClient.getApiService().getFriendForestInfo(getFriendForestInfoRequest);
        call.enqueue(callBack);
        return call;
    }
}

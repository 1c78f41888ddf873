/*
 * Static wrappers for forest, amusement, SIM, client-token and search requests, each pushing one
 * asynchronous call through a retrofit service and handing the outcome to the supplied callback.
 * Two service clients are used: ApiClient for the forest, shop, task and dynamic calls, and
 * ApiClientLLms for the SIM, amusement, token, phone-list and search calls. Most methods return
 * the enqueued Call as a handle; compareLlmsUserNumber and getClientToken return nothing.
 * Endpoints without parameters send a fresh BaseNewRequest, and nothing is kept between calls.
 */
package qzyd.speed.bmsh.activities.manager;

import java.util.ArrayList;

import qzyd.speed.bmsh.activities.login.model.SimCard;
import qzyd.speed.bmsh.activities.login.model.SimCardModel;
import qzyd.speed.bmsh.model.DelSearchRequest;
import qzyd.speed.bmsh.model.SearchItemRequestModel;
import qzyd.speed.bmsh.model.SearchModel;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.AmuseGetAuthTokenRequest;
import qzyd.speed.bmsh.network.request.BaseNewRequest;
import qzyd.speed.bmsh.network.request.ForestOrderShopRequest;
import qzyd.speed.bmsh.network.request.ForestSendMessageRequest;
import qzyd.speed.bmsh.network.request.ForestWateringRequest;
import qzyd.speed.bmsh.network.request.QueryUserDynamicListRequest;
import qzyd.speed.bmsh.network.response.AmusementResponse;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.network.response.ForestMyShopInfoResponse;
import qzyd.speed.bmsh.network.response.ForestMyTreeList;
import qzyd.speed.bmsh.network.response.ForestUserInfo;
import qzyd.speed.bmsh.network.response.ForestUserInfo1;
import qzyd.speed.bmsh.network.response.ForestUserInfo2;
import qzyd.speed.bmsh.network.response.ForestUserInfo3;
import qzyd.speed.bmsh.network.response.ForestWateringResponse;
import qzyd.speed.bmsh.network.response.GetMyTaskInfoResponse;
import qzyd.speed.bmsh.network.response.QueryUserDynamicListResponse;
import qzyd.speed.bmsh.network.response.SearchRecordResponse2;
import qzyd.speed.bmsh.network.response.SearchResponse;
import qzyd.speed.bmsh.networkLLms.ApiClientLLms;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.https.request.Get_ClientToken_Request;
import qzyd.speed.nethelper.https.request.UserPhoneListCompare_Request;
import qzyd.speed.nethelper.https.response.AmusegmentGetAuthTokenResponse;
import qzyd.speed.nethelper.https.response.Client_Token_Response;
import qzyd.speed.nethelper.https.response.UserPhoneListCompare_Response;

import retrofit.Call;

public class NetmonitorManager
{
    public static void compareLlmsUserNumber(ArrayList<String> peopleList,RestCallBackLLms<UserPhoneListCompare_Response> callback)
    {
        // The request is built from App.getInstance() plus the phone list as given; an empty list
        // is not screened out here.
        UserPhoneListCompare_Request user = new UserPhoneListCompare_Request(App.getInstance(),peopleList);
        Call<UserPhoneListCompare_Response> userCall = ApiClientLLms.getApiService().compareLlmsUserNumber(user);
        // No Call is returned, so the caller cannot cancel this request and learns the outcome
        // only through the RestCallBackLLms callback.
        userCall.enqueue(callback);
    }

    public static Call getSimCardPhone(SimCard simCardRequest, RestNewCallBack<SimCardModel> callBack)
    {
        // The SimCard object is sent unchanged as the body. Its answer comes back typed as
        // SimCardModel through a RestNewCallBack, even though the LLms client is used.
        Call<SimCardModel> call = ApiClientLLms.getApiService().getSimCardPhone(simCardRequest);
        // enqueue returns at once and the callback runs later. A retrofit Call runs only once, so
        // the returned handle can be cancelled but not enqueued again.
        call.enqueue(callBack);
        return call;
    }

    //获取我的森林信息
    public static Call getMyForestInfo(RestNewCallBack<ForestUserInfo> callBack)
    {
        // The whole body is a fresh BaseNewRequest with nothing set by this method, so each call
        // sends the same kind of payload.
        Call<ForestUserInfo> call = ApiClient.getApiService().getMyForestInfo(new BaseNewRequest());
        call.enqueue(callBack);
        return call;
    }
    //获取我的森林信息
    public static Call getMyForestInfo1(RestNewCallBack<ForestUserInfo1> callBack)
    {
        // Follows the same pattern as getMyForestInfo; only the service method and the
        // ForestUserInfo1 result type differ, as with the 2 and 3 variants.
        Call<ForestUserInfo1> call = ApiClient.getApiService().getMyForestInfo1(new BaseNewRequest());
        call.enqueue(callBack);
        return call;
    }
    //获取我的森林信息
    public static Call getMyForestInfo2(RestNewCallBack<ForestUserInfo2> callBack)
    {
        Call<ForestUserInfo2> call = ApiClient.getApiService().getMyForestInfo2(new BaseNewRequest());
        call.enqueue(callBack);
        return call;
    }

    public static Call getAmusementUrl(RestNewCallBack<AmusementResponse> callBack)
    {
        // Sends the same empty BaseNewRequest as the forest calls, but to ApiClientLLms, so
        // changes to ApiClient's setup do not affect it.
        Call<AmusementResponse> call = ApiClientLLms.getApiService().getAmusementUrl(new BaseNewRequest());
        call.enqueue(callBack);
        return call;
    }

    public static Call getAmusementAuthToken(AmuseGetAuthTokenRequest request, RestNewCallBack<AmusegmentGetAuthTokenResponse> callBack)
    {
        // The caller builds the whole token request; this method adds nothing before sending.
        Call<AmusegmentGetAuthTokenResponse> call = ApiClientLLms.getApiService().getAuthToken(request);
        call.enqueue(callBack);
        return call;
    }

    //获取我的森林信息
    public static Call getMyForestInfo3(RestNewCallBack<ForestUserInfo3> callBack)
    {
        Call<ForestUserInfo3> call = ApiClient.getApiService().getMyForestInfo3(new BaseNewRequest());
        call.enqueue(callBack);
        return call;
    }
    //获取我的商铺信息
    public static Call getMyShopInfo(RestNewCallBack<ForestMyShopInfoResponse> callBack)
    {
        Call<ForestMyShopInfoResponse> call = ApiClient.getApiService().getForestMyShopInfo(new BaseNewRequest());
        call.enqueue(callBack);
        return call;
    }

    //获取个人任务信息
    public static Call getForestMyTaskInfo(RestNewCallBack<GetMyTaskInfoResponse> callBack)
    {
        Call<GetMyTaskInfoResponse> call = ApiClient.getApiService().forestTaskInfo(new BaseNewRequest());
        call.enqueue(callBack);
        return call;
    }

    //浇水
    public static Call getForestWatering(ForestWateringRequest forestWateringRequest,RestNewCallBack<ForestWateringResponse> callBack)
    {
        // The watering parameters come entirely from the caller's request object.
        Call<ForestWateringResponse> call = ApiClient.getApiService().forestWatering(forestWateringRequest);
        call.enqueue(callBack);
        return call;
    }

    //查询我种的树列表
    public static Call getMyTreeList(RestNewCallBack<ForestMyTreeList> callBack)
    {
        Call<ForestMyTreeList> call = ApiClient.getApiService().getMyTreeList(new BaseNewRequest());
        call.enqueue(callBack);
        return call;
    }

    //种树
    public static Call receiveNewTree(RestNewCallBack<BaseNewResponse> callBack)
    {
        // Planting takes no caller input: the body is an empty BaseNewRequest, and the reply is
        // typed only as BaseNewResponse.
        Call<BaseNewResponse> call = ApiClient.getApiService().receiveNewTree(new BaseNewRequest());
        call.enqueue(callBack);
        return call;
    }

    //给地球发消息
    public static Call getForestSendMessage(ForestSendMessageRequest forestSendMessageRequest,RestNewCallBack<BaseNewResponse> callBack)
    {
        // sendMessage and orderShop both send the caller's request unchanged and share the
        // BaseNewResponse result type.
        Call<BaseNewResponse> call = ApiClient.getApiService().forestSendMessage(forestSendMessageRequest);
        call.enqueue(callBack);
        return call;
    }

    //我点了一杯咖啡
    public static Call orderShop(ForestOrderShopRequest forestOrderShopRequest,RestNewCallBack<BaseNewResponse> callBack)
    {
        Call<BaseNewResponse> call = ApiClient.getApiService().orderShop(forestOrderShopRequest);
        call.enqueue(callBack);
        return call;
    }

    //获取用户动态
    public static Call getUserDynamic(QueryUserDynamicListRequest queryUserDynamicListRequest, RestNewCallBack<QueryUserDynamicListResponse> callback)
    {
        // Whatever query the caller put in the request is sent unchanged.
        Call<QueryUserDynamicListResponse> call = ApiClient.getApiService().getUserDynamic(queryUserDynamicListRequest);
        call.enqueue(callback);
        return call;
    }

    public static void getClientToken(RestCallBackLLms<Client_Token_Response> callBack)
    {
        // The request is built from the static App.context rather than App.getInstance(), so it
        // uses whatever that field holds at call time.
        Get_ClientToken_Request request = new Get_ClientToken_Request(App.context);
        Call<Client_Token_Response> userCall = ApiClientLLms.getApiService().getClientToken(request);
        // Like compareLlmsUserNumber, this returns void, so there is no handle to cancel the token
        // request.
        userCall.enqueue(callBack);
    }

    public static Call getAllBusinessSearch(SearchItemRequestModel allBusinessRequest, RestNewCallBack<SearchResponse> callBack)
    {
        // The three search methods here all go through ApiClientLLms with caller-built request
        // objects.
        Call<SearchResponse> call = ApiClientLLms.getApiService().getAllBusinessSearch(allBusinessRequest);
        call.enqueue(callBack);
        return call;
    }

    public static Call getSearchHistory(SearchModel searchModelRequest, RestNewCallBack<SearchRecordResponse2> callBack)
    {
        Call<SearchRecordResponse2> call = ApiClientLLms.getApiService().getSearchRecord(searchModelRequest);
        call.enqueue(callBack);
        return call;
    }

    public static Call delSearchHistory(DelSearchRequest delSearchRequest, RestNewCallBack<BaseNewResponse> callBack)
    {
        // The outcome of a deletion is typed as the generic BaseNewResponse.
        Call<BaseNewResponse> call = ApiClientLLms.getApiService().delSearchRecord(delSearchRequest);
        call.enqueue(callBack);
        return call;
    }

}

/*
 * Builds request bodies for friend, invitation, sharing, flow-order, gold-coin and profile
 * endpoints, and starts each call asynchronously through ApiClient's service. Most methods wrap a
 * PhoneModel, ShareModel, FlowRequestModel or BMSHUserInfo in a ContentRequest; the gold-record,
 * profile and avatar methods send their own request type directly. Every method enqueues before
 * returning the Call, so results arrive only through the RestNewCallBack, and the returned Call is
 * useful only for cancelling or inspecting the request. No state is kept between calls.
 */
package qzyd.speed.bmsh.manager;

import java.util.List;

import qzyd.speed.bmsh.beans.BMSHUsers;
import qzyd.speed.bmsh.model.BMSHUserInfo;
import qzyd.speed.bmsh.model.FlowRequestModel;
import qzyd.speed.bmsh.model.FlowResponseModel;
import qzyd.speed.bmsh.model.FriendModel;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.model.GoldCoinDetailModel;
import qzyd.speed.bmsh.model.InVateModel;
import qzyd.speed.bmsh.model.InvateShareModel;
import qzyd.speed.bmsh.model.PersonalResponse;
import qzyd.speed.bmsh.model.PersonalSettingBean;
import qzyd.speed.bmsh.model.PhoneModel;
import qzyd.speed.bmsh.model.PortaitsModel;
import qzyd.speed.bmsh.model.ShareModel;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.BaseNewRequest;
import qzyd.speed.bmsh.network.request.QueryUserDynamicListRequest;
import qzyd.speed.bmsh.network.requestNew.FriendManager.ContentRequest;
import qzyd.speed.bmsh.network.requestNew.FriendManager.ContentResponse;
import qzyd.speed.bmsh.network.requestNew.FriendManager.Data;
import qzyd.speed.bmsh.network.response.BaseNewResponse;

import retrofit.Call;

public class FriendManager {

    /**
     * Sends a freshly constructed FlowRequestModel with no fields set, unlike flowOrder, which
     * takes a caller-filled model.
     */
    public static Call getGoldFlowGrade( RestNewCallBack<ContentResponse<Data<FlowResponseModel>>> callback){
        ContentRequest<FlowRequestModel> request = new ContentRequest<>();
        FlowRequestModel model =new FlowRequestModel();
        request.setContent(model);
        Call<ContentResponse<Data<FlowResponseModel>>> call = ApiClient.getApiService().getGoldFlowGrade(request);
        call.enqueue(callback);
        return call;
    }
    /**
     * Only phoneNo is set on the PhoneModel; the reply is typed as InVateModel, the same as
     * getFriendNonFriends.
     */
    public static Call getFriendTxls( String phoneNo,RestNewCallBack<ContentResponse<InVateModel>> callback){
        ContentRequest<PhoneModel> request = new ContentRequest<>();
        PhoneModel phoneModel= new PhoneModel();
        phoneModel.setPhoneNo(phoneNo);
        request.setContent(phoneModel);
        Call<ContentResponse<InVateModel>> call = ApiClient.getApiService().getFriendTxls(request);
        call.enqueue(callback);
        return call;
    }
    /**
     * The caller's PhoneModel is sent as is, so every field it holds reaches the server.
     */
    public static Call getFriendRecommends( PhoneModel tels,RestNewCallBack<ContentResponse<FriendModel>> callback){
        ContentRequest<PhoneModel> request = new ContentRequest<>();

        request.setContent(tels);
        Call<ContentResponse<FriendModel>> call = ApiClient.getApiService().getFriendRecommends(request);
        call.enqueue(callback);
        return call;
    }
    /**
     * The PhoneModel is built by the caller here, while getFriendTxls builds one from a single
     * number.
     */
    public static Call getFriendNonFriends(PhoneModel  phoneModel,RestNewCallBack<ContentResponse<InVateModel>> callback){
        ContentRequest<PhoneModel> request = new ContentRequest<>();

        request.setContent(phoneModel);
        Call<ContentResponse<InVateModel>> call = ApiClient.getApiService().getFriendNonFriends(request);
        call.enqueue(callback);
        return call;
    }
    /**
     * Builds the same one-field PhoneModel as getNewFriends but calls the getNewestFriends
     * endpoint.
     */
    public  static Call getNewestFriends(  String phone,RestNewCallBack<ContentResponse<FriendModel>> callback){
       ContentRequest<PhoneModel> request = new ContentRequest<>();
        PhoneModel phoneModel = new PhoneModel();
        phoneModel.setPhoneNo(phone);

        request.setContent(phoneModel);
        Call<ContentResponse<FriendModel>> call = ApiClient.getApiService().getNewestFriends(request);
        call.enqueue(callback);
        return call;
    }
    /**
     * Builds the same one-field PhoneModel as getNewestFriends but calls the getNewFriends
     * endpoint.
     */
    public static  Call getNewFriends( String phone,RestNewCallBack<ContentResponse<FriendModel>> callback){
        ContentRequest<PhoneModel> request = new ContentRequest<>();
        PhoneModel phoneModel = new PhoneModel();
        phoneModel.setPhoneNo(phone);

        request.setContent(phoneModel);
        Call<ContentResponse<FriendModel>> call = ApiClient.getApiService().getNewFriends(request);
        call.enqueue(callback);
        return call;
    }
    /**
     * Carries both the user's number and the friend's number in one PhoneModel; the reply is
     * wrapped in Data.
     */
    public static Call getFriendDetailInfo( String phoneNo,String friendNo
    ,RestNewCallBack<ContentResponse<Data<FriendsModel>>> callback){
        ContentRequest<PhoneModel> request = new ContentRequest<>();
        PhoneModel phoneModel = new PhoneModel();
        phoneModel.setPhoneNo(phoneNo);
        phoneModel.setFriendPhoneNo(friendNo);
        request.setContent(phoneModel);
        Call<ContentResponse<Data<FriendsModel>>> call = ApiClient.getApiService().getFriendDetailInfo(request);
        call.enqueue(callback);
        return call;
    }
    /**
     * Adds the remark to the same two numbers used by getFriendDetailInfo; the reply is only a
     * BaseNewResponse.
     */
    public static Call updateRemark(String phoneNo, String friendNo,String  remark
            , RestNewCallBack<BaseNewResponse> callback){
        ContentRequest<PhoneModel> request = new ContentRequest<>();
        PhoneModel phoneModel = new PhoneModel();
        phoneModel.setPhoneNo(phoneNo);
        phoneModel.setFriendPhoneNo(friendNo);
        phoneModel.setRemark(remark);
        request.setContent(phoneModel);
        Call<BaseNewResponse> call = ApiClient.getApiService().updateRemark(request);
        call.enqueue(callback);
        return call;
    }
    /**
     * The operation depends entirely on the fields the caller has set in the model.
     */
    public static  Call optFriend( PhoneModel model,RestNewCallBack<BaseNewResponse> callback){
        ContentRequest<PhoneModel> request = new ContentRequest<>();
        request.setContent(model);
        Call<BaseNewResponse> call = ApiClient.getApiService().optFriend(request);
        call.enqueue(callback);
        return call;
    }
    /**
     * Wraps a ShareModel holding the template id and phone number, rather than a PhoneModel.
     */
    public static Call getShareTpl( int tplId,String phoneNo,RestNewCallBack<ContentResponse<Data<InvateShareModel>>> callback){
        ContentRequest<ShareModel> request = new ContentRequest<>();
        ShareModel shareModel = new ShareModel();
        shareModel.setTplId(tplId);
        shareModel.setPhoneNo(phoneNo);
        request.setContent(shareModel);
        Call<ContentResponse<Data<InvateShareModel>>> call = ApiClient.getApiService().getShareTpl(request);
        call.enqueue(callback);
        return call;

    }
    /**
     * The caller-filled model is wrapped unchanged, unlike getGoldFlowGrade, which sends an empty
     * one.
     */
    public static Call flowOrder(FlowRequestModel flowRequestModel,
            RestNewCallBack<ContentResponse<Data<FlowResponseModel>>> callback){
        ContentRequest<FlowRequestModel> request = new ContentRequest<>();
        request.setContent(flowRequestModel);
        Call<ContentResponse<Data<FlowResponseModel>>> call = ApiClient.getApiService().flowOrder(request);
        call.enqueue(callback);
        return call;
    }
    /**
     * The paging request object is sent itself, without a ContentRequest wrapper, and the reply is
     * not wrapped in ContentResponse.
     */
    public static Call getGoldRecords(QueryUserDynamicListRequest request,
            RestNewCallBack<GoldCoinDetailModel> callback){
        Call<GoldCoinDetailModel> call = ApiClient.getApiService().getGoldRecords(request);
        call.enqueue(callback);
        return call;
    }
    public static Call getBmshUserInfo(RestNewCallBack<PersonalResponse> callback) {
        // A new, empty PersonalSettingBean serves as the query body; saveBmshUserInfo sends a
        // caller-filled one.
        PersonalSettingBean request = new PersonalSettingBean();
        Call<PersonalResponse> call = ApiClient.getApiService().getBmshUserInfo(request);
        call.enqueue(callback);
        return call;
    }

    public  static Call getSysAvatarList(RestNewCallBack<PortaitsModel> callback) {
      // The body is an empty BaseNewRequest, with no ContentRequest wrapper.
      BaseNewRequest request = new BaseNewRequest();
        Call<PortaitsModel> call = ApiClient.getApiService().getSysAvatarList( request);
        call.enqueue(callback);
        return call;
    }
    public static Call saveBmshUserInfo(PersonalSettingBean request,RestNewCallBack<BaseNewResponse> callback) {
        // The caller's bean is sent directly as the body, with no wrapper.
        Call<BaseNewResponse> call = ApiClient.getApiService().saveBmshUserInfo( request);
        call.enqueue(callback);
        return call;
    }
    public  static Call smsInviteFriend(PhoneModel phoneModel,RestNewCallBack<ContentResponse<Data<InvateShareModel>>> callback) {
        // The caller-built PhoneModel is sent; the reply type matches getShareTpl.
        ContentRequest<PhoneModel> request = new ContentRequest<>();

        request.setContent(phoneModel);
        Call<ContentResponse<Data<InvateShareModel>>> call = ApiClient.getApiService().smsInviteFriend(request);
        call.enqueue(callback);
        return call;
    }
    //通讯录好友 比对
    public  static Call nosComparison(String phoneNo,List<String> comparisonNos, RestNewCallBack<ContentResponse<BMSHUsers>> callback){
        // Sends the user's number and the list of address-book numbers inside a BMSHUserInfo; the
        // reply is a BMSHUsers.
        ContentRequest<BMSHUserInfo> request = new ContentRequest<>();
        BMSHUserInfo bmshUserInfo = new BMSHUserInfo();
        bmshUserInfo.setPhoneNo(phoneNo);
        bmshUserInfo.setComparisonNos(comparisonNos);
        request.setContent(bmshUserInfo);
        Call<ContentResponse<BMSHUsers>> call = ApiClient.getApiService().nosComparison(request);
        call.enqueue(callback);
        return call;
    }
    //获取上月最大流量的好友用户
    public  static Call getLastMonthMaxFlowUsedfriendUsers(String senderMobile, List<String> addressBookNos, RestNewCallBack<ContentResponse<FriendModel>> callback){
        // The contact list travels in PhoneModel's addressBookNos field, whereas nosComparison
        // uses BMSHUserInfo's comparisonNos.
        ContentRequest<PhoneModel> request = new ContentRequest<>();
        PhoneModel phoneModel = new PhoneModel();
        phoneModel.setPhoneNo(senderMobile);
        phoneModel.setAddressBookNos(addressBookNos);
        request.setContent(phoneModel);
        Call<ContentResponse<FriendModel>> call = ApiClient.getApiService().getLastMonthMaxFlowUsedfriendUsers(request);
        call.enqueue(callback);
        return call;
    }
}

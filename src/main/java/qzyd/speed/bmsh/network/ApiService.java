/*
 * Declares the backend's POST endpoints as a Retrofit interface; both ApiClient and ApiClientTV
 * create an implementation of it, each with its own base URL, so every method here can be called
 * against either host. Each method only builds an unexecuted Call; the caller enqueues or executes
 * it. Methods whose response type is BaseNewResponse can be handled directly by RestNewCallBack,
 * which turns returnCode into success or failure. Request bodies come in three shapes:
 * ContentRequest wrappers around a model, subclasses of BaseNewRequest, and standalone model
 * classes.
 */
package qzyd.speed.bmsh.network;

import qzyd.speed.bmsh.activities.login.model.JPushModel;
import qzyd.speed.bmsh.activities.my.model.EpgChannelsWithMenuRequest;
import qzyd.speed.bmsh.activities.my.model.EpgChannelsWithMenuResponse;
import qzyd.speed.bmsh.activities.my.model.UserSettingInfo;
import qzyd.speed.bmsh.beans.BMSHUsers;
import qzyd.speed.bmsh.model.BMSHUserInfo;
import qzyd.speed.bmsh.model.EmailInfo;
import qzyd.speed.bmsh.model.FlowForestRankings;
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
import qzyd.speed.bmsh.network.request.BaseNewRequest;
import qzyd.speed.bmsh.network.request.ForestOrderShopRequest;
import qzyd.speed.bmsh.network.request.ForestSendMessageRequest;
import qzyd.speed.bmsh.network.request.ForestWateringRequest;
import qzyd.speed.bmsh.network.request.GetFriendForestInfoRequest;
import qzyd.speed.bmsh.network.request.GetGoldsRequest;
import qzyd.speed.bmsh.network.request.GoldGenerateRequest;
import qzyd.speed.bmsh.network.request.QueryUserDynamicListRequest;
import qzyd.speed.bmsh.network.request.UserSettingRequest;
import qzyd.speed.bmsh.network.requestNew.FriendManager.ContentRequest;
import qzyd.speed.bmsh.network.requestNew.FriendManager.ContentResponse;
import qzyd.speed.bmsh.network.requestNew.FriendManager.Data;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.network.response.ForestMyShopInfoResponse;
import qzyd.speed.bmsh.network.response.ForestMyTreeList;
import qzyd.speed.bmsh.network.response.ForestUserInfo;
import qzyd.speed.bmsh.network.response.ForestUserInfo1;
import qzyd.speed.bmsh.network.response.ForestUserInfo2;
import qzyd.speed.bmsh.network.response.ForestUserInfo3;
import qzyd.speed.bmsh.network.response.ForestWateringResponse;
import qzyd.speed.bmsh.network.response.GetFriendForestInfoResponse;
import qzyd.speed.bmsh.network.response.GetGoldsResponse;
import qzyd.speed.bmsh.network.response.GetMyTaskInfoResponse;
import qzyd.speed.bmsh.network.response.GoldGenerateResponse;
import qzyd.speed.bmsh.network.response.QueryUserDynamicListResponse;
import qzyd.speed.bmsh.network.response.UserSettingResponse;
import qzyd.speed.nethelper.https.request.beans.ScanTVSendRequest;
import qzyd.speed.nethelper.https.response.ScanTVSendResponse;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;

public interface ApiService {

    /**
     * 手机流量/现金兑换充值接口
     */
    @POST("client/bmsh_flow_currency_exchange/order")
    Call<ContentResponse<Data<FlowResponseModel>>> flowOrder(@Body ContentRequest<FlowRequestModel> request);



    /**
     * 好友发现-发送短信邀请好友
     */
    @POST("client/friendFind/inviteFriend")
    Call<ContentResponse<Data<InvateShareModel>>> smsInviteFriend(@Body ContentRequest<PhoneModel> request);

    /**
     * 好友发现-获取分享模板
     */
    @POST("client/friendFind/getShareTpl")
    Call<ContentResponse<Data<InvateShareModel>>> getShareTpl(@Body ContentRequest<ShareModel> request);

    /**
     * 好友详情确认提交
     */
    @POST("client/friendFind/optFriend")
    Call<BaseNewResponse> optFriend(@Body ContentRequest<PhoneModel> request);

    /**
     * 好友发现-获取非好友
     */
    @POST("client/friendFind/getFriendNonFriends")
    Call<ContentResponse<InVateModel>> getFriendNonFriends(@Body ContentRequest<PhoneModel> request);

    /**
     * 好友发现页面：近一个月使用流量最多的好友
     */
    @POST("client/friendFindCorrelation/getLastMonthMaxFlowUsedfriendUsers")
    Call<ContentResponse<FriendModel>> getLastMonthMaxFlowUsedfriendUsers(@Body ContentRequest<PhoneModel> request);

    /**
     * 好友发现-通讯录好友
     */
    @POST("client/friendFind/getFriendTxls")
    Call<ContentResponse<InVateModel>> getFriendTxls(@Body ContentRequest<PhoneModel> request);


    /**
     * 好友发现-推荐好友
     */
    @POST("client/friendFind/getFriendRecommends")
    Call<ContentResponse<FriendModel>> getFriendRecommends(@Body ContentRequest<PhoneModel> request);

    /**
     * 好友详情
     */
    @POST("client/friendFind/getFriendDetailInfo")
    Call<ContentResponse<Data<FriendsModel>>> getFriendDetailInfo(@Body ContentRequest<PhoneModel> request);


    /**
     * 获取排行榜
     */
    @POST("client/llsl/getRanking")
    Call<FlowForestRankings> getRanking(@Body RankingRequestContent request);

    /**
     * 好友发现-新好友
     */
    @POST("client/friendFind/getNewfriends")
    Call<ContentResponse<FriendModel>> getNewFriends(@Body ContentRequest<PhoneModel> request);

    /**
     * 好友发现-最新好友
     */
    @POST("client/friendFind/getNewestFriends")
    Call<ContentResponse<FriendModel>> getNewestFriends(@Body ContentRequest<PhoneModel> request);


    //--------------------------------------我的小树--------------------------------------------//


    /**
     * 我的小树-获取树种信息
     */
    @POST("client/flowForest/getMyForestInfo")
    Call<ForestUserInfo> getMyForestInfo(@Body BaseNewRequest request);

    /**
     * 我的小树-获取树种信息
     */
    @POST("client/flowForest/getMyForestInfo1")
    Call<ForestUserInfo1> getMyForestInfo1(@Body BaseNewRequest request);

    /**
     * 我的小树-获取树种信息
     */
    @POST("client/flowForest/getMyForestInfo2")
    Call<ForestUserInfo2> getMyForestInfo2(@Body BaseNewRequest request);

    /**
     * 我的小树-获取树种信息
     */
    @POST("client/flowForest/getMyForestInfo3")
    Call<ForestUserInfo3> getMyForestInfo3(@Body BaseNewRequest request);


    /**
     * 我的小树-获取树仓列表
     */
    @POST("client/flowForest/getMyTreeList")
    Call<ForestMyTreeList> getMyTreeList(@Body BaseNewRequest request);

    /**
     * 获取用户动态信息列表
     */
    @POST("client/flowForest/queryUserDynamicList")
    Call<QueryUserDynamicListResponse> getUserDynamic(@Body QueryUserDynamicListRequest request);



    /**
     * 我的小树-领取新树
     */
    @POST("client/flowForest/receiveNewTree")
    Call<BaseNewResponse> receiveNewTree(@Body BaseNewRequest request);

    /**
     *获取用户设置
     */
    @POST("client/setup/getSetup")
    Call<UserSettingInfo> getUserSetting(@Body BaseNewRequest request);


    /**
     * 用户设置接口
     */
    @POST("client/setup/updateSetup")
    Call<UserSettingResponse> updateUserSetting(@Body UserSettingRequest request);

    /**
     * 保存用户信息
     */
    @POST("client/flowForest/saveBmshUserInfo")
    Call<BaseNewResponse> saveBmshUserInfo(@Body PersonalSettingBean request);


    /**
     * 获取用户信息
     */
    @POST("client/flowForest/getBmshUserInfo")
    Call<PersonalResponse> getBmshUserInfo(@Body PersonalSettingBean request);

    /**
     * 我的小树-浇水
     */
    @POST("client/flowForest/watering")
    Call<ForestWateringResponse> forestWatering(@Body ForestWateringRequest request);
    /**
     * 我的小树-获取商城信息
     */
    @POST("client/flowForest/getMyShopInfo")
    Call<ForestMyShopInfoResponse> getForestMyShopInfo(@Body BaseNewRequest request);
    /**
     * 我的小树-获取任务信息
     */
    @POST("client/flowForest/getMyTaskInfo")
    Call<GetMyTaskInfoResponse> forestTaskInfo(@Body BaseNewRequest request);
    /**
     * 我的小树-商城兑换
     */
    @POST("client/flowForest/orderShop")
    Call<BaseNewResponse> orderShop(@Body ForestOrderShopRequest request);
    /**
     * 我的小树-发送消息
     */
    @POST("client/flowForest/sendMessage")
    Call<BaseNewResponse> forestSendMessage(@Body ForestSendMessageRequest request);
    /**
     * 金币收集
     */
    @POST("client/flowForest/collectGoldCoin")
    Call<GetGoldsResponse> getGold(@Body GetGoldsRequest request);

    //-----------------------------------我的小树---END-----------------------------------------//

    //-----------------------------------好友访问我的小树---------------------------------------------//
    /**
     * 我的小树-获取好友信息
     */
    @POST("client/flowForest/getFriendForestInfo")
    Call<GetFriendForestInfoResponse> getFriendForestInfo(@Body GetFriendForestInfoRequest request);


    //-----------------------------------好友访问我的小树------------END--------------------------------//
    /**
     * 保存极光推送信息
     */
    @POST("client/sys/user/saveJPushInfo")
    Call<BaseNewResponse> saveJPushInfo(@Body
                                                JPushModel request);

    /**
     * Unlike most endpoints above it, this has no doc comment, and the method name differs from
     * the path's last segment, so search by path when matching it to server logs. It belongs to
     * the same client/llsl path group as getRanking and getGoldRecords.
     */
    @POST("client/llsl/getGoldGenerate")
    Call<GoldGenerateResponse> goldGererate(@Body GoldGenerateRequest request);

    /**
     * Reuses QueryUserDynamicListRequest, the body type of getUserDynamic, so adding or renaming
     * fields in that class changes the body sent to both endpoints at once.
     */
    @POST("client/llsl/getGoldRecords")
    Call<GoldCoinDetailModel> getGoldRecords(@Body QueryUserDynamicListRequest request);


    /**
     * Shares FlowRequestModel and FlowResponseModel, inside the same ContentRequest and
     * ContentResponse<Data> wrappers, with flowOrder on the same path group, so a change to either
     * model affects both the exchange call and this one.
     */
    @POST("client/bmsh_flow_currency_exchange/getGoldFlowGrade")
    Call<ContentResponse<Data<FlowResponseModel>>> getGoldFlowGrade(@Body ContentRequest<FlowRequestModel> request);



    /**
     * Sends the same ContentRequest<PhoneModel> body as most friendFind calls but returns plain
     * BaseNewResponse, so a RestNewCallBack can handle its result without any extra wrapper type.
     */
    @POST("client/friendFind/updateRemark")
    Call<BaseNewResponse> updateRemark (@Body ContentRequest<PhoneModel> request);

    //查询139邮箱信息
    @POST("client/mail/query139EmailInfo")
    Call<EmailInfo> queryEmailInfo (@Body BaseNewRequest request);
    //获取系统头像list
    @POST("client/flowForest/getSysAvatarList")
    Call<PortaitsModel> getSysAvatarList (@Body BaseNewRequest request);

    //号码比对
    @POST("client/friendFind/nosComparison")
    Call<ContentResponse<BMSHUsers>> nosComparison(@Body ContentRequest<BMSHUserInfo> request);

    //电视扫码登录
    @POST("client/oute/tvOuteScanLoginForBmsh")
    Call<ScanTVSendResponse> tvOuteScanLoginForBmsh(@Body ScanTVSendRequest request);

    //获取EPG频道及菜单
    @POST("client/epg/getEpgChannelsWithMenu")
    Call<EpgChannelsWithMenuResponse> getChannels(@Body EpgChannelsWithMenuRequest request);

}

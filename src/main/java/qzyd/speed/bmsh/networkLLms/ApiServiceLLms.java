/*
 * Declares, as a Retrofit interface, each HTTP POST call the app makes to its client back end;
 * Retrofit generates the implementation and sends each request object as the JSON body. Every
 * method returns a Call that the caller must run, either synchronously or by enqueueing it, and
 * the reply is decoded into the declared response type. Fixed paths are resolved against the base
 * URL of the Retrofit instance that builds the service. Methods that take an @Url parameter
 * instead post to whatever address the caller passes. Some paths, such as client/commonClientCfg,
 * client/resetPwd, client/misiValidate and client/bossGetRandomCode, are declared more than once
 * with different request or response classes, so one server reply is read through several models.
 */
package qzyd.speed.bmsh.networkLLms;

import com.alibaba.fastjson.JSONObject;

import qzyd.speed.bmsh.activities.login.model.SimCard;
import qzyd.speed.bmsh.activities.login.model.SimCardModel;
import qzyd.speed.bmsh.activities.models.TabList;
import qzyd.speed.bmsh.activities.my.model.MigiVideoResponse;
import qzyd.speed.bmsh.activities.my.model.MiguReadResponse;
import qzyd.speed.bmsh.activities.my.model.SettingRowRequest;
import qzyd.speed.bmsh.activities.my.model.TVMovieResponse;
import qzyd.speed.bmsh.identity.beans.requests.BindIdcardRequest;
import qzyd.speed.bmsh.identity.beans.requests.CheckCardRequest;
import qzyd.speed.bmsh.identity.beans.requests.DeleteRequest;
import qzyd.speed.bmsh.identity.beans.requests.GenerateCodeRequest;
import qzyd.speed.bmsh.identity.beans.requests.ModifyRemarkRequest;
import qzyd.speed.bmsh.identity.beans.requests.QrcodeApplyRequest;
import qzyd.speed.bmsh.identity.beans.requests.QueryBindedRequest;
import qzyd.speed.bmsh.identity.beans.requests.ValidateApplyRequest;
import qzyd.speed.bmsh.identity.beans.responses.BindIdcardResponse;
import qzyd.speed.bmsh.identity.beans.responses.GenerateCodeResponse;
import qzyd.speed.bmsh.identity.beans.responses.ModifyRemarkResponse;
import qzyd.speed.bmsh.identity.beans.responses.QrcodeApplyResponse;
import qzyd.speed.bmsh.identity.beans.responses.QueryBindedResponse;
import qzyd.speed.bmsh.identity.beans.responses.ValidateApplyResponse;
import qzyd.speed.bmsh.model.DelSearchRequest;
import qzyd.speed.bmsh.model.LoginContent;
import qzyd.speed.bmsh.model.LoginInfo;
import qzyd.speed.bmsh.model.SSOSIdInfo;
import qzyd.speed.bmsh.model.SearchItemRequestModel;
import qzyd.speed.bmsh.model.SearchModel;
import qzyd.speed.bmsh.network.request.AmuseGetAuthTokenRequest;
import qzyd.speed.bmsh.network.request.AppSpeedRequest;
import qzyd.speed.bmsh.network.request.BaseNewRequest;
import qzyd.speed.bmsh.network.request.LifeRequest;
import qzyd.speed.bmsh.network.request.Net404Request;
import qzyd.speed.bmsh.network.response.AmusementResponse;
import qzyd.speed.bmsh.network.response.AppSpeedResponse;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.network.response.DomainAddressResponse;
import qzyd.speed.bmsh.network.response.LifeResponse;
import qzyd.speed.bmsh.network.response.Net404Response;
import qzyd.speed.bmsh.network.response.PersonAgeInfoResponse;
import qzyd.speed.bmsh.network.response.SearchRecordResponse2;
import qzyd.speed.bmsh.network.response.SearchResponse;
import qzyd.speed.nethelper.beans.RecordListBean;
import qzyd.speed.nethelper.https.request.AddFamilyMemberRequest;
import qzyd.speed.nethelper.https.request.AsynAdRequest;
import qzyd.speed.nethelper.https.request.BMSHCompareRequest;
import qzyd.speed.nethelper.https.request.BMSHInviteFriendRequest;
import qzyd.speed.nethelper.https.request.BaseRequest;
import qzyd.speed.nethelper.https.request.BillHistoryRequest;
import qzyd.speed.nethelper.https.request.BillRechargeCreatePayOrderRequest;
import qzyd.speed.nethelper.https.request.BillRechargeGetPayHistoryRequest;
import qzyd.speed.nethelper.https.request.BillRechargeGetUploadStatusRequest;
import qzyd.speed.nethelper.https.request.BillRechargeListRequest;
import qzyd.speed.nethelper.https.request.BillRechargePayResultUploadRequest;
import qzyd.speed.nethelper.https.request.BillRechargeSaveQQRequest;
import qzyd.speed.nethelper.https.request.BindCardRequest;
import qzyd.speed.nethelper.https.request.CaiyunBusinessOrderRequest;
import qzyd.speed.nethelper.https.request.CaiyunBusinessQueryRequest;
import qzyd.speed.nethelper.https.request.CaiyunLogAddRequest;
import qzyd.speed.nethelper.https.request.CaiyunLogGetRequest;
import qzyd.speed.nethelper.https.request.CaiyunSmsAddMultiRequest;
import qzyd.speed.nethelper.https.request.CaiyunSmsGetRequest;
import qzyd.speed.nethelper.https.request.CcbParamRequest;
import qzyd.speed.nethelper.https.request.Check_Add_Number_Request;
import qzyd.speed.nethelper.https.request.Check_Version_Request;
import qzyd.speed.nethelper.https.request.CityAdRequest;
import qzyd.speed.nethelper.https.request.ClickAdStatRequest;
import qzyd.speed.nethelper.https.request.CloseAdvertRequest;
import qzyd.speed.nethelper.https.request.CommonClientCfgRequest;
import qzyd.speed.nethelper.https.request.CommonGetPwdCheckRequest;
import qzyd.speed.nethelper.https.request.CommonTabRequest;
import qzyd.speed.nethelper.https.request.ConfigRequest;
import qzyd.speed.nethelper.https.request.CreateFamilyRequest;
import qzyd.speed.nethelper.https.request.DayAppFlowRequest;
import qzyd.speed.nethelper.https.request.Delete_Msg_Request;
import qzyd.speed.nethelper.https.request.ErrorUploadRequest;
import qzyd.speed.nethelper.https.request.FeeBalance_Request;
import qzyd.speed.nethelper.https.request.FeedbackRequest;
import qzyd.speed.nethelper.https.request.GetAdvertByModuleRequest;
import qzyd.speed.nethelper.https.request.GetPointHistoryRequest;
import qzyd.speed.nethelper.https.request.GetShortsidNumberRequest;
import qzyd.speed.nethelper.https.request.Get_AdverAlert_Request;
import qzyd.speed.nethelper.https.request.Get_CallSetting_Request;
import qzyd.speed.nethelper.https.request.Get_CanShareFlow_request;
import qzyd.speed.nethelper.https.request.Get_Check_Num_Request;
import qzyd.speed.nethelper.https.request.Get_Check_Num_ResertPassword_Request;
import qzyd.speed.nethelper.https.request.Get_ClientToken_Request;
import qzyd.speed.nethelper.https.request.Get_IsNoRead_Msg_Request;
import qzyd.speed.nethelper.https.request.Get_MsgDetails_Request;
import qzyd.speed.nethelper.https.request.Get_Msg_List_Request;
import qzyd.speed.nethelper.https.request.Get_PhonePoint_Request;
import qzyd.speed.nethelper.https.request.Get_Phonefare_Request;
import qzyd.speed.nethelper.https.request.Get_PointRule_Request;
import qzyd.speed.nethelper.https.request.Get_Product_Info;
import qzyd.speed.nethelper.https.request.Get_Product_Info2;
import qzyd.speed.nethelper.https.request.Get_Query_ShareFlow_Request;
import qzyd.speed.nethelper.https.request.Get_SareMemberAdd_Request;
import qzyd.speed.nethelper.https.request.Get_UserStart_Request;
import qzyd.speed.nethelper.https.request.HelpRechargeDoHelp_Request;
import qzyd.speed.nethelper.https.request.HelpRechargeDoIgnore_Request;
import qzyd.speed.nethelper.https.request.Help_Recharge_DoAsk_Request;
import qzyd.speed.nethelper.https.request.Help_Recharge_Flow_List_Request;
import qzyd.speed.nethelper.https.request.Help_Recharge_GET_AskMe_LOGS_Request;
import qzyd.speed.nethelper.https.request.Help_Recharge_GET_LOGS_Request;
import qzyd.speed.nethelper.https.request.Help_Recharge_Get_Logs_Detail_Request;
import qzyd.speed.nethelper.https.request.HshAdRequest;
import qzyd.speed.nethelper.https.request.Imsi_Check_Request;
import qzyd.speed.nethelper.https.request.JpushResgiterRequest;
import qzyd.speed.nethelper.https.request.LastestGprsUsed;
import qzyd.speed.nethelper.https.request.LifeSettingRow;
import qzyd.speed.nethelper.https.request.Login_App_Request;
import qzyd.speed.nethelper.https.request.Login_Out_Request;
import qzyd.speed.nethelper.https.request.MbDealPreAcceptReq;
import qzyd.speed.nethelper.https.request.MessageBatchReadRequest;
import qzyd.speed.nethelper.https.request.ModifyPassword_Request;
import qzyd.speed.nethelper.https.request.MoreConfigRequest;
import qzyd.speed.nethelper.https.request.NearbyBussinessAppointeCancelRequest;
import qzyd.speed.nethelper.https.request.NearbyBussinessAppointeConfirmRequest;
import qzyd.speed.nethelper.https.request.NearbyBussinessAppointeOfferRequest;
import qzyd.speed.nethelper.https.request.NearbyBussinessDetailRequest;
import qzyd.speed.nethelper.https.request.NearbyBussinessLocationRequest;
import qzyd.speed.nethelper.https.request.NearbyBussinessPraiseRequest;
import qzyd.speed.nethelper.https.request.NearbyBussinessTypeSeachRequest;
import qzyd.speed.nethelper.https.request.NetworkoptimizationRequest;
import qzyd.speed.nethelper.https.request.OneKeyJiaSuOrLimitRequest;
import qzyd.speed.nethelper.https.request.OptionPackageOrderRequest;
import qzyd.speed.nethelper.https.request.OrderProductSaleCaseRequest;
import qzyd.speed.nethelper.https.request.Order_Prodect_Request;
import qzyd.speed.nethelper.https.request.PayBossHistoryRequest;
import qzyd.speed.nethelper.https.request.PointExchangeGiftRequest;
import qzyd.speed.nethelper.https.request.PreUnsubscribe_Request;
import qzyd.speed.nethelper.https.request.QueryHelpPackageRequest;
import qzyd.speed.nethelper.https.request.ResertPassword_Request;
import qzyd.speed.nethelper.https.request.Reserve_Prodect_Request;
import qzyd.speed.nethelper.https.request.SMS_notification_search_request;
import qzyd.speed.nethelper.https.request.SMS_open_notification_Request;
import qzyd.speed.nethelper.https.request.SaveTasteRecordRequest;
import qzyd.speed.nethelper.https.request.ScanSendRequest;
import qzyd.speed.nethelper.https.request.SettingPageRequest;
import qzyd.speed.nethelper.https.request.ShareTemplate_Request;
import qzyd.speed.nethelper.https.request.ShortsidCloseRequest;
import qzyd.speed.nethelper.https.request.ShortsidOpenRequest;
import qzyd.speed.nethelper.https.request.ShortsidSetRequest;
import qzyd.speed.nethelper.https.request.TransferSetRequest;
import qzyd.speed.nethelper.https.request.UnsubscribeProductRequest;
import qzyd.speed.nethelper.https.request.Updata_database_Request;
import qzyd.speed.nethelper.https.request.UploadEventRecordRequest;
import qzyd.speed.nethelper.https.request.Upload_Share_Request;
import qzyd.speed.nethelper.https.request.UserBillDeatilIndexRequest;
import qzyd.speed.nethelper.https.request.UserBillDeatilListRequest;
import qzyd.speed.nethelper.https.request.UserFlowPackageRecommendNewRequest;
import qzyd.speed.nethelper.https.request.UserFlowPackageRecommendRequest;
import qzyd.speed.nethelper.https.request.UserOrderBussinessRequest;
import qzyd.speed.nethelper.https.request.UserPackageSmartMatch_Request;
import qzyd.speed.nethelper.https.request.UserPhoneListCompare_Request;
import qzyd.speed.nethelper.https.request.UserSumInfoRequest;
import qzyd.speed.nethelper.https.request.User_Flow_Request;
import qzyd.speed.nethelper.https.request.User_Wlan_Request;
import qzyd.speed.nethelper.https.request.beans.ResertNewPassword_Request;
import qzyd.speed.nethelper.https.response.AmusegmentGetAuthTokenResponse;
import qzyd.speed.nethelper.https.response.AsynAdResponse;
import qzyd.speed.nethelper.https.response.BMSHCompareResponse;
import qzyd.speed.nethelper.https.response.BMSHInviteFriendResponse;
import qzyd.speed.nethelper.https.response.BMSHUserInfoResponse;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillHistoryResponse;
import qzyd.speed.nethelper.https.response.BillRechargeCreaePayOrderResponse;
import qzyd.speed.nethelper.https.response.BillRechargeListResponse;
import qzyd.speed.nethelper.https.response.BillRechargePayHistoryResponse;
import qzyd.speed.nethelper.https.response.BillRechargePayRecordsResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.https.response.BusinessConfigRequest;
import qzyd.speed.nethelper.https.response.CaiyunBusinessOrderResponse;
import qzyd.speed.nethelper.https.response.CaiyunBusinessQueryResponse;
import qzyd.speed.nethelper.https.response.CaiyunLogAddResponse;
import qzyd.speed.nethelper.https.response.CaiyunLogGetResponse;
import qzyd.speed.nethelper.https.response.CaiyunSmsAddMultiResponse;
import qzyd.speed.nethelper.https.response.CaiyunSmsGetResponse;
import qzyd.speed.nethelper.https.response.CaiyunTokenResponse;
import qzyd.speed.nethelper.https.response.CardResponse;
import qzyd.speed.nethelper.https.response.CcbParamResponse;
import qzyd.speed.nethelper.https.response.Check_Version_Response;
import qzyd.speed.nethelper.https.response.CityAdResponse;
import qzyd.speed.nethelper.https.response.Client_Token_Response;
import qzyd.speed.nethelper.https.response.CommonClientCfgResponse;
import qzyd.speed.nethelper.https.response.ConfigResponse;
import qzyd.speed.nethelper.https.response.DayAppFlowResponse;
import qzyd.speed.nethelper.https.response.ErcodeResponse;
import qzyd.speed.nethelper.https.response.ErrorTypeResponse;
import qzyd.speed.nethelper.https.response.ExchangeResponse;
import qzyd.speed.nethelper.https.response.FBContentResponse;
import qzyd.speed.nethelper.https.response.FamilyOpenHintResponse;
import qzyd.speed.nethelper.https.response.FeeBalance_Response;
import qzyd.speed.nethelper.https.response.GetAdvertByModuleResponse;
import qzyd.speed.nethelper.https.response.GetGoldCoinResponse;
import qzyd.speed.nethelper.https.response.GetPayHistoryFromBossResponse;
import qzyd.speed.nethelper.https.response.GetPointExchangeHistoryResponse;
import qzyd.speed.nethelper.https.response.GetProductInfo2Response;
import qzyd.speed.nethelper.https.response.GetProductInfoResponse;
import qzyd.speed.nethelper.https.response.GetResertPasswordRandrom;
import qzyd.speed.nethelper.https.response.GetShortsidNumberResponse;
import qzyd.speed.nethelper.https.response.Get_AdverAlert_Response;
import qzyd.speed.nethelper.https.response.Get_CallSetting_Response;
import qzyd.speed.nethelper.https.response.Get_CanShareFlow_Response;
import qzyd.speed.nethelper.https.response.Get_Check_Num_Response;
import qzyd.speed.nethelper.https.response.Get_FamileMealContent;
import qzyd.speed.nethelper.https.response.Get_FamilyAddResponse;
import qzyd.speed.nethelper.https.response.Get_Family_info_Response;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_Response;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.Get_UserStar_Response;
import qzyd.speed.nethelper.https.response.Get_hasShareMember_Response;
import qzyd.speed.nethelper.https.response.HelpRechargeAskFlowList_Response;
import qzyd.speed.nethelper.https.response.HelpRechargeAskMeCount_Response;
import qzyd.speed.nethelper.https.response.HelpRechargeFlowList_Response;
import qzyd.speed.nethelper.https.response.HelpRechargeHistory_Response;
import qzyd.speed.nethelper.https.response.HelpRechargePayRecordNums_Response;
import qzyd.speed.nethelper.https.response.HomeConfigResponse;
import qzyd.speed.nethelper.https.response.HshAdResponse;
import qzyd.speed.nethelper.https.response.Imsi_Check_Response;
import qzyd.speed.nethelper.https.response.IpResponse;
import qzyd.speed.nethelper.https.response.LastestGprsListResponse;
import qzyd.speed.nethelper.https.response.LoginSettingPageResponse;
import qzyd.speed.nethelper.https.response.Login_App_Response;
import qzyd.speed.nethelper.https.response.MbDealPreAcceptResponse;
import qzyd.speed.nethelper.https.response.MoreConfigResponse;
import qzyd.speed.nethelper.https.response.MsgDetails_Response;
import qzyd.speed.nethelper.https.response.MsgIsNoRead_Response;
import qzyd.speed.nethelper.https.response.MsgListResponse;
import qzyd.speed.nethelper.https.response.NearByBussinessAppointConfirmResponse;
import qzyd.speed.nethelper.https.response.NearByBussinessAppointeOfferResponse;
import qzyd.speed.nethelper.https.response.NearByBussinessDealQueryResponse;
import qzyd.speed.nethelper.https.response.NearByBussinessDetailResponse;
import qzyd.speed.nethelper.https.response.NearByBussinessLocationResponse;
import qzyd.speed.nethelper.https.response.NearByBussinessPraiseResponse;
import qzyd.speed.nethelper.https.response.NearByBussinessTypeSearchResponse;
import qzyd.speed.nethelper.https.response.NetworkoptimizationResponse;
import qzyd.speed.nethelper.https.response.OneKeyJiasuChanceResponse;
import qzyd.speed.nethelper.https.response.OneKeyJiasuRunResponse;
import qzyd.speed.nethelper.https.response.OneKeyLimitIndexResponse;
import qzyd.speed.nethelper.https.response.OptionOrderResponse;
import qzyd.speed.nethelper.https.response.Order_Prodect_Response;
import qzyd.speed.nethelper.https.response.PackageResponse;
import qzyd.speed.nethelper.https.response.Phonefare_Response;
import qzyd.speed.nethelper.https.response.Point_Rule_Response;
import qzyd.speed.nethelper.https.response.PreUnsubscribe_Response;
import qzyd.speed.nethelper.https.response.RechargeMainIndexResponse;
import qzyd.speed.nethelper.https.response.Recommend_Package_Response;
import qzyd.speed.nethelper.https.response.RecommendedListResponse;
import qzyd.speed.nethelper.https.response.Reserve_Prodect_Response;
import qzyd.speed.nethelper.https.response.SMS_notification_search_Response;
import qzyd.speed.nethelper.https.response.SMS_open_notification_Response;
import qzyd.speed.nethelper.https.response.ScanSendResponse;
import qzyd.speed.nethelper.https.response.SelfCanShowResponse;
import qzyd.speed.nethelper.https.response.SelfHelpPackageResponse;
import qzyd.speed.nethelper.https.response.SettingPageResponse;
import qzyd.speed.nethelper.https.response.ShareAddResultResponse;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.https.response.ShortsidCloseResponse;
import qzyd.speed.nethelper.https.response.ShortsidSetResponse;
import qzyd.speed.nethelper.https.response.SwitchSettingResponse;
import qzyd.speed.nethelper.https.response.TransferSetResponse;
import qzyd.speed.nethelper.https.response.Updata_Database_Response;
import qzyd.speed.nethelper.https.response.UserBillDetailIndexResponse;
import qzyd.speed.nethelper.https.response.UserBillDetailListResponse;
import qzyd.speed.nethelper.https.response.UserFlowPackageRecommendResponse;
import qzyd.speed.nethelper.https.response.UserOrderBussinessResponse;
import qzyd.speed.nethelper.https.response.UserPackageSmartMatch_Response;
import qzyd.speed.nethelper.https.response.UserPhoneListCompare_Response;
import qzyd.speed.nethelper.https.response.UserSumInfoResponse;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.https.response.User_Wlan_Response;
import qzyd.speed.nethelper.https.response.VoucherListResponse;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Url;

/**
 * Each method only describes a request, and nothing is sent until the returned Call is executed or
 * enqueued. A Call object can run once, so a retry needs a clone or a fresh call to the method.
 * When one path appears on several methods, each method keeps its own copy of the path string.
 * Changing the path on one of them leaves the others pointing at the old endpoint. Response
 * classes that share a path all have to match the same JSON shape the server returns for that
 * path.
 */
public interface ApiServiceLLms {
    /**
     * 网站url提交
     */
    @POST
    Call<BaseResponse> doPostFromWeb(@Url String url,
                                     @Body JSONObject map);

    /**
     * 查询地市域名地址
     */
    @POST("client/domainAddress")
    Call<DomainAddressResponse> domianAddress(@Body BaseNewRequest request);

    /**
     * 获得短信验证码/登陆
     */
    @POST("client/tongyiLogin")
    Call<LoginInfo> login(@Body LoginContent content);

    /**
     * 获取客户端验证信息
     */
    @POST("client/getClientToken")
    Call<Client_Token_Response> getClientToken(@Body Get_ClientToken_Request request);

    /**
     * 获取广告
     */
    @POST("client/getAd")
    Call<Get_AdverAlert_Response> getAdverAlert(@Body Get_AdverAlert_Request request);
    /**
     * 用户主要业务查询
     */
    @POST("client/mobileBill/queryUserProduct")
    Call<UserOrderBussinessResponse> queryUserOrderBussiness(@Body UserOrderBussinessRequest request);

    /**
     * 用户业务查询（含电视）
     */
    @POST("client/new/queryUserProductWithTV")
    Call<UserOrderBussinessResponse> queryUserProductWithTV(@Body UserOrderBussinessRequest request);
    /**
     * 用户主要业务查询
     */
    @POST("client/new/queryUserProduct")
    Call<UserOrderBussinessResponse> queryUserOrderBussiness2(@Body UserOrderBussinessRequest request);

    /**
     * 账单详单查询参数
     */
    @POST("client/userBillDetailQuery/getQueryParams")
    Call<UserBillDetailIndexResponse> queryUserBillDetailIndex(@Body UserBillDeatilIndexRequest request);
    /**
     * 按类型查询账单详单
     */
    @POST("client/userBillDetailQuery/queryByType")
    Call<UserBillDetailListResponse> queryUserBillDetailList(@Body UserBillDeatilListRequest request);

    /**
     * 流量查询
     */
    @POST("client/myDatas")
    Call<Get_PackageInfo_Response> getUserFlowInfos(@Body User_Flow_Request request);
    /**
     * 家庭网流量查询
     */
    @POST("client/family/myDatas")
    Call<Get_PackageInfo_Response> getUserFamilyFlowInfos(@Body User_Flow_Request request);
    /**
     * 合并统计流量
     */
    @POST("client/mySumDatas")
    Call<User_Flows_Response> getUserFlowInfo(@Body User_Flow_Request request);
    /**
     * 家庭网合并统计流量
     */
    @POST("client/family/mySumDatas")
    Call<User_Flows_Response> getUserFamilyFlowInfo(@Body User_Flow_Request request);
    /**
     * 余额话费查询
     */
    @POST("client/bill/detail")
    Call<FeeBalance_Response> queryFeeBalance(@Body FeeBalance_Request request);
    /**
     * 家庭网：余额话费查询
     */
    @POST("client/family/bill/detail")
    Call<FeeBalance_Response> queryFamilyFeeBalance(@Body FeeBalance_Request request);
    /**
     * 套餐使用量查询
     */
    @POST("client/mobileBill/queryMobilePackagesUsedInfo")
    Call<UserSumInfoResponse> queryUserSumInfo(@Body UserSumInfoRequest request);
    /**
     * 家庭网：套餐使用量查询
     */
    @POST("client/family/mobileBill/queryMobilePackagesUsedInfo")
    Call<UserSumInfoResponse> queryUserFamilySumInfo(@Body UserSumInfoRequest request);
    /**
     * 家庭网：用户业务查询
     */
    @POST("client/family/new/queryUserProduct")
    Call<UserOrderBussinessResponse> queryUserFamilyOrderBussiness2(@Body UserOrderBussinessRequest request);
    /**
     * 历史账单查询
     */
    @POST("client/mobileBill/queryMobileBillHistory")
    Call<BillHistoryResponse> queryMobileBillHistor(@Body BillHistoryRequest request);
    /**
     * 家庭网：历史账单查询
     */
    @POST("client/family/mobileBill/queryMobileBillHistory")
    Call<BillHistoryResponse> queryFamilyMobileBillHistor(@Body BillHistoryRequest request);
    /**
     * 流量订购申请
     */
    @POST("client/orderProduct")
    Call<Order_Prodect_Response> orderProdect(@Body Order_Prodect_Request request );
    /**
     * 自助包订购
     */
    @POST("cient/selfHelpPackage/ccOrderProduct")
    Call<OptionOrderResponse> queryccOrderProduct(@Body OptionPackageOrderRequest request );

    /**
     * 查询自助包是否可展示
     */
    @POST("client/selfHelpPackage/queryCanShow")
    Call<SelfCanShowResponse> querySelfqueryCanShow(@Body QueryHelpPackageRequest request );

    /**
     * 查询自助包信息
     */
    @POST("client/selfHelpPackage/querySelfHelpPackageInfos")
    Call<SelfHelpPackageResponse> querySelfHelpPackageInfos(@Body QueryHelpPackageRequest request );
    /**
     * 业务退订
     */
    @POST("client/new/unsubscribeUserProduct")
    Call<BaseResponse> unsubscribeProduct(@Body UnsubscribeProductRequest request );
    /**
     * 网厅家庭网业退订
     */
    @POST("client/new/unsubscribeFamilyProduct")
    Call<BaseResponse> unsubscribeFamilyProduct(@Body UnsubscribeProductRequest request );

    /**
     * 查询产品详情
     */
    @POST("client/getProductInfo")
    Call<GetProductInfoResponse> getProductDeatilInfo(@Body Get_Product_Info request);
    /**
     * 预约列表
     */
    @POST("client/getDealPreAccept")
    Call<Reserve_Prodect_Response> reserveBaseProdect(@Body Reserve_Prodect_Request request);
    /**
     * 推荐流量包
     */
    @POST("client/getUserFlowPackageRecommend")
    Call<UserFlowPackageRecommendResponse> getUserFlowPackageRecommend(@Body UserFlowPackageRecommendRequest request);
    /**
     * 推荐流量包
     */
    @POST("client/getFlowOrderStatisticsNew")
    Call<Recommend_Package_Response> getUserFlowPackageRecommendWithCountNew(@Body UserFlowPackageRecommendNewRequest request);
    /**
     * 查询产品详情
     */
    @POST("client/getProductInfo2")
    Call<GetProductInfo2Response> getProductDeatilInfo2(@Body Get_Product_Info2 request);
    /**
     * 查询个人信息
     */
    @POST("client/getPersonageInfo")
    Call<PersonAgeInfoResponse> getPersonageInfo(@Body BaseRequest request);

    /**
     * 获取模块首页配置界面
     */
    @POST("client/bk/indexScreen/config/{userId}")
    Call<ConfigResponse> indexScreenConfig(@Path("userId") String userId, @Body ConfigRequest request);

    /**
     * 预退订
     */
    @POST("client/new/preUnsubscribe")
    Call<PreUnsubscribe_Response> preUnsubscribe(@Body PreUnsubscribe_Request request);
    /**
     * 获取用户星级信息
     */
    @POST("client/getUserStarInfo")
    Call<Get_UserStar_Response> getUserStarInfo(@Body Get_UserStart_Request request);
    /**
     * 号码比对
     */
    @POST("client/comparePhoneNoLlmsUser")
    Call<UserPhoneListCompare_Response> compareLlmsUserNumber(@Body UserPhoneListCompare_Request request);
    /**
     * 用户比对
     */
    @POST("client/compareUser")
    Call<UserPhoneListCompare_Response> compareUser(@Body UserPhoneListCompare_Request request);

    /**
     * 获取用户积分和等级
     */
    @POST("client/inteGetIntegral4Exchange")
    Call<Get_Phonefare_Response> getUserPointExchange(@Body Get_PhonePoint_Request request);
    /**
     * 同步推送注册ID
     */
    @POST("client/syncRegistrationId")
    Call<BaseResponse> getSendResigerId(@Body JpushResgiterRequest request);

    /**
     * 积分兑换规则
     */
    @POST("client/pointexchangeRule")
    Call<Point_Rule_Response> getPointRule(@Body Get_PointRule_Request request);

    /**
     * Sends the same Get_PhonePoint_Request type as getUserPointExchange and getUserPoint, but to
     * client/externPointexchange instead of client/inteGetIntegral4Exchange. It decodes the reply
     * into ExchangeResponse, the type doPointExchangeGift also returns. Callers that switch
     * between this call and the pointExchange endpoints can therefore handle the reply with the
     * same model. The request object has to carry whatever fields this endpoint expects in
     * addition to the query fields the other two calls use.
     */
    @POST("client/externPointexchange")
    Call<ExchangeResponse> getPointToFlow(@Body Get_PhonePoint_Request request);
    /**
     * 获取验证码
     */
    @POST("client/bossGetRandomCode")
    Call<Get_Check_Num_Response> getCheckNum(@Body Get_Check_Num_Request request);

    /**
     * 获取验证码
     */
    @POST("client/bossGetRandomCode")
    Call<GetResertPasswordRandrom> getCheckNumResertPassword(@Body Get_Check_Num_ResertPassword_Request request);

    /**
     * 查询用户最新使用的GPRS包
     */
    @POST("client/queryLastestGprsUsed")
    Call<LastestGprsListResponse> queryLastestGprsUsed(@Body LastestGprsUsed request);

    /**
     * 订购营销案
     */
    @POST("client/orderProductSaleCase")
    Call<Order_Prodect_Response> orderProductSaleCase(@Body OrderProductSaleCaseRequest request );

    /**
     * 查询呼叫转移设置
     */
    @POST("client/callReminder/getCallsetting")
    Call<Get_CallSetting_Response> getCallSetting(@Body Get_CallSetting_Request request);


    /**
     * 呼叫转移设置
     */
    @POST("client/callReminder/doSet")
    Call<TransferSetResponse> doTransferSet(@Body TransferSetRequest request );

    /**
     * 查询用户话费
     */
    @POST("client/queryUserPhoneFare")
    Call<Phonefare_Response> queryPhonefare(@Body Get_Phonefare_Request request);

    /**
     * 判断应用加速
     */
    @POST("client/judgeAppSpeed")
    Call<AppSpeedResponse> judgeAppSpeed(@Body AppSpeedRequest request);

    /**
     * 查询用户可共享的流量
     */
    @POST("client/getFlowShareOrderStatistics")
    Call<Get_CanShareFlow_Response> CanShareFlow(@Body Get_CanShareFlow_request request);

    /**
     * 查询用户家庭成员
     */
    @POST("client/queryMyFamilyAndMembers")
    Call<Get_Family_info_Response> queryMyFamilyAndMembers(@Body Get_Query_ShareFlow_Request request);

    /**
     * 创建家庭
     */
    @POST("client/doAddFamily")
    Call<Get_Family_info_Response> doAddFamily(@Body CreateFamilyRequest request);

    /**
     * 生成二维码
     */
    @POST("client/generateCode")
    Call<GenerateCodeResponse> generateCode(@Body GenerateCodeRequest request);

    /**
     * 分享模板
     */
    @POST("client/shareTemplate")
    Call<ShareTemplate_Response> shareTemplate(@Body ShareTemplate_Request request);

    /**
     * 管理家庭成员
     */
    @POST("client/manageFamilyMember")
    Call<Get_FamilyAddResponse> manageFamilyMember(@Body AddFamilyMemberRequest request);
    /**
     * 上报分享记录
     */
    @POST("client/userShareRecord")
    Call<BaseResponse> uploadShareInfo(@Body Upload_Share_Request request);

    /**
     *刷新用户共享流量
     */
    @POST("client/refreshShareFlow")
    Call<Get_hasShareMember_Response> refreshShareFlow(@Body Get_Query_ShareFlow_Request request);

    /**
     * 查询可以可蹭包的流量列表
     */
    @POST("client/getActionFlowOrderStatistics")
    Call<Get_CanShareFlow_Response> ActivityFlowList(@Body Get_CanShareFlow_request request);

    /**
     * 家庭成员是否开通流量共享
     */
    @POST("client/queryShareFlow")
    Call<Get_hasShareMember_Response> isShareUser(@Body Get_CanShareFlow_request request);

    /**
     * 开通主要家庭成员共享开关
     */
    @POST("client/orderMainShareFlow")
    Call<Get_hasShareMember_Response> OpenMaster(@Body Get_CanShareFlow_request request);
    /**
     * 开通次要家庭成员成员共享开关
     */
    @POST("client/orderMemberShareFlow")
    Call<ShareAddResultResponse> addShareMember(@Body Get_SareMemberAdd_Request request);
    /**
     * 添加家庭配置
     */
    @POST("client/addFamilyConfigure")
    Call<Get_FamileMealContent> addFamilyConfigure(@Body BaseRequest request);

    /**
     * 注册登陆页面的界面初始化
     */
    @POST("client/commonClientCfg")
    Call<LoginSettingPageResponse> querySetting(@Body SettingPageRequest request);

    /**
     * 查询开关设置
     */
    @POST("client/commonClientCfg")
    Call<SwitchSettingResponse> querySwitchSetting(@Body SettingPageRequest request);

    /**
     * 查询用户设置
     */
    @POST("client/commonClientCfg")
    Call<SettingPageResponse> queryUserSetting(@Body SettingPageRequest request);
    /**
     * 智能规则查询
     */
    @POST("client/bossMKT_userPackageSmartMatch")
    Call<UserPackageSmartMatch_Response> queryUserSmartMatchPackage(@Body UserPackageSmartMatch_Request request);
    /**
     * SIM卡号码校验
     */
    @POST("client/misiValidate")
    Call<SimCardModel> getSimCardPhone(@Body SimCard  request);

    /**
     * 获取卡片安装的信息
     */
    @POST("client/cardInstall")
    Call<SettingPageResponse> getCardInstall(@Body BaseRequest  request);
    /**
     * 卡片设置
     */
    @POST("client/cardSettingCfg")
    Call<BaseResponse> cardSettingCfg(@Body SettingRowRequest request);
    /**
     * 获取文本控制的信息
     */
    @POST("client/textController")
    Call<SettingPageResponse> textController(@Body BaseRequest request);
    /**
     * 获取我们的选装界面的卡片配置
     */
    @POST("client/myOptions")
    Call<SettingPageResponse> myOptions(@Body BaseRequest request);
    /**
     * 查询错误类型
     */
    @POST("client/commonClientCfg")
    Call<ErrorTypeResponse> queryErrorType(@Body SettingPageRequest request);

    /**
     * 获取我的生活的卡片配置
     */
    @POST("client/myLifeCfg")
    Call<SettingPageResponse> myLifeCfg(@Body BaseRequest request);
    /**
     * 生活设置
     */
    @POST("client/lifeSettingCfg")
    Call<SettingPageResponse> getLifeSettingCfg(@Body LifeSettingRow request);
    /**
     * 上报错误日志
     */
    @POST("client/rowNumberError/save")
    Call<BaseResponse> uploadErrorInfo(@Body ErrorUploadRequest request);
    /**
     * 发码验密
     */
    @POST("client/cis/pwd/cpfus")
    Call<BaseResponse> verifyPassword(@Body UserBillDeatilIndexRequest request);

    /**
     * 修改密码
     */
    @POST("client/cis/pwd/modifyUserpwd")
    Call<BaseResponse> modifyPassword(@Body ModifyPassword_Request request);
    /**
     * 重置密码
     */
    @POST("client/resetPwd")
    Call<BaseResponse> resertPassWord(@Body ResertPassword_Request request);
    /**
     * 重置密码
     */
    @POST("client/resetPwd")
    Call<BaseResponse> resertNewPassWord(@Body ResertNewPassword_Request request);
    /**
     * 添加询问好友
     */
    @POST("client/addAskFriend")
    Call<BaseResponse> checkAddNumber(@Body Check_Add_Number_Request request);
    /**
     * 查询首页代金券
     */
    @POST("client/getRechargeVoucherList")
    Call<VoucherListResponse> getRechargeVoucherList(@Body BaseRequest request);
    /**
     * 查询交易号优惠信息
     */
    @POST("client/queryTradeNoDiscountInfo")
    Call<VoucherListResponse> queryTradeNoDiscountInfo(@Body BindCardRequest request);
    /**
     * 绑定卡号与交易号
     */
    @POST("client/bindCardAndTradeNo")
    Call<BaseResponse> bindCardAndTradeNo(@Body BindCardRequest request);
    /**
     * 查询推荐列表
     */
    @POST("client/recommendMylife/recommendMylifeList")
    Call<RecommendedListResponse> recommendedList(@Body BaseRequest request);
    /**
     * IMSI校验
     */
    @POST("client/misiValidate")
    Call<Imsi_Check_Response> imsiCheck(@Body Imsi_Check_Request request);
    /**
     * 查询需要更新的号段
     */
    @POST("client/needUpdatePhoneNoSegments")
    Call<Updata_Database_Response> updateDatabase(@Body Updata_database_Request request);
    /**
     * 访问域名获取WLAN的账号密码
     */
    @POST("client/wlan")
    Call<User_Wlan_Response> WlanDetail(@Body BaseRequest request);
    /**
     * 家庭网访问域名获取WLAN的账号密码
     */
    @POST("client/family/wlan")
    Call<User_Wlan_Response> wlanFamilyDetail(@Body User_Wlan_Request request);
    /**
     * 获取闪屏广告
     */
    @POST("client/getFlashAd")
    Call<Get_AdverAlert_Response> getFlashAdverAlert(@Body Get_AdverAlert_Request request);
    /**
     * 查询是否IPv6
     */
    @POST("client/ipv6/isIpv6")
    Call<IpResponse> isIpv6(@Body BaseRequest request);
    /**
     * 查询收到短信提示的询问
     */
    @POST("client/queryUserNotifyinfo")
    Call<SMS_notification_search_Response> getSMSnotificationSearch(@Body SMS_notification_search_request request);
    /**
     * 开通收到短信提示的询问
     */
    @POST("client/changeUserNotifyinfo")
    Call<SMS_open_notification_Response> openSMSnotificationSearch(@Body SMS_open_notification_Request request);
    /**
     * 查询用户的积分
     */
    @POST("client/inteGetIntegral4Exchange")
    Call<Get_Phonefare_Response> getUserPoint(@Body Get_PhonePoint_Request request);
    /**
     * 提交反馈Feedback
     */
    @POST("client/feedback")
    Call<BaseResponse> feedback(@Body FeedbackRequest request);
    /**
     * 获取反馈内容FeedbackContent
     */
    @POST("client/feedbackContent")
    Call<FBContentResponse> feedbackContent(@Body BaseRequest request);
    /**
     * 协助充值Flow列表
     */
    @POST("client/helpRecharge/getSupportFlow")
    Call<HelpRechargeFlowList_Response> helpRechargeFlowListQuery(@Body Help_Recharge_Flow_List_Request request);
    /**
     * 协助充值记录
     */
    @POST("client/helpRecharge/getHistoryLogs")
    Call<HelpRechargeHistory_Response> helpRechargeGetLogsQuery(@Body Help_Recharge_GET_LOGS_Request request);
    /**
     * 协助充值记录详情
     */
    @POST("client/helpRecharge/askDetail")
    Call<HelpRechargeHistory_Response> helpRechargeGetLogsDetailQuery(@Body Help_Recharge_Get_Logs_Detail_Request request);
    /**
     * 被别人申请充值的记录列表
     */
    @POST("client/helpRecharge/getAskMePayLogs")
    Call<HelpRechargeAskFlowList_Response> helpRechargeGetAskMeLogsQuery(@Body Help_Recharge_GET_AskMe_LOGS_Request request);
    /**
     * 获取被申请充值的充值记录数量
     */
    @POST("client/helpRecharge/countAskMePayRecord")
    Call<HelpRechargeAskMeCount_Response> helpRechargeGetAskMeCount(@Body Help_Recharge_GET_AskMe_LOGS_Request request);
    /**
     * 协助他人充值询问
     */
    @POST("client/helpRecharge/doAsk")
    Call<BaseResponse> helpRechargeDoAsk(@Body Help_Recharge_DoAsk_Request request);
    /**
     * 协助他人充值提交
     */
    @POST("client/helpRecharge/doHelp")
    Call<BaseResponse> helpRechargeDoHelpAsk(@Body HelpRechargeDoHelp_Request request);
    /**
     * 协助他人充值忽略
     */
    @POST("client/helpRecharge/doIgnore")
    Call<BaseResponse> helpRechargeDoIgnore(@Body HelpRechargeDoIgnore_Request request);
    /**
     * 协助充值流量的消息提醒
     */
    @POST("client/helpRecharge/getLastestPayRecords")
    Call<HelpRechargePayRecordNums_Response> helpRechargeGetLastPayNumer(@Body Help_Recharge_GET_AskMe_LOGS_Request request);
    /**
     * 埋点上报存储接口
     */
    @POST("client/buriedPoint/doSend")
    Call<BaseResponse> uploadEventRecord(@Body UploadEventRecordRequest request);
    /**
     * 上报网络优化数据
     */
    @POST("client/collectNet/save")
    Call<NetworkoptimizationResponse> uploadOptimization(@Body NetworkoptimizationRequest request);
    /**
     * 上报应用流量
     */
    @POST("client/collect/index")
    Call<DayAppFlowResponse> appFlowUpload(@Body DayAppFlowRequest request);
    /**
     * Has no fixed path: the url argument fixes the target of each call, and Retrofit resolves it
     * against the base URL. A full absolute address therefore sends the RecordListBean to a host
     * other than the service's own. doPostFromWeb, findAsynAd and billRechargeCreatePayOrder take
     * their address the same way. The caller is responsible for building a complete and valid URL
     * for each request. The reply is read only as a BaseResponse, so any extra fields the
     * statistics endpoint returns are dropped.
     */
    @POST
    Call<BaseResponse> userActionStat(@Url String url,
                                      @Body RecordListBean bean);
    /**
     * 异步广告查询
     */
    @POST
    Call<AsynAdResponse> findAsynAd(@Url String url,
                                    @Body AsynAdRequest request);
    /**
     * 广告点击统计
     */
    @POST("client/clickAdStat")
    Call<BaseResponse> requstClickRecord(@Body ClickAdStatRequest request);
    /**
     * 查询地市活动广告
     */
    @POST("client/cityActivity")
    Call<CityAdResponse> findCityAd(@Body CityAdRequest request);
    /**
     * 查询广告
     */
    @POST("client/hshAd/findAd")
    Call<HshAdResponse> findHshAd(@Body HshAdRequest request);

    //一键加速实时接口
    @POST("client/pccOneKeyAccelerateRun")
    Call<OneKeyJiasuRunResponse> oneKeyJiaSu(@Body OneKeyJiaSuOrLimitRequest request);

    //一键加速定时查询
    @POST("client/pccOneKeyAccelerateIndex")
    Call<OneKeyJiasuChanceResponse> oneKeyJiaSuChance(@Body OneKeyJiaSuOrLimitRequest request);

    //上网下载限速
    @POST("client/nGOrderPccLimitAskForRateLimit")
    Call<BaseResponse> oneKeyLimit(@Body OneKeyJiaSuOrLimitRequest request);

    //上网下载限制暂停
    @POST("client/nGOrderPccLimitPauseRateLimit")
    Call<BaseResponse> oneKeyLimitPause(@Body OneKeyJiaSuOrLimitRequest request);

    //上网下载限速取消
    @POST("client/nGOrderPccLimitCancelRateLimit")
    Call<BaseResponse> oneKeyLimitCancel(@Body OneKeyJiaSuOrLimitRequest request);

    //上网下载限制定时查询
    @POST("client/nGOrderPccLimitIndex")
    Call<OneKeyLimitIndexResponse> oneKeyLimitIndex(@Body OneKeyJiaSuOrLimitRequest request);

    //营业厅配置查询
    @POST("client/businessHall/queryConfig")
    Call<BusinessConfigRequest> businessHallqueryConfig(@Body QueryHelpPackageRequest request);

    //确认预约
    @POST("client/numbeWaited/appointeConfirm")
    Call<NearByBussinessAppointConfirmResponse> getNearbyBusinessAppointeConfirmNum(@Body NearbyBussinessAppointeConfirmRequest request);

    //附近业务类别查询
    @POST("client/numbeWaited/getBusinessType")
    Call<NearByBussinessTypeSearchResponse> getNearbyBusinessTypeSearch(@Body NearbyBussinessTypeSeachRequest request);

    //取消预约
    @POST("client/numbeWaited/appointeCancel")
    Call<BaseResponse> getNearbyBussinessAppointeCancelNum(@Body NearbyBussinessAppointeCancelRequest request);

    //预约取号
    @POST("client/numbeWaited/appointeOffer")
    Call<NearByBussinessAppointeOfferResponse> getNearbyBussinessAppointeOfferNum(@Body NearbyBussinessAppointeOfferRequest request);

    //查询办理信息
    @POST("client/numbeWaited/dealQuery")
    Call<NearByBussinessDealQueryResponse> getNearbyBussinessDealQuery(@Body BaseRequest request);

    //取号排队
    @POST("client/numbeWaited/offer")
    Call<NearByBussinessDetailResponse> getNearbyBussinessOfferNum(@Body NearbyBussinessDetailRequest request);

    //网点查询
    @POST("client/numbeWaited/query")
    Call<NearByBussinessLocationResponse> queryNearbyBussinessQuery(@Body NearbyBussinessDetailRequest request);

    //查询附近网点
    @POST("client/numbeWaited/nearby")
    Call<NearByBussinessLocationResponse> getNearbyBussinessNearBy(@Body NearbyBussinessLocationRequest request);

    //好评
    @POST("client/numbeWaited/praise")
    Call<NearByBussinessPraiseResponse> praiseNearbyBussiness(@Body NearbyBussinessPraiseRequest request);

    //网点详情
    @POST("client/numbeWaited/detail")
    Call<NearByBussinessDetailResponse> getNearbyBussinessDetail(@Body NearbyBussinessDetailRequest request);

    //请求优惠包接口
    @POST("client/bk/indexScreen/config/31")
    Call<PackageResponse> getPackUnity(@Body BaseRequest request);

    //获取娱乐地址
    @POST("client/bk/indexScreen/config/50")
    Call<AmusementResponse> getAmusementUrl(@Body BaseNewRequest request);

    //我的生活数据汇总
    @POST("client/cmgame/getMyLifeDataSum")
    Call<CardResponse> getMyLifeDataSum(@Body BaseRequest request);

    //我的生活-常用模块
    @POST("client/life/getLife")
    Call<LifeResponse> getLife(@Body LifeRequest request);

    //获取首页Tab配置
    @POST("client/bk/indexScreen/config/15")
    Call<TabList> indexScreen(@Body BaseRequest request);

    //获取服务器的最新版本号
    @POST("client/appstore")
    Call<Check_Version_Response> checkVersion(@Body Check_Version_Request request);

    //首页配置
    @POST("client/indexScreen/queryConfig")
    Call<HomeConfigResponse> queryConfig(@Body QueryHelpPackageRequest request);

    //更多配置
    @POST("client/bk/indexScreen/queryMoreConfig")
    Call<MoreConfigResponse> queryMoreConfig(@Body MoreConfigRequest request);

    //卡券配置
    @POST("client/couponCard")
    Call<SettingPageResponse> couponCard(@Body BaseRequest request);

    //家庭卡片配置
    @POST("client/familyCard")
    Call<SettingPageResponse> familyCard(@Body BaseRequest request);

    //获取今日热词
    @POST("client/search/SearchList")
    Call<SearchRecordResponse2> getSearchRecord(@Body SearchModel request);

    //删除热搜
    @POST("client/search/del")
    Call<BaseNewResponse> delSearchRecord(@Body DelSearchRequest request);

    //搜索推荐列表
    @POST("client/search/RecommendList")
    Call<Net404Response> net404(@Body Net404Request request);

    //校验申请
    @POST("client/validateApply")
    Call<ValidateApplyResponse> validateApply(@Body ValidateApplyRequest validateApplyRequest);

    //二维码申请
    @POST("client/qrcodeApply")
    Call<QrcodeApplyResponse> qrcodeApply(@Body QrcodeApplyRequest qrcodeApplyRequest);

    //查询绑定信息
    @POST("client/queryBinded")
    Call<QueryBindedResponse> queryBinded(@Body QueryBindedRequest qrcodeApplyRequest);

    //绑定身份证
    @POST("client/bindIdcard")
    Call<BindIdcardResponse> bindIdcard(@Body BindIdcardRequest bindIdcardRequest);

    //修改备注信息
    @POST("client/modifyRemark")
    Call<ModifyRemarkResponse> modifyRemark(@Body ModifyRemarkRequest modifyRemarkRequest);

    //校验卡片
    @POST("client/checkCard")
    Call<BaseNewResponse> checkCard(@Body CheckCardRequest modifyRemarkRequest);

    //删除卡片
    @POST("client/deleteCard")
    Call<BaseNewResponse> deleteCard(@Body DeleteRequest deleteRequest);

    //获取广告信息
    @POST("client/unifiedAd/getByModule")
    Call<GetAdvertByModuleResponse> queryAdvertByModule(@Body GetAdvertByModuleRequest advertByModuleRequest);

    //广告点击或关闭通知
    @POST("client/unifiedAd/eventClickOrCloseNotify")
    Call<GetAdvertByModuleResponse> operateAdvertNotify(@Body CloseAdvertRequest advertByModuleRequest);

    //爱生活界面请求界面配置文件
    @POST("client/lifeClientCfg")
    Call<SettingPageResponse> lifeClientCfg(@Body SettingPageRequest settingPageRequest);

    //多条件热搜查询列表
    @POST("client/search/searchRecord")
    Call<SearchResponse> getAllBusinessSearch(@Body SearchItemRequestModel baseRequest);

    //获取游戏鉴权令牌
    @POST("client/cmgame/getAuthToken")
    Call<AmusegmentGetAuthTokenResponse> getAuthToken(@Body AmuseGetAuthTokenRequest baseRequest);

    //通用客户端配置
    @POST("client/commonClientCfg")
    Call<CommonClientCfgResponse> getCommonCfg(@Body CommonClientCfgRequest request);

    //调用公用密码验证,（让服务器给用户手机端发送验证码）
    @POST("client/commonPwdChk/reqSmsVerfyCode")
    Call<BaseResponse> getCommonCheckPwd(@Body CommonGetPwdCheckRequest request);

    //进入积分兑换历史
    @POST("client/pointExchange/pointExchangeHistory")
    Call<GetPointExchangeHistoryResponse> getPointExchangeHistory(@Body GetPointHistoryRequest request);

    //执行积分兑换接口
    @POST("client/pointExchange/pointExchangeGift")
    Call<ExchangeResponse> doPointExchangeGift(@Body PointExchangeGiftRequest request);

    //获取缴话费界面模块
    @POST("client/getTabConfig")
    Call<RechargeMainIndexResponse> getTabConfig(@Body CommonTabRequest request);

    //缴费记录，分季度
    @POST("client/pay/getPayHistory")
    Call<BillRechargePayHistoryResponse> billRechargeGetHistoryList(@Body BillRechargeGetPayHistoryRequest request);

    //缴费记录，用户维度
    @POST("client/pay/getPayUserHistory")
    Call<BillRechargePayRecordsResponse> billRechargeGetPayUserRecords(@Body BillRechargeGetPayHistoryRequest request);

    //缴费记录，按号码从BOSS查询
    @POST("client/pay/getPayHistoryForMsisdnByBoss")
    Call<GetPayHistoryFromBossResponse> getPayHistoryForMsisdnByBoss(@Body PayBossHistoryRequest request);

    //获取充值商品及渠道优惠列表
    @POST("client/pay/getRechargeGoodAndChannelDiscountList")
    Call<BillRechargeListResponse> billRechargeGetList(@Body BillRechargeListRequest request);

    //轮询支付结果
    @POST("client/pay/uploadstatus")
    Call<BillRechargeUploadStatusResponse> billRechargeGetUploadStatus(@Body BillRechargeGetUploadStatusRequest request);

    //创建支付订单
    @POST
    Call<BillRechargeCreaePayOrderResponse> billRechargeCreatePayOrder(@retrofit.http.Url String url, @Body BillRechargeCreatePayOrderRequest request);

    //支付成功后保存QQ
    @POST("client/pay/paySuccessSaveqq")
    Call<BaseResponse> billRechargeSaveQQ(@Body BillRechargeSaveQQRequest request);

    //客户端上传支付结果
    @POST("client/pay/clientPayResult")
    Call<BaseResponse> billRechargePayResultUpload(@Body BillRechargePayResultUploadRequest request);

    //获取咪咕阅读地址
    @POST("client/cmgame/getMiguReadUrl")
    Call<MiguReadResponse> getMiguReadUrl(@Body BaseNewRequest baseRequest);

    //获取咪咕视频地址
    @POST("client/cmgame/getMiguVideoUrl")
    Call<MigiVideoResponse> getMigiVideoUrl(@Body BaseNewRequest baseRequest);

    //获取游戏地址
    @POST("client/cmgame/getCmgameUrl")
    Call<TVMovieResponse> getTvMovieUrl(@Body BaseNewRequest baseRequest);

    //获取邮箱SSOID
    @POST("client/mail/getSSOID")
    Call<SSOSIdInfo> getMailSSOID(@retrofit.http.Body BaseNewRequest request);

    //彩云-获取PimSt
    @POST(
            "client/caiyun/auth/getPimSt"
    )
    Call<CaiyunTokenResponse> getCaiyunPimSt(@Body SettingPageRequest request);

    //彩云-业务订购
    @POST("client/caiyun/business/order")
    Call<CaiyunBusinessOrderResponse> caiyunBusinessOrder(@Body CaiyunBusinessOrderRequest request);

    //彩云-业务查询
    @POST("client/caiyun/business/query")
    Call<CaiyunBusinessQueryResponse> caiyunBusinessQuery(@Body CaiyunBusinessQueryRequest request);

    //彩云-添加日志
    @POST("client/caiyun/log/add")
    Call<CaiyunLogAddResponse> caiyunLogAdd(@Body CaiyunLogAddRequest request);

    //彩云-查询日志
    @POST("client/caiyun/log/get")
    Call<CaiyunLogGetResponse> caiyunLogGet(@Body CaiyunLogGetRequest request);

    //彩云-批量添加短信
    @POST("client/caiyun/sms/addMulti")
    Call<CaiyunSmsAddMultiResponse> caiyunSmsAddMulti(@Body CaiyunSmsAddMultiRequest request);

    //彩云-查询短信
    @POST("client/caiyun/sms/get")
    Call<CaiyunSmsGetResponse> caiyunSmsGet(@Body CaiyunSmsGetRequest request);

    //获取建行参数
    @POST("client/ccbEncrypt/getCcbParam")
    Call<CcbParamResponse> getCcbParam(@Body CcbParamRequest request);

    //BOSS登录
    @POST("client/bossLogin")
    Call<Login_App_Response> loginApp(@Body Login_App_Request request);

    //BOSS退出登录
    @POST("client/bossLoginOut")
    Call<BaseResponse> loginOut(@Body Login_Out_Request request);

    //消息列表
    @POST("client/msgListNew")
    Call<MsgListResponse> getMsgList(@Body Get_Msg_List_Request request);

    //消息详情
    @POST("client/msgDetails")
    Call<MsgDetails_Response> msgDetails(@Body Get_MsgDetails_Request request);

    //消息是否已读
    @POST("client/msgIsRead")
    Call<MsgIsNoRead_Response> msgIsNoRead(@Body Get_IsNoRead_Msg_Request request);

    //消息批量已读
    @POST("client/msgBatchReaded")
    Call<BaseResponse> messageBatchRead(@Body MessageBatchReadRequest request);

    //删除消息
    @POST("client/msgDelete")
    Call<BaseResponse> msgDelete(@Body Delete_Msg_Request request);

    //家庭网开通提示
    @POST("client/addFamilyHint")
    Call<FamilyOpenHintResponse> familyOpenHint(@Body BaseRequest request);

    //获取短号
    @POST("client/getShortsidNumber")
    Call<GetShortsidNumberResponse> getShortsidNumber(@Body GetShortsidNumberRequest request);

    //家庭网开通短号
    @POST("client/familyOpenShortsid")
    Call<BaseResponse> familyOpenShortsid(@Body ShortsidOpenRequest request);

    //家庭网设置短号
    @POST("client/familySetShortsid")
    Call<ShortsidSetResponse> familySetShortsid(@Body ShortsidSetRequest request);

    //家庭网关闭短号
    @POST("client/familyCloseShortsid")
    Call<ShortsidCloseResponse> familyCloseShortsid(@Body ShortsidCloseRequest request);

    //获取BMSH用户信息
    @POST("client/bmsh/getBmshUserInfo")
    Call<BMSHUserInfoResponse> getBmshUserInfo(@Body BaseRequest request);

    //BMSH号码比对
    @POST("client/bmsh_client_req/nosComparison")
    Call<BMSHCompareResponse> compareBMSHUser(@Body BMSHCompareRequest request);

    //BMSH邀请好友
    @POST("client/bmsh_client_req/optFriend")
    Call<BMSHInviteFriendResponse> inviteBMSHUser(@Body BMSHInviteFriendRequest request);

    //查询用户金币
    @POST("client/bmsh_client_req/getUserGold")
    Call<GetGoldCoinResponse> queryUserGoldCoin(@Body FeeBalance_Request request);

    //自助包预受理
    @POST("client/selfHelpPackage/mbDealPreAccept")
    Call<MbDealPreAcceptResponse> querymbDealPreAccept(@Body MbDealPreAcceptReq request);

    //保存体验记录
    @POST("client/saveTasteRecord")
    Call<BaseResponse> saveTasteRecord(@Body SaveTasteRecordRequest request);

    //扫码发送
    @POST("client/scan/send")
    Call<ScanSendResponse> scanSend(@Body ScanSendRequest request);

    //TV扫码登录二维码
    @POST("client/oute/tvReqOuteScanLoginErcode")
    Call<ErcodeResponse> tvReqOuteScanLoginErcode(@Body BaseRequest request);
}

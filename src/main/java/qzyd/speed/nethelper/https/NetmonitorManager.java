/*
 * Wraps the app's HTTP endpoints as static methods, each of which builds one request object, fills
 * it and sends it asynchronously with Retrofit. Almost every request is constructed from
 * App.context and then filled from the arguments and from PhoneInfoUtils, which supplies the
 * stored login number, login time and city code. The outcome reaches the caller only through the
 * callback passed in. The service proxy comes from ApiClientLLms in every method except
 * scanTVSend, which uses ApiClientTV. Methods that return a Call hand back one that is already
 * enqueued, so the caller can cancel it; the rest keep no reference. A few methods add side
 * effects: getUserFlowInfo saves a refresh time, getSendResigerId stores the submitted id in
 * ShareManager, and the two pay-order methods build a full URL carrying the encrypted login
 * number.
 */
package qzyd.speed.nethelper.https;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.models.TabList;
import qzyd.speed.bmsh.activities.my.model.SettingRowRequest;
import qzyd.speed.bmsh.network.ApiClientTV;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.AppSpeedRequest;
import qzyd.speed.bmsh.network.request.BaseNewRequest;
import qzyd.speed.bmsh.network.request.LifeRequest;
import qzyd.speed.bmsh.network.request.Net404Request;
import qzyd.speed.bmsh.network.response.AppSpeedResponse;
import qzyd.speed.bmsh.network.response.DomainAddressResponse;
import qzyd.speed.bmsh.network.response.LifeResponse;
import qzyd.speed.bmsh.network.response.Net404Response;
import qzyd.speed.bmsh.network.response.PersonAgeInfoResponse;
import qzyd.speed.bmsh.networkLLms.ApiClientLLms;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.BillRechargeListSelectData;
import qzyd.speed.nethelper.beans.BillrechargeChannelListData;
import qzyd.speed.nethelper.beans.ClickRecordItem;
import qzyd.speed.nethelper.beans.EventRecordInfo;
import qzyd.speed.nethelper.beans.GetMsg;
import qzyd.speed.nethelper.beans.ModuleInfo;
import qzyd.speed.nethelper.beans.PageRecordInfo;
import qzyd.speed.nethelper.beans.RecordListBean;
import qzyd.speed.nethelper.beans.SearchHistoryItem;
import qzyd.speed.nethelper.beans.TransferSet;
import qzyd.speed.nethelper.beans.UniMsg;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.flow.bean.UidBytes;
import qzyd.speed.nethelper.https.request.AddFamilyMember;
import qzyd.speed.nethelper.https.request.AddFamilyMemberRequest;
import qzyd.speed.nethelper.https.request.AsynAdRequest;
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
import qzyd.speed.nethelper.https.request.CloseAdvertRequest;
import qzyd.speed.nethelper.https.request.CommonClientCfgRequest;
import qzyd.speed.nethelper.https.request.CommonGetPwdCheckRequest;
import qzyd.speed.nethelper.https.request.CommonTabRequest;
import qzyd.speed.nethelper.https.request.CreateFamilyRequest;
import qzyd.speed.nethelper.https.request.DayAppFlowRequest;
import qzyd.speed.nethelper.https.request.Delete_Msg_Request;
import qzyd.speed.nethelper.https.request.DoWebPostRequest;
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
import qzyd.speed.nethelper.https.request.HelpRechargeDoAskData;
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
import qzyd.speed.nethelper.https.request.Login_App_Request;
import qzyd.speed.nethelper.https.request.Login_Out_Request;
import qzyd.speed.nethelper.https.request.MbDealPreAcceptReq;
import qzyd.speed.nethelper.https.request.MessageBatchReadRequest;
import qzyd.speed.nethelper.https.request.MessageInfo;
import qzyd.speed.nethelper.https.request.ModifyPasswordBean;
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
import qzyd.speed.nethelper.https.request.Order_Prodect_Parm;
import qzyd.speed.nethelper.https.request.Order_Prodect_Request;
import qzyd.speed.nethelper.https.request.PayBossHistoryRequest;
import qzyd.speed.nethelper.https.request.PointExchangeGiftRequest;
import qzyd.speed.nethelper.https.request.PreUnsubscribe_Request;
import qzyd.speed.nethelper.https.request.QueryHelpPackageRequest;
import qzyd.speed.nethelper.https.request.ResertPasswordBean;
import qzyd.speed.nethelper.https.request.ResertPassword_Request;
import qzyd.speed.nethelper.https.request.Reserve_Parm_Request;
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
import qzyd.speed.nethelper.https.request.UploadShareInfoBean;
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
import qzyd.speed.nethelper.https.request.beans.ScanTVSendRequest;
import qzyd.speed.nethelper.https.response.AsynAdResponse;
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
import qzyd.speed.nethelper.https.response.DayAppFlowResponse;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.ErcodeResponse;
import qzyd.speed.nethelper.https.response.ErrorTypeResponse;
import qzyd.speed.nethelper.https.response.ExchangeResponse;
import qzyd.speed.nethelper.https.response.FBContentResponse;
import qzyd.speed.nethelper.https.response.FamilyOpenHintResponse;
import qzyd.speed.nethelper.https.response.FeeBalance_Response;
import qzyd.speed.nethelper.https.response.GetAdvertByModuleResponse;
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
import qzyd.speed.nethelper.https.response.Phonefare_Response;
import qzyd.speed.nethelper.https.response.Point_Rule_Response;
import qzyd.speed.nethelper.https.response.PreUnsubscribe_Response;
import qzyd.speed.nethelper.https.response.ProductBaseInfo;
import qzyd.speed.nethelper.https.response.RechargeMainIndexResponse;
import qzyd.speed.nethelper.https.response.Recommend_Package_Response;
import qzyd.speed.nethelper.https.response.Reserve_Prodect_Response;
import qzyd.speed.nethelper.https.response.SMS_notification_search_Response;
import qzyd.speed.nethelper.https.response.SMS_open_notification_Response;
import qzyd.speed.nethelper.https.response.ScanSendResponse;
import qzyd.speed.nethelper.https.response.ScanTVSendResponse;
import qzyd.speed.nethelper.https.response.SelfCanShowResponse;
import qzyd.speed.nethelper.https.response.SelfHelpPackageResponse;
import qzyd.speed.nethelper.https.response.SettingItem;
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
import qzyd.speed.nethelper.https.response.UserSumInfoResponse;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.https.response.User_Wlan_Response;
import qzyd.speed.nethelper.https.response.VoucherListResponse;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.TripleDES;

import retrofit.Call;

/**
 * 网络监控平台接口管理类
 */
@SuppressLint("NewApi")
public class NetmonitorManager {

    /**
     * Unlike most methods here, this takes a request the caller has already built and a
     * RestNewCallBack rather than a RestCallBackLLms. No context-based fields are added. The Call
     * is returned after enqueue so the caller can cancel it. Because Retrofit allows one execution
     * per Call, the returned object must not be enqueued or executed again.
     */
    public static Call new404(Net404Request request,RestNewCallBack<Net404Response> restCallback){
        Call<Net404Response> call = ApiClientLLms.getApiService().net404(request);
        call.enqueue(restCallback);
        return call;
    }


    /**
     * 获取验证码
     *
     * @param Msisdn
     * @param restCallback
     */
    public static void getCheckNum(String Msisdn,
                                   RestCallBackLLms<Get_Check_Num_Response> restCallback) {
        // Only msisdn comes from the caller; every other field is whatever the
        // Get_Check_Num_Request constructor sets. The number is not checked here, so an empty or
        // malformed value goes to the server unchanged. Any rejection arrives through
        // restCallback.failure or in the response.
        Get_Check_Num_Request getCheckNumRequest = new Get_Check_Num_Request(App.context);
        getCheckNumRequest.msisdn = Msisdn;
        Call<Get_Check_Num_Response> call = ApiClientLLms.getApiService().getCheckNum(
                getCheckNumRequest);
        call.enqueue(restCallback);
    }

    /**
     * 首页登录
     *
     * @param Msisdn
     * @param code
     * @param loginWay
     * @param restCallback
     */
    public static void loginApp(String Msisdn, String code, int loginWay,
                                RestCallBackLLms<Login_App_Response> restCallback) {
        // Msisdn, code and loginWay are handed to the request constructor together with the
        // context. No Call is returned, so this login cannot be cancelled by the caller once
        // started. Any state saved on a successful login has to be written from inside
        // restCallback.
        Login_App_Request request = new Login_App_Request(App.context, Msisdn, code, loginWay);
        Call<Login_App_Response> call = ApiClientLLms.getApiService().loginApp(request);
        call.enqueue(restCallback);
    }

    /**
     * 获取流量推荐信息
     *
     * @param restCallback
     */
    public static void getUserFlowPackageRecommend(String phone,
                                                   RestCallBackLLms<UserFlowPackageRecommendResponse> restCallback) {
        // The phone to query is a parameter here. getUserFlowPackageRecommendWithCountNew reads it
        // from the stored login number instead.
        UserFlowPackageRecommendRequest request = new UserFlowPackageRecommendRequest(App.context);
        request.phone = phone;
        // The channel is the fixed string "5", the same value that
        // getUserFlowPackageRecommendWithCountNew sends.
        request.channel = "5";
        Call<UserFlowPackageRecommendResponse> call = ApiClientLLms.getApiService()
                .getUserFlowPackageRecommend(request);
        call.enqueue(restCallback);
    }

    /**
     * 描述：获取流量推荐信息（推荐包+一元乐享+加油包优惠值）
     *
     * @param restCallback
     */
    public static void getUserFlowPackageRecommendWithCountNew(
            RestCallBackLLms<Recommend_Package_Response> restCallback) {
        UserFlowPackageRecommendNewRequest request = new UserFlowPackageRecommendNewRequest(
                App.context);
        // The phone is not a parameter: it is read from the stored login number at call time. If
        // no one is logged in, whatever getLoginPhoneNum returns for that case is sent.
        request.phone = PhoneInfoUtils.getLoginPhoneNum(App.context);
        // The app's version name goes out as client_version, alongside the fixed channel below.
        request.client_version = CommhelperUtil.getVersionName(App.context);
        request.channel = "5";
        Call<Recommend_Package_Response> call = ApiClientLLms.getApiService()
                .getUserFlowPackageRecommendWithCountNew(request);
        call.enqueue(restCallback);
    }

    /**
     * 描述：获取消息列表
     *
     * @param pageNo
     * @param tops
     * @param type
     * @param restCallback
     */
    public static void getMsgList(int pageNo, int tops, int type, String updateTime,
                                  RestCallBackLLms<MsgListResponse> restCallback) {
        // The request is seeded from the context first, then each caller value is written over it.
        Get_Msg_List_Request request = new Get_Msg_List_Request(App.context);
        // phoneNo is always the login number, so the list belongs to the logged-in account.
        request.phoneNo = PhoneInfoUtils.getLoginPhoneNum(App.context);
        // pageNo, tops, type and update_time pass through unchanged, so paging, page size and
        // incremental refresh are all driven by the caller. Sending the update_time from an
        // earlier response is how a caller would ask for changes since then.
        request.pageNo = pageNo;
        request.tops = tops;
        request.type = type;
        request.update_time = updateTime;

        Call<MsgListResponse> call = ApiClientLLms.getApiService().getMsgList(request);
        call.enqueue(restCallback);
    }

    /**
     * 描述：设备IMSI校验
     *
     * @param imsi         手机卡IMSI号码
     * @param restCallback
     */
    public static void imsiCheck(String imsi, RestCallBackLLms<Imsi_Check_Response> restCallback) {
        // The IMSI goes straight into the constructor. The Call is enqueued in one expression and
        // not kept, so this check cannot be cancelled from here.
        Imsi_Check_Request request = new Imsi_Check_Request(App.context, imsi);
        ApiClientLLms.getApiService().imsiCheck(request).enqueue(restCallback);
    }

    /**
     * 描述：检查APP版本升级
     *
     * @param restCallback
     */
    public static Call checkVersion(String versionName,
                                    RestCallBackLLms<Check_Version_Response> restCallback) {
        // versionName comes from the caller rather than from CommhelperUtil.getVersionName, which
        // other methods use.
        Check_Version_Request versionRequest = new Check_Version_Request(App.context);
        versionRequest.versionName = versionName;
        Call<Check_Version_Response> call = ApiClientLLms.getApiService().checkVersion(versionRequest);
        call.enqueue(restCallback);
        // The enqueued Call is returned so a screen that is closed before the reply arrives can
        // cancel it.
        return call;
    }

    /**
     * 描述：获取用户可用流量、可用金额等信息 (+权益信息)
     *
     * @param login_phone_flow_unit
     * @param restCallback
     */
    public static void getUserFlowInfo(int login_phone_flow_unit, String msisdn,
                                       int isAuto, final RestCallBackLLms<User_Flows_Response> restCallback) {
        // An empty or null msisdn makes the method return without sending anything and without
        // calling either callback method. A caller that shows a spinner until the callback fires
        // must handle this case itself.
        if (!TextUtils.isEmpty(msisdn)) {
            User_Flow_Request request = new User_Flow_Request(App.context);
            request.msisdn = msisdn;
            // busiReqSource carries login_phone_flow_unit exactly as given. getUserFamilyFlowInfo
            // uses the same request type with busiReqSource fixed to 2.
            request.busiReqSource = login_phone_flow_unit;
            // An isAuto of 0 leaves the constructor's setting untouched. Any other value, negative
            // ones included, is passed to SetAuto.
            if (isAuto != 0) {
                request.SetAuto(isAuto);
            }

            // The caller's callback is wrapped, not passed directly, so that a successful response
            // can also update the stored home refresh time.
            ApiClientLLms.getApiService().getUserFlowInfo(request).enqueue(
                    new RestCallBackLLms<User_Flows_Response>() {

                        @Override
                        public void success(
                                User_Flows_Response user_Flows_Response) {

                            // The caller is notified before the refresh time is saved. Code in
                            // restCallback.success that reads HOME_REFRESH_TIME therefore still
                            // sees the value from the previous refresh.
                            restCallback.success(user_Flows_Response);

                            //保存刷新时间
                            if (user_Flows_Response.flushTimeLong > 0) {
                                // Only a positive flushTimeLong is stored. A value of 0 or less
                                // keeps the earlier stored time, so a server that omits the field
                                // does not reset it.
                                ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME, user_Flows_Response.flushTimeLong);
                            }
                        }

                        @Override
                        public void failure(RestError restError) {
                            // Failures are forwarded unchanged and nothing is written to
                            // ShareManager.
                            restCallback.failure(restError);
                        }
                    });
        }
    }

    /**
     * 描述：只获取流量
     *
     * @param restCallback
     */
    public static void getUserFlowInfos(final RestCallBackLLms<Get_PackageInfo_Response> restCallback) {
        // The request carries only constructor fields, with no msisdn set. getUserFamilyFlowInfos
        // sends the same service call with a family member's number and city filled in.
        User_Flow_Request request = new User_Flow_Request(App.context);
        ApiClientLLms.getApiService().getUserFlowInfos(request).enqueue(restCallback);
    }

    /**
     * 描述：删除消息
     *
     * @param messageId
     * @param restCallback
     */
    public static void msgDelete(String messageId,
                                 RestCallBackLLms<BaseResponse> restCallback) {
        // messageId is set before the emptiness check, so an empty string is still present in the
        // request alongside the flag set below.
        Delete_Msg_Request request = new Delete_Msg_Request(App.context);
        request.messageId = messageId;
        // An empty or null messageId sets isDelAll to 1, which turns the call into a delete-all
        // for the login number. A non-empty id leaves isDelAll at its constructor value and
        // targets just that message.
        if (TextUtils.isEmpty(messageId)) {
            request.isDelAll = 1;
        }
        // The owner is always the login number; there is no parameter to delete another number's
        // messages.
        request.phoneNo = PhoneInfoUtils.getLoginPhoneNum(App.context);
        ApiClientLLms.getApiService().msgDelete(request).enqueue(restCallback);
    }

    /**
     * 描述：消息详情
     *
     * @param messageId
     * @param restCallback
     */
    public static void msgDetails(int messageId, int type,
                                  final RestCallBackLLms<MsgDetails_Response> restCallback) {
        // messageId and type together identify the message. Unlike msgDelete, the id here is an
        // int, so there is no delete-all style empty case.
        Get_MsgDetails_Request request = new Get_MsgDetails_Request(App.context);
        request.messageId = messageId;
        request.type = type;
        // phoneNo is taken from the stored login, not from a parameter.
        request.phoneNo = PhoneInfoUtils.getLoginPhoneNum(App.context);
        ApiClientLLms.getApiService().msgDetails(request).enqueue(restCallback);
    }

    /**
     * 描述：查询是否有未读消息
     * <p/>
     * type 0以上数字，代表的消息类型
     *
     * @param restCallback
     */
    public static void msgIsNoRead(int type,
                                   RestCallBackLLms<MsgIsNoRead_Response> restCallback) {
        // type selects the message category to check; the Javadoc gives any number from 0 upward.
        // The login number is added as phoneNo, so the answer is for the logged-in account.
        Get_IsNoRead_Msg_Request request = new Get_IsNoRead_Msg_Request(App.context);
        request.type = type;
        request.phoneNo = PhoneInfoUtils.getLoginPhoneNum(App.context);
        ApiClientLLms.getApiService().msgIsNoRead(request).enqueue(restCallback);
    }

    /**
     * 描述：反馈信息（建议）
     *
     * @param title
     * @param content
     * @param restCallback
     */
    public static void feedback(String phoneNum, String title, String content, String contactPeople, String bytesOfPic, String extName,
                                RestCallBackLLms<BaseResponse> restCallback) {
        // Fields are copied one by one. Every request field set below comes from either an
        // argument, the app version or the login city.
        FeedbackRequest request = new FeedbackRequest(App.context);
        request.contactPeople = contactPeople;
        // phoneNum fills both contactPhone and phoneNo, so the feedback is filed under the same
        // number that is given for contact.
        request.contactPhone = phoneNum;
        request.phoneNo = phoneNum;
        request.title = title;
        request.content = content;
        // bytesOfPic is stored as picName and extName as picSuffix, both unchanged. An absent
        // picture is simply whatever the caller passes, for example null or an empty string.
        request.picName = bytesOfPic;
        request.picSuffix = extName;
        // The client version and the login city code are added so each feedback entry carries them
        // without the caller supplying them.
        request.client_version = CommhelperUtil.getVersionName(App.context);
        request.areaCode = PhoneInfoUtils.getTelCityCodeXml(App.context);
        ApiClientLLms.getApiService().feedback(request).enqueue(restCallback);
    }

    /**
     * 描述：查询是否有开通短信提醒
     */
    public static void getSMSnotificationSearch(
            RestCallBackLLms<SMS_notification_search_Response> restCallback) {
        // No parameter selects the number. The request carries only what its constructor sets from
        // the context.
        SMS_notification_search_request request = new SMS_notification_search_request(App.context);
        ApiClientLLms.getApiService().getSMSnotificationSearch(request).enqueue(restCallback);
    }

    /**
     * 描述：设置短信提醒
     */
    public static void openSMSnotificationSearch(String dun_cycle, int Flag,
                                                 RestCallBackLLms<SMS_open_notification_Response> restCallback) {
        // The request is built from the context, and then the city, number, cycle and operation
        // type are written over it.
        SMS_open_notification_Request request = new SMS_open_notification_Request(
                App.context);
        // The city code is turned into text by concatenating with an empty string, so whatever
        // getTelCityCodeXml returns is sent in its string form.
        request.obj_home_city = PhoneInfoUtils.getTelCityCodeXml(App.context) + "";
        request.obj_id = PhoneInfoUtils.getLoginPhoneNum(App.context);
        // The number being configured comes from the login, not from an argument.
        request.dun_cycle = dun_cycle;
        // Flag is sent as its decimal string, so 1 becomes "1" and 0 becomes "0".
        request.opr_type = String.valueOf(Flag);
        ApiClientLLms.getApiService().openSMSnotificationSearch(request).enqueue(restCallback);
    }

    /**
     * 描述：手机话费查询
     */
    public static void queryPhonefare(
            RestCallBackLLms<Phonefare_Response> restCallback) {
        // Only constructor fields are sent. The Call is not returned, so the query cannot be
        // cancelled from here.
        Get_Phonefare_Request request = new Get_Phonefare_Request(App.context);
        Call<Phonefare_Response> call = ApiClientLLms.getApiService().queryPhonefare(request);
        call.enqueue(restCallback);
    }

    /**
     * 描述：退出登录
     */
    public static void loginOut(
            RestCallBackLLms<BaseResponse> restCallback) {
        // The logout request is sent, but nothing stored locally is cleared here. Any local
        // sign-out has to be done by the caller, for example in the callback.
        Login_Out_Request loginOutRequest = new Login_Out_Request(App.context);
        ApiClientLLms.getApiService().loginOut(loginOutRequest).enqueue(restCallback);
    }

    public static void queryLastestGprsUsed(
            RestCallBackLLms<LastestGprsListResponse> restCallback) {
        // The request carries only what its constructor sets from the context.
        LastestGprsUsed queryLastestGprsUsed = new LastestGprsUsed(App.context);
        ApiClientLLms.getApiService().queryLastestGprsUsed(queryLastestGprsUsed).enqueue(restCallback);
    }

    public static void getProductDeatilInfo(String productId, String saleID, int productTypeClient,
                                            RestCallBackLLms<GetProductInfoResponse> restCallback) {
        // The context seeds the request; then the three caller values are set.
        Get_Product_Info get_product_info = new Get_Product_Info(App.context);
        get_product_info.product_id = productId;
        // productTypeClient is sent as given, alongside the product id.
        get_product_info.productTypeClient = productTypeClient;
        // saleID is stored as userFlowPackageRecommendInfoId, tying the detail query to a
        // recommendation entry rather than to a sale record of the same name.
        get_product_info.userFlowPackageRecommendInfoId = saleID;
        ApiClientLLms.getApiService().getProductDeatilInfo(get_product_info).enqueue(restCallback);

    }

    public static void reserveBaseProdect(Reserve_Parm_Request reserve_parm_Request,
                                          RestCallBackLLms<Reserve_Prodect_Response> restCallback) {
        // All reservation fields come from reserve_parm_Request, which the Reserve_Prodect_Request
        // constructor takes together with the context.
        Reserve_Prodect_Request reserve_prodect_request = new Reserve_Prodect_Request(App.context, reserve_parm_Request);
        ApiClientLLms.getApiService().reserveBaseProdect(reserve_prodect_request).enqueue(restCallback);


    }

    public static void preUnsubscribe(PreUnsubscribe_Request preUnsubscribe_ParmRequest,
                                      RestCallBackLLms<PreUnsubscribe_Response> restCallback) {
        PreUnsubscribe_Request preUnsubscribe_request = new PreUnsubscribe_Request(App.context);
        ApiClientLLms.getApiService().preUnsubscribe(preUnsubscribe_request).enqueue(restCallback);
    }

    public static void preUnsubscribe(PreUnsubscribe_Request preUnsubscribe_ParmRequest, String friend_msisdn,
                                      String home_city,
                                      RestCallBackLLms<PreUnsubscribe_Response> restCallback) {
        // The request starts with the constructor's values for msisdn and home_city.
        PreUnsubscribe_Request preUnsubscribe_request = new PreUnsubscribe_Request(App.context);
        // msisdn and home_city are overwritten only when friend_msisdn is non-empty. With an empty
        // or null friend number both keep their constructor values, and the home_city argument is
        // ignored as well.
        if (!TextUtils.isEmpty(friend_msisdn)) {
            preUnsubscribe_request.msisdn = friend_msisdn;
            preUnsubscribe_request.home_city = home_city;
        }
        ApiClientLLms.getApiService().preUnsubscribe(preUnsubscribe_request).enqueue(restCallback);
    }

    public static void getClientToken(RestCallBackLLms<Client_Token_Response> restCallback) {
        // Only constructor fields are sent; the token comes back in Client_Token_Response through
        // the callback.
        Get_ClientToken_Request client_token_request = new Get_ClientToken_Request(App.context);
        ApiClientLLms.getApiService().getClientToken(client_token_request).enqueue(restCallback);
    }

    public static void orderProdect(Order_Prodect_Parm order_prodect_parm,
                                    RestCallBackLLms<Order_Prodect_Response> restCallback) {
        // order_prodect_parm carries every order field and is handed to the constructor together
        // with the context.
        Order_Prodect_Request order_prodect_request = new Order_Prodect_Request(App.context, order_prodect_parm);
        ApiClientLLms.getApiService().orderProdect(order_prodect_request).enqueue(restCallback);
    }

    public static void shareTemplate(String tplType,
                                     RestCallBackLLms<ShareTemplate_Response> restCallback) {
        ShareTemplate_Request share_template_request = new ShareTemplate_Request(App.context);
        // cityId is the login city code converted with String.valueOf, so a numeric code such as
        // 591 is sent as "591".
        share_template_request.cityId = String.valueOf(PhoneInfoUtils.getTelCityCodeXml(App.context));
        // tplType selects which share template is returned.
        share_template_request.tplType = tplType;
        ApiClientLLms.getApiService().shareTemplate(share_template_request).enqueue(restCallback);
    }

    /**
     * 描述：查询被添加的号码是否能够添加
     */
    public static void checkAddNumber(String toPhoneNo,
                                      RestCallBackLLms<BaseResponse> restCallback) {
        Check_Add_Number_Request check_add_number_request = new Check_Add_Number_Request(App.context);
        // The check pairs the login number as phoneNo with the candidate toPhoneNo, so it always
        // asks about adding to the logged-in account.
        check_add_number_request.phoneNo = PhoneInfoUtils.getLoginPhoneNum(App.context);
        check_add_number_request.toPhoneNo = toPhoneNo;
        ApiClientLLms.getApiService().checkAddNumber(check_add_number_request).enqueue(restCallback);
    }

    /**
     * 描述：获取用户积分信息
     *
     * @param rCallback
     */
    public static void getUserPoint(RestCallBackLLms<Get_Phonefare_Response> rCallback) {
        // This response type is Get_Phonefare_Response, the same one that getUserPointExchange
        // uses. The two differ only in the isPointExchange flag and the service method.
        Get_PhonePoint_Request point_request = new Get_PhonePoint_Request(App.context);
        Call<Get_Phonefare_Response> call = ApiClientLLms.getApiService().getUserPoint(point_request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：获取用户积分可使用的信息
     */
    public static void getUserPointExchange(
            RestCallBackLLms<Get_Phonefare_Response> rCallback) {
        Get_PhonePoint_Request point_request = new Get_PhonePoint_Request(App.context);
        // Setting isPointExchange to 1 is the only field change from getUserPoint's request.
        point_request.isPointExchange = 1;
        ApiClientLLms.getApiService().getUserPointExchange(point_request).enqueue(rCallback);
    }

    /**
     * 描述：兑换积分礼品
     */
    public static void doPointExchangeGift(String ccp, String qqNum, int productNum,
                                           String shopProductId, String shopProductProductId,
                                           String pointWebToken, RestCallBackLLms<ExchangeResponse> restCallback) {
        // Every argument is copied straight into the request. pointWebToken is sent as webToken,
        // and productNum is the quantity as given with no range check.
        PointExchangeGiftRequest exchange_request = new PointExchangeGiftRequest(App.context);
        exchange_request.ccp = ccp;
        exchange_request.qqNum = qqNum;
        exchange_request.productNum = productNum;
        exchange_request.shopProductId = shopProductId;
        exchange_request.shopProductProductId = shopProductProductId;
        exchange_request.webToken = pointWebToken;
        Call<ExchangeResponse> call = ApiClientLLms.getApiService().doPointExchangeGift(exchange_request);
        call.enqueue(restCallback);
    }

    /**
     * 描述：积分信息兑换流量
     *
     * @param point
     * @param itemID
     * @param rCallback
     */
    public static void getPointToFlow(int point, float folw_value, int itemID,
                                      RestCallBackLLms<ExchangeResponse> rCallback) {
        // A Get_PhonePoint_Request is reused here, with the exchange fields filled instead of the
        // isPointExchange flag.
        Get_PhonePoint_Request point_request = new Get_PhonePoint_Request(App.context);
        // itemID and point identify the exchange item and its cost in points.
        point_request.item_id = itemID;
        point_request.item_point = point;
        // login_month comes from the stored login time, not from the current date.
        point_request.login_month = PhoneInfoUtils.getLoginTime(App.context);
        // folw_value is sent as flow_value; it is a float passed through unchanged.
        point_request.flow_value = folw_value;
        Call<ExchangeResponse> call = ApiClientLLms.getApiService().getPointToFlow(point_request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：获取积分历史接口
     * <p>
     * 1:表示只返回历史订单信息，2:表示只返回获取积分接口
     *
     * @param selectType
     * @param rCallback
     */
    public static void getPointExchangeHistory(int selectType, String webToken,
                                               RestCallBackLLms<GetPointExchangeHistoryResponse> rCallback) {
        GetPointHistoryRequest point_request = new GetPointHistoryRequest(App.context);
        // selectType follows the Javadoc: 1 asks only for history orders, and 2 asks only for
        // point-gain records.
        point_request.selectType = selectType;
        // webToken is sent as given; no check is made here on whether it is empty.
        point_request.webToken = webToken;
        Call<GetPointExchangeHistoryResponse> call = ApiClientLLms.getApiService()
                .getPointExchangeHistory(point_request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：查询积分规则接口
     *
     * @param rCallback
     */
    public static void getPointRule(RestCallBackLLms<Point_Rule_Response> rCallback) {
        Get_PointRule_Request rule_request = new Get_PointRule_Request(App.context);
        // rule_version is always 1; no parameter changes it.
        rule_request.rule_version = 1;
        Call<Point_Rule_Response> call = ApiClientLLms.getApiService().getPointRule(rule_request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：重置密码
     */
    public static void resertPassWord(ResertPasswordBean resertPasswordBean,
                                      RestCallBackLLms<BaseResponse> rCallback) {
        // The bean goes into the constructor whole. resertNewPassWord takes the same
        // ResertPasswordBean but uses a different request class and service method.
        ResertPassword_Request resert_request = new ResertPassword_Request(App.context,
                resertPasswordBean);
        Call<BaseResponse> call = ApiClientLLms.getApiService().resertPassWord(resert_request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：重置密码
     */
    public static void resertNewPassWord(ResertPasswordBean resertPasswordBean,
                                         RestCallBackLLms<BaseResponse> rCallback) {
        // This uses ResertNewPassword_Request from the beans package instead of
        // ResertPassword_Request, and sends it to resertNewPassWord.
        ResertNewPassword_Request resert_request = new ResertNewPassword_Request(App.context,
                resertPasswordBean);
        Call<BaseResponse> call = ApiClientLLms.getApiService().resertNewPassWord(resert_request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：修改密码
     */
    public static void modifyPassword(ModifyPasswordBean modifyPasswordBean,
                                      RestCallBackLLms<BaseResponse> rCallback) {
        // All password fields come from modifyPasswordBean through the constructor.
        ModifyPassword_Request modify_request = new ModifyPassword_Request(App.context,
                modifyPasswordBean);
        Call<BaseResponse> call = ApiClientLLms.getApiService().modifyPassword(modify_request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：获取密码重置验证码
     */
    public static void getCheckNumResertPassword(String msisdn,
                                                 RestCallBackLLms<GetResertPasswordRandrom> rCallback) {
        // Unlike getCheckNum, the reply type here is GetResertPasswordRandrom.
        Get_Check_Num_ResertPassword_Request resert_request = new Get_Check_Num_ResertPassword_Request(
                App.context);
        // msisdn is the number the reset code is for; it is taken from the caller, not from the
        // login, since a user resetting a password may not be logged in.
        resert_request.msisdn = msisdn;
        Call<GetResertPasswordRandrom> call = ApiClientLLms.getApiService()
                .getCheckNumResertPassword(resert_request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：检测数据库更新
     *
     * @param updateTime
     * @param calBack
     */
    public static void updateDatabase(String updateTime, int isEncryption,
                                      RestCallBackLLms<Updata_Database_Response> calBack) {
        // The request is built from the context, and the caller's values and the app version are
        // then added.
        Updata_database_Request request = new Updata_database_Request(App.context);
        // updateTime is sent as updateDate.
        request.updateDate = updateTime;
        // isEncryption is passed through unchanged.
        request.isEncryption = isEncryption;
        // The app version name is added as clientVersion.
        request.clientVersion = CommhelperUtil.getVersionName(App.context);
        ApiClientLLms.getApiService().updateDatabase(request).enqueue(calBack);
    }

    /**
     * 描述：提交分享内容
     *
     * @param shareInfoBean
     */
    public static void uploadShareInfo(UploadShareInfoBean shareInfoBean) {
        // The share details all come from shareInfoBean through the constructor.
        Upload_Share_Request upload_share_request = new Upload_Share_Request(App.context,
                shareInfoBean);

        // This is fire and forget: the callback ignores both success and failure, so neither the
        // caller nor the user learns whether the upload worked.
        ApiClientLLms.getApiService().uploadShareInfo(upload_share_request).enqueue(new RestCallBackLLms<BaseResponse>() {

            @Override
            public void success(BaseResponse baseResponse) {

            }

            @Override
            public void failure(RestError restError) {

            }
        });

    }

    /**
     * 描述：获取广告顶栏的提示
     *
     * @param rCallback
     */
    public static void getAdverAlert(RestCallBackLLms<Get_AdverAlert_Response> rCallback) {
        // The number and city come from the login at call time. getFlashAdverAlert builds the same
        // request type with portalType set.
        Get_AdverAlert_Request alert_request = new Get_AdverAlert_Request(App.context);
        alert_request.phoneNo = PhoneInfoUtils.getLoginPhoneNum(App.context);
        // The city code is turned into text by concatenation with an empty string.
        alert_request.cityId = PhoneInfoUtils.getTelCityCodeXml(App.context) + "";
        Call<Get_AdverAlert_Response> call = ApiClientLLms.getApiService().getAdverAlert(alert_request);
        call.enqueue(rCallback);
    }

    /**
     * 获得公共配置文件
     *
     * @param calBackL
     */
    public static void getCommonCfg(RestCallBackLLms<CommonClientCfgResponse> calBackL) {
        CommonClientCfgRequest cfgRequest = new CommonClientCfgRequest(App.context);
        // The config id is a fixed string, so this method only ever fetches that one entry.
        // querySetting and its siblings take the id as a parameter instead.
        cfgRequest.setClientCfgId("clientWeixinWhiteList");
        Call<CommonClientCfgResponse> cal = ApiClientLLms.getApiService().getCommonCfg(cfgRequest);
        cal.enqueue(calBackL);
    }

    /**
     * 闪屏页
     *
     * @param restCallback
     */
    public static Call getFlashAdverAlert(RestCallBackLLms<Get_AdverAlert_Response> restCallback) {
        // The request is the same as in getAdverAlert except for portalType, which is fixed to
        // "1". It is sent to getFlashAdverAlert and not to getAdverAlert.
        Get_AdverAlert_Request alert_request = new Get_AdverAlert_Request(App.context);
        alert_request.portalType = "1";
        alert_request.phoneNo = PhoneInfoUtils.getLoginPhoneNum(App.context);
        alert_request.cityId = PhoneInfoUtils.getTelCityCodeXml(App.context) + "";
        Call<Get_AdverAlert_Response> call = ApiClientLLms.getApiService().getFlashAdverAlert(alert_request);
        call.enqueue(restCallback);
        // The Call is returned so a splash screen can cancel the request if it moves on before the
        // reply arrives.
        return call;
    }

    public static void compareLlmsUserNumber(ArrayList<String> userNumber, RestCallBackLLms restCallback) {
        // userNumber is handed to the constructor as is. The callback is raw-typed, so the
        // response type is not checked at compile time.
        UserPhoneListCompare_Request compareRequest = new UserPhoneListCompare_Request(App.context, userNumber);
        Call call = ApiClientLLms.getApiService().compareLlmsUserNumber(compareRequest);
        call.enqueue(restCallback);
    }

    public static void compareLlmsUserNumber(ArrayList<String> userNumber, int type, RestCallBackLLms restCallback) {
        // The request is built from the same list as in the overload above.
        UserPhoneListCompare_Request compareRequest = new UserPhoneListCompare_Request(App.context, userNumber);
        // This overload also sets type and sends to compareUser, a different service method from
        // compareLlmsUserNumber.
        compareRequest.type = type;
        Call call = ApiClientLLms.getApiService().compareUser(compareRequest);
        call.enqueue(restCallback);
    }

    /**
     * 描述：获取用户智能推荐包信息
     *
     * @param restCallback
     */
    public static void queryUserSmartMatchPackage(
            RestCallBackLLms<UserPackageSmartMatch_Response> restCallback) {
        // Only constructor fields are sent, so the recommendation is for whatever number the
        // request constructor uses.
        UserPackageSmartMatch_Request request = new UserPackageSmartMatch_Request(App.context);
        Call<UserPackageSmartMatch_Response> call = ApiClientLLms.getApiService().queryUserSmartMatchPackage(request);
        call.enqueue(restCallback);
    }

    /**
     * 描述：查询流量代付的流量列表
     *
     * @param rCallback
     */
    public static void helpRechargeFlowListQuery(RestCallBackLLms<HelpRechargeFlowList_Response> rCallback) {
        // Lists the products available for the help-recharge flow; only constructor fields are
        // sent.
        Help_Recharge_Flow_List_Request request = new Help_Recharge_Flow_List_Request(App.context);
        Call<HelpRechargeFlowList_Response> call = ApiClientLLms.getApiService().helpRechargeFlowListQuery(request);
        call.enqueue(rCallback);
    }

    /**
     * 流量代付_申请给好友代付
     *
     * @param nick_name 投放到朋友名称
     * @param rCallback
     */
    public static void helpRechargeDoAsk(String nick_name, String id, Integer mBuyNum, ArrayList<HelpRechargeDoAskData> friends,
                                         RestCallBackLLms<BaseResponse> rCallback) {
        // The request is built from the context, and each caller value is then set on it.
        Help_Recharge_DoAsk_Request ask_request = new Help_Recharge_DoAsk_Request(App.context);
        ask_request.nick_name = nick_name;
        // friends is sent as the list given, one HelpRechargeDoAskData per friend asked.
        ask_request.friends = friends;
        // mBuyNum becomes buy_num and id becomes product_id.
        ask_request.buy_num = mBuyNum;
        ask_request.product_id = id;
        Call<BaseResponse> call = ApiClientLLms.getApiService().helpRechargeDoAsk(ask_request);
        call.enqueue(rCallback);
    }

    /**
     * 流量代付_申请记录
     *
     * @param rCallback
     */
    public static void helpRechargeGetLogsQuery(int type,
                                                RestCallBackLLms<HelpRechargeHistory_Response> rCallback) {
        Help_Recharge_GET_LOGS_Request get_logs_request = new Help_Recharge_GET_LOGS_Request(App.context);
        // type is converted to text by concatenation, so 2 is sent as "2".
        get_logs_request.type = type + "";
        Call<HelpRechargeHistory_Response> call = ApiClientLLms.getApiService().helpRechargeGetLogsQuery(get_logs_request);
        call.enqueue(rCallback);
    }

    /**
     * 流量代付_申请详情记录
     *
     * @param rCallback
     */
    public static void helpRechargeGetLogsDetailQuery(String transId,
                                                      RestCallBackLLms<HelpRechargeHistory_Response> rCallback) {
        // transId identifies the single record whose detail is wanted.
        Help_Recharge_Get_Logs_Detail_Request get_logs_request = new Help_Recharge_Get_Logs_Detail_Request(
                App.context);
        get_logs_request.transId = transId;
        Call<HelpRechargeHistory_Response> call = ApiClientLLms.getApiService()
                .helpRechargeGetLogsDetailQuery(get_logs_request);
        call.enqueue(rCallback);
    }

    /**
     * 流量代付_询问我的
     *
     * @param rCallback
     */
    public static void helpRechargeGetAskMeLogsQuery(
            RestCallBackLLms<HelpRechargeAskFlowList_Response> rCallback) {
        // helpRechargeGetAskMeLogsQuery, helpRechargeGetAskMeCount and helpRechargeGetLastPayNumer
        // all send the same request type with only constructor fields. They differ only in service
        // method and response type.
        Help_Recharge_GET_AskMe_LOGS_Request ask_me_request = new Help_Recharge_GET_AskMe_LOGS_Request(
                App.context);
        Call<HelpRechargeAskFlowList_Response> call = ApiClientLLms.getApiService()
                .helpRechargeGetAskMeLogsQuery(ask_me_request);
        call.enqueue(rCallback);
    }

    /**
     * 流量代付_询问我的数量
     */
    public static void helpRechargeGetAskMeCount(RestCallBackLLms<HelpRechargeAskMeCount_Response> rCallback) {
        // This is the same request as helpRechargeGetAskMeLogsQuery, sent to the count endpoint.
        Help_Recharge_GET_AskMe_LOGS_Request ask_me_get_count_request = new Help_Recharge_GET_AskMe_LOGS_Request(
                App.context);
        Call<HelpRechargeAskMeCount_Response> call = ApiClientLLms.getApiService().helpRechargeGetAskMeCount(ask_me_get_count_request);
        call.enqueue(rCallback);
    }

    /**
     * 流量代付_显示号码下方剩余条数
     */
    public static void helpRechargeGetLastPayNumer(RestCallBackLLms<HelpRechargePayRecordNums_Response> rCallback) {
        // This is the same request again, sent to the endpoint that returns the remaining number
        // of pay records.
        Help_Recharge_GET_AskMe_LOGS_Request request = new Help_Recharge_GET_AskMe_LOGS_Request(
                App.context);
        Call<HelpRechargePayRecordNums_Response> call = ApiClientLLms.getApiService().helpRechargeGetLastPayNumer(
                request);
        call.enqueue(rCallback);
    }

    /**
     * 流量代付_询问我的忽略操作
     *
     * @param askId
     * @param rCallback
     */
    public static void helpRechargeDoIgnore(String askId, RestCallBackLLms<BaseResponse> rCallback) {
        // askId identifies the incoming request to ignore.
        HelpRechargeDoIgnore_Request ignore_request = new HelpRechargeDoIgnore_Request(App.context);
        ignore_request.askId = askId;
        Call<BaseResponse> call = ApiClientLLms.getApiService().helpRechargeDoIgnore(ignore_request);
        call.enqueue(rCallback);
    }

    /**
     * 流量代付_扫一扫（此处扫码支付/或者APP内支付进行实际代付）
     *
     * @param rCallback
     */
    public static void helpRechargeDoHelp(int type, String product_id,
                                          Integer buy_num, String webToken, String ccp, String behelped_phone_no, String name, int pay_type,
                                          RestCallBackLLms<BaseResponse> rCallback) {
        // The request is built from the context, and each caller value is then set on it.
        HelpRechargeDoHelp_Request help_request = new HelpRechargeDoHelp_Request(App.context);
        // type and pay_type are passed through unchanged; their values are defined by the caller.
        help_request.type = type;
        help_request.pay_type = pay_type;
        // behelped_phone_no is the number being paid for. Together with product_id and buy_num, it
        // describes the purchase directly, without any ask_id.
        help_request.behelped_phone_no = behelped_phone_no;
        help_request.webToken = webToken;
        help_request.ccp = ccp;
        help_request.product_id = product_id;
        help_request.buy_num = buy_num;
        // name is sent as phoneName.
        help_request.phoneName = name;
        // This uses the same service method as helpRechargeDoHelpAsk; the two differ only in which
        // fields are filled.
        Call<BaseResponse> call = ApiClientLLms.getApiService().helpRechargeDoHelpAsk(help_request);
        call.enqueue(rCallback);
    }

    public static void helpRechargeDoHelpAsk(int type, String askid,
                                             String webToken, String ccp, int pay_type,
                                             RestCallBackLLms<BaseResponse> rCallback) {
        // This pays against an existing ask: ask_id identifies it, and no product, quantity or
        // helped number is set, unlike helpRechargeDoHelp.
        HelpRechargeDoHelp_Request help_request = new HelpRechargeDoHelp_Request(App.context);
        help_request.type = type;
        help_request.pay_type = pay_type;
        help_request.webToken = webToken;
        help_request.ask_id = askid;
        help_request.ccp = ccp;
        Call<BaseResponse> call = ApiClientLLms.getApiService().helpRechargeDoHelpAsk(help_request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：查询我的可分享流量列表
     *
     * @param restCallback
     */
    public static void CanShareFlow(RestCallBackLLms<Get_CanShareFlow_Response> restCallback) {
        // Only constructor fields are sent. ActivityFlowList, isShareUser and OpenMaster reuse
        // this request type too.
        Get_CanShareFlow_request request = new Get_CanShareFlow_request(App.context);
        ApiClientLLms.getApiService().CanShareFlow(request).enqueue(restCallback);
    }

    /**
     * 获取当前流量包的信息（赠送、领取、共享流量包）
     */
    public static void ActivityFlowList(int action_type, RestCallBackLLms<Get_CanShareFlow_Response> restCallback) {
        // Of the methods sharing Get_CanShareFlow_request, this is the only one that sets fields
        // on it.
        Get_CanShareFlow_request request = new Get_CanShareFlow_request(App.context);
        request.action_type = action_type;//0:流量赠送  1：流量领取  2：资源共享
        request.update_tag = 0;//0：获取DB保存数据  1：请求服务端从BOSS更新数据
        ApiClientLLms.getApiService().ActivityFlowList(request).enqueue(restCallback);
    }

    /**
     * 描述：检查流量赠送主号码状态
     *
     * @param restCallback
     */
    public static void isShareUser(RestCallBackLLms<Get_hasShareMember_Response> restCallback) {
        // The request carries no extra fields; only the service method and response type differ
        // from OpenMaster.
        Get_CanShareFlow_request request = new Get_CanShareFlow_request(App.context);
        ApiClientLLms.getApiService().isShareUser(request).enqueue(restCallback);
    }

    public static void OpenMaster(RestCallBackLLms<Get_hasShareMember_Response> rCallback) {
        // This is the same bare request as isShareUser, sent to OpenMaster. The Call is kept in a
        // local but not returned.
        Get_CanShareFlow_request request = new Get_CanShareFlow_request(App.context);
        Call<Get_hasShareMember_Response> call = ApiClientLLms.getApiService().OpenMaster(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：添加流量赠送号码
     *
     * @param restCallback
     */
    public static void addShareMember(String main_msisdn, List<AddressListPhoneNo> list,
                                      int opr_code, RestCallBackLLms<ShareAddResultResponse> restCallback) {
        // The request is built from the context, and the caller's values are then set on it.
        Get_SareMemberAdd_Request request = new Get_SareMemberAdd_Request(App.context);
        request.main_msisdn = main_msisdn;
        // list is sent as the members exactly as given; no duplicate or empty check is made here.
        request.members = list;
        // opr_code is passed through unchanged.
        request.opr_code = opr_code;
        Call<ShareAddResultResponse> call = ApiClientLLms.getApiService().addShareMember(request);
        call.enqueue(restCallback);
    }

    /**
     * 描述：刷新流量赠送总包的流量
     *
     * @param is_main
     * @param is_member
     * @param restCallback
     */
    public static void refreshShareFlow(boolean is_main, boolean is_member,
                                        String main_msisdn, RestCallBackLLms<Get_hasShareMember_Response> restCallback) {
        // The request is built from the context, and the caller's flags and number are then set on
        // it.
        Get_Query_ShareFlow_Request request = new Get_Query_ShareFlow_Request(App.context);
        // is_main and is_member are sent as booleans together with main_msisdn, so the caller
        // states which role the login number has in the group.
        request.is_main = is_main;
        request.is_member = is_member;
        request.main_msisdn = main_msisdn;
        Call<Get_hasShareMember_Response> call = ApiClientLLms.getApiService().refreshShareFlow(request);
        call.enqueue(restCallback);
    }

    /**
     * 描述：家庭网账号组信息查询
     *
     * @param query_type
     * @param rCallback
     */
    public static void queryMyFamilyAndMembers(int query_type,
                                               RestCallBackLLms<Get_Family_info_Response> rCallback) {
        // This reuses Get_Query_ShareFlow_Request, with only query_type set.
        Get_Query_ShareFlow_Request request = new Get_Query_ShareFlow_Request(App.context);
        request.query_type = query_type;
        Call<Get_Family_info_Response> call = ApiClientLLms.getApiService()
                .queryMyFamilyAndMembers(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：维护 家庭网 账号组成员
     *
     * @param exit_reason
     * @param opr_type
     * @param family_account
     * @param list
     * @param base_deal_id
     * @param rCallback
     */
    public static void manageFamilyMember(int exit_reason, int opr_type,
                                          String family_account, ArrayList<AddFamilyMember> list, String base_deal_id,
                                          RestCallBackLLms<Get_FamilyAddResponse> rCallback) {
        // exit_reason and base_deal_id pass through unchanged, and list becomes members as given.
        AddFamilyMemberRequest request = new AddFamilyMemberRequest(App.context);
        // opr_type goes into action.
        request.family_account = family_account;
        request.action = opr_type;
        request.base_deal_id = base_deal_id;
        request.members = list;
        // family_city below is always the login city, whatever family_account is passed in.
        request.exit_reason = exit_reason;
        request.family_city = String.valueOf(PhoneInfoUtils.getTelCityCodeXml(App.context));
        Call<Get_FamilyAddResponse> call = ApiClientLLms.getApiService().manageFamilyMember(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：添加家庭号
     *
     * @param rCallback
     */
    public static void doAddFamily(String address, String contact_phone,
                                   String nick_name, String post_code, RestCallBackLLms<Get_Family_info_Response> rCallback) {
        // The request is built from the context, and the caller's address details are then set on
        // it.
        CreateFamilyRequest request = new CreateFamilyRequest(App.context);
        request.address = address;
        request.contact_phone = contact_phone;
        request.nick_name = nick_name;
        // post_code is sent as postcode.
        request.postcode = post_code;
        Call<Get_Family_info_Response> call = ApiClientLLms.getApiService().doAddFamily(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：获取家庭网套餐的配置内容
     *
     * @param rCallback
     */
    public static void addFamilyConfigure(
            RestCallBackLLms<Get_FamileMealContent> rCallback) {
        // A plain BaseRequest carries only the fields its constructor sets from the context.
        BaseRequest request = new BaseRequest(App.context);
        Call<Get_FamileMealContent> call = ApiClientLLms.getApiService().addFamilyConfigure(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：家庭网交办下发短号
     *
     * @param shortsidOpenRequest
     * @param rCallback
     */
    public static void familyOpenShortsid(ShortsidOpenRequest shortsidOpenRequest, RestCallBackLLms<BaseResponse> rCallback) {
        // The caller builds the full ShortsidOpenRequest; nothing from the login is added here.
        Call<BaseResponse> call = ApiClientLLms.getApiService().familyOpenShortsid(shortsidOpenRequest);
        call.enqueue(rCallback);
    }

    /**
     * 描述：短号分配交办下发提示文案获取
     *
     * @param callback
     */
    public static void familyOpenHint(RestCallBackLLms<FamilyOpenHintResponse> callback) {
        // A fresh BaseRequest is sent; the hint text comes back in FamilyOpenHintResponse.
        Call<FamilyOpenHintResponse> call = ApiClientLLms.getApiService().familyOpenHint(new BaseRequest(App.context));
        call.enqueue(callback);
    }

    /**
     * 描述：家庭网短号关闭
     *
     * @param family_account 家庭号码
     * @param type           注销类型。1-删除家庭号及关闭全部短号，2-不删除家庭号但关闭全部短号
     * @param rCallback
     */
    public static void familyCloseShortsid(String family_account, int type, RestCallBackLLms<ShortsidCloseResponse> rCallback) {
        ShortsidCloseRequest request = new ShortsidCloseRequest(App.context);
        // family_city is the login city code, not a parameter.
        request.family_city = PhoneInfoUtils.getTelCityCodeXml(App.context);
        request.family_account = family_account;
        // type is sent as inure_type, with the meanings the Javadoc gives for 1 and 2.
        request.inure_type = type;
        Call<ShortsidCloseResponse> call = ApiClientLLms.getApiService().familyCloseShortsid(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：仅设置短号，不指定成员ID
     *
     * @param family_account 家庭号码
     * @param member_msisdn  所有者号码
     * @param short_sid      要设置成的短号
     * @param rCallback
     */
    public static void familySetShortsid(String family_account, String member_msisdn, String short_sid, RestCallBackLLms<ShortsidSetResponse> rCallback) {
        ShortsidSetRequest request = new ShortsidSetRequest(App.context);
        // family_city and member_city are both set to the login city code; only the account,
        // member number and short number come from the caller.
        request.family_city = PhoneInfoUtils.getTelCityCodeXml(App.context);
        request.family_account = family_account;
        request.member_city = PhoneInfoUtils.getTelCityCodeXml(App.context);
        request.member_msisdn = member_msisdn;
        request.short_sid = short_sid;
        Call<ShortsidSetResponse> call = ApiClientLLms.getApiService().familySetShortsid(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：获取短号资源
     *
     * @param shortsidOpenRequest
     * @param rCallback
     */
    public static void getShortsidNumber(GetShortsidNumberRequest shortsidOpenRequest, RestCallBackLLms<GetShortsidNumberResponse> rCallback) {
        // The caller builds the request whole; nothing is added from the context here.
        Call<GetShortsidNumberResponse> call = ApiClientLLms.getApiService().getShortsidNumber(shortsidOpenRequest);
        call.enqueue(rCallback);
    }

    /**
     * 描述：获取用户星级信息
     *
     * @param rCallback
     */
    public static void getUserStarInfo(RestCallBackLLms<Get_UserStar_Response> rCallback) {
        Get_UserStart_Request userStart_Request = new Get_UserStart_Request(App.context);
        // login_month comes from the stored login time rather than from the current date.
        userStart_Request.login_month = PhoneInfoUtils.getLoginTime(App.context);
        Call<Get_UserStar_Response> call = ApiClientLLms.getApiService().getUserStarInfo(userStart_Request);
        call.enqueue(rCallback);
    }

    /**
     * 获取充值面值列表
     *
     * @param callBack
     */
    public static void billRechargeGetList(RestCallBackLLms<BillRechargeListResponse> callBack) {
        // Only constructor fields are sent; the list of amounts comes back in
        // BillRechargeListResponse.
        BillRechargeListRequest request = new BillRechargeListRequest(App.context);
        ApiClientLLms.getApiService().billRechargeGetList(request).enqueue(callBack);
    }

    /**
     * 创建支付订单
     *
     * @param payChannel
     * @param rechargePhoneNum
     * @param rechargePhoneUserName
     * @param moneyData
     * @param callBack
     */
    public static void billRechargeCreatePayOrder(String payChannel,
                                                  String rechargePhoneNum, String rechargePhoneUserName,
                                                  BillRechargeListSelectData moneyData, String uniqueKey, String clientUnid, RestCallBackLLms<BillRechargeCreaePayOrderResponse> callBack) {
        // The login number is encrypted with TripleDES under the key constant from HttpGetConstast
        // and then URL-encoded. The cipher text can contain characters such as '+' or '/', which
        // must be escaped to travel as the t query parameter.
        String phone = PhoneInfoUtils.getLoginPhoneNum(App.context);
        String encodePhone = TripleDES.getEncString(phone, HttpGetConstast.DES_CODE);
        try {
            // If UTF-8 were reported unsupported, the exception is printed and the unencoded
            // cipher text is used in the URL.
            encodePhone = URLEncoder.encode(encodePhone, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The endpoint is a full URL built from BASE_URL plus the t parameter. The service call
        // takes it as a dynamic URL instead of a fixed path.
        String url = HttpGetConstast.BASE_URL + "/client/pay/createPayOrder_?t=" + encodePhone;

        BillRechargeCreatePayOrderRequest request = new BillRechargeCreatePayOrderRequest(App.context);

        // The selected channel's entry is looked up from moneyData by payChannel. It supplies the
        // channel id and the fee calculation used below.
        BillrechargeChannelListData chanelData = moneyData.getSelectChannelData(payChannel);

        // clientUnid is sent as uniqueToken, and uniqueKey is sent separately; both come from the
        // caller.
        request.uniqueToken = clientUnid;

        request.rechargePhoneUserName = rechargePhoneUserName;
        request.payChannel = payChannel;
        // payChannel fills both payChannel and rechargeChannelCode.
        request.rechargeChannelCode = payChannel;
        request.rechargeChannelId = chanelData.id;

        // The goods id, code and price all come from the selected amount entry.
        request.rechargeGoodsId = moneyData.id;
        request.rechargeGoodsCode = moneyData.goodsCode;
        request.rechargeGoodsPrice = moneyData.price;
        // totalFee is whatever the channel's getTotalFeeAfterDiscount returns for moneyData.price,
        // while rechargeGoodsPrice keeps moneyData.price itself. The server therefore receives
        // both figures.
        request.totalFee = chanelData.getTotalFeeAfterDiscount(moneyData.price);
        request.rechargePhoneNum = rechargePhoneNum;
        request.uniqueKey = uniqueKey;
        // This sends through the same service method as billRechargePayAgain; the URL decides
        // which endpoint is hit.
        ApiClientLLms.getApiService().billRechargeCreatePayOrder(url, request).enqueue(callBack);
    }


    /**
     * 重新支付
     *
     * @param payChannel
     * @param rechargePhoneNum
     * @param callBack
     */
    public static void billRechargePayAgain(String transateOrderPayLogId,
                                            String payChannel, String rechargePhoneNum, String uniqueKey,
                                            String clientUnid,
                                            RestCallBackLLms<BillRechargeCreaePayOrderResponse> callBack) {
        // This builds the same encrypted and URL-encoded t parameter as
        // billRechargeCreatePayOrder, with the same handling if encoding fails.
        String phone = PhoneInfoUtils.getLoginPhoneNum(App.context);
        String encodePhone = TripleDES.getEncString(phone, HttpGetConstast.DES_CODE);
        try {
            encodePhone = URLEncoder.encode(encodePhone, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // It targets continuePayOrder_ but goes through the billRechargeCreatePayOrder service
        // method, whose dynamic URL argument selects the endpoint.
        String url = HttpGetConstast.BASE_URL + "/client/pay/continuePayOrder_?t=" + encodePhone;

        // Only the order to continue, the channel, the number and the two keys are set. Goods,
        // price, totalFee and channel id are not set here, unlike when creating an order.
        BillRechargeCreatePayOrderRequest request = new BillRechargeCreatePayOrderRequest(App.context);
        request.uniqueToken = clientUnid;
        request.uniqueKey = uniqueKey;
        request.payChannel = payChannel;
        request.rechargePhoneNum = rechargePhoneNum;
        // transateOrderPayLogId is sent as continuePayTransactionOrderId, linking this attempt to
        // the earlier order.
        request.continuePayTransactionOrderId = transateOrderPayLogId;
        ApiClientLLms.getApiService().billRechargeCreatePayOrder(url, request).enqueue(callBack);
    }

    /**
     * 充值历史订单
     *
     * @param restCallback
     */
    public static void billRechargeGetHistoryList(RestCallBackLLms<BillRechargePayHistoryResponse> restCallback) {
        // Only constructor fields are sent. billRechargeGetPayUserRecords reuses this request type
        // with a different service method.
        BillRechargeGetPayHistoryRequest request = new BillRechargeGetPayHistoryRequest(App.context);
        Call<BillRechargePayHistoryResponse> call = ApiClientLLms.getApiService().billRechargeGetHistoryList(request);
        call.enqueue(restCallback);
    }

    public static void billRechargeGetUploadStatus(long ipcm, RestCallBackLLms<BillRechargeUploadStatusResponse> callback) {
        BillRechargeGetUploadStatusRequest request = new BillRechargeGetUploadStatusRequest(App.context);
        // ipcm is passed through as a long; the overload without it sends 0.
        request.ipcm = ipcm;
        Call<BillRechargeUploadStatusResponse> call = ApiClientLLms.getApiService().billRechargeGetUploadStatus(request);
        call.enqueue(callback);
    }

    public static void billRechargeGetUploadStatus(
            RestCallBackLLms<BillRechargeUploadStatusResponse> callback) {
        // The no-argument form delegates with ipcm 0, so both forms reach the same service call.
        billRechargeGetUploadStatus(0, callback);
    }

    public static void billRechargeGetPayUserRecords(RestCallBackLLms<BillRechargePayRecordsResponse> restCallback) {
        // This is the same request as billRechargeGetHistoryList, sent to a different endpoint and
        // read as BillRechargePayRecordsResponse.
        BillRechargeGetPayHistoryRequest request = new BillRechargeGetPayHistoryRequest(App.context);
        ApiClientLLms.getApiService().billRechargeGetPayUserRecords(request).enqueue(restCallback);
    }

    /**
     * 描述：校验密码
     *
     * @param webToken
     * @param rCallback
     */
    public static void verifyPassword(String ccp, String ccp2, String webToken,
                                      RestCallBackLLms<BaseResponse> rCallback) {
        // This reuses UserBillDeatilIndexRequest, the request type of queryUserBillDetailIndex,
        // with the same three fields set. Only the service method and response type differ.
        UserBillDeatilIndexRequest index_request = new UserBillDeatilIndexRequest(App.context);
        index_request.ccp = ccp;
        index_request.ccp2 = ccp2;
        index_request.webToken = webToken;
        Call<BaseResponse> call = ApiClientLLms.getApiService().verifyPassword(index_request);
        call.enqueue(rCallback);
    }

    public static void billRechargeSaveQQ(String obj_id, String p2,
                                          String webToken, RestCallBackLLms<BaseResponse> callBack) {
        // obj_id is sent as p1 and the second value as p2, together with webToken.
        BillRechargeSaveQQRequest request = new BillRechargeSaveQQRequest(App.context);
        request.p1 = obj_id;
        request.p2 = p2;
        request.webToken = webToken;
        ApiClientLLms.getApiService().billRechargeSaveQQ(request).enqueue(callBack);
    }

    public static void billRechargePayResultUpload(int payToolResult,
                                                   String payToolReturn, String transactionId, long transactionOrderId,
                                                   long transateOrderPayLogId, RestCallBackLLms<BaseResponse> callBack) {
        // The request is built from the context, and the payment result fields are then set on it.
        BillRechargePayResultUploadRequest request = new BillRechargePayResultUploadRequest(
                App.context);
        request.payToolResult = payToolResult;
        request.payToolReturn = payToolReturn;
        // transactionId is sent as trade_no, while the two order ids are longs passed through
        // unchanged.
        request.trade_no = transactionId;
        request.transactionOrderId = transactionOrderId;
        request.transateOrderPayLogId = transateOrderPayLogId;
        ApiClientLLms.getApiService().billRechargePayResultUpload(request).enqueue(callBack);

    }

    /**
     * 描述：查询一键加速次数
     *
     * @param rCallback
     */
    public static void oneKeyJiaSuChance(RestCallBackLLms<OneKeyJiasuChanceResponse> rCallback) {
        // oneKeyJiaSuChance and oneKeyLimitIndex send this request with only constructor fields.
        // The action methods below add only a webToken.
        OneKeyJiaSuOrLimitRequest request = new OneKeyJiaSuOrLimitRequest(App.context);
        Call<OneKeyJiasuChanceResponse> call = ApiClientLLms.getApiService().oneKeyJiaSuChance(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：一键加速
     *
     * @param webToken
     * @param rCallback
     */
    public static void oneKeyJiaSu(String webToken,
                                   RestCallBackLLms<OneKeyJiasuRunResponse> rCallback) {
        // The token is set, and the service method alone selects the speed-up action.
        OneKeyJiaSuOrLimitRequest request = new OneKeyJiaSuOrLimitRequest(App.context);
        request.webToken = webToken;
        Call<OneKeyJiasuRunResponse> call = ApiClientLLms.getApiService().oneKeyJiaSu(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：获取一键限速的首页状态
     *
     * @param rCallback
     */
    public static void oneKeyLimitIndex(
            RestCallBackLLms<OneKeyLimitIndexResponse> rCallback) {
        // This is the same bare request as oneKeyJiaSuChance, sent to the status endpoint.
        OneKeyJiaSuOrLimitRequest request = new OneKeyJiaSuOrLimitRequest(App.context);
        Call<OneKeyLimitIndexResponse> call = ApiClientLLms.getApiService().oneKeyLimitIndex(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：一键限速
     *
     * @param webToken
     * @param rCallback
     */
    public static void oneKeyLimit(String webToken,
                                   RestCallBackLLms<BaseResponse> rCallback) {
        // oneKeyLimit, oneKeyLimitPause and oneKeyLimitCancel send identical requests carrying
        // only webToken. Which action runs is decided solely by the service method called.
        OneKeyJiaSuOrLimitRequest request = new OneKeyJiaSuOrLimitRequest(App.context);
        request.webToken = webToken;
        Call<BaseResponse> call = ApiClientLLms.getApiService().oneKeyLimit(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：一键停机
     *
     * @param webToken
     * @param rCallback
     */
    public static void oneKeyLimitPause(String webToken,
                                        RestCallBackLLms<BaseResponse> rCallback) {
        // This is the same request as oneKeyLimit, sent to the pause endpoint.
        OneKeyJiaSuOrLimitRequest request = new OneKeyJiaSuOrLimitRequest(App.context);
        request.webToken = webToken;
        Call<BaseResponse> call = ApiClientLLms.getApiService().oneKeyLimitPause(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：一键提速
     *
     * @param webToken
     * @param rCallback
     */
    public static void oneKeyLimitCancel(String webToken,
                                         RestCallBackLLms<BaseResponse> rCallback) {
        // This is the same request as oneKeyLimit, sent to the cancel endpoint.
        OneKeyJiaSuOrLimitRequest request = new OneKeyJiaSuOrLimitRequest(App.context);
        request.webToken = webToken;
        Call<BaseResponse> call = ApiClientLLms.getApiService().oneKeyLimitCancel(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：获取账单历史
     *
     * @param queryMonth
     * @param rCallback
     */
    public static void queryMobileBillHistor(String queryMonth,
                                             RestCallBackLLms<BillHistoryResponse> rCallback) {
        BillHistoryRequest request = new BillHistoryRequest(App.context);
        // An empty or null queryMonth leaves the constructor's queryMonth in place, instead of
        // overwriting it with an empty string.
        if (!TextUtils.isEmpty(queryMonth)) {
            request.queryMonth = queryMonth;
        }
        Call<BillHistoryResponse> call = ApiClientLLms.getApiService().queryMobileBillHistor(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：用户摘要信息查询
     *
     * @param restCallback
     */
    public static Call queryUserSumInfo(
            RestCallBackLLms<UserSumInfoResponse> restCallback) {
        // A fresh request is built inline. The Call is returned so the caller can cancel it.
        Call<UserSumInfoResponse> call = ApiClientLLms.getApiService().queryUserSumInfo(new UserSumInfoRequest(App.context));
        call.enqueue(restCallback);
        return call;
    }

    /**
     * 描述：用户某个类型的订单业务
     *
     * @param queryType
     */
    public static void queryUserOrderBussiness(int queryType,
                                               RestCallBackLLms<UserOrderBussinessResponse> restCallback) {
        // The login user's orders are queried through queryUserOrderBussiness2. The overload below
        // adds an optional family member.
        UserOrderBussinessRequest request = new UserOrderBussinessRequest(App.context);
        request.queryProductType = queryType;
        ApiClientLLms.getApiService().queryUserOrderBussiness2(request).enqueue(restCallback);
    }

    /**
     * 描述：用户某个类型的订单业务   家庭网使用
     *
     * @param queryType
     */
    public static void queryUserOrderBussiness(String friend_msisdn, String home_city, int queryType,
                                               RestCallBackLLms<UserOrderBussinessResponse> restCallback) {
        // queryProductType is set first, whatever the friend number is.
        UserOrderBussinessRequest request = new UserOrderBussinessRequest(App.context);
        request.queryProductType = queryType;
        // msisdn and home_city are set only when friend_msisdn is non-empty. Otherwise the
        // constructor's values stay and home_city is ignored.
        if (!TextUtils.isEmpty(friend_msisdn)) {
            request.msisdn = friend_msisdn;
            request.home_city = home_city;
        }
        ApiClientLLms.getApiService().queryUserOrderBussiness2(request).enqueue(restCallback);
    }

    /**
     * 描述：用户某个类型的订单业务   家庭网使用
     *
     * @param queryType
     */
    public static void queryUserOrderBussinessTV(String friend_msisdn, String home_city, int queryType,
                                                 RestCallBackLLms<UserOrderBussinessResponse> restCallback) {
        // The request is filled exactly as in the queryUserOrderBussiness overload above.
        UserOrderBussinessRequest request = new UserOrderBussinessRequest(App.context);
        request.queryProductType = queryType;
        if (!TextUtils.isEmpty(friend_msisdn)) {
            request.msisdn = friend_msisdn;
            request.home_city = home_city;
        }
        // Only the service method differs from queryUserOrderBussiness: this sends to
        // queryUserProductWithTV.
        ApiClientLLms.getApiService().queryUserProductWithTV(request).enqueue(restCallback);
    }

    /**
     * 描述：校验密码
     *
     * @param webToken
     * @param callBack
     */
    public static void getCommonCheckPwd(String webToken, RestCallBackLLms<BaseResponse> callBack) {
        // Only webToken is added; verifyPassword is the variant that also sends ccp and ccp2.
        CommonGetPwdCheckRequest commonGetPwdCheckRequest = new CommonGetPwdCheckRequest(App.context);
        commonGetPwdCheckRequest.webToken = webToken;
        Call<BaseResponse> call = ApiClientLLms.getApiService().getCommonCheckPwd(
                commonGetPwdCheckRequest);
        call.enqueue(callBack);
    }

    /**
     * 描述：账单明细信息
     *
     * @param webToken
     * @param rCallback
     */
    public static void queryUserBillDetailIndex(String webToken, String ccp, String ccp2,
                                                RestCallBackLLms<UserBillDetailIndexResponse> rCallback) {
        // webToken, ccp and ccp2 pass through unchanged. verifyPassword sends the same request
        // type to a different endpoint.
        UserBillDeatilIndexRequest request = new UserBillDeatilIndexRequest(App.context);
        request.webToken = webToken;
        request.ccp = ccp;
        request.ccp2 = ccp2;
        Call<UserBillDetailIndexResponse> call = ApiClientLLms.getApiService().queryUserBillDetailIndex(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：账单明细列表
     *
     * @param queryType 100-已经支付的流水，110-尚未支付
     * @param startMonth
     * @param rCallback
     */
    public static void queryUserBillDetailList(String webToken, String queryType, String startMonth,
                                               RestCallBackLLms<UserBillDetailListResponse> rCallback) {
        UserBillDeatilListRequest request = new UserBillDeatilListRequest(App.context);
        // queryType is a string; the Javadoc gives "100" for paid entries and "110" for unpaid
        // ones.
        request.queryType = queryType;
        request.startMonth = startMonth;
        request.webToken = webToken;
        Call<UserBillDetailListResponse> call = ApiClientLLms.getApiService().queryUserBillDetailList(request);
        call.enqueue(rCallback);
    }

    public static void getSendResigerId(final String id) {
        // id is final so that the anonymous callback below can read it when the reply arrives.
        JpushResgiterRequest request = new JpushResgiterRequest(App.context);
        request.registrationId = id;
        ApiClientLLms.getApiService().getSendResigerId(request).enqueue(new RestCallBackLLms<BaseResponse>() {

            @Override
            public void success(BaseResponse baseResponse) {
                // The id is stored under "resigeterIdSubmit" only when the response reports
                // success. A failed or rejected submit leaves the earlier stored value unchanged.
                if (baseResponse.isSuccess()) {
                    ShareManager.setValue("resigeterIdSubmit", id);
                }
            }

            // Failures are ignored: nothing is stored and nothing is reported to a caller, because
            // the method takes no callback.
            @Override
            public void failure(RestError restError) {
            }
        });

    }

    /**
     * 描述：查询我包了那些好友的流量（可供3G用户选择取消流量代付）
     *
     * @param rCallback
     */
    public static void querySelfqueryCanShow(RestCallBackLLms<SelfCanShowResponse> rCallback) {
        // Only constructor fields are sent. querySelfHelpPackageInfos, BusinessHallqueryConfig and
        // queryConfig also use QueryHelpPackageRequest.
        QueryHelpPackageRequest queryRequest = new QueryHelpPackageRequest(App.context);
        Call<SelfCanShowResponse> call = ApiClientLLms.getApiService().querySelfqueryCanShow(queryRequest);
        call.enqueue(rCallback);
    }

    /**
     * 描述：查询可供代付的流量和状态
     *
     * @param rCallback
     */
    public static void querySelfHelpPackageInfos(RestCallBackLLms<SelfHelpPackageResponse> rCallback) {
        // This is the same bare request as querySelfqueryCanShow, sent to a different endpoint and
        // read as SelfHelpPackageResponse.
        QueryHelpPackageRequest queryRequest = new QueryHelpPackageRequest(App.context);
        Call<SelfHelpPackageResponse> call = ApiClientLLms.getApiService().querySelfHelpPackageInfos(queryRequest);
        call.enqueue(rCallback);
    }

    /**
     * 描述：一键关停，一键恢复新增接口：预受理查询接口
     *
     * @param phoneCode
     * @param flowCode
     * @param smsCode
     * @param mmsCode
     * @param webToken
     * @param rCallback
     */
    public static void querymbDealPreAccept(String webToken, String phoneCode, String flowCode,
                                            String smsCode, String mmsCode, RestCallBackLLms<MbDealPreAcceptResponse> rCallback) {
        // The request is built from the context, and the token and the four codes are then set on
        // it.
        MbDealPreAcceptReq mbRequest = new MbDealPreAcceptReq(App.context);
        mbRequest.webToken = webToken;
        // The four codes are sent as given. Their values come back in MbDealPreAcceptResponse,
        // which queryccOrderProduct then sends on.
        mbRequest.phoneCode = phoneCode;
        mbRequest.flowCode = flowCode;
        mbRequest.smsCode = smsCode;
        mbRequest.mmsCode = mmsCode;
        Call<MbDealPreAcceptResponse> call = ApiClientLLms.getApiService().querymbDealPreAccept(mbRequest);
        call.enqueue(rCallback);
    }

    /**
     * 描述：执行生成订单和关停的操作
     * <p/>
     * sendSms : 是否发送短信,0 为是，其余为否
     *
     * @param webToken
     * @param sendSms
     * @param mbDealPreAcceptResponse
     * @param rCallback
     */
    public static void queryccOrderProduct(String webToken, int sendSms,
                                           MbDealPreAcceptResponse mbDealPreAcceptResponse,
                                           RestCallBackLLms<OptionOrderResponse> rCallback) {
        OptionPackageOrderRequest mbRequest = new OptionPackageOrderRequest(App.context);
        // sendSms follows the Javadoc: 0 asks for an SMS, and any other value does not.
        mbRequest.sendSms = sendSms;
        // Every code except the token is copied from the pre-accept response. queryccOrderProduct
        // therefore has to be called with the response of an earlier querymbDealPreAccept, and a
        // null response cannot be used.
        mbRequest.phoneCode = mbDealPreAcceptResponse.phoneCode;
        mbRequest.dealType = mbDealPreAcceptResponse.dealType;
        mbRequest.flowCode = mbDealPreAcceptResponse.flowCode;
        mbRequest.smsCode = mbDealPreAcceptResponse.smsCode;
        mbRequest.mmsCode = mbDealPreAcceptResponse.mmsCode;
        mbRequest.oldCode = mbDealPreAcceptResponse.oldCode;
        mbRequest.newCode = mbDealPreAcceptResponse.newCode;
        mbRequest.currentMonthMultChange = mbDealPreAcceptResponse.currentMonthMultChange;
        // webToken comes from the caller rather than from the pre-accept response.
        mbRequest.webToken = webToken;
        Call<OptionOrderResponse> call = ApiClientLLms.getApiService().queryccOrderProduct(mbRequest);
        call.enqueue(rCallback);
    }

    /**
     * 描述：营业厅数据查询
     *
     * @param restCallback
     */
    public static void BusinessHallqueryConfig(
            RestCallBackLLms<BusinessConfigRequest> restCallback) {
        // This reuses QueryHelpPackageRequest with no fields set; the config comes back typed as
        // BusinessConfigRequest.
        ApiClientLLms.getApiService().businessHallqueryConfig(new QueryHelpPackageRequest(App.context))
                .enqueue(restCallback);
    }

    /**
     * 描述：首页配置
     *
     * @param clickList
     * @param rCallback
     */
    public static void queryConfig(List<SearchHistoryItem> searchSet, List<ClickRecordItem> clickList,
                                   RestCallBackLLms<HomeConfigResponse> rCallback) {
        QueryHelpPackageRequest queryRequest = new QueryHelpPackageRequest(App.context);
        // The search history and click lists are sent with the home config query, so the reply can
        // depend on them.
        queryRequest.searchHistoryList = searchSet;
        queryRequest.clickList = clickList;
        ApiClientLLms.getApiService().queryConfig(queryRequest).enqueue(rCallback);
    }

    /**
     * 描述：查询更多
     *
     * @param restCallback
     */
    public static void queryMoreConfig(int resIsuse, RestCallBackLLms<MoreConfigResponse> restCallback) {
        // resIsuse is handed to the MoreConfigRequest constructor together with the context.
        ApiClientLLms.getApiService().queryMoreConfig(
                new MoreConfigRequest(App.context, resIsuse)).enqueue(restCallback);
    }

    /**
     * 描述：保存体验入口的状态
     *
     * @param restCallback
     */
    public static void saveTasteRecord(String status, RestCallBackLLms<BaseResponse> restCallback) {
        SaveTasteRecordRequest saveTasteRecord = new SaveTasteRecordRequest(App.context);
        // status is sent as type.
        saveTasteRecord.type = status;
        ApiClientLLms.getApiService().saveTasteRecord(saveTasteRecord).enqueue(restCallback);
    }

    /**
     * 描述：套餐办理
     *
     * @param parm
     * @param restCallback
     */
    public static void orderProductSaleCase(
            OrderProductSaleCaseRequest parm, RestCallBackLLms<Order_Prodect_Response> restCallback) {
        // The caller builds the request whole; nothing is added from the context here.
        ApiClientLLms.getApiService().orderProductSaleCase(parm).enqueue(restCallback);
    }


    /**
     * 描述：标记消息已经阅读
     *
     * @param msgIds
     * @param rCallback
     */
    public static void messageBatchRead(List<Integer> msgIds, int messageType,
                                        RestCallBackLLms<BaseResponse> rCallback) {
        // A null list sends nothing and never calls rCallback.
        if (msgIds != null) {
            MessageBatchReadRequest batch_read_request = new MessageBatchReadRequest(App.context);
            // An empty list sets isReadedAll to 1, marking every message as read. Otherwise each
            // id is paired with the same messageType: ids [3, 7] with type 2 become two
            // MessageInfo entries, (3, 2) and (7, 2).
            if (msgIds.size() == 0) {
                batch_read_request.isReadedAll = 1;
            } else {
                for (Integer msgId : msgIds) {
                    batch_read_request.addMsgId(new MessageInfo(msgId, messageType));
                }
            }
            Call<BaseResponse> call = ApiClientLLms.getApiService().messageBatchRead(batch_read_request);
            call.enqueue(rCallback);
        }
    }

    /**
     * 描述：查询全年账单：
     * <p/>
     * 充值查询
     *
     * @param rCallback
     */
    public static void getPayHistoryForMsisdnByBoss(
            RestCallBackLLms<GetPayHistoryFromBossResponse> rCallback) {
        // Only constructor fields are sent, so the history is for whatever number the request
        // constructor uses.
        PayBossHistoryRequest queryRequest = new PayBossHistoryRequest(App.context);
        Call<GetPayHistoryFromBossResponse> call = ApiClientLLms.getApiService()
                .getPayHistoryForMsisdnByBoss(queryRequest);
        call.enqueue(rCallback);
    }

    /**
     * 描述：上传事件凭条
     */
    public static void uploadEventRecord(ArrayList<PageRecordInfo> pages,
                                         ArrayList<EventRecordInfo> events, String time, RestCallBackLLms<BaseResponse> callBack) {
        // pages and events are sent as the lists given, with time as the caller's timestamp
        // string. Clearing any local copies after a success is up to the callback.
        UploadEventRecordRequest uploadRequest = new UploadEventRecordRequest(App.context);
        uploadRequest.pages = pages;
        uploadRequest.events = events;
        uploadRequest.time = time;
        ApiClientLLms.getApiService().uploadEventRecord(uploadRequest).enqueue(callBack);
    }

    /**
     * 用于回调web接口
     *
     * @param url
     * @param key      传参,key
     * @param value    传参,value
     * @param callBack
     */
    public static void doPostFromWeb(String url, String key, String value, RestCallBackLLms callBack) {
        DoWebPostRequest uploadRequest = new DoWebPostRequest(App.context);
        // The request's default fields are turned into JSON with fastjson and parsed back into a
        // JSONObject, so that one extra key can be added. If key matches an existing field name,
        // put replaces that field's value.
        JSONObject tmp = JSONObject.parseObject(JSONObject.toJSONString(uploadRequest));
        tmp.put(key, value);
        // url is the target endpoint, so the body goes to whatever address the caller names. The
        // callback is raw-typed, so the reply type is unchecked.
        ApiClientLLms.getApiService().doPostFromWeb(url, tmp).enqueue(callBack);
    }


    /**
     * 描述：退订产品
     *
     * @param productId
     * @param rCallback
     * @param subscriptionId
     */
    public static void unsubscribeProduct(String productId, Long subscriptionId,
                                          RestCallBackLLms<BaseResponse> rCallback) {
        // The request is built from the context, and the product id and subscription id are then
        // set on it.
        UnsubscribeProductRequest request = new UnsubscribeProductRequest(App.context);
        request.productId = productId;
        // subscriptionId is a boxed Long passed through, so a caller may leave it null.
        request.subscriptionId = subscriptionId;
        Call<BaseResponse> call = ApiClientLLms.getApiService().unsubscribeProduct(request);
        call.enqueue(rCallback);
    }

    public static void unsubscribeProduct(UnsubscribeProductRequest request, String friend,
                                          String mCurrentCity, RestCallBackLLms<BaseResponse> rCallback) {
        // The caller builds the request whole and sends it to unsubscribeProduct.
        Call<BaseResponse> call = ApiClientLLms.getApiService().unsubscribeProduct(request);
        call.enqueue(rCallback);
    }

    public static void unFamilysubscribeProduct(UnsubscribeProductRequest request,
                                                RestCallBackLLms<BaseResponse> rCallback) {
        // This uses the same request type as unsubscribeProduct but sends it to
        // unsubscribeFamilyProduct.
        Call<BaseResponse> call = ApiClientLLms.getApiService().unsubscribeFamilyProduct(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：C网余额查询
     */
    public static void queryFeeBalance(
            RestCallBackLLms<FeeBalance_Response> restCallback) {
        // Only constructor fields are sent. queryFamilyFeeBalance uses the same service method
        // with a member's number set.
        FeeBalance_Request request = new FeeBalance_Request(App.context);
        ApiClientLLms.getApiService().queryFeeBalance(request).enqueue(restCallback);
    }


    /**
     * 描述：查询广告
     *
     * @param getByModuleList
     * @param callBack
     */
    public static void queryAdvertByModule(List<ModuleInfo> getByModuleList,
                                           RestCallBackLLms<GetAdvertByModuleResponse> callBack) {
        GetAdvertByModuleRequest req = new GetAdvertByModuleRequest(App.context);
        // getByModuleList is sent as given, one ModuleInfo per module whose ads are wanted.
        req.getByModuleList = getByModuleList;
        ApiClientLLms.getApiService().queryAdvertByModule(req).enqueue(callBack);
    }

    /**
     * 描述：关闭广告和点击广告
     * <p/>
     * type 0 就是关闭广告，1 就是点击广告
     *
     * @param unifiedAdId
     * @param unifiedAdRuleConfId
     */
    private static void operateAdvertNotify(long unifiedAdId, long unifiedAdRuleConfId, int type,
                                            RestCallBackLLms callBack) {
        // This private helper is shared by closeAdvertNotify and clickAdvertNotify. type follows
        // the Javadoc: 0 reports a close and 1 reports a click.
        CloseAdvertRequest req = new CloseAdvertRequest(App.context);
        req.unifiedAdId = unifiedAdId;
        req.unifiedAdRuleConfId = unifiedAdRuleConfId;
        req.type = type;
        ApiClientLLms.getApiService().operateAdvertNotify(req).enqueue(callBack);
    }


    /**
     * 描述：关闭广告
     * <p/>
     * type 0 就是关闭广告
     *
     * @param unifiedAdId
     * @param unifiedAdRuleConfId
     */
    public static void closeAdvertNotify(long unifiedAdId, long unifiedAdRuleConfId) {
        // The report is fire and forget: both callback methods are empty, so the result is never
        // seen.
        operateAdvertNotify(unifiedAdId, unifiedAdRuleConfId, 0, new RestCallBackLLms() {
            @Override
            public void success(BaseResponse baseResponse) {
            }

            @Override
            public void failure(RestError restError) {
            }
        });
    }

    /**
     * 描述：点击广告
     * <p/>
     * 1 就是点击广告
     *
     * @param unifiedAdId
     * @param unifiedAdRuleConfId
     */
    public static void clickAdvertNotify(long unifiedAdId, long unifiedAdRuleConfId) {
        // As with closeAdvertNotify, the result is discarded; only the type value 1 differs.
        operateAdvertNotify(unifiedAdId, unifiedAdRuleConfId, 1, new RestCallBackLLms() {
            @Override
            public void success(BaseResponse baseResponse) {
            }

            @Override
            public void failure(RestError restError) {
            }
        });
    }

    /**
     * 描述：首页登录设置页
     *
     * @param clientCfgId
     * @param callBack
     */
    public static void querySetting(String clientCfgId, RestCallBackLLms<LoginSettingPageResponse> callBack) {
        // querySetting, queryErrorType, queryUserSetting and querySwitchSetting each send a
        // SettingPageRequest carrying only clientCfgId. They differ in service method and response
        // type.
        SettingPageRequest request = new SettingPageRequest(App.context);
        request.clientCfgId = clientCfgId;
        ApiClientLLms.getApiService().querySetting(request).enqueue(callBack);
    }

    /**
     * 描述：直接获得错误类型
     *
     * @param rCallback
     */
    public static void queryErrorType(String clientCfgId,
                                      RestCallBackLLms<ErrorTypeResponse> rCallback) {
        SettingPageRequest request = new SettingPageRequest(App.context);
        // clientCfgId selects the config entry that holds the error types.
        request.clientCfgId = clientCfgId;
        Call<ErrorTypeResponse> call = ApiClientLLms.getApiService().queryErrorType(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：用户设置页面
     *
     * @param callBack
     */
    public static void queryUserSetting(String clientCfgId, RestCallBackLLms<SettingPageResponse> callBack) {
        SettingPageRequest request = new SettingPageRequest(App.context);
        // clientCfgId is passed through unchanged; the reply is read as SettingPageResponse.
        request.clientCfgId = clientCfgId;
        Call<SettingPageResponse> call = ApiClientLLms.getApiService().queryUserSetting(request);
        call.enqueue(callBack);
    }

    /**
     * 描述：桌面开关设置页面
     *
     * @param callBack
     */
    public static void querySwitchSetting(String clientCfgId, RestCallBackLLms<SwitchSettingResponse> callBack) {
        SettingPageRequest request = new SettingPageRequest(App.context);
        // This is the same request shape, sent to the switch-setting endpoint.
        request.clientCfgId = clientCfgId;
        Call<SwitchSettingResponse> call = ApiClientLLms.getApiService().querySwitchSetting(request);
        call.enqueue(callBack);
    }

    /**
     * 描述：获取彩云相关的token
     */
    public static void getCaiyunPimSt(
            RestCallBackLLms<CaiyunTokenResponse> restCallback) {
        // A SettingPageRequest is sent without a clientCfgId, so only its constructor fields go
        // out.
        SettingPageRequest request = new SettingPageRequest(App.context);
        ApiClientLLms.getApiService().getCaiyunPimSt(request).enqueue(restCallback);
    }

    /**
     * 描述：获取产品的相关的信息
     *
     * @param productList2
     * @param restCallback
     */
    public static void getProductDeatilInfo2(List<ProductBaseInfo> productList2,
                                             RestCallBackLLms<GetProductInfo2Response> restCallback) {
        Get_Product_Info2 request = new Get_Product_Info2(App.context);
        // productList2 is sent as productList, one ProductBaseInfo per product whose details are
        // wanted.
        request.productList = productList2;
        ApiClientLLms.getApiService().getProductDeatilInfo2(request).enqueue(restCallback);
    }

    /**
     * 描述：彩云移联网 开通或关闭操作
     *
     * @param open
     */
    public static void caiyunBusinessOrder(int open, RestCallBackLLms<CaiyunBusinessOrderResponse> restCallback) {
        CaiyunBusinessOrderRequest req = new CaiyunBusinessOrderRequest(App.context);
        // open is sent as operType unchanged; the Javadoc describes it as opening or closing the
        // service.
        req.operType = open;
        Call<CaiyunBusinessOrderResponse> call = ApiClientLLms.getApiService().caiyunBusinessOrder(req);
        call.enqueue(restCallback);
    }

    /**
     * 描述：彩云移动互联网 开通关闭状态查询操作
     */
    public static void caiyunBusinessQuery(RestCallBackLLms<CaiyunBusinessQueryResponse> restCallback) {
        CaiyunBusinessQueryRequest req = new CaiyunBusinessQueryRequest(App.context);
        // Only constructor fields are sent; the current state comes back in
        // CaiyunBusinessQueryResponse.
        Call<CaiyunBusinessQueryResponse> call = ApiClientLLms.getApiService().caiyunBusinessQuery(req);
        call.enqueue(restCallback);
    }

    /**
     * 描述：上传彩云备份恢复日志
     */
    public static void caiyunLogAdd(int type, String resultCode, String resultDesc, RestCallBackLLms<CaiyunLogAddResponse> restCallback) {
        CaiyunLogAddRequest req = new CaiyunLogAddRequest(App.context);
        // type, resultCode and resultDesc describe one backup or restore outcome and pass through
        // unchanged.
        req.type = type;
        req.resultCode = resultCode;
        req.resultDesc = resultDesc;
        Call<CaiyunLogAddResponse> call = ApiClientLLms.getApiService().caiyunLogAdd(req);
        call.enqueue(restCallback);
    }

    /**
     * 描述：获取彩云备份日志
     */
    public static void caiyunLogGet(int type, RestCallBackLLms<CaiyunLogGetResponse> restCallback) {
        CaiyunLogGetRequest req = new CaiyunLogGetRequest(App.context);
        // type selects which log is fetched.
        req.type = type;
        Call<CaiyunLogGetResponse> call = ApiClientLLms.getApiService().caiyunLogGet(req);
        call.enqueue(restCallback);
    }

    /**
     * 描述：获取彩云短信
     */
    public static void caiyunSmsGet(GetMsg msg, RestCallBackLLms<CaiyunSmsGetResponse> restCallback) {
        CaiyunSmsGetRequest req = new CaiyunSmsGetRequest(App.context);
        // msg carries the query parameters for the message fetch.
        req.msg = msg;
        Call<CaiyunSmsGetResponse> call = ApiClientLLms.getApiService().caiyunSmsGet(req);
        call.enqueue(restCallback);
    }

    /**
     * 描述：批量上传彩云短信
     */
    public static void caiyunSmsAddMulti(ArrayList<UniMsg> msgList, RestCallBackLLms<CaiyunSmsAddMultiResponse> restCallback) {
        CaiyunSmsAddMultiRequest req = new CaiyunSmsAddMultiRequest(App.context);
        // msgList is sent in one request, so the whole batch succeeds or fails together from the
        // caller's view.
        req.msgList = msgList;
        Call<CaiyunSmsAddMultiResponse> call = ApiClientLLms.getApiService().caiyunSmsAddMulti(req);
        call.enqueue(restCallback);
    }

    /**
     * 描述：周边优惠类型及数量查询
     */
    public static void getNearbyBusinessDealQuery(
            RestCallBackLLms<NearByBussinessDealQueryResponse> restCallback) {
        // A plain BaseRequest is sent; the deal types and counts come back in
        // NearByBussinessDealQueryResponse.
        BaseRequest request = new BaseRequest(App.context);
        Call<NearByBussinessDealQueryResponse> call = ApiClientLLms.getApiService().getNearbyBussinessDealQuery(request);
        call.enqueue(restCallback);
    }

    /**
     * 周边优惠详情
     *
     * @param org_id
     * @param latitude
     * @param longitude
     * @param restCallback
     */
    public static void getNearbyBussinessDetail(String org_id, double latitude, double longitude, RestCallBackLLms<NearByBussinessDetailResponse> restCallback) {
        NearbyBussinessDetailRequest request = new NearbyBussinessDetailRequest(App.context);
        // The coordinates are sent with org_id, so the detail reply can be tied to the user's
        // position.
        request.latitude = latitude;
        request.longitude = longitude;
        request.org_id = org_id;
        Call<NearByBussinessDetailResponse> call = ApiClientLLms.getApiService().getNearbyBussinessDetail(request);
        call.enqueue(restCallback);
    }

    /**
     * 进一步获取优惠信息
     *
     * @param business_type
     * @param org_id
     * @param type
     * @param restCallback
     */
    public static void getNearbyBussinessOfferNum(int business_type, String org_id, int type, RestCallBackLLms<NearByBussinessDetailResponse> restCallback) {
        // This reuses NearbyBussinessDetailRequest, setting business_type, org_id and type but no
        // coordinates.
        NearbyBussinessDetailRequest request = new NearbyBussinessDetailRequest(App.context);
        request.business_type = business_type;
        request.org_id = org_id;
        request.type = type;
        Call<NearByBussinessDetailResponse> call = ApiClientLLms.getApiService().getNearbyBussinessOfferNum(request);
        call.enqueue(restCallback);
    }

    /**
     * 描述：周边优惠 查询优惠后预约
     */
    public static Call getNearbyBussinessAppointeOffer(
            NearbyBussinessAppointeOfferRequest request, RestCallBackLLms<NearByBussinessAppointeOfferResponse> restCallback) {
        // The caller builds the request. The enqueued Call is returned so a pending booking query
        // can be cancelled.
        Call<NearByBussinessAppointeOfferResponse> call = ApiClientLLms.getApiService().getNearbyBussinessAppointeOfferNum(request);
        call.enqueue(restCallback);
        return call;
    }

    /**
     * 描述：周边优惠 取消预约
     */
    public static Call getNearbyBussinessAppointeCancelOffer(
            NearbyBussinessAppointeCancelRequest request, RestCallBackLLms<BaseResponse> restCallback) {
        // The cancel request is caller-built; the returned Call can itself be cancelled before it
        // completes.
        Call<BaseResponse> call = ApiClientLLms.getApiService().getNearbyBussinessAppointeCancelNum(request);
        call.enqueue(restCallback);
        return call;
    }

    /**
     * 描述：周边优惠 确认预约
     */
    public static Call getNearbyBussinessAppointeConfirmOffer(
            NearbyBussinessAppointeConfirmRequest request, RestCallBackLLms<NearByBussinessAppointConfirmResponse> restCallback) {
        // The confirm request is caller-built and the enqueued Call is returned.
        Call<NearByBussinessAppointConfirmResponse> call = ApiClientLLms.getApiService().getNearbyBusinessAppointeConfirmNum(request);
        call.enqueue(restCallback);
        return call;
    }

    /**
     * 描述：周边优惠 分类查询
     */
    public static Call getNearbyBussinessTypeSearch(
            NearbyBussinessTypeSeachRequest request, RestCallBackLLms<NearByBussinessTypeSearchResponse> restCallback) {
        // The search request is caller-built and the enqueued Call is returned, for example to
        // cancel an older search when a new one starts.
        Call<NearByBussinessTypeSearchResponse> call = ApiClientLLms.getApiService().getNearbyBusinessTypeSearch(request);
        call.enqueue(restCallback);
        return call;
    }

    /**
     * 描述：周边优惠 反填经纬度查询附近商户
     */
    public static void getNearbyBussinessNearBy(double longitude, double latitude, RestCallBackLLms<NearByBussinessLocationResponse> restCallback) {
        // Parameters arrive as longitude then latitude, the reverse of getNearbyBussinessDetail.
        // Each is assigned to its field by name, so only callers must watch the order.
        NearbyBussinessLocationRequest request = new NearbyBussinessLocationRequest(App.context);
        request.latitude = latitude;
        request.longitude = longitude;
        Call<NearByBussinessLocationResponse> call = ApiClientLLms.getApiService().getNearbyBussinessNearBy(request);
        call.enqueue(restCallback);
    }

    /**
     * 描述：周边优惠 关键字查询附近商户
     */
    public static void queryNearbyBussinessQuery(String query, int cityCode, int local_city_code, RestCallBackLLms<NearByBussinessLocationResponse> restCallback) {
        // This reuses NearbyBussinessDetailRequest for a keyword search: query, city_code and
        // local_city_code are set, and the reply is read as NearByBussinessLocationResponse.
        NearbyBussinessDetailRequest request = new NearbyBussinessDetailRequest(App.context);
        request.query = query;
        request.city_code = cityCode;
        request.local_city_code = local_city_code;
        Call<NearByBussinessLocationResponse> call = ApiClientLLms.getApiService().queryNearbyBussinessQuery(request);
        call.enqueue(restCallback);
    }

    /**
     * 描述：周边点赞
     *
     * @param rCallback
     */
    public static void praiseNearbyBussiness(int type, String org_id, RestCallBackLLms<NearByBussinessPraiseResponse> rCallback) {
        NearbyBussinessPraiseRequest request = new NearbyBussinessPraiseRequest(App.context);
        // type and org_id pass through unchanged.
        request.type = type;
        request.org_id = org_id;
        Call<NearByBussinessPraiseResponse> call = ApiClientLLms.getApiService().praiseNearbyBussiness(request);
        call.enqueue(rCallback);
    }

    /**
     * 描述：查询呼叫转接设置
     *
     * @param rCallback
     */
    public static void getCallSetting(int isShow, RestCallBackLLms<Get_CallSetting_Response> rCallback) {
        Get_CallSetting_Request request = new Get_CallSetting_Request(App.context);
        // isShow is sent as isLdtx. checkpwd 0, deal_type 1 and des_flag 0 are fixed, so this
        // query never sends a password.
        request.isLdtx = isShow;
        request.checkpwd = 0;
        request.deal_type = 1;
        request.des_flag = 0;
        ApiClientLLms.getApiService().getCallSetting(request).enqueue(rCallback);
    }

    /**
     * 描述：呼出转接提交设置
     *
     * @param rCallback
     */
    public static void doTransferSet(int isShow, String password, ArrayList<TransferSet> transferSetList, RestCallBackLLms<TransferSetResponse> rCallback) {
        TransferSetRequest request = new TransferSetRequest(App.context);
        request.isLdtx = isShow;
        request.password = password;
        // checkpwd is 1 only when a non-empty password is given: null or "" gives 0, while "1234"
        // gives 1.
        request.checkpwd = TextUtils.isEmpty(password) ? 0 : 1;
        // transferSetList is sent whole as transferSetReqList.
        request.transferSetReqList = transferSetList;
        ApiClientLLms.getApiService().doTransferSet(request).enqueue(rCallback);
    }

    /**
     * 描述：扫码家庭网
     *
     * @param rCallback
     */
    public static void scanSend(String enc_uuid, RestCallBackLLms<ScanSendResponse> rCallback) {
        ScanSendRequest req = new ScanSendRequest(App.context);
        // enc_uuid is the scanned value, sent as given.
        req.enc_uuid = enc_uuid;
        Call<ScanSendResponse> call = ApiClientLLms.getApiService().scanSend(req);
        call.enqueue(rCallback);
    }

    /**
     * tv 用来扫 TV 端的二维码
     *
     * @param callBack
     */
    public static void tvReqOuteScanLoginErcode(RestCallBackLLms<ErcodeResponse> callBack) {
        BaseRequest request = new BaseRequest(App.context);
        // A plain BaseRequest is sent; the code data comes back in ErcodeResponse.
        Call<ErcodeResponse> call = ApiClientLLms.getApiService().tvReqOuteScanLoginErcode(request);
        call.enqueue(callBack);
    }

    /**
     * 描述：TV 端扫码登陆请求
     *
     * @param rCallback
     */
    public static void scanTVSend(String uuid, RestCallBackLLms<ScanTVSendResponse> rCallback) {
        // This is the only method here that uses ApiClientTV; the scanned uuid is sent in the
        // bmshdiedocre field.
        ScanTVSendRequest req = new ScanTVSendRequest(App.context);
        req.bmshdiedocre = uuid;
        Call<ScanTVSendResponse> call = ApiClientTV.getApiService().tvOuteScanLoginForBmsh(req);
        call.enqueue(rCallback);
    }

    /**
     * 描述：用于在出现错误时上传异常信息
     *
     * @param position
     * @param catgora
     * @param placeName
     * @param address
     * @param content
     * @param restCallback
     */
    public static void uploadErrorInfo(String position, String catgora, String placeName, String address, String content,
                                       RestCallBackLLms<BaseResponse> restCallback) {
        ErrorUploadRequest request = new ErrorUploadRequest(App.context);
        // Field names differ from the parameters: catgora goes to errorType, placeName to
        // hallName, and content to remark.
        request.position = position;
        request.errorType = catgora;
        request.hallName = placeName;
        request.address = address;
        request.remark = content;
        Call<BaseResponse> call = ApiClientLLms.getApiService().uploadErrorInfo(request);
        call.enqueue(restCallback);
    }

    /**
     * 描述：主屏接口，由TabList确定各个Tab页面
     */
    public static void indexScreen(RestCallBackLLms<TabList> restCallback) {
        BaseRequest req = new BaseRequest(App.context);
        // A plain BaseRequest is sent; the returned TabList decides the tabs of the main screen.
        Call<TabList> call = ApiClientLLms.getApiService().indexScreen(req);
        call.enqueue(restCallback);
    }

    /**
     * 描述：用于网络优化上传
     *
     * @param restCallback
     */
    public static void uploadOptimization(NetworkoptimizationRequest networkoptimizationRequest,
                                          RestCallBackLLms<NetworkoptimizationResponse> restCallback) {
        // A fresh request is built from App.context, and each listed measurement is copied from
        // the argument. Fields the constructor sets come from the new object, and any field not
        // listed below is not copied.
        NetworkoptimizationRequest request = new NetworkoptimizationRequest(App.context);
        request.imei = networkoptimizationRequest.imei;
        request.imsi = networkoptimizationRequest.imsi;
        request.model = networkoptimizationRequest.model;
        request.dataConnectStatus = networkoptimizationRequest.dataConnectStatus;
        request.wifiStatus = networkoptimizationRequest.wifiStatus;
        request.gpsStatus = networkoptimizationRequest.gpsStatus;
        request.systemVersion = networkoptimizationRequest.systemVersion;
        request.collectTime = networkoptimizationRequest.collectTime;
        request.currentNetType = networkoptimizationRequest.currentNetType;
        request.relevsub = networkoptimizationRequest.relevsub;
        request.mcc = networkoptimizationRequest.mcc;
        request.mnc = networkoptimizationRequest.mnc;
        request.lac = networkoptimizationRequest.lac;
        request.ci = networkoptimizationRequest.ci;
        request.sRsrp = networkoptimizationRequest.sRsrp;
        request.sSinr = networkoptimizationRequest.sSinr;
        request.sPci = networkoptimizationRequest.sPci;
        request.tac = networkoptimizationRequest.tac;
        request.rsrq = networkoptimizationRequest.rsrq;
        request.enodebId = networkoptimizationRequest.enodebId;
        request.cellId = networkoptimizationRequest.cellId;
        request.wlanRxlev = networkoptimizationRequest.wlanRxlev;
        request.wlanSsid = networkoptimizationRequest.wlanSsid;
        request.mac = networkoptimizationRequest.mac;
        request.longtitude = networkoptimizationRequest.longtitude;
        request.latitude = networkoptimizationRequest.latitude;
        request.altitude = networkoptimizationRequest.altitude;
        request.city = networkoptimizationRequest.city;
        request.district = networkoptimizationRequest.district;
        Call<NetworkoptimizationResponse> call = ApiClientLLms.getApiService().uploadOptimization(request);
        call.enqueue(restCallback);
    }

    /**
     * 描述：用户动作统计
     */
    public static void userActionStat(RecordListBean list, RestCallBackLLms<BaseResponse> callBack) {
        // The endpoint is built on BASE_UPLOAD_URL rather than BASE_URL, and list is sent as the
        // body directly, with no App.context request around it.
        String url = HttpGetConstast.BASE_UPLOAD_URL + "/client/appLogStat";
        Call<BaseResponse> call = ApiClientLLms.getApiService().userActionStat(url, list);
        call.enqueue(callBack);
    }
    /**
     * 描述：app 日及月流量上传
     * */
    public static void appFlowUpload(String date,long total_mrx,long total_mtx,long total_wrx,long total_wtx,ArrayList<UidBytes> uidBytesList, RestCallBackLLms<DayAppFlowResponse> callBack) {
        // The request is built from the context, and the day's totals and per-app list are then
        // set on it.
        DayAppFlowRequest req = new DayAppFlowRequest(App.context);
        req.date = date;
        // The four totals and uidBytesList are passed through unchanged as longs and a list.
        req.total_mrx = total_mrx;
        req.total_mtx = total_mtx;
        req.total_wrx = total_wrx;
        req.total_wtx = total_wtx;
        req.uidBytesList = uidBytesList;
        Call<DayAppFlowResponse> call = ApiClientLLms.getApiService().appFlowUpload(req);
        call.enqueue(callBack);
    }


    /**
     * 描述：反馈类型获取
     */
    public static void feedbackContent(RestCallBackLLms<FBContentResponse> callBack) {
        // A fresh BaseRequest is sent; the feedback types come back in FBContentResponse.
        ApiClientLLms.getApiService().feedbackContent(new BaseRequest(App.context)).enqueue(callBack);
    }


    /**
     * 描述：我的生活数据汇总获取
     */
    public static void getMyLifeDataSum(RestCallBackLLms<CardResponse> callBack) {
        // A fresh BaseRequest is sent; the summary comes back in CardResponse.
        ApiClientLLms.getApiService().getMyLifeDataSum(new BaseRequest(App.context)).enqueue(callBack);
    }

    /**
     * 描述：查询是否为IPv6
     */
    public static void isIpv6(RestCallBackLLms<IpResponse> callBack) {
        // A fresh BaseRequest is sent; the answer comes back in IpResponse.
        ApiClientLLms.getApiService().isIpv6(new BaseRequest(App.context)).enqueue(callBack);
    }

    /**
     * 描述： 获取建行参数
     */
    public static void getCcbParam(RestCallBackLLms<CcbParamResponse> callBack) {
        // A CcbParamRequest built from the context is sent without extra fields.
        ApiClientLLms.getApiService().getCcbParam(new CcbParamRequest(App.context)).enqueue(callBack);
    }

    /**
     * 获取红声号广告
     */
    public static void findHshAd(String appAdId, RestCallBackLLms<HshAdResponse> callBack) {
        HshAdRequest req = new HshAdRequest(App.context);
        // appAdId selects the ad slot.
        req.appAdId = appAdId;
        Call<HshAdResponse> call = ApiClientLLms.getApiService().findHshAd(req);
        call.enqueue(callBack);
    }
    /**
     * 获取城市广告列表,广告接口合并
     */
    public static void findCityAd(String appAdId, RestCallBackLLms<CityAdResponse> callBack) {
        CityAdRequest req = new CityAdRequest(App.context);
        // appAdId selects the slot whose city ad list is wanted.
        req.appAdId = appAdId;
        Call<CityAdResponse> call = ApiClientLLms.getApiService().findCityAd(req);
        call.enqueue(callBack);
    }

    /**
     * 描述：根据发布地市及广告类型（省份地区，地市区县，商圈，当前位置信息）查询广告信息
     *
     * @param callBack
     */
    public static void findAsynAd(ElementConf item, RestCallBackLLms<AsynAdResponse> callBack) {
        AsynAdRequest req = new AsynAdRequest(App.context);
        // asynchReqType is copied from the element as given.
        req.asynchReqType = item.asynchreqType;
        // appAdId falls back to item.id as text when it is empty or null: an id of 42 with an
        // empty appAdId sends "42".
        if (!TextUtils.isEmpty(item.appAdId)) {
            req.appAdId = item.appAdId;
        } else {
            req.appAdId = item.id + "";
        }
        // item.asynchReqUrl is the endpoint, so each element can name its own URL.
        Call<AsynAdResponse> call = ApiClientLLms.getApiService().findAsynAd(item.asynchReqUrl, req);
        call.enqueue(callBack);
    }

    /**
     * 描述：根据发布地市及广告类型（省份地区，地市区县，商圈，当前位置信息）查询广告信息  批量
     *
     * @param callBack
     */
    public static void findAsynAdBatch(String asynchreqType, String asynchreqUrl, List<String> appAdList, RestCallBackLLms<AsynAdResponse> callBack) {
        AsynAdRequest req = new AsynAdRequest(App.context);
        // Instead of a single appAdId, this sends a list of ids in appAdList to the given URL.
        req.asynchReqType = asynchreqType;
        req.appAdList = appAdList;
        Call<AsynAdResponse> call = ApiClientLLms.getApiService().findAsynAd(asynchreqUrl, req);
        call.enqueue(callBack);

    }

    /**
     * 描述：获取充值代金券
     *
     * @param callBack
     */
    public static void getRechargeVoucherList(RestCallBackLLms<VoucherListResponse> callBack) {
        // A fresh BaseRequest is sent; the vouchers come back in VoucherListResponse.
        ApiClientLLms.getApiService().getRechargeVoucherList(new BaseRequest(App.context)).enqueue(callBack);
    }


    /**
     * 描述：绑定代金券与交易号
     *
     * @param callBack
     */
    public static void bindCardAndTradeNo(String channelCode, String tradeNo, long discount_id, String transactionOrderId, RestCallBackLLms<BaseResponse> callBack) {
        BindCardRequest request = new BindCardRequest(App.context);
        // discount_id is sent as lfpsuId and channelCode as payChanner. transactionOrderId becomes
        // tradeId, with tradeNo alongside it.
        request.lfpsuId = discount_id;
        request.payChanner = channelCode;
        request.tradeNo = tradeNo;
        request.tradeId = transactionOrderId;
        ApiClientLLms.getApiService().bindCardAndTradeNo(request).enqueue(callBack);
    }

    /**
     * 描述：查询交易号的优惠信息
     *
     * @param callBack
     */
    public static void queryTradeNoDiscountInfo(String tradeNo, String transactionOrderId, RestCallBackLLms<VoucherListResponse> callBack) {
        // This reuses BindCardRequest with only the trade number and id set; no voucher or channel
        // is sent.
        BindCardRequest request = new BindCardRequest(App.context);
        request.tradeNo = tradeNo;
        request.tradeId = transactionOrderId;
        ApiClientLLms.getApiService().queryTradeNoDiscountInfo(request).enqueue(callBack);
    }

    /**
     * 描述：C网余额查询
     *
     * @param friend_msisdn
     */
    public static void queryFamilyFeeBalance(String friend_msisdn, String home_city,
                                             RestCallBackLLms<FeeBalance_Response> restCallback) {
        FeeBalance_Request request = new FeeBalance_Request(App.context);
        // This uses the same service call as queryFeeBalance, with the member's msisdn and
        // home_city assigned without any emptiness check, unlike getUserFamilyFlowInfo.
        request.msisdn = friend_msisdn;
        request.home_city = home_city;
        ApiClientLLms.getApiService().queryFeeBalance(request).enqueue(restCallback);
    }

    /**
     * 描述：家庭网使用
     *  @param friend_msisdn
     * @param refresh
     * @param restCallback
     */
    public static void getUserFamilyFlowInfo(String friend_msisdn, String home_city, int refresh,
                                             final RestCallBackLLms<User_Flows_Response> restCallback) {
        // An empty or null friend_msisdn returns without sending anything and without calling
        // either callback method.
        if (!TextUtils.isEmpty(friend_msisdn)) {
            User_Flow_Request request = new User_Flow_Request(App.context);
            request.msisdn = friend_msisdn;
            // The login number is sent as homeOwner_phone, so the query is made on behalf of the
            // family owner.
            request.homeOwner_phone = PhoneInfoUtils.getLoginPhoneNum(App.context);
            request.home_city = home_city;
            // busiReqSource is fixed at 2 here, whereas getUserFlowInfo takes it as a parameter.
            request.busiReqSource = 2;
            // A refresh of 0 leaves the constructor's setting; any other value goes to SetAuto.
            if (refresh != 0) {
                request.SetAuto(refresh);
            }
            // Unlike getUserFlowInfo, the wrapper stores no refresh time; it only forwards both
            // outcomes.
            ApiClientLLms.getApiService().getUserFlowInfo(request).enqueue(new RestCallBackLLms<User_Flows_Response>() {

                @Override
                public void success(
                        User_Flows_Response user_Flows_Response) {
                    restCallback.success(user_Flows_Response);
                }

                @Override
                public void failure(RestError restError) {
                    restCallback.failure(restError);
                }
            });
        }
    }

    /**
     * 描述：只获取流量  家庭网使用
     *
     * @param restCallback
     * @param friend_msisdn
     */
    public static void getUserFamilyFlowInfos(String friend_msisdn, String home_city,
                                              final RestCallBackLLms<Get_PackageInfo_Response> restCallback) {
        // There is no emptiness check here, unlike getUserFamilyFlowInfo, so an empty friend
        // number is still sent.
        User_Flow_Request request = new User_Flow_Request(App.context);
        request.msisdn = friend_msisdn;
        request.home_city = home_city;
        // The login number is sent as homeOwner_phone, as in getUserFamilyFlowInfo.
        request.homeOwner_phone = PhoneInfoUtils.getLoginPhoneNum(App.context);
        ApiClientLLms.getApiService().getUserFlowInfos(request).enqueue(restCallback);
    }

    /**
     * 描述：家庭网使用
     *
     * @param queryType
     */
    public static void queryFamilyUserOrderBussiness(String friend_msisdn, String home_city, int queryType,
                                                     RestCallBackLLms<UserOrderBussinessResponse> restCallback) {
        UserOrderBussinessRequest request = new UserOrderBussinessRequest(App.context);
        // The member's number and city are always set, and the request goes to
        // queryUserFamilyOrderBussiness2.
        request.msisdn = friend_msisdn;
        request.home_city = home_city;
        request.queryProductType = queryType;
        ApiClientLLms.getApiService().queryUserFamilyOrderBussiness2(request).enqueue(restCallback);
    }

    /**
     * 描述：获取账单历史 家庭网使用
     *
     * @param queryMonth
     * @param rCallback
     */
    public static void queryMobileFamilyBillHistor(String friend_msisdn, String home_city, String queryMonth,
                                                   RestCallBackLLms<BillHistoryResponse> rCallback) {
        BillHistoryRequest request = new BillHistoryRequest(App.context);
        // An empty or null queryMonth keeps the constructor's value, as in queryMobileBillHistor.
        if (!TextUtils.isEmpty(queryMonth)) {
            request.queryMonth = queryMonth;
        }
        // The member number is sent as friend_phone, not msisdn, in this request type.
        request.friend_phone = friend_msisdn;
        request.home_city = home_city;
        Call<BillHistoryResponse> call = ApiClientLLms.getApiService().queryFamilyMobileBillHistor(request);
        call.enqueue(rCallback);
    }


    /**
     * 描述：用户摘要信息查询
     */
    public static Call queryUserFamilySumInfo(String friend_msisdn, String home_city,
                                              RestCallBackLLms<UserSumInfoResponse> restCallback) {
        UserSumInfoRequest request = new UserSumInfoRequest(App.context);
        // friend_phone and home_city pick the member, and the enqueued Call is returned for
        // cancellation.
        request.friend_phone = friend_msisdn;
        request.home_city = home_city;
        Call<UserSumInfoResponse> call = ApiClientLLms.getApiService().queryUserFamilySumInfo(request);
        call.enqueue(restCallback);
        return call;
    }


    /**
     * 描述：查询wlan用户详情
     */

    public static Call wlanFamilyDetail(String friend_msisdn, String home_city,
                                        RestCallBackLLms<User_Wlan_Response> restCallback) {
        User_Wlan_Request userWlanRequest = new User_Wlan_Request(App.context);
        // The member number is sent as msisdn with home_city, and the enqueued Call is returned.
        userWlanRequest.msisdn = friend_msisdn;
        userWlanRequest.home_city = home_city;
        Call<User_Wlan_Response> call = ApiClientLLms.getApiService().wlanFamilyDetail(userWlanRequest);
        call.enqueue(restCallback);
        return call;
    }

    /**
     * 描述：查询我的主屏
     */
    public static Call getCardInstall(String clientCfgId, RestCallBackLLms<SettingPageResponse> callBack) {
        SettingPageRequest request = new SettingPageRequest(App.context);
        // clientCfgId selects the screen config, and the enqueued Call is returned.
        request.clientCfgId = clientCfgId;
        Call<SettingPageResponse> call = ApiClientLLms.getApiService().getCardInstall(request);
        call.enqueue(callBack);
        return call;
    }

    /**
     * 描述：我的主屏设置
     */
    public static Call cardSettingCfg(List<SettingItem> rows, RestCallBackLLms<BaseResponse> callBack) {
        SettingRowRequest request = new SettingRowRequest(App.context);
        // rows is sent as the new layout, one SettingItem per row as given.
        request.rows = rows;
        Call<BaseResponse> call = ApiClientLLms.getApiService().cardSettingCfg(request);
        call.enqueue(callBack);
        return call;
    }

    /**
     * 描述：家庭网
     */
    public static Call familyCard(RestCallBackLLms<SettingPageResponse> callBack) {
        BaseRequest request = new BaseRequest(App.context);

        // A plain BaseRequest is sent, and the enqueued Call is returned.
        Call<SettingPageResponse> call = ApiClientLLms.getApiService().familyCard(request);
        call.enqueue(callBack);
        return call;
    }

    /**
     * 描述：优惠卡包
     */
    public static Call couponCard(RestCallBackLLms<SettingPageResponse> callBack) {
        BaseRequest request = new BaseRequest(App.context);

        // A plain BaseRequest is sent, and the enqueued Call is returned.
        Call<SettingPageResponse> call = ApiClientLLms.getApiService().couponCard(request);
        call.enqueue(callBack);
        return call;
    }

    /**
     * 描述：天气
     */
    public static Call getLife(String cityName, RestNewCallBack<LifeResponse> callBack) {
        // LifeRequest is built without App.context and answered through a RestNewCallBack, so none
        // of the context-based fields are added.
        LifeRequest request = new LifeRequest();
        request.setCityName(cityName);
        Call<LifeResponse> call = ApiClientLLms.getApiService().getLife(request);
        call.enqueue(callBack);
        return call;
    }

    /**
     * 描述：前期域名地址获取
     */
    public static Call domianAddress(RestNewCallBack<DomainAddressResponse> callBack) {
        // BaseNewRequest is built without App.context, and the reply uses RestNewCallBack.
        BaseNewRequest request = new BaseNewRequest();
        Call<DomainAddressResponse> call = ApiClientLLms.getApiService().domianAddress(request);
        call.enqueue(callBack);
        return call;
    }


    /**
     * 描述：个人信息
     */
    public static Call getPersonageInfo(RestCallBackLLms<PersonAgeInfoResponse> callBack) {
        BaseRequest request = new BaseRequest(App.context);

        // A plain BaseRequest is sent, and the enqueued Call is returned.
        Call<PersonAgeInfoResponse> call = ApiClientLLms.getApiService().getPersonageInfo(request);
        call.enqueue(callBack);
        return call;
    }

    /**
     * 描述：我的
     */
    public static Call myOptions(String clientCfgId, RestCallBackLLms<SettingPageResponse> callBack) {
        SettingPageRequest request = new SettingPageRequest(App.context);
        request.clientCfgId = clientCfgId;
        // clientCfgId selects the config entry, and the enqueued Call is returned.
        Call<SettingPageResponse> call = ApiClientLLms.getApiService().myOptions(request);
        call.enqueue(callBack);
        return call;
    }

    /**
     * 描述： 祝福合辑
     */
    public static Call textController( RestCallBackLLms<SettingPageResponse> callBack) {
        BaseRequest request = new BaseRequest(App.context);

        // A plain BaseRequest is sent, and the enqueued Call is returned.
        Call<SettingPageResponse> call = ApiClientLLms.getApiService().textController(request);
        call.enqueue(callBack);
        return call;
    }

    /**
     * 描述： 充值中心首页
     * @param callBack
     */
    public static Call getTabConfig( RestCallBackLLms<RechargeMainIndexResponse> callBack) {
        CommonTabRequest request = new CommonTabRequest(App.context);
        // tabClass is fixed at 2, so this equals getTabConfigByClass(2, callBack).
        request.tabClass =2;
        Call<RechargeMainIndexResponse> call = ApiClientLLms.getApiService().getTabConfig(request);
        call.enqueue(callBack);
        return call;
    }

    /**
     * 描述： 测速安心用判断
     * @param callBack
     */
    public static Call judgeAppSpeed(String packageName, RestCallBackLLms<AppSpeedResponse> callBack) {
        // AppSpeedRequest is built without App.context; only packageName is set.
        AppSpeedRequest request = new AppSpeedRequest();
        request.packageName = packageName;
        Call<AppSpeedResponse> call = ApiClientLLms.getApiService().judgeAppSpeed(request);
        call.enqueue(callBack);
        return call;
    }

    /**
     * 描述： 充值合辑
     * @param callBack
     */
    public static Call getTabConfigByClass(int classType, RestCallBackLLms<RechargeMainIndexResponse> callBack) {
        CommonTabRequest request = new CommonTabRequest(App.context);
        // classType is sent as tabClass unchanged, to the same getTabConfig endpoint that
        // getTabConfig uses.
        request.tabClass =classType;
        Call<RechargeMainIndexResponse> call = ApiClientLLms.getApiService().getTabConfig(request);
        call.enqueue(callBack);
        return call;
    }

}

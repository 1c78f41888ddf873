/*
 * Starts asynchronous configuration, package, WLAN and recommendation queries through
 * ApiClientLLms's service, building each request from the application-wide App.context. The first
 * four methods return void, so the caller cannot cancel those calls; the other four return the
 * enqueued Call. Results reach only the RestCallBackLLms callback.
 */
package qzyd.speed.bmsh.manager;

import java.util.List;

import qzyd.speed.bmsh.networkLLms.ApiClientLLms;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.https.request.BaseRequest;
import qzyd.speed.nethelper.https.request.ConfigRequest;
import qzyd.speed.nethelper.https.request.LifeSettingRow;
import qzyd.speed.nethelper.https.request.SettingPageRequest;
import qzyd.speed.nethelper.https.response.ConfigResponse;
import qzyd.speed.nethelper.https.response.PackageResponse;
import qzyd.speed.nethelper.https.response.RecommendedListResponse;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.SettingPageResponse;
import qzyd.speed.nethelper.https.response.User_Wlan_Response;

import retrofit.Call;

public class PackageManager {
      public static void getPackUnity(RestCallBackLLms<PackageResponse> callback) {
        // The body is a plain BaseRequest built from App.context.
        BaseRequest request = new BaseRequest( App.context);
        Call<PackageResponse> call = ApiClientLLms.getApiService().getPackUnity(request);
        call.enqueue(callback);
    }
    /**
     * type is stored as the client config id, alongside the caller's rows.
     */
    public  static  void getLifeSettingCfg(String type,List<SettingItem> rows, RestCallBackLLms<SettingPageResponse> callback){
        LifeSettingRow request = new LifeSettingRow(App.context);
        request.setRows(rows);
        request.setClientCfgId(type);
        Call<SettingPageResponse> call = ApiClientLLms.getApiService().getLifeSettingCfg(request);
        call.enqueue(callback);
    }

    /**
     * 获取我的生活配置信息
     * @param type 客户端配置id
     */
    public  static  void myLifeCfg(String type, RestCallBackLLms<SettingPageResponse> callback){
        // clientCfgId is set as a public field; this method differs from lifeClientCfg only in the
        // endpoint it calls.
        SettingPageRequest request = new SettingPageRequest(App.context);
        request.clientCfgId = type;
        Call<SettingPageResponse> call = ApiClientLLms.getApiService().myLifeCfg(request);
        call.enqueue(callback);
    }
    /**
     * 获取生活客户端配置
     */
    public  static  void lifeClientCfg(String type, RestCallBackLLms<SettingPageResponse> callback){
        // Same request shape as myLifeCfg, sent to the lifeClientCfg endpoint.
        SettingPageRequest request = new SettingPageRequest(App.context);
        request.clientCfgId = type;
        Call<SettingPageResponse> call = ApiClientLLms.getApiService().lifeClientCfg(request);
        call.enqueue(callback);
    }
    /**
     * prodId is passed as a separate service argument, not inside the body; queryMonth is left
     * unset.
     */
    public static Call indexScreenConfig (String prodId,RestCallBackLLms<ConfigResponse> callback){
        ConfigRequest request = new ConfigRequest( App.context);
        Call<ConfigResponse> call = ApiClientLLms.getApiService().indexScreenConfig(prodId,request);
        call.enqueue(callback);
        return call;
    }
    /**
     * Same endpoint as indexScreenConfig, with queryMonth filled in so the query targets one
     * month.
     */
    public static Call indexScreenConfigMonth(String prodId,String month,RestCallBackLLms<ConfigResponse> callback){
        ConfigRequest request = new ConfigRequest( App.context);
        request.queryMonth = month;
        Call<ConfigResponse> call = ApiClientLLms.getApiService().indexScreenConfig(prodId,request);
        call.enqueue(callback);
        return call;
    }
    public static Call wlanConfig(RestCallBackLLms<User_Wlan_Response> callback){
        BaseRequest request  = new BaseRequest( App.context);
        // The service method called here is WlanDetail.
        Call<User_Wlan_Response> call = ApiClientLLms.getApiService().WlanDetail(request);
        call.enqueue(callback);
        return call;
    }

   public  static  Call recommendedList(RestCallBackLLms<RecommendedListResponse> callback){
        BaseRequest baseRequest = new BaseRequest( App.context);
        // Body is a plain BaseRequest from App.context; the Call is returned after enqueueing.
        Call<RecommendedListResponse> call = ApiClientLLms.getApiService().recommendedList(baseRequest);
        call.enqueue(callback);
        return call;
   }
}

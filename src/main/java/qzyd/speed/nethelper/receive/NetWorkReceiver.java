/*
 * Handles connectivity changes by reading the new mobile and Wi-Fi states and starting
 * NetTrafficService with a code for mobile (10000), Wi-Fi (10001) or no network (10002), plus
 * flags saying which network was connected before. When auto-correction is due, it also requests
 * the month's used traffic. The previous pair of states is kept in static fields of
 * NetTrafficService. A broadcast whose pair matches them is ignored, and each handled change
 * overwrites them at the end. callBackFlow stores the result through the context saved by the
 * latest onReceive.
 */
package qzyd.speed.nethelper.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.sharepreferences.SharedPreferencesTool;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 网络切换 监听广播
 */
public class NetWorkReceiver extends BroadcastReceiver {
    /**
     * Custom action this receiver sends to the app for each connectivity change it receives.
     */
    public static final String ACTION_CHANGE = "android.net.action_change";
    public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    SharedPreferencesTool preferencesTool;
    /**
     * Saved on each receive for callBackFlow, which has no context of its own.
     */
    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        // Only CONNECTIVITY_CHANGE passes; the context is stored even when the intent is then
        // rejected.
        if (context == null || intent == null || !ACTION.equals(intent.getAction())){
            return;
        }

        // Sent before the null and duplicate checks, so listeners hear about changes that the rest
        // of this method ignores.
        context.sendBroadcast(new Intent(ACTION_CHANGE));

        // A new preferences wrapper is built for each broadcast and is used here only to read the
        // last correction time.
        preferencesTool = new SharedPreferencesTool(context, Constant.SHAREPRE_FILENAME);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 移动
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // wifi
        NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
        NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();

        // The due time is the last correction plus the rate in days; with nothing stored, the
        // default 0 plus one day (86,400,000 ms) is long past, so the correction is due at once.
        Long updata_date = preferencesTool.readLong(Constant.USER_FLOW_TIEM, 0) + 86400000 * SPAppBase.getAutoCorrectFlowRate();

        // A missing network type gives a null state, so on a device without either network type
        // nothing beyond the rebroadcast happens.
        if (wifiState == null || mobileState == null){
           LogUtils.e("NetWorkReceiver","null");
            return;
        }

                    // Only a change in either state is handled. Mobile is tested first, so when
                    // both networks are connected the mobile branch wins.
                    if (NetTrafficService.mobileState != mobileState || NetTrafficService.wifiState != wifiState) {

                    LogUtils.e("NetWorkReceiver", "nG："+mobileState + "，wifi："+wifiState);

                    if (NetworkInfo.State.CONNECTED == mobileState) {

                        LogUtils.e("NetWorkReceiver", "nG网络");
                        Intent serviceIntent = new Intent(context, NetTrafficService.class);
                        serviceIntent.putExtra("service_net_hangle", 10000);
                         // The flag is read from the stored pair before that pair is updated
                         // below, so it describes the state just before this change.
                         if (NetTrafficService.wifiState == NetworkInfo.State.CONNECTED){
                             serviceIntent.putExtra("service_net_hangle_network_change_before_wifi", true);
                         }else {
                             serviceIntent.putExtra("service_net_hangle_network_change_before_wifi", false);
                         }
                        context.startService(serviceIntent);
                        if (SPAppBase.getAutoCorrectFlowRateSwitch()) {// 自动校准开关
                            // No time is written before this request, so the due time moves
                            // forward only when callBackFlow runs.
                            if (DateUtils.getmills() > updata_date) {
                                LogUtils.v("自动校准频率", "更新");
                                if (PhoneInfoUtils.isLoginSuccess(context)){
                                /**获取用户本月已使用流量*/
                                    NetmonitorManager.getUserFlowInfo(2, PhoneInfoUtils.getLoginPhoneNum(context), 3, callBackFlow);
                                }
                            }
                        }

                    } else if (NetworkInfo.State.CONNECTED == wifiState) {

                        LogUtils.e("NetWorkReceiver", "wifi网络");

                        Intent serviceIntent = new Intent(context, NetTrafficService.class);
                        serviceIntent.putExtra("service_net_hangle", 10001);
                        if (NetTrafficService.mobileState == NetworkInfo.State.CONNECTED){
                            serviceIntent.putExtra("service_net_hangle_network_change_before_ng", true);
                        }else {
                            serviceIntent.putExtra("service_net_hangle_network_change_before_ng", false);
                        }
                        context.startService(serviceIntent);
                        if (SPAppBase.getAutoCorrectFlowRateSwitch()) {// 自动校准开关
                            if (DateUtils.getmills() > updata_date) {
                                LogUtils.v("自动校准频率", "更新");
                                if (PhoneInfoUtils.isLoginSuccess(context)){
                                /**获取用户本月已使用流量*/
                                    NetmonitorManager.getUserFlowInfo(2, PhoneInfoUtils.getLoginPhoneNum(context), 1, callBackFlow);
                                }
                            }
                        }

                    } else if (NetworkInfo.State.CONNECTING == mobileState || NetworkInfo.State.CONNECTING == wifiState || NetworkInfo.State.DISCONNECTING == mobileState || NetworkInfo.State.DISCONNECTING == wifiState) {
                        // nothing to do
                    } else {

                        // Reached when neither network is connected or in transition, for example
                        // when both are DISCONNECTED; both previous-state flags are sent.
                        LogUtils.e("NetWorkReceiver", "无网络");
                        Intent serviceIntent = new Intent(context, NetTrafficService.class);
                        serviceIntent.putExtra("service_net_hangle", 10002);
                        if (NetTrafficService.mobileState == NetworkInfo.State.CONNECTED){
                            serviceIntent.putExtra("service_net_hangle_network_change_before_ng", true);
                        }else {
                            serviceIntent.putExtra("service_net_hangle_network_change_before_ng", false);
                        }
                        if (NetTrafficService.wifiState == NetworkInfo.State.CONNECTED){
                            serviceIntent.putExtra("service_net_hangle_network_change_before_wifi", true);
                        }else {
                            serviceIntent.putExtra("service_net_hangle_network_change_before_wifi", false);
                        }
                        context.startService(serviceIntent);
                    }

                    // Updated after every handled change, including transitional ones that started
                    // nothing, so the next broadcast is compared against these values.
                    NetTrafficService.mobileState = mobileState;
                    NetTrafficService.wifiState = wifiState;
                }
    }

    /**校准流量接口回调*/
    RestCallBackLLms<User_Flows_Response> callBackFlow = new RestCallBackLLms<User_Flows_Response>() {


        @Override
        public void success(User_Flows_Response user_Flows_Response) {


            // Success stores the products, the completion time and a JSON copy of the response;
            // unlike MinuteReceiver's callback, it stores no month and sends no broadcasts.
            if (user_Flows_Response.isSuccess()) {

                MainUtils.initGprsProducts(user_Flows_Response, true, context);
                long time = DateUtils.getmills();
                ShareManager.setLong(context, Constant.USER_FLOW_TIEM, time);
                String userFlow = JSONObject.toJSONString(user_Flows_Response);
                ShareManager.setValue(context, Constant.USER_FLOW, userFlow);

            }else {
                // Every outcome records the time, so a rejected or failed request also waits a
                // full interval before the next automatic attempt.
                long time = DateUtils.getmills();
                ShareManager.setLong(context, Constant.USER_FLOW_TIEM, time);
            }

        }

        @Override
        public void failure(RestError restError) {
            long time = DateUtils.getmills();
            ShareManager.setLong(context, Constant.USER_FLOW_TIEM, time);
        }
    };

}

/*
 * Sends analytics custom events through the Webtrends data collector, using static methods only.
 * initConfig configures the collector from a context, then checkCollectionStatus sets the
 * collector's configured flag on or off according to UMConfigUtil.checkIsOpenGroupCollection; it
 * can be rerun when that setting changes. The many public update methods pin fixed category and
 * path codes and all funnel into updateAction, which keeps only the first error string and sends a
 * WT.* parameter map built by generateCustomData. onResume and onPause set and clear one shared
 * start timestamp.
 */
package qzyd.speed.nethelper.stat.xmlstat;

import android.content.Context;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsConfigurator;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.util.HashMap;
import java.util.Map;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.UMConfigUtil;

/**
 * 统计事件处理类
 *
 */
public class GroupAction {

    /**
     * Static, so it is shared by every screen: the current time in milliseconds after onResume,
     * and 0 after onPause.
     */
    private static long activityStartTime;

    /**
     * Pairs with onPause, which resets the timestamp that this call records.
     */
    public static void onResume() {

        dataInit();

    }


    public static void onPause() {

        updateTime();
    }

    private static void dataInit() {
        activityStartTime = System.currentTimeMillis();
    }

    /**
     * Any exception from configuring or from applying the switch is printed and swallowed, so a
     * failure here never stops the caller.
     */
    public static void initConfig(Context context) {
        try {
            WebtrendsConfigurator.ConfigureDC(context);
            checkCollectionStatus(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the collector's configured flag; stopCollection and startCollection differ only in
     * the value they pass.
     */
    private static void stopCollection() {
        try {
            WebtrendsDataCollector.getInstance();
            WebtrendsDataCollector.setConfigured(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startCollection() {
        try {
            WebtrendsDataCollector.getInstance();
            WebtrendsDataCollector.setConfigured(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the group-collection switch on every call, so calling it again applies a changed
     * setting.
     */
    public static void checkCollectionStatus(Context context) {
        if (UMConfigUtil.checkIsOpenGroupCollection(context)) {
            startCollection();
        } else {
            stopCollection();
        }
    }


    private static void updateTime() {
        activityStartTime = 0;
    }

    /**
     * In these category helpers the fixed category code becomes WT.si_n, while the eventCode
     * argument becomes the event path and WT.event.
     */
    private static void updateHFCXEvent(String activityName, String eventCode, final String eventDescr, String resultCode, String... errerInfo) {
        updateAction(activityName, "IQ_HFCX", eventCode, eventDescr, resultCode, "", errerInfo);
    }

    private static void updateLLCXEvent(String activityName, String eventCode, final String eventDescr, String resultCode, String... errerInfo) {
        updateAction(activityName, "IQ_LLCX", eventCode, eventDescr, resultCode, "", errerInfo);
    }

    private static void updateJFCXEvent(String activityName, String eventCode, final String eventDescr, String resultCode, String... errerInfo) {
        updateAction(activityName, "IQ_JFCX", eventCode, eventDescr, resultCode, "", errerInfo);
    }

    //登录登出
    public static void updateLoginEvent(String activityName, String resultCode, String... errorInfo) {
        updateAction(activityName, "CB_LOGIN", "LOGIN", "", resultCode, "", errorInfo);
    }

    //账单查询
    public static void updateZDCXEvent(String activityName, String resultCode, String... errorInfo) {
        // E.g. updateZDCXEvent("BillPage", "01") sends path ZDCX_01 with WT.es=BillPage,
        // WT.si_n=IQ_ZDCX, WT.si_x=01 and WT.event=ZDCX_01, plus WT.cid and, when the user is
        // logged in, WT.mobile.
        updateAction(activityName, "IQ_ZDCX", "ZDCX_01", "", resultCode, "", errorInfo);
    }

    //详单查询
    public static void updateXDCXEvent(String activityName, String resultCode, String... errorInfo) {
        updateAction(activityName, "IQ_XDCX", "XDCX_01", "", resultCode, "", errorInfo);
    }

    //话费查询
    public static void updateHFCXEventMainPage(String activityName, String resultCode, String... errorInfo) {
        updateHFCXEvent(activityName, "HFCX_01", "", resultCode, errorInfo);
    }

    //一级页面 tabBar
    public static void updateClickEvent(String eventCode) {
        // One code serves as screen name, category and path, and the result is always 01, so
        // WT.event is always set.
        updateAction(eventCode, eventCode, eventCode, "", "01", "");
    }

    //话费查询 - 上拉刷新
    public static void updateHFCXEventMainPageUpRefresh(String activityName, String resultCode, String... errorInfo) {
        updateHFCXEvent(activityName, "HFCX_07", "", resultCode, errorInfo);
    }

    //话费查询 - 下拉刷新模块
    public static void updateHFCXEventMainPagePressRefresh(String activityName, String resultCode, String... errorInfo) {
        updateHFCXEvent(activityName, "HFCX_08", "", resultCode, errorInfo);
    }

    //话费查询 - 业务办理 - 个人中心
    public static void updateHFCXEventPersonCenter(String activityName, String resultCode, String... errorInfo) {
        updateHFCXEvent(activityName, "HFCX_02", "", resultCode, errorInfo);
    }

    //话费查询 - 业务办理 - 我的套餐
    public static void updateHFCXEventMyPackage(String activityName, String resultCode, String... errorInfo) {
        updateHFCXEvent(activityName, "HFCX_03", "", resultCode, errorInfo);
    }

    //话费查询 - 业务办理 - 查看余额
    public static void updateHFCXEventQuery(String activityName, String resultCode, String... errorInfo) {
        updateHFCXEvent(activityName, "HFCX_04", "", resultCode, errorInfo);
    }

    //话费查询 - 业务办理 - 我的WLAN
    public static void updateHFCXEventIamWifi(String activityName, String resultCode, String... errorInfo) {
        updateHFCXEvent(activityName, "HFCX_05", "", resultCode, errorInfo);
    }

    //话费查询 - 业务办理 - 服务门厅
    public static void updateHFCXEventHall(String activityName, String resultCode, String... errorInfo) {
        updateHFCXEvent(activityName, "HFCX_06", "", resultCode, errorInfo);
    }


    // 流量查询 - 业务办理模块
    public static void updateLLCXEventMainPage(String activityName, String event, String resultCode, String... errorInfo) {
        updateLLCXEvent(activityName, event, "", resultCode, errorInfo);
    }

    public static void updateLLCXEventMainPageNoEvent(String activityName, String resultCode, String... errorInfo) {
        // An empty event leaves the path and WT.event as empty strings.
        updateLLCXEventMainPage(activityName, "", resultCode, errorInfo);
    }

    //流量查询 - 业务办理 - 我的套餐
    public static void updateLLCXEventMyPackage(String activityName, String resultCode, String... errorInfo) {
        updateLLCXEvent(activityName, "LLCX_02", "", resultCode, errorInfo);
    }

    //流量查询 - 业务办理 - 已用流量
    public static void updateLLCXEventUsedFlow(String activityName, String resultCode, String... errorInfo) {
        updateLLCXEvent(activityName, "LLCX_03", "", resultCode, errorInfo);
    }

    //流量查询 - 查询
    public static void updateLLCXEventQuery(String activityName, String resultCode, String... errorInfo) {
        updateLLCXEvent(activityName, "LLCX_04", "", resultCode, errorInfo);
    }

    //积分查询 - 业务办理 - 个人中心
    public static void updateJFCXEventPersonCenter(String activityName, String resultCode, String... errorInfo) {
        updateJFCXEvent(activityName, "JFCX_01", "", resultCode, errorInfo);
    }

    //积分查询 - 首页
    public static void updateJFCXEventMainPage(String activityName, String resultCode, String... errorInfo) {
        updateJFCXEvent(activityName, "JFCX_02", "", resultCode, errorInfo);
    }

    //积分查询 - 查询
    public static void updateJFCXEventQuery(String activityName, String resultCode, String... errorInfo) {
        updateJFCXEvent(activityName, "JFCX_03", "", resultCode, errorInfo);
    }

    //积分查询 - 积分商城
    public static void updateJFCXEventHall(String activityName, String resultCode, String... errorInfo) {
        updateJFCXEvent(activityName, "JFCX_04", "", resultCode, errorInfo);
    }

    //流量包订购
    public static void updateFlowPackageOrder(String activityName, String packageId, String resultCode, String... errerInfo) {
        // A null or empty package id sends nothing; otherwise id X1 becomes category CB_X1 and
        // path BTN_X1.
        if (!TextUtils.isEmpty(packageId)) {
            updateAction(activityName, "CB_" + packageId, "BTN_" + packageId, "", resultCode, "", errerInfo);
        }
    }

    //流量4G专享
    public static void updateFlowCustomPackageOrder(String activityName, String flowId, String PhoneId, String resultCode, String... errerInfo) {

        // The id is built as CQ_<flow>_<voice>, e.g. 1 and 2 give CQ_1_2, which is sent as
        // WT.si_s; it always starts with CQ_, so the empty check below always passes.
        String packageId = getOrderCustomProductId(flowId, PhoneId);
        if (!TextUtils.isEmpty(packageId)) {
            updateAction(activityName, "CB_4GZXTC", "KT4GZXTC", "", resultCode, packageId, errerInfo);
        }
    }

    private static String getOrderCustomProductId(String flow, String yuyin) {
        String eventCode = "CQ_" + flow + "_" + yuyin;
        return eventCode;
    }


    public static void updateBussinessProcess(String activityName, String si_n, String resultCode, String errerInfo) {
        // The caller's si_n becomes the category and the path is empty, so WT.event is empty when
        // the result is 01.
        updateAction(activityName, si_n, "", "", resultCode, "", errerInfo);
    }

    public static void updateRechargeProcess(String money, String payWay, String resultCode, String errerInfo) {
        // payWay must be non-null; alipay maps to ZFB and any other value to WX, e.g. 30 with
        // alipay gives CQ_30_ZFB.
        String si_s = "CQ_" + money + "_" + (payWay.equals("alipay") ? "ZFB" : "WX");
        updateAction("BillRechargePage", "CB_HFCZ", "", "", resultCode, si_s, errerInfo);
    }


    private static void updateAction(String activityName, String eventCode, final String eventPath, String eventDescr, String resultCode, String productId, String... errerInfos) {
        try {
            String errerInfo = "";

            // Only the first error string is kept; extra ones are dropped, and none at all gives
            // an empty string.
            if (errerInfos != null && errerInfos.length > 0) {
                errerInfo = errerInfos[0];
            }

            // eventPath fills the first two arguments; only
            // IllegalWebtrendsParameterValueException is caught, so other runtime errors reach the
            // caller.
            WebtrendsDataCollector.getInstance().onCustomEvent(eventPath, eventPath, generateCustomData(activityName, eventPath, eventCode, resultCode, productId, errerInfo));
        } catch (IllegalWebtrendsParameterValueException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here event is the path and eventCode the category, matching the order in which updateAction
     * passes them.
     */
    private static Map<String, String> generateCustomData(String activityName, String event, String eventCode, String resultCode, String productId, String errorInfo) {
        Map<String, String> customData = new HashMap<>();
        // WT.mobile is added only for a logged-in user.
        if (PhoneInfoUtils.isLoginSuccess(App.context)) {
            customData.put("WT.mobile", PhoneInfoUtils.getLoginPhoneNum(App.context));
        }

        customData.put("WT.cid", ChannelGetUtil.getUstat(App.context));

        // WT.event carries the path only when the result code is 01.
        if (resultCode.equals("01") || resultCode.equals("01")) {
            customData.put("WT.event", event);
        }

        customData.put("WT.es", activityName);
        customData.put("WT.si_n", eventCode);
        // WT.si_s and WT.errCode are left out when empty instead of being sent blank.
        if (!TextUtils.isEmpty(productId))
            customData.put("WT.si_s", productId);
        customData.put("WT.si_x", resultCode);

        if (!TextUtils.isEmpty(errorInfo)) {
            customData.put("WT.errCode", errorInfo);
        }

        return customData;
    }

    public static void updateHomeClickEvent(String eventPath) {
        // These wrappers fix the screen name sent as WT.es, e.g. HomeSixFragment for home clicks.
        updateClickEvent("HomeSixFragment", eventPath);
    }

    public static void updateLifeClickEvent(String eventPath) {
        updateClickEvent("LifeModuleFragment", eventPath);
    }

    public static void updateMyselfEvent(String eventPath) {
        updateClickEvent("MyFragment", eventPath);
    }

    public static void updateForestEvent(String eventPath) {
        updateClickEvent("FlowForest", eventPath);
    }

    public static void updateClickEvent(String activityName, String eventPath) {
        // The category is empty and the result is 01, so WT.event equals eventPath; the path is
        // also logged at error level through LogUtils.
        updateAction(activityName, "", eventPath, "", "01", "");

        LogUtils.e(eventPath);
    }
}

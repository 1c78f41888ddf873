/*
 * Opens the login screen and works with the package-flow response cached in ShareManager. It reads
 * that response back from JSON, and uses its used amount to set the offset between
 * carrier-reported and locally counted traffic. It passes the offset to NetTrafficService and can
 * also save it.
 */
package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.RankTask;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

/**
 * 首页相关的公共方法：登录入口、本地缓存的套餐流量
 */
public class MainUtils {

    /** 未登录时打开登录页 */
    public static void showLoginDialog(Context context) {
        Intent intent = new Intent(context, LoginActivity_.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 读取本地缓存的套餐流量（Constant.USER_FLOW）
     *
     * @param onlyThisMonth true 时只返回本月查询的数据
     * @return 没有缓存时为 null
     */
    public static User_Flows_Response getLocationUserFlowResponse(Context context, boolean onlyThisMonth) {
        String json = ShareManager.getValue(context, Constant.USER_FLOW);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Compares the stored month with the current "yyyyMM". A missing or different stored month
        // makes the result null.
        if (onlyThisMonth && !DateUtils.formatCurrentTimeMillis("yyyyMM")
                .equals(ShareManager.getValue(context, Constant.CURRENT_MONTH))) {
            return null;
        }
        try {
            // Malformed JSON is caught and gives null, the same as having no cache.
            return JSONObject.parseObject(json, User_Flows_Response.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 用查询到的套餐已用流量校准本地统计：差值（KB）= 套餐已用流量 - 本月本机统计流量
     *
     * @param save true 时保存差值
     */
    public static void initGprsProducts(User_Flows_Response response, boolean save, Context context) {
        if (response == null || response.gprs_item == null) {
            return;
        }
        // The local total from the rank chart list is divided by 1024 to match the KB unit of
        // used_flow.
        long localKB = RankTask.getSumOfChartListMx(RankTask.getChartList()) / 1024;
        // For example, used_flow 102400 and a chart sum of 52428800 give 51200 local KB and an
        // offset of 51200. The offset is negative when the local count is larger.
        long dValue = response.gprs_item.used_flow - localKB;
        // The static field is updated even when save is false. Only the APP_D_VALUE preference
        // keeps the value beyond this process.
        NetTrafficService.d_value = dValue;
        if (save) {
            ShareManager.setLong(context, Constant.APP_D_VALUE, dValue);
        }
    }
}

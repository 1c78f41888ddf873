/*
 * On each minute tick, and only for a logged-in user, runs three jobs: an automatic refresh of the
 * month's used traffic once the correction interval has passed, the night-time cut and restore of
 * mobile data, and an optional upload of stored statistics. The refresh writes its timestamp
 * before the request and again in the callback, so ticks in between do not repeat it and a failed
 * request waits a full interval. The callback and the private helpers all use the context saved in
 * mContext by the latest onReceive.
 */
package qzyd.speed.nethelper.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Calendar;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.dialog.DialogNightBreak;
import qzyd.speed.nethelper.flow.NotificationView;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.SPNightBreak;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.RecordPostAction;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.SysSettingTool;
import qzyd.speed.nethelper.utils.Utils;

/**
 * MinuteReceiver:流量校正
 *
 */
public class MinuteReceiver extends BroadcastReceiver {

    /**
     * Set at the start of every receive; callBackFLow and the helpers use it instead of a
     * parameter, so they rely on onReceive having run first.
     */
    private Context mContext;
    long used_flow_product,flow_product;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Any other action, or a tick while no user is logged in, skips all three jobs below.
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK) && PhoneInfoUtils.isLoginSuccess(App.context) ){
            if (SPAppBase.getAutoCorrectFlowRateSwitch()) {// 自动校准开关
                // The refresh needs API level 15 or newer; on older systems only the night-mode
                // and statistics jobs run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    //上次校准时间的毫秒数 + 校准频率天数 × 一天的毫秒数
                    Long updata_date = ShareManager.getLong(mContext, Constant.USER_FLOW_TIEM) + 86400000 * SPAppBase.getAutoCorrectFlowRate();
                    LogUtils.d("flowlog", "当前毫秒-->" + DateUtils.getmills());
                    LogUtils.d("flowlog", "更新毫秒-->" + updata_date);

                    LogUtils.d("flowlog", "当前时间-->" + DateUtils.getDateStr(DateUtils.getmills())+"");
                    LogUtils.d("flowlog", "上次更新时间-->" + DateUtils.getDateStr(updata_date)+"");

                    // With a last correction at time T and a rate of 3 days, updata_date is T +
                    // 259,200,000 ms, so the first tick after that instant triggers the refresh.
                    if (DateUtils.getmills() > updata_date) {
                        LogUtils.d("flowlog", "本次更新时间-->" + DateUtils.getDateStr(DateUtils.getmills())+"");
                        LogUtils.v("更新时间-->", DateUtils.getDateStr(updata_date) + "");

                        if (DateUtils.getmills() > updata_date) {
                            // Without a network the stored time is left unchanged, so the check
                            // passes again on the next tick and retries every minute until a
                            // network appears.
                            if (NetUtils.isNetworkAvailable(App.context)) {
                                LogUtils.v("自动校准频率", "更新");
                                long time = DateUtils.getmills();
                                // Written before the request so later ticks see a fresh time and
                                // start no second request while this one is pending; the callback
                                // then overwrites it with its completion time.
                                ShareManager.setLong(mContext, Constant.USER_FLOW_TIEM, time);
                                /**获取用户本月已使用流量*/
                                NetmonitorManager.getUserFlowInfo(2, PhoneInfoUtils.getLoginPhoneNum(mContext), 2, callBackFLow);
                            }
                        }
                    }
                }
            }

            // These run on every tick for a logged-in user, whether or not the auto-correction
            // switch is on.
            doThirdTask();
            postStatisticsData();

        }

    }

    /**校准流量*/
    RestCallBackLLms<User_Flows_Response> callBackFLow = new RestCallBackLLms<User_Flows_Response>() {

        @Override
        public void success(User_Flows_Response t) {

            // On success the products are rebuilt from the response, the whole response is kept as
            // JSON under USER_FLOW, and the current year and month are stored as yyyyMM; both
            // broadcasts go out only after these values are written.
            if (t.isSuccess()) {
                long time = DateUtils.getmills();
                ShareManager.setLong(mContext, Constant.USER_FLOW_TIEM, time);
                MainUtils.initGprsProducts(t, true, mContext);
                String userFlow = JSONObject.toJSONString(t);
                ShareManager.setValue(mContext, Constant.USER_FLOW, userFlow);
                ShareManager.setValue(mContext, "current_month", DateUtils.formatCurrentTimeMillis("yyyyMM"));
                mContext.sendBroadcast(new Intent("qzyd.speed.nethelper.notify.timeupdate"));
                mContext.sendBroadcast(new Intent("intent_update_notifaciton_key"));

            }else {
                // A rejected response still records the time, so the next attempt waits a full
                // correction interval rather than one minute.
                long time = DateUtils.getmills();
                ShareManager.setLong(mContext, Constant.USER_FLOW_TIEM, time);
            }
        }

        @Override
        public void failure(RestError error) {
            // A failed call moves the due time forward in the same way.
            long time = DateUtils.getmills();
            ShareManager.setLong(mContext, Constant.USER_FLOW_TIEM, time);
        }
    };

    /**
     * 跨月换月角标
     */
    private void doSecondMonth() {
        if (PhoneInfoUtils.isLoginSuccess(mContext)) {/**1:判断是否登陆,2:跨月获取当前月流量,3:角标换月*/
            // Compares the current yyyyMM with the value the success callback stored under
            // current_month; once they differ, a request is made only in the minute that matches
            // current_random_new.
            if (!DateUtils.formatTimeByTimestamp(System.currentTimeMillis(),"yyyyMM").equals(ShareManager.getValue(mContext, "current_month"))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    // split(":")[1] takes the minute of "HH:mm". At 00:37 currm is "37", and the
                    // request goes out only if current_random_new holds exactly "37". At most one
                    // tick per hour qualifies, and it repeats each hour until a successful
                    // response updates current_month.
                    String currm = DateUtils.formatTimeByTimestamp(System.currentTimeMillis(), "HH:mm").split(":")[1];
                    LogUtils.e("ZCP", "跨月更新Receiver" + currm + ":" + ShareManager.getValue(mContext,"current_random_new"));
                    if (currm.equals(ShareManager.getValue(mContext,"current_random_new"))) {
                        NetmonitorManager.getUserFlowInfo(2, PhoneInfoUtils.getLoginPhoneNum(mContext), 1, callBackFLow);
                    }
                }
            }
        }
    }

   /**--------------------------------夜间模式——start------------------------------------*/

    private void doThirdTask() {
        // Nothing below runs unless the night-view flag is set; the break and open times are read
        // again on every tick.
        if (SPNightBreak.getNightView()){
            int BreakHour = SPNightBreak.getNightBreakHour();
            int BreakMinute = SPNightBreak.getNightBreakMinute();
            int OpenHour = SPNightBreak.getNightOpenHour();
            int OpenMinute = SPNightBreak.getNightOpenMinute();
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            // Times become minutes since midnight: 23:30 is 1410 and 07:00 is 420.
            int currentMin = hour * 60 + minute;
            int startMin = BreakHour * 60 + BreakMinute;
            int endMin = OpenHour * 60 + OpenMinute;
            LogUtils.d("开始分钟", startMin + "");
            LogUtils.d("结束分钟：", endMin + "");
            LogUtils.d("当前分钟:", currentMin + "");
            // 断网时段跨越零点时，区间分成两段判断
            if (endMin < startMin) {
                // With a break at 23:30 (1410) and an open time of 07:00 (420), 02:00 gives 120,
                // which is below 420 and therefore inside the window.
                if (currentMin >= startMin || currentMin < endMin) {
                    LogUtils.e("ZCP", "执行断网");
                    // When the stored screen flag is true and the connection state is not 1, data
                    // is left on, and only state 0 shows the reminder dialog; a false flag or
                    // state 1 turns mobile data off directly.
                    if (SPAppBase.getLockScreen() && Utils.getNetConnectState(mContext) != 1) {
                        if (SPAppBase.getLockScreen() && Utils.getNetConnectState(mContext) == 0) {
                            DialogNightBreak.msHintDialogShow(mContext.getString(R.string.night_break_remind),mContext.getString(R.string.night_break_sure), mContext.getString(R.string.cenal),false,mContext);
                        }
                    }else {
                        LogUtils.e("ZCP", "开始关闭数据网络");
                        SysSettingTool.setMobileData(App.context,false);
                    }
                }
            } else if (currentMin >= startMin && currentMin < endMin) {
                LogUtils.e("ZCP", "执行断网");
                if (SPAppBase.getLockScreen() && Utils.getNetConnectState(mContext) != 1) {
                    if (SPAppBase.getLockScreen() && Utils.getNetConnectState(mContext) == 0) {
                        //------弹出提示框---------
                        DialogNightBreak.msHintDialogShow(mContext.getString(R.string.night_break_remind),mContext.getString(R.string.night_break_sure), mContext.getString(R.string.cenal),false,mContext);
                    }
                }else {
                    LogUtils.e("ZCP", "开始关闭数据网络");
                    SysSettingTool.setMobileData(App.context,false);
                }
            }
            // The restore runs only on the tick whose hour and minute equal the open time; a tick
            // missed then is not retried until that minute the next day. Because the end minute is
            // excluded above, the close branch does not also run on that tick.
            int nowHour = Integer.valueOf(DateUtils.formatCurrentTimeMillis("HH"));
            int nowMinute = Integer.valueOf(DateUtils.formatCurrentTimeMillis("mm"));
            if (nowHour == SPNightBreak.getNightOpenHour() && nowMinute == SPNightBreak.getNightOpenMinute()) {
                LogUtils.e("ZCP", "执行开网网");
                // With the screen flag true and the state not 1, data is re-enabled with a
                // notification only when the state is 2; a false flag or state 1 re-enables it
                // without a notification.
                if (SPAppBase.getLockScreen() && Utils.getNetConnectState(mContext) != 1) {
                    if (SPAppBase.getLockScreen() && Utils.getNetConnectState(mContext) == 2) {
                        SysSettingTool.setMobileData(App.context, true);
                        //------弹出提示框---------
                        NotificationView.showNotification(mContext,"您的数据连接已开启","夜间断网提醒您","您的数据连接已开启",false,"");
                    }
                }else {
                    SysSettingTool.setMobileData(App.context, true);
                }
            }
        }
    }
    /**--------------------------------夜间模式——end------------------------------------*/


    /**
     * 埋点统计数据上传
     */
    private void postStatisticsData() {
        // The switch is the online configuration parameter isCommitData, read again on every tick.
        String value = OnlineConfigAgent.getInstance().getConfigParams(mContext, "isCommitData");
        LogUtils.d("MinuteReceiver","=======埋点统计开关====="+value);
        // The upload needs both the local check and the online switch set to "true". A missing
        // parameter compares false and skips it.
        if (RecordPostAction.isPostRecordData() && "true".equals(value)) {
            RecordPostAction.postRecordData();
        }
    }

}

/*
 * Runs as a long-lived Android service that counts mobile and Wi-Fi traffic and keeps a foreground
 * notification (id 1688) showing package usage. Network changes, app installs and removals, screen
 * on and off, and notification switches reach onStartCommand as integer codes in the
 * "service_net_hangle" extra, and they start or stop two 20-second repeating tasks, one per
 * network. The mobile task refreshes per-app and daily counters, redraws the notification from the
 * cached User_Flows_Response and raises daily or monthly warnings; the Wi-Fi task only refreshes
 * per-app Wi-Fi counters. A refresh broadcast starts a network fetch whose callback posts a result
 * code to a Handler, which sets the title and, one second later, the flow text and progress bars.
 * Much of the state sits in public static fields that other classes can read and write.
 */
package qzyd.speed.nethelper.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.RankTask;
import qzyd.speed.nethelper.dialog.DialogFlowWarn;
import qzyd.speed.nethelper.flow.ActivateTask;
import qzyd.speed.nethelper.flow.DialogTask;
import qzyd.speed.nethelper.flow.FloatViewTask;
import qzyd.speed.nethelper.flow.LockScreenCurTask;
import qzyd.speed.nethelper.flow.LockScreenTask;
import qzyd.speed.nethelper.flow.NotificationTask;
import qzyd.speed.nethelper.flow.NotificationView;
import qzyd.speed.nethelper.flow.PackageTask;
import qzyd.speed.nethelper.flow.SecondTask;
import qzyd.speed.nethelper.flow.SysBytesTool;
import qzyd.speed.nethelper.flow.bean.DayBytes;
import qzyd.speed.nethelper.flow.bean.UidBytes;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.receive.LockScreenReceiver;
import qzyd.speed.nethelper.receive.MinuteReceiver;
import qzyd.speed.nethelper.receive.NetWorkReceiver;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.SPFloatView;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowTool;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.FloatView;

public class NetTrafficService extends Service {

    /**
     * Daily counters: startSecondTask and startWifiTask write their start values, and doSecondTask
     * compares getMtx()+getMrx() against the daily warning. None of these check for null, so it
     * must be set before either task starts.
     */
    public static DayBytes dayBytes;
    private static final String TAG = "NetTrafficService";
    /**
     * Per-app mobile counters; startSecondTask resets each entry's start rx/tx. Codes 10003 and
     * 10004 only rebuild them once this list exists.
     */
    public static List<UidBytes> uidBytesList;
    /**
     * Per-app Wi-Fi counters; startWifiTask resets each entry's start rx/tx.
     */
    public static List<UidBytes> uidBytesWifiList;
    /**
     * Set in dataInit; onCreate uses both states to decide which task starts, and codes 10006 and
     * 10007 need mobileState to be CONNECTED. If the lookup throws they keep their previous value,
     * null on first creation.
     */
    public static NetworkInfo.State mobileState;
    public static NetworkInfo.State wifiState;
    public static int networkType;
    /**
     * Compared with today's "yyyyMMdd" in doSecondTask; a mismatch, including a null value,
     * triggers the day re-initialisation.
     */
    public static String curDate;
    public static boolean isOrderFlow;
    public static long used_flow = 0;
    /**
     * Added to tempMoth to give the used-this-month figure passed to KBToShowString, so both are
     * treated as KB; also the fallback of getTotalUsedFlow.
     */
    public static long d_value = 0;
    /**
     * The service itself, set in dataInit, and used by the receivers and the fetch callback.
     */
    public static Context context;
    public static FloatView floatView = null;
    public static boolean closedTemporary;
    /**
     * Default display size in pixels, read once in dataInit.
     */
    public static long widths;
    public static long heights;
    public static boolean floatViewDesktop;
    /**
     * In-memory copy of the main-notification switch; codes 10010 and 10011 update this copy and
     * the stored preference together, and it gates doSecondTask's redraw and
     * UpdateNotifactionDate.
     */
    public static boolean SpNotificationMain;
    /**
     * Reloaded from preferences on every unlock (code 10006) before it is tested.
     */
    public static boolean SpNotificationLockScreen;


    public static long SpLockScreenBreakMobileDataUpValue;
    private Handler secondRefreshHandler;
    /**
     * Handler codes: 1 starts the fetch, 2 follows a successful reply, 3 follows returnCode 2004
     * or 2005, 4 follows any other error or a failed request.
     */
    public static final int HANDLE_REFRESH = 1;

    //是否处于锁屏
    public static boolean lockScreenRun = false;
    /**
     * Sum of the chart list divided by 1024, recomputed before each use; for example a sum of
     * 5,242,880 gives 5120. With d_value it forms the used amount drawn on the progress bar.
     */
    private long tempMoth;
    /**
     * System time in ms when the screen went off (code 10007); the unlock path subtracts it from
     * the current time.
     */
    public static long lockScreenTime;

    /**
     * Filled while the screen is locked; created on demand by getLockScreenCurSa and dropped at
     * each lock, and the unlock path only considers the lock notification when it holds entries.
     */
    public static SparseArray<Long> lockScreenCurSa;

    private Runnable secondRefreshTask;
    private boolean secondRunning = false;
    /**
     * Period of the mobile task in ms (20 s).
     */
    private final int secondDelayTime = 20000;
    /**
     * Foreground notification reposted with id 1688 by every startForeground call here; the
     * handler branches do nothing when its contentView is null.
     */
    public static Notification notificationMain;
    public static Notification notificationMain2;
    /**
     * Cached flow reply, replaced by the fetch callback, by UpdateNotifactionDate and by the
     * generic error branch, and cleared through setResponseNull.
     */
    private static User_Flows_Response response;

    /**
     * Keeps a second refresh from starting while one is in flight: set once HANDLE_REFRESH is
     * posted and cleared on every exit of the handler branches, on fetch failure and by code
     * 10010.
     */
    private boolean isRun = false;
    public static final int HANDLE_REFRESH_AFTER_SUCCESS = 2;
    public static final int HANDLE_REFRESH_AFTER_ERROR_OTHERLOGIN = 3;
    public static final int HANDLE_REFRESH_AFTER_ERROR = 4;
    /**
     * Built during field initialisation with the constructing thread's looper, the main thread for
     * a service, so its messages and the delayed runnables run on the same thread as the receivers
     * that set isRun.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_REFRESH:
                    // Without a content view there is nothing to draw, so the refresh ends here
                    // and isRun is released.
                    if (notificationMain.contentView == null) {
                        isRun = false;
                        return;
                    }
                    // Starts the request; its result arrives in callBackFlow, which posts code 2,
                    // 3 or 4 back to this handler.
                    NetmonitorManager.getUserFlowInfo(2, PhoneInfoUtils.getLoginPhoneNum(NetTrafficService.this), 5, callBackFlow);

                    // The syncing title is shown and reposted at once so the user sees the request
                    // is running.
                    notificationMain.contentView.setTextViewText(R.id.tv_title, "正在从网络同步套餐流量...");
                    startForeground(1688, notificationMain);

                    break;
                case HANDLE_REFRESH_AFTER_SUCCESS:
                    if (notificationMain.contentView == null) {
                        isRun = false;
                        return;
                    }
                    // Code 2 is only posted after isSuccess, but gprs_item can still be null, and
                    // every later step dereferences it.
                    if (response == null || response.gprs_item == null) {
                        isRun = false;
                        return;
                    }

                    notificationMain.contentView.setTextViewText(R.id.tv_title, "更新完成");
                    startForeground(1688, notificationMain);
                    // The one-second delay keeps the completion title visible before the normal
                    // title, flow text and bars replace it; isRun is released only after this, so
                    // a second refresh cannot start in between.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (notificationMain.contentView != null) {

                                notificationMain.contentView.setTextViewText(R.id.tv_title,
                                        getString(R.string.app_name) + "正在守护你的流量");
                                notificationMain.contentView.setTextViewText(R.id.tv_title_flow,
                                        NotificationTask.getMainNotificationText(response));
                                setFlowNotification();
                                startForeground(1688, notificationMain);
                            }
                            isRun = false;
                        }
                    }, 1000);

                    break;
                case HANDLE_REFRESH_AFTER_ERROR_OTHERLOGIN:
                    if (notificationMain.contentView == null) {
                        isRun = false;
                        return;
                    }
                    if (response == null || response.gprs_item == null) {
                        isRun = false;
                        return;
                    }


                    // The unchanged notification is reposted first; the error title, text and
                    // progress are applied one second later.
                    startForeground(1688, notificationMain);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notificationMain.contentView.setTextViewText(R.id.tv_title, "更新数据有错，请重新登录");
                            notificationMain.contentView.setTextViewText(R.id.tv_title_flow, NotificationTask.getMainNotificationText(response));
                            // Progress is drawn as max sum_flow and current tempMoth+d_value, both
                            // cast to int; for example 10240 and 5120 draw a half-full bar.
                            // setFlowNotification right after may hide this bar in favour of
                            // another one.
                            notificationMain.contentView.setProgressBar(R.id.pb_flow, (int) response.gprs_item.sum_flow,
                                    (int) (tempMoth + d_value), false);

                            setFlowNotification();
                            startForeground(1688, notificationMain);
                            isRun = false;
                        }
                    }, 1000);

                    break;
                case HANDLE_REFRESH_AFTER_ERROR:
                    if (notificationMain.contentView == null) {
                        isRun = false;
                        return;
                    }
                    if (response == null || response.gprs_item == null) {
                        // With no response with gprs_item in memory (none, or the unsuccessful
                        // one), the locally stored one is tried. If that also lacks gprs_item,
                        // the notification is left unchanged.
                        response = MainUtils.getLocationUserFlowResponse(context, false);
                        if (response == null || response.gprs_item == null) {
                            isRun = false;
                            break;
                        }
                    }
                    startForeground(1688, notificationMain);
                    // The error title is shown only after one second, the same delay as the
                    // success branch.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Checked again because response is static and setResponseNull or
                            // another reply can change it during the delay.
                            if (response != null && response.gprs_item != null) {
                                notificationMain.contentView.setTextViewText(R.id.tv_title, "更新数据出错，请重试");
                                notificationMain.contentView.setTextViewText(R.id.tv_title_flow, NotificationTask.getMainNotificationText(response));
                                notificationMain.contentView.setProgressBar(R.id.pb_flow, (int) response.gprs_item.sum_flow,
                                        (int) (tempMoth + d_value), false);
                                startForeground(1688, notificationMain);
                            }
                            isRun = false;
                        }
                    }, 1000);
                    break;
            }

        }
    };


    /**
     * Returns the server-reported total from the cached reply when it has gprs_item, otherwise
     * d_value.
     */
    public static long getTotalUsedFlow() {
        if (response != null && response.gprs_item != null) {
            return response.gprs_item.total_used_flow;
        }
        return d_value;
    }

    /**
     * Must run first in onCreate: it sets the network states, the cached switches and, through
     * ActivateTask, the counters that the start methods fill.
     */
    private void dataInit() {
        context = NetTrafficService.this;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // If getNetworkInfo or getActiveNetworkInfo returns null the exception is swallowed
            // and the later assignments are skipped; networkType comes last, so having no active
            // network still leaves both states set.
            mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            networkType = cm.getActiveNetworkInfo().getSubtype();
        } catch (Exception e) {

        }

        closedTemporary = false;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        widths = wm.getDefaultDisplay().getWidth();
        heights = wm.getDefaultDisplay().getHeight();


        SpNotificationMain = SPAppBase.getNotificationMain();
        // Cleared because the static flag survives in the process, so a recreated service does not
        // resume an old lock period.
        lockScreenRun = false;
        SpNotificationLockScreen = SPAppBase.getNotificationLockScreen();
        SpLockScreenBreakMobileDataUpValue = SPAppBase.getLockScreenBreakMobileDataUpValue();
        floatViewDesktop = SPFloatView.getDesktop(this);
        // 初始化当日流量与应用流量的起始值（startSecondTask/startWifiTask 使用）
        ActivateTask.initAppStaticVar(true, true);

    }

    /**
     * Creates the map on first use, so callers never receive null even after
     * setLockScreenCurSaNull.
     */
    public static SparseArray<Long> getLockScreenCurSa() {
        if (lockScreenCurSa == null) {
            lockScreenCurSa = new SparseArray<>();
        }
        return lockScreenCurSa;
    }

    /**
     * Called when the screen locks so each lock period starts with no per-app entries.
     */
    public static void setLockScreenCurSaNull() {
        lockScreenCurSa = null;
    }

    /**
     * 定时（二十秒）更新handler
     */
    private void initSecondHandler() {
        secondRefreshHandler = new Handler();
        // Reposts itself only while secondRunning is true; stopSecondTask also removes pending
        // posts, and the flag covers a run that was already taken from the queue.
        secondRefreshTask = new Runnable() {
            @Override
            public void run() {
                if (secondRunning) {
                    doSecondTask();
                    secondRefreshHandler.postDelayed(this, secondDelayTime);
                }

            }
        };

    }

    /**
     * Watches CONNECTIVITY_ACTION through a NetWorkReceiver registered at runtime.
     */
    private void regist() {
        //注册网络变化广播
        NetWorkReceiver netReceiver = new NetWorkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, filter);
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        com.apkfuns.logutils.LogUtils.d("NetTrafficService启动");
        // Runs before the handlers and tasks because startSecondTask and startWifiTask write into
        // dayBytes and the per-app lists that this sets up.
        dataInit();

        // Each handler is created before its start method, which calls removeCallbacks and post on
        // it and would throw on a null handler.
        initSecondHandler();
        if (mobileState == NetworkInfo.State.CONNECTED) {
            startSecondTask();
        }
        initWifiHandler();
        if (wifiState == NetworkInfo.State.CONNECTED) {
            startWifiTask();
        }

        // The floating view is shown only when some network is up.
        if (mobileState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTED) {
            FloatViewTask.startFloatView(this);
        }

        // Chooses between the full and the empty notification according to the stored switch.
        if (SpNotificationMain) {
            NotificationTask.initMainNotification(this);
        } else {
            NotificationTask.initMainNotificationNone(this);
        }

        // Custom actions sent by the notification's refresh and open buttons; each receiver is
        // registered at runtime.
        NotificationReceiver receiver = new NotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("qzyd.speed.nethelper.notify.refresh");
        registerReceiver(receiver, intentFilter);

        NotificationGoMainReceiver goMainReceiver = new NotificationGoMainReceiver();
        IntentFilter intentFilterGoMain = new IntentFilter();
        intentFilterGoMain.addAction("qzyd.speed.nethelper.notify.gomain");
        registerReceiver(goMainReceiver, intentFilterGoMain);

        UpdateNotifactionDate updateNotifactionDate = new UpdateNotifactionDate();
        IntentFilter notifactionDateintentFilter1 = new IntentFilter();
        notifactionDateintentFilter1.addAction("intent_update_notifaciton_key");
        registerReceiver(updateNotifactionDate, notifactionDateintentFilter1);

        MinuteReceiver minuteReceiver = new MinuteReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);//每分钟变化
        registerReceiver(minuteReceiver, filter);

        // 开屏/锁屏广播只能动态注册（锁屏流量统计 10006/10007）
        LockScreenReceiver lockScreenReceiver = new LockScreenReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(lockScreenReceiver, screenFilter);

        // Sent after UpdateNotifactionDate is registered, so the notification shows the stored
        // reply as soon as the service starts.
        sendBroadcast(new Intent("intent_update_notifaciton_key"));

        regist();

    }

    /**
     * Dispatches the integer code in "service_net_hangle"; an intent that is null or lacks the
     * extra changes nothing, and the superclass result is returned.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.hasExtra("service_net_hangle")) {

            int type = intent.getIntExtra("service_net_hangle", -1);
            switch (type) {
                // Code 10001 means Wi-Fi became active: the mobile task stops and the Wi-Fi
                // per-app start values are reset. When the network before was mobile, one last
                // doSecondTask records traffic since the previous tick and, during a lock, saves
                // the lock-screen counts.
                case 10001:
                    //切换到wifi
                    stopSecondTask();
                    ActivateTask.initWifiUidBytesListStartUx();
                    if (intent.getBooleanExtra("service_net_hangle_network_change_before_ng", false)) {
                        doSecondTask();
                        if (lockScreenRun) {
                            LockScreenTask.screenOnSave();
                        }
                    }
                    FloatViewTask.startFloatView(this);
                    if (SPAppBase.getPushSwitch())
                        JPushInterface.resumePush(this);
                    //wifi流量操作
                    startWifiTask();

                    break;

                // Code 10000 means mobile data became active: mobile start values are reset and
                // the mobile task and float view start; during a lock the lock baseline is
                // restarted. When Wi-Fi was active before, one last doWifiTask records its traffic
                // after the Wi-Fi task stops.
                case 10000:
                    //切换到移动数据
                    ActivateTask.initAppUidBytesListStartUx();
                    startSecondTask();
                    FloatViewTask.startFloatView(this);
                    if (lockScreenRun) {
                        LockScreenTask.initLockStartUx();
                    }
                    if (SPAppBase.getPushSwitch())
                        JPushInterface.resumePush(this);
                    stopWifiTask();
                    if (intent.getBooleanExtra("service_net_hangle_network_change_before_wifi", false)) {
                        doWifiTask();
                    }
                    break;
                // Code 10002 means the network dropped: both tasks stop, each with one last update
                // when that network was active before, and the float view is removed.
                case 10002:
                    //网络断开
                    stopSecondTask();
                    if (intent.getBooleanExtra("service_net_hangle_network_change_before_ng", false)) {
                        doSecondTask();
                        if (lockScreenRun) {
                            LockScreenTask.screenOnSave();
                        }
                    }
                    FloatViewTask.stopFloatView(this);
                    stopWifiTask();
                    if (intent.getBooleanExtra("service_net_hangle_network_change_before_wifi", false)) {
                        doWifiTask();
                    }
                    break;
                // Code 10003 (install) rebuilds the per-app counters, but only once they have been
                // set up.
                case 10003:
                    //安装应用
                    if (uidBytesList != null) {
                        LogUtils.e(TAG, "安装应用开始");
                        long aa = System.currentTimeMillis();
                        ActivateTask.initAppStaticVar(false, true);
                        LogUtils.e(TAG, "安装应用结束" + (System.currentTimeMillis() - aa));
                    }
                    break;
                case 10004:
                    //卸载应用
                    if (uidBytesList != null) {
                        // -1 is the default for a missing uid, and in that case nothing is done.
                        int oldUid = intent.getIntExtra("service_net_handle_package_uid", -1);
                        if (oldUid != -1) {
                            LogUtils.e(TAG, "卸载应用开始");
                            long a = System.currentTimeMillis();
                            PackageTask.updateUninstallUidBytes(oldUid);
                            ActivateTask.initAppStaticVar(false, true);
                            LogUtils.e(TAG, "卸载应用结束" + (System.currentTimeMillis() - a));
                        }
                    }
                    break;

                // Code 10006 (unlock) acts only during a lock period and clears the flag first, so
                // a repeated screen-on does nothing. The lock notification needs mobile connected,
                // the switch on, per-app data recorded and both thresholds met; for example
                // unlocking 600000 ms after locking passes a delay setting of 300000, and the flow
                // must also reach the expend-flow setting.
                case 10006:
                    //解屏保存
                    if (lockScreenRun) {
                        lockScreenRun = false;
                        LogUtils.e("解屏", "保存开始");
                        if (mobileState == NetworkInfo.State.CONNECTED) {
                            LockScreenTask.screenOnSave();
                            SpNotificationLockScreen = SPAppBase.getNotificationLockScreen();
                            if (SpNotificationLockScreen && lockScreenCurSa != null && lockScreenCurSa.size() > 0) {
                                long timeDiffer = System.currentTimeMillis() - lockScreenTime;
                                long flow = LockScreenCurTask.getLockScreenCurMxsB();

                                LogUtils.e("ZCP", timeDiffer + "时间差");
                                LogUtils.e("ZCP", SPAppBase.getLockScreenDelayTime() + "锁屏多久才展示dialog");

                                LogUtils.e("ZCP", flow + "产生的流量");
                                LogUtils.e("ZCP", SPAppBase.getLockScreenExpendFlow() + "产生多少流量才展示dialog");

                                if (timeDiffer >= SPAppBase.getLockScreenDelayTime() &&
                                        flow >= SPAppBase.getLockScreenExpendFlow()) {
                                    NotificationTask.showLockScreenNotification();
                                }
                            }
                        }

                        LogUtils.e("解屏", "保存结束");
                    }
                    break;
                // Code 10007 (lock) clears any notification with id 1689, records the lock time
                // and empties the per-app map; the lock baseline is taken only on mobile data.
                case 10007:
                    //锁屏初始化
                    LogUtils.e("锁屏", "初始化开始");
                    NotificationTask.clearNotificationById(1689);
                    lockScreenRun = true;
                    lockScreenTime = System.currentTimeMillis();
                    setLockScreenCurSaNull();
                    if (NetworkInfo.State.CONNECTED == mobileState) {
                        LockScreenTask.initLockStartUx();
                    }
                    LogUtils.e("锁屏", "初始化结束");
                    break;
                // Code 10008 opens the main activity; FLAG_ACTIVITY_NEW_TASK is needed to start an
                // activity from a service. It also stores "MonitorLockScreen" under the
                // remind-dialog key.
                case 10008:
                    LogUtils.e("NetTrafficService", "锁屏显示");
                    Intent intentMain = new Intent(NetTrafficService.this, NewMainActivity_.class);
                    intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    NetTrafficService.this.startActivity(intentMain);
                    ShareManager.setValue(NetTrafficService.this,
                            "appthree_flow_remind_dialog",
                            "MonitorLockScreen");
                    break;

                // Code 10010 rebuilds the full notification, clears isRun so a refresh can run
                // again, and sends the update broadcast to fill it from stored data.
                case 10010:
                    //打开常驻通知
                    isRun = false;
                    NotificationTask.initMainNotification(this);
                    SpNotificationMain = true;
                    SPAppBase.setNotificationMain(true);
                    sendBroadcast(new Intent("intent_update_notifaciton_key"));
                    break;
                case 10011:
                    //关闭常驻通知
                    NotificationTask.initMainNotificationNone(this);
                    SpNotificationMain = false;
                    SPAppBase.setNotificationMain(false);
                    break;
                // Code 10012 only reposts the current notification as foreground.
                case 10012:

                    startForeground(1688, notificationMain);
                    break;
            }
        }

        return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
    }

    @Override
    public void onDestroy() {

        // Only the mobile task is stopped here.
        super.onDestroy();

        stopSecondTask();

    }

    /**
     * Runs every 20 s on mobile data and once more when mobile is left. tempMoth is refreshed
     * first so the notification and the monthly check use the current chart total.
     */
    private void doSecondTask() {

        LogUtils.e(TAG, "开始更新");

        tempMoth = RankTask.getSumOfChartListMx(RankTask.getChartList()) / 1024;

        long curTime = System.currentTimeMillis();
        LogUtils.e(TAG, curDate + "");
        SecondTask.updateUidBytes();
        SecondTask.updateDayBytes();
        // On a new day the lock-screen counts are saved before the counters are re-initialised and
        // restarted after, so a lock period that spans midnight is split between the two days.
        if (!DateUtils.formatCurrentTimeMillis("yyyyMMdd").equals(curDate)) {
            //日期改变，重新赋值
            LogUtils.e(TAG, "日期改变");
            if (lockScreenRun) {
                LockScreenTask.screenOnSave();
            }
            ActivateTask.initAppStaticVar(false, false);
            if (lockScreenRun) {
                LockScreenTask.initLockStartUx();
            }
        }
        // Redraws only when the notification is on and the SDK is at least ICE_CREAM_SANDWICH_MR1.
        // Without gprs_item the bar is set to 0 of 0 and the text is built from the reply as it
        // stands, which may be null.
        if (SpNotificationMain && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (response != null && response.gprs_item != null) {

                notificationMain.contentView.setTextViewText(R.id.tv_title_flow, NotificationTask.getMainNotificationText(response));
                setFlowNotification();
                startForeground(1688, notificationMain);

            } else {
                notificationMain.contentView.setTextViewText(R.id.tv_title_flow, NotificationTask.getMainNotificationText(response));
                notificationMain.contentView.setProgressBar(R.id.pb_flow, 0, 0, false);
                startForeground(1688, notificationMain);
            }
        }

        // The daily warning needs its switch on, a non-zero threshold and today's mobile bytes at
        // or above it; for example 60 MB plus 50 MB against a 100 MB threshold fires.
        long warnDayValue = SPAppBase.getMonitorWarnDay();

        if (SPAppBase.getMonitorWarnDaySwitch()
                && !(warnDayValue==0)
                && ((dayBytes.getMtx() + dayBytes.getMrx()) >= warnDayValue)) {
            setDayRemind();
        }

        // Used percent is (tempMoth+d_value)/sum_flow*100; for example 8192 of 10240 gives 80.0,
        // which fires only above the setting, so not at a setting of 80 but at 75. A package total
        // that casts to zero skips the check.
        if (SPAppBase.getMonitorWarnMonthSwitch()
                &&response!=null
                &&response.gprs_item!=null
                &&!((int) response.gprs_item.sum_flow == 0)) {
            LogUtils.d("zhanjq","=========当前使用流量百分比========"+(tempMoth + d_value) / (double) response.gprs_item.sum_flow * 100D);
            LogUtils.d("zhanjq","=========设置超额百分比========"+SPAppBase.getMonitorWarnMonth());
            if (((tempMoth + d_value) / (double) response.gprs_item.sum_flow * 100) > SPAppBase.getMonitorWarnMonth()) {
                setMonthRemind();
            }
        }




        LogUtils.e(TAG, "结束更新" + (System.currentTimeMillis() - curTime));

    }

    /**
     * Warns at most once per day: the stored last day is compared with today's and updated once it
     * differs, even when neither the dialog nor the notification is enabled. The dialog appears
     * only when Utils.getActivity returns this package's name.
     */
    private void setDayRemind() {

        int nowDay = DateUtils.getNowDay();
        int lastWarnDay = SPAppBase.getMonitorWarnDayLastDay();
        if (nowDay != lastWarnDay) {

            if (SPAppBase.getMonitorWarnDayWindow() && Utils.getActivity(context).equals(getPackageName())) {
                DialogTask.showWarnDayDialog(this);
            }
            if (SPAppBase.getMonitorWarnDayNotice()) {
                NotificationView.showNotification(this,
                        getString(R.string.notify_day_flow, FlowTool.BToShowString(dayBytes.getMrx() + dayBytes.getMtx())),
                        "每日流量提醒",
                        getString(R.string.notify_day_flow, FlowTool.BToShowString(dayBytes.getMrx() + dayBytes.getMtx())),
                        true,
                        "MonitorWarnDay");
            }


            SPAppBase.setMonitorWarnDayLastDay(nowDay);

        }
    }

    /**
     * Same once-per-day pattern for the monthly warning. The remainder shown is sum_flow minus the
     * used amount, e.g. 10240 - 8192 = 2048 KB; it reads response.gprs_item without a check and
     * relies on the caller's test.
     */
    private void setMonthRemind() {

        int nowDay = DateUtils.getNowDay();
        int lastWarnDay = SPAppBase.getMonitorWarnMonthDay();
        if (nowDay != lastWarnDay) {

            if (SPAppBase.getMonitorWarnMonthAlert() && Utils.getActivity(context).equals(getPackageName())) {

                DialogFlowWarn.showRemind(this);
            }

            if (SPAppBase.getMonitorWarnMonthNotice()) {
                NotificationView.showNotification(this,
                        getString(R.string.notify_moder_beyond, SPAppBase.getMonitorWarnMonth() + "%"),
                        "月已用流量提醒",
                        getString(R.string.notify_notification_content,
                                FlowTool.KBToShowString(tempMoth + d_value),
                                FlowTool.KBToShowString(response.gprs_item.sum_flow - (tempMoth + d_value))),
                        true,
                        "MonitorWarnMonth");

            }

            SPAppBase.setMonitorWarnMonthLastDay(nowDay);
        }


    }


    /**
     * 启动定时更新任务
     */
    private void startSecondTask() {

        // Guarded so repeated calls do not reset the start values. The mobile and per-app start
        // counters are taken before the first post, so deltas count from this moment; the first
        // tick runs on the next looper pass, then every 20 s.
        if (!secondRunning) {

            LogUtils.e(TAG, "***启动更新任务***");

            long curMrx = TrafficStats.getMobileRxBytes();
            long curMtx = TrafficStats.getMobileTxBytes();

            dayBytes.setStartMrx(curMrx);
            dayBytes.setStartMtx(curMtx);
            if (uidBytesList != null) {
                for (UidBytes uidBytes : uidBytesList) {
                    int uid = uidBytes.getUid();

                    long nowURX = SysBytesTool.getUidRxBytes(uid);
                    long nowUTX = SysBytesTool.getUidTxBytes(uid);
                    uidBytes.setStartUrx(nowURX);
                    uidBytes.setStartUtx(nowUTX);

                }
            }


            secondRefreshHandler.removeCallbacks(secondRefreshTask);
            secondRefreshHandler.post(secondRefreshTask);
            secondRunning = true;
        }
    }

    /**
     * 停止定时更新任务
     */
    private void stopSecondTask() {

        // Removing pending callbacks and clearing the flag together keep an already-running tick
        // from rescheduling itself.
        if (secondRunning) {
            LogUtils.e(TAG, "***停止更新任务***");
            secondRefreshHandler.removeCallbacks(secondRefreshTask);
            secondRunning = false;
        }
    }


    /**
     * 收到更新广播后用本地数据刷新状态栏通知
     */
    class UpdateNotifactionDate extends BroadcastReceiver {
        /**
         * Reloads the stored reply into the cache, replacing it even with null, and redraws the
         * notification only when gprs_item is present and the main notification is on.
         */
        @Override
        public void onReceive(Context receiverContext, Intent intent) {

            String action = intent.getAction();
            if (action.equals("intent_update_notifaciton_key")) {
                if (SpNotificationMain) {
                    response = MainUtils.getLocationUserFlowResponse(NetTrafficService.context, false);
                    if (response != null && response.gprs_item != null) {
                        // Recomputed so the bar drawn below matches the current chart total.
                        tempMoth = RankTask.getSumOfChartListMx(RankTask.getChartList()) / 1024;

                        notificationMain.contentView.setTextViewText(R.id.tv_title,
                                getString(R.string.app_name) + "正在守护你的流量");
                        notificationMain.contentView.setTextViewText(R.id.tv_title_flow,
                                NotificationTask.getMainNotificationText(response));

                        setFlowNotification();

                        // Applied after setFlowNotification, so for an unlimited package the
                        // progress still goes to the hidden bar.
                        notificationMain.contentView.setProgressBar(R.id.pb_flow, (int) response.gprs_item.sum_flow,
                                (int) (tempMoth + d_value), false);
                        startForeground(1688, notificationMain);
                    }
                }
            }
        }
    }

    /**
     * Shows exactly one of the four bars. For an unlimited package the choice follows showStr4; an
     * empty or unknown value leaves the visibility as it was. Otherwise the plain bar shows
     * sum_flow against tempMoth+d_value. Needs a non-null response, and gprs_item for a limited
     * package.
     */
    private void setFlowNotification() {
        if (response.hasUnlimited) {
            if (!TextUtils.isEmpty(response.showStr4)) {
                if (response.showStr4.equals("高速流量") || response.showStr4.equals("未限速")) {
                    notificationMain.contentView.setViewVisibility(R.id.pb_flow, View.GONE);
                    notificationMain.contentView.setViewVisibility(R.id.pb_flow2, View.VISIBLE);
                    notificationMain.contentView.setViewVisibility(R.id.pb_flow3, View.GONE);
                    notificationMain.contentView.setViewVisibility(R.id.pb_flow4, View.GONE);
                } else if (response.showStr4.equals("即将限速")){
                    notificationMain.contentView.setViewVisibility(R.id.pb_flow, View.GONE);
                    notificationMain.contentView.setViewVisibility(R.id.pb_flow2, View.GONE);
                    notificationMain.contentView.setViewVisibility(R.id.pb_flow3, View.VISIBLE);
                    notificationMain.contentView.setViewVisibility(R.id.pb_flow4, View.GONE);
                } else if (response.showStr4.equals("已限速")){
                    notificationMain.contentView.setViewVisibility(R.id.pb_flow, View.GONE);
                    notificationMain.contentView.setViewVisibility(R.id.pb_flow2, View.GONE);
                    notificationMain.contentView.setViewVisibility(R.id.pb_flow3, View.GONE);
                    notificationMain.contentView.setViewVisibility(R.id.pb_flow4, View.VISIBLE);
                }
            }

        } else {
            notificationMain.contentView.setViewVisibility(R.id.pb_flow, View.VISIBLE);
            notificationMain.contentView.setViewVisibility(R.id.pb_flow2, View.GONE);
            notificationMain.contentView.setViewVisibility(R.id.pb_flow3, View.GONE);
            notificationMain.contentView.setViewVisibility(R.id.pb_flow4, View.GONE);

            notificationMain.contentView.setProgressBar(R.id.pb_flow, (int) response.gprs_item.sum_flow,
                    (int) (tempMoth + d_value), false);

        }
    }

    /**
     * Clears the cached reply; readers then fall back to d_value or the stored reply.
     */
    public static void setResponseNull() {
        response = null;
    }

    /**
     * 刷新更新流量
     */
    private class NotificationReceiver extends BroadcastReceiver {

        /**
         * Gives one of three outcomes: with no network, a toast; when logged in, a refresh unless
         * one is in flight; otherwise a toast, the main activity and a collapsed status bar. isRun
         * is set right after sendMessage, which is enough because the handler runs later on the
         * same main thread.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            com.apkfuns.logutils.LogUtils.d("发送了广播NotificationReceiver");
            String action = intent.getAction();
            if ("qzyd.speed.nethelper.notify.refresh".equals(action)) {

                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                } else if (PhoneInfoUtils.isLoginSuccess(NetTrafficService.this)) {
                    if (!isRun) {
                        Message msg = new Message();
                        msg.what = HANDLE_REFRESH;
                        handler.sendMessage(msg);

                        isRun = true;
                    } else {
                        ToastUtils.showToast(context, "正在更新请稍后...", Toast.LENGTH_SHORT);
                        return;
                    }
                } else {
                    ToastUtils.showToast(context, "请先登录...", Toast.LENGTH_SHORT);
                    Intent intent1 = new Intent(context, NewMainActivity_.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent1);
                    Utils.collapseStatusBar(context);
                }


            }
        }
    }

    private class NotificationGoMainReceiver extends BroadcastReceiver {

        /**
         * When Utils.getActivity returns this package's name the status bar is only collapsed;
         * otherwise the main activity is started in a new task.
         */
        @Override
        public void onReceive(Context context2, Intent intent) {

            com.apkfuns.logutils.LogUtils.d("发送了广播NotificationGoMainReceiver");
            String action = intent.getAction();
            if ("qzyd.speed.nethelper.notify.gomain".equals(action)) {
                String appName = Utils.getActivity(context2);
                if (!TextUtils.isEmpty(appName) && appName.equals(getApplication().getApplicationInfo().packageName)) {
                    Utils.collapseStatusBar(context2);

                } else {
                    //需要以新任务栈创建
                    Intent intenMain = new Intent(NetTrafficService.this, NewMainActivity_.class);
                    intenMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intenMain);
                }

            }
        }
    }

    /**
     * wifi流量更新Handler
     */
    private Handler wifiRefreshHandler;
    /**
     * Wi-Fi counterpart of the mobile task fields, with the same 20-second period.
     */
    private Runnable wifiRefreshTask;
    private boolean wifiRunning = false;
    private final int wifiDelayTime = 20000;

    /**
     * wifi流量定时（二十秒）更新handler
     */
    private void initWifiHandler() {
        wifiRefreshHandler = new Handler();
        // Reposts itself only while wifiRunning is true, in the same way as the mobile task.
        wifiRefreshTask = new Runnable() {
            @Override
            public void run() {
                if (wifiRunning) {
                    doWifiTask();
                    wifiRefreshHandler.postDelayed(this, wifiDelayTime);
                }

            }
        };

    }

    /**
     * Refreshes the shared tempMoth and the per-app Wi-Fi counters only; it neither redraws the
     * notification nor checks warnings.
     */
    private void doWifiTask() {

        LogUtils.e("NetTrafficService", "开始wifi流量更新");

        tempMoth = RankTask.getSumOfChartListMx(RankTask.getChartList()) / 1024;

        long curTime = System.currentTimeMillis();
        LogUtils.e(TAG, curDate + "");
        SecondTask.updateUidBytesWifi();

        LogUtils.e("NetTrafficService", "结束wifi流量更新" + (System.currentTimeMillis() - curTime));

    }


    /**
     * 启动wifi流量任务
     */
    private void startWifiTask() {

        // Wi-Fi bytes are derived as total minus mobile; for example 500 MB received in total with
        // 200 MB on mobile gives a 300 MB start value. The guard keeps repeated calls from
        // resetting the start values.
        if (!wifiRunning) {
            LogUtils.e(TAG, "***启动wifi流量更新任务***");

            long curWrx = TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
            long curWtx = TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();

            dayBytes.setStartWrx(curWrx);
            dayBytes.setStartWtx(curWtx);
            if (uidBytesWifiList != null) {
                for (UidBytes uidBytes : uidBytesWifiList) {
                    int uid = uidBytes.getUid();

                    long nowURX = SysBytesTool.getUidRxBytes(uid);
                    long nowUTX = SysBytesTool.getUidTxBytes(uid);
                    uidBytes.setStartUrx(nowURX);
                    uidBytes.setStartUtx(nowUTX);

                }
            }

            wifiRefreshHandler.removeCallbacks(wifiRefreshTask);
            wifiRefreshHandler.post(wifiRefreshTask);
            wifiRunning = true;
        }
    }

    /**
     * 停止wifi流量更新任务
     */
    private void stopWifiTask() {
        // Removing callbacks and clearing the flag together stop the Wi-Fi ticks.
        if (wifiRunning) {
            LogUtils.e(TAG, "***停止wifi流量更新任务***");
            wifiRefreshHandler.removeCallbacks(wifiRefreshTask);
            wifiRunning = false;
        }
    }

    /**
     * On success the returned response replaces the cached one even when isSuccess is false. The
     * error branches then start from that unsuccessful response; the generic one falls back to
     * the stored response, as it lacks gprs_item.
     */
    RestCallBackLLms<User_Flows_Response> callBackFlow = new RestCallBackLLms<User_Flows_Response>() {

        @Override
        public void success(User_Flows_Response user_flows_response) {
            // Stored before the branch so the handler codes posted below read this reply.
            response = user_flows_response;
            if (response.isSuccess()) {
                LogUtils.e("ZCP", DateUtils.formatCurrentTimeMillis("yyyyMM"));
                // On success the month, the products, tempMoth, the update time and the JSON of
                // the reply are stored, and a timeupdate broadcast is sent before the success code
                // is posted.
                ShareManager.setValue(context, "current_month", DateUtils.formatCurrentTimeMillis("yyyyMM"));


                MainUtils.initGprsProducts(response, true, NetTrafficService.this);
                tempMoth = RankTask.getSumOfChartListMx(RankTask.getChartList()) / 1024;

                long time = DateUtils.getmills();
                ShareManager.setLong(App.context, Constant.USER_FLOW_TIEM, time);
                NetTrafficService.this.sendBroadcast(new Intent("qzyd.speed.nethelper.notify.timeupdate"));
                String userFlow = JSONObject.toJSONString(response);
                ShareManager.setValue(App.context, Constant.USER_FLOW, userFlow);

                handler.sendEmptyMessage(HANDLE_REFRESH_AFTER_SUCCESS);
            } else {
                // returnCode 2004 or 2005 sets the login state to 15 and shows the re-login error;
                // every other unsuccessful reply uses the generic error branch.
                if (response.returnCode.equals("2004")
                        || response.returnCode.equals("2005")) {
                    ShareManager.setInt(App.context, Constant.APPTHREE_LOGIN_STATE, 15);
                    handler.sendEmptyMessage(HANDLE_REFRESH_AFTER_ERROR_OTHERLOGIN);
                } else {
                    handler.sendEmptyMessage(HANDLE_REFRESH_AFTER_ERROR);
                }
            }
        }

        @Override
        public void failure(RestError error) {
            // isRun is released here and released again by the error branch, which returns early
            // when there is nothing to draw.
            isRun = false;
            handler.sendEmptyMessage(HANDLE_REFRESH_AFTER_ERROR);

        }
    };
}

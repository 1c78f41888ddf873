/*
 * Settings screen with toggles for monthly, daily, lock-screen, floating-window, notification-bar
 * and SMS reminders. Each toggle starts from a stored preference in SPAppBase or SPFloatView.
 * Switching a toggle writes its preference and, for most toggles, opens the matching detail
 * settings activity when turned on; tapping a row opens that activity without changing the switch.
 * The SMS reminder is the only one backed by the server: its state is fetched when no cycle value
 * is stored, turning it off sends a close request, and turning it on goes through network and
 * login checks to SettingSmsActivity. onResume re-reads the stored SMS switch.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.flow.FloatViewTask;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.SMS_notification_search_Response;
import qzyd.speed.nethelper.https.response.SMS_open_notification_Response;
import qzyd.speed.nethelper.moresetting.SettingDayFlowActivity;
import qzyd.speed.nethelper.moresetting.SettingFloatActivity;
import qzyd.speed.nethelper.moresetting.SettingLockScreenActivity;
import qzyd.speed.nethelper.moresetting.SettingMonthFlowActivity;
import qzyd.speed.nethelper.moresetting.SettingSmsActivity;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.SPFloatView;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

public class TrafficRemindActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox cb_month;// 月流量开关
    private CheckBox cb_day;//日流量开关
    private CheckBox cb_lock;//锁屏开关
    private CheckBox cb_floatingwindow;//悬浮窗开关
    private RelativeLayout rl_month;//月流量Layout
    private RelativeLayout rl_day;//日流量Layout
    private RelativeLayout rl_lock;//锁屏Layout
    private RelativeLayout rl_floatingwindow;//悬浮窗Layout
    private RelativeLayout rl_notifaction_ems;//短信提醒Layout
    private LoadingView loadingView;
    private CheckBox cbNotificationSearch;

    private String emsvalue = "";
    /**
     * Read back in the close request's success callback to decide which preferences to write.
     */
    private int open_type = 0;//提醒操作类型，2为关闭
    private CheckBox cb_notificationbar;//通知栏
    /**
     * The checkbox whose state is flipped back when the server rejects the close request.
     */
    private CheckBox mCheckBoxOnClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trafficremind);
        obView();
        RecordBussiness.addPageRecord("LLTX");
    }

    private void obView() {
        setRightButtonGone();
        setTitleNameByString("流量提醒");

        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        loadingView = new LoadingView(this);
        loadingView.setTipMsg("加载中...");
        //月流量
        cb_month = (CheckBox) findViewById(R.id.cb_month);
        //日流量
        cb_day = (CheckBox) findViewById(R.id.cb_day);
        //锁屏
        cb_lock = (CheckBox) findViewById(R.id.cb_lock);
        //悬浮窗
        cb_floatingwindow = (CheckBox) findViewById(R.id.cb_floatingwindow);
        cb_notificationbar = (CheckBox) findViewById(R.id.cb_notificationbar);
        //短信提醒开关
        cbNotificationSearch = (CheckBox) findViewById(R.id.ck_notofication_ems);

        //月流量RL
        rl_month = (RelativeLayout) findViewById(R.id.rl_month);
        // 日流量RL
        rl_day = (RelativeLayout) findViewById(R.id.rl_day);
        // 锁屏RL
        rl_lock = (RelativeLayout) findViewById(R.id.rl_lock);
        //悬浮窗RL
        rl_floatingwindow = (RelativeLayout) findViewById(R.id.rl_float);
        //短信提醒RL
        rl_notifaction_ems = (RelativeLayout) findViewById(R.id.rl_notifaction_ems);

        //默认是否选中
        cb_month.setChecked(SPAppBase.getMonitorWarnMonthSwitch());
        cb_lock.setChecked(SPAppBase.getNotificationLockScreen());
        cb_day.setChecked(SPAppBase.getMonitorWarnDaySwitch());
        cb_floatingwindow.setChecked(SPFloatView.getFloatView(this));
        cbNotificationSearch.setChecked(SPAppBase.getEMSSwitch());
        cb_notificationbar.setChecked(SPAppBase.getNotificationMain());


        // Listeners are attached only after the initial setChecked calls, so restoring stored
        // states does not fire onCheckedChanged or open settings screens.
        addListener();
        //获取短信提醒开关的状态
        if (SPAppBase.getEMSValue().equals("")) {
            loadingView.setTipMsg(R.string.msg_loading);
            loadingView.start();
            NetmonitorManager.getSMSnotificationSearch(new RestCallBackLLms<SMS_notification_search_Response>() {

                @Override
                public void success(SMS_notification_search_Response t) {
                    loadingView.stop();
                    // A reply that is not successful leaves the checkbox at its stored state and
                    // only shows a toast.
                    if (t.isSuccess())
                        dealSearchDate(t);
                    else
                        ToastUtils.showToast(App.context, "加载失败", Toast.LENGTH_SHORT);
                }

                @Override
                public void failure(RestError error) {
                    if (loadingView != null)
                        loadingView.stop();
                    ConnectNetErrorShow.showErrorMsg(error);

                }
            });

        }

    }

    private void addListener() {
        rl_month.setOnClickListener(this);
        rl_day.setOnClickListener(this);
        rl_floatingwindow.setOnClickListener(this);
        rl_lock.setOnClickListener(this);
        rl_notifaction_ems.setOnClickListener(this);

        cb_floatingwindow.setOnCheckedChangeListener(this);
        cb_month.setOnCheckedChangeListener(this);
        // The SMS checkbox gets a click listener instead of a checked-change listener, so the
        // setChecked calls on it elsewhere in this class never re-enter a handler; its logic lives
        // in onClick.
        cbNotificationSearch.setOnClickListener(this);
        cb_day.setOnCheckedChangeListener(this);
        cb_lock.setOnCheckedChangeListener(this);
        cb_notificationbar.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Row taps open the detail settings screen without touching the switch; checkbox state
        // changes are handled in onCheckedChanged.
        switch (v.getId()) {
            case R.id.rl_lock:
                Intent intentLockSetting = new Intent(this, SettingLockScreenActivity.class);
                //锁屏流量提醒界面
                startActivity(intentLockSetting);
                break;

            case R.id.rl_notifaction_ems: {
                // Opening SMS settings needs both a network connection and a logged-in user;
                // otherwise a toast or the login dialog is shown instead.
                if (!NetUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToastShort(this, R.string.error_nonet_again);
                } else if (!PhoneInfoUtils.isLoginSuccess(this)) {
                    MainUtils.showLoginDialog(this);
                } else {
                    startActivity(new Intent(this, SettingSmsActivity.class));
                }
                //点击进入设置页面
                break;
            }
            case R.id.ck_notofication_ems:
                // By the time onClick runs, the checkbox has already toggled itself, so the stored
                // switch decides the direction, not isChecked. When the switch was off, the user
                // is sent to SettingSmsActivity and no switch is written here. onResume then
                // reloads the switch from preferences, which reverts the visual toggle if nothing
                // was saved.
                if (!SPAppBase.getEMSSwitch()) {
                    if (!NetUtils.isNetworkAvailable(this)) {
                        ToastUtils.showToastShort(this, R.string.error_nonet_again);
                    } else if (!PhoneInfoUtils.isLoginSuccess(this)) {
                        MainUtils.showLoginDialog(this);
                    } else {
                        startActivity(new Intent(this, SettingSmsActivity.class));
                    }
                    //点击进入设置页面
                } else {
                    // Turning off is applied locally first. The server is only told when a real
                    // cycle value is stored, so "" or "0" just clears the switch.
                    SPAppBase.setEMSSwitch(false);
                    cbNotificationSearch.setChecked(false);

                    if (!SPAppBase.getEMSValue().equals("") && !SPAppBase.getEMSValue().equals("0")) {
                        loadingView.setTipMsg(R.string.msg_loading_order_userRemind_close);
                        loadingView.start();
                        open_type = 2;
                        mCheckBoxOnClick = cbNotificationSearch;
                        // Sends the stored cycle with open_type 2 to close the reminder on the
                        // server.
                        NetmonitorManager.openSMSnotificationSearch(SPAppBase.getEMSValue(), open_type, new RestCallBackLLms<SMS_open_notification_Response>() {
                            @Override
                            public void success(SMS_open_notification_Response t) {
                                loadingView.stop();
                                if (t.isSuccess()) {
                                    ToastUtils.showToast(App.context, R.string.msg_loading_order_success, Toast.LENGTH_SHORT);
                                    if (open_type == 1) {
                                        SPAppBase.setEMSValue(emsvalue);
                                        SPAppBase.setEMSSwitch(true);
                                    } else {
                                        // Storing "0" marks the reminder as known to be off, which
                                        // keeps onCreate from fetching its state again.
                                        SPAppBase.setEMSValue("0");
                                        SPAppBase.setEMSSwitch(false);
                                        cbNotificationSearch.setChecked(false);
                                    }
                                } else {
                                    // On rejection the local switch goes back on, and the checkbox
                                    // is flipped from its current unchecked state back to checked.
                                    SPAppBase.setEMSSwitch(true);
                                    if (mCheckBoxOnClick != null) {
                                        boolean isChecked = mCheckBoxOnClick.isChecked();
                                        mCheckBoxOnClick.setChecked(!isChecked);
                                    }
                                    ToastUtils.showToast(App.context, "加载失败", Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void failure(RestError error) {
                                if (loadingView != null)
                                    loadingView.stop();
                                ConnectNetErrorShow.showErrorMsg(error);
                                // A transport failure also restores the switch to on, so the
                                // screen matches the state it had before the tap.
                                SPAppBase.setEMSSwitch(true);
                                cbNotificationSearch.setChecked(true);
                            }
                        });

                    }
                }

                break;

            case R.id.rl_float:
                Intent intentFloat = new Intent(this, SettingFloatActivity.class);
                //悬浮窗流量提醒界面
                startActivity(intentFloat);
                break;
            case R.id.rl_month:
                Intent intentMonth = new Intent(this, SettingMonthFlowActivity.class);
                //月流量提醒界面
                startActivity(intentMonth);

                break;
            case R.id.rl_day:
                Intent intentDay = new Intent(this, SettingDayFlowActivity.class);
                //日流量提醒界面
                startActivity(intentDay);

            default:
                break;

        }
    }

    /**
     * Any returned notify info checks the box, but a cycle and an enabled switch are stored only
     * when dun_cycle passes one of the tests against "1", "7" or "31". Missing info means no
     * reminder, which is stored as "0" with the switch off.
     */
    private void dealSearchDate(SMS_notification_search_Response t) {
        if (t != null) {
            if (t.user_notify_info != null) {
                String time = t.user_notify_info.dun_cycle;
                cbNotificationSearch.setChecked(true);
                if ("1".endsWith(time)) {  //天
                    SPAppBase.setEMSValue(time);
                    SPAppBase.setEMSSwitch(true);
                } else if ("7".endsWith(time)) { //周
                    SPAppBase.setEMSValue(time);
                    SPAppBase.setEMSSwitch(true);
                } else if ("31".endsWith(time)) {//月
                    SPAppBase.setEMSValue(time);
                    SPAppBase.setEMSSwitch(true);
                }
            } else {
                cbNotificationSearch.setChecked(false);
                SPAppBase.setEMSValue("0");
                SPAppBase.setEMSSwitch(false);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean arg1) {
        switch (v.getId()) {

            case R.id.cb_floatingwindow:
                // The preference is written first in both directions, before the floating view is
                // started or stopped.
                SPFloatView.setFloatView(this, arg1);
                if (arg1) {
                    // The floating view is started only while NetTrafficService reports mobile or
                    // Wi-Fi as connected; the settings screen opens either way when the toggle is
                    // switched on.
                    if (NetworkInfo.State.CONNECTED == NetTrafficService.mobileState || NetworkInfo.State.CONNECTED == NetTrafficService.wifiState) {
                        FloatViewTask.startFloatView(this);
                    }
                    Intent intentFloat = new Intent(this, SettingFloatActivity.class);
                    //悬浮窗流量提醒界面
                    startActivity(intentFloat);
                } else {
                    FloatViewTask.stopFloatView(this);
                }
                break;
            case R.id.cb_notificationbar:
                // The notification bar is driven by NetTrafficService. The extra carries 10010
                // when switched on and 10011 when off, and the service is started in both cases to
                // apply the change.
                Intent service = new Intent(this, NetTrafficService.class);
                if (arg1) {
                    service.putExtra("service_net_hangle", 10010);
                } else {
                    service.putExtra("service_net_hangle", 10011);
                }
                startService(service);
                break;
            case R.id.cb_month:
                SPAppBase.setMonitorWarnMonthSwitch(arg1);

                if (arg1) {
                    Intent intentMonth = new Intent(this, SettingMonthFlowActivity.class);
                    //月流量提醒界面
                    startActivity(intentMonth);
                }

                break;
            case R.id.cb_day:
                SPAppBase.setMonitorWarnDaySwitch(arg1);
                if (arg1) {
                    Intent intentDay = new Intent(this, SettingDayFlowActivity.class);
                    //日流量提醒界面
                    startActivity(intentDay);
                }

                break;
            case R.id.cb_lock:
                SPAppBase.setNotificationLockScreen(arg1);
                if (arg1) {

                    // Turning on the lock-screen reminder fills defaults only when none are
                    // stored: a threshold from FlowUtils.ShowStringMToB("5") and a delay from
                    // DateUtils.minuteToMillis(5). Existing non-zero values are kept.
                    if (0 == SPAppBase.getLockScreenExpendFlow()) {
                        SPAppBase.setLockScreenExpendFlow(FlowUtils.ShowStringMToB("5"));
                    }
                    if (0 == SPAppBase.getLockScreenDelayTime()) {
                        SPAppBase.setLockScreenDelayTime(DateUtils.minuteToMillis(5));
                    }

                    Intent intentLockSetting = new Intent(this, SettingLockScreenActivity.class);
                    //锁屏流量提醒界面
                    startActivity(intentLockSetting);
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the SMS checkbox is refreshed on resume, so a switch stored while another screen
        // was open is shown on return. This box has no checked-change listener, so the call starts
        // no request.
        cbNotificationSearch.setChecked(SPAppBase.getEMSSwitch());
    }
}

/*
 * Shows a launch screen with either the type_one layout (bottom ad image and skip bar) or the
 * type_two layout (top ad image with an enter button), runs a once-per-second countdown on the
 * main thread, and then decides where to go next. requestAd picks the layout from the cached ad
 * JSON stored under "loading", starts the countdown through showCounter, and refreshes that cache
 * from the network. When the MyCounter task reaches its last tick it posts runnableStart.
 * runnableStart sends first-run users to ProtocalActivity, logged-in users to goMain and all
 * others to goLogin; the skip and enter buttons shortcut the same decision. A local broadcast
 * carrying a check number triggers starLogin, and tapping an ad opens its target through
 * gotoWhere.
 */
package qzyd.speed.nethelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.AppUtils;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.bmsh.utils.WebViewUtils;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.AdverAlert_item;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.Get_AdverAlert_Response;
import qzyd.speed.nethelper.https.response.Login_App_Response;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.LoginUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.SignalUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

/**加载广告页
 */
public class LaunchActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "LaunchActivity";
    private final String CLASS_NAME = LaunchActivity.class.getName();
    /**
     * Used both as the extra key in goLogin and, on the message-1200 path in handler, as the extra
     * value itself.
     */
    public static String GET_CHECKNUM = "getCheckNum";
    private MyGetCheckNumReceiver activityReceiver;
    // 从服务端获取的校验码
    private String checkNum = "";
    // 是否已进入另一个界面
    private boolean isJump = false;
    // 是否已开始登录的标识，true：已开始登录； false：未开始登录
    public static boolean isGomain = false;
    private String phoneNum;
    private LoadingView loadingView;
    /**
     * Runs the countdown ticks and runnableStart; onDestroy drops every callback on it with
     * removeCallbacksAndMessages(null), so a pending tick cannot open another screen after
     * destruction.
     */
    private Handler handlerStart = new Handler();
    private RelativeLayout rl_skip;//上
    private TextView tv_left_time;
    private RelativeLayout rl_skip1;//下
    private TextView tv_left_time1;

    private LinearLayout type_one;
    private RelativeLayout type_two;
    private ImageView iv_adver_buttom;
    private LinearLayout bottom_layout1_1;
    private ImageView iv_adver_up;
    private LinearLayout bottom_layout;
    private Get_AdverAlert_Response adverAlertResponse;
    private Get_AdverAlert_Response localResponse;
    private ImageView iv_into;
    private long begin = 0L;
    private long end = 0L;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断activity是否在task的根部启动，解决app不是在首页点击home键返回后， 点击app，进入的还是之前进入的那个activity，而不是加载activity
        if(!isTaskRoot()) {
            Intent intent = getIntent();
            if(intent != null) {
                String action = intent.getAction();
                // Only a launcher MAIN intent is dropped when the task already exists; any other
                // intent, such as one carrying data for goMain, still builds the screen.
                if(intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.launcher_page);
        // 短信验证码到达时（SmsContent 发出 android.action.get_checknum）用验证码自动登录
        activityReceiver = new MyGetCheckNumReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(activityReceiver,
                new IntentFilter("android.action.get_checknum"));
        // The layout views must be found before requestAd, because defaultModel and the model
        // methods toggle them immediately.
        type_one = (LinearLayout) findViewById(R.id.type_one);
        type_two = (RelativeLayout) findViewById(R.id.type_two);

        iv_adver_buttom = (ImageView) findViewById(R.id.iv_adver_buttom);
        iv_adver_up = (ImageView) findViewById(R.id.iv_adver_up);
        rl_skip1 = (RelativeLayout) findViewById(R.id.rl_skip1);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottom_layout1_1 = (LinearLayout) findViewById(R.id.bottom_layout1_1);


        // requestAd may start the countdown before runnableStart is assigned below; the first
        // MyCounter tick is only posted to the main looper and runs after onCreate returns, by
        // which time runnableStart exists.
        requestAd();
        // isGomain is static, so it could still hold true from an earlier instance; resetting it
        // lets starLogin run in this one.
        isGomain = false;
        loadingView = new LoadingView(this);
        // 显示版本名称
        TextView tvVersionName = (TextView) findViewById(R.id.tv_versionName);
        tvVersionName.setText("V" + CommhelperUtil.getVersionName(this));


        // 倒计时结束或跳过后，进入下一个界面
        runnableStart = new Runnable() {
            @Override
            public void run() {
                // When the SIM has changed, every locally stored value is wiped except the
                // first-run flag, which is read before the wipe and written back so the user does
                // not see the protocol screen again; the login state is set to 15 and the current
                // IMSI is stored.
                if (PhoneInfoUtils.IsChangPhoneSIM(LaunchActivity.this)) {
                    boolean isfirst = ShareManager.getBooleanValue(LaunchActivity.this, "appthree_app_is_first_time_11", true);
                    ShareManager.clearAllLoclXml(LaunchActivity.this);//清除所有缓存

                    ShareManager.setBooleanValue(LaunchActivity.this, "appthree_app_is_first_time_11", isfirst);
                    ShareManager.setInt(LaunchActivity.this, Constant.APPTHREE_LOGIN_STATE, 15);//重新刷入
                    ShareManager.setValue(LaunchActivity.this, Constant.APPTHREE_USER_IMSI, PhoneInfoUtils.getImsi(LaunchActivity.this));
                    // Only for version codes below 600 is the LAST_USED value also blanked.
                    if (AppUtils.getVersionCode(LaunchActivity.this) < 600) {
                        ShareManager.setValue(LaunchActivity.this, Constant.LAST_USED, "");
                    }
                }
                // Routing order: the first-run flag (true when never stored) goes to the protocol
                // screen, then a successful login goes to goMain, otherwise goLogin with an empty
                // check number.
                if (ShareManager.getBooleanValue(LaunchActivity.this, "appthree_app_is_first_time_11", true)) {
                    goProtocalActivitiy();
                } else {
                    if (PhoneInfoUtils.isLoginSuccess(LaunchActivity.this)) {
                        goMain();
                    } else {
                        if (!CommhelperUtil.isNetworkAvailable(LaunchActivity.this)) {
                            // goLogin finishes the activity itself in both network branches.
                            goLogin("");
                            finish();
                        } else {
                            goLogin("");
                        }
                    }
                }
            }
        };
        updataDb();
    }

    /**
     * 去协议界面
     */
    private void goProtocalActivitiy() {
        Intent intent = new Intent(this, ProtocalActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the default layout first, so tv_left_time1 is assigned before any countdown. For
     * logged-in users it applies the cached ad through getAdver, falls back to a two-second
     * countdown when nothing is cached, and starts a network refresh. The refreshed response is
     * only written to the "loading" cache here, so its countdown length and click target take
     * effect on the next launch. Users who are not logged in always get the default layout and two
     * seconds.
     */
    public void requestAd() {

        defaultModel();
        if (PhoneInfoUtils.isLoginSuccess(this)) {

            // 缓存的数据
            String requstAd = ShareManager.getValue(this, "loading");
            if (!TextUtils.isEmpty(requstAd)) {
                Get_AdverAlert_Response response = JSONObject.parseObject(requstAd, Get_AdverAlert_Response.class);
                if (response != null) {
                    getAdver(response);
                }
            } else {
                // 没有缓存的广告时按默认样式倒计时
                showCounter(2);
            }
            addJob(NetmonitorManager.getFlashAdverAlert(new RestCallBackLLms<Get_AdverAlert_Response>() {
                @Override
                public void success(Get_AdverAlert_Response get_adverAlert_response) {
                    ShareManager.setValue(LaunchActivity.this, "loading", JSON.toJSONString(get_adverAlert_response));
                    // The layout decision reads adverAlertResponse, the cached response applied by
                    // getAdver, while the image comes from the fresh response; with no cached ad
                    // the field is null and nothing on screen changes.
                    if (adverAlertResponse != null && !CommhelperUtil.isEmpty(adverAlertResponse.flashAds) && adverAlertResponse.flashAds.size() > 0) {
                        LogUtils.d(TAG, "advertIcon=" + adverAlertResponse.flashAds.get(0).advertIcon);
                        if (adverAlertResponse.flashAds.get(0).clearCache) {
                            WebViewUtils.clearWebViewCache1();
                        }
                        if (adverAlertResponse.flashAds.get(0).screen == 0 && adverAlertResponse.flashAds.get(0).advertIcon != null) {
                            type_one.setVisibility(View.GONE);
                            type_two.setVisibility(View.VISIBLE);
                        /*判断是否是当天广告*/
                            if (isTodayLoad(get_adverAlert_response)) {
                                if (get_adverAlert_response.flashAds != null
                                        && get_adverAlert_response.flashAds.size() > 0
                                        && get_adverAlert_response.flashAds.get(0) != null
                                        && !TextUtils.isEmpty(get_adverAlert_response.flashAds.get(0).advertIcon)) {
                                    ImageLoader.loadImage(get_adverAlert_response.flashAds.get(0).advertIcon, iv_adver_up);
                                }
                            }
                        }


                    }

                }

                @Override
                public void failure(RestError error) {
                    ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
                    // Removes the check-number login runnable from handler; the countdown on
                    // handlerStart keeps running.
                    handler.removeCallbacks(runnable);
                }
            }));
        } else {
            defaultModel();
            showCounter(2);
        }
    }

    /**
     * 根据广告数据选择样式显示并启动倒计时
     *
     * @param get_adverAlert_response 数据
     */
    private void getAdver(Get_AdverAlert_Response get_adverAlert_response) {
        // Both fields hold the same response: adverAlertResponse is read by the network callback
        // in requestAd, and localResponse by the click handlers.
        adverAlertResponse = get_adverAlert_response;
        localResponse=get_adverAlert_response;
        if (adverAlertResponse.isSuccess()) {
            //默认展示
            int leftTime = 0;
            if (adverAlertResponse.flashAds != null && adverAlertResponse.flashAds.size() > 0) {
                // Countdown length comes from the first ad's showTime, and zero or negative
                // becomes three seconds: showTime 5 gives 5, showTime 0 gives 3. Failed or empty
                // responses use two seconds instead.
                leftTime = adverAlertResponse.flashAds.get(0).showTime;
                LogUtils.d(TAG, "showTime=" + adverAlertResponse.flashAds.get(0).showTime);
            }
            if (leftTime <= 0) {
                leftTime = 3;
            }

            if (!CommhelperUtil.isEmpty(adverAlertResponse.flashAds)) {
                if (adverAlertResponse.flashAds.size() > 0) {
                    LogUtils.d(TAG, "advertIcon=" + adverAlertResponse.flashAds.get(0).advertIcon);
                    if (adverAlertResponse.flashAds.get(0).clearCache) {
                        WebViewUtils.clearWebViewCache1();
                    }
                    // screen 1 selects the type_one layout and screen 0 the type_two layout; any
                    // other value or a null icon leaves the default layout set up by requestAd.
                    if (adverAlertResponse.flashAds.get(0).screen == 1 && adverAlertResponse.flashAds.get(0).advertIcon != null) {
                        ModelOne(true, adverAlertResponse);
                    }
                    if (adverAlertResponse.flashAds.get(0).screen == 0 && adverAlertResponse.flashAds.get(0).advertIcon != null) {
                        modelTwo(true, adverAlertResponse);
                    }
                }
                // showCounter reads which layout is visible, so it must follow the layout choice
                // above.
                showCounter(leftTime);
            } else {
                defaultModel();
                showCounter(2);
            }
        } else {
            defaultModel();
            showCounter(2);
        }
    }

    /**
     * Shows type_one and loads the first ad's image only when isLoad is set and the data is from
     * today; otherwise the launcher icon set by defaultModel stays. With isLoad false the response
     * is never read, so a null response is accepted.
     */
    private void ModelOne(boolean isLoad, Get_AdverAlert_Response response) {
        type_one.setVisibility(View.VISIBLE);
        type_two.setVisibility(View.GONE);
        iv_adver_buttom.setOnClickListener(this);
        /*判断是否是当天广告*/
        if (isLoad && isTodayLoad(response)) {
            ImageLoader.loadImageImmediately(response.flashAds.get(0).advertIcon, iv_adver_buttom,R.drawable.icon_launcher);
        }
    }

    /**
     * Resets to type_one with the launcher icon and a hidden skip bar. This is the only place
     * tv_left_time1 is assigned, so showCounter's type_one branch depends on this method having
     * run.
     */
    private void defaultModel() {
        type_one.setVisibility(View.VISIBLE);
        type_two.setVisibility(View.GONE);
        rl_skip1.setVisibility(View.GONE);

        iv_adver_buttom.setOnClickListener(this);
        iv_adver_buttom.setBackgroundResource(R.drawable.icon_launcher);
        tv_left_time1 = (TextView) findViewById(R.id.tv_left_time1);
        rl_skip1.setOnClickListener(this);
    }

    /**
     * Shows type_two with the enter button and skip bar; tv_left_time and rl_skip are only
     * assigned here, so a type_two countdown needs this method to have run.
     */
    private void modelTwo(boolean isload, Get_AdverAlert_Response response) {
        type_one.setVisibility(View.GONE);
        type_two.setVisibility(View.VISIBLE);
        iv_into = (ImageView) findViewById(R.id.iv_into);
        iv_into.setOnClickListener(this);
        findViewById(R.id.rl_buttom);
        iv_adver_up.setOnClickListener(this);
        /*判断是否是当天广告*/
        if (isload && isTodayLoad(response)) {
            ImageLoader.loadImage(response.flashAds.get(0).advertIcon, iv_adver_up);
        }
        tv_left_time = (TextView) findViewById(R.id.tv_left_time);
        rl_skip = (RelativeLayout) findViewById(R.id.rl_skip);
        rl_skip.setOnClickListener(this);
    }

    /**
     * 判断广告数据是否为当天的
     *
     * @return
     */
    private boolean isTodayLoad(Get_AdverAlert_Response response) {
        // Compares the first eight characters of the server's current time string with
        // SignalUtils.getNowDate(); a null response or empty string counts as not today. A
        // non-empty string must have at least eight characters, or substring throws.
        boolean isToday = false;
        if (response != null && !TextUtils.isEmpty(response.serverNowTimeStr)) {//当前日期
            String loadDate = response.serverNowTimeStr.substring(0, 8);
            if (loadDate.equals(SignalUtils.getNowDate())) {
                isToday = true;
            }
        }
        return isToday;
    }

    public void updataDb() {
        Intent netTrafficService = new Intent(this,
                NetTrafficService.class);
        netTrafficService.putExtra("service_net_hangle",
                10013);
        startService(netTrafficService);
    }

    /**
     * Handles the case with no stored check number: message 1200 from runnable removes any pending
     * runnable and unregisters the check-number receiver so a late broadcast cannot start a login.
     * It then hands off through goLogin carrying GET_CHECKNUM.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1200:
                    LogUtils.d(TAG, "=========结束计时器=======");
                    handler.removeCallbacks(runnable);
                    if (activityReceiver != null) {
                        LocalBroadcastManager.getInstance(LaunchActivity.this).unregisterReceiver(activityReceiver);
                    }
                    goLogin(GET_CHECKNUM);
                    finish();
                    break;
            }
        }
    };

    /**
     * Starts starLogin with the check number saved under CHECKNUM_KEY; an empty value sends
     * message 1200 to handler instead.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            String check = ShareManager.getValue(LaunchActivity.this, Constant.CHECKNUM_KEY);
            if (check.equals("")) {
                handler.sendEmptyMessage(1200);
            } else {
                starLogin(LaunchActivity.this, check);
            }

        }
    };

    /**
     * 根据验证码登录，登录成功则进入新界面
     *
     * @param context
     * @param checkNum 校验码
     */
    public void starLogin(Context context, String checkNum) {
        // isGomain makes login single-shot: a second broadcast or runnable call is ignored while a
        // login is in flight or after one has completed. Only the failure callback resets it, so a
        // network error allows another attempt, while a server rejection keeps it set and moves on
        // through goLogin.
        if (!isGomain) {
            isGomain = true;
            phoneNum = PhoneInfoUtils.getLoginPhoneNum(context);
            loadingView.setTipMsg("加载中...");
            loadingView.start();
            GroupAction.updateLoginEvent(CLASS_NAME, "01");
            NetmonitorManager.loginApp(phoneNum, checkNum,
                    2, new RestCallBackLLms<Login_App_Response>() {
                        @Override
                        public void success(Login_App_Response response) {
                            loadingView.stop();
                            // On success the verify code, city code, login state and login time
                            // are stored before goMain; a push tag built by getTagValue is set
                            // only when the push switch is on.
                            if (response.isSuccess()) {
                                GroupAction.updateLoginEvent(CLASS_NAME, "99");
                                // 刷新cookie值
                                ChannelGetUtil.setRefreshCookie();
                                // 验证码
                                ShareManager.setValue(Constant.APPTHREE_VERIFY_CODE, response.verify_code);
                                ShareManager.setValue(Constant.APPTHREE_USER_CITY_CODE, response.home_city);
                                ShareManager.setInt(Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
                                //登录成功后，设置登录时间
                                ShareManager.setValue(Constant.APPTHREE_LOGIN_TIME, response.login_time);
                                handler.removeCallbacks(runnable);
                                //登录成功后设置tag
                                if (SPAppBase.getPushSwitch()) {
                                    PushUtil.setTag(App.context, getTagValue());
                                }

                                // 跳转至新界面
                                goMain();

                            } else {
                                // A rejected login shows the server's message and passes the same
                                // check number on to goLogin, which ends this screen.
                                GroupAction.updateLoginEvent(CLASS_NAME, "-99", response.returnInfo);
                                handler.removeCallbacks(runnable);
                                ToastUtils.showToast(App.context, response.returnInfo, Toast.LENGTH_SHORT);
                                goLogin(checkNum);
                            }
                        }

                        @Override
                        public void failure(RestError error) {
                            loadingView.stop();
                            isGomain = false;
                            ConnectNetErrorShow.showErrorMsg(error);
                            handler.removeCallbacks(runnable);
                            GroupAction.updateLoginEvent(CLASS_NAME, "-99",
                                    ConnectNetErrorShow.getErrorMsg(error.code));
                        }
                    });
        }
    }

    /**
     * 判断IMSI号是否非法。合法的标准为：IMSI号不为null或空字符串，是15位的数字，且以“4600”开头。
     *
     * @param imsi
     * @return true：非法的IMSI号； false：合法的IMSI号
     */
    private boolean isIllegalImsi(String imsi) {
        // 460001234567890 is legal (15 digits, 4600 prefix), while 46000123456789X fails isNumeric
        // and 310001234567890 fails the prefix check.
        if (imsi == null || imsi.equals("") || imsi.length() != 15 || !imsi.startsWith("4600") || !isNumeric(imsi)) {
            return true;
        }

        return false;
    }

    private boolean isNumeric(String str) {
        // [0-9]* also matches the empty string, which isIllegalImsi has already rejected before
        // calling this.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 启动定时器，到时间，启动下一个
     */
    private void showCounter(int leftTime) {
        // Only the visible layout's label is set, type_one as "N s" and type_two as "Ns"; if
        // neither layout is visible, no counter starts. Any pending runnableStart is removed so
        // routing does not fire twice, and mCounterTask is replaced so goLogin and the buttons
        // cancel the latest task.
        if (type_one.getVisibility() == View.VISIBLE) {
            handlerStart.removeCallbacks(runnableStart);
            tv_left_time1.setText(leftTime + " s");
            mCounterTask = new MyCounter(leftTime);
            handlerStart.post(mCounterTask);
        } else if (type_two.getVisibility() == View.VISIBLE) {
            handlerStart.removeCallbacks(runnableStart);
            tv_left_time.setText(leftTime + "s");
            mCounterTask = new MyCounter(leftTime);
            handlerStart.post(mCounterTask);
        }
    }

    /**
     * componet modelOne or two
     */
    private void getLoaclData() {
        // Rebuilds the layout from the cached "loading" JSON alone, without starting a countdown.
        // An empty cache or empty ad list falls back to ModelOne with isLoad false, which shows
        // type_one without reading the possibly null localResponse.
        String Loading = ShareManager.getValue(this, "loading");

        if (!TextUtils.isEmpty(Loading)) {
            localResponse = JSON.parseObject(Loading,
                    Get_AdverAlert_Response.class);
            if (!CommhelperUtil.isEmpty(localResponse.flashAds)) {
                if (localResponse.flashAds.get(0).screen == 1) {
                    ModelOne(true, localResponse);
                }
                if (localResponse.flashAds.get(0).screen == 0) {
                    modelTwo(true, localResponse);
                }

            }else {
                ModelOne(false, localResponse);
            }
        }else {
            ModelOne(false, localResponse);
        }
    }

    Runnable runnableStart = null;
    /**
     * Latest countdown task, kept so goLogin and the skip and enter buttons can cancel it.
     */
    private MyCounter mCounterTask = null;// default model

    /**
     * 内部类，用于计时器功能
     */
    private class MyCounter implements Runnable {
        private int mCount = 0;

        public MyCounter(int count) {
            this.mCount = count;
        }

        /**
         * Each tick shows the current count and reschedules itself one second later while the
         * count is above 1; the tick that shows 1 posts runnableStart right away. Starting from 3,
         * the labels read 3, 2 and 1 at 0, 1 and 2 seconds, and routing runs at about 2 seconds,
         * so a count of N ends after about N-1 seconds. The label is chosen by the layout visible
         * at each tick, not the one visible when the counter was created.
         */
        @Override
        public void run() {
            LogUtils.d(TAG, mCount + " s");
            //更新UI显示
            handlerStart.removeCallbacks(runnableStart);
            if (type_one.getVisibility() == View.VISIBLE) {
                tv_left_time1.setText(mCount + " s");
            } else {
                tv_left_time.setText(mCount + " s");

            }
            if (mCount > 1) {
                handlerStart.postDelayed(this, 1000);
            } else {
                handlerStart.post(runnableStart);

            }
            //数字减一
            mCount--;
        }
    }

    /**
     * 获取Tag值
     */
    private String getTagValue() {
        //版本号
        String s = "ver" + ChannelGetUtil.getClientVersionCode(this);
        // Builds a comma-separated tag from the version prefixed with ver, the word Android, the
        // login phone number, the city code and the getUstat value; a version code of 12 starts
        // the tag with ver12,Android.
        s += ",Android";

        s += "," + PhoneInfoUtils.getLoginPhoneNum(this);

        // 城市编码
        s += "," + PhoneInfoUtils.getTelCityCodeXml(this);

        s += "," + ChannelGetUtil.getUstat(this);


        return s;
    }

    @Override
    protected void onDestroy() {
        // Clears both handlers so neither a countdown tick nor runnableStart opens a screen after
        // the activity is gone. It then removes the LoginUtils observer, unregisters the
        // check-number receiver and drops queued network jobs.
        handler.removeCallbacks(runnable);
        handlerStart.removeCallbacksAndMessages(null);
        LoginUtils.getInstance().unRegisterObserver(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(activityReceiver);
        clearAllJob();
        super.onDestroy();
    }

    /**
     * 跳转至Guide界面
     */
    private void goGuide() {
        // Opens MyGuideActivity with STAR_FROM set to true and closes this screen.
        Intent intent = new Intent(this, MyGuideActivity.class);
        intent.putExtra(Constant.STAR_FROM, true);
        startActivity(intent);
        finish();
    }

    // 是否已跳转至广告目标界面
    private boolean goJump = false;

    /**
     * 跳转至主界面，若启动数据中带有param参数则继续跳转
     */
    private void goMain() {
        // gotoWhere sets goJump when an ad target opens; while it is true, a later runnableStart
        // does not also open the main screen. In case 6 goMain runs before goJump is set, so that
        // path still opens the main screen once.
        if (!goJump) {
            Intent intent = getIntent();
            String data = intent.getDataString();
            Intent intentnew = new Intent(this, NewMainActivity_.class);
            startActivity(intentnew);
            overridePendingTransition(R.anim.activity_pha_out, R.anim.activity_pha_in);
            if (!TextUtils.isEmpty(data)) {
                LogUtils.d("LaunchActivity", data);
                // Text after the first "param=" in the launch data is parsed as a SettingItem JSON
                // and handed to JumpClassUtil as a web click: data ending in param={...} yields
                // split[1] equal to {...}. Data without the marker gives a one-element array, and
                // only the main screen opens.
                String[] split = data.split("param=");
                if (!TextUtils.isEmpty(split.toString())) {
                    if (split.length > 1) {
                        String url = split[1];
                        if (!TextUtils.isEmpty(url)) {
                            LogUtils.d("LaunchActivity", url);
                            SettingItem jsbean = JSON.parseObject(url, SettingItem.class);
                            new JumpClassUtil(this, JumpClassUtil.WEBCLICK, jsbean).gotoJump();
                        }
                    }
                    finish();
                }
            }
            finish();
        }

    }

    /**
     * 跳转至主界面并清空任务栈
     *
     * @param data 来自服务器端的校验码，携带至主界面
     */
    private void goLogin(String data) {

        // Cancels the countdown and the check-number runnable so neither can fire after hand-off,
        // then starts NewMainActivity_ in a cleared new task, which removes this activity and
        // anything below it. data goes under the GET_CHECKNUM key: empty from normal routing, the
        // GET_CHECKNUM string from handler, or the rejected check number from starLogin.
        if (mCounterTask != null) {
            handlerStart.removeCallbacks(mCounterTask);
        }
        handler.removeCallbacks(runnable);
        Intent intent = new Intent();
        intent.putExtra(GET_CHECKNUM, data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this, NewMainActivity_.class);
        startActivity(intent);
        finish();
    }

    class MyGetCheckNumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops any pending runnable so the stored-check-number path cannot start alongside
            // this one; starLogin's isGomain flag still blocks a second login.
            handler.removeCallbacks(runnable);
            checkNum = intent.getStringExtra("CHECK_NUM");
            starLogin(context, checkNum);
        }
    }

    private void gotoWhere(AdverAlert_item adver) {
        // Cases 1 to 3 need network and a successful login: without network a toast appears, and
        // without login a dialog appears, while the countdown keeps running. Types other than 1,
        // 2, 3 and 6 do nothing.
        int type = adver.jumpType;
        switch (type) {
            case 1:
                if (!NetUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                } else {
                    if (!PhoneInfoUtils.isLoginSuccess(this)) {
                        MainUtils.showLoginDialog(this);
                    } else {
                        goJump = true;
                        UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
                        // The order details come from localResponse's first ad rather than from
                        // adver; the click handlers pass that same item.
                        info.tccode = String.valueOf(localResponse.flashAds.get(0).code);
                        info.tcname = localResponse.flashAds.get(0).advertName;
                        info.tcdealtype = localResponse.flashAds.get(0).tcdealType;
                        info.effect_type = localResponse.flashAds.get(0).effectType;
                        Intent intent2Order = new Intent();
                        intent2Order.setClass(this, BestProductDetailActivity.class);
                        intent2Order.putExtra("user_order_product", info);
                        intent2Order.putExtra("is_order_product", true);
                        intent2Order.putExtra("isGomain", true);
                        startActivity(intent2Order);
                        finish();
                    }
                }

                break;

            case 2:
                if (!NetUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                } else {
                    if (!PhoneInfoUtils.isLoginSuccess(this)) {
                        MainUtils.showLoginDialog(this);
                    } else {
                        // This branch does not finish the activity; goJump keeps a later
                        // runnableStart from also opening the main screen.
                        goJump = true;

                        IntentUtil.gotoWebViewLaunch(this, 7, localResponse.flashAds.get(0).advertName,
                                PushUtil.replaceUrl(this, localResponse.flashAds.get(0).url), true);
                    }
                }
                break;
            case 3:
                if (!NetUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                } else {
                    if (!PhoneInfoUtils.isLoginSuccess(this)) {
                        MainUtils.showLoginDialog(this);
                    } else {

                        // Opens the URL in an outside viewer without setting goJump or finishing,
                        // so the countdown continues and may still route onward.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(localResponse.flashAds.get(0).url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }
                break;

            case 6:
                // goMain opens the main screen and finishes first; the JumpClassUtil target is
                // then started on top of it.
                goMain();
                goJump = true;
                BusinessItem businessItem = new BusinessItem();
                businessItem.type = adver.enterTypeId;
                businessItem.iconName = adver.advertName;
                businessItem.url = adver.url;
                JumpClassUtil jumpUtil = new JumpClassUtil(this, businessItem, JumpClassUtil.HOMECLICK);
                jumpUtil.gotoJump();
                finish();
                break;
        }
    }

    @Override
    public void onClick(View arg0) {
        // Both ad images route through gotoWhere with the first cached ad, and only when one
        // exists.
        switch (arg0.getId()) {
            case R.id.iv_adver_buttom:
                if (localResponse != null && localResponse.flashAds != null && localResponse.flashAds.size() > 0) {
                    gotoWhere(localResponse.flashAds.get(0));
                }
                break;
            case R.id.rl_skip1:
            case R.id.rl_skip:
                if (mCounterTask != null) {
                    handlerStart.removeCallbacks(mCounterTask);
                }
                // Skipping cancels the remaining ticks and runs the normal routing at once.
                handlerStart.post(runnableStart);
                break;


            case R.id.iv_adver_up:
                if (localResponse != null && localResponse.flashAds != null && localResponse.flashAds.size() > 0) {
                    gotoWhere(localResponse.flashAds.get(0));
                }
                break;

            case R.id.iv_into:
                // The enter button cancels the countdown and any queued runnableStart, then runs
                // the routing inline; unlike runnableStart, it does not clear LAST_USED for
                // version codes below 600.
                if (mCounterTask != null) {
                    handlerStart.removeCallbacks(mCounterTask);
                }
                handlerStart.removeCallbacks(runnableStart);


                if (PhoneInfoUtils.IsChangPhoneSIM(this)) {
                    boolean isfirst = ShareManager.getBooleanValue(this, "appthree_app_is_first_time_11", true);
                    ShareManager.clearAllLoclXml(this);//清除所有缓存

                    ShareManager.setBooleanValue(this, "appthree_app_is_first_time_11", isfirst);
                    ShareManager.setInt(this, Constant.APPTHREE_LOGIN_STATE, 15);//重新刷入
                    ShareManager.setValue(this, Constant.APPTHREE_USER_IMSI, PhoneInfoUtils.getImsi(this));
                }
                if (ShareManager.getBooleanValue(this, "appthree_app_is_first_time_11", true)) {
                    goProtocalActivitiy();
                } else {
                    if (PhoneInfoUtils.isLoginSuccess(this)) {
                        goMain();
                    } else {
                        if (!CommhelperUtil.isNetworkAvailable(this)) {
                            goLogin("");
                            finish();
                        } else {
                            goLogin("");
                        }
                    }
                }
                break;
        }
    }
}

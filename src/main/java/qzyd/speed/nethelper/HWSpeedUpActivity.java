/*
 * Screen that starts and stops network acceleration for one other app, named by intent extras, and
 * shows its delay, packet loss and improvement figures. onCreate reads the extras, sets up the
 * acceleration SDK and registers a statistics callback whose reports reach dealAccInfo through the
 * handler. A button press runs the network, limit, directed-flow and permission checks, and then
 * the start code in onActivityResult. Static fields keep the accelerated package and its last
 * figures across instances, so reopening the screen for that package restores the running state,
 * while another package only gets a notice. After the first unaccelerated report, a handler
 * countdown launches the target app.
 */
package qzyd.speed.nethelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.api.StatisticsCallBack;
import com.huawei.sa.AccelerationCallBack;
import com.huawei.sa.AccelerationSDK;
import com.huawei.sa.model.AppInfo;
import com.huawei.sa.model.ServerInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.fenrozo.netguard.ServiceSinkhole;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.meals.widget.FontCustom;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.response.AppSpeedResponse;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * speedStatus drives the single button: 0 makes a press start acceleration and 1 makes it stop
 * acceleration.
 */
public class HWSpeedUpActivity extends BaseActivity {
    TextView speedStatusText;
    RotateAnimation circleAnim;
    ImageView circle_inner;
    ImageView circle_outer;
    ImageView ivMenuLeft;
    TextView title;
    Button accBtn;
    View layoutDelay;
    View layoutAcc;
    View layoutLoss;
    ImageView loadingDelay;
    ImageView loadingAcc;
    ImageView loadingLoss;
    TextView delayTime;
    TextView accNum;
    TextView lossNum;
    TextView delayUnit;
    TextView accUnit;
    TextView lossUnit;
    AccelerationSDK accelerationSDK;
    /**
     * Must be positive or onCreate finishes; the value 1 (video) turns on the server speed query
     * and the limit and directed-flow checks.
     */
    int packageType = 0;
    String packageName = "";
    String appName = "";
    String introName = "";
    int openType;
    String openTitle = "";
    String openUrl;
    String introUrl = "";
    String packageIcon = "";
    CircleImageView logo;
    TextView retry;
    DialogNormal dialogNormal;
    AppSpeedResponse speedResponse;
    /**
     * False only when onCreate restores an acceleration already running for this package, so that
     * report handling does not launch the app again; onActivityResult sets it back to true.
     */
    boolean startAppNow = true;//是否启动app
    /**
     * These statics outlive the activity instance, and onCreate reads them to restore state;
     * cleatHuaweiCache sets them all to empty strings, which the TextUtils.isEmpty checks treat as
     * nothing running.
     */
    public static String lastAccNum;
    public static String lastDelayTime;
    public static String lastpackageName;
    public static String lastappName;
    public static String lastLostNum;
    /**
     * Countdown start: with 4 the status text shows 3, 2, 1 and 0 at one-second steps, and the app
     * launches on the tick that shows 0.
     */
    final int countTime = 4;
    private int speedStatus = 0;// 加速状态 0.未加速 1.正在加速
    private int time = countTime;
    /**
     * Handler message codes: messageId drives the launch countdown and messageShowInfo carries a
     * statistics JSON string.
     */
    int messageId = 100;
    int messageShowInfo = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_speedup);
        // The views and the SDK are set up before the extras are checked, so an early finish below
        // still follows initHuawei.
        initView();
        initHuawei();
        packageType = getIntent().getIntExtra("packageType", 0);
        packageName = getIntent().getStringExtra("packageName");
        packageIcon = getIntent().getStringExtra("packageIcon");
        introUrl = getIntent().getStringExtra("introUrl");
        introName = getIntent().getStringExtra("introName");
        openTitle = getIntent().getStringExtra("openTitle");
        appName = getIntent().getStringExtra("appName");
        openUrl = getIntent().getStringExtra("openUrl");
        openType = getIntent().getIntExtra("openType", 0);
        // Without a package name or with a type of 0 or less the screen closes, and return skips
        // the callback, restore and query setup.
        if (TextUtils.isEmpty(packageName) || packageType <= 0) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(packageIcon)) {
            GlideApp.with(App.context).load(packageIcon).centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(logo);
        }
        // The SDK may call this from its own thread, so onStart hands the JSON to the handler,
        // which was created on the thread that built the activity, and dealAccInfo touches views
        // there.
        GameQosService.setStatCallback(new StatisticsCallBack() {

            @Override
            public void onStart(String rsp) {
                LogUtils.d("GameQosService onStart", rsp);
                Message message = new Message();
                message.what = messageShowInfo;
                message.obj = rsp;
                handler.sendMessage(message);
            }

            @Override
            public void onEnd(String rsp) {
                LogUtils.d("GameQosService onEnd", rsp);
            }

            @Override
            public void onStatus(String rsp) {
                LogUtils.d("GameQosService onStatus", rsp);
            }
        });
        // A non-empty saved package means acceleration was started earlier; a different package
        // gets only a one-app-at-a-time notice with no action, and the same package gets its
        // running UI and last figures restored.
        String lastAccPgk = lastpackageName;
        String lastAccName = lastappName;
        if (!TextUtils.isEmpty(lastAccPgk)) {
            if (!packageName.equals(lastAccPgk)) {
                showConfirmDialog(lastAccName + "正在加速中,目前只支持一个应用加速哦", new ICallBackListener() {
                    @Override
                    public void doWork(int code, Object object) {

                    }
                }, "", "");
            } else {
                // Set before accRequestSuccess so that later reports update the figures without
                // starting the launch countdown.
                startAppNow = false;
                accRequestSuccess();
                initlastInfo();
            }
        }
        if (packageType == 1) {
            showProgress();
            // The response only fills speedResponse; until it arrives both checks below see null
            // and let the start go on, and a failure shows a toast and closes the screen.
            NetmonitorManager.judgeAppSpeed(packageName, new RestCallBackLLms<AppSpeedResponse>() {
                @Override
                public void success(AppSpeedResponse response) {
                    speedResponse = response;
                    closeProgress();
                }

                @Override
                public void failure(RestError error) {
                    closeProgress();
                    ToastUtils.showToastShort("初始化失败,稍后重试");
                    finish();
                }
            });
        }
    }

    /**
     * Returns true to block the start: for video, when the server says the user is not
     * speed-limited, a dialog opens whose left button (code 0) shows the product description.
     */
    boolean checkIsLimit() {
        if (packageType == 1 && speedResponse != null && !speedResponse.isLimited) {
            showConfirmDialog("抱歉，您当前为非限速状态，视频加速无法使用", new ICallBackListener() {
                @Override
                public void doWork(int code, Object object) {
                    if (code == 0) {
                        showProductInfo();
                    }
                }
            }, "产品说明", "确认");
            return true;
        } else {
            return false;
        }
    }

    /**
     * The sense is reversed from checkIsLimit: false blocks the start, when no video directed flow
     * is left; code 1 opens the purchase page built from openType, openUrl and openTitle.
     */
    boolean checkHasDingxiangFLow() {
        if (packageType == 1 && speedResponse != null && !speedResponse.leftDingxiang) {
            showConfirmDialog("抱歉，您未订购/已用完视频定向流量，无法使用视频加速功能，建议您订购视频定向流量，搭配加速功能，限速后仍可以流畅观影。", new ICallBackListener() {
                @Override
                public void doWork(int code, Object object) {
                    if (code == 0) {
                        showProductInfo();
                    } else if (code == 1) {
                        ElementConf conf = new ElementConf();
                        conf.openType = openType;
                        conf.openUrl = openUrl;
                        conf.iconName = openTitle;
                        JumpClassUtil jumpClassUtil = new JumpClassUtil(HWSpeedUpActivity.this, JumpClassUtil.HOMECLICK, conf);
                        jumpClassUtil.gotoJump();
                    }
                }
            }, "产品说明", "购买定向流量");
            return false;
        } else {
            return true;
        }
    }

    //启动应用
    void launchApp() {
        if (startAppNow) {
            handler.sendEmptyMessage(messageId);
        }
    }

    /**
     * Restores each saved figure on its own; an empty saved value leaves that panel hidden and its
     * spinner untouched.
     */
    void initlastInfo() {
        if (!TextUtils.isEmpty(lastDelayTime)) {
            delayTime.setText(lastDelayTime);
            stopAnimationDrawable(loadingDelay, true);
            layoutDelay.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(lastLostNum)) {
            lossNum.setText(lastLostNum);
            stopAnimationDrawable(loadingLoss, true);
            layoutLoss.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(lastAccNum)) {
            accNum.setText(""+lastAccNum);
            stopAnimationDrawable(loadingAcc, true);
            layoutAcc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last round-trip times from unaccelerated and accelerated reports; the improvement percentage
     * compares the two.
     */
    int noAccRtt = 0;
    int accRtt = 0;

    /**
     * Parses one statistics report and updates each figure present in it, also saving the figure
     * into the statics; an empty string is ignored.
     */
    void dealAccInfo(String rsp) {
        if (TextUtils.isEmpty(rsp))
            return;
        JSONObject jsonObject = JSON.parseObject(rsp);
        // Stays 0 when the report has no AVG_RTT, and that 0 then feeds the RTT fields below.
        int avgRtt = 0;
        if (jsonObject.containsKey("AVG_RTT")) {
            avgRtt = jsonObject.getIntValue("AVG_RTT");
            delayTime.setText("" + avgRtt);
            stopAnimationDrawable(loadingDelay, true);
            layoutDelay.setVisibility(View.VISIBLE);
            lastDelayTime = "" + avgRtt;
        }
        if (jsonObject.containsKey("TOTAL_PACKET_LOST_RATE")) {
            // Appending "" turns any JSON value into text; anything longer than three characters
            // is cut, e.g. 0.1234 shows as 0.1.
            String lossRate = jsonObject.get("TOTAL_PACKET_LOST_RATE") + "";
            if (!TextUtils.isEmpty(lossRate) && lossRate.length() > 3) {
                lossRate = lossRate.substring(0, 3);
            }
            lossNum.setText(lossRate);
            stopAnimationDrawable(loadingLoss, true);
            layoutLoss.setVisibility(View.VISIBLE);
            lastLostNum = "" + lossRate;
        }
        if (jsonObject.containsKey("STAT_ACC_FLAG")) {
            // Accelerated reports only record accRtt; an unaccelerated report computes the
            // percentage and triggers launchApp.
            boolean isAcc = jsonObject.getBooleanValue("STAT_ACC_FLAG");
            if (!isAcc) {
                noAccRtt = avgRtt;
                // E.g. noAccRtt 80 and accRtt 60 give a difference of 20 and 20*100/80 = 25; with
                // 80 and 78 the result of 2 is raised to the floor of 5; noAccRtt 0 keeps 5 and
                // avoids dividing by zero.
                int derta = Math.abs(noAccRtt - accRtt);
                int percentNum = 5;
                if (noAccRtt > 0) {
                    percentNum = derta * 100 / noAccRtt;
                }
                if (percentNum < 5) {
                    percentNum = 5;
                }
                accNum.setText(percentNum + "");
                stopAnimationDrawable(loadingAcc, true);
                layoutAcc.setVisibility(View.VISIBLE);
                lastAccNum = "" + percentNum;

                launchApp();
            } else {
                accRtt = avgRtt;
            }
        }
    }

    /**
     * Must run before any start, stop or network-change call, since those all use accelerationSDK;
     * the init gets this activity and the login phone number.
     */
    void initHuawei() {
        accelerationSDK = AccelerationSDK.getInstance();
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setServerIp("203.0.113.10");
        // Acceleration, heartbeat and data acquisition each use their own port on the same server
        // host.
        serverInfo.setAccelerateServerPort(18006);
        serverInfo.setHeartBeatServerPort(18010);
        serverInfo.setAcquisitionServerPort(18009);
        accelerationSDK.init(this, serverInfo, "YOUR_APP_ID", PhoneInfoUtils.getLoginPhoneNum(this));
    }

    /**
     * One dialog is created and reused, so each call replaces its content and both listeners; the
     * left button reports code 0 and the right reports code 1, after dismissing.
     */
    void showConfirmDialog(String content, final ICallBackListener callBackListener, String textCancel, String textConfirm) {
        if (dialogNormal == null) {
            dialogNormal = new DialogNormal(HWSpeedUpActivity.this);
            dialogNormal.setCancelableOnTouchOutside(false);
        }
        // Empty labels fall back to the default cancel and OK texts.
        if (TextUtils.isEmpty(textCancel))
            textCancel = "取消";
        if (TextUtils.isEmpty(textConfirm))
            textConfirm = "确定";
        dialogNormal.setTitle("温馨提示");
        dialogNormal.setContent(content);
        dialogNormal.setLeftBtn(textCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
                if (callBackListener != null) {
                    callBackListener.doWork(0, null);
                }
            }
        });
        dialogNormal.setRightBtn(textConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
                if (callBackListener != null) {
                    callBackListener.doWork(1, null);
                }
            }
        });
        dialogNormal.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from the permission activity or from the direct call in the button
        // handler; any other result leaves the screen unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            startRequestAccAnim();
            startAppNow = true;
            AppInfo appInfo = new AppInfo();
            appInfo.setType(packageType);//应用类型，1视频
            appInfo.setPackageName(packageName);//App包名
            appInfo.setNeedAccelerationEffects(false);//是否生成效果图
            accelerationSDK.startAcceleration(appInfo, new AccelerationCallBack() {
                @Override
                protected void onResult(int errorCode, String s) {
                    //0：加速成功  1：加速中  -1：加速失败
                    if (errorCode == 0) {//加速成功
                        accBtn.setText("停止加速");
                        speedStatus = 1;
                        saveAccPackageName(packageName, appName);
                    } else if (errorCode == 1) {//1：加速中
                        accBtn.setText("停止加速");
                        speedStatus = 1;
                        saveAccPackageName(packageName, appName);
                    } else if (errorCode == -1) {
                        //加速失败
                        accRequestFailed();
                        speedStatus = 0;
                        JSONObject job = JSONObject.parseObject(s);
                        if (job != null) {
                            String errMsg = (String) job.get("errorMessage");
                            ToastUtils.showToastShort(errMsg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes the statics that onCreate compares against; empty arguments mean nothing is
     * accelerated.
     */
    void saveAccPackageName(String pgkName, String name) {
        lastappName = name;
        lastpackageName = pgkName;
    }

    /**
     * Public and static so that code outside this screen can clear the saved acceleration state.
     */
    public static void cleatHuaweiCache() {
        lastappName = "";
        lastpackageName = "";
        lastAccNum = "";
        lastDelayTime = "";
        lastLostNum = "";
    }

    /**
     * Passes each connectivity change on to the SDK as the current APN type; other actions and a
     * null intent are ignored.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            //网络状态变化的监听
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                doChangedNet(context);
            }
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // 网络变化监听
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, filter);
    }

    private void doChangedNet(Context context) {
        int apnType = NetUtils.getAPNType(context);
        if (accelerationSDK != null) {
            accelerationSDK.networkChanged(apnType);
        }
    }

    /**
     * Pairs with the registration in onStart, so the receiver listens only between onStart and
     * onStop and is never registered twice.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (myReceiver != null)
            unRegisterReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver();
    }

    private void unRegisterReceiver() {
        unregisterReceiver(myReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks, so the target app is not launched after the screen is
        // destroyed.
        if (handler != null) {
            handler.removeMessages(messageId);
        }
    }

    /**
     * Countdown trace from time 4: the first tick shows 3 and leaves 3, later ticks show 2 and 1,
     * and the tick that shows 0 reaches 0 and launches.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == messageId) {
                speedStatusText.setText("加速成功\n正在启动客户端(" + (time - 1) + "s)");
                time--;
                // getLaunchIntentForPackage returns null for a package that is not installed or
                // has no launcher entry, and then nothing starts; the button, text and counter are
                // reset either way.
                if (time == 0) {
                    PackageManager pm = getPackageManager();
                    final Intent in = new Intent();
                    Intent ia = pm.getLaunchIntentForPackage(packageName);
                    if (ia != null) {
                        startActivity(ia);
                    }
                    accBtn.setEnabled(true);
                    handler.removeMessages(messageId);
                    speedStatusText.setText("正在加速中...");
                    time = countTime;
                } else {
                    // Each tick posts the next one a second later, which keeps the countdown
                    // running.
                    handler.sendEmptyMessageDelayed(messageId, 1000);
                }
            } else if (msg.what == messageShowInfo) {
                String rsp = (String) msg.obj;
                dealAccInfo(rsp);
            }
        }
    };

    /**
     * Hides the three figure panels and shows their spinners until dealAccInfo fills them. The
     * button stays disabled until the launch, a failed start or a restored state enables it.
     */
    void startRequestAccAnim() {
        layoutDelay.setVisibility(View.GONE);
        layoutAcc.setVisibility(View.GONE);
        layoutLoss.setVisibility(View.GONE);
        speedStatusText.setText("正在启动加速...");
        startAnimationDrawable(loadingDelay);
        startAnimationDrawable(loadingAcc);
        startAnimationDrawable(loadingLoss);
        // Rotates the outer ring with the shared animation built in initView; the start and
        // failure paths each cancel it.
        circle_outer.startAnimation(circleAnim);
        speedStatusText.setVisibility(View.VISIBLE);
        accBtn.setEnabled(false);
    }

    /**
     * Used when restoring a running acceleration; it leaves the figure panels as they are, for
     * initlastInfo to fill.
     */
    void accRequestSuccess() {
        accBtn.setText("停止加速");
        accBtn.setEnabled(true);
        speedStatus = 1;
        circle_outer.startAnimation(circleAnim);
        speedStatusText.setVisibility(View.VISIBLE);
        speedStatusText.setText("正在加速中...");
    }

    /**
     * Stops the three spinners but keeps them visible as still images while their panels stay
     * hidden, and re-enables the button for another try.
     */
    void accRequestFailed() {
        stopAnimationDrawable(loadingDelay, false);
        stopAnimationDrawable(loadingAcc, false);
        stopAnimationDrawable(loadingLoss, false);
        layoutDelay.setVisibility(View.GONE);
        layoutAcc.setVisibility(View.GONE);
        layoutLoss.setVisibility(View.GONE);

        circleAnim.cancel();
        speedStatusText.setText("");
        speedStatusText.setVisibility(View.INVISIBLE);
        accBtn.setEnabled(true);
    }

    /**
     * Any exception, such as a drawable that is not an AnimationDrawable, is only printed, and the
     * view keeps whatever it shows.
     */
    void startAnimationDrawable(ImageView oSpeedImage) {
        try {
            oSpeedImage.setImageResource(R.drawable.loading_arrow);

            oSpeedImage.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) oSpeedImage
                    .getDrawable();
            animationDrawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After stopping, the image is always swapped for load_gif_4; success hides the spinner so the
     * panel text shows, and failure leaves it visible.
     */
    void stopAnimationDrawable(ImageView oSpeedImage, boolean isSuccess) {
        try {

            AnimationDrawable animationDrawable = (AnimationDrawable) oSpeedImage
                    .getDrawable();
            animationDrawable.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isSuccess) {
            oSpeedImage.setVisibility(View.GONE);
        } else {
            oSpeedImage.setVisibility(View.VISIBLE);
        }

        oSpeedImage.setImageResource(R.drawable.load_gif_4);
    }

    /**
     * Opens the product description with the fixed open type 8 and the intro URL and name from the
     * extras.
     */
    void showProductInfo() {
        ElementConf conf = new ElementConf();
        conf.openType = 8;
        conf.openUrl = introUrl;
        conf.iconName = introName;
        JumpClassUtil jumpClassUtil = new JumpClassUtil(HWSpeedUpActivity.this, JumpClassUtil.HOMECLICK, conf);
        jumpClassUtil.gotoJump();
    }

    /**
     * Must run before any method that touches views; onCreate calls it first.
     */
    void initView() {
        ivMenuLeft = (ImageView) findViewById(R.id.ivMenuLeft);
        title = (TextView) findViewById(R.id.title);
        accBtn = (Button) findViewById(R.id.accBtn);
        circle_outer = (ImageView) findViewById(R.id.circle_outer);
        logo = (CircleImageView) findViewById(R.id.logo);
        circle_inner = (ImageView) findViewById(R.id.circle_inner);
        retry = (TextView) findViewById(R.id.retry);

        loadingDelay = (ImageView) findViewById(R.id.loadingDelay);
        loadingAcc = (ImageView) findViewById(R.id.loadingAcc);
        loadingLoss = (ImageView) findViewById(R.id.loadingLoss);
        layoutDelay = findViewById(R.id.layoutDelay);
        layoutAcc = findViewById(R.id.layoutAcc);
        layoutLoss = findViewById(R.id.layoutLoss);
        delayTime = (TextView) findViewById(R.id.delayTime);
        accNum = (TextView) findViewById(R.id.accNum);
        lossNum = (TextView) findViewById(R.id.lossNum);

        delayUnit = (TextView) findViewById(R.id.delayUnit);
        accUnit = (TextView) findViewById(R.id.accUnit);
        lossUnit = (TextView) findViewById(R.id.lossUnit);

        speedStatusText = (TextView) findViewById(R.id.speedStatusText);

        delayTime.setTypeface(FontCustom.setFont(this));
        accNum.setTypeface(FontCustom.setFont(this));
        lossNum.setTypeface(FontCustom.setFont(this));

        delayUnit.setTypeface(FontCustom.setFont(this));
        accUnit.setTypeface(FontCustom.setFont(this));
        lossUnit.setTypeface(FontCustom.setFont(this));

        accBtn.setTypeface(FontCustom.setFont(this));

        // Rotates about the view centre at 1500 ms per turn with a linear speed; 1000 repeats give
        // 1001 turns, about 25 minutes, before it stops by itself.
        circleAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();  //设置动画匀速运动
        circleAnim.setInterpolator(interpolator);
        circleAnim.setRepeatCount(1000);//动画的重复次数
        circleAnim.setDuration(1500);//设置动画的过渡时间
        ivMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        accBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start path: the checks run in order (mobile 4G, speed limit, directed flow,
                // permission), and the first to fail ends the press.
                if (speedStatus == 0) {
                    //加速
                    if (NetUtils.getAPNType(HWSpeedUpActivity.this) != NetUtils.NETTYPE_4G) {
                        showConfirmDialog("抱歉，暂仅支持移动4G网络下使用加速功能。", new ICallBackListener() {
                            @Override
                            public void doWork(int code, Object object) {

                            }
                        }, "", "");
                        return;
                    }
                    if (checkIsLimit()) {
                        return;
                    }
                    if (!checkHasDingxiangFLow()) {//检查是否有视频定向
                        return;
                    }
                    // A non-null intent is explained in a dialog and then launched with request
                    // code 0, which onActivityResult matches; with null, the start code is called
                    // at once with RESULT_OK.
                    final Intent intent = ServiceSinkhole.prepare(HWSpeedUpActivity.this);
                    if (intent != null) {
                        final DialogNormal dialogNormal = new DialogNormal(HWSpeedUpActivity.this);
                        dialogNormal.setCancelableOnTouchOutside(false);
                        dialogNormal.setTitle(16, getString(R.string.permissionVPNTitle));
                        dialogNormal.setContent(getString(R.string.permissionVPNContent));
                        dialogNormal.setLeftBtn("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogNormal.dismiss();
                            }
                        });
                        dialogNormal.setRightBtn("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogNormal.dismiss();
                                startActivityForResult(intent, 0);
                            }
                        });
                        dialogNormal.show();
                    } else {
                        startRequestAccAnim();//启动加速动画
                        onActivityResult(0, RESULT_OK, null);
                    }


                } else if (speedStatus == 1) {
                    //停止加速
                    speedStatusText.setText("");
                    if (handler != null) {
                        handler.removeMessages(messageId);
                    }
                    accelerationSDK.stopAcceleration(new AccelerationCallBack() {
                        @Override
                        protected void onResult(int errorCode, String s) {
                            // Codes 0 and 1 both count as stopped and clear the saved state; -1
                            // keeps status 1 and shows the errorMessage field from the JSON.
                            if (errorCode == 0) {//停止加速成功
                                ToastUtils.showToastShort("已停止加速");
                                cleatHuaweiCache();
                                circleAnim.cancel();
                                speedStatusText.setVisibility(View.INVISIBLE);
                                accBtn.setText("立即加速");
                                speedStatus = 0;
                                saveAccPackageName("", "");
                            } else if (errorCode == 1) {
                                cleatHuaweiCache();
                                ToastUtils.showToastShort("已停止加速");
                                circleAnim.cancel();
                                speedStatusText.setVisibility(View.INVISIBLE);
                                accBtn.setText("立即加速");
                                saveAccPackageName("", "");
                                speedStatus = 0;
                            } else if (errorCode == -1) {//停止加速失败
                                speedStatus = 1;
                                JSONObject job = JSONObject.parseObject(s);
                                if (job != null) {
                                    String errMsg = (String) job.get("errorMessage");
                                    ToastUtils.showToastShort(errMsg);
                                }
                            }
                        }
                    });
                }

            }
        });
    }
}

/*
 * Hosts one web page, chosen by intent extras, inside a configured WebView and links that page to
 * native features: contact pickers, sharing, login, navigation to other screens, file downloads
 * and photo or video upload. onCreate reads the extras and may first request a token
 * asynchronously and substitute it into the URL. initWebInit then calls layoutInit, which
 * configures the WebView and starts the load. The page calls back through overridden
 * JavaScriptCallback methods that read the shared jsbean, and answers go back as
 * "javascript:callWeb(json)". On feedback pages it also gathers cell, signal, Wi-Fi and location
 * readings that the page can fetch.
 */
package qzyd.speed.nethelper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.melvera.cmallmediaui.ui.ChatActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import qzyd.speed.bmsh.utils.WebViewUtils;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.activities.my.WebNet404Activity;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.response.DomainAddressResponse;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.AppActionUtil;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.Adidbean;
import qzyd.speed.nethelper.beans.CallWebBean;
import qzyd.speed.nethelper.beans.CellParam;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.beans.SignalParam;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.businessInterface.IShareCallBackListener;
import qzyd.speed.nethelper.businessInterface.JavaScriptCallback;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.database.ContactDBHelper;
import qzyd.speed.nethelper.database.DBFJMobileHelp;
import qzyd.speed.nethelper.dialog.CustomProgressDialog;
import qzyd.speed.nethelper.dialog.DialogAddressListSure;
import qzyd.speed.nethelper.dialog.DialogAutoLoginDialog;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.dialog.ShareRecDialog;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.Client_Token_Response;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.Get_UserStar_Response;
import qzyd.speed.nethelper.https.response.HomeConfigResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.stat.xmlstat.RecordEvent;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.APKDownLoadUtil;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DoubleCardUtil;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.IPv4Util;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MD5Util;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.SignalUtils;
import qzyd.speed.nethelper.utils.StatusBarUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.UMConfigUtil;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.utils.ZSGJDESUtils;
import qzyd.speed.nethelper.widget.ArticleWebView;
import qzyd.speed.nethelper.widget.PullToRefreshWebView;
import qzyd.speed.nethelper.widget.RightMenuPopupView;
import qzyd.speed.nethelper.widget.ScrollListener;

/**
 * Receives drag and scroll callbacks from ArticleWebView so the title bar can fade over the page.
 * Also handles clicks on its own buttons and touches on the web view. The JavaScript-facing
 * behaviour comes from the overridden JavaScriptCallback hooks further down.
 */
@SuppressLint("JavascriptInterface")
public class ATWeb43Activity extends JavaScriptCallback implements View.OnClickListener, View.OnTouchListener,ScrollListener,
        ArticleWebView.ISmartScrollChangedListener{
    /**
     * Request code shared by openSelectDialog, which starts the chooser, and onActivityResult,
     * which matches the result to the pending upload callback.
     */
    private static final int FILE_SELECT_CODE = 1;
    private static final String TAG = "ATWeb43Activity";
    /**
     * These two callbacks are static, so all instances of the activity share them. The chrome
     * client's chooser methods set them. uploadPhoto and uploadVideo deliver a result and reset
     * them to null; onResume delivers null when the chooser was cancelled.
     */
    private static ValueCallback<Uri> mUploadMessage;
    private static ValueCallback<Uri[]> mUploadMessageLollipop;

    private PullToRefreshWebView mPullToRefresh;

    private String content;
    private int type;
    private String baseURL;
    private String from;
    private View v_line_split;
    private ScrollListener mListener;
    private ArticleWebView mScrollView;
    private RelativeLayout rl_top;
    /**
     * Starts at 40 but layoutInit replaces it with 40dp converted to pixels. onTouch divides the
     * scroll offset by it, so this value sets the scroll distance over which the title bar fades.
     */
    private int mTitleHeight = 40;
    private String star_level_name = "";
    private String star_level = "";
    private boolean isOutActivity = false;
    /**
     * Becomes true once the extra user-agent suffix has been appended. This stops
     * shouldOverrideUrlLoading from matching and appending again on later navigations.
     */
    private boolean addWeixin = false;
    private RelativeLayout rl_loading;
    private ImageView titleProgBar,iv_running,iv_reload;
    private RelativeLayout rl_urlerror;
    private ArticleWebView wvWebView;
    /**
     * Last URL reported by onPageStarted. The reload button prefers it over baseURL, and
     * MobileSignal.getSignal checks it before returning any device data.
     */
    private String runUrl="";
    private HomeConfigResponse homeConfigResponse;
    private String nick_name = "";
    private String token = "";
    /** 手机状态监听 */
    private TelephonyManager tm;
    private boolean jumpFlag = false;
    private String jumpUrl = "";
    /**
     * Seconds left on the error-page countdown. setTimerTask resets it to 5 and each tick in
     * handler message 1 lowers it.
     */
    private int time = 5;
    protected int loadUrlTimeoutValue = 2000;
    private boolean isLifeModeFlag = false;
    private int shareId;
     /**
      * Main-thread handler that accepts messages from the countdown timer thread and from
      * JsBridge. The JavaScript bridge runs off the UI thread, so its work must be posted here.
      * Message 1 is a countdown tick, 2 shows the error layer and starts the countdown, and 4
      * hides the error layer.
      */
     private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            switch (msgId) {
                case 1:
                    // Trace: setTimerTask sets time to 5 and ticks at 0 s, 1 s and so on. The
                    // labels read 5, 4, 3, 2, 1 at 0 to 4 s. At 5 s time is 0, so the timer is
                    // cancelled and the activity finishes.
                    if (time == 0) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        ATWeb43Activity.this.finish();
                    } else {
                        tv_close.setText(time + "秒自动返回");
                        time--;
                    }
                    break;
                case 2:
                    // Clears the pending jump target before the error layer is shown. The Runnable
                    // posted to iv_reload has an empty body.
                    jumpUrl = "";
                    iv_reload.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    rl_urlerror.setVisibility(View.VISIBLE);
                    // Starts a fresh Timer and stores it in the timer field. closeLoading and the
                    // reload button are the paths that cancel it.
                    setTimerTask();
                    break;
                case 4:
                    rl_urlerror.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private Timer timer;
    MyTimerTask timerTask;
    private Timer mLoadiingTimer;

    /**
     * Fires message 1 once per second from a Timer thread, starting at once. All UI changes then
     * happen in handler, on the main thread.
     */
    private void setTimerTask() {
        time = 5;
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 0, 1000);
    }


    /**
     * Reuses the loading Timer if one exists. It cancels the previous MyTimerTask so two progress
     * tasks never run at once, then schedules a new one every 100 ms.
     */
    private void setLoadingTask() {
        if (mLoadiingTimer == null) {
            mLoadiingTimer = new Timer();
        }
        if (timerTask !=null) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask();
        mLoadiingTimer.schedule(timerTask, 0, 100);
    }

    /**
     * Cancels the loading timer and its task and resets count to 0. The next MyTimerTask run then
     * starts its progress curve from the beginning.
     */
    private void stopTimer() {
        if (mLoadiingTimer != null)
        {
            mLoadiingTimer.cancel();
            mLoadiingTimer = null;
        }
        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
        count = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_web_activity);
        showRefreshBtn(R.drawable.my_ico_refresh, this);
        // Reads every launch parameter from the intent. "url" must be present in practice, because
        // baseURL is dereferenced below without a null check.
        from = getIntent().getStringExtra("from");
        baseURL = getIntent().getStringExtra("url");
        LogUtils.e("ziji","baseURL:"+baseURL);
        content = getIntent().getStringExtra("content");
        type = getIntent().getIntExtra("type", 7);
        star_level_name = getIntent().getStringExtra("star_level_name");
        star_level = getIntent().getStringExtra("star_level");
        isLifeModeFlag = getIntent().getBooleanExtra("life_module_flag", false);//生活模式标志
        String name = getIntent().getStringExtra("name");
        // "name" becomes the title only when no "from" extra was supplied. An explicit "from"
        // always wins.
        if(!TextUtils.isEmpty(name) && TextUtils.isEmpty(from)){
            from = name;
            LogUtils.d("name", name);
        }
        LogUtils.d(TAG, "old star_level=" + star_level + ", star_level_name=" + star_level_name);
        // A cached star-level JSON in preferences overrides the intent extras whenever it parses
        // into a non-null object. The extras only survive when nothing is cached.
        String star = ShareManager.getValue(this, Constant.USER_STAR_VALUE);
        if (star != null && star.length() > 0) {
            Get_UserStar_Response star_data = JSONObject.parseObject(star, Get_UserStar_Response.class);
            if (star_data != null) {
                star_level = star_data.star_level;
                star_level_name = star_data.star_level_name;
            }
        }
        LogUtils.d(TAG, "new star_level=" + star_level + ", star_level_name=" + star_level_name);
        LogUtils.d("ATWeb43Activity", "from=" + from + ", baseURL=" + baseURL + ", isBackmain=" + getIntent().getBooleanExtra("isBackmain", false));
        titleInit();
        // The URL passes through PushUtil.replaceUrl before the {token} test, so the test below
        // sees the rewritten value.
        baseURL = PushUtil.replaceUrl(this, baseURL);
        mLoginStatus = ShareManager.getInt(this, "login_status",0);

        // A {token} placeholder defers the whole WebView setup until the token callback arrives in
        // mHhander. Any other URL is set up and loaded at once.
        if (baseURL.contains("{token}")) {
            getToken(baseURL);
        } else{
            LogUtils.e("ziji","baseURL:"+baseURL);
            initWebInit();
        }
        initStatusBar();
        // Loads the saved domain list before toastNotice runs, since toastNotice depends on it.
        domianAddress();
        toastNotice();
    }

    private void domianAddress() {
        String domian = ShareManager.getValue(this, "domain");
        if(!TextUtils.isEmpty(domian)){
            domainList = JSON.parseArray(domian, DomainAddressResponse.Domain.class);
        }
    }

    /** 非本方域名时提示正在跳转第三方服务 */
    private void toastNotice() {
        // Three outcomes. A URL containing the portal host hides the refresh icon. A URL
        // containing any saved domain address shows nothing. Anything else shows the "正在跳转第三方服务…"
        // toast, and an empty domain list means every non-portal URL gets the toast. An empty
        // baseURL does nothing.
        if (!TextUtils.isEmpty(baseURL)) {
            if (!baseURL.contains("portal.example")) {
                if (domainList != null && domainList.size() > 0) {
                    boolean flag = true;
                    for (DomainAddressResponse.Domain domain : domainList) {
                        if (baseURL.contains(domain.getAddress())) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        ToastUtils.showToastShort("正在跳转第三方服务…");
                    }
                } else {
                    ToastUtils.showToastShort("正在跳转第三方服务…");
                }
            }else{
                setRefreshImageGONE();
            }
        }
    }

    /**
     * Makes the window full-screen. On KitKat and later it then pushes rl_top down by the
     * status-bar height so the title bar starts below it. rl_top's parent must be a LinearLayout
     * for this cast to hold.
     */
    private void initStatusBar() {
        StatusBarUtil.fullScreen(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_top = (RelativeLayout) findViewById(R.id.rl_top);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
            params.topMargin = StatusBarUtil.getStatusBarHeight(this);
            rl_top.setLayoutParams(params);
        }
    }

    @Override
    public void onScrolledToBottom() {
    }

    @Override
    public void onScrolledToTop() {
        // Reaching the top resets the title bar to fully transparent with light icons.
        mListener.dragDown(0);
    }


    /**
     * The ratio is scrollY divided by mTitleHeight. For example, with a title height of 120 px and
     * scrollY 60, the ratio is 0.5 and dragDown runs. At scrollY 240 the ratio is 2.0 and dragUp
     * runs. Returning false leaves the touch to the WebView, so scrolling still works.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mScrollView.getScrollY() <= mTitleHeight) {
            mListener.dragDown(mScrollView.getScrollY() * 1.0 / mTitleHeight);
        } else {
            mListener.dragUp(mScrollView.getScrollY() * 1.0 / mTitleHeight);
        }
        return false;
    }

    /**
     * Remembers the dark or light state in isShowBlack and swaps the divider, back, close and
     * share icons and the title colour together, so the icons always match the bar's background.
     */
    private void showTopIcon(boolean isDragUp) {
        isShowBlack = isDragUp;
        v_line_split.setVisibility(isDragUp ? View.VISIBLE : View.GONE);
        btnLeft.setImageResource(isDragUp ? R.drawable.back_black : R.drawable.back_white);
        iv_btnLeftSecond.setImageResource(isDragUp ? R.drawable.icon_close_web_gray : R.drawable.icon_close_web_white);
        setRightImageIcon(isDragUp ? R.drawable.share_black : R.drawable.share_white);
        setTitleNameByColor(isDragUp ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void dragUp(double ratio) {
        showTopIcon(true);
        // Alpha is round(ratio / 2 × 255), capped at 255. A ratio of 1.5 gives round(191.25) =
        // 191, and any ratio of 2 or more gives 255, a fully white bar.
        int alpha = (int) Math.round((ratio / 2) * 255);
        if (alpha > 255) alpha = 255;
        int color = Color.argb(alpha, 255, 255, 255);
        rl_top.setBackgroundColor(color);
        StatusBarUtil.setStatusColor(this, color, false);
    }


    @Override
    public void dragDown(double ratio) {
        showTopIcon(false);
        // No cap is needed here: onTouch sends only ratios up to 1, giving alpha at most
        // round(127.5) = 128.
        int alpha = (int) Math.round((ratio / 2) * 255);
        int color = Color.argb(alpha, 255, 255, 255);
        rl_top.setBackgroundColor(color);
        StatusBarUtil.setStatusColor(this, color, true);
    }

    @Override
    public void dragRefresh() {

    }

    @Override
    public void dragFullScreen() {

    }

    @Override
    public void undoFullScreen() {

    }

    @Override
    public void hideTitle() {

    }

    @Override
    public void showTitle() {

    }

    /**
     * layoutInit loads the page first; the flags set afterwards affect later behaviour. For a URL
     * containing "/feedback/index" past its first character, it registers the signal listeners and
     * schedules mRefresh after 100 ms. It also exposes MobileSignal to the page as "mobile".
     */
    void initWebInit(){
        layoutInit();
        initAnimation();
        if (baseURL.indexOf("accessNationalDay") >= 0 || baseURL.indexOf("accessWeChatShop") >= 0 || baseURL.indexOf("publicutilitieZhtygj") >= 0) {
            bRetainCookie = true;
        }
        if (baseURL.indexOf("/feedback/index") > 0) {
            bGetSignal = true;
            initWidget();
            mHandler.postDelayed(mRefresh, 100);
            wvWebView.addJavascriptInterface(new MobileSignal(), "mobile");
        }
    }

    /**
     * Returns the token only when resultCode is "103000". Any other code, a missing code or a null
     * JSON yields an empty string. The caller always gets a non-null string.
     */
    private static String parseResponseFromGetToken1(org.json.JSONObject json) {
        String result;
        if (json == null) {
            result = "";
        } else {
            String resultCode = json.optString("resultCode", "");
            if ("103000".equals(resultCode)) {// 获取令牌成功
                result = json.optString("token");
            } else {
                result = "";
            }
        }
        return result;
    }


    /**
     * The token arrives asynchronously through TokenListener. The result is posted as message 2 to
     * mHhander, so the URL substitution and WebView setup run on the main thread.
     */
    private void getToken(String url){
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(this);
        mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        mAuthnHelper.getTokenImp("3", new TokenListener() {
            @Override
            public void onGetTokenComplete(org.json.JSONObject jsonObject) {
                String smsToken = parseResponseFromGetToken1(jsonObject);
                Message message = new Message();
                message.what = 2;
                message.obj = smsToken;
                mHhander.sendMessage(message);
            }
        });
    }

    /**
     * Replaces every {token} in baseURL and then builds and loads the WebView. With login_status 1
     * the placeholder becomes empty instead of the token. For example, "…?t={token}" with token
     * "abc" becomes "…?t=abc". The contains check means a second message 2 does nothing once the
     * placeholder is gone.
     */
    Handler mHhander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 2:
                String string = (String) msg.obj;
                if(baseURL.contains("{token}")){
                    if (mLoginStatus == 1) {
                        string = "";
                    }
                    baseURL = baseURL.replaceAll("\\{token\\}",string);
                    LogUtils.e("ziji","baseURL:"+baseURL);
                    initWebInit();
                }
                break;
            default:
                break;
            }
            return false;
        }
    });


    private void titleInit() {
        setLeftBtnListener(this);
        setTitleNameByString(from);
    }

    public void showsfdialog() {
        CustomProgressDialog dialog = new CustomProgressDialog(this, "");
        dialog.show();
    }

    private RelativeLayout leftBtnLayout,leftBtnLayout1;
    private ImageView iv_btnLeftSecond;

    /**
     * toTop true makes the title bar a transparent overlay. It clears the BELOW rule so the page
     * starts at the top and installs the touch and scroll listeners that fade the bar. toTop false
     * gives a solid white bar and places the page below rl_titlebar. The icons are set through
     * showTopIcon(!toTop): dark on the white bar, light on the transparent one.
     */
    private void holdToTitle(boolean toTop, final boolean has_title) {
        showTopIcon(!toTop);
        RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
        RelativeLayout.LayoutParams loading_params = (RelativeLayout.LayoutParams) rl_loading.getLayoutParams();
        if (toTop) {
            rl_top.setBackgroundResource(0);
            mScrollView.setOnTouchListener(ATWeb43Activity.this);
            mScrollView.setScanScrollChangedListener(this);
            rl_params.addRule(RelativeLayout.BELOW, 0);
            StatusBarUtil.setStatusColor(ATWeb43Activity.this, 0, true);
        } else {
            rl_top.setBackgroundColor(Color.WHITE);
            mScrollView.setOnTouchListener(null);
            mScrollView.setScanScrollChangedListener(null);
            rl_params.addRule(RelativeLayout.BELOW, R.id.rl_titlebar);
            // The status-bar colour is applied 100 ms later through mHandler. With a title bar it
            // uses near-black rgb(1, 1, 1); without one it uses pure black.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(has_title) {
                        StatusBarUtil.setStatusColor(ATWeb43Activity.this, Color.rgb(1, 1, 1), true);
                    }else {
                        StatusBarUtil.setStatusColor(ATWeb43Activity.this, Color.BLACK, true);
                    }
                }
            }, 100);
        }
        mScrollView.setLayoutParams(rl_params);
        rl_loading.setLayoutParams(loading_params);
    }

    /**
     * Finds the views, wires the close and reload buttons and applies every WebView setting before
     * the first load. The chrome client is set again after the load call, so that later client is
     * the one in effect.
     */
    private void layoutInit() {
        rl_loading =(RelativeLayout)findViewById(R.id.rl_loading);
        iv_running = findViewById(R.id.iv_running);
        rl_urlerror = findViewById(R.id.rl_urlerror);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        GlideApp.with(this).load(R.drawable.gif1).apply(options).into(iv_running);
        iv_reload =  findViewById(R.id.iv_reload);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar_running);
        tv_close = (TextView) findViewById(R.id.tv_close);
        leftBtnLayout1 = (RelativeLayout) findViewById(R.id.leftBtnLayout1);
        leftBtnLayout1.setVisibility(View.VISIBLE);
        iv_btnLeftSecond = (ImageView) findViewById(R.id.btnTitlel2);
        iv_btnLeftSecond.setVisibility(View.VISIBLE);
        iv_btnLeftSecond.setImageResource(R.drawable.icon_close_web_gray);
        leftBtnLayout1.setOnClickListener(this);
        iv_btnLeftSecond.setOnClickListener(this);
        iv_reload.setOnClickListener(this);
        // From here on the fade ratio is measured against 40dp in pixels rather than the raw
        // default of 40.
        mTitleHeight = Utils.dip2px(this, 40);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        v_line_split = findViewById(R.id.v_line_split);
        // mScrollView and wvWebView are both the same R.id.wvWebView view; one drives the title
        // fading, the other loading.
        mScrollView = (ArticleWebView) findViewById(R.id.wvWebView);
        mListener = this;
        // The page starts under an opaque white title bar. A later getUserInfo call from the page
        // may switch to overlay mode.
        holdToTitle(false, true);
        wvWebView = (ArticleWebView) findViewById(R.id.wvWebView);
        //设置WebView缓存模式
        wvWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvWebView.setWebViewClient(mWebViewClient);
        wvWebView.setWebChromeClient(webchrome);
        wvWebView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        //地理位置
        wvWebView.getSettings().setGeolocationEnabled(true);
        // Geolocation permission data goes into the app-private "database" directory.
        String dir = this.getDir("database", Context.MODE_PRIVATE).getPath();
        wvWebView.getSettings().setGeolocationDatabasePath(dir);
        wvWebView.setDownloadListener(new DownLoadListener());
        wvWebView.setDownloadListener(new CustomWebViewDownLoadListener());
        wvWebView.getSettings().setUseWideViewPort(true);
        wvWebView.getSettings().setLoadWithOverviewMode(true);
        wvWebView.getSettings().setBuiltInZoomControls(false);
        wvWebView.getSettings().setSupportZoom(true);
        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.getSettings().setAllowFileAccess(true);
        wvWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // "HTMLOUT" receives the page HTML that onPageFinished injects for not-found detection.
        // "Mybus" offers Decrypt to the page.
        wvWebView.addJavascriptInterface(new JsBridge(), "HTMLOUT");
        wvWebView.addJavascriptInterface(new Mybus(), "Mybus");
        rl_loading.setVisibility(View.VISIBLE);
        iv_running.setVisibility(View.VISIBLE);
        wvWebView.getSettings().setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wvWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Appends ";fj-bmsh" to the default user agent, so every request from this WebView carries
        // that marker.
        String ua = wvWebView.getSettings().getUserAgentString();
        wvWebView.getSettings().setUserAgentString(ua + ";fj-bmsh");
        wvWebView.getSettings().setDomStorageEnabled(true);
        wvWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Inline HTML from the "content" extra takes priority over baseURL and loads with no base
        // URL, so relative links in it have nothing to resolve against.
        if (!TextUtils.isEmpty(content)) {
            wvWebView.loadDataWithBaseURL(null, content, "text/html", "ISO-8859-1", null);
        } else {
            com.apkfuns.logutils.LogUtils.d(baseURL);
            wvWebView.loadUrl(baseURL);
        }

        // Replaces the chrome client set above. This client handles titles, geolocation prompts,
        // console logging and file choosing.
        wvWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.d("ATWeb43Activity", "onReceivedTitle:" + title);
                String origin_title = tvTitle.getText().toString().trim();
                // A page title is used only when the title bar is still empty, so a "from" or
                // "name" extra is never overwritten.
                if (origin_title.length() <= 0) {
                    if (title != null && title.length() > 0) {
                        setTitleNameByString(title);
                    }
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                WebViewUtils.askGeolocation(ATWeb43Activity.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.d("ATWeb43Activity","onConsoleMessage="+consoleMessage.message());
                // Returning true marks the console message as handled after it is logged here.
                return true;
            }

            // Older WebViews call this method by name, which is why it carries no @Override. It
            // stores the single-Uri callback and opens the same chooser as the newer path.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                LogUtils.d("ATWeb43Activity","openFileChooser 4.1");
                mUploadMessage = uploadMsg;
                openSelectDialog();
            } // For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                LogUtils.d("ATWeb43Activity","openFileChooser 5.0+");
                mUploadMessageLollipop = filePathCallback;
                openSelectDialog();
                // Returning true tells the WebView the app will deliver a result through
                // filePathCallback later: from uploadPhoto, uploadVideo or onResume.
                return true;
            }
        });

        setWeixinAgents(baseURL);

        String agent = wvWebView.getSettings().getUserAgentString();
        com.apkfuns.logutils.LogUtils.d(agent);
    }

    private void setWeixinAgents(String url) {
        String commonClientCfg = ShareManager.getValue(this, "commonClientCfg");
        if (!TextUtils.isEmpty(commonClientCfg)) {
            String[] fromUrls = commonClientCfg.split(";");
            for (int i = 0; i < fromUrls.length; i++) {
                if (url.indexOf(fromUrls[i]) >= 0) {
                    fromQuanzhou = true;
                }
            }
        }
        String ua = wvWebView.getSettings().getUserAgentString();
        if (fromQuanzhou) {
            // The suffix is appended to whatever user agent the WebView already has. addWeixin
            // records that it was added so navigation does not append it again.
            wvWebView.getSettings().setUserAgentString(ua + ";MicroMessenger;Fjst");
            addWeixin = true;
        }
    }


    boolean fromQuanzhou = false;
    /**
     * Re-shows the loading overlay. startLoading posts it with a 20 s delay, and closeLoading
     * removes it.
     */
    private Runnable mLoading = new Runnable() {
        @Override
        public void run() {
            rl_loading.setVisibility(View.VISIBLE);
            iv_running.setVisibility(View.VISIBLE);
        }
    };
    /**
     * The message argument is not used. Each call removes any pending mLoading before posting a
     * new one, so only one delayed re-show is ever queued.
     */
    private void startLoading(String message) {
        mHandler.removeCallbacks(mLoading);
        rl_loading.setVisibility(View.VISIBLE);
        iv_running.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mLoading, 20 * 1000);
    }

    /**
     * This int overload has no body, so chongzhiQQ, which calls it, shows no overlay.
     */
    private void startLoading(int message) {
    }


    /**
     * Every path that ends a load comes through here. It drops the delayed loading and error
     * runnables, stops the progress timer, hides the overlay and error layer, and cancels any
     * running countdown, so a finished page also stops the auto-return.
     */
    private void closeLoading() {
        mHandler.removeCallbacks(mLoading);
        mHandler.removeCallbacks(mError);
        stopTimer();
        rl_loading.setVisibility(View.GONE);
        iv_running.setVisibility(View.GONE);
        rl_urlerror.setVisibility(View.GONE);
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Shared with MyTimerTask, which advances count on the timer thread. stopTimer resets it.
     */
    private  int count = 0;
    private int progress = 0;

    private void loadSeekBar() {
        rl_loading.setVisibility(View.VISIBLE);
        iv_running.setVisibility(View.VISIBLE);
    }

    private WebViewClient defaultWebViewClient = new WebViewClient() {
    };

    private long mCurrent = 0;
    private WebViewClient mWebViewClient = new WebViewClient() {
        // Cancelling makes the WebView refuse any resource whose certificate fails validation.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The start time is kept so onPageFinished can log the load duration in whole seconds.
            mCurrent = System.currentTimeMillis();
            LogUtils.d("ATWeb43Activity", "start_time:"+mCurrent/1000+"s");
            LogUtils.d("ATWeb43Activity", "onPageStarted     " + url);
            startLoading("");
            runUrl = url;
        }


        // When the page that finished is baseURL itself, history is cleared, so Back from it
        // finishes the activity instead of returning to pages loaded before it. When type is 4 and
        // another page finished, a "回首页" button is shown; the right-button click handler then
        // reloads baseURL.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d("ATWeb43Activity", "finished_time:"+ (System.currentTimeMillis()-mCurrent)/1000+"s");
            LogUtils.d("ATWeb43Activity", "onPageFinished     " + url);
            rl_urlerror.setVisibility(View.GONE);
            closeLoading();
            if(baseURL.equals(url)){
                wvWebView.clearHistory();
            }else if(4 == type){
                showShareBtnText("回首页", ATWeb43Activity.this);
            }
            // Hands the document's head and body markup to JsBridge.showHTML. showHTML reads the
            // title to decide whether to show the error layer.
            view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+" +
                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.d("ATWeb43Activity", "onReceivedError     " + failingUrl);
            // Shows the error layer without the countdown; only handler message 2 starts the
            // auto-return.
            closeLoading();
            rl_urlerror.setVisibility(View.VISIBLE);
        }

        // Returns true when the app handles the URL itself and false to let the WebView load it.
        // Before routing, the user-agent list is checked against each new URL until it matches
        // once.
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            LogUtils.e(TAG, "shouldOverrideUrlLoading  url     " + url);
            boolean shouldOverride = true;
            if(!addWeixin){
                setWeixinAgents(url);
            }
            // URLs starting with "url" or "URL" are business commands. They are URL-decoded first
            // and then every "url:" or "URL:" is removed. For example, "url:%7B%22a%22%3A1%7D"
            // decodes to "url:{"a":1}" and BusinessLogic receives {"a":1}. The case test sees the
            // raw string, so the prefix itself must not be percent-encoded.
            if ( url.startsWith("url") || url.startsWith("URL")) {
                try {
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (url.startsWith("url")) {
                    url = url.replaceAll("url:", "");
                } else {
                    url = url.replaceAll("URL:", "");
                }
                BusinessLogic(url);
                shouldOverride = true;
            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shouldOverride = true;
            } else if (url.startsWith("http") || url.startsWith("https")) {
                PayTask task = new PayTask(ATWeb43Activity.this);
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // 支付结果返回
                        final String url = result.getReturnUrl();
                        if (!TextUtils.isEmpty(url)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(url);
                                }
                            });
                        }
                    }
                });
                if (isIntercepted) {
                    shouldOverride = true;
                } else {
                    shouldOverride = false;
                }
            }
            return shouldOverride;
        }
    };

    /**
     * Alternative chrome client. Its title rule matches the one set in layoutInit, and it also
     * turns page alerts into native dialogs.
     */
    private WebChromeClient webchrome = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.d("ATWeb43Activity", "onReceivedTitle:" + title);
            String origin_title = tvTitle.getText().toString().trim();
            if (origin_title.length() <= 0) {
                if (title != null && title.length() > 0) {
                    setTitleNameByString(title);
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtils.e(TAG, "onjsAlert:     " + url);
            AlertDialog.Builder builder = new AlertDialog.Builder(ATWeb43Activity.this)
                    .setTitle("").setMessage(message)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

    };

    /**
     * Works out a display name and size for a download, then asks the user to confirm in
     * showDownloadDialog. The name is taken from the first source that gives one: the "name" query
     * parameter, then Content-Disposition, then NetUtils.getRealDownloadFileName.
     */
    private class CustomWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                    long contentLength) {
            String fileName = null;
            String fileSize = null;
            Uri uri = Uri.parse(url);
            fileName = uri.getQueryParameter("name");
            if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(contentDisposition)) {
                String disposition = contentDisposition;
                // For a quoted value, the text after the 10-character token filename=" up to the
                // next quote is used. For example, attachment; filename="report.pdf" gives
                // report.pdf. An unquoted value runs from after the 9-character filename= up to
                // the next ';' and is trimmed, so filename=a.zip; x=1 gives a.zip. With no closing
                // mark, the value runs to the end of the header.
                int start = disposition.indexOf("filename=\"");
                if (start >= 0) {
                    int end = disposition.indexOf('"', start + 10);
                    fileName = disposition.substring(start + 10, end > 0 ? end : disposition.length());
                } else if ((start = disposition.indexOf("filename=")) >= 0) {
                    int end = disposition.indexOf(';', start + 9);
                    fileName = disposition.substring(start + 9, end > 0 ? end : disposition.length()).trim();
                }
            }
            // 获取不到文件名时从下载地址中获取
            if (TextUtils.isEmpty(fileName)) {
                fileName = NetUtils.getRealDownloadFileName(url);
            }

            // Only a positive length is formatted. FlowUtils returns a number and a unit, which
            // are joined. A zero or unknown (−1) length shows "获取失败" instead.
            if (contentLength > 0) {
                String[] residualFlows = FlowUtils.flowBtoStringArray(contentLength);
                fileSize = residualFlows[0] + residualFlows[1];
            } else {
                fileSize = "获取失败";
            }

            LogUtils.e(TAG, "onDownloadStart:downloadUrl==" + url);
            LogUtils.i(TAG, "onDownloadStart:fileName == " + fileName);
            LogUtils.i(TAG, "onDownloadStart:fileSize == " + fileSize);

            /**
             * 显示文件下载提示框，用户点击确定进行下载
             */
            showDownloadDialog(url, fileName, fileSize, mimeType);
        }
    }

    /**
     * Receives events from the full-screen contact dialog. Flag −1 closes the progress dialog
     * started in showAddressList. Any other flag carries the selected count as an Integer, shown
     * with negatives clamped to 0. For commonContactPopUp with maxPeople above 1, it also shows
     * how many remain: max 5 with 2 selected reads "最多还能选择3个成员".
     */
    ICallBackListener callBackListener = new ICallBackListener() {
        @Override
        public void doWork(int flag, Object object) {
            if (flag == -1) {
                // 关闭进度框
                dismisProgressDialog();
            } else {
                int num = (Integer) object;
                if (num < 0) {
                    num = 0;
                }
                dialogFullScreen.setSelectFriendNum(num);
                if ((jsbean.serviceName.equals("commonContactPopUp")) && (jsbean.maxPeople > 1)) {
                    String hint = "最多还能选择" + (jsbean.maxPeople - num) + "个成员";
                    dialogFullScreen.setHint(hint);
                }
            }
        }
    };

    String homeUrl = "http://203.0.113.22:80/sso-core/queryapp?appurl=https://wxauth.example/apiweb/thirdparty/common/AccessCommon.html?appId=YOUR_APP_ID%26point=qygj%26sourceType=1%26sourceId=1";

    /**
     * Outside the two recommend flows, closing loads BASE_URL plus closeReturnUrl when one was set
     * by castPackage or askPackage, then clears it so it fires once. The dialog is dismissed in
     * every case.
     */
    private View.OnClickListener closeBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!("recommendFriend".equals(jsbean.serviceName) || "recommendDialog".equals(jsbean.serviceName))) {
                if (!TextUtils.isEmpty(closeReturnUrl)) {
                    wvWebView.loadUrl(HttpGetConstast.BASE_URL + closeReturnUrl);
                }
                closeReturnUrl = "";
            }
            dialogFullScreen.dismiss();
        }
    };

    private View.OnClickListener addNumberClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showManualAdd();
        }
    };

    /**
     * The total counts checked contacts plus manually added numbers. For example, with min 1 and
     * max 3, a total of 0 shows the minimum toast and 4 shows the maximum toast. Within range, the
     * recommend and selectContact flows go to a confirmation dialog. commonContactPopUp sends the
     * selection at once and closes both dialogs. Every other flow goes to the nickname dialog in
     * sureDialog.
     */
    private View.OnClickListener nextBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int selectCount = dialogFullScreen.getAddrestNumber().size() + manuallyAddList.size();
            if (selectCount < jsbean.minPeople) {
                ToastUtils.showToastLong(ATWeb43Activity.this, "请最少选择" + jsbean.minPeople + "个好友");
            } else if (dialogFullScreen.getAddrestNumber().size() + manuallyAddList.size() > jsbean.maxPeople) {
                ToastUtils.showToastLong(ATWeb43Activity.this, "请最多选择" + jsbean.maxPeople + "个好友");
            } else if ("recommendFriend".equals(jsbean.serviceName) || "recommendDialog".equals(jsbean.serviceName)
                    || "selectContact".equals(jsbean.serviceName)) {
                sureRecommendDialog();
            } else if ("commonContactPopUp".equals(jsbean.serviceName)) {
                getRecomment();
                dialogFullScreen.dismiss();
                dialogAddNumber.dismiss();
            } else {
                sureDialog();
            }
        }
    };

    /**
     * btn_sure behaves like packageSureClick: a nickname is required, then all dialogs close and
     * the result is sent by flow. btn_left cancels. The cast flow closes only the nickname dialog,
     * while other flows close both confirmation dialogs, along with the add-number dialog when
     * present.
     */
    private View.OnClickListener leftBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_sure:
                    nick_name = dialogRedpacketSure.getEditTextName();
                    if (TextUtils.isEmpty(nick_name)) {
                        ToastUtils.showToastLong(ATWeb43Activity.this, "请输入昵称");
                        break;
                    }
                    dialogRedpacketSure.dismiss();
                    if (dialogAddNumber != null) {
                        dialogAddNumber.dismiss();
                    }
                    dialogFullScreen.dismiss();
                    if ("addressListCast".equals(jsbean.serviceName)) {
                        getCastRedpacketJs();
                    } else if ("addressListAsk".equals(jsbean.serviceName)) {
                        getAskRedpacketJs();
                    } else if ("addressListHelp".equals(jsbean.serviceName)) {
                        getEditTextPhone();
                    }
                    break;
                case R.id.btn_left:
                    if ("addressListCast".equals(jsbean.serviceName)) {
                        if (dialogRedpacketSure != null) {
                            dialogRedpacketSure.dismiss();
                        }
                    } else {
                        if (dialogSure != null) {
                            dialogSure.dismiss();
                        }
                        if (dialogRedpacketSure != null) {
                            dialogRedpacketSure.dismiss();
                        }
                    }
                    if (dialogAddNumber != null) {
                        dialogAddNumber.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener middleBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The page is reloaded after its alert is acknowledged, so every alert shown through
            // alertDialog ends in a reload.
            dialogNormal.dismiss();
            wvWebView.reload();
        }
    };

    /**
     * The number must first pass isRightNumber. Most flows then add it directly unless
     * allNumberList has already reached maxPeople. The ask flow also asks the server through
     * checkAddNumber and adds the number only on a success response; otherwise a toast names it as
     * a repeated number. Flows not listed here do nothing after validation.
     */
    private View.OnClickListener btnAddClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isRightNumber(dialogAddNumber.getEditTextName())) {
                dialogAddNumber.setDisappear();
                if ("addressListCast".equals(jsbean.serviceName) || "recommendFriend".equals(jsbean.serviceName)
                        || "commonContactPopUp".equals(jsbean.serviceName) || "selectContact".equals(jsbean.serviceName)
                        || "recommendDialog".equals(jsbean.serviceName) || "addressListHelp".equals(jsbean.serviceName)) {
                    if (allNumberList != null && allNumberList.size() >= jsbean.maxPeople) {
                        ToastUtils.showToastLong("请最多选择" + jsbean.maxPeople + "个好友");
                    } else {
                        addManullyNumber();
                    }
                } else if ("addressListAsk".equals(jsbean.serviceName)) {
                    if (allNumberList != null && allNumberList.size() >= jsbean.maxPeople) {
                        ToastUtils.showToastLong("请最多选择" + jsbean.maxPeople + "个好友");
                    } else {
                        NetmonitorManager.checkAddNumber(dialogAddNumber.getEditTextName(),
                                new RestCallBackLLms<BaseResponse>() {
                            @Override
                            public void success(BaseResponse response) {
                                closeLoading();
                                if (response.isSuccess()) {
                                    addManullyNumber();
                                } else {
                                    ToastUtils.showToastLong(getString(R.string.addressList_ask_same_number,
                                            dialogAddNumber.getEditTextName()));
                                }
                            }

                            @Override
                            public void failure(RestError error) {
                                closeLoading();
                                ConnectNetErrorShow.showErrorMsg(error);
                            }
                        });
                    }
                }
            }
        }
    };

    private View.OnClickListener rightBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty nickname falls back to the logged-in phone number. The selection is then
            // sent with getRecomment and every open picker dialog is closed.
            nick_name = dialogSure.getEditTextName();
            if (TextUtils.isEmpty(nick_name)) {
                nick_name = PhoneInfoUtils.getLoginPhoneNum(ATWeb43Activity.this);
            }
            getRecomment();
            dialogSure.dismiss();
            if (dialogAddNumber != null) {
                dialogAddNumber.dismiss();
            }
            dialogFullScreen.dismiss();
        }
    };

    /**
     * Unlike rightBtnClick, this requires a nickname and keeps the dialog open until one is typed.
     * It then sends the cast, ask or help result matching jsbean.serviceName.
     */
    private View.OnClickListener packageSureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            nick_name = dialogRedpacketSure.getEditTextName();
            if (TextUtils.isEmpty(nick_name)) {
                ToastUtils.showToastLong(ATWeb43Activity.this, "请输入昵称");
            } else {
                dialogRedpacketSure.dismiss();
                if (dialogAddNumber != null) {
                    dialogAddNumber.dismiss();
                }
                dialogFullScreen.dismiss();
                if ("addressListCast".equals(jsbean.serviceName)) {
                    getCastRedpacketJs();
                } else if ("addressListAsk".equals(jsbean.serviceName)) {
                    getAskRedpacketJs();
                } else if ("addressListHelp".equals(jsbean.serviceName)) {
                    getEditTextPhone();
                }
            }
        }
    };

    /**
     * When the add-number dialog closes, the full-screen dialog's count and list are refreshed
     * from allNumberList, and the input hint is reset for the next time it opens.
     */
    private DialogInterface.OnDismissListener disMiss = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dialogFullScreen.setSelectFriendNum(allNumberList.size());
            dialogFullScreen.updateList(false);
            if (dialogAddNumber != null) {
                dialogAddNumber.initInputHint();
            }
        }
    };

    private IShareCallBackListener.ShareResule shareResule = new IShareCallBackListener.ShareResule() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            // Only a result code of 200 with the page's isCallBack flag set calls the page's
            // callShareResult(), so pages that did not ask for a callback are never called.
            if (eCode == 200 && jsbean.isCallBack) {
                wvWebView.loadUrl("javascript:callShareResult()");
            }
        }
    };

    /**
     * Exposed to pages as window.Mybus. Decrypt passes the string to ZSGJDESUtils.decrypt and
     * returns its result to the calling script.
     */
    public class Mybus {  
        @JavascriptInterface
        public String Decrypt(String data) {
            ZSGJDESUtils utils=new ZSGJDESUtils();
            String result=utils.decrypt(data);
           return result;

        }  
    }
    
    /**
     * Takes the file name from the text after the last "/" in the URL. On a mobile data
     * connection, as reported by NetTrafficService, the user must confirm first; otherwise
     * APKDownLoadUtil starts the download directly.
     */
    private class DownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            if (NetTrafficService.mobileState == NetworkInfo.State.CONNECTED) {
                sureDownDialog(fileName, url);
            } else {
                APKDownLoadUtil down = new APKDownLoadUtil(ATWeb43Activity.this, url, fileName);
                down.start();
            }
        }
    }

    /**
     * Warns that mobile data will be used. "取消下载" dismisses the dialog and also finishes the
     * activity; "继续下载" starts APKDownLoadUtil with the same URL and name.
     */
    private void sureDownDialog(final String fileName, final String url) {
        final DialogNormal dialogNormal = new DialogNormal(this);
        dialogNormal.setTitle("温馨提示");
        dialogNormal.setContent("你当前使用的是数据网络，将产生数据流量");
        dialogNormal.setLeftBtn("取消下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
                finish();
            }
        });
        dialogNormal.setLeftBtnColor(R.color.grey);
        dialogNormal.setRightBtn("继续下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
                APKDownLoadUtil down = new APKDownLoadUtil(ATWeb43Activity.this, url, fileName);
                down.start();
            }
        });
        dialogNormal.show();
    }

    class JsBridge {
        @JavascriptInterface
        public void showHTML(String html) {
            // Splitting on "<title>" or "</title>" puts the title text at index 1. For example,
            // "<head><title>找不到网页</title>" gives ["<head>", "找不到网页"], which shows the error layer
            // and starts the countdown. Any other title, or no title, hides the error layer.
            String[] data = html.split("<title>|</title>");
            if(data.length > 1 && data[1].equals("找不到网页")){
                handler.sendEmptyMessage(2);
            }else{
                handler.sendEmptyMessage(4);
            }
        }

        public void js2server(String url, String key, String value, int isFreshPage) {
            
        }
    }

    /**
     * Relative path taken from jsbean.pre_url by castPackage and askPackage. closeBtnClick loads
     * it under BASE_URL once and then clears it.
     */
    private String closeReturnUrl;

    private void setBack(boolean flag) {
        if (flag) {
            leftBtnLayout1.setVisibility(View.VISIBLE);
            iv_btnLeftSecond.setVisibility(View.VISIBLE);
        } else {
            leftBtnLayout1.setVisibility(View.GONE);
            iv_btnLeftSecond.setVisibility(View.GONE);
        }
    }

    /**
     * Back goes one step back in web history, or finishes when there is none; in life mode a click
     * event is recorded first. Reload prefers runUrl, the last started page, and cancels both the
     * countdown and the progress timers. The refresh icon drops any loading state and reloads
     * baseURL.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                if(isLifeModeFlag){
                    GroupAction.updateLifeClickEvent("Click_LIFESERVICE_Thirdparty-Back");
                }
                if (wvWebView != null && wvWebView.canGoBack()) {
                    wvWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_reload:
                if (!TextUtils.isEmpty(runUrl)) {
                    wvWebView.loadUrl(runUrl);
                } else {
                    wvWebView.loadUrl(baseURL);
                }
                if (timer != null) {
                    timer.cancel();
                }
                stopTimer();
                break;
            case R.id.btnTitleRight:
                if (type == 4) {
                    wvWebView.clearHistory();
                    wvWebView.loadUrl(baseURL);
                }
                break;
            case R.id.leftBtnLayout1:
            case R.id.btnTitlel2:
                finish();
                break;
            // With type 4 the original intent URL is reloaded before anything else. The page is
            // then asked to open its popup menu, share sheet or bottom menu, chosen in that order
            // from jsbean flags, with "share" as the fallback.
            case R.id.ivRightIcon:
                if (type == 4) {
                    wvWebView.clearHistory();
                    wvWebView.loadUrl(getIntent().getStringExtra("url"));
                }
                if (1 == jsbean.isShowPopMenu) {
                    getShareJS("popUpMenu");
                } else if (1 == jsbean.isShowShare) {
                    getShareJS("share");
                } else if (1 == jsbean.isShowBottomMenu) {
                    getShareJS("popBottomMenu");
                } else {
                    getShareJS("share");
                }
                break;
            case R.id.ivRefreshIcon:
                closeLoading();
                wvWebView.loadUrl(baseURL);
                break;
            default:
                break;
        }
    }

    @Override
    public void selectContact() {
        showAddressList();
    }

    @Override
    public void getContactsName() {
        // Looks up local contact names for the numbers the page sent in msisdn_list and returns
        // them under the same serviceName.
        List<AddressListPhoneNo> map = ContactDBHelper.getContactNameByNum(this, jsbean.msisdn_list);
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.peopleList = map;
        callwebBean.serviceName = jsbean.serviceName;
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");
    }

    @Override
    public void chongzhiQQ() {
        // The int overload of startLoading shows no overlay. The token result goes to
        // callBackToken, which uploads the saved QQ data when the service is "CZSQB".
        startLoading(R.string.pull_to_refresh_loading_label);
        NetmonitorManager.getClientToken(callBackToken);
    }

    /**
     * 直接分享
     */
    @Override
    public void directShareByMedia() {
        ShareUtil.jumpShareByMedia(this, jsbean.channel_type, jsbean.title, jsbean.info, jsbean.tplIcon,
                jsbean.shareUrl,jsbean.isShare,jsbean.tplId,jsbean.isReportResult);
    }

    @Override
    public void castPackage() {
        // Each cast starts with an empty exclusion list. A non-empty pre_url becomes the URL to
        // load when the picker is closed.
        outnumberList.clear();
        if (!TextUtils.isEmpty(jsbean.pre_url))
            closeReturnUrl = jsbean.pre_url;
        showAddressList();
    }

    @Override
    public void forceCloseActivity() {
        finish();
    }

    @Override
    public void sendPackage() {
        showAddressList();
    }

    @Override
    public void doJsFromWeb() {
        // Posts the page's key and value to jsbean.url. The full response is returned as JSON in
        // js2ServerRespStr under serviceName "js2server". A failure only hides the loading layer,
        // and the page gets no reply.
        NetmonitorManager.doPostFromWeb(jsbean.url, jsbean.key, jsbean.value, new RestCallBackLLms() {

            @Override
            public void success(BaseResponse jsonObject) {
                closeLoading();
                CallWebBean callwebBean = new CallWebBean();
                callwebBean.serviceName = "js2server";
                callwebBean.js2ServerRespStr = JSONObject.toJSONString(jsonObject);
                wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");
            }

            @Override
            public void failure(RestError error) {
                closeLoading();
            }
        });
    }

    @Override
    public void askPackage() {
        
        if (!TextUtils.isEmpty(jsbean.pre_url)) closeReturnUrl = jsbean.pre_url;
        outnumberList.addAll(outnumberList);
        showAddressList();
    }

    @Override
    public void doLogin() {
        // Both branches store 15 under APPTHREE_LOGIN_STATE before starting the login UI. remind 1
        // shows a dialog that cannot be cancelled; any other value opens LoginActivity_.
        if (jsbean.remind == 1) {
            ShareManager.setInt(ATWeb43Activity.this, Constant.APPTHREE_LOGIN_STATE, 15);
            DialogAutoLoginDialog dialog = new DialogAutoLoginDialog(ATWeb43Activity.this);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            ShareManager.setInt(ATWeb43Activity.this, Constant.APPTHREE_LOGIN_STATE, 15);
            Intent intent = new Intent(ATWeb43Activity.this, LoginActivity_.class);
            startActivity(intent);
        }
    }

    @Override
    public void shareContent() {

        // Only when the page asked for a callback is shareResule passed along, so callShareResult
        // can run after a successful share.
        if (jsbean.isCallBack) {
            ShareUtil.jumpShare(this, jsbean.infoTitle, jsbean.info, jsbean.tplIcon, jsbean.shareUrl,  jsbean.tplId,jsbean.isShare,jsbean.channels, shareResule);
        } else {
            ShareUtil.jumpShareNoTip(this, jsbean.infoTitle, jsbean.info, jsbean.tplIcon, jsbean.shareUrl,jsbean.isShare,jsbean.channels);
        }

    }

    @Override
    public void alertDialog() {
        dialogNormal = getDialogNormal();
        dialogNormal.setContent(jsbean.msg);
        dialogNormal.setCancelableOnTouchOutside(false);
        dialogNormal.setMiddleBtn(R.string.sure, middleBtnClick);
        dialogNormal.show();
    }

    /**
     * Applies the page's layout requests. isShowClose 0 shows the close button. A non-zero isTop
     * makes the title bar a transparent overlay. noTitle 1 hides the title bar, and noTitle 0
     * gives it the near-black status bar. A popup or bottom menu hides the share icon, and
     * isShowShare shows it.
     */
    @Override
    public void getUserInfo() {
        if (jsbean.isShowClose == 0) {
            iv_btnLeftSecond.setVisibility(View.VISIBLE);
        } else {
            iv_btnLeftSecond.setVisibility(View.GONE);
        }
        LogUtils.d(TAG, "isTop=" + jsbean.isTop);
        holdToTitle(jsbean.isTop == 0 ? false : true, jsbean.noTitle == 0);
        if (jsbean.isShowPopMenu == 1 || jsbean.isShowBottomMenu == 1) {
            setRightImageGone();
        } else if (jsbean.isShowShare == 1) {
            showShareBtn(R.drawable.share_black, this);
        } else {
            setRightImageGone();
        }
        if(1 == jsbean.noTitle) {
            findViewById(R.id.rl_titlebar).setVisibility(View.GONE);
        }else{
            findViewById(R.id.rl_titlebar).setVisibility(View.VISIBLE);
        }
        jumpUrl = jsbean.pre_url;
        setTitle();
        // getNoShowAds 1 sends the stored list of ad IDs back to the page. The list is stored
        // under a key from MD5Util.getMd5Adid and is empty when nothing is stored.
        if (jsbean.getNoShowAds == 1) {
            String adid = ShareManager.getValue(this, MD5Util.getMd5Adid(this));
            List<Adidbean> list;
            if (!TextUtils.isEmpty(adid)) {
                list = JSON.parseArray(adid, Adidbean.class);
            } else {
                list = new ArrayList<Adidbean>();
            }
            getContralAdShow(list);
        }
        if (jsbean.refreshFlowOrderList == 1) {
            setResult(56);
        }
        // The client token request ends in getUserInfoJs, so every getUserInfo call sends user
        // data to the page, even when the token request fails.
        NetmonitorManager.getClientToken(callBackToken);
    }

    @Override
    public void setTitletoJump() {
        if (jsbean.isShowShare == 1) {
            showShareBtn(R.drawable.share_black, this);
        } else {
            setRightImageGone();
        }
        jumpUrl = jsbean.pre_url;
        setTitle();
    }

    @Override
    public void recommendFriends() {
        showAddressList();
    }

    @Override
    public void resultPage() {
        if (jsbean.isShowShare == 1) {
            showShareBtn(R.drawable.share_black, this);
        } else {
            setRightImageGone();
        }
        jumpUrl = jsbean.pre_url;
        setTitle();
    }

    @Override
    public void loading() {
        startLoading(jsbean.msg);
    }

    @Override
    public void finishLoading() {
        closeLoading();

    }

    @Override
    public void cllContact() {
        showAddressList();
    }

    @Override
    public void judgeWhetherLogin() {
        // A logged-in page state needs nothing. Any other value of isLgoin shows the login prompt.
        if (jsbean.isLgoin == 1) {

        } else {
            MainUtils.showLoginDialog(this);
        }
    }

    @Override
    public void resetPassword() {
        Intent intent = new Intent(ATWeb43Activity.this, PasswordActivity.class);
        intent.putExtra("position", jsbean.location); // 跳转的二级界面
        intent.putExtra("isGotoLoginPage", true);
        startActivity(intent);
    }

    @Override
    public void jumpOrder() {
        Intent intent = new Intent(ATWeb43Activity.this, OrderMealListActivity.class);
        intent.putExtra("title", jsbean.title);
        intent.putExtra("actionType", jsbean.action_type);
        intent.putExtra("complete_on_h5", jsbean.complete_on_h5);
        startActivity(intent);
    }

    @Override
    public void jumpQbPage() {
        // Runs only when checkIsOpenBillRecharge returns false. With no recharge entry in the
        // system config, BillRechargeMainActivity opens directly; otherwise JumpClassUtil follows
        // the configured open type and URL.
        if (!UMConfigUtil.checkIsOpenBillRecharge(this)) {
            RecordEvent.getInstance();
            UserAction.updateAction("chczCnt");

            loadRechargeConfig();
            if (rechargeConfig==null) {
                startActivity(new Intent(this, BillRechargeMainActivity.class));
            }
            else {
                new JumpClassUtil(this, rechargeConfig.openType,rechargeConfig.iconName, rechargeConfig.openUrl, rechargeConfig.openUrlId,JumpClassUtil.HOMECLICK).gotoJump();
            }

        }
    }

    private ElementConf rechargeConfig = null;
    /** 读取系统配置中的充值入口配置 */
    public void loadRechargeConfig() {
        rechargeConfig = null;
        String systemConfig = ShareManager.getValue(App.context, Constant.SYSTEM_CONFIG);
        if (!systemConfig.equals("")) {
            homeConfigResponse = JSON.parseObject(systemConfig, HomeConfigResponse.class);
            if (null != homeConfigResponse) {
                for (int i = 0; i < homeConfigResponse.isrcList.size(); i++) {
                    if (homeConfigResponse.isrcList.get(i).rowType == 71
                            && !CommhelperUtil.isEmpty(homeConfigResponse.isrcList.get(i).indexScreenElementConfList)) {
                        rechargeConfig = homeConfigResponse.isrcList.get(i).indexScreenElementConfList.get(0);
                    }
                }
            }
        }

    }

    @Override
    public void reconendDialog() {
        // Only the SMS option does anything: it opens the contact picker. The other two callbacks
        // have empty bodies.
        ShareRecDialog shareRecDialog = new ShareRecDialog(this, jsbean.recommendTypes);
        shareRecDialog.setOnSendResultListener(new ShareRecDialog.OnSendResultListener() {
            @Override
            public void sendSms() {
                showAddressList();
            }

            @Override
            public void senWeChart(SHARE_MEDIA shareMedia, int i, SocializeEntity socializeEntity) {

            }

            @Override
            public void faceToFace() {

            }
        });
        shareRecDialog.show();
    }

    @Override
    public void controlAdShow() {
        // The first getNotShowId call discards its result. The second one, used for storage, reads
        // the same preference and gives the same list. An empty list stores an empty string, which
        // getUserInfo later reads back as an empty list.
        getNotShowId();
        ShareManager.setValue(this, MD5Util.getMd5Adid(this), CommhelperUtil.isEmpty(getNotShowId()) ? "" : JSON.toJSONString(getNotShowId()));
    }

    @Override
    public void closeViewAndGoUrl() {
    }

    @Override
    public void goClient() {
        // Routes by goType. A few fixed values open known screens, and the literal "110" stores
        // params and opens ChatActivity. Any other value is loaded as a class name and started for
        // result 47, passing the location, params, URL, name and lfpsuId extras that are set. Only
        // ClassNotFoundException and ActivityNotFoundException are caught.
        try {
            if(jsbean.goType.equals("qzyd.speed.nethelper.fragment.MainActivity")){
                Intent intent = new Intent(this, NewMainActivity_.class);
                intent.putExtra("newTask", true);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                finish();
            }else if(jsbean.goType.equals("gotoHomeView")){
                new JumpClassUtil(this, 31, jsbean.name, "","", JumpClassUtil.HOMEFLOATWINDOW).gotoJump();
            }else if(jsbean.goType.equals("openBusApp")){ //跳转至公交APP
                AppActionUtil.openBusApp(this);
            }else if(jsbean.goType.equals("qzyd.speed.bmsh.activities.my.AmusementActivity")){
                Intent intent = new Intent(this, NewMainActivity_.class);
                intent.putExtra("forestMission", true);
                startActivity(intent);
            }else if(jsbean.goType.equals("110")){
                LogUtils.d("chatActivity_test", jsbean.params);
                ShareManager.setValue("ent", jsbean.params);
                Intent intent = new Intent(this , ChatActivity.class);
                intent.putExtra("ent", jsbean.params);
                startActivity(intent);
            }else {
                Class targetClass = Class.forName(jsbean.goType);//动态加载需要跳转的二级界面
                Intent it = new Intent(this, targetClass);
                it.putExtra("newTask", true);
                it.putExtra("to_index", jsbean.location);
                it.putExtra("position", jsbean.location);
                if (!TextUtils.isEmpty(jsbean.params)) {
                    it.putExtra("params", jsbean.params);
                }
                if (!TextUtils.isEmpty(jsbean.go_url)) {
                    it.putExtra("url", jsbean.go_url);
                }
                if (!TextUtils.isEmpty(jsbean.name)) {
                    it.putExtra("name", jsbean.name);
                }
                if (jsbean.lfpsuId > 0) {
                    it.putExtra("lfpsuId", jsbean.lfpsuId);
                }
                startActivityForResult(it, 47);
            }
        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 48 from a screen opened by goClient reloads the page so it shows changes made
        // there.
        if (requestCode == 47 && resultCode == 48) {
            wvWebView.reload();
        }
        // Request 404 comes from WebNet404Activity. Result 1 retries the page, and cancelling
        // leaves this activity too.
        if (requestCode == 404) {
            if (resultCode == 1) {
                wvWebView.reload();
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
        if (requestCode == FILE_SELECT_CODE) { // 选择图片或拍摄返回
            // The result code is stored first, so onResume can release a waiting file input if the
            // chooser was cancelled. Successful results go to uploadVideo when the video output
            // file received content, and to uploadPhoto otherwise.
            mResultCode = resultCode;
            LogUtils.e(TAG, "mCameraPhotoPath="+mCameraPhotoPath);
            if (resultCode == RESULT_OK && (mUploadMessage != null || mUploadMessageLollipop != null)) {
                if(!isVideo()) {
                    uploadPhoto(resultCode, data);
                }else{
                    uploadVideo(resultCode, data);
                }
            }
        }
    }

    // 保存不显示过的活动id
    private List<Adidbean> getNotShowId() {
        String adid = ShareManager.getValue(this, MD5Util.getMd5Adid(this));
        List<Adidbean> list = new ArrayList<Adidbean>();
        boolean isAdd = false;
        Adidbean adbean = new Adidbean();
        adbean.adId = jsbean.adId;
        int posittion = 0;
        if (!TextUtils.isEmpty(adid)) {
            list.addAll(JSON.parseArray(adid, Adidbean.class));
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).adId == jsbean.adId) {
                    isAdd = true;
                    posittion = i;
                }
            }
            if (!isAdd) {
                if (jsbean.noShowNextTime == 1) {
                    list.add(adbean);
                }
            } else {
                if (jsbean.noShowNextTime == 0) {
                    list.remove(posittion);

                }
            }
        } else {
            if (jsbean.noShowNextTime == 1) {
                list.add(adbean);
            }
        }
        return list;
    }

    @Override
    public void refreshFlowOrderList() {
        setResult(56);
    }

    @Override
    public void showPopupMenu() {
        RightMenuPopupView rightMenuPopupView = new RightMenuPopupView(this, jsbean.showTypes, RightMenuPopupView.MenuLoction.RIGHTPOP);
        rightMenuPopupView.setGetClickListener(new RightMenuPopupView.GetClickListener() {
            @Override
            public void getClickIndex(int code, int index) {
                // Code 2 loads the chosen item's targetAndroid URL after PushUtil.replaceUrl, and
                // code 3 asks the page to share. Other codes are ignored.
                if (code == 2) {
                    wvWebView.loadUrl(PushUtil.replaceUrl(ATWeb43Activity.this, jsbean.showTypes.get(index).targetAndroid));
                } else if (code == 3) {
                    getShareJS("share");
                }
            }
        });
        rightMenuPopupView.showPop(findViewById(R.id.ivRightIcon));
    }

    @Override
    public void showBottomMenu() {
        RightMenuPopupView rightMenuPopupView = new RightMenuPopupView(this, jsbean.showTypes, RightMenuPopupView.MenuLoction.BOTTOM);
        rightMenuPopupView.setGetClickListener(new RightMenuPopupView.GetClickListener() {
            @Override
            public void getClickIndex(int code, int index) {

                if (code == 2) {
                    wvWebView.loadUrl(PushUtil.replaceUrl(ATWeb43Activity.this, jsbean.showTypes.get(index).targetAndroid));
                } else if (code == 3) {
                    getShareJS("share");
                }
            }
        });
        rightMenuPopupView.showLoction(findViewById(R.id.mainView));
    }

    @Override
    public void viewPackageInfo() {
        LogUtils.e(TAG, "viewPackageInfo tccodeId=" + jsbean.tccodeId + ", tcdealtype=" + jsbean
                .tcdealtype + ", effectType=" + jsbean.effectType);
        LogUtils.e(TAG, "viewPackageInfo userFlowPackageRecommendInfoId=" + jsbean
                .userFlowPackageRecommendInfoId + ", productTypeClient=" + jsbean
                .productTypeClient + ", orderFlag=" + jsbean.orderFlag);
        Intent it = new Intent();
        // Without a successful login the same intent opens LoginActivity_, and the package details
        // are never sent.
        if (!PhoneInfoUtils.isLoginSuccess(this)) {
            it.setClass(ATWeb43Activity.this, LoginActivity_.class);
        } else {
            UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
            info.tccode = jsbean.tccodeId;
            info.tcdealtype = jsbean.tcdealtype;
            info.effect_type = jsbean.effectType;
            info.id = jsbean.userFlowPackageRecommendInfoId;
            it.putExtra("tabIndex", jsbean.productTypeClient);
            it.putExtra("is_order_product", jsbean.orderFlag != 0);
            it.setClass(ATWeb43Activity.this, BestProductDetailActivity.class);
            it.putExtra("user_order_product", info);
        }
        startActivity(it);
    }

    /**
     * Read from the "login_status" preference in onCreate. A value of 1 makes mHhander substitute
     * an empty string for {token}.
     */
    private int mLoginStatus;
    /**
     * Its handleMessage is empty; mRefreshCheck uses it only to re-post itself every 100 ms.
     */
    private Handler mReshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private List<DomainAddressResponse.Domain> domainList = new ArrayList<DomainAddressResponse.Domain>();

    /**
     * 添加手工添加的号码, 进行去重操作
     */
    private void addManullyNumber() {
        dialogAddNumber.setSelectCountHint("" + (allNumberList.size() + 1));
        allNumberList.clear();
        if (!TextUtils.isEmpty(dialogAddNumber.getEditTextName())) {
            for (int i = 0; i < dialogFullScreen.cotactNumber.size(); i++) {
                if (dialogFullScreen.cotactNumber.get(i).getNumber().equals(dialogAddNumber.getEditTextName())) {
                    dialogFullScreen.cotactNumber.get(i).ischeck = true;
                    allNumberList.addAll(dialogFullScreen.getAddrestNumber());
                    allNumberList.addAll(manuallyAddList);
                    dialogAddNumber.setListView(allNumberList, dialogFullScreen.cotactNumber, manuallyAddList);
                    dialogAddNumber.setEditTextNull();
                    if (callBackListener != null) {
                        callBackListener.doWork(0, allNumberList.size());
                    }
                    return;
                }
            }
            final AddressListPhoneNo listPhoneNo = new AddressListPhoneNo();
            allNumberList.addAll(dialogFullScreen.getAddrestNumber());
            listPhoneNo.setPhone_no(dialogAddNumber.getEditTextName());
            manuallyAddList.add(listPhoneNo);
            allNumberList.addAll(manuallyAddList);
            dialogAddNumber.setListView(allNumberList, dialogFullScreen.cotactNumber, manuallyAddList);
            dialogAddNumber.setEditTextNull();
            if (callBackListener != null) {
                callBackListener.doWork(0, allNumberList.size());
            }
        }
    }

    // 手动添加号码
    private void showManualAdd() {
        dialogAddNumber = getDialogAddNumber();
        dialogAddNumber.setCancelableOnTouchOutside(false);
        allNumberList.clear();
        allNumberList.addAll(dialogFullScreen.getAddrestNumber());
        allNumberList.addAll(manuallyAddList);
        dialogAddNumber.setListView(allNumberList, dialogFullScreen.cotactNumber, manuallyAddList);
        dialogAddNumber.setBtnAdd(btnAddClick);
        dialogAddNumber.setDismissListener(disMiss);
        dialogAddNumber.setBtnSure(nextBtnClick);
        dialogAddNumber.show();
    }

    /**
     * Sets up the full-screen picker for the flow named by jsbean.serviceName: title, hint,
     * limits, the message shown when the user picks their own number, and the add button. Step
     * hints appear in both picker dialogs only when show_guide_bar is 1.
     */
    private void showAddressList() {
        dialogFullScreen = getDialogFullScreen();
        dialogFullScreen.resetForce();
        dialogFullScreen.setICustomCallBack(callBackListener);
        if (jsbean.show_guide_bar == 1) {
            dialogFullScreen.initStepHintStr(jsbean.step_one_name, jsbean.step_two_name, jsbean.step_three_name);
            getDialogAddNumber().initStepHintStr(jsbean.step_one_name, jsbean.step_two_name, jsbean.step_three_name);
        } else {
            dialogFullScreen.disableStepHint();
            getDialogAddNumber().disableStepHint();
        }
        String dialogTitle = jsbean.title;
        if ("addressListCast".equals(jsbean.serviceName)) {
            // 红包派发
            dialogFullScreen.setHint(getResources().getString(R.string.addressList_cast_only_fj));
            if(TextUtils.isEmpty(dialogTitle)){
                dialogTitle = "派发好友";
            }
            dialogFullScreen.setDialogTitle(dialogTitle);
            dialogFullScreen.setMaxMinSelectPeople(jsbean.minPeople, jsbean.maxPeople);
            dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_red_failed));
            dialogFullScreen.setAddNumber(addNumberClick);

        } else if ("addressListAsk".equals(jsbean.serviceName)) {
            // The ask flow has no minimum. outnumberList is passed so those numbers are excluded
            // from selection.
            String str = String.format(getResources().getString(R.string.addressList_ask_hint), jsbean.maxPeople);
            
            dialogFullScreen.setHint(TextStytleUtil.setTextStytle(str, jsbean.maxPeople, "3"));
            dialogFullScreen.setMaxMinSelectPeople(0, jsbean.maxPeople);
            dialogFullScreen.setOutNumberList(ATWeb43Activity.this.outnumberList);
            dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_ask_failed));
            dialogFullScreen.setAddNumber(addNumberClick);
            

        } else if ("addressListHelp".equals(jsbean.serviceName)) {
            String str = String.format(getResources().getString(R.string.addressList_ask_flow_hint), jsbean.maxPeople);
            dialogFullScreen.setHint(TextStytleUtil.setTextStytle(str, jsbean.maxPeople, ""));
            dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_red_failed));
            dialogFullScreen.setAddNumber(addNumberClick);

        } else if ("setTittleAndJumpUrl".equals(jsbean.serviceName)) {
            dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_recommend_failed));
            dialogFullScreen.setbtnAddVisibility(View.GONE);

        } else if ("recommendFriend".equals(jsbean.serviceName) || "recommendDialog".equals(jsbean.serviceName)) {
            // 推荐给好友
            dialogFullScreen.setbtnAddVisibility(View.VISIBLE);
            dialogFullScreen.setContactSelectMode(2);
            dialogFullScreen.setAddNumber(addNumberClick);
            dialogFullScreen.setMaxMinSelectPeople(jsbean.minPeople, jsbean.maxPeople);
            dialogFullScreen.setHint(getResources().getString(R.string.addressList_cast_only_fj));
            dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_recommend_failed));
            
        } else if ("selectContact".equals(jsbean.serviceName) || "commonContactPopUp".equals(jsbean.serviceName)) {

            // 选择联系人
            if(TextUtils.isEmpty(dialogTitle)){
                dialogTitle="选择好友";
            }
            dialogFullScreen.setDialogTitle(dialogTitle);

            dialogFullScreen.setCloseBtnListener(closeBtnClick);
            dialogFullScreen.setNextBtnListener(nextBtnClick);
            if (jsbean.isAddByUser == 1) {
                dialogFullScreen.setbtnAddVisibility(View.VISIBLE);
                dialogFullScreen.setAddNumber(addNumberClick);
            } else {
                dialogFullScreen.setbtnAddVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(jsbean.orbidTip)) {
                dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_recommend_failed));
            } else {
                dialogFullScreen.setSelectOwnHint(jsbean.orbidTip);// 根据不同需求修改自身选择号码文字提示
            }
            dialogFullScreen.setHint(jsbean.footTip);
            dialogFullScreen.setMaxMinSelectPeople(jsbean.minPeople, jsbean.maxPeople);
            if (!NetUtils.isNetworkAvailable(App.context)) {
                ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                return;
            }

            boolean hasload = dialogFullScreen.showCustom(jsbean.selectContactType);
            if (hasload) {
                showProgressDialog();
            }
            return;
        }
        // The flows that did not return above share these two listeners and open the dialog here.
        dialogFullScreen.setCloseBtnListener(closeBtnClick);
        dialogFullScreen.setNextBtnListener(nextBtnClick);
        dialogFullScreen.show();
    }

    /**
     * The confirmation lists all chosen numbers. selectContact shows the page's confirmTip, and
     * other flows show the standard recommendation hint.
     */
    private void sureRecommendDialog() {
        dialogSure = getDialogSure();
        allNumberList.clear();
        allNumberList.addAll(dialogFullScreen.getAddrestNumber());
        allNumberList.addAll(manuallyAddList);
        dialogSure.setListView(allNumberList);
        dialogSure.setCancelableOnTouchOutside(false);
        dialogSure.setLeftBtn(R.string.cenal, leftBtnClick);
        if ("selectContact".equals(jsbean.serviceName)) {
            dialogSure.setTextViewHint(jsbean.confirmTip);
        } else {

            dialogSure.setTextViewHint(getString(R.string.addressList_recommend_hint));
        }
        dialogSure.setRightBtn(R.string.sure, rightBtnClick);
        dialogSure.show();

    }

    /**
     * A new nickname dialog is created each time. For a cast it shows the recipient count and the
     * flow size with its unit in red. For an ask it shows the count.
     */
    private void sureDialog() {
        dialogRedpacketSure = new DialogAddressListSure(this);

        dialogRedpacketSure.setCancelableOnTouchOutside(false);
        allNumberList.clear();
        allNumberList.addAll(dialogFullScreen.getAddrestNumber());
        allNumberList.addAll(manuallyAddList);
        dialogRedpacketSure.setListView(allNumberList);
        if ("addressListCast".equals(jsbean.serviceName)) {
            dialogRedpacketSure.setTextViewHint(TextStytleUtil.setTextStytle(R.string.addressList_flow_hint, ""
                    + allNumberList.size(), R.color.litter_red));
            dialogRedpacketSure.setTvRedPacketHint(TextStytleUtil.setTextStytle(R.string.addressList_redpacket_hint,
                    jsbean.flowSize + jsbean.flowUnit, R.color.litter_red));
            dialogRedpacketSure.setDialogHint(getString(R.string.addressList_cast_name_hint));

        } else if ("addressListAsk".equals(jsbean.serviceName)) { // 流量求赠
            dialogRedpacketSure.setTextViewHint(getString(R.string.addressList_ask, allNumberList.size()));
            dialogRedpacketSure.setDialogHint(getString(R.string.addressList_ask_name_hint));
        }
        dialogRedpacketSure.setLeftBtn(R.string.cenal, leftBtnClick);
        dialogRedpacketSure.setRightBtn(R.string.sure, packageSureClick);
        dialogRedpacketSure.show();
    }

    /**
     * Checks, in order: the number is not empty, is not the user's own login number
     * (jsbean.orbidTip overrides the message), is 11 characters starting with "1", passes
     * DBFJMobileHelp.isMobile, and is not already in allNumberList. For example, "12345" fails the
     * length check. A duplicate shows its own toast and returns false.
     */
    public boolean isRightNumber(String etNumber) {
        // 验证输入号码
        boolean isValid = true;
        if (TextUtils.isEmpty(etNumber)) {
            ToastUtils.showToastLong(this, "号码不能为空");
            isValid = false;
        } else if (PhoneInfoUtils.getLoginPhoneNum(this).equals(etNumber)) {
            String toastInfo;
            if ("addressListCast".equals(jsbean.serviceName)) {

                toastInfo = getString(R.string.addressList_red_failed);
            } else if ("recommendFriend".equals(jsbean.serviceName) || "recommendDialog".equals(jsbean.serviceName)) {

                toastInfo = getString(R.string.addressList_recommend_failed);
            } else {

                toastInfo = getString(R.string.addressList_recommend_failed);
            }
            if (!TextUtils.isEmpty(jsbean.orbidTip)) {
                toastInfo = jsbean.orbidTip;
            }
            ToastUtils.showToastLong(this, toastInfo);
            isValid = false;
        } else {
            if (etNumber.length() != 11 || !etNumber.startsWith("1")) {
                ToastUtils.showToastLong(this, "请输入正确号码");
                isValid = false;
            } else if (DBFJMobileHelp.getInstance().isMobile(etNumber)) {
                for (int i = 0; i < allNumberList.size(); i++) {
                    if (allNumberList.get(i).getPhone_no().equals(etNumber)) {
                        ToastUtils.showToastLong(this, "已经添加过了，无需重复添加");
                        return false;
                    }
                }
            } else {
                ToastUtils.showToastLong(this, "请输入本网号码");
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * A failed response keeps the previous token, which starts as an empty string. The "CZSQB"
     * service continues to the QQ upload; every other service, and any network failure, sends user
     * info to the page.
     */
    RestCallBackLLms<Client_Token_Response> callBackToken = new RestCallBackLLms<Client_Token_Response>() {

        @Override
        public void success(Client_Token_Response t) {
            closeLoading();
            if (t.isSuccess()) {
                token = t.token;
            }
            if ("CZSQB".equals(jsbean.serviceName)) {
                uploadSaveQQ();
            } else {
                getUserInfoJs();
            }
        }

        @Override
        public void failure(RestError error) {
            closeLoading();
            getUserInfoJs();
        }
    };

    /**
     * Sends the token, star level, channel ID and dual-SIM details from DoubleCardUtil to the page
     * through callWeb.
     */
    private void getUserInfoJs() {
        CallWebBean callWebBean = new CallWebBean();
        callWebBean.baseToken();
        callWebBean.token = token;
        callWebBean.serviceName = jsbean.serviceName;
        callWebBean.star_level = star_level;
        callWebBean.star_level_name = star_level_name;
        callWebBean.cid = ChannelGetUtil.getUstat(this);
        DoubleCardUtil.DoubleCard info = DoubleCardUtil.getDoubleInfo(ATWeb43Activity.this);
        callWebBean.bDouble = info.bDouble;
        callWebBean.solutionType = info.solutionType;
        callWebBean.solutionDesc = info.solutionDesc;
        callWebBean.imei1 = info.imei1;
        callWebBean.imsi1 = info.imsi1;
        callWebBean.imei2 = info.imei2;
        callWebBean.imsi2 = info.imsi2;
        // 不记录含令牌和设备标识的内容
        LogUtils.e(TAG, "=======serviceName=" + callWebBean.serviceName);
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callWebBean) + ")");
    }

    /**
     * The ask-for-flow reply carries the nickname, package ID, flow size and the confirmed numbers
     * from allNumberList.
     */
    private void getAskRedpacketJs() {
        CallWebBean callWebBean = new CallWebBean();
        callWebBean.baseAskRedpacket();
        callWebBean.nick_name = nick_name;
        callWebBean.package_id = jsbean.package_id;
        callWebBean.flow_size = jsbean.flowSize;
        callWebBean.peopleList = allNumberList;
        callWebBean.serviceName = jsbean.serviceName;
        LogUtils.e(TAG, "=======" + JSONObject.toJSON(callWebBean).toString());
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callWebBean) + ")");
    }

    /**
     * The cast reply differs from the ask reply only in carrying order_id and residue_num instead
     * of package_id.
     */
    private void getCastRedpacketJs() {
        CallWebBean callWebBean = new CallWebBean();
        callWebBean.baseAskRedpacket();
        callWebBean.nick_name = nick_name;
        callWebBean.order_id = jsbean.order_id;
        callWebBean.flow_size = jsbean.flowSize;
        callWebBean.peopleList = allNumberList;
        callWebBean.serviceName = jsbean.serviceName;
        callWebBean.residue_num = jsbean.residue_num;
        LogUtils.e(TAG, "=========" + JSONObject.toJSON(callWebBean).toString());
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callWebBean) + ")");
    }

    private void getEditTextPhone() {
        CallWebBean callWebBean = new CallWebBean();
        callWebBean.peopleList = allNumberList;
        callWebBean.serviceName = jsbean.serviceName;
        LogUtils.e(TAG, "=========" + JSONObject.toJSON(callWebBean).toString());
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callWebBean) + ")");
    }

    /**
     * Builds its own list straight from the dialog and the manual numbers instead of reading
     * allNumberList, so it works even when no confirmation dialog rebuilt that list.
     */
    private void getRecomment() {
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.baseAskRedpacket();
        callwebBean.nick_name = nick_name;
        List<AddressListPhoneNo> result = new ArrayList<AddressListPhoneNo>();
        result.addAll(dialogFullScreen.getAddrestNumber());
        result.addAll(manuallyAddList);
        callwebBean.peopleList = result;
        callwebBean.serviceName = jsbean.serviceName;
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");
    }

    private void getContralAdShow(List<Adidbean> list) {
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.serviceName = "getNoShowAds";
        callwebBean.noShowAds = list;
        LogUtils.e(TAG, "=============" + JSONObject.toJSON(callwebBean) + "==========");
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");
    }

    /**
     * Sends only a service name, such as "share" or "popUpMenu". The page is expected to answer
     * with the data for that action.
     */
    private void getShareJS(String serviceName) {
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.serviceName = serviceName;
        LogUtils.e(TAG, "=============" + JSONObject.toJSON(callwebBean) + "==========");
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");
    }


    /**
     * 不同分享通道的数据分享
     * @param tipId
     * @param content
     * @param url
     */
    private void startShare(final int tipId, final String content, final String url) {
        switch (jsbean.isShare){
            case 1:
            case 2:
            case 4:
                ShareUtil.jumpShare(this, jsbean.infoTitle, content, jsbean.tplIcon, url, tipId, jsbean.isShare, null);
                break;
            case 3:
                if (TextUtils.isEmpty(jsbean.giftText)) {
                    if (jsbean.giftLevel == 1) {
                        ShareUtil.jumpShare(this, "1G", content.replaceAll("xx", "1G"), jsbean.tplIcon, url + "?prize=NO.1",
                                tipId,jsbean.isShare, null ,shareResule);
                    } else {
                        ShareUtil.jumpShare(this, "10M", content.replaceAll("xx", "10M"), jsbean.tplIcon, url + "?prize=NO.2",
                                tipId,jsbean.isShare,null,shareResule);
                    }
                } else {
                    if (jsbean.giftLevel == 1) {
                        ShareUtil.jumpShare(this, jsbean.giftText, content.replaceAll("xx", jsbean.giftText), jsbean.tplIcon,
                                url + "?prize=NO.1", tipId, jsbean.isShare,null,shareResule);
                    } else {
                        ShareUtil.jumpShare(this, jsbean.giftText, content.replaceAll("xx", jsbean.giftText), jsbean.tplIcon,
                                url + "?prize=NO.2", tipId,jsbean.isShare, null,shareResule);
                    }
                }
                break;
            default:
                break;
        }
    }
    /* 上传保存后的QQ */
    void uploadSaveQQ() {
        // On a response, success broadcasts the bill-history refresh action. Either way a result
        // page opens with returnInfo, and this activity finishes. A network failure only hides the
        // loading layer.
        NetmonitorManager.billRechargeSaveQQ(jsbean.p1, jsbean.p2, token, new RestCallBackLLms<BaseResponse>() {
            @Override
            public void success(BaseResponse qqResponse) {
                closeLoading();
                ResultShowBean data = new ResultShowBean();
                if (qqResponse.success) {
                    Intent intent = new Intent();
                    intent.setAction("qzyz.action_refresh_bill_his_data");
                    sendBroadcast(intent);

                    data.resultShowTitle = "领取成功";
                } else {
                    data.resultShowTitle = "领取失败";

                }
                data.resultShowInfo = qqResponse.returnInfo;
                IntentUtil.gotoResultShowView(ATWeb43Activity.this, data);
                finish();
            }

            @Override
            public void failure(RestError error) {
                closeLoading();
            }
        });
    }
    /**
     * Set only for feedback pages. onStop checks it before removing the signal runnables and
     * telephony listeners, which exist only in that mode.
     */
    private boolean bGetSignal = false;
    /**
     * Only message 202, from MyTimerTask once its count passes 200, has an effect: it stops the
     * progress timer and opens WebNet404Activity with request 404. Message 200 hits the default
     * case.
     */
    private Handler mSeekHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 202:
                    stopTimer();
                    Intent intent = new Intent(ATWeb43Activity.this, WebNet404Activity.class);
                    startActivityForResult(intent, 404);
                    break;
                default:
                    break;
            }
        }
    };
    private SeekBar mSeekBar;
    private TextView tv_close;//倒计时自动返回
    final int COUNT_NUM = 0;



    /**
     * Keeps its own count, separate from the outer field, and re-posts itself every 100 ms. After
     * 201 runs, about 20 s, it opens the 404 page instead of re-posting.
     */
    private Runnable mRefreshCheck = new Runnable() {
        int count = 0;
        int progress = 0;
        @Override
        public void run() {
            rl_loading.setVisibility(View.VISIBLE);
            iv_running.setVisibility(View.VISIBLE);
            if ((count >= 0) && (count <= 200)){
                count++;
                Message message = new Message();
                message.what = 200;
                mSeekHandler.sendMessage(message);
                mReshHandler.postDelayed(this, 100);
            } else {
                Intent intent = new Intent(ATWeb43Activity.this,WebNet404Activity.class);
                startActivityForResult(intent,404);
            }
        }
    };

    /**
     * Three instances of the same listener class, each registered for one event type. Each must be
     * kept so onStop can unregister it with LISTEN_NONE.
     */
    private MyPhoneStateListener mSignalStrengthListener;
    private MyPhoneStateListener mCellLocationListener;
    private MyPhoneStateListener mCellInfoListener;

    private LocationManager mLocationManager;
    private Criteria mCriteria = new Criteria();
    private ConnectivityManager mConnectMgr;

    @Override
    public void onStop() {
        // Removes pending refresh runnables and unregisters all three telephony listeners.
        // Location updates are removed in onDestroy instead.
        if (bGetSignal) {
            mHandler.removeCallbacks(mRefresh);
            mHandler.removeCallbacks(mRefresh4G);
            if (null != tm) {
                if (null != mCellInfoListener)
                    tm.listen(mCellInfoListener, PhoneStateListener.LISTEN_NONE);
                if (null != mSignalStrengthListener)
                    tm.listen(mSignalStrengthListener, PhoneStateListener.LISTEN_NONE);
                if (null != mCellLocationListener)
                    tm.listen(mCellLocationListener, PhoneStateListener.LISTEN_NONE);
            }
        }
        super.onStop();
    }


    @Override
    public void getGoTypeClass() {
        // goType must be numeric here. Otherwise Integer.valueOf throws NumberFormatException,
        // which this method does not catch.
        new JumpClassUtil(this, Integer.valueOf(jsbean.goType), jsbean.title, "","", 0,
                "","")
                .gotoJump();
    }

    /**
     * A bottom-anchored dialog shows the file name and size. Confirming starts startDownload on a
     * new thread and cancelling only closes the dialog.
     */
    private void showDownloadDialog(final String url, final String fileName, final String fileSize, final String mimeType) {
        final Dialog dialog = new Dialog(ATWeb43Activity.this, R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_web_download, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, params);
        Window window = dialog.getWindow();
        window.getAttributes().gravity = Gravity.BOTTOM;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.Bottom_Dialog_Animation);// 添加window动画

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.btn_confirm:
                        ToastUtils.showToastShort("即将开始下载…");
                        dialog.dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                startDownload(url, fileName, fileSize, mimeType);
                            }
                        }).start();
                        break;
                    default:
                        break;
                }
            }
        };
        view.findViewById(R.id.btn_confirm).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        TextView tvFileSize = view.findViewById(R.id.web_download_file_size);
        TextView tvFileName = view.findViewById(R.id.web_download_file_name_content);
        tvFileSize.setText(getResources().getString(R.string.web_download_dailog_file_size, fileSize));
        tvFileName.setText(fileName);
        dialog.show();
    }

    private void startDownload(String downloadUrl, String fileName,String fileSize,String mimeType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.allowScanningByMediaScanner();
        //下载中及完成后都在通知栏显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setMimeType(mimeType);
        // File.getName keeps only the last path part, so "../x/report.pdf" becomes "report.pdf".
        // An empty name, "." or ".." returns without queueing anything.
        String saveName = fileName == null ? "" : new File(fileName).getName();
        if (TextUtils.isEmpty(saveName) || ".".equals(saveName) || "..".equals(saveName)) {
            return;
        }
        // Every download is saved to Constants.BMSH_Download_Dir. DownloadManager shows progress
        // in the notification bar and keeps the notification after completion.
        File saveFile = new File(Constants.BMSH_Download_Dir, saveName);
        request.setDestinationUri(Uri.fromFile(saveFile));
        //创建一个下载队列DownloadManage
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        //开始下载，返回一个下载编号
        dm.enqueue(request);

    }

    /**
     * Exposed to the page as "mobile" on feedback pages. getSignal returns "" unless runUrl
     * contains "/feedback/index" after its first character and has the same host as baseURL. For
     * example, ".../app/feedback/index" on baseURL's host returns the data; another host gets "".
     * Otherwise it returns a JSON object built from the latest cached cell, signal, Wi-Fi and
     * location values.
     */
    private final class MobileSignal {
        @JavascriptInterface
        public String getSignal() {
            Log.d(TAG, "begin getSignal");
            String pageUrl = runUrl;
            if (TextUtils.isEmpty(pageUrl) || pageUrl.indexOf("/feedback/index") <= 0
                    || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(baseURL).getHost())) {
                return "";
            }

            JSONObject obj = new JSONObject();
            obj.put("os_release", android.os.Build.VERSION.RELEASE);

            obj.put("location_type", mLocationManager.getBestProvider(mCriteria, true));
            obj.put("imei", tm.getDeviceId());
            obj.put("imsi", tm.getSubscriberId());

            obj.put("cell_time", mCellTime);
            obj.put("mcc", mMCC);
            obj.put("mnc", mMNC);

            obj.put("signal_time", mSignalTime);
            obj.put("lte_pci", mCellParam.lte_pci);
            obj.put("lte_tac", mCellParam.lte_tac);
            obj.put("lte_ci", mCellParam.lte_ci);
            obj.put("lte_rsrp", mSignalParam.lte_rsrp);
            obj.put("lte_rsrq", mSignalParam.lte_rsrq);
            obj.put("lte_sinr", mSignalParam.lte_sinr);

            obj.put("td_lac", mCellParam.td_lac);
            obj.put("td_ci", mCellParam.td_ci);
            obj.put("td_sign", mSignalParam.td_sign);

            obj.put("gsm_lac", mCellParam.gsm_lac);
            obj.put("gsm_cid", mCellParam.gsm_cid);
            obj.put("gsm_sign", mSignalParam.gsm_sign);
            obj.put("mobile_model", Build.MODEL);
            // Altitude falls back to 0 until initLocation or the location listener has produced a
            // fix.
            obj.put("altitude", mLocation == null ? 0 : mLocation.getAltitude());

            obj.put("wifi_mac", mWifiMac);
            obj.put("wifi_ip", mWifiIp);
            obj.put("wifi_signal", mWifiSignal);

            Log.d(TAG, "info=" + obj.toString());
            return obj.toString();
        }
    }
    /**
     * Country and network codes from the last cell reading. Filled from CellIdentity objects or
     * from the first five digits of the network operator string.
     */
    private int mMCC,mMNC;
    //信号时间
    private String mSignalTime;
    /**
     * One class serves all three registrations. Each instance only receives the callbacks for the
     * event type it was registered with.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            mSignalTime = SignalUtils.getNowDateTime();
            mSignalParam = new SignalParam();

            // Converts the GSM ASU reading to dBm as 2 × ASU − 113. For example, ASU 20 gives −73
            // and ASU 99 gives 85.
            int gsm_sign = signalStrength.getGsmSignalStrength() * 2 - 113;

            //通过反射获取LTE信号值
            try{
                // The LTE getters are called by reflection. If any call fails, the remaining LTE
                // fields keep the defaults of the new SignalParam, and the exception is only
                // logged.
                mSignalParam.lte_sinr = (int) signalStrength.getClass().getMethod("getLteSignalStrength").invoke(signalStrength);
                mSignalParam.lte_rsrp = (int) signalStrength.getClass().getMethod("getLteRsrp").invoke(signalStrength);
                mSignalParam.lte_rsrq = (int) signalStrength.getClass().getMethod("getLteRsrq").invoke(signalStrength);
            }catch (Exception e){
                e.printStackTrace();
            }

            // The converted value goes to gsm_sign for LTE, 4G or GSM, and to td_sign for WCDMA. A
            // CDMA reading stores no signal value.
            if (mCellType == SignalUtils.TYPE_LTE || (SignalUtils.getClassType(tm, tm.getNetworkType()) == SignalUtils.TYPE_4G)){
                mSignalParam.gsm_sign = gsm_sign;
            }else{
                if (mCellType == SignalUtils.TYPE_GSM)
                    mSignalParam.gsm_sign = gsm_sign;
                else if(mCellType == SignalUtils.TYPE_WCDMA)
                    mSignalParam.td_sign = gsm_sign;
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onCellInfoChanged(List<CellInfo> cellList) {
            super.onCellInfoChanged(cellList);
            refreshStation(cellList);
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            super.onCellLocationChanged(location);
            // A cell-location change schedules a full mRefresh after 100 ms instead of reading the
            // cell here.
            mHandler.postDelayed(mRefresh, 100);
        }
    }

    private Handler mHandler = new Handler();

    private String mCellTime;
    private int mCellType = SignalUtils.TYPE_GSM;
    private CellParam mCellParam = new CellParam();
    private SignalParam mSignalParam = new SignalParam();

    /**
     * While the network type is unknown or no cell location exists, it retries every second
     * instead of reading the cell. It then records Wi-Fi MAC, IP and RSSI when connected over
     * Wi-Fi with a known SSID, and retries initLocation until a provider is enabled.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            if (tm.getNetworkType() == SignalUtils.TYPE_UNKNOWN
                    || tm.getCellLocation() == null)
                mHandler.postDelayed(this, 1000);
            else
                initStation();

            NetworkInfo info = mConnectMgr.getActiveNetworkInfo();
            if (info != null
                    && info.getState() == NetworkInfo.State.CONNECTED
                    && info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                wifiManager.getWifiState();
                String SSID = wifiInfo.getSSID();
                // An SSID containing "unknown" means the system withheld the network name, so the
                // previous Wi-Fi values are kept.
                if (SSID != null && SSID.length() > 0 && SSID.indexOf("unknown") < 0) {
                	mWifiMac = wifiInfo.getMacAddress();
                	mWifiIp = IPv4Util.intToIp(wifiInfo.getIpAddress());
                	mWifiSignal = wifiInfo.getRssi();
                }
            }
            if (!bLocationEnable)
                initLocation();
        }
    };

    @TargetApi(17)
    private void refreshStation(List<CellInfo> cellList) {
        if (null != cellList) {
        	// The serving cell ID comes from the legacy CellLocation: the GSM cid, or the CDMA
        	// system ID. Without either it stays 0.
        	int cid = 0;
        	if (tm.getCellLocation() instanceof GsmCellLocation) {
	        	GsmCellLocation gsmLocation = (GsmCellLocation)tm.getCellLocation();
	        	cid = gsmLocation.getCid();
        	} else if (tm.getCellLocation() instanceof CdmaCellLocation) {
        		CdmaCellLocation cdmaLocation = (CdmaCellLocation) tm.getCellLocation();
        		cid = cdmaLocation.getSystemId();
        	}
            boolean is_found = false;
            mCellType = SignalUtils.TYPE_LTE;
            for (int i = 0; i < cellList.size(); ++i) {
                CellInfo cell = cellList.get(i);
                // The first CellInfo whose text contains the ID's digits is taken as the serving
                // cell, and the loop stops there. For example, cid 12345 matches any entry whose
                // text includes "12345", including a longer ID that contains those digits.
                if (cell.toString().indexOf("" + cid) < 0)
                	continue;
                mCellTime = SignalUtils.getNowDateTime();
                mCellParam = new CellParam();
                is_found = true;
                if (cell instanceof CellInfoLte) {
                    CellIdentityLte cellLte = ((CellInfoLte) cell).getCellIdentity();
                    mCellType = SignalUtils.TYPE_LTE;
                    mMCC = cellLte.getMcc();
                    mMNC = cellLte.getMnc();
                    mCellParam.lte_tac = cellLte.getTac();
                    mCellParam.lte_ci = cellLte.getCi();
                    mCellParam.lte_pci = cellLte.getPci();
                } else if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm cellGsm = ((CellInfoGsm) cell).getCellIdentity();
                    mCellType = SignalUtils.TYPE_GSM;
                    mMCC = cellGsm.getMcc();
                    mMNC = cellGsm.getMnc();
                    mCellParam.gsm_lac = cellGsm.getLac();
                    mCellParam.gsm_cid = cellGsm.getCid();
                } else if (cell instanceof CellInfoCdma) {
                    CellIdentityCdma cellCdma = ((CellInfoCdma) cell).getCellIdentity();
                    mCellType = SignalUtils.TYPE_CDMA;
                    String operator = tm.getNetworkOperator();
                    // The operator string's first three characters become the MCC and the next two
                    // the MNC. For example, "12345" gives MCC 123 and MNC 45. An operator string
                    // shorter than five characters makes substring throw.
                    mMCC = Integer.parseInt(operator.substring(0, 3));
                    mMNC = Integer.parseInt(operator.substring(3, 5)); 
                    mCellParam.cdma_lac = cellCdma.getNetworkId();
                    mCellParam.cdma_si = cellCdma.getSystemId();
                    // The base station ID is divided by 16 in integer arithmetic. For example,
                    // 1000 becomes 62.
                    mCellParam.cdma_ci = cellCdma.getBasestationId() / 16;
                } else if (cell instanceof CellInfoWcdma) {
                	mCellType = SignalUtils.TYPE_WCDMA;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                        refreshHigher3G(cell);
                    else
                        initLowerStation(mCellType, null);
                }
                break;
            }
            // With no matching entry, the cell is read from the legacy location API instead.
            // mCellType is then reset by initLowerStation.
            if (!is_found) {
                initLowerStation(0, null);
            }
        }
    }

    /**
     * Fills the 3G fields from CellIdentityWcdma. It writes into the mCellParam that
     * refreshStation has just recreated.
     */
    @TargetApi(18)
	private void refreshHigher3G(CellInfo cell) {
        CellIdentityWcdma cellWcdma = ((CellInfoWcdma) cell).getCellIdentity();
        mCellTime = SignalUtils.getNowDateTime();
        mMCC = cellWcdma.getMcc();
        mMNC = cellWcdma.getMnc();
        mCellParam.td_lac = cellWcdma.getLac();
        mCellParam.td_ci = cellWcdma.getCid();
	}

	/**
	 * On a 4G network with no cell list yet, it stores a legacy reading now and polls through
	 * mRefresh4G until the list fills. On other networks it uses the legacy reading only.
	 */
	@TargetApi(17)
    private void initHigherStation() {
        List<CellInfo> cell_list = tm.getAllCellInfo();
        int classType = SignalUtils.getClassType(tm, tm.getNetworkType());
        if (classType == SignalUtils.TYPE_4G) {
        	if(cell_list == null || cell_list.size() == 0) {
        		initLowerStation(0, null);
        		mHandler.postDelayed(mRefresh4G, 100);
        	} else {
        		refreshStation(cell_list);
        	}
        } else {
            initLowerStation(0, null);
        }
    }


    /**
     * location is null in every call shown, so the reading comes from tm.getCellLocation(). The
     * cell type follows this order: CDMA when the network name says CDMA and the location is CDMA;
     * 3G when asked for or detected; 4G, which stores lac and cid as tac and ci with pci −1;
     * otherwise GSM. For example, 4G with lac 100 and cid 200 gives lte_tac 100 and lte_ci 200.
     */
    private void initLowerStation(int cell_type, CellLocation location) {
        mCellTime = SignalUtils.getNowDateTime();
        mCellParam = new CellParam();
    	String operator = tm.getNetworkOperator();
        // An empty operator string leaves mMCC and mMNC at their previous values instead of
        // parsing.
        if (!TextUtils.isEmpty(operator)) {
            mMCC = Integer.parseInt(operator.substring(0, 3));
            mMNC = Integer.parseInt(operator.substring(3, 5));
        }
        int lac = 0;
        int cid = 0;
        if (location == null && tm.getCellLocation() instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) tm.getCellLocation();
            lac = gsmLocation.getLac();
            cid = gsmLocation.getCid();
        } else if (location instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) location;
            lac = gsmLocation.getLac();
            cid = gsmLocation.getCid();
        }

        String networkTypeName = SignalUtils.getNetworkTypeName(tm, tm.getNetworkType());
        if (networkTypeName.indexOf("CDMA") >= 0 && tm.getCellLocation() instanceof CdmaCellLocation) {
            CdmaCellLocation locationCdma = (CdmaCellLocation) tm.getCellLocation();
            mCellType = SignalUtils.TYPE_CDMA;
            mCellParam.cdma_lac = locationCdma.getNetworkId();
            mCellParam.cdma_si = locationCdma.getSystemId();
            mCellParam.cdma_ci = locationCdma.getBaseStationId() / 16;
        } else if (cell_type == SignalUtils.TYPE_WCDMA || (SignalUtils.getClassType(tm, tm.getNetworkType()) == SignalUtils.TYPE_3G)) {
            mCellType = SignalUtils.TYPE_WCDMA;
            mCellParam.td_lac = lac;
            mCellParam.td_ci = cid;
        } else if (SignalUtils.getClassType(tm, tm.getNetworkType()) == SignalUtils.TYPE_4G) {
            mCellType = SignalUtils.TYPE_LTE;
            mCellParam.lte_tac = lac;
            mCellParam.lte_ci = cid;
            mCellParam.lte_pci = -1;
        } else {
            mCellType = SignalUtils.TYPE_GSM;
            mCellParam.gsm_lac = lac;
            mCellParam.gsm_cid = cid;
        }
    }

    private void initStation() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            initHigherStation();
        else
            initLowerStation(0, null);
    }

    /**
     * Must run before mRefresh, which initWebInit posts 100 ms later, because mRefresh reads tm,
     * mConnectMgr and mLocationManager. It registers the telephony listeners and builds the
     * location criteria: fine accuracy, altitude, bearing, cost allowed and low power.
     */
    private void initWidget() {
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // 注册信号强度与小区位置监听
        mSignalStrengthListener = new MyPhoneStateListener();
        tm.listen(mSignalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        mCellLocationListener = new MyPhoneStateListener();
        tm.listen(mCellLocationListener, PhoneStateListener.LISTEN_CELL_LOCATION);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            listenCellInfo();
        }

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        mCriteria.setAltitudeRequired(true);
        mCriteria.setBearingRequired(true);
        mCriteria.setCostAllowed(true);
        mCriteria.setPowerRequirement(Criteria.POWER_LOW);

        // The returned string is discarded. When runUrl passes getSignal's check, the call
        // dereferences tm and mLocationManager, so it has to stay after both are assigned.
        new MobileSignal().getSignal();
        mConnectMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        initLocation();
    }

    private Location mLocation;

    private boolean bLocationEnable = false;

    /**
     * Polls once per second until the system returns a non-empty cell list, then parses it with
     * refreshStation.
     */
    private Runnable mRefresh4G = new Runnable() {
        @Override
        @TargetApi(17)
        public void run() {
        	List<CellInfo> cell_list = tm.getAllCellInfo();
        	if (cell_list == null || cell_list.size() == 0)
        		mHandler.postDelayed(this, 1000);
        	else
        		refreshStation(cell_list);
        }
    };

    /* location */
    private void initLocation() {
        boolean is_open = true;
        String bestProvider = mLocationManager.getBestProvider(mCriteria, true);
        if (bestProvider == null)
            bestProvider = LocationManager.NETWORK_PROVIDER;
        is_open = mLocationManager.isProviderEnabled(bestProvider);
        if (is_open) {
            mLocationManager.requestLocationUpdates(bestProvider, 300, 0, mLocationListener);
            mLocation = mLocationManager.getLastKnownLocation(bestProvider);
            bLocationEnable = true;
        }
    }

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Keeps only the latest fix; getSignal reads its altitude.
            mLocation = location;
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    @TargetApi(17)
    private void listenCellInfo() {
        mCellInfoListener = new MyPhoneStateListener();
        tm.listen(mCellInfoListener, PhoneStateListener.LISTEN_CELL_INFO);
    }

    private String mWifiMac = "";
    private String mWifiIp = "";
    private int mWifiSignal = 0;
    private String mCameraPhotoPath;
    /**
     * Hides the loading layer and sends handler message 2, which shows the error layer and starts
     * the five-second auto-return.
     */
    private Runnable mError=new Runnable() {
        @Override
        public void run() {
            rl_loading.setVisibility(View.GONE);
            iv_running.setVisibility(View.GONE);
            handler.sendEmptyMessage(2);

        }
    };
	/**
	 * Result code of the last chooser. It starts at 0, the value of RESULT_CANCELED, so onResume
	 * treats "no result yet" like a cancellation.
	 */
	private int mResultCode;
	private String mCameraVideoPath;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first walks web history. jumpFlag records that a web step back happened; the
        // activity finishes only when no history remains.
        if (wvWebView != null && wvWebView.canGoBack()) {
            wvWebView.goBack();
            jumpFlag = true;
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both timers, the delayed runnables and location updates, so none of them run
        // against this activity after it is destroyed.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        stopTimer();
        mHandler.removeCallbacks(mLoading);
        mHandler.removeCallbacks(mError);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    private void initAnimation() {
        
    }

    /**
     * Advances a fake progress value every 100 ms on the timer thread along four linear stages:
     * counts 0–30 map to 0–50, 31–80 to 50–70, 81–150 to 70–90 and 151–200 to 90–99. For example,
     * count 55 gives (25 × 20) / 50 + 50 = 60. Once count passes 200, about 20 s, it sends 202 on
     * every run.
     */
    class MyTimerTask extends TimerTask{

        @Override
        public void run() {
            if (count >= 0 && count <= 200) {
                if ((count >= 0) && (count <= 30)) {
                    progress = count * 50 / 30;
                } else if ((count > 30) && (count <= 80)) {
                    progress = ((count - 30) * 20) / 50 + 50;
                } else if ((count > 80) && (count <= 150)) {
                    progress = ((count - 80) * 20) / 70 + 70;
                } else if ((count > 150) && (count <= 200)) {
                    progress = ((count - 150) * 9) / 50 + 90;
                }
                count++;
                Message message = new Message();
                message.obj = progress;
                message.what = 200;
                mSeekHandler.sendMessage(message);
            }else{
                mSeekHandler.sendEmptyMessage(202);
            }
        }

    }

    /**
     * Offers the camera, the video recorder and an image picker in one chooser. Capture output
     * paths are timestamped files in the app's external Pictures directory. They are kept in
     * fields so uploadPhoto and isVideo can later check whether a capture actually wrote a file.
     */
    private void openSelectDialog() {
        //Create the Camera Capture Intent
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            mCameraPhotoPath = "file:" + getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "/"
                    + SignalUtils.getNowDateTime2() + ".jpg";
            LogUtils.e(TAG, "photoFile=" + mCameraPhotoPath);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(mCameraPhotoPath));
        }

        //Create the Video Capture Intent
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks for high-quality video. The duration limit is given in seconds, so 3600
        // caps a recording at one hour.
        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 3600);
        if (videoIntent.resolveActivity(getPackageManager()) != null) {
            mCameraVideoPath = "file:" + getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "/"
                    + SignalUtils.getNowDateTime2() + ".3gp";
            Log.d(TAG, "videoFile=" + mCameraVideoPath);
            videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(mCameraVideoPath));
        }

        Intent[] intentArray = { cameraIntent,videoIntent };

        //Create an Image File Browser Intent
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE); // 过滤条件
        // The picker accepts several images at once, which uploadPhoto reads through ClipData.
        contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); // 是否允许多选
        contentSelectionIntent.setType("image/*"); //设置数据类型图片

        // 创建一个chooser,将这些intent组合到一起
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT,contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE,"请拍照或选择图片");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        startActivityForResult(Intent.createChooser(chooserIntent, "选择图片"), FILE_SELECT_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a cancelled chooser, null is delivered to any pending callback. This releases the
        // page's file input, which would otherwise wait for a result.
        if (mResultCode == RESULT_CANCELED) {
            try {
                if (mUploadMessageLollipop != null) {
                    mUploadMessageLollipop.onReceiveValue(null);
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the camera file has content, its path is the result. Otherwise the picker result is used:
     * one URI from the data string, or one per ClipData item. For example, three picked images
     * give results[0..2]. Lollipop and later answer the array callback; older versions answer the
     * single-URI callback with the first element.
     */
    private void uploadPhoto(int resultCode, Intent data) {
		long fileSize = 0;
		try {
			String file_path = mCameraPhotoPath.replace("file:", "");
			File file = new File(file_path);
			fileSize = file.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data == null && mCameraPhotoPath == null) {
		} else {
			ClipData images = null;
			try {
				images = data.getClipData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When there is no ClipData, the array is first sized by the length of the data
			// string. That array is then replaced by a single-element array whenever getClipData()
			// is null.
			Integer count = (images == null) ? 1 : images.getItemCount();
			if (images == null && data != null && data.getDataString() != null) {
				count = data.getDataString().length();
			}
			Uri[] results = new Uri[count];
			if (resultCode == RESULT_OK) {
				LogUtils.e(TAG, "fileSize=" + fileSize);
				if (fileSize != 0) {
					if (mCameraPhotoPath != null) {
						results = new Uri[] { Uri.parse(mCameraPhotoPath) };
					}
				} else {
					if (data.getClipData() == null) {
						results = new Uri[] { Uri.parse(data.getDataString()) };
					} else {
						for (int i = 0; i < images.getItemCount(); i++) {
							ClipData.Item item = images.getItemAt(i);
							Uri adUri = item.getUri();
							results[i] = adUri;
						}
					}
				}
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mUploadMessageLollipop.onReceiveValue(results);
				mUploadMessageLollipop = null;
			} else {
				mUploadMessage.onReceiveValue(results[0]);
				mUploadMessage = null;
			}
		}
	}

    /**
     * A video is assumed when the recorder's output file exists with non-zero length. A null path
     * throws inside the try, which leaves the size at 0, so the answer is false.
     */
    private boolean isVideo() {
        long fileSize = 0;
        try {
            String file_path = mCameraVideoPath.replace("file:","");
            File file = new File(file_path);
            fileSize = file.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize > 0;
    }

    /**
     * Uses the URI returned in the intent rather than the planned output path. It prefers the
     * array callback when both are pending. A non-OK result delivers an empty array or Uri.EMPTY,
     * and the callback is then cleared.
     */
    private void uploadVideo(int resultCode, Intent data) {
        Uri result = null;
		if (data != null && resultCode == RESULT_OK) {
			result = data.getData();
		}
        Log.d("ATWeb43Activity", "onActivityResult path=" + (result == null ? null : result.getPath()));
        if (mUploadMessageLollipop != null) {
            if (resultCode == RESULT_OK) {
                mUploadMessageLollipop.onReceiveValue(new Uri[] { result });
            } else {
                mUploadMessageLollipop.onReceiveValue(new Uri[]{});
            }
            mUploadMessageLollipop = null;
        } else if (mUploadMessage != null) {
            if (resultCode == RESULT_OK) {
                mUploadMessage.onReceiveValue(result);
            } else {
                mUploadMessage.onReceiveValue(Uri.EMPTY);
            }
            mUploadMessage = null;
        }
    }

}

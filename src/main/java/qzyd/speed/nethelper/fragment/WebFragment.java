/*
 * Hosts a single web page in a fragment and surrounds it with native chrome: title bar, simulated
 * load progress, an error screen with auto-return, download prompts, a camera and file chooser,
 * and JavaScript bridges. The parent's action hooks, overridden here, read the shared jsbean and
 * usually answer the page by loading "javascript:callWeb(...)" with a serialized CallWebBean. A
 * load runs this way: onPageStarted starts the progress timer, and onPageFinished closes loading
 * and injects a script that returns the page HTML to JsBridge.showHTML, which can show the error
 * layout and start a five-second countdown back. When the base URL contains "/feedback/index", the
 * fragment also gathers cell, signal, Wi-Fi and location data and exposes it as the "mobile"
 * interface. onCreateView must run first, because it inflates mView and fills every view field the
 * other methods use.
 */
package qzyd.speed.nethelper.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvera.cmallmediaui.ui.ChatActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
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
import qzyd.speed.bmsh.activities.my.WebNet404Activity;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.AppActionUtil;
import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.LoginSmsActivity2;
import qzyd.speed.nethelper.OrderMealListActivity;
import qzyd.speed.nethelper.R;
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
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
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
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.SignalUtils;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.UMConfigUtil;
import qzyd.speed.nethelper.utils.ZSGJDESUtils;
import qzyd.speed.nethelper.widget.ArticleWebView;
import qzyd.speed.nethelper.widget.RightMenuPopupView;

import static qzyd.speed.nethelper.utils.SignalUtils.TYPE_3G;
import static qzyd.speed.nethelper.utils.SignalUtils.TYPE_4G;
import static qzyd.speed.nethelper.utils.SignalUtils.TYPE_CDMA;
import static qzyd.speed.nethelper.utils.SignalUtils.TYPE_GSM;
import static qzyd.speed.nethelper.utils.SignalUtils.TYPE_LTE;
import static qzyd.speed.nethelper.utils.SignalUtils.TYPE_UNKNOWN;
import static qzyd.speed.nethelper.utils.SignalUtils.TYPE_WCDMA;

/**
 * 通用webViewFragment
 */
public class WebFragment extends JavaScriptFragment implements OnClickListener {

    private static final String TAG = "WebFragment";

    /**
     * Title shown in the bar; onCreateView replaces it with the "name" argument when it is empty.
     */
    private String from;
    private ImageView iv_btnLeftSecond;
    /**
     * Start page of this fragment. Back handling, history clearing and the back button's
     * visibility all compare the current URL with it, and onCreateView calls indexOf on it, so it
     * must be non-null.
     */
    private String baseURL;
    private String content;
    /**
     * Path relative to HttpGetConstast.BASE_URL, taken from jsbean.pre_url. closeBtnClick loads it
     * when the contact dialog closes, then clears it so it is used at most once.
     */
    private String closeReturnUrl;
    private ArticleWebView wvWebView;
    private RelativeLayout rl_loading;
    private ImageView iv_running;
    private AnimationDrawable ad_loading;
    /**
     * Page mode read from the arguments, 7 when the key is absent; mode 4 adds a "回首页" button and
     * makes the title buttons reload baseURL with cleared history.
     */
    private int type;
    private String star_level_name = "";
    private String star_level = "";
    private RelativeLayout rl_urlerror;// 无法加载的布局
    private ImageView iv_reload;// 刷新操作
    private AnimationDrawable mAnimation;
    private ConnectivityManager mConnectMgr;
    private boolean isOutActivity = false;
    /**
     * Becomes true once setWeixinAgents has extended the user agent; after that
     * shouldOverrideUrlLoading stops calling it, so the suffix is added at most once.
     */
    private boolean addWeixin = false;

    protected View mView;

    private Timer timer;
    /**
     * URL from the latest onPageStarted. Back handling compares it with baseURL, and
     * MobileSignal.getSignal checks its path and host before answering.
     */
    private String runUrl = "";
    private RelativeLayout leftBtnLayout;
    private RelativeLayout leftBtnLayout1;
    private String nick_name = "";
    private String token = "";

    public RelativeLayout getLeftBtnLayout() {
        return leftBtnLayout;
    }

    public void setLeftBtnLayout(RelativeLayout leftBtnLayout) {
        this.leftBtnLayout = leftBtnLayout;
    }

    private boolean jumpFlag = false;

    /**
     * Relative path the page asks to return to (jsbean.pre_url). When non-empty, back loads
     * BASE_URL plus this path instead of walking WebView history; the error screen clears it so
     * its countdown walks history instead.
     */
    private String jumpUrl = "";
    /**
     * Seconds left on the error screen's auto-return countdown; setTimerTask resets it to 5.
     */
    private int time = 5;
    /**
     * Runs on the main thread and turns timer and bridge messages into UI changes: 1 is a
     * countdown tick, 2 shows the error layout and starts the countdown, 4 hides the error layout.
     * Worked countdown: ticks at 0 to 4 seconds show 5, 4, 3, 2 and 1, and the tick at 5 seconds
     * sees time == 0, cancels the timer and calls onBack.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            switch (msgId) {
                case 1:
                    if (time == 0) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        onBack();
                    } else {
                        tv_close.setText(time + "秒自动返回");
                        time--;
                    }
                    break;
                case 2:
                    // Clearing the jump target makes the later onBack walk WebView history instead
                    // of loading a page-supplied path.
                    jumpUrl = "";
                    // The frame animation is started from a posted runnable, so it begins on a
                    // later pass of the reload icon's message queue rather than inside this
                    // handler call.
                    iv_reload.post(new Runnable() {
                        @Override
                        public void run() {
                            mAnimation.start();
                        }
                    });
                    rl_urlerror.setVisibility(View.VISIBLE);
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

    /**
     * Creates a fresh Timer on each call and fires at once, then every 1000 ms. The TimerTask runs
     * on the timer's own thread, so it only sends message 1 and leaves the view changes to
     * handler.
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

    private TextView tv_close;

    protected int loadUrlTimeoutValue = 2000;

    /**
     * Drives MyTimerTask every 100 ms while a page loads. stopTimer cancels it and nulls it,
     * because a cancelled Timer cannot be scheduled again.
     */
    private Timer mLoadiingTimer;
    MyTimerTask timerTask;
    private int count = 0;
    private int progress = 0;

    /**
     * Reuses the loading timer but cancels any previous task, so only one progress task runs at a
     * time. count is not reset here, so a restart without stopTimer continues the progress curve
     * from where it stopped.
     */
    private void setLoadingTask() {
        if (mLoadiingTimer == null) {
            mLoadiingTimer = new Timer();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask();
        mLoadiingTimer.schedule(timerTask, 0, 100);
    }

    /**
     * Stops the progress timer and its task and resets count to 0, so the next load's progress
     * curve starts from zero.
     */
    private void stopTimer() {
        if (mLoadiingTimer != null) {
            mLoadiingTimer.cancel();
            mLoadiingTimer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        count = 0;
    }

    /**
     * @param from    标题
     * @param url     baseUrl
     * @param content 不为空则直接加载content
     */
    public static WebFragment newInstance(String from, String url,
                                             String content, int type, String star_level_name, String star_level,
                                             String name) {
        // Arguments go into a Bundle, so the framework keeps them when it recreates the fragment;
        // onCreateView reads them back under the same keys.
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("url", url);
        bundle.putString("content", content);
        bundle.putInt("type", type);
        bundle.putString("star_level_name", star_level_name);
        bundle.putString("star_level", star_level);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host activity becomes the context used by every dialog, toast, system service and
        // intent in this fragment.
        mContext = getActivity();
        if (getArguments() != null) {
            from = getArguments().getString("from");
            baseURL = getArguments().getString("url");
            content = getArguments().getString("content");
            type = getArguments().getInt("type", 7);
            star_level_name = getArguments().getString("star_level_name");
            star_level = getArguments().getString("star_level");
            String name = getArguments().getString("name");
            // The extra name only serves as a fallback title; an explicit from always wins.
            if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(from)) {
                from = name;
            }
            LogUtils.d(TAG, "from=" + from + ", baseURL=" + baseURL);
            LogUtils.d(TAG, "old star_level=" + star_level + ", star_level_name=" + star_level_name);
        }
        // Inflation must come before titleInit and layoutInit, which look up all their views in
        // mView.
        mView = inflater.inflate(R.layout.action_web_activity, container, false);

        // 本地存有星级信息时，以本地的为准
        String star = ShareManager.getValue(mContext, Constant.USER_STAR_VALUE);
        // A star record saved earlier takes precedence over the arguments. For example, a stored
        // {"star_level":"3","star_level_name":"x"} replaces whatever newInstance passed in, and
        // getUserInfoJs later sends these values to the page.
        if (star != null && star.length() > 0) {
            Get_UserStar_Response star_data = JSONObject.parseObject(star, Get_UserStar_Response.class);
            if (star_data != null) {
                star_level = star_data.star_level;
                star_level_name = star_data.star_level_name;
            }
        }
        LogUtils.d(TAG, "new star_level=" + star_level + ", star_level_name=" + star_level_name);

        // Order matters: layoutInit assigns iv_reload and starts the first load, and initAnimation
        // reads iv_reload's background, so it must come after.
        titleInit();
        layoutInit();
        initAnimation();
        if (baseURL.indexOf("accessNationalDay") >= 0
           || baseURL.indexOf("accessWeChatShop") >= 0
           || baseURL.indexOf("publicutilitieZhtygj") >= 0) {
            // Only these three URL fragments switch on the parent's bRetainCookie flag; any other
            // base URL leaves it as the parent set it.
            bRetainCookie = true;
        }
        // The test is "> 0", so only a URL that contains the segment after its first character
        // turns on signal collection. initWidget must run before mRefresh is posted, because
        // mRefresh uses tm and mConnectMgr.
        if (baseURL.indexOf("/feedback/index") > 0) {
            bGetSignal = true;
            initWidget();
            mHandler.postDelayed(mRefresh, 100);

            // Exposes MobileSignal.getSignal to the page as window.mobile, and only on feedback
            // pages.
            wvWebView.addJavascriptInterface(new MobileSignal(), "mobile");
        }
        return mView;
    }

    protected void setLeftBtnListener(View.OnClickListener listener) {
        mView.findViewById(R.id.leftBtnLayout).setOnClickListener(listener);
    }

    protected void setTitleNameByString(String name) {
        TextView tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
        tvTitle.setText(name);
    }

    /**
     * Shows the right-hand icon with the given image and click handler; getUserInfo and the other
     * page hooks pass this fragment, so clicks reach onClick's ivRightIcon case.
     */
    public void showShareBtn(int drawable, View.OnClickListener click) {
        ImageView ivRightIcon = (ImageView) mView
                .findViewById(R.id.ivRightIcon);
        ivRightIcon.setVisibility(View.VISIBLE);
        ivRightIcon.setImageResource(drawable);
        ivRightIcon.setOnClickListener(click);
    }

    /**
     * Turns the right title button into a transparent text button, 18sp with 10px side padding,
     * used for the "回首页" link on type 4 pages.
     */
    public void showShareBtnText(String text, View.OnClickListener click) {
        Button btnRight = (Button) mView.findViewById(R.id.btnTitleRight);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(R.color.transparent);
        btnRight.setPadding(10, 0, 10, 0);
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);// 内容字体大小
        btnRight.setText(text);
        btnRight.setOnClickListener(click);
    }

    protected void setRightImageGone() {
        ImageView ivRightIcon = (ImageView) mView.findViewById(R.id.ivRightIcon);
        ivRightIcon.setVisibility(View.GONE);
    }

    /**
     * Leaves the current title unchanged when the page sends no title.
     */
    public void setTitle() {
        if (!TextUtils.isEmpty(jsbean.title)) {
            setTitleNameByString(jsbean.title);
        }
    }

    /**
     * Routes left-button clicks to this fragment's onClick and shows the initial title.
     */
    private void titleInit() {
        setLeftBtnListener(this);
        setTitleNameByString(from);
    }


    /**
     * Each call creates and shows a new progress dialog; no reference is kept, so nothing in this
     * class dismisses it.
     */
    public void showsfdialog() {
        CustomProgressDialog dialog = new CustomProgressDialog(mContext, "");
        dialog.show();
    }


    private android.os.Handler mReshHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @SuppressLint("NewApi")
    private void layoutInit() {
        rl_loading = (RelativeLayout) mView.findViewById(R.id.rl_loading);
        iv_running = (ImageView) mView.findViewById(R.id.iv_running);
        // The loading image's background in the layout must be an AnimationDrawable, or this cast
        // throws.
        ad_loading = (AnimationDrawable) iv_running.getBackground();

        rl_urlerror = (RelativeLayout) mView.findViewById(R.id.rl_urlerror);
        iv_reload = (ImageView) mView.findViewById(R.id.iv_reload);
        mSeekBar = (SeekBar) mView.findViewById(R.id.seekbar_running);
        tv_close = (TextView) mView.findViewById(R.id.tv_close);
        leftBtnLayout = (RelativeLayout) mView.findViewById(R.id.leftBtnLayout);
        leftBtnLayout.setVisibility(View.VISIBLE);
        leftBtnLayout1 = (RelativeLayout) mView.findViewById(R.id.leftBtnLayout1);
        leftBtnLayout1.setOnClickListener(this);
        iv_btnLeftSecond = (ImageView) mView.findViewById(R.id.btnTitlel2);
        iv_btnLeftSecond.setVisibility(View.GONE);
        // The close icon stays hidden until setBack(true) shows it next to the back button.
        iv_btnLeftSecond.setImageResource(R.drawable.icon_close_web_gray);
        iv_btnLeftSecond.setOnClickListener(this);
        iv_reload.setOnClickListener(this);
        wvWebView = (ArticleWebView) mView.findViewById(R.id.wvWebView);
        wvWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvWebView.setWebViewClient(mWebViewClient);
        wvWebView.setWebChromeClient(webchrome);

        // Every download link the page opens goes through CustomWebViewDownLoadListener, which
        // asks the user before enqueuing.
        wvWebView.setDownloadListener(new CustomWebViewDownLoadListener());

        wvWebView.getSettings().setUseWideViewPort(true);
        wvWebView.getSettings().setLoadWithOverviewMode(true);
        wvWebView.getSettings().setBuiltInZoomControls(false);
        wvWebView.getSettings().setSupportZoom(false);
        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.getSettings().setAllowFileAccess(true);
        wvWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // "HTMLOUT" receives the HTML that onPageFinished injects, and "Mybus" gives pages a
        // decrypt helper.
        wvWebView.addJavascriptInterface(new JsBridge(), "HTMLOUT");
        wvWebView.addJavascriptInterface(new Mybus(), "Mybus");
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check;
        // with false, media may start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wvWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        wvWebView.getSettings().setLoadsImagesAutomatically(true);
        wvWebView.getSettings().setDomStorageEnabled(true);
        wvWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Compatibility mode lets an https page load some http sub-resources instead of blocking
        // them all; the setting exists only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Inline content wins over the URL. It is loaded with a null base URL and the "ISO-8859-1"
        // encoding label, so relative links in it have no base to resolve against.
        if (!TextUtils.isEmpty(content)) {
            wvWebView.loadDataWithBaseURL(null, content, "text/html", "ISO-8859-1", null);
        } else {
            wvWebView.loadUrl(baseURL);
        }
        // 允许进行JS输出
        // 允许网页定位
        wvWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                WebViewUtils.askGeolocation(mContext, origin, callback);

                super.onGeolocationPermissionsShowPrompt(origin, callback);

            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.d(TAG, "onConsoleMessage=" + consoleMessage.message());
                return true;
            }

            // Android 4.1 文件选择
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                LogUtils.d(TAG, "openFileChooser 4.1");
                mUploadMessage = uploadMsg;
                openSelectDialog();
            }

            // Android 5.0+ 文件选择
            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                LogUtils.d(TAG, "openFileChooser 5.0+");
                mUploadMessageLollipop = filePathCallback;
                openSelectDialog();
                return true;
            }
        });

        setWeixinAgents(baseURL);
    }

    boolean fromQuanzhou = false;

    private void setWeixinAgents(String url) {
        String commonClientCfg = ShareManager.getValue(mContext, "commonClientCfg");
        if (!TextUtils.isEmpty(commonClientCfg)) {
            String[] fromUrls = commonClientCfg.split(";");
            for (int i = 0; i < fromUrls.length; i++) {
                if (url.indexOf(fromUrls[i]) >= 0) {
                    fromQuanzhou = true;
                }
            }
        }
        if (fromQuanzhou) {
            String ua = wvWebView.getSettings().getUserAgentString();
            wvWebView.getSettings().setUserAgentString(ua + ";MicroMessenger;Fjst");
            addWeixin = true;
        }
    }

    private void startLoading(String message) {
    }

    private void startLoading(int message) {
    }

    /**
     * Ends every loading and error state at once: pending mLoading and mError runnables, the
     * progress timer, both layouts, both animations and the countdown timer. onReceivedError
     * relies on this running before it shows the error layout again.
     */
    private void closeLoading() {
        mHandler.removeCallbacks(mLoading);
        mHandler.removeCallbacks(mError);
        stopTimer();
        rl_loading.setVisibility(View.GONE);
        iv_running.setVisibility(View.GONE);
        if (ad_loading.isRunning()) {
            ad_loading.stop();
        }

        rl_urlerror.setVisibility(View.GONE);
        if (mAnimation.isRunning()) {
            mAnimation.stop();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Shows the loading layout and restarts the simulated progress, which is driven by MyTimerTask
     * rather than by real page progress.
     */
    private void loadSeekBar() {
        rl_loading.setVisibility(View.VISIBLE);
        setLoadingTask();
    }

    /**
     * Bridge object exposed to pages as window.Mybus.
     */
    public class Mybus {
        @JavascriptInterface
        public String Decrypt(String str) {
            ZSGJDESUtils zmDes = new ZSGJDESUtils();
            String title = zmDes.decrypt(str);
            return title;
        }
    }

    /**
     * Needs iv_reload, so it must run after layoutInit; the reload icon's background must be an
     * AnimationDrawable.
     */
    private void initAnimation() {
        mAnimation = (AnimationDrawable) iv_reload.getBackground();
    }

    /**
     * Cancels both timers. Location updates exist only if initWidget ran for a feedback page,
     * hence the null check on mLocationManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        stopTimer();
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * 比较两个url去掉域名后、"/1/"之前的部分是否相同
     */
    private boolean isUrlEqual(String first, String second) {
        boolean result = first.equals(second);
        int first_front_pos = first.indexOf("/", 9);
        int second_front_pos = second.indexOf("/", 9);
        int first_tail_pos = first.indexOf("/1/");
        int second_tail_pos = second.indexOf("/1/");
        LogUtils.d(TAG, "first_front_pos=" + first_front_pos + ", first_tail_pos=" + first_tail_pos);
        LogUtils.d(TAG, "second_front_pos=" + second_front_pos + ", second_tail_pos=" + second_tail_pos);
        if (first_front_pos > 0 && second_front_pos > 0) {
            String first_sub = first.substring(first_front_pos);
            if (first_tail_pos > 0) {
                first_sub = first.substring(first_front_pos, first_tail_pos);
            }
            String second_sub = second.substring(second_front_pos);
            if (second_tail_pos > 0) {
                second_sub = second.substring(second_front_pos, second_tail_pos);
            }
            LogUtils.d(TAG, "first_sub=" + first_sub + ", second_sub=" + second_sub);
            result = first_sub.equals(second_sub);
        }
        return result;
    }

    /**
     * 浏览器下载实现监听接口
     */
    private class CustomWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String s1, String contentDisposition, String mimeType, long contentLength) {
            String downloadUrl = url.toString();
            String fileName = Uri.parse(url).getQueryParameter("name");
            // 10 is the length of filename=" so nameStart + 10 is the first character of the name.
            // For attachment; filename="a.apk" nameStart is 12 and the name runs from 22 up to the
            // closing quote, giving "a.apk". Without a closing quote it runs to the end.
            int nameStart = TextUtils.isEmpty(contentDisposition) ? -1 : contentDisposition.indexOf("filename=\"");
            if (TextUtils.isEmpty(fileName) && nameStart >= 0) {
                int nameEnd = contentDisposition.indexOf('"', nameStart + 10);
                fileName = contentDisposition
                        .substring(nameStart + 10,
                                nameEnd > 0 ? nameEnd : contentDisposition.length());
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = NetUtils.getRealDownloadFileName(url);
            }
            String fileSize;
            // An unknown or zero length shows "获取失败"; a positive length is formatted by FlowUtils
            // and its first two parts are joined.
            if (contentLength > 0) {
                String[] residualFlows = FlowUtils.flowBtoStringArray(contentLength);
                fileSize = residualFlows[0] + residualFlows[1];
            } else {
                fileSize = "获取失败";
            }
            LogUtils.d(TAG, "onDownloadStart:downloadUrl==" + downloadUrl);
            LogUtils.i(TAG, "onDownloadStart:fileName == " + fileName);
            LogUtils.i(TAG, "onDownloadStart:fileSize == " + fileSize);
            showDownloadDialog(downloadUrl, fileName, fileSize, mimeType);

        }

    }

    /**
     * Names the file after the last path segment of the URL. While mobile data is connected it
     * asks first; otherwise APKDownLoadUtil starts at once.
     */
    private class DownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            // 使用数据网络时先提示
            if (NetTrafficService.mobileState == NetworkInfo.State.CONNECTED) {
                sureDownDialog(fileName, url);
            } else {
                APKDownLoadUtil down = new APKDownLoadUtil(mContext, url, fileName);
                down.start();
            }
        }
    }

    /**
     * Three separate instances of the same listener, each registered for one event type, so onStop
     * can unregister each one.
     */
    private MyPhoneStateListener mCellInfoListener;
    private MyPhoneStateListener mSignalStrengthListener;
    private MyPhoneStateListener mCellLocationListener;
    /**
     * Times of the last signal and cell updates, sent with getSignal so the page can tell how
     * fresh the values are.
     */
    private String mSignalTime;
    private String mCellTime;
    /**
     * Mobile country and network codes, from cell identity or parsed from the network operator
     * string.
     */
    private int mMCC;
    private int mMNC;
    private SeekBar mSeekBar;
    private Location mLocation;
    private LocationManager mLocationManager;
    /**
     * Main-thread side of MyTimerTask: 200 carries the progress value for the seek bar, and 202
     * means the curve ran out. It then stops the timer and opens WebNet404Activity with request
     * code 404; onActivityResult reloads when that activity returns 1.
     */
    private Handler mSeekHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    int current = (Integer) msg.obj;
                    mSeekBar.setProgress(current);
                    break;
                case 202:
                    stopTimer();
                    Intent intent = new Intent(mContext, WebNet404Activity.class);
                    startActivityForResult(intent, 404);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps tick count to a slowing progress curve with integer arithmetic, one tick per 100 ms.
     * Worked values: count 15 gives 25, 30 gives 50, 80 gives 70, 150 gives 90 and 200 gives 99.
     * Past 200 ticks, about 20 seconds, it sends 202 instead.
     */
    class MyTimerTask extends TimerTask {

        public void run() {
            if ((count >= 0) && (count <= 200)) {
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
            } else {
                mSeekHandler.sendEmptyMessage(202);
            }
        }
    }

    /**
     * Shows the spinner and arms mError five seconds later; closeLoading removes both runnables so
     * a finished page cancels the pending error.
     */
    private Runnable mLoading = new Runnable() {
        public void run() {
            rl_loading.setVisibility(View.VISIBLE);
            iv_running.setVisibility(View.VISIBLE);
            if (!ad_loading.isRunning()) {
                ad_loading.start();
            }
            mHandler.postDelayed(mError, 5 * 1000);
        }
    };


    /**
     * Hides the spinner and hands over to handler message 2, which shows the error layout and
     * starts the countdown.
     */
    private Runnable mError = new Runnable() {
        public void run() {
            rl_loading.setVisibility(View.GONE);
            iv_running.setVisibility(View.GONE);
            if (ad_loading.isRunning()) {
                ad_loading.stop();
            }
            handler.sendEmptyMessage(2);
        }
    };


    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load, so the page does not open past an SSL error.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.d(TAG, "onPageStarted     " + url);
            // The back button is hidden on the start page, because back there would leave the
            // fragment's own history.
            runUrl = url;
            loadSeekBar();
            if (runUrl.equals(baseURL)) {
                leftBtnLayout.setVisibility(View.GONE);
            } else {
                leftBtnLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d(TAG, "onPageFinished     " + url);

            closeLoading();
            // Clearing history once the start page has loaded stops goBack from returning to pages
            // opened before it.
            if (baseURL.equals(url)) {
                wvWebView.clearHistory();
            } else {
                if (4 == type) {
                    showShareBtnText("回首页", WebFragment.this);
                }
            }

            // Runs on every finished page: wraps the document's HTML and passes it to
            // JsBridge.showHTML, which decides from the <title> whether to show the error layout.
            view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.d(TAG, "onReceivedError     " + failingUrl);
            // closeLoading also hides rl_urlerror, so it must run before the error layout is made
            // visible.
            closeLoading();
            rl_urlerror.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(TAG, "shouldOverrideUrlLoading  url     " + url);
            boolean rc = true;
            if (!addWeixin) {
                setWeixinAgents(url);
            }

            if (url.startsWith("url") || url.startsWith("URL")) {
                try {
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (url.startsWith("url")) {
                    // replaceAll removes every "url:" in the string, not just the prefix.
                    url = url.replaceAll("url:", "");
                } else {
                    url = url.replaceAll("URL:", "");
                }

                BusinessLogic(url);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                rc = false;
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return rc;
        }

    };
    private WebChromeClient webchrome = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            LogUtils.d(TAG, "onjsAlert:     " + url);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("").setMessage(message).setPositiveButton("", new DialogInterface.OnClickListener() {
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
        public void onProgressChanged(WebView view, int progress) {
        }
    };

    /**
     * Shows or hides the back button and the close icon together.
     */
    private void setBack(boolean flag) {
        if (flag) {
            leftBtnLayout.setVisibility(View.VISIBLE);
            iv_btnLeftSecond.setVisibility(View.VISIBLE);
        } else {
            leftBtnLayout.setVisibility(View.GONE);
            iv_btnLeftSecond.setVisibility(View.GONE);
        }
    }

    class JsBridge {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showHTML(String html) {
            String ggg[] = html.split("<title>|</title>");
            if (ggg.length > 1) {
                if (ggg[1].equals("找不到网页")) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(4);
                }
            } else {
                handler.sendEmptyMessage(4);
            }
        }

        public void js2server(String url, String key, String value,
                              int isFreshPage) {
        }

    }

    /**
     * Dialog shown before a download over mobile data: the left button cancels, and the right
     * button starts APKDownLoadUtil with the same name and URL.
     */
    private void sureDownDialog(String fileName, String url) {
        DialogNormal dialogNormal = new DialogNormal(mContext);
        dialogNormal.setTitle("温馨提示");
        dialogNormal.setContent("你当前使用的是数据网络，将产生数据流量");
        dialogNormal.setLeftBtn("取消下载", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
            }
        });
        dialogNormal.setLeftBtnColor(R.color.grey);
        dialogNormal.setRightBtn("继续下载", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
                APKDownLoadUtil down = new APKDownLoadUtil(mContext, url, fileName);
                down.start();
            }
        });
        dialogNormal.show();
    }


    /**
     * Same back rule as the left title button, also called when the error countdown ends. With no
     * jump target and a page other than the start page, it steps back in history if it can.
     * Otherwise it loads BASE_URL plus the jump target if one is set; on the start page with no
     * target it does nothing.
     */
    public void onBack() {
        if (TextUtils.isEmpty(jumpUrl) && !runUrl.equals(baseURL)) {
            if (wvWebView.canGoBack()) {
                wvWebView.goBack();
            }
        } else {
            if (!TextUtils.isEmpty(jumpUrl)) {
                wvWebView.loadUrl(HttpGetConstast.BASE_URL + jumpUrl);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftBtnLayout:

                if (TextUtils.isEmpty(jumpUrl) && !runUrl.equals(baseURL)) {
                    if (wvWebView.canGoBack()) {
                        wvWebView.goBack();
                    }
                } else {
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        wvWebView.loadUrl(HttpGetConstast.BASE_URL + jumpUrl);
                    }
                }
                break;
            case R.id.iv_reload:
                // Reloading the start page stops the reload animation, the countdown and the
                // progress timer; onPageStarted then starts a fresh progress run from count 0.
                wvWebView.loadUrl(baseURL);
                if (mAnimation.isRunning()) {
                    mAnimation.stop();
                }
                if (timer != null) {
                    timer.cancel();
                }
                stopTimer();
                break;
            case R.id.ivRightIcon:
                // On type 4 pages the start page is reloaded first. Then the page is asked for one
                // action by flag priority: popUpMenu, then share, then popBottomMenu, with share
                // as the fallback.
                if (type == 4) {
                    wvWebView.clearHistory();
                    wvWebView.loadUrl(baseURL);
                }

                if (jsbean.isShowPopMenu == 1) {
                    getShareJS("popUpMenu");
                } else if (jsbean.isShowShare == 1) {
                    getShareJS("share");
                } else if (jsbean.isShowBottomMenu == 1) {
                    getShareJS("popBottomMenu");
                } else {
                    getShareJS("share");
                }
                break;
            case R.id.btnTitleRight:
                if (type == 4) {
                    wvWebView.clearHistory();
                    wvWebView.loadUrl(baseURL);
                }
                break;
            case R.id.btnTitlel2:
                // The close icon finishes the whole host activity, not just this page.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void selectContact() {
        if (!XXPermissions.isHasPermission(mContext, Manifest.permission.READ_CONTACTS)) {
            final DialogNormal dialogPermission = new DialogNormal(getActivity());
            dialogPermission.setCancelableOnTouchOutside(false);
            dialogPermission.setTitle(16, getString(R.string.permissionContactTitle));
            dialogPermission.setContent(getString(R.string.permissionContactContent));
            dialogPermission.setLeftBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogPermission.dismiss();
                }
            });
            dialogPermission.setRightBtn("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogPermission.dismiss();
                    XXPermissions.with(getActivity())
                            .constantRequest()
                            .permission(Manifest.permission.READ_CONTACTS)
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    showAddressList();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    ToastUtils.showToastShort("拒绝授权将无法使用通讯录功能");
                                    XXPermissions.gotoPermissionSettings(getActivity());
                                }
                            });
                }
            });
            dialogPermission.show();
        } else {
            showAddressList();
        }
    }

    @Override
    public void chongzhiQQ() {
        startLoading(R.string.pull_to_refresh_loading_label);
        NetmonitorManager.getClientToken(callBackToken);
    }


    /**
     * 分享渠道信息
     */
    @Override
    public void directShareByMedia() {
        ShareUtil.jumpShareByMedia(mContext, jsbean.channel_type, jsbean.title, jsbean.info, jsbean.tplIcon, jsbean.shareUrl, jsbean.isShare, jsbean.tplId, jsbean.isReportResult);
    }

    /**
     * 派发流量红包
     */
    @Override
    public void castPackage() {
        // Clears the excluded-number list and keeps pre_url so closing the contact dialog can
        // return the page there.
        outnumberList.clear();
        if (!TextUtils.isEmpty(jsbean.pre_url)) {
            closeReturnUrl = jsbean.pre_url;
        }
        selectContact();
    }

    @Override
    public void forceCloseActivity() {

    }

    /**
     * 赠送红包
     */
    @Override
    public void sendPackage() {
        selectContact();
    }

    /**
     * js上服务器
     */
    @Override
    public void doJsFromWeb() {
        // Forwards the page's url, key and value to the server. On success the whole response is
        // serialized into js2ServerRespStr and returned through callWeb with serviceName
        // "js2server"; on failure only loading is closed and the page gets no callback.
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

    /**
     * 求流量
     */
    @Override
    public void askPackage() {
        // Keeps pre_url as the page to return to when the contact dialog is closed.
        if (!TextUtils.isEmpty(jsbean.pre_url)) {
            closeReturnUrl = jsbean.pre_url;
        }
        outnumberList.addAll(outnumberList);
        selectContact();
    }

    /**
     * 跳登陆页面
     */
    @Override
    public void doLogin() {
        // Both branches store login state 15 first. remind == 1 shows a non-cancelable auto-login
        // dialog; anything else opens the SMS login screen.
        if (jsbean.remind == 1) {
            ShareManager.setInt(mContext, Constant.APPTHREE_LOGIN_STATE, 15);
            DialogAutoLoginDialog dialog = new DialogAutoLoginDialog(mContext);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            ShareManager.setInt(mContext, Constant.APPTHREE_LOGIN_STATE, 15);
            Intent intent = new Intent(mContext, LoginSmsActivity2.class);
            startActivity(intent);
        }
    }

    /**
     * 分享
     */
    @Override
    public void shareContent() {
        // With isCallBack the share passes shareResule, so a successful share calls the page's
        // callShareResult. Otherwise a variant without that callback is used.
        if (jsbean.isCallBack) {
            ShareUtil.jumpShare(mContext, jsbean.infoTitle, jsbean.info, jsbean.tplIcon, jsbean.shareUrl, jsbean.tplId, jsbean.isShare, jsbean.channels, shareResule);
        } else {
            ShareUtil.jumpShareNoTip(mContext, jsbean.infoTitle, jsbean.info, jsbean.tplIcon, jsbean.shareUrl, jsbean.isShare, jsbean.channels);
        }
    }

    /**
     * 提示框弹出
     */
    @Override
    public void alertDialog() {
        // Shows the page's message with one confirm button; middleBtnClick dismisses it and
        // reloads the page.
        dialogNormal = getDialogNormal();
        dialogNormal.setContent(jsbean.msg);
        dialogNormal.setCancelableOnTouchOutside(false);
        dialogNormal.setMiddleBtn(R.string.sure, middleBtnClick);
        dialogNormal.show();
    }

    @Override
    public void getUserInfo() {
        LogUtils.d(TAG, "isShowGoBack=" + jsbean.isShowGoBack);
        if (jsbean.isShowGoBack == 1 && !runUrl.equals(baseURL)) {
            leftBtnLayout.setVisibility(View.VISIBLE);
        } else {
            leftBtnLayout.setVisibility(View.GONE);
        }

        // Menu modes hide the share icon, because the menus open from their own triggers; only
        // isShowShare alone shows it.
        if (jsbean.isShowPopMenu == 1 || jsbean.isShowBottomMenu == 1) {
            setRightImageGone();
        } else if (jsbean.isShowShare == 1) {
            showShareBtn(R.drawable.share_black, this);
        } else {
            setRightImageGone();
        }
        if (jsbean.noTitle == 1) {
            mView.findViewById(R.id.rl_titlebar).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.rl_titlebar).setVisibility(View.VISIBLE);
        }
        // A null or empty pre_url makes onBack and the left button walk WebView history again.
        jumpUrl = jsbean.pre_url;
        setTitle();
        // Returns the stored list of ads the user chose to hide, or an empty list when nothing is
        // stored, so the page can skip them.
        if (jsbean.getNoShowAds == 1) {
            String adid = ShareManager.getValue(mContext, MD5Util.getMd5Adid(mContext));
            List<Adidbean> list;
            if (!TextUtils.isEmpty(adid)) {
                list = JSON.parseArray(adid, Adidbean.class);
            } else {
                list = new ArrayList<Adidbean>();
            }
            getContralAdShow(list);
        }
        if (jsbean.refreshFlowOrderList == 1) {
        }

        NetmonitorManager.getClientToken(callBackToken);
    }

    /**
     * 标题+支持跳转
     */
    @Override
    public void setTitletoJump() {
        // Same right-icon and jump-target handling as getUserInfo, without the flag checks for
        // menus, title bar or ads.
        if (jsbean.isShowShare == 1) {
            showShareBtn(R.drawable.share_black, this);
        } else {
            setRightImageGone();
        }
        jumpUrl = jsbean.pre_url;
        setTitle();
    }

    /**
     * 推荐好友
     */
    @Override
    public void recommendFriends() {
        selectContact();
    }

    @Override
    public void resultPage() {
        // Result pages get the same share-icon, jump-target and title handling as setTitletoJump.
        if (jsbean.isShowShare == 1) {
            showShareBtn(R.drawable.share_black, this);
        } else {
            setRightImageGone();
        }
        jumpUrl = jsbean.pre_url;
        setTitle();
    }

    /**
     * 开始加载
     */
    @Override
    public void loading() {
        startLoading(jsbean.msg);
    }

    /**
     * 结束加载
     */
    @Override
    public void finishLoading() {
        closeLoading();
    }

    /**
     * 打开手机通讯录
     */
    @Override
    public void cllContact() {
        selectContact();
    }

    /**
     * 重置密码
     */
    @Override
    public void resetPassword() {
        // Opens the password screen at the page's location, flagged to go to login afterwards.
        Intent intent = new Intent(mContext, PasswordActivity.class);
        intent.putExtra("position", jsbean.location);
        intent.putExtra("isGotoLoginPage", true);
        startActivity(intent);
    }

    @Override
    public void jumpOrder() {
        // Passes the page's title, action type and complete_on_h5 flag to the order list screen.
        Intent intent = new Intent(mContext, OrderMealListActivity.class);
        intent.putExtra("title", jsbean.title);
        intent.putExtra("actionType", jsbean.action_type);
        intent.putExtra("complete_on_h5", jsbean.complete_on_h5);
        startActivity(intent);
    }

    /**
     * 话费充值
     */
    @Override
    public void jumpQbPage() {
        // Runs only when UMConfigUtil reports bill recharge as not open. It counts the click, then
        // uses the configured entry or falls back to BillRechargeMainActivity.
        if (!UMConfigUtil.checkIsOpenBillRecharge(mContext)) {
            //话费充值点击次数
            RecordEvent.getInstance().getClass();
            UserAction.updateAction("chczCnt");

            loadRechargeConfig();
            if (rechargeConfig == null) {
                startActivity(new Intent(mContext, BillRechargeMainActivity.class));
            } else {
                new JumpClassUtil(mContext, rechargeConfig.openType, rechargeConfig.iconName, rechargeConfig.openUrl, rechargeConfig.openUrlId, JumpClassUtil.HOMECLICK).gotoJump();
            }
        }
    }

    /**
     * Parses the stored system config and keeps the first element of a row of type 71 that has
     * elements. The loop does not stop at a match, so with several such rows the last one wins;
     * with none, rechargeConfig stays null.
     */
    public void loadRechargeConfig() {
        rechargeConfig = null;
        String systemConfig = ShareManager.getValue(App.context, Constant.SYSTEM_CONFIG);
        if (!systemConfig.equals("")) {
            homeConfigResponse = JSON
                    .parseObject(systemConfig, HomeConfigResponse.class);
            if (homeConfigResponse != null) {
                for (int i = 0; i < homeConfigResponse.isrcList.size(); i++) {
                    if (homeConfigResponse.isrcList.get(i).rowType == 71
                            && !CommhelperUtil.isEmpty(homeConfigResponse.isrcList.get(i).indexScreenElementConfList)) {
                        rechargeConfig = homeConfigResponse.isrcList.get(i).indexScreenElementConfList.get(0);
                    }
                }
            }

        }
    }

    private HomeConfigResponse homeConfigResponse;
    private ElementConf rechargeConfig = null;

    /**
     * 推荐好友
     */
    @Override
    public void reconendDialog() {
        // Of the dialog's options only SMS does anything here: it opens contact selection.
        ShareRecDialog shareRecDialog = new ShareRecDialog(mContext, jsbean.recommendTypes);
        shareRecDialog.setOnSendResultListener(new ShareRecDialog.OnSendResultListener() {
            @Override
            public void sendSms() {
                selectContact();
            }

            @Override
            public void senWeChart(SHARE_MEDIA medi, int eCode,
                                   SocializeEntity arg2) {
            }

            @Override
            public void faceToFace() {
            }
        });
        shareRecDialog.show();
    }


    private View.OnClickListener closeBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Recommendation services ignore the return URL. For the others a stored return path
            // is loaded and then cleared. The dialog is dismissed in every case.
            if (!("recommendFriend".equals(jsbean.serviceName) || "recommendDialog".equals(jsbean.serviceName))) {
                if (!TextUtils.isEmpty(closeReturnUrl)) {
                    wvWebView.loadUrl(HttpGetConstast.BASE_URL + closeReturnUrl);
                }
                closeReturnUrl = "";
            }
            dialogFullScreen.dismiss();
        }
    };

    @Override
    public void controlAdShow() {
        getNotShowId();
        ShareManager.setValue(mContext, MD5Util.getMd5Adid(mContext), CommhelperUtil.isEmpty(getNotShowId()) ? "" : JSON.toJSONString(getNotShowId()));
    }

    @Override
    public void closeViewAndGoUrl() {

    }

    /**
     * 跳其他页面
     */
    @Override
    public void goClient() {
        // goType chooses the target. A few fixed strings open home, the floating home view, the
        // bus app, the chat screen or the main screen's forest mission. Any other value is loaded
        // as a class by name with location, params, name and url extras and started with request
        // 47; onActivityResult reloads when it returns 48.
        Intent it;
        try {
            if (jsbean.goType.equals("qzyd.speed.nethelper.fragment.MainActivity")) {
                it = new Intent(mContext, NewMainActivity_.class);
                it.putExtra("newTask", true);
                it.addCategory(Intent.CATEGORY_HOME);
                startActivity(it);
            } else if (jsbean.goType.equals("gotoHomeView")) {
                new JumpClassUtil(mContext, 31, jsbean.name, "", "", JumpClassUtil.HOMEFLOATWINDOW).gotoJump();
            } else if (jsbean.goType.equals("openBusApp")) {
                AppActionUtil.openBusApp(mContext);
            } else if (jsbean.goType.equals("110")) {
                // The "110" route also saves params under "ent" before opening the chat screen
                // with the same extra.
                LogUtils.d("chatActivity_test", jsbean.params);
                ShareManager.setValue("ent", jsbean.params);
                Intent intent110 = new Intent(getContext(), ChatActivity.class);
                intent110.putExtra("ent", jsbean.params);
                startActivity(intent110);
            } else if (jsbean.goType.equals("qzyd.speed.bmsh.activities.my.AmusementActivity")) {
                it = new Intent(mContext, NewMainActivity_.class);
                it.putExtra("forestMission", true);
                startActivity(it);
            } else {
                Class onwClass = Class.forName(jsbean.goType);
                it = new Intent(mContext, onwClass);
                it.putExtra("newTask", true);
                it.putExtra("to_index", jsbean.location);
                it.putExtra("position", jsbean.location);
                if (!TextUtils.isEmpty(jsbean.params)) {
                    it.putExtra("params", jsbean.params);
                }
                if (!TextUtils.isEmpty(jsbean.name)) {
                    it.putExtra("name", jsbean.name);
                }
                if (!TextUtils.isEmpty(jsbean.go_url)) {
                    it.putExtra("url", jsbean.go_url);
                }
                startActivityForResult(it, 47);
            }
        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public interface GoAmusementListener {
        void goAmusement();
    }

    private GoAmusementListener goAmusementListener;

    /**
     * Stores the callback for the host to supply.
     */
    public void setGoAmusementListener(GoAmusementListener goAmusementListener) {
        this.goAmusementListener = goAmusementListener;
    }


    private DialogInterface.OnDismissListener disMiss = new DialogInterface.OnDismissListener() {

        // When the manual-add dialog closes, pushes the combined selection count to the
        // full-screen contact dialog, refreshes its list and resets the input hint.
        @Override
        public void onDismiss(DialogInterface dialog) {
            dialogFullScreen.setSelectFriendNum(allNumberList.size());
            dialogFullScreen.updateList(false);
            if (dialogAddNumber != null) {
                dialogAddNumber.initInputHint();
            }

        }
    };

    @Override
    public void refreshFlowOrderList() {

    }


    @Override
    public void showPopupMenu() {
        RightMenuPopupView rightMenuPopupView = new RightMenuPopupView(
                mContext, jsbean.showTypes, RightMenuPopupView.MenuLoction.RIGHTPOP);
        rightMenuPopupView.setGetClickListener(new RightMenuPopupView.GetClickListener() {

            @Override
            public void getClickIndex(int what, int index) {
                if (what == 2) {
                    wvWebView.loadUrl(PushUtil.replaceUrl(mContext, jsbean.showTypes.get(index).targetAndroid));
                } else if (what == 3) {
                    getShareJS("share");
                }
            }
        });
        rightMenuPopupView.showPop(mView.findViewById(R.id.ivRightIcon));
    }


    @Override
    public void showBottomMenu() {
        RightMenuPopupView rightMenuPopupView = new RightMenuPopupView(
                mContext, jsbean.showTypes, RightMenuPopupView.MenuLoction.BOTTOM);
        rightMenuPopupView.setGetClickListener(new RightMenuPopupView.GetClickListener() {

            @Override
            public void getClickIndex(int what, int index) {
                if (what == 2) {
                    wvWebView.loadUrl(PushUtil.replaceUrl(mContext, jsbean.showTypes.get(index).targetAndroid));
                } else if (what == 3) {
                    getShareJS("share");
                }
            }
        });
        rightMenuPopupView.showLoction(mView.findViewById(R.id.mainView));
    }

    @Override
    public void viewPackageInfo() {
        LogUtils.d(TAG, "viewPackageInfo tccodeId=" + jsbean.tccodeId + ", tcdealtype=" + jsbean.tcdealtype + ", effectType=" + jsbean.effectType);
        LogUtils.d(TAG, "viewPackageInfo userFlowPackageRecommendInfoId=" + jsbean.userFlowPackageRecommendInfoId + ", productTypeClient=" + jsbean.productTypeClient + ", orderFlag=" + jsbean.orderFlag);
        Intent it = new Intent();
        // Without a login the intent goes to login with no product extras. Otherwise it carries
        // the product fields and "is_order_product" true whenever orderFlag is non-zero.
        if (!PhoneInfoUtils.isLoginSuccess(mContext)) {
            it.setClass(mContext, LoginSmsActivity2.class);
        } else {
            UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
            info.tccode = jsbean.tccodeId;
            info.tcdealtype = jsbean.tcdealtype;
            info.effect_type = jsbean.effectType;
            info.id = jsbean.userFlowPackageRecommendInfoId;
            it.putExtra("tabIndex", jsbean.productTypeClient);
            it.putExtra("is_order_product", jsbean.orderFlag != 0);
            it.setClass(mContext, BestProductDetailActivity.class);
            it.putExtra("user_order_product", info);
        }
        startActivity(it);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 47) && (resultCode == 48)) {
            wvWebView.reload();
        }
        if ((requestCode == 404) && (resultCode == 1)) {
            wvWebView.reload();
        }

        if (requestCode == FILE_SELECT_CODE) {
            // Stored for onResume, which answers a cancelled chooser with null.
            mResultCode = resultCode;
            LogUtils.d(TAG, "mCameraPhotoPath=" + mCameraPhotoPath);
            if (resultCode == Activity.RESULT_OK && (mUploadMessage != null || mUploadMessageLollipop != null)) {
                // A non-empty camcorder file means a video was recorded; otherwise the result is
                // treated as a photo or a picked image.
                if (isVideo() == false) {
                    uploadPhoto(resultCode, data);
                } else {
                    uploadVideo(resultCode, data);
                }
            }
        }
    }

    /**
     * 根据本次设置，更新不再显示的广告列表
     */
    private List<Adidbean> getNotShowId() {
        String adid = ShareManager.getValue(mContext, MD5Util.getMd5Adid(mContext));
        List<Adidbean> list = new ArrayList<>();
        boolean isAdd = false;
        Adidbean adbean = new Adidbean();
        adbean.adId = jsbean.adId;
        int position = 0;
        if (!TextUtils.isEmpty(adid)) {
            list.addAll(JSON.parseArray(adid, Adidbean.class));
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).adId == jsbean.adId) {
                    isAdd = true;
                    position = i;
                }
            }
            if (!isAdd) {
                if (jsbean.noShowNextTime == 1) {
                    list.add(adbean);
                }
            } else if (jsbean.noShowNextTime == 0) {
                list.remove(position);
            }
        } else if (jsbean.noShowNextTime == 1) {
            list.add(adbean);
        }
        return list;
    }


    /**
     * Calls the page's callWeb with an object holding only serviceName, for example "share" or
     * "popUpMenu".
     */
    private void getShareJS(String serviceName) {
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.serviceName = serviceName;
        LogUtils.d(TAG, "=============" + JSONObject.toJSON(callwebBean) + "==========");
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");
    }

    /**
     * isShare 1, 2 and 4 share content and url unchanged. For 3 the "xx" placeholder and title
     * become giftText, or "1G" or "10M" by giftLevel when it is empty, and "?prize=NO.1" or
     * "?prize=NO.2" is appended. Example: "送你xx", no giftText, level 1 gives "送你1G".
     */
    private void startShare(int tipId, String content, String url) {
        switch (jsbean.isShare) {
            case 1:
                ShareUtil.jumpShare(mContext, jsbean.infoTitle, content, jsbean.tplIcon, url, tipId, jsbean.isShare, null);
                break;
            case 2:
                ShareUtil.jumpShare(mContext, jsbean.infoTitle, content, jsbean.tplIcon, url, tipId, jsbean.isShare, null);
                break;
            case 4:
                ShareUtil.jumpShare(mContext, jsbean.infoTitle, content, jsbean.tplIcon, url, tipId, jsbean.isShare, null);
                break;
            case 3:
                if (TextUtils.isEmpty(jsbean.giftText)) {
                    if (jsbean.giftLevel == 1) {
                        ShareUtil.jumpShare(mContext, "1G", content.replaceAll("xx", "1G"), jsbean.tplIcon, url + "?prize=NO.1", tipId, jsbean.isShare, null, shareResule);
                    } else {
                        ShareUtil.jumpShare(mContext, "10M", content.replaceAll("xx", "10M"), jsbean.tplIcon, url + "?prize=NO.2", tipId, jsbean.isShare, null, shareResule);
                    }
                } else {
                    if (jsbean.giftLevel == 1) {
                        ShareUtil.jumpShare(mContext, jsbean.giftText, content.replaceAll("xx", jsbean.giftText), jsbean.tplIcon, url + "?prize=NO.1", tipId, jsbean.isShare, null, shareResule);
                    } else {
                        ShareUtil.jumpShare(mContext, jsbean.giftText, content.replaceAll("xx", jsbean.giftText), jsbean.tplIcon, url + "?prize=NO.2", tipId, jsbean.isShare, null, shareResule);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void addManullyNumber() {
        // The hint is set before the list is rebuilt, so size + 1 counts the number about to be
        // added.
        dialogAddNumber.setSelectCountHint((allNumberList.size() + 1) + "");
        allNumberList.clear();
        if (!TextUtils.isEmpty(dialogAddNumber.getEditTextName())) {
            // A typed number that matches a loaded contact marks that contact checked instead of
            // adding a manual entry, so it is not listed twice.
            for (int i = 0; i < dialogFullScreen.cotactNumber.size(); i++) {
                if (dialogFullScreen.cotactNumber.get(i).getNumber().equals(dialogAddNumber.getEditTextName())) {
                    dialogFullScreen.cotactNumber.get(i).ischeck = true;
                    allNumberList.addAll(dialogFullScreen.getAddrestNumber());
                    allNumberList.addAll(manuallyAddList);
                    dialogAddNumber.setListView(allNumberList, dialogFullScreen.cotactNumber, manuallyAddList);
                    dialogAddNumber.setEditTextNull();
                    return;
                }
            }
            // An unknown number is kept in manuallyAddList, and the combined list is contacts
            // first, then manual numbers.
            AddressListPhoneNo listPhoneNo = new AddressListPhoneNo();
            allNumberList.addAll(dialogFullScreen.getAddrestNumber());
            listPhoneNo.setPhone_no(dialogAddNumber.getEditTextName());
            manuallyAddList.add(listPhoneNo);
            allNumberList.addAll(manuallyAddList);
            dialogAddNumber.setListView(allNumberList, dialogFullScreen.cotactNumber, manuallyAddList);
            dialogAddNumber.setEditTextNull();
        }
    }

    private void showManualAdd() {
        // Seeds the manual-add dialog with the current combined selection; btnAddClick validates
        // entries and disMiss syncs back when it closes.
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

    private View.OnClickListener addNumberClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showManualAdd();
        }
    };

    private void showAddressList() {
        // Configures the shared contact dialog per serviceName: hint text, min and max counts, the
        // add button and the error shown when selecting one's own number.
        dialogFullScreen = getDialogFullScreen();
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
            dialogFullScreen.setHint(getResources().getString(R.string.addressList_cast_only_fj));
            if (TextUtils.isEmpty(dialogTitle)) {
                dialogTitle = "派发好友";
            }
            dialogFullScreen.setDialogTitle(dialogTitle);
            dialogFullScreen.setMaxMinSelectPeople(jsbean.minPeople, jsbean.maxPeople);
            dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_red_failed));
            dialogFullScreen.setAddNumber(addNumberClick);
        } else if ("addressListAsk".equals(jsbean.serviceName)) {
            String text = String.format(getResources().getString(R.string.addressList_ask_hint), jsbean.maxPeople);
            dialogFullScreen.setHint(TextStytleUtil.setTextStytle(text, jsbean.maxPeople, "3"));
            dialogFullScreen.setMaxMinSelectPeople(0, jsbean.maxPeople);
            dialogFullScreen.setOutNumberList(outnumberList);
            dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_ask_failed));
            dialogFullScreen.setAddNumber(addNumberClick);
        } else if ("addressListHelp".equals(jsbean.serviceName)) {
            String text = String.format(getResources().getString(R.string.addressList_ask_flow_hint), jsbean.maxPeople);
            dialogFullScreen.setHint(TextStytleUtil.setTextStytle(text, jsbean.maxPeople, ""));
            dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_red_failed));
            dialogFullScreen.setAddNumber(addNumberClick);
        } else if ("setTittleAndJumpUrl".equals(jsbean.serviceName)) {
            dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_recommend_failed));
            dialogFullScreen.setbtnAddVisibility(View.GONE);
        } else if ("recommendFriend".equals(jsbean.serviceName) || "recommendDialog".equals(jsbean.serviceName)) {
            dialogFullScreen.setbtnAddVisibility(View.VISIBLE);
            dialogFullScreen.setContactSelectMode(2);
            dialogFullScreen.setAddNumber(addNumberClick);
            dialogFullScreen.setMaxMinSelectPeople(jsbean.minPeople, jsbean.maxPeople);
            dialogFullScreen.setHint(getResources().getString(R.string.addressList_cast_only_fj));
            dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_recommend_failed));
        } else if ("selectContact".equals(jsbean.serviceName)) {
            dialogFullScreen.setCloseBtnListener(closeBtnClick);
            dialogFullScreen.setNextBtnListener(nextBtnClick);
            dialogFullScreen.setbtnAddVisibility(View.GONE);
            dialogFullScreen.setSelectOwnHint(TextUtils.isEmpty(jsbean.orbidTip)
                    ? getString(R.string.addressList_recommend_failed) : jsbean.orbidTip);
            dialogFullScreen.setHint(jsbean.footTip);
            dialogFullScreen.setMaxMinSelectPeople(jsbean.minPeople, jsbean.maxPeople);
            if (!NetUtils.isNetworkAvailable(App.context)) {
                ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                return;
            }
            boolean hasload = dialogFullScreen.showCustom(jsbean.selectContactType);
            if (hasload) {
                showProgressDialog();
            }
            return;
        }
        // Every other service shows the dialog with the shared close and next handlers.
        dialogFullScreen.setCloseBtnListener(closeBtnClick);
        dialogFullScreen.setNextBtnListener(nextBtnClick);
        dialogFullScreen.show();
    }

    ICallBackListener callBackListener = new ICallBackListener() {
        @Override
        public void doWork(int what, Object object) {
            // -1 signals that contacts finished loading; any other code carries the selected count
            // as an Integer.
            if (what == -1) {
                dismisProgressDialog();
            } else {
                int num = (Integer) object;
                dialogFullScreen.setSelectFriendNum(num);
            }
        }
    };

    private View.OnClickListener nextBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Counts checked contacts plus manual numbers against the page's limits. Example: min
            // 1 and max 5 with 3 contacts and 3 manual numbers gives 6 and shows the maximum
            // toast.
            if (dialogFullScreen.getAddrestNumber().size() + manuallyAddList.size() < jsbean.minPeople) {
                ToastUtils.showToastLong(mContext, "请最少选择" + jsbean.minPeople + "个好友");
            } else if ((dialogFullScreen.getAddrestNumber().size() + manuallyAddList.size()) > jsbean.maxPeople) {
                ToastUtils.showToastLong(mContext, "请最多选择" + jsbean.maxPeople + "个好友");
            } else if ("recommendFriend".equals(jsbean.serviceName) || "recommendDialog".equals(jsbean.serviceName) || "selectContact".equals(jsbean.serviceName)) {
                sureRecommendDialog();
            } else {
                sureDialog();
            }
        }
    };

    private View.OnClickListener leftBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // btn_sure needs a nickname before closing all dialogs and sending the result for the
            // current service. btn_left closes the confirm dialogs and the manual-add dialog but
            // leaves the contact dialog open.
            switch (v.getId()) {
                case R.id.btn_sure:
                    nick_name = dialogRedpacketSure.getEditTextName();
                    if (TextUtils.isEmpty(nick_name)) {
                        ToastUtils.showToastLong(mContext, "请输入昵称");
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
    private View.OnClickListener middleBtnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reloads the page after the alert is acknowledged.
            dialogNormal.dismiss();
            wvWebView.reload();
        }
    };
    private View.OnClickListener btnAddClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Runs only after isRightNumber accepts the number. Cast, recommend and help services
            // add it at once if under the maximum. "addressListAsk" first asks the server through
            // checkAddNumber and adds it only on a successful response. Other services add
            // nothing.
            if (isRightNumber(dialogAddNumber.getEditTextName())) {
                dialogAddNumber.setDisappear();
                if ("addressListCast".equals(jsbean.serviceName) || "recommendFriend".equals(jsbean.serviceName) || "recommendDialog".equals(jsbean.serviceName)
                        || "addressListHelp".equals(jsbean.serviceName)) {
                    if (allNumberList != null && allNumberList.size() >= jsbean.maxPeople) {
                        ToastUtils.showToastLong("请最多选择" + jsbean.maxPeople + "个好友");
                    } else {
                        addManullyNumber();
                    }
                } else if ("addressListAsk".equals(jsbean.serviceName)) {
                    if (allNumberList != null && allNumberList.size() >= jsbean.maxPeople) {
                        ToastUtils.showToastLong("请最多选择" + jsbean.maxPeople + "个好友");
                    } else {
                        NetmonitorManager.checkAddNumber(dialogAddNumber.getEditTextName(), new RestCallBackLLms<BaseResponse>() {
                            @Override
                            public void success(BaseResponse response) {
                                closeLoading();
                                if (response.isSuccess()) {
                                    addManullyNumber();
                                } else {
                                    ToastUtils.showToastLong(getString(R.string.addressList_ask_same_number, dialogAddNumber.getEditTextName()));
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
            // An empty nickname falls back to the logged-in phone number, so the recommendation
            // always sends a name.
            nick_name = dialogSure.getEditTextName();
            if (TextUtils.isEmpty(nick_name)) {
                nick_name = PhoneInfoUtils.getLoginPhoneNum(mContext);
            }
            getRecomment();
            dialogSure.dismiss();
            if (dialogAddNumber != null) {
                dialogAddNumber.dismiss();
            }
            dialogFullScreen.dismiss();
        }
    };


    private void sureRecommendDialog() {
        // Rebuilds the combined list, then shows it with the page's confirmTip for "selectContact"
        // or the default recommendation hint otherwise.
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
     * Sends the selected numbers back to the page under the current serviceName.
     */
    private void getEditTextPhone() {
        CallWebBean callWebBean = new CallWebBean();
        callWebBean.peopleList = allNumberList;
        callWebBean.serviceName = jsbean.serviceName;
        LogUtils.d(TAG, "=========" + JSONObject.toJSON(callWebBean).toString());
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callWebBean) + ")");
    }

    private void getUserInfoJs() {
        CallWebBean callWebBean = new CallWebBean();
        // The fields set after baseToken() are the values sent to the page. token is empty until a
        // successful fetch, and the dual-SIM identifiers come from DoubleCardUtil.
        callWebBean.baseToken();
        callWebBean.token = token;
        callWebBean.serviceName = jsbean.serviceName;
        callWebBean.star_level = star_level;
        callWebBean.star_level_name = star_level_name;
        callWebBean.cid = ChannelGetUtil.getUstat(mContext);

        DoubleCardUtil.DoubleCard info = DoubleCardUtil.getDoubleInfo(mContext);
        callWebBean.bDouble = info.bDouble;
        callWebBean.solutionType = info.solutionType;
        callWebBean.solutionDesc = info.solutionDesc;
        callWebBean.imei1 = info.imei1;
        callWebBean.imsi1 = info.imsi1;
        callWebBean.imei2 = info.imei2;
        callWebBean.imsi2 = info.imsi2;

        LogUtils.d(TAG, "=======" + JSONObject.toJSON(callWebBean).toString());
        LogUtils.d("bmsh==", JSONObject.toJSON(callWebBean).toString());
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callWebBean) + ")");
    }

    /**
     * Sends the ask request: nickname, package id, flow size and the selected numbers.
     */
    private void getAskRedpacketJs() {
        CallWebBean callWebBean = new CallWebBean();
        callWebBean.baseAskRedpacket();
        callWebBean.nick_name = nick_name;
        callWebBean.package_id = jsbean.package_id;
        callWebBean.flow_size = jsbean.flowSize;
        callWebBean.peopleList = allNumberList;
        callWebBean.serviceName = jsbean.serviceName;
        LogUtils.d(TAG, "=======" + JSONObject.toJSON(callWebBean).toString());
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callWebBean) + ")");
    }

    /**
     * Sends the cast request: nickname, order id, flow size, remaining count and the selected
     * numbers.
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
        LogUtils.d(TAG, "=========" + JSONObject.toJSON(callWebBean).toString());
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callWebBean) + ")");
    }

    /**
     * Builds a fresh list of checked contacts plus manual numbers rather than reusing
     * allNumberList.
     */
    private void getRecomment() {
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.baseAskRedpacket();
        callwebBean.nick_name = nick_name;
        List<AddressListPhoneNo> result = new ArrayList<>();
        result.addAll(dialogFullScreen.getAddrestNumber());
        result.addAll(manuallyAddList);
        callwebBean.peopleList = result;
        callwebBean.serviceName = jsbean.serviceName;
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");
    }

    /**
     * Hands the hidden-ad list to the page under serviceName "getNoShowAds".
     */
    private void getContralAdShow(List<Adidbean> list) {
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.serviceName = "getNoShowAds";
        callwebBean.noShowAds = list;
        LogUtils.d(TAG, "=============" + JSONObject.toJSON(callwebBean) + "==========");
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");
    }

    private void sureDialog() {
        // Builds a new confirm dialog on each call. Cast shows the recipient count and the flow
        // size with its unit; ask shows the count; the right button goes to packageSureClick.
        dialogRedpacketSure = new DialogAddressListSure(mContext);
        dialogRedpacketSure.setCancelableOnTouchOutside(false);
        allNumberList.clear();
        allNumberList.addAll(dialogFullScreen.getAddrestNumber());
        allNumberList.addAll(manuallyAddList);
        dialogRedpacketSure.setListView(allNumberList);
        if ("addressListCast".equals(jsbean.serviceName)) {
            dialogRedpacketSure.setTextViewHint(TextStytleUtil.setTextStytle(R.string.addressList_flow_hint, allNumberList.size() + "", R.color.litter_red));
            dialogRedpacketSure.setTvRedPacketHint(TextStytleUtil.setTextStytle(R.string.addressList_redpacket_hint, jsbean.flowSize + jsbean.flowUnit, R.color.litter_red));
            dialogRedpacketSure.setDialogHint(getString(R.string.addressList_cast_name_hint));
        } else if ("addressListAsk".equals(jsbean.serviceName)) {
            dialogRedpacketSure.setTextViewHint(getString(R.string.addressList_ask, allNumberList.size()));
            dialogRedpacketSure.setDialogHint(getString(R.string.addressList_ask_name_hint));
        }
        dialogRedpacketSure.setLeftBtn(R.string.cenal, leftBtnClick);
        dialogRedpacketSure.setRightBtn(R.string.sure, packageSureClick);
        dialogRedpacketSure.show();
    }

    /**
     * 校验手动添加的号码
     */
    public boolean isRightNumber(String etNumber) {
        // Checks in order: not empty, not the logged-in number (message chosen by service), 11
        // digits starting with "1", accepted by DBFJMobileHelp, not already in allNumberList.
        // Example: "13800000000" passes the format check and still fails if it was already added.
        if (TextUtils.isEmpty(etNumber)) {
            ToastUtils.showToastLong(mContext, "号码不能为空");
            return false;
        } else if (PhoneInfoUtils.getLoginPhoneNum(mContext).equals(etNumber)) {
            if ("addressListCast".equals(jsbean.serviceName)) {
                ToastUtils.showToastLong(mContext, getString(R.string.addressList_red_failed));
            } else if ("recommendFriend".equals(jsbean.serviceName) || "recommendDialog".equals(jsbean.serviceName)) {
                ToastUtils.showToastLong(mContext, getString(R.string.addressList_recommend_failed));
            } else {
                ToastUtils.showToastLong(mContext, getString(R.string.addressList_ask_failed));
            }
            return false;
        } else if (etNumber.length() == 11 && etNumber.startsWith("1")) {
            if (DBFJMobileHelp.getInstance().isMobile(etNumber)) {
                for (int i = 0; i < allNumberList.size(); i++) {
                    if (allNumberList.get(i).getPhone_no().equals(etNumber)) {
                        ToastUtils.showToastLong(mContext, "已经添加过了，无需重复添加");
                        return false;
                    }
                }
                return true;
            }
            ToastUtils.showToastLong(mContext, "请输入示例运营商号码");
            return false;
        } else {
            ToastUtils.showToastLong(mContext, "请输入正确号码");
            return false;
        }
    }

    private View.OnClickListener packageSureClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same path as leftBtnClick's btn_sure: a nickname is required, then every dialog
            // closes and the service-specific result goes to the page.
            nick_name = dialogRedpacketSure.getEditTextName();
            if (TextUtils.isEmpty(nick_name)) {
                ToastUtils.showToastLong(mContext, "请输入昵称");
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

    private IShareCallBackListener.ShareResule shareResule = new IShareCallBackListener.ShareResule() {

        @Override
        public void onComplete(SHARE_MEDIA arg0, int eCode, SocializeEntity arg2) {
            //200为分享成功
            if (eCode == 200 && jsbean.isCallBack) {
                wvWebView.loadUrl("javascript:callShareResult()");
            }
        }
    };

    RestCallBackLLms<Client_Token_Response> callBackToken = new RestCallBackLLms<Client_Token_Response>() {
        @Override
        public void success(Client_Token_Response result) {
            // The token is replaced only on a successful response; otherwise the previous value,
            // possibly empty, is sent.
            closeLoading();
            if (result.isSuccess()) {
                token = result.token;
            }
            if ("CZSQB".equals(jsbean.serviceName)) {
                uploadSaveQQ();
            } else {
                getUserInfoJs();
            }
        }

        @Override
        public void failure(RestError error) {
            // On failure the page still gets user info, without a fresh token, and uploadSaveQQ is
            // not attempted even for "CZSQB".
            closeLoading();
            getUserInfoJs();
        }
    };

    void uploadSaveQQ() {
        // Sends the page's p1 and p2 with the token. Success broadcasts a refresh of bill history
        // and shows "领取成功"; a rejected request shows "领取失败" with the server's returnInfo.
        NetmonitorManager.billRechargeSaveQQ(jsbean.p1, jsbean.p2, token, new RestCallBackLLms<BaseResponse>() {
            @Override
            public void success(BaseResponse qqResponse) {
                closeLoading();
                ResultShowBean data = new ResultShowBean();
                if (qqResponse.success) {
                    Intent intent = new Intent();
                    intent.setAction("qzyz.action_refresh_bill_his_data");
                    mContext.sendBroadcast(intent);
                    data.resultShowTitle = "领取成功";
                } else {
                    data.resultShowTitle = "领取失败";
                }
                data.resultShowInfo = qqResponse.returnInfo;
                IntentUtil.gotoResultShowView(mContext, data);
            }

            @Override
            public void failure(RestError error) {
                closeLoading();
            }
        });
    }

    // 检测4G信号
    private TelephonyManager tm;
    /**
     * Location criteria filled in initWidget: fine accuracy with altitude and bearing, cost
     * allowed, low power.
     */
    private Criteria mCriteria = new Criteria();
    /**
     * Last detected cell technology. refreshStation and initLowerStation update it, and
     * onSignalStrengthsChanged uses it to pick the signal field for the dBm value.
     */
    private int mCellType = TYPE_GSM;
    private String mWifiMac = "";
    private String mWifiIp = "";
    private int mWifiSignal = 0;
    /**
     * True only on feedback pages; onStop unregisters the telephony listeners only when it is set.
     */
    private boolean bGetSignal = false;
    /**
     * Main-thread handler for the cell refresh runnables and the loading runnables.
     */
    private Handler mHandler = new Handler();
    private CellParam mCellParam = new CellParam();
    private SignalParam mSignalParam = new SignalParam();
    /**
     * Set once a location provider is enabled and requested, so mRefresh stops retrying
     * initLocation.
     */
    private boolean bLocationEnable = false;
    private String mCameraPhotoPath;
    private String mCameraVideoPath;

    @TargetApi(17)
    private void listenCellInfo() {
        mCellInfoListener = new MyPhoneStateListener();
        tm.listen(mCellInfoListener, PhoneStateListener.LISTEN_CELL_INFO);
    }

    private final class MobileSignal {
        @JavascriptInterface
        public String getSignal() {
            Log.d(TAG, "begin getSignal");
            // Answers with "" unless the current page is a feedback page on the same host as
            // baseURL. initWidget calls this before any page has started, while runUrl is still
            // "", so that call returns right after logging.
            String pageUrl = runUrl;
            if (TextUtils.isEmpty(pageUrl) || pageUrl.indexOf("/feedback/index") <= 0
                    || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(baseURL).getHost())) {
                return "";
            }
            JSONObject obj = new JSONObject();
            obj.put("os_release", Build.VERSION.RELEASE);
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
            // Altitude is 0.0 until a location arrives; the other values are whatever the latest
            // listener and refresh calls stored.
            obj.put("altitude", mLocation == null ? Double.valueOf(0.0D) : mLocation.getAltitude());
            obj.put("wifi_mac", mWifiMac);
            obj.put("wifi_ip", mWifiIp);
            obj.put("wifi_signal", mWifiSignal);
            Log.d(TAG, "info=" + obj.toString());
            return obj.toString();
        }
    }

    @SuppressLint("NewApi")
    private final class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // A new SignalParam on each update drops the values from the previous one; only fields
            // set in this call are filled.
            super.onSignalStrengthsChanged(signalStrength);
            mSignalTime = SignalUtils.getNowDateTime();
            mSignalParam = new SignalParam();
            // Converts the GSM ASU reading into dBm: an ASU of 20 gives 20 * 2 - 113 = -73.
            int gsm_sign = signalStrength.getGsmSignalStrength() * 2 - 113;
            try {
                // LTE信号参数通过反射获取
                mSignalParam.lte_sinr = (Integer) signalStrength.getClass().getMethod("getLteSignalStrength").invoke(signalStrength);
                mSignalParam.lte_rsrp = (Integer) signalStrength.getClass().getMethod("getLteRsrp").invoke(signalStrength);
                mSignalParam.lte_rsrq = (Integer) signalStrength.getClass().getMethod("getLteRsrq").invoke(signalStrength);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // LTE, the 4G network class and GSM store the dBm value as gsm_sign, WCDMA stores it
            // as td_sign, and CDMA stores neither.
            if ((mCellType == TYPE_LTE) || (SignalUtils.getClassType(tm, tm.getNetworkType()) == TYPE_4G)) {
                mSignalParam.gsm_sign = gsm_sign;
            } else if (mCellType == TYPE_GSM) {
                mSignalParam.gsm_sign = gsm_sign;
            } else if (mCellType == TYPE_WCDMA) {
                mSignalParam.td_sign = gsm_sign;
            }
        }

        @TargetApi(17)
        @Override
        public void onCellInfoChanged(List<CellInfo> cellList) {
            super.onCellInfoChanged(cellList);
            // A null list is ignored by refreshStation.
            refreshStation(cellList);
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            super.onCellLocationChanged(location);
            // A cell change re-runs mRefresh after 100 ms to re-read station, Wi-Fi and location.
            mHandler.postDelayed(mRefresh, 100);
        }
    }

    @TargetApi(17)
    private void refreshStation(List<CellInfo> cellList) {
        if (cellList != null) {
            int cid = 0;
            if (tm.getCellLocation() instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaLocation = (CdmaCellLocation) tm.getCellLocation();
                cid = cdmaLocation.getSystemId();
            } else if (tm.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation gsmLocation = (GsmCellLocation) tm.getCellLocation();
                cid = gsmLocation.getCid();
            }
            boolean is_found = false;
            //默认4G
            mCellType = TYPE_LTE;
            for (int i = 0; i < cellList.size(); i++) {
                CellInfo cell = cellList.get(i);
                // A plain text match: cid 0 matches any cell whose text contains "0".
                if (cell.toString().indexOf(cid + "") < 0) {
                    continue;
                }
                mCellTime = SignalUtils.getNowDateTime();
                mCellParam = new CellParam();
                is_found = true;
                if (cell instanceof CellInfoLte) {
                    CellIdentityLte cellLte = ((CellInfoLte) cell).getCellIdentity();
                    mCellType = TYPE_LTE;
                    mMCC = cellLte.getMcc();
                    mMNC = cellLte.getMnc();
                    mCellParam.lte_tac = cellLte.getTac();
                    mCellParam.lte_ci = cellLte.getCi();
                    mCellParam.lte_pci = cellLte.getPci();
                } else if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm cellGsm = ((CellInfoGsm) cell).getCellIdentity();
                    mCellType = TYPE_GSM;
                    mMCC = cellGsm.getMcc();
                    mMNC = cellGsm.getMnc();
                    mCellParam.gsm_lac = cellGsm.getLac();
                    mCellParam.gsm_cid = cellGsm.getCid();
                } else if (cell instanceof CellInfoCdma) {
                    CellIdentityCdma cellCdma = ((CellInfoCdma) cell).getCellIdentity();
                    mCellType = TYPE_CDMA;
                    String operator = tm.getNetworkOperator();
                    // CDMA cells carry no MCC or MNC here, so they come from the operator string:
                    // "46003" gives 460 and 3.
                    mMCC = Integer.parseInt(operator.substring(0, 3));
                    mMNC = Integer.parseInt(operator.substring(3, 5));
                    mCellParam.cdma_lac = cellCdma.getNetworkId();
                    mCellParam.cdma_si = cellCdma.getSystemId();
                    // The base station id is stored divided by 16, with integer division.
                    mCellParam.cdma_ci = cellCdma.getBasestationId() / 16;
                } else if (cell instanceof CellInfoWcdma) {
                    mCellType = TYPE_WCDMA;
                    // WCDMA identity fields need API 18; below that the values come from the
                    // legacy cell location.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        refreshHigher3G(cell);
                    } else {
                        initLowerStation(mCellType, null);
                    }
                }
                break;
            }
            if (!is_found) {
                initLowerStation(0, null);
            }
        }
    }

    @TargetApi(18)
    private void refreshHigher3G(CellInfo cell) {
        CellIdentityWcdma cellWcdma = ((CellInfoWcdma) cell).getCellIdentity();
        mCellTime = SignalUtils.getNowDateTime();
        mMCC = cellWcdma.getMcc();
        mMNC = cellWcdma.getMnc();
        mCellParam.td_lac = cellWcdma.getLac();
        mCellParam.td_ci = cellWcdma.getCid();
    }

    @TargetApi(17)
    private void initHigherStation() {
        List<CellInfo> cell_list = tm.getAllCellInfo();
        if (SignalUtils.getClassType(tm, tm.getNetworkType()) == TYPE_4G) {
            if ((cell_list == null) || (cell_list.size() == 0)) {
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
     * Starts from a fresh CellParam. MCC and MNC are parsed only when the operator string is
     * non-empty; lac and cid come from the given location or the current GSM location. The type is
     * picked in order CDMA, WCDMA or 3G, 4G, GSM. Example: on 4G with lac 100 and cid 200, lte_tac
     * is 100, lte_ci 200 and lte_pci -1.
     */
    private void initLowerStation(int cell_type, CellLocation location) {
        mCellTime = SignalUtils.getNowDateTime();
        mCellParam = new CellParam();
        String operator = tm.getNetworkOperator();
        if (!TextUtils.isEmpty(operator)) {
            mMCC = Integer.parseInt(operator.substring(0, 3));
            mMNC = Integer.parseInt(operator.substring(3, 5));
        }

        int lac = 0;
        int cid = 0;
        if ((location == null) && (tm.getCellLocation() instanceof GsmCellLocation)) {
            GsmCellLocation gsmLocation = (GsmCellLocation) tm.getCellLocation();
            lac = gsmLocation.getLac();
            cid = gsmLocation.getCid();
        } else if (location instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) location;
            lac = gsmLocation.getLac();
            cid = gsmLocation.getCid();
        }

        if ((SignalUtils.getNetworkTypeName(tm, tm.getNetworkType()).indexOf("CDMA") >= 0) &&
                (tm.getCellLocation() instanceof CdmaCellLocation)) {
            CdmaCellLocation locationCdma = (CdmaCellLocation) tm.getCellLocation();
            mCellType = TYPE_CDMA;
            mCellParam.cdma_lac = locationCdma.getNetworkId();
            mCellParam.cdma_si = locationCdma.getSystemId();
            mCellParam.cdma_ci = locationCdma.getBaseStationId() / 16;
        } else if ((cell_type == TYPE_WCDMA) ||
                (SignalUtils.getClassType(tm, tm.getNetworkType()) == TYPE_3G)) {
            mCellType = TYPE_WCDMA;
            mCellParam.td_lac = lac;
            mCellParam.td_ci = cid;
        } else if (SignalUtils.getClassType(tm, tm.getNetworkType()) == TYPE_4G) {
            mCellType = TYPE_LTE;
            mCellParam.lte_tac = lac;
            mCellParam.lte_ci = cid;
            mCellParam.lte_pci = -1;
        } else {
            mCellType = TYPE_GSM;
            mCellParam.gsm_lac = lac;
            mCellParam.gsm_cid = cid;
        }
    }

    private void initStation() {
        // Cell info lists exist from API 17, hence the version split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            initHigherStation();
        } else {
            initLowerStation(0, null);
        }
    }

    private void initWidget() {
        // The TelephonyManager must be set first: the listeners, mRefresh and getSignal all read
        // tm.
        tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        mSignalStrengthListener = new MyPhoneStateListener();
        tm.listen(mSignalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        mCellLocationListener = new MyPhoneStateListener();
        tm.listen(mCellLocationListener, PhoneStateListener.LISTEN_CELL_LOCATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            listenCellInfo();
        }

        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        mCriteria.setAltitudeRequired(true);
        mCriteria.setBearingRequired(true);
        mCriteria.setCostAllowed(true);
        mCriteria.setPowerRequirement(Criteria.POWER_LOW);

        MobileSignal sign = new MobileSignal();
        sign.getSignal();

        // Must be set before mRefresh runs 100 ms after this method, because mRefresh reads the
        // active network from it.
        mConnectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        initLocation();
    }

    private Runnable mRefresh4G = new Runnable() {
        @Override
        @TargetApi(17)
        public void run() {
            // Polls once a second until cell info is available, then refreshes the station once
            // and stops.
            List<CellInfo> cell_list = tm.getAllCellInfo();
            if ((cell_list != null) && (cell_list.size() != 0)) {
                refreshStation(cell_list);
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            // Retries each second while the network type is unknown or no cell location exists.
            // After one success it stops and runs again only when onCellLocationChanged posts it.
            if ((tm.getNetworkType() != TYPE_UNKNOWN) && (tm.getCellLocation() != null)) {
                initStation();
            } else {
                mHandler.postDelayed(this, 1000);
            }

            NetworkInfo info = mConnectMgr.getActiveNetworkInfo();
            // Wi-Fi values are recorded only while Wi-Fi is the connected active network and the
            // SSID is non-empty and does not contain "unknown"; otherwise the last values stay.
            if ((info != null) && (info.getState() == NetworkInfo.State.CONNECTED) &&
                    (info.getType() == ConnectivityManager.TYPE_WIFI)) {
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                wifiManager.getWifiState();

                String SSID = wifiInfo.getSSID();
                if ((SSID != null) && (SSID.length() > 0) && (SSID.indexOf("unknown") < 0)) {
                    mWifiMac = wifiInfo.getMacAddress();
                    // The IP comes from the platform as an int and IPv4Util turns it into dotted
                    // text.
                    mWifiIp = IPv4Util.intToIp(wifiInfo.getIpAddress());
                    mWifiSignal = wifiInfo.getRssi();
                }
            }

            if (!bLocationEnable) {
                initLocation();
            }
        }
    };

    private void initLocation() {
        // Prefers the best enabled provider for the criteria and falls back to the network
        // provider. Updates are requested at most every 300 ms with no distance limit, and the
        // last known fix fills mLocation until the first update.
        String bestProvider = mLocationManager.getBestProvider(mCriteria, true);
        if (bestProvider == null) {
            bestProvider = android.location.LocationManager.NETWORK_PROVIDER;
        }
        if (mLocationManager.isProviderEnabled(bestProvider)) {
            mLocationManager.requestLocationUpdates(bestProvider, 300, 0, mLocationListener);
            mLocation = mLocationManager.getLastKnownLocation(bestProvider);
            bLocationEnable = true;
        }
    }

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Keeps only the newest fix; getSignal reads its altitude.
            mLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stops the refresh runnables and unregisters each telephony listener. Location updates
        // stay active until onDestroy.
        if (bGetSignal) {
            mHandler.removeCallbacks(mRefresh);
            mHandler.removeCallbacks(mRefresh4G);
            if (tm != null) {
                if (mCellInfoListener != null) {
                    tm.listen(mCellInfoListener, PhoneStateListener.LISTEN_NONE);
                }
                if (mSignalStrengthListener != null) {
                    tm.listen(mSignalStrengthListener, PhoneStateListener.LISTEN_NONE);
                }
                if (mCellLocationListener != null) {
                    tm.listen(mCellLocationListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        }
        super.onStop();
    }

    /**
     * Bottom sheet showing the name and size. Confirm shows a toast and enqueues the download on a
     * new thread; cancel just closes it.
     */
    private void showDownloadDialog(final String downloadUrl, final String fileName, String fileSize, String mimeType) {
        final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
        View inflateView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_web_download, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(inflateView, layoutParams);
        Window window = dialog.getWindow();
        window.getAttributes().gravity = Gravity.BOTTOM;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.Bottom_Dialog_Animation);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.btn_confirm:
                        ToastUtils.showToastShort("即将开始下载…");
                        dialog.dismiss();
                        // 在子线程中下载
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                startDownload(downloadUrl, fileName, fileSize, mimeType);
                            }
                        }).start();
                        break;
                    default:
                        break;
                }
            }
        };
        inflateView.findViewById(R.id.btn_confirm).setOnClickListener(listener);
        inflateView.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        TextView tvFileSize = (TextView) inflateView.findViewById(R.id.web_download_file_size);
        TextView tvFileName = (TextView) inflateView.findViewById(R.id.web_download_file_name_content);
        tvFileSize.setText(getResources().getString(R.string.web_download_dailog_file_size, fileSize));
        tvFileName.setText(fileName);
        dialog.show();
    }

    private void startDownload(String downloadUrl, String fileName, String fileSize, String mimeType) {
        // The system DownloadManager runs the download and notifies when it completes. The file
        // goes into Constants.BMSH_Download_Dir under only the last segment of fileName, so
        // "a/b.apk" is saved as "b.apk".
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setMimeType(mimeType);
        File saveFile = new File(Constants.BMSH_Download_Dir, new File(fileName).getName());
        request.setDestinationUri(Uri.fromFile(saveFile));
        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    /**
     * Request code for the chooser; 404 and 47 are separate codes in onActivityResult.
     */
    private static final int FILE_SELECT_CODE = 1;
    /**
     * Starts at 0, the value of RESULT_CANCELED, and onActivityResult updates it after each
     * chooser.
     */
    private int mResultCode = 0;
    /**
     * Static, so the pending chooser callbacks are shared by every instance of this fragment; each
     * is cleared after it receives a value.
     */
    private static ValueCallback<Uri> mUploadMessage;
    private static ValueCallback<Uri[]> mUploadMessageLollipop;

    /*文件选择*/
    private void openSelectDialog() {
        // camera
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 确保有摄像机可以处理这个意图
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            // Photo target: a timestamped .jpg in the app's external pictures folder, prepared
            // only when a camera app can handle the intent. uploadPhoto later checks this file's
            // size to tell whether a photo was taken.
            mCameraPhotoPath = "file:" + mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() +
                    "/" + SignalUtils.getNowDateTime2() + ".jpg";
            LogUtils.d(TAG, "photoFile=" + mCameraPhotoPath);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(mCameraPhotoPath));
        }

        // camcorder
        Intent camcorderIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 and a limit of 3600 seconds; the video also goes to the pictures folder, as a
        // timestamped .3gp file.
        camcorderIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        camcorderIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 3600);
        // 确保有摄像机可以处理这个意图
        if (camcorderIntent.resolveActivity(mContext.getPackageManager()) != null) {
            mCameraVideoPath = "file:" + mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() +
                    "/" + SignalUtils.getNowDateTime2() + ".3gp";
            Log.d(TAG, "videoFile=" + mCameraVideoPath);
            camcorderIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(mCameraVideoPath));
        }

        //filesystem
        Intent intentArray[] = new Intent[]{takePictureIntent, camcorderIntent};
        // The file branch picks images only and allows multiple selection.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        i.setType("image/*");

        // open
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        // The chooser offers the camera and camcorder as extra entries next to the image picker;
        // the answer returns through onActivityResult with FILE_SELECT_CODE.
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "请拍照或选择图片");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        startActivityForResult(Intent.createChooser(chooserIntent, "选择图片"),
                FILE_SELECT_CODE);
    }

    /*拍照上传*/
    private void uploadPhoto(int resultCode, Intent data) {
        // A camera file with bytes means a photo was taken and its URI is used. Otherwise the
        // picked items come from ClipData for a multiple selection, or from the single data
        // string.
        long fileSize = 0;
        try {
            String file_path = mCameraPhotoPath.replace("file:", "");
            File file = new File(file_path);
            fileSize = file.length();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ((data != null) || (mCameraPhotoPath != null)) {
            Integer count = 1;
            ClipData images = null;
            try {
                images = data.getClipData();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (images == null && data != null && data.getDataString() != null) {
                count = data.getDataString().length();
            } else if (images != null) {
                count = images.getItemCount();
            }

            Uri[] results = new Uri[count];
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.d(TAG, "fileSize=" + fileSize);
                if (fileSize == 0) {
                    // 未拍照，取选中的文件
                    if (data.getClipData() == null) {
                        results = new Uri[]{Uri.parse(data.getDataString())};
                    } else {
                        for (int i = 0; i < images.getItemCount(); i++) {
                            ClipData.Item item = images.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                } else {
                    // 拍照
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                }
            }

            // Lollipop and later take the whole URI array; older versions take only the first URI.
            // Either callback is cleared after use.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0 +
                mUploadMessageLollipop.onReceiveValue(results);
                mUploadMessageLollipop = null;
            } else {
                mUploadMessage.onReceiveValue(results[0]);
                mUploadMessage = null;
            }
        }
    }

    /**
     * A missing path or any failure counts as size 0, so the result is treated as a photo.
     */
    private boolean isVideo() {
        long fileSize = 0;
        try {
            String file_path = mCameraVideoPath.replace("file:", "");
            File file = new File(file_path);
            fileSize = file.length();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileSize > 0;
    }

    /*视频录制*/
    private void uploadVideo(int resultCode, Intent data) {
        // Delivers the recorded video's URI to whichever callback is pending. A non-OK result
        // sends an empty array or Uri.EMPTY, so the callback is still answered.
        Uri result = null;
        if (data != null && resultCode == Activity.RESULT_OK) {
            result = data.getData();
        }
        Log.d(TAG, "onActivityResult path=" + (result == null ? null : result.getPath()));

        if (mUploadMessageLollipop != null) {
            if (resultCode == Activity.RESULT_OK) {
                mUploadMessageLollipop.onReceiveValue(new Uri[]{result});
                mUploadMessageLollipop = null;
            } else {
                mUploadMessageLollipop.onReceiveValue(new Uri[]{});
                mUploadMessageLollipop = null;
            }
        } else if (mUploadMessage != null) {
            if (resultCode == Activity.RESULT_OK) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                mUploadMessage.onReceiveValue(Uri.EMPTY);
                mUploadMessage = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cancelled chooser still has to answer the WebView, so null goes to any pending
        // callback.
        if (mResultCode == Activity.RESULT_CANCELED) {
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
     * 跳其他各类页面
     */
    @Override
    public void getGoTypeClass() {
        // goType must be numeric text here, because it is parsed as an int jump type for
        // JumpClassUtil.
        new JumpClassUtil(getActivity(), Integer.valueOf(jsbean.goType), jsbean.title, "", "",0,"","").gotoJump();
    }
}

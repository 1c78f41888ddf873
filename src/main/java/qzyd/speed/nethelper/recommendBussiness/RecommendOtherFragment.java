/*
 * Hosts a web page inside a fragment and connects that page to native features. Setup runs
 * layoutInit, initAnimation and OtherInit in that order. OtherInit either loads the URL at once or
 * first fetches a token to put into it, and initWeb then loads the page, fills the banner and, for
 * feedback pages, starts gathering cell, signal, Wi-Fi and location data that the page reads
 * through a script interface. Page scripts reach native code through "url:" links caught in
 * shouldOverrideUrlLoading, which webJumpUtils turns into calls on the WebJumpInterface overrides
 * here. Those overrides share state through webJumpUtils (its jsbean, contact dialogs and number
 * lists) and answer the page by injecting javascript:callWeb(...). Loading, error and countdown
 * screens are driven by several Handlers and a Timer that post back to the UI thread.
 */
package qzyd.speed.nethelper.recommendBussiness;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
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
import android.os.Handler;
import android.os.Message;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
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
import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.activities.my.WebNet404Activity;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.GlideApp;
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
import qzyd.speed.nethelper.dialog.DialogAddressListSure;
import qzyd.speed.nethelper.dialog.DialogAutoLoginDialog;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.dialog.ShareRecDialog;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.Client_Token_Response;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.Get_UserStar_Response;
import qzyd.speed.nethelper.https.response.HomeConfigResponse;
import qzyd.speed.nethelper.https.response.TabItemBanner;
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
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.SignalUtils;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.UMConfigUtil;
import qzyd.speed.nethelper.utils.WebJump.WebJumpInterface;
import qzyd.speed.nethelper.utils.WebJump.WebJumpUtils;
import qzyd.speed.nethelper.utils.ZSGJDESUtils;
import qzyd.speed.nethelper.widget.ArticleWebView;
import qzyd.speed.nethelper.widget.BannerItemView;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.RightMenuPopupView;

/**
 * 网页浏览
 */
public class RecommendOtherFragment extends BaseFragment implements WebJumpInterface{

    private final static String TAG = "ATWebActivity";
    // 等级名称
    private String star_level_name = "";
    // 等级
    private String star_level = "";
    private boolean isOutActivity = false;
    /**
     * Set once setWeixinAgent has appended its suffix to the user agent. While it is true,
     * shouldOverrideUrlLoading stops calling setWeixinAgent, so the suffix is not appended again
     * on later navigations.
     */
    private boolean addWeixin = false;
    /**
     * URL of the page most recently started, recorded in onPageStarted. MobileSignal.getSignal
     * checks it before it returns any data, and onBackPressed compares it with baseURL to choose
     * between going back, finishing and loading jumpUrl.
     */
    private String runUrl = "";


    private String nick_name = "";// 输入的昵称
    private String token = "";
    private boolean jumpFlag = false;
    /**
     * Page path that onBackPressed loads under HttpGetConstast.BASE_URL when it is non-empty.
     * getUserInfo, setTitletoJump and resultPage set it from jsbean.pre_url, and the error handler
     * clears it.
     */
    private String jumpUrl = "";
    /**
     * Path kept from jsbean.pre_url by castPackage and askPackage. closeBtnClick loads it once
     * under BASE_URL when the contact dialog is closed, then clears it.
     */
    private String closeReturnUrl;
    /**
     * Seconds left on the auto-return countdown. setTimerTask resets it to 5 and each handler
     * message 1 lowers it by one.
     */
    private int time = 5;

    private Timer timer;//执行倒计时任务的timer

    private AnimationDrawable mAnimation;

    protected int loadUrlTimeoutValue = 2000;
    private long bannerRollTime;
    private TelephonyManager tm;
    private Context mContext;
    private WebJumpUtils webJumpUtils;
    private String from;
    private int shareId;
    private String baseURL;
    private String content;
    private int type;
    private View fragmentView;
    private List<TabItemBanner> indexScreenElementConfList;
    private HomeConfigResponse homeConfigResponse;

    private BannerItemView bannerView;// banner

    private LoadingView loadingView;// 加载view
    private RelativeLayout rl_loading,rl_urlerror;
    private AnimationDrawable ad_loading;
    private ImageView iv_running,iv_reload;
    private TextView tv_close;
    private ArticleWebView wvWebView;
    private SeekBar mSeekBar;

    private ConnectivityManager mConnectMgr;

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recommend_webview;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    protected void initView(View fragmentView) {
        this.fragmentView = fragmentView;
        mContext = getActivity();
        // layoutInit must run first. It finds the views and sets up wvWebView, which OtherInit and
        // initWeb use, and initAnimation reads the background of iv_reload, which is looked up
        // there.
        layoutInit();
        initAnimation();
        OtherInit(fragmentView);
    }

    /**
     * Reads the start URL and friend number from the fragment arguments and loads the saved star
     * level. It then either loads the page directly or first fetches a token for URLs that contain
     * the {token} placeholder.
     */
    void OtherInit(View fragmentView) {
        webJumpUtils = new WebJumpUtils(getActivity(), this);

        if (getArguments() != null) {
            baseURL = getArguments().getString("url");
            friend_phone = getArguments().getString("friend_phone");
        }

        // 获取用户之前的等级信息
        LogUtils.d(TAG, "old star_level=" + star_level + ", star_level_name="
                + star_level_name);
        // The star level is kept as a JSON string in preferences. An empty or missing value leaves
        // star_level and star_level_name at "", and getUserInfoJs later sends whichever values are
        // held here to the page.
        String star = ShareManager.getValue(mContext, Constant.USER_STAR_VALUE);
        if (star != null && star.length() > 0) {
            Get_UserStar_Response star_data = JSONObject.parseObject(star, Get_UserStar_Response.class);
            if (star_data != null) {
                star_level = star_data.star_level;
                star_level_name = star_data.star_level_name;
            }
        }

        baseURL = PushUtil.replaceUrl(getActivity(), baseURL);
        // A URL containing the literal {token} cannot load until the placeholder is filled in.
        // getToken ends in mHhander, which rewrites baseURL and then calls initWeb, so initWeb
        // runs exactly once on either path.
        if (baseURL.contains("{token}")) {
            getToken(baseURL);
        } else {
            initWeb();
        }
    }

    void initWeb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A non-empty content string is shown as inline HTML with no base URL. Otherwise the page
        // is fetched from baseURL.
        if (!TextUtils.isEmpty(content)) {
            wvWebView.loadDataWithBaseURL(null, content, "text/html", "ISO-8859-1",
                    null);
        } else {
            wvWebView.loadUrl(baseURL);
        }
        // A WebView holds only one WebChromeClient, so this one takes the place of webchrome set
        // in layoutInit. From here on, the geolocation prompt and console logging come from this
        // client and not from webchrome's alert handling.
        wvWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                    GeolocationPermissions.Callback callback) {
                WebViewUtils.askGeolocation(mContext, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.d(TAG, "onConsoleMessage="
                        + consoleMessage.message());
                // Returning true marks each console message as handled once it has been written to
                // the app log.
                return true;
            }
        });

        // Applies the user-agent suffix to the first URL. Later navigations are checked in
        // shouldOverrideUrlLoading.
        setWeixinAgent(baseURL);

        if (baseURL.indexOf("accessNationalDay") < 0
                && baseURL.indexOf("accessWeChatShop") < 0) {
            if (baseURL.indexOf("publicutilitieZhtygj") >= 0) {

            }
        }

        // The check is "> 0", not ">= 0", so the path must appear after at least one character,
        // which a full URL always has. Only these pages set bGetSignal, register the phone-state
        // listeners, start the first mRefresh after 100 ms and expose MobileSignal to scripts as
        // "mobile".
        if (baseURL.indexOf("/feedback/index") > 0) {
            bGetSignal = true;
            initWidget();
            // initWidget must already have set tm, mConnectMgr and mLocationManager, because
            // mRefresh uses all three.
            mHandler.postDelayed(mRefresh, 100);
            wvWebView.addJavascriptInterface(new MobileSignal(), "mobile");
        }

        // Builds the banner from the list given to initAdverData. If initAdverData was not called
        // before this point, the banner is hidden.
        setAdverView();
    }

    /**
     * 获取云SDK token
     */
    private void getToken(String url) {
        getCloudAccessToken(url);
    }

    /**
     * Asks the authentication SDK for a token and passes the parsed result to mHhander as message
     * 2. The token, or "" on failure, then replaces every {token} in baseURL before the page
     * loads.
     */
    private void getCloudAccessToken(final String url) {

        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(getActivity());
        mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        mAuthnHelper.getTokenImp("3", new TokenListener() {

            @Override
            public void onGetTokenComplete(org.json.JSONObject jsonObject) {
                String smsToken = parseResponseFromGetToken1(jsonObject);
                // Handing the result to mHhander moves the URL rewrite and initWeb onto the thread
                // that created mHhander, so the WebView is touched from that thread and not from
                // the SDK callback.
                Message message = new Message();
                message.what = 2;
                message.obj = smsToken;
                mHhander.sendMessage(message);
            }
        });
    }

    /**
     * Turns the SDK response into a token string. A null object or any resultCode other than the
     * one checked gives "", which mHhander then puts in place of {token}, so the page still loads
     * without a token.
     */
    private static String parseResponseFromGetToken1(org.json.JSONObject json) {
        String result;
        if (json == null) {
            result = "";
        } else {
            String resultCode = json.optString("resultCode", "");
            if ("103000".equals(resultCode)) {
                result = json.optString("token");

            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * Looks up every view in the layout, starts the running animation with Glide and sets up the
     * WebView. It also registers the two script bridges, "HTMLOUT" and "Mybus", which must exist
     * before any page script calls them.
     */
    private void layoutInit() {
        bannerView = (BannerItemView) fragmentView.findViewById(R.id.bannerView);
        loadingView = new LoadingView(getActivity());
        loadingView.setTipMsg(R.string.pull_to_refresh_loading_label);
        rl_loading = (RelativeLayout) fragmentView.findViewById(R.id.rl_loading);
        iv_running = (ImageView) fragmentView.findViewById(R.id.iv_running);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        GlideApp.with(this).load(R.drawable.gif1).apply(options).into(iv_running);
        mSeekBar = (SeekBar) fragmentView.findViewById(R.id.seekbar_running);
        // The cast assumes the background of iv_running is an AnimationDrawable. mError stops this
        // drawable if it is running.
        ad_loading = (AnimationDrawable) iv_running
                        .getBackground();
        rl_urlerror = (RelativeLayout) fragmentView.findViewById(R.id.rl_urlerror);
        iv_reload = (ImageView) fragmentView.findViewById(R.id.iv_reload);
        tv_close = (TextView) fragmentView.findViewById(R.id.tv_close);
        wvWebView = (ArticleWebView) fragmentView.findViewById(R.id.wvWebView);
        wvWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // mWebViewClient drives the loading and error screens and the URL interception. The
        // download listener sends file links to a confirmation dialog instead of the page.
        wvWebView.setWebViewClient(mWebViewClient);
        wvWebView.setWebChromeClient(webchrome);
        wvWebView.setDownloadListener(new CustomWebViewDownLoadListener());
        wvWebView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        wvWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        wvWebView.getSettings().setBuiltInZoomControls(false); //设置是否出现缩放工具
        wvWebView.getSettings().setSupportZoom(false);//设置是否支持缩放

        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.getSettings().setAllowFileAccess(true); // 允许访问文件
        wvWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // onPageFinished calls HTMLOUT.showHTML to check whether the page is the not-found page,
        // so this name must match the injected script.
        wvWebView.addJavascriptInterface(new JsBridge(), "HTMLOUT");
        wvWebView.addJavascriptInterface(new Mybus(), "Mybus");

        wvWebView.getSettings().setLoadsImagesAutomatically(true); // 支持自动加载图片
        wvWebView.getSettings().setDomStorageEnabled(true);
        wvWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The loading screen is shown before any URL is requested. onPageStarted re-arms it, and
        // onPageFinished or onReceivedError hide it.
        rl_loading.setVisibility(View.VISIBLE);
        iv_running.setVisibility(View.VISIBLE);
    }

    /**
     * If the URL contains either of the two host fragments, appends a fixed suffix to the current
     * user-agent string and sets addWeixin. Each call builds on the current string, so the flag is
     * what stops repeated suffixes.
     */
    private void setWeixinAgent(String url) {
        if (url.indexOf("shop.vendor.example") >= 0
                || url.indexOf("app.portal.example") >= 0) {
            String ua = wvWebView.getSettings().getUserAgentString();
            wvWebView.getSettings().setUserAgentString(
                    ua + ";MicroMessenger;Fjst");
            addWeixin = true;
        }
    }

    private String friend_phone = "";

    public void setFriendPhone(String friend_phone) {
        this.friend_phone = friend_phone;
    }

    /**
     * Lets the host set the start URL. OtherInit replaces it with the "url" argument only when
     * arguments exist.
     */
    public void setBaseUrl(String baseURL) {
        this.baseURL = baseURL;
    }

    /**
     * Stores the banner list and roll interval. They are read only when setAdverView runs, so this
     * must be called before initWeb for the banner to appear.
     */
    public void initAdverData(List<TabItemBanner> list,
            long bannerRollTime) {

        this.indexScreenElementConfList = list;

        this.bannerRollTime = bannerRollTime;
    }

    /**
     * Hides the banner when there is no configuration. Otherwise it copies each TabItemBanner into
     * a BusinessItem (icon, open URL, open type, title, id and display type) and lets bannerView
     * decide whether any of them can be shown.
     */
    public void setAdverView() {
        if (CommhelperUtil.isEmpty(indexScreenElementConfList)) {
            bannerView.setVisibility(View.GONE);
        } else {
            List<BusinessItem> list = new ArrayList<BusinessItem>();
            bannerView.setLocalTion(2);
            bannerView.setBackgroundColor(getResources().getColor(
                    R.color.c3));
            for (int i = 0; i < indexScreenElementConfList.size(); i++) {
                BusinessItem businessItem = new BusinessItem();
                businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
                businessItem.url = indexScreenElementConfList.get(i).openUrl;
                businessItem.type = indexScreenElementConfList.get(i).openType;
                businessItem.iconName = indexScreenElementConfList.get(i).openTitle;
                businessItem.bannerId = indexScreenElementConfList.get(i).id;
                businessItem.showType = indexScreenElementConfList.get(i).type;
                list.add(businessItem);
            }

            // bannerView.isShowBanner may still reject a non-empty list, and in that case the
            // banner stays hidden. When it is shown, its close button only hides the view for this
            // session.
            if (!bannerView.isShowBanner(list)) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setAdversingData(list, bannerRollTime);
                bannerView.setBannerCanClose(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerView.setVisibility(View.GONE);

                    }
                });
                bannerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Timeout set by startLoading(String). If no page finishes within 20 seconds, it hides the
     * loading screen and sends 202 to mSeekHandler, which opens the network-error activity.
     */
    private Runnable mLoading = new Runnable() {
        @Override
        public void run() {
            rl_loading.setVisibility(View.GONE);
            iv_running.setVisibility(View.GONE);
            mSeekHandler.sendEmptyMessage(202);
        }
    };

    /**
     * Called at each page start. Removing the old mLoading first means only the latest page's
     * 20-second timeout is pending. The message argument is not shown on screen.
     */
    private void startLoading(String message) {
        mHandler.removeCallbacks(mLoading);
        rl_loading.setVisibility(View.VISIBLE);
        iv_running.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mLoading, 20000);
    }

    /**
     * The overlay used for native requests such as token fetches. It also cancels the page-load
     * timeout, so a running request cannot trigger the error activity.
     */
    private void startLoading(int message) {
        loadingView.setTipMsg(message);
        loadingView.start();
        mHandler.removeCallbacks(mLoading);
    }

    /**
     * The single place that tears down the loading state. It drops both pending runnables, hides
     * the loading and error screens, and stops any countdown so it cannot finish the activity
     * later.
     */
    private void closeLoading() {
        mHandler.removeCallbacks(mLoading);
        mHandler.removeCallbacks(mError);
        rl_loading.setVisibility(View.GONE);
        iv_running.setVisibility(View.GONE);
        rl_urlerror.setVisibility(View.GONE);
        if(timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    final int COUNT_NUM = 0;

    /**
     * Moves a pseudo progress value along a fixed curve, one step every 100 ms until count passes
     * 200, about 20 seconds. Each step is sent to mSeekHandler as message 200.
     */
    private Runnable mRefreshCheck = new Runnable() {
        int count = 0;
        int progress = 0;

        @Override
        public void run() {
            rl_loading.setVisibility(View.VISIBLE);
            iv_running.setVisibility(View.VISIBLE);
            // Integer progress by range: count 30 gives 50; count 45 gives 50 + 15*20/50 = 56;
            // count 100 gives 70 + 20*20/70 = 75; count 200 gives 90 + 50*9/50 = 99. Once count
            // reaches 201 the runnable stops reposting itself.
            if (count >= 0 && count <= 200) {
                if (count >= 0 && count <= 30) {
                    progress = count * 50 / 30;
                } else if (count > 30 && count <= 80) {
                    progress = 50 + (count - 30) * 20 / 50;
                } else if (count > 80 && count <= 150) {
                    progress = 70 + (count - 80) * 20 / 70;
                } else if (count > 150 && count <= 200) {
                    progress = 90 + (count - 150) * 9 / 50;
                }
                count++;
                Message message = new Message();
                message.obj = progress;
                message.what = 200;
                mSeekHandler.sendMessage(message);
                mReshHandler.postDelayed(this, 100);
            }
        }
    };

    private Handler mReshHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

        }
    };

    /**
     * Removing the callback before posting restarts the loop with a single pending copy. count and
     * progress are not reset, so a restart carries on from where the last run stopped.
     */
    private void loadSeekBar() {
        mReshHandler.removeCallbacks(mRefreshCheck);
        mReshHandler.post(mRefreshCheck);
    }

    /**
     * Acts only on message 202, sent by mLoading. It hides the loading screen and starts
     * WebNet404Activity with request code 404.
     */
    private Handler mSeekHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 202:
                rl_loading.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), WebNet404Activity.class);
                startActivityForResult(intent, 404);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Runs on the UI thread. Message 1 is a countdown tick from the Timer, 2 shows the error
     * screen with its auto-return countdown, and 4 hides the error screen.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            switch (msgId) {
            case 1:
                // Trace after setTimerTask: ticks at 0 to 4 seconds show 5, 4, 3, 2 and 1 and
                // lower time each time. At the 5-second tick time is 0, so the timer is cancelled
                // and the host activity finishes.
                if(time == 0) {
                    if(timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    getActivity().finish();
                } else {
                    tv_close.setText(time + "秒自动返回");
                    time--;
                }
                break;
            case 2:
                // Clearing jumpUrl stops onBackPressed from loading a stored page from the error
                // screen. Starting the frame animation through iv_reload.post runs it after
                // pending layout work on that view.
                jumpUrl = "";
                // 启动一个使用逐帧动画的图像
                iv_reload.post(new Runnable() {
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
     * Fires message 1 immediately and then every second. TimerTask runs on the Timer's own thread,
     * so it goes through handler and never touches views directly.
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
     * Shows the login dialog unless the page's jsbean reports isLgoin equal to 1.
     */
    @Override
    public void judgeWhetherLogin() {
        if (webJumpUtils.jsbean.isLgoin != 1) {
            MainUtils.showLoginDialog(getActivity());
        }
    }

    /**
     * Shares the page's jsbean data according to isShare. Cases 1, 2 and 4 pass content and url
     * unchanged. Case 3 puts a gift label in place of each "xx" in content and adds a prize query,
     * for example content "xx gift" with giftLevel 1 and no giftText gives title "1G", text "1G
     * gift" and url + "?prize=NO.1". Other isShare values do nothing.
     */
    private void startShare(int no_prize, String content, String url) {
        switch (webJumpUtils.jsbean.isShare) {
        case 1:
            ShareUtil.jumpShare(mContext, webJumpUtils.jsbean.infoTitle, content,
                    webJumpUtils.jsbean.tplIcon,
                    url, no_prize, webJumpUtils.jsbean.isShare, null);
            break;
        case 2:
            ShareUtil.jumpShare(mContext,  webJumpUtils.jsbean.infoTitle, content,
                    webJumpUtils.jsbean.tplIcon, url, no_prize, webJumpUtils.jsbean.isShare, null);
            break;
        case 3:
            if (TextUtils.isEmpty(webJumpUtils.jsbean.giftText)) {
                if (webJumpUtils.jsbean.giftLevel == 1) {
                    ShareUtil.jumpShare(mContext,
                            "1G", content.replaceAll("xx", "1G"),
                            webJumpUtils.jsbean.tplIcon, url + "?prize=NO.1", no_prize,
                            webJumpUtils.jsbean.isShare, null,
                            shareResule);
                } else {
                    ShareUtil.jumpShare(mContext,
                            "10M", content.replaceAll("xx", "10M"),
                            webJumpUtils.jsbean.tplIcon, url + "?prize=NO.2", no_prize,
                            webJumpUtils.jsbean.isShare, null,
                            shareResule);
                }
            } else {
                if (webJumpUtils.jsbean.giftLevel == 1) {
                    ShareUtil.jumpShare(mContext, webJumpUtils.jsbean.giftText,
                            content.replaceAll("xx", webJumpUtils.jsbean.giftText),
                            webJumpUtils.jsbean.tplIcon, url + "?prize=NO.1", no_prize,
                            webJumpUtils.jsbean.isShare, null,
                            shareResule);
                } else {
                    ShareUtil.jumpShare(mContext,
                            webJumpUtils.jsbean.giftText,
                            content.replaceAll("xx", webJumpUtils.jsbean.giftText),
                            webJumpUtils.jsbean.tplIcon, url + "?prize=NO.2", no_prize,
                            webJumpUtils.jsbean.isShare,
                            null, shareResule);
                }
            }
            break;
        case 4:
            ShareUtil.jumpShare(mContext, webJumpUtils.jsbean.infoTitle, content,
                    webJumpUtils.jsbean.tplIcon, url, no_prize, webJumpUtils.jsbean.isShare, null);
            break;
        default:
            break;
        }
    }

    /**
     * One class serves three registrations, each made with one listen flag, so each instance
     * receives only the event it was registered for. All of them write the shared cell and signal
     * fields that getSignal reports.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            mSignalTime = SignalUtils.getNowDateTime();
            mSignalParam = new SignalParam();

            // Converts the GSM signal value to dBm as 2 * value - 113. For example 20 gives -73
            // dBm.
            int gsm_sign = signalStrength.getGsmSignalStrength() * 2 - 113; // ->dBm

            try {
                // The LTE readings are fetched by reflection on the named methods. If any call
                // fails, the exception is logged and the fields not yet filled keep the defaults
                // of the new SignalParam.
                mSignalParam.lte_sinr = (Integer) signalStrength.getClass().getMethod("getLteSignalStrength").invoke(signalStrength);
                mSignalParam.lte_rsrp = (Integer) signalStrength.getClass().getMethod("getLteRsrp").invoke(signalStrength);
                mSignalParam.lte_rsrq = (Integer) signalStrength.getClass().getMethod("getLteRsrq").invoke(signalStrength);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The converted value goes to gsm_sign for LTE cells, 4G networks and GSM cells, and
            // to td_sign for WCDMA. A CDMA cell on a non-4G network records neither.
            if ( (mCellType == SignalUtils.TYPE_LTE)
                    || (SignalUtils.getClassType(tm, tm.getNetworkType()) == SignalUtils.TYPE_4G) ) {
                mSignalParam.gsm_sign = gsm_sign;
            } else if (mCellType == SignalUtils.TYPE_GSM) {
                mSignalParam.gsm_sign = gsm_sign;
            } else if (mCellType == SignalUtils.TYPE_WCDMA) {
                mSignalParam.td_sign = gsm_sign;
            }
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onCellInfoChanged(List<CellInfo> cellList) {
            super.onCellInfoChanged(cellList);
            refreshStation(cellList);
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            super.onCellLocationChanged(location);
            // A cell change re-runs the full station read after 100 ms, through the same mRefresh
            // that polls until the network type and cell location are known.
            mHandler.postDelayed(mRefresh, 100);
        }
    }

    private MyPhoneStateListener mCellInfoListener;
    private MyPhoneStateListener mSignalStrengthListener;
    private MyPhoneStateListener mCellLocationListener;

    private Criteria mCriteria = new Criteria();
    private LocationManager mLocationManager;
    private Location mLocation;

    /**
     * Country and network codes of the serving cell. They are set from the cell identity or parsed
     * from the operator string, and getSignal reports them.
     */
    private int mMCC;
    private int mMNC;
    private String mCellTime;
    private String mSignalTime;
    /**
     * Starts as GSM and is overwritten by refreshStation and initLowerStation. The signal listener
     * uses it to decide which field gets the converted strength.
     */
    private int mCellType = SignalUtils.TYPE_GSM;

    private String mWifiMac = "";
    private String mWifiIp = "";
    private int mWifiSignal = 0;

    /**
     * True only for feedback pages. onStop checks it before removing the refresh runnables and
     * unregistering the phone-state listeners.
     */
    private boolean bGetSignal = false;

    private Handler mHandler = new Handler();

    private CellParam mCellParam = new CellParam();
    private SignalParam mSignalParam = new SignalParam();
    /**
     * Set once initLocation has found an enabled provider. Until then each mRefresh run tries
     * initLocation again.
     */
    private boolean bLocationEnable = false;

    /**
     * Exposed to page scripts as "mobile". WebView calls its methods on a thread of its own, not
     * the UI thread.
     */
    private final class MobileSignal {
        @JavascriptInterface
        public String getSignal() {

            Log.d(TAG, "begin getSignal");
            String pageUrl = runUrl;
            // Returns "" unless the current page URL contains the feedback path after its first
            // character and has the same host as baseURL. Pages from other hosts, or other pages,
            // get no device data.
            if (TextUtils.isEmpty(pageUrl) || pageUrl.indexOf("/feedback/index") <= 0
                    || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(baseURL).getHost())) {
                return "";
            }
            // Builds a JSON string from the latest cell, signal, Wi-Fi and location fields, plus
            // OS release, model, device id and subscriber id. Values not yet gathered keep their
            // defaults, and altitude is 0.0 until a location is known.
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
            obj.put("mobile_model", android.os.Build.MODEL);
            obj.put("altitude", mLocation == null ? 0.0 : mLocation.getAltitude() );
            obj.put("wifi_mac", mWifiMac);
            obj.put("wifi_ip", mWifiIp);
            obj.put("wifi_signal", mWifiSignal);

            Log.d(TAG, "info=" + obj.toString());
            return obj.toString();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void listenCellInfo() {
        mCellInfoListener = new MyPhoneStateListener();
        tm.listen(mCellInfoListener, PhoneStateListener.LISTEN_CELL_INFO); // for > 17
    }

    /**
     * Gets the telephony, location and connectivity services and registers the listeners. It must
     * finish before mRefresh runs, since that runnable reads tm, mConnectMgr and mLocationManager.
     */
    private void initWidget() {
        tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mSignalStrengthListener = new MyPhoneStateListener();
        tm.listen(mSignalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        mCellLocationListener = new MyPhoneStateListener();
        tm.listen(mCellLocationListener, PhoneStateListener.LISTEN_CELL_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            listenCellInfo();
        }

        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        // The criteria prefer a fine, low-power provider that gives altitude and bearing and may
        // cost money. initLocation and getSignal both pass them to getBestProvider.
        mCriteria.setAccuracy(Criteria.ACCURACY_FINE); //高精度
        mCriteria.setAltitudeRequired(true); //要求海拔
        mCriteria.setBearingRequired(true); //要求方位
        mCriteria.setCostAllowed(true); //允许有花费
        mCriteria.setPowerRequirement(Criteria.POWER_LOW); //低功耗
        // This early call runs the page-URL check in getSignal. Before a feedback page has started
        // it returns "" and builds nothing.
        MobileSignal mobile = new MobileSignal();
        mobile.getSignal();


        mConnectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        initLocation();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void refreshStation(List<CellInfo> cellList) {
        if (cellList != null) {
            int cid = 0;
            if (tm.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation gsmLocation = (GsmCellLocation) tm.getCellLocation();
                cid = gsmLocation.getCid();
            } else if (tm.getCellLocation() instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaLocation = (CdmaCellLocation) tm.getCellLocation();
                cid = cdmaLocation.getSystemId();
            }

            boolean is_found = false;
            // Set to LTE before the loop, so if the only matching cell is of a type not handled
            // below, the type stays LTE.
            mCellType = SignalUtils.TYPE_LTE;
            for (int i = 0; i < cellList.size(); i++) {
                CellInfo cell = cellList.get(i);

                // 只处理与当前小区编号匹配的基站
                if (cell.toString().indexOf (cid + "") < 0) {
                    continue;
                }

                // Each matched cell starts from a fresh CellParam, so fields of other radio types
                // read 0 in getSignal.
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
                    // The operator string holds the country code in its first three digits and the
                    // network code in the next two, for example "12345" gives mMCC 123 and mMNC
                    // 45.
                    mMCC = Integer.parseInt(operator.substring(0, 3));
                    mMNC = Integer.parseInt(operator.substring(3, 5));
                    mCellParam.cdma_lac = cellCdma.getNetworkId();
                    mCellParam.cdma_si = cellCdma.getSystemId();
                    mCellParam.cdma_ci = cellCdma.getBasestationId() / 16;
                } else if (cell instanceof CellInfoWcdma) {
                    mCellType = SignalUtils.TYPE_WCDMA;
                    // The WCDMA identity getters need API 18. Older devices fall back to the lac
                    // and cid from the legacy cell location.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        refreshHigher3G(cell);
                    } else {
                        initLowerStation(mCellType, null);
                    }
                }
                break;
            }
            // If no cell matched the current cid, the legacy cell location and network class are
            // used instead.
            if (!is_found) {
                initLowerStation(0, null);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void refreshHigher3G(CellInfo cell) {
        CellIdentityWcdma cellWcdma = ((CellInfoWcdma) cell).getCellIdentity();
        mCellTime = SignalUtils.getNowDateTime();
        mMCC = cellWcdma.getMcc();
        mMNC = cellWcdma.getMnc();
        mCellParam.td_lac = cellWcdma.getLac();
        mCellParam.td_ci = cellWcdma.getCid();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initHigherStation() {
        List<android.telephony.CellInfo> cell_list = tm.getAllCellInfo();
        if (SignalUtils.getClassType(tm, tm.getNetworkType()) == SignalUtils.TYPE_4G) {
            if (cell_list == null || cell_list.size() == 0) {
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
     * Records the serving cell from the legacy APIs. A GSM-style location supplies lac and cid,
     * which are then filed as CDMA, WCDMA, LTE or GSM fields according to cell_type and the
     * network class.
     */
    private void initLowerStation(int cell_type, CellLocation location) {
        mCellTime = SignalUtils.getNowDateTime();
        mCellParam = new CellParam();

        String operator = tm.getNetworkOperator();
        // Skipped when there is no operator, so mMCC and mMNC keep their previous values. The
        // parse expects at least five digits.
        if (TextUtils.isEmpty(operator) == false) {
            mMCC = Integer.parseInt(operator.substring(0, 3));
            mMNC = Integer.parseInt(operator.substring(3, 5));
        }

        int lac = 0;
        int cid = 0;
        // With no location passed in, the current cell location is read. A passed GSM location is
        // used as given. Any other case leaves lac and cid at 0.
        if ( (location == null) && (tm.getCellLocation() instanceof GsmCellLocation) ) {
            GsmCellLocation gsmLocation = (GsmCellLocation) tm.getCellLocation();
            lac = gsmLocation.getLac();
            cid = gsmLocation.getCid();
        } else if ((location instanceof GsmCellLocation)) {
            GsmCellLocation gsmLocation = (GsmCellLocation) location;
            lac = gsmLocation.getLac();
            cid = gsmLocation.getCid();
        }

        String networkTypeName = SignalUtils.getNetworkTypeName(tm, tm.getNetworkType());
        // CDMA is chosen only when the network type name contains "CDMA" and the cell location is
        // a CDMA one. Its ids come from that location, with the base station id divided by 16 as
        // in refreshStation.
        if ((networkTypeName.indexOf("CDMA") >= 0) && (tm.getCellLocation() instanceof CdmaCellLocation)) {
            CdmaCellLocation locationCdma = (CdmaCellLocation) tm.getCellLocation();
            mCellType = SignalUtils.TYPE_CDMA;
            mCellParam.cdma_lac = locationCdma.getNetworkId();
            mCellParam.cdma_si = locationCdma.getSystemId();
            mCellParam.cdma_ci = locationCdma.getBaseStationId() / 16;
        } else if (   (cell_type == SignalUtils.TYPE_WCDMA)
                || (SignalUtils.getClassType(tm, tm.getNetworkType()) == SignalUtils.TYPE_3G) ) {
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

    /**
     * Posted by initHigherStation when the 4G cell list is empty. It retries every second until
     * getAllCellInfo returns cells, then records them once.
     */
    private Runnable mRefresh4G = new Runnable() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void run() {
            List<android.telephony.CellInfo> cell_list = tm.getAllCellInfo();
            if (cell_list == null || cell_list.size() == 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                refreshStation(cell_list);
            }
        }
    };

    /**
     * Polls every second until the network type is known and a cell location exists, then records
     * the station once. It is re-posted on each cell-location change.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            // On every run, including the retries, the Wi-Fi and location steps below also run, so
            // those values keep refreshing while the poll continues.
            if ( (tm.getNetworkType() == SignalUtils.TYPE_UNKNOWN) ||
                    (tm.getCellLocation() == null) ) {
                mHandler.postDelayed(this, 1000);
            } else {
                initStation();
            }

            // Wifi info
            NetworkInfo info = mConnectMgr.getActiveNetworkInfo();
            // Wi-Fi details are recorded only while the active network is a connected Wi-Fi link
            // and the SSID is non-empty and does not contain "unknown". Otherwise the previous
            // MAC, IP and RSSI remain.
            if (info != null) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        wifiManager.getWifiState();
                        String SSID = wifiInfo.getSSID();
                        if (SSID != null && SSID.length() > 0 && SSID.indexOf("unknown") < 0) {
                            mWifiMac = wifiInfo.getMacAddress();
                            // The integer IP from WifiInfo is turned into dotted text by IPv4Util
                            // before it is stored.
                            mWifiIp = IPv4Util.intToIp(wifiInfo.getIpAddress());
                            mWifiSignal = wifiInfo.getRssi();
                        }
                    }
                }
            }

            // Keeps trying to start location updates until a provider is found enabled.
            if (!bLocationEnable) {
                initLocation();
            }
        }
    };

    private void initStation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            initHigherStation();
        } else {
            initLowerStation(0, null);
        }
    }

    /**
     * Only the position is used. Each new fix replaces mLocation, which getSignal reads for
     * altitude.
     */
    private LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
        }

        @Override
        public void onProviderEnabled(String arg0) {
        }

        @Override
        public void onProviderDisabled(String arg0) {
        }

        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;
        }
    };

    /**
     * Picks the best enabled provider for mCriteria and falls back to the network provider.
     * Updates start only if that provider is enabled, with at least 300 ms between them and no
     * minimum distance, and the last known fix fills mLocation at once.
     */
    private void initLocation() {
        String locationProvider = mLocationManager.getBestProvider(mCriteria, true);
        if (locationProvider == null) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }
        if (mLocationManager.isProviderEnabled(locationProvider)) {
            mLocationManager.requestLocationUpdates(locationProvider, 300, 0, mLocationListener);
            mLocation = mLocationManager.getLastKnownLocation(locationProvider);
            bLocationEnable = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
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

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            // Cancels the load on any certificate error, so such pages never load.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.d(TAG, "onPageStarted     " + url);
            // Each page start re-arms the 20-second timeout and shows the loading screen. runUrl
            // is updated so later checks see the page now loading.
            startLoading("");
            runUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            LogUtils.d(TAG, "onPageFinished     " + url);
            rl_urlerror.setVisibility(View.GONE);
            closeLoading();

            // Clearing history when the start URL finishes means no earlier entries remain to go
            // back to from the start page, so onBackPressed finishes the activity there.
            if(baseURL.equals(url)) {
                wvWebView.clearHistory();
            }

            // 把页面 html 交给 JsBridge.showHTML 判断是否 404
            view.loadUrl("javascript:window.HTMLOUT.showHTML('"
                    + "<head>"
                    + "'+document.getElementsByTagName('html')[0].innerHTML+'"
                    + "</head>');");
        }

        // Hides the loading screen and shows the error screen. Unlike handler message 2, this path
        // starts no countdown.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.d(TAG, "onReceivedError     " + failingUrl);
            closeLoading();
            rl_urlerror.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(TAG, "shouldOverrideUrlLoading  url     " + url);

            if(!addWeixin) {
                setWeixinAgent(url);
            }

            //跳转
            if(url.startsWith("url") || url.startsWith("URL")) {
                // The command is percent-decoded first, then its prefix is removed. For example
                // "url:%7B%22a%22%3A1%7D" becomes {"a":1}. replaceAll removes every "url:" in the
                // string, not only the leading one.
                try {
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(url.startsWith("url")) {
                    url = url.replaceAll("url:", "");
                } else {
                    url = url.replaceAll("URL:", "");
                }
                // webJumpUtils was built with this fragment as its WebJumpInterface, so it can
                // call the overrides below while it handles the command.
                webJumpUtils.BusinessLogic(url);
                return true;
            } else if (url.startsWith("weixin://") || url.startsWith("alipays://")) { //微信或者支付宝等合作平台支付
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            android.net.Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    // 防止没有安装的情况
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }
    };

    private WebChromeClient webchrome = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                final JsResult result) {
            LogUtils.d(TAG, "onjsAlert:     " + url);
            AlertDialog.Builder b2 = new AlertDialog.Builder(mContext)
            .setTitle("")
            .setMessage(message)
            .setPositiveButton("",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            result.confirm();

                        }
                    });
            b2.setCancelable(false);
            b2.create();
            b2.show();
            return true;
        };
    };

    private class CustomWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimeType, long contentLength) {
            // The file name comes from the "name" query parameter first, then from filename="..."
            // in Content-Disposition, and last from NetUtils.getRealDownloadFileName.
            String fileName = Uri.parse(url).getQueryParameter("name");
            int nameStart = TextUtils.isEmpty(contentDisposition) ? -1 : contentDisposition.indexOf("filename=\"");
            if (TextUtils.isEmpty(fileName) && nameStart >= 0) {
                String str = contentDisposition;
                // The offset 10 is the length of filename=". For attachment; filename="a.apk" the
                // text between that token and the next quote gives "a.apk". If there is no closing
                // quote, the rest of the header is used.
                int nameEnd = str.indexOf('"', nameStart + 10);
                fileName = contentDisposition.substring(nameStart + 10, nameEnd > 0 ? nameEnd : str.length());
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = NetUtils.getRealDownloadFileName(url);
            }
            String fileSize;
            // A positive length is formatted by FlowUtils into a value and a unit, which are
            // joined. An unknown or zero length shows a failure label instead.
            if(contentLength > 0) {
                String[] residualFlows = FlowUtils.flowBtoStringArray(contentLength);
                fileSize = residualFlows[0] + residualFlows[1];
            }
            else {
                fileSize = "获取失败";
            }
            LogUtils.d(TAG, "onDownloadStart:downloadUrl==" + url);
            LogUtils.i(TAG, "onDownloadStart:fileName == " + fileName);
            LogUtils.i(TAG, "onDownloadStart:fileSize == " + fileSize);
            showDownloadDialog(url, fileName, fileSize, mimeType);
        }

    }

    /**
     * Shows a bottom-anchored confirmation sheet with the file name and size. Only the confirm
     * button starts the download, and it enqueues the request on a new thread after the sheet
     * closes.
     */
    private void showDownloadDialog(final String url, final String fileName, final String fileSize, final String mimeType) {
        final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_web_download, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, params);
        Window window = dialog.getWindow();
        window.getAttributes().gravity = Gravity.BOTTOM;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        TextView tvFileSize = (TextView) view.findViewById(R.id.web_download_file_size);
        TextView tvFileName = (TextView) view.findViewById(R.id.web_download_file_name_content); 
        tvFileSize.setText(getResources().getString(R.string.web_download_dailog_file_size, fileSize));
        tvFileName.setText(fileName);
        dialog.show();
    }

    private void startDownload(String url, String fileName, String fileSize, String mimeType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setMimeType(mimeType);
        // Only the last path element of the name is kept, and an empty result, "." or ".." ends
        // the method without a download.
        String saveName = new File(fileName).getName();
        if (TextUtils.isEmpty(saveName) || ".".equals(saveName) || "..".equals(saveName)) {
            return;
        }
        // The file is saved in the app's download directory. DownloadManager shows it in its
        // downloads list and posts a notification while the download runs and after it completes.
        File saveFile = new File(Constants.BMSH_Download_Dir, saveName);
        request.setDestinationUri(Uri.fromFile(saveFile));
        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    public class Mybus {
        /**
         * Exposed to page scripts as Mybus.Decrypt. It returns whatever ZSGJDESUtils.decrypt
         * produces for the given string.
         */
        @JavascriptInterface
        public String Decrypt(String str) {
            ZSGJDESUtils utils = new ZSGJDESUtils();
            String result = utils.decrypt(str);
            return result;
        }
    }

    private class DownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
            // Takes the text after the last "/" of the URL as the file name, query string
            // included.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            // 使用移动数据时先提示用户
            if (NetTrafficService.mobileState == NetworkInfo.State.CONNECTED) {
                // When NetTrafficService reports mobile data as connected, the user confirms
                // first. Otherwise APKDownLoadUtil starts at once.
                sureDownDialog(fileName, url);
            } else {
                APKDownLoadUtil down = new APKDownLoadUtil(mContext, url, fileName);
                down.start();
            }
        }
    }

    /**
     * Receives the token from getCloudAccessToken as message 2. It replaces every {token} in
     * baseURL and loads the page. The contains check means a second message cannot load the page
     * again.
     */
    Handler mHhander = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 2:
                String token = (String) msg.obj;
                if (baseURL
                        .contains("{token}")) {
                    // The braces are escaped because replaceAll takes a regular expression. An
                    // empty token leaves the parameter empty.
                    baseURL = baseURL
                            .replaceAll("\\{token\\}",
                                    token);
                    initWeb();
                }
                break;

            default:
                break;
            }
            return false;
        }
    });

    /**
     * js 后台通信回调接口类
     *
     */
    class JsBridge {
        public void js2server(String url, String key, String value, int isFreshPage) {}
        /**
         * 这个方法功能是接收网页的 html 数据，我们解析它，来判断 404 没有
         */
        @JavascriptInterface
        public void showHTML(String html) {

            String[] temp;
            // Splitting on the title tags puts the title text at index 1, for example
            // "<head><title>X</title>..." gives ["<head>", "X", "..."]. A title equal to the
            // not-found text sends message 2 (error screen and countdown); anything else,
            // including a page with no title, sends 4 (hide error screen).
            temp = html.split("<title>|</title>");
            if (temp.length > 1 && temp[1].equals("找不到网页")) {
                // 404了
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(4);
            }
        }

    }

    /**
     * Hides the loading screen, stops the loading frame animation if it is running, and moves to
     * the error screen by sending message 2. closeLoading removes it if it is pending.
     */
    private Runnable mError = new Runnable() {

        @Override
        public void run() {
            rl_loading.setVisibility(View.GONE);
            iv_running.setVisibility(View.GONE);
            if (ad_loading.isRunning()) {
                ad_loading.stop();
            }
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * mAnimation stays null if iv_reload has no background. Handler message 2 starts it when the
     * error screen appears.
     */
    private void initAnimation() {
        if (iv_reload.getBackground() != null) {
            mAnimation = (AnimationDrawable) iv_reload.getBackground();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cancelling the timer here stops pending ticks from finishing an activity that is already
        // being destroyed. Location updates are removed as well if initWidget started them.
        if(timer != null)
            timer.cancel();
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }
    /**
     * Called by the host activity to handle Back. The page's force flags come first, then back
     * history, then the start page, then a stored jumpUrl. For example, with jumpUrl empty and
     * runUrl different from baseURL, the WebView goes back one entry, or the activity finishes if
     * there is no history.
     */
    public void onBackPressed() {
        LogUtils.d(TAG, "jumpUrl = " + jumpUrl);
        LogUtils.d(TAG, "runUrl = " + runUrl);
        LogUtils.d(TAG, "baseURL = " + baseURL);
        // force_go_main opens the main screen as a new task and finishes. The checks below still
        // run after it.
        if (webJumpUtils.jsbean != null
                && webJumpUtils.jsbean.force_go_main == 1) {
            Intent intent = new Intent(mContext, NewMainActivity_.class);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
            getActivity().finish();
        }

        if (webJumpUtils.jsbean != null
                && webJumpUtils.jsbean.force_close == 1) {
            getActivity().finish();
        } else if (TextUtils.isEmpty(jumpUrl)
                && !runUrl.equals(baseURL)) {
            // jumpFlag records that Back went back in the WebView history rather than leaving the
            // screen.
            if (wvWebView.canGoBack()) {
                wvWebView.goBack();
                jumpFlag = true;

            } else {
                getActivity().finish();
            }

        } else if (runUrl.equals(baseURL)) {
            // On the start page Back always leaves, because onPageFinished cleared the history
            // there.
            getActivity().finish();
        } else if (!TextUtils.isEmpty(jumpUrl)) {
            // A stored jumpUrl replaces going back. The page path is loaded under the fixed base
            // URL.
            wvWebView.loadUrl(HttpGetConstast.BASE_URL + jumpUrl);
        }

    } 

    private void sureDownDialog(final String fileName, final String url) {

        final DialogNormal dialogNormal = new DialogNormal(mContext);
        dialogNormal.setTitle("温馨提示");
        dialogNormal.setContent( "你当前使用的是数据网络，将产生数据流量");
        // Cancelling the mobile-data download finishes the host activity, not only the dialog.
        dialogNormal.setLeftBtn("取消下载", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
                getActivity().finish();
            }
        });
        dialogNormal.setLeftBtnColor(R.color.grey);
        dialogNormal.setRightBtn("继续下载", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
                APKDownLoadUtil down = new APKDownLoadUtil(mContext, url,
                        fileName);
                down.start();
            }
        });
        dialogNormal.show();
    }

    @Override
    public void selectContact() {
        // Without contacts permission, a dialog explains the need before the system request. After
        // a grant showAddressList opens the picker; after a denial a toast appears and the app's
        // settings page opens. With permission already held, the picker opens directly.
        if (!XXPermissions.isHasPermission(mContext, Manifest.permission.READ_CONTACTS)) {
            final DialogNormal dialogPermission = new DialogNormal(getActivity());
            dialogPermission.setCancelableOnTouchOutside(false);
            dialogPermission.setTitle(16, getString(R.string.permissionContactTitle));
            dialogPermission.setContent(getString(R.string.permissionContactContent));
            dialogPermission.setLeftBtn("取消", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogPermission.dismiss();
                }
            });
            dialogPermission.setRightBtn("确定", new OnClickListener() {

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
    public void selectCoupon() {

    }

    @Override
    public void chongzhiQQ() {
        // Shows the loading overlay and fetches a client token. callBackToken sees serviceName
        // "CZSQB" and goes on to uploadSaveQQ.
        startLoading(R.string.pull_to_refresh_loading_label);
        NetmonitorManager.getClientToken(callBackToken);

    }

    @Override
    public void directShareByMedia() {
        // Shares directly to the channel named by the page, with the title, text, icon, URL,
        // template id and report flag all taken from jsbean.
        ShareUtil.jumpShareByMedia(mContext,
                webJumpUtils.jsbean.channel_type,
                webJumpUtils.jsbean.title, webJumpUtils.jsbean.info,
                webJumpUtils.jsbean.tplIcon, webJumpUtils.jsbean.shareUrl, webJumpUtils.jsbean.isShare,
                webJumpUtils.jsbean.tplId, webJumpUtils.jsbean.isReportResult);
    }

    @Override
    public void castPackage() {
        // A cast starts from an empty excluded-number list. Setting closeReturnUrl makes closing
        // the picker return to the page's pre_url.
        webJumpUtils.outnumberList.clear();
        if(!TextUtils.isEmpty(webJumpUtils.jsbean.pre_url))
            closeReturnUrl = webJumpUtils.jsbean.pre_url;
        selectContact();        
    }

    @Override
    public void forceCloseActivity() {
        getActivity().finish();
    }

    @Override
    public void sendPackage() {
        selectContact();        
    }

    @Override
    public void doJsFromWeb() {
        // Posts the page's key and value to its URL. On success the response is serialized into a
        // CallWebBean named "js2server" and passed to the page's callWeb. On failure only the
        // loading screen is hidden, and the page gets no callback.
        NetmonitorManager.doPostFromWeb(webJumpUtils.jsbean.url,
                webJumpUtils.jsbean.key, webJumpUtils.jsbean.value,
                new RestCallBackLLms<BaseResponse>() {

                    @Override
                    public void success(BaseResponse jsonObject) {
                        closeLoading();
                        CallWebBean callwebBean = new CallWebBean();
                        callwebBean.serviceName = "js2server";
                        callwebBean.js2ServerRespStr = JSONObject.toJSONString(jsonObject);
                        wvWebView.loadUrl("javascript:callWeb("
                                + JSONObject.toJSON(callwebBean) + ")");
                    }

                    @Override
                    public void failure(RestError error) {
                        closeLoading();
                    }
                });        
    }

    @Override
    public void askPackage() {
        // As in castPackage, a non-empty pre_url becomes the page loaded when the contact picker
        // is closed.
        if(!TextUtils.isEmpty(webJumpUtils.jsbean.pre_url))
            closeReturnUrl = webJumpUtils.jsbean.pre_url;
        webJumpUtils.outnumberList.addAll(webJumpUtils.outnumberList);
        selectContact();
    }

    @Override
    public void doLogin() {

        // Both branches store the same login-state value before showing the login UI. remind equal
        // to 1 chooses the non-cancellable auto-login dialog, and any other value opens the login
        // screen.
        if (webJumpUtils.jsbean.remind == 1) {

            ShareManager.setInt(mContext, Constant.APPTHREE_LOGIN_STATE, 15);
            DialogAutoLoginDialog dialog = new DialogAutoLoginDialog(mContext);
            dialog.setCancelable(false);
            dialog.show();
        } else {

            ShareManager.setInt(mContext, Constant.APPTHREE_LOGIN_STATE, 15);
            Intent intent = new Intent(mContext, LoginActivity_.class);
            startActivity(intent);

        }
    }

    @Override
    public void shareContent() {
        // isCallBack decides whether shareResule is attached. With it, a share that completes with
        // code 200 makes the page run callShareResult(). The no-tip variant passes no result
        // listener.
        if (webJumpUtils.jsbean.isCallBack) {
            ShareUtil.jumpShare(mContext, webJumpUtils.jsbean.infoTitle,
                    webJumpUtils.jsbean.info, webJumpUtils.jsbean.tplIcon,
                    webJumpUtils.jsbean.shareUrl, webJumpUtils.jsbean.tplId,
                    webJumpUtils.jsbean.isShare, webJumpUtils.jsbean.channels, shareResule);
        } else {
            ShareUtil.jumpShareNoTip(mContext, webJumpUtils.jsbean.infoTitle,
                    webJumpUtils.jsbean.info, webJumpUtils.jsbean.tplIcon,
                    webJumpUtils.jsbean.shareUrl, webJumpUtils.jsbean.isShare,
                    webJumpUtils.jsbean.channels);
        }    
    }

    @Override
    public void alertDialog() {

        // Shows the page's message with a single button that dismisses the dialog and reloads the
        // current page. Touching outside does not close it.
        webJumpUtils.dialogNormal = webJumpUtils.getDialogNormal();
        webJumpUtils.dialogNormal.setContent(webJumpUtils.jsbean.msg);
        webJumpUtils.dialogNormal.setCancelableOnTouchOutside(false);
        webJumpUtils.dialogNormal.setMiddleBtn(R.string.sure, middleBtnClick);
        webJumpUtils.dialogNormal.show();
    
    }

    @Override
    public void getUserInfo() {
        // The pre_url becomes the Back target for onBackPressed.
        jumpUrl = webJumpUtils.jsbean.pre_url;
        // When the page asks for hidden ads, the stored list, or an empty list if nothing is
        // stored, is sent to callWeb as "getNoShowAds" before the token request. The user-info
        // call follows only after the token request returns.
        if(webJumpUtils.jsbean.getNoShowAds == 1) {
            String adid = ShareManager.getValue(mContext, MD5Util.getMd5Adid(mContext));
            List<Adidbean> list;
            if(!TextUtils.isEmpty(adid))
                list = JSON.parseArray(adid, Adidbean.class);
            else
                list = new ArrayList<Adidbean>();
            getContralAdShow(list);
        }
        if(webJumpUtils.jsbean.refreshFlowOrderList == 1) {
        }
        NetmonitorManager.getClientToken(callBackToken);
    }

    @Override
    public void setTitletoJump() {
        // Only stores the page's pre_url as the Back target.
        jumpUrl = webJumpUtils.jsbean.pre_url;
    }

    @Override
    public void recommendFriends() {
        selectContact();
    }

    @Override
    public void resultPage() {
        jumpUrl = webJumpUtils.jsbean.pre_url;
    }

    @Override
    public void loading() {        
        // Runs the page-load form of startLoading, which shows the loading screen and arms the
        // 20-second error timeout. The page's message is not displayed.
        startLoading( webJumpUtils.jsbean.msg);
    }
    @Override
    public void finishLoading() {
        closeLoading();
    }

    @Override
    public void cllContact() {
        selectContact();
    }

    @Override
    public void resetPassword() {
        // Opens the password screen at the position chosen by the page and passes isGotoLoginPage
        // as true.
        Intent intent = new Intent(mContext,
                PasswordActivity.class);
        intent.putExtra("position", webJumpUtils.jsbean.location);
        intent.putExtra("isGotoLoginPage", true);
        startActivity(intent);
    }

    @Override
    public void jumpOrder() {
        // Opens the order list with the title, action type and complete_on_h5 flag from the page.
        Intent intent = new Intent(mContext, OrderMealListActivity.class);
        intent.putExtra("title", webJumpUtils.jsbean.title);
        intent.putExtra("actionType", webJumpUtils.jsbean.action_type);
        intent.putExtra("complete_on_h5",webJumpUtils.jsbean.complete_on_h5);
        startActivity(intent);    
    }

    @Override    
    public void jumpQbPage() {
        // Runs only when UMConfigUtil.checkIsOpenBillRecharge returns false. It records a
        // statistics event, then opens the configured recharge entry or, with no configuration,
        // the default recharge screen.
        if (!UMConfigUtil.checkIsOpenBillRecharge(mContext)) {

            RecordEvent.getInstance();
            UserAction.updateAction("chczCnt");

            loadRechargeConfig();

            if (rechargeConfig == null) {
                startActivity(new Intent(mContext,
                        BillRechargeMainActivity.class));
            } else {
                JumpClassUtil jump = new JumpClassUtil(mContext,
                        rechargeConfig.openType,
                        rechargeConfig.iconName,
                        rechargeConfig.openUrl,
                        rechargeConfig.openUrlId,
                        JumpClassUtil.HOMECLICK);
                jump.gotoJump();
            }
        }
    }

    private ElementConf rechargeConfig = null;

    public void loadRechargeConfig() {
        // Reset first so that a missing or empty system configuration leaves it null and
        // jumpQbPage falls back to the default screen.
        rechargeConfig = null;
        String systemConfig = ShareManager.getValue(App.context,
                Constant.SYSTEM_CONFIG);
        if (!systemConfig.equals("")) {
            homeConfigResponse = JSON.parseObject(
                    systemConfig, HomeConfigResponse.class);
            if (homeConfigResponse != null) {
                // Looks for rows of type 71 that have elements. The loop does not stop at a match,
                // so the first element of the last such row wins.
                for (int i = 0; i < homeConfigResponse.isrcList.size(); i++) {
                    if (homeConfigResponse.isrcList.get(i).rowType == 71
                            && !CommhelperUtil.isEmpty(homeConfigResponse.isrcList.get(i).indexScreenElementConfList)) {
                        rechargeConfig = homeConfigResponse.isrcList
                                .get(i).indexScreenElementConfList.get(0);
                    }
                }
            }
        }
    }

    @Override
    public void reconendDialog() {
        // The recommend dialog offers its recommend types. Only the SMS choice does anything, by
        // opening the contact picker.
        final ShareRecDialog shareRecDialog = new ShareRecDialog(mContext,webJumpUtils.jsbean.recommendTypes);
        shareRecDialog.setOnSendResultListener(new ShareRecDialog.OnSendResultListener() {

            @Override
            public void sendSms() {
                selectContact();
            }

            @Override
            public void faceToFace() {

            }

            @Override
            public void senWeChart(SHARE_MEDIA media, int eCode, SocializeEntity arg2) {

            }
        });
        shareRecDialog.show();    
    }

    @Override
    public void controlAdShow() {
        getNotShowId();
        // getNotShowId rebuilds the list from storage and the current jsbean each time it is
        // called. The result is saved back under the MD5-derived key as JSON, or as "" when the
        // list ends up empty.
        ShareManager.setValue(mContext, MD5Util.getMd5Adid(mContext),
                CommhelperUtil.isEmpty(getNotShowId()) ? "" : JSON.toJSONString(getNotShowId()));
    
    }

    @Override
    public void closeViewAndGoUrl() {
        
    }

    @Override
    public void goClient() {

        try {
            // The page names its target. One fixed class name opens the main screen as a new task
            // and finishes this one; "gotoHomeView" jumps with JumpClassUtil type 31; any other
            // name is loaded by reflection and started with request code 47, with its optional
            // extras attached.
            if (webJumpUtils.jsbean.goType.equals("qzyd.speed.nethelper.fragment.MainActivity")) {
                Intent intent = new Intent(mContext, NewMainActivity_.class);
                intent.putExtra("newTask", true);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                getActivity().finish();
            } else if (webJumpUtils.jsbean.goType.equals("gotoHomeView")) {
                JumpClassUtil jump = new JumpClassUtil(mContext, 31, webJumpUtils.jsbean.name,
                        "", "", JumpClassUtil.HOMEFLOATWINDOW);
                jump.gotoJump();
            } else {
                // A name that does not resolve, or an activity that cannot start, is only logged
                // and the user stays on the page.
                Class onwClass = Class.forName(webJumpUtils.jsbean.goType);
                Intent it = new Intent(mContext, onwClass);
                it.putExtra("newTask", true);
                it.putExtra("to_index", webJumpUtils.jsbean.location);
                it.putExtra("position", webJumpUtils.jsbean.location);
                if(!TextUtils.isEmpty(webJumpUtils.jsbean.params))
                    it.putExtra("params", webJumpUtils.jsbean.params);
                if(!TextUtils.isEmpty(webJumpUtils.jsbean.name))
                    it.putExtra("name", webJumpUtils.jsbean.name);
                if(!TextUtils.isEmpty(webJumpUtils.jsbean.go_url))
                    it.putExtra("url", webJumpUtils.jsbean.go_url);
                startActivityForResult(it, 47);

            }
        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    
    }

    /**
     * Returns the stored list of hidden ad ids after applying the current jsbean. noShowNextTime 1
     * adds adId if it is absent, and 0 removes it if present. For example, stored [5] with adId 7
     * and flag 1 gives [5, 7], and adId 5 with flag 0 gives [].
     */
    private List<Adidbean> getNotShowId() {
        String adid = ShareManager.getValue(mContext, MD5Util.getMd5Adid(mContext));
        List<Adidbean> list = new ArrayList<Adidbean>();
        boolean isAdd = false;
        int posittion = 0;
        Adidbean adbean = new Adidbean();
        adbean.adId = webJumpUtils.jsbean.adId;

        if (!TextUtils.isEmpty(adid)) {
            list.addAll(JSON.parseArray(adid,
                    Adidbean.class));
            // If an id occurs more than once, posittion ends at the last occurrence, and only that
            // one entry is removed.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).adId == webJumpUtils.jsbean.adId) {
                    isAdd = true;
                    posittion = i;
                }
            }
            if (!isAdd) {
                if (webJumpUtils.jsbean.noShowNextTime == 1) {
                    list.add(adbean);
                }
            } else {
                if (webJumpUtils.jsbean.noShowNextTime == 0) {
                    list.remove(posittion);
                }
            }
        } else {
            if (webJumpUtils.jsbean.noShowNextTime == 1) {
                list.add(adbean);
            }
        }
        return list;
    }

    @Override
    public void refreshFlowOrderList() {
        
    }

    @Override
    public void showPopupMenu() {
        // Builds a right-side popup from the page's menu items. Type 2 loads the chosen item's
        // Android target after PushUtil.replaceUrl, and type 3 asks the page to share by calling
        // callWeb with serviceName "share".
        RightMenuPopupView rightMenuPopupView = new RightMenuPopupView(mContext,webJumpUtils.jsbean.showTypes,RightMenuPopupView.MenuLoction.RIGHTPOP);
        rightMenuPopupView.setGetClickListener(new RightMenuPopupView.GetClickListener() {

            @Override
            public void getClickIndex(int type,int posittion) {

                if (type == 2){
                    wvWebView.loadUrl(PushUtil.replaceUrl(mContext,webJumpUtils.jsbean.showTypes.get(posittion).targetAndroid));
                } else if (type == 3) {
                    getShareJS("share");
                }
            }
        });
    }

    @Override
    public void showBottomMenu() {
        // Same click handling as showPopupMenu, with the menu anchored at the bottom.
        RightMenuPopupView rightMenuPopupView = new RightMenuPopupView(mContext,webJumpUtils.jsbean.showTypes,RightMenuPopupView.MenuLoction.BOTTOM);
        rightMenuPopupView.setGetClickListener(new RightMenuPopupView.GetClickListener() {

            @Override
            public void getClickIndex(int type,int posittion) {

                if (type == 2){
                    wvWebView.loadUrl(PushUtil.replaceUrl(mContext,webJumpUtils.jsbean.showTypes.get(posittion).targetAndroid));
                } else if (type == 3) {
                    getShareJS("share");
                }
            }
        });
    }

    @Override
    public void viewPackageInfo() {
        LogUtils.d(TAG, "viewPackageInfo tccodeId=" + webJumpUtils.jsbean.tccodeId
                + ", tcdealtype=" + webJumpUtils.jsbean.tcdealtype
                + ", effectType=" + webJumpUtils.jsbean.effectType);
        LogUtils.d(TAG, "viewPackageInfo userFlowPackageRecommendInfoId=" + webJumpUtils.jsbean.userFlowPackageRecommendInfoId
                + ", productTypeClient=" + webJumpUtils.jsbean.productTypeClient
                + ", orderFlag=" + webJumpUtils.jsbean.orderFlag);
        Intent it = new Intent();
        // Users who are not logged in get the SMS login screen. Otherwise the product detail opens
        // with the package data from the page, and a non-zero orderFlag marks it as an ordered
        // product.
        if (!PhoneInfoUtils.isLoginSuccess(mContext)){
            it.setClass(mContext, LoginSmsActivity2.class);
        } else {
            UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
            info.tccode = webJumpUtils.jsbean.tccodeId;
            info.tcdealtype = webJumpUtils.jsbean.tcdealtype;
            info.effect_type = webJumpUtils.jsbean.effectType;
            info.id = webJumpUtils.jsbean.userFlowPackageRecommendInfoId;
            it.putExtra("tabIndex", webJumpUtils.jsbean.productTypeClient);
            it.putExtra("is_order_product", webJumpUtils.jsbean.orderFlag == 0? false: true);
            it.setClass(mContext, BestProductDetailActivity.class);
            it.putExtra("user_order_product", info);
        }
        startActivity(it);
    }


    private void addManullyNumber() {
        // The count hint is allNumberList's size plus one, taken before the list is cleared. With
        // an empty input the list is left cleared and nothing is added.
        webJumpUtils.dialogAddNumber.setSelectCountHint((webJumpUtils.allNumberList.size() + 1) + "");
        webJumpUtils.allNumberList.clear();
        // A typed number that matches a contact in the picker is marked checked instead of being
        // added twice. The shared list is then rebuilt from the checked contacts plus the manual
        // entries, the add-number dialog refreshes, and its input is cleared.
        if (!TextUtils.isEmpty(webJumpUtils.dialogAddNumber.getEditTextName())) {
            for (int i = 0; i < webJumpUtils.dialogFullScreen.cotactNumber.size(); i++) {
                if (webJumpUtils.dialogFullScreen.cotactNumber.get(i)
                        .getNumber()
                        .equals(webJumpUtils.dialogAddNumber.getEditTextName())) {
                    webJumpUtils.dialogFullScreen.cotactNumber.get(i).ischeck = true;
                    webJumpUtils.allNumberList.addAll(webJumpUtils.dialogFullScreen
                            .getAddrestNumber());
                    webJumpUtils.allNumberList.addAll(webJumpUtils.manuallyAddList);
                    webJumpUtils.dialogAddNumber.setListView(
                            webJumpUtils.allNumberList,
                            webJumpUtils.dialogFullScreen.cotactNumber,
                            webJumpUtils.manuallyAddList);
                    webJumpUtils.dialogAddNumber.setEditTextNull();
                    return;
                }
            }
            // A number not found among the contacts is kept as a manual entry, and the same
            // rebuild follows.
            AddressListPhoneNo listPhoneNo = new AddressListPhoneNo();
            webJumpUtils.allNumberList.addAll(webJumpUtils.dialogFullScreen.getAddrestNumber());
            listPhoneNo.setPhone_no(webJumpUtils.dialogAddNumber.getEditTextName());
            webJumpUtils.manuallyAddList.add(listPhoneNo);
            webJumpUtils.allNumberList.addAll(webJumpUtils.manuallyAddList);
            webJumpUtils.dialogAddNumber.setListView(webJumpUtils.allNumberList,
                    webJumpUtils.dialogFullScreen.cotactNumber, webJumpUtils.manuallyAddList);
            webJumpUtils.dialogAddNumber.setEditTextNull();
        }
    }

    private void showManualAdd() {
        // Rebuilds allNumberList from the checked contacts plus the manual entries so the
        // add-number dialog opens with the current selection. Its add, dismiss and confirm
        // handlers are wired before it is shown.
        webJumpUtils.dialogAddNumber = webJumpUtils.getDialogAddNumber();
        webJumpUtils.dialogAddNumber.setCancelableOnTouchOutside(false);
        webJumpUtils.allNumberList.clear();
        webJumpUtils.allNumberList.addAll(webJumpUtils.dialogFullScreen
                .getAddrestNumber());
        webJumpUtils.allNumberList.addAll(webJumpUtils.manuallyAddList);
        webJumpUtils.dialogAddNumber
        .setListView(webJumpUtils.allNumberList,
                webJumpUtils.dialogFullScreen.cotactNumber, webJumpUtils.manuallyAddList);
        webJumpUtils.dialogAddNumber
        .setBtnAdd(btnAddClick);
        webJumpUtils.dialogAddNumber.setDismissListener(disMiss);
        webJumpUtils.dialogAddNumber.setBtnSure(nextBtnClick);
        webJumpUtils.dialogAddNumber.show();
    }

    private void showAddressList() {
        webJumpUtils.dialogFullScreen = webJumpUtils.getDialogFullScreen();
        webJumpUtils.dialogFullScreen.resetForce();
        webJumpUtils.dialogFullScreen.setICustomCallBack(callBackListener);
        // When show_guide_bar is 1, both the picker and the manual-entry dialog get the same three
        // step labels. Otherwise both hide their step hints.
        if (webJumpUtils.jsbean.show_guide_bar == 1) {
            //设置联系人预览页导引提示
            webJumpUtils.dialogFullScreen.initStepHintStr(
                    webJumpUtils.jsbean.step_one_name,
                    webJumpUtils.jsbean.step_two_name,
                    webJumpUtils.jsbean.step_three_name);

            //设置手动输入导引提示
            webJumpUtils.getDialogAddNumber().initStepHintStr(
                    webJumpUtils.jsbean.step_one_name,
                    webJumpUtils.jsbean.step_two_name,
                    webJumpUtils.jsbean.step_three_name);
        } else {
            webJumpUtils.dialogFullScreen.disableStepHint();
            webJumpUtils.getDialogAddNumber().disableStepHint();
        }

        if (webJumpUtils.jsbean.selectMode == 1) {
            webJumpUtils.dialogFullScreen.setContactSelectMode(3);
        }

        String dialogTitle = webJumpUtils.jsbean.title;
        // Each service name sets its own hint, title, selection limits and add-number button. Only
        // the "selectContact" and "commonContactPopUp" branch shows the picker itself, and only
        // while the network is available. All other names reach the common wiring at the end.
        if ("addressListCast".equals(webJumpUtils.jsbean.serviceName)) {
            webJumpUtils.dialogFullScreen.setHint(getResources().getString(
                    R.string.addressList_cast_only_fj));
            if (TextUtils.isEmpty(dialogTitle)) {
                dialogTitle = "派发好友";
            }
            webJumpUtils.dialogFullScreen.setDialogTitle(dialogTitle);
            webJumpUtils.dialogFullScreen.setMaxMinSelectPeople(
                    webJumpUtils.jsbean.minPeople,
                    webJumpUtils.jsbean.maxPeople);

            webJumpUtils.dialogFullScreen.setSelectOwnHint(
                    getString(R.string.addressList_red_failed));
            webJumpUtils.dialogFullScreen.setAddNumber(addNumberClick);
        } else if ("addressListAsk".equals(webJumpUtils.jsbean.serviceName)) {
            String text = String.format(getResources().getString(
                    R.string.addressList_ask_hint),
                    webJumpUtils.jsbean.maxPeople);
            webJumpUtils.dialogFullScreen.setHint(TextStytleUtil.setTextStytle(text,
                    webJumpUtils.jsbean.maxPeople, "3"));

              // An ask accepts from zero up to maxPeople contacts and excludes the numbers in
              // outnumberList.
              webJumpUtils.dialogFullScreen.setMaxMinSelectPeople(0,
                      webJumpUtils.jsbean.maxPeople);
            webJumpUtils.dialogFullScreen.setOutNumberList(webJumpUtils.outnumberList);
            webJumpUtils.dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_ask_failed));
            webJumpUtils.dialogFullScreen.setAddNumber(addNumberClick);
        } else if ("addressListHelp".equals(webJumpUtils.jsbean.serviceName)) {
            String text = String.format(getResources().getString(
                    R.string.addressList_ask_flow_hint),
                    webJumpUtils.jsbean.maxPeople);
            webJumpUtils.dialogFullScreen.setHint(TextStytleUtil.setTextStytle(text,
                    webJumpUtils.jsbean.maxPeople, ""));
            webJumpUtils.dialogFullScreen.setSelectOwnHint(
                    getString(R.string.addressList_red_failed));
            webJumpUtils.dialogFullScreen.setAddNumber(addNumberClick);
        } else if ("setTittleAndJumpUrl".equals(webJumpUtils.jsbean.serviceName)){
            webJumpUtils.dialogFullScreen.setSelectOwnHint(
                    getString(R.string.addressList_recommend_failed));
            webJumpUtils.dialogFullScreen.setbtnAddVisibility(View.GONE);
        } else if ("recommendFriend".equals(webJumpUtils.jsbean.serviceName)
                || "recommendDialog".equals(webJumpUtils.jsbean.serviceName)) {
            webJumpUtils.dialogFullScreen
            .setbtnAddVisibility(View.VISIBLE);
            webJumpUtils.dialogFullScreen.setContactSelectMode(2);
            webJumpUtils.dialogFullScreen.setAddNumber(addNumberClick);
            webJumpUtils.dialogFullScreen.setMaxMinSelectPeople(webJumpUtils.jsbean.minPeople,
                    webJumpUtils.jsbean.maxPeople);
            webJumpUtils.dialogFullScreen.setHint(getResources().getString(
                    R.string.addressList_cast_only_fj));
            webJumpUtils.dialogFullScreen.setSelectOwnHint(
                    getString(R.string.addressList_recommend_failed));
        } else if ("selectContact".equals(webJumpUtils.jsbean.serviceName)
                || "commonContactPopUp".equals(webJumpUtils.jsbean.serviceName)) {
            if (TextUtils.isEmpty(dialogTitle)) {
                dialogTitle = "选择好友";
            }
            webJumpUtils.dialogFullScreen.setDialogTitle(dialogTitle);
            webJumpUtils.dialogFullScreen.setCloseBtnListener(closeBtnClick);
            webJumpUtils.dialogFullScreen.setNextBtnListener(nextBtnClick);
            if (webJumpUtils.jsbean.isAddByUser == 1) {//是否增加自己输入号码
                webJumpUtils.dialogFullScreen.setbtnAddVisibility(View.VISIBLE);
                webJumpUtils.dialogFullScreen.setAddNumber(addNumberClick);
            } else {
                webJumpUtils.dialogFullScreen.setbtnAddVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(webJumpUtils.jsbean.orbidTip)) {
                webJumpUtils.dialogFullScreen.setSelectOwnHint(
                        getString(R.string.addressList_recommend_failed));
            } else {
                webJumpUtils.dialogFullScreen.setSelectOwnHint(webJumpUtils.jsbean.orbidTip);
            }
            webJumpUtils.dialogFullScreen.setHint(webJumpUtils.jsbean.footTip);
            webJumpUtils.dialogFullScreen.setMaxMinSelectPeople(webJumpUtils.jsbean.minPeople,
                    webJumpUtils.jsbean.maxPeople);

            // With no network a toast appears and the picker stays closed. The settings above are
            // still kept on the dialog.
            if (!NetUtils.isNetworkAvailable(App.context)) {
                ToastUtils.showToast(mContext,
                        R.string.error_nonet_again, Toast.LENGTH_SHORT);
                return;
            }
            webJumpUtils.dialogFullScreen.showCustom(webJumpUtils.jsbean.selectContactType);
            return;
        }
        // Shared ending for every service name other than "selectContact" and
        // "commonContactPopUp", including unrecognized ones.
        webJumpUtils.dialogFullScreen.setCloseBtnListener(closeBtnClick);
        webJumpUtils.dialogFullScreen.setNextBtnListener(nextBtnClick);
        webJumpUtils.dialogFullScreen.show();
    }


    private void sureRecommendDialog() {
        // Shows the recommend confirmation listing checked contacts plus manual entries.
        // "selectContact" uses the page's confirmTip as the hint, and any other name uses the
        // default recommend hint.
        webJumpUtils.dialogSure = webJumpUtils.getDialogSure();
        webJumpUtils.allNumberList.clear();
        webJumpUtils.allNumberList.addAll(webJumpUtils.dialogFullScreen
                .getAddrestNumber());
        webJumpUtils.allNumberList.addAll(webJumpUtils.manuallyAddList);
        webJumpUtils.dialogSure.setListView(webJumpUtils.allNumberList);
        webJumpUtils.dialogSure.setCancelableOnTouchOutside(false);
        webJumpUtils.dialogSure.setLeftBtn(R.string.cenal, leftBtnClick);
        if ("selectContact".equals(webJumpUtils.jsbean.serviceName)) {
            webJumpUtils.dialogSure.setTextViewHint(
                    webJumpUtils.jsbean.confirmTip);
        } else {
            webJumpUtils.dialogSure.setTextViewHint(
                    getString(R.string.addressList_recommend_hint));
        }
        webJumpUtils.dialogSure.setRightBtn(R.string.sure, rightBtnClick);
        webJumpUtils.dialogSure.show();
    }

    private void sureDialog() {
        // Confirmation for casting or asking. Each call creates a new dialog. A cast shows the
        // number count and the flow size with unit highlighted in red, and an ask shows the number
        // count.
        webJumpUtils.dialogRedpacketSure = new DialogAddressListSure(mContext);
        webJumpUtils.dialogRedpacketSure.setCancelableOnTouchOutside(false);
        webJumpUtils.allNumberList.clear();
        webJumpUtils.allNumberList.addAll(webJumpUtils.dialogFullScreen
                .getAddrestNumber());
        webJumpUtils.allNumberList.addAll(webJumpUtils.manuallyAddList);
        webJumpUtils.dialogRedpacketSure.setListView(webJumpUtils.allNumberList);
        if ("addressListCast".equals(
                webJumpUtils.jsbean.serviceName)) {
            webJumpUtils.dialogRedpacketSure.setTextViewHint(
                    TextStytleUtil.setTextStytle(
                    R.string.addressList_flow_hint,
                    webJumpUtils.allNumberList.size() + "",
                    R.color.litter_red));
            webJumpUtils.dialogRedpacketSure.setTvRedPacketHint(
                    TextStytleUtil.setTextStytle(
                    R.string.addressList_redpacket_hint,
                    webJumpUtils.jsbean.flowSize
                    + webJumpUtils.jsbean.flowUnit, R.color.litter_red));
            webJumpUtils.dialogRedpacketSure.setDialogHint(
                    getString(R.string.addressList_cast_name_hint));
        } else if ("addressListAsk".equals(webJumpUtils.jsbean.serviceName)) {
            webJumpUtils.dialogRedpacketSure.setTextViewHint(getString(
                    R.string.addressList_ask, webJumpUtils.allNumberList.size()));
            webJumpUtils.dialogRedpacketSure.setDialogHint(
                    getString(R.string.addressList_ask_name_hint));
        }
        webJumpUtils.dialogRedpacketSure.setLeftBtn(R.string.cenal,
                leftBtnClick);
        webJumpUtils.dialogRedpacketSure.setRightBtn(R.string.sure,
                packageSureClick);
        webJumpUtils.dialogRedpacketSure.show();
    }

    /**
     * Checks a manually typed number in order: not empty, not the logged-in number (with a message
     * chosen by service name), 11 digits starting with "1", found by DBFJMobileHelp, and not
     * already in allNumberList. For example "12345" fails the length check. Each failure shows a
     * toast and returns false.
     */
    public boolean isRightNumber(String etNumber) {
        if (TextUtils.isEmpty(etNumber)) {
            ToastUtils.showToastLong(mContext, "号码不能为空");
            return false;
        } else if (PhoneInfoUtils.getLoginPhoneNum(mContext).equals(etNumber)) {
            if ("addressListCast".equals(
                    webJumpUtils.jsbean.serviceName)) {
                ToastUtils.showToastLong(mContext, getString(
                        R.string.addressList_red_failed));
            } else if ("recommendFriend".equals(webJumpUtils.jsbean.serviceName)
                    || "recommendDialog".equals(webJumpUtils.jsbean.serviceName)) {
                ToastUtils.showToastLong(mContext, getString(
                        R.string.addressList_recommend_failed));
            } else {
                ToastUtils.showToastLong(mContext, getString(
                        R.string.addressList_ask_failed));
            }
            return false;
        } else if (etNumber.length() != 11 || !etNumber.startsWith("1")) {
            ToastUtils.showToastLong(mContext, "请输入正确号码");
            return false;
        } else if (!DBFJMobileHelp.getInstance().isMobile(etNumber)) {
            ToastUtils.showToastLong(mContext, "请输入福建移动号码");
            return false;
        }
        for (int i = 0; i < webJumpUtils.allNumberList.size(); i++) {
            if (webJumpUtils.allNumberList.get(i).getPhone_no()
                    .equals(etNumber)) {
                ToastUtils.showToastLong(mContext, "已经添加过了，无需重复添加");
                return false;
            }
        }
        return true;
    }

    ICallBackListener callBackListener = new ICallBackListener(){
        // Called by the picker with the selected count. A flag of -1 is ignored and negative
        // counts become 0. For "commonContactPopUp" with maxPeople above 1 the hint shows what is
        // left, for example max 5 with 2 selected gives 3.
        @Override
        public void doWork(int flag, Object object) {
            if (flag  != -1) {
                int num = (Integer) object;
                if(num < 0) {
                    num = 0;
                }
                webJumpUtils.dialogFullScreen.setSelectFriendNum(num);
                if(webJumpUtils.jsbean.serviceName.equals("commonContactPopUp")
                        && webJumpUtils.jsbean.maxPeople > 1) {
                    String hint = "最多还能选择" + (webJumpUtils.jsbean.maxPeople - num) + "个成员";
                    webJumpUtils.dialogFullScreen.setHint(hint);
                }
            }
            
        }
    };

    private OnClickListener closeBtnClick = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // For all services except the two recommend ones, closing the picker returns to the
            // stored page path if one was set. The path is then cleared so it is used only once.
            if (!("recommendFriend".equals(webJumpUtils.jsbean.serviceName)
                    || "recommendDialog".equals(webJumpUtils.jsbean.serviceName))) {
                if(!TextUtils.isEmpty(closeReturnUrl))
                    wvWebView.loadUrl(HttpGetConstast.BASE_URL + closeReturnUrl);
                closeReturnUrl = "";
            }
            webJumpUtils.dialogFullScreen.dismiss();
        }
    };

    private OnClickListener addNumberClick = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            showManualAdd();
        }
    };

    private OnClickListener nextBtnClick = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // The total counts checked contacts plus manual entries and must lie between minPeople
            // and maxPeople. For example, min 1 and max 3 with 4 selected shows the maximum toast.
            if(webJumpUtils.dialogFullScreen.getAddrestNumber().size() +
                    webJumpUtils.manuallyAddList.size() < webJumpUtils.jsbean.minPeople){
                ToastUtils.showToastLong(mContext, "请最少选择" + webJumpUtils.jsbean.minPeople + "个好友");
            } else if (webJumpUtils.dialogFullScreen.getAddrestNumber().size()
                    + webJumpUtils.manuallyAddList.size() > webJumpUtils.jsbean.maxPeople) {
                ToastUtils.showToastLong(mContext, "请最多选择" + webJumpUtils.jsbean.maxPeople + "个好友");

            } else if (!"recommendFriend".equals(webJumpUtils.jsbean.serviceName)
                    && !"recommendDialog".equals(webJumpUtils.jsbean.serviceName)
                    && !"selectContact".equals(webJumpUtils.jsbean.serviceName)) {
                // "commonContactPopUp" sends the selection straight to the page and closes both
                // dialogs. Other non-recommend services go through sureDialog, and recommend or
                // "selectContact" go through sureRecommendDialog.
                if ("commonContactPopUp".equals(webJumpUtils.jsbean.serviceName)) {
                    getRecomment();
                    webJumpUtils.dialogFullScreen.dismiss();
                    webJumpUtils.dialogAddNumber.dismiss();
                } else {
                    sureDialog();
                }
            } else {
                sureRecommendDialog();
            }

        }
    };

    private OnClickListener leftBtnClick = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // The left button closes whichever confirmation dialogs exist and the manual-entry
            // dialog. The sure button needs a nickname, then closes all dialogs and sends the
            // cast, ask or help payload to the page.
            switch (arg0.getId()) {
            case R.id.btn_left:
                if ("addressListCast".equals(
                        webJumpUtils.jsbean.serviceName)) {
                    if (webJumpUtils.dialogRedpacketSure != null) {
                        webJumpUtils.dialogRedpacketSure.dismiss();
                    }
                } else {
                    if (webJumpUtils.dialogSure != null) {
                        webJumpUtils.dialogSure.dismiss();
                    }
                    if (webJumpUtils.dialogRedpacketSure != null) {
                        webJumpUtils.dialogRedpacketSure.dismiss();
                    }
                }
                if (webJumpUtils.dialogAddNumber != null) {
                    webJumpUtils.dialogAddNumber.dismiss();
                }
                break;
            case R.id.btn_sure:
                nick_name = webJumpUtils.dialogRedpacketSure.getEditTextName();
                if (TextUtils.isEmpty(nick_name)) {
                    ToastUtils.showToastLong(mContext, "请输入昵称");
                } else {
                    webJumpUtils.dialogRedpacketSure.dismiss();
                    if (webJumpUtils.dialogAddNumber != null) {
                        webJumpUtils.dialogAddNumber.dismiss();
                    }
                    webJumpUtils.dialogFullScreen.dismiss();
                    if ("addressListCast".equals(
                            webJumpUtils.jsbean.serviceName)) {
                        getCastRedpacketJs();
                    } else if ("addressListAsk".equals(
                            webJumpUtils.jsbean.serviceName)) {
                        getAskRedpacketJs();
                    } else if ("addressListHelp".equals(
                            webJumpUtils.jsbean.serviceName)){
                        getEditTextPhone();
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    private OnClickListener packageSureClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A nickname is required. Once given, every dialog closes and the page receives the
            // payload for its service name. A name other than the three handled here closes the
            // dialogs and sends nothing.
            nick_name = webJumpUtils.dialogRedpacketSure.getEditTextName();
            if (TextUtils.isEmpty(nick_name)) {
                ToastUtils.showToastLong(mContext, "请输入昵称");
            } else {
                webJumpUtils.dialogRedpacketSure.dismiss();
                if (webJumpUtils.dialogAddNumber != null) {
                    webJumpUtils.dialogAddNumber.dismiss();
                }
                webJumpUtils.dialogFullScreen.dismiss();
                if ("addressListCast".equals(
                        webJumpUtils.jsbean.serviceName)) {
                    getCastRedpacketJs();
                } else if ("addressListAsk".equals(
                        webJumpUtils.jsbean.serviceName)) {
                    getAskRedpacketJs();
                } else if ("addressListHelp".equals(
                        webJumpUtils.jsbean.serviceName)){
                    getEditTextPhone();
                }
            }
        }
    };

    private OnClickListener middleBtnClick = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Dismisses the page's alert and reloads the current page.
            webJumpUtils.dialogNormal.dismiss();
            wvWebView.reload();
        }
    };
    private OnClickListener btnAddClick = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Numbers that fail isRightNumber are rejected with the toast it already showed. Valid
            // ones are checked against maxPeople using allNumberList as filled by showManualAdd or
            // the last addManullyNumber.
            if (isRightNumber(webJumpUtils.dialogAddNumber
                    .getEditTextName())) {
                webJumpUtils.dialogAddNumber.setDisappear();
                if ("addressListCast".equals(
                        webJumpUtils.jsbean.serviceName)
                        || "recommendFriend".equals(webJumpUtils.jsbean.serviceName)
                        || "recommendDialog".equals(webJumpUtils.jsbean.serviceName)
                        || "selectContact".equals(webJumpUtils.jsbean.serviceName)
                        || "commonContactPopUp".equals(webJumpUtils.jsbean.serviceName)
                        || "addressListHelp".equals(webJumpUtils.jsbean.serviceName)) {
                    if (webJumpUtils.allNumberList != null
                            && webJumpUtils.allNumberList.size() >= webJumpUtils.jsbean.maxPeople) {
                        ToastUtils.showToastLong("请最多选择" + webJumpUtils.jsbean.maxPeople + "个好友");
                        return;
                    }
                    addManullyNumber();
                } else if ("addressListAsk".equals(
                        webJumpUtils.jsbean.serviceName)) {
                    if (webJumpUtils.allNumberList != null
                            && webJumpUtils.allNumberList.size() >= webJumpUtils.jsbean.maxPeople) {
                        ToastUtils.showToastLong("请最多选择" + webJumpUtils.jsbean.maxPeople + "个好友");
                        return;
                    }
                    // For asks the server must also accept the number before it is added. A
                    // rejected number gets a toast naming it, and a request failure shows the
                    // network error message.
                    NetmonitorManager.checkAddNumber(
                            webJumpUtils.dialogAddNumber.getEditTextName(),
                            new RestCallBackLLms<BaseResponse>() {

                                @Override
                                public void success(
                                        BaseResponse baseResponse) {
                                    closeLoading();
                                    if (baseResponse.isSuccess()) {
                                        addManullyNumber();
                                    } else {
                                        ToastUtils.showToastLong(getString(
                                                R.string.addressList_ask_same_number,
                                                webJumpUtils.dialogAddNumber.getEditTextName()));
                                    }
                                }

                                @Override
                                public void failure(RestError error1) {
                                    closeLoading();
                                    ConnectNetErrorShow.showErrorMsg(error1);

                                }
                            });
                }
            }
        }
    };
    private OnClickListener rightBtnClick = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // An empty nickname falls back to the logged-in phone number before the recommend
            // payload is sent and every dialog closes.
            nick_name = webJumpUtils.dialogSure.getEditTextName();
            if (TextUtils.isEmpty(nick_name)) {
                nick_name = PhoneInfoUtils.getLoginPhoneNum(mContext);
            }
            getRecomment();
            webJumpUtils.dialogSure.dismiss();
            if (webJumpUtils.dialogAddNumber != null) {
                webJumpUtils.dialogAddNumber.dismiss();
            }

            webJumpUtils.dialogFullScreen.dismiss();
        }
    };
    private DialogInterface.OnDismissListener disMiss = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface arg0) {
            // When the manual-entry dialog closes, the picker's count and list are refreshed from
            // allNumberList and the input hint is reset.
            webJumpUtils.dialogFullScreen.setSelectFriendNum(
                    webJumpUtils.allNumberList.size());
            webJumpUtils.dialogFullScreen.updateList(false);
            if (webJumpUtils.dialogAddNumber != null)
                webJumpUtils.dialogAddNumber.initInputHint();
        }
    };
    private IShareCallBackListener.ShareResule shareResule = new IShareCallBackListener.ShareResule() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode,
                SocializeEntity entity) {
            // Only a share that returns 200 with isCallBack set makes the page run
            // callShareResult().
            if (eCode == 200 && webJumpUtils.jsbean.isCallBack) {
                wvWebView.loadUrl("javascript:callShareResult()");
            }
        }
    };

    RestCallBackLLms<Client_Token_Response> callBackToken = new RestCallBackLLms<Client_Token_Response>() {

        @Override
        public void success(Client_Token_Response tokenResponse) {
            closeLoading();
            // A failed token response keeps the token from before, which is "" until a request
            // succeeds. The page request still goes ahead either way.
            if (tokenResponse.isSuccess()) {
                token = tokenResponse.token;
            }
            if ("CZSQB".equals(
                    webJumpUtils.jsbean.serviceName)) {
                uploadSaveQQ();
            } else {
                getUserInfoJs();
            }
        }

        @Override
        public void failure(RestError error) {
            // On failure the user info is still sent, with whatever token is held.
            closeLoading();
            getUserInfoJs();
        }

    };

    private void getUserInfoJs() {
        
        // Sends the token, service name, star level, channel id and dual-SIM details to the page
        // as a single JSON object passed to callWeb.
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.baseToken();
        callwebBean.token = token;
        callwebBean.serviceName = webJumpUtils.jsbean.serviceName;
        callwebBean.star_level = star_level;
        callwebBean.star_level_name = star_level_name;
        callwebBean.cid = ChannelGetUtil.getUstat(mContext);

        // DoubleCardUtil supplies the dual-SIM flag, its solution type and description, and both
        // IMEI/IMSI pairs.
        DoubleCardUtil.DoubleCard info = DoubleCardUtil.getDoubleInfo(mContext);
        callwebBean.bDouble = info.bDouble;
        callwebBean.solutionType = info.solutionType;
        callwebBean.solutionDesc = info.solutionDesc;
        callwebBean.imei1 = info.imei1;
        callwebBean.imsi1 = info.imsi1;
        callwebBean.imei2 = info.imei2;
        callwebBean.imsi2 = info.imsi2;
        // JSONObject.toJSON gives a JSON object whose text is placed straight into the javascript:
        // URL as the argument of callWeb.
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");
    }

    private void getAskRedpacketJs() {
        // The ask payload carries the nickname, package id, flow size and the whole selected
        // number list.
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.baseAskRedpacket();
        callwebBean.nick_name = nick_name;
        callwebBean.package_id = webJumpUtils.jsbean.package_id;
        callwebBean.flow_size = webJumpUtils.jsbean.flowSize;
        callwebBean.peopleList = webJumpUtils.allNumberList;

        callwebBean.serviceName = webJumpUtils.jsbean.serviceName;
        LogUtils.d(TAG, "=======" + JSONObject.toJSON(callwebBean).toString());
        wvWebView
        .loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");
    }

    /**
     * The cast payload uses order_id in place of package_id and adds the remaining count
     * residue_num.
     */
    private void getCastRedpacketJs() {
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.baseAskRedpacket();
        callwebBean.nick_name = nick_name;
        callwebBean.order_id = webJumpUtils.jsbean.order_id;
        callwebBean.flow_size = webJumpUtils.jsbean.flowSize;
        callwebBean.peopleList = webJumpUtils.allNumberList;

        callwebBean.serviceName = webJumpUtils.jsbean.serviceName;
        callwebBean.residue_num = webJumpUtils.jsbean.residue_num;
        LogUtils.d(TAG, "=========" + JSONObject.toJSON(callwebBean).toString());
        wvWebView
        .loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");
    }

    /**
     * The help payload sends only the selected numbers and the service name.
     */
    private void getEditTextPhone() {
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.peopleList = webJumpUtils.allNumberList;
        callwebBean.serviceName = webJumpUtils.jsbean.serviceName;
        LogUtils.d(TAG, "=========" + JSONObject.toJSON(callwebBean).toString());
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean)
                + ")");
    }

    private void getRecomment() {
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.baseAskRedpacket();
        callwebBean.nick_name = nick_name;
        // Builds a new list from the checked contacts plus manual entries instead of reusing
        // allNumberList, so the page receives the current selection even if allNumberList was not
        // rebuilt.
        List<AddressListPhoneNo> result  = new ArrayList<>();
        result.addAll(webJumpUtils.dialogFullScreen.getAddrestNumber());
        result.addAll(webJumpUtils.manuallyAddList);
        callwebBean.peopleList = result;
        callwebBean.serviceName = webJumpUtils.jsbean.serviceName;
        wvWebView.loadUrl("javascript:callWeb("
                + JSONObject.toJSON(callwebBean) + ")");
    }

    /**
     * Sends the stored hidden-ad list to the page under serviceName "getNoShowAds".
     */
    private void getContralAdShow(List<Adidbean> list) {
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.serviceName = "getNoShowAds";
        callwebBean.noShowAds = list;
        LogUtils.d(TAG, "=============" + JSONObject.toJSON(callwebBean) + "==========");
        wvWebView.loadUrl("javascript:callWeb("
                + JSONObject.toJSON(callwebBean) + ")");

    }

    /**
     * Calls callWeb with only the given service name, which the menus use for "share".
     */
    private void getShareJS(String threeCallName){
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.serviceName = threeCallName;
        LogUtils.d(TAG, "=============" + JSONObject.toJSON(callwebBean) + "==========");
        wvWebView.loadUrl("javascript:callWeb("
                + JSONObject.toJSON(callwebBean) + ")");
    }

    void uploadSaveQQ() {
        // Sends the page's p1 and p2 with the client token. On any server reply a refresh
        // broadcast is sent after success, a result page opens with a success or failure title and
        // the server's message, and this activity finishes.
        NetmonitorManager.billRechargeSaveQQ(webJumpUtils.jsbean.p1, webJumpUtils.jsbean.p2,
                token,
                new RestCallBackLLms<BaseResponse>() {

                    @Override
                    public void success(final BaseResponse qqResponse) {
                        closeLoading();
                        ResultShowBean data = new ResultShowBean();
                        // The broadcast goes out only on success, so other screens listening for
                        // this action refresh their bill data.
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

                        getActivity().finish();
                    }

                    @Override
                    public void failure(RestError error) {
                        // A failed request only hides the loading overlay. No result page opens
                        // and the activity stays open.
                        closeLoading();
                    }
                });
    }

}

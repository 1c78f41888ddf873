/*
 * Hosts the life-service tab: a header with weather and calendar cells above an embedded web page,
 * plus the native actions that page can call. onCreateView binds views, configures the WebView and
 * reads the arguments, then fetches the header data; the header's pageUrl becomes baseURL and is
 * loaded into the WebView. The page triggers native actions by navigating to url-prefixed links,
 * which shouldOverrideUrlLoading hands to WebJumpUtils; the callbacks here read the request from
 * webJumpUtils.jsbean and usually answer through the page's callWeb function. Loading, error,
 * contact-picking, download and signal-collection features share fields such as runUrl, baseURL
 * and jumpUrl.
 */
package qzyd.speed.bmsh.fragment.tab;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import android.support.annotation.MainThread;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import qzyd.speed.bmsh.utils.WebViewUtils;
import qzyd.speed.bmsh.activities.BaseFragment;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.activities.my.WebNet404Activity;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.fragment.LoadingView;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.LifeResponse;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.AppUtils;
import qzyd.speed.bmsh.utils.FileUtil;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.bmsh.utils.ImageLoader;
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
import qzyd.speed.nethelper.dialog.HomeAdvertDialog;
import qzyd.speed.nethelper.dialog.ShareRecDialog;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.AdverAlert_item;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.Client_Token_Response;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.Get_AdverAlert_Response;
import qzyd.speed.nethelper.https.response.Get_UserStar_Response;
import qzyd.speed.nethelper.https.response.HomeConfigResponse;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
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
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.utils.WebJump.WebJumpInterface;
import qzyd.speed.nethelper.utils.WebJump.WebJumpUtils;
import qzyd.speed.nethelper.utils.ZSGJDESUtils;
import qzyd.speed.nethelper.widget.AdverAlertView;
import qzyd.speed.nethelper.widget.ArticleWebView;
import qzyd.speed.nethelper.widget.BannerItemView;
import qzyd.speed.nethelper.widget.RightMenuPopupView;

/**
 * Implements WebJumpInterface so the WebJumpUtils built in OtherInit can invoke the native actions
 * below, and AMapLocationListener so location fixes update the city label. The ArticleWebView
 * scroll callbacks are left empty. Views are changed from the main thread; work coming from
 * timers, script interfaces or token listeners is forwarded through Handlers first.
 */
public class LifeModuleFragment extends BaseFragment implements WebJumpInterface, AMapLocationListener, ArticleWebView.ISmartScrollChangedListener {
    private static final String TAG = "ATWebActivity";
    /**
     * Last header response applied by updateLife; the header click listeners read it at click
     * time, so a later refresh changes where they lead.
     */
    private LifeResponse lifeResponse;
    private TextView go_setting;
    private LinearLayout left_layout;
    private ImageView iv_wether;
    private ImageView iv_left_notice;
    private TextView tv_wether;
    private TextView tv_city;
    private LinearLayout right_layout;
    private TextView right_date, right_time, right_time1;
    private ImageView iv_right_notice;
    private LinearLayout location_setting;
    private ImageView close_setting;
    private LinearLayout ll_bottom;
    private BannerItemView bannerView;
    private RelativeLayout rl_loading;
    private ImageView iv_running;
    private AnimationDrawable ad_loading;
    private SeekBar mSeekBar;
    private RelativeLayout rl_urlerror;
    /**
     * 重加载刷新视图
     */
    private android.widget.ImageView iv_reload;
    private AnimationDrawable mAnimation;
    private android.widget.TextView tv_close;
    private ArticleWebView wvWebView;
    /**
     * Root page of the tab. It is set from arguments or setBaseUrl, then replaced by the header's
     * pageUrl in updateLife. onBackPressed compares it with runUrl to decide when back leaves the
     * tab, and onPageFinished clears history when it is reached.
     */
    private String baseURL;
    /**
     * When non-empty, initWeb renders this HTML directly instead of loading baseURL.
     */
    private String content;
    /**
     * Relative page taken from jsbean.pre_url by castPackage and askPackage; closing the contact
     * picker loads BASE_URL plus this value once and then clears it.
     */
    private String closeReturnUrl;
    private String from;
    private int shareId;
    private View mView;
    private int type;
    /**
     * Star level and name are filled by OtherInit from the cached star response and sent to the
     * page by getUserInfoJs.
     */
    private String star_level_name = "";
    private String star_level = "";
    private LinearLayout tv_city_layout;
    private boolean isOutActivity = false;
    private LoadingView loadingView;
    /**
     * Set once setWeixinAgent has extended the user agent, so shouldOverrideUrlLoading stops
     * trying again on later navigations.
     */
    private boolean addWeixin = false;
    /**
     * URL of the page most recently started, updated in onPageStarted; onBackPressed and
     * MobileSignal read it to know which page is showing.
     */
    private String runUrl = "";
    private Context mContext;
    /**
     * Sender name from the confirmation dialogs, sent with contact payloads; rightBtnClick falls
     * back to the login phone number when it is blank.
     */
    private String nick_name = "";
    /**
     * Client token from the last successful getClientToken call; a failed request leaves the
     * previous value in place.
     */
    private String token = "";
    private boolean jumpFlag = false;
    /**
     * Relative page that back loads instead of going back. getUserInfo, setTitletoJump and
     * resultPage set it from jsbean.pre_url, and handler message 2 clears it when the error page
     * appears.
     */
    private String jumpUrl = "";
    /**
     * 倒计时
     */
    private int time = 5;
    /**
     * Countdown timer; closeLoading cancels and nulls it, as does the tick that reaches zero.
     */
    private Timer timer;

    /**
     * 超时控制
     */
    protected int loadUrlTimeoutValue = 2000;

    /**
     * The order below matters: layoutInit binds the views that setListener and initAnimation use,
     * OtherInit creates webJumpUtils and may load the first page, and getLife runs last because it
     * reads tv_city and fills the header.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.life_module_fragment, null);
        // The isRegistered guard keeps a recreated view from registering twice; onDestroy
        // unregisters. Events arrive in onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = getActivity();
        layoutInit();
        setListener();
        initAnimation();
        OtherInit(mView);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // screenWidth later scales the bottom banner height in showBottomBanner.
        screenHeight = dm.heightPixels - 48;
        getLife();
        return mView;
    }

    @Override
    public void onScrolledToBottom() {

    }

    @Override
    public void onScrolledToTop() {

    }

    /**
     * Decides what back does inside the web page. Worked cases: with jumpUrl empty, runUrl on a
     * sub-page and history available, the WebView goes back and jumpFlag is set; with runUrl equal
     * to baseURL the activity finishes; with jumpUrl set and runUrl elsewhere, BASE_URL plus
     * jumpUrl loads instead of going back. Whatever branch runs, the value of super.onBackPressed
     * is returned.
     */
    @Override
    public boolean onBackPressed() {
        LogUtils.d(TAG, "jumpUrl = " + jumpUrl);
        LogUtils.d(TAG, "runUrl = " + runUrl);
        LogUtils.d(TAG, "baseURL = " + baseURL);

        // force_go_main restarts the main screen as a new task and finishes the host activity;
        // execution still continues into the checks below.
        if (webJumpUtils.jsbean != null && webJumpUtils.jsbean.force_go_main == 1) {
            // 回到首页
            Intent intent = new Intent(mContext, NewMainActivity_.class);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
            getActivity().finish();
        }
        // force_close takes priority over all the navigation rules that follow.
        if (webJumpUtils.jsbean != null && webJumpUtils.jsbean.force_close == 1) {
            getActivity().finish();
        } else if (TextUtils.isEmpty(jumpUrl) && !runUrl.equals(baseURL)) {
            if (wvWebView.canGoBack()) {
                wvWebView.goBack();
                jumpFlag = true;
            } else {
                getActivity().finish();
            }
        } else {
            // Reached when jumpUrl is set or runUrl equals baseURL; the root page always finishes,
            // even when a jumpUrl is set.
            if (runUrl.equals(baseURL)) {
                getActivity().finish();
            } else {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    wvWebView.loadUrl(HttpGetConstast.BASE_URL + jumpUrl);
                }
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 移动网络下载确认弹框
     */
    private void sureDownDialog(String fileName, String url) {

        final DialogNormal dialogNormal = new DialogNormal(mContext);
        dialogNormal.setTitle("温馨提示");
        dialogNormal.setContent("你当前使用的是数据网络，将产生数据流量");

        dialogNormal.setLeftBtn("取消下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
                getActivity().finish();
            }
        });
        dialogNormal.setLeftBtnColor(R.color.grey);

        dialogNormal.setRightBtn("继续下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
                APKDownLoadUtil down = new APKDownLoadUtil(mContext, url, fileName);
                down.start();
            }
        });
        dialogNormal.show();
    }

    private WebJumpUtils webJumpUtils;

    /**
     * Opens the contact picker, first asking for READ_CONTACTS when it is missing. A rationale
     * dialog comes before the system request; denial shows a toast and opens the app's permission
     * settings. castPackage, sendPackage, askPackage, recommendFriends, cllContact and the SMS
     * option of reconendDialog all lead here.
     */
    @Override
    public void selectContact() {
        if (!XXPermissions.isHasPermission(mContext, "android.permission.READ_CONTACTS")) {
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
                            .permission("android.permission.READ_CONTACTS")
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


    /**
     * Shows the loading overlay and fetches a client token; callBackToken then runs uploadSaveQQ
     * when jsbean.serviceName is CZSQB and getUserInfoJs otherwise.
     */
    @Override
    public void chongzhiQQ() {
        startLoading(R.string.pull_to_refresh_loading_label);
        NetmonitorManager.getClientToken(callBackToken);
    }

    /**
     * Shares straight to the channel named by jsbean.channel_type, using the title, text, icon and
     * link supplied by the page.
     */
    @Override
    public void directShareByMedia() {
        ShareUtil.jumpShareByMedia(mContext, webJumpUtils.jsbean.channel_type, webJumpUtils.jsbean.title, webJumpUtils.jsbean.info, webJumpUtils.jsbean.tplIcon, webJumpUtils.jsbean.shareUrl, webJumpUtils.jsbean.isShare, webJumpUtils.jsbean.tplId, webJumpUtils.jsbean.isReportResult);
    }

    @Override
    public void castPackage() {
        // Starts from an empty exclusion list and remembers pre_url, so that closing the picker
        // can return to that page.
        webJumpUtils.outnumberList.clear();
        if (!TextUtils.isEmpty(webJumpUtils.jsbean.pre_url)) {
            closeReturnUrl = webJumpUtils.jsbean.pre_url;
        }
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

    /**
     * Relays a key/value post to the URL given by the page and hands the whole server response
     * back as a JSON string under serviceName js2server. closeLoading runs in both outcomes; on
     * failure the page gets no callWeb reply.
     */
    @Override
    public void doJsFromWeb() {
        NetmonitorManager.doPostFromWeb(webJumpUtils.jsbean.url, webJumpUtils.jsbean.key, webJumpUtils.jsbean.value, new RestCallBackLLms() {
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
        if (!TextUtils.isEmpty(webJumpUtils.jsbean.pre_url)) {
            closeReturnUrl = webJumpUtils.jsbean.pre_url;
        }
        webJumpUtils.outnumberList.addAll(webJumpUtils.outnumberList);
        selectContact();
    }

    /**
     * Both branches store the same login state value 15 in ShareManager before showing either the
     * non-cancellable auto-login dialog (remind 1) or the login screen.
     */
    @Override
    public void doLogin() {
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

    /**
     * With isCallBack the share reports back through shareResule, which calls the page's
     * callShareResult on code 200; otherwise the share is made without that callback.
     */
    @Override
    public void shareContent() {
        if (webJumpUtils.jsbean.isCallBack) {
            ShareUtil.jumpShare(mContext, webJumpUtils.jsbean.infoTitle, webJumpUtils.jsbean.info, webJumpUtils.jsbean.tplIcon, webJumpUtils.jsbean.shareUrl, webJumpUtils.jsbean.tplId, webJumpUtils.jsbean.isShare, webJumpUtils.jsbean.channels, shareResule);
        } else {
            ShareUtil.jumpShareNoTip(mContext, webJumpUtils.jsbean.infoTitle, webJumpUtils.jsbean.info, webJumpUtils.jsbean.tplIcon, webJumpUtils.jsbean.shareUrl, webJumpUtils.jsbean.isShare, webJumpUtils.jsbean.channels);
        }
    }

    /**
     * Reuses the dialog held by webJumpUtils; its single button goes to middleBtnClick, which
     * dismisses it and reloads the page.
     */
    @Override
    public void alertDialog() {
        webJumpUtils.dialogNormal = webJumpUtils.getDialogNormal();
        webJumpUtils.dialogNormal.setContent(webJumpUtils.jsbean.msg);
        webJumpUtils.dialogNormal.setCancelableOnTouchOutside(false);
        webJumpUtils.dialogNormal.setMiddleBtn(R.string.sure, middleBtnClick);
        webJumpUtils.dialogNormal.show();
    }

    /**
     * Records pre_url as the back target, optionally returns the stored no-show ad list to the
     * page, then requests a client token; callBackToken answers with getUserInfoJs, or
     * uploadSaveQQ for CZSQB.
     */
    @Override
    public void getUserInfo() {
        jumpUrl = webJumpUtils.jsbean.pre_url;
        if (webJumpUtils.jsbean.getNoShowAds == 1) {
            // The store key comes from MD5Util.getMd5Adid; an empty stored value gives an empty
            // list instead of being parsed.
            String adid = ShareManager.getValue(mContext, MD5Util.getMd5Adid(mContext));

            List<Adidbean> list;

            if (!TextUtils.isEmpty(adid)) {
                list = JSON.parseArray(adid, Adidbean.class);
            } else {
                list = new ArrayList<>();
            }
            getContralAdShow(list);
        }
        if (webJumpUtils.jsbean.refreshFlowOrderList == 1) {
        }
        NetmonitorManager.getClientToken(callBackToken);
    }

    /**
     * Only isLgoin values other than 1 do anything: they show the login dialog.
     */
    @Override
    public void judgeWhetherLogin() {
        if (webJumpUtils.jsbean.isLgoin == 1) {

        } else {
            MainUtils.showLoginDialog(getActivity());
        }
    }

    @Override
    public void setTitletoJump() {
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
        startLoading(webJumpUtils.jsbean.msg);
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
        Intent intent = new Intent(mContext, PasswordActivity.class);
        intent.putExtra("position", webJumpUtils.jsbean.location);
        intent.putExtra("isGotoLoginPage", true);
        startActivity(intent);
    }

    @Override
    public void jumpOrder() {
        Intent intent = new Intent(mContext, OrderMealListActivity.class);
        intent.putExtra("title", webJumpUtils.jsbean.title);
        intent.putExtra("actionType", webJumpUtils.jsbean.action_type);
        intent.putExtra("complete_on_h5", webJumpUtils.jsbean.complete_on_h5);
        startActivity(intent);
    }

    /**
     * Runs only when UMConfigUtil.checkIsOpenBillRecharge returns false. The recharge entry in the
     * cached system config decides the target; without one, the built-in recharge screen opens.
     */
    @Override
    public void jumpQbPage() {
        boolean isShow = UMConfigUtil.checkIsOpenBillRecharge(mContext);
        if (!isShow) {
            UserAction.updateAction("chczCnt");
            loadRechargeConfig();
            if (rechargeConfig == null) {
                startActivity(new Intent(mContext, BillRechargeMainActivity.class));
            } else {
                new JumpClassUtil(mContext, rechargeConfig.openType, rechargeConfig.iconName, rechargeConfig.openUrl, rechargeConfig.openUrlId, JumpClassUtil.HOMECLICK).gotoJump();
            }
        }
    }

    private HomeConfigResponse homeConfigResponse;

    /**
     * Resets rechargeConfig, then scans the cached system-config rows. Every row with rowType 71
     * and a non-empty element list overwrites the result, so the last matching row's first element
     * wins. Example: rows of types 3, 71, 71 leave the third row's first element. An empty cached
     * string leaves it null.
     */
    public void loadRechargeConfig() {
        rechargeConfig = null;
        String systemConfig = ShareManager.getValue(App.context, Constant.SYSTEM_CONFIG);
        if (!systemConfig.equals("")) {
            homeConfigResponse = JSON.parseObject(systemConfig, HomeConfigResponse.class);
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

    @Override
    public void reconendDialog() {
        //显示推荐弹框
        ShareRecDialog shareRecDialog = new ShareRecDialog(mContext, webJumpUtils.jsbean.recommendTypes);
        shareRecDialog.setOnSendResultListener(new ShareRecDialog.OnSendResultListener() {
            @Override
            public void sendSms() {
                selectContact();
            }

            @Override
            public void senWeChart(SHARE_MEDIA shareMedia, int eCode, SocializeEntity socializeEntity) {

            }

            @Override
            public void faceToFace() {

            }
        });
        shareRecDialog.show();
    }

    /**
     * Saves the toggled no-show list computed by getNotShowId. An empty result is written as an
     * empty string, so later readers treat it as no list.
     */
    @Override
    public void controlAdShow() {
        getNotShowId();
        ShareManager.setValue(mContext, MD5Util.getMd5Adid(mContext), CommhelperUtil.isEmpty(getNotShowId()) ? "" : JSON.toJSONString(getNotShowId()));
    }

    @Override
    public void closeViewAndGoUrl() {
    }

    /**
     * goType picks the destination. One fixed class name opens the main screen as home;
     * gotoHomeView delegates to JumpClassUtil with type 31; any other value is loaded by
     * reflection as an activity class. Unknown class names and missing activities are caught and
     * only logged.
     */
    @Override
    public void goClient() {
        try {
            if (webJumpUtils.jsbean.goType.equals("qzyd.speed.nethelper.fragment.MainActivity")) {
                Intent intent = new Intent(mContext, NewMainActivity_.class);
                intent.putExtra("newTask", true);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                getActivity().finish();
            } else if (webJumpUtils.jsbean.goType.equals("gotoHomeView")) {

                new JumpClassUtil(mContext, 31, webJumpUtils.jsbean.name, "", "", JumpClassUtil.HOMEFLOATWINDOW).gotoJump();
            } else {
                // Class.forName needs a fully qualified name. The optional extras below are added
                // only when the page supplied them, and the result returns with request code 47.
                Class onwClass = Class.forName(webJumpUtils.jsbean.goType);
                Intent it = new Intent(mContext, onwClass);
                it.putExtra("newTask", true);
                it.putExtra("to_index", webJumpUtils.jsbean.location);
                it.putExtra("position", webJumpUtils.jsbean.location);
                if (!TextUtils.isEmpty(webJumpUtils.jsbean.params)) {
                    it.putExtra("params", webJumpUtils.jsbean.params);
                }
                if (!TextUtils.isEmpty(webJumpUtils.jsbean.name))
                    it.putExtra("name", webJumpUtils.jsbean.name);
                if (!TextUtils.isEmpty(webJumpUtils.jsbean.go_url)) {
                    it.putExtra("url", webJumpUtils.jsbean.go_url);
                }
                it.putExtra("life_module_flag", true);
                startActivityForResult(it, 47);
            }

        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the updated no-show ad list without saving it. The stored list is parsed, then the
     * current jsbean.adId is added when noShowNextTime is 1 and the id is absent, or removed when
     * noShowNextTime is 0 and the id is present. Example: stored [7, 9], adId 9, noShowNextTime 0
     * gives [7]; adId 4 with noShowNextTime 1 gives [7, 9, 4]. Other combinations return the
     * stored list unchanged.
     */
    private List<Adidbean> getNotShowId() {
        String adid = ShareManager.getValue(mContext, MD5Util.getMd5Adid(mContext));

        List<Adidbean> list = new ArrayList<>();
        boolean isAdd = false;
        Adidbean adbean = new Adidbean();
        adbean.adId = webJumpUtils.jsbean.adId;

        int posittion = 0;
        if (!TextUtils.isEmpty(adid)) {
            list.addAll(JSON.parseArray(adid, Adidbean.class));

            // If the id appears more than once, posittion ends at the last match, and only that
            // entry is removed.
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

    //显示更多
    @Override
    public void showPopupMenu() {
        // Clicking an item with isShare 2 loads its targetAndroid after PushUtil.replaceUrl.
        // isShare 3 asks the page to start sharing through callWeb with serviceName share. Other
        // values do nothing.
        RightMenuPopupView rightMenuPopupView = new RightMenuPopupView(mContext, webJumpUtils.jsbean.showTypes, RightMenuPopupView.MenuLoction.RIGHTPOP);
        rightMenuPopupView.setGetClickListener(new RightMenuPopupView.GetClickListener() {
            @Override
            public void getClickIndex(int isShare, int position) {

                if (isShare == 2) {
                    String goUrl = PushUtil.replaceUrl(mContext, webJumpUtils.jsbean.showTypes.get(position).targetAndroid);
                    wvWebView.loadUrl(goUrl);
                } else if (isShare == 3) {
                    getShareJS("share");
                }

            }
        });
    }

    //显示底部悬浮窗
    @Override
    public void showBottomMenu() {
        // Same click handling as showPopupMenu, with the menu anchored at the bottom.
        RightMenuPopupView rightMenuPopupView = new RightMenuPopupView(mContext, webJumpUtils.jsbean.showTypes, RightMenuPopupView.MenuLoction.BOTTOM);
        rightMenuPopupView.setGetClickListener(new RightMenuPopupView.GetClickListener() {
            @Override
            public void getClickIndex(int isShare, int position) {

                if (isShare == 2) {
                    String goUrl = PushUtil.replaceUrl(mContext, webJumpUtils.jsbean.showTypes.get(position).targetAndroid);
                    wvWebView.loadUrl(goUrl);
                } else if (isShare == 3) {
                    getShareJS("share");
                }

            }
        });
    }

    /**
     * Logged-out users go to SMS login instead, and the package fields are not sent. Otherwise the
     * page's package identifiers are packed into a UserFlowPackageRecommendInfo, and any non-zero
     * orderFlag marks it as an ordered product.
     */
    @Override
    public void viewPackageInfo() {
        LogUtils.d(TAG, "viewPackageInfo tccodeId=" + webJumpUtils.jsbean.tccodeId + ", tcdealtype=" + webJumpUtils.jsbean.tcdealtype +
                ", effectType=" + webJumpUtils.jsbean.effectType);
        LogUtils.d(TAG, "viewPackageInfo userFlowPackageRecommendInfoId=" + webJumpUtils.jsbean.userFlowPackageRecommendInfoId +
                ", productTypeClient=" + webJumpUtils.jsbean.productTypeClient + ", orderFlag=" + webJumpUtils.jsbean.orderFlag);
        Intent it = new Intent();
        if (!PhoneInfoUtils.isLoginSuccess(mContext)) {
            it.setClass(mContext, LoginSmsActivity2.class);
        } else {
            UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
            info.tccode = webJumpUtils.jsbean.tccodeId;
            info.tcdealtype = webJumpUtils.jsbean.tcdealtype;
            info.effect_type = webJumpUtils.jsbean.effectType;
            info.id = webJumpUtils.jsbean.userFlowPackageRecommendInfoId;
            it.putExtra("tabIndex", webJumpUtils.jsbean.productTypeClient);
            it.putExtra("is_order_product", webJumpUtils.jsbean.orderFlag != 0);
            it.setClass(mContext, BestProductDetailActivity.class);
            it.putExtra("user_order_product", info);
        }
        startActivity(it);
    }


    /**
     * Rechecks GPS each time the tab resumes, which also covers the return from the settings
     * screen opened with request code 112.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkGPS();
    }

    /**
     * Hides the location banner, then returns true only when location is on and permission is
     * held. When location is off it shows openGPSDialog; a missing permission returns false
     * without any prompt.
     */
    private boolean checkGPS() {
        location_setting.setVisibility(View.GONE);
        if (AppUtils.checkGPS(getActivity())) {
            if (AppUtils.checkGPSPermission(getActivity())) {
                return true;
            } else {
                return false;
            }
        } else {
            openGPSDialog();
            return false;
        }
    }


    /**
     * Adds the typed number to the selection. If it matches a contact in the full-screen list,
     * that contact is checked instead of creating a manual entry; otherwise the number is appended
     * to manuallyAddList. allNumberList is rebuilt as checked contacts followed by manual entries,
     * and the input is cleared. The count hint uses the old size plus one, taken before the list
     * is cleared.
     */
    private void addManullyNumber() {
        webJumpUtils.dialogAddNumber.setSelectCountHint(webJumpUtils.allNumberList.size() + 1 + "");
        webJumpUtils.allNumberList.clear();
        // An empty input changes only the count hint and leaves allNumberList cleared.
        if (!TextUtils.isEmpty(webJumpUtils.dialogAddNumber.getEditTextName())) {
            for (int i = 0; i < webJumpUtils.dialogFullScreen.cotactNumber.size(); i++) {
                if (webJumpUtils.dialogFullScreen.cotactNumber.get(i).getNumber().equals(webJumpUtils.dialogAddNumber.getEditTextName())) {
                    webJumpUtils.dialogFullScreen.cotactNumber.get(i).ischeck = true;
                    webJumpUtils.allNumberList.addAll(webJumpUtils.dialogFullScreen.getAddrestNumber());
                    webJumpUtils.allNumberList.addAll(webJumpUtils.manuallyAddList);
                    webJumpUtils.dialogAddNumber.setListView(webJumpUtils.allNumberList, webJumpUtils.dialogFullScreen.cotactNumber, webJumpUtils.manuallyAddList);
                    webJumpUtils.dialogAddNumber.setEditTextNull();
                    return;
                }
            }
            AddressListPhoneNo listPhoneNo = new AddressListPhoneNo();
            webJumpUtils.allNumberList.addAll(webJumpUtils.dialogFullScreen.getAddrestNumber());
            listPhoneNo.setPhone_no(webJumpUtils.dialogAddNumber.getEditTextName());
            webJumpUtils.manuallyAddList.add(listPhoneNo);
            webJumpUtils.allNumberList.addAll(webJumpUtils.manuallyAddList);
            webJumpUtils.dialogAddNumber.setListView(webJumpUtils.allNumberList, webJumpUtils.dialogFullScreen.cotactNumber, webJumpUtils.manuallyAddList);
            webJumpUtils.dialogAddNumber.setEditTextNull();
        }
    }

    /**
     * Opens the manual-number dialog seeded with the current selection. allNumberList is appended
     * to here without clearing; disMiss refreshes the picker's count when this dialog closes.
     */
    private void showManualAdd() {
        webJumpUtils.dialogAddNumber = webJumpUtils.getDialogAddNumber();
        webJumpUtils.dialogAddNumber.setCancelableOnTouchOutside(false);
        webJumpUtils.allNumberList.addAll(webJumpUtils.dialogFullScreen.getAddrestNumber());
        webJumpUtils.allNumberList.addAll(webJumpUtils.manuallyAddList);
        webJumpUtils.dialogAddNumber.setListView(webJumpUtils.allNumberList, webJumpUtils.dialogFullScreen.cotactNumber, webJumpUtils.manuallyAddList);
        webJumpUtils.dialogAddNumber.setBtnAdd(btnAddClick);
        webJumpUtils.dialogAddNumber.setDismissListener(disMiss);
        webJumpUtils.dialogAddNumber.setBtnSure(nextBtnClick);
        webJumpUtils.dialogAddNumber.show();
    }

    /**
     * 全屏选择联系人
     */
    private void showAddressList() {
        // Configures the shared full-screen picker for jsbean.serviceName and shows it. resetForce
        // clears earlier checks; limits, hints and the add-number button differ per service.
        // selectContact and commonContactPopUp show it through showCustom after a network check
        // and return early. Every other service, including unknown names, ends with the generic
        // close and next listeners and show().
        webJumpUtils.dialogFullScreen = webJumpUtils.getDialogFullScreen();
        webJumpUtils.dialogFullScreen.resetForce(); // 清除以前的选中状态
        webJumpUtils.dialogFullScreen.setICustomCallBack(callBackListener);

        // show_guide_bar 1 sets the three step labels on both the picker and the add-number
        // dialog; any other value hides them on both.
        if (webJumpUtils.jsbean.show_guide_bar == 1) {
            webJumpUtils.dialogFullScreen.initStepHintStr(
                    webJumpUtils.jsbean.step_one_name, webJumpUtils.jsbean.step_two_name, webJumpUtils.jsbean.step_three_name);
            webJumpUtils.getDialogAddNumber().initStepHintStr(
                    webJumpUtils.jsbean.step_one_name, webJumpUtils.jsbean.step_two_name, webJumpUtils.jsbean.step_three_name);
        } else {
            webJumpUtils.dialogFullScreen.disableStepHint();
            webJumpUtils.getDialogAddNumber().disableStepHint();
        }

        if (webJumpUtils.jsbean.selectMode == 1) {
            webJumpUtils.dialogFullScreen.setContactSelectMode(3);
        }
        String dialogTitle = webJumpUtils.jsbean.title;
        if ("addressListCast".equals(webJumpUtils.jsbean.serviceName)) {
            webJumpUtils.dialogFullScreen.setHint(getResources().getString(R.string.addressList_cast_only_fj));
            if (TextUtils.isEmpty(dialogTitle)) {
                dialogTitle = "派发好友";
            }
            webJumpUtils.dialogFullScreen.setDialogTitle(dialogTitle);
            webJumpUtils.dialogFullScreen.setMaxMinSelectPeople(webJumpUtils.jsbean.minPeople, webJumpUtils.jsbean.maxPeople);
            webJumpUtils.dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_red_failed));
            webJumpUtils.dialogFullScreen.setAddNumber(addNumberClick);
        } else if ("addressListAsk".equals(webJumpUtils.jsbean.serviceName)) {

            String text = String.format(getResources().getString(R.string.addressList_ask_hint), webJumpUtils.jsbean.maxPeople);
            webJumpUtils.dialogFullScreen.setHint(TextStytleUtil.setTextStytle(text, webJumpUtils.jsbean.maxPeople, "3"));
            // Ask mode allows zero selections and passes outnumberList to the picker.
            webJumpUtils.dialogFullScreen.setMaxMinSelectPeople(0, webJumpUtils.jsbean.maxPeople);
            webJumpUtils.dialogFullScreen.setOutNumberList(webJumpUtils.outnumberList);
            webJumpUtils.dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_ask_failed));
            webJumpUtils.dialogFullScreen.setAddNumber(addNumberClick);
        } else if ("addressListHelp".equals(webJumpUtils.jsbean.serviceName)) {
            String text = String.format(getResources().getString(R.string.addressList_ask_flow_hint), webJumpUtils.jsbean.maxPeople);
            webJumpUtils.dialogFullScreen.setHint(TextStytleUtil.setTextStytle(text, webJumpUtils.jsbean.maxPeople, ""));
            webJumpUtils.dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_red_failed));
            webJumpUtils.dialogFullScreen.setAddNumber(addNumberClick);
        } else if ("setTittleAndJumpUrl".equals(webJumpUtils.jsbean.serviceName)) {
            webJumpUtils.dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_recommend_failed));
            webJumpUtils.dialogFullScreen.setbtnAddVisibility(View.GONE);
        } else if ("recommendFriend".equals(webJumpUtils.jsbean.serviceName) || "recommendDialog".equals(webJumpUtils.jsbean.serviceName)) {
            webJumpUtils.dialogFullScreen.setbtnAddVisibility(View.VISIBLE);
            webJumpUtils.dialogFullScreen.setContactSelectMode(2);
            webJumpUtils.dialogFullScreen.setAddNumber(addNumberClick);
            webJumpUtils.dialogFullScreen.setMaxMinSelectPeople(webJumpUtils.jsbean.minPeople, webJumpUtils.jsbean.maxPeople);
            webJumpUtils.dialogFullScreen.setHint(getResources().getString(R.string.addressList_cast_only_fj));

            webJumpUtils.dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_recommend_failed));

        } else if ("selectContact".equals(webJumpUtils.jsbean.serviceName) || "commonContactPopUp".equals(webJumpUtils.jsbean.serviceName)) {
            if (TextUtils.isEmpty(dialogTitle)) {
                dialogTitle = "选择好友";
            }
            webJumpUtils.dialogFullScreen.setDialogTitle(dialogTitle);
            webJumpUtils.dialogFullScreen.setCloseBtnListener(closeBtnClick);
            webJumpUtils.dialogFullScreen.setNextBtnListener(nextBtnClick);
            if (webJumpUtils.jsbean.isAddByUser == 1) {
                webJumpUtils.dialogFullScreen.setbtnAddVisibility(View.VISIBLE);
                webJumpUtils.dialogFullScreen.setAddNumber(addNumberClick);
            } else {
                webJumpUtils.dialogFullScreen.setbtnAddVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(webJumpUtils.jsbean.orbidTip)) {
                webJumpUtils.dialogFullScreen.setSelectOwnHint(getString(R.string.addressList_recommend_failed));
            } else {
                webJumpUtils.dialogFullScreen.setSelectOwnHint(webJumpUtils.jsbean.orbidTip);
            }
            webJumpUtils.dialogFullScreen.setHint(webJumpUtils.jsbean.footTip);
            webJumpUtils.dialogFullScreen.setMaxMinSelectPeople(webJumpUtils.jsbean.minPeople, webJumpUtils.jsbean.maxPeople);
            // Without a network only a toast appears and the picker stays hidden.
            if (!NetUtils.isNetworkAvailable(App.context)) {
                ToastUtils.showToast(mContext, R.string.error_nonet_again, 0);
                return;
            }
            webJumpUtils.dialogFullScreen.showCustom(webJumpUtils.jsbean.selectContactType);
            return;
        }
        webJumpUtils.dialogFullScreen.setCloseBtnListener(closeBtnClick);
        webJumpUtils.dialogFullScreen.setNextBtnListener(nextBtnClick);
        webJumpUtils.dialogFullScreen.show();
    }


    //单次推荐
    private void sureRecommendDialog() {
        // Confirmation for recommend-style services. It lists checked contacts plus manual numbers
        // and uses the page's confirmTip only for selectContact; confirming goes to rightBtnClick,
        // which sends the list to the page.
        webJumpUtils.dialogSure = webJumpUtils.getDialogSure();
        webJumpUtils.allNumberList.clear();
        webJumpUtils.allNumberList.addAll(webJumpUtils.dialogFullScreen.getAddrestNumber());
        webJumpUtils.allNumberList.addAll(webJumpUtils.manuallyAddList);
        webJumpUtils.dialogSure.setListView(webJumpUtils.allNumberList);
        webJumpUtils.dialogSure.setCancelableOnTouchOutside(false);
        webJumpUtils.dialogSure.setLeftBtn(R.string.cenal, leftBtnClick);
        if ("selectContact".equals(webJumpUtils.jsbean.serviceName))
            webJumpUtils.dialogSure.setTextViewHint(webJumpUtils.jsbean.confirmTip);
        else
            webJumpUtils.dialogSure.setTextViewHint(getString(R.string.addressList_recommend_hint));

        webJumpUtils.dialogSure.setRightBtn(R.string.sure, rightBtnClick);
        webJumpUtils.dialogSure.show();
    }

    //点击按钮自定义弹框
    private void sureDialog() {
        // Confirmation for the flow-gift services, which also asks for a nickname. addressListCast
        // shows the recipient count and the gift size built from flowSize plus flowUnit;
        // addressListAsk shows only the count. packageSureClick submits.
        webJumpUtils.dialogRedpacketSure = new DialogAddressListSure(mContext);
        webJumpUtils.dialogRedpacketSure.setCancelableOnTouchOutside(false);
        webJumpUtils.allNumberList.clear();
        webJumpUtils.allNumberList.addAll(webJumpUtils.dialogFullScreen.getAddrestNumber());
        webJumpUtils.allNumberList.addAll(webJumpUtils.manuallyAddList);
        webJumpUtils.dialogRedpacketSure.setListView(webJumpUtils.allNumberList);

        if ("addressListCast".equals(webJumpUtils.jsbean.serviceName)) {
            webJumpUtils.dialogRedpacketSure.setTextViewHint(TextStytleUtil.setTextStytle(R.string.addressList_flow_hint, "" + webJumpUtils.allNumberList.size(), R.color.litter_red));
            webJumpUtils.dialogRedpacketSure.setTvRedPacketHint(TextStytleUtil.setTextStytle(R.string.addressList_redpacket_hint, webJumpUtils.jsbean.flowSize + webJumpUtils.jsbean.flowUnit, R.color.litter_red));
            webJumpUtils.dialogRedpacketSure.setDialogHint(getString(R.string.addressList_cast_name_hint));
        } else if ("addressListAsk".equals(webJumpUtils.jsbean.serviceName)) {
            webJumpUtils.dialogRedpacketSure.setTextViewHint(getString(R.string.addressList_ask, webJumpUtils.allNumberList.size()));
            webJumpUtils.dialogRedpacketSure.setDialogHint(getString(R.string.addressList_ask_name_hint));
        }
        webJumpUtils.dialogRedpacketSure.setLeftBtn(R.string.cenal, leftBtnClick);
        webJumpUtils.dialogRedpacketSure.setRightBtn(R.string.sure, packageSureClick);
        webJumpUtils.dialogRedpacketSure.show();
    }

    /**
     * 校验手动输入的号码
     */
    public boolean isRightNumber(String etNumber) {
        // Validates a manually typed number, with a toast for each rejection. Checks run in order:
        // empty, equal to the login number, then 11 digits starting with 1, a
        // DBFJMobileHelp.isMobile lookup, and a duplicate check against allNumberList. Example:
        // 13800000000 already in the list returns false with the duplicate toast; a 10-digit input
        // gets the generic wrong-number toast.
        boolean isRight;
        if (TextUtils.isEmpty(etNumber)) {
            ToastUtils.showToastLong(mContext, "号码不能为空");
            isRight = false;
        } else if (PhoneInfoUtils.getLoginPhoneNum(mContext).equals(etNumber)) {
            // The own-number message depends on the service, so the wording matches the current
            // flow.
            if ("addressListCast".equals(webJumpUtils.jsbean.serviceName)) {
                ToastUtils.showToastLong(mContext, getString(R.string.addressList_red_failed));
            } else if ("recommendFriend".equals(webJumpUtils.jsbean.serviceName) || "recommendDialog".equals(webJumpUtils.jsbean.serviceName)) {
                ToastUtils.showToastLong(mContext, getString(R.string.addressList_recommend_failed));
            } else {
                ToastUtils.showToastLong(mContext, getString(R.string.addressList_ask_failed));
            }
            isRight = false;
        } else if (etNumber.length() == 11 && etNumber.startsWith("1")) {
            if (DBFJMobileHelp.getInstance().isMobile(etNumber)) {
                for (int i = 0; i < webJumpUtils.allNumberList.size(); i++) {
                    if (webJumpUtils.allNumberList.get(i).getPhone_no().equals(etNumber)) {
                        ToastUtils.showToastLong(mContext, "已经添加过了，无需重复添加");
                        return false;
                    }
                }
                return true;
            }
            ToastUtils.showToastLong(mContext, "请输入本网号码");
            isRight = false;
        } else {
            ToastUtils.showToastLong(mContext, "请输入正确号码");
            isRight = false;
        }
        return isRight;
    }

    /**
     * EventBus delivers to this method name on the main thread. The life_module event resets the
     * city label to a fixed default and refetches header data for it.
     */
    @MainThread
    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event) && event.equals("life_module")) {
            tv_city.setText("福州");
            getLife();
        }
    }


    /**
     * Shared result handler for getClientToken, used by chongzhiQQ and getUserInfo. On failure the
     * page still receives getUserInfoJs with the previous token, even for CZSQB.
     */
    RestCallBackLLms<Client_Token_Response> callBackToken = new RestCallBackLLms<Client_Token_Response>() {
        @Override
        public void success(Client_Token_Response tokenResponse) {
            closeLoading();
            if (tokenResponse.isSuccess()) {
                token = tokenResponse.token;
            }
            if ("CZSQB".equals(webJumpUtils.jsbean.serviceName)) {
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
     * 手动添加号码
     */
    private View.OnClickListener addNumberClick = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            showManualAdd();
        }
    };


    /**
     * 下一步的点击事件,直接显示dialog
     */
    private View.OnClickListener nextBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Counts checked contacts plus manual numbers against the jsbean limits. Example with
            // min 2 and max 5: one selection shows the minimum toast, six show the maximum toast,
            // three move on. Recommend and selectContact services confirm through
            // sureRecommendDialog, commonContactPopUp sends straight to the page and closes the
            // dialogs, and all others go to sureDialog.
            if ((webJumpUtils.dialogFullScreen.getAddrestNumber().size() + webJumpUtils.manuallyAddList.size()) < webJumpUtils.jsbean.minPeople) {
                ToastUtils.showToastLong(mContext, "请最少选择" + webJumpUtils.jsbean.minPeople + "个好友");

            } else if (webJumpUtils.dialogFullScreen.getAddrestNumber().size() + webJumpUtils.manuallyAddList.size() > webJumpUtils.jsbean.maxPeople) {
                ToastUtils.showToastLong(mContext, "请最多选择" + webJumpUtils.jsbean.maxPeople + "个好友");

            } else {
                if ("recommendFriend".equals(webJumpUtils.jsbean.serviceName) || "recommendDialog".equals(webJumpUtils.jsbean.serviceName) || "selectContact".equals(webJumpUtils.jsbean.serviceName)) {
                    sureRecommendDialog();
                } else if ("commonContactPopUp".equals(webJumpUtils.jsbean.serviceName)) {
                    getRecomment();
                    webJumpUtils.dialogFullScreen.dismiss();
                    webJumpUtils.dialogAddNumber.dismiss();
                } else {
                    sureDialog();
                }
            }
        }
    };

    /**
     * dialog的左边按钮
     */
    private View.OnClickListener leftBtnClick = new View.OnClickListener() {

        // Set as the left button of both confirmation dialogs, so it switches on the clicked id.
        // btn_left cancels: for addressListCast only the gift dialog closes, otherwise both
        // confirmation dialogs close, and the add-number dialog closes in either case while the
        // picker stays open. btn_sure repeats packageSureClick.
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.btn_left:
                    // 直接点击取消，取消所有弹框
                    if ("addressListCast".equals(webJumpUtils.jsbean.serviceName)) {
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
                    // 确认昵称后提交
                    nick_name = webJumpUtils.dialogRedpacketSure.getEditTextName();
                    if (TextUtils.isEmpty(nick_name)) {
                        ToastUtils.showToastLong(mContext, "请输入昵称");
                    } else {
                        webJumpUtils.dialogRedpacketSure.dismiss();
                        if (webJumpUtils.dialogAddNumber != null) {
                            webJumpUtils.dialogAddNumber.dismiss();
                        }
                        webJumpUtils.dialogFullScreen.dismiss();
                        if ("addressListCast".equals(webJumpUtils.jsbean.serviceName)) {
                            getCastRedpacketJs();
                        } else if ("addressListAsk".equals(webJumpUtils.jsbean.serviceName)) {
                            getAskRedpacketJs();
                        } else if ("addressListHelp".equals(webJumpUtils.jsbean.serviceName)) {
                            getEditTextPhone();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private View.OnClickListener middleBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            webJumpUtils.dialogNormal.dismiss();
            wvWebView.reload();
        }

    };

    /**
     * 添加联系人的点击事件
     */
    private View.OnClickListener btnAddClick = new View.OnClickListener() {

        // After isRightNumber passes, the add is refused once allNumberList already holds
        // maxPeople numbers. For addressListAsk the server checks the number first, and it is
        // added only when the server reports success; the other listed services add it directly.
        @Override
        public void onClick(View arg0) {
            if (isRightNumber(webJumpUtils.dialogAddNumber.getEditTextName())) {
                // 以下是选择时出现的情况
                webJumpUtils.dialogAddNumber.setDisappear();

                if ("addressListCast".equals(webJumpUtils.jsbean.serviceName) || "recommendFriend".equals(webJumpUtils.jsbean.serviceName) || "recommendDialog".equals(webJumpUtils.jsbean.serviceName)
                        || "addressListHelp".equals(webJumpUtils.jsbean.serviceName) || "selectContact".equals(webJumpUtils.jsbean.serviceName) || "commonContactPopUp".equals(webJumpUtils.jsbean.serviceName)) {
                    if (webJumpUtils.allNumberList != null && webJumpUtils.allNumberList.size() >= webJumpUtils.jsbean.maxPeople) {
                        ToastUtils.showToastLong("请最多选择" + webJumpUtils.jsbean.maxPeople + "个好友");
                    } else {
                        addManullyNumber();
                    }
                } else if ("addressListAsk".equals(webJumpUtils.jsbean.serviceName)) {
                    if (webJumpUtils.allNumberList != null && webJumpUtils.allNumberList.size() >= webJumpUtils.jsbean.maxPeople) {
                        ToastUtils.showToastLong("请最多选择" + webJumpUtils.jsbean.maxPeople + "个好友");
                    } else {
                        NetmonitorManager.checkAddNumber(webJumpUtils.dialogAddNumber.getEditTextName(), new RestCallBackLLms<BaseResponse>() {

                            @Override
                            public void success(BaseResponse response) {
                                closeLoading();
                                if (response.isSuccess()) {
                                    addManullyNumber();
                                } else {
                                    ToastUtils
                                            .showToastLong(getString(R.string.addressList_ask_same_number,
                                                    webJumpUtils.dialogAddNumber.getEditTextName()));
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


    /**
     * 确认是否要发出流量包
     */
    private View.OnClickListener rightBtnClick = new View.OnClickListener() {

        // Sends the selection to the page with the entered name, or the login number when the name
        // is blank, then closes the confirmation, add-number and picker dialogs.
        @Override
        public void onClick(View arg0) {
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

    /**
     * 确定按钮
     */
    private View.OnClickListener packageSureClick = new View.OnClickListener() {

        // A nickname is required here. After all dialogs close, the service name decides which
        // payload goes to the page.
        @Override
        public void onClick(View v) {

            nick_name = webJumpUtils.dialogRedpacketSure.getEditTextName();
            if (TextUtils.isEmpty(nick_name)) {
                ToastUtils.showToastLong(mContext, "请输入昵称");
            } else {
                webJumpUtils.dialogRedpacketSure.dismiss();

                if (webJumpUtils.dialogAddNumber != null) {
                    webJumpUtils.dialogAddNumber.dismiss();
                }
                webJumpUtils.dialogFullScreen.dismiss();
                if ("addressListCast".equals(webJumpUtils.jsbean.serviceName)) {
                    getCastRedpacketJs();
                } else if ("addressListAsk".equals(webJumpUtils.jsbean.serviceName)) {
                    getAskRedpacketJs();
                } else if ("addressListHelp".equals(webJumpUtils.jsbean.serviceName)) {
                    getEditTextPhone();
                }
            }


        }
    };

    /**
     * dialog消失的监听事件
     */
    private DialogInterface.OnDismissListener disMiss = new DialogInterface.OnDismissListener() {

        // Keeps the picker's count and list in step with numbers added in the manual dialog once
        // it closes.
        @Override
        public void onDismiss(DialogInterface arg0) {
            webJumpUtils.dialogFullScreen.setSelectFriendNum(webJumpUtils.allNumberList.size());
            webJumpUtils.dialogFullScreen.updateList(false);
            if (webJumpUtils.dialogAddNumber != null) {
                webJumpUtils.dialogAddNumber.initInputHint();
            }
        }
    };


    /**
     * 已选好友数量变化回调
     */
    ICallBackListener callBackListener = new ICallBackListener() {

        // type -1 is ignored. The reported count is clamped at 0; for commonContactPopUp with
        // maxPeople above 1 the footer shows the slots left, e.g. maxPeople 5 and count 2 gives 3.
        @Override
        public void doWork(int type, Object obj) {
            if (type != -1) {
                int num = (int) obj;
                if (num < 0) {
                    num = 0;
                }
                webJumpUtils.dialogFullScreen.setSelectFriendNum(num);
                if (webJumpUtils.jsbean.serviceName.equals("commonContactPopUp") && webJumpUtils.jsbean.maxPeople > 1) {
                    String hint = "最多还能选择" + (webJumpUtils.jsbean.maxPeople - num) + "个成员";
                    webJumpUtils.dialogFullScreen.setHint(hint);
                }
            }
        }
    };

    /**
     * 全屏选择联系人的关闭按钮
     */
    private View.OnClickListener closeBtnClick = new View.OnClickListener() {

        // For non-recommend services, closing returns once to the remembered pre_url page and then
        // forgets it.
        @Override
        public void onClick(View arg0) {
            if (!("recommendFriend".equals(webJumpUtils.jsbean.serviceName) || "recommendDialog".equals(webJumpUtils.jsbean.serviceName))) {
                if (!TextUtils.isEmpty(closeReturnUrl)) {
                    wvWebView.loadUrl(HttpGetConstast.BASE_URL + closeReturnUrl);
                }
                closeReturnUrl = "";
            }

            webJumpUtils.dialogFullScreen.dismiss();
        }
    };

    /**
     * Accepts only fixes with error code 0 and country, province and city all present. Every 市
     * character is removed from the city name before it is shown.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                if (!TextUtils.isEmpty(aMapLocation.getCountry()) && !TextUtils.isEmpty(aMapLocation.getProvince()) && !TextUtils.isEmpty(aMapLocation.getCity())) {
                    aMapLocation.getProvince();
                    String city = aMapLocation.getCity();
                    if (city.contains("市")) {
                        city = city.replace("市", "");
                    }
                    tv_city.setVisibility(View.VISIBLE);
                    tv_city.setText(city);
                }
            }
        }
    }


    /**
     * 选择好友列表
     */
    private void getRecomment() {
        // Builds the payload from baseAskRedpacket, the nickname, and checked contacts followed by
        // manual numbers, tags it with the page's serviceName, and calls the page's callWeb.
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.baseAskRedpacket();
        callwebBean.nick_name = nick_name;
        List<AddressListPhoneNo> result = new ArrayList<>();
        result.addAll(webJumpUtils.dialogFullScreen.getAddrestNumber());
        result.addAll(webJumpUtils.manuallyAddList);
        callwebBean.peopleList = result;
        callwebBean.serviceName = webJumpUtils.jsbean.serviceName;
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");

    }


    /**
     * 把不再展示的广告列表回传给页面
     *
     * @param list
     */
    private void getContralAdShow(List<Adidbean> list) {
        // Returns the no-show ad list to the page under serviceName getNoShowAds.
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.serviceName = "getNoShowAds";
        callwebBean.noShowAds = list;
        LogUtils.d(TAG, "=============" + JSONObject.toJSON(callwebBean) + "==========");
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");
    }

    /**
     * Receives the token from getCloudAccessToken's listener and handles it on the looper this
     * Handler was created with. Message 2 replaces every {token} placeholder in baseURL and only
     * then loads the page through initWeb; an empty token simply removes the placeholder.
     */
    Handler mHhander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    String token = (String) message.obj;
                    if (baseURL.contains("{token}")) {
                        baseURL = baseURL.replaceAll("\\{token\\}", token);
                        LogUtils.e("ziji", "baseURL:" + baseURL);
                        initWeb();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Loads the first page and wires page-specific features; inline content wins over baseURL. The
     * chrome client set here replaces the one from layoutInit, so from now on console messages are
     * logged, geolocation prompts go through WebViewUtils.askGeolocation, and webchrome's alert
     * handling no longer applies. Pages whose URL contains /feedback/index after its first
     * character start signal collection and get the mobile interface. setAdverView runs last and
     * uses whatever initAdverData stored.
     */
    void initWeb() {
        // Mixed content mode exists from Lollipop on; compatibility mode lets some non-secure
        // subresources load inside secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            wvWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        if (!TextUtils.isEmpty(content)) {
            wvWebView.loadDataWithBaseURL(null, content, "text/html", "ISO-8859-1", null);
        } else {
            wvWebView.loadUrl(baseURL);
        }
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

        });
        setWeixinAgent(baseURL);

        if (baseURL.indexOf("accessNationalDay") < 0 && baseURL.indexOf("accessWeChatShop") < 0) {

            if (baseURL.indexOf("publicutilitieZhtygj") >= 0) {

            }

        }

        // mRefresh is posted 100 ms after initWidget, which sets tm and mConnectMgr before
        // mRefresh reads them.
        if (baseURL.indexOf("/feedback/index") > 0) {
            bGetSignal = true;
            initWidget();
            mHandler.postDelayed(mRefresh, 100);
            wvWebView.addJavascriptInterface(new MobileSignal(), "mobile");
        }

        setAdverView();
    }

    public void setFriendPhone(String friendPhone) {
        this.friend_phone = friendPhone;
    }

    /**
     * Takes effect only before OtherInit runs: when arguments exist, their url value replaces this
     * one, and updateLife later replaces it with the header's pageUrl.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseURL = baseUrl;
    }

    /**
     * 广告位
     */
    private List<TabItemBanner> indexScreenElementConfList;
    private long bannerRollTime; // 轮播时间

    /**
     * Stores banner data that setAdverView reads at the end of initWeb, so it must be set before
     * the page initialises for the banner to show.
     */
    public void initAdverData(List<TabItemBanner> indexScreenElementConfList, long bannerRollTime) {
        this.indexScreenElementConfList = indexScreenElementConfList;
        this.bannerRollTime = bannerRollTime;
    }

    /**
     * Converts each TabItemBanner into a BusinessItem. The banner is hidden when the list is empty
     * or when BannerItemView.isShowBanner rejects it; its close control only hides the view.
     */
    public void setAdverView() {
        if (CommhelperUtil.isEmpty(indexScreenElementConfList)) {
            bannerView.setVisibility(View.GONE);
        } else {
            List<BusinessItem> list = new ArrayList<>();
            bannerView.setLocalTion(2);
            bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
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

    private String friend_phone = "";

    /**
     * Loading异常提示
     */

    private Runnable mLoading = new Runnable() {
        // Timeout that fires 20 seconds after startLoading unless closeLoading removes it first.
        // It hides the overlay and sends 202 to mSeekHandler, which opens WebNet404Activity; that
        // screen's result reloads the page in onActivityResult.
        @Override
        public void run() {
            rl_loading.setVisibility(View.GONE);
            iv_running.setVisibility(View.GONE);
            mSeekHandler.sendEmptyMessage(202);
        }
    };

    /**
     * The message text is not displayed. Removing the pending timeout first keeps a single
     * 20-second deadline, restarted on every call.
     */
    private void startLoading(String message) {
        mHandler.removeCallbacks(mLoading);
        rl_loading.setVisibility(View.VISIBLE);
        iv_running.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mLoading, 20 * 1000);
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // mAnimation stays null when iv_reload has no background; handler message 2 starts it.
        if (iv_reload.getBackground() != null) {
            mAnimation = (AnimationDrawable) iv_reload.getBackground();
        }
    }

    private void startLoading(int message) {
        startLoading(getString(message));
    }

    /**
     * Clears pending timeouts, hides the loading and error views and stops any countdown, so it
     * also cancels an auto-return that is in progress.
     */
    private void closeLoading() {
        mHandler.removeCallbacks(mLoading);
        mHandler.removeCallbacks(mError);
        rl_loading.setVisibility(View.GONE);
        iv_running.setVisibility(View.GONE);
        rl_urlerror.setVisibility(View.GONE);

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 加载进度数值处理
     */
    final int COUNT_NUM = 0;
    private Runnable mRefreshCheck = new Runnable() {
        int count = COUNT_NUM;
        int progress = 0;

        @Override
        public void run() {
            rl_loading.setVisibility(View.VISIBLE);
            iv_running.setVisibility(View.VISIBLE);
            if (count < COUNT_NUM || count > 200)
                return;
            // 动画效果处理
            if (count >= COUNT_NUM && count <= 30) {
                progress = (count * 50) / 30;
            } else if (count > 30 && count <= 80) {
                progress = 50 + (count - 30) * 20 / 50;
            } else if (count > 80 && count <= 150) {
                progress = 70 + (count - 80) * 20 / 70;
            } else if (count > 150 && count <= 200) {
                progress = 90 + (count - 150) * 9 / 50;
            }
            ++count;
            Message msg = new Message();
            msg.obj = progress;
            msg.what = 200;
            mSeekHandler.sendMessage(msg);
            mReshHandler.postDelayed(this, 100);
        }
    };

    private void loadSeekBar() {
        mReshHandler.removeCallbacks(mRefreshCheck);
        mReshHandler.post(mRefreshCheck);
    }

    /**
     * 连接超时提醒页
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

    private Handler mReshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Main-thread handler for page state: 4 hides the error view, 2 clears jumpUrl, starts the
     * reload animation and shows the error view with a countdown, and 1 is one countdown tick.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    rl_urlerror.setVisibility(View.GONE);
                    break;
                case 2:
                    jumpUrl = "";
                    // Posting through iv_reload runs the start after the view has been laid out.
                    iv_reload.post(new Runnable() {
                        @Override
                        public void run() {
                            mAnimation.start();
                        }
                    });
                    rl_urlerror.setVisibility(View.VISIBLE);
                    setTimerTask();
                    break;
                case 1:
                    // Ticks show 5 down to 1 at one-second steps. The tick after 1 finds time 0,
                    // cancels the timer and finishes the host activity, about five seconds after
                    // the error page appeared.
                    if (time == 0) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        getActivity().finish();
                    } else {
                        tv_close.setText(time + "秒自动返回");
                        time--;
                    }
                    break;
            }
        }
    };

    /**
     * 开始倒计时，结束后自动返回
     */
    private void setTimerTask() {
        // The Timer runs on its own thread, so each tick is forwarded as message 1 to the
        // main-thread handler; the first tick comes at once, then one every 1000 ms.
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
     * Only 202, the loading timeout, does anything: it opens the network error screen with request
     * code 404.
     */
    private Handler mSeekHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 202:
                    // 连接失败 网络不好开启网络网络页面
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
     * Binds views and configures the WebView once. JavaScript, DOM storage and file access are
     * enabled, and two script interfaces are exposed: HTMLOUT, used by onPageFinished to return
     * the page markup, and Mybus for decryption. Geolocation ends up enabled, with its database in
     * the app's private database directory.
     */
    private void layoutInit() {
        loadingView = new LoadingView(mView);
        go_setting = (TextView) mView.findViewById(R.id.go_setting);
        left_layout = (LinearLayout) mView.findViewById(R.id.left_layout);
        iv_wether = (ImageView) mView.findViewById(R.id.iv_wether);
        iv_left_notice = (ImageView) mView.findViewById(R.id.iv_left_notice);
        tv_wether = (TextView) mView.findViewById(R.id.tv_wether);
        tv_city = (TextView) mView.findViewById(R.id.tv_city);
        right_layout = (LinearLayout) mView.findViewById(R.id.right_layout);
        right_date = (TextView) mView.findViewById(R.id.right_date);
        right_time = (TextView) mView.findViewById(R.id.right_time);
        right_time1 = (TextView) mView.findViewById(R.id.right_time1);
        iv_right_notice = (ImageView) mView.findViewById(R.id.iv_right_notice);
        location_setting = (LinearLayout) mView.findViewById(R.id.location_setting);
        close_setting = (ImageView) mView.findViewById(R.id.close_setting);
        ll_bottom = (LinearLayout) mView.findViewById(R.id.ll_bottom);

        tv_city_layout = (LinearLayout) mView.findViewById(R.id.tv_city_layout);
        bannerView = (BannerItemView) mView.findViewById(R.id.bannerView);
        rl_loading = (RelativeLayout) mView.findViewById(R.id.rl_loading);
        iv_running = (ImageView) mView.findViewById(R.id.iv_running);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // iv_running shows an animated image loaded through Glide with resource disk caching;
        // ad_loading is read from the view's background.
        GlideApp.with(LifeModuleFragment.this).load(R.drawable.gif1).apply(options).into(iv_running);
        mSeekBar = (SeekBar) mView.findViewById(R.id.seekbar_running);
        ad_loading = (AnimationDrawable) iv_running.getBackground();
        rl_urlerror = (RelativeLayout) mView.findViewById(R.id.rl_urlerror);
        iv_reload = (android.widget.ImageView) mView.findViewById(R.id.iv_reload);
        tv_close = (android.widget.TextView) mView.findViewById(R.id.tv_close);
        wvWebView = (ArticleWebView) mView.findViewById(R.id.wvWebView);
        wvWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvWebView.setWebViewClient(mWebViewClient);
        wvWebView.setWebChromeClient(webchrome);
        wvWebView.setDownloadListener(new CustomWebViewDownLoadListener());
        wvWebView.getSettings().setUseWideViewPort(true);
        wvWebView.getSettings().setLoadWithOverviewMode(true);
        wvWebView.getSettings().setBuiltInZoomControls(false);
        wvWebView.getSettings().setSupportZoom(false);
        wvWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.getSettings().setAllowFileAccess(true);
        wvWebView.getSettings().setGeolocationEnabled(false);
        String dir = getActivity().getDir("database", Context.MODE_PRIVATE).getPath();
        wvWebView.getSettings().setGeolocationEnabled(true);//启用地理定位
        wvWebView.getSettings().setGeolocationDatabasePath(dir);
        wvWebView.getSettings().setDomStorageEnabled(true);
        wvWebView.getSettings().setDefaultTextEncodingName("utf-8");

        wvWebView.addJavascriptInterface(new JsBridge(), "HTMLOUT");
        wvWebView.addJavascriptInterface(new Mybus(), "Mybus");
        wvWebView.getSettings().setLoadsImagesAutomatically(true);
        wvWebView.getSettings().setDomStorageEnabled(true);
        wvWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * go_setting opens the system location settings with request 112, and onResume rechecks GPS on
     * return. The city row opens LifeCityActivity with the current city and expects request 601
     * with result 600. close_setting only hides the banner.
     */
    private void setListener() {
        go_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivityForResult(intent, 112);
                GroupAction.updateLifeClickEvent("Click_LIFESERVICE_NonOpen");
            }
        });

        tv_city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LifeCityActivity.class);
                intent.putExtra("life_module", tv_city.getText().toString().trim());
                startActivityForResult(intent, 601);
            }
        });

        close_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location_setting.setVisibility(View.GONE);
            }
        });
    }

    private AMapLocationClient mlocationClient;

    private AMapLocationClientOption mLocationOption;

    /**
     * Starts one high-accuracy AMap client the first time; later calls do nothing while
     * mlocationClient exists. Fixes arrive in onLocationChanged. In the code shown, it is reached
     * only from initWidget and mRefresh, that is, on feedback pages.
     */
    private void initLocation() {
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(getActivity());
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * One DialogNormal is reused across calls. Cancel shows the in-page location banner; continue
     * opens location settings with request 111, after which onActivityResult rechecks GPS.
     */
    private void openGPSDialog() {
        if (dialogNormal == null) {
            dialogNormal = new DialogNormal(getActivity());
        }
        dialogNormal.setTitle("权限设置");
        dialogNormal.setContentColor("该功能开启后将获取您的当前地理位置，用于选择地市、附近营业厅。请前往系统设置页面开启", Color.parseColor("#999999"));
        dialogNormal.setLeftBtn(R.string.cenal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
                location_setting.setVisibility(View.VISIBLE);
                GroupAction.updateLifeClickEvent("Click_LIFESERVICE_AuthoritySet-no");
            }
        });
        dialogNormal.setRightBtn("继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivityForResult(intent, 111);
                GroupAction.updateLifeClickEvent("Click_LIFESERVICE_AuthoritySet-go");
            }
        });
        dialogNormal.show();
    }

    /**
     * 提供给页面的解密接口
     */
    public class Mybus {


        /**
         * 解密js加密的字段
         *
         * @param str
         * @return
         */
        @JavascriptInterface
        public String Decrypt(String str) {
            // Called from page script as Mybus.Decrypt; returns what ZSGJDESUtils.decrypt gives
            // for the string.
            ZSGJDESUtils des = new ZSGJDESUtils();
            String decrypt = des.decrypt(str);
            return decrypt;
        }

    }

    /**
     * 601 with result 600 comes from LifeCityActivity: the chosen city replaces the label and the
     * header data are fetched again. 111 returns from location settings. 404 returns from the
     * network error screen and retries the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 601 && resultCode == 600) {
            // Result 600 is expected to carry the city extra.
            String name = data.getStringExtra("city");
            tv_city.setText(name);
            if (checkGPS()) {
                location_setting.setVisibility(View.GONE);
            }
            getLife();
        } else if (requestCode == 111) {
            if (checkGPS()) {
                location_setting.setVisibility(View.GONE);
            }
        } else if (requestCode == 404) {
            wvWebView.reload();
        }
    }

    private void test3() {
        String json = FileUtil.getJson(getActivity(), "life.json");
        Gson gson = new Gson();
        LifeResponse lifeResponse = gson.fromJson(json, LifeResponse.class);
        updateLife(lifeResponse);
    }

    Handler getmHhander = new Handler();

    private void webViewScroolChangeListener() {
        wvWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.e("ceshi", "5:滑动底了");
                float webviewContentHeight = wvWebView.getContentHeight() * wvWebView.getScale();
                float webviewCurrentHeight = wvWebView.getHeight() + wvWebView.getScrollY();
                if (webviewContentHeight - webviewCurrentHeight == 0.0F) {
                    LogUtils.e("ceshi", "5:滑动底了！！！");
                    getmHhander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wvWebView.scrollBy(0, Utils.dip2px(getActivity(), 75.0F));
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * Fetches header data for the city currently shown. A response with success true is cached
     * under life_module_fr and applied; a network failure falls back to the cached copy and shows
     * the error message. A response with success false changes nothing. addJob hands the request
     * to BaseFragment.
     */
    private void getLife() {
        loadingView.start();
        addJob(NetmonitorManager.getLife(tv_city.getText().toString().trim(), new RestNewCallBack<LifeResponse>() {
            @Override
            public void success(LifeResponse lifeResponse) {
                loadingView.stop();
                if (lifeResponse.success) {
                    ShareManager.setValue(getActivity(), "life_module_fr", JSON.toJSONString(lifeResponse));
                    updateLife(lifeResponse);
                }
            }

            @Override
            public void failure(RestError error) {
                loadingView.stop();
                defaultLife();
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    /**
     * Restores the last cached header; only cached responses marked success are applied.
     */
    private void defaultLife() {
        String life_module = ShareManager.getValue(getActivity(), "life_module_fr");
        if (!TextUtils.isEmpty(life_module)) {
            LifeResponse response = JSONObject.parseObject(life_module, LifeResponse.class);
            if (response.success) {
                updateLife(response);
            }
        }
    }

    /**
     * Applies header data. Each side cell shows when its flag is 1, and each red dot shows when
     * its flag is 1 and its id is not yet in the special clicked set; both ids are then recorded
     * with addNewFunctionIds. Missing text fields become empty strings, and a temperature of 23
     * shows as 23°. Click listeners are bound again on every call.
     */
    private void updateLife(LifeResponse lifeResponse) {
        this.lifeResponse = lifeResponse;
        if (lifeResponse != null) {
            if (lifeResponse.getLeftShow() == 1) {
                left_layout.setVisibility(View.VISIBLE);
            } else {
                left_layout.setVisibility(View.GONE);
            }
            if (lifeResponse.getRightShow() == 1) {
                right_layout.setVisibility(View.VISIBLE);
            } else {
                right_layout.setVisibility(View.GONE);
            }
            iv_left_notice.setVisibility(lifeResponse.getLeftRed() == 1 && !SPUserApp.checkSpecialNewFunctionIdIsClick(lifeResponse.getLeftId()) ? View.VISIBLE : View.GONE);
            iv_right_notice.setVisibility(lifeResponse.getRigthRed() == 1 && !SPUserApp.checkSpecialNewFunctionIdIsClick(lifeResponse.getRightId()) ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(lifeResponse.getLeftId())) {
                SPUserApp.addNewFunctionIds(lifeResponse.getLeftId());
            }
            if (!TextUtils.isEmpty(lifeResponse.getRightId())) {
                SPUserApp.addNewFunctionIds(lifeResponse.getRightId());
            }
            if (!TextUtils.isEmpty(lifeResponse.getWeatherImg())) {
                ImageLoader.loadImage(lifeResponse.getWeatherImg(), iv_wether);
            }
            tv_wether.setText(TextUtils.isEmpty(lifeResponse.getTemperature()) ? "" : (lifeResponse.getTemperature() + "°"));
            right_date.setText(TextUtils.isEmpty(lifeResponse.getThisDay()) ? "" : lifeResponse.getThisDay());
            right_time.setText(TextUtils.isEmpty(lifeResponse.getWeek()) ? "" : lifeResponse.getWeek());
            right_time1.setText(TextUtils.isEmpty(lifeResponse.getLunar()) ? "" : lifeResponse.getLunar());

            // pageUrl always overwrites baseURL, even when empty; in that case nothing new loads.
            // A non-empty value loads with history cleared.
            baseURL = lifeResponse.getPageUrl();
            if (!TextUtils.isEmpty(baseURL)) {
                closeLoading();
                wvWebView.clearHistory();
                wvWebView.loadUrl(baseURL);
            }
            setLifeListener();
        }
    }

    /**
     * Clicking a cell records its id in the special clicked set when its red flag is set, updates
     * the dot, and opens the cell's target through JumpClassUtil. URLs starting with http are used
     * as they are; others, including empty ones, get BASE_URL in front, e.g. life/weather.html
     * becomes BASE_URL + life/weather.html.
     */
    private void setLifeListener() {
        left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (lifeResponse.getLeftRed() == 1) {
                    SPUserApp.addSpecialNewFunctionIds(lifeResponse.getLeftId());
                }
                iv_left_notice.setVisibility(lifeResponse.getLeftRed() == 1 && !SPUserApp.checkSpecialNewFunctionIdIsClick(lifeResponse.getLeftId()) ? View.VISIBLE : View.GONE);
                new JumpClassUtil(mContext, lifeResponse.getLeftOpenType(),
                        "天气预报",
                        (!TextUtils.isEmpty(lifeResponse.getLeftUrl()) && (lifeResponse.getLeftUrl().startsWith("http") || lifeResponse.getLeftUrl().startsWith("https"))) ?
                                lifeResponse.getLeftUrl() : HttpGetConstast.BASE_URL + lifeResponse.getLeftUrl()
                        , "", 0, "", "").gotoJump();
            }
        });
        right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lifeResponse.getRigthRed() == 1) {
                    SPUserApp.addSpecialNewFunctionIds(lifeResponse.getRightId());
                }
                iv_right_notice.setVisibility(lifeResponse.getRigthRed() == 1 && !SPUserApp.checkNewFunctionIdIsClick(lifeResponse.getRightId()) ? View.VISIBLE : View.GONE);
                new JumpClassUtil(mContext, lifeResponse.getRightOpenType(), "日历",
                        !TextUtils.isEmpty(lifeResponse.getRigthUrl()) &&
                                (lifeResponse.getRigthUrl().startsWith("http") || lifeResponse.getRigthUrl().startsWith("https")) ?
                                lifeResponse.getRigthUrl() : HttpGetConstast.BASE_URL + lifeResponse.getRigthUrl(), "", 0, "", "").gotoJump();
            }
        });
    }

    private class CustomWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                    long contentLength) {
            // 获取文件名的方式 1
            String fileName = toDownloadFileName(Uri.parse(url).getQueryParameter("name"));
            // 获取文件名的方式 2
            if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(contentDisposition)) {
                String substring = contentDisposition;
                // Worked case: for attachment; filename="a.apk" the start index plus 10 skips
                // filename= and the opening quote, and length - 1 drops the closing quote, giving
                // a.apk. The bounds check skips headers where nothing follows the opening quote.
                int nameStart = substring.indexOf("filename=\"");
                if (nameStart >= 0 && nameStart + 10 <= substring.length() - 1) {
                    fileName = toDownloadFileName(substring.substring(nameStart + 10, substring.length() - 1));
                }
            }
            // 获取文件名的方式 3
            if (TextUtils.isEmpty(fileName)) {
                fileName = toDownloadFileName(NetUtils.getRealDownloadFileName(url));
            }
            // 获取文件大小
            String fileSize;
            if (contentLength > 0) {
                String[] flowInfo = FlowUtils.flowBtoStringArray(contentLength);
                fileSize = flowInfo[0] + flowInfo[1];
            } else {
                fileSize = "获取失败";
            }
            LogUtils.d(TAG, "onDownloadStart:downloadUrl==" + url);
            LogUtils.i(TAG, "onDownloadStart:fileName == " + fileName);
            LogUtils.i(TAG, "onDownloadStart:fileSize == " + fileSize);
            showDownloadDialog(url, fileName, fileSize, mimeType);
        }
    }

    /**
     * Keeps only the last path segment, treating backslashes as separators, so a\b/c.apk becomes
     * c.apk. A result of . or .. becomes empty so the caller tries the next source; null stays
     * null.
     */
    private static String toDownloadFileName(String name) {
        if (name == null) {
            return null;
        }
        String base = new File(name.replace('\\', '/')).getName();
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    /**
     * Bottom-anchored full-width dialog showing the file name and size. Confirm shows a toast,
     * closes the dialog and enqueues the download on a background thread; cancel only closes it.
     */
    private void showDownloadDialog(final String url, final String fileName, final String fileSize, final String mimeType) {
        final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_web_download, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, layoutParams);
        Window window = dialog.getWindow();
        window.getAttributes().gravity = Gravity.BOTTOM;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.Bottom_Dialog_Animation);
        View.OnClickListener listener = new View.OnClickListener() {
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

        // 初始化dialog
        TextView tvFileSize = (TextView) view.findViewById(R.id.web_download_file_size);
        TextView tvFileName = (TextView) view.findViewById(R.id.web_download_file_name_content);
        tvFileSize.setText(getResources().getString(R.string.web_download_dailog_file_size, fileSize));
        tvFileName.setText(fileName);
        dialog.show();
    }

    /**
     * Queues the file with the system DownloadManager into Constants.BMSH_Download_Dir under the
     * chosen name. The download is listed in the downloads UI, its notification stays after
     * completion, and the media scanner may index it.
     */
    private void startDownload(String downloadUrl, String fileName, String fileSize, String mimeType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setMimeType(mimeType);
        File saveFile = new File(Constants.BMSH_Download_Dir, fileName);
        Uri destinationUri = Uri.fromFile(saveFile);
        request.setDestinationUri(destinationUri);
        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    /**
     * Shared by openGPSDialog across calls.
     */
    private DialogNormal dialogNormal;

    private class DownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            if (NetTrafficService.mobileState == NetworkInfo.State.CONNECTED) {
                sureDownDialog(fileName, url);
            } else {
                APKDownLoadUtil down = new APKDownLoadUtil(mContext, url, fileName);
                down.start();
            }
        }
    }

    /**
     * Exposed as window.mobile on feedback pages. getSignal returns a JSON snapshot of OS version,
     * best enabled location provider, device and subscriber ids, cell identity, signal readings,
     * model, altitude and Wi-Fi details. It does so only when the current page contains
     * /feedback/index and has the same host as baseURL; otherwise it returns an empty string.
     * Fields not yet filled keep their defaults.
     */
    private final class MobileSignal {

        @SuppressWarnings("unused")
        @JavascriptInterface
        public String getSignal() {
            Log.d(TAG, "begin getSignal");
            String pageUrl = runUrl;
            if (TextUtils.isEmpty(pageUrl) || pageUrl.indexOf("/feedback/index") <= 0
                    || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(baseURL).getHost())) {
                return "";
            }
            JSONObject info = new JSONObject();
            info.put("os_release", Build.VERSION.RELEASE);
            // Passing true makes getBestProvider consider only enabled providers; initWidget sets
            // mCriteria before the first call.
            info.put("location_type", mLocationManager.getBestProvider(mCriteria, true));
            info.put("imei", tm.getDeviceId());
            info.put("imsi", tm.getSubscriberId());
            info.put("cell_time", mCellTime);
            info.put("mcc", mMCC);
            info.put("mnc", mMNC);

            info.put("signal_time", mSignalTime);
            info.put("lte_pci", mCellParam.lte_pci);
            info.put("lte_tac", mCellParam.lte_tac);
            info.put("lte_ci", mCellParam.lte_ci);
            info.put("lte_rsrp", mSignalParam.lte_rsrp);
            info.put("lte_rsrq", mSignalParam.lte_rsrq);
            info.put("lte_sinr", mSignalParam.lte_sinr);
            info.put("td_lac", mCellParam.td_lac);
            info.put("td_ci", mCellParam.td_ci);
            info.put("td_sign", mSignalParam.td_sign);
            info.put("gsm_lac", mCellParam.gsm_lac);
            info.put("gsm_cid", mCellParam.gsm_cid);
            info.put("gsm_sign", mSignalParam.gsm_sign);

            info.put("mobile_model", Build.MODEL);
            // Altitude is 0 until mLocation holds a fix.
            info.put("altitude", mLocation == null ? 0 : mLocation.getAltitude());

            info.put("wifi_mac", mWifiMac);
            info.put("wifi_ip", mWifiIp);
            info.put("wifi_signal", mWifiSignal);
            Log.d(TAG, "info=" + info.toString());
            return info.toString();
        }
    }

    /**
     * One class serves three registrations, each listening for a single event type, so each
     * instance receives only the callback it was registered for.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            mSignalTime = SignalUtils.getNowDateTime();
            mSignalParam = new SignalParam();
            // getGsmSignalStrength is in ASU; 2 * ASU - 113 converts it to dBm, so 20 gives -73.
            // The same value is stored as gsm_sign or td_sign depending on the cell type.
            int gsm_sign = signalStrength.getGsmSignalStrength() * 2 - 113;
            try {
                // The LTE readings are looked up by method name through reflection. If a lookup
                // fails, the exception is logged; values assigned before the failing call keep
                // their values and the rest stay at their defaults.
                mSignalParam.lte_sinr = (int) signalStrength.getClass().getMethod("getLteSignalStrength").invoke(signalStrength);
                mSignalParam.lte_rsrp = (int) signalStrength.getClass().getMethod("getLteRsrp").invoke(signalStrength);
                mSignalParam.lte_rsrq = (int) signalStrength.getClass().getMethod("getLteRsrq").invoke(signalStrength);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // LTE or a 4G network class stores the value as gsm_sign, GSM does the same, and WCDMA
            // stores it as td_sign; other types store nothing.
            if (mCellType == SignalUtils.TYPE_LTE || SignalUtils.getClassType(tm, tm.getNetworkType()) == SignalUtils.TYPE_4G) {
                mSignalParam.gsm_sign = gsm_sign;

            } else if (mCellType == SignalUtils.TYPE_GSM) {
                mSignalParam.gsm_sign = gsm_sign;

            } else if (mCellType == SignalUtils.TYPE_WCDMA) {
                mSignalParam.td_sign = gsm_sign;

            }

        }

        @Override
        @TargetApi(17)
        public void onCellInfoChanged(List<CellInfo> cellList) {
            super.onCellInfoChanged(cellList);
            refreshStation(cellList);

        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            super.onCellLocationChanged(location);
            // A cell change runs the full refresh again 100 ms later.
            mHandler.postDelayed(mRefresh, 100);

        }
    }

    private Criteria mCriteria = new Criteria();//信息提供者选取标准
    private LocationManager mLocationManager;
    private ConnectivityManager mConnectMgr;
    private TelephonyManager tm;
    private int mMCC;
    private int mMNC;
    /**
     * Current radio type, GSM until a refresh decides otherwise; it selects which signal field
     * onSignalStrengthsChanged fills.
     */
    private int mCellType = SignalUtils.TYPE_GSM;
    private String mCellTime;

    private MyPhoneStateListener mSignalStrengthListener;
    private MyPhoneStateListener mCellInfoListener;
    private MyPhoneStateListener mCellLocationListener;
    private String mSignalTime;

    private Location mLocation;
    private String mWifiMac = "";
    private String mWifiIp = "";
    private int mWifiSignal = 0;

    /**
     * Set when signal collection starts, so onStop knows to stop polling and unregister the phone
     * listeners.
     */
    private boolean bGetSignal = false;
    /**
     * Main-thread scheduler for the loading timeout and the signal-polling runnables.
     */
    private Handler mHandler = new Handler();
    /**
     * Replaced, not cleared, on each station refresh, so fields left from a previous cell type do
     * not linger.
     */
    private CellParam mCellParam = new CellParam();
    private SignalParam mSignalParam = new SignalParam();

    /**
     * The WCDMA identity getters need API 18; this fills td_lac and td_ci together with MCC and
     * MNC.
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

    private boolean bLocationEnable = false;

    /**
     * Finds the serving cell in the reported list by checking whether its text form contains the
     * current cell id digits, and takes the first hit. The id is the GSM cid or, for CDMA, the
     * system id; with neither it stays 0. The matched cell's type sets mCellType and the matching
     * CellParam fields. With no hit, initLowerStation rebuilds the values from the legacy cell
     * location.
     */
    @TargetApi(17)
    private void refreshStation(List<CellInfo> cellList) {
        if (cellList == null)
            return;
        int cid = 0;
        if (tm.getCellLocation() instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) tm.getCellLocation();
            cid = gsmLocation.getCid();
        } else if (tm.getCellLocation() instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaLocation = (CdmaCellLocation) tm.getCellLocation();
            cid = cdmaLocation.getSystemId();
        }

        boolean is_found = false;
        mCellType = SignalUtils.TYPE_LTE;
        for (int i = 0; i < cellList.size(); i++) {
            CellInfo cell = cellList.get(i);
            // This is a substring test, so a cid of 12 also matches a cell whose text contains
            // 123, or any other field that contains 12.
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
                // The operator string starts with the 3-digit MCC followed by the MNC, of which 2
                // digits are taken; 12345 gives 123 and 45.
                mMCC = Integer.parseInt(operator.substring(0, 3));
                mMNC = Integer.parseInt(operator.substring(3, 5));
                mCellParam.cdma_lac = cellCdma.getNetworkId();
                mCellParam.cdma_si = cellCdma.getSystemId();
                // Integer division, e.g. 250 / 16 = 15.
                mCellParam.cdma_ci = cellCdma.getBasestationId() / 16;

            } else if (cell instanceof CellInfoWcdma) {
                mCellType = SignalUtils.TYPE_WCDMA;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    refreshHigher3G(cell);
                } else {
                    // Before API 18 the WCDMA identity cannot be read, so legacy location values
                    // are used, typed as WCDMA.
                    initLowerStation(mCellType, null);
                }

            }
            break;
        }
        if (!is_found) {
            initLowerStation(0, null);
        }

    }

    /**
     * On a 4G network with no cell info yet, provisional values come from the legacy location and
     * mRefresh4G polls until the list arrives; otherwise the list is matched in refreshStation.
     * Non-4G networks always use the legacy path.
     */
    @TargetApi(17)
    private void initHigherStation() {
        List<CellInfo> cell_list = tm.getAllCellInfo();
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
     * Builds cell values from the operator string and the legacy cell location. The type is chosen
     * in this order: a CDMA network with a CDMA location; then WCDMA requested or a 3G class; then
     * a 4G class, with lac and cid stored as TAC and CI and PCI set to -1; else GSM. An empty
     * operator string leaves MCC and MNC unchanged.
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
        // A null argument reads the current location from TelephonyManager, and a passed GSM
        // location is used directly; anything else leaves lac and cid at 0.
        if (location == null && tm.getCellLocation() instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) tm.getCellLocation();
            lac = gsmLocation.getLac();
            cid = gsmLocation.getCid();
        } else if (location instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) location;
            lac = gsmLocation.getLac();
            cid = gsmLocation.getCid();
        }
        if (SignalUtils.getNetworkTypeName(tm, tm.getNetworkType()).indexOf("CDMA") >= 0 && tm.getCellLocation() instanceof CdmaCellLocation) {
            CdmaCellLocation locationCdma = (CdmaCellLocation) tm.getCellLocation();

            mCellType = SignalUtils.TYPE_CDMA;
            mCellParam.cdma_lac = locationCdma.getNetworkId();
            mCellParam.cdma_si = locationCdma.getSystemId();
            mCellParam.cdma_ci = locationCdma.getBaseStationId() / 16;

        } else if (cell_type == SignalUtils.TYPE_WCDMA || SignalUtils.getClassType(tm, tm.getNetworkType()) == SignalUtils.TYPE_3G) {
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
     * getAllCellInfo needs API 17, so older devices use only the legacy location.
     */
    private void initStation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            initHigherStation();
        } else {
            initLowerStation(0, null);
        }
    }

    @TargetApi(17)
    private void listenCellInfo() {
        mCellInfoListener = new MyPhoneStateListener();
        tm.listen(mCellInfoListener, PhoneStateListener.LISTEN_CELL_INFO);
    }

    /**
     * Retries every second until cell info is available, then matches it once.
     */
    private Runnable mRefresh4G = new Runnable() {
        @Override
        @TargetApi(17)
        public void run() {
            List<CellInfo> cell_list = tm.getAllCellInfo();
            if (cell_list == null || cell_list.size() == 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                refreshStation(cell_list);

            }
        }
    };

    /**
     * Sets up signal collection for feedback pages. tm must be assigned first, because every
     * listener and station method uses it. Three listeners report signal strength, cell location
     * and, from API 17, cell info. The criteria ask for fine accuracy with altitude and bearing.
     * getSignal is called once and its result discarded. mConnectMgr is set here before mRefresh
     * reads it, and initLocation starts the AMap client.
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
        mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        //设置是否要求海拔
        mCriteria.setAltitudeRequired(true);
        //设置是否要求方位信息
        mCriteria.setBearingRequired(true);
        //设置是否允许运营商收费
        mCriteria.setCostAllowed(true);
        //设置对电源的需求
        mCriteria.setPowerRequirement(Criteria.POWER_LOW);

        MobileSignal js = new MobileSignal();
        js.getSignal();
        mConnectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        initLocation();//注册定位
    }

    /**
     * Polls every second until the network type is known and a cell location exists, then fills
     * the station values once. Every run also records Wi-Fi MAC, IP and RSSI when the active
     * connection is Wi-Fi with a known SSID, and calls initLocation while bLocationEnable is
     * false.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {

            if (tm.getNetworkType() == SignalUtils.TYPE_UNKNOWN || tm.getCellLocation() == null) {
                mHandler.postDelayed(this, 1000);
            } else {
                initStation();
            }
            NetworkInfo info = mConnectMgr.getActiveNetworkInfo();
            if (info != null) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {

                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifi_info = wifiManager.getConnectionInfo();
                        wifiManager.getWifiState();

                        String SSID = wifi_info.getSSID();
                        // Skips SSIDs that are empty or contain unknown, the text reported when
                        // the SSID is unavailable.
                        if (SSID != null && SSID.length() > 0 && SSID.indexOf("unknown") < 0) {
                            mWifiMac = wifi_info.getMacAddress();
                            // getIpAddress packs the address into an int; IPv4Util.intToIp turns
                            // it into dotted form.
                            mWifiIp = IPv4Util.intToIp(wifi_info.getIpAddress());
                            mWifiSignal = wifi_info.getRssi();

                        }

                    }

                }
            }
            if (!bLocationEnable) {
                initLocation();
            }

        }
    };

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;

        }

        @Override
        public void onProviderDisabled(String arg0) {

        }

        @Override
        public void onProviderEnabled(String arg0) {

        }

        @Override
        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Polling and phone listeners exist only when signal collection started; LISTEN_NONE
     * unregisters each listener. The AMap client is stopped in onDestroy instead.
     */
    @Override
    public void onStop() {
        if (bGetSignal) {
            mHandler.removeCallbacks(mRefresh);
            mHandler.removeCallbacks(mRefresh4G);
            if (tm != null) {

                if (mCellInfoListener != null)
                    tm.listen(mCellInfoListener, PhoneStateListener.LISTEN_NONE);
                if (mSignalStrengthListener != null)
                    tm.listen(mSignalStrengthListener, PhoneStateListener.LISTEN_NONE);
                if (mCellLocationListener != null)
                    tm.listen(mCellLocationListener, PhoneStateListener.LISTEN_NONE);
            }

        }
        super.onStop();
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler,
                                       SslError error) {
            // Cancelling aborts the load on any certificate error instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.d(TAG, "onPageStarted     " + url);
            // Each page start arms the 20-second loading timeout and records runUrl for back
            // handling and MobileSignal.
            startLoading("");
            runUrl = url;
        }


        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            LogUtils.d(TAG, "onPageFinished     " + url);
            rl_urlerror.setVisibility(View.GONE);
            closeLoading();
            // Clearing history on the root page keeps back from returning to pages visited before
            // it.
            if (baseURL.equals(url))
                wvWebView.clearHistory();
            // Sends the page markup to JsBridge.showHTML, which checks the title and shows or
            // hides the error page.
            view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+"
                    + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.d(TAG, "onReceivedError     " + failingUrl);
            // Shows the error view without a countdown; the countdown starts only from handler
            // message 2.
            closeLoading();
            rl_urlerror.setVisibility(View.VISIBLE);
        }

        // Returning true stops the WebView from loading the URL itself. Links starting with url or
        // URL are decoded as UTF-8, stripped of every url: or URL: marker and handed to
        // webJumpUtils.BusinessLogic, the object built with this fragment as its WebJumpInterface.
        // Two app-specific schemes open through an external ACTION_VIEW intent, and a missing
        // handler is only logged. Everything else loads normally.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(TAG, "shouldOverrideUrlLoading  url     " + url);
            boolean result = false;
            if (!addWeixin)
                setWeixinAgent(url);

            if (url.startsWith("url") || url.startsWith("URL")) {
                try {
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // replaceAll removes the marker wherever it appears, so url:pay?x=1 becomes
                // pay?x=1.
                if (url.startsWith("url"))
                    url = url.replaceAll("url:", "");
                else
                    url = url.replaceAll("URL:", "");
                webJumpUtils.BusinessLogic(url);
                result = true;

            } else if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                result = true;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

    };

    WebChromeClient webchrome = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        // Shows the message in a native dialog that cannot be cancelled, with empty title and
        // button text; confirming releases the page's alert call. Returning true tells the WebView
        // the alert was handled.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            LogUtils.d(TAG, "onjsAlert:     " + url);
            AlertDialog.Builder b2 = new AlertDialog.Builder(mContext).setTitle("").setMessage(message)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            b2.setCancelable(false);
            b2.create();
            b2.show();
            return true;

        }
    };

    /**
     * When the URL contains either of two fixed host fragments, two extra tokens are appended to
     * the current user agent and addWeixin is set.
     */
    private void setWeixinAgent(String url) {
        if (url.indexOf("shop.example") >= 0
                || url.indexOf("portal.example") >= 0) {
            String ua = wvWebView.getSettings().getUserAgentString();
            wvWebView.getSettings()
                    .setUserAgentString(ua + ";MicroMessenger;Fjst");
            addWeixin = true;
        }
    }

    class JsBridge {
        @JavascriptInterface
        public void showHTML(String html) {
            // Splitting on the title tags makes str[1] the title text. The not-found title sends
            // message 2 for the error page, and any other page sends 4 to hide it. Script
            // interface calls arrive off the main thread, so this only posts to the handler.
            String[] str = html.split("<title>|</title>");
            if (str.length > 1 && str[1].equals("找不到网页")) {
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(4);
            }
        }

        public void js2server(String url, String key, String value, int isFreshPage) {
        }
    }

    /**
     * Only a result code of 200 with isCallBack set notifies the page through callShareResult.
     */
    private IShareCallBackListener.ShareResule shareResule = new IShareCallBackListener.ShareResule() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
            if (i == 200 && webJumpUtils.jsbean.isCallBack) {
                wvWebView.loadUrl("javascript:callShareResult()");
            }
        }
    };

    /**
     * Answers the page's user-info request through callWeb with the client token, the star level
     * from OtherInit, the channel id and the dual-SIM details from DoubleCardUtil.
     */
    private void getUserInfoJs() {
        CallWebBean callWebBean = new CallWebBean();
        callWebBean.baseToken();
        callWebBean.token = token;
        callWebBean.serviceName = webJumpUtils.jsbean.serviceName;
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
     * Sends the ask request with package id, flow size and allNumberList, as rebuilt by
     * sureDialog.
     */
    private void getAskRedpacketJs() {
        CallWebBean callWebBean = new CallWebBean();

        callWebBean.baseAskRedpacket();
        callWebBean.nick_name = nick_name;
        callWebBean.package_id = webJumpUtils.jsbean.package_id;
        callWebBean.flow_size = webJumpUtils.jsbean.flowSize;
        callWebBean.peopleList = webJumpUtils.allNumberList;
        callWebBean.serviceName = webJumpUtils.jsbean.serviceName;
        LogUtils.d(TAG, "=======" + JSONObject.toJSON(callWebBean).toString());
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callWebBean) + ")");

    }

    /**
     * Like the ask payload, but with the order id and the remaining count instead of a package id.
     */
    private void getCastRedpacketJs() {
        CallWebBean callWebBean = new CallWebBean();
        callWebBean.baseAskRedpacket();
        callWebBean.nick_name = nick_name;
        callWebBean.order_id = webJumpUtils.jsbean.order_id;
        callWebBean.flow_size = webJumpUtils.jsbean.flowSize;
        callWebBean.peopleList = webJumpUtils.allNumberList;
        callWebBean.serviceName = webJumpUtils.jsbean.serviceName;
        callWebBean.residue_num = webJumpUtils.jsbean.residue_num;
        LogUtils.d(TAG, "=========" + JSONObject.toJSON(callWebBean).toString());
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callWebBean) + ")");

    }

    /**
     * addressListHelp only returns the chosen numbers.
     */
    private void getEditTextPhone() {
        CallWebBean callWebBean = new CallWebBean();
        callWebBean.peopleList = webJumpUtils.allNumberList;
        callWebBean.serviceName = webJumpUtils.jsbean.serviceName;
        LogUtils.d(TAG, "=========" + JSONObject.toJSON(callWebBean).toString());
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callWebBean) + ")");
    }


    /**
     * Submits the page's two parameters with the client token. Any server answer ends on a result
     * screen titled by the outcome, sends a broadcast first on success, and finishes the host
     * activity; a network failure only hides the loading view.
     */
    void uploadSaveQQ() {
        NetmonitorManager.billRechargeSaveQQ(webJumpUtils.jsbean.p1,
                webJumpUtils.jsbean.p2, token, new RestCallBackLLms<BaseResponse>() {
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
                        getActivity().finish();
                    }

                    @Override
                    public void failure(RestError error) {
                        closeLoading();
                    }
                });
    }

    private void getShareJS(String serviceName) {
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.serviceName = serviceName;
        LogUtils.d(TAG, "=============" + JSONObject.toJSON(callwebBean) + "==========");
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callwebBean) + ")");
    }

    private void startShare(int tipId, String content, String shareUrl) {
        switch (webJumpUtils.jsbean.isShare) {
            case 1:
            case 2:
            case 4:
                ShareUtil.jumpShare(mContext, webJumpUtils.jsbean.infoTitle, content, webJumpUtils.jsbean.tplIcon, shareUrl, tipId, webJumpUtils.jsbean.isShare, null);

                break;
            case 3:
                if (TextUtils.isEmpty(webJumpUtils.jsbean.giftText)) {
                    if (webJumpUtils.jsbean.giftLevel == 1) {
                        ShareUtil.jumpShare(mContext, "1G", content.replaceAll("xx", "1G"), webJumpUtils.jsbean.tplIcon, shareUrl + "?prize=NO.1", tipId, webJumpUtils.jsbean.isShare, null, shareResule);
                    } else {
                        ShareUtil.jumpShare(mContext, "10M", content.replaceAll("xx", "10M"), webJumpUtils.jsbean.tplIcon, shareUrl + "?prize=NO.2", tipId, webJumpUtils.jsbean.isShare, null, shareResule);

                    }
                } else {
                    if (webJumpUtils.jsbean.giftLevel == 1) {
                        ShareUtil.jumpShare(mContext, webJumpUtils.jsbean.giftText, content.replaceAll("xx", webJumpUtils.jsbean.giftText), webJumpUtils.jsbean.tplIcon, shareUrl + "?prize=NO.1", tipId, webJumpUtils.jsbean.isShare, null, shareResule);
                    } else {
                        ShareUtil.jumpShare(mContext, webJumpUtils.jsbean.giftText, content.replaceAll("xx", webJumpUtils.jsbean.giftText), webJumpUtils.jsbean.tplIcon, shareUrl + "?prize=NO.2", tipId, webJumpUtils.jsbean.isShare, null, shareResule);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Filled by loadRechargeConfig; null means no configured recharge entry.
     */
    private ElementConf rechargeConfig = null;

    /**
     * Creates webJumpUtils before any page can call back, reads url and friend_phone from the
     * arguments, and loads the cached star level. A non-empty baseURL goes through
     * PushUtil.replaceUrl; if it still contains {token}, loading waits for getToken, otherwise
     * initWeb runs now.
     */
    void OtherInit(final View fragmentView) {
        webJumpUtils = new WebJumpUtils(getActivity(), LifeModuleFragment.this);
        if (getArguments() != null) {
            baseURL = getArguments().getString("url");
            friend_phone = getArguments().getString("friend_phone");
        }
        LogUtils.d(TAG, "old star_level=" + star_level + ", star_level_name=" + star_level_name);
        String star = ShareManager.getValue(mContext, Constant.USER_STAR_VALUE);
        if (star != null && star.length() > 0) {
            Get_UserStar_Response star_data = JSONObject.parseObject(star, Get_UserStar_Response.class);
            if (star_data != null) {
                star_level = star_data.star_level;
                star_level_name = star_data.star_level_name;
            }
        }
        if (!TextUtils.isEmpty(baseURL)) {
            baseURL = PushUtil.replaceUrl(getActivity(), baseURL);
            if (baseURL.contains("{token}")) {
                getToken(baseURL);
            } else {
                initWeb();
            }
        }

    }

    private void getToken(String baseUrl) {

        getCloudAccessToken(baseUrl);
    }

    /**
     * Initialises AuthnHelper with the app id and key and requests a token with auth type 3. The
     * listener forwards the parsed token to mHhander as message 2, so baseURL is rewritten on that
     * Handler's thread.
     */
    private void getCloudAccessToken(String baseUrl) {
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(getActivity());
        String mAppid = "YOUR_APP_ID";
        String mAppKey = "YOUR_APP_KEY";
        mAuthnHelper.init(mAppid, mAppKey);
        TokenListener listener = new TokenListener() {

            @Override
            public void onGetTokenComplete(org.json.JSONObject object) {
                String sms_token = parseResponseFromGetToken1(object);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = sms_token;
                mHhander.sendMessage(msg);
            }
        };
        String authType = "3";
        // 请求临时票据
        mAuthnHelper.getTokenImp(authType, listener);
    }

    /**
     * Returns the token only when resultCode equals 103000; any other code, or a null response,
     * gives an empty string.
     */
    private static String parseResponseFromGetToken1(org.json.JSONObject response) {
        String mMobileToken = "";
        if (response != null) {
            String rescode = response.optString("resultCode", "");
            if ("103000".equals(rescode)) {
                mMobileToken = response.optString("token");
            }
        }
        return mMobileToken;
    }

    private AdverAlertView adverAlertView;
    /**
     * homeAdsForHtmls collects filtered HTML ads, homeAdsForHtml receives the first of them on
     * each getHtml5 call, and homeAdsForPic collects the other ads.
     */
    private ArrayList<AdverAlert_item> homeAdsForHtmls = new ArrayList<>();
    private ArrayList<AdverAlert_item> homeAdsForHtml = new ArrayList<>();
    private ArrayList<AdverAlert_item> homeAdsForPic = new ArrayList<>();

    private HomeAdvertDialog.OnJumpListener onJumpListener = new HomeAdvertDialog.OnJumpListener() {
        @Override
        public void getJumpListener() {
        }
    };

    private AdverAlertView.OnCloseListener onCloseListener = new AdverAlertView.OnCloseListener() {
        @Override
        public void getClose() {
        }
    };

    /**
     * For logged-in users, fetches popup ads and builds an AdverAlertView from the HTML ad and
     * then from the picture ads, the second replacing the first. The null check at the end runs
     * right after the request is issued, before its callback, so showBottomBanner runs whenever no
     * view existed before this call.
     */
    public void requestAd() {
        if (PhoneInfoUtils.isLoginSuccess(App.context)) {
            NetmonitorManager.getAdverAlert(new RestCallBackLLms<Get_AdverAlert_Response>() {
                @Override
                public void success(Get_AdverAlert_Response get_adverAlert_response) {
                    LogUtils.d(TAG, "getAdverAlert success");
                    if (get_adverAlert_response.isSuccess() && !CommhelperUtil.isEmpty(get_adverAlert_response.homeAds)) {
                        getHtml5(get_adverAlert_response.homeAds);
                        if (!CommhelperUtil.isEmpty(homeAdsForHtml) && getActivity() != null) {
                            adverAlertView = new AdverAlertView(getActivity(), homeAdsForHtml, onJumpListener);
                            adverAlertView.setAdversingData(homeAdsForHtml);
                        }
                        if (!CommhelperUtil.isEmpty(homeAdsForPic) && getActivity() != null) {
                            adverAlertView = new AdverAlertView(getActivity(), homeAdsForPic, onJumpListener);
                            adverAlertView.setAdversingData(homeAdsForPic);
                        }
                        if (adverAlertView != null) {
                            adverAlertView.setOnCloseListener(onCloseListener);
                        }
                    }
                    if (adverAlertView == null) {
                    }
                }

                @Override
                public void failure(RestError error) {
                    if (adverAlertView == null) {
                    }
                }
            });
        }
        if (adverAlertView == null) {
            showBottomBanner();
        }
    }

    // 按展示类型拆分广告，并去掉设置了不再展示的网页广告
    private void getHtml5(ArrayList<AdverAlert_item> homeAds) {
        // Sorts ads by contentType: type 1 goes to the HTML list unless its id is in the stored
        // no-show list, and all others go to the picture list. Only the first remaining HTML ad is
        // copied to homeAdsForHtml. These lists are fields and keep earlier entries across calls.
        for (int i = 0; i < homeAds.size(); i++) {
            if (homeAds.get(i).contentType == 1) {
                homeAdsForHtmls.add(homeAds.get(i));
                String adid = ShareManager.getValue(getActivity(), MD5Util.getMd5Adid(getActivity()));
                if (!TextUtils.isEmpty(adid)) {
                    List<Adidbean> list = JSON.parseArray(adid, Adidbean.class);
                    for (int j = 0; j < list.size(); j++) {
                        if (homeAds.get(i).id == list.get(j).adId) {
                            homeAdsForHtmls.remove(homeAds.get(i));
                        }
                    }
                }
            } else {
                homeAdsForPic.add(homeAds.get(i));
            }
        }
        if (!CommhelperUtil.isEmpty(homeAdsForHtmls)) {
            homeAdsForHtml.add(homeAdsForHtmls.get(0));
        }
    }

    //显示底部广告位，5秒后关闭
    private void showBottomBanner(){
        // With a configured banner, the first call adds a full-width image and hides it 5 seconds
        // after the image loads; later calls only show the container and schedule the hide.
        LogUtils.d(TAG, "showBottomBanner");
        if (bottomBannerConf != null) {
            ll_bottom.setVisibility(View.VISIBLE);
            if (isFirstClose) {
                final ImageView banner = new ImageView(mContext);
                banner.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.loadImage(bottomBannerConf.defaultIcon, new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Height keeps the image's aspect ratio: width 1080 with a 750 by 150
                        // image gives 1080 * 150 / 750 = 216.
                        int height = (screenWidth * resource.getIntrinsicHeight()) / resource.getIntrinsicWidth();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                        banner.setLayoutParams(layoutParams);
                        LogUtils.d(TAG, "screenWidth=" + screenWidth + ",getIntrinsicWidth=" + resource.getIntrinsicWidth() + ",height=" + height + ",getIntrinsicHeight=" + resource.getIntrinsicHeight());
                        banner.setImageDrawable(resource);
                        new Handler().postDelayed(mCloseBottom, 5000);
                    }
                });

                banner.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, bottomBannerConf));

                ll_bottom.addView(banner);
            } else {
                new Handler().postDelayed(mCloseBottom, 5000);
            }
        }
    }

    private ElementConf bottomBannerConf;

    private int screenWidth;
    private int screenHeight;
    private boolean isFirstClose = true;

    /**
     * Hides the container and clears isFirstClose, so the image is not added again.
     */
    private Runnable mCloseBottom = new Runnable() {
        @Override
        public void run() {
            ll_bottom.setVisibility(View.GONE);
            if (isFirstClose) {
            }
            isFirstClose = false;
        }
    };

    /**
     * Cancels the countdown timer, stops and releases the AMap client, and unregisters from
     * EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (mlocationClient != null) {
            mlocationClient.stopLocation();//停止定位
            mlocationClient.onDestroy();//销毁定位客户端。
        }
        mlocationClient = null;
        if (EventBus.getDefault() != null)
            EventBus.getDefault().unregister(this);
    }
}

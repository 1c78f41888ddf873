/*
 * Turns one configured menu, banner or settings entry into an action. Each constructor copies the
 * entry's open type, title, URL, ids and flags into a BusinessItem and a few fields. gotoJump,
 * which onClick also runs, then switches on the open type to start an activity, open a web view,
 * show a dialog, or start a network or token request. Before the switch it marks the entry's ids
 * as seen, updates the persisted recently used list and sends a group click event. After a case
 * that ends with break it also appends a persisted click record; a case that returns early skips
 * that record. The asynchronous branches finish in callbacks that reuse the same context and
 * businessItem, and two token paths hand their result to a Handler through the TmpUrl field.
 */
package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmic.aisms.activity.ASSMSActivity;
import com.cmic.aisms.sdk.ASSMSSDK;
import com.cmic.aisms.sdk.ASWebSiteJumpListener;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.melvera.cmallmediaui.ui.ChatActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import qzyd.speed.bmsh.activities.forest.ForestActivity;
import qzyd.speed.bmsh.activities.forest.ForestMissioinActivity;
import qzyd.speed.bmsh.activities.friends.FlowCoinActivity_;
import qzyd.speed.bmsh.activities.my.CommonSettingActivity;
import qzyd.speed.bmsh.activities.my.SettingActivity;
import qzyd.speed.bmsh.activities.my.SettingPrivacyPolicyActivity;
import qzyd.speed.bmsh.activities.my.VideoActivity;
import qzyd.speed.bmsh.activities.my.friends.PersonalSettingActivity_;
import qzyd.speed.bmsh.activities.my.model.ChannelsBean;
import qzyd.speed.bmsh.fragment.BusinessInquiriesActivity;
import qzyd.speed.bmsh.identity.activity.IdentityHomeActivity;
import qzyd.speed.bmsh.manager.EmailManager;
import qzyd.speed.bmsh.meals.AccountActivity;
import qzyd.speed.bmsh.meals.CommunicationDetailActivity;
import qzyd.speed.bmsh.meals.ConsumerTrendActivity;
import qzyd.speed.bmsh.meals.FareDetailActivity;
import qzyd.speed.bmsh.meals.MealsDetailActivity;
import qzyd.speed.bmsh.meals.OrderBussinessMainActivity;
import qzyd.speed.bmsh.model.SSOSIdInfo;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.FileUtil;
import qzyd.speed.bmsh.utils.LanguageConvent;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.AboutActivity;
import qzyd.speed.nethelper.AuthorityActivity;
import qzyd.speed.nethelper.AutoCorrectActivity;
import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.BusinessHallActivity;
import qzyd.speed.nethelper.DayFlowActivity;
import qzyd.speed.nethelper.FeedbackActivity;
import qzyd.speed.nethelper.FunctionOrderActivity;
import qzyd.speed.nethelper.Have4GOpenShareActivity;
import qzyd.speed.nethelper.MoreMenuActivity;
import qzyd.speed.nethelper.MyApActivity;
import qzyd.speed.nethelper.NoticeSetttingActivity;
import qzyd.speed.nethelper.OpenShareMealActivity;
import qzyd.speed.nethelper.OptionalMealActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.SetOfLockScreenActivity;
import qzyd.speed.nethelper.SetOfNightBreakActivity;
import qzyd.speed.bmsh.activities.my.SettingNewActivity;
import qzyd.speed.nethelper.ShareFlawedActivity;
import qzyd.speed.nethelper.ShareFlowActivity;
import qzyd.speed.nethelper.ShowMoreActivity;
import qzyd.speed.nethelper.TrafficRemindActivity;
import qzyd.speed.nethelper.accelerate.AccelerateAreaActivity;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BusinessHallInfo;
import qzyd.speed.nethelper.beans.ClickRecord;
import qzyd.speed.nethelper.beans.ClickRecordItem;
import qzyd.speed.nethelper.beans.LastUsed;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.billrecharge.BillRechargePayHistoryActivity;
import qzyd.speed.nethelper.biz.ClearDataTask;
import qzyd.speed.nethelper.common.PermissionCameraActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogClearData;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.flowgiftpay.FlowGiftPayActivity;
import qzyd.speed.nethelper.home.HomeManageActivity;
import qzyd.speed.nethelper.home.HomeOpenActivity;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.ConfigResponse;
import qzyd.speed.nethelper.https.response.DynamicParams;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.Get_hasShareMember_Response;
import qzyd.speed.nethelper.https.response.NearByBussinessDealQueryResponse;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.location.BusinessHallAppointeResultActivity;
import qzyd.speed.nethelper.location.BusinessHallLocationActivity;
import qzyd.speed.nethelper.location.BusinessHallOfferResultActivity;
import qzyd.speed.nethelper.locusPwd.CreateGesturePasswordActivity;
import qzyd.speed.nethelper.locusPwd.UnlockGesturePasswordActivity;
import qzyd.speed.nethelper.messagecenter.MessageCenterActivityNew;
import qzyd.speed.nethelper.onekey4G.OneKey4GMainActivity;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.recommendBussiness.RecommendBussinessMainActivity;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * Desction:业务跳转，统一处理数据请求，跳转
 */
public class JumpClassUtil implements View.OnClickListener {

    /**
     * Scratch copy of the web view kind that cases 7 and 19 pass to IntentUtil.gotoWebView. It is
     * unrelated to businessItem.type, and the parameter of loaclJumpUploadClickData shadows it.
     */
    private int type;
    /**
     * Title that cases 7 and 19 hand to the web view. Cases 17 and 31 also set it before calling
     * checkIsShareUser, so that the success callback can still pass it as the icon_name extra
     * after the request returns.
     */
    private String itemName;
    /**
     * Bundle key under which the entry title travels to BusinessHallLocationActivity, both on an
     * empty hall query result and on a failed one.
     */
    public static final String ICON_NAME = "name";
    /**
     * Page tag used only by the UserAction.updateAction(TAG, ...) calls made when from equals
     * SETTINGCLICK. It stays an empty string unless the tagged SettingItem constructor supplied
     * it.
     */
    private String TAG = "";

    /**
     * Context used for every launch and dialog. The gesture prompt and the permission requests
     * cast it to Activity, so the open types that reach those paths need an Activity here or the
     * cast throws ClassCastException.
     */
    private Context context;
    /**
     * Entry being opened. Every constructor either builds one or receives one, and gotoJump, both
     * statistics helpers and both persisted records read from it.
     */
    private BusinessItem businessItem;
    /**
     * Origin of the click, compared with the public static constants below to choose the
     * statistics event names. It has no effect on which screen opens.
     */
    private int from;
    /**
     * URL built for the web view in cases 7 and 19, after PushUtil.replaceUrl has processed the
     * entry URL.
     */
    private String redpacketUrl;
    /**
     * Progress dialog created by every constructor. Cases 17, 19 and 31 show it. The
     * checkIsShareUser and getShareTemplate callbacks dismiss it on both success and failure, so
     * the user is not left with a spinner once a response arrives.
     */
    private LoadingProgressDialog loading;
    /**
     * Selects the branch of checkIsShareUser's success callback. Case 17 sets it to 0 for the
     * sharing screens and case 31 sets it to 1 for the family screens; it must be set before the
     * request is sent.
     */
    private int ShareJumpType;
    /**
     * Passed as an extra to MoreMenuActivity in case 60 and used as the number to dial in case
     * 121.
     */
    private String moreConfId;
    /**
     * These ids are handed to SPUserApp by gotoJump when non-empty, marking them as seen. The hot,
     * promote and praise ids are filled only by the ElementConf constructor.
     */
    private String new_id;
    private String hot_id;
    private String promote_id;
    private String praise_id;
    private String icon_id;
    /**
     * Raw JSON string of dynamic parameters. checkVerify reads isNeedGesture from it and case 115
     * reads product fields from it. The gesture screens and FunctionOrderActivity receive it
     * unparsed, and openNoCheck can replace it.
     */
    private String dynamicParams;
    /**
     * Intent shared across calls, which checkIsShareUser's success callback builds and then
     * starts.
     */
    private Intent intent;
    /**
     * Ticket page address. Case 95 overwrites it with the entry URL when that is non-empty.
     * getTokenBySimId then either substitutes the SIM token for the placeholder or appends the
     * token before opening the page.
     */
    private String BUY_TICKET_URL = "http://tickets.example/AppOut/tolifesso.do?scode=YOUR_SCODE&sourceid=YOUR_SOURCE_ID&token=";
    /**
     * Created the first time dealPersonInfoWebView needs the gesture password prompt and reused
     * afterwards. Its title is set once, while its buttons are bound again on every call.
     */
    private DialogNormal dialogNormal;
    /**
     * Another subscriber's number and home city. Cases 15, 21, 22, 23, 30 and 104 forward them as
     * extras, and both stay empty strings unless a constructor that takes them was used.
     */
    private String friend_phone = "";
    private String home_city = "";

    private ChannelsBean cctv1;
    private boolean needShowLastUsed = false;
    /**
     * Copied from ElementConf by that constructor and false for every other constructor.
     * saveUsedRecord returns at once when it is false.
     */
    private boolean isNeedShowMoreUsed;
    /**
     * One-shot bypass of the gesture check. openNoCheck sets it, and checkVerify leaves it false
     * on every path it takes.
     */
    private boolean noCheck = false;

    /**
     * Origin codes for the from field. BANNER_MID and WEBCLICK share the value 11, so comparisons
     * cannot tell them apart, and both select the BAN_MID_ event in uploadGroupAction.
     */
    public static int HOMECLICK = 1;
    public static int BUSINESSCLICK = 2;
    public static int RIGHTMENUCLICK = 3;
    public static int HOMEBANNERCLICK = 4;
    public static int BANNER_MID = 11;
    public static int XFWCLICK = 12;
    public static int RIGHTBANNERCLICK = 5;
    public static int BUSINESSBANNERCLICK = 6;
    public static int HOMEFLOATWINDOW = 7;
    public static int TCLISTBANNERCLICK = 8;
    public static int TCDETAILBANNERCLICK = 9;
    public static int SETTINGCLICK = 10;
    public static int WEBCLICK = 11;
    public static int LIFECLICK = 13;
    public static int MYJFCLICK = 14;
    public static int MYLIFECLICK = 15;

    /**
     * Builds a fresh BusinessItem from loose values and leaves the other fields at their defaults.
     * No ids are marked as seen, and saveUsedRecord returns early because isNeedShowMoreUsed stays
     * false.
     */
    public JumpClassUtil(Context context, int type, String itemName, String url, String urlid, int from) {
        loading = new LoadingProgressDialog(context);
        this.context = context;
        this.businessItem = new BusinessItem();
        this.businessItem.type = type;
        this.businessItem.iconName = itemName;
        this.businessItem.url = url;
        this.businessItem.urlId = urlid;
        this.from = from;
    }

    /**
     * Same as the basic constructor, but also keeps new_id and icon_id so that gotoJump can record
     * them as seen through SPUserApp.
     */
    public JumpClassUtil(Context context, int type, String itemName, String url, String urlid, int from, String new_id, String icon_id) {
        loading = new LoadingProgressDialog(context);
        this.context = context;
        this.businessItem = new BusinessItem();
        this.businessItem.type = type;
        this.businessItem.iconName = itemName;
        this.businessItem.url = url;
        this.businessItem.urlId = urlid;
        this.from = from;
        this.new_id = new_id;
        this.icon_id = icon_id;
    }

    /**
     * Adds friend_phone and home_city, which the recharge, account, meals and order cases forward
     * to their screens as extras.
     */
    public JumpClassUtil(Context context, int type, String itemName, String url, String urlid, int from, String new_id, String icon_id, String friend_phone, String home_city) {
        loading = new LoadingProgressDialog(context);
        this.context = context;
        this.businessItem = new BusinessItem();
        this.businessItem.type = type;
        this.businessItem.iconName = itemName;
        this.businessItem.url = url;
        this.businessItem.urlId = urlid;
        this.from = from;
        this.new_id = new_id;
        this.icon_id = icon_id;
        this.home_city = home_city;
        this.friend_phone = friend_phone;
    }

    /**
     * Copies a server column element. Integer.valueOf parses the open type and the id strings, so
     * a non-numeric value throws NumberFormatException here, before any jump. An isLastUsedElement
     * of 1 sets needShowLastUsed and any other value clears it; the numeric ids become strings
     * through String.valueOf.
     */
    public JumpClassUtil(Context context, int from, ConfigResponse.RowConfBean.ColumnElementConfListBean conf) {
        loading = new LoadingProgressDialog(context);
        this.context = context;
        this.businessItem = new BusinessItem();
        this.businessItem.type = Integer.valueOf(conf.getOpenType());
        this.businessItem.iconName = conf.getIconName();
        this.businessItem.url = conf.getOpenUrl();
        this.businessItem.urlId = conf.getOpenUrlId();
        this.businessItem.dynamicParams = conf.getDynamicParams();
        this.businessItem.id = Integer.valueOf(conf.getId());
        this.businessItem.defaultIcon = conf.getDefaultIcon();
        this.needShowLastUsed = conf.getIsLastUsedElement() == 1 ? true : false;
        this.from = from;
        this.new_id = String.valueOf(conf.getNew_id());
        this.icon_id = String.valueOf(conf.getIcon_id());
        this.dynamicParams = conf.getDynamicParams();
        this.moreConfId = conf.getMoreConfId();
    }

    /**
     * Same mapping as the column element constructor, plus friend_phone and home_city for the
     * cases that forward them.
     */
    public JumpClassUtil(Context context, int from, ConfigResponse.RowConfBean.ColumnElementConfListBean conf, String friend_phone, String home_city) {
        loading = new LoadingProgressDialog(context);
        this.context = context;
        this.businessItem = new BusinessItem();
        this.businessItem.type = Integer.valueOf(conf.getOpenType());
        this.businessItem.iconName = conf.getIconName();
        this.businessItem.url = conf.getOpenUrl();
        this.businessItem.urlId = conf.getOpenUrlId();
        this.businessItem.dynamicParams = conf.getDynamicParams();
        this.businessItem.id = Integer.valueOf(conf.getId());
        this.businessItem.defaultIcon = conf.getDefaultIcon();
        this.needShowLastUsed = conf.getIsLastUsedElement() == 1 ? true : false;
        this.from = from;
        this.new_id = String.valueOf(conf.getNew_id());
        this.icon_id = String.valueOf(conf.getIcon_id());
        this.dynamicParams = conf.getDynamicParams();
        this.moreConfId = conf.getMoreConfId();
        this.friend_phone = friend_phone;
        this.home_city = home_city;
    }

    /**
     * Copies an ElementConf. It is the only constructor that sets isNeedShowMoreUsed and the hot,
     * promote and praise ids, so only instances built here can pass the first test of
     * saveUsedRecord. Apart from the BusinessItem constructor, it is also the only one that can
     * supply enable and bussinessCode.
     */
    public JumpClassUtil(Context context, int from, ElementConf conf) {
        loading = new LoadingProgressDialog(context);
        this.context = context;
        this.businessItem = new BusinessItem();
        this.businessItem.enable = conf.enable;
        this.businessItem.type = conf.openType;
        this.businessItem.iconName = conf.iconName;
        this.businessItem.url = conf.openUrl;
        this.businessItem.urlId = conf.openUrlId;
        this.businessItem.dynamicParams = conf.dynamicParams;
        this.businessItem.id = conf.id;
        this.businessItem.defaultIcon = conf.defaultIcon;
        this.businessItem.needShowLastUsed = conf.needShowLastUsed;
        this.isNeedShowMoreUsed = conf.isNeedShowMoreUsed;
        this.needShowLastUsed = conf.needShowLastUsed;
        this.from = from;
        this.new_id = conf.new_id;
        this.hot_id = conf.hot_id;
        this.promote_id = conf.promote_id;
        this.praise_id = conf.praise_id;
        this.icon_id = conf.icon_id;
        this.dynamicParams = conf.dynamicParams;
        this.moreConfId = conf.moreConfId;
        this.businessItem.bussinessCode = conf.bussinessCode;
    }

    /**
     * Copies a settings entry. TAG stays empty, so the SETTINGCLICK events sent through
     * UserAction.updateAction(TAG, ...) carry an empty tag.
     */
    public JumpClassUtil(Context context, int from, SettingItem element) {
        loading = new LoadingProgressDialog(context);
        this.context = context;
        this.businessItem = new BusinessItem();
        this.businessItem.type = element.openType;
        this.businessItem.iconName = element.iconName;
        this.businessItem.url = element.openUrl;
        this.businessItem.urlId = element.openUrlId;
        this.from = from;
        this.new_id = element.newId;
        this.icon_id = element.iconId;
        this.dynamicParams = element.dynamicParams;
    }

    /**
     * Same as the settings constructor, but also stores the page tag that the SETTINGCLICK events
     * pass along.
     */
    public JumpClassUtil(Context context, String tag, int from, SettingItem element) {
        loading = new LoadingProgressDialog(context);
        this.context = context;
        this.businessItem = new BusinessItem();
        this.businessItem.type = element.openType;
        this.businessItem.iconName = element.iconName;
        this.businessItem.url = element.openUrl;
        this.businessItem.urlId = element.openUrlId;
        this.from = from;
        this.new_id = element.newId;
        this.icon_id = element.iconId;
        this.dynamicParams = element.dynamicParams;
        TAG = tag;
    }

    /**
     * Keeps the caller's BusinessItem object itself rather than a new one. Changes made by
     * gotoJump, such as the usedTime stamp or the replacement of the nologin title, therefore show
     * on the caller's object too.
     */
    public JumpClassUtil(Context context, BusinessItem businessItem, int from) {
        loading = new LoadingProgressDialog(context);
        this.context = context;
        this.businessItem = businessItem;
        this.from = from;
    }

    /**
     * Shared guard for the case group from 81 to 93 and for case 123; it returns true when the
     * caller must stop. Offline, it shows the no-network toast. Online but logged out, it shows
     * the login dialog. Example: offline and logged out together give only the toast, because the
     * network test runs first. It uses App.context, not the instance context.
     */
    private static boolean checkNetAndLoginStatus() {
        if (!NetUtils.isNetworkAvailable(App.context)) {
            ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
            return true;
        } else if (!PhoneInfoUtils.isLoginSuccess(App.context)) {
            MainUtils.showLoginDialog(App.context);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each click on a view this listener is attached to runs the full jump, including
        // statistics and both persisted records.
        gotoJump();
    }

    /**
     * 点击统计
     */
    void uploadGroupAction() {
        // Sends one group click event for the entry. A non-empty bussinessCode is sent as is and
        // wins outright. Otherwise the top banner, middle banner, life and flow-tab origins send a
        // fixed prefix followed by what LanguageConvent.getFirstCharByString returns for the
        // title. Every other origin falls through to the open-type switch. Any exception is
        // printed and swallowed, so statistics cannot stop gotoJump from continuing.
        try {
            if (!TextUtils.isEmpty(businessItem.bussinessCode)) {
                GroupAction.updateHomeClickEvent(businessItem.bussinessCode);
                LogUtils.d("bussinessCode", businessItem.bussinessCode);
            } else {
                // The from tests here run before the type switch, so a banner origin gets its
                // banner event whatever the open type is.
                if (from == HOMEBANNERCLICK) {
                    GroupAction.updateHomeClickEvent("BAN_TOP_" + LanguageConvent.getFirstCharByString(businessItem.iconName));
                } else if (from == BANNER_MID) {
                    GroupAction.updateHomeClickEvent("BAN_MID_" + LanguageConvent.getFirstCharByString(businessItem.iconName));
                } else if (from == LIFECLICK) {
                    GroupAction.updateMyselfEvent("BAN_WDSH_" + LanguageConvent.getFirstCharByString(businessItem.iconName));
                } else if (from == XFWCLICK) {
                    GroupAction.updateMyselfEvent("BTN_FL_" + LanguageConvent.getFirstCharByString(businessItem.iconName));
                } else {
                    // Open types with fixed event names. Inside a case, a from test chooses
                    // between a myself event and a home event. Example: type 47 from MYLIFECLICK
                    // sends BTN_WD_JYFK through updateMyselfEvent, while from HOMECLICK it sends
                    // BTN_XFW_JSFK through updateHomeClickEvent.
                    switch (businessItem.type) {
                        // Web page types 8 and 43 share one naming rule. From MYJFCLICK and
                        // MYLIFECLICK they send fixed myself events; other origins send BTN_
                        // followed by the title's LanguageConvent result.
                        case 8:
                        case 43:
                            if (from == XFWCLICK) {
                                GroupAction.updateHomeClickEvent("BTN_XFW_" + LanguageConvent.getFirstCharByString(businessItem.iconName));
                            } else if (from == LIFECLICK) {
                                GroupAction.updateMyselfEvent("BTN_WDSH_" + LanguageConvent.getFirstCharByString(businessItem.iconName));
                            } else if (from == MYJFCLICK) {
                                GroupAction.updateMyselfEvent("BTN_WD_JFSC");
                            } else if (from == MYLIFECLICK) {
                                GroupAction.updateMyselfEvent("BTN_SYS_HELP");
                            } else {
                                GroupAction.updateHomeClickEvent("BTN_" + LanguageConvent.getFirstCharByString(businessItem.iconName));
                            }
                            break;
                        case 15:
                            if (from == LIFECLICK) {
                                GroupAction.updateMyselfEvent("BTN_WDSH_HFCZ");
                            } else {
                                GroupAction.updateHomeClickEvent("BTN_CZ");
                            }
                            break;
                        case 16:
                            if (from == MYLIFECLICK) {
                                GroupAction.updateMyselfEvent("BTN_WD_LLTX");
                            } else {
                                GroupAction.updateHomeClickEvent("BTN_XFW_LLTX");
                            }
                            break;
                        case 17:
                            GroupAction.updateHomeClickEvent("BTN_XFW_LLGX");
                            break;
                        case 20:
                            GroupAction.updateHomeClickEvent("BTN_XFW_WSRD");
                            break;
                        case 21:
                            GroupAction.updateHomeClickEvent("BTN_XFW_LSZD");
                            break;
                        case 22:
                            GroupAction.updateHomeClickEvent("BTN_LLCX");
                            break;
                        case 23:
                            GroupAction.updateHomeClickEvent("BTN_XFW_YDYW");
                            break;
                        case 30:
                            GroupAction.updateHomeClickEvent("BTN_XFW_THXD");
                            break;
                        case 32:
                            GroupAction.updateHomeClickEvent("BTN_TOPSEWM");
                            break;
                        case 44:
                            GroupAction.updateHomeClickEvent("BTN_XFW_FWMM");
                            break;
                        case 47:
                            if (from == MYLIFECLICK) {
                                GroupAction.updateMyselfEvent("BTN_WD_JYFK");
                            } else {
                                GroupAction.updateHomeClickEvent("BTN_XFW_JSFK");
                            }
                            break;
                        case 51:
                            GroupAction.updateHomeClickEvent("BTN_XFW_YJDW");
                            break;
                        case 52:
                            GroupAction.updateHomeClickEvent("BTN_XFW_LLXZ");
                            break;
                        case 54:
                            GroupAction.updateHomeClickEvent("BTN_XFW_QKLLTJ");
                            break;
                        case 56:
                            if (from == LIFECLICK) {
                                GroupAction.updateMyselfEvent("BTN_WDSH_TXLBF");
                            } else {
                                GroupAction.updateHomeClickEvent("BTN_XFW_TXLBF");
                            }
                            break;
                        case 61:
                            if (from == LIFECLICK) {
                                GroupAction.updateMyselfEvent("BTN_WDSH_YETPD");
                            } else {
                                GroupAction.updateHomeClickEvent("BTN_XFW_YYTPD");
                            }
                            break;
                        case 67:
                            if (from == MYLIFECLICK) {
                                GroupAction.updateMyselfEvent("BTN_WD_XXZX");
                            } else {
                                GroupAction.updateHomeClickEvent("BTN_XXZX");
                            }
                            break;
                        case 70:
                            GroupAction.updateHomeClickEvent("BTN_XFW");
                            break;
                        case 103:
                            GroupAction.updateHomeClickEvent("BTN_HFCX");
                            break;
                        case 104:
                            GroupAction.updateHomeClickEvent("BTN_YYCX");
                            break;
                        // Type 106 sends an event only when from is MYJFCLICK; other origins send
                        // nothing for it.
                        case 106:
                            if (from == MYJFCLICK) {
                                GroupAction.updateMyselfEvent("BTN_WD_KJ");
                            }
                            break;
                        // Types without a fixed name build their event from the title, as types 8
                        // and 43 do, but without the MYJFCLICK and MYLIFECLICK special cases.
                        default:
                            if (from == XFWCLICK) {
                                GroupAction.updateHomeClickEvent("BTN_XFW_" + LanguageConvent.getFirstCharByString(businessItem.iconName));
                            } else if (from == LIFECLICK) {
                                GroupAction.updateMyselfEvent("BTN_WDSH_" + LanguageConvent.getFirstCharByString(businessItem.iconName));
                            } else {
                                GroupAction.updateHomeClickEvent("BTN_" + LanguageConvent.getFirstCharByString(businessItem.iconName));
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an explicit intent for cls and puts the entry title under the titileName key, which
     * several target screens receive. Callers chain their own extras onto the returned intent.
     */
    private Intent generateIntent(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("titileName", businessItem.iconName);
        return intent;
    }

    /**
     * Handles the personal information entries with urlIds 152, 154 and 172 once checkVerify has
     * demanded a gesture. With no saved lock pattern it shows a prompt: the left button continues
     * without a gesture, and the right button opens CreateGesturePasswordActivity. With a saved
     * pattern it opens UnlockGesturePasswordActivity directly. Both gesture screens receive the
     * entry under LLMS_DATA, the origin, and the raw parameters when present.
     */
    private void dealPersonInfoWebView(final String urlId) {
        DynamicParams params = null;
        if (!TextUtils.isEmpty(dynamicParams)) {
            params = JSON.parseObject(dynamicParams, DynamicParams.class);
        }
        if (!App.getInstance().getLockPatternUtils().savedPatternExists()) {
            if (dialogNormal == null) {
                // The cast means this path needs an Activity context. The title is set only on
                // creation, but both buttons are bound again below on each call, so they act on
                // the urlId of the current call.
                dialogNormal = new DialogNormal((Activity) context);
                dialogNormal.setTitle("温馨提示");
            }
            dialogNormal.setLeftBtn(R.string.cenal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogNormal.dismiss();
                    switch (urlId) {
                        case "152":
                        case "172":
                            // Urls 152 and 172 open the web view with urlId passed along. Url 154
                            // starts the contact check instead.
                            IntentUtil.gotoWebView(context, 2, businessItem.iconName, PushUtil.replaceUrl(context, businessItem.url), businessItem.urlId);
                            break;
                        case "154":
                            CloudUtils cloudUtils = new CloudUtils(context);
                            cloudUtils.enterContactCheck();
                            break;
                    }
                }
            });
            dialogNormal.setRightBtn("立即开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogNormal.dismiss();
                    // The right button opens the screen for creating a gesture password, carrying
                    // the entry so that screen can continue the jump.
                    Intent intent = new Intent(context, CreateGesturePasswordActivity.class);
                    intent.putExtra("LLMS_DATA", businessItem);
                    intent.putExtra("from", from);
                    if (!TextUtils.isEmpty(dynamicParams)) {
                        intent.putExtra("params", dynamicParams);
                    }
                    context.startActivity(intent);
                }
            });
            dialogNormal.setContent("为保护您的信息安全，建议开启手势密码。");
            dialogNormal.show();
        } else {
            // The unlock screen gets the parsed DynamicParams object as well as the raw string.
            Intent intent = new Intent(context, UnlockGesturePasswordActivity.class);
            intent.putExtra("LLMS_DATA", businessItem);
            intent.putExtra("from", from);
            if (!TextUtils.isEmpty(dynamicParams)) {
                params = JSON.parseObject(dynamicParams, DynamicParams.class);
                intent.putExtra("DynamicParams", params);
                intent.putExtra("params", dynamicParams);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Asks the next gotoJump to skip the gesture check and, when params is non-empty, replaces
     * dynamicParams; an empty argument keeps the current parameters. It returns this so the call
     * can be chained with gotoJump, and the next checkVerify call consumes the bypass.
     */
    public JumpClassUtil openNoCheck(String params) {
        noCheck = true;
        if (!TextUtils.isEmpty(params)) {
            this.dynamicParams = params;
        }
        return this;
    }

    /**
     * Returns true when the jump may go on without a gesture. That is the case with no dynamic
     * parameters, with isNeedGesture other than exactly "1", when SPUserApp.checkVerifyGesture()
     * is false, or when openNoCheck set the bypass. Only isNeedGesture "1" with verification on
     * and no bypass returns false. Example: {"isNeedGesture":"1"} with verification on gives
     * false, but true right after openNoCheck.
     */
    private boolean checkVerify() {
        if (TextUtils.isEmpty(dynamicParams)) {
            noCheck = false;
            return true;
        }

        // fastjson maps the string onto DynamicParams. A malformed string throws here, and since
        // nothing above catches it, gotoJump stops.
        DynamicParams params = JSON.parseObject(dynamicParams, DynamicParams.class);
        boolean checkVerify = "1".equals(params.isNeedGesture);
        if (!checkVerify) {
            noCheck = false;
            return true;
        } else {
            if (!SPUserApp.checkVerifyGesture()) {
                noCheck = false;
                return true;
            }

            if (noCheck) {
                noCheck = false;
                return true;
            } else {
                return false;
            }
        }
    }

    //开启手势密码后，进入个人信息需要手势验证
    private boolean doBeforeJump() {
        // Returns false when the gesture or contact flow has taken over the jump. checkVerify is
        // evaluated only for a non-empty urlId, so an entry without one leaves a pending
        // openNoCheck bypass in place. Even when a gesture is required, urlIds other than 152, 154
        // and 172 return true and continue normally.
        if (!TextUtils.isEmpty(businessItem.urlId) && !checkVerify()) {
            switch (businessItem.urlId) {
                case "152":
                case "172":
                    dealPersonInfoWebView(businessItem.urlId);
                    return false;
                case "154":
                    CloudUtils cloudUtils = new CloudUtils(context);
                    // Urlid 154 goes straight to the contact check and never reaches the gesture
                    // screens from here.
                    cloudUtils.enterContactCheck();
                    return false;
            }
        }
        return true;
    }

    String smsToken = "";

    /**
     * Asks the server for the user's current hall queue state and opens a screen from the result.
     * A ticket in the offer list opens BusinessHallOfferResultActivity. Otherwise an appointment
     * opens BusinessHallAppointeResultActivity. With neither, the location screen opens. Only the
     * first element of each list is read.
     */
    private void setCheckBusinessHallLoction() {
        NetmonitorManager.getNearbyBusinessDealQuery(new RestCallBackLLms<NearByBussinessDealQueryResponse>() {

            @Override
            public void success(NearByBussinessDealQueryResponse nearByBussinessDealQueryResponse) {
                if (nearByBussinessDealQueryResponse.getOfferList() != null && nearByBussinessDealQueryResponse.getOfferList().size() > 0) {
                    BusinessHallInfo info = new BusinessHallInfo();
                    // number_status chooses the hint and reminded_type: 2 gives type 3, 3 gives
                    // type 2, 4 gives type 4 with an empty hint, and any other value gives type 1.
                    // The server's warm_hint replaces the hint chosen here a few statements below,
                    // so only reminded_type from this switch is kept.
                    switch (nearByBussinessDealQueryResponse.getOfferList().get(0).getNumber_status()) {
                        case 2:
                            info.warm_hint = "温馨提示：已过号，请【重新取号】，也可现场直接取号，如有疑问，请咨询营业厅内值班人员。";
                            info.reminded_type = 3;
                            break;
                        case 3:
                            info.warm_hint = "温馨提示：已到号，请尽快到窗口办理，【防止过号】，如不找不到办理窗口，请咨询营业厅内值班人员。";
                            info.reminded_type = 2;
                            break;
                        case 4:
                            info.warm_hint = "";
                            info.reminded_type = 4;
                            break;
                        default:
                            info.warm_hint = "温馨提示：请注意营业厅叫号，【防止过号】，已经有排号营业厅的用户，不可更换营业厅继续排号；需排号有效时间过后方可再次排号。如需任何协助，请咨询身边的营业厅值班人员！";
                            info.reminded_type = 1;
                            break;
                    }
                    info.org_id = nearByBussinessDealQueryResponse.getOfferList().get(0).getOrg_id();
                    info.opened_table = nearByBussinessDealQueryResponse.getOfferList().get(0).getOpened_table();
                    info.nowTime = nearByBussinessDealQueryResponse.serverNowTimeStr;
                    info.org_name = nearByBussinessDealQueryResponse.getOfferList().get(0).getOrg_name();
                    info.waiting_amt = nearByBussinessDealQueryResponse.getOfferList().get(0).getWaiting_amt();
                    info.offer_number_id = nearByBussinessDealQueryResponse.getOfferList().get(0).getOffer_number_id();
                    info.warm_hint = nearByBussinessDealQueryResponse.getOfferList().get(0).getWarm_hint();

                    // When an appointment exists alongside a ticket, only the appointment's offer
                    // time is copied onto the ticket info.
                    if (nearByBussinessDealQueryResponse.getAppointeList() != null && nearByBussinessDealQueryResponse.getAppointeList().size() > 0) {
                        info.myAppointeOfferInfo.appointe_offer_time = nearByBussinessDealQueryResponse.getAppointeList().get(0).getOffer_time();
                    }
                    info.rand_id = nearByBussinessDealQueryResponse.getOfferList().get(0).getRand_id();
                    Intent intent = new Intent(context, BusinessHallOfferResultActivity.class);
                    // Both result branches set fromOut to true and pass the filled info object
                    // under the info key.
                    intent.putExtra("fromOut", true);
                    intent.putExtra("info", info);
                    context.startActivity(intent);
                } else if (nearByBussinessDealQueryResponse.getAppointeList() != null && nearByBussinessDealQueryResponse.getAppointeList().size() > 0) {
                    Intent intent = new Intent(context, BusinessHallAppointeResultActivity.class);
                    BusinessHallInfo info = new BusinessHallInfo();
                    info.org_id = nearByBussinessDealQueryResponse.getAppointeList().get(0).getOrg_id();
                    info.name = nearByBussinessDealQueryResponse.getAppointeList().get(0).getOrg_name();
                    info.nowTime = nearByBussinessDealQueryResponse.serverNowTimeStr;
                    info.myAppointeOfferInfo.can_confirm = nearByBussinessDealQueryResponse.getAppointeList().get(0).isCan_confirm();
                    info.myAppointeOfferInfo.appointe_offer_time = nearByBussinessDealQueryResponse.getAppointeList().get(0).getOffer_time();
                    info.myAppointeOfferInfo.appointe_offer_time_cn = nearByBussinessDealQueryResponse.getAppointeList().get(0).getOffer_time_cn();
                    info.myAppointeOfferInfo.org_id = nearByBussinessDealQueryResponse.getAppointeList().get(0).getOrg_id();
                    info.offer_number_id = nearByBussinessDealQueryResponse.getAppointeList().get(0).getOffer_number_id();
                    info.myAppointeOfferInfo.rand_id = nearByBussinessDealQueryResponse.getAppointeList().get(0).getRand_id();
                    intent.putExtra("fromOut", true);
                    intent.putExtra("info", info);
                    context.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(ICON_NAME, businessItem.iconName);
                    bundle.putSerializable("wait_info", null);
                    context.startActivity(generateIntent(BusinessHallLocationActivity.class).putExtras(bundle));
                }
            }

            @Override
            public void failure(RestError error) {
                // A failed query opens the same location screen as an empty result, with the title
                // and a null wait_info, and shows no error message.
                Bundle bundle = new Bundle();
                bundle.putString(ICON_NAME, businessItem.iconName);
                bundle.putSerializable("wait_info", null);
                context.startActivity(generateIntent(BusinessHallLocationActivity.class).putExtras(bundle));
            }
        });
    }

    /**
     * Runs in a fixed order: mark the ids as seen, update the recently used list, send the group
     * event, then switch on businessItem.type. A case that returns early skips saveClickRecord at
     * the end; this happens on no network, no login, or the blocked login mode. A case that ends
     * with break reaches it, including cases that leave a dialog, a permission request or a
     * network request pending.
     */
    public void gotoJump() {
        com.apkfuns.logutils.LogUtils.d("跳转openType：" + businessItem.type);
        // Each id goes to SPUserApp only when non-empty. The hot, promote and praise ids can be
        // non-empty only for ElementConf entries.
        if (!TextUtils.isEmpty(new_id)) {
            SPUserApp.addNewFunctionIds(new_id);
        }

        if (!TextUtils.isEmpty(hot_id)) {
            SPUserApp.addNewFunctionIds(hot_id);
        }

        if (!TextUtils.isEmpty(promote_id)) {
            SPUserApp.addNewFunctionIds(promote_id);
        }

        if (!TextUtils.isEmpty(praise_id)) {
            SPUserApp.addNewFunctionIds(praise_id);
        }

        if (!TextUtils.isEmpty(icon_id)) {
            SPUserApp.addNewIconIds(icon_id);
        }

        // Banner ids are recorded only for items whose showType is 1. Only the BusinessItem
        // constructor can supply a bannerId, since no other constructor sets it.
        if (!TextUtils.isEmpty(businessItem.bannerId) && businessItem.showType == 1) {
            SPUserApp.addNewBannerIds(businessItem.bannerId);
        }
        // Both calls run before the per-type checks, so an entry joins the recently used list and
        // is counted even when its case then stops for lack of network or login.
        saveUsedRecord();
        uploadGroupAction();
        switch (businessItem.type) {
            // Type 1 opens the daily flow screen with no network or login check.
            case 1:
                context.startActivity(new Intent(context, DayFlowActivity.class));
                loaclJumpUploadClickData(1);
                break;
            // Type 2 opens the same screen with state_flow 1 after both checks, and counts under
            // statistic 1 rather than 2.
            case 2:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(1);
                context.startActivity(generateIntent(DayFlowActivity.class).putExtra("state_flow", 1));
                break;
            // Type 3 only counts a statistic; nothing opens.
            case 3:
                loaclJumpUploadClickData(3);
                break;
            // Type 4 opens the same screen with the same switch value as type 26, but counts under
            // statistic 4.
            case 4:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(4);
                context.startActivity(generateIntent(RecommendBussinessMainActivity.class).putExtra("switch", 26));
                break;
            case 5:
                loaclJumpUploadClickData(5);
                context.startActivity(generateIntent(SetOfLockScreenActivity.class));
                break;
            // Type 6 opens the meals detail screen on position 22; types 22 and 104 use positions
            // 0 and 1.
            case 6: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(6);
                Intent intent3 = new Intent(context, MealsDetailActivity.class);
                intent3.putExtra("position", 22);
                context.startActivity(intent3);
                break;
            }
            // In the login tests written with && context != null, a null context skips the login
            // check instead of stopping on it. Type 7 then opens web view kind 1 on the URL after
            // PushUtil.replaceUrl.
            case 7:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                type = 1;
                itemName = businessItem.iconName;
                redpacketUrl = PushUtil.replaceUrl(context, businessItem.url);
                loaclJumpUploadClickData(7);
                IntentUtil.gotoWebView(context, type, itemName, redpacketUrl);
                break;
            // Type 8 opens a web page. A logged-out user is stopped only when the title is not
            // nologin and the URL holds one of the listed placeholders or the FNllms marker.
            // Example: a URL containing {phoneNo} shows the login dialog, while a URL with none of
            // them opens without a login.
            case 8:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null && !businessItem.iconName.equals("nologin")) {
                    if (businessItem.url.contains("{webToken}") ||
                            businessItem.url.contains("{portalType}") ||
                            businessItem.url.contains("{cityId}") ||
                            businessItem.url.contains("{home_city}") ||
                            businessItem.url.contains("{homecity}") ||
                            businessItem.url.contains("{clientVersion}") ||
                            businessItem.url.contains("{versionCode}") ||
                            businessItem.url.contains("{verify_code}") ||
                            businessItem.url.contains("{clientUnid}") ||
                            businessItem.url.contains("{phoneNo}") ||
                            businessItem.url.contains("{msisdn}") ||
                            businessItem.url.contains("{version}") ||
                            businessItem.url.contains("{cid}") ||
                            businessItem.url.contains("{ssoid}") ||
                            businessItem.url.contains("{flag}") ||
                            businessItem.url.contains("{activeNo}") ||
                            businessItem.url.contains("{sourceid}") ||
                            businessItem.url.contains("{systemtime}") ||
                            businessItem.url.contains("{token}") ||
                            businessItem.url.contains("FNllms")) {
                        MainUtils.showLoginDialog(context);
                        return;
                    }
                }
                // The nologin marker only exempts the entry from the login check. The displayed
                // title is then replaced with fixed text, and the change stays on businessItem for
                // later clicks on this instance.
                if (businessItem.iconName.equals("nologin")) {
                    businessItem.iconName = "全家用移动，豪礼享不停";
                }

                //开启手势后，进入个人信息前需要解锁
                if (!doBeforeJump()) break;
                // An empty URL opens nothing but still reaches the click record.
                if (!TextUtils.isEmpty(businessItem.url)) {
                    // Relative paths get HttpGetConstast.BASE_URL in front; anything starting with
                    // http, including https, is used as is. Example: /page/a becomes BASE_URL
                    // followed by /page/a, and PushUtil.replaceUrl then processes it together with
                    // the urlId.
                    String url = PushUtil.replaceUrl(context, businessItem.url.startsWith("http") ? businessItem.url : HttpGetConstast.BASE_URL + businessItem.url, businessItem.urlId);
                    IntentUtil.gotoWebView(context, 2, businessItem.iconName, url);
                }
                break;
            // Type 9 needs the network but not a login, and passes the whole item to web view kind
            // 5.
            case 9:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                loaclJumpUploadClickData(9);
                IntentUtil.gotoWebView(context, 5, businessItem);
                break;
            // Types 10 and 102 open the same inquiries screen, told apart by the flag extra, 10 or
            // 102.
            case 10: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(10);
                Intent intent2 = new Intent(context, BusinessInquiriesActivity.class);
                intent2.putExtra("flag", 10);
                context.startActivity(intent2);
                break;
            }
            // Types 11, 12 and 13 differ only in the web view kind passed with the item: 3, 4 and
            // 6.
            case 11:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(11);
                IntentUtil.gotoWebView(context, 3, businessItem);
                break;
            case 12:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(12);
                IntentUtil.gotoWebView(context, 4, businessItem);
                break;
            case 13:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(13);
                IntentUtil.gotoWebView(context, 6, businessItem);
                break;
            // Type 14 opens the gift screen on its default page; type 34 adds to_index 1.
            case 14:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(14);
                context.startActivity(generateIntent(FlowGiftPayActivity.class));
                break;
            // The recharge screen gets friend_phone and home_city, which are empty strings unless
            // the constructor received them.
            case 15: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(15);
                Intent intent_bil = new Intent(context, BillRechargeMainActivity.class);
                intent_bil.putExtra("titileName", businessItem.iconName);
                intent_bil.putExtra("friend_phone", friend_phone);
                intent_bil.putExtra("home_city", home_city);
                context.startActivity(intent_bil);
                break;
            }
            case 16:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(16);
                context.startActivity(generateIntent(TrafficRemindActivity.class));
                break;
            // Type 17 shows the progress dialog and hands over to checkIsShareUser. The share
            // screen and statistic 17 come from its success callback, so the click record below is
            // written before that screen opens.
            case 17:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loading.show();
                ShareJumpType = 0;
                itemName = businessItem.iconName;
                checkIsShareUser();
                break;
            case 18:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(18);
                context.startActivity(generateIntent(OneKey4GMainActivity.class));
                break;
            case 19:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                // Type 19 shows and dismisses the progress dialog around a synchronous call.
                // PushUtil.replaceUrl runs on the stored path before BASE_URL is prefixed, and
                // again on the full URL.
                loading.show();
                type = 8;
                itemName = businessItem.iconName;
                redpacketUrl = HttpGetConstast.BASE_URL + PushUtil.replaceUrl(context, businessItem.url);
                loaclJumpUploadClickData(19);
                IntentUtil.gotoWebView(context, type, itemName, PushUtil.replaceUrl(context, redpacketUrl));
                loading.dismiss();
                break;
            case 20:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(20);
                context.startActivity(generateIntent(MyApActivity.class));
                break;
            // Type 21 opens the account screen on position 0 with the friend values. Type 30 uses
            // position 1, and type 122 uses position 0 with a before_month extra and no friend
            // values.
            case 21: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(21);
                Intent intent5 = new Intent(context, AccountActivity.class);
                intent5.putExtra("friend_phone", friend_phone);
                intent5.putExtra("home_city", home_city);
                intent5.putExtra("position", 0);
                context.startActivity(intent5);
                break;
            }
            // Type 22 opens meals detail on position 0 with the friend values; type 104 does the
            // same on position 1.
            case 22: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(22);
                Intent intent4 = new Intent(context, MealsDetailActivity.class);
                intent4.putExtra("position", 0);
                intent4.putExtra("friend_phone", friend_phone);
                intent4.putExtra("home_city", home_city);
                context.startActivity(intent4);
                break;
            }
            // Type 23 opens the order screen with only the friend values as extras.
            case 23: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(23);
                Intent intent7 = new Intent(context, OrderBussinessMainActivity.class);
                intent7.putExtra("friend_phone", friend_phone);
                intent7.putExtra("home_city", home_city);
                context.startActivity(intent7);
                break;
            }
            // Type 24 opens the 4G screen with index 1; type 18 opens it with no index extra.
            case 24:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(24);
                context.startActivity(generateIntent(OneKey4GMainActivity.class).putExtra("index", 1));
                break;
            // Types 25, 26 and 27 open the recommendation screen with a switch extra equal to the
            // type. Type 4 also uses switch 26.
            case 25:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(25);
                context.startActivity(generateIntent(RecommendBussinessMainActivity.class).putExtra("switch", 25));
                break;
            case 26:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(26);
                context.startActivity(generateIntent(RecommendBussinessMainActivity.class).putExtra("switch", 26));
                break;
            case 27:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(27);
                context.startActivity(generateIntent(RecommendBussinessMainActivity.class).putExtra("switch", 27));
                break;
            // Type 28 opens the in-app browser on the feedback path under BASE_URL, with a string
            // resource as its from extra.
            case 28: {
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(28);
                Intent it = generateIntent(ATWebActivity.class);
                it.putExtra("url", HttpGetConstast.BASE_URL + "/feedback/index");
                it.putExtra("from", context.getString(R.string.net_title_tiaoci));
                context.startActivity(it);
                break;
            }
            case 29:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(29);
                context.startActivity(generateIntent(BusinessHallActivity.class));
                break;
            case 30: {
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(30);
                Intent intent6 = new Intent(context, AccountActivity.class);
                intent6.putExtra("position", 1);
                intent6.putExtra("friend_phone", friend_phone);
                intent6.putExtra("home_city", home_city);
                context.startActivity(intent6);
                break;
            }
            // Type 31 takes the same asynchronous path as type 17, but with ShareJumpType 1, so
            // the callback opens the family screens.
            case 31:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loading.show();
                itemName = businessItem.iconName;
                ShareJumpType = 1;
                checkIsShareUser();
                break;
            // Type 32 counts through uploadClickData with the urlId, which outside SETTINGCLICK
            // must parse as an integer. It then opens the camera permission screen with
            // FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is brought forward and
            // the activities above it are closed.
            case 32: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                uploadClickData(businessItem.urlId);
                Intent intentScan = generateIntent(PermissionCameraActivity.class);
                intentScan.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentScan);
                break;
            }
            case 34:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(34);
                context.startActivity(generateIntent(FlowGiftPayActivity.class).putExtra("to_index", 1));
                break;
            // Type 35 needs the network and a login, and opens the optional meal screen with no
            // statistic call in this case.
            case 35:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                context.startActivity(generateIntent(OptionalMealActivity.class));
                break;
            // Type 42 checks only the network and opens the password screen on position 1. Type 44
            // also requires a login and opens position 0.
            case 42: {
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                loaclJumpUploadClickData(42);
                Intent it_reset = generateIntent(PasswordActivity.class);
                it_reset.putExtra("position", 1);
                context.startActivity(it_reset);
                break;
            }
            // Type 43 repeats type 8's placeholder test, but without the FNllms marker or the
            // nologin exemption. It skips the gesture check, makes no statistic call, and opens
            // through gotoWebView43.
            case 43: {
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context) && (businessItem.url.contains("{webToken}") ||
                        businessItem.url.contains("{portalType}") ||
                        businessItem.url.contains("{cityId}") ||
                        businessItem.url.contains("{home_city}") ||
                        businessItem.url.contains("{homecity}") ||
                        businessItem.url.contains("{clientVersion}") ||
                        businessItem.url.contains("{versionCode}") ||
                        businessItem.url.contains("{verify_code}") ||
                        businessItem.url.contains("{clientUnid}") ||
                        businessItem.url.contains("{phoneNo}") ||
                        businessItem.url.contains("{msisdn}") ||
                        businessItem.url.contains("{version}") ||
                        businessItem.url.contains("{cid}") ||
                        businessItem.url.contains("{ssoid}") ||
                        businessItem.url.contains("{flag}") ||
                        businessItem.url.contains("{activeNo}") ||
                        businessItem.url.contains("{sourceid}") ||
                        businessItem.url.contains("{systemtime}") ||
                        businessItem.url.contains("{token}"))) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                if (businessItem.iconName.equals("nologin")) {
                    businessItem.iconName = "全家用移动，豪礼享不停";
                }
                String url = PushUtil.replaceUrl(context, businessItem.url.startsWith("http") ? businessItem.url : HttpGetConstast.BASE_URL + businessItem.url, businessItem.urlId);
                IntentUtil.gotoWebView43(context, 2, businessItem.iconName, url);
                break;
            }
            case 44: {
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(44);
                Intent it_modify = generateIntent(PasswordActivity.class);
                it_modify.putExtra("position", 0);
                context.startActivity(it_modify);
                break;
            }
            case 46:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(46);
                context.startActivity(new Intent(context, NoticeSetttingActivity.class));
                break;
            case 47:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(47);
                context.startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case 48:
                loaclJumpUploadClickData(48);
                context.startActivity(new Intent(context, AboutActivity.class));
                break;
            // Type 50: when MiUiUtil.getMiuiVersion() returns V5, the system application details
            // settings for this package open instead of AuthorityActivity. The inner break skips
            // the second launch.
            case 50:
                loaclJumpUploadClickData(50);
                if ("V5".equals(MiUiUtil.getMiuiVersion())) {
                    context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName())));
                    break;
                }
                context.startActivity(new Intent(context, AuthorityActivity.class));
                break;
            case 51:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(51);
                context.startActivity(new Intent(context, SetOfNightBreakActivity.class));
                break;
            case 52:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(52);
                context.startActivity(new Intent(context, AutoCorrectActivity.class));
                break;
            case 53:
                loaclJumpUploadClickData(53);
                context.startActivity(new Intent(context, SettingNewActivity.class));
                break;
            // Type 54 only shows the clear-data dialog; the data is cleared later, from the
            // dialog's confirm button.
            case 54:
                loaclJumpUploadClickData(54);
                clearFlowStat();
                break;
            // Type 55 stores its UpdateManager in the static SettingNewActivity.updateManager,
            // while type 126 keeps one in a local variable. Both call checkAppUpdate with true.
            case 55:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(55);
                SettingNewActivity.updateManager = new UpdateManager();
                SettingNewActivity.updateManager.checkAppUpdate(context, true);
                break;
            // Type 56 calls the statistic helper first, then stops with a toast when the stored
            // login_status is 1. Without READ_CONTACTS, an explanation dialog comes first and its
            // confirm button requests the permission. A grant starts the contact check; a refusal
            // shows a toast and opens the permission settings. The break after show() keeps the
            // click record.
            case 56: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(56);
                if (ShareManager.getInt(App.context, "login_status", 0) == 1) {
                    ToastUtils.showToastShort("该功能在服务密码登录模式下不能使用");
                    return;
                }
                if (!XXPermissions.isHasPermission(context, "android.permission.READ_CONTACTS")) {
                    final DialogNormal dialogPermission = new DialogNormal(context);
                    dialogPermission.setCancelableOnTouchOutside(false);
                    dialogPermission.setTitle(16, context.getString(R.string.permissionContactTitle));
                    dialogPermission.setContent(context.getString(R.string.permissionContactContent));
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
                            // The cast requires an Activity context for the permission request.
                            XXPermissions.with((Activity) context).permission("android.permission.READ_CONTACTS").request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    CloudUtils cloudUtils = new CloudUtils(context);
                                    cloudUtils.enterContactCheck();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    ToastUtils.showToastShort("拒绝授权将无法使用通讯录备份功能");
                                    XXPermissions.gotoPermissionSettings(context);
                                }
                            });
                        }
                    });
                    dialogPermission.show();
                    break;
                }
                CloudUtils cloudUtils = new CloudUtils(context);
                cloudUtils.enterContactCheck();
                break;
            }
            // Type 57 counts twice, through the open-type statistic and through uploadClickData,
            // both before the login_status test, so blocked attempts are still counted. Its
            // permission flow mirrors type 56 with READ_SMS and ends in the SMS check. Exceptions
            // inside it are printed and swallowed, and the case then breaks to the click record.
            case 57:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(57);
                uploadClickData(businessItem.urlId);
                if (ShareManager.getInt(App.context, "login_status", 0) == 1) {
                    ToastUtils.showToastShort("该功能在服务密码登录模式下不能使用");
                    return;
                }
                try {
                    if (!XXPermissions.isHasPermission(context, "android.permission.READ_SMS")) {
                        final DialogNormal dialogNormal = new DialogNormal(context);
                        dialogNormal.setCancelableOnTouchOutside(false);
                        dialogNormal.setTitle(16, context.getString(R.string.permissionSmsTitle));
                        dialogNormal.setContent(context.getString(R.string.permissionSmsContent));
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
                                XXPermissions.with((Activity) context).permission("android.permission.READ_SMS").request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        CloudUtils cloudUtils = new CloudUtils(context);
                                        cloudUtils.enterSmsCheck();
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        ToastUtils.showToastShort("拒绝授权将无法使用智能客服功能!");
                                        XXPermissions.gotoPermissionSettings(context);
                                    }
                                });
                            }
                        });
                        dialogNormal.show();
                        break;
                    }
                    new CloudUtils(context).enterSmsCheck();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Type 58 passes the raw dynamicParams and the title to FunctionOrderActivity.
            case 58:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                uploadClickData(businessItem.urlId);
                context.startActivity(generateIntent(FunctionOrderActivity.class).putExtra("params", dynamicParams).putExtra("name", businessItem.iconName));
                break;
            // Type 59 has no network or login check. It starts the SDK activity with fixed
            // AUTH_ID_STR and AUTH_KEY_STR extras, a white theme colour and the title as toolbar
            // text. It then registers a listener on the ASSMSSDK singleton, which replaces any
            // listener registered before.
            case 59: {
                uploadClickData(businessItem.urlId);
                Intent intentSms = new Intent(context, ASSMSActivity.class);
                intentSms.putExtra("AUTH_ID_STR", "YOUR_APP_ID");
                intentSms.putExtra("AUTH_KEY_STR", "YOUR_APP_KEY");
                intentSms.putExtra("THEME_COLOR_STR", "#FFFFFF");
                intentSms.putExtra("TOOLBAR_TEXT_STR", businessItem.iconName);
                context.startActivity(intentSms);
                ASSMSSDK.getInstance().setWebSiteJumpListener(new ASWebSiteJumpListener() {
                    @Override
                    public void openUrl(Context context, String url, String title) {
                        // The listener's own context parameter shadows the field. Offline it shows
                        // the toast; a URL with FNllms needs a login; anything else opens a web
                        // view titled by the SDK.
                        if (!NetUtils.isNetworkAvailable(App.context)) {
                            ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                        } else {
                            if (url.contains("FNllms") && !PhoneInfoUtils.isLoginSuccess(context)) {
                                MainUtils.showLoginDialog(context);
                            } else {
                                IntentUtil.gotoWebView(context, title, PushUtil.replaceUrl(context, url));
                            }
                        }
                    }
                });
                break;
            }
            // Type 60 checks only the network and hands moreConfId and the title to the more-menu
            // screen.
            case 60:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                uploadClickData(businessItem.urlId);
                context.startActivity(generateIntent(MoreMenuActivity.class).putExtra("moreConfId", moreConfId).putExtra("name", businessItem.iconName));
                break;
            // Type 61 counts twice, then the hall query picks the screen asynchronously.
            case 61:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(context)) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(61);
                uploadClickData(businessItem.urlId);
                //直接查询我的排号相关信息
                setCheckBusinessHallLoction();
                break;
            // Types 65 and 94 send the same BTN_YLDB action before opening the forest screen and
            // the video screen.
            case 65: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                UserAction.updateAction("BTN_YLDB");
                Intent forest = new Intent(context, ForestActivity.class);
                context.startActivity(forest);
                break;
            }
            case 67: //消息中心
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && null != context) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(67);
                context.startActivity(new Intent(context, MessageCenterActivityNew.class));
                break;
            // Type 68 opens the privacy policy screen after both checks, with no statistic.
            case 68: //隐私政策
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && null != context) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                context.startActivity(new Intent(context, SettingPrivacyPolicyActivity.class));
                break;
            // Type 69 has no early return. Offline it opens sharing with empty texts; online it
            // fetches the share template first.
            case 69:
                if (!NetUtils.isNetworkAvailable(context)) {
                    ShareUtil.jumpShareNoTip(context, "", "", "", "", 1, null);
                } else {
                    getShareTemplate();
                }
                break;
            // Type 70 opens ShowMoreActivity with the entry id; saveUsedRecord leaves this type
            // out of the recently used list.
            case 70:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                uploadClickData(businessItem.urlId);
                context.startActivity(generateIntent(ShowMoreActivity.class).putExtra("id", businessItem.id));
                break;
            // Type 80 hands off to FileUtil.openBusApp with the application context.
            case 80:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                FileUtil.openBusApp(App.context);
                break;
            // The types listed here only run the shared guard. When it passes, nothing opens and
            // the switch breaks to the click record.
            case 81:
            case 82:
            case 84:
            case 85:
            case 87:
            case 88:
            case 89:
            case 90:
            case 92:
            case 93:
                if (checkNetAndLoginStatus()) return;
                break;
            // Type 83 counts, then applies the same login_status block as types 56 and 57 before
            // the album check.
            case 83:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(83);
                if (ShareManager.getInt(App.context, "login_status", 0) == 1) {
                    ToastUtils.showToastShort("该功能在服务密码登录模式下不能使用");
                    return;
                }
                new CloudUtils(context).launchAlbumCheck();
                break;
            // Type 86 fetches an id through EmailManager.getSSOIDByToken and stores it under the
            // ssoid key before PushUtil.replaceUrl builds the page URL. A failure shows the server
            // message as a toast and opens nothing.
            case 86: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(86);
                EmailManager.getSSOIDByToken(new RestNewCallBack<SSOSIdInfo>() {
                    @Override
                    public void success(SSOSIdInfo ssosIdInfoContentEntity) {
                        String ssosId = ssosIdInfoContentEntity.getSsosId();
                        ShareManager.setValue(context, "ssoid", ssosId);
                        Intent intent = new Intent(context, ATWebActivity.class);
                        intent.putExtra("from", businessItem.iconName);
                        intent.putExtra("url", PushUtil.replaceUrl(context, businessItem.url));
                        context.startActivity(intent);
                    }

                    @Override
                    public void failure(RestError error) {
                        ToastUtils.showToastShort(error.msg);
                    }
                });
                break;
            }
            // Type 91 needs only the network, and opens the in-app browser on the replaced URL.
            case 91: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent1 = new Intent(context, ATWebActivity.class);
                intent1.putExtra("from", businessItem.iconName);
                intent1.putExtra("url", PushUtil.replaceUrl(context, businessItem.url));
                context.startActivity(intent1);
                break;
            }
            case 94: {//短视频
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                UserAction.updateAction("BTN_YLDB");
                Intent video = new Intent(context, VideoActivity.class);
                context.startActivity(video);
                break;
            }
            // Type 95 overwrites BUY_TICKET_URL with a non-empty entry URL, and the new value
            // stays for later clicks on this instance. It then fetches the SIM token, and the page
            // opens from the token listener.
            case 95: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                UserAction.updateAction("BTN_YLGP");
                if (!TextUtils.isEmpty(businessItem.url)) {
                    BUY_TICKET_URL = businessItem.url;
                }
                getToken();
                break;
            }
            // Type 100 opens the flow coin screen after both checks.
            case 100: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(100);
                Intent intentCoin = new Intent(context, FlowCoinActivity_.class);
                context.startActivity(intentCoin);
                break;
            }
            // Type 101 sends BTN_RW and opens the forest mission screen.
            case 101:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                UserAction.updateAction("BTN_RW");
                context.startActivity(new Intent(context, ForestMissioinActivity.class));
                break;
            // Types 102, 103 and 104 count under statistic 22 rather than their own numbers.
            case 102: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(22);
                Intent intent2 = new Intent(context, BusinessInquiriesActivity.class);
                intent2.putExtra("flag", 102);
                context.startActivity(intent2);
                break;
            }
            case 103: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(22);
                Intent intent9 = new Intent(context, FareDetailActivity.class);
                context.startActivity(intent9);
                break;
            }
            case 104: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(22);
                Intent intent10 = new Intent(context, MealsDetailActivity.class);
                intent10.putExtra("friend_phone", friend_phone);
                intent10.putExtra("home_city", home_city);
                intent10.putExtra("position", 1);
                context.startActivity(intent10);
                break;
            }
            // Type 105 opens the recommendation screen with jumpName set to the title and no
            // switch extra.
            case 105:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                context.startActivity(generateIntent(RecommendBussinessMainActivity.class).putExtra("jumpName", businessItem.iconName));
                break;
            // Type 106 only shows a fixed toast and counts; it has no network or login check.
            case 106:
                ToastUtils.showToastShort("功能即将开放，优惠更多，敬请期待");
                loaclJumpUploadClickData(106);
                break;
            // Type 110 needs both RECORD_AUDIO and CAMERA. Its flow mirrors type 56, and it
            // finally opens ChatActivity with the stored ent value.
            case 110:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                try {
                    if (!XXPermissions.isHasPermission(context, "android.permission.RECORD_AUDIO", "android.permission.CAMERA")) {
                        final DialogNormal dialogNormal = new DialogNormal(context);
                        dialogNormal.setCancelableOnTouchOutside(false);
                        dialogNormal.setTitle(16, context.getString(R.string.permissionMicroTitle));
                        dialogNormal.setContent(context.getString(R.string.permissionMicroContent));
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
                                XXPermissions.with((Activity) context).permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA").request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        Intent intent110 = new Intent(context, ChatActivity.class);
                                        intent110.putExtra("ent", ShareManager.getValue(context, "ent"));
                                        context.startActivity(intent110);
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        ToastUtils.showToastShort("拒绝授权将无法使用智能客服功能!");
                                        XXPermissions.gotoPermissionSettings(context);
                                    }
                                });
                            }
                        });
                        dialogNormal.show();
                        break;
                    }
                    Intent intent110 = new Intent(context, ChatActivity.class);
                    intent110.putExtra("ent", ShareManager.getValue(context, "ent"));
                    context.startActivity(intent110);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Types 112 and 113 open the communication detail screen and the consumer trend screen
            // after both checks.
            case 112: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(112);
                Intent intent11 = new Intent(context, CommunicationDetailActivity.class);
                context.startActivity(intent11);
                break;
            }
            case 113: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(113);
                Intent intent12 = new Intent(context, ConsumerTrendActivity.class);
                context.startActivity(intent12);
                break;
            }
            // Type 114 opens the recharge payment history with the title extra and no statistic.
            case 114:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                context.startActivity(generateIntent(BillRechargePayHistoryActivity.class));
                break;
            // Type 115 builds a product from dynamicParams, which must be non-null and hold
            // tccodeId, effectType and tccodetype, the last two as integer strings. Escaped quotes
            // are first turned into plain ones. Example: a stored
            // {\"tccodeId\":\"X1\",\"effectType\":\"0\",\"tccodetype\":\"2\"} yields tccode X1,
            // effect_type 0 and tcdealtype 2. A missing number makes Integer.parseInt throw.
            case 115: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(115);
                JSONObject json = JSONObject.parseObject(dynamicParams.replace("\\\"", "\""));
                UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
                info.tccode = json.getString("tccodeId");
                info.id = "";
                info.tcname = "流量自动加油包";
                info.effect_type = Integer.parseInt(json.getString("effectType"));
                info.tcdealtype = Integer.parseInt(json.getString("tccodetype"));
                Intent intentOil = new Intent(context, BestProductDetailActivity.class);
                intentOil.putExtra("user_order_product", info);
                intentOil.putExtra("is_order_product", true);
                context.startActivity(intentOil);
                break;
            }
            // Type 121 dials moreConfId with ACTION_DIAL, which fills in the dialer without
            // placing the call and needs no call permission. No network or login check applies.
            case 121: {
                String phoneNme = moreConfId;
                Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNme));
                context.startActivity(dialIntent);
                break;
            }
            case 122: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(21);
                Intent intent20 = new Intent(context, AccountActivity.class);
                intent20.putExtra("position", 0);
                intent20.putExtra("before_month", "before_month");
                context.startActivity(intent20);
                break;
            }
            // Type 123 runs the shared guard before opening the common settings screen.
            case 123:
                if (checkNetAndLoginStatus()) return;
                context.startActivity(new Intent(context, CommonSettingActivity.class));
                break;
            // Type 124 needs only the network before opening the identity screen.
            case 124: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent22 = new Intent(context, IdentityHomeActivity.class);
                context.startActivity(intent22);
                break;
            }
            case 125: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(125);
                Intent intent25 = new Intent(context, PersonalSettingActivity_.class);
                context.startActivity(intent25);
                break;
            }
            // Types 126 and 129 show the login dialog with App.context instead of the instance
            // context.
            case 126: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context)) {
                    MainUtils.showLoginDialog(App.context);
                    return;
                }
                loaclJumpUploadClickData(126);
                UpdateManager updateManager = new UpdateManager();
                updateManager.checkAppUpdate(context, true);
                break;
            }
            case 129: {
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context)) {
                    MainUtils.showLoginDialog(App.context);
                    return;
                }
                loaclJumpUploadClickData(129);
                Intent intent26 = new Intent(context, SettingActivity.class);
                context.startActivity(intent26);
                break;
            }
            // Type 131 counts and opens the accelerate area screen after both checks.
            case 131:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PhoneInfoUtils.isLoginSuccess(App.context) && context != null) {
                    MainUtils.showLoginDialog(context);
                    return;
                }
                loaclJumpUploadClickData(131);
                context.startActivity(new Intent(context, AccelerateAreaActivity.class));
                break;

            // Unknown types do nothing, but still reach the click record below.
            default:
                break;
        }
        // Reached only when the switch ends with break; every early return skips it.
        saveClickRecord();
    }

    /**
     * 保存点击记录
     */
    private void saveClickRecord() {
        // Appends this click to the list stored under Constant.CLICK_RECORD. The stored list is
        // sorted newest first by comparing the time strings, so its last element is the oldest.
        // When the list already holds Constant.USED_RECORD_COUNT items, that oldest one is
        // removed. The new item is appended at the end and sorted into place on the next call.
        // Example: with a limit of 10 and 10 stored, the oldest is dropped and the list is back to
        // 10.
        ClickRecord clickRecord = new ClickRecord();
        String clickStr = ShareManager.getValue(App.context, Constant.CLICK_RECORD);
        if (!TextUtils.isEmpty(clickStr)) {
            clickRecord = JSON.parseObject(clickStr, ClickRecord.class);
            if (clickRecord != null && clickRecord.clickList != null) {
                Collections.sort(clickRecord.clickList, new Comparator<ClickRecordItem>() {
                    @Override
                    public int compare(ClickRecordItem o1, ClickRecordItem o2) {
                        // Putting o2 before o1 gives descending order, newest time first, provided
                        // the time strings compare in time order.
                        return o2.time.compareTo(o1.time);
                    }
                });
            }
        }

        //超过记录限制数,删除最后一个
        if (clickRecord.clickList != null && clickRecord.clickList.size() >= Constant.USED_RECORD_COUNT) {
            clickRecord.clickList.remove(clickRecord.clickList.size() - 1);
        }

        //保存本次记录
        ClickRecordItem item = new ClickRecordItem();
        // The id is stored as a string; an entry built without an id stores whatever default
        // BusinessItem.id holds.
        item.id = businessItem.id + "";
        item.time = SignalUtils.getNowDateTime2();

        clickRecord.clickList.add(item);

        // The whole record is serialised again and replaces the stored value.
        String clickStrNew = JSONObject.toJSONString(clickRecord);
        ShareManager.setValue(App.context, Constant.CLICK_RECORD, clickStrNew);
    }

    /**
     * Opens the ticket page in ATWebActivity with pos 1 and the title as its from extra.
     */
    private void jumpBuyTicket(String url) {
        Intent tickets = new Intent(context, ATWebActivity.class);
        tickets.putExtra("pos", 1);
        tickets.putExtra("from", businessItem.iconName);
        tickets.putExtra("url", url);
        context.startActivity(tickets);
    }

    /**
     * Stores url and requests a token; the page opens later from the handler's message 2.
     */
    private void getToken(String url) {
        getCloudAccessToken(url);
    }

    /**
     * Same as getToken(String), but the page opens through gotoWebView43 by way of message 3.
     */
    private void getToken43(String url) {
        getCloudAccessToken43(url);

    }

    /**
     * URL waiting for its token between a getCloudAccessToken call and the handler. A second
     * request made before the first completes overwrites it.
     */
    String TmpUrl = "";

    /**
     * Initialises AuthnHelper with fixed app credentials and requests a token with the argument 3.
     * The listener does not open the page itself: it posts the parsed token as message 2, which
     * the handler processes.
     */
    private void getCloudAccessToken(String url) {
        TmpUrl = url;
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(context);
        mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        mAuthnHelper.getTokenImp("3", new TokenListener() {
            @Override
            public void onGetTokenComplete(org.json.JSONObject jsonObject) {
                String smsToken = parseResponseFromGetToken1(jsonObject);
                Message message = new Message();
                message.what = 2;
                message.obj = smsToken;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Same as getCloudAccessToken, except that it posts message 3 so the handler uses
     * gotoWebView43.
     */
    private void getCloudAccessToken43(String url) {
        TmpUrl = url;
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(context);
        mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        mAuthnHelper.getTokenImp("3", new TokenListener() {
            @Override
            public void onGetTokenComplete(org.json.JSONObject jsonObject) {
                String smsToken = parseResponseFromGetToken1(jsonObject);
                Message message = new Message();
                message.what = 3;
                message.obj = smsToken;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Built at construction without an explicit looper, so it takes the constructing thread's
     * looper; that thread must have one. Both token messages are handled there. Each message first
     * replaces every {token} in TmpUrl. Example: a?t={token} with token t1 becomes a?t=t1, while
     * an empty token leaves a?t= behind.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Message 2 opens the page through gotoWebView and message 3 through gotoWebView43.
            // Other values are ignored.
            switch (msg.what) {
                case 2: {
                    String token = (String) msg.obj;
                    if (TmpUrl.contains("{token}")) {
                        TmpUrl = TmpUrl.replaceAll("\\{token\\}", token);
                    }
                    IntentUtil.gotoWebView(context, 2, businessItem.iconName, PushUtil.replaceUrl(App.context, TmpUrl));
                }
                break;
                case 3:
                    String token = (String) msg.obj;
                    if (TmpUrl.contains("{token}")) {
                        TmpUrl = TmpUrl.replaceAll("\\{token\\}", token);
                    }
                    IntentUtil.gotoWebView43(context, 2, businessItem.iconName, PushUtil.replaceUrl(App.context, TmpUrl));
                    break;
            }

            // Returning false lets Handler.handleMessage run after this callback as well.
            return false;
        }
    });

    /**
     * 获取 token
     */
    private void getToken() {
        // Ticket variant of the token flow. The token goes straight to getTokenBySimId's listener
        // rather than through the handler.
        getTokenBySimId();
    }

    /**
     * Requests a token the same way as getCloudAccessToken and opens the ticket page from the
     * listener itself. A URL containing {token} gets every placeholder replaced, and any other URL
     * gets the token appended. Example: a URL ending in token= becomes token=t1 for token t1, and
     * an empty token leaves it unchanged.
     */
    private void getTokenBySimId() {
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(context);
        mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        mAuthnHelper.getTokenImp("3", new TokenListener() {
            @Override
            public void onGetTokenComplete(org.json.JSONObject jsonObject) {
                String token = parseResponseFromGetToken1(jsonObject);
                String ticketUrl = BUY_TICKET_URL;
                if (ticketUrl.contains("{token}")) {
                    ticketUrl = ticketUrl.replaceAll("\\{token\\}", token);
                } else {
                    ticketUrl += token;
                }
                jumpBuyTicket(ticketUrl);
            }
        });
    }

    /**
     * Returns the token only when resultCode is exactly 103000. A null response or any other code
     * gives an empty string, so callers get a String, never null. Example: resultCode 103000 with
     * token t1 gives t1; a missing resultCode gives an empty string.
     */
    private static String parseResponseFromGetToken1(org.json.JSONObject json) {
        if ((json == null)) {
            return "";
        }
        String resultCode = json.optString("resultCode", "");
        return "103000".equals(resultCode) ? json.optString("token") : "";
    }


    /**
     * Requests share template 1. A successful response opens the share sheet with its title, text,
     * icon, URL, share id and channels. An unsuccessful response opens the sheet with empty texts,
     * and a network failure shows the error. Both callbacks dismiss the progress dialog.
     */
    private void getShareTemplate() {
        NetmonitorManager.shareTemplate("1", new RestCallBackLLms<ShareTemplate_Response>() {
            @Override
            public void success(ShareTemplate_Response response) {
                loading.dismiss();
                if (response.isSuccess()) {
                    ShareUtil.jumpShare(context, response.tplTitle, response.tplText, response.tplIcon, response.tplUrl, response.shareId, 1, response.channels);
                } else {
                    ShareUtil.jumpShareNoTip(context, "", "", "", "", 1, null);
                }
            }

            @Override
            public void failure(RestError error) {
                loading.dismiss();
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }

    /**
     * 保存常用使用
     */
    private void saveUsedRecord() {
        // Keeps up to six recently used entries under Constant.LAST_USED, keyed by title. It
        // returns at once for a type of zero or less, when isNeedShowMoreUsed is false, when
        // enable is 0, or for type 70.
        if (businessItem.type <= 0 || !isNeedShowMoreUsed || businessItem.enable == 0 || businessItem.type == 70) {
            return;
        }
        String usedStr = ShareManager.getValue(App.context, Constant.LAST_USED);
        LogUtils.d("JumpClassUtil22", "get usedStr=" + usedStr);

        //标记以前的使用记录
        LruCache<String, BusinessItem> usedLru = new LruCache<>(6);
        LastUsed lastUsed = new LastUsed();
        if (!TextUtils.isEmpty(usedStr)) {
            lastUsed = JSON.parseObject(usedStr, LastUsed.class);
        }
        // The stored list is sorted newest first by usedTime, then put into the LruCache starting
        // from the oldest end, so the newest stored entry becomes the most recently used one in
        // the cache.
        if (lastUsed != null && lastUsed.businessList != null) {
            Collections.sort(lastUsed.businessList, new Comparator<BusinessItem>() {
                @Override
                public int compare(BusinessItem o1, BusinessItem o2) {
                    return o2.usedTime.compareTo(o1.usedTime);
                }
            });

            // Example: stored A (newest) through F (oldest) go in as F, E, D, C, B, A. Clicking G
            // then evicts F, because the cache holds six; clicking C instead only moves C to the
            // most recent place.
            for (int i = lastUsed.businessList.size() - 1; i >= 0; i--) {
                BusinessItem item = lastUsed.businessList.get(i);
                usedLru.put(item.iconName, item);
            }
        }

        //put进去的，会放在链表队尾
        //点击的标记为最新使用
        businessItem.usedTime = SignalUtils.getNowDateTime();
        // An entry with an empty title is not added, though the stored list is still rewritten. A
        // title already present replaces the older entry, so two entries with the same title
        // cannot both be kept.
        if (!TextUtils.isEmpty(businessItem.iconName)) {
            usedLru.put(businessItem.iconName, businessItem);
        }

        lastUsed.businessList.clear();
        // snapshot orders the entries from least to most recently used, so the list is saved
        // oldest first and the next call sorts it again.
        Map<String, BusinessItem> cache = usedLru.snapshot();
        for (Map.Entry<String, BusinessItem> it : cache.entrySet()) {
            lastUsed.businessList.add(it.getValue());
        }

        String saveStr = JSONObject.toJSONString(lastUsed);

        LogUtils.d("JumpClassUtil22", "save saveStr=" + saveStr);
        ShareManager.setValue(App.context, Constant.LAST_USED, saveStr);
    }

    /**
     * Shows the clear-data dialog with both the monitor box and the lock-screen box ticked.
     * Confirm passes both box states to ClearDataTask.handClearData and closes the dialog; with
     * neither ticked, it shows a toast and the dialog stays open. Cancel only closes it, and
     * touching outside does not.
     */
    private void clearFlowStat() {
        final DialogClearData dialogClearData = new DialogClearData(context);
        dialogClearData.setTitle("清空流量统计数据");
        dialogClearData.getCbMonitor().setChecked(true);
        dialogClearData.getCbLockscreen().setChecked(true);

        dialogClearData.setCancelableOnTouchOutside(false);
        dialogClearData.setLeftBtn("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogClearData.dismiss();
            }
        });
        dialogClearData.setRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean monitor = dialogClearData.getCbMonitor().isChecked();
                boolean lockscreen = dialogClearData.getCbLockscreen().isChecked();
                if (!monitor && !lockscreen) {
                    ToastUtils.showToast(context, "请至少选择一项", Toast.LENGTH_SHORT);
                } else {
                    ClearDataTask.handClearData(monitor, lockscreen, context);
                    dialogClearData.dismiss();
                }
            }
        });
        dialogClearData.show();
    }

    /**
     * Queries the share membership state and opens a screen chosen by ShareJumpType and the
     * response. The maximum family member count is stored before success is checked. A failed
     * response shows returnInfo as a long toast, where the "" + concatenation turns a null into
     * the text null.
     */
    private void checkIsShareUser() {
        NetmonitorManager.isShareUser(new RestCallBackLLms<Get_hasShareMember_Response>() {
            @Override
            public void success(final Get_hasShareMember_Response hasShareMember) {
                loading.dismiss();
                ShareManager.setInt(App.context, Constant.FAMILY_NUMBER, hasShareMember.add_family_member_max_num);
                if (hasShareMember.isSuccess()) {
                    // Sharing path: caches the prices, limits and family members that the share
                    // screens read, and counts statistic 17. It then chooses in order: a main
                    // number opens ShareFlowActivity (only when context is not null), a member
                    // opens ShareFlawedActivity, a 4G user opens Have4GOpenShareActivity, and any
                    // other user opens OpenShareMealActivity.
                    if (ShareJumpType == 0) {//共享赠送
                        ShareManager.setValue(App.context, Constant.SHRE_PRICE, hasShareMember.add_common_family_price);

                        ShareManager.setValue(App.context, Constant.FAMILY_PRICE, hasShareMember.add_family_member_price);
                        ShareManager.setInt(App.context, Constant.SHRE_NUMBER, hasShareMember.add_member_max_num);
                        ShareManager.setInt(App.context, Constant.FAMILY_NUMBER, hasShareMember.add_family_member_max_num);
                        ShareManager.setInt(App.context, Constant.SHARE_ONCE_NUMBER, hasShareMember.add_member_num_every_time);
                        ShareManager.setValue(App.context, Constant.FAMILY_NUMBER_CACHE, JSON.toJSONString(hasShareMember.family_members));
                        loaclJumpUploadClickData(17);
                        if (hasShareMember.is_main) {
                            if (context != null) {
                                intent = new Intent(context, ShareFlowActivity.class);
                                intent.putExtra("is_main", hasShareMember.is_main);
                                intent.putExtra("is_member", hasShareMember.is_member);
                                intent.putExtra("main_msisdn", hasShareMember.main_msisdn);
                                intent.putExtra("is_action_period", hasShareMember.is_action_period);
                                intent.putExtra("is_family", hasShareMember.family_type);
                                intent.putExtra("familyMember", hasShareMember.family_members);
                                intent.putExtra("icon_name", itemName);
                                context.startActivity(intent);
                            }
                        } else if (hasShareMember.is_member) {
                            intent = new Intent(context, ShareFlawedActivity.class);
                            intent.putExtra("is_main", hasShareMember.is_main);
                            intent.putExtra("is_member", hasShareMember.is_member);
                            intent.putExtra("main_msisdn", hasShareMember.main_msisdn);
                            intent.putExtra("is_family", hasShareMember.family_type);
                            intent.putExtra("icon_name", itemName);
                            context.startActivity(intent);
                        } else if (hasShareMember.have4G) {
                            intent = new Intent(context, Have4GOpenShareActivity.class);
                            intent.putExtra("icon_name", itemName);
                            context.startActivity(intent);
                        } else {
                            intent = new Intent(context, OpenShareMealActivity.class);
                            intent.putExtra("icon_name", itemName);
                            intent.putExtra("is_family", hasShareMember.family_type);
                            context.startActivity(intent);
                        }
                    }
                    // Family path: counts statistic 31. family_type 0 opens HomeOpenActivity with
                    // the duration and price strings; 1 and 2 open HomeManageActivity and pass the
                    // type on.
                    if (ShareJumpType == 1) {//家庭管理
                        loaclJumpUploadClickData(31);
                        if (hasShareMember.family_type == 0) {
                            intent = new Intent(context, HomeOpenActivity.class);
                            intent.putExtra("phoneTimeLongStr", hasShareMember.phoneTimeLongStr);
                            intent.putExtra("priceStr", hasShareMember.priceStr);
                        }
                        if (hasShareMember.family_type == 1) {
                            intent = new Intent(context, HomeManageActivity.class);
                            intent.putExtra("family_type", 1);
                        }
                        if (hasShareMember.family_type == 2) {
                            intent = new Intent(context, HomeManageActivity.class);
                            intent.putExtra("family_type", 2);
                        }
                        context.startActivity(intent);
                    }
                } else {
                    ToastUtils.showToastLong("" + hasShareMember.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {
                loading.dismiss();
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }

    /**
     * Sends the per-type counters. The parameter type shadows the field and holds the number the
     * caller passes, which is not always the open type: types 102 to 104 pass 22. Banner origins
     * send their counter first, whatever the number. In the switch, events come only from
     * HOMECLICK, BUSINESSCLICK, SETTINGCLICK and, for 35, HOMEFLOATWINDOW. Example: 15 from
     * BUSINESSCLICK sends yyjhfyeCnt.
     */
    private void loaclJumpUploadClickData(int type) {
        if (from == HOMEBANNERCLICK) {
            UserAction.updateAction("xbspggdjCnt");
        }
        if (from == RIGHTBANNERCLICK) {
            UserAction.updateAction("xbspchggdjCnt");
        }
        switch (type) {
            case 1:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 2:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction("xbspszymllsycxCnt");
                }
                break;
            case 3:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 4:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspllzqlldgCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 5:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 6:
                if (from == HOMECLICK) {
                    UserAction.updateAction("tcCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 7:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspllzqllhbCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 8:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 9:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 10:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspllzqjfdhllCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 11:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 12:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 13:
            case 14:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspllzqqsllCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 15:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspkhfwhfczcnt");
                }
                if (from == BUSINESSCLICK) {
                    UserAction.updateAction("yyjhfyeCnt");
                }
                if (from == RIGHTMENUCLICK) {
                }
                // SETTINGCLICK events go through the overload that takes TAG, so they carry the
                // page tag from the settings constructor.
                if (from == SETTINGCLICK) {
                    UserAction.updateAction(TAG, "BTN_WDSH_HFCZ");
                }
                break;
            case 16:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                    UserAction.updateAction("yyjlltxCnt");
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction(TAG, "BTN_WD_LLTX");
                }
                break;
            case 17:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspllzqgxllcCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 18:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspwrfw4gjsCnt");
                }
                if (from == BUSINESSCLICK) {
                    UserAction.updateAction("yyj4gjsCnt");
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction("xbspszym4gjsCnt");
                }
                break;
            case 19:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 20:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                    UserAction.updateAction("yyj4gtowifiCnt");
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 21:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbsplszdCnt");
                }
                if (from == BUSINESSCLICK) {
                    UserAction.updateAction("yyjlszdCnt");
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 22:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbsptcxxCnt");
                }
                if (from == BUSINESSCLICK) {
                    UserAction.updateAction("yyjqqxqCnt");
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 23:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspydywCnt");
                }
                if (from == BUSINESSCLICK) {
                    UserAction.updateAction("yyjydywCnt");
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 24:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspwrfwllaxsCnt");
                }
                if (from == BUSINESSCLICK) {
                    UserAction.updateAction("yyj4gxsCnt");
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction("xbspszymllzxsCnt");
                }
                break;
            case 25:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspllzq4gtccnt");
                }
                if (from == BUSINESSCLICK) {
                    UserAction.updateAction("yyt4GblCnt");
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 26:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                    UserAction.updateAction("yytlltcblCnt");
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 27:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                    UserAction.updateAction("yywlantcblCnt");
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 28:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspwrfwwrtcsCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction("xbspszymwltcCnt");
                }
                break;
            case 29:
                if (from == HOMECLICK) {
                    UserAction.updateAction("wdyytCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 30:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspxdcxCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 31:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspjtjhjtvwCnt");
                }
                if (from == BUSINESSCLICK) {
                    UserAction.updateAction("yyjtvwCnt");
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 34:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspllzqdcllCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 35:
                if (from == HOMEFLOATWINDOW) {
                    UserAction.updateAction("xbspxfcdjCnt");
                }
                break;
            case 42:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspkhfwmmczcnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 43:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 44:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspkhfwmmxgcnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction("xbspszymmmfwCnt");
                }
                break;
            case 46:
                if (from == HOMECLICK) {
                    UserAction.updateAction("jyfkCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction(TAG, "BTN_WD_XXZX");
                }
                break;
            case 47:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspzcxlcdjyfkCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction(TAG, "BTN_WD_JYFK");
                }
                break;
            case 48:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction("xbspszymgywmCnt");
                }
                break;
            case 50:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction("xbspszymqxszCnt");
                }
                break;
            case 51:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction("xbspszymyjzndwCnt");
                }
                break;
            case 52:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction("xbspszymllzdjzCnt");
                }
                break;
            case 53:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspszymszCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 54:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspszymqkllsjCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 55:
                if (from == HOMECLICK) {
                    UserAction.updateAction("xbspszymjcxbbCnt");
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                }
                break;
            case 61:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction(TAG, "BTN_WDSH_YETPD");
                }
                break;
            case 67:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction(TAG, "BTN_WD_XXZX");
                }
                break;
            case 86:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction(TAG, "BAN_139MAIL");
                }
                break;
            case 100:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction(TAG, "BTN_WD_JB");
                }
                break;
            case 106:
                if (from == HOMECLICK) {
                }
                if (from == BUSINESSCLICK) {
                }
                if (from == RIGHTMENUCLICK) {
                }
                if (from == SETTINGCLICK) {
                    UserAction.updateAction(TAG, "BTN_WD_KJ");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Counts an entry by its urlId. An empty id sends nothing. From SETTINGCLICK it sends BTN_
     * followed by the id with the page tag, so 59 gives BTN_59. Other origins parse the id as an
     * integer, so a non-numeric id throws NumberFormatException out of gotoJump. Listed ids map to
     * fixed counter names, and any other id is sent as it is.
     */
    private void uploadClickData(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (from == SETTINGCLICK) {
                UserAction.updateAction(TAG, "BTN_" + id);
            } else {
                switch (Integer.parseInt(id)) {
                    case 5:
                        UserAction.updateAction("wzCnt");
                        break;
                    case 9:
                        UserAction.updateAction("xcCnt");
                        break;
                    case 15:
                        UserAction.updateAction("qmCnt");
                        break;
                    case 17:
                        UserAction.updateAction("remCnt");
                        break;
                    case 27:
                        UserAction.updateAction("llthCnt");
                        break;
                    case 28:
                        UserAction.updateAction("xyzqCnt");
                        break;
                    case 36:
                        UserAction.updateAction("chlbzhCnt");
                        break;
                    case 59:
                        UserAction.updateAction("yyzdCnt");
                        break;
                    case 60:
                        UserAction.updateAction("yyjttcCnt");
                        break;
                    case 61:
                        UserAction.updateAction("yyjtkdCnt");
                        break;
                    case 63:
                        UserAction.updateAction("yylcyjCnt");
                        break;
                    case 68:
                        UserAction.updateAction("yyj4ghkCnt");
                        break;
                    case 69:
                        UserAction.updateAction("yyjwltcCnt");
                        break;
                    case 70:
                        UserAction.updateAction("yyjxdcxCnt");
                        break;
                    case 92:
                        UserAction.updateAction("xbspwzllCnt");
                        break;
                    case 93:
                        UserAction.updateAction("xbspdsthCnt");
                        break;
                    case 101:
                        UserAction.updateAction("xbspjtjhjtkdCnt");
                        break;
                    case 103:
                        UserAction.updateAction("xbspjtjhlcyjCnt");
                        break;
                    case 107:
                        UserAction.updateAction("xbspyxzxCnt");
                        break;
                    case 108:
                        UserAction.updateAction("xbspmgzqCnt");
                        break;
                    case 109:
                        UserAction.updateAction("xbsp4gsjCnt");
                        break;
                    case 115:
                        UserAction.updateAction("xbspchlbCnt");
                        break;
                    case 131:
                        UserAction.updateAction("xbspjtjhhlwdscnt");
                        break;
                    case 133:
                        UserAction.updateAction("xbspmrqdcnt");
                        break;
                    default:
                        UserAction.updateAction(id);
                        break;

                }
            }
        }
    }

}

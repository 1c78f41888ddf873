/*
 * Builds and launches intents for the app's screens, mostly ATWebActivity with type, from and url
 * extras, sometimes with extras such as urlId, isGomain or star levels. Some variants start the
 * activity themselves, while others return the intent for the caller to start. A few also finish
 * the caller, which requires the Context to be an Activity; otherwise the cast throws
 * ClassCastException. The BusinessItem-only helper adds network and login checks and URL
 * normalising before it delegates to the requestCode variant.
 */
package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import qzyd.speed.nethelper.ATWeb43Activity;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.OrderCompletionActivity;
import qzyd.speed.nethelper.PayResultShowlActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ResultShowlActivity;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BeanPushMessage;
import qzyd.speed.nethelper.beans.LeftMenuItem;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.response.AdverAlert_item;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.System_Configure_List;
import qzyd.speed.nethelper.jpush.PushUtil;

public class IntentUtil {

    /**
     * Values for the type extra; within this class only the literal 2 is ever sent, from the
     * BusinessItem helper.
     */
    public static final int REDPACKAGE = 1;// 充话费红包
    public static final int PLAYFLOW = 2;// 省内玩转流量
    public static final int NationalMARKING = 3;// 全国营销活动
    public static final int APPRECOMMENDATION = 4;// 应用推荐
    public static final int SPRINGGIFTS = 5;// 春节有礼
    public static final int PAYOTHERFLOW = 6;// 充值其他业务
    public static final int NORMAL = 7;
    public static final int OUTWEBVIEW = 8;

    /**
     * The only web helper in this class that sends no type extra.
     */
    public static void gotoWebView(Context context, String from, String url) {
        Intent intent = new Intent(context, ATWebActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void gotoWebView(Context context, int type, String from,
                                   String url) {
        Intent intent = new Intent(context, ATWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void gotoWebView43(Context context, int type, String from,
            String url) {
        Intent intent = new Intent(context, ATWeb43Activity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void gotoWebView(Context context, int type, String from,
            String url, int requestCode) {
        Intent intent = new Intent(context, ATWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        // Only an Activity can receive a result; any other Context falls back to a plain start, so
        // no result for requestCode comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void gotoWebView(Context context, int type, String from,
            String url, String urlId) {
        Intent intent = new Intent(context, ATWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        intent.putExtra("urlId", urlId);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Unlike gotoWebView, this returns the intent without starting it.
     */
    public static Intent gotoWebViewf(Context context, int type, String from,
            String url) {
        Intent intent = new Intent(context, ATWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        return intent;
    }

    public static void gotoWebViewLaunch(Context context, int type,
            String from, String url, boolean isGomain) {
        Intent intent = new Intent(context, ATWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        intent.putExtra("isGomain", isGomain);
        // The caller is finished right after the start, so the web screen replaces it; isGomain is
        // only forwarded as an extra.
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    public static void gotoWebViewBackMain(Context context, int type,
            String from, String url, boolean isBackmain) {
        Intent intent = new Intent(context, ATWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        intent.putExtra("isBackmain", isBackmain);
        context.startActivity(intent);
        // The caller is closed only when isBackmain is true; when it is false, the Context need
        // not be an Activity.
        if (isBackmain) {
            ((Activity) context).finish();
        }
    }

    public static void gotoWebView(Context context, int type,
            System_Configure_List data) {
        Intent intent = new Intent(context, ATWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", data.iconName);
        intent.putExtra("url", data.url);
        context.startActivity(intent);
    }

    public static void gotoWebView(Context context, int type,BusinessItem businessItem) {
        Intent intent = new Intent(context, ATWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", businessItem.iconName);
        intent.putExtra("url", businessItem.url);
        // Flagged as a new task, like the urlId variant, so any Context may be used.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returned unstarted; the caller decides how and when to launch it.
     */
    public static Intent gotoWebView(Context context, int type,BeanPushMessage pushMsg) {
        Intent intent = new Intent(context, ATWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", pushMsg.getEnterName());
        intent.putExtra("url", pushMsg.getUrl());
        return intent;
    }

    public static Intent gotoWebView(Context context, int type,
                                     AdverAlert_item adverAlert_item) {
        Intent intent = new Intent(context, ATWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", adverAlert_item.advertName);
        intent.putExtra("url", adverAlert_item.url);
        return intent;
    }

    public static void menuGotoWebView(Context context, int type,
                                       LeftMenuItem data) {
        Intent intent = new Intent(context, ATWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", data.menuName);
        intent.putExtra("url", data.menuUrl);
        context.startActivity(intent);
    }

    public static void gotoResultShowView(Context context, ResultShowBean data) {
        Intent intent = new Intent(context, ResultShowlActivity.class);
        // Passing the bean through putExtra compiles only because ResultShowBean is Serializable
        // or Parcelable; the result screen reads it under RESULT_SHOW_DATA.
        intent.putExtra("RESULT_SHOW_DATA", data);
        context.startActivity(intent);
    }

    public static void gotoPayResultShowView(Context context, ResultShowBean data) {
        Intent intent = new Intent(context, PayResultShowlActivity.class);
        intent.putExtra("RESULT_SHOW_DATA", data);
        context.startActivity(intent);
    }

    /**
     * Also finishes the caller, so the completion screen replaces it in the back stack.
     */
    public static void gotoResultShareSucess(Context context, ResultShowBean data) {
        Intent intent = new Intent(context, OrderCompletionActivity.class);
        intent.putExtra("RESULT_SHOW_DATA", data);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    public static void gotoStarWebView(Context context, int type, String from,
            String url, String star_level_name, String star_level) {
        Intent intent = new Intent(context, ATWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("url", url);
        intent.putExtra("star_level_name", star_level_name);
        intent.putExtra("star_level", star_level);
        context.startActivity(intent);
    }

    /**
     * With no network this shows a toast; a logged-out user gets the login dialog; only otherwise
     * is the web screen opened.
     */
    public static void gotoWebView(Context context, BusinessItem businessItem) {
        // Network and login state are read through App.context, not the passed context.
        if (!NetUtils.isNetworkAvailable(App.context)) {
            ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
        } else {
            if (PhoneInfoUtils.isLoginSuccess(App.context) || context == null) {
                // A missing item or an empty url makes the method return without doing anything.
                if (businessItem == null || TextUtils.isEmpty(businessItem.url))
                    return;
                String url = "";
                // URLs starting with http, which also covers https, are kept as they are; anything
                // else counts as a path. For example, news/list.html becomes BASE_URL followed by
                // news/list.html.
                if (businessItem.url.startsWith("http")) {
                    url = businessItem.url;
                } else {
                    url = HttpGetConstast.BASE_URL + businessItem.url;
                }

                // PushUtil.replaceUrl receives the urlId together with the full URL, and its
                // return value is the URL that gets opened.
                url = PushUtil.replaceUrl(context,url, businessItem.urlId);
                // Opens with type 2 and request code 100, so an Activity caller receives the
                // result in onActivityResult under code 100.
                IntentUtil.gotoWebView(context, 2, businessItem.iconName,
                        url, 100);
            } else {
                MainUtils.showLoginDialog(context);
            }
        }
    }

}

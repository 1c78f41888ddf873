/*
 * Shows a bottom-anchored dialog that holds a WebView page and handles commands the page sends by
 * navigating to links that start with url: or URL:. Such links are URL-decoded, stripped of the
 * prefix and handed to webJumpUtils, and the WebJumpInterface callbacks here read their inputs
 * from its jsbean. getUserInfo asks the network layer for a client token, and both outcomes of
 * that asynchronous call end in getUserInfoJs. That method sends user and device details to the
 * page through its callWeb JavaScript function, but only while the page shown still has the origin
 * recorded by loadUrl. selectCoupon passes the chosen lfpsuId to the listener set by
 * setCallBackListener and closes the dialog.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.CallWebBean;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Client_Token_Response;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.utils.DoubleCardUtil;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.WebJump.WebJumpInterface;
import qzyd.speed.nethelper.utils.WebJump.WebJumpUtils;

public class CardSelectDialog implements WebJumpInterface {

    private View view;
    private Dialog dialog;

    private WebView wvWebView;

    private Context mContext;
    private TextView dialogTitle;
    private WebJumpUtils webJumpUtils;

    /**
     * Set from jsbean.pre_url in getUserInfo.
     */
    public String jumpUrl ;
    /**
     * Updated by the WebViewClient each time a page starts loading, so it holds the latest
     * address.
     */
    public String runUrl;
    public String baseURL ;

    private Timer timer;
    private ICallBackListener callBackListener;


    /**
     * The view is inflated once and reused by every show; initWebView attaches both clients before
     * any page can load.
     */
    public CardSelectDialog(Context context) {

        mContext = context;

        view = LayoutInflater.from(context).inflate(R.layout.dialog_card_select, null);

        wvWebView = (WebView) view.findViewById(R.id.webView);

        // Window gravity is fixed to the bottom here, and show later sets the width to full
        // screen.
        dialog = new Dialog(context, R.style.dialog_layout_buttom);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialogTitle= (TextView) view.findViewById(R.id.dialogTitle);

        webJumpUtils = new WebJumpUtils(mContext,this);

        initWebView();

        view.findViewById(R.id.closeImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Only an http or https address replaces trustedOrigin; any other address still loads but
     * keeps the origin from an earlier call, or none.
     */
    public void loadUrl(String url) {

        String origin = originOf(url);
        if (origin != null) {
            trustedOrigin = origin;
        }
        wvWebView.loadUrl(url);

    }

    /**
     * Calls the page's reLoadRechargeVoucher with both values as quoted strings, so 12 and 9.9
     * become reLoadRechargeVoucher('12' , '9.9').
     */
    public void loadJsChangeCoupon(long lfpsuId,String price){
        wvWebView.loadUrl("javascript:reLoadRechargeVoucher('" + lfpsuId + "' , '" + price + "')");
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any certificate error, without asking the user.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            runUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true tells the WebView not to load the address itself; only plain http and
            // https links set it to false.
            boolean flag = true;

            // Command links start with url or URL; anything else is either a normal web link or
            // another scheme.
            if ((!url.startsWith("url")) && (!url.startsWith("URL"))) {
                if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
                    try {
                        // Other schemes go to whichever app handles them; a failure such as no
                        // matching app is logged and swallowed, and the WebView still does not
                        // load the link.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    flag = false;
                }

            } else {
                try {
                    // Decoding comes first, so url%3Aabc becomes url:abc; if decoding fails, the
                    // raw string is used.
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (url.startsWith("url")) {
                    // replaceAll removes every occurrence, not just the leading one, so
                    // url:a?b=url:c becomes a?b=c.
                    url = url.replaceAll("url:", "");
                } else {
                    url = url.replaceAll("URL:", "");
                }

                // The remaining text goes to webJumpUtils; the callbacks below read the result
                // back through jsbean.
                webJumpUtils.BusinessLogic(url);
            }

            return flag;
        }
    };

    @Override
    public void judgeWhetherLogin() {
        // Any value other than 1 opens the login dialog.
        if (webJumpUtils.jsbean.isLgoin != 1) {
            MainUtils.showLoginDialog(mContext);
        }

    }


    private WebChromeClient webchrome = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The page's alert text is shown as a long toast instead of a dialog; returning true
            // marks the alert as handled.
            ToastUtils.showToastLong(mContext, message);
            return true;
        }

    };


    public void show() {
        // The content view is set again on every show, at full width with height sized to content.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public void forceCloseActivity() {

    }

    @Override
    public void shareContent() {

    }


    private void initWebView() {

        wvWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvWebView.setWebViewClient(mWebViewClient);
        wvWebView.setWebChromeClient(webchrome);

        wvWebView.getSettings().setGeolocationEnabled(false);

        wvWebView.getSettings().setUseWideViewPort(true);

        wvWebView.getSettings().setLoadWithOverviewMode(true);

        wvWebView.getSettings().setBuiltInZoomControls(false);
        wvWebView.getSettings().setSupportZoom(false);

        // JavaScript must stay enabled, because callWeb and reLoadRechargeVoucher are invoked
        // through javascript: URLs.
        wvWebView.getSettings().setJavaScriptEnabled(true);

        wvWebView.getSettings().setAllowFileAccess(true);

        wvWebView.getSettings().setDefaultTextEncodingName("utf-8");

        wvWebView.getSettings().setLoadsImagesAutomatically(true);

        // This setting exists from API 17, so older devices skip it; with it, media may start
        // without a user tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wvWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }


        wvWebView.getSettings().setDomStorageEnabled(true);

        wvWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Mixed content mode exists from API 21; compatibility mode lets an https page load some
        // http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Kept until replaced; selectCoupon skips the call while it is null.
     */
    public void setCallBackListener(ICallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public void recommendFriends() {
    }

    @Override
    public void loading() {

    }

    @Override
    public void directShareByMedia() {

    }

    @Override
    public void chongzhiQQ() {

    }

    @Override
    public void castPackage() {

    }

    @Override
    public void sendPackage() {

    }

    @Override
    public void askPackage() {

    }

    @Override
    public void showPopupMenu() {

    }

    @Override
    public void showBottomMenu() {

    }

    @Override
    public void closeViewAndGoUrl() {

    }

    @Override
    public void goClient() {

    }

    @Override
    public void refreshFlowOrderList() {

    }

    @Override
    public void resultPage() {

    }

    @Override
    public void viewPackageInfo() {

    }

    @Override
    public void selectCoupon() {
        LogUtils.d("selectCoupon" ,webJumpUtils.jsbean.lfpsuId+"");
        if(callBackListener != null){
            // doWork receives the chosen lfpsuId and null; the dialog closes whether or not a
            // listener was set.
            callBackListener.doWork(webJumpUtils.jsbean.lfpsuId,null);
        }

        dialog.dismiss();
    }

    @Override
    public void selectContact() {

    }

    @Override
    public void cllContact() {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void alertDialog() {

    }

    @Override
    public void setTitletoJump() {

    }

    @Override
    public void resetPassword() {

    }

    @Override
    public void jumpOrder() {

    }

    @Override
    public void jumpQbPage() {

    }

    @Override
    public void reconendDialog() {

    }

    @Override
    public void controlAdShow() {

    }

    @Override
    public void doLogin() {
    }

    @Override
    public void doJsFromWeb() {

    }

    /**
     * Both branches end in getUserInfoJs, so the page gets an answer even when the token request
     * fails, with the token keeping its previous value.
     */
    RestCallBackLLms<Client_Token_Response> callBackToken = new RestCallBackLLms<Client_Token_Response>() {
        @Override
        public void success(Client_Token_Response response) {
            if(response.isSuccess()){
                // Only a successful response replaces the stored token.
                token = response.token ;
            }
            getUserInfoJs();
        }

        @Override
        public void failure(RestError error) {
            getUserInfoJs();

        }
    };

    @Override
    public void getUserInfo() {

        jumpUrl =   webJumpUtils.jsbean.pre_url;

        if(webJumpUtils.jsbean.refreshFlowOrderList == 1){
        }

        // The title changes only when the page supplies a non-empty one; otherwise the layout's
        // text stays.
        if(!TextUtils.isEmpty(webJumpUtils.jsbean.title)) {
            dialogTitle.setText(webJumpUtils.jsbean.title);
        }

        // The request is asynchronous, so the page gets its answer later through callBackToken.
        NetmonitorManager.getClientToken(callBackToken);

    }

    /**
     * Holds the last token from callBackToken; until a request succeeds, the page receives this
     * initial value.
     */
    private String token = "";

    /**
     * Origin of the last http or https address passed to loadUrl; getUserInfoJs compares the
     * current page against it.
     */
    private String trustedOrigin;

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))) {
            return null;
        }
        return scheme.toLowerCase() + "://" + host.toLowerCase() + ":" + uri.getPort();
    }

    private void getUserInfoJs() {

        // Sends nothing if no origin was recorded or the WebView has moved to another origin; a
        // null current address also fails the check, because originOf returns null for it.
        if (trustedOrigin == null || !trustedOrigin.equals(originOf(wvWebView.getUrl()))) {
            return;
        }

        CallWebBean callWebBean = new CallWebBean();

        callWebBean.baseToken();

        callWebBean.token = token;

        callWebBean.serviceName = webJumpUtils.jsbean.serviceName;

        callWebBean.cid = ChannelGetUtil.getUstat(mContext);

        // Dual-SIM details, including both IMEI and IMSI values, are copied into the bean.
        DoubleCardUtil.DoubleCard info = DoubleCardUtil.getDoubleInfo(mContext);
        callWebBean.bDouble = info.bDouble;
        callWebBean.solutionType = info.solutionType;
        callWebBean.solutionDesc = info.solutionDesc;
        callWebBean.imei1 = info.imei1;
        callWebBean.imsi1 = info.imsi1;
        callWebBean.imei2 = info.imei2;
        callWebBean.imsi2 = info.imsi2;

        // fastjson turns the bean into a JSON object literal that is passed directly as callWeb's
        // argument.
        wvWebView.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callWebBean) + ")");

    }

}

/*
 * Shows a user-agreement web page and handles the user's choice. onCreate derives the page address
 * from HttpGetConstast.BASE_URL, applies shared WebView settings and loads the page through
 * mWebViewClient. On each finished page that client pushes a getUserInfo request into the page's
 * callWeb function, and it turns links beginning with url or URL into calls to the inherited
 * BusinessLogic. Of the JavaScriptCallback hooks, only getGoTypeClass and goClient act, and both
 * read the inherited jsbean. Declining wipes stored login and usage data and closes the app, while
 * agreeing checks the phone-state and storage permissions before opening MyGuideActivity.
 */
package qzyd.speed.nethelper;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.utils.WebViewUtils;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.CallWebBean;
import qzyd.speed.nethelper.businessInterface.JavaScriptCallback;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.layout.MonthFlowLayout;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

public class ProtocalActivity extends JavaScriptCallback implements View.OnClickListener {
    Button unAgreeBtn,agreeBtn;
    WebView protocal_webView;
    private TextView user_account_xy;
    private CheckBox cb_agree;

    /**
     * Agreement page address built in onCreate; onClick declares its own local url, so it never
     * reads or changes this field.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);

        // The longer marker is tested first because removing FNllms from a base holding FNllmsqc
        // would leave qc behind. Either way every occurrence of the marker is removed and
        // /userinfo/ is appended, so a base of X followed by FNllms yields X followed by
        // /userinfo/.
        if(HttpGetConstast.BASE_URL.indexOf("FNllmsqc") != -1)
            url = HttpGetConstast.BASE_URL.replace("FNllmsqc", "") + "/userinfo/";
        else
            url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "/userinfo/";

        unAgreeBtn = (Button) findViewById(R.id.ungree_btn);
        agreeBtn = (Button) findViewById(R.id.agree_btn);
        protocal_webView = (WebView) findViewById(R.id.protocal_webView);
        user_account_xy = (TextView)findViewById(R.id.user_account_xy);
        cb_agree = (CheckBox)findViewById(R.id.cb_agree);

        // Settings are applied before any load, so the first page already runs with them.
        WebViewUtils.setWebSetting(protocal_webView,this);

        unAgreeBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
        user_account_xy.setOnClickListener(this);

        // The client must be attached before loadUrl, or the first page would finish without the
        // callWeb injection and without the url: link interception.
        protocal_webView.setWebViewClient(mWebViewClient);

        protocal_webView.loadUrl(url);
    }

    /**
     * This screen leaves every JavaScriptCallback hook empty except getGoTypeClass and goClient.
     */
    @Override
    public void showPopupMenu() {

    }

    @Override
    public void showBottomMenu() {

    }

    @Override
    public void doJsFromWeb() {

    }

    @Override
    public void getGoTypeClass() {
        // Integer.valueOf requires jsbean.goType to be a decimal number here, otherwise it throws
        // NumberFormatException; only the title is passed along, and every other argument is blank
        // or zero.
        JumpClassUtil utils = new JumpClassUtil(this,Integer.valueOf(jsbean.goType),jsbean.title,"","",0,"","");
        utils.gotoJump();
    }

    @Override
    public void resetPassword() {

    }

    @Override
    public void forceCloseActivity() {

    }

    @Override
    public void refreshFlowOrderList() {

    }

    @Override
    public void closeViewAndGoUrl() {

    }

    @Override
    public void sendPackage() {

    }

    @Override
    public void alertDialog() {

    }

    @Override
    public void doLogin() {

    }

    @Override
    public void judgeWhetherLogin() {

    }

    @Override
    public void controlAdShow() {

    }

    @Override
    public void chongzhiQQ() {

    }

    @Override
    public void directShareByMedia() {

    }

    @Override
    public void jumpQbPage() {

    }

    @Override
    public void loading() {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void goClient() {
        // equals is called on goType, so it must be set before this runs. Only the exact main
        // activity class name leads to NewMainActivity_; any other value opens ATWebActivity with
        // the bean's go_url and name.
        if (jsbean.goType.equals("qzyd.speed.nethelper.fragment.MainActivity")){

            Intent intent = new Intent(ProtocalActivity.this, NewMainActivity_.class);
            intent.putExtra("newTask", true);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            // Finishing removes the agreement screen, so back from the main screen does not return
            // to it; the web branch keeps this screen underneath.
            finish();

        } else {
            Intent intent = new Intent(this, ATWebActivity.class);
            intent.putExtra("url", jsbean.go_url);
            intent.putExtra("name", jsbean.name);
            startActivity(intent);
        }
    }

    @Override
    public void getContactsName() {

    }

    @Override
    public void selectContact() {

    }

    @Override
    public void cllContact() {

    }

    /**
     * Created at field initialisation, so it exists before onCreate attaches it; its callbacks use
     * protocal_webView, which onCreate sets before any page loads.
     */
    private WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.d(url);
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d(url);
            // Runs on every finished page, including later navigations, calling the page's callWeb
            // with this bean serialised by fastjson: an object holding serviceName getUserInfo and
            // portalType 1.
            CallWebBean bean = new CallWebBean();
            bean.serviceName="getUserInfo";
            bean.portalType="1";
            protocal_webView.loadUrl("javascript:callWeb("+ JSONObject.toJSON(bean)+")");


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(url);

            qzyd.speed.nethelper.utils.LogUtils.e("lxk","shouldOverrideUrlLoading  url     "+url);
            LogUtils.d("produrl:" + url);
            // Only addresses starting with url or URL are handled here; returning false for all
            // others lets the WebView navigate normally.
            if (url.startsWith("url") || url.startsWith("URL")) {
                try {
                    // Decoding comes before prefix removal, and if decoding throws, the string
                    // stays encoded and the prefix is still stripped. replaceAll removes every
                    // url: or URL: occurrence, not just the leading one, so url:abc becomes abc.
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
                // Returning true stops the WebView from trying to load the custom address itself.
                return true;
            }

            return false;
        }
    };

        @Override
        public void resultPage() {

        }

        @Override
        public void shareContent() {

        }

        @Override
        public void reconendDialog() {

        }

        @Override
        public void recommendFriends() {

        }

        @Override
        public void jumpOrder() {

        }

        @Override
        public void viewPackageInfo() {

        }

        @Override
        public void getUserInfo() {

        }

        @Override
        public void castPackage() {

        }

        @Override
        public void askPackage() {

        }

        @Override
        public void setTitletoJump() {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.user_account_xy:
                    // Local variable shadowing the field. FNllms_online is checked before FNllms
                    // for the same reason as in onCreate, and protect/protection.html is appended
                    // directly with no separator added.
                    String url ;
                    if(HttpGetConstast.BASE_URL.indexOf("FNllms_online") != -1)
                        url = HttpGetConstast.BASE_URL.replace("FNllms_online", "") + "protect/protection.html";
                    else
                        url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "protect/protection.html";

                    IntentUtil.gotoWebView(ProtocalActivity.this, 7, "声明", url);
                    break;
                case R.id.ungree_btn:
                    // Declining clears the stored login, account and usage strings to empty, sets
                    // the login state to 15 and zeroes the stored long value.
                    ShareManager.setValue(this, Constant.APPTHREE_VERIFY_CODE, "");
                    ShareManager.setValue(this, Constant.APPTHREE_USER_CITY_CODE, "");
                    ShareManager.setInt(this, Constant.APPTHREE_LOGIN_STATE, 15);
                    ShareManager.setValue(this, Constant.APPTHREE_LOGIN_TIME, "");
                    ShareManager.setValue(this, "appthree_user_phone_fare", "");
                    ShareManager.setValue(this, Constant.USER_FLOW, "");
                    ShareManager.setLong(this, "app_d_value_key", 0L);
                    ShareManager.setValue(this, Constant.MY_MEAL, "");
                    ShareManager.setValue(this, "appthree_best_fresh_meal", "");
                    ShareManager.setValue(this, Constants.USER_PROFILE, "");
                    ShareManager.setValue(this, Constants.APPTHREE_USER_ACCOUNT, "");
                    // Static in-memory copies are reset too, so nothing read from them later
                    // reflects the cleared account.
                    MonthFlowLayout.chartList.clear();
                    NetTrafficService.d_value = 0L;

                    App.removeCookie(this);

                    App.clossApp();

                    break;
                case R.id.agree_btn:
                    // Both permissions are requested together whenever either one is missing.
                    if(!XXPermissions.isHasPermission(this, Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        //请求多个权限
                        XXPermissions.with(this)
                                .constantRequest()
                                .permission(Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        // A partial grant does nothing, so the user stays on this
                                        // screen and can tap agree again.
                                        if(isAll)
                                            goGuide();
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        // On denial the app's permission settings page is opened
                                        // and a toast explains that both permissions are needed.
                                        XXPermissions.gotoPermissionSettings(ProtocalActivity.this);
                                        ToastUtils.showToastShort("程序需要读取手机状态权限以及读写存储卡的权限才能支持运行程序");
                                    }
                                });
                    }else{
                        goGuide();
                    }
                    break;
            }
        }

    /**
     * Opens the guide with STAR_FROM set to true and finishes this screen, so back does not return
     * to the agreement.
     */
    private void goGuide(){
        Intent intent = new Intent(this, MyGuideActivity.class);
        intent.putExtra(Constant.STAR_FROM,true);
        startActivity(intent);
        finish();
    }
}

/*
 * Shows one entertainment tab as an embedded web page whose settings arrive as a serialized tab
 * bean in the fragment arguments. onCreateView strips any {token} placeholder from the tab's open
 * URL, loads it and keeps it as homeUrl. Depending on the bean's authType it then fetches a token,
 * either from the SSO helper or from the app's own request, appends it to homeUrl and loads that.
 * Each page start records currentUrl, decides whether the page counts as home and shows or hides
 * the back and home icons. Tab-change events and the host activity's reload callback reload the
 * page.
 */
package qzyd.speed.bmsh.activities.my;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import qzyd.speed.bmsh.activities.BaseFragment;
import qzyd.speed.bmsh.activities.NewMainActivity;
import qzyd.speed.bmsh.activities.manager.NetmonitorManager;
import qzyd.speed.bmsh.activities.my.model.TabChangeEvent;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.AmuseGetAuthTokenRequest;
import qzyd.speed.bmsh.network.response.AmusementResponse;
import qzyd.speed.bmsh.utils.TecentWebViewUtils;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.AmusegmentGetAuthTokenResponse;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class ATWebFragmentMovie extends BaseFragment implements View.OnClickListener, NewMainActivity.ReloadUrlListener {
    public static final String ARGUMENT = "argument";
    private View view;
    private ImageView backIcon;
    private ImageView homeIcon;
    private WebView webView;
    /**
     * Set on every page start; true hides the back and home icons, false shows them.
     */
    private boolean isUrlHome = false;
    /**
     * Always replaced in onCreateView, and then possibly extended with a token, so this initial
     * value is never loaded.
     */
    String homeUrl ="https://share.cmgame.com/h5/api/h5/2146/6176?channelCode=1380050700381&cpsChannelId=1380050700381&cpsPackageChannelId=300000100002&from=singlemessage&isappinstalled=0";
    /**
     * Last URL passed to onPageStarted; compared with homeUrl to skip reloads on tab change.
     */
    public String currentUrl;
    private AmusementResponse.TabListBean amusementUrl;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_atweb_movie, container, false);
        // The isRegistered check keeps a second onCreateView for a recreated view from registering
        // twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        webView = (WebView) view.findViewById(R.id.miguWebView);
        backIcon = (ImageView) view.findViewById(R.id.backIcon);
        homeIcon = (ImageView) view.findViewById(R.id.homeIcon);
        backIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);

        // Must run before any loadUrl so the client callbacks below see the first page.
        initTecentWebViewSetting();
        amusementUrl = ((AmusementResponse.TabListBean) getArguments().getSerializable(ATWebFragmentMovie.ARGUMENT));
        String openUrl = amusementUrl.getOpenUrl();
        if (amusementUrl.getOpenUrl().contains("{token}")) {
            String url = openUrl.replaceAll("\\{token\\}", "");
            webView.loadUrl(url);
            homeUrl = url;
        }else {
            webView.loadUrl(openUrl);
            homeUrl = openUrl;
        }
       LogUtils.d("homeUrl", homeUrl);
        // authType 1 uses the SSO helper, any value above 1 asks the server, and 0 or less loads
        // the page without a token.
        if (amusementUrl.getAuthType() == 1){
            getToken();
        }else if(amusementUrl.getAuthType()>1){
            getAuthType(amusementUrl.getAuthType());
        }
        return view;
    }

    /**
     * Sends authType to the server and loads homeUrl with the returned token appended when it is
     * non-empty; on failure homeUrl is loaded unchanged, so the page shows either way.
     */
    private void getAuthType(int authType) {
        AmuseGetAuthTokenRequest amuseGetAuthTokenRequest = new AmuseGetAuthTokenRequest();
        amuseGetAuthTokenRequest.setAuthType(authType);
        NetmonitorManager.getAmusementAuthToken(amuseGetAuthTokenRequest, new RestNewCallBack<AmusegmentGetAuthTokenResponse>() {
            @Override
            public void success(AmusegmentGetAuthTokenResponse amusementResponse) {
                if (!amusementResponse.getToken().isEmpty()) {
                    homeUrl = homeUrl + amusementResponse.getToken();
                }
                webView.loadUrl(homeUrl);
            }

            @Override
            public void failure(RestError error) {
                webView.loadUrl(homeUrl);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("webmovie", "选中了");
        checkMiguBackBtn2();
    }

    @MainThread
    public void onEventMainThread(TabChangeEvent event){
        LogUtils.d("webmovie", "reloadwai");
        if (webView == null) return;
        if(amusementUrl == null)return;
        if (amusementUrl.getName().isEmpty())return;
        if (amusementUrl.getVideo() != 1)return;
        LogUtils.d("homeUrl", homeUrl);
        LogUtils.d("homeUrl2", currentUrl);

        if (homeUrl.isEmpty())return;
        // Skips the reload while the home page itself is showing; otherwise reload() refreshes the
        // current page rather than going back to homeUrl.
        if (homeUrl.equals(currentUrl))return;
        LogUtils.d("reload", homeUrl);
        webView.reload();
        LogUtils.d("webmovie", "reload");


    }

    private void initTecentWebViewSetting() {
        TecentWebViewUtils.setWebSetting(webView,getActivity());
        webView.getSettings().setSupportZoom(false);
        // Every callback below runs on the page-loading path; the ones that only call super keep
        // the default behaviour.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Reject pages whose certificate cannot be verified
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Stored before anything else so onEventMainThread always compares against the
                // page now loading.
                currentUrl = s;
                super.onPageStarted(webView, s, bitmap);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Casts the host to NewMainActivity, so this fragment only works
                            // inside that activity.
                            if (((NewMainActivity) getActivity()).getWindow() != null) {
                                ((NewMainActivity) getActivity()).showProgress();
                            }
                        }
                    });
                }
                LogUtils.i("webmovie", "onPageFinished:start " + s);
                // Login and channel pages count as the home page
                if(homeUrl.equals(s)){
                    isUrlHome = true;
                    LogUtils.d("onPageStarted", "首页");
                }else if (s.contains("http://passport.migu.cn/login") || s.contains("https://m.miguvideo.com/wap/resource/migu/login/callback.jsp?") || s.contains("https://m.miguvideo.com/wap/resource/migu/miguH5/channelTplForOthers.jsp?")) {
                    isUrlHome = true;
                    LogUtils.d("onPageStarted", "首页");
                } else {
                    isUrlHome = false;
                    LogUtils.d("onPageStarted", "不是首页");
                }
                checkMiguBackBtn2();
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                LogUtils.i("webmovie点播", "shouldOverrideUrlLoading " + s);
                // Returning false lets the web view load every navigation itself instead of
                // handing it to the app.
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((NewMainActivity) getActivity()).closeProgress();
                        }
                    });
                }
                LogUtils.i("webmovie点播", "onPageFinished: ");

            }

        });

    }


    /**
     * INVISIBLE keeps the icons' layout space, so the page layout does not shift when they toggle.
     * Before any page has started, isUrlHome is false and both icons show.
     */
    private void checkMiguBackBtn2() {
        if (!isUrlHome) {
            backIcon.setVisibility(View.VISIBLE);
            homeIcon.setVisibility(View.VISIBLE);

        } else {
            backIcon.setVisibility(View.INVISIBLE);
            homeIcon.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIcon: {
                webView.goBack();
            }
            break;
            case R.id.homeIcon: {
                // Loads homeUrl including any token appended after authentication.
                webView.loadUrl(homeUrl);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void reload(String url) {
        if (webView != null)
            webView.reload();
    }
    private void getToken() {
        // Without a logged-in user no token is requested and the tokenless home page is loaded
        // again.
        if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
            webView.loadUrl(homeUrl);
            return;
        }
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(getActivity());
        mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        // The listener may be called off the main thread, hence the runOnUiThread below.
        mAuthnHelper.getTokenImp("3", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                String token = parseResponseFromGetToken(jsonObject);
                // homeUrl changes even if the fragment is detached, and an empty token leaves it
                // unchanged.
                homeUrl = homeUrl + token;
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(homeUrl);
                    }
                });


            }
        });
    }

    /**
     * Returns the token only when resultCode equals the expected code; a null object, another code
     * or a missing token all give an empty string.
     */
    private String parseResponseFromGetToken(JSONObject json) {
        if (json == null) {
            return "";
        }
        String token = "";
        String resultCode = json.optString("resultCode", "");
        if ("103000".equals(resultCode)) {
            token = json.optString("token");
        }
        return token;
    }
}

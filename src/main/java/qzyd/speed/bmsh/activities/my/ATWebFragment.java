/*
 * Hosts one entertainment tab as a WebView page, built from the tab bean passed in the fragment
 * arguments. onCreateView loads the tab's open URL at once as homeUrl. Depending on the bean's
 * auth type, it then fetches a token through AuthnHelper or the backend and reloads homeUrl with
 * the token appended. A WebViewClient records each page start in currentUrl and isUrlHome and
 * shows and hides the host activity's progress indicator, and checkMiguBackBtn2 shows the back and
 * home buttons only off a home page. EventBus tab-change events trigger a fresh token fetch or a
 * reload.
 */
package qzyd.speed.bmsh.activities.my;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.tencent.smtt.sdk.CookieSyncManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

import qzyd.speed.bmsh.activities.BaseFragment;
import qzyd.speed.bmsh.activities.NewMainActivity;
import qzyd.speed.bmsh.activities.manager.NetmonitorManager;
import qzyd.speed.bmsh.activities.my.model.TabChangeEvent;
import qzyd.speed.bmsh.model.SimCardModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.AmuseGetAuthTokenRequest;
import qzyd.speed.bmsh.network.response.AmusementResponse;
import qzyd.speed.bmsh.utils.WebViewUtils;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.AmusegmentGetAuthTokenResponse;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class ATWebFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private WebView webView;
    private ImageView backIcon, homeIcon;
    /**
     * Set in onPageStarted; it is true while the page being loaded counts as a home page, which
     * hides the back and home buttons.
     */
    private boolean isUrlHome = false;
    public String currentUrl;
    private AmusementResponse.TabListBean amusementUrl;
    public static final String ARGUMENT = "argument";
    /**
     * Starts as the open URL with any {token} removed; token requests append to it, and the home
     * button and the token callbacks load it.
     */
    String homeUrl;

    /**
     * Clears every cookie held by the WebKit CookieManager, creating the sync manager instance
     * from the WebView's context first.
     */
    public static void removeAllCookie(WebView webView) {
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_atweb, container, false);
        // Registration is guarded by isRegistered because EventBus rejects a second registration
        // of the same subscriber; the same guard repeats further down.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        webView = (WebView) view.findViewById(R.id.fragement_webView);
        backIcon = (ImageView) view.findViewById(R.id.backIcon);
        homeIcon = (ImageView) view.findViewById(R.id.homeIcon);
        backIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        initWebViewSetting();

        // The arguments must carry a TabListBean under ARGUMENT, because the name lookup on the
        // next line dereferences it.
        amusementUrl = (AmusementResponse.TabListBean) getArguments().getSerializable(ARGUMENT);
        LogUtils.d("atweb", "webView_onCreateView" + amusementUrl.getName());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        String url = amusementUrl.getOpenUrl();
        // The placeholder is stripped and the bare URL is loaded at once; for example,
        // a/b?t={token} becomes a/b?t=, and a token fetched later is appended to give a/b?t=abc.
        if (amusementUrl.getOpenUrl().contains("{token}")) {
            url = url.replaceAll("\\{token}", "");
            webView.loadUrl(url);
            homeUrl = url;
        } else {
            webView.loadUrl(url);
            homeUrl = url;
        }
        // Auth type 1 uses the AuthnHelper token, clearing cookies first only on the 购票 tab; any
        // type above 1 asks the backend for a token of that type; 0 or less keeps the plain URL.
        if (amusementUrl.getAuthType() == 1) {
            if (amusementUrl.getName().equals("购票")) {
                removeAllCookie(webView);
            }
            getToken();
        } else if (amusementUrl.getAuthType() > 1) {
            getAuthType(amusementUrl.getAuthType());
        }
        return view;
    }

    @MainThread
    public void onEventMainThread(TabChangeEvent tabChangeEvent) {
        // Position -2 with a logged-out user clears cookies and calls getToken, which then just
        // reloads homeUrl. For any other position, only tabs with getVideo() == 1 reload, and only
        // when the current page is not homeUrl.
        if (tabChangeEvent.getPosition() == -2 && webView != null) {
            if (!PhoneInfoUtils.isLoginSuccess(getContext())) {
                removeAllCookie(webView);
                getToken();
            }
        } else {
            if (webView != null && amusementUrl != null && !amusementUrl.getName().isEmpty()) {
                if (amusementUrl.getVideo() == 1) {
                    LogUtils.d("homeUrl", homeUrl);
                    LogUtils.d("homeUrl2", currentUrl);
                    if (!homeUrl.isEmpty() && !homeUrl.equals(currentUrl)) {
                        LogUtils.d("reload", homeUrl);
                        // reload() reloads the page currently shown, not homeUrl.
                        webView.reload();
                        LogUtils.d("atweb", "reload");
                    }
                }
            }
        }
    }

    /**
     * Requests a token for the given auth type. On success a non-empty token is appended to
     * homeUrl and the result is loaded; on failure homeUrl is loaded as it stands, so the page
     * loads either way.
     */
    private void getAuthType(int authType) {
        AmuseGetAuthTokenRequest request = new AmuseGetAuthTokenRequest();
        request.setAuthType(authType);
        NetmonitorManager.getAmusementAuthToken(request, new RestNewCallBack<AmusegmentGetAuthTokenResponse>() {
            @Override
            public void success(AmusegmentGetAuthTokenResponse object) {
                if (!object.getToken().isEmpty()) {
                    homeUrl += object.getToken();
                }
                webView.loadUrl(homeUrl);
                LogUtils.d("homeUrl",homeUrl);
            }

            @Override
            public void failure(RestError error) {
                webView.loadUrl(homeUrl);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("atweb", "webView_onResume" + amusementUrl.getName());
        // Resumes the WebView and re-applies back and home button visibility from the current
        // isUrlHome.
        webView.onResume();
        checkMiguBackBtn2();
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause is called through reflection; the three reflection exceptions are
        // printed and swallowed.
        try {
            Method m = webView.getClass().getMethod("onPause");
            m.invoke(webView);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    private List<SimCardModel.SimCardInfo> mModels = null;
    private SimCardModel.SimCardInfo selectSimCard;

    /**
     * On API 23 and above, requests coarse and fine location with request code 1 when coarse
     * location is not yet granted. It then applies the shared settings from WebViewUtils and
     * installs the client that drives progress and button state.
     */
    private void initWebViewSetting() {
        //运行时检查定位权限，未授予时请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
        WebViewUtils.setWebSetting(webView, getActivity());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load instead of proceeding.
                sslErrorHandler.cancel();// 证书无效时不继续加载
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // currentUrl is updated at each page start, before the home check, and
                // onEventMainThread compares it with homeUrl.
                currentUrl = url;
                if (ATWebFragment.this!=null && ATWebFragment.this.getActivity() != null) {
                    // The progress call is posted to the UI thread and casts the host to
                    // NewMainActivity, so this fragment needs that activity as its host.
                    ATWebFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(ATWebFragment.this!=null && ATWebFragment.this.getActivity()!=null && ((NewMainActivity) getActivity()).getWindow()!=null && ((NewMainActivity)getActivity()).getWindow().getDecorView()!=null){
                                ((NewMainActivity) getActivity()).showProgress();
                            }
                        }
                    });
                }

                LogUtils.d("atweb购票：onPageStarted", url);
                super.onPageStarted(view, url, favicon);

                // A page counts as home if it contains the fixed channel prefix, equals homeUrl
                // exactly, or equals the second fixed address. Any other URL clears isUrlHome, so
                // homeUrl with anything extra added to it also clears the flag.
                if (url.contains("https://common.open.miguvideo.com/?channelId")) {
                    LogUtils.d("atweb购票", "tickect是主页");
                    isUrlHome = true;
                } else if (url.equals(homeUrl)) {
                    LogUtils.d("atweb购票", "tickect是主页");
                    isUrlHome = true;
                } else if (url.equals("http://wap.cmread.com/r/")) {
                    LogUtils.d("atweb购票", "tickect是主页");
                    isUrlHome = true;
                } else {
                    isUrlHome = false;
                }
                LogUtils.d("atweb购票", "购票选中");
                checkMiguBackBtn2();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                LogUtils.d("atweb购票：shouldOverrideUrlLoading", s);
                // Returning false lets the WebView load every link itself; the override only logs.
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Hides the host's progress indicator on the UI thread once the page finishes.
                if (ATWebFragment.this!=null && ATWebFragment.this.getActivity() != null) {
                    ATWebFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ((NewMainActivity) getActivity()).closeProgress();

                        }
                    });
                }

                LogUtils.d("atweb购票：onPageFinished", s);
            }


        });
    }

    /**
     * On the 读书 tab both buttons stay hidden; on other tabs they show only while isUrlHome is
     * false.
     */
    private void checkMiguBackBtn2() {
        if (amusementUrl.getName().equals("读书")) {
            backIcon.setVisibility(View.INVISIBLE);
            homeIcon.setVisibility(View.INVISIBLE);
        } else {
            if (!isUrlHome) {
                backIcon.setVisibility(View.VISIBLE);
                homeIcon.setVisibility(View.VISIBLE);
            } else {
                backIcon.setVisibility(View.INVISIBLE);
                homeIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIcon:
                webView.goBack();
                break;
            case R.id.homeIcon:
                // Loads homeUrl, including any token appended to it.
                webView.loadUrl(homeUrl);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView so the destroyed fragment receives no
        // more tab events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Logged-out users get homeUrl unchanged. Logged-in users get an AuthnHelper token (request
     * type "3") whose value is appended to homeUrl and loaded on the UI thread; this is skipped if
     * the fragment is no longer attached.
     */
    private void getToken() {
        if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
            webView.loadUrl(homeUrl);
        } else {
            final AuthnHelper mAuthnHelper = AuthnHelper.getInstance(getActivity());
            mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
            mAuthnHelper.getTokenImp("3", new TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject jsonObject) {
                    String token = parseResponseFromGetToken(jsonObject);
                    // An empty token from parseResponseFromGetToken leaves homeUrl as it was.
                    homeUrl += token;
                    com.apkfuns.logutils.LogUtils.d(homeUrl);
                    final android.app.Activity activity = getActivity();
                    // The callback can arrive after the fragment is detached, when getActivity()
                    // returns null.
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
    }

    /**
     * Returns the token field only when resultCode is exactly "103000". A null object, any other
     * code or a missing code gives the empty string, and a missing token field also yields an
     * empty string through optString.
     */
    private String parseResponseFromGetToken(JSONObject json) {
        String token = "";
        if (json == null) {
            token = "";
        } else {
            String resultCode = json.optString("resultCode", "");
            if ("103000".equals(resultCode)) {
                token = json.optString("token");
            } else {
                token = "";
            }
        }
        return token;
    }
}

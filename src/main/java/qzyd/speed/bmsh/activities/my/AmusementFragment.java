/*
 * Hosts three web panes, a com.tencent.smtt WebView for the movie tab and two platform WebViews
 * for the ticket and reading tabs, switched by a radio group, with shared back and home icons that
 * act on whichever pane is visible. onCreateView inflates the layout, configures each pane's
 * client, then starts three network jobs, each of which may replace its pane's default start URL
 * before loading it. The ticket job then asks for a token and reloads the ticket pane with the
 * token appended. Each client's onPageStarted compares the URL with its pane's home address and
 * records the result in a per-pane home flag, which checkMiguBackBtn2 and onClick read to show or
 * hide the icons.
 */
package qzyd.speed.bmsh.activities.my;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.List;

import org.json.JSONObject;

import qzyd.speed.bmsh.activities.BaseFragment;
import qzyd.speed.bmsh.activities.NewMainActivity;
import qzyd.speed.bmsh.activities.my.model.GetChannelsManager;
import qzyd.speed.bmsh.activities.my.model.MigiVideoResponse;
import qzyd.speed.bmsh.activities.my.model.MiguReadResponse;
import qzyd.speed.bmsh.activities.my.model.TVMovieResponse;
import qzyd.speed.bmsh.model.SimCardModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.utils.APIWebviewTBS;
import qzyd.speed.bmsh.utils.TecentWebViewUtils;
import qzyd.speed.bmsh.utils.WebViewUtils;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.LogUtils;

public class AmusementFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,NewMainActivity.ReloadUrlListener{
    private RadioGroup yule_rg;
    private RadioButton typeMovie_rb;
    private RadioButton typeshop_rb;
    private RadioButton typeBook_rb;
    /**
     * Public, unlike the other panes; reload() acts on this pane when the activity calls back
     * through the reload-URL listener.
     */
    public com.tencent.smtt.sdk.WebView  miguWebView;
    private WebView ticket_webView;
    private WebView book_webView;
    private ImageView backIcon;
    private ImageView homeIcon;
    /**
     * Default reading start page, overwritten by getMiguReadUrl when the server sends a non-empty
     * address; the book client treats exact equality with this value as the reading home page.
     */
    private String  BOOK_URL="http://www.cmread.com/u/index";                                                 //阅读地址
    /**
     * Ends in "token=" so that appending a token yields the full address; getTicketUrl and
     * parseResponseFromGetToken both reassign it, and the home icon reloads whatever value it
     * holds last.
     */
    private String  BUY_TICKET_URL ="http://www.wxcs.cn/AppOut/tolifesso.do?scode=KYKRXA&sourceid=028002&token="; //购票默认地址
    /**
     * Token-free base kept apart from BUY_TICKET_URL so each token is appended to the base rather
     * than to an address that already carries one: base "...token=" plus "abc" gives
     * "...token=abc", and a later token "def" gives "...token=def", not "...token=abcdef".
     */
    private String ticketBaseUrl = BUY_TICKET_URL;
    /**
     * Default movie start page, replaced when getMovieUrl's response has a non-empty address; the
     * movie client's onPageStarted treats exact equality with it as the movie home page.
     */
    private  String  MIGU_URL        ="https://share.cmgame.com/h5/api/h5/2146/6176?channelCode=1380050700381&cpsChannelId=1380050700381&cpsPackageChannelId=300000100002&from=singlemessage&isappinstalled=0"; //点播默认地址
    private boolean isFirstTicket;
    private boolean isFirstRead ;
    /**
     * Last URL the movie pane started loading; it stays null until the first movie page starts,
     * and the tab handlers reload the movie pane only once it is set.
     */
    private String tempUrl;
    private List<SimCardModel.SimCardInfo> mModels=null;
    private SimCardModel.SimCardInfo selectSimCard;
    /**
     * The home flags start true so the back and home icons stay hidden before any page has
     * started; each client's onPageStarted updates only its own flag.
     */
    private boolean isMiguUrlHome = true;
    private boolean isTickectHome = true;
    private boolean isBookHome =  true;
    View view;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView builds the layout that contains the
        // com.tencent.smtt pane.
        APIWebviewTBS.getAPIWebview().initTBSActivity(getActivity());//腾讯浏览器初始化
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // Kept in a field because initView looks up every child through it.
         view=inflater.inflate(R.layout.activity_amusement,container,false);
        // initView must run first: the setting methods and the loaders all use the fields it
        // fills.
        initView();
        // The clients are attached before any load starts, so the first onPageStarted of each pane
        // already updates its home flag and progress.
        initTecentWebViewSetting();
        initWebViewSetting();
        // Besides starting the movie load, this registers the fragment as the activity's reload
        // listener.
        getMovieUrl();
        getMiguReadUrl();
        getTicketUrl();
        return view;
    }
    private void initView(){
        yule_rg=view.findViewById(R.id.yule_rg);
        typeMovie_rb=view.findViewById(R.id.typeMovie_rb);
        typeshop_rb=view.findViewById(R.id.typeTicket_rb);
        typeBook_rb=view.findViewById(R.id.typeBook_rb);
        miguWebView=view.findViewById(R.id.miguWebView);
        ticket_webView=view.findViewById(R.id.ticket_webView);
        book_webView=view.findViewById(R.id.book_webView);
        backIcon=view.findViewById(R.id.backIcon);
        homeIcon=view.findViewById(R.id.homeIcon);
        yule_rg.setOnCheckedChangeListener(this);
        backIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
    }
//获取令牌并加载购票页
    private void getToken() {
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(getActivity());
        mAuthnHelper.init("YOUR_APP_ID", "YOUR_APP_KEY");
        // Loads the current ticket URL at once, so the pane shows a page while the token request
        // runs; the callback then loads it again.
        ticket_webView.loadUrl(BUY_TICKET_URL);
        mAuthnHelper.getTokenImp("3", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                LogUtils.d("又没进来", "又没进来 ");
                // The returned token is not used here; parseResponseFromGetToken queues the page
                // load itself.
                parseResponseFromGetToken(jsonObject);
            }
        });
    }
//拼接url
    private String parseResponseFromGetToken(JSONObject json) {
        String mAccessToken = null;
        if (json == null) {
            ticket_webView.post(new Runnable() {
                @Override
                public void run() {
                    ticket_webView.loadUrl(BUY_TICKET_URL);
                }
            });
        } else {
            // The "" default makes a missing resultCode compare unequal instead of throwing.
            String resultCode = json.optString("resultCode", "");
            if ("103000".equals(resultCode)) {
                // optString gives "" for a missing token, so the rebuilt URL would then end in
                // "token=" with nothing after it.
                mAccessToken = json.optString("token");
                    BUY_TICKET_URL =ticketBaseUrl + mAccessToken;
                    ticket_webView.post(new Runnable() {
                        @Override
                        public void run() {
                            ticket_webView.loadUrl(BUY_TICKET_URL);
                        }
                    });
                LogUtils.d("又没进来", "token已拼接");
               com.apkfuns.logutils.LogUtils.d("登陆的购票url","token已拼接");
            } else {
                ticket_webView.post(new Runnable() {
                    @Override
                    public void run() {
                        ticket_webView.loadUrl(BUY_TICKET_URL);
                    }
                });
            }
        }
        return mAccessToken;
    }
    /**
     * Both the success and the failure paths go on to getToken, so the token step always follows
     * this job and ticketBaseUrl is settled before a token is appended to it. Only a non-null
     * response with a non-empty address replaces both BUY_TICKET_URL and the base.
     */
    private void getTicketUrl() {
        addJob(GetChannelsManager.getMigiViewUrl(new RestNewCallBack<MigiVideoResponse>() {
            @Override
            public void success(MigiVideoResponse migiVideoResponse) {
                if(migiVideoResponse!=null&&!TextUtils.isEmpty(migiVideoResponse.getMiguVideoUrl())){
                    BUY_TICKET_URL=migiVideoResponse.getMiguVideoUrl();
                    ticketBaseUrl=BUY_TICKET_URL;
                }
                getToken();
            }
            @Override
            public void failure(RestError error) {
                LogUtils.d("lxk点播地址","失败");
                getToken();
            }
        }));
    }
//点播地址
    private void getMovieUrl() {
        ((NewMainActivity)getActivity()).setReloadUrlListener(this);
        addJob(GetChannelsManager.getTvMovieUrl(new RestNewCallBack<TVMovieResponse>() {
            @Override
            public void success(TVMovieResponse tvMovieResponse) {
              // The if has no braces, so only the assignment depends on it; the load below runs in
              // every success case, falling back to the default MIGU_URL.
              if(tvMovieResponse!=null&&tvMovieResponse.getCmgameUrl()!=null&&!TextUtils.isEmpty(tvMovieResponse.getCmgameUrl()))
                  MIGU_URL=tvMovieResponse.getCmgameUrl();
                miguWebView.loadUrl(MIGU_URL);
            }
            @Override
            public void failure(RestError error) {
                LogUtils.d("lxk点播地址","失败");
                // On failure the pane still loads the current MIGU_URL, so the tab is never left
                // blank because of the request.
                miguWebView.loadUrl(MIGU_URL);
            }
        }));
    }
    private void getMiguReadUrl() {
        addJob(GetChannelsManager.getReadUrl(new RestNewCallBack<MiguReadResponse>() {
            @Override
            public void success(MiguReadResponse miguReadResponse) {
                // Only a non-null, non-empty address replaces BOOK_URL; both outcomes then load
                // the pane.
                if(miguReadResponse!=null&&miguReadResponse.getMiguReadUrl()!=null&&!TextUtils.isEmpty(miguReadResponse.getMiguReadUrl())){
                    LogUtils.d("加载阅读",miguReadResponse.getMiguReadUrl());
                    BOOK_URL=miguReadResponse.getMiguReadUrl();
                }
                // The null check keeps this log from throwing when the response itself is null.
                LogUtils.d("加载阅读",(miguReadResponse!=null?miguReadResponse.getMiguReadUrl():null)+"jfid");
                book_webView.loadUrl(BOOK_URL);
            }
            @Override
            public void failure(RestError error) {
                LogUtils.d("加载阅读","shibai");
                book_webView.loadUrl(BOOK_URL);
            }
        }));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId){
            case R.id.typeMovie_rb:
                checkMiguBackBtn2();
                miguWebView.setVisibility(View.VISIBLE);
                ticket_webView.setVisibility(View.GONE);
                book_webView.setVisibility(View.GONE);
                break;
            case R.id.typeBook_rb:
                if(!isFirstRead){
                    isFirstRead=true;
                }
                checkMiguBackBtn2();
                // Leaving the movie tab while it is off its home page reloads that page; tempUrl
                // being non-null means at least one movie page has started.
                if(tempUrl!=null&&!isMiguUrlHome){
                    miguWebView.reload();
                }
                miguWebView.setVisibility(View.GONE);
                ticket_webView.setVisibility(View.GONE);
                book_webView.setVisibility(View.VISIBLE);
                break;
            case R.id.typeTicket_rb:
                if(!isFirstTicket){
                    isFirstTicket = true;
                }
                if(tempUrl!=null&&!isMiguUrlHome){
                    miguWebView.reload();
                }
                LogUtils.d("lxk购票","主页判定");
                checkMiguBackBtn2();
                miguWebView.setVisibility(View.GONE);
                ticket_webView.setVisibility(View.VISIBLE);
                book_webView.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * The icons appear only when the selected tab's pane is off its home page. In the reading tab
     * both branches hide them, so they stay hidden there whatever isBookHome holds.
     */
    private void checkMiguBackBtn2() {
        if (typeMovie_rb.isChecked()) {
                if (!isMiguUrlHome) {
                    backIcon.setVisibility(View.VISIBLE);
                    homeIcon.setVisibility(View.VISIBLE);
                } else {
                    backIcon.setVisibility(View.INVISIBLE);
                    homeIcon.setVisibility(View.INVISIBLE);
                }
        } else if (typeshop_rb.isChecked()) {
            LogUtils.d("lxk购票",String.valueOf(ticket_webView.canGoBack()));
                if (!isTickectHome) {
                    backIcon.setVisibility(View.VISIBLE);
                    homeIcon.setVisibility(View.VISIBLE);
                } else {
                    backIcon.setVisibility(View.INVISIBLE);
                    homeIcon.setVisibility(View.INVISIBLE);
                }
        } else if (typeBook_rb.isChecked()) {
                if (!isBookHome) {
                    backIcon.setVisibility(View.INVISIBLE);
                    homeIcon.setVisibility(View.INVISIBLE);
                } else {
                    backIcon.setVisibility(View.INVISIBLE);
                    homeIcon.setVisibility(View.INVISIBLE);
                }
        }
    }
    private void initWebViewSetting(){
        //定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
        //购票系统
        WebViewUtils.setWebSetting(ticket_webView,getActivity());
        ticket_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than going ahead with the page.
                handler.cancel();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Progress shows only for the visible tab, but onPageFinished closes it from any
                // pane.
                if(typeshop_rb.isChecked()){
                    showProgress();
                }
                LogUtils.d("lxk购票：onPageStarted",url);
                super.onPageStarted(view, url, favicon);
                //以购票主页地址前缀判断是否在主页
                if(!url.contains("https://common.open.miguvideo.com/?channelId")){
                    LogUtils.d("lxk购票","tickect不是购票主页");
                    isTickectHome = false;
                }else{
                    LogUtils.d("lxk购票","tickect购票主页");
                    isTickectHome = true;
                }
                // Icons refresh only while this tab is selected, so a background load never
                // changes the icons shown for another tab.
                if(typeshop_rb.isChecked()) {
                    LogUtils.d("lxk购票", "购票选中");
                    LogUtils.d("lxk购票","是否主线程:"+((Looper.getMainLooper().getThread() != Thread.currentThread()) ? false:true));
                    checkMiguBackBtn2();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("lxk购票：shouldOverrideUrlLoading",url);
                // Returning false lets the WebView load every link itself, inside the pane.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeProgress();
                LogUtils.d("lxk购票："+ "onPageFinished",url );
            }
        });

        //阅读
        WebViewUtils.setWebSetting(book_webView,getActivity());
        book_webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(typeBook_rb.isChecked()){
                    showProgress();
                }
                LogUtils.d("lxk阅读","onPageStarted"+url);
                // The reading home is either exactly BOOK_URL or the second fixed address; any
                // difference, such as an added query string, counts as off home.
                if(BOOK_URL.equals(url)|| url.equals("http://wap.cmread.com/r/")){
                    LogUtils.i("lxk阅读", "onPageFinished: 是阅读主页");
                    isBookHome =true;
                }else {
                    LogUtils.i("lxk阅读", "onPageFinished: 不是阅读主页");
                    isBookHome = false;
                }
                if(typeBook_rb.isChecked()) {
                    checkMiguBackBtn2();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("lxk阅读","shouldOverrideUrlLoding"+url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeProgress();
                LogUtils.d("lxk阅读","onPageFinished"+url);
            }
        });
    }
    private void initTecentWebViewSetting(){
        //点播
        TecentWebViewUtils.setWebSetting(miguWebView,getActivity());
        // Set after the shared setup so that zoom stays off for this pane whatever that setup
        // chose.
        miguWebView.getSettings().setSupportZoom(false);
        miguWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient(){

            // These error and resource overrides only call super and add no handling of their own.
            @Override
            public void onReceivedHttpError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.export.external.interfaces.SslErrorHandler sslErrorHandler, com.tencent.smtt.export.external.interfaces.SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                if(typeMovie_rb.isChecked()){
                    showProgress();
                }
                LogUtils.i("lxk", "onPageFinished:start " + s );
                // Recorded at start, not finish, so the tab handlers see the latest movie URL even
                // while a page is still loading.
                tempUrl = s;
                // Exact equality: a page reached by redirect from MIGU_URL, or the same page with
                // other parameters, counts as off home.
                if (MIGU_URL.equals(s)) {
                    LogUtils.i("lxk点播", "onPageFinished: 是点播主页");
                    isMiguUrlHome = true;
                } else {
                    isMiguUrlHome = false;
                    LogUtils.i("lxk点播", "onPageFinished: 不是点播主页");
                }
                if(typeMovie_rb.isChecked()) {
                    checkMiguBackBtn2();
                }
            }

            @Override
            public void onLoadResource(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                LogUtils.i("lxk点播", "shouldOverrideUrlLoading " + s);
                return false;
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
                closeProgress();
                LogUtils.i("lxk点播", "onPageFinished: "  );
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backIcon:
                if(typeMovie_rb.isChecked()){
                    miguWebView.goBack();
                    if (!isMiguUrlHome&&miguWebView.canGoBack()) {
                        backIcon.setVisibility(View.VISIBLE);
                        homeIcon.setVisibility(View.VISIBLE);
                    }else {
                        backIcon.setVisibility(View.INVISIBLE);
                        homeIcon.setVisibility(View.INVISIBLE);
                    }
                }else if(typeshop_rb.isChecked()) {
                    ticket_webView.goBack();
                    if(!isTickectHome&&ticket_webView.canGoBack()){
                        backIcon.setVisibility(View.VISIBLE);
                        homeIcon.setVisibility(View.VISIBLE);
                    }else {
                        backIcon.setVisibility(View.INVISIBLE);
                        homeIcon.setVisibility(View.INVISIBLE);
                    }
                }else if(typeBook_rb.isChecked()){
                    book_webView.goBack();
                    if(!isBookHome&&book_webView.canGoBack()){
                        backIcon.setVisibility(View.VISIBLE);
                        homeIcon.setVisibility(View.VISIBLE);
                    }else {
                        backIcon.setVisibility(View.INVISIBLE);
                        homeIcon.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.homeIcon:
                if (typeMovie_rb.isChecked()){
                    // The icons are set from the flag of the page being left; once onPageStarted
                    // sees MIGU_URL it sets isMiguUrlHome true and hides them.
                    miguWebView.loadUrl(MIGU_URL);
                    if (!isMiguUrlHome) {
                        backIcon.setVisibility(View.VISIBLE);
                        homeIcon.setVisibility(View.VISIBLE);
                    } else {
                        backIcon.setVisibility(View.INVISIBLE);
                        homeIcon.setVisibility(View.INVISIBLE);
                    }
                }else if(typeshop_rb.isChecked()){
                    ticket_webView.loadUrl(BUY_TICKET_URL);
                    if(!isTickectHome&&ticket_webView.canGoBack()){
                        backIcon.setVisibility(View.VISIBLE);
                        homeIcon.setVisibility(View.VISIBLE);
                    }else {
                        backIcon.setVisibility(View.INVISIBLE);
                        homeIcon.setVisibility(View.INVISIBLE);
                    }
                }else if(typeBook_rb.isChecked()){
                    book_webView.loadUrl(BOOK_URL);
                    if(!isBookHome&&book_webView.canGoBack()){
                        backIcon.setVisibility(View.VISIBLE);
                        homeIcon.setVisibility(View.VISIBLE);
                    }else {
                        backIcon.setVisibility(View.INVISIBLE);
                        homeIcon.setVisibility(View.INVISIBLE);
                    }
                }

                break;

        }

    }

    @Override
    public void reload(String url) {
        if (miguWebView != null) {
            miguWebView.reload();
        }
    }
}

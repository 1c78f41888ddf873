/*
 * Shows one web page in an activity, driven by extras on the launching Intent: a title, a URL,
 * optional POST data, and flags for sharing, title locking and link handling. onCreate fixes the
 * mode flags, re-encodes the URL's query, builds and configures the WebView, then loads the page
 * with custom headers or posts the data. The chrome client updates the progress bar and header
 * title and turns JavaScript confirm and prompt calls into native dialogs. The view client sends
 * custom schemes, media and downloads to other activities through ACTION_VIEW intents. The back
 * key and the header's left button move back through the WebView history before the activity
 * finishes with RESULT_OK.
 */
package com.chinamobile.mcloud.common.website;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.common.view.DSLayout;
import com.chinamobile.mcloud.common.view.loading.WebProgressBar;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RegisterWebActivity extends Activity implements
        View.OnClickListener {

    private TextView titleTextView;

    /**
     * Read by onRestart to decide whether to toggle the soft keyboard; onActivityResult clears it
     * after a file result is delivered.
     */
    private boolean isSHowSoftInput;
    private WebProgressBar progressBar;
    public static final String DATA_TITLE = "data_title";
    private static final String DATA_ID = "data_id";
    private static final String DATA_CONTENT = "data_content";
    public static final String DATA_OLD_URL = "data_old_url";
    public static final String DATA_URL = "data_url";
    public static final String DATA_CAN_SHARE = "data_can_share";
    /**
     * Only an exact match with the incoming URL sets fromReg, which in turn changes the WebView
     * layout and blocks all later in-page navigation.
     */
    private static final String SERVER_REGISTER_AGREE = "https://www.account-site.example/umc/reg/serviceitem/";
    /**
     * Tested as a substring of each finished page's URL; a match sets the static isChangeSuccess
     * flag.
     */
    private static final String SUCCESS_FLAG = "http://wap.account-site.example/mdpwduse";
    private static final String ERROR_URL = "file:///android_asset/404error720.html";
    /**
     * Built once, when the class loads, from the external storage root.
     */
    private static final String CLOUD_FILE_DOWNLOAD_PATH = Environment.getExternalStorageDirectory()
            + "/M_Cloud/download/";

    public static final String DATA_POST_DATA = "data_post_data";
    public static final String DATA_TITLE_LOCK = "data_title_lock";
    public static final String DATA_LOCK = "data_lock";
    public static final String DATA_DOWNLOAD_BY_MCLOUD = "data_download_by_mcloud";
    private boolean shouldDownloadByMcloud;
    public static final String DATA_LINK_ENABLE = "data_link_enable";
    /**
     * Taken from DATA_CAN_SHARE; getRedPagerUrl does nothing unless this is true.
     */
    public boolean isVis = false;
    private String imageUrl;

    private String SHARE_URL = "";
    private String SHARE_CONTENT = "";
    private String SHARE_TITLE = "";
    private String EXTRA_TAB_DOWNLOAD = "extra_tab_download";

    private String currentUrl = null;
    private String currentTitle = null;
    private String failUrl = null;
    private boolean loadFailure = false;
    private boolean needLock = false;
    private boolean fromReg = false;

    private boolean isGetRedPagering = false;
    private boolean isBackgourndRequest = false;
    private boolean loadingFinished = false;
    private boolean redirect = false;

    /**
     * Holds the last URL passed to shouldOverrideUrlLoading outside registration mode;
     * onPageFinished compares it with the finished URL.
     */
    private String SHOW_URL;
    /**
     * Turns true after the first page finishes and is never reset in this class.
     */
    private boolean isNetWatching;
    private WebView webView;
    private FrameLayout webviewFrame=null;
    private DSLayout dslDs;
    /**
     * Defaults to true; when the intent sets DATA_LINK_ENABLE to false, initTempBrowserView blocks
     * taps and long presses on the page.
     */
    private boolean enableLink = true;

    private int activityId;
    /**
     * Recomputed on every page start as the inverse of isDontShareUrl for that page's URL.
     */
    public boolean isVis2=false;
    private static final String TAG = "RegisterWebActivity";

    private static final String MCMM_AID = "mcmm_aid";
    /**
     * Records exact URLs that count as not shareable. onCreate seeds it with the bundled error
     * page, and isDontShareUrl adds any URL that starts with one of its two prefixes, so the map
     * only grows for the life of the activity.
     */
    private HashMap<String, Integer> dontShareUrlMap = new HashMap<String, Integer>();
    /**
     * Tracks the URL of the page currently starting or finished, updated from both onPageStarted
     * and onPageFinished.
     */
    private String currentUrl2 = "";

    public String getCurrentUrl2() {
        return currentUrl2;
    }

    public void setCurrentUrl2(String currentUrl2) {
        this.currentUrl2 = currentUrl2;
    }

    /**
     * Null or empty input returns false. A URL with a matching prefix is stored before the lookup,
     * so it always returns true; any other URL returns true only if that exact string was stored
     * earlier, as the error page is.
     */
    private boolean isDontShareUrl(String url) {
        if (url == null || url.isEmpty()) return false;

        if (url.startsWith("http://webportal.example:7070/portal/activity/outside.jsp?")) {
            dontShareUrlMap.put(url, url.hashCode());
        } else if (url.startsWith("http://webportal.example:7070/portal/getprize/getprize.jsp?")) {
            dontShareUrlMap.put(url, url.hashCode());
        }
        return dontShareUrlMap.containsKey(url);
    }

    /**
     * Cuts from the character just before the first "token" to the end. For example,
     * "a?x=1&token=9&y=2" becomes "a?x=1", which also drops everything after the token.
     */
    private String removeUserInfo(String url) {
        String newUrl = "";
        if (url.contains("token")) {
            newUrl = url.substring(0, url.indexOf("token") - 1);
        } else {
            newUrl = url;
        }
        return newUrl;
    }

    /**
     * Strips the token, source and account pairs in that order, each through removeKeyValue, which
     * removes only the first occurrence of each key.
     */
    private String removeUserInfo2(String url) {
        if (url.isEmpty() || url.length() == 0) return "";

        if (url.contains("token=")) {
            url = removeKeyValue(url, "token=");
        }
        if (url.contains("source=")) {
            url = removeKeyValue(url, "source=");
        }
        if (url.contains("account=")) {
            url = removeKeyValue(url, "account=");
        }

        return url;
    }

    /**
     * Removes one key=value pair. When the key follows an '&', the cut starts at that '&' and ends
     * before the next one, so "a?x=1&token=9&y=2" becomes "a?x=1&y=2". Otherwise the cut runs from
     * the key itself, so "a?token=9&y=2" becomes "a?&y=2". With no later '&', the cut runs to the
     * end of the string.
     */
    private String removeKeyValue(String url, String key) {
        StringBuilder urlSb = new StringBuilder(url);
        if (url.contains(key)) {
            int start = 0;
            int end = -1;

            start = urlSb.indexOf(key);
            if (url.contains("&" + key)) {
                start = urlSb.indexOf("&" + key);
                end = urlSb.indexOf("&", start + 1);
            } else {
                end = urlSb.indexOf("&", start);
            }

            if (-1 == end) {
                end = url.length();
            }
            url = urlSb.replace(start, end, "").toString();
        }
        return url;
    }

    /**
     * Also assigns titleTextView. onCreate calls this before the WebView exists, so
     * onReceivedTitle always finds the view set.
     */
    private void handleHeader(String title) {
        titleTextView = (TextView) findViewById(R.id.tv_title_title);
        titleTextView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_sdk_common_activity_browser);
        webviewFrame = (FrameLayout) findViewById(R.id.framelayouts);
        findViewById(R.id.iv_title_left).setOnClickListener(this);

        progressBar = (WebProgressBar) findViewById(R.id.progressbar_progress_bar);
        dslDs = (DSLayout) findViewById(R.id.dsl_ds);

        String title = getIntent().getStringExtra(DATA_TITLE);
        String url = getIntent().getStringExtra(DATA_URL);
        // Seeding the bundled error page means isVis2 becomes false whenever that page is shown.
        dontShareUrlMap.put("file:///android_asset/404error720.html", "file:///android_asset/404error720.html".hashCode());
        isVis2 = !isDontShareUrl(url);
        setCurrentUrl2(url);
        activityId = getIntent().getIntExtra(DATA_ID, 0);
        SHARE_URL = getIntent().getStringExtra(DATA_OLD_URL);
        SHARE_CONTENT = getIntent().getStringExtra(DATA_CONTENT);
        SHARE_TITLE = title;
        isVis = getIntent().getBooleanExtra(DATA_CAN_SHARE, false);
        String postData = getIntent().getStringExtra(DATA_POST_DATA);
        imageUrl = getIntent().getStringExtra("img_url");
        needLock = getIntent().getBooleanExtra(DATA_LOCK, false);
        shouldDownloadByMcloud = getIntent().getBooleanExtra(DATA_DOWNLOAD_BY_MCLOUD, false);
        enableLink = getIntent().getBooleanExtra(DATA_LINK_ENABLE, true);
        handleHeader(title);

        // With no URL extra the WebView is never set up and webView stays null. The back handlers
        // check for null, and the reflective pause and resume calls catch the resulting exception.
        if (url != null) {
            // This must run before initTempBrowserView, which reads fromReg to choose the layout
            // settings and the navigation policy.
            if(url.equals(SERVER_REGISTER_AGREE)){
                fromReg=true;
            }

            String tempUrl=url;
            // getEncodeParamsURL returns null for a URL without '?', so the raw URL is kept in
            // that case.
            if(!TextUtils.isEmpty(url)){
                tempUrl=getEncodeParamsURL(url);
                LogUtil.d(TAG, "tempUrl:" + tempUrl);
                if(TextUtils.isEmpty(tempUrl)){
                    tempUrl=url;
                }
            }
            initTempBrowserView(tempUrl);
            // These headers go only with the GET load; the POST branch sends the raw postData
            // bytes without them.
            Map<String, String> header = new HashMap<String, String>();
            header.put("x-requested-source", "com.chinamobile.mcloud");
            header.put("x-requested-version", "mCloud4.1.0-002");
            if (postData != null) {
                webView.postUrl(tempUrl, postData.getBytes());
                Log.e(TAG, "postUrl:" + tempUrl);
            } else {
                Log.e(TAG, "loadUrl:" + tempUrl + "   ;addedHeader:" + header);
                webView.loadUrl(tempUrl, header);
            }
        }
        mview = (ImageView) findViewById(R.id.webview_shutter);

        getRedPagerUrl();


    }


    /**
     * 对url中的参数进行encode处理
     */
    private String getEncodeParamsURL(String url) {
        Uri uri;
        int indexOf;
        String baseUrl;
        StringBuilder builder = null;
        try {
            uri = Uri.parse(url);
            indexOf = url.indexOf("?");
            if (indexOf == -1) {
                return null;
            }
            baseUrl = url.substring(0, indexOf);
            Set<String> paramters = uri.getQueryParameterNames();

            if (!(paramters == null || paramters.size() <= 0)) {
                builder = new StringBuilder(baseUrl);
                Iterator<String> it = paramters.iterator();
                String key;
                String value;
                builder.append("?");
                while (it.hasNext()) {
                    key = it.next();
                    for (String v : uri.getQueryParameters(key)) {
                        value = v;
                        builder.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                    }
                }
                // Drops the '&' added after the last pair; this is reached only when at least one
                // parameter was appended.
                builder.deleteCharAt(builder.length() - 1);
                if (uri.getEncodedFragment() != null) {
                    builder.append("#").append(uri.getEncodedFragment());
                }
            }
            if (builder != null) {
                url = builder.toString();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "url encode", e);
        }
        return url;
    }

    /**
     * Sets both request flags only when an activity id was passed and sharing is allowed;
     * otherwise it leaves them false.
     */
    private void getRedPagerUrl() {
        if (activityId == 0 || !isVis) {
            return;
        }
        isGetRedPagering = true;
        isBackgourndRequest = true;
    }

    /**
     * Static, so it is shared by every instance and survives a single activity; finishOrWithResult
     * resets it.
     */
    private static boolean isChangeSuccess = false;


    @SuppressLint("SetJavaScriptEnabled")
    public void initTempBrowserView(String url) {
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // One cache directory serves both the app cache and the database path.
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();

        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(appCacheDir);

        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(appCacheDir);
        String userAgent = settings.getUserAgentString();
        // A fixed version string gives the user-agent suffix: the first '.' of "mCloud4.1.0" is at
        // index 7, so the substring starts at 6 and yields "4.1.0", giving "... MCloudApp/4.1.0".
        // If there is no dot or the string starts with one, "513" is used instead, which also
        // stops the index from reaching -1.
        String version = "mCloud4.1.0";
        if (version.isEmpty() || !version.contains(".") || version.startsWith(".")) {
            version = "513";
        } else {
            version = version.substring(version.indexOf(".") - 1);
        }
        settings.setUserAgentString(userAgent + " MCloudApp/" + version);
        // Lets HTTPS pages load some HTTP content on Lollipop and later, where mixed content is
        // restricted by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Registration pages get single-column layout; all other pages get pinch zoom with the
        // on-screen controls hidden and a wide, zoomed-out viewport.
        if(fromReg){
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }else{
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.requestFocus();
        registerForContextMenu(webView);

        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                Log.e(TAG, "onJsAlert.....");
                return super.onJsAlert(view, url, message, result);
            }

            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            // Returning true tells the WebView the app owns the confirm; the script stays blocked
            // until result.confirm or result.cancel runs. The positive button confirms, and the
            // neutral button or a cancel of the dialog cancels. The key listener consumes every
            // key, including back.
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setTitle("对话框").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });
                b.create().show();
                return true;
            }

            // Works like the confirm dialog, but the positive button returns the edited text,
            // pre-filled with defaultValue, to the script.
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, final JsPromptResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setTitle("对话框").setMessage(message);

                final EditText input = new EditText(view.getContext());
                input.setSingleLine();
                input.setText(defaultValue);
                b.setView(input).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm(input.getText().toString());
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });
                b.create().show();
                return true;
            }

            // The bar is made visible on every update and hidden once progress reaches 100, so a
            // new load shows it again.
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if(newProgress==100){
                    progressBar.setVisibility(View.GONE);
                }
                LogUtil.i(TAG, "onProgressChanged---progress--" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the header title unless the intent set
                // DATA_TITLE_LOCK.
                if(!getIntent().getBooleanExtra(DATA_TITLE_LOCK,false)){
                    titleTextView.setText(title);
                }
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the requested size each time the cache limit is hit; for example, a
                // 5 MB request sets the quota to 10 MB.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return super.getDefaultVideoPoster();
            }

            @Override
            public View getVideoLoadingProgressView() {
                return super.getVideoLoadingProgressView();
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {


                Log.d(TAG, "shouldInterceptRequest..url" + url);
                if (isNetWatching) {
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!fromReg) {
                    SHOW_URL = url;
                    Log.d(TAG, "shouldOverrideUrlLoading..url" + url);
                    if (url.startsWith("hecaiyun://launch/wap/hdownload")) {
                        downloadByBrowser(Uri.parse(url));
                        return true;
                    } else if (url.startsWith("gmcchhapp://")) {
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            // A missing handler for this scheme is only logged, and the URL is
                            // still consumed.
                            startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            LogUtil.e(TAG, "no activity for " + url, e);
                        }
                        return true;
                    } else if (url.startsWith("mcloudshare://")) {
                        return true;
                    } else if (Integer.valueOf(Build.VERSION.SDK) > 18) {
                        if (searchMediaSuffixUrl(url).equals( "videoMediaSuffix")) {
                            playVideo(url);
                            return true;
                        } else if (searchMediaSuffixUrl(url).equals( "audioMediaSuffix")) {

                            playAudio(url);
                            return true;

                        }
                    }

                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "onPageStarted..url" + url);
                Log.e("LL", "URL:  " + url);
                super.onPageStarted(view, url, favicon);
                isVis2 = !isDontShareUrl(url);
                setCurrentUrl2(url);
                String aid = getMcmm_AidFromUrl(url);
                if(aid != null && !aid.equals("")){
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished..url" + url);
                setCurrentUrl2(url);
                if (SHOW_URL != null && !url.equals(SHOW_URL)) {
                }
                // Un-hides the WebView each time a page finishes loading.
                isNetWatching = true;
                webView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(url) && url.contains(SUCCESS_FLAG)) {
                    isChangeSuccess = true;
                }
                LogUtil.i(TAG, "closeProgressDialog---onPageFinished--");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.d(TAG, "onReceivedError..url" + failingUrl);
                LogUtil.i(TAG, "closeProgressDialog---onReceivedError--");

                loadFailure = true;
                progressBar.setVisibility(View.GONE);
                webviewFrame.setVisibility(View.GONE);
                dslDs.setState(19);

            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            // Matches on the MIME type with contains, so "video/mp4" goes to the video player and
            // "audio/mpeg" to the audio player. Every other download is opened by an external
            // ACTION_VIEW handler.
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Log.d(TAG, "url....." + url);
                if (url == null || Uri.parse(url) == null) {
                    return;
                }
                if (mimetype.contains("video/")) {
                    playVideo(url);
                } else if (mimetype.contains("audio/")) {
                    playAudio(url);

                } else {

                    downloadByBrowser(Uri.parse(url));
                }
            }
        });


        //长按输入框时拦截长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                switch (type) {
                    case WebView.HitTestResult.EDIT_TEXT_TYPE:
                        return true;
                    default:
                        return false;

                }
            }
        });
        // Replaces the long-click listener set above, so all long presses are consumed. It also
        // consumes ACTION_UP touches, so taps never complete on the page, while down and move
        // events still pass through and scrolling keeps working.
        if (!enableLink) {
            //设置不可点击，长按，能拖动
            //取消触屏声音
            webView.setHapticFeedbackEnabled(false);
            //取消长按事件
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // 去掉超链接
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Each entry is matched as "." plus the suffix at the end of the URL path, after the path is
     * lowercased.
     */
    private static final String[] VIDEO_TYPES_SUFFIX = {"m4v", "avi", "mpeg", "mpg", "dat", "divx", "xvid", "rm", "rmvb", "mov", "qt", "asf", "wmv", "navi", "vob", "3gp", "mp4", "flv", "avs", "mkv", "ogm", "ts", "tp", "nsv"};

    private static final String[] MUSIC_TYPES_SUFFIX = {"mp3", "wav", "ra", "wma", "mid", "pcm", "tta", "flac", "au", "ape", "agg", "aac", "mpc", "mv", "cmf", "m4a", "mka", "mp2", "mpa", "wv", "ac3", "dts", "swf", "cda", "aiff", "aif", "3gpp", "3ga"};

    /**
     * 查询url中是否含有媒体后缀，含视频后缀表示视频 ，含音频后缀表示音频 ，其他视为不匹配
     */
    private String searchMediaSuffixUrl(String url) {
        String path = Uri.parse(url).getPath();
        path = path == null ? "" : path.toLowerCase();
        for (int i = 0; i < VIDEO_TYPES_SUFFIX.length; i++) {
            String filterStr = "." + VIDEO_TYPES_SUFFIX[i].toLowerCase();

            if (path.endsWith(filterStr)) {
                return "videoMediaSuffix";
            }
        }


        for (int i = 0; i < MUSIC_TYPES_SUFFIX.length; i++) {
            String filterStr = "." + MUSIC_TYPES_SUFFIX[i].toLowerCase();
            url = url.toLowerCase();
            if (path.endsWith(filterStr)) {
                return "audioMediaSuffix";
            }
        }
        return "";
    }


    /**
     * 播放本地或网络音频
     *
     * @param url 网络或本地url
     */
    public void playAudio(String url) {
        Intent audioIntent = new Intent(Intent.ACTION_VIEW);
        audioIntent.setDataAndType(Uri.parse(url), "audio/*");
        startActivity(audioIntent);
    }

    /**
     * 播放视频，定义MimeType视频文件
     *
     * @param url 网络或本地url
     */
    public void playVideo(String url) {
        Intent videoIntent = new Intent(Intent.ACTION_VIEW);
        videoIntent.setDataAndType(Uri.parse(url), "video/*");
        startActivity(videoIntent);
    }

    /**
     * A null URI is ignored; otherwise the URI is opened with a plain ACTION_VIEW and no MIME
     * type.
     */
    private void downloadByBrowser(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * The pending file-upload callback; onActivityResult delivers one value to it and then clears
     * it.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * The only request code onActivityResult accepts.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_KITKAT = 2;

    private ImageView mview;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || null == mUploadMessage) {
            return;
        }
        Uri result = intent == null || resultCode != RESULT_OK ? null
                : intent.getData(); /*获取文件或数据的Uri，并直接返回给上传控件， */
        if (result != null) {
            String path = null;
            if (result.toString().contains("content://")) {
                path = "file://" + getRealFilePath(RegisterWebActivity.this, result);
                result = Uri.parse(path);
            } else {
                result = intent.getData();
            }
        }
        Log.d(TAG, "result" + result);
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
        webView.clearFocus();
        this.isSHowSoftInput = false;
    }

    /**
     * A null URI returns null. With no scheme or the file scheme, the URI's own path is returned.
     * For content URIs, the DATA column of the first row is read and the cursor is closed. Any
     * other scheme returns null.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public void onClick(View view) {
        // On the bundled error page the activity closes instead of going back; with no history it
        // finishes with RESULT_OK.
        if (view.getId() == R.id.iv_title_left) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    if (webView.getUrl().contains("404error")) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    finishOrWithResult();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes back only when there is history and NetworkUtil reports a network. Otherwise it
        // finishes and still falls through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack() && NetworkUtil.checkNetwork(this)) {
                webView.goBack();
                setResult(Activity.RESULT_OK);
                return true;
            } else {
                finishOrWithResult();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Clears the static success flag before returning RESULT_OK, so the next activity starts with
     * it false.
     */
    private void finishOrWithResult() {

        isChangeSuccess = false;

        setResult(RESULT_OK);
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            webView.getClass()
                    .getMethod("onPause")
                    .invoke(webView, (Object[]) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Detaches the WebView from webviewFrame and clears its children before destroying it, then
     * lets the activity finish tearing down.
     */
    protected void onDestroy() {
        if (webView != null) {
            webviewFrame.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Every finish path, including the one from the error page, reports RESULT_OK.
     */
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onResume() {
        try {
            webView.getClass().getMethod("onResume")
                    .invoke(webView, (Object[]) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Toggles the keyboard on restart only when the flag is set and the input method manager
        // reports it is active.
        if (this.isSHowSoftInput) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private String getMcmm_AidFromUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.contains(MCMM_AID)) {
            String aid = url.substring(url.indexOf(MCMM_AID));
            if (aid.contains("&")) {
                aid = aid.substring(0, aid.indexOf("&"));
            }
            aid = aid.substring((MCMM_AID + "=").length());
            return aid;
        }
        return null;
    }

}

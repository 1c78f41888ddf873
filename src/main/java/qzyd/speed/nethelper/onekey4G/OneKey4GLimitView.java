/*
 * Shows a traffic lock page with three state layouts (initial, started and paused), of which
 * exactly one is visible at a time, chosen by a status code from the server. The apply, start and
 * pause buttons first fetch a client token and then send the matching lock request. A shared
 * callback then switches to the status stored on click. Two fields carry the action across these
 * asynchronous steps: whatDoing picks the request and nextStatus picks the layout to show on
 * success. A tap on the rule header expands or collapses a WebView that shows a help page from the
 * server.
 */
package qzyd.speed.nethelper.onekey4G;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.Client_Token_Response;
import qzyd.speed.nethelper.https.response.OneKeyLimitIndexResponse;
import qzyd.speed.nethelper.layout.BaseLinearLayout;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 描述: 流量安心锁
 */
public class OneKey4GLimitView extends BaseLinearLayout implements View.OnClickListener
{
  
    private ICallBackListener callBackListener;
    private Context mContext;
    private View limitInitLayout;
    private View limitPauseLayout;
    private View limitStartLayout;
    private View btnRequestLimit;
    private View btnRequestPauseLimit;
    private View btnRequestStartLimit;
    private TextView userLimitHint;
    private TextView userLimitHintPause;
    private TextView userLimitHintStart;
    /**
     * Server status code: 1 shows the started layout, 0 and 3 show the paused layout, and 2 shows
     * the initial layout.
     */
    private int status;
    private ImageView ruleUpBtn;
    private WebView ruleWebView;
    private View ruleLayout;
    /**
     * Chooses the request in changeStatus: 0 or 1 applies the lock, 2 cancels it and 3 pauses it.
     * The click handlers here set only 1 and 3.
     */
    private int whatDoing;

    public OneKey4GLimitView(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    protected int getMainContentViewId()
    {
        return R.layout.layout_one_key_4g_limit;
    }

    /**
     * Finds the three state layouts and their buttons, and sets up the rule WebView, which starts
     * hidden and loads its help page immediately.
     */
    @Override
    protected void initView(Context context)
    {

        limitInitLayout = this.findViewById(R.id.limitInitLayout);
        limitPauseLayout = this.findViewById(R.id.limitPauseLayout);
        limitStartLayout = this.findViewById(R.id.limitStartLayout);
        userLimitHint = (TextView) this.findViewById(R.id.userLimitHint);
        userLimitHintPause = (TextView) this.findViewById(R.id.userLimitHintPause);
        userLimitHintStart = (TextView) this.findViewById(R.id.userLimitHintStart);
        btnRequestLimit = this.findViewById(R.id.btnRequestLimit);
        btnRequestStartLimit = this.findViewById(R.id.btnRequestStartLimit);
        btnRequestPauseLimit = this.findViewById(R.id.btnRequestPauseLimit);
        setOnclicks(btnRequestLimit,btnRequestStartLimit,btnRequestPauseLimit);
        ruleUpBtn = (ImageView) this.findViewById(R.id.ruleUpBtn);
        ruleLayout = this.findViewById(R.id.ruleLayout);
        ruleLayout.setOnClickListener(this);
        ruleWebView = (WebView) this
                .findViewById(R.id.ruleWebView);
        ruleWebView.setVisibility(View.GONE);
        ruleWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error collapses the rule area again, so a failed page is not left
                // visible.
                ruleWebView.setVisibility(View.GONE);
            }
        });
        ruleWebView.getSettings().setUseWideViewPort(true);
        ruleWebView.getSettings().setLoadWithOverviewMode(true);
        ruleWebView.getSettings().setBuiltInZoomControls(false);
        ruleWebView.getSettings().setSupportZoom(false);
        ruleWebView.getSettings().setDisplayZoomControls(false);
        ruleWebView.getSettings().setJavaScriptEnabled(true);

        ruleWebView.getSettings().setAllowFileAccess(true);
        // 设置编码格式
        ruleWebView.getSettings().setDefaultTextEncodingName("utf-8");
        ruleWebView.getSettings().setLoadsImagesAutomatically(true);
        // 设置是否允许webview使用js打开windows
        ruleWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Gives the WebView full width, wrapping height and small margins, and a single-column
        // layout.
        webviewOntouchFill(ruleWebView);
        ruleWebView.loadUrl(HttpGetConstast
                .BASE_URL + "/assets/4GAccelerate/nGOrderPccLimitHelp.html");
    }

    @Override
    protected void initDate(Context context)
    {

    }

    @Override
    protected void addListener(Context context)
    {

    }

    private void setOnclicks(View... views)
    {
        for (View v: views )
        {
            v.setOnClickListener(this);
        }
    }

    /**
     * The response field is read as spelled (stauts). Requires initView to have run, because the
     * hint text views are used directly.
     */
    public void setUserInfo(OneKeyLimitIndexResponse userInfo)
    {
        status = userInfo.stauts;
        setLimitStatus(status);
        // Only the initial layout's hint uses the formatted string resource; the paused and
        // started layouts show the raw speed text.
        userLimitHint.setText(mContext.getString(R.string.one_key_limit_hint, userInfo.maxLimitSpeedStr));
        userLimitHintPause.setText(userInfo.maxLimitSpeedStr);
        userLimitHintStart.setText((userInfo.maxLimitSpeedStr));
    }


    /**
     * The listener is told about the new status before the layouts change. Codes outside 0–3 leave
     * the current layout as it is.
     */
    private void setLimitStatus(int currentStatus)
    {
        status = currentStatus;
        if(callBackListener != null)
        {
            callBackListener.doWork(1,status);
        }
        switch (status)
        {
            case 0:
                setLimitPause();
                break;
            case 1:
                setLimitStart();
                break;
            case 2:
                // Cancelled (2) goes back to the initial layout, from which the lock can be
                // applied again.
                setLimitCancel();
                break;
            case 3:
                setLimitPause();
                break;
        }
    }

    private void setLimitInit()
    {
        disableAllStatus();
        limitInitLayout.setVisibility(VISIBLE);
    }

    private void setLimitStart()
    {
        disableAllStatus();
        limitStartLayout.setVisibility(VISIBLE);
    }

    private void setLimitPause()
    {
        disableAllStatus();
        limitPauseLayout.setVisibility(VISIBLE);
    }
    private void setLimitCancel()
    {
        disableAllStatus();
        limitInitLayout.setVisibility(VISIBLE);
    }

    /**
     * Hides all three layouts so that each setter then shows exactly one.
     */
    private void disableAllStatus()
    {
        limitInitLayout.setVisibility(GONE);
        limitStartLayout.setVisibility(GONE);
        limitPauseLayout.setVisibility(GONE);
    }

    public void setCallBackListener(ICallBackListener callBackListener)
    {
        this.callBackListener = callBackListener;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ruleLayout:
                if (ruleWebView.getVisibility() == View.VISIBLE)
                {
                    ruleUpBtn.setImageResource(R.drawable.down);
                    ruleWebView.setVisibility(View.GONE);
                }
                else
                {
                    ruleUpBtn.setImageResource(R.drawable.up);
                    ruleWebView.setVisibility(View.VISIBLE);
                }
                break;
            // Applying for the first time and starting again both send the same apply request and
            // lead to status 1.
            case R.id.btnRequestLimit:
            case R.id.btnRequestStartLimit:
                showProgressDialog("正在请求中...");
                whatDoing = 1;
                getTokenRequest();
                // nextStatus is read only when callBackLLms receives a successful response;
                // failures keep the current status.
                nextStatus = 1;
                break;
            case R.id.btnRequestPauseLimit:

                showProgressDialog("正在请求中...");
                // Pausing sends request 3 and, on success, shows the paused layout through status
                // 3.
                whatDoing = 3;
                getTokenRequest();
                nextStatus = 3;
                break;
        }
    }

    private int nextStatus;

    /**
     * Every lock operation first needs a client token; only a successful token response continues
     * to changeStatus, and every other outcome closes the dialog.
     */
    void getTokenRequest()
    {
        NetmonitorManager.getClientToken(new RestCallBackLLms<Client_Token_Response>()
        {
            @Override
            public void success(Client_Token_Response t)
            {
                if (t.isSuccess())
                {
                    String token = t.token;
                    changeStatus(token);
                }
                else
                {
                    stopLoadingView();
                    ToastUtils.showToastShort(mContext,"操作失败");
                }

            }

            @Override
            public void failure(RestError re)
            {
                stopLoadingView();
                ConnectNetErrorShow.showErrorMsg(re);
            }
        });
    }

    /**
     * Shared by the apply, cancel and pause requests. On success it switches the layout to
     * nextStatus, so for example pause then shows status 3, the paused layout. On failure it shows
     * the server's returnInfo.
     */
    RestCallBackLLms<BaseResponse> callBackLLms = new RestCallBackLLms<BaseResponse>()
    {
        @Override
        public void success(BaseResponse baseResponse)
        {
            stopLoadingView();
            if (baseResponse.isSuccess())
            {
                ToastUtils.showToastShort(mContext,"操作成功");
                setLimitStatus(nextStatus);
            }else
            {
                ToastUtils.showToastShort(mContext,baseResponse.returnInfo);
            }

        }

        @Override
        public void failure(RestError error)
        {
            stopLoadingView();
            ConnectNetErrorShow.showErrorMsg(error);
        }
    };
    /**
     * Sends the request chosen by whatDoing together with the fresh token; a value outside 0–3
     * sends nothing.
     */
    private void changeStatus(String webToken)
    {
        switch (whatDoing)
        {
            case 0:
                NetmonitorManager.oneKeyLimit(webToken,callBackLLms);
                break;
            case 1://申请流量安心锁
                NetmonitorManager.oneKeyLimit(webToken,callBackLLms);
                break;
            case 2://取消安心锁
                NetmonitorManager.oneKeyLimitCancel(webToken,callBackLLms);
                break;
            case 3://暂停安心锁
                NetmonitorManager.oneKeyLimitPause(webToken,callBackLLms);
                break;
        }
    }

    private void stopLoadingView()
    {
        dismisProgressDialog();
    }

    /**
     * Margins are in pixels (10 left, 5 top, 5 right, 0 bottom), and the width fills the parent
     * while the height follows the content.
     */
    public static void webviewOntouchFill(WebView webview) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 5, 5, 0);
        webview.setLayoutParams(params);

        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }
}

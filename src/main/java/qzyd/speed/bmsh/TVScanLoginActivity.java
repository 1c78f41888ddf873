/*
 * Shows a confirmation screen for signing in on a TV after a scan. The login button sends the
 * scanned value from the intent to the server, cancel or the title's back button close the screen,
 * and the underlined privacy text opens a web page. onCreate must run initView before initTitle,
 * because initTitle attaches a listener to the text view that initView looks up.
 */
package qzyd.speed.bmsh;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qzyd.speed.bmsh.network.ApiClientTV;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ScanTVSendResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

public class TVScanLoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TVScanLoginActivity";

    private LoadingView loadingView;
    private TextView user_account_xy;
    private RelativeLayout leftBtnLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_scan_login);
        initView();
        initTitle();
    }

    private void initView() {
        findViewById(R.id.btn_scan_login).setOnClickListener(this);
        findViewById(R.id.btn_scan_cancel).setOnClickListener(this);
        user_account_xy = (TextView) findViewById(R.id.user_account_xy);
        // Html.fromHtml renders the underline tag, so the label reads like a link.
        user_account_xy.setText(Html.fromHtml("<u>《隐私政策》</u>"));
        leftBtnLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);
        leftBtnLayout.setOnClickListener(this);
        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");
    }

    private void initTitle() {
        setLeftBtnListener(this);
        setTitleNameByString("登录");
        setRightButtonGone();

        user_account_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://app.example:6013/FNllms/assets/privacy_agreement_phone/index.html";
                // Absolute addresses are used as they are; anything else is prefixed with
                // ApiClientTV.BASE_URL.
                url = url.startsWith("http") || url.startsWith("https") ? url : ApiClientTV.BASE_URL + url;
                url = PushUtil.replaceUrl(TVScanLoginActivity.this, url, "");
                IntentUtil.gotoWebView(TVScanLoginActivity.this, 7, "登录协议", url);
            }
        });
    }

    //扫描发送
    private void scanSend() {
        // The loading view is stopped in both callbacks before any other handling.
        loadingView.start();
        // The scanned value arrives as the intent extra bmshdiedocre; if it is missing, null is
        // passed to scanTVSend.
        String bmshdiedocre = getIntent().getStringExtra("bmshdiedocre");
        NetmonitorManager.scanTVSend(bmshdiedocre, new RestCallBackLLms<ScanTVSendResponse>() {
            @Override
            public void success(ScanTVSendResponse scanTVSendResponse) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                // Success, rejection and failure all show a toast and finish the activity, so
                // every login attempt closes the screen whatever the outcome.
                if (scanTVSendResponse.isSuccess()) {
                    ToastUtils.showToastShort(TVScanLoginActivity.this, "登录成功");
                    finish();
                } else {
                    ToastUtils.showToastShort(scanTVSendResponse.returnInfo);
                    LogUtils.e("==ceshi:===", scanTVSendResponse.returnInfo);
                    finish();
                }
            }

            @Override
            public void failure(RestError error) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                ToastUtils.showToastShort(error.msg);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_scan_login) {
            scanSend();
        } else if (v.getId() == R.id.btn_scan_cancel) {
            finish();
        } else if (v.getId() == R.id.leftBtnLayout || v.getId() == R.id.btnTitleLeft) {
            finish();
        }
    }
}

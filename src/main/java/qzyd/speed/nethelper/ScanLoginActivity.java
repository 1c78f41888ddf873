/*
 * Confirms a scan login: pressing the login button sends the "enc_uuid" string from the launching
 * intent to the server through NetmonitorManager.scanSend. On success it toasts and closes. A
 * rejected login shows the server's returnInfo, and a network error shows the error message. The
 * cancel button and the title-bar left button both close the page, and an underlined
 * privacy-policy line opens a web view.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ScanSendResponse;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

/**
 * 扫码登录页面
 */

public class ScanLoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TVScanLoginActivity";
    private TextView user_account_xy;
    /**
     * Passed as the address of the privacy-policy web page opened from the underlined line.
     */
    String url1 = "";
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login);
        initView();
        initTitle();
    }

    private void initView() {
        findViewById(R.id.btn_scan_login).setOnClickListener(this);
        findViewById(R.id.btn_scan_cancel).setOnClickListener(this);
        user_account_xy = (TextView) findViewById(R.id.user_account_xy);
        // Html.fromHtml with <u> tags renders the policy title underlined so it reads as a link.
        user_account_xy.setText(Html.fromHtml("<u>" + "《八闽生活个人隐私保护政策》" + "</u>"));
        loadingView = new LoadingView(ScanLoginActivity.this);
        loadingView.setTipMsg("正在加载...");
    }

    private void initTitle() {
        // The activity itself handles the title-bar left button, so onClick's last branch must
        // keep closing the page for any id other than the two buttons.
        setLeftBtnListener(ScanLoginActivity.this);
        setTitleNameByString("登录");
        setRightButtonGone();
        user_account_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoWebView(ScanLoginActivity.this, 7, "声明", url1);
            }
        });

    }

    /************************************************************************************************
     *
     * 接口调用
     *
     **********************************************************************************************/
    //扫码登录接口调用
    private void scanSend() {
        // The loading view starts before the request, and both callbacks stop it.
        loadingView.start();
        String enc_uuid = getIntent().getStringExtra("enc_uuid");
        NetmonitorManager.scanSend(enc_uuid, new RestCallBackLLms<ScanSendResponse>() {

            @Override
            public void success(ScanSendResponse scanSendResponse) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                // Only success closes the page; a rejected login keeps it open with returnInfo in
                // the toast, so the user can press login again.
                if (scanSendResponse.isSuccess()) {
                    ToastUtils.showToastShort(ScanLoginActivity.this, "登录成功");
                    finish();
                } else {
                    ToastUtils.showToastError("登录失败:" + scanSendResponse.returnInfo);
                }
            }

            @Override
            public void failure(RestError restError) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                ConnectNetErrorShow.showErrorMsg(restError);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_scan_login) {
            scanSend();
        } else if (v.getId() == R.id.btn_scan_cancel) {
            finish();
        } else {
            // Left title-bar button: back closes the page.
            finish();
        }
    }
}

/*
 * Shows the outcome of a payment or order from a ResultShowBean extra: an optional title and
 * picture, highlighted result text, and tips from an attached pay response. One button does one of
 * three things chosen in initData. If the pay response asks for the claim button (isWeb), it
 * fetches a client token and opens a web page built from the pay response. Otherwise, if
 * showShareType is positive (isShare), it fetches a share template and opens sharing; failing
 * both, it just closes. isWeb is checked first, so the claim action wins when both flags are set.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.io.File;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.businessInterface.IShareCallBackListener;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BillRechargeCreaePayOrderResponse;
import qzyd.speed.nethelper.https.response.Client_Token_Response;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.StringFormateUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingView;

public class PayResultShowlActivity extends BaseActivity implements View.OnClickListener {

    private TextView resultText;
    private Button btnShare;
    private LoadingView loadingView;
    private TextView resultTextBuChong;
    private View result_pic_layout;
    private TextView resultTextHint;
    private boolean isShare = false;
    private boolean isWeb = false;

    private ResultShowBean data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_pay_result_show);
        // obView sets the default title so initData can override it with resultShowTitle; initView
        // must come before initData, which writes into the views.
        obView();
        initView();
        initData();
    }

    public void initView() {
        resultText = (TextView) findViewById(R.id.resultText);
        resultTextBuChong = (TextView) findViewById(R.id.resultTextBuChong);
        resultTextHint = (TextView) findViewById(R.id.resultTextHint);

        result_pic_layout = findViewById(R.id.result_pic_layout);
        btnShare = (Button) findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);

        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");
    }

    private void obView() {
        setRightButtonGone();
        setTitleNameByString("完成");
        setLeftBtnListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    public void initData() {
        // Every later step dereferences data, so the extra must be present.
        data = (ResultShowBean) this.getIntent().getSerializableExtra("RESULT_SHOW_DATA");

        if (!TextUtils.isEmpty(data.resultShowTitle)) {
            setTitleNameByString(data.resultShowTitle);
        }
        if (data.showPic) {
            result_pic_layout.setVisibility(View.VISIBLE);
        }
        if (data.showShareType > 0) {
            isShare = true;
            btnShare.setText("立即分享");
        } else {
            isShare = false;
            btnShare.setText("确定");
        }

        // highLightTexts must not be null, since size() is called on it; if styling throws, the
        // same converted text is shown unstyled.
        if (data.highLightTexts.size() > 0 && !TextUtils.isEmpty(data.resultShowInfo)) {
            try {
                resultText.setText(TextStytleUtil.setTextStytle(StringFormateUtil.ToDBC(data.resultShowInfo), R.color.litter_red, data.highLightTexts));
            } catch (Exception e) {
                e.printStackTrace();
                resultText.setText(StringFormateUtil.ToDBC(data.resultShowInfo));
            }
        } else {
            resultText.setText(StringFormateUtil.ToDBC(data.resultShowInfo));
        }

        if (data.payResponse != null) {
            BillRechargeCreaePayOrderResponse payResponse = data.payResponse;
            if (!TextUtils.isEmpty(payResponse.finishPayTip1)) {
                resultTextBuChong.setText(payResponse.finishPayTip1);
            }
            if (!TextUtils.isEmpty(payResponse.finishPayTip2)) {
                resultTextHint.setText(payResponse.finishPayTip2);
            }

            // A value of 1 replaces the share or confirm label chosen above and switches the
            // button to the claim page.
            if (payResponse.isShowCzsqbButton == 1) {
                btnShare.setText("点击领取");
                isWeb = true;
            }
        }
    }

    /**
     * Only a result code of 200 closes the screen; any other code leaves it open.
     */
    private IShareCallBackListener.ShareResule shareResule = new IShareCallBackListener.ShareResule() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            if (eCode == 200) {
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShare:
                if (isWeb) {
                    loadingView.start();
                    NetmonitorManager.getClientToken(new RestCallBackLLms<Client_Token_Response>() {

                        @Override
                        public void success(Client_Token_Response token_Response) {
                            if (loadingView != null) {
                                loadingView.stop();
                            }
                            // If the token result is not successful, the loading view stops and
                            // nothing else happens.
                            if (token_Response.isSuccess()) {
                                // URL layout: BASE_URL, then czsqbInputUrl, then "1", app version,
                                // login phone number, transaction order id and token, joined by
                                // File.separatorChar, which is '/' on Android; czsqbInputUrl must
                                // end where the "1" should follow.
                                StringBuilder url = new StringBuilder();
                                url.append(HttpGetConstast.BASE_URL).append(data.payResponse.czsqbInputUrl);
                                url.append("1").append(File.separatorChar);
                                url.append(Utils.getVersionName(App.context)).append(File.separatorChar);
                                url.append(PhoneInfoUtils.getLoginPhoneNum(App.context)).append(File.separatorChar);
                                url.append(data.payResponse.transactionOrderId).append(File.separatorChar);
                                url.append(token_Response.token);

                                startActivity(IntentUtil.gotoWebViewf(App.context, 0, data.resultShowTitle, url.toString()));
                                finish();
                            }
                        }

                        @Override
                        public void failure(RestError error) {
                            if (loadingView != null) {
                                loadingView.stop();
                            }
                            ConnectNetErrorShow.showErrorMsg(error);
                        }
                    });
                } else {
                    if (isShare) {
                        // Offline, sharing is opened at once with empty content and the bean's
                        // share type, skipping the template request.
                        if (!NetUtils.isNetworkAvailable(this)) {
                            ShareUtil.jumpShareNoTip(this, "", "", "", "", data.showShareType, null);
                            return;
                        }
                        loadingView.start();
                        getShareTemplate();
                    } else {
                        finish();
                    }
                }
                break;

            default:
                break;
        }
    }


    private void getShareTemplate() {
        // The template is requested by showShareType as a string; a successful reply passes its
        // title, text, icon, URL, shareId and channels to jumpShare, while an unsuccessful one
        // falls back to jumpShareNoTip with empty content.
        NetmonitorManager.shareTemplate(data.showShareType + "", new RestCallBackLLms<ShareTemplate_Response>() {

            @Override
            public void success(ShareTemplate_Response shareTemplateData) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                if (shareTemplateData.isSuccess()) {
                    ShareUtil.jumpShare(PayResultShowlActivity.this, shareTemplateData.tplTitle, shareTemplateData.tplText, shareTemplateData.tplIcon, shareTemplateData.tplUrl, shareTemplateData.shareId, 1, shareTemplateData.channels);
                } else {
                    ShareUtil.jumpShareNoTip(PayResultShowlActivity.this, "", "", "", "", 1, null);
                }

            }

            @Override
            public void failure(RestError error) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                ConnectNetErrorShow.showErrorMsg(error);
            }

        });
    }
}

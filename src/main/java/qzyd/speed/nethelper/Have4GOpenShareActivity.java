/*
 * Lets a user who is already on 4G open a shared flow pool as its owner once they have ticked the
 * rules checkbox, and also opens the rules page or the share sheet. The add button sends
 * OpenMaster and stays disabled until either callback re-enables it; on success ShareFlowActivity
 * opens with isShowStept set and this screen closes. Any other reply shows the server's message in
 * a toast. The share icon uses the same template flow as the member screen, with an empty fallback
 * when offline or when the template fails.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_hasShareMember_Response;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.layout.OpenShareSteptLayout;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * 已经是4G用户开通流量共享
 */
public class Have4GOpenShareActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox tv_default;
    private Button tv_add;
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Title override taken from the intent; the default title is used when it is absent.
     */
    private String iconName;
    private OpenShareSteptLayout os_stept;
    /**
     * Rules page address, rebuilt from BASE_URL on each help tap.
     */
    private String url;
    private TextView tv_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_4g_opne_share);
        titleInit();
        initView();
    }

    private void titleInit() {
        setRightImageVISIBLE();
        setRightImageIcon(R.drawable.share_black);
        setRightImgListener(this);
        iconName = getIntent().getStringExtra("icon_name");
        if (iconName == null) {
            setTitleNameByString("共享流量池");
        } else {
            setTitleNameByString(iconName);
        }
        setLeftBtnListener(this);
        setRightBtnListener(this);
    }

    private void initView() {
        loadingProgressDialog = new LoadingProgressDialog(this);
        os_stept = (OpenShareSteptLayout) findViewById(R.id.os_stept);
        tv_add = (Button) findViewById(R.id.tv_add);
        tv_default = (CheckBox) findViewById(R.id.tv_default);
        tv_add.setOnClickListener(this);
        tv_help = (TextView) findViewById(R.id.tv_help);
        tv_help.setOnClickListener(this);
        // The step indicator starts on the first step on this screen.
        os_stept.setStepOne();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                finish();
                break;
            case R.id.tv_add:
                // The ticked checkbox is the user's agreement to the rules; without it only a
                // toast is shown and no request is sent.
                if (tv_default.isChecked()) {
                    loadingProgressDialog.show();
                    NetmonitorManager.OpenMaster(new RestCallBackLLms<Get_hasShareMember_Response>() {
                        @Override
                        public void success(Get_hasShareMember_Response get_hasShareMember_response) {
                            loadingProgressDialog.dismiss();
                            // Re-enabled before the result is checked, so the user can try again
                            // after a rejected reply.
                            tv_add.setEnabled(true);
                            if (get_hasShareMember_response.isSuccess()) {
                                Intent it = new Intent(Have4GOpenShareActivity.this, ShareFlowActivity.class);
                                it.putExtra("isShowStept",true);
                                startActivity(it);
                                // Finishing after the start means Back from the pool screen does
                                // not return here.
                                finish();
                            } else {
                                // The empty-string concatenation turns a null message into the
                                // text "null" instead of throwing.
                                ToastUtils.showToastLong(Have4GOpenShareActivity.this, get_hasShareMember_response.returnInfo + "");
                            }
                        }

                        @Override
                        public void failure(RestError restError) {
                            loadingProgressDialog.dismiss();
                            tv_add.setEnabled(true);
                            ConnectNetErrorShow.showErrorMsg(restError);

                        }
                    });
                    // Disabled as soon as the request is sent, so repeated taps cannot start a
                    // second open request before a callback arrives.
                    tv_add.setEnabled(false);
                } else {
                    ToastUtils.showToastLong(this, "请同意流量共享业务规则");
                }
                break;
            case R.id.tv_help:
                if (HttpGetConstast.BASE_URL.indexOf("FNllms_online") != -1) {
                    url = HttpGetConstast.BASE_URL.replace("FNllms_online", "") + "rule/flowShare/index.html";
                } else {
                    url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "rule/flowShare/index.html";
                }
                IntentUtil.gotoWebView(this, 7, "流量共享规则", url);
                break;
            case R.id.ivRightIcon:
                // When offline, the share screen opens with empty content instead of requesting a
                // template.
                if (!NetUtils.isNetworkAvailable(this)) {
                    ShareUtil.jumpShareNoTip(this, "", "", "", "", 1, null);
                    return;
                }
                getShareTemplate();
                break;
        }
    }

    private void getShareTemplate() {
        NetmonitorManager.shareTemplate("23", new RestCallBackLLms<ShareTemplate_Response>() {
            @Override
            public void success(ShareTemplate_Response shareTemplate_response) {
                // Success with a valid template opens the full share sheet; any other reply falls
                // back to the empty share screen, and failures show the network error.
                loadingProgressDialog.dismiss();
                if (shareTemplate_response.isSuccess()) {
                    ShareUtil.jumpShare(Have4GOpenShareActivity.this, shareTemplate_response.tplTitle, shareTemplate_response.tplText, shareTemplate_response.tplIcon, shareTemplate_response.tplUrl, shareTemplate_response.shareId, 1, shareTemplate_response.channels);
                } else {
                    ShareUtil.jumpShareNoTip(Have4GOpenShareActivity.this, "", "", "", "", 1, null);
                }
            }

            @Override
            public void failure(RestError restError) {
                loadingProgressDialog.dismiss();
                ConnectNetErrorShow.showErrorMsg(restError);
            }
        });
    }


}

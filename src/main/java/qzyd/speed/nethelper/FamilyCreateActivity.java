/*
 * Screen for registering a family flow-sharing group. onCreate sets up the title bar and views,
 * then asks the server for configuration text that fills the agreement name and the plan
 * description. The next button runs submit, which copies the four inputs into fields, checks them,
 * and opens a confirm dialog. Confirming sends those fields to doAddFamily. On success it opens
 * FamilyManageActivity with the response as JSON, sets result 24 and finishes. The share icon
 * fetches a share template, or shares with empty values when offline or when the template request
 * is not successful.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_FamileMealContent;
import qzyd.speed.nethelper.https.response.Get_Family_info_Response;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.layout.OpenShareSteptLayout;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * 家庭创建
 *
 */
public class FamilyCreateActivity extends BaseActivity implements OnClickListener {
    /**
     * Rebuilt just before each web page is opened, so it only holds the last address built for the
     * agreement or help page.
     */
    private String url;
    private TextView tvPhone, tvMealContent, tvHelp, tvMealAgree, tv_xieyi;
    private CheckBox cbAgreeRule;
    /**
     * True while the plan description is collapsed, so the first arrow tap expands it. onClick
     * flips it on each tap.
     */
    private boolean isExplend = true;
    private Button btNext;
    private EditText etHome, etAddress, etCode, etContact;
    private LinearLayout ll_mealContent;
    private ImageView iv_arrow;
    /**
     * Null until the configuration request succeeds; showSureDialog falls back to empty content
     * while it is null.
     */
    private Get_FamileMealContent famileMealContent;
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Filled by submit and read later by the confirm button's request, so they hold the values
     * from the last successful validation, not live field text.
     */
    private String home, address, code, contact;
    private OpenShareSteptLayout os_stept_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_create);
        titleInit();
        // initView must run first because both callbacks use the loading dialog and text views
        // that it creates.
        initView();
        NetmonitorManager.addFamilyConfigure(new RestCallBackLLms<Get_FamileMealContent>() {

            @Override
            public void success(Get_FamileMealContent Get_FamileMealContent) {
                loadingProgressDialog.dismiss();
                famileMealContent = Get_FamileMealContent;
                // The labels are filled only when the response reports success; otherwise they
                // keep their layout text.
                if (famileMealContent.isSuccess()) {
                    tvMealAgree.setText(famileMealContent.base_deal_name);
                    tvMealContent.setText(famileMealContent.before_add_desc);
                }
            }

            @Override
            public void failure(RestError error) {
                loadingProgressDialog.dismiss();
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }

    private void titleInit() {
        setRightImageVISIBLE();
        setRightImageIcon(R.drawable.share_black);
        setRightImgListener(this);
        setTitleNameByString("家庭流量共享");
        setLeftBtnListener(this);
    }

    private void initView() {
        loadingProgressDialog = new LoadingProgressDialog(this);
        os_stept_next = (OpenShareSteptLayout) findViewById(R.id.os_stept_next);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        etHome = (EditText) findViewById(R.id.etHome);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etCode = (EditText) findViewById(R.id.etCode);
        etContact = (EditText) findViewById(R.id.etContact);
        tvMealAgree = (TextView) findViewById(R.id.tvMealAgree);
        cbAgreeRule = (CheckBox) findViewById(R.id.cbAgreeRule);
        tvMealContent = (TextView) findViewById(R.id.tvMealContent);
        ll_mealContent = (LinearLayout) findViewById(R.id.ll_mealContent);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        btNext = (Button) findViewById(R.id.btNext);
        tvHelp = (TextView) findViewById(R.id.tvHelp);
        iv_arrow.setOnClickListener(this);
        btNext.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        os_stept_next.setStepOne();
        tvPhone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(this));
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "FNllms_online" marker is tested first because removing only "FNllms" from
                // such a base would leave "_online" behind. Whichever marker is found is stripped
                // and the agreement path is appended.
                if (HttpGetConstast.BASE_URL.indexOf("FNllms_online") != -1) {
                    url = HttpGetConstast.BASE_URL.replace("FNllms_online", "") + "/assets/flowShare/familyOnlineAgreement.html";
                } else {
                    url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "/assets/flowShare/familyOnlineAgreement.html";
                }
                IntentUtil.gotoWebView(FamilyCreateActivity.this, 7, "家庭网在线服务协议", url);
            }
        });
    }

    private void showSureDialog() {
        final DialogNormal dialog = new DialogNormal(this);
        dialog.setTitle("温馨提示");
        // Uses the confirmation text from the configuration response, or an empty string if that
        // response never arrived.
        dialog.setContent(15, famileMealContent == null ? "" : famileMealContent.add_confirm_content);

        dialog.setLeftBtn("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightBtn("确认订购", new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingProgressDialog.show();
                // Sends the values captured by submit; the loading dialog stays up until one of
                // the callbacks dismisses it.
                NetmonitorManager.doAddFamily(address, contact, home, code, new RestCallBackLLms<Get_Family_info_Response>() {
                    @Override
                    public void success(Get_Family_info_Response response) {
                        loadingProgressDialog.dismiss();
                        // A response that is not successful only closes the loading dialog and
                        // leaves the user on this screen.
                        if (response.isSuccess()) {
                            Intent intent = new Intent(FamilyCreateActivity.this, FamilyManageActivity.class);
                            // The whole response is passed as a JSON string under "familyInfo" for
                            // the management screen to read.
                            intent.putExtra("familyInfo", JSON.toJSONString(response));
                            startActivity(intent);
                            // The result code is set before finish so that the calling activity
                            // receives 24.
                            setResult(24);
                            finish();
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        loadingProgressDialog.dismiss();
                        ConnectNetErrorShow.showErrorMsg(error);
                    }
                });
                // The confirm dialog closes at once while the request continues in the background.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 办理登记
     */
    private void submit() {
        // Fields are checked in order, and only the first empty one gets a toast. For example,
        // with the nickname filled and the address blank, only the address message appears.
        // TextUtils.isEmpty tests for zero length only, so input made of spaces passes. The
        // agreement checkbox is checked only after all four fields are non-empty.
        home = etHome.getText().toString();
        address = etAddress.getText().toString();
        code = etCode.getText().toString();
        contact = etContact.getText().toString();
        if (TextUtils.isEmpty(home)) {
            ToastUtils.showToastLong(FamilyCreateActivity.this, "家庭昵称不能为空！！！");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showToastLong(FamilyCreateActivity.this, "家庭地址不能为空！！！");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastLong(FamilyCreateActivity.this, "家庭邮编不能为空！！！");
        } else if (TextUtils.isEmpty(contact)) {
            ToastUtils.showToastLong(FamilyCreateActivity.this, "联系电话不能为空！！！");
        } else {
            if (!cbAgreeRule.isChecked()) {
                ToastUtils.showToastLong(FamilyCreateActivity.this, "请勾选阅读协议");
            } else {
                showSureDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both title-bar left ids close the screen. The other ids come from the listeners
        // registered in titleInit and initView.
        switch (v.getId()) {
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                finish();
                break;
            case R.id.iv_arrow:
                // The arrow image and the content visibility change together, so the icon shows
                // whether the description is open.
                if (isExplend) {
                    iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ap_arrow_up));
                    ll_mealContent.setVisibility(View.VISIBLE);
                    isExplend = false;
                } else {
                    iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ap_arrow_right));
                    ll_mealContent.setVisibility(View.GONE);
                    isExplend = true;
                }
                break;
            case R.id.btNext:
                submit();
                break;
            case R.id.tvHelp:
                // Uses the same marker stripping as the agreement link, but appends a path with no
                // leading slash.
                if (HttpGetConstast.BASE_URL.indexOf("FNllms_online") != -1) {
                    url = HttpGetConstast.BASE_URL.replace("FNllms_online", "") + "rule/flowShare/index.html";
                } else {
                    url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "rule/flowShare/index.html";
                }
                IntentUtil.gotoWebView(this, 7, "流量共享规则", url);
                break;
            case R.id.ivRightIcon:
                // When offline, the share sheet opens with empty values and no template request is
                // made.
                if (!NetUtils.isNetworkAvailable(this)) {
                    ShareUtil.jumpShareNoTip(this, "", "", "", "", 1, null);
                } else {
                    getShareTemplate();
                }

                break;
            default:
                break;
        }
    }

    private void getShareTemplate() {
        // Requests the share template with id "23". A failure only shows the error message and
        // opens no share sheet.
        NetmonitorManager.shareTemplate("23", new RestCallBackLLms<ShareTemplate_Response>() {

            @Override
            public void success(ShareTemplate_Response response) {
                loadingProgressDialog.dismiss();
                // A successful response supplies the title, text, icon, link, share id and
                // channels. Otherwise the same empty fallback as the offline case is used.
                if (response.isSuccess()) {
                    ShareUtil.jumpShare(FamilyCreateActivity.this, response.tplTitle, response.tplText, response.tplIcon, response.tplUrl, response.shareId, 1, response.channels);
                } else {
                    ShareUtil.jumpShareNoTip(FamilyCreateActivity.this, "", "", "", "", 1, null);
                }
            }

            @Override
            public void failure(RestError error) {
                loadingProgressDialog.dismiss();
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }
}

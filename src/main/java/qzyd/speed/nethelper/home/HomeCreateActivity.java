/*
 * Runs the form for creating a family network group. On creation it loads the package
 * configuration, which fills the package checkbox label and description and stores the response.
 * `submit` validates the form fields and both agreement checkboxes, then opens a confirmation
 * dialog that sends the add-family request. On success it opens `HomeManageActivity` with the
 * response as JSON and closes both this screen and any live `HomeOpenActivity`. Each step is also
 * reported to `GroupAction` under the "CB_JTVW" key.
 */
package qzyd.speed.nethelper.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_FamileMealContent;
import qzyd.speed.nethelper.https.response.Get_Family_info_Response;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * Receives clicks from the title back button, the expand arrow, the next button, the rule link and
 * its icon, and the share icon; the agreement link has its own listener.
 */
public class HomeCreateActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvPhone;
    private EditText etHome, etAddress, etCode, etContact;
    /**
     * These are copied from the edit texts in `submit` and read later by the confirm button's
     * request, so they hold the values that passed validation.
     */
    private String home, address, code, contact;
    private Button btNext;
    private TextView tvMealContent, tv_rule, tv_xieyi;
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Stays null until the configuration request returns; `submit` only opens the confirmation
     * dialog once it is set.
     */
    private Get_FamileMealContent famileMealContent;
    private String url;
    private LinearLayout ll_mealContent;
    private ImageView iv_arrow, iv_rule;
    /**
     * When true, the package content is hidden and the next arrow tap shows it; the initial false
     * means the first tap hides it.
     */
    private boolean isExplend = false;
    private CheckBox cbMealAgree, cbAgreeRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_create);
        titleInit();
        initView();
        // The configuration request is issued from `onCreate`, so the package label and
        // description fill in asynchronously after the layout is shown.
        NetmonitorManager.addFamilyConfigure(new RestCallBackLLms<Get_FamileMealContent>() {
            @Override
            public void success(Get_FamileMealContent getFamileMealContent) {
                loadingProgressDialog.dismiss();
                // Stored even when `isSuccess` is false, so `submit` can still proceed; only the
                // two text views depend on the success flag.
                famileMealContent = getFamileMealContent;
                if (getFamileMealContent.isSuccess()) {
                    cbMealAgree.setText(getFamileMealContent.base_deal_name);
                    tvMealContent.setText(getFamileMealContent.before_add_desc);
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
        setTitleNameByString("家庭V网");
        setLeftBtnListener(this);
    }

    private void initView() {
        loadingProgressDialog = new LoadingProgressDialog(this);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        etHome = (EditText) findViewById(R.id.etHome);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etCode = (EditText) findViewById(R.id.etCode);
        etContact = (EditText) findViewById(R.id.etContact);
        cbMealAgree = (CheckBox) findViewById(R.id.cbMealAgree);
        cbAgreeRule = (CheckBox) findViewById(R.id.cbAgreeRule);
        tvMealContent = (TextView) findViewById(R.id.tvMealContent);
        ll_mealContent = (LinearLayout) findViewById(R.id.ll_mealContent);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        btNext = (Button) findViewById(R.id.btNext);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        iv_rule = (ImageView) findViewById(R.id.iv_rule);

        iv_arrow.setOnClickListener(this);
        btNext.setOnClickListener(this);
        tv_rule.setOnClickListener(this);
        iv_rule.setOnClickListener(this);

        tvPhone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(this));
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "FNllmsqc" must be tested first, because "FNllms" is its prefix and replacing
                // only "FNllms" would leave "qc" in the base URL.
                if (HttpGetConstast.BASE_URL.indexOf("FNllmsqc") != -1) {
                    url = HttpGetConstast.BASE_URL.replace("FNllmsqc", "") + "/assets/flowShare/familyOnlineAgreement.html";
                } else {
                    url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "/assets/flowShare/familyOnlineAgreement.html";
                }
                IntentUtil.gotoWebView(HomeCreateActivity.this, 7, "家庭网在线服务协议", url);
            }
        });
    }

    private void showSureDialog() {
        final DialogNormal dialog = new DialogNormal(this);
        dialog.setTitle("温馨提示");
        // `famileMealContent` is non-null here, since `submit` only calls this method after
        // checking it.
        dialog.setContent(15, "您将开通" + famileMealContent.base_deal_name + "套餐，请确认！");
        dialog.setLeftBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling reports step "-21"; confirming reports "21" and then "99" or "-99"
                // when the request returns.
                GroupAction.updateBussinessProcess("HomeCreateActivity", "CB_JTVW", "-21", "");
            }
        });
        dialog.setRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingProgressDialog.show();
                // Sends the values captured in `submit`; the dialog is dismissed right after the
                // call starts, without waiting for the reply.
                NetmonitorManager.doAddFamily(address, contact, home, code, new RestCallBackLLms<Get_Family_info_Response>() {
                    @Override
                    public void success(Get_Family_info_Response get_family_info_response) {
                        loadingProgressDialog.dismiss();
                        // An unsuccessful reply dismisses the spinner but stays on this screen
                        // with no message.
                        if (get_family_info_response.isSuccess()) {
                            Intent intent = new Intent(HomeCreateActivity.this, HomeManageActivity.class);
                            intent.putExtra("familyInfo", JSON.toJSONString(get_family_info_response));
                            startActivity(intent);
                            // `HomeOpenActivity` publishes its live instance in a static field,
                            // which lets this screen close it so neither page stays on the back
                            // stack after the family is created.
                            if (HomeOpenActivity.homeOpenActivity != null) {
                                HomeOpenActivity.homeOpenActivity.finish();
                            }
                            finish();
                        }
                        // Reported for every reply that reaches `success`, whether or not
                        // `isSuccess` is true.
                        GroupAction.updateBussinessProcess("HomeCreateActivity", "CB_JTVW", "99", "");
                    }

                    @Override
                    public void failure(RestError error) {
                        loadingProgressDialog.dismiss();
                        ConnectNetErrorShow.showErrorMsg(error);
                        GroupAction.updateBussinessProcess("HomeCreateActivity", "CB_JTVW", "-99", error.msg);
                    }
                });
                dialog.dismiss();
                GroupAction.updateBussinessProcess("HomeCreateActivity", "CB_JTVW", "21", "");
            }
        });
        dialog.show();
    }

    /**
     * Checks run in order and stop at the first failure with its own toast: nickname, address,
     * postal code, contact phone, package agreement, then reading agreement. If everything passes
     * but the configuration has not arrived yet, nothing happens.
     */
    private void submit() {
        home = etHome.getText().toString();
        address = etAddress.getText().toString();
        code = etCode.getText().toString();
        contact = etContact.getText().toString();
        if (TextUtils.isEmpty(home)) {
            ToastUtils.showToastLong(this, "家庭昵称不能为空！！！");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showToastLong(this, "家庭地址不能为空！！！");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastLong(this, "家庭邮编不能为空！！！");
        } else if (TextUtils.isEmpty(contact)) {
            ToastUtils.showToastLong(this, "联系电话不能为空！！！");
        } else if (!cbMealAgree.isChecked()) {
            ToastUtils.showToastLong(this, "请勾选套餐协议");
        } else if (!cbAgreeRule.isChecked()) {
            ToastUtils.showToastLong(this, "请勾选阅读协议");
        } else if (famileMealContent != null) {
            showSureDialog();
            // Step "01" is reported when the confirmation dialog opens, not when the family is
            // created.
            GroupAction.updateBussinessProcess("HomeCreateActivity", "CB_JTVW", "01", "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleLeft:
            case R.id.leftBtnLayout:
                // The caller receives result code 24 whenever the user leaves through the title
                // back button.
                setResult(24);
                finish();
                break;
            case R.id.iv_arrow:
                if (isExplend) {
                    iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_blue_up));
                    ll_mealContent.setVisibility(View.VISIBLE);
                    isExplend = false;
                } else {
                    iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_blue_down));
                    ll_mealContent.setVisibility(View.GONE);
                    isExplend = true;
                }
                break;
            case R.id.btNext:
                submit();
                break;
            case R.id.tv_rule:
                // Builds the rule page URL the same way as the agreement link, then appends the
                // family rule path.
                if (HttpGetConstast.BASE_URL.indexOf("FNllmsqc") != -1) {
                    url = HttpGetConstast.BASE_URL.replace("FNllmsqc", "") + "/rule/familyMange/index.html";

                } else {
                    url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "/rule/familyMange/index.html";
                }
                IntentUtil.gotoWebView(this, 7, "家庭网在线服务协议", url);
                break;
            case R.id.ivRightIcon:
                // Offline, the share sheet opens with empty content and no channels; online, a
                // share template is fetched first.
                if (!NetUtils.isNetworkAvailable(this)) {
                    ShareUtil.jumpShareNoTip(this, "", "", "", "", 1, null);
                } else {
                    getShareTemplate();
                }
                break;
        }
    }

    private void getShareTemplate() {
        // 分享模板id
        NetmonitorManager.shareTemplate("23", new RestCallBackLLms<ShareTemplate_Response>() {
            @Override
            public void success(ShareTemplate_Response shareTemplate_response) {
                loadingProgressDialog.dismiss();
                if (shareTemplate_response.isSuccess()) {
                    ShareUtil.jumpShare(HomeCreateActivity.this, shareTemplate_response.tplTitle, shareTemplate_response.tplText,
                            shareTemplate_response.tplIcon, shareTemplate_response.tplUrl, shareTemplate_response.shareId, 1, shareTemplate_response.channels);
                } else {
                    ShareUtil.jumpShareNoTip(HomeCreateActivity.this, "", "", "", "", 1, null);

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

/*
 * Shows the confirmation screen after a package order, driven by a ResultShowBean passed under the
 * "RESULT_SHOW_DATA" extra whose inure_type ("1" or "3") picks the message, the button label and
 * what each click does. For type "1", whether the static activity fields of OpenShareMealActivity
 * and ShareMealListActivity are both set decides between offering to open sharing (with a rule
 * checkbox and a link to the rule page) and a plain confirm button. onClick handles the title back
 * button, the main button and the rule link. When leaving, it finishes those earlier screens
 * through their static fields so they do not stay on the back stack.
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
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_hasShareMember_Response;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public class OrderCompletionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_content;
    private Button tv_add;
    private ResultShowBean data;
    private String content;
    private String url;
    private CheckBox cb_rule;
    private TextView tv_rule;
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_completion);
        // data must be read before titleInit and initView, because initView and every onClick
        // branch dereference it; a missing extra makes those calls fail on null.
        data = (ResultShowBean) getIntent().getSerializableExtra("RESULT_SHOW_DATA");
        titleInit();
        initView();
    }

    private void titleInit() {
        setRightButtonGone();
        setTitleNameByString("订购完成");
        // The activity itself is the back listener, so the title back button arrives in onClick
        // under the leftBtnLayout or btnTitleLeft case.
        setLeftBtnListener(this);
    }

    private void initView() {
        loadingProgressDialog = new LoadingProgressDialog(this);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_add = (Button) findViewById(R.id.tv_add);
        cb_rule = (CheckBox) findViewById(R.id.cb_rule);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(this);
        // Only "1" and "3" change the layout; any other inure_type keeps the layout's defaults,
        // and the button and back clicks then do nothing but break.
        if ("1".equals(data.inure_type)) {
            content = String.format(getString(R.string.share_order_success), data.tcname);
            tv_content.setText(TextStytleUtil.setTextStytle(content, data.tcname, R.color.red));
            // Both static references being set is taken as the sign that the user came through the
            // share-opening screens, so the button offers to open sharing instead of just
            // confirming.
            if (OpenShareMealActivity.activity != null && ShareMealListActivity.activity != null) {
                tv_add.setText("开通共享");
                cb_rule.setVisibility(View.VISIBLE);
                tv_rule.setVisibility(View.VISIBLE);
            } else {
                tv_add.setText("确定");
                cb_rule.setVisibility(View.GONE);
                tv_rule.setVisibility(View.GONE);
            }
        }
        if ("3".equals(data.inure_type)) {
            content = String.format(getString(R.string.share_order_next_success), data.tcname, "次月");
            // Both the package name and the next-month phrase are highlighted in red.
            tv_content.setText(TextStytleUtil.setTextStytle(content, data.tcname, "您次月", R.color.red));
            tv_add.setText("确定");
            cb_rule.setVisibility(View.GONE);
            tv_rule.setVisibility(View.GONE);
        }
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                // With both share screens alive, back closes them and opens
                // Have4GOpenShareActivity before finishing; otherwise it only finishes this
                // screen.
                if ("1".equals(data.inure_type)) {
                    if (OpenShareMealActivity.activity != null && ShareMealListActivity.activity != null) {
                        OpenShareMealActivity.activity.finish();
                        ShareMealListActivity.activity.finish();
                        Intent intent = new Intent();
                        intent.setClass(this, Have4GOpenShareActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
                // For next-month orders, back closes whichever list screens are still referenced,
                // then this one.
                if ("3".equals(data.inure_type)) {
                    if (ShareMealListActivity.activity != null) {
                        ShareMealListActivity.activity.finish();
                    }
                    if (OrderMealListActivity.activity != null) {
                        OrderMealListActivity.activity.finish();
                    }
                    finish();
                }
                break;
            case R.id.tv_add:
                if ("1".equals(data.inure_type)) {
                    if (OpenShareMealActivity.activity != null && ShareMealListActivity.activity != null) {
                        // Sharing may only be opened once the rule checkbox is ticked; otherwise a
                        // toast is shown and no request is made.
                        if (cb_rule.isChecked()) {
                            loadingProgressDialog.show();
                            // The dialog is dismissed on both outcomes; a network failure shows
                            // nothing further, and a failed business result shows returnInfo,
                            // where concatenating with "" turns a null returnInfo into the text
                            // "null".
                            NetmonitorManager.OpenMaster(new RestCallBackLLms<Get_hasShareMember_Response>() {
                                @Override
                                public void success(Get_hasShareMember_Response response) {
                                    loadingProgressDialog.dismiss();
                                    if (!response.isSuccess()) {
                                        ToastUtils.showToastLong(OrderCompletionActivity.this, response.returnInfo + "");
                                        return;
                                    }
                                    // On success the returned main and member flags and the main
                                    // number go to ShareFlowActivity, after which the two earlier
                                    // share screens and this one are closed.
                                    Intent intent = new Intent(OrderCompletionActivity.this, ShareFlowActivity.class);
                                    intent.putExtra("is_main", response.is_main);
                                    intent.putExtra("is_member", response.is_member);
                                    intent.putExtra("main_msisdn", response.main_msisdn);
                                    intent.putExtra("isShowStept", true);
                                    startActivity(intent);

                                    OpenShareMealActivity.activity.finish();
                                    ShareMealListActivity.activity.finish();
                                    finish();
                                }

                                @Override
                                public void failure(RestError error) {
                                    loadingProgressDialog.dismiss();
                                }
                            });
                        } else {
                            ToastUtils.showToastLong(this, "请同意流量共享业务规则");
                        }
                    } else {
                        // Type "1" outside the share flow behaves like a confirm: it closes the
                        // order list, if still referenced, and this screen.
                        if (OrderMealListActivity.activity != null) {
                            OrderMealListActivity.activity.finish();
                        }
                        finish();
                    }
                }
                if ("3".equals(data.inure_type)) {
                    if (ShareMealListActivity.activity != null) {
                        ShareMealListActivity.activity.finish();
                    }
                    if (OrderMealListActivity.activity != null) {
                        OrderMealListActivity.activity.finish();
                    }
                    finish();
                }
                break;
            case R.id.tv_rule:
                // The longer "FNllms_online" segment is checked first, because replacing just
                // "FNllms" in such a base would leave "_online" behind in the rule page URL.
                if (HttpGetConstast.BASE_URL.indexOf("FNllms_online") != -1) {
                    url = HttpGetConstast.BASE_URL.replace("FNllms_online", "") + "rule/flowShare/index.html";
                } else {
                    url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "rule/flowShare/index.html";
                }
                IntentUtil.gotoWebView(OrderCompletionActivity.this, 7, "流量共享规则", url);
                break;
        }
    }
}

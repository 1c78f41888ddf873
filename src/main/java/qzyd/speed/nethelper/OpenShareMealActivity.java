/*
 * Entry screen for the shared-traffic pool. It shows step one of OpenShareSteptLayout, takes the
 * title from the "icon_name" extra, and uses the "is_family" extra to decide whether and how the
 * home-manage link appears. Clicks are routed through one onClick. The help link opens a rules web
 * page whose address is built from HttpGetConstast.BASE_URL. The home link opens
 * FamilyManageActivity. The right icon fetches a share template and opens the share sheet, falling
 * back to a plain share when offline or when the response is unsuccessful.
 */
package qzyd.speed.nethelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.layout.OpenShareSteptLayout;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.ShareUtil;

public class OpenShareMealActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This holds the most recent instance so other screens can reach it. It is cleared when that
     * instance is destroyed.
     */
    public static Activity activity;
    private OpenShareSteptLayout os_stept;
    private TextView tv_help, tv_homeManage;
    private String url;
    /**
     * Read from "is_family" with default 0. A value of 0 hides the home link, 1 shows the manage
     * text and 2 shows the check text. Any other value leaves the link as the layout defines it,
     * and its click does nothing.
     */
    private int family_type;
    private String iconName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opne_share);
        // Always points at the newest instance; onDestroy clears it only if it still refers to
        // this one.
        activity = this;
        family_type = getIntent().getIntExtra("is_family", 0);
        titleInit();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance that is destroyed later from wiping out the
        // reference to a newer, live one.
        if (activity == this) {
            activity = null;
        }
    }

    private void titleInit() {
        setRightImageVISIBLE();
        setRightImageIcon(R.drawable.share_black);
        setRightImgListener(this);

        iconName = getIntent().getStringExtra("icon_name");
        // A missing extra falls back to the default pool title.
        if (iconName == null) {
            setTitleNameByString("共享流量池");
        } else {
            setTitleNameByString(iconName);
        }

        setLeftBtnListener(this);
    }

    private void initView() {
        tv_help = (TextView) findViewById(R.id.tv_help);
        tv_help.setOnClickListener(this);
        os_stept = (OpenShareSteptLayout) findViewById(R.id.os_stept);
        os_stept.setStepOne();
        tv_homeManage = (TextView) findViewById(R.id.tv_homeManage);
        if (family_type == 0) {
            tv_homeManage.setVisibility(View.GONE);
        }
        if (family_type == 1) {
            tv_homeManage.setVisibility(View.VISIBLE);
            tv_homeManage.setText(getString(R.string.share_manange_home));
        }
        if (family_type == 2) {
            tv_homeManage.setVisibility(View.VISIBLE);
            tv_homeManage.setText(getString(R.string.share_check_home));
        }
        tv_homeManage.setOnClickListener(this);
    }

    //去流量共享交易市场
    public void goNext(View view) {
        Intent intent = new Intent(OpenShareMealActivity.this, ShareMealListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setLeftBtnListener(this) routes both left title ids here, and each simply closes the
            // screen.
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                finish();
                break;

            case R.id.tv_help://共享规则

                // "FNllms_online" is tested first, because removing only "FNllms" from it would
                // leave "_online" behind. For example, a base of "X/FNllms" becomes
                // "X/rule/flowShare/index.html".
                if (HttpGetConstast.BASE_URL.indexOf("FNllms_online") != -1) {
                    url = HttpGetConstast.BASE_URL.replace("FNllms_online", "") + "rule" + "/" + "flowShare/index.html";
                } else {
                    url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "rule" + "/" + "flowShare/index.html";
                }
                IntentUtil.gotoWebView(this, 7, "流量共享规则", url);
                break;
            case R.id.tv_homeManage:
                if (family_type == 1 || family_type == 2) {
                    Intent intent = new Intent(OpenShareMealActivity.this, FamilyManageActivity.class);
                    intent.putExtra("family_type", family_type);
                    startActivity(intent);
                }
                break;
            case R.id.ivRightIcon:
                // When no network is available the template request is skipped and the share opens
                // with empty content.
                if (!NetUtils.isNetworkAvailable(OpenShareMealActivity.this)) {
                    ShareUtil.jumpShareNoTip(OpenShareMealActivity.this, "", "", "", "", 1, null);
                    return;
                }
                getShareTemplate();
                break;
        }
    }

    private void getShareTemplate() {
        // A successful call with isSuccess true passes the template's title, text, icon, URL,
        // share id and channels to jumpShare. A false isSuccess falls back to the empty share. A
        // transport failure only shows the error and opens no share.
        NetmonitorManager.shareTemplate("23", new RestCallBackLLms<ShareTemplate_Response>() {
            @Override
            public void success(ShareTemplate_Response response) {
                if (response.isSuccess()) {
                    ShareUtil.jumpShare(OpenShareMealActivity.this, response.tplTitle, response.tplText, response.tplIcon, response.tplUrl, response.shareId, 1, response.channels);
                }else{
                    ShareUtil.jumpShareNoTip(OpenShareMealActivity.this, "", "", "", "", 1, null);
                }
            }

            @Override
            public void failure(RestError error) {
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }

}

/*
 * Shows the introduction page for opening a family network, with hint texts loaded from the server
 * and a button that starts `HomeCreateActivity`. The activity publishes itself in a static field
 * so the creation screen can close it after a family is created. The rule text and its icon both
 * open the family rule web page.
 */
package qzyd.speed.nethelper.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.FamilyOpenHintResponse;
import qzyd.speed.nethelper.utils.IntentUtil;

/**
 * The title's right button is hidden and the back button finishes the page.
 */
public class HomeOpenActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_oncreat;
    private TextView tv_rule;
    private ImageView iv_rule;
    private String phoneTimeLongStr;
    private String priceStr;
    private TextView openSucess, openSucessTitle;
    /**
     * Set in `onCreate` and read by `HomeCreateActivity` to finish this page once creation
     * succeeds.
     */
    public static HomeOpenActivity homeOpenActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homev_open);
        // Both extras are read at creation time and stay null if the caller did not pass them.
        phoneTimeLongStr = getIntent().getStringExtra("phoneTimeLongStr");
        priceStr = getIntent().getStringExtra("priceStr");
        homeOpenActivity = this;
        titleInit();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points to this instance, so destroying an older page cannot
        // erase the reference to a newer one.
        if (homeOpenActivity == this) {
            homeOpenActivity = null;
        }
        super.onDestroy();
    }

    private void titleInit() {
        setRightButtonGone();
        setTitleNameByString("家庭V网");
        setLeftBtnListener(this);
    }

    private void initView() {
        bt_oncreat = (Button) findViewById(R.id.bt_oncreat);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        iv_rule = (ImageView) findViewById(R.id.iv_rule);
        openSucess = (TextView) findViewById(R.id.openSucess);
        openSucessTitle = (TextView) findViewById(R.id.openSucessTitle);
        bt_oncreat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeOpenActivity.this, HomeCreateActivity.class);
                startActivity(intent);
            }
        });
        tv_rule.setOnClickListener(this);
        iv_rule.setOnClickListener(this);
        // The two hint texts are replaced from the server reply; on failure the layout's own texts
        // stay as they are.
        NetmonitorManager.familyOpenHint(new RestCallBackLLms<FamilyOpenHintResponse>() {
            @Override
            public void success(FamilyOpenHintResponse familyOpenHintResponse) {
                openSucessTitle.setText(familyOpenHintResponse.getAdd_first_hint());
                openSucess.setText(familyOpenHintResponse.getAdd_second_hint());
            }

            @Override
            public void failure(RestError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleLeft:
            case R.id.leftBtnLayout:
                finish();
                break;
            case R.id.iv_rule:
            case R.id.tv_rule:
                String url;
                // Test "FNllmsqc" before "FNllms", since replacing the shorter name in a
                // "FNllmsqc" base would leave "qc" behind.
                if (HttpGetConstast.BASE_URL.indexOf("FNllmsqc") != -1) {
                    url = HttpGetConstast.BASE_URL.replace("FNllmsqc", "") + "/rule/familyMange/index.html";

                } else {
                    url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "/rule/familyMange/index.html";
                }
                IntentUtil.gotoWebView(this, 7, "家庭网在线服务协议", url);
                break;
        }
    }
}

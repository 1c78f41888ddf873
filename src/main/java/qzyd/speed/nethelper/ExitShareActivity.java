/*
 * Confirms that the user has left a sharing pool and offers to start sharing again. onCreate reads
 * the family type and the main number from the intent. The back button closes this screen and the
 * one held in the static ShareFlawedActivity.activity. The add button shows a progress dialog
 * while NetmonitorManager.isShareUser asks for the share status, and the dialog is dismissed on
 * success and on failure alike.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_hasShareMember_Response;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public class ExitShareActivity extends BaseActivity {
    private int family_type;
    private LoadingProgressDialog loadingProgressDialog;
    private String main_msisdn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_share_sucess);
        family_type = getIntent().getIntExtra("is_family", 0);
        main_msisdn = getIntent().getStringExtra("main_msisdn");
        loadingProgressDialog = new LoadingProgressDialog(this);
        titleInit();
        initView();
    }

    private void titleInit() {
        setRightButtonGone();
        setTitleNameByString("退出成功");
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Finishes the earlier sharing screen together with this one, so neither stays on
                // the back stack.
                ShareFlawedActivity.activity.finish();
                finish();
            }
        });
    }

    private void initView() {
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("您已成功退出" + main_msisdn + "的共享池");
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadingProgressDialog.show();
                // Only a successful reply saying the user is neither main holder nor member moves
                // on. have4G picks Have4GOpenShareActivity; otherwise OpenShareMealActivity gets
                // the family type. Any other reply leaves the screen as it is.
                NetmonitorManager.isShareUser(new RestCallBackLLms<Get_hasShareMember_Response>() {

                    @Override
                    public void success(Get_hasShareMember_Response hasShareMember) {
                        loadingProgressDialog.dismiss();
                        if (hasShareMember.isSuccess()) {
                            if (!hasShareMember.is_main && !hasShareMember.is_member) {
                                if (hasShareMember.have4G) {
                                    startActivity(new Intent(ExitShareActivity.this, Have4GOpenShareActivity.class));
                                    ShareFlawedActivity.activity.finish();
                                    finish();
                                } else {
                                    startActivity(new Intent(ExitShareActivity.this, OpenShareMealActivity.class).putExtra("is_family", family_type));
                                    ShareFlawedActivity.activity.finish();
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        loadingProgressDialog.dismiss();
                        // A network or server error is shown through ConnectNetErrorShow, and the
                        // user stays on this screen.
                        ConnectNetErrorShow.showErrorMsg(error);
                    }
                });
            }
        });
    }
}

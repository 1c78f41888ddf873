/*
 * Shows a guide screen whose background and button action both depend on whether
 * MiUiUtil.getMiuiVersion() returns "V5". In the "V5" case the button opens the system
 * application-details settings page for this package. In any other case it starts
 * AuthorityActivity. The title bar's right button clears the first-time flag, opens LaunchActivity
 * and closes this screen, and the left button only closes it.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.MiUiUtil;

public class MuiV5Activity extends BaseActivity {

    private String miuiVersion;
    private Button btnTitleRight, btn_setFlow;
    private RelativeLayout rl_guide_bacground;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_miuv5_activity);
        titleInit();

        // The version is read once and cached in a field, so the background chosen below and the
        // click action later always take the same branch; a null result fails "V5".equals and
        // takes the else branch in both places.
        miuiVersion = MiUiUtil.getMiuiVersion();
        rl_guide_bacground = (RelativeLayout) findViewById(R.id.rl_guide_bacground);
        btnTitleRight = (Button) findViewById(R.id.btnTitleRight);
        btn_setFlow = (Button) findViewById(R.id.btn_setFlow);

        if ("V5".equals(miuiVersion)) {
            rl_guide_bacground.setBackgroundResource(R.drawable.guide_zero);
        } else {
            rl_guide_bacground.setBackgroundResource(R.drawable.guide_zero_new);
        }
        btn_setFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("V5".equals(miuiVersion)) {
                    // A "package:" URI carrying this app's own package name makes the details
                    // settings screen open on this app rather than on a generic list.
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MuiV5Activity.this, AuthorityActivity.class);
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * Sets up the inherited title bar: title text, a visible right button with a transparent icon,
     * white text and a skip label, plus listeners for both side buttons.
     */
    private void titleInit() {
        setTitleNameByString("权限设置");
        setRightButtonVISIBLE();
        setRightButtonIcon(R.drawable.transparent);
        setRightButtonColor(getResources().getColor(R.color.white));
        setRightButtonTextByString("跳过");
        setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes false under the same key that MyGuideActivity.goStart writes, so either
                // way of skipping clears the same first-run flag. finish() after startActivity
                // keeps this screen out of the back stack.
                ShareManager.setBooleanValue( MuiV5Activity.this, "appthree_app_is_first_time_11", false);
                Intent intents = new Intent(MuiV5Activity.this, LaunchActivity.class);
                startActivity(intents);
                finish();
            }
        });
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MuiV5Activity.this.finish();
            }
        });
    }
}

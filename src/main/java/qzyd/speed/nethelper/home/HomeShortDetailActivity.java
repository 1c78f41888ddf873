/*
 * Shows a static page about family short numbers, whose content comes from its layout. Clicks on
 * the title back button or its layout finish the activity.
 */
package qzyd.speed.nethelper.home;

import android.os.Bundle;
import android.view.View;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.common.BaseActivity;

public class HomeShortDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_short_detail);
        setLeftBtnListener(this);
        setTitleNameByString("家庭短号");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleLeft:
            case R.id.leftBtnLayout:
                finish();
                break;
        }
    }
}

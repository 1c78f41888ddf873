/*
 * Screen that displays the action_web_activity layout and then runs its own initView and
 * setListener steps in that order.
 */
package qzyd.speed.bmsh.activities;

import android.os.Bundle;

import qzyd.speed.nethelper.R;

public class TestWebActivity extends qzyd.speed.nethelper.common.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_web_activity);
        initView();
        setListener();

    }

    private void initView() {

    }

    private void setListener() {

    }

}

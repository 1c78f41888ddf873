/*
 * Shows the add-member screen: it sets the title, hides the right button and looks up the phone,
 * name, plan-name and add-button views, which nothing here fills. The activity is the back
 * button's listener, but onClick matches no view id, so a click routed to it has no effect.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import qzyd.speed.nethelper.common.BaseActivity;

public class FamilyAddActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvPhone;
    private TextView tvName;
    private TextView tvMealName;
    private Button btAddMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfm_member);
        titleInit();
        initView();
    }

    private void titleInit() {
        setRightButtonGone();
        setTitleNameByString("添加成员");
        setLeftBtnListener(this);
    }

    private void initView() {
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvName = (TextView) findViewById(R.id.tvName);
        tvMealName = (TextView) findViewById(R.id.tvMealName);
        btAddMember = (Button) findViewById(R.id.btAddMember);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}

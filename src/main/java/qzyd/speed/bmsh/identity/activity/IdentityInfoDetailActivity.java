/*
 * Shows the name and card id of the card passed in the "card_list" extra, and the nav bar's left
 * menu closes the screen. The values are set once in initView, and setData adds nothing.
 */
package qzyd.speed.bmsh.identity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.identity.beans.bean.CardList;
import qzyd.speed.bmsh.views.widget.NewNavBar;
import qzyd.speed.bmsh.views.widget.NewNavBar_;
import qzyd.speed.nethelper.R;

public class IdentityInfoDetailActivity extends BaseActivity {
    private NewNavBar_ navBar;
    private TextView tv_name;
    private TextView tv_identity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_info_detail_activity);
        initView();
        setData();
        setListener();
    }

    private void initView() {
        navBar = findViewById(R.id.navBar);
        tv_name = findViewById(R.id.tv_name);
        tv_identity = findViewById(R.id.tv_identity);
        // Without the extra, both text views keep whatever the layout defines.
        mCardList = (CardList) getIntent().getSerializableExtra("card_list");
        if (mCardList != null){
            tv_name.setText(mCardList.getName());
            tv_identity.setText(mCardList.getCard_id());
        }
    }
    private CardList mCardList ;

    private void setData() {
    }

    private void setListener() {
        // Only the left menu is handled; its click finishes the activity and returns to the
        // caller.
        navBar.setOnMenuClickListener(new NewNavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
    }
}

/*
 * Shows a communication detail screen built from a Txlsymx passed as the "txlsymx" Serializable
 * intent extra, with the nav bar title taken from the "title" extra. setData chooses between the
 * detail layout and an empty placeholder. When there is data, updateBill adds one custom view for
 * each non-empty section: the top-10 section goes into ll_top, and the Yumx and Llmx sections go
 * into ll_container. initView must run before setData because both use the views it looks up.
 */
package qzyd.speed.bmsh.meals;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.meals.widget.CommucationDetailLinearLayou;
import qzyd.speed.bmsh.meals.widget.CommucationDetailTopLinearLayout;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.CommucationBean;
import qzyd.speed.nethelper.https.response.Txlsymx;

/**
 * <p>话费通信详情</p>
 */
public class CommunicationDetailActivity extends BaseActivity {

    private Txlsymx txlsymx;
    private NavBar navBar;
    private String title;
    private LinearLayout ll_container;
    private LinearLayout ll_top;
    private LinearLayout no_account_layout;
    private LinearLayout account_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.communication_details);
        initView();
        setData();
        setListener();
    }

    private void initView() {
        navBar = (NavBar) findViewById(R.id.navBar);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        no_account_layout = (LinearLayout) findViewById(R.id.no_account_layout);
        account_layout = (LinearLayout) findViewById(R.id.account_layout);
    }

    private void setData() {
        txlsymx = (Txlsymx) getIntent().getSerializableExtra("txlsymx");
        title = getIntent().getStringExtra("title");
        // A null or empty title shows as an empty string.
        navBar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        if (txlsymx != null) {
            // The detail layout shows if at least one of the three section lists is non-null and
            // non-empty. A missing extra, or all three sections empty, shows the placeholder
            // instead.
            if ((txlsymx.getLlmx() != null && txlsymx.getLlmx().getNetSumInfo() != null && txlsymx.getLlmx().getNetSumInfo().size() > 0) || (txlsymx.getYumx() != null && txlsymx.getYumx().getCommSumInfo() != null && txlsymx.getYumx().getCommSumInfo().size() > 0) || (
                    txlsymx.getLlsyTop10() != null && txlsymx.getLlsyTop10().getNetBizSortInfo() != null && txlsymx.getLlsyTop10().getNetBizSortInfo().size() > 0)) {
                account_layout.setVisibility(View.VISIBLE);
                no_account_layout.setVisibility(View.GONE);
                updateBill();
            } else {
                account_layout.setVisibility(View.GONE);
                no_account_layout.setVisibility(View.VISIBLE);
            }
        } else {
            account_layout.setVisibility(View.GONE);
            no_account_layout.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        navBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
    }

    private void updateBill() {
        if (txlsymx != null) {
            // Both containers are cleared so a repeated call rebuilds the views rather than
            // appending to them.
            ll_container.removeAllViews();
            ll_top.removeAllViews();
            // Each section is checked again on its own, so only sections with content get a view.
            // For example, with only Llmx data, ll_top stays empty and ll_container holds one
            // view.
            if (txlsymx.getLlsyTop10() != null && txlsymx.getLlsyTop10().getNetBizSortInfo() != null && txlsymx.getLlsyTop10().getNetBizSortInfo().size() > 0) {
                updateContainerTop(txlsymx.getLlsyTop10());
            }

            if (txlsymx.getYumx() != null && txlsymx.getYumx().getCommSumInfo() != null && txlsymx.getYumx().getCommSumInfo().size() > 0) {
                // Yumx is added before Llmx, so its view appears above the Llmx view in the
                // vertical container.
                updateContainer(txlsymx.getYumx());
            }

            if (txlsymx.getLlmx() != null && txlsymx.getLlmx().getNetSumInfo() != null && txlsymx.getLlmx().getNetSumInfo().size() > 0) {
                updateContainer(txlsymx.getLlmx());

            }
        }

    }

    /**
     * Stacks each section's view vertically, at full width and at its own height.
     */
    private void updateContainer(CommucationBean info) {
        ll_container.setOrientation(LinearLayout.VERTICAL);
        CommucationDetailLinearLayou commucationDetailLinearLayou = new CommucationDetailLinearLayou(this);
        commucationDetailLinearLayou.updateBillInfo(info);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_container.addView(commucationDetailLinearLayou, params);
    }

    /**
     * The top-10 section's view goes into ll_top, apart from the other sections.
     */
    private void updateContainerTop(CommucationBean info) {

        CommucationDetailTopLinearLayout commucationDetailTopLinearLayout = new CommucationDetailTopLinearLayout(this);

        commucationDetailTopLinearLayout.updateBillInfo(info);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_top.addView(commucationDetailTopLinearLayout, params);
    }
}

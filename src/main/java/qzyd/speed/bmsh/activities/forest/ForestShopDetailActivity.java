/*
 * Shows the name and description of one shop item, read from the "shop_detail" bundle in the
 * launching intent. It uses the same bundle keys as the purchase confirmation screen but does not
 * read the id or offer any action.
 */
package qzyd.speed.bmsh.activities.forest;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.nethelper.R;

public class ForestShopDetailActivity extends BaseActivity {
    private String name;
    private String detail;
    private Intent intent;
    private TextView detail_name_tv;
    private TextView detail_tv;
    private Bundle shop_detail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        initView();
    }

    private void initView() {
        detail_name_tv = (TextView) findViewById(R.id.detail_name);
        detail_tv = (TextView) findViewById(R.id.detail);
        intent = getIntent();
        // The launching intent must include the "shop_detail" bundle, because getString is called
        // on it directly.
        shop_detail = intent.getBundleExtra("shop_detail");
        name = shop_detail.getString("name");
        detail = shop_detail.getString("detail");
        detail_name_tv.setText(name);
        detail_tv.setText(detail);
    }
}

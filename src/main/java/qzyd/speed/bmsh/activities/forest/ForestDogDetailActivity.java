/*
 * Shows a name and a detail text handed over by the starting screen, and closes itself when its
 * button is tapped. onCreate sets the layout before initView, which binds the views, wires the
 * button to finish() and copies the "name" and "detail" strings into the two text views.
 */
package qzyd.speed.bmsh.activities.forest;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.nethelper.R;

public class ForestDogDetailActivity extends BaseActivity {
    private TextView detail_name_tv, detail_tv;
    private Button dog_detail_bn;
    private Intent intent;
    private Bundle shop_detail;
    private String name, detail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_detail);
        initView();
    }

    private void initView() {
        detail_name_tv = (TextView) findViewById(R.id.detail_name);
        detail_tv = (TextView) findViewById(R.id.detail);
        dog_detail_bn = (Button) findViewById(R.id.dog_detail_bn);
        dog_detail_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intent = getIntent();
        // getBundleExtra gives null when the intent has no "shop_detail" bundle, and the next line
        // would then throw, so every caller must put that bundle in the intent.
        shop_detail=intent.getBundleExtra("shop_detail");
        name=shop_detail.getString("name");
        detail=shop_detail.getString("detail");
        detail_name_tv.setText(name);
        detail_tv.setText(detail);

    }
}

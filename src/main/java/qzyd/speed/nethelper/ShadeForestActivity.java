package qzyd.speed.nethelper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

/**
 * 流量森林首次进入的引导蒙层：点“知道了”后记下已看过（启动时 "KEY_START_FOREST" 带来的标记名），
 * 以结果码 80 关闭。
 */
public class ShadeForestActivity extends Activity {
    private String mValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shade_forest_activity);
        mValue = getIntent().getStringExtra("KEY_START_FOREST");
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mValue)) {
                    ShareManager.setBooleanValue(App.context, mValue, false);
                }
                setResult(80);
                finish();
            }
        });
    }
}

/*
 * Overlay screen that positions four_layout with a top margin that depends on
 * StringFormateUtil.isAllScreenDevice. Tapping btn_next4 clears the "key_first_main_my_mobile"
 * flag, returns result code 80 and closes the overlay.
 */
package qzyd.speed.nethelper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jungly.gridpasswordview.Util;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.StringFormateUtil;

public class MyShadeActivity extends Activity {
    String mValue = "";
    private RelativeLayout four_layout;
    private ImageView btn_next4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shade_activity);

        mValue = getIntent().getStringExtra("KEY_START_TYPE");
        four_layout = (RelativeLayout)findViewById(R.id.four_layout);
        btn_next4 = (ImageView)findViewById(R.id.btn_next4);

        initView();
        setListener() ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // These new params replace the layout's own params, making four_layout fill its parent.
        // Only the top margin differs: 54dp on devices the check reports as all-screen, 28dp
        // otherwise, each converted to pixels by Util.dp2px.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if(StringFormateUtil.isAllScreenDevice(this)){
            params1.topMargin= Util.dp2px(MyShadeActivity.this,54);
        }else {
            params1.topMargin= Util.dp2px(MyShadeActivity.this,28);
        }
        four_layout.setLayoutParams(params1);
    }
    private void setListener() {
        btn_next4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written through App.context rather than this activity.
                ShareManager.setBooleanValue(App.context ,"key_first_main_my_mobile", false );
                // A caller that started this screen for a result receives 80 as resultCode in
                // onActivityResult.
                setResult(80);
                finish();
            }
        });
    }
}

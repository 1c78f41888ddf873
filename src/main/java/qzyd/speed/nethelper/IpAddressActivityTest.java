/*
 * Gives one text field whose address is opened in ATWebActivity under the label "自定义地址". Empty or
 * spaces-only input only shows a toast; otherwise the trimmed text is passed as "url" and this
 * screen closes.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.utils.ToastUtils;

public class IpAddressActivityTest extends BaseActivity{

    private Button button1;
    private EditText et_vc;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_address_activity_test);
        initTitle();

        et_vc = (EditText) findViewById(R.id.et_vc);
        button1 = (Button) findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty.
                if (TextUtils.isEmpty(et_vc.getText().toString().trim())){
                    ToastUtils.showToastShort(IpAddressActivityTest.this,"请输入地址");
                }else {
                    Intent intent = new Intent(IpAddressActivityTest.this,ATWebActivity.class);
                    String url = et_vc.getText().toString().trim();
                    intent.putExtra("url", url);
                    intent.putExtra("from","自定义地址");
                    startActivity(intent);
                    // Closing here means Back from the web page skips this input screen.
                    finish();
                }
            }
        });

    }

    private void initTitle() {
        setRightButtonGone();
        setTitleNameByString("输入地址");
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

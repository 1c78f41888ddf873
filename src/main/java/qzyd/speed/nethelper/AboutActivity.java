/*
 * Builds the About screen: a title bar whose back button closes it, the app version label, help
 * text and three tap targets. The statement link and the authorization row both open the same
 * in-app web view titled 声明. Its page is built from HttpGetConstast.BASE_URL with one path marker
 * stripped. The phone row hands the shown number to the system dialer. All wiring happens once in
 * initView, called from onCreate after setContentView, since every findViewById depends on the
 * layout being set.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.IntentUtil;

/**
 * 关于页
 */
public class AboutActivity extends BaseActivity {

	RelativeLayout rl_top, rl_left;
	LinearLayout auth_layout;
    LinearLayout tel_layout;
    private TextView tv_tel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		
		initView();
	}

	
	private void initView() {
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		setTitleNameByString("关于我们");
		
		setRightButtonGone();

		TextView appname_tv = (TextView) findViewById(R.id.tv_version_name);
		auth_layout = (LinearLayout) findViewById(R.id.auth_layout);
		
		appname_tv.setText("版本: " + CommhelperUtil.getVersionName(this));
		
		TextView tv_about_help = (TextView) findViewById(R.id.tv_about_help);
		// Six leading spaces act as a first-line indent for the help paragraph.
		tv_about_help.setText("      " + getString(R.string.about_help));
		
		TextView tv_statement = (TextView) findViewById(R.id.tv_about_statement);
		tel_layout = (LinearLayout)findViewById(R.id.tel_layout);
        tv_tel = (TextView)findViewById(R.id.tv_tel);
		// Underlining marks the statement text as tappable, like a link.
		tv_statement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_statement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url;
				// The longer marker is tested first, because stripping only "FNllms" from a base
				// containing "FNllms_online" would leave "_online" in the path. String.replace
				// removes every occurrence, not just the first.
				if(HttpGetConstast.BASE_URL.indexOf("FNllms_online") != -1){
					url = HttpGetConstast.BASE_URL.replace("FNllms_online", "") + "android_statement.html";
				}else{
					url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "android_statement.html";
				}
				
				IntentUtil.gotoWebView(AboutActivity.this, 7, "声明", url);
			}
		});
		
		auth_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url;
				// Markers are checked from most specific to least for the same reason: removing
				// "FNllms" from a base containing "FNllms3" would leave a stray "3".
				if(HttpGetConstast.BASE_URL.indexOf("FNllms3") != -1){
					url = HttpGetConstast.BASE_URL.replace("FNllms3", "") + "/android_statement.html";
				}else if(HttpGetConstast.BASE_URL.indexOf("FNllms2") != -1){
					url = HttpGetConstast.BASE_URL.replace("FNllms2", "") + "/android_statement.html";
				}else{
					url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "/android_statement.html";
				}
				
				IntentUtil.gotoWebView(AboutActivity.this, 7, "声明", url);
			}
		});

        tel_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // ACTION_DIAL only opens the dialer with the trimmed number filled in. The user
                // still places the call, so no call permission is needed.
                Intent dialIntent = new Intent (Intent.ACTION_DIAL, Uri
                        .parse ("tel:"+tv_tel.getText().toString().trim()));
                startActivity(dialIntent);
            }
        });	
			
	}

}

/*
 * Gives MIUI users shortcuts to permission screens for auto-start, notifications and floating
 * windows. Each row's action depends on the MIUI version string read once in onCreate. On V6 and
 * V7 the notification row is hidden, and the auto-start row opens the security center's auto-start
 * manager. On V5, both the auto-start and notification rows use MiUiUtil.setMiuiPermission. For
 * versions other than V5, V6 and V7, the auto-start and floating-window rows do nothing.
 */
package qzyd.speed.nethelper;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.utils.MiUiUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 小米权限设置
 */
public class AuthorityActivity extends BaseActivity implements View.OnClickListener {

	private String miuiVersion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authority_seting);
		//获取MIUI版本号
		miuiVersion = MiUiUtil.getMiuiVersion();
		//标题栏配置
		titleInit();
		//加载view
		initView();
	}

	//标题栏配置
	private void titleInit() {
		setRightButtonGone();
		setTitleNameByString("权限设置");
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//加载view
	private void initView(){
		RelativeLayout rl_auto_start = (RelativeLayout) findViewById(R.id.rl_auto_start);
		rl_auto_start.setOnClickListener(this);
		RelativeLayout rl_trust_start = (RelativeLayout) findViewById(R.id.rl_trust_start);
		rl_trust_start.setOnClickListener(this);
		RelativeLayout rl_windown_start = (RelativeLayout) findViewById(R.id.rl_windown_start);
		rl_windown_start.setOnClickListener(this);
		//通知权限设置
		if(!"V6".equals(miuiVersion) && !"V7".equals(miuiVersion)){
			rl_trust_start.setVisibility(View.VISIBLE);		
		}else{
			rl_trust_start.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_auto_start:
			if("V5".equals(miuiVersion)){
				//V5自启动管理
				MiUiUtil.setMiuiPermission(this);			
			}else if("V6".equals(miuiVersion) || "V7".equals(miuiVersion)){
				// Opens the auto-start manager by its explicit component name. A toast then tells
				// the user to find this app by its app_name and allow it to start automatically.
				Intent intent = new Intent();
				ComponentName cName = new ComponentName("com.miui.securitycenter",
						"com.miui.permcenter.autostart.AutoStartManagementActivity");
				intent.setComponent(cName);
				startActivity(intent);
				String app_name = getString(R.string.app_name);
				ToastUtils.showToastLong(this, "请查找并允许“"+app_name+"”自启动");
			}			
			break;
		case R.id.rl_trust_start:
			//通知权限设置
			MiUiUtil.setMiuiPermission(this);			
			break;
		// On V5 this opens this package's app details page. On V6 and V7 it opens the permission
		// screen, and a toast points the user to the 显示悬浮窗 entry.
		case R.id.rl_windown_start:
			if("V5".equals(miuiVersion)){
				//V5系统，浮窗管理
				MiUiUtil.showInstalledAppDetails(this, getPackageName());	
			}else if("V6".equals(miuiVersion) || "V7".equals(miuiVersion)){
				//V6/V7系统
				MiUiUtil.setMiuiPermission(this);	
				ToastUtils.showToastLong(this, "下滑至“显示悬浮窗”，点击选择“允许”");
			}			
			break;
		default:
			break;
		}
	}
}

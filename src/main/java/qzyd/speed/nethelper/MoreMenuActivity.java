/*
 * Builds a settings menu page from a server config picked by the "moreConfId" intent extra. The
 * request is sent from initView. On a "0000" return code, the response is stored in mResponse,
 * each block is rendered as a SettingEnterItemView row, and the response is saved as JSON under
 * Constant.USER_SETTING. When the screen is restarted, the stored response is rendered again
 * without a new request.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.SettingPageResponse;
import qzyd.speed.nethelper.https.response.SettingRow;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.RecordEvent;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.SettingEnterItemView;

public class MoreMenuActivity extends BaseActivity {
	
	private static final String TAG = "MoreMenuActivity";
	
	private LinearLayout ll_setting_content;
	/**
	 * Set only after a successful response, so onRestart rebuilds the menu only once a load has
	 * succeeded.
	 */
	private SettingPageResponse mResponse;
	private LoadingView loadingView;//加载中布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecordEvent.getInstance();
		UserAction.updateAction("szCnt");//记录
		setContentView(R.layout.activity_more_menu);
		initView();
	}

	private void initView() {
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The intent's "name" is a temporary title; loadMoreMenu replaces it with cfgData.title
		// once data arrives.
		setTitleNameByString(getIntent().getStringExtra("name"));
		setRightButtonVisible(View.INVISIBLE);
		
		ll_setting_content = (LinearLayout) findViewById(R.id.ll_setting_content);
		// 获取 moreConfId 的值
		String moreConfId = getIntent().getStringExtra("moreConfId");
		
		loadingView = new LoadingView(this);
		loadingView.start();
		NetmonitorManager.queryUserSetting(moreConfId,new RestCallBackLLms<SettingPageResponse>() {
					@Override
					public void success(SettingPageResponse settingPageResponse) {
						doQueryUserSettingSuccess(settingPageResponse);
					}
					@Override
					public void failure(RestError error) {
						doOnError(error);
					}
				});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the rows from the stored response, so nothing is re-fetched and no loading view
		// is shown on return.
		if (mResponse != null){
			loadMoreMenu(mResponse);
		}
	}

	private void loadMoreMenu(SettingPageResponse response) {
		if (response.cfgData != null && response.cfgData.blocks != null) {
			setTitleNameByString(response.cfgData.title);
			// Old rows are cleared first, so that rendering again on restart does not add
			// duplicate rows.
			ll_setting_content.removeAllViews();
			LogUtils.d(TAG,"blocks.size()=" + response.cfgData.blocks.size());
			for (int i = 0; i < response.cfgData.blocks.size(); i++) {
				// Each row has its own try block, so a row that fails to build is skipped while
				// the others are still added.
				try {
					SettingRow item = response.cfgData.blocks.get(i);
					SettingEnterItemView enterView = new SettingEnterItemView(MoreMenuActivity.this, SettingEnterItemView.MENU_MORE);
					enterView.setData(item);
					// 设置布局参数
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ll_setting_content.addView(enterView, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			LogUtils.d(TAG,"cfgData or cfgData.blocks is null");
		}

	}
	
	private void doQueryUserSettingSuccess(SettingPageResponse response) {
		if (loadingView != null){
			loadingView.stop();
		}
		// Only "0000" counts as success; any other code shows returnInfo as a long toast and
		// stores nothing.
		if ("0000".equals(response.returnCode)) {
			//记录数据
			mResponse = response;
			//显示数据
			loadMoreMenu(response);
			//数据缓存
			ShareManager.setValue(MoreMenuActivity.this,Constant.USER_SETTING,JSON.toJSONString(response));
		} else {
			ToastUtils.showToastLong(MoreMenuActivity.this,response.returnInfo);
		}
	}

	private void doOnError(RestError error) {
		// Stopping the loader here as well as on success ensures the spinner ends whichever
		// callback runs.
		if (loadingView != null){
			loadingView.stop();
		}
		ConnectNetErrorShow.showErrorMsg(MoreMenuActivity.this,error);
	}
}

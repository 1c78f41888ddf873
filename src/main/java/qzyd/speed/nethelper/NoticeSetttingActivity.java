/*
 * Settings screen with a single checkbox that mirrors the push switch stored in SPAppBase. Turning
 * it on saves true, resumes JPush and sets a comma-separated tag from getTagValue. Turning it off
 * saves false and stops JPush.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 新消息通知
 */
public class NoticeSetttingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{


	private RelativeLayout rl_notifice;
	private CheckBox cb_notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifice_set);
		setLeftBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NoticeSetttingActivity.this.finish();
			}
		});
		setTitleNameByString("消息通知");
		setRightButtonVisible(View.INVISIBLE);
		rl_notifice = (RelativeLayout) findViewById(R.id.rl_notifice);
		cb_notice = (CheckBox) findViewById(R.id.cb_notice);
		// The listener is attached before the stored state is applied. If the stored value differs
		// from the checkbox's current state, setChecked below fires onCheckedChanged, which saves
		// the same value again and resumes or stops push.
		cb_notice.setOnCheckedChangeListener(this);

		if(SPAppBase.getPushSwitch()){
			cb_notice.setChecked(true);
		}else{
			cb_notice.setChecked(false);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Dispatching on the view id means only cb_notice changes anything; any other button falls
		// to default and is ignored.
		switch (buttonView.getId()) {

			case R.id.cb_notice:
				SPAppBase.setPushSwitch(isChecked);
				if (isChecked) {
					JPushInterface.resumePush(NoticeSetttingActivity.this);
					PushUtil.setTag(NoticeSetttingActivity.this, getTagValue());
				}else{
					JPushInterface.stopPush(NoticeSetttingActivity.this);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the push tag in a fixed order. With a version code of 12 and a logged-in user the
	 * result is "ver12,Android,<phone>,<city code>,<ustat>". When not logged in the phone and city
	 * parts are skipped, giving "ver12,Android,<ustat>".
	 */
	private String getTagValue() {
		StringBuilder sb = new StringBuilder();
		sb.append("ver"	+ ChannelGetUtil.getClientVersionCode(NoticeSetttingActivity.this));
		sb.append(",");
		sb.append("Android,");
		if (PhoneInfoUtils.isLoginSuccess(NoticeSetttingActivity.this)) {
			sb.append(PhoneInfoUtils.getLoginPhoneNum(NoticeSetttingActivity.this));
			sb.append(",");
			sb.append(PhoneInfoUtils.getTelCityCodeXml(NoticeSetttingActivity.this));
			sb.append(",");
		}
		sb.append(ChannelGetUtil.getUstat(NoticeSetttingActivity.this));
		return sb.toString();
	}

}

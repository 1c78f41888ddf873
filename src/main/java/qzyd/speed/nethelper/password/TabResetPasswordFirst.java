/*
 * First reset step as a custom view. It prefills the login phone, requests an SMS random code for
 * an 11-character phone, and keeps the get button disabled during a countdown of the returned
 * seconds (60 if none). Next checks phone length, id number and code in that order and hands them
 * to OnNextListener. A static current reference, set on creation and on attach and cleared on
 * detach, lets ResetGetCheckNumReceiver fill the code field of the live page; detaching also
 * cancels the countdown and restores the button.
 */
package qzyd.speed.nethelper.password;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.GetResertPasswordRandrom;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.LoginUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.MyKeyboard;

/**
 * 重置服务密码第一步：填手机号码、证件号码，获取并填入短信随机码，点“下一步”交给第二步（设新密码）。
 * 短信到达时 ResetGetCheckNumReceiver 把随机码自动填进当前这一页。
 */
public class TabResetPasswordFirst extends LinearLayout implements View.OnClickListener {

	/** 启动密码服务页时带入的参数名：证件号码、手机号码、随机码 */
	public static final String USER_ID_CODE = "user_id_code";
	public static final String USER_PHONE = "user_phone";
	public static final String RANDOM_CODE = "random_code";

	/** 当前显示的第一步页面，收到短信随机码时填进它 */
	private static TabResetPasswordFirst current;

	private Activity mAct;
	private MyKeyboard et_phone;
	private EditText et_id_card;
	private MyKeyboard et_check_num;
	private Button btn_get_check_num;
	private LoadingView loadingView;
	private OnNextListener onNextListener;
	private CountDownTimer timer;

	public TabResetPasswordFirst(Activity act) {
		super(act);
		this.mAct = act;
		// Set here as well as on attach, so a code that arrives before attachment still finds this
		// page.
		current = this;
		LayoutInflater.from(act).inflate(R.layout.tab_reset_password_first, this);
		loadingView = new LoadingView(act);
		et_phone = (MyKeyboard) findViewById(R.id.et_phone);
		et_id_card = (EditText) findViewById(R.id.et_id_card);
		et_check_num = (MyKeyboard) findViewById(R.id.et_check_num);
		btn_get_check_num = (Button) findViewById(R.id.btn_get_check_num);
		btn_get_check_num.setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		// Prefilled only when a login phone is known.
		String phone = PhoneInfoUtils.getLoginPhoneNum(act);
		if (!TextUtils.isEmpty(phone)) {
			et_phone.setText(phone);
		}
	}

	public void setOnNextListener(OnNextListener onNextListener) {
		this.onNextListener = onNextListener;
	}

	@Override
	public void onClick(View v) {
		// Read once for whichever button was tapped.
		String phone = et_phone.getText().toString().trim();
		switch (v.getId()) {
			case R.id.btn_get_check_num:
				// Only the length of 11 is checked before a request; a 10-character entry is
				// rejected with a toast.
				if (phone.length() != 11) {
					ToastUtils.showToastShort(mAct, "请输入正确的手机号码");
					return;
				}
				getCheckNum(phone);
				break;
			case R.id.btn_next:
				String idCard = et_id_card.getText().toString().trim();
				String random = et_check_num.getText().toString().trim();
				// Checks run in order and the first failing one shows its toast; with no listener
				// set, valid input does nothing.
				if (phone.length() != 11) {
					ToastUtils.showToastShort(mAct, "请输入正确的手机号码");
				} else if (TextUtils.isEmpty(idCard)) {
					ToastUtils.showToastShort(mAct, "请输入证件号码");
				} else if (TextUtils.isEmpty(random)) {
					ToastUtils.showToastShort(mAct, "请输入短信随机码");
				} else if (onNextListener != null) {
					// Keyboards are hidden before the page is swapped for step two.
					et_phone.hideKeyboard();
					et_check_num.hideKeyboard();
					onNextListener.onNext(idCard, phone, random);
				}
				break;
			default:
				break;
		}
	}

	private void getCheckNum(String phone) {
		loadingView.start();
		// Disabled during the request so repeated taps send no extra requests; re-enabled here on
		// failure, or after the countdown on success.
		btn_get_check_num.setEnabled(false);
		LoginUtils.getInstance().registerObserver(App.context, null, Constant.ACTION_GET_CHECKMUM_RANDOM);
		NetmonitorManager.getCheckNumResertPassword(phone, new RestCallBackLLms<GetResertPasswordRandrom>() {
			@Override
			public void success(GetResertPasswordRandrom response) {
				loadingView.stop();
				if (response.isSuccess()) {
					ToastUtils.showToastShort(mAct, "短信随机码已发送");
					// A null seconds falls back to 60; a response of 90 gives a 90 000 ms timer
					// ticking every second.
					startCountDown(response.seconds == null ? 60 : response.seconds);
				} else {
					btn_get_check_num.setEnabled(true);
					ToastUtils.showToastLong(mAct, response.returnInfo);
				}
			}

			@Override
			public void failure(RestError error) {
				loadingView.stop();
				btn_get_check_num.setEnabled(true);
				ConnectNetErrorShow.showErrorMsg(mAct, error);
			}
		});
	}

	private void startCountDown(int seconds) {
		// A running timer is cancelled first so two countdowns never write the button text.
		if (timer != null) {
			timer.cancel();
		}
		// seconds * 1000L is computed as long, so large values cannot overflow int.
		timer = new CountDownTimer(seconds * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division rounds down, so 59 999 ms remaining shows as 59.
				btn_get_check_num.setText(millisUntilFinished / 1000 + "s后重新获取");
			}

			@Override
			public void onFinish() {
				// Apart from request failure and detach, this is the only place the button becomes
				// usable again on success.
				btn_get_check_num.setEnabled(true);
				btn_get_check_num.setText("获取随机码");
			}
		};
		timer.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		current = this;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cleared only if current still points here, so an older page detaching cannot clear a
		// newer one.
		if (current == this) {
			current = null;
		}
		// The timer stops with the view, and the button is reset so it works if the view is
		// attached again.
		if (timer != null) {
			timer.cancel();
			timer = null;
			btn_get_check_num.setEnabled(true);
			btn_get_check_num.setText("获取随机码");
		}
	}

	/** 收到短信随机码（本地广播 "CHECK_NUM"）时填进当前的第一步页面 */
	public static class ResetGetCheckNumReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing or empty code, or no current page, leaves the field unchanged.
			String checkNum = intent.getStringExtra("CHECK_NUM");
			if (current != null && !TextUtils.isEmpty(checkNum)) {
				current.et_check_num.setText(checkNum);
			}
		}
	}

	public interface OnNextListener {
		/**
		 * user_id receives the id number typed in the id card field.
		 */
		void onNext(String user_id, String phone, String random_code);
	}
}

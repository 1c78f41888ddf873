/*
 * Second step of a password reset: a view with two six-character password fields and a confirm
 * button that sends the new password to the server. The host must call setInParam first, because
 * getParm builds the request from the identity card, phone and random code stored there. Tapping a
 * field moves the blue underline to it. Each field's text watcher gets its own handler, which
 * masks the text and hides the keyboard once the field holds six characters. On confirm,
 * checkPassword must pass before anything is sent.
 */
package qzyd.speed.nethelper.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.LoginSmsActivity2;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.ResertPasswordBean;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MyTextWatcher;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.MyKeyboard;

public class TabResetPasswordSecond extends LinearLayout implements
		View.OnClickListener {
	private Activity mAct;
	public static String TAG = TabResetPasswordSecond.class.getSimpleName();
	private View v_new_first;
	private View v_new_second;
	private MyKeyboard et_first;
	private MyKeyboard et_second;
	private Button btnConfir;
	private LoadingView loadingView;
	/**
	 * When true, a successful reset also starts LoginSmsActivity2 before the host activity
	 * finishes.
	 */
	private boolean isGotoLoginPage;
	/**
	 * userIdCard, userPhone and random are written only by setInParam and go into the request
	 * unchanged; they are null until it is called.
	 */
	private String userIdCard;
	private String userPhone;
	private String random;

	public TabResetPasswordSecond(Activity act) {
		super(act);
		initView(act);
	}

	public TabResetPasswordSecond(Activity act, AttributeSet attrs, int defStyle) {
		super(act, attrs, defStyle);
		initView(act);
	}

	public TabResetPasswordSecond(Activity act, AttributeSet attrs) {
		super(act, attrs);
		initView(act);
	}

	/**
	 * 设置界面需要的参数
	 * 
	 * @param user_id
	 * @param phone
	 * @param random_code
	 * @param isGotoLoginPage
	 */
	public void setInParam(String user_id, String phone, String random_code,
			boolean isGotoLoginPage) {
		this.userIdCard = user_id;
		this.userPhone = phone;
		this.random = random_code;
		this.isGotoLoginPage = isGotoLoginPage;
		LogUtils.d(TAG, "isGotoLoginPage=" + isGotoLoginPage);
	}

	private void initView(Activity act) {
		this.mAct = act;
		LayoutInflater.from(mAct).inflate(R.layout.tab_reset_password_second,
				this);
		loadingView = new LoadingView(mAct);
		btnConfir = (Button) findViewById(R.id.btn_confir);
		btnConfir.setOnClickListener(this);
		et_first = (MyKeyboard) findViewById(R.id.et_first);
		// Each field gets its own watcher and handler, so masking and the message count are
		// tracked per field.
		et_first.addTextChangedListener(new MyTextWatcher(6, mAct, new MyHandle(
				et_first), et_first));
		et_second = (MyKeyboard) findViewById(R.id.et_second);
		et_second.addTextChangedListener(new MyTextWatcher(6, mAct,
				new MyHandle(et_second), et_second));
		v_new_first = findViewById(R.id.v_new_first);
		v_new_second = findViewById(R.id.v_new_second);
		// The first field's underline starts highlighted; highlightLine moves it later.
		v_new_first.setBackgroundResource(R.color.common_line_blue);
		et_first.setOnClickListener(this);
		et_second.setOnClickListener(this);
	}

	/**
	 * Handles the messages for one field, using the handler passed to that field's MyTextWatcher.
	 */
	class MyHandle extends Handler {
		private MyKeyboard editText;
		private int count = 0;

		public MyHandle(MyKeyboard editText) {
			this.editText = editText;
		}

		@Override
		public void handleMessage(Message msg) {
			// count alternates. A message that finds six characters masks the text, moves the
			// cursor to the end, hides the keyboard and resets count to 0. A message that finds
			// fewer leaves count at 1, so the next message only resets it. Example: 5 characters,
			// then 6, gives no masking; a third message with 6 masks.
			if (++count == 1) {
				if (editText.getText().length() == 6) {
					editText.setTransformationMethod(PasswordTransformationMethod.getInstance());  //密码加密
					editText.setSelection(editText.getText().length());
					editText.hideKeyboard();
					count = 0;
				}
			}else{
				count=0;
			}
		}

	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.et_first:
			highlightLine(v_new_first);
			break;
		case R.id.et_second:
			highlightLine(v_new_second);
			break;
		case R.id.btn_confir:
			// If validation fails, nothing is sent and no loader is shown; checkPassword has
			// already shown a toast with the reason.
			if (checkPassword()) {
				loadingView.start();
				NetmonitorManager.resertPassWord(getParm(),
						new RestCallBackLLms<BaseResponse>() {
							@Override
							public void success(BaseResponse response) {
								loadingView.stop();
								// "0000" is the receiver of equals, so a null returnCode falls to
								// the else branch and toasts returnInfo instead of throwing.
								if ("0000".equals(response.returnCode)) {
									// 重置密码成功
									ToastUtils.showToastShort(mAct, "密码重置成功");
									if (isGotoLoginPage) {
										Intent intent = new Intent(mAct,
												LoginSmsActivity2.class);
										mAct.startActivity(intent);
									}
									// The host activity finishes after every successful reset,
									// whether or not the login page was started.
									mAct.finish();
								} else {
									ToastUtils.showToastLong(mAct,
											response.returnInfo);
								}
							}

							@Override
							public void failure(RestError error) {
								loadingView.stop();
								ConnectNetErrorShow.showErrorMsg(mAct, error);
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both underlines go back to the split colour first, then only the given view is coloured
	 * blue, so exactly one is highlighted.
	 */
	private void highlightLine(View view) {
		v_new_first.setBackgroundResource(R.color.common_list_split);
		v_new_second.setBackgroundResource(R.color.common_list_split);
		view.setBackgroundResource(R.color.common_line_blue);
	}

	/**
	 * Only the first field's text is sent; the second field serves just the match check.
	 */
	private ResertPasswordBean getParm() {
		ResertPasswordBean parm = new ResertPasswordBean(userPhone, userIdCard,
				et_first.getText().toString(), random, 2);
		return parm;
	}

	/**
	 * Returns true only when the trimmed first entry has six characters, the second is non-empty
	 * and both are equal. Each rule that fails shows its own short toast and stops the checks, so
	 * a second entry of another length fails as not equal.
	 */
	private boolean checkPassword() {
		boolean flag = false;
		String strFirst = et_first.getText().toString().trim();
		String strSecond = et_second.getText().toString().trim();
		try {
			if (strFirst.length() != 6) {
				ToastUtils.showToastShort(mAct, R.string.password_error);
			} else if (TextUtils.isEmpty(strSecond)) {
				ToastUtils.showToastShort(mAct, R.string.password_null_error);
			} else if (!strFirst.equals(strSecond)) {
				ToastUtils
						.showToastShort(mAct, R.string.password_notequal_error);
			} else {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}

/*
 * Builds a screen for changing a six-digit password with an SMS code. initView inflates the
 * layout, blocks screenshots, wires every input and button to onClick, and focuses the
 * old-password field. Both the code button and the confirm button first fetch an upload status
 * through statusCallBack, which records in doWhat which path the reply serves and hands it to
 * restCallBackLLms. On the confirm path checkPassword must pass first, and the reply's clientUnid
 * is sent with the old password, new password and code. The code path starts a 60-second countdown
 * that locks its button, and failures on either path go through doOnError.
 */
package qzyd.speed.nethelper.password;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.DialogHint;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.ModifyPasswordBean;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.MyTextWatcher;
import qzyd.speed.nethelper.utils.MyTextWatcher1;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;
import qzyd.speed.nethelper.widget.MyKeyboard;

/**
 * Serves as the click listener for every field, clear icon, eye icon and button, so onClick
 * dispatches on the view id.
 */
public class TabModifyPasswordLayout extends LinearLayout implements View.OnClickListener{
	
	private Activity mAct;
	private LoadingProgressDialog lp;
	
	private Button btn_confirm;
	private Button btnGetRandomSMS;
	private ImageView iv_old_password_clear;
	private ImageView iv_new_first_clear;
	private ImageView iv_new_second_clear;
	private MyKeyboard et_old_passwrod;
	private MyKeyboard et_new_first;
	private MyKeyboard et_new_second;
	private View v_old_password;
	private View v_new_first;
	private View v_new_second;
	private View v_check_num;
	private ImageView iv_passwod_modify;
	private ImageView iv_passwod_modify1;
	
	private MyTextWatcher textWatcher;
	private MyTextWatcher textWatcher1;
	
	/**
	 * Counts messages handled by handlerEdit; it goes back to 0 after a message that finds six
	 * characters, or on the next message otherwise.
	 */
	private int count = 0;
	/**
	 * Each layout keeps its own code field, and its watcher and handlerEdit read that field.
	 */
	private MyKeyboard editCheckNum;
	/**
	 * Delay in milliseconds before handlerEdit runs when isAotu is true; it is public and static,
	 * so a change affects every instance.
	 */
	public static int EDIT_SHOW_TIME = 2000;
    /**
     * When true, the code watcher waits EDIT_SHOW_TIME before posting; the watcher sets it back to
     * false once the code field holds one character.
     */
    private boolean isAotu;
    
	/**
	 * True while the first new-password field is masked; both flags start true because initView
	 * masks both fields, and mPasswordFlag1 tracks the second field the same way.
	 */
	private boolean mPasswordFlag = true;
	private boolean mPasswordFlag1 = true;
	
	/**
	 * Every constructor runs initView, which needs an Activity for the window flag, the dialogs
	 * and finish().
	 */
	public TabModifyPasswordLayout(Activity act) {
		super(act);
		initView(act);
	}

	public TabModifyPasswordLayout(Activity act, AttributeSet attrs) {
		super(act, attrs);
		initView(act);
	}
	
	public TabModifyPasswordLayout(Activity act, AttributeSet attrs, int defStyle) {
		super(act, attrs, defStyle);
		initView(act);
	}
	
	private void initView(Activity act) {
		this.mAct = act;
		LayoutInflater.from(mAct).inflate(R.layout.tab_modify_password_layout, this);
		
		//添加Flag_secure标志，防止截屏
		mAct.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		
		
		et_old_passwrod = (MyKeyboard) findViewById(R.id.et_old_passwrod);
		// The old-password field gets a MyTextWatcher while the two new fields get MyTextWatcher1;
		// each gets length 6 and its own MyHandle, so no two fields share a counter.
		et_old_passwrod.addTextChangedListener(new MyTextWatcher(6, mAct, new MyHandle(et_old_passwrod) ,et_old_passwrod));
		
		et_new_first = (MyKeyboard) findViewById(R.id.et_new_first);
		et_new_first.addTextChangedListener(new MyTextWatcher1(6, mAct,new MyHandle(et_new_first) ,et_new_first));

		et_new_second = (MyKeyboard) findViewById(R.id.et_new_second);
		et_new_second.addTextChangedListener(new MyTextWatcher1(6, mAct,new MyHandle(et_new_second) ,et_new_second));
		
		iv_old_password_clear = (ImageView) findViewById(R.id.iv_old_password_clear);
		iv_new_first_clear = (ImageView) findViewById(R.id.iv_new_first_clear);
		iv_new_second_clear = (ImageView) findViewById(R.id.iv_new_second_clear);
		iv_old_password_clear.setOnClickListener(this);
		iv_new_first_clear.setOnClickListener(this);
		iv_new_second_clear.setOnClickListener(this);
		
		btnGetRandomSMS = (Button) findViewById(R.id.btn_get_check_num);
		editCheckNum = (MyKeyboard) findViewById(R.id.et_check_num);
		// The code field uses the inner RandomTextWatcher, which drives handlerEdit, rather than a
		// MyHandle.
		editCheckNum.addTextChangedListener(new RandomTextWatcher(6));
		btnGetRandomSMS.setOnClickListener(this);
		
		lp = new LoadingProgressDialog(mAct);
		
		v_old_password = findViewById(R.id.v_old_password);
		v_new_first = findViewById(R.id.v_new_first);
		v_new_second = findViewById(R.id.v_new_second);
		v_check_num = findViewById(R.id.v_check_num);
		
		// Highlights the old-password underline at start, to match the focus requested below.
		v_old_password.setBackgroundResource(R.color.common_line_blue);
		
		iv_passwod_modify = (ImageView) findViewById(R.id.iv_passwod_modify);
		iv_passwod_modify1 = (ImageView) findViewById(R.id.iv_passwod_modify1);
		
		//获取焦点,弹出键盘
		et_old_passwrod.setTouchable(true);
		et_old_passwrod.requestFocus();
		et_old_passwrod.setFocusableInTouchMode(true);
		et_old_passwrod.onAttachedToWindow();
		et_old_passwrod.showKeyboard();

		//密码隐藏
		et_new_first.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置密码隐藏
		et_new_second.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置密码隐藏
		//点击边框操作
		et_old_passwrod.setOnClickListener(this);
		et_new_first.setOnClickListener(this);
		et_new_second.setOnClickListener(this);
		editCheckNum.setOnClickListener(this);
		//显示密码图片的点击事件
		iv_passwod_modify.setOnClickListener(this);
		iv_passwod_modify1.setOnClickListener(this);
		
	}
	
	/**
	 * On the first message, if the code field holds exactly six characters, moves the cursor to
	 * the end and hides the soft input through InputMethodManager. A message that finds any other
	 * length leaves count at 1, and the next message only resets it to 0 without acting.
	 */
	Handler handlerEdit = new Handler() {
		public void handleMessage(android.os.Message msg) {
			count++;
			if (count == 1) {
				if (editCheckNum.getText().length() == 6) {

					editCheckNum.setSelection(editCheckNum.getText().length());
					InputMethodManager m = (InputMethodManager)editCheckNum.getContext().
							getSystemService(Context.INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(editCheckNum.getWindowToken(), 0);

					count = 0;
				}
			} else {
				count = 0;
			}
		}
	};
	
	/**
	 * 获取短信验证码辅助类
	 *  
	 */
	class RandomTextWatcher implements TextWatcher {
		/**
		 * Only the value 6 enables the checks in afterTextChanged; with any other length the
		 * watcher does nothing.
		 */
		private int length = 0;

		public RandomTextWatcher(int length) {
			this.length = length;
		}

		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the latest text so afterTextChanged can test its length.
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 根据状态，显示监听长度
			if (temp != null && temp.length() != 0) {
				// Example: typing the sixth digit of 123456 gives length 6, so the keyboard is
				// hidden and a message is posted to handlerEdit, at once unless isAotu is true.
				// Pasting seven characters also passes the >= 6 test.
				if (temp.length() >= 6 && length == 6) {
					if (editCheckNum != null) {
						editCheckNum.hideKeyboard();
					}
				}
				if (temp.length() >= 6 && length == 6) {
					if (isAotu) {
						handlerEdit.sendEmptyMessageDelayed(0, EDIT_SHOW_TIME);
					} else {
						handlerEdit.sendEmptyMessageDelayed(0, 0);
					}
				}
				// A field holding one character marks a fresh entry, so the next sixth digit is
				// handled without the delay.
				if (temp.length() == 1 && length == 6) {
					isAotu = false;
				}
			}
		}

	}
	
	/**
	 * Six-digit strings that checkPassword rejects as too simple: repeated digits, variants with
	 * some digits shifted by one, and ascending or descending runs. Matching is exact string
	 * equality against the trimmed first new password.
	 */
	private String[] mSimpleArray = 
		{ "000000", "111111", "222222", "333333", "444444", "555555", "666666",
    	"777777", "888888", "999999", "000001", "111112", "222223", "333334",
    	"444445", "555556", "666667", "777778", "888889", "999990", "100000",
    	"211111", "322222", "433333", "544444", "655555", "766666", "877777",
    	"988888", "099999", "000011", "111122", "222233", "333344", "444455",
    	"555566", "666677", "777788", "888899", "999900", "110000", "221111",
    	"332222", "443333", "554444", "665555", "776666", "887777", "998888",
    	"009999", "000111", "111222", "222333", "333444", "444555", "555666",
    	"666777", "777888", "888999", "999000", "111000", "222111", "333222",
    	"444333", "555444", "666555", "777666", "888777", "999888", "000999",
    	"000009", "111110", "222221", "333332", "444443", "555554", "666665",
    	"777776", "888887", "999998", "900000", "011111", "122222", "233333",
    	"344444", "455555", "566666", "677777", "788888", "899999", "000099",
    	"111100", "222211", "333322", "444433", "555544", "666655", "777766",
    	"888877", "999988", "990000", "001111", "112222", "223333", "334444",
    	"445555", "556666", "667777", "778888", "889999", "012345", "123456",
    	"234567", "345678", "456789", "567890", "678901", "789012", "890123",
    	"901234", "098765", "987654", "876543", "765432", "654321", "543210",
    	"432109", "321098", "210987", "109876" };
	/**
	 * Rules run in a fixed order and only the first failing one is shown in a dialog. The trimmed
	 * first new password must be 6 characters, the second must be non-empty and equal to it, the
	 * code must be non-empty and 6 characters, and the password must not be in mSimpleArray.
	 * Returns true only when all pass; an exception prints its trace and leaves false. The old
	 * password is not checked here.
	 */
	private boolean checkPassword() {
		boolean flag = false;
		String strNewFirst = et_new_first.getText().toString().trim();
		String strNewSecond = et_new_second.getText().toString().trim();
		try {
			if (strNewFirst.length() != 6) {
				showHintDialog(R.string.password_error);
			} else if (TextUtils.isEmpty(strNewSecond)) {
				showHintDialog(R.string.password_null_error);
			} else if (!strNewFirst.equals(strNewSecond)) {
				showHintDialog(R.string.password_notequal_error);
			}else if(editCheckNum.getText().toString().equals("")) {
				showHintDialog("请输入验证码");
			}else if(editCheckNum.getText().toString().length() != 6) {
				showHintDialog("验证码输入有误");
			}else {
				int i;
				// After the loop, i equals the array length only when no entry matched.
				for (i = 0; i < mSimpleArray.length; i++) {
					if (strNewFirst.equals(mSimpleArray[i])) {
						break;
					}
				}
				if (i < mSimpleArray.length) {
					showHintDialog(R.string.password_too_simple);
				} else
					flag = true;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Restores the code button after the countdown ends, after a rejected status reply on the code
	 * path, or after a network error.
	 */
	private void resetBtnGetCheck() {
		btnGetRandomSMS.setClickable(true);
		btnGetRandomSMS.setText(R.string.get_check_num);
		btnGetRandomSMS.setTextColor(getResources().getColor(R.color.t_blue_light));
	}
	private int ipc = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_check_num:
			highlightLine(v_check_num);
			break;
		case R.id.btn_get_check_num:
			// The countdown starts as soon as the request is sent, not when the reply arrives; a
			// rejected status reply or an error cancels it and resets the button.
			NetmonitorManager.billRechargeGetUploadStatus(statusCallBack(0));

			timer.start();
			break;
		case R.id.btn_confirm:
			// The loading dialog stays up until modifyPassword replies, the status reply is
			// rejected, or doOnError runs.
			if (checkPassword()) {
				lp.show();

				NetmonitorManager.billRechargeGetUploadStatus(statusCallBack(1));
			}
			break;
		case R.id.et_old_passwrod:
			highlightLine(v_old_password);
			break;
		case R.id.iv_old_password_clear:
			iv_old_password_clear.setVisibility(View.GONE);
			et_old_passwrod.setText("");
			et_old_passwrod.requestFocus();
			et_old_passwrod.setSelection(et_old_passwrod.getText().length());
			break;
			
		case R.id.et_new_first:
			highlightLine(v_new_first);
			break;
		case R.id.iv_new_first_clear:
			iv_new_first_clear.setVisibility(View.GONE);
			et_new_first.setText("");
			et_new_first.requestFocus();
			et_new_first.setSelection(et_new_first.getText().length());
			break;
			
		case R.id.iv_passwod_modify:
			// mPasswordFlag true means the field is still masked, so the first click shows the
			// text and then flips the flag.
			if (mPasswordFlag) {
				et_new_first.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置密码可见
			} else {
				et_new_first.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置密码隐藏
			}
			// Puts the cursor back at the end of the trimmed text after the transformation
			// changes.
			et_new_first.setSelection(et_new_first.getText().toString().trim().length());// 光标位置
			mPasswordFlag = !mPasswordFlag;
			setPasswordImage(mPasswordFlag, iv_passwod_modify);
			break;
		case R.id.et_new_second:
			highlightLine(v_new_second);
			break;
		case R.id.iv_new_second_clear:
			iv_new_second_clear.setVisibility(View.GONE);
			et_new_second.setText("");
			et_new_second.requestFocus();
			et_new_second.setSelection(et_new_second.getText().length());
			break;
		case R.id.iv_passwod_modify1:
			if (mPasswordFlag1) {
				et_new_second.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置密码可见
			} else {
				et_new_second.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置密码隐藏
			}
			et_new_second.setSelection(et_new_second.getText().toString().trim().length());// 光标位置
			mPasswordFlag1 = !mPasswordFlag1;
			setPasswordImage(mPasswordFlag1, iv_passwod_modify1);
			break;
		default:
			break;
		}		
	}
	
	/**
	 * passwordFlag true means the field is masked and selects look_2_icn; false selects look_icn.
	 */
	private void setPasswordImage(boolean passwordFlag, ImageView imageView){
		// 可见
		if (passwordFlag) {
			imageView.setImageResource(R.drawable.look_2_icn);
		} else {
			// 不可见
			imageView.setImageResource(R.drawable.look_icn);
		}
	}
	
	private int doWhat = 0;
	// 高亮当前输入框的下划线
	private void highlightLine(View v) {
		// All four underlines go back to the split colour first, so only the given view ends up
		// blue.
		v_old_password.setBackgroundResource(R.color.common_list_split);
		v_new_first.setBackgroundResource(R.color.common_list_split);
		v_new_second.setBackgroundResource(R.color.common_list_split);
		v_check_num.setBackgroundResource(R.color.common_list_split);
		v.setBackgroundResource(R.color.common_line_blue);
	}
	
	//获得短信验证码，计时器
	private CountDownTimer timer = new CountDownTimer(60 * 1000, 1 * 1000) {
		
		// Runs about once a second for 60 seconds and shows the whole seconds left; for example,
		// 45300 ms left reads 45. The button stays unclickable until onFinish.
		@Override
		public void onTick(long millisUntilFinished) {
			long i = millisUntilFinished / 1000;
			btnGetRandomSMS.setClickable(false);
			btnGetRandomSMS.setText(i + "s不能获取");
			btnGetRandomSMS.setTextColor(getResources().getColor(R.color.c_gray));
		}
		
		@Override
		public void onFinish() {
			resetBtnGetCheck();
		}
	};
		
	/**
	 * Looks up the string resource and shows it through the String overload.
	 */
	private void showHintDialog(int string_id) {
		showHintDialog(mAct.getResources().getString(string_id));
	}
	
	private void showHintDialog(String str) {
		// Each call builds a new dialog whose confirm button only dismisses it.
		final DialogHint hint = new DialogHint(mAct);
		hint.setTitle("温馨提示");
		hint.setContent(str);
		hint.setConfirmBtn(null, new OnClickListener() {
			@Override
			public void onClick(View v) {
				hint.dismiss();
			}
		});
		hint.show();
	}
	
	/**
	 * doWhat is set, just before this runs, to the value of the request the reply belongs to. A value of 0
	 * means the reply serves an SMS code request and 1 means it serves the confirm button. Both
	 * paths first fetch the upload status to obtain a clientUnid.
	 */
	private RestCallBackLLms<BillRechargeUploadStatusResponse> restCallBackLLms = 
			new RestCallBackLLms<BillRechargeUploadStatusResponse>() {

		@Override
		public void success(BillRechargeUploadStatusResponse uploadStatusResponse) {
			if (doWhat == 0) {
				//界面收到服务器验证信任后，界面请求验证码。
				if (uploadStatusResponse.isSuccess()) {
					// The code request reuses the clientUnid from the status reply. A failure
					// reported in its body is shown as a toast.
					NetmonitorManager.getCommonCheckPwd(uploadStatusResponse.clientUnid, new RestCallBackLLms<BaseResponse>() {

						@Override
						public void success(BaseResponse t) {
							if (!t.isSuccess()) {
								ToastUtils.showToastShort(mAct, t.returnInfo);
							}
						}

						@Override
						public void failure(RestError error) {
							doOnError(error);
						}
					});
				} else {
					// A rejected status reply stops the countdown that onClick already started, so
					// the user can ask again at once, and shows the server's returnInfo.
					timer.cancel();
					resetBtnGetCheck();
					ToastUtils.showToastShort(mAct, uploadStatusResponse.returnInfo);
				}
			} else if (doWhat == 1) {
				if (uploadStatusResponse.isSuccess()) {
					// Builds the request from the old password, the first new password, the
					// clientUnid of the status reply and the code.
					ModifyPasswordBean param = new ModifyPasswordBean(
							et_old_passwrod.getText().toString(), 
							et_new_first.getText().toString(), 
							uploadStatusResponse.clientUnid,
							editCheckNum.getText().toString());
					
					NetmonitorManager.modifyPassword(param, new RestCallBackLLms<BaseResponse>() {

						@Override
						public void success(BaseResponse response) {
							lp.dismiss();
							// Only returnCode "0000" counts as success, and its dialog closes the
							// Activity when confirmed; any other code shows returnInfo and leaves
							// the screen open.
							if ("0000".equals(response.returnCode)) {
								final DialogHint hint = new DialogHint(mAct);
								hint.setTitle("温馨提示");
								hint.setContent(response.returnInfo);
								hint.setConfirmBtn(null, new OnClickListener() {
									@Override
									public void onClick(View v) {
										hint.dismiss();
										mAct.finish();
									}
								});
								hint.show();
							} else {
								showHintDialog(response.returnInfo);
							}
						}

						@Override
						public void failure(RestError error) {
							doOnError(error);
						}
					});
				} else {

					// A rejected status reply on the confirm path dismisses the loader without
					// touching the countdown.
					lp.dismiss();
					ToastUtils.showToastShort(mAct, uploadStatusResponse.returnInfo);
				}
			}
		}
		
		@Override
		public void failure(RestError error) {
			doOnError(error);
		}
	};
	
	/**
	 * Wraps the shared restCallBackLLms. On success it writes what into doWhat right before
	 * delegating, so the reply is routed to the code path (0) or the confirm path (1). Failures
	 * are delegated unchanged and leave doWhat as it was.
	 */
	private RestCallBackLLms<BillRechargeUploadStatusResponse> statusCallBack(final int what) {
		return new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
			@Override
			public void success(BillRechargeUploadStatusResponse response) {
				doWhat = what;
				restCallBackLLms.success(response);
			}

			@Override
			public void failure(RestError error) {
				restCallBackLLms.failure(error);
			}
		};
	}

	/**
	 * Shared failure handling for both paths: it hides the loader, stops the countdown and
	 * re-enables the code button before showing the error, whichever request failed.
	 */
	private void doOnError(RestError error) {
		lp.dismiss();
		timer.cancel();
		resetBtnGetCheck();
		
		ConnectNetErrorShow.showErrorMsg(error);
	}
	
	/**
	 * One instance per password field, each with its own counter. It works like handlerEdit but
	 * hides the keyboard through MyKeyboard.hideKeyboard instead of InputMethodManager.
	 */
	class MyHandle extends Handler {
		private MyKeyboard editText;
		private int count = 0;

		public MyHandle(MyKeyboard editText) {
			this.editText = editText;
		}
	
		public void handleMessage(android.os.Message msg) {
			count++;
			if (count == 1) {
				if (editText.getText().length() == 6) {
					editText.setSelection(editText.getText().length());
					editText.hideKeyboard();

					count = 0;
				}
			} else {
				count = 0;
			}
		}
	}
}

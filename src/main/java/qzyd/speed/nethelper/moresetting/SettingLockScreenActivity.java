/*
 * Edits two lock-screen settings in SPAppBase: a delay typed in minutes and a usage amount shown
 * as the stored value divided by 1024 twice. Each field saves on every text change, with no save
 * button. Input is trimmed and parsed as an int, and only values of 1 or more are stored. Empty,
 * zero or negative input shows a toast and keeps the stored value. Text that does not parse as an
 * int is ignored with no message.
 */
package qzyd.speed.nethelper.moresetting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowTool;
import qzyd.speed.nethelper.utils.ToastUtils;

public class   SettingLockScreenActivity extends BaseActivity {
	private TextView tvContent;

	private EditText et_lock_timevalue, et_lock_flowvalue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_lockscreen_activity);
		initView();
	}

	private void initView() {
		setRightButtonGone();
		setTitleNameById(R.string.title_set_lock_screen);
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		et_lock_timevalue = (EditText) findViewById(R.id.et_lock_timevalue);
		et_lock_flowvalue = (EditText) findViewById(R.id.et_lock_flowvalue);
		tvContent = (TextView) findViewById(R.id.tv_content);
		SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.hint_set_lock_screen));
		// Colors characters 8 to 10 of the hint. The string resource must be at least 11
		// characters long, or setSpan throws IndexOutOfBoundsException.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#1e9dc1")), 8, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvContent.setText(style);

		// The delay is written through DateUtils.minuteToMillis below and read back here through
		// millisToMinute, so the field shows minutes.
		int curMinute = DateUtils.millisToMinute(SPAppBase.getLockScreenDelayTime());
		et_lock_timevalue.setText("" + curMinute);
		et_lock_timevalue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String valueT = et_lock_timevalue.getText().toString().trim();
				if (!"".equals(valueT)) {
					try {
					// valueOf throws NumberFormatException for text such as "1.5" or digits beyond
					// the int range, so those are skipped. For example, "0" gives a toast and "5"
					// stores minuteToMillis(5).
					if (Integer.valueOf(valueT) >= 1) {
						SPAppBase.setLockScreenDelayTime(DateUtils.minuteToMillis(Integer.valueOf(valueT)));
					} else {
						ToastUtils.showToast(SettingLockScreenActivity.this, "请输入至少一分钟时间", Toast.LENGTH_SHORT);
					}
					} catch (NumberFormatException e) {
						// Not an int: the stored value is kept.
					}
				} else {
					ToastUtils.showToast(SettingLockScreenActivity.this, "请输入时间值", Toast.LENGTH_SHORT);
				}
			}
		});

		String etValueExpend = "" + SPAppBase.getLockScreenExpendFlow() / 1024 / 1024;
		et_lock_flowvalue.setText(etValueExpend);
		et_lock_flowvalue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String valueT = et_lock_flowvalue.getText().toString().trim();
				if (!"".equals(valueT)) {
					try {
					if (Integer.valueOf(valueT) >= 1) {
						// The int parse only validates the input. The stored amount is computed
						// from the trimmed string by FlowTool.ShowStringMToB, so the parsed int
						// itself is discarded.
						SPAppBase.setLockScreenExpendFlow(FlowTool.ShowStringMToB(valueT));
					} else {
						ToastUtils.showToast(SettingLockScreenActivity.this, "流量值不可为0", Toast.LENGTH_SHORT);
					}
					} catch (NumberFormatException e) {
						// Not an int: the stored amount is kept.
					}
				} else {
					ToastUtils.showToast(SettingLockScreenActivity.this, "请输入流量大小", Toast.LENGTH_SHORT);
				}
			}
		});

	}

}

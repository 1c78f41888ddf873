/*
 * Edits the daily usage warning kept in SPAppBase, saving on every text change with no save
 * button. Each entry is converted with FlowUtils.ShowStringMToB and stored at once. That save also
 * sets the warning switch from the stored result. Two checkboxes mirror the window and notice
 * flags and write each toggle straight back to SPAppBase.
 */
package qzyd.speed.nethelper.moresetting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

public class   SettingDayFlowActivity extends BaseActivity{
	private TextView tvContent;
	private EditText etDayValue; // 流量值
	private CheckBox cb_alert_day_window, cb_alert_day_notice;//      开关

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_day_flow_activity);
		initView();
	}

	private void initView() {
		setTitleNameById(R.string.title_set_day_flow);
		setRightButtonGone();
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvContent = (TextView) findViewById(R.id.tv_content);
		tvContent.setText(getString(R.string.hint_set_day_flow));

		etDayValue = (EditText) findViewById(R.id.et_day_value);
		// The field shows the stored amount divided by 1024 twice, so one shown unit equals
		// 1048576 stored units.
		etDayValue.setText("" + SPAppBase.getMonitorWarnDay() / 1024
				/ 1024);
		etDayValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String valueT = etDayValue.getText().toString();
				if(!"".equals(valueT))
				{
					SPAppBase.setMonitorWarnDay(FlowUtils.ShowStringMToB(valueT));
					
					
					// Reads back the value just saved. A conversion result of zero or below turns
					// the warning switch off. A positive one turns it on and resets the last-day
					// value to -1.
					if (SPAppBase.getMonitorWarnDay() <= 0) {
						SPAppBase.setMonitorWarnDaySwitch(false);
					}else{
						SPAppBase.setMonitorWarnDaySwitch(true);
						SPAppBase.setMonitorWarnDayLastDay(-1);
					}
				}else {
					// An emptied field stores the conversion of "1" rather than keeping the old
					// amount. The field itself stays empty, and only a toast asks for input.
					SPAppBase.setMonitorWarnDay(FlowUtils.ShowStringMToB("1"));
					ToastUtils.showToast(SettingDayFlowActivity.this, "请输入流量值", Toast.LENGTH_SHORT);
				}
			}
		});

		cb_alert_day_window = (CheckBox) findViewById(R.id.cb_alert_day_window);
		cb_alert_day_notice = (CheckBox) findViewById(R.id.cb_alert_day_notice);
		// Checked states are loaded before the listeners are attached, so these initial setChecked
		// calls do not write back to SPAppBase.
		cb_alert_day_window.setChecked(SPAppBase.getMonitorWarnDayWindow());
		cb_alert_day_notice.setChecked(SPAppBase.getMonitorWarnDayNotice());
		cb_alert_day_window.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				SPAppBase.setMonitorWarnDayWindow(arg1);
			}
		});
		cb_alert_day_notice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				SPAppBase.setMonitorWarnDayNotice(arg1);
			}
		});

	}

}

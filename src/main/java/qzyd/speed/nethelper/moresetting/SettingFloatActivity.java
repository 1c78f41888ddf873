/*
 * Shows two floating-window checkboxes loaded from SPFloatView and handles both in one
 * onCheckedChanged keyed on view ID. The fixed option is saved and, when NetTrafficService holds a
 * floatView, applied to it at once. The desktop option is saved and copied into
 * NetTrafficService.floatViewDesktop. It then hides or shows the float view through FloatViewTask,
 * but only while SPFloatView.getFloatView is true.
 */
package qzyd.speed.nethelper.moresetting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.flow.FloatViewTask;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPFloatView;

public class   SettingFloatActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	private CheckBox cb_guding_floatingwindow, cb_widget_floatingwindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_float_activity);
		initView();
	}

	private void initView() {
		setRightButtonGone();
		setTitleNameById(R.string.title_set_float);
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		cb_guding_floatingwindow=(CheckBox) findViewById(R.id.cb_guding_floatingwindow);
		cb_widget_floatingwindow = (CheckBox) findViewById(R.id.cb_widget_floatingwindow);
		
		// States are set before the activity registers as listener, so loading them does not save
		// them again.
		if(SPFloatView.getFix(this))
		{
			cb_guding_floatingwindow.setChecked(true);
		}else {
			cb_guding_floatingwindow.setChecked(false);
		}
		cb_guding_floatingwindow.setOnCheckedChangeListener(this);
		
		
		if(SPFloatView.getDesktop(this))
		{
			cb_widget_floatingwindow.setChecked(true);
		}else {
			cb_widget_floatingwindow.setChecked(false);
		}
		cb_widget_floatingwindow.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_guding_floatingwindow:
			SPFloatView.setFix(this, isChecked);
			// floatView is a static field that may be null; the preference above is saved either
			// way.
			if(NetTrafficService.floatView!=null) {
				if(isChecked) {
					NetTrafficService.floatView.setFix(true);
				}else {
					NetTrafficService.floatView.setFix(false);
				}
			}
			break;
		case R.id.cb_widget_floatingwindow:
			SPFloatView.setDesktop(this, isChecked);
			NetTrafficService.floatViewDesktop=isChecked;
			// Turning the desktop option on hides the float view and turning it off shows it, each
			// only while getFloatView reports true.
			if(isChecked) {
				if(SPFloatView.getFloatView(this)) {
					FloatViewTask.hideFloatView(this);
				}
			}else {
				if(SPFloatView.getFloatView(this)) {
					FloatViewTask.showFloatView(this);
				}
			}
			break;

		default:
			break;
			
		}
	}

}

/*
 * Settings screen for automatic data-usage calibration: a checkbox turns it on or off, and three
 * buttons pick a frequency of 1, 3 or 7 days, all stored through SPAppBase. setCheck is the one
 * place that turns a stored rate into UI: it shows the frequency row, ticks the checkbox and
 * highlights the matching button. Each button click writes its rate, reads it back and then calls
 * setCheck, so the highlight follows what was stored.
 */
package qzyd.speed.nethelper;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;

/**
 * 流量自动校准开关设置
 */
public class AutoCorrectActivity extends BaseActivity implements View.OnClickListener{

	private CheckBox cb_autoconnect;
	private Button btn_oneday_autoconnect,btn_threeday_autoconnect,btn_oneweek_autoconnect;
	private LinearLayout ll_autoconnect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autocorrect);
		obView();
	}
	
	private void obView(){
		//右图标隐藏
		setRightButtonGone();
		//标题
		setTitleNameByString("流量自动校准");
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//开关
		cb_autoconnect = (CheckBox)findViewById(R.id.cb_autoconnect);
		//频率
		btn_oneday_autoconnect = (Button)findViewById(R.id.btn_oneday_autoconnect);
		btn_threeday_autoconnect = (Button)findViewById(R.id.btn_threeday_autoconnect);
		btn_oneweek_autoconnect = (Button)findViewById(R.id.btn_oneweek_autoconnect);
		
		ll_autoconnect = (LinearLayout)findViewById(R.id.ll_autoconnect);
		btn_oneday_autoconnect.setOnClickListener(this);
		btn_threeday_autoconnect.setOnClickListener(this);
		btn_oneweek_autoconnect.setOnClickListener(this);
		
		// The rate is restored only when the switch is stored as on. Otherwise the frequency row
		// is hidden and the checkbox keeps the state set in the layout.
		if(SPAppBase.getAutoCorrectFlowRateSwitch()){//读取流量自动校准开关状态
			
			int rate = SPAppBase.getAutoCorrectFlowRate();//读取流量自动校准开关频率,一天/三天/一周
			setCheck(rate);
			
		}else{
			ll_autoconnect.setVisibility(View.GONE);
		}	
		//开/关状态
		cb_autoconnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
					if(isCheck){
						ll_autoconnect.setVisibility(View.VISIBLE);
							//设置开关选择状态
							SPAppBase.setAutoCorrectFlowRateSwitch(true);
							int rate = SPAppBase.getAutoCorrectFlowRate();
							setCheck(rate);
					}else{
						//设置开关未选择状态
						SPAppBase.setAutoCorrectFlowRateSwitch(false);
						ll_autoconnect.setVisibility(View.GONE);
					}
					
				}
		});
	}
	
	//频率框背景选择设置
	private void setCheck(int rate){
	
		
		// Only the rates 1, 3 and 7 are handled; any other value leaves the row, the checkbox and
		// the button backgrounds as they were. Every case also shows the row and ticks the
		// checkbox, so the same method serves the initial restore. For example, rate 3 gives the
		// three-day button checked_box and the other two checked_gray_box.
		switch (rate) {
		case 1:
			ll_autoconnect.setVisibility(View.VISIBLE);
			cb_autoconnect.setChecked(true);
			btn_oneday_autoconnect.setBackgroundResource(R.drawable.checked_box);
			btn_threeday_autoconnect.setBackgroundResource(R.drawable.checked_gray_box);
			
			btn_oneweek_autoconnect.setBackgroundResource(R.drawable.checked_gray_box);
			break;

		case 3:
			ll_autoconnect.setVisibility(View.VISIBLE);
			cb_autoconnect.setChecked(true);
			btn_oneday_autoconnect.setBackgroundResource(R.drawable.checked_gray_box);
			btn_threeday_autoconnect.setBackgroundResource(R.drawable.checked_box);
			
			btn_oneweek_autoconnect.setBackgroundResource(R.drawable.checked_gray_box);
			break;
			
		case 7:
			ll_autoconnect.setVisibility(View.VISIBLE);
			cb_autoconnect.setChecked(true);
			btn_oneday_autoconnect.setBackgroundResource(R.drawable.checked_gray_box);
			btn_threeday_autoconnect.setBackgroundResource(R.drawable.checked_gray_box);
			
			btn_oneweek_autoconnect.setBackgroundResource(R.drawable.checked_box);
			break;

		}
	}
	@Override
	public void onClick(View v) {
		// All three cases reuse the one rate variable declared in the first case, since the cases
		// of a switch share a single scope.
		switch (v.getId()) {
		//一天
		case R.id.btn_oneday_autoconnect:
			//设置一天
			SPAppBase.setAutoCorrectFlowRate(1);
			//观察变化
			int rate = SPAppBase.getAutoCorrectFlowRate();
			//改变状态
			setCheck(rate);
			break;
		//三天
		case R.id.btn_threeday_autoconnect:
			//设置三天
			SPAppBase.setAutoCorrectFlowRate(3);
			rate = SPAppBase.getAutoCorrectFlowRate();
			//改变状态
			setCheck(rate);
			break;
		//一周	
		case R.id.btn_oneweek_autoconnect:
			//设置一周
			SPAppBase.setAutoCorrectFlowRate(7);
			rate = SPAppBase.getAutoCorrectFlowRate();
			//改变状态
			setCheck(rate);
			break;
		}
	}
}

/*
 * Settings panel for lock-screen traffic alerts. A toggle turns the alerts on or off and shows or
 * hides the input rows and hint. Two text fields edit the delay in minutes and the traffic
 * threshold in megabytes, and they save to SPAppBase on every edit. Two dialogs give other ways to
 * set the same values: a seek bar for 1 to 10 minutes and a text box for megabytes. The
 * constructor inflates the layout, runs viewInit and then listenerText. The toggle's state is
 * written both to NetTrafficService and to SPAppBase.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.dialog.DialogSeekbar;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowTool;
import qzyd.speed.nethelper.utils.ToastUtils;

public class SetOfLockScreenLayout extends LinearLayout {

	private Context mContext;
	private TextView tvSumFlow;
	private View layoutSet;
	private ToggleButton tbNotificationLockscreen;
	private LinearLayout ll_lock;
	private TextView tvContent;
	private TextView tvLockscreenDelayTime;
	private DialogNormal dialogNormal;
	private DialogSeekbar dialogSeekbar;
	private EditText et_lock_timevalue;
	private EditText et_lock_flowvalue;

	public SetOfLockScreenLayout(Context context) {
		super(context);
		layotInit(context);
	}

	public SetOfLockScreenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		layotInit(context);
	}

	protected void layotInit(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		@SuppressWarnings("unused")
		View view = mInflater.inflate(R.layout.layout_set_of_lock_screeny,
				this, true);
		this.mContext = context;
		viewInit();
		listenerText();
	}

	protected void viewInit() {
		layoutSet = findViewById(R.id.layoutSet);
		tvSumFlow = (TextView) findViewById(R.id.tvSumFlow);
		tvContent = (TextView) findViewById(R.id.tv_content);
		SpannableStringBuilder style = new SpannableStringBuilder(mContext.getString(R.string.hint_set_lock_screen));
		// Colours characters 8 to 10 of the hint. The string must have at least 11 characters, or
		// setSpan throws IndexOutOfBoundsException.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#1e9dc1")), 8, 11,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvContent.setText(style);
		tbNotificationLockscreen = (ToggleButton) findViewById(R.id.tb_nitification_lockscreen);
		tbNotificationLockscreen.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						
						// Updates the running service flag first, then the visible rows, then the
						// stored preference.
						NetTrafficService.SpNotificationLockScreen = isChecked;
						// stateLockscreen calls setChecked with the value already set;
						// CompoundButton skips its listener when the state does not change, so
						// this does not loop.
						stateLockscreen(isChecked);
						SPAppBase.setNotificationLockScreen(isChecked);
					}
				});
		ll_lock = (LinearLayout) findViewById(R.id.ll_lock);
		et_lock_timevalue=(EditText)findViewById(R.id.et_lock_timevalue);
		et_lock_flowvalue=(EditText)findViewById(R.id.et_lock_flowvalue);
		
		// If the stored value is true, setChecked fires the listener above, which writes the same
		// value back.
		stateLockscreen(SPAppBase.getNotificationLockScreen());
	}
	public void layoutSetGone() {
		layoutSet.setVisibility(View.GONE);
	}
	
	private void listenerText(){
		int curMinute = DateUtils.millisToMinute(SPAppBase.getLockScreenDelayTime());
		// The field is filled before its watcher is attached, so this initial text is not saved
		// back.
		et_lock_timevalue.setText(""+curMinute);	
		et_lock_timevalue.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs on each keystroke, so every valid partial entry is saved at once.
				String valueT = et_lock_timevalue.getText().toString().trim();
				if ("".equals(valueT)) {
					ToastUtils.showToast(getContext(), "请输入时间值", Toast.LENGTH_SHORT);
				} else {
					try {
					// Example: "12" is saved as 12 minutes converted to milliseconds; "0" only
					// shows the toast, and the stored delay stays unchanged.
					if(Integer.valueOf(valueT)>=1){
						SPAppBase.setLockScreenDelayTime(DateUtils.minuteToMillis(Integer.valueOf(valueT)));
					} else {
						ToastUtils.showToast(getContext(), "请输入至少一分钟时间", Toast.LENGTH_SHORT);
					}
					} catch (NumberFormatException e) {
						// Not an int: the stored delay is kept.
					}
				}
				
			}
		});
		// The stored byte count is divided by 1024 twice to show megabytes.
		String etValueExpend = ""+SPAppBase.getLockScreenExpendFlow()/1024/1024;
		et_lock_flowvalue.setText(etValueExpend);
		// Also attached after the initial setText, so the stored value is not rewritten on
		// startup.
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
				if ("".equals(valueT)) {
					ToastUtils.showToast(getContext(), "请输入流量大小", Toast.LENGTH_SHORT);
				} else {
					// FlowTool converts the megabyte text back to bytes.
					SPAppBase.setLockScreenExpendFlow(FlowTool.ShowStringMToB(valueT));
				}
				
			}
		});
	}
	/**
	 * Each dialog is created once and reused; every show sets its texts and listeners again.
	 */
	private DialogNormal getDialogNormal() {
		if (dialogNormal == null) {
			dialogNormal = new DialogNormal(getContext());
		}
		return dialogNormal;
	}
	private DialogSeekbar getDialogSeekbar() {
		if (dialogSeekbar == null) {
			dialogSeekbar = new DialogSeekbar(getContext());
		}
		return dialogSeekbar;
	}
	
	public void dialogSeekbarShow(){
		int curMinute = DateUtils.millisToMinute(SPAppBase.getLockScreenDelayTime());
		dialogSeekbar = getDialogSeekbar();
		dialogSeekbar.setTitle("锁屏多久才需提醒");
		dialogSeekbar.setContent("拖动调整：" + curMinute + "分钟");
		dialogSeekbar.setTvMin("1");
		dialogSeekbar.setTvMax("10");
		// Progress 0 to 9 maps to 1 to 10 minutes. A stored 4 minutes gives progress 3, and values
		// outside the range are clamped by SeekBar.
		dialogSeekbar.getSeekBar().setMax(9);
		dialogSeekbar.getSeekBar().setProgress(curMinute - 1);
		dialogSeekbar.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					dialogSeekbar.setContent("拖动调整：" + String.valueOf(progress + 1) + "分钟");
				}
			});
		dialogSeekbar.setLeftBtn("取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogSeekbar.dismiss();
					}
				});
		dialogSeekbar.setRightBtn("确定",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogSeekbar.dismiss();
						// Saves the chosen minute count (progress + 1) in milliseconds.
						SPAppBase.setLockScreenDelayTime(DateUtils.minuteToMillis(dialogSeekbar.getSeekBar().getProgress() + 1));
						if (tvLockscreenDelayTime != null) {
							tvLockscreenDelayTime.setText(dialogSeekbar.getSeekBar().getProgress() + 1 + "分钟 ");
						}
					}
				});
		dialogSeekbar.show();
	}
	
	public void dialogNormalShow(){
	
		dialogNormal = getDialogNormal();
		dialogNormal.setTitle("锁屏多大流量才需提醒");
		String etValueExpend = FlowTool.BToShowStringM(SPAppBase.getLockScreenExpendFlow());

		// The last character of the formatted size is dropped; the unit is shown separately as the
		// "M" label.
		dialogNormal.getEtValue().setText(etValueExpend.substring(0, etValueExpend.length() - 1));
		dialogNormal.getTvEtTips().setText("M");
		dialogNormal.setLeftBtn("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogNormal.dismiss();
			}
		});
		dialogNormal.setRightBtn("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String valueT = dialogNormal.getEtValue().getText().toString();
				// On empty input the dialog stays open and nothing is saved.
				if ("".equals(valueT)) {
					ToastUtils.showToast(getContext(), "请输入流量大小", Toast.LENGTH_SHORT);
				} else {
					dialogNormal.dismiss();
					SPAppBase.setLockScreenExpendFlow(FlowTool.ShowStringMToB(valueT));
				}
				
			}
		});
		dialogNormal.show();
	}
	/**
	 * Keeps the toggle, the input rows and the hint in step with one flag.
	 */
	private void stateLockscreen(boolean flag) {
		tbNotificationLockscreen.setChecked(flag);
		if (flag) {
			ll_lock.setVisibility(View.VISIBLE);
			tvContent.setVisibility(View.VISIBLE);
		} else {
			ll_lock.setVisibility(View.GONE);
			tvContent.setVisibility(View.GONE);
		}
	}

	public void setSumFlow(String sumFlow) {
		tvSumFlow.setText(sumFlow);
	}
}

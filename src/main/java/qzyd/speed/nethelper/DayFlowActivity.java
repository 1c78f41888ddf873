/*
 * Hosts four traffic panels in one frame and switches between them with two title tabs and a
 * data/lock toggle. state_id records the panel on show: 0 is daily data, 1 is lock-screen, 2 is
 * monthly data and 3 is lock-screen settings. The first tab picks the pair 0/1 and the second tab
 * picks 2/3 through changeUI(2*flow); the toggle moves only within the current pair. Each switch
 * swaps the frame's child, has the panel refresh with the display metrics and the title progress
 * view, and then calls notifyDataSetChanged on the panel for state_id.
 */
package qzyd.speed.nethelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.layout.DayFlowLayout;
import qzyd.speed.nethelper.layout.LockscreenLayout;
import qzyd.speed.nethelper.layout.MonthFlowLayout;
import qzyd.speed.nethelper.layout.SetLockScreenListViewLayout;
import qzyd.speed.nethelper.widget.LoadingView;
import qzyd.speed.nethelper.widget.TitleLoadingView;

public class DayFlowActivity extends BaseActivity implements View.OnClickListener {
	public LoadingView loadingView;

	public DisplayMetrics dm;
	private TextView tvFlowData,tvFlowLock,tvTitleSecond;
	private FrameLayout viewLayout;
	private DayFlowLayout mDayFlowLayout;
	private LockscreenLayout mLockscreenLayout;
	private MonthFlowLayout mMonthFlowLayout;
	private SetLockScreenListViewLayout mSetLockScreenListViewLayout;
	private int state_id,month_state = 0;
	private TitleLoadingView titleProgBar;
	private LinearLayout ll_flow_switch;
	
	/**
	 * 启动DayFlowActivity
	 * @param context 启动此页面的Activity
	 * @param state_flow 初始显示的标题页签（0 第一个标题 1 第二个标题）
	 * @param month_state 为1时隐藏第一个标题和流量切换栏
	 */
	public static void startActivity(Activity context,int state_flow,int month_state){
		Intent intent = new Intent(context, DayFlowActivity.class);
		intent.putExtra("state_flow", state_flow);
		intent.putExtra("month_state", month_state);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day_flow);
		// Without the extra, month_state keeps its field value of 0, which is the same fallback
		// getIntExtra would give.
		if(getIntent().hasExtra("month_state")){
			month_state = getIntent().getIntExtra("month_state",0);
		}
		// The order is required: titleInit and viewInit create the views and panels that dataInit
		// and changeUI use at once.
		titleInit();
		viewInit();
		dataInit(getIntent().getIntExtra("state_flow", 0));
	}
	/**
	 * 页面初始化数据
	 * @param flow 0 第一个标题 1 第二个标题
	 */
	private void dataInit(int flow) {
		if(flow == 0){
			tvTitle.setTextColor(getResources().getColor(R.color.t_white));
			tvTitleSecond.setTextColor(getResources().getColor(R.color.t_blue_title));
		}else if(flow == 1){
			tvTitle.setTextColor(getResources().getColor(R.color.t_blue_title));
			tvTitleSecond.setTextColor(getResources().getColor(R.color.t_white));
		}
		// flow 0 opens panel 0 and flow 1 opens panel 2. Any other value leaves the tab colors
		// unchanged and matches no case, though state_id still becomes 2*flow.
		changeUI(2 * flow);
	}

	private void titleInit() {
		backNull();
		setTitleNameById(R.string.day_flow);
		setLeftBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitleSecond = (TextView) findViewById(R.id.tvTitleSecond); 
		getTvTitle().setOnClickListener(this);
		tvTitleSecond.setOnClickListener(this);
		
		tvFlowData = (TextView) findViewById(R.id.tvFlowData); 
		tvFlowLock= (TextView) findViewById(R.id.tvFlowLock); 
		tvFlowData.setOnClickListener(this);
		tvFlowLock.setOnClickListener(this);

		dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// titleProgBar is handed to each panel's refreshReank call in changeUI.
		loadingView = new LoadingView(this);
		titleProgBar = new TitleLoadingView(this);
		ll_flow_switch = (LinearLayout) findViewById(R.id.ll_flow_switch);
	}

	private void viewInit() {
		viewLayout = (FrameLayout) findViewById(R.id.viewLayout);
		mDayFlowLayout = new DayFlowLayout(this);
		mLockscreenLayout = new LockscreenLayout(this);
		mMonthFlowLayout = new MonthFlowLayout(this);
		mSetLockScreenListViewLayout = new SetLockScreenListViewLayout(this);
	}

	/**
	 * Clears the frame first, so it holds exactly one panel at a time.
	 */
	private void addLayout(View view) {
		viewLayout.removeAllViews();
		viewLayout.addView(view);
	}

	private void changeUI(int i) {
		state_id = i;
		switch (i) {
		case 0:
			tvFlowData.setBackgroundResource(R.drawable.shape_flow_left_check);
			tvFlowLock.setBackgroundResource(R.color.transparent);
            addLayout(mDayFlowLayout);
			mDayFlowLayout.refreshReank(dm,titleProgBar);
			break;
		case 1:
			tvFlowData.setBackgroundResource(R.color.transparent);
			tvFlowLock.setBackgroundResource(R.drawable.shape_flow_right_check);
			addLayout(mLockscreenLayout);
			mLockscreenLayout.refreshReank(dm,titleProgBar);
			break;
		case 2:
			tvFlowData.setBackgroundResource(R.drawable.shape_flow_left_check);
			tvFlowLock.setBackgroundResource(R.color.transparent);
			addLayout(mMonthFlowLayout);
			mMonthFlowLayout.refreshReank(dm,titleProgBar,"移动流量",month_state);
			// With month_state 1, the first tab and the toggle are hidden and the second tab is
			// relabeled, so the monthly panel is the only one that can be reached.
			if(month_state == 1){
				tvTitle.setVisibility(View.GONE);
				tvTitleSecond.setText("历史流量");
				ll_flow_switch.setVisibility(View.GONE);
			}else{
				tvTitle.setVisibility(View.VISIBLE);
				ll_flow_switch.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			tvFlowData.setBackgroundResource(R.color.transparent);
			tvFlowLock.setBackgroundResource(R.drawable.shape_flow_right_check);
			addLayout(mSetLockScreenListViewLayout);
			mSetLockScreenListViewLayout.refreshReank(dm,titleProgBar);
			break;
		}
		notifyDataSetChanged();
	}
	
	private void notifyDataSetChanged(){
		switch (state_id) {
		case 0:
			mDayFlowLayout.notifyDataSetChanged();
			break;
		case 1:
			mLockscreenLayout.notifyDataSetChanged();
			break;
		case 2:
			mMonthFlowLayout.notifyDataSetChanged();
			break;
		case 3:
			mSetLockScreenListViewLayout.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * Refreshes the current panel whenever an activity returns here, whatever the request or
	 * result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tvTitle) {//第一个标题
			dataInit(0);
		} else if(v.getId() == R.id.tvTitleSecond) {//第二个标题
			dataInit(1);
		} else if(v.getId() == R.id.tvFlowData) {//切换到移动流量布局
			// Tapping the side that is already active does nothing, because only the other state
			// of the same pair matches.
			if(state_id == 1){
				changeUI(0);
			}else if(state_id == 3){
				changeUI(2);
			}
		} else if(v.getId() == R.id.tvFlowLock) {//切换到锁屏流量布局
			if(state_id == 0){
				changeUI(1);
			}else if(state_id == 2){
				changeUI(3);
			}
		}
	}

}

/*
 * Shows WLAN traffic and WLAN hours side by side, each with its own number, unit and circular
 * progress bar. updateDate takes a list of responses and sends each one to setFlow (right circle)
 * or setHour (left circle) by its type. A refresh tap sets isClickFreshButn, starts the spinner
 * and calls dataInterface.update(). The next updateDate shows a one-time success toast, and
 * setFreshButton has to be called to restore the button.
 */
package qzyd.speed.nethelper.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import qzyd.speed.nethelper.DayFlowActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.response.Get_FlowUsed_Response;
import qzyd.speed.nethelper.layout.BaseLinearLayout;
import qzyd.speed.nethelper.myInterface.UpdateDataInterface;
import qzyd.speed.nethelper.stat.xmlstat.RecordEvent;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.FlowTool;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.CircularBar;

public class MainWLANPage extends BaseLinearLayout implements View.OnClickListener{
	
	/**
	 * Also cast to Activity when opening history, so the page must be created with an Activity
	 * context.
	 */
	private Context mContext;
	
	private LinearLayout llRectify;// 实时刷新按钮

	private LinearLayout ll_history;
	
	private RelativeLayout layoutChat_hour; 
	private RelativeLayout layoutChat_flow; 
	private TextView tv_history;
	
	private TextView tvSurplusFlow_hour;
	private TextView tvSurplusFlow_flow;
	private TextView tvSurplusM_hour;
	private TextView tvSurplusM_flow;
	private TextView tvRectify;
	private ImageView ivFresh;	 
	
	private CircularBar cl_circle_right;
	private CircularBar cl_circle_left;
	private Animation circleAnim;
	
	private UpdateDataInterface dataInterface;
	private String unlimitedShowStr;
	
	private int position;
	
	private boolean isClickFreshButn;  //是否是当前刷新按钮触发的刷新对话
	
	private int LARGE_FONT=35;
	/**
	 * MIDDLE_FONT sizes both numbers of the split GB+MB traffic display.
	 */
	private int MIDDLE_FONT=20;
	
	private LinearLayout llSingleFlow,llDoubleFlow;
	private TextView tv_remind_flow1,tv_flow_unit1;
	private TextView tv_remind_flow2,tv_flow_unit2;
	private LinearLayout ll_flow_second;

	 
	
	public MainWLANPage(Context context) {
		super(context);
		this.mContext=context;
	}
	
	public MainWLANPage(Context context, String unlimitedShowStr) {
		super(context);
		this.mContext=context;
		this.unlimitedShowStr = unlimitedShowStr;
	}
 
	@Override
	protected void initDate(Context context) { 
		// starFreshBtn plays circleAnim, so this must run first. The linear interpolator gives the
		// refresh icon a constant-rate animation.
		circleAnim= AnimationUtils.loadAnimation(context,R.anim.circle);
		LinearInterpolator lin=new LinearInterpolator();
		circleAnim.setInterpolator(lin);   
	}

	@Override
	protected void addListener(Context context) {
		 
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.main_wlan_flow;
	}
 
	public void setDataInterface(UpdateDataInterface dataInterface) {
		this.dataInterface = dataInterface;
	}

	@Override
	protected void initView(Context context) {
		ivFresh = (ImageView) findViewById(R.id.iv_refresh);
		tvRectify = (TextView) findViewById(R.id.tv_Rectify);
		layoutChat_hour = (RelativeLayout) findViewById(R.id.layoutChat_hour);
		layoutChat_hour.setOnClickListener(this);
		layoutChat_flow = (RelativeLayout) findViewById(R.id.layoutChat_flow);
		layoutChat_flow.setOnClickListener(this);
		tvSurplusFlow_hour = (TextView) findViewById(R.id.tvSurplusFlow_hour);
		tvSurplusFlow_flow = (TextView) findViewById(R.id.tvSurplusFlow_flow);
		tvSurplusM_hour = (TextView) findViewById(R.id.tvSurplusM_hour);
		tvSurplusM_flow = (TextView) findViewById(R.id.tvSurplusM_flow);
		llRectify = (LinearLayout) findViewById(R.id.llRectify);
		tv_history = (TextView) findViewById(R.id.tv_history);
		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		cl_circle_right=(CircularBar) findViewById(R.id.cl_circle_right);
		cl_circle_left=(CircularBar) findViewById(R.id.cl_circle_left);
		llRectify.setOnClickListener(this);
		layoutChat_hour.setFocusable(true);
		// Unlike the MIFI page, the history listener is attached here, so history taps work before
		// any data arrives.
		ll_history.setOnClickListener(this);
		layoutChat_hour.requestFocus(); 
		
		llSingleFlow = (LinearLayout) findViewById(R.id.llSingleFlow);
		llDoubleFlow = (LinearLayout) findViewById(R.id.llDoubleFlow);
		
		tv_remind_flow1 = (TextView) findViewById(R.id.tv_remind_flow1);
		tv_flow_unit1 = (TextView) findViewById(R.id.tv_flow_unit1);
	 
		ll_flow_second = (LinearLayout) findViewById(R.id.ll_flow_second);
		tv_remind_flow2 = (TextView) findViewById(R.id.tv_remind_flow2);
		tv_flow_unit2 = (TextView) findViewById(R.id.tv_flow_unit2);
		
	}

	/**
	 * The button stays unclickable until setFreshButton runs; updateDate does not restore it.
	 */
	public void starFreshBtn() {
		ivFresh.startAnimation(circleAnim);
		tvRectify.setText("刷新中...");
		llRectify.setClickable(false);
	}
	 
	/**
	 * Each entry with type 1 fills the traffic circle and each with type 2 fills the hours circle;
	 * other types are skipped. If two entries share a type, the later one overwrites the earlier.
	 * An empty list leaves the views unchanged but still lets a pending toast show.
	 */
	public void updateDate(ArrayList<Get_FlowUsed_Response> wlanResponse,int position) {
		this.position=position;
		 
		for (int i = 0; i < wlanResponse.size(); i++) {
			if(wlanResponse.get(i).type==1){
				setFlow(wlanResponse.get(i));
			}else if(wlanResponse.get(i).type==2){
				setHour(wlanResponse.get(i));
			}
		}
		// Cleared after one toast, so only the first update after a refresh tap announces success.
		if(isClickFreshButn){
			ToastUtils.showToast(mContext, R.string.correctingFlowSuccess, Toast.LENGTH_SHORT);
			isClickFreshButn = false;
		}
	}
	 
	private void setFlow(Get_FlowUsed_Response response){  //设置流量 
		// The percentage is truncated, e.g. 0.257 gives 25. Values above 20 use the high colour,
		// and exactly 20 or less uses the low one.
		int temp_flow=(int)(response.remain_percent*100); 
		if (temp_flow>20) {
			cl_circle_right.setCricleColor(getResources().getColor(R.color.circle_high));
		}else {
			cl_circle_right.setCricleColor(getResources().getColor(R.color.circle_low));
		}
         // The bar receives the negated percentage, e.g. -25 for 25%, animated from 0 over 1000
         // ms.
         cl_circle_right.setProgress(-temp_flow);
         cl_circle_right.animateProgress(0, -temp_flow, 1000);
        if(response.unlimited) {
    		tvSurplusFlow_flow.setText("不限量");
    		tvSurplusM_flow.setText("");
    	} else {    		 
    		long remain_flow=response.remain_flow;
    		// 1024*1024 units count as one GB here. Smaller values are shown as MB with the unit
    		// removed from the formatted number.
    		if(remain_flow<1024*1024){//剩余的是M
    			llSingleFlow.setVisibility(View.VISIBLE);
    			llDoubleFlow.setVisibility(View.GONE);
    			ll_flow_second.setVisibility(View.GONE);
    			
    			tvSurplusM_flow.setText("MB");
    			tvSurplusFlow_flow.setText(FlowUtils.getFormatFlow(remain_flow).replace("MB", "").trim());
    		}else if(remain_flow>=1024*1024&&remain_flow%(1024*1024)<1024){//整G
    			llSingleFlow.setVisibility(View.VISIBLE);
    			llDoubleFlow.setVisibility(View.GONE);
    			ll_flow_second.setVisibility(View.GONE);
    			
    			tvSurplusM_flow.setText("GB");
    			tvSurplusFlow_flow.setText(FlowUtils.getFormatFlow(remain_flow/(1024*1024)*(1024*1024)).replace("GB", "").trim());//按照G显示
    		}else{//剩余G数＋M数
    			llSingleFlow.setVisibility(View.GONE);
    			llDoubleFlow.setVisibility(View.VISIBLE);
    			ll_flow_second.setVisibility(View.VISIBLE);
    			
    			tv_flow_unit1.setText("GB");
    			tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow/(1024*1024)*(1024*1024)).replace("GB", "").trim());
    			
    			tv_remind_flow2.setText(FlowUtils.getFormatFlow(remain_flow%(1024*1024)).replace("MB", "").trim());
    			
    			tv_remind_flow1.setTextSize(MIDDLE_FONT);
    			tv_remind_flow2.setTextSize(MIDDLE_FONT);
    		}
    	} 
	}
	
	private void setHour(Get_FlowUsed_Response response){  //设置时间
		int temp_time=(int)(response.remain_percent*100);
		String remindHour=FlowTool.getFromatWlan(response.remain_flow);  
		// The final character becomes the unit and the rest the number. An empty formatted string
		// would make substring throw.
		tvSurplusFlow_hour.setText(remindHour.substring(0, remindHour.length()-1)); 
		tvSurplusM_hour.setText(remindHour.substring(remindHour.length()-1, remindHour.length()));
		if (temp_time>20) {
			cl_circle_left.setCricleColor(getResources().getColor(R.color.circle_high));
		}else {
			cl_circle_left.setCricleColor(getResources().getColor(R.color.circle_low));
		}
        cl_circle_left.setProgress(-temp_time);
        cl_circle_left.animateProgress(0, -temp_time, 1000);
        // This runs after the text is set, so an unlimited flag replaces the formatted hours. The
        // bar still reflects remain_percent.
        if(response.unlimited) {    		
    		tvSurplusFlow_hour.setText("不限量");
    		tvSurplusM_hour.setText("");
    	}
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.ll_history: //跳转到历史流量   注册事件
			RecordEvent.getInstance();
			// The action is recorded before the checks, so it counts even when no network or login
			// stops the history screen from opening.
			UserAction.updateAction("xbspwlanllllCnt");
			if(!NetUtils.isNetworkAvailable(mContext)) {
				ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
 				break;
			}
			
			if(!PhoneInfoUtils.isLoginSuccess(mContext)) {
				MainUtils.showLoginDialog(mContext);
				break;
			} 
			DayFlowActivity.startActivity((Activity)mContext,1,1);
			break;
		case R.id.llRectify:		 
			if(!NetUtils.isNetworkAvailable(mContext)) {
				ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
 				break;
			}
			
			if(!PhoneInfoUtils.isLoginSuccess(mContext)) {
				MainUtils.showLoginDialog(mContext);
				break;
			} 
			isClickFreshButn = true;
			starFreshBtn();
			// The refresh action is recorded only when a listener exists to do the update. The
			// spinner still starts without one.
			if(dataInterface!=null){
				RecordEvent.getInstance();
				UserAction.updateAction("xbspwlansssxCnt");
				dataInterface.update();
			}
			break;
		case R.id.layoutChat_hour:
		// Both chart areas share one case and record the same action key as the refresh button.
		// Otherwise they only show a no-network toast or the login dialog.
		case R.id.layoutChat_flow:
			RecordEvent.getInstance();
			UserAction.updateAction("xbspwlansssxCnt");
			if(!NetUtils.isNetworkAvailable(mContext)) {
				ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
 				break;
			} 
			if(!PhoneInfoUtils.isLoginSuccess(mContext)) {
				MainUtils.showLoginDialog(mContext);
				break; 
			}   
			break;
		}
	}

	//恢复刷新按钮
	public void setFreshButton() {
		// Reverses starFreshBtn: it makes the button clickable, restores its label and stops the
		// icon animation.
		llRectify.setClickable(true);
		tvRectify.setText("实时刷新");
		ivFresh.clearAnimation();
	}

}

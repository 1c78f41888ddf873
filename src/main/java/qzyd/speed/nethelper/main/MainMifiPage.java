/*
 * Shows one remaining-allowance reading (WLAN traffic, WLAN hours or MIFI traffic) as a number, a
 * unit and a coloured circular progress bar, and handles taps on the refresh, history and chart
 * areas. The owner calls updateDate with a response and a type. The type is stored and later
 * decides which action key onClick records. A refresh tap sets isClickFreshButn, starts the
 * spinner through starFreshBtn and calls dataInterface.update(). The next updateDate shows a
 * one-time success toast, and the owner must call setFreshButton to stop the spinner and re-enable
 * the button.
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

public class MainMifiPage extends BaseLinearLayout implements View.OnClickListener{
	
	/**
	 * Used for toasts and dialogs, and cast to Activity when opening the history screen, so that
	 * path needs an Activity context.
	 */
	private Context mContext;
	
	private LinearLayout llRectify;// 实时刷新按钮

	private LinearLayout ll_history;	
	private RelativeLayout layoutChat_mifi; 
	private TextView tv_history;
	
	private TextView tvSurplusFlow_mifi;
	private TextView tvSurplusM_mifi; 
	private TextView tvRectify;
	private ImageView ivFresh;	 
	
	private CircularBar cl_circle;
	private Animation circleAnim;
	
	private UpdateDataInterface dataInterface;
	private String unlimitedShowStr;
	
	private int position;
	
	private boolean isClickFreshButn;  //是否是当前刷新按钮触发的刷新对话
	
	private int LARGE_FONT=35;
	/**
	 * Only MIDDLE_FONT is applied, to both numbers of the split GB+MB display.
	 */
	private int MIDDLE_FONT=20;
	
	private LinearLayout llSingleFlow,llDoubleFlow;
	private TextView tv_remind_flow1,tv_flow_unit1;
	private TextView tv_remind_flow2,tv_flow_unit2;
	private LinearLayout ll_flow_second;

	/**
	 * Last type given to updateDate (2 for WLAN and 3 for MIFI, per the comments there); it is 0
	 * until the first update, so before then onClick records no action keys.
	 */
	private int type;
	
	public MainMifiPage(Context context) {
		super(context);
		this.mContext=context;
	}
	
	public MainMifiPage(Context context, String unlimitedShowStr) {
		super(context);
		this.mContext=context;
		this.unlimitedShowStr = unlimitedShowStr;
	}
 
	@Override
	protected void initDate(Context context) { 
		// starFreshBtn plays circleAnim, so this must run before any refresh tap. The linear
		// interpolator keeps the refresh icon's animation at a constant rate instead of easing.
		circleAnim= AnimationUtils.loadAnimation(context,R.anim.circle);
		LinearInterpolator lin=new LinearInterpolator();
		circleAnim.setInterpolator(lin);   
	}

	@Override
	protected void addListener(Context context) {
		 
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.main_mifi_flow;
	}
 
	public void setDataInterface(UpdateDataInterface dataInterface) {
		this.dataInterface = dataInterface;
	}

	@Override
	protected void initView(Context context) {
		ivFresh = (ImageView) findViewById(R.id.iv_refresh);
		tvRectify = (TextView) findViewById(R.id.tv_Rectify);
		layoutChat_mifi = (RelativeLayout) findViewById(R.id.layoutChat_mifi);
  
		layoutChat_mifi.setOnClickListener(this);
		tvSurplusFlow_mifi = (TextView) findViewById(R.id.tvSurplusFlow_mifi); 
		tvSurplusM_mifi = (TextView) findViewById(R.id.tvSurplusM_mifi); 
		llRectify = (LinearLayout) findViewById(R.id.llRectify);
		tv_history = (TextView) findViewById(R.id.tv_history);
		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		cl_circle=(CircularBar) findViewById(R.id.cl_circle);
		llRectify.setOnClickListener(this);
		layoutChat_mifi.setFocusable(true); 
		layoutChat_mifi.requestFocus(); 
		

		llSingleFlow = (LinearLayout) findViewById(R.id.llSingleFlow);
		llDoubleFlow = (LinearLayout) findViewById(R.id.llDoubleFlow);
		
		tv_remind_flow1 = (TextView) findViewById(R.id.tv_remind_flow1);
		tv_flow_unit1 = (TextView) findViewById(R.id.tv_flow_unit1);
	 
		ll_flow_second = (LinearLayout) findViewById(R.id.ll_flow_second);
		tv_remind_flow2 = (TextView) findViewById(R.id.tv_remind_flow2);
		tv_flow_unit2 = (TextView) findViewById(R.id.tv_flow_unit2);
	}

	/**
	 * Disabling llRectify blocks a second refresh while one is running. Only setFreshButton makes
	 * it clickable again, and updateDate does not call it.
	 */
	public void starFreshBtn() {
		ivFresh.startAnimation(circleAnim);
		tvRectify.setText("刷新中...");
		llRectify.setClickable(false);
	}
	 
	/**
	 * Any type other than 2 or 3 changes no view, but a pending refresh toast is still shown. The
	 * type and position are stored before any branch runs, so onClick sees the latest type even
	 * then.
	 */
	public void updateDate(Get_FlowUsed_Response response,int type,int position) {
		this.type=type;
		this.position=position;
		if(type==2){//WLAN数据
			if(response.type==1){  //WLAN流量类型
				// The fraction becomes a whole percentage by truncation, e.g. 0.257 gives 25. Only
				// values above 20 get the high colour, so exactly 20 uses the low colour.
				int temp_flow=(int)(response.remain_percent*100);
				if (temp_flow>20) {
					cl_circle.setCricleColor(getResources().getColor(R.color.circle_high));
				}else {
					cl_circle.setCricleColor(getResources().getColor(R.color.circle_low));
				}
		         // The bar gets the negated percentage, e.g. 25% is passed as -25, both as the set
		         // value and as the animation target from 0 over 1000 ms.
		         cl_circle.setProgress(-temp_flow);
		         cl_circle.animateProgress(0, -temp_flow, 1000);
		        if(response.unlimited) {
		    		tvSurplusFlow_mifi.setText("不限量");
		    		tvSurplusM_mifi.setText("");
		    	} else {
		    		long remain_flow=response.remain_flow;
		    		// 1024*1024 units are treated as one GB, as the labels here show. Anything
		    		// below that is shown as MB, with the unit text removed from the formatted
		    		// number because the unit sits in its own view.
		    		if(remain_flow<1024*1024){//剩余的是M
		    			llSingleFlow.setVisibility(View.VISIBLE);
		    			llDoubleFlow.setVisibility(View.GONE);
		    			ll_flow_second.setVisibility(View.GONE);
		    			
		    			tvSurplusM_mifi.setText("MB");
		    			tvSurplusFlow_mifi.setText(FlowUtils.getFormatFlow(remain_flow).replace("MB", "").trim());
		    		}else if(remain_flow>=1024*1024&&remain_flow%(1024*1024)<1024){//整G
		    			llSingleFlow.setVisibility(View.VISIBLE);
		    			llDoubleFlow.setVisibility(View.GONE);
		    			ll_flow_second.setVisibility(View.GONE);
		    			
		    			tvSurplusM_mifi.setText("GB");
		    			tvSurplusFlow_mifi.setText(FlowUtils.getFormatFlow(remain_flow/(1024*1024)*(1024*1024)).replace("GB", "").trim());//按照G显示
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
			}if(response.type==2){  //hour
				int temp_time=(int)(response.remain_percent*100);
				String remindHour=FlowTool.getFromatWlan(response.remain_flow);  
				// The last character of the formatted text goes to the unit view and the rest to
				// the number view. An empty string would make these substring calls throw.
				tvSurplusFlow_mifi.setText(remindHour.substring(0, remindHour.length()-1)); 
				tvSurplusM_mifi.setText(remindHour.substring(remindHour.length()-1, remindHour.length()));
				if (temp_time>20) {
					cl_circle.setCricleColor(getResources().getColor(R.color.circle_high));
				}else {
					cl_circle.setCricleColor(getResources().getColor(R.color.circle_low));
				}
		         cl_circle.setProgress(-temp_time);
		         cl_circle.animateProgress(0, -temp_time, 1000);
		         // This check comes after the text has been set, so an unlimited flag overwrites
		         // the formatted hours. The bar has already been drawn from remain_percent.
		         if(response.unlimited) {
		     		
		     		tvSurplusFlow_mifi.setText("不限量");
		     		tvSurplusM_mifi.setText("");
		     	}
			}
			tv_history.setText("查看历史流量 ");
			// The history listener is attached only here and in the type-3 branch, so history taps
			// do nothing before such an update.
			ll_history.setOnClickListener(this);
		}
		if(type==3){//mifi数据  只显示剩余流量
			// The ratio comes from remain_flow and sum_flow through the helper, not from
			// remain_percent as in the WLAN branch.
			float par=FlowUtils.getFromatUserPro(response.remain_flow, response.sum_flow);
			int temp_s=(int)(par*100);
			String remindFlow=FlowUtils.getFormatFlow(response.remain_flow);
			// The first regex strips trailing letters to keep the number, and the second keeps
			// only those trailing letters. For example, "12.3MB" gives "12.3" and "MB".
			tvSurplusFlow_mifi.setText(remindFlow.replaceAll("[A-Za-z]+$", "").trim());
			tvSurplusM_mifi.setText(remindFlow.replaceAll("^.*?([A-Za-z]*)$", "$1"));
			if(temp_s>20){
				cl_circle.setCricleColor(getResources().getColor(R.color.circle_high));
			}else{
				cl_circle.setCricleColor(getResources().getColor(R.color.circle_low));
			} 
	         cl_circle.setProgress(-temp_s);
	         cl_circle.animateProgress(0, -temp_s, 1000); 
	         tv_history.setText("MIFI套餐: "+FlowUtils.getFormatFlow(response.sum_flow));
	         ll_history.setOnClickListener(this);
		}
		// The flag is cleared right after the toast, so only the first update after a refresh tap
		// shows it.
		if(isClickFreshButn){
			ToastUtils.showToast(mContext, R.string.correctingFlowSuccess, Toast.LENGTH_SHORT);
			isClickFreshButn = false;
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.ll_history:	
			if(type==2){
				RecordEvent.getInstance();
				UserAction.updateAction("xbspwlanllllCnt");
				// For WLAN, history opens before the network and login checks. Those checks can
				// only add a toast or a login dialog.
				DayFlowActivity.startActivity((Activity)mContext,1,1); 
			}
			if(!NetUtils.isNetworkAvailable(mContext)) {
				ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
 				// These early breaks end the case exactly as the final break does; they only skip
 				// the later checks.
 				break;
			}
			
			if(!PhoneInfoUtils.isLoginSuccess(mContext)) {
				MainUtils.showLoginDialog(mContext);
				break;
			} 
			break;
		case R.id.llRectify:
			if(type==2){
				RecordEvent.getInstance();
				UserAction.updateAction("xbspwlansssxCnt");
			}
			if(type==3){
				RecordEvent.getInstance();
				UserAction.updateAction("xbspmifisssxCnt");
			} 
			if(!NetUtils.isNetworkAvailable(mContext)) {
				ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
 				break;
			}
			
			if(!PhoneInfoUtils.isLoginSuccess(mContext)) {
				MainUtils.showLoginDialog(mContext);
				break;
			} 
			// The flag must be set before update() so that the updateDate it leads to shows the
			// success toast. If dataInterface is null, the spinner stays on until setFreshButton
			// is called.
			isClickFreshButn = true;
			starFreshBtn();
			if(dataInterface!=null)
				dataInterface.update();
			break;
		// Taps on the chart area only record an action key and show a no-network toast or the
		// login dialog; nothing else happens.
		case R.id.layoutChat_mifi:
			if(type==2){
				RecordEvent.getInstance();
				UserAction.updateAction("xbspwlansyllCnt");
			}
			if(type==3){
				RecordEvent.getInstance();
				UserAction.updateAction("xbspmifisyllCnt");
			}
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
		// Undoes starFreshBtn: it re-enables the button, restores the label and stops the spinning
		// icon.
		llRectify.setClickable(true);
		tvRectify.setText("实时刷新");
		ivFresh.clearAnimation();
	}

}

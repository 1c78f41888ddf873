/*
 * Builds a two-button prompt from the dialog_auto_login layout that offers either leaving the app
 * or logging in again. The constructor inflates the view, writes login state 15 to preferences and
 * wires both buttons, while show() attaches the view to the window only when the dialog is not
 * already showing. Both buttons clear stored login data, reset the static traffic state in
 * MonthFlowLayout and NetTrafficService, and log out of the SDK singleton before dismissing. The
 * left button then closes the app through App, and the right one starts LoginActivity_. Setters
 * can later replace the message, the left label, the right container's visibility or the left
 * listener.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;

import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.layout.MonthFlowLayout;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

/**
 * Wraps a Dialog instead of extending it, so callers go through show, dismiss and the setters
 * rather than the Dialog API.
 */
public class DialogAutoLoginDialog {
	/**
	 * Kept for the button handlers, which write preferences through it after the constructor
	 * returns.
	 */
	private Context mContext;
	
	private Dialog dialog;

	/**
	 * Inflated once with no parent, then set as the window content by each show() call that is not
	 * skipped.
	 */
	private View view;
	
	private TextView tvMessage;
	
	private Button btnLeft;//左边按钮
	private LinearLayout llBtnLeft;
	
	private View v_right_split;//分割线
	
	private Button btnRight;//右边按钮
	private LinearLayout llBtnRight;
	
	private TextView title;
	private LinearLayout llbtns;
	
	/**
	 * 
	 * @param context
	 */
	public DialogAutoLoginDialog(Context context){
		
		this.mContext = context;
		
		this.view = LayoutInflater.from(context).inflate(R.layout.dialog_auto_login,null);
		
		this.dialog = new Dialog(context,R.style.dialog_layout);
		
		// Login state becomes 15 as soon as the dialog is built, before any button is pressed;
		// both handlers write the same value again.
		ShareManager.setInt(context, Constant.APPTHREE_LOGIN_STATE, 15);
		
		tvMessage = (TextView) view.findViewById(R.id.tv_message);
		
		v_right_split = view.findViewById(R.id.v_right_split);
		
		
		title = (TextView) view.findViewById(R.id.tv_title);
		title.setText("温馨提示");
		llbtns = (LinearLayout) view.findViewById(R.id.ll_btns);
		llbtns.setVisibility(View.VISIBLE);
		//点击退出应用
		btnLeft = (Button) view.findViewById(R.id.btn_left);
		llBtnLeft = (LinearLayout) view.findViewById(R.id.ll_btn_left);
		llBtnLeft.setVisibility(View.VISIBLE);
		btnLeft.setText("退出应用");
		// The divider stays hidden even though both button containers are made visible.
		this.v_right_split.setVisibility(View.GONE);
		// Calling setbtnLeftListener later replaces this whole handler, including all of its
		// cleanup.
		btnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 退出登录

		    	ShareManager.setValue(mContext, Constant.APPTHREE_VERIFY_CODE, "");

		    	ShareManager.setValue(mContext, Constant.APPTHREE_USER_CITY_CODE, "");

		    	ShareManager.setInt(mContext, Constant.APPTHREE_LOGIN_STATE, 15);

		        ShareManager.setValue(mContext, Constant.APPTHREE_LOGIN_TIME, "");

		        ShareManager.setValue(mContext, "appthree_user_phone_fare","");
		        
		        ShareManager.setValue(mContext, Constant.USER_FLOW, "");

				ShareManager.setLong(mContext, "app_d_value_key", 0);
				
				ShareManager.setValue(mContext, Constant.MY_MEAL, "");

				ShareManager.setValue(mContext, "appthree_best_fresh_meal", "");
		        
		        // This overload takes no Context, unlike the other preference writes here.
		        ShareManager.setInt("login_status", 0);
		        ShareManager.setValue(mContext, "nickName", "");
		        ShareManager.setValue(mContext, "head", "");
		        ShareManager.setValue(mContext, "headId", "");
		        ShareManager.setValue(mContext, Constants.USER_PROFILE, "");
		        // The account value and login_status are cleared only by this button; the re-login
		        // handler leaves both untouched.
		        ShareManager.setValue(mContext, Constants.APPTHREE_USER_ACCOUNT, "");
		        
		        App.removeCookie(mContext);
		        
		        // chartList is static, so clearing it here empties it for every reader in the
		        // process.
		        MonthFlowLayout.chartList.clear();
		        
		        NetTrafficService.d_value = 0;
		        //MCloud 登出
				if (MCloudSDK.getInstance() != null) {
					MCloudSDK.getInstance().logout();
				}
				// dismiss() runs after clossApp returns and does nothing if the dialog is no
				// longer showing.
				App.clossApp();
				dismiss();
			}
		});
		
		//点击重新登录
		btnRight = (Button) view.findViewById(R.id.btn_right);
		llBtnRight = (LinearLayout)view.findViewById(R.id.ll_btn_right);
		llBtnRight.setVisibility(View.VISIBLE);
		btnRight.setText("重新登录");
		// Performs the same reset as the left button minus login_status, the account value and
		// cookie removal, then opens the login screen instead of closing the app.
		btnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

		    	ShareManager.setValue(mContext, Constant.APPTHREE_VERIFY_CODE, "");

		    	ShareManager.setValue(mContext, Constant.APPTHREE_USER_CITY_CODE, "");

		    	ShareManager.setInt(mContext, Constant.APPTHREE_LOGIN_STATE, 15);

		        ShareManager.setValue(mContext, Constant.APPTHREE_LOGIN_TIME, "");

		        ShareManager.setValue(mContext, "appthree_user_phone_fare","");
		        
		        ShareManager.setValue(mContext, Constant.USER_FLOW, "");
		        
				ShareManager.setLong(mContext, "app_d_value_key", 0);
		        
				ShareManager.setValue(mContext, Constant.MY_MEAL, "");
				
				ShareManager.setValue(mContext, "appthree_best_fresh_meal", "");
		        
		        ShareManager.setValue(mContext, "nickName", "");
		        ShareManager.setValue(mContext, "head", "");
		        ShareManager.setValue(mContext, "headId", "");
		        ShareManager.setValue(mContext, Constants.USER_PROFILE, "");
		        
		        MonthFlowLayout.chartList.clear();
		        
		        NetTrafficService.d_value = 0;
		        //MCloud 登出
				if (MCloudSDK.getInstance() != null) {
					MCloudSDK.getInstance().logout();
				}
		        
				// Uses the constructor's context parameter captured by the listener, which is the
				// same object as mContext.
				Intent intent = new Intent(context, LoginActivity_.class);
				context.startActivity(intent);
				
				dismiss();
			}
		});
	}
	
	public void show() {
		// An already visible dialog skips everything below, so the traffic counter is reset only
		// on a real show.
		if (!isShowing()) {
			
			// Resets both the in-memory counter and its stored copy, so the two stay equal at 0.
			NetTrafficService.d_value = 0;
	        
			ShareManager.setLong(mContext, "app_d_value_key", 0);
			
			dialog.getWindow().setContentView(view);
			// The full-width, wrap-height layout is applied on every show, after the content is
			// set and before dialog.show().
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			dialog.show();
		}
	}
	
	public void dismiss() {
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	public boolean isShowing() {
		// Returns false when dialog is null; the constructor always creates it, so this reflects
		// Dialog.isShowing().
		return dialog != null ? dialog.isShowing() : false;
	}
	
	/**
	 * 是否可以响应返回按键事件
	 * @param flag
	 */
	public void setCancelable(boolean flag){
		dialog.setCancelable(flag);
	}
	
	public void setMessage(String message){
		// Null or empty text leaves the layout's existing message in place.
		if(!TextUtils.isEmpty(message) ){
			tvMessage.setText(message);
		}
	}
	
	public void setLeftButton(String message){
        btnLeft.setText(message);
	}
	
	public void setRightVisible(){
		// Only hides the right container; no method here makes it visible again.
		llBtnRight.setVisibility(View.GONE);
	}
	
	//设置左边按钮点击事件
	public void setbtnLeftListener(View.OnClickListener listener){
		// Replaces the built-in logout handler, so the caller's listener must do its own cleanup
		// and dismissal.
		btnLeft.setOnClickListener(listener);
	}
	
}

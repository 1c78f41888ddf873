/*
 * Builds a prompt on the same dialog_auto_login layout, with the message fixed at construction and
 * only the exit button visible. The constructor writes login state 15, sets the message and hides
 * the right container, so the re-login handler runs only if a caller makes that container visible.
 * The exit handler clears stored login data, resets the static traffic and bill state, logs out of
 * the SDK singleton and removes cookies, then closes the app through App and dismisses. show()
 * calls dialog.show() without first checking whether the dialog is already showing.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;

import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.fragment.historyAllBill.HistoryAllBillFragment;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.layout.MonthFlowLayout;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

/**
 * Uses the same wrapper pattern as DialogAutoLoginDialog but takes its message up front.
 */
public class DialogExitAutoLoginDialog {
	private Context mContext;
	
	private Dialog dialog;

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
	 * @param context
	 * @param message 显示文案
	 */
	public DialogExitAutoLoginDialog(Context context,String message){
		
		this.mContext = context;
		
		this.view = LayoutInflater.from(context).inflate(R.layout.dialog_auto_login,null);
		
		this.dialog = new Dialog(context,R.style.dialog_layout);
		
		ShareManager.setInt(context, Constant.APPTHREE_LOGIN_STATE, 15);
		
		tvMessage = (TextView) view.findViewById(R.id.tv_message);
		
		v_right_split = view.findViewById(R.id.v_right_split);
		
		
		title = (TextView) view.findViewById(R.id.tv_title);
		title.setText("温馨提示");
		// There is no empty check here, so a null or empty message shows blank text.
		this.tvMessage.setText(message);
		llbtns = (LinearLayout) view.findViewById(R.id.ll_btns);
		llbtns.setVisibility(View.VISIBLE);
		//点击退出应用
		btnLeft = (Button) view.findViewById(R.id.btn_left);
		llBtnLeft = (LinearLayout) view.findViewById(R.id.ll_btn_left);
		llBtnLeft.setVisibility(View.VISIBLE);
		btnLeft.setText("退出应用");
		// The divider is hidden, which matches the right container being hidden below.
		this.v_right_split.setVisibility(View.GONE);
		// Calling setbtnLeftListener later replaces this handler together with all of its cleanup.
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
		        
		        // Profile, account and login_status are cleared here, but nickName, head and
		        // headId are not, unlike the exit path of DialogAutoLoginDialog.
		        ShareManager.setValue(mContext, Constants.USER_PROFILE, "");
		        
		        ShareManager.setValue(mContext, Constants.APPTHREE_USER_ACCOUNT, "");
		        
		        ShareManager.setInt("login_status", 0);
		        
		        MonthFlowLayout.chartList.clear();
		        
		        NetTrafficService.d_value = 0;
		        //MCloud 登出
				if (MCloudSDK.getInstance() != null) {
					MCloudSDK.getInstance().logout();
				}

				// Sets the bill response held by HistoryAllBillFragment to null before cookies are
				// removed and the app closes.
				HistoryAllBillFragment.setResponse(null);
				App.removeCookie(mContext);
				App.clossApp();
				// Runs after clossApp returns and does nothing if the dialog is already gone.
				dismiss();
			}
		});
		
		//点击重新登录
		btnRight = (Button) view.findViewById(R.id.btn_right);
		llBtnRight = (LinearLayout)view.findViewById(R.id.ll_btn_right);
		// The right container is hidden from the start, so its handler runs only if a caller makes
		// it visible.
		llBtnRight.setVisibility(View.GONE);
		btnRight.setText("重新登录");
		// Like the left handler minus profile, account and login_status, then it posts a
		// life_module event and opens the login screen.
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
				
		        MonthFlowLayout.chartList.clear();
		        
		        NetTrafficService.d_value = 0;

				HistoryAllBillFragment.setResponse(null);
		        //MCloud 登出
				if (MCloudSDK.getInstance() != null) {
					MCloudSDK.getInstance().logout();
				}

		        App.removeCookie(mContext);
		        // Posts the string key life_module through EventBusUtils before the login screen
		        // is started.
		        EventBusUtils.post("life_module");
				Intent intent = new Intent(context, LoginActivity_.class);
				context.startActivity(intent);
				
				dismiss();
			}
		});
	}
	
	/**
	 * With no isShowing() guard, a second call resets the counter again and re-applies the content
	 * before calling dialog.show() on a dialog that is already showing.
	 */
	public void show() {
		
			NetTrafficService.d_value = 0;
			ShareManager.setLong(mContext, "app_d_value_key", 0);
			
			dialog.getWindow().setContentView(view);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			dialog.show();
	
	}
	
	public void dismiss() {
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	public boolean isShowing() {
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
		// Unlike DialogAutoLoginDialog.setMessage, this has no empty check, so any value replaces
		// the text.
		tvMessage.setText(message);
	}
	
	public void setLeftButton(String message){
        btnLeft.setText(message);
	}
	
	public void setRightVisible(){
		// The constructor already hides this container, so calling this changes nothing visible.
		llBtnRight.setVisibility(View.GONE);
	}
	
	//设置左边按钮点击事件
	public void setbtnLeftListener(View.OnClickListener listener){
		// Replaces the built-in exit handler, so the caller's listener must do its own cleanup and
		// dismissal.
		btnLeft.setOnClickListener(listener);
	}
	
}

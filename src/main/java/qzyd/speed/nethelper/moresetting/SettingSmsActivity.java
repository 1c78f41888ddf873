/*
 * Lets the user pick one SMS traffic notification cycle of 1, 7 or 31 days with three check boxes,
 * confirmed by a server request. onCreate restores the boxes from the stored EMS value. A click
 * records the clicked box, derives an open or close type from whether any box is now checked,
 * shows the loader and sends the request. callBackOpen then either makes the boxes exclusive and
 * saves the value and switch, or flips the clicked box back. The fields open_type, emsvalue and
 * mCheckBoxOnClick carry one click's data to its reply, so a second click before the reply
 * overwrites them.
 */
package qzyd.speed.nethelper.moresetting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.SMS_notification_search_Response;
import qzyd.speed.nethelper.https.response.SMS_open_notification_Response;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

/**
 * 设置
 *
 */
public class SettingSmsActivity extends BaseActivity implements View.OnClickListener {
	private LoadingView loadingView;// 异步加载loadingview
	private CheckBox cb_day_notification;
	private CheckBox cb_month_notification;
	private CheckBox cb_week_notification;

	/**
	 * Operation type of the pending request, 1 or 2 from getOl; callBackOpen reads it to decide
	 * which preferences to write.
	 */
	private int open_type=0;
	/**
	 * Cycle of the pending request, set by getCbAlertTime and saved as the EMS value only after a
	 * successful open.
	 */
	private String emsvalue="";
	/**
	 * Box the user last clicked; callBackOpen uses it to clear the other boxes on success or to
	 * undo its toggle on error.
	 */
	private CheckBox mCheckBoxOnClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ems_notification);
		setRightButtonGone();
		setTitleNameById(R.string.title_set_sms);
		setLeftBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		loadingView = new LoadingView(this);// 数据加载等待
		cb_day_notification = (CheckBox) findViewById(R.id.cb_day_notification);
		cb_month_notification = (CheckBox) findViewById(R.id.cb_month_notification);
		cb_week_notification = (CheckBox) findViewById(R.id.cb_week_notification);
		// Boxes are restored before any listener exists. Click listeners rather than
		// checked-change listeners are used, so the setChecked calls in initCb, setCbAlertState
		// and the callback never send a request.
		initCb(SPAppBase.getEMSValue());
		// 监听添加点击事件
		cb_day_notification.setOnClickListener(this);
		cb_month_notification.setOnClickListener(this);
		cb_week_notification.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A CheckBox toggles itself before onClick runs, so isChecked already holds the new state.
		// The three cases differ only in the cycle sent.
		switch(v.getId()){
			case R.id.cb_day_notification:
				 // Example: with day checked, clicking week leaves day and week checked, giving 1.
				 // Clicking the only checked box clears all three, giving 2.
				 open_type=getOl();
				mCheckBoxOnClick= (CheckBox)v;
				if (mCheckBoxOnClick.isChecked()) {
					loadingView.setTipMsg(R.string.msg_loading_order_userRemind);// 加载下单提示框
				} else {
					loadingView.setTipMsg(R.string.msg_loading_order_userRemind_close);// 加载下单提示框
				}
				loadingView.start();
				// getCbAlertTime also stores the cycle in emsvalue for the callback; the reply
				// arrives through callBackOpen.
				NetmonitorManager.openSMSnotificationSearch(getCbAlertTime(R.id.cb_day_notification), open_type,callBackOpen);
				break;
			case R.id.cb_week_notification:
				 open_type=getOl();
				mCheckBoxOnClick= (CheckBox)v;
				if (mCheckBoxOnClick.isChecked()) {
					loadingView.setTipMsg(R.string.msg_loading_order_userRemind);// 加载下单提示框
				} else {
					loadingView.setTipMsg(R.string.msg_loading_order_userRemind_close);// 加载下单提示框
				}
				loadingView.start();
				NetmonitorManager.openSMSnotificationSearch(getCbAlertTime(R.id.cb_week_notification), open_type,callBackOpen);
				break;
			case R.id.cb_month_notification:
				 open_type=getOl();
				mCheckBoxOnClick= (CheckBox)v;
				if (mCheckBoxOnClick.isChecked()) {
					loadingView.setTipMsg(R.string.msg_loading_order_userRemind);// 加载下单提示框
				} else {
					loadingView.setTipMsg(R.string.msg_loading_order_userRemind_close);// 加载下单提示框
				}
				loadingView.start();
				NetmonitorManager.openSMSnotificationSearch(getCbAlertTime(R.id.cb_month_notification), open_type,callBackOpen);
				break;

		}
	}

	// 1 = open notification, 2 = close notification
	private int getOl() {
		int opr_type;
		if(isSelect()){
			opr_type=1;
		}else{
			opr_type=2;
		}
		return opr_type;
	}

	private boolean isSelect(){
		return (cb_day_notification.isChecked() || cb_month_notification.isChecked() || cb_week_notification.isChecked());
	}
	
	/**
	 * Maps a box id to its cycle string; any other id yields "0". Writing emsvalue here ties the
	 * saved value to the box that was clicked.
	 */
	private String getCbAlertTime(int viewId) {
		String time = "0";
		switch (viewId) {
		case R.id.cb_day_notification:
			time = "1";
			break;
		case R.id.cb_week_notification:
			time = "7";
			break;
		case R.id.cb_month_notification:
			time = "31";
			break;
		default:
			break;
		}
		emsvalue=time;
		return time;
	}

	/**
	 * The value is tested against "1", "7" and "31" in that order. The first match checks its box
	 * and clears the others; anything else, including "0", clears all three.
	 */
	private void initCb(String value) {
		if ("1".endsWith(value)) {
			cb_day_notification.setChecked(true);
			cb_week_notification.setChecked(false);
			cb_month_notification.setChecked(false);
		} else if ("7".endsWith(value)) {
			cb_week_notification.setChecked(true);
			cb_month_notification.setChecked(false);
			cb_day_notification.setChecked(false);
		} else if ("31".endsWith(value)) {
			cb_month_notification.setChecked(true);
			cb_week_notification.setChecked(false);
			cb_day_notification.setChecked(false);
		} else {
			cb_month_notification.setChecked(false);
			cb_week_notification.setChecked(false);
			cb_day_notification.setChecked(false);
		}
	}
	
	private void dealSearchDate(SMS_notification_search_Response response) {
		if (response != null) {
			// 设置当前达到监控流量的状态
			if(response.user_notify_info!=null){
				String time = response.user_notify_info.dun_cycle;
				if ("1".endsWith(time)) {
					SPAppBase.setEMSValue(time);
					SPAppBase.setEMSSwitch(true);
					cb_day_notification.setChecked(true);
					cb_week_notification.setChecked(false);
					cb_month_notification.setChecked(false);
				} else if ("7".endsWith(time)) {
					SPAppBase.setEMSValue(time);
					SPAppBase.setEMSSwitch(true);
					cb_week_notification.setChecked(true);
					cb_month_notification.setChecked(false);
					cb_day_notification.setChecked(false);
				} else if ("31".endsWith(time)) {
					SPAppBase.setEMSValue(time);
					SPAppBase.setEMSSwitch(true);
					cb_month_notification.setChecked(true);
					cb_week_notification.setChecked(false);
					cb_day_notification.setChecked(false);
				}
			}else {
				SPAppBase.setEMSValue("0");
				SPAppBase.setEMSSwitch(false);
			}
		}
	}
	/**
	 * Runs only after the server confirms. If the clicked box is now checked, the other two are
	 * cleared; an unchecked box changes nothing. Example: after clicking week while day was
	 * checked, success leaves only week checked.
	 */
	private void setCbAlertState(View view)
	 {
	     CheckBox buttonView = (CheckBox)view;
	     if (buttonView.isChecked())
	     {
	       if (buttonView == this.cb_day_notification)
	       {
	         this.cb_week_notification.setChecked(false);
	         this.cb_month_notification.setChecked(false);
	       }
	       else if (buttonView == this.cb_week_notification)
	       {
	         this.cb_day_notification.setChecked(false);
	         this.cb_month_notification.setChecked(false);
	       }
	       else if (buttonView == this.cb_month_notification)
	       {
	         this.cb_day_notification.setChecked(false);
	         this.cb_week_notification.setChecked(false);
	       } 
	     }
	 }

	RestCallBackLLms<SMS_open_notification_Response> callBackOpen = new RestCallBackLLms<SMS_open_notification_Response>() {

		@Override
		public void success(SMS_open_notification_Response response) {
			if (loadingView != null) {// 结束打开的等待框
				loadingView.stop();
			}
			if (response.isSuccess()) {
				ToastUtils.showToast(App.context,R.string.msg_loading_order_success, Toast.LENGTH_SHORT);// 加载成功提示框
				if(mCheckBoxOnClick!=null){
					setCbAlertState(mCheckBoxOnClick);
				}
				// A close stores "0" and switch off. initCb then re-reads "0" and clears every
				// box.
				if(open_type==1){
					SPAppBase.setEMSValue(emsvalue);
					SPAppBase.setEMSSwitch(true);
				}else {
					SPAppBase.setEMSValue("0");
					SPAppBase.setEMSSwitch(false);
					initCb(SPAppBase.getEMSValue());
				}
			} else {
				// A rejected request restores the box to its state before the click and leaves the
				// stored value and switch unchanged.
				if (mCheckBoxOnClick != null) {
					mCheckBoxOnClick.setChecked(!mCheckBoxOnClick.isChecked());
				}
				ToastUtils.showToast(App.context, "加载失败", Toast.LENGTH_SHORT);
			}

		}

		@Override
		public void failure(RestError error) {
			if (loadingView != null) {// 结束打开的等待框
				loadingView.stop();
			}
			// A transport failure stops the loader, undoes the click's toggle and leaves the
			// preferences untouched.
			if (mCheckBoxOnClick != null) {
				mCheckBoxOnClick.setChecked(!mCheckBoxOnClick.isChecked());
			}
			ConnectNetErrorShow.showErrorMsg(error);
		}
	};

}

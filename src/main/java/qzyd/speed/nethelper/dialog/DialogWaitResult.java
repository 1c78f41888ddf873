/*
 * Shows the outcome of taking a queue number: hall name, the number, how many people wait, when it
 * was issued, and a countdown of the expected wait. The countdown runs on a Handler tied to the
 * looper of the thread that builds this object, reposting message 0 every second and redrawing the
 * remaining time as hh:mm:ss. showSuccessResult is the only path that shows the dialog, and
 * dismiss cancels the pending tick so the countdown ends with it.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.https.response.NearByBussinessDetailResponse;
import qzyd.speed.nethelper.utils.DateUtils;

public class DialogWaitResult {

	private Dialog dialog;
	private View view;
	private View closeImg;

	private ImageView orderImg;
	private View blWaitSuccessLayout;
	private TextView blName;
	private TextView errorInfo;
	private TextView blWaitNum;
	private TextView blWaitPeople;
	private TextView blWaitStartTime;
	private TextView blWaitHowLong;
	private Button btnRequestWait;
	private TextView waitResult;

	public DialogWaitResult(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_wait_result, null);
		dialog = new Dialog(context, R.style.dialog_layout);

		closeImg = view.findViewById(R.id.closeImg);
		orderImg = (ImageView) view.findViewById(R.id.orderImg);
		blWaitSuccessLayout = view.findViewById(R.id.blWaitSuccessLayout);
		blName = (TextView) view.findViewById(R.id.blName);
		errorInfo = (TextView) view.findViewById(R.id.errorInfo);
		blWaitNum = (TextView) view.findViewById(R.id.blWaitNum);
		blWaitPeople = (TextView) view.findViewById(R.id.blWaitPeople);
		blWaitStartTime = (TextView) view.findViewById(R.id.blWaitStartTime);
		blWaitHowLong = (TextView) view.findViewById(R.id.blWaitHowLong);
		btnRequestWait = (Button) view.findViewById(R.id.btnRequestWait);

		btnRequestWait.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Switches to the success layout and restarts the countdown. Pending ticks are removed first,
	 * so a repeated call does not run two chains at once.
	 */
	public void showSuccessResult(NearByBussinessDetailResponse data, int startlevel) {

		blWaitSuccessLayout.setVisibility(View.VISIBLE);
		errorInfo.setVisibility(View.GONE);

		orderImg.setImageResource(R.drawable.bl_order_right);


		blName.setText(data.name);
		// A start level above 5 adds the prefix, e.g. number 12 shows "VIP 12" at level 6 and "12"
		// at level 5.
		if(startlevel>5)
			blWaitNum.setText("VIP "+data.offer_number_id);
		else
			blWaitNum.setText(data.offer_number_id+"");

		blWaitPeople.setText(data.waiting_amt+"人");
		blWaitStartTime.setText(data.offer_time);
		handlerTodeyFlow.removeMessages(0);
		waiting_long=data.waiting_long;
		setTime();
		handlerTodeyFlow.sendEmptyMessageDelayed(0, 1000);
		show();
	}
	/**
	 * Remaining wait in seconds, decremented once per tick.
	 */
	private int waiting_long;
	/**
	 * Each tick decrements first and redraws only while the count stays positive. With
	 * waiting_long 2 the label reads 00:00:02, then 00:00:01, and it stays there when the count
	 * hits 0 and the chain ends.
	 */
	private Handler handlerTodeyFlow = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg!=null){
				waiting_long--;
				if(waiting_long>0){
					setTime();
					handlerTodeyFlow.sendEmptyMessageDelayed(0, 1000);

				}
			}
		}
	};
	/**
	 * Turns the three parts returned for the wait in milliseconds into two-digit fields joined by
	 * colons, e.g. 1, 5 and 30 become "01:05:30"; values of 10 or more print unpadded.
	 */
	private void setTime() {
		long[] times= DateUtils.replaceMillSecondToHoureMinute(waiting_long*1000);
		StringBuffer waitTime = new StringBuffer();
		if(times[0]>=10)
			 waitTime.append(times[0]);
		else{
			waitTime.append("0").append(times[0]);
		}
		waitTime.append(":");
		if(times[1]>=10)
			waitTime.append(times[1]);
		else
			waitTime.append("0").append(times[1]);
		waitTime.append(":");
		if(times[2]>=10)
			waitTime.append(times[2]);
		else
			waitTime.append("0").append(times[2]);
		blWaitHowLong.setText(""+waitTime.toString());
	}

	/**
	 * Reports code 0 with null data whenever the dialog closes, whether by button, close icon or
	 * cancel.
	 */
	public   void setOnDismiss(final ICallBackListener iCallBackListener) {
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				iCallBackListener.doWork(0,null);

			}
		});
	}

	/**
	 * Uses the overlay type that API 26 and later require; it must run before the dialog is shown.
	 */
	public void setSysAlert(){
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		else
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

	}

	public void setCancelableOnTouchOutside(boolean flag){
		dialog.setCanceledOnTouchOutside(flag);
	}

	private void show(){
		dialog.getWindow().setContentView(view);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}


	public void dismiss(){
		// Removing the tick first stops the countdown even when the dialog is no longer showing.
		handlerTodeyFlow.removeMessages(0);
		if(dialog!=null&&dialog.isShowing())
			dialog.dismiss();

	}

	public boolean isShowing(){
		return dialog!=null?dialog.isShowing():false;
	}

	public void setCancelable(boolean flag){
		dialog.setCancelable(flag);
	}


}

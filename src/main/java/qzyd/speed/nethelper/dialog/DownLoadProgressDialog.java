/*
 * Wraps a Dialog holding a progress bar and a percentage label, inflated once in the constructor
 * and attached to the window on each show. show anchors the dialog at the bottom at full width.
 * The caller drives it by passing each new percentage to showDialogProgress while it is open, and
 * closes it with dismiss.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;

/**
  * @describe 下载进度条dialog
 * 
 */
public class DownLoadProgressDialog {


	private Context mContext;

	private Dialog dialog;
	private View view;


	private ProgressBar progressBar; //进度条
	private TextView tv_value;





	public DownLoadProgressDialog(Context context) {

		this.mContext = context;
		view = LayoutInflater.from(context).inflate(R.layout.down_laod_progress,null);
		dialog = new Dialog(context, R.style.dialog_layout_progress);


		progressBar = (ProgressBar) view.findViewById(R.id.my_progress);
		tv_value = (TextView) view.findViewById(R.id.tv_value);


	}



	/**
	 * 进度条点击事件
	 * @param click
	 */
	public void setOnProgressBarListener(View.OnClickListener click){
		progressBar.setOnClickListener(click);
	}

	/**
	 *
	 * 进度条展示
	 * @param progress
	 */
	public  void showDialogProgress(int progress){
		// The label shows the raw number, so 45 gives 下载中(45%), while the bar draws the same
		// number against its own maximum.
		progressBar.setProgress(progress);
		tv_value.setText("下载中("+progress+"%)");

	}




	/**
	 * 	*    是否设置弹出对话框显示在最上层
	 */
	public void setSysAlert(){

		// Must run before show; from API 26 TYPE_APPLICATION_OVERLAY takes the place of
		// TYPE_SYSTEM_ALERT.
		if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			/*打开悬浮窗授权*/
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}else {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}


	}


	/**
	 * 按对话框以外的地方不起作用。默认为true
	 * @param flag
	 */
	public void setCancelableOnTouchOutside( boolean flag){
		dialog.setCanceledOnTouchOutside(flag);
	}

	/**
	 * 关闭回调（传入的listener未被调用）
	 * @param listener
	 */
	public void setOnDismissListener(final ICallBackListener listener){

		// Replaces any dismiss listener that was set on the dialog earlier.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

	}


	/**
	 * 显示
	 */
	public void show(){

		dialog.getWindow().setContentView(view);
		// -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height; the bottom gravity is applied
		// again on every show.
		dialog.getWindow().setLayout(-1, -2);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}


	/**
	 * 关闭
	 */
	public void dismiss(){
		// Does nothing when the dialog is not showing, so it can be called more than once.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}


	/**
	 * 检查该对话框是否显示
	 *
	 * @return
	 */
	public boolean isShowing(){
		return dialog != null ? dialog.isShowing() : false;
	}



	/**
	 * 设置dialog是否可以取消
	 * @param flag
	 */
	public void setCancelable(boolean flag){
		dialog.setCancelable(flag);
	}





}

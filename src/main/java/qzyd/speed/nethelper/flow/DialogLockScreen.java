/*
 * Wraps one Dialog showing the lock-screen traffic summary: a title, a time and flow line, a list
 * of per-app ranks, a checkbox and one button. The instance is a process-wide singleton built from
 * the first Context passed to getInstance. Later callers therefore get the same views, still
 * holding their previous text, list and listeners, and fill them through the setters before
 * calling show.
 */
package qzyd.speed.nethelper.flow;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.LockscreenCurListViewAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.flow.bean.LockBytesRank;

public class DialogLockScreen {
	/**
	 * Created on the first getInstance call; any Context passed later is not used.
	 */
	private static DialogLockScreen dialogLockScreen;
	private Dialog dialog;
	private View view;
	private LockscreenCurListViewAdapter lockscreenCurListViewAdapter;
	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvFlow;
	private ListView lvLockScreen;
	private CheckBox cbNotifyLockscreen;
	private Button btnMiddle;

	private DialogLockScreen(Context context) {
		// Inflated with no parent; show then puts this view into the dialog window.
		view = LayoutInflater.from(context).inflate(R.layout.dialog_lock_screen, null);
		dialog = new Dialog(context, R.style.dialog_layout);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTime = (TextView) view.findViewById(R.id.tv_time);
		tvFlow = (TextView) view.findViewById(R.id.tv_flow);
		lvLockScreen = (ListView) view.findViewById(R.id.lv_lockscreen);
		cbNotifyLockscreen = (CheckBox) view.findViewById(R.id.cb_notify_lockscreen);
		btnMiddle = (Button) view.findViewById(R.id.btn_middle);
	}

	public static DialogLockScreen getInstance(Context context) {
		if (null == dialogLockScreen) {
			dialogLockScreen = new DialogLockScreen(context);
		}
		return dialogLockScreen;
	}

	/**
	 * Makes the dialog a system overlay window so it can appear over other apps. From Android O
	 * only TYPE_APPLICATION_OVERLAY is accepted for this, and either type needs the overlay
	 * permission.
	 */
	public void setSysAlert() {
		// TYPE_APPLICATION_OVERLAY only exists from Android O on
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		} else {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}

	public void show() {
		dialog.show();
		// The content view and the full-width, wrap-height layout are applied to the window after
		// each show.
		dialog.getWindow().setContentView(view);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	public void setCancelable(boolean flag) {
		dialog.setCancelable(flag);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setTimeAndFlow(String time, String flow) {
		tvTime.setText(time);
		tvFlow.setText(flow);
	}

	public void setList(List<LockBytesRank> lockScreenList) {
		// More than three items fix the list height to the lock_screen_cur_listview_height
		// dimension; three or fewer keep the height the list already has.
		if (lockScreenList.size() > 3) {
			ViewGroup.LayoutParams params = lvLockScreen.getLayoutParams();
			params.height = App.context.getResources().getDimensionPixelSize(R.dimen.lock_screen_cur_listview_height);
			lvLockScreen.setLayoutParams(params);
		}
		// A new adapter on each call replaces the previous list.
		lockscreenCurListViewAdapter = new LockscreenCurListViewAdapter(App.context, lockScreenList);
		lvLockScreen.setAdapter(lockscreenCurListViewAdapter);
	}

	public CheckBox getCb() {
		return cbNotifyLockscreen;
	}

	/**
	 * Despite its name, this fills the middle button: it reveals the ll_btns row and the
	 * ll_btn_middle container, then sets the text and click listener on btnMiddle.
	 */
	public void setLeftBtn(String str, android.view.View.OnClickListener leftLister) {
		((LinearLayout) view.findViewById(R.id.ll_btns)).setVisibility(View.VISIBLE);
		((LinearLayout) view.findViewById(R.id.ll_btn_middle)).setVisibility(View.VISIBLE);
		btnMiddle.setText(str);
		btnMiddle.setOnClickListener(leftLister);
	}
}

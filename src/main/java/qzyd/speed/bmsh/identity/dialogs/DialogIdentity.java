/*
 * Wraps an Android Dialog around an inflated identity layout that has a title, a second text line,
 * an image and two alternative button rows. Both constructors inflate the layout, look up its
 * views and make the dialog impossible to cancel by back key or outside touch. The success-row
 * setters (left/right) and the fail-row setters each show their own row and hide the other, so
 * whichever kind was called last decides which row appears. show attaches the view and stretches
 * the window to full width each time it is called.
 */
package qzyd.speed.bmsh.identity.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;

public class DialogIdentity {
	private Context mContext;
	private Dialog dialog;
	private View view;

	private TextView tv_tip,tv_tip_second;
	private LinearLayout success_layout,bind_success_layout,bind_fail_layout;
	private Button btn_cancel, btn_sure,btn_reset,btn_find;

	private ImageView iv_img;


	public DialogIdentity(Context ctx) {
		this.mContext = ctx;
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_identity, null);
		dialog = new Dialog(mContext, R.style.zzCustomDialog_update1);

		initView();

	}

	/**
	 * The flag is never read; this constructor differs only in setting a fixed title and hiding
	 * the image.
	 */
	public DialogIdentity(Context ctx,int flag) {
		this.mContext = ctx;
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_identity, null);
		dialog = new Dialog(mContext, R.style.zzCustomDialog_update1);

		initView();
		setInitData();

	}

	private void setInitData() {
		tv_tip.setText("温馨提示");
		iv_img.setVisibility(View.GONE);
	}

	private void initView() {

		tv_tip = (TextView) view.findViewById(R.id.tv_tip);
		tv_tip_second = (TextView) view.findViewById(R.id.tv_tip_second);

		success_layout = (LinearLayout) view.findViewById(R.id.success_layout);

		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);

		bind_success_layout = (LinearLayout) view.findViewById(R.id.bind_success_layout);
		bind_fail_layout = (LinearLayout) view.findViewById(R.id.bind_fail_layout);
		btn_reset = (Button) view.findViewById(R.id.btn_reset);
		btn_find = (Button) view.findViewById(R.id.btn_find);

		iv_img = (ImageView) view.findViewById(R.id.iv_img);


		// The back key and outside touches do not close the dialog, so callers must give a button
		// a listener that calls dismiss.
		setCancelable(false);
		setCancelableOnTouchOutside(false);
	}


	public void setCancelableOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	public void show() {
		// setLayout comes after setContentView so the full-width, wrap-height size applies to the
		// window once the content is in place.
		dialog.getWindow().setContentView(view);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	public void dismiss() {
		// Does nothing when the dialog is not showing, so it can be called more than once.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	public void setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
	}

	/**
	 * Empty or null text hides the title. Every call also hides the image.
	 */
	public void setText(String text) {
		if (TextUtils.isEmpty(text)) {
			tv_tip.setVisibility(View.GONE);
		} else {
			tv_tip.setVisibility(View.VISIBLE);
		}
		tv_tip.setText(text);
		iv_img.setVisibility(View.GONE);
	}

	public void setContent(String text){
		tv_tip_second.setVisibility(View.VISIBLE);
		tv_tip_second.setText(text);
	}

	/**
	 * Full-width layout params are set first so the gravity places the text within the whole
	 * dialog width, not within a text-sized box.
	 */
	public void setContent(String text,int gravity){

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		tv_tip_second.setLayoutParams(layoutParams);
		tv_tip_second.setVisibility(View.VISIBLE);
		tv_tip_second.setGravity(gravity);
		tv_tip_second.setText(text);
	}



	/**
	 * Calling this after a fail-row setter hides the fail row; the same holds for setRightBtn.
	 */
	public void setLeftBtn(String name, View.OnClickListener l) {

		bind_fail_layout.setVisibility(View.GONE);
		bind_success_layout.setVisibility(View.VISIBLE);

		btn_cancel.setVisibility(View.VISIBLE);
		btn_cancel.setText(name);
		btn_cancel.setOnClickListener(l);
	}

	public void setRightBtn(String name, View.OnClickListener l) {

		bind_fail_layout.setVisibility(View.GONE);
		bind_success_layout.setVisibility(View.VISIBLE);

		btn_sure.setVisibility(View.VISIBLE);
		btn_sure.setText(name);
		btn_sure.setOnClickListener(l);
	}


	/**
	 * Only the row's visibility changes here; btn_reset keeps its own visibility from the layout.
	 */
	public void setFailLeftBtn(String name, View.OnClickListener l) {

		bind_fail_layout.setVisibility(View.VISIBLE);
		bind_success_layout.setVisibility(View.GONE);

		btn_reset.setText(name);
		btn_reset.setOnClickListener(l);
	}

	public void setFailRightBtn(String name, View.OnClickListener l) {

		bind_fail_layout.setVisibility(View.VISIBLE);
		bind_success_layout.setVisibility(View.GONE);

		btn_find.setText(name);
		btn_find.setOnClickListener(l);
	}




}

/*
 * Dialog for editing a card remark in one text field. The caller wires the left button through
 * setLeftBtn. setRightBtn installs a handler that checks the trimmed text and passes it to the
 * ModifyNickNameListener. Neither button closes the dialog by itself, so the caller's handlers
 * must call dismiss.
 */
package qzyd.speed.bmsh.identity.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.ToastUtils;

public class DialogIdentityNickName {
	private Context mContext;
	private Dialog dialog;
	private View view;

	private TextView tv_tip;
	private EditText et_nickname;
	private Button btn_reset,btn_find;

	private ModifyNickNameListener nickNameListener;

	public DialogIdentityNickName(Context ctx) {
		this.mContext = ctx;
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_identity_nick, null);
		dialog = new Dialog(mContext, R.style.zzCustomDialog_update1);

		initView();
	}

	public void setNickName(String nickname){
		et_nickname.setText(nickname);
	}


	/**
	 * Unlike DialogIdentity, cancelability is not set here, so the dialog keeps the Dialog
	 * defaults unless the caller changes them.
	 */
	private void initView() {

		tv_tip = (TextView) view.findViewById(R.id.tv_tip);
		et_nickname = (EditText) view.findViewById(R.id.et_nickname);

		btn_reset = (Button) view.findViewById(R.id.btn_reset);
		btn_find = (Button) view.findViewById(R.id.btn_find);
	}

	public void setCancelableOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	public void show() {
		dialog.getWindow().setContentView(view);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	public void dismiss() {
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



	public void setLeftBtn(String name, View.OnClickListener l) {
		btn_reset.setText(name);
		btn_reset.setOnClickListener(l);
	}

	/**
	 * Rejects text that is empty after trimming, then text whose FriendPhoneUtils.length exceeds
	 * 16, and shows a toast in either case. Only valid text reaches the listener.
	 */
	public void setRightBtn(String name) {
		btn_find.setText(name);
		btn_find.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et_nickname.getText().toString().trim())){
					ToastUtils.showToastShort("备注不能为空");
				}else if (FriendPhoneUtils.length(et_nickname.getText().toString().trim()) > 16){
					ToastUtils.showToastShort("不能超过8个字符(16个英文字符)");
				}else{
					// With no listener set, a valid tap does nothing and the dialog stays open.
					if (nickNameListener != null){
						// Passes the text untrimmed, although the checks above used the trimmed
						// form.
						nickNameListener.modifyNick(et_nickname.getText().toString());
					}
				}
			}
		});
	}

	public void setNickNameListener(ModifyNickNameListener nickNameListener) {
		this.nickNameListener = nickNameListener;
	}

	public interface ModifyNickNameListener{
		void modifyNick(String friendNickName);
	}

}

/*
 * Wraps a plain Dialog around an inflated layout that shows a list of AddressListPhoneNo entries,
 * a hint, a name and up to two buttons, and lets the user replace the shown name with typed text.
 * The constructor resolves every view once. show() resets the name area to read-only and attaches
 * the layout, and getEditTextName later reads whichever name view is visible. If neither name view
 * is visible, it falls back to the login phone number.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.CommonDialogTwoArrayAdapter;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 对话框
 * 
 */
public class DialogAddressListSure {
	private Context mContext;
	private Dialog dialog;
	private View view;
	private ListView lv_Items;
	private TextView tvName;
	private EditText etName;
	private TextView tvHint;
	private Button btnLeft;
	private LinearLayout llBtns;
	private CommonDialogTwoArrayAdapter arrayAdapter;
	private TextView tvRedPacket_Hint;
	private Button btnRight;
	private TextView txDialogHint;
	private LinearLayout llBtnRight;
	private LinearLayout llBtnLeft;

	public DialogAddressListSure(Context context) {
		mContext = context;
		view = LayoutInflater.from(context).inflate(R.layout.dialog_addresslist_data, null);
		dialog = new Dialog(context, R.style.dialog_layout);
		lv_Items = (ListView) view.findViewById(R.id.lv_addressList);
		tvName = (TextView) view.findViewById(R.id.tv_name);
		tvHint = (TextView) view.findViewById(R.id.tv_addressList_sure_hint);
		// This is the same tv_name view as tvName, so setDialogHint sets the hint on the tappable
		// name.
		txDialogHint = (TextView) view.findViewById(R.id.tv_name);
		tvRedPacket_Hint = (TextView) view.findViewById(R.id.tv_addressList_redpacket_hint);
		etName = (EditText) view.findViewById(R.id.et_name);
		// A tap swaps the name text for the edit field, focuses it and toggles the soft keyboard.
		tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etName.setVisibility(View.VISIBLE);
				etName.requestFocus();
				etName.setFocusable(true);
				tvName.setVisibility(View.GONE);
				InputMethodManager inputMethod = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethod.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		llBtns = (LinearLayout) view.findViewById(R.id.ll_btns);
		btnLeft = (Button) view.findViewById(R.id.btn_left);
		llBtnLeft = (LinearLayout) view.findViewById(R.id.ll_btn_left);
		btnRight = (Button) view.findViewById(R.id.btn_right);
		llBtnRight = (LinearLayout) view.findViewById(R.id.ll_btn_right);
	}

	/**
	 * Every show resets to the read-only name with an empty edit field, so earlier typed text does
	 * not carry over; the content view is attached after show() and then stretched to full width.
	 */
	public void show() {
		dialog.show();
		etName.setVisibility(View.GONE);
		etName.setText("");
		tvName.setVisibility(View.VISIBLE);
		dialog.getWindow().setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	public boolean isShowing() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	public void setCancelable(boolean flag) {
		this.dialog.setCancelable(flag);
	}

	public void setCancelableOnTouchOutside(boolean flag) {
		this.dialog.setCanceledOnTouchOutside(flag);
	}

	/**
	 * Also reveals the whole button row; setRightBtn reveals only its own slot and leaves llBtns
	 * as it is.
	 */
	public void setLeftBtn(int cenal, View.OnClickListener listener) {
		llBtns.setVisibility(View.VISIBLE);
		llBtnLeft.setVisibility(View.VISIBLE);
		btnLeft.setText(cenal);
		btnLeft.setOnClickListener(listener);
	}

	public void setRightBtn(int sure, View.OnClickListener listener) {
		llBtnRight.setVisibility(View.VISIBLE);
		btnRight.setText(sure);
		btnRight.setOnClickListener(listener);
	}

	/**
	 * A new adapter is built on every call and replaces the list's current one.
	 */
	public void setListView(List<AddressListPhoneNo> items) {
		arrayAdapter = new CommonDialogTwoArrayAdapter(mContext, items);
		lv_Items.setAdapter(arrayAdapter);
		if (arrayAdapter != null) {
			arrayAdapter.setData(items);
			arrayAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置提示
	 */
	public void setTextViewHint(String str){
		tvHint.setText(str);
		// Hints over 16 characters drop to 14sp, e.g. a 20-character hint; the size is not set
		// back when a shorter hint follows.
		if (str.length()>16){
			tvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		}
	}
	public void setTextViewHint(CharSequence str){
		tvHint.setText(str);
	}

	/**
	 * 设置名称TextView提示
	 */
	public void setDialogHint(String str){
		txDialogHint.setHint(str);
	}
	public void setDialogHint(int str){
		txDialogHint.setHint(str);
	}

	public void setTvRedPacketHint(CharSequence str){
		tvRedPacket_Hint.setVisibility(View.VISIBLE);
		tvRedPacket_Hint.setText(str);
	}

	/**
	 * 获取号码
	 */
	public String getEditTextName(){
		// The edit field wins when the user has tapped the name, otherwise the shown name is
		// returned.
		if (etName.getVisibility() == View.VISIBLE) {
			return etName.getText().toString();
		} else if (tvName.getVisibility() == View.VISIBLE) {
			return tvName.getText().toString();
		}
		return PhoneInfoUtils.getLoginPhoneNum(mContext);
	}
}

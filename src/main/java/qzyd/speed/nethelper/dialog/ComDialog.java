/*
 * Builds a reusable centered dialog from one layout whose parts (title, message, close icon, up to
 * three buttons, extra views or a string list) stay hidden until a setter first touches them. Each
 * setter looks up its view in the dialog window once, caches it, makes it visible and returns this
 * so calls can be chained. Button clicks reach one of two paths: the shared onClick handler, which
 * reports to the stored OnClickListener and then cancels unless the showing flag is set, or a
 * per-button listener installed by the set*OnClick methods, which replaces that handler and always
 * dismisses.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.CommonDialogArrayAdapter;

public class ComDialog extends Dialog implements
		View.OnClickListener {
	private View layout_Boby, layout_BtnLeft, layout_BtnRight;
	LinearLayout ll_btns;
	private TextView tv_DlogTitle, tv_DlogMsg;
	private Button btn_DlogLeft, btn_DlogMiddle, btn_DlogRight;
	private ImageView iv_close;
	public int commParamInt;
	public int commParamStr;

	public final static int BTN_LEFT_ID = R.id.btn_left;
	public final static int BTN_MIDDLE_ID = R.id.btn_middle;
	public final static int BTN_RIGHT_ID = R.id.btn_right;
	private Context context;
	CommonDialogArrayAdapter arrayAdapter;
	private ListView lv_Items;
	private Window window;
	private OnClickListener onClickListener;
	/**
	 * When true, the shared onClick handler notifies the listener but leaves the dialog open; the
	 * default false closes it after each button press.
	 */
	private boolean showing = false;
	public void setShowing(boolean showing) {
		this.showing = showing;
	}


	public ComDialog(Context context) {
		super(context, R.style.zzCustomDialog);

		this.context = context;
		setContentView(R.layout.dialog_co);

		window = getWindow();
		// Height factor 0 keeps the window's current height, and width becomes the full display
		// width, e.g. 1080 px on a display 1080 px wide.
		setWindowSize(0, 1);
		// The left button is always revealed here with an empty label and wired to onClick, so
		// every dialog has at least that button even if no other button is set.
		setBtnLeft(null);
		setCanceledOnTouchOutside(false);
	}

	public ComDialog(Activity context, OnClickListener onClickListener) {
		this(context);
			setOnClickListener(onClickListener);
	}

	/**
	 * Looks up and reveals the button row only while ll_btns is still null; once it is cached,
	 * later calls do nothing.
	 */
	public void setShowBtn(){
		if (ll_btns==null){
			ll_btns = (LinearLayout) window.findViewById(R.id.ll_btns);
			ll_btns.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sizes an Activity's own window with the same math as the instance version: a factor of 0
	 * leaves that dimension alone, otherwise it is a fraction of the display, e.g. WidthFactor 0.8
	 * on a 1080 px wide display gives 864.
	 */
	public static Window setWindowSize(Activity c, double HeightFactor, double WidthFactor) {
		Window window = c.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		c.getWindowManager().getDefaultDisplay().getMetrics(dm);

		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		if (WidthFactor != 0)
			p.width = (int) (dm.widthPixels * WidthFactor);
		if (HeightFactor != 0)
			p.height = (int) (dm.heightPixels * HeightFactor);

		window.setGravity(Gravity.CENTER);// 居中
		window.setAttributes(p);

		return window;

	}

	/**
	 * Display metrics come from the stored context's window service; the results are applied to
	 * this dialog's window and the window is centered.
	 */
	public void setWindowSize(double HeightFactor, double WidthFactor) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		if (WidthFactor != 0)
			p.width = (int) (dm.widthPixels * WidthFactor);
		if (HeightFactor != 0)
			p.height = (int) (dm.heightPixels * HeightFactor);

		window.setGravity(Gravity.CENTER);// 居中
		window.setAttributes(p);

	}

	/**
	 * Receives the dialog and the id of the pressed button, matching one of the BTN_*_ID
	 * constants.
	 */
	public interface OnClickListener {
		public void onClick(ComDialog dialog, int which);
	}

	/**
	 * The stored listener serves every button still routed to onClick; registering this as the
	 * left button's handler again also restores the shared path if setBtnLeftOnClick had replaced
	 * it.
	 */
	public ComDialog setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		if (btn_DlogLeft != null) {
			btn_DlogLeft.setOnClickListener(this);
		}
		return this;
	}

	public ComDialog setTitleText(String str) {
		if (str != null) {
			if (tv_DlogTitle == null) {
				tv_DlogTitle = (TextView) window.findViewById(R.id.tv_title);
			}
			tv_DlogTitle.setText(str);
		}

		return this;
	}

	public ComDialog setTitleText(int strId) {
		if (strId != 0) {
			return setTitleText(context.getString(strId));
		} else {
			return this;
		}

	}

	public ComDialog setMessage(String str) {
		if (str != null) {
			// The message area starts hidden; the first non-null message reveals it and caches the
			// TextView, and later calls only change the text.
			if (tv_DlogMsg == null) {
				View layout_DlogMsg = window
						.findViewById(R.id.layout_DlogMsg);
				layout_DlogMsg.setVisibility(View.VISIBLE);
				tv_DlogMsg = (TextView) window.findViewById(R.id.tv_DlogMsg);
			}
			tv_DlogMsg.setText(str);
		}

		return this;
	}
	public ComDialog setClose() {
		if (iv_close == null) {
			iv_close = (ImageView) window.findViewById(R.id.close);

		}
		iv_close.setVisibility(View.VISIBLE);
		return this;

	}

	/**
	 * iv_close is only looked up in setClose, so that must run first. A non-null argument makes a
	 * tap on the icon dismiss the dialog.
	 */
	public ComDialog setCloseOnClick(final ComDialog.OnClickListener onClickListener) {

		if (onClickListener != null) {
			iv_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();

				}
			});
		}
		return this;

	}

	/**
	 * This and the other message styling setters act only after setMessage has created tv_DlogMsg;
	 * called earlier they do nothing.
	 */
	public ComDialog setMessageTextSize(int size) {
		if (tv_DlogMsg != null) {
			tv_DlogMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
		return this;
	}

	public ComDialog setMessageTextColor(int color) {
		if (tv_DlogMsg != null) {
			tv_DlogMsg.setTextColor(color);
		}
		return this;
	}

	public void setMsgGravity(int gravity) {
		if (tv_DlogMsg != null) {
			tv_DlogMsg.setGravity(gravity);
		}
	}

	public ComDialog setMessage(int strId) {
		if (strId != 0) {
			return setMessage(context.getString(strId));
		} else {
			return this;
		}
	}

	/**
	 * 设置左侧按钮文字
	 * 
	 * @param str
	 * @return
	 */
	public ComDialog setBtnLeft(String str) {
		// The first call reveals the left slot and routes its clicks to onClick; later calls only
		// change the label. A null string gives an empty label.
		if (btn_DlogLeft == null) {
			layout_BtnLeft = window.findViewById(R.id.ll_btn_left);
			layout_BtnLeft.setVisibility(View.VISIBLE);
			btn_DlogLeft = (Button) window.findViewById(R.id.btn_left);
			btn_DlogLeft.setOnClickListener(this);
		}
		if (btn_DlogLeft != null) {
			btn_DlogLeft.setText(str);
		}
		return this;
	}

	public Button getBtn_DlogLeft() {
		return btn_DlogLeft;
	}

	public ComDialog setPositiveButton(String str) {
		return setBtnLeft(str);
	}

	public ComDialog setPositiveOnClick(
			final ComDialog.OnClickListener onClickListener) {
		return setBtnLeftOnClick(onClickListener);
	}

	/**
	 * Replaces the shared handler on the left button: a tap calls this listener with the left id
	 * and then dismisses, regardless of the showing flag or the stored onClickListener.
	 */
	public ComDialog setBtnLeftOnClick(
			final ComDialog.OnClickListener onClickListener) {
		if (onClickListener != null) {
			btn_DlogLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(ComDialog.this, R.id.btn_left);
					dismiss();

				}
			});
		}
		return this;
	}


	/**
	 * btn_DlogRight exists only after setBtnRight got a non-null label, so that call must come
	 * first.
	 */
	public ComDialog setBtnRightOnClick(
			final ComDialog.OnClickListener onClickListener) {
		if (onClickListener != null) {
			btn_DlogRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickListener.onClick(ComDialog.this, R.id.btn_right);
					dismiss();

				}
			});
		}
		return this;
	}

	public Button getBtn_DlogRight() {
		return btn_DlogRight;
	}

	public View getLayout_BtnRight() {
		return layout_BtnRight;
	}

	public View getLayout_Boby() {
		if (layout_Boby == null) {
			layout_Boby = window.findViewById(R.id.layout_Boby);
		}
		return layout_Boby;
	}

	public View getLayout_BtnLeft() {
		return layout_BtnLeft;
	}

	/**
	 * 设置左侧按钮文字
	 * 
	 * @param strId
	 * @return
	 */
	public ComDialog setBtnLeft(int strId) {
		// A resource id of 0 is treated as no text and leaves the button untouched.
		if (strId != 0) {
			return setBtnLeft(context.getString(strId));
		} else {
			return this;
		}

	}

	public ComDialog setNegativeButton(int strId) {
		return setBtnRight(strId);
	}

	/**
	 * 设置右侧按钮文字
	 * 
	 * @param str
	 * @return
	 */
	public ComDialog setBtnRight(String str) {
		// A null label returns at once and leaves the right slot hidden.
		if (str == null) {
			return this;
		}
		if (btn_DlogRight == null) {
			layout_BtnRight = window.findViewById(R.id.ll_btn_right);
			layout_BtnRight.setVisibility(View.VISIBLE);
			btn_DlogRight = (Button) window.findViewById(R.id.btn_right);
			btn_DlogRight.setOnClickListener(this);
		}
		if (btn_DlogRight != null) {
			btn_DlogRight.setText(str);
		}
		return this;
	}
	public ComDialog setNegativeButton(String str) {
		return setBtnRight(str);
	}

	/**
	 * 设置右侧按钮文字
	 *
	 * @param strId
	 * @return
	 */
	public ComDialog setBtnRight(int strId) {
		if (strId != 0) {
			return setBtnRight(context.getString(strId));
		} else {
			return this;
		}

	}
	public ComDialog setPositiveButton(int strId) {
		return setBtnLeft(strId);
	}


	/**
	 * 设置中间按钮文字
	 *
	 * @param str
	 * @return
	 */
	public ComDialog setBtnMiddle(String str) {
		if (str == null) {
			return this;
		}
		// The middle slot takes the left slot's place: on its first use the left layout is hidden,
		// so the dialog shows the middle button and, if set, the right one.
		if (btn_DlogMiddle == null) {
			View middle = window.findViewById(R.id.ll_btn_middle);
			View left = window.findViewById(R.id.ll_btn_left);
			middle.setVisibility(View.VISIBLE);
			left.setVisibility(View.GONE);
			btn_DlogMiddle = (Button) window.findViewById(R.id.btn_middle);
			btn_DlogMiddle.setOnClickListener(this);
		}
		if (btn_DlogMiddle != null) {
			btn_DlogMiddle.setText(str);
		}
		return this;
	}
	public ComDialog setBtnMiddle(int strId) {
		if (strId != 0) {
			return setBtnMiddle(context.getString(strId));
		} else {
			return this;
		}
	}
	public ComDialog setNeutralButton(int strId) {
		return setBtnMiddle(strId);
	}
	public ComDialog setNeutralButton(String str) {
		return setBtnMiddle(str);
	}
	/**
	 * As with the right button, setBtnMiddle with a non-null label must run first so that
	 * btn_DlogMiddle exists.
	 */
	public ComDialog setBtnMiddleOnClick(
			final ComDialog.OnClickListener onClickListener) {
		if (onClickListener != null) {
			btn_DlogMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickListener.onClick(ComDialog.this, R.id.btn_middle);
					dismiss();
				}
			});
		}
		return this;
	}
	/**
	 * Each call appends to the same container, so two calls show both views, one after the other.
	 */
	public ViewGroup setView(View view) {
		LinearLayout layout_AddView =  (LinearLayout) window.findViewById(R.id.layout_AddView);
		layout_AddView.setVisibility(View.VISIBLE);
			layout_AddView.addView(view);
		return layout_AddView;
	}

	public ComDialog setItems(final List<String> items,
			AdapterView.OnItemClickListener listener) {
		// The list is built only on the first call, which also hides the left button slot; later
		// calls ignore the click listener argument and only swap the adapter's data.
		if (lv_Items == null) {
			View layout_BtnLeft = window.findViewById(R.id.ll_btn_left);
			layout_BtnLeft.setVisibility(View.GONE);
			lv_Items = getDefaultListView(context);
			arrayAdapter = new CommonDialogArrayAdapter(context, items);
			lv_Items.setAdapter(arrayAdapter);
			lv_Items.setOnItemClickListener(listener);
			setView(lv_Items);
		}
		if (arrayAdapter != null) {
			arrayAdapter.setData(items);
			arrayAdapter.notifyDataSetChanged();
		}
		return this;
	}

	public static ListView getDefaultListView(Context context) {
		ListView lv_Items = new ListView(context);
		lv_Items.setSelector(R.drawable.xml_dialog_button_selector);
		ComDialog.setListViewParams(context, lv_Items);
		lv_Items.setDivider(null);// 去掉分割线
		return lv_Items;
	}
	private static void setListViewParams(Context context,ListView lv){
	}

	  /**
	   * Shared handler for buttons still routed here: it passes the clicked view's id to
	   * onClickListener, then cancels the dialog only if the dialog is open and the showing flag
	   * is false.
	   */
	  @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			if (onClickListener != null) {
				onClickListener.onClick(this, R.id.btn_left);
			}
			if (!showing) {
				if (isShowing()) {
					cancel();
				}
			}
			break;
		case R.id.btn_middle:
			if (onClickListener != null) {
				onClickListener.onClick(this, R.id.btn_middle);
			}
			if (!showing) {
				if (isShowing()) {
					cancel();
				}
			}
			break;

		case R.id.btn_right:
			if (onClickListener != null) {
				onClickListener.onClick(this, R.id.btn_right);
			}
			if (!showing) {
				if (isShowing()) {
					cancel();
				}
			}
			break;

		default:
			break;
		}

	}

	public static abstract interface DialogCallBackListener{
		void callBack(int which,Object data);
		abstract void setCurrentIndex(int index, Object data);
	}

}

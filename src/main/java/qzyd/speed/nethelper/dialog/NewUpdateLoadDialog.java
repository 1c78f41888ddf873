/*
 * Builds a centered update-progress dialog from a fixed layout. Its title, message and optional
 * extra content are filled in through chained setters that find their views in the window on first
 * use. The constructor sets the window width and stops touches outside the dialog from cancelling
 * it. The left button is wired only after setBtnLeft; its clicks reach the dialog's own onClick,
 * which passes the view id to the registered OnClickListener and then cancels the dialog unless
 * setShowing(true) was called. A static helper sizes any Activity window as fractions of the
 * screen.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.Utils;

public class NewUpdateLoadDialog extends Dialog implements View.OnClickListener {

	private Window window;
	/**
	 * When false, a left-button click closes the dialog after the listener has been notified; true
	 * keeps it open.
	 */
	private boolean showing = false;
	private Context context;
	private Button btn_left;
	private TextView tv_title, tv_loading;
	private ListView lv_Items;
	private OnClickListener onClickListener;
	public int commParamStr;
	public int commParamInt;
	private LinearLayout layout_AddView;

	public interface OnClickListener {
		public void onClick(NewUpdateLoadDialog loadDialog, int viewID);
	}

	public NewUpdateLoadDialog(Context context) {
		super(context, R.style.zzCustomDialog_update);
		this.context = context;
		setContentView(R.layout.dialog_co_load_update);
		window = getWindow();
		// This must run after getWindow, because setWindowSize reads the window field.
		setWindowSize(0, 1);
		setCanceledOnTouchOutside(false);
	}

	public NewUpdateLoadDialog(Activity context,OnClickListener onClickListener) {
		this(context);
		setOnClickListener(onClickListener);
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	/**
	 * Each call appends another child rather than replacing earlier ones, and the returned group
	 * lets the caller add or remove more.
	 */
	public ViewGroup setView(View view) {
		LinearLayout layout_AddView = (LinearLayout) window.findViewById(R.id.layout_AddView);
		layout_AddView.setVisibility(View.VISIBLE);
		layout_AddView.addView(view);
		return layout_AddView;
	}

	/**
	 * 设置窗口的尺寸
	 * @param height      高度，若设置为0则表示使用默认高度
	 * @param width       宽度，若设置为0则表示使用默认宽度
	 */
	public static Window setWindowSize(Activity activity,double height, double width) {
		// Width and height are fractions of the display size in pixels, so a height of 0.5 on a
		// 1920-pixel-high screen gives 960.
		Window window = activity.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = window.getAttributes();
		if (width != 0)
			p.width = (int) (dm.widthPixels * width);
		if (height != 0)
			p.height = (int) (dm.heightPixels * height);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(p);
		return window;
	}
	public void setWindowSize(double height, double width) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = window.getAttributes();
		// Width is the full screen width less a 100 dp margin: on a 1080-pixel screen where 100 dp
		// is 300 pixels, this gives 780. Height is left untouched.
		p.width = dm.widthPixels - Utils.dp2px(context, 100);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(p);
		// Clearing the decor view's padding lets the content fill that width exactly.
		window.getDecorView().setPadding(0, 0, 0, 0);
	}

	/**
	 * The listener is stored either way, but clicks reach it only once btn_left has been looked up
	 * by setBtnLeft.
	 */
	public NewUpdateLoadDialog setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		if (btn_left != null)
			btn_left.setOnClickListener(this);
		return this;
	}

	public NewUpdateLoadDialog setTitleText(String titleText) {
		if (titleText != null) {
			// The title view is found on first use and then cached.
			if (tv_title == null)
				tv_title = (TextView) window.findViewById(R.id.tv_title);

			tv_title.setText(titleText);
		}
		return this;
	}
	public NewUpdateLoadDialog setTitleText(int titleText) {
		// Zero is treated as no resource id and leaves the title unchanged.
		if (titleText!=0) {
			return setTitleText(context.getString(titleText));
		}
		return this;
	}

	public NewUpdateLoadDialog setMessage(String msgText) {
		if (msgText != null) {
			if (tv_loading == null)
				tv_loading = (TextView) window.findViewById(R.id.tv_loading);
			tv_loading.setText(msgText);
		}
		return this;
	}
	/**
	 * The size, color and gravity setters act only after setMessage with non-null text has found
	 * tv_loading; called earlier, they do nothing.
	 */
	public NewUpdateLoadDialog setMessageTextSize(int msgTextSize) {
		if (tv_loading != null) {
			tv_loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, msgTextSize);
		}
		return this;
	}
	public NewUpdateLoadDialog setMessageTextColor(int msgTextColor) {
		if (tv_loading != null) {
			tv_loading.setTextColor(msgTextColor);
		}
		return this;
	}
	public void setMsgGravity(int gravity) {
		if (tv_loading != null) {
			tv_loading.setGravity(gravity);
		}
	}
	public NewUpdateLoadDialog setMessage(int msgText) {
		if (msgText!=0) {
			return setMessage(context.getString(msgText));
		}
		return this;
	}
	public interface DialogCallBackListener {
		public void callBack(int action, Object target);

		public void setCurrentIndex(int action, Object target);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The listener runs before any cancel, so it can call setShowing(true) to keep this
			// click from closing the dialog.
			case R.id.btn_left :
				if (onClickListener != null)
					onClickListener.onClick(this, R.id.btn_left);
				if (!showing)
					if (isShowing()) {
						cancel();
					}
				break;
		}
	}

	/**
	 * Must be called for the left button to respond; it finds the button once and routes its
	 * clicks to onClick.
	 */
	public NewUpdateLoadDialog setBtnLeft() {
		if (btn_left == null) {
			btn_left = (Button) window.findViewById(R.id.btn_left);
			btn_left.setOnClickListener(this);
		}
		return this;
	}

}

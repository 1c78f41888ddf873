/*
 * An EditText that keeps the system soft keyboard hidden and instead shows its own popup grid of
 * keys at the bottom of the screen, which edit this field's text directly. init turns off
 * long-press and soft input on focus. Attaching to a window and every showKeyboard call ask the
 * input method manager to hide its keyboard, and detaching dismisses the popup. The popup is built
 * on the first show and reused after that. Each key press goes through onKey, which either edits
 * the current selection or dismisses the popup.
 */
package qzyd.speed.nethelper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;

/**
 * 安全数字键盘输入框：不弹系统输入法，点输入框（可点时）在屏幕底部弹出本控件自带的数字键盘
 * （0-9、删除、完成），按键直接写进本输入框。
 */
public class MyKeyboard extends EditText {

	/**
	 * Twelve labels fill a three-column grid row by row, giving four rows. onKey compares against
	 * the two text labels by value, so renaming either one here means changing onKey as well.
	 */
	private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "完成", "0", "删除"};

	/**
	 * Null until the first showKeyboard creates it; after that the same window is shown and
	 * dismissed again and again.
	 */
	private PopupWindow keyboardWindow;
	private boolean touchable = true;

	public MyKeyboard(Context context) {
		super(context);
		init();
	}

	public MyKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setLongClickable(false);
		setShowSoftInputOnFocus(false);
		// Only a TYPE_NULL input type is replaced, so a type already set in layout attributes is
		// kept.
		if (getInputType() == InputType.TYPE_NULL) {
			setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	/** 为 false 时点输入框不弹键盘 */
	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first so normal focus and cursor placement still happen. The popup opens only
		// on ACTION_UP, so a press followed by a drag shows nothing until the finger lifts.
		boolean handled = super.onTouchEvent(event);
		if (touchable && event.getAction() == MotionEvent.ACTION_UP) {
			showKeyboard();
		}
		return handled;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		hideSystemKeyboard();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The popup is dismissed before super detaches, so it does not stay up after this view has
		// left its window.
		hideKeyboard();
		super.onDetachedFromWindow();
	}

	private void hideSystemKeyboard() {
		// Without a window token there is no window to hide the soft keyboard from, so the request
		// is skipped.
		if (getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	public boolean isKeyboardShowing() {
		return keyboardWindow != null && keyboardWindow.isShowing();
	}

	public void showKeyboard() {
		hideSystemKeyboard();
		// A second show while visible returns early. A missing window token means the view is not
		// attached, and showAtLocation needs an attached anchor.
		if (isKeyboardShowing() || getWindowToken() == null) {
			return;
		}
		// The check applies only when the context itself is an Activity; a wrapped context skips
		// it.
		if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
			return;
		}
		if (keyboardWindow == null) {
			keyboardWindow = new PopupWindow(buildKeyboard(), ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			keyboardWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D2D5DB")));
			keyboardWindow.setOutsideTouchable(true);
		}
		keyboardWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
	}

	public void hideKeyboard() {
		if (keyboardWindow != null && keyboardWindow.isShowing()) {
			keyboardWindow.dismiss();
		}
	}

	private View buildKeyboard() {
		GridLayout grid = new GridLayout(getContext());
		grid.setColumnCount(3);
		// Each column is a third of the screen width, and each button is 2 px narrower to leave
		// room for its 1 px margins on both sides. For example, 1080 px gives 360 per column and
		// 358 px buttons, and 48 dp at density 3 gives 144 px rows.
		int width = getResources().getDisplayMetrics().widthPixels / 3;
		int height = (int) (48 * getResources().getDisplayMetrics().density);
		for (final String key : KEYS) {
			Button button = new Button(getContext());
			button.setText(key);
			button.setTextSize(20);
			button.setTextColor(Color.BLACK);
			button.setBackgroundColor(Color.WHITE);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = width - 2;
			params.height = height;
			params.setMargins(1, 1, 1, 1);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onKey(key);
				}
			});
			grid.addView(button, params);
		}
		return grid;
	}

	/** 处理一个按键 */
	void onKey(String key) {
		Editable editable = getText();
		// A selection value of -1 means no selection, so both ends are clamped to 0, which inserts
		// at the start.
		int start = Math.max(getSelectionStart(), 0);
		int end = Math.max(getSelectionEnd(), 0);
		if ("完成".equals(key)) {
			hideKeyboard();
		} else if ("删除".equals(key)) {
			if (start != end) {
				// The selection can run backwards, so min and max put the ends in order before the
				// whole selected range is removed.
				editable.delete(Math.min(start, end), Math.max(start, end));
			} else if (start > 0) {
				// With only a caret, the single character before it is removed; at position 0
				// nothing happens.
				editable.delete(start - 1, start);
			}
		} else {
			// A digit replaces the ordered selection, or is inserted at the caret when start
			// equals end. For example, "123" with "2" selected (1 to 2) plus key "9" gives "193".
			editable.replace(Math.min(start, end), Math.max(start, end), key);
		}
	}
}

/*
 * On-screen numeric keypad built as a three-column GridLayout of twelve buttons, with a disabled
 * blank key left of 0 and a delete key after it. Each button's label is also its tag. onClick
 * edits the EditText given to setInputWidget at its current selection; with no input widget set,
 * presses do nothing.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

/**
 * 页面内的数字键盘（0-9、删除）：按键写进 setInputWidget 指定的输入框。
 */
public class KeyboardLayout extends GridLayout implements View.OnClickListener {

	private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
	private EditText inputWidget;

	public KeyboardLayout(Context context) {
		super(context);
		init();
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setColumnCount(3);
		setBackgroundColor(Color.parseColor("#D2D5DB"));
		// Keys are 48 dp tall; a width of 0 with a column weight of 1 splits each row into three
		// equal columns.
		int height = (int) (48 * getResources().getDisplayMetrics().density);
		for (String key : KEYS) {
			Button button = new Button(getContext());
			button.setText(key);
			button.setTag(key);
			button.setTextSize(20);
			button.setTextColor(Color.BLACK);
			button.setBackgroundColor(key.length() == 0 ? Color.TRANSPARENT : Color.WHITE);
			button.setEnabled(key.length() > 0);
			button.setOnClickListener(this);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
					GridLayout.spec(GridLayout.UNDEFINED, 1f));
			params.width = 0;
			params.height = height;
			// The 1 px margins let the grey background show as divider lines between the white
			// keys.
			params.setMargins(1, 1, 1, 1);
			addView(button, params);
		}
	}

	/** 键盘输入到哪个输入框 */
	public void setInputWidget(EditText inputWidget) {
		this.inputWidget = inputWidget;
	}

	@Override
	public void onClick(View v) {
		if (inputWidget == null) {
			return;
		}
		String key = (String) v.getTag();
		Editable editable = inputWidget.getText();
		// The selection is clamped to 0 because an EditText with no selection can report -1.
		int start = Math.max(inputWidget.getSelectionStart(), 0);
		int end = Math.max(inputWidget.getSelectionEnd(), 0);
		if ("删除".equals(key)) {
			// A selected range is deleted as a whole; otherwise one character before the cursor is
			// removed, and nothing happens at position 0.
			if (start != end) {
				editable.delete(Math.min(start, end), Math.max(start, end));
			} else if (start > 0) {
				editable.delete(start - 1, start);
			}
		} else {
			// The digit replaces the selected range, or is inserted at the cursor when start
			// equals end. min and max handle a selection made backwards.
			editable.replace(Math.min(start, end), Math.max(start, end), key);
		}
	}
}

/*
 * EditText subclass that adds no behavior of its own; all three constructors pass straight to
 * EditText, so it acts exactly like a plain EditText with the same attributes.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 弹框里的输入框（流量数、号码、密码等）。
 */
public class EditTextOfFlow extends EditText {

	public EditTextOfFlow(Context context) {
		super(context);
	}

	public EditTextOfFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextOfFlow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}

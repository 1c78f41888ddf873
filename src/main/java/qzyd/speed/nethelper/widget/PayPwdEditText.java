/*
 * Shows a row of boxes over a transparent, cursorless EditText, puts a dot in one box per typed
 * character, and reports the text once it reaches the configured length. The EditText's watcher
 * updates the boxes after every change. initStyle must be called to create the boxes and the
 * length filter; before that the box array is empty and nothing appears. Input reaches the
 * EditText from outside through getEditText.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 支付密码输入框：一排格子，每格显示一个“●”，输满位数时回调 onFinish(密码)。
 * 实际输入在一个透明的 EditText 里（getEditText），由页面的数字键盘写入。
 */
public class PayPwdEditText extends RelativeLayout {

	private EditText editText;
	private LinearLayout boxLayout;
	/**
	 * Stays empty until initStyle runs, so until then the watcher's loop does nothing and only the
	 * finish check can fire.
	 */
	private TextView[] boxes = new TextView[0];
	/**
	 * The default of 6 is used only by the finish check until initStyle replaces it; no length
	 * filter exists before initStyle.
	 */
	private int pwdLength = 6;
	private OnTextFinishListener onTextFinishListener;

	public PayPwdEditText(Context context) {
		super(context);
		init(context);
	}

	public PayPwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		boxLayout = new LinearLayout(context);
		boxLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(boxLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		editText = new EditText(context);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setTextColor(Color.TRANSPARENT);
		editText.setCursorVisible(false);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// Added after boxLayout, so it sits on top and receives touches, while its transparent
		// text and background let the boxes show through.
		addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				for (int i = 0; i < boxes.length; i++) {
					// Boxes before the current length get a dot and the rest are cleared; for
					// example, six boxes and two characters dot the first two.
					boxes[i].setText(i < s.length() ? "●" : "");
				}
				// Fires every time the text becomes exactly pwdLength long, so deleting and
				// retyping the last digit reports again.
				if (s.length() == pwdLength && onTextFinishListener != null) {
					onTextFinishListener.onFinish(s.toString());
				}
			}
		});
	}

	/**
	 * @param bgDrawable  格子背景资源，-1 时画边框
	 * @param pwdLength   密码位数
	 * @param borderWidth 边框宽（dp）
	 * @param borderColor 边框颜色
	 * @param textColor   圆点颜色
	 * @param textSize    圆点大小（sp）
	 */
	public void initStyle(int bgDrawable, int pwdLength, float borderWidth, int borderColor, int textColor, int textSize) {
		this.pwdLength = pwdLength;
		// Replaces any existing filters with this cap, so typed text cannot grow past the number
		// of boxes.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
		// Clearing the old boxes lets initStyle be called again without stacking rows. The new
		// boxes start blank until the next text change runs the watcher.
		boxLayout.removeAllViews();
		boxes = new TextView[pwdLength];
		for (int i = 0; i < pwdLength; i++) {
			TextView box = new TextView(getContext());
			box.setGravity(Gravity.CENTER);
			box.setTextColor(textColor);
			box.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			// A value of -1 means no background resource was given and selects the drawn white box
			// with a border instead.
			if (bgDrawable != -1) {
				box.setBackgroundResource(bgDrawable);
			} else {
				GradientDrawable border = new GradientDrawable();
				border.setColor(Color.WHITE);
				// Converts the border width from dp to pixels; for example, 1 dp at density 3
				// gives a 3 px stroke.
				border.setStroke((int) (borderWidth * getResources().getDisplayMetrics().density), borderColor);
				box.setBackground(border);
			}
			// Zero width with weight 1 splits the row evenly between all boxes.
			boxLayout.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			boxes[i] = box;
		}
	}

	public EditText getEditText() {
		return editText;
	}

	/** 显示/隐藏输入光标 */
	public void resetCursorVisible(boolean visible) {
		editText.setCursorVisible(visible);
		if (visible) {
			// Focus is requested only when the cursor is shown; hiding the cursor leaves focus
			// where it is.
			editText.requestFocus();
		}
	}

	public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
		this.onTextFinishListener = onTextFinishListener;
	}

	public interface OnTextFinishListener {
		void onFinish(String str);
	}
}

// Stand-in for GridPasswordView (com.jungly:gridpasswordview, JCenter only), in the project's modified form:
// a row of 6 boxes showing one dot per typed digit, typed through the project's CustomKeyboardView;
// reports every change (onChanged) and the full length (onMaxLength).
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

import qzyd.speed.nethelper.widget.CustomKeyboardView;

public class GridPasswordView extends RelativeLayout {
    private static final int PASSWORD_LENGTH = 6;
    private final ImeDelBugFixedEditText inputView;
    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private OnPasswordChangedListener listener;
    private PasswordType passwordType = PasswordType.NUMBER;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    /**
     * attrs go only to RelativeLayout, so the six boxes, their colours and their text size are
     * fixed here, whereas the library reads its gpv attributes such as the password length.
     */
    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(18);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke((int) density, Color.GRAY);
            box.setBackground(border);
            row.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            boxes[i] = box;
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inputView = new ImeDelBugFixedEditText(context);
        // Kept hidden and never focused, so tapping the grid opens no system keyboard, unlike the
        // library, which focuses its input view and shows the soft keyboard on click.
        inputView.setVisibility(GONE);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addView(inputView);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    boxes[i].setText(i < psw.length()
                            ? (passwordType == PasswordType.TEXTVISIBLE ? String.valueOf(psw.charAt(i)) : "●") : "");
                }
                if (listener != null) {
                    listener.onChanged(psw);
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onMaxLength(psw);
                    }
                }
            }
        });
    }

    /** the keyboard types into this view; its delete key removes the last digit, its clear key all of them */
    public void setCustomKeyboardView(CustomKeyboardView keyboardView) {
        if (keyboardView == null) {
            return;
        }
        keyboardView.setInputView(inputView);
        inputView.setSelection(inputView.getText().length());
        keyboardView.setOnDelKeyEventListener(new ImeDelBugFixedEditText.OnDelKeyEventListener() {
            @Override
            public void onDeleteClick() {
                Editable text = inputView.getText();
                if (text.length() > 0) {
                    text.delete(text.length() - 1, text.length());
                }
            }

            @Override
            public void onClearClick() {
                inputView.getText().clear();
            }
        });
    }

    public void setPasswordType(PasswordType passwordType) {
        this.passwordType = passwordType;
    }

    public String getPassWord() {
        return inputView.getText().toString();
    }

    public void clearPassword() {
        inputView.getText().clear();
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public interface OnPasswordChangedListener {
        void onChanged(String psw);

        void onMaxLength(String psw);
    }
}

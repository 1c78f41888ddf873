/*
 * An edit field sends its input through a CustomKeyboardView instead of the system keyboard. The
 * constructors bind nothing, so nothing changes until setCustomKeyboardView is called. That call
 * stores the keyboard and binds it at once: the field gives up focus, becomes the keyboard's input
 * target and shows the keyboard. Passing null turns focus back on and asks the system for its soft
 * keyboard instead.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

/**
 * 自定义键盘
 */
public class EditTextOfCustomKeyboard extends ImeDelBugFixedEditText {

    /**
     * This stays null until setCustomKeyboardView is called, and null selects the system-keyboard
     * path.
     */
    private CustomKeyboardView keyboardView;

    public EditTextOfCustomKeyboard(Context context) {
        super(context);
    }

    public EditTextOfCustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextOfCustomKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomKeyboardView(CustomKeyboardView kv) {
        keyboardView = kv;
        // Each call rebinds at once, so a later call with null switches the field back to the
        // system keyboard.
        forceInputViewGetFocus();
    }

    private void forceInputViewGetFocus() {
        // With both focus flags cleared, a tap cannot focus the field, so the system keyboard does
        // not open over the custom one.
        setFocusable(false);
        setFocusableInTouchMode(false);
        if (keyboardView != null) {
            keyboardView.setInputView(this);
            // Any delete listener set on the keyboard before is replaced with null here.
            keyboardView.setOnDelKeyEventListener(null);
            keyboardView.setVisibility(View.VISIBLE);
        } else {
            // With no custom keyboard, the field takes focus again and the system keyboard is
            // requested instead.
            setFocusableInTouchMode(true);
            requestFocus();
            InputMethodManager imm = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard without forcing it, and only after requestFocus
            // has given the field focus.
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void init() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();

                int posDot = temp.indexOf(".");
                if (temp.length() > 1 && temp.indexOf("0") == 0 && posDot !=1) {
                    edt.clear();
                }else if (posDot == 0){
                    edt.clear();
                }else if (posDot < 0) {
                    // 没有小数点，整数部分不能超过3位
                    if ((temp.length()) > 3) {
                        edt.delete(3, 4);
                    }
                } else {
                    // 有一个小数点，小数点后不能超过2位
                    if (posDot > 3) {
                        edt.delete(3, 4);
                    }
                    if (temp.length() - posDot - 1 > 2) {
                        edt.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }
}

package com.melvera.cardtemplate.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A 6-digit service-password field. When complete, the password goes to inputFinished, and is
 * compared with the first entry (onEqual / onDifference) when the same field is filled twice.
 */
public class PwdInputView extends AppCompatEditText {

    public interface onPasswordListener {
        void onDifference(String oldPsw, String newPsw);

        void onEqual(String psw);

        void inputFinished(String inputPsw);
    }

    private static final int LENGTH = 6;
    private onPasswordListener listener;
    private String first;

    public PwdInputView(Context context) {
        this(context, null);
    }

    public PwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == LENGTH && listener != null) {
                    String psw = s.toString();
                    listener.inputFinished(psw);
                    if (first != null) {
                        if (first.equals(psw)) {
                            listener.onEqual(psw);
                        } else {
                            listener.onDifference(first, psw);
                        }
                    }
                    first = psw;
                }
            }
        });
    }

    public void setComparePassword(onPasswordListener listener) {
        this.listener = listener;
    }

    public void cleanPsd() {
        setText("");
    }
}

/*
 * Provides a one-line digit entry field for a six-digit check code, built from a single EditText
 * that the view creates and adds to itself. A text watcher on that EditText passes the full text
 * to the registered OnCodeFinishListener whenever the text reaches exactly six characters. A
 * caller sets the listener with setOnCodeFinishListener and empties the field with clear().
 */
package com.melvera.cardtemplate.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/** An SMS check-code field: when all digits are in, the code goes to the listener. */
public class VerificationCodeView extends LinearLayout {

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }

    /**
     * Drives both the input cap and the completion check, so changing it changes both together.
     */
    private static final int LENGTH = 6;
    private final EditText editText;
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Because of the length filter the text can never pass six characters, so the equality
        // check in afterTextChanged is enough to detect completion.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every edit that leaves six characters, so deleting one digit and
                // typing it again calls the listener a second time; with no listener set,
                // completion is ignored.
                if (s.length() == LENGTH && listener != null) {
                    listener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Setting empty text runs the watcher with length 0, so clearing never calls the listener.
     */
    public void clear() {
        editText.setText("");
    }

    public EditText getEditText() {
        return editText;
    }
}

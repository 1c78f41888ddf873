package com.melvera.cardtemplate.views;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/** The agree / disagree button of a card answer. */
public class CMCustomRadioButton extends AppCompatRadioButton {
    public CMCustomRadioButton(Context context) {
        super(context);
    }

    public CMCustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

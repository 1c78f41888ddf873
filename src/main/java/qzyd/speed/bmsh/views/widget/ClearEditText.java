/*
 * Shows a clear icon in the right compound-drawable slot only while the field holds text, and a
 * text watcher updates it after every change. When a touch is released over that icon, the field
 * is emptied. Whether slot 2 holds a drawable is the one piece of state that onTouchEvent checks,
 * and setClearIconVisible is what keeps that slot in step with the text.
 */
package qzyd.speed.bmsh.views.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import qzyd.speed.nethelper.R;

/**
 * A search field with a clear button at its right end while it holds text; tapping the button
 * empties it.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.bmsh_clear_edit);
        if (mClearDrawable != null) {
            // setCompoundDrawables draws a drawable at its own bounds, so without this the icon
            // would have zero size and never show.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // Starts hidden because the field is empty when it is built.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right slot, so other
        // drawables set on the field survive.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The band runs from the total right padding (drawable, drawable padding and padding)
            // to the plain right padding, so it covers only the icon's horizontal area; the
            // vertical position is not checked.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                setText("");
            }
        }
        // The event still goes to the superclass, so focus and cursor handling happen even after a
        // clear.
        return super.onTouchEvent(event);
    }
}

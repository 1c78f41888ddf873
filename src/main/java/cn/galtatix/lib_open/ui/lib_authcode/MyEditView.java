/*
 * Draws eight underlined cells with a star for each digit entered. The digits are kept in a list
 * instead of a text buffer. The private CodeKeyboard feeds the view: onKeyInput appends up to
 * eight keys, delete removes the last one, and a long press on delete clears them all. Every
 * change redraws the view and posts the new text through changed. A touch opens the keyboard.
 * release dismisses the keyboard and drops the handler so no further messages go out.
 */
package cn.galtatix.lib_open.ui.lib_authcode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.galtatix.common.lib.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 8-cell auth-code field. Digits come only from the shuffled {@link AuthCodeKeyboard}; each
 * change is sent to {@link #handler} as message -1 with the current text.
 */
public class MyEditView extends View implements AuthCodeKeyboard.KeyInputListener {

    /**
     * Set by the owning page; while it is null, changes still redraw but nothing is sent.
     */
    public Handler handler;

    /**
     * Holds each key as the keyboard delivered it; getText joins them, so eight one-character keys
     * give an eight-character code.
     */
    private final List<String> digits = new ArrayList<>(8);
    private CodeKeyboard keyboard;
    private Paint textPaint;
    private Paint linePaint;

    public MyEditView(Context context) {
        super(context);
        init(context);
    }

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        keyboard = new CodeKeyboard(context);
        keyboard.setKeyInputListener(this);
        keyboard.setDeleteListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = digits.size();
                if (size > 0) {
                    digits.remove(size - 1);
                    changed();
                }
            }
        });
        keyboard.setDeleteLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                digits.clear();
                changed();
                return true;
            }
        });
    }

    @Override
    public void onKeyInput(String key) {
        // A ninth key is ignored, which caps the code at eight entries.
        if (digits.size() < 8) {
            digits.add(key);
            changed();
        }
    }

    private void changed() {
        invalidate();
        if (handler != null) {
            handler.obtainMessage(-1, getText()).sendToTarget();
        }
    }

    public String getText() {
        StringBuilder builder = new StringBuilder(8);
        for (String digit : digits) {
            builder.append(digit);
        }
        return builder.toString();
    }

    /**
     * Attaches the keyboard to the activity's window; must run before {@link #requestInput}.
     */
    public void bind(Activity activity) {
        keyboard.attachWindow(activity);
    }

    public void requestInput() {
        // Skipped while the keyboard is already showing, so repeated taps do not show it again.
        if (!keyboard.isShowing()) {
            keyboard.showKeyboard(this);
        }
    }

    public void setOnConfirmListener(OnClickListener listener) {
        keyboard.setConfirmListener(listener);
    }

    public void release() {
        keyboard.dismiss();
        handler = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestInput();
        }
        // Consumes every touch event; only ACTION_DOWN opens the keyboard.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paints are created on first draw because they need the context for dp conversion.
        // The line's stroke width is also used below to place the baseline.
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.parseColor("#333333"));
            textPaint.setTextSize(ObjectUtils.dpToPx(getContext(), 28));
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(Color.parseColor("#D7D7D7"));
            linePaint.setStrokeWidth(ObjectUtils.dpToPx(getContext(), 2));
        }
        // Example: a 400px-wide view gives 50px cells and a 16px gap, so the line of cell 0 runs
        // from x=8 to x=42, centred in its cell.
        int cell = getWidth() / 8;
        int gap = cell / 3;
        int lineY = getHeight() - (int) linePaint.getStrokeWidth();
        float starWidth = textPaint.measureText("*");
        for (int i = 0; i < 8; i++) {
            int left = i * cell + gap / 2;
            canvas.drawLine(left, lineY, left + cell - gap, lineY, linePaint);
            if (i < digits.size()) {
                // The star is centred horizontally in its cell and sits one gap above the line.
                canvas.drawText("*", i * cell + cell / 2f - starWidth / 2, lineY - gap, textPaint);
            }
        }
    }

    /**
     * Concrete subclass that fixes AuthCodeKeyboard's type parameter to MyEditView.
     */
    private static class CodeKeyboard extends AuthCodeKeyboard<MyEditView> {
        CodeKeyboard(Context context) {
            super(context);
        }
    }
}

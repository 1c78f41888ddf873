/*
 * Draws an eight-cell PIN field that shows one star per entered digit above a row of underline
 * segments, and takes input only from its own popup number pad. Touching the view opens the pad,
 * digits arrive through onKeyInput, and deleteLast and clearAll remove them. Each change redraws
 * the view and, when resultHandler is set, posts message -1 with the joined digits. attachActivity
 * must be called before the pad is shown, because the pad needs the activity window.
 */
package cn.galtatix.lib_identify.ui.widgets;

import app.auth.common.util.AppInfoUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miletro.teeidentify_lib.R;

import java.util.ArrayList;
import java.util.List;

public class MyEditView extends View implements KeyboardPopupWindow.KeyInputListener {


    private Paint textPaint;

    private Paint linePaint;

    private int baseY;

    private int lineY;

    private int cellWidth;

    private int gapWidth;

    private int segmentWidth;

    /**
     * Holds at most eight single-digit strings; onKeyInput ignores input once the list is full.
     */
    private List<String> digits = new ArrayList<>(8);

    /**
     * Receives message -1 with the current PIN text after every change; when it is null, no
     * notification is sent.
     */
    public Handler resultHandler;

    private PincodeKeyboard keyboard;

    private void notifyResult() {
        if (resultHandler != null) {
            resultHandler.obtainMessage(-1, getPinText()).sendToTarget();
        }
    }

    @Override
    public void onKeyInput(String key) {
        // A ninth key is dropped without a redraw or a notification.
        if (digits.size() < 8) {
            digits.add(key);
            invalidate();
            notifyResult();
        }
    }

    public void deleteLast() {
        int size = digits.size();
        if (size > 0) {
            digits.remove(size - 1);
            invalidate();
            notifyResult();
        }
    }

    public MyEditView(Context context) {
        super(context);
        initKeyboard(context);
    }

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboard(context);
    }

    public MyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeyboard(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initKeyboard(context);
    }

    public void dismissKeyboard() {
        keyboard.dismiss();
    }

    public String getPinText() {
        StringBuilder builder = new StringBuilder(8);
        for (String digit : digits) {
            builder.append(digit);
        }
        return builder.toString();
    }

    public void attachActivity(Activity activity) {
        keyboard.attachWindow(activity);
    }

    /**
     * Every event is consumed: a down opens the pad if it is hidden, a cancel dismisses it, and
     * other actions do nothing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showKeyboard();
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_CANCEL:
                dismissKeyboard();
                break;
        }
        return true;
    }

    public void showKeyboard() {
        if (!keyboard.isShowing()) {
            keyboard.show(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // paints and metrics are set up lazily on the first draw
        if (textPaint == null) {
            int pinH = AppInfoUtil.dpToPx(getContext(), 47);
            int top = getTop();
            int width = getWidth();
            // With top at 0 the baseline sits 47 dp down. Otherwise the 47 dp band is centred and
            // the baseline sits at its bottom: height 200 px with pinH 141 px gives offset 59,
            // pinY 29, baseY 29 + 141.
            if (top == 0) {
                baseY = pinH;
            } else {
                int height = getHeight();
                int offset = height - pinH;
                int pinY = (offset) / 2;
                baseY = pinY + pinH;
            }
            // The width is rounded down to a multiple of eight, so 1085 px gives cells of 135 px.
            cellWidth = (width - width % 8) / 8;
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.ctid_identify_black_333333));
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(5);
            textPaint.setTextSize(120.0F);

            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(ContextCompat.getColor(getContext(), R.color.ctid_identify_gray_d7d7d7));
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(AppInfoUtil.dpToPx(getContext(), 2));
            // Each cell holds a line segment two thirds wide and a gap one third wide: a 135 px
            // cell gives a gap of 45 and a segment of 90.
            gapWidth = cellWidth / 3;
            segmentWidth = cellWidth - gapWidth;
            lineY = baseY + AppInfoUtil.dpToPx(getContext(), 15);
        }

        float starWidth = textPaint.measureText("*");
        int halfGap = gapWidth / 2;
        // With cell 135 and gap 45, the first line runs from 22 to 113, and each later line starts
        // 45 further on and is 90 long: 158 to 248, then 293 to 383.
        int xIndex = cellWidth - halfGap;
        int gapOffset = gapWidth / 3;

        // Stars start centred in the first cell and advance one cell per entered digit, so only
        // the first digits.size() cells show a star.
        float startX = cellWidth / 2 - starWidth / 2;
        for (int i = 0; i < 8; i++) {
            if (i < digits.size()) {
                canvas.drawText("*", startX, baseY, textPaint);
                startX += cellWidth;
            }
            if (i == 0) {
                canvas.drawLine(gapWidth / 2, lineY, xIndex, lineY, linePaint);
            } else {
                int roundX = xIndex + gapWidth + segmentWidth;
                canvas.drawLine(xIndex + gapWidth, lineY, roundX, lineY, linePaint);
                xIndex = roundX;
            }
        }
    }

    public void setOnConfirmListener(OnClickListener clickListener) {
        keyboard.setConfirmListener(clickListener);
    }

    /**
     * Every constructor calls this, so keyboard is never null after construction.
     * setOnConfirmListener later replaces the confirm listener set here.
     */
    private void initKeyboard(Context context) {
        keyboard = new PincodeKeyboard(context);
        keyboard.setDeleteListener(new DeleteKeyListener(this));
        keyboard.setConfirmListener(new ConfirmKeyListener(this));
        keyboard.setKeyInputListener(this);
    }

    /**
     * Removes digits from the end and notifies only once, and only when there was something to
     * clear.
     */
    public void clearAll() {
        int size = digits.size();
        if (size > 0) {
            for (int i = size - 1; i > -1; i--) {
                digits.remove(i);
            }
            invalidate();
            notifyResult();
        }
    }

    /**
     * Binds the generic pad to this view type, so show takes a MyEditView as its anchor.
     */
    private static class PincodeKeyboard extends KeyboardPopupWindow<MyEditView> {

        PincodeKeyboard(Context context) {
            super(context);
        }
    }
}

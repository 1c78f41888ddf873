/*
 * Shows up to eight entries as text above a row of eight underlines, taking input from a private
 * popup keyboard instead of a system input method. Keyboard callbacks arrive through addText (as a
 * KeyboardBase.Listener) and through the key listeners registered in init. Each change redraws the
 * view and, when the public handler is set, posts the joined text to it. A touch down opens the
 * popup and a cancel closes it. Layout sizes are worked out once on the first draw and then
 * reused.
 */
package cn.miletro.teeidentify_lib.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miletro.teeidentify_lib.R;

import java.util.ArrayList;
import java.util.List;

import cn.miletro.teeidentify_lib.util.ActivityUtils;

public class MyEditView extends View implements KeyboardBase.Listener {

    private static class PopupKeyboard extends KeyboardBase<MyEditView> {

        PopupKeyboard(Context context) {
            super(context);
        }

    }

    /**
     * Caps the number of stored entries, not characters: addText ignores input once eight are
     * held, and onDraw always draws eight underlines whatever the count.
     */
    private static final int MAX_NUMBER = 8;
    private PopupKeyboard keyboard2;
    private List<String> inputChars;
    /**
     * When non-null, every add, remove or clear sends this handler a message with what = -1 and
     * the full current text as obj.
     */
    public Handler keyboard;
    private Paint textPaint;
    private Paint linePaint;
    private int cellPadding;
    private int cellWidth;
    private int cellInnerWidth;
    private int textY;
    private int lineY;

    /**
     * Every constructor creates the list before init, so the keyboard and its listeners are wired
     * the same way however the view is inflated.
     */
    public MyEditView(Context context) {
        super(context);
        inputChars = new ArrayList<>(MAX_NUMBER);
        init(context);
    }

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputChars = new ArrayList<>(MAX_NUMBER);
        init(context);
    }

    public MyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inputChars = new ArrayList<>(MAX_NUMBER);
        init(context);
    }

    public MyEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inputChars = new ArrayList<>(MAX_NUMBER);
        init(context);
    }

    @Override
    public void addText(String text) {
        // Input beyond the cap is dropped silently, with no redraw and no message. Each entry is a
        // whole string, so one entry may hold more than one character.
        if (inputChars.size() < MAX_NUMBER) {
            inputChars.add(text);
            invalidate();
            sendText();
        }
    }

    public void removeLast() {
        int size = inputChars.size();
        // Removing from an empty view does nothing and sends no message.
        if (size > 0) {
            inputChars.remove(size - 1);
            invalidate();
            sendText();
        }
    }

    public void clearText() {
        int size = inputChars.size();
        if (size > 0) {
            // Removes from the last index down to 0. An already empty view is left alone, with no
            // redraw and no message.
            for (int i=size-1; i>-1; i--) {
                inputChars.remove(i);
            }
            invalidate();
            sendText();
        }
    }

    private void sendText() {
        if (keyboard != null) {
            // obtainMessage(what, obj) ties the message to this handler. sendToTarget then queues
            // it, so the receiver runs it on the handler's thread, not inside this call.
            Message message = keyboard.obtainMessage(-1, this.getText());
            message.sendToTarget();
        }
    }

    public void show(Activity activity) {
        // keyboard2 is created in init by every constructor, so it is never null here.
        keyboard2.show(activity);
    }

    public void hideKeyboard() {
        keyboard2.dismiss();
    }

    public void showKeyboard() {
        boolean showing = keyboard2.isShowing();
        // Attaching only while hidden keeps repeated touch-downs from attaching the popup again
        // when it is already up.
        if (!showing) {
            keyboard2.attachTo(this);
        }
    }

    public String getText() {
        // Joins the entries in input order. The result is an empty string when nothing has been
        // entered.
        StringBuilder builder = new StringBuilder(MAX_NUMBER);
        for (String temp : inputChars) {
            builder.append(temp);
        }
        return builder.toString();
    }

    public void setOnConfirmListener(OnClickListener listener) {
        keyboard2.setConfirmListener(listener);
    }

    private void init(Context context) {
        keyboard2 = new PopupKeyboard(context);
        keyboard2.addKeyListener(new InputListener(this));
        keyboard2.addKeyListener(new DeleteListener(this));
        keyboard2.addListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // textPaint doubles as a "sizes computed" flag: everything in this block is taken from the
        // width and height at the first draw and is not recomputed if the view is later resized.
        if (textPaint == null) {
            int dpToPx = ActivityUtils.dpToPx(getContext(), 47);
            int top = getTop();
            int width = getWidth();
            // The baseline is 47dp when the view's top is 0. Otherwise it is (height - 47dp) / 2
            // plus 47dp, in the view's own coordinates.
            if(top == 0) {
                textY = dpToPx;
            }else {
                // Example: height 300 px and 47 dp = 141 px gives (300 - 141) / 2 + 141 = 79 + 141
                // = 220, so the 47 dp band sits centred vertically.
                textY = (getHeight() - dpToPx) / 2 + dpToPx;
            }
            // Rounds the width down to a multiple of 8, then divides by 8. Example: width 1003
            // gives (1003 - 3) / 8 = 125 px per cell.
            cellWidth  = (width -  (width % MAX_NUMBER)) / MAX_NUMBER;
            // 初始化文本画笔
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(getContext().getResources().getColor(R.color.black_333333));
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(5);
            // Text size equals the cell width in pixels, so each glyph is about one cell tall.
            textPaint.setTextSize(cellWidth);
            // 初始化下划线画笔
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(getContext().getResources().getColor(R.color.gray_d7d7d7));
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(ActivityUtils.dpToPx(getContext(), 2));
            // 分割线左右内缩
            cellPadding = (cellWidth / 3);
            cellInnerWidth = cellWidth - cellPadding;
            // 分割线 Y 坐标
            lineY = textY + ActivityUtils.dpToPx(getContext(), 15);
        }

        // With cellWidth 125 and padding 41: the first underline runs 20..105, text starts at 41 /
        // 3 * 2 = 26 (integer division first), and the second underline runs 146..230.
        int startX = cellPadding / 2;
        int endX = cellWidth - startX;
        int textX = cellPadding / 3 * 2;
        for (int i = 0; i < MAX_NUMBER; i++) {
            // Text advances one cell only for entries that exist, while the underline for every
            // one of the eight cells is drawn on each pass.
            if (i < inputChars.size()) {
                canvas.drawText(inputChars.get(i), textX, textY, textPaint);
                textX += cellWidth;
            }
            if (i == 0) {
                canvas.drawLine(startX, lineY, endX, lineY, linePaint);
            } else {
                startX = endX + cellPadding;
                endX = startX + cellInnerWidth;
                canvas.drawLine(startX, lineY, endX, lineY, linePaint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Overriding dispatchTouchEvent without calling super means onTouchEvent and any click
        // listeners of this view never run; only down and cancel have any effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 显示键盘
                showKeyboard();
                break;
            case MotionEvent.ACTION_CANCEL:
                hideKeyboard();
                break;
            default:
                break;
        }
        // Returning true for every action, including down, keeps the rest of each gesture coming
        // to this view.
        return true;
    }

}

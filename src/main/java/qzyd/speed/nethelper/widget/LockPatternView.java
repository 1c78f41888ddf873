/*
 * Three-by-three unlock-pattern grid. A touch down clears any earlier pattern and starts a new
 * one. Each move adds any unused cell whose circle the finger enters, with haptic feedback and a
 * listener callback. Lifting the finger reports the whole pattern, or a cleared event if no cell
 * was hit, and a cancel clears everything. The ordered list mPattern and the table
 * mPatternDrawLookup change together and drive onDraw. onDraw links the chosen cells with lines,
 * trails a line to the finger during a gesture, and fills used cells, in red in Wrong mode.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：按住依次划过的点组成图案，抬起时回调 onPatternDetected
 */
public class LockPatternView extends View {

    /** 九宫格中的一个点，row/column 为 0..2 */
    public static class Cell {
        private final int row;
        private final int column;

        /**
         * The static block creates all nine cells once and shares them, so Cell.of returns the
         * same instance for the same position and cells can be compared by reference.
         */
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * A row or column outside 0..2 throws ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return sCells[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * Only Wrong changes the drawing, to red instead of blue; Correct and Animate draw the same
     * way here.
     */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private OnPatternListener mOnPatternListener;
    /**
     * The capacity is 9 because each cell can join the pattern at most once.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    /**
     * Marks the cells already in the pattern, so detectCell can reject repeats and onDraw can fill
     * those cells.
     */
    private final boolean[][] mPatternDrawLookup = new boolean[3][3];
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    private boolean mPatternInProgress = false;
    private boolean mTactileFeedbackEnabled = true;
    /**
     * The last finger position, which is where the trailing line from the final cell ends while a
     * gesture is in progress.
     */
    private float mInProgressX = -1;
    private float mInProgressY = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mTactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    public List<Cell> getPattern() {
        // Returns a copy so that listeners can keep the list after a later touch clears the
        // internal one.
        return new ArrayList<Cell>(mPattern);
    }

    public void clearPattern() {
        mPattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
        // Clearing also resets the mode to Correct, so a red Wrong display ends when the next
        // gesture starts.
        mPatternDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * The content area is split into thirds, and centerX and centerY put each cell at the middle
     * of its third. Example: a width of 300 with no padding gives cells 100 px wide, with column
     * centers at 50, 150 and 250.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /** 落在某个点的圆内时返回该点 */
    private Cell detectCell(float x, float y) {
        // The hit radius is 35% of the smaller cell side, slightly larger than the 30% drawn
        // circle. Example: 100 px cells give a 35 px hit radius.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    // A hit on a cell that is already used returns null without checking further,
                    // so passing back over a chosen cell adds nothing. Cells crossed between two
                    // hits are not added automatically.
                    return mPatternDrawLookup[row][column] ? null : Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
        mPattern.add(cell);
        if (mTactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCellAdded(getPattern());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches and does not consume them.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts from an empty pattern, so the previous result and the
                // Wrong mode disappear.
                clearPattern();
                mPatternInProgress = true;
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternStart();
                }
                Cell first = detectCell(x, y);
                if (first != null) {
                    addCell(first);
                }
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless a gesture started with a down event in this view.
                if (mPatternInProgress) {
                    Cell cell = detectCell(x, y);
                    if (cell != null) {
                        addCell(cell);
                    }
                    mInProgressX = x;
                    mInProgressY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPatternInProgress) {
                    mPatternInProgress = false;
                    if (mOnPatternListener != null) {
                        // A gesture that touched no cell is reported as cleared rather than as an
                        // empty pattern.
                        if (mPattern.isEmpty()) {
                            mOnPatternListener.onPatternCleared();
                        } else {
                            mOnPatternListener.onPatternDetected(getPattern());
                        }
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPatternInProgress = false;
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                return true;
        }
        // Other actions, such as extra pointers, are not consumed.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle radius is 30% of the smaller cell side, and the line width is a quarter of
        // that.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
        int active = mPatternDisplayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x21, 0x96, 0xF3);
        mPaint.setStrokeWidth(radius / 4f);
        mPaint.setColor(active);
        // Lines join consecutive cells in the order they were chosen; starting at index 1 lets
        // each line run from the previous cell.
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1);
            Cell b = mPattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), mPaint);
        }
        // The trailing line is drawn only during a gesture that has at least one cell, and it ends
        // at the last recorded finger position.
        if (mPatternInProgress && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), mInProgressX, mInProgressY, mPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                mPaint.setStyle(mPatternDrawLookup[row][column] ? Paint.Style.FILL : Paint.Style.STROKE);
                mPaint.setColor(mPatternDrawLookup[row][column] ? active : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
    }
}

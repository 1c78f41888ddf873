/*
 * A custom View that draws monthly consumption as bitmap columns, with an amount label and a month
 * label under each. setData must run before drawing or touch handling. It stores the list and
 * computes the scale in maxValue. It also allocates the per-column selection flags in text,
 * marking the last column, and creates the paints and bitmaps. A touch or setSelectd moves the
 * selection and redraws; a touch also reports that column's bill_month to the listener. The
 * selected column gets the selected bitmap and orange text, and every other column the normal
 * bitmap and black text.
 */
package qzyd.speed.nethelper.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.xclcharts.common.DrawHelper;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.ConsumeItem;
import qzyd.speed.nethelper.utils.CommhelperUtil;

public class BarChartView extends View {
    /**
     * 柱状图条目点击回调
     **/
    public interface OnItemClickListener {
        /**
         * Receives the bill_month of the column whose hit range the touch fell in.
         */
        public void onItemClick(long month);
    }

    /**
     * Flag value in text[] for the selected column; every other entry is 0.
     */
    private final int TRUE = 1;
    private Paint xLinePaint;
    private Paint hLinePaint;
    private Paint titlePaint;
    private Paint paint;
    /**
     * Holds one selection flag per column, parallel to monthConsumeInfoList, and is sized in init.
     */
    private int[] text;
    /**
     * Top of the vertical scale: the largest consume_amount plus 20 percent.
     */
    private double maxValue = 0;
    private Bitmap bitmapNor;
    private Bitmap bitmapSel;
    private ArrayList<ConsumeItem> monthConsumeInfoList;

    private OnItemClickListener onItemClickListener;

    public BarChartView(Context context) {
        super(context);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<ConsumeItem> monthConsumeInfoList) {
        // Exceptions are swallowed. An empty list makes init write text[-1] and fail, and a null
        // list fails in getMaxValue. onDraw then returns early because the list is null or empty.
        try {
            this.monthConsumeInfoList = monthConsumeInfoList;
            getMaxValue();
            init();
        } catch (Exception e) {

        }
    }

    private void init() {
        text = new int[monthConsumeInfoList.size()];
        // The last column starts out selected.
        text[monthConsumeInfoList.size() - 1] = TRUE;
        xLinePaint = new Paint();
        hLinePaint = new Paint();
        titlePaint = new Paint();
        paint = new Paint();
        xLinePaint.setColor(Color.DKGRAY);
        hLinePaint.setColor(Color.LTGRAY);
        titlePaint.setColor(Color.BLACK);
        bitmapNor = BitmapFactory.decodeResource(getResources(), R.drawable.note_nor);
        bitmapSel = BitmapFactory.decodeResource(getResources(), R.drawable.note_sel);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (monthConsumeInfoList == null || monthConsumeInfoList.isEmpty()) {
            return;
        }
        //柱状图高度
        int width = getWidth();
        // Keeps 50dp at the bottom for the labels; height is the baseline of the columns.
        int height = getHeight() - dp2px(50);
        int columHeight = height + dp2px(3);
        hLinePaint.setTextAlign(Paint.Align.CENTER);

        titlePaint.setTextSize(sp2px(12));
        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        //x轴长度
        int xLength = width - dp2px(10);
        //柱长方形个数
        int columCount = monthConsumeInfoList.size();
        //柱与柱之间间隔
        int columOffsetX = xLength / columCount;
        for (int i = 0; i < columCount; i++) {
            if (text[i] == TRUE) {
                titlePaint.setColor(getResources().getColor(R.color.c_orange));
            } else {
                titlePaint.setColor(getResources().getColor(R.color.text_black));
            }

            String str = monthConsumeInfoList.get(i).bill_month + "月";
            // Drops the first four characters, so bill_month 202403 plus "月" gives "03月".
            String monthstr = str.substring(4);
            float w = DrawHelper.getInstance().getTextWidth(titlePaint, monthstr);
            //得到文字高度长度
            float h = DrawHelper.getInstance().getPaintFontHeight(titlePaint);
            // Each column's left edge is 25dp plus i times the spacing, and the column is 15dp
            // wide, so the label is centred at left + 15dp/2. It sits 20dp below the baseline plus
            // one font height, under the amount text.
            canvas.drawText(monthstr, dp2px(25) + columOffsetX * i + dp2px(15) / 2 - w / 2, dp2px(20) + height + h, titlePaint);
        }

        if (!CommhelperUtil.isEmpty(monthConsumeInfoList)) {
            for (int i = 0; i < monthConsumeInfoList.size(); i++) {
                // The amount is truncated to int, then shown in thousands with two decimals:
                // 123456 becomes "123.46元".
                double values = (int) monthConsumeInfoList.get(i).consume_amount;
                String values2 = formatWithString(values / 1000, 2) + "元";
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(sp2px(15));
                paint.setColor(getResources().getColor(R.color.text_black));
                Rect rect = new Rect();
                rect.left = dp2px(25) + columOffsetX * i;
                rect.right = dp2px(25) + dp2px(15) + columOffsetX * i;
                // The column top scales with values/maxValue. Because maxValue is 1.2 times the
                // largest amount, the tallest column's top lands one sixth of columHeight from the
                // top. A maxValue of 0 is replaced by 20 so the division has a nonzero divisor.
                int top = (int) (columHeight - (values / (maxValue == 0 ? 20 : maxValue)) * columHeight);
                rect.bottom = dp2px(2) + height;
                // The bitmap is stretched to reach 10dp above the computed top and 2dp below the
                // baseline.
                rect.top = top - dp2px(10);
                if (text[i] == TRUE) {
                    canvas.drawBitmap(bitmapSel, null, rect, paint);

                    paint.setColor(getResources().getColor(R.color.c_orange));
                } else {
                    canvas.drawBitmap(bitmapNor, null, rect, paint);

                    paint.setColor(getResources().getColor(R.color.text_black));
                }

                paint.setTextSize(sp2px(12));

                float w2 = DrawHelper.getInstance().getTextWidth(paint, values2);
                // Drawn centred on the column, 20dp below the baseline, so it sits above the month
                // label.
                canvas.drawText(values2, dp2px(25) + columOffsetX * i - w2 / 2 + dp2px(15) / 2, dp2px(20) + height, paint);
            }
        }
    }

    public static String formatWithString(double values, int precise) {
        // Builds the pattern first: a precise of 2 yields "%.2f". Formatting uses the default
        // locale.
        String pattern = "%%.%df";
        pattern = String.format(pattern, precise);
        return String.format(pattern, values).toString();
    }

    private void getMaxValue() {
        maxValue = 0;
        for (int i = 0; i < monthConsumeInfoList.size(); i++) {
            if (maxValue < monthConsumeInfoList.get(i).consume_amount) {
                maxValue = monthConsumeInfoList.get(i).consume_amount;
            }
        }
        // Adds 20 percent headroom: a largest amount of 1000 gives 1200.
        maxValue = maxValue + maxValue / 5;
    }

    private int dp2px(int size) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 15dp at density 2.75 is 41.25, which becomes 41.
        return (int) (size * scale + 0.5f);
    }

    private int sp2px(int size) {
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (size * scale + 0.5f);
    }

    public void setSelectd(int index) {
        if (monthConsumeInfoList.size() > 0) {
            // The index counts from the end: with 6 columns, 0 selects column 5 and 5 selects
            // column 0. Requires setData to have sized text.
            index = monthConsumeInfoList.size() - 1 - index;
            text[index] = TRUE;
            for (int i = 0; i < monthConsumeInfoList.size(); i++) {
                if (index != i) {
                    text[i] = 0;
                }
            }

            // Redraws at once on the UI thread; other threads post the request instead.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                invalidate();
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //通过点的位置来判断是否选中
        int width = getWidth();

        int width1 = width - dp2px(10);
        int columCount = monthConsumeInfoList.size();
        // Uses the same spacing as onDraw. Requires setData to have run with a non-empty list.
        int columOffsetX = width1 / columCount;
        int x = (int) event.getX();
        for (int i = 0; i < monthConsumeInfoList.size(); i++) {
            // The bounds work out to the column's left edge through about 30dp to its right, twice
            // the 15dp drawn width.
            if ((x > (dp2px(25) + dp2px(15) + columOffsetX * i - dp2px(15))) && (x < (dp2px(25) + dp2px(15) + columOffsetX * i + dp2px(15)))) {
                text[i] = TRUE;
                for (int k = 0; k < monthConsumeInfoList.size(); k++) {
                    if (i != k) {
                        text[k] = 0;
                    }
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(monthConsumeInfoList.get(i).bill_month);
                }
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    invalidate();
                } else {
                    postInvalidate();
                }
            }
        }
        // The selection logic runs for every motion event delivered here, and the return value
        // comes from View's default handling.
        return super.onTouchEvent(event);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

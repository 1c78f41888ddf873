/*
 * Chart marker for line charts that shows the highlighted entry's value after the ¥ sign with two
 * decimals, placed directly above the point.
 */
package qzyd.speed.bmsh.meals.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

import qzyd.speed.nethelper.R;

public class LineChartMarkView extends MarkerView {

    private IAxisValueFormatter xAxisValueFormatter;
    private TextView tv_sum;
    private Context mContext;

    public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.layout_markview);
        mContext = context;
        this.xAxisValueFormatter = xAxisValueFormatter;
        tv_sum = findViewById(R.id.tv_sum);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // 悬浮框内容
        tv_sum.setText("\u00a5" + new DecimalFormat("###.00").format(e.getY()));
        // Called after the text is set, so the library measures the marker with the new value.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centers the marker on the point with its bottom edge at the point. For a 101 by 60
        // marker, integer division gives the offset (-50, -60).
        return new MPPointF(-getWidth() / 2, -getHeight());
    }
}

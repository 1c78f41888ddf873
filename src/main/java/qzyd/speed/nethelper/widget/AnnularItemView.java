/*
 * Wraps a DountChart01View and a left and a right image in one inflated layout. Selection,
 * listener and chart data go straight through to the chart, and both images share one click
 * listener. Its measuring lets the view take its full content height instead of the height its
 * parent offers.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.LinkedList;

import org.xclcharts.chart.PieData;

import qzyd.speed.nethelper.R;

public class AnnularItemView extends RelativeLayout {
    private DountChart01View dountChart01View;
    private ImageView iv_left, iv_right;


    public AnnularItemView(Context context) {
        super(context);
        initView(context);
    }

    public AnnularItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AnnularItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.annular_item, this);
        dountChart01View = (DountChart01View) findViewById(R.id.dcv_view);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);

    }

    public void setSelectd(int position) {
        dountChart01View.setSelectd(position);
    }

    public void setDountChartListener(DountChart01View.DountChartListener dountChartListener) {
        dountChart01View.setDountChartListener(dountChartListener);
    }

    public void setChartDataSet(LinkedList<PieData> pieDatas, long monthMoney) {
        dountChart01View.chartDataSet(pieDatas, monthMoney);
    }

    /**
     * Both images get the same listener, so the listener has to tell them apart by view id.
     */
    public void setOnClick(View.OnClickListener onClick) {
        iv_left.setOnClickListener(onClick);
        iv_right.setOnClickListener(onClick);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set a large size since we will be calculating height
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

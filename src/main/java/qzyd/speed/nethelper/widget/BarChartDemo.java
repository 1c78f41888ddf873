/*
 * Sets up an MPAndroidChart bar chart of monthly consumption and fills it from a list of
 * ConsumeItem records. setBarChart must run first: it stores the chart and its axes, styles them,
 * and installs an x-axis formatter that reads the dataList field. showLineChart then replaces
 * dataList, so the labels follow the newest list. It builds one bar per item, highlights the last
 * bar and swaps the selection listener for an empty one. setMarkerView reads xAxis and mLineChart,
 * so it works only after setBarChart has assigned them.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.meals.widget.BarChartMarkView;
import qzyd.speed.nethelper.https.response.ConsumeItem;
import qzyd.speed.nethelper.utils.DateUtils;

public class BarChartDemo {
    private BarChart mLineChart;
    public Context context;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;
    private Legend legend;
    private LimitLine limitLine;
    /**
     * Starts empty so the x-axis formatter yields blank labels until showLineChart supplies a
     * list.
     */
    private List<ConsumeItem> dataList = new ArrayList<>();

    public BarChartDemo(Context context) {
        this.context = context;
    }

    /**
     * Call this before showLineChart or setMarkerView; it assigns the chart and axis fields those
     * methods read.
     */
    public void setBarChart(BarChart lineChart) {
        this.mLineChart = lineChart;
        mLineChart.setNoDataText("");
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBorders(true);//边框线是否显示
        mLineChart.setDragEnabled(false);//设置是否能够移动
        mLineChart.setScaleXEnabled(false);//设置x轴是否能够缩放

        mLineChart.setVisibleXRangeMaximum(6);//设置X轴坐标能够适配6个条目

        mLineChart.setScaleYEnabled(false);//设置y轴不能缩放

        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(false);

        mLineChart.setDrawBarShadow(false);

        mLineChart.setDrawValueAboveBar(false);

        mLineChart.setPinchZoom(false);

        mLineChart.setTouchEnabled(true);

        mLineChart.animateY(2500);
        mLineChart.animateX(1500);
        xAxis = mLineChart.getXAxis();
        leftYAxis = mLineChart.getAxisLeft();
        rightYaxis = mLineChart.getAxisRight();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴显示的位置 在底部
        // Bars sit at x = 0, 1, 2 and are 0.6 wide, so the first bar spans -0.3 to 0.3; a minimum
        // of -0.5 keeps it whole.
        xAxis.setAxisMinimum(-0.5f);//设置X轴方向最小值，让第一个柱子完整显示
        xAxis.setGranularity(1f);//展示所有的值
        xAxis.setGranularityEnabled(true);
        xAxis.setEnabled(true);


        xAxis.setDrawGridLines(false);//设置是否显示网格竖线
        xAxis.setDrawAxisLine(true);//设置是否画X轴线
        xAxis.setAxisLineColor(Color.parseColor("#dcdcdc"));//设置x轴线颜色
        // The later setLabelCount(8, false) call overrides this value.
        xAxis.setLabelCount(7, false);//设置x轴显示X个数
        xAxis.setAvoidFirstLastClipping(false);//设置不避免第一个和最后一个

        // Needs xAxis already assigned. The index formatter is not installed yet, so this first
        // marker gets the axis's formatter as it is now.
        setMarkerView();


        leftYAxis.setAxisMinimum(0);//设置y轴方向最小值为0
        leftYAxis.setGranularityEnabled(false);
        leftYAxis.setAxisLineColor(Color.parseColor("#dcdcdc"));//设置y轴显示线条颜色
        leftYAxis.setGridColor(Color.parseColor("#dcdcdc"));//设置虚线网格颜色
        leftYAxis.setTextSize(12f);
        leftYAxis.setSpaceTop(15f);
        leftYAxis.setGranularity(1f);

        //虚线网格间距设置
        leftYAxis.enableGridDashedLine(15,10,0f);

        rightYaxis.setAxisMinimum(0);//设置y轴方向最小值为0
        rightYaxis.setDrawGridLines(false);//设置是否显示网格横线
        rightYaxis.setEnabled(false);//设置是否显示右边Y轴
        rightYaxis.setGranularity(1F);//展示所有的值
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Rebuilding the marker on each selection makes it take up the date formatter
                // installed below. This listener lasts only until showLineChart replaces it.
                setMarkerView();
                mLineChart.highlightValue(h);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Entries are placed at their list index, so the axis value truncates back to an
                // index: 2.0 reads dataList.get(2).
                int valueInt = (int) value;
                String tradeDate = "";
                if (dataList != null && dataList.size() > 0) {
                    tradeDate = DateUtils.strToIntFormat("" + dataList.get(valueInt).bill_month);
                }
                return "" + tradeDate;
            }
        });

        xAxis.setLabelCount(8, false);
        leftYAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates toward zero, so 12.7 is labelled "12".
                return "" + (int) value;
            }
        });

        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawBorders(false);
        legend = lineChart.getLegend();

        //图例 标签 设置
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setEnabled(false);

        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
    }

    /**
     * The bar fill and highlight colours are fixed here, and per-bar value text is hidden.
     */
    private void initBarDataSet(BarDataSet barDataSet, int color) {

        barDataSet.setColor(Color.parseColor("#0066ff"));
        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15.f);
        barDataSet.setDrawValues(false);

        barDataSet.setHighLightColor(Color.parseColor("#0066ff"));

    }

    /**
     * 展示柱状图
     */
    public void showLineChart(final List<ConsumeItem> dataList, String name, String yearMonth) {
        // Stored before the emptiness check, so the x-axis formatter sees the new list even when
        // it is empty.
        this.dataList = dataList;
        if (dataList != null && dataList.size() > 0) {
            float barwidth = (float) (0.88 / dataList.size() / 10);
            float barSpaceSry = (float) (0.88 / dataList.size());
            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                ConsumeItem data = dataList.get(i);
                // The x position is the list index and the height is the amount divided by 1000,
                // e.g. 25300 becomes 25.3.
                yVals1.add(new BarEntry(i, data.consume_amount / 1000F));
            }

            BarDataSet lineDataSet = new BarDataSet(yVals1, name);
            initBarDataSet(lineDataSet, Color.parseColor("#3072F6"));

            BarData lineData = new BarData(lineDataSet);
            lineData.setDrawValues(false);
            // In x units, each bar takes 0.6 and leaves a 0.4 gap to its neighbour.
            lineData.setBarWidth(0.6f);

            mLineChart.setData(lineData);


            if (dataList != null && dataList.size() > 0) {
                // Selects the newest entry in data set 0; with 6 items this is x = 5.
                mLineChart.highlightValue(dataList.size() - 1, 0);
            }

            // Replaces the listener set in setBarChart, so later selections no longer rebuild the
            // marker.
            mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                }

                @Override
                public void onNothingSelected() {

                }
            });

        }
    }

    public void setMarkerView() {
        // Built from the x-axis formatter current at call time, so the marker's labels match the
        // axis at that moment.
        BarChartMarkView mv = new BarChartMarkView(context, xAxis.getValueFormatter());
        mv.setChartView(mLineChart); // For bounds control
        mLineChart.setMarker(mv); // Set the marker to the chart
        mLineChart.invalidate();
    }


}

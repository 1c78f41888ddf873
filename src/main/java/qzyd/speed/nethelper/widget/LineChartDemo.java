/*
 * Configures an MPAndroidChart line chart (MyLineChart) to plot monthly consumption. setLineChart
 * stores the chart and sets up axes, formatters, legend and markers, so it must run before
 * showLineChart or setMarkerView. showLineChart converts ConsumeItem rows into entries, styles the
 * single data set through initLineDataSet, and highlights the last month. setMarkerView installs
 * the marker views, built with the x-axis formatter so they show the same month labels.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.meals.widget.LineChartMarkView;
import qzyd.speed.bmsh.meals.widget.MyLineChart;
import qzyd.speed.bmsh.meals.widget.RoundMarker;
import qzyd.speed.nethelper.https.response.ConsumeItem;

/*按月消费曲线图*/
public class LineChartDemo {
    private LimitLine limitLine;
    private MyLineChart mLineChart;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;
    private Legend legend;
    public Context context;

    public LineChartDemo(Context context) {
        this.context = context;
    }

    /**
     * Stores the chart and the axis references that showLineChart and setMarkerView later use.
     */
    public void setLineChart(MyLineChart lineChart) {
        this.mLineChart = lineChart;
        lineChart.setNoDataText("");
        lineChart.setDrawGridBackground(false);//设置背景边框不显示
        lineChart.setDrawBorders(true);//绘制边框
        lineChart.setDragEnabled(false);//是否可以拖动
        lineChart.setScaleXEnabled(false);//是否可以缩放 x轴和y轴默认是true
        lineChart.setVisibleXRangeMaximum(6);
        lineChart.setScaleYEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setTouchEnabled(true);//设置与用户互动
        //动画时间
        lineChart.animateY(2500);
        lineChart.animateX(1500);
        xAxis = lineChart.getXAxis();//x轴的标示
        leftYAxis = lineChart.getAxisLeft();//坐标左边 Y轴
        rightYaxis = lineChart.getAxisRight();//坐标右边的 Y轴
        //对x轴设置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴的位置在下面
        xAxis.setGranularity(1f);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);//不画x轴上的竖的格子
        xAxis.setDrawAxisLine(true);//画X轴坐标的线
        xAxis.setAxisLineColor(Color.parseColor("#dcdcdc"));//x轴的颜色
        xAxis.setAvoidFirstLastClipping(false);
        //对y轴设置
        leftYAxis.setAxisMinimum(0);//最小值为0
        leftYAxis.setGranularityEnabled(false);
        leftYAxis.setAxisLineColor(Color.parseColor("#dcdcdc"));//Y 坐标轴线的颜色
        leftYAxis.setGridColor(Color.parseColor("#dcdcdc"));//设置网格线颜色
        leftYAxis.setTextSize(12f);
        leftYAxis.setGranularity(1f);//  刻度的间隔 传递一个 float(浮点数)类型的值
        leftYAxis.enableGridDashedLine(15, 10, 0);
        //对右边的Y坐标轴
        rightYaxis.setAxisMinimum(0);
        rightYaxis.setDrawGridLines(false);
        rightYaxis.setEnabled(false);
        rightYaxis.setGranularity(1f);
        // When MyLineChart reports no markers set, the markers are rebuilt and the highlight is
        // re-applied so it shows with them.
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if(mLineChart.isMarkerAllNull()){
                    setMarkerView();
                    mLineChart.highlightValue(h);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Reduces the x value to a month number. 202305f prints as "202305.0", and substring(4)
        // "05.0" gives 5, shown as "5月". A short value such as 3f, "3.0", is cast directly to 3.
        xAxis.setValueFormatter(new IAxisValueFormatter() {//x轴显示为月份
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String temp = value + "";
                int valueInt;
                if (temp.length() >= 6) {
                    valueInt = Float.valueOf(temp.substring(4, temp.length())).intValue();
                } else {
                    valueInt =(int) value;
                }
                String tradeDate = valueInt + "月";
                return tradeDate;
            }
        });
        // Asks for 7 labels without forcing them, so the library may pick fewer.
        xAxis.setLabelCount(7, false);
        // Called after the x formatter is set, because setMarkerView passes
        // xAxis.getValueFormatter() into the marker.
        setMarkerView();//设置点的显示
        // The cast truncates, so 12.9 is labelled "12".
        leftYAxis.setValueFormatter(new IAxisValueFormatter() {//y轴显示为整数
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "" + (int) value;
            }
        });
        leftYAxis.setLabelCount(6);
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawBorders(false);//绘制边框
        //获取底部显示图例
        legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);//设置图例的形状
        legend.setTextSize(12f);//字体
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);//图例在图表底部
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);//图例靠左
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);//设置图例的排列方向 ,这里是水平排列
        legend.setDrawInside(false);//图例不画在图表内部
        legend.setEnabled(false);//是否显示图例
        Description description = new Description();
        description.setEnabled(false);
        //图表的描述
        lineChart.setDescription(description);
    }



    /**
     * 初始化lineDataSet的值
     *
     * @param lineDataSet 需要操作的LineDataSet
     * @param color       该条折线的颜色
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color) {
        lineDataSet.setColor(color);//设置线条的颜色
        lineDataSet.setCircleColor(color);//设置提示小圆点的颜色
        lineDataSet.setDrawCircles(false);//不画圆点
        lineDataSet.setLineWidth(2f);//设置 曲线 的宽度
        lineDataSet.setDrawCircleHole(true);//设置提示圆点是否是空心的
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);//是否绘制阴影
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        lineDataSet.setHighlightEnabled(true);//启用高亮
        // The highlight line is fully transparent. Highlighting still happens, which is what
        // positions the marker, but no guide line is drawn.
        lineDataSet.setHighLightColor(Color.parseColor("#00000000"));//设置点击后标志线的颜色
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//设置折线的模式
    }

    /**
     * name is the data set label; month is not read here.
     */
    public void showLineChart(List<ConsumeItem> dataList, String name, String month) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ConsumeItem data = dataList.get(i);
            // x is bill_month and y is consume_amount divided by 1000 as a float, so 12345 becomes
            // 12.345.
            Entry entry = new Entry(data.bill_month, (float)data.consume_amount/1000);
            entries.add(entry);
        }
        LineDataSet lineDataSet = new LineDataSet(entries, name);
        lineDataSet.setDrawCircles(false);//不画圆点
        final int colorNormal = Color.parseColor("#3072F6");
        initLineDataSet(lineDataSet, colorNormal);
        LineData lineData = new LineData(lineDataSet);
        lineData.setDrawValues(false);
        mLineChart.setData(lineData);
        if (dataList != null && dataList.size() > 0) {
            // Highlights the x of the last list entry in data set 0, so the marker starts on the
            // latest month.
            mLineChart.highlightValue(dataList.get(dataList.size() - 1).bill_month,0);
        }
        // This replaces the listener set in setLineChart with one that does nothing.
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }
            @Override
            public void onNothingSelected() {

            }
        });
    }





    /**
     * Each call builds new marker views for the chart and redraws it.
     */
    public void setMarkerView(){
        LineChartMarkView mv = new LineChartMarkView(context,xAxis.getValueFormatter());
        mv.setChartView(mLineChart); // For bounds control
        mLineChart.setMarker(mv); // Set the marker to the chart
        mLineChart.setLineChartMarkView(mv);
        mLineChart.setRoundMarker(new RoundMarker(context));
        mLineChart.invalidate();
    }


}

/*
 * Fills an MPAndroidChart PieChart and a hand-built legend from a list of bill-item percentages,
 * through one shared instance. setPieData is the entry point. It stores the context, legend
 * layout, colour list and items in fields, rebuilds the slice entries through setPieColor, and
 * colours each slice from the item's bill_item code. It then styles the chart and fills the legend
 * rows before clearing the context and layout references. Helper methods that read context must
 * run inside setPieData, while those fields are still set.
 */
package qzyd.speed.bmsh.meals.commons;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.Byxfmx;
import qzyd.speed.nethelper.utils.Utils;

/** 
* @ClassName: PieChartManager 
* @Description: 饼图统一管理
*/
public class PieChartManager {
	/**
	 * There is one shared instance. Its lists persist between calls, so each setPieData call
	 * replaces the state left by the previous one. The context and legend layout are released
	 * when setPieData returns.
	 */
	private static PieChartManager instance;
	/**
	 * Ordered slice values, cleared and refilled on each setPieColor call.
	 */
	private ArrayList<String> xContents = new ArrayList<>();
	private ArrayList<PieEntry> yContent = new ArrayList<>();
	private List<Integer> colors = new ArrayList<>();
	private LinearLayout legendLayout;
	private List<Byxfmx.BillItemPercentListBean> items = new ArrayList<>();
	private Context context;
	private PieChartManager() {

	}

	/**
	 * Creates the instance on the first call, and every later call returns that same object.
	 */
	public static PieChartManager getPieManager(){
		if(instance == null){
			instance = new PieChartManager();
		}
		return instance;
	}

	/**
	 *
	 * @Title: setPieColor
	 * @Description: 根据占比填充饼图数据
	 * @param items 占比列表
	 */
	public void  setPieColor(List<Byxfmx.BillItemPercentListBean> items){
		// The entries are cleared first so slices from a previous chart don't carry over. A null
		// list leaves the chart with no entries.
		yContent.clear();
		if(items != null){
			noEmptyData(items);
		}

	}

	private void emptyData(){
		//空数据
		colors.clear();
		colors.add(Color.parseColor("#000000"));
		yContent.add(new PieEntry(1f, 0));
	}

	private void noEmptyData(List<Byxfmx.BillItemPercentListBean> items){
		for(int i=0 ;i<items.size();i++){
			// Adds one entry per item in list order, with the percent as a float and the index i
			// as the entry's data. Slice i therefore lines up with colour i and legend row i.
			yContent.add(new PieEntry(Float.valueOf(items.get(i).getPercent()), i));
		}
	}

	private void initPieChart(List<Byxfmx.BillItemPercentListBean> items){
		setPieColor(items);
	}

	/**
	 * Picks a colour from the last decimal digit of bill_item. For example, 1113 % 10 = 3 gives
	 * color_FE9F7F, and 2117 gives color_3468F7. Digits 0, 8 and 9, and negative codes such as -3
	 * (whose remainder is -3), fall to the default colour, which is also color_3468F7. It needs
	 * context to be set, so it only works while setPieData is running.
	 */
	private List<Integer> getColors(List<Byxfmx.BillItemPercentListBean> items){
		List<Integer> colorTemp = new ArrayList<>();
		if(items!= null && items.size() > 0){
			for (Byxfmx.BillItemPercentListBean bean:items){
				int item = (int)(bean.getBill_item()%10);
				switch (item){
					case 1:
						colorTemp.add(context.getResources().getColor(R.color.color_8378EA));
						break;
					case 2:
						colorTemp.add(context.getResources().getColor(R.color.color_96BFFF));
						break;
					case 3:
						colorTemp.add(context.getResources().getColor(R.color.color_FE9F7F));
						break;
					case 4:
						colorTemp.add(context.getResources().getColor(R.color.color_FFDB5C));
						break;
					case 5:
						colorTemp.add(context.getResources().getColor(R.color.color_E7BCF3));
						break;
					case 6:
						colorTemp.add(context.getResources().getColor(R.color.color_FB7293));
						break;
					case 7:
						colorTemp.add(context.getResources().getColor(R.color.color_3468F7));
						break;
					default:
						colorTemp.add(context.getResources().getColor(R.color.color_3468F7));
						break;
				}

			}

		}
		return colorTemp;

	}

	private Map<Long, Integer> getColor(){
		Map<Long, Integer> map = new HashMap<>();
		map.put(1111l, context.getResources().getColor(R.color.color_8378EA));
		map.put(1112l, context.getResources().getColor(R.color.color_96BFFF));
		map.put(1113l, context.getResources().getColor(R.color.color_FE9F7F));
		map.put(1114l, context.getResources().getColor(R.color.color_FFDB5C));
		map.put(1115l, context.getResources().getColor(R.color.color_E7BCF3));
		map.put(1116l, context.getResources().getColor(R.color.color_FB7293));
		map.put(1117l, context.getResources().getColor(R.color.color_3468F7));

		map.put(2111l, context.getResources().getColor(R.color.color_8378EA));
		map.put(2112l, context.getResources().getColor(R.color.color_96BFFF));
		map.put(2113l, context.getResources().getColor(R.color.color_FE9F7F));
		map.put(2114l, context.getResources().getColor(R.color.color_FFDB5C));
		map.put(2115l, context.getResources().getColor(R.color.color_E7BCF3));
		map.put(2116l, context.getResources().getColor(R.color.color_FB7293));
		map.put(2117l, context.getResources().getColor(R.color.color_3468F7));
		return map;
	}


	/**
	 *
	 * @Title: setPieData
	 * @Description: 饼图样式设置
	 * @param mPieChart 图表
	 * @param color
	 */
	public void setPieData(Context context, PieChart mPieChart, LinearLayout legendLayout,List<Integer> color, List<Byxfmx.BillItemPercentListBean> items) {
		// items must not be null here, because customizeLegend reads its size. color must have at
		// least as many entries as items, because the legend indexes it by the same position.
		this.legendLayout = legendLayout;
		this.colors = color;
		this.items = items;
		this.context = context;
		// Clears values already on the chart before the new data is built.
		if (mPieChart.getData() != null) {
			mPieChart.getData().clearValues();
			mPieChart.invalidate();
		}

		initPieChart(items);

		// The dataset gets a copy of the entries, so a later setPieColor call that clears the
		// shared yContent doesn't change this chart's data.
		PieDataSet pieDataSet = new PieDataSet(new ArrayList<>(yContent), "");
		pieDataSet.setDrawValues(false);  //设置不显示数值
		pieDataSet.setSliceSpace(0);

		// Slice colours come from the bill_item codes, not from the color parameter. That
		// parameter only feeds the legend images.
		pieDataSet.setColors(getColors(items));
		PieData pieData = new PieData();
		pieData.setDataSet(pieDataSet);

		mPieChart.setHoleRadius(50f);//空心部分
		// An alpha of 00 makes the hole fully transparent, so the background shows through the
		// centre.
		mPieChart.setHoleColor(Color.parseColor("#00000000"));
		mPieChart.setTransparentCircleRadius(0f);
		mPieChart.setDrawCenterText(true);
		mPieChart.setRotationEnabled(false);//禁止旋转
		mPieChart.setCenterText("");
		mPieChart.setCenterTextColor(Color.parseColor("#ffffffff"));
		mPieChart.setCenterTextSize(12);
		mPieChart.getDescription().setEnabled(false);//不显示描述
		mPieChart.setUsePercentValues(false);//不显示百分比
		mPieChart.setDrawSliceText(false);//不显示item 名字
		mPieChart.setHighlightPerTapEnabled(false);//不能点击

		mPieChart.setDrawEntryLabels(false);
		// Must run before context is set to null below, because it inflates the legend views with
		// it.
		customizeLegend();

		mPieChart.setData(pieData);
		Legend legend = mPieChart.getLegend();
		// The built-in legend is turned off because the custom legendLayout rows replace it.
		legend.setEnabled(false);

		mPieChart.invalidate();
		// Releases the context and layout so the long-lived singleton doesn't keep the caller's
		// views.
		this.legendLayout = null;
		this.context = null;
	}

	private void customizeLegend() {
		// Existing rows are removed so repeated calls don't stack legends.
		legendLayout.removeAllViews();

		for (int i = 0; i < items.size(); i++) {

			// Inflated with a null root. The row's layout parameters are supplied when addView is
			// called.
			View view = LayoutInflater.from(context).inflate(R.layout.activity_legend_item, null);
			ImageView iv_color = (ImageView) view.findViewById(R.id.iv_color);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_percent = (TextView) view.findViewById(R.id.tv_percent);
			// Each colors entry is used as a drawable resource id for the row's image.
			iv_color.setImageResource(colors.get(i));
			tv_name.setText(items.get(i).getBill_name());
			// The percent is shown with "%" appended, so 25.5 shows "25.5%".
			tv_percent.setText(items.get(i).getPercent()+"%");
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Ten units are converted through Utils.dip2px to a bottom margin that separates the
			// rows.
			params.bottomMargin = Utils.dip2px(context,10);

			legendLayout.addView(view, params);
		}
	}
}

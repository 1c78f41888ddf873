/*
 * A doughnut chart view wraps one reused chart object that draws the slices in lPieData. The
 * slices come from one of two loaders. setChartShareData builds them from a member list and puts
 * the first member's usage in the center on a light-blue background. chartDataSet takes ready-made
 * slices and shows a bill total on white. On each touch release, triggerClick hit-tests the chart,
 * toggles which slice is selected, rewrites the center text and reports to the listener.
 * setcenterText reads memberListAll at the slice index, so it assumes slice i was built from
 * member i, as setChartShareData does.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.LinkedList;

import org.xclcharts.chart.DountChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.XEnum;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.ShareMemberItem;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.Utils;

public class DountChart01View extends DemoView {

	private String TAG = "DountChart01View";
	/**
	 * Every chartRender call configures this same instance again, and render draws it.
	 */
	private DountChart chart = new DountChart();
	private Context context;
	//饼图数据
	LinkedList<PieData> lPieData = new LinkedList<>();
	/**
	 * chartDataSet divides this by 1000 before formatting it with 2 as the digit count, so 123456
	 * is passed on as 123.456.
	 */
	private long monthMoney;
	private ArrayList<ShareMemberItem> memberListAll;
	private DountChartListener dountChartListener;

	public DountChart01View(Context context) {
		super(context);
		initView(context);
	}

	public DountChart01View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DountChart01View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The chart draws inside the range set here, so it tracks every size change of the view.
        chart.setChartRange(w,h);
    }

	/**
	 * backgroundColor and textColor are color resource ids resolved through getResources, not
	 * color values. The inner paint gets the background color too, so the hole matches the
	 * background. Any exception is logged and swallowed, which can leave the settings only partly
	 * applied.
	 */
	private void chartRender(String centerText, int backgroundColor, int textColor) {
			try{
			//显示标签
			chart.setDataSource(lPieData);
			chart.setCenterText(centerText);
			chart.getCenterTextPaint().setColor(context.getResources().getColor(textColor));
			//标签显示(隐藏)
			chart.setLabelStyle(XEnum.SliceLabelStyle.HIDE);
			chart.getLabelPaint().setTextSize(Utils.dp2px(getContext(),12));
			chart.getLabelPaint().setColor(Color.BLUE);
			//图背景充满
			chart.setApplyBackgroundColor(true);
			chart.setBackgroundColor(getResources().getColor(backgroundColor));
			chart.getInnerPaint().setColor(getResources().getColor(backgroundColor));	
			
			//激活点击监听
			chart.ActiveListenItemClick();
			chart.showClikedFocus();
			
			//设置内圆的半径
			chart.setInnerRadius(0.7f);
			chart.saveLabelsPosition(XEnum.LabelSaveType.ALL);
			}catch(Exception e){
				Log.e(TAG, e.toString());
			}
		}

	/**
	 * 设置饼图数据
	 * @param color
	 */
	public void setChartShareData(ArrayList<ShareMemberItem> memberListAll, int color[]) {
		// Slices replace those in lPieData. Colors cycle by index: 5 members with 3 colors use
		// color[0], [1], [2], [0], [1]. An empty color array throws on the modulo.
		this.memberListAll = memberListAll;
		lPieData = new LinkedList<>();
		PieData pie;
		for (int i = 0; i < memberListAll.size(); i++) {
			// use_percent is scaled by 100 for the slice value, so 0.25 becomes 25.
			pie = new PieData(memberListAll.get(i).nick_name, memberListAll.get(i).use_percent * 100,
					this.getResources().getColor(color[i % color.length]));
			lPieData.add(pie);
		}
		// With an empty member list the isEmpty check skips chartRender, so the chart's data
		// source is not replaced by this call.
		setcenterText(0);
		refreshChart();
	}

	/**
	 * 设置饼图中心文字以及颜色
	 * @param position
	 */
	private void setcenterText(int position) {
		if(!CommhelperUtil.isEmpty(memberListAll)) {
			long flow = memberListAll.get(position).flow_size;
			// The text is the nick name, then "已用" unless the name equals the literal compared
			// here, then the formatted flow with each space turned into a line break, then the
			// percent rounded to 4 decimals. For example, 0.123456789 becomes 12.3456789, then
			// 123456.789 after multiplying by 10000, rounds to 123457, and shows as 12.3457.
			chartRender(memberListAll.get(position).nick_name + (memberListAll.get(position).nick_name.equals("剩余流量") ? "\n" : "已用\n")
					+ FlowUtils.getFormatFlow(flow).
					replace(" ", "\n") + "\n" + (Math.round(memberListAll.get(position).use_percent * 100 * 10000) / 10000.0) + "%", R.color.c_blue_light, R.color.white);
		}
	}

	/**
	 * 设置饼图数据
	 * @param lPieData
	 * @param mothMoney
	 */
	public void chartDataSet(LinkedList<PieData> lPieData, long mothMoney) {
		monthMoney = mothMoney;
		// The caller's list is kept as given, so selection changes made later by clicks are
		// written into the caller's PieData objects.
		this.lPieData = lPieData;
		chartRender("账单总额\n"+ "¥"+ BarChartView.formatWithString(monthMoney/1000d,2) + "\n元",R.color.white,R.color.t_black_dark);
		refreshChart();
	}
	
	@Override
	public void render(Canvas canvas) {
		try{
			chart.render(canvas);
		}catch (Exception e){
			Log.e(TAG, e.toString());
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event keeps the whole gesture coming to this view, but only
		// ACTION_UP starts a hit test.
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP){ 
			triggerClick(event.getX(),event.getY());
		}
		return true;
	}
	
	/**
	 * Toggles the slice at index and clears every other slice. An index of -1, or any index
	 * outside the list, clears them all.
	 */
	public void setSelectd(int index){
		for (int i = 0; i < lPieData.size(); i++) {
			if (i == index) {
				if (lPieData.get(index).getSelected()) {
					lPieData.get(index).setSelected(false);
				} else {
					lPieData.get(index).setSelected(true);
				}
			} else {
				lPieData.get(i).setSelected(false);
			}
		}
		invalidate(); 
	}

	private void triggerClick(float x,float y){
		
		if(!chart.getListenItemClickStatus()) return;
		
		ArcPosition record = chart.getPositionRecord(x,y);		
		// A touch outside every slice clears the selection and reports position -100 with false.
		if(null == record) {
			setSelectd(-1);
			if (dountChartListener != null) {
				dountChartListener.dountClick(-100,false);
			}
			return;
		}
		
		// getDataID is used as an index into lPieData and memberListAll.
		PieData pData = lPieData.get(record.getDataID());
					
		boolean isInvaldate = true;
		setcenterText(record.getDataID());

		if (dountChartListener != null) {
			// pData.getSelected() is read before the loop below toggles it. A listener that
			// receives true is seeing a slice that this click is about to deselect.
			dountChartListener.dountClick(record.getDataID(),pData.getSelected());
		}
		for (int i = 0; i < lPieData.size(); i++) {
			PieData cData = lPieData.get(i);
			if (i == record.getDataID()) {
				// A slice that was already selected is cleared and the loop breaks. The slices
				// after it are left as they are, and they are already clear under the
				// one-selection rule.
				if (cData.getSelected()) {
					cData.setSelected(false);
					isInvaldate = true;
					break;
				} else {
					cData.setSelected(true);
				}
			} else {
				cData.setSelected(false);
			}
		} 
		if (isInvaldate) this.invalidate();
	}

	/**
	 * 饼状图点击监听
	 * @param dountChartListener
	 */
	public void setDountChartListener(DountChartListener dountChartListener) {
		this.dountChartListener = dountChartListener;
	}

	/**
	 * position is the slice index, or -100 for a miss. isSelect is the slice's state before the
	 * click toggled it.
	 */
	public interface DountChartListener {
		void dountClick(int position, boolean isSelect);
	}
}

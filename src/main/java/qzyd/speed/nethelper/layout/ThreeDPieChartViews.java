/*
 * Wraps the pie_chart_view layout, which holds a chart widget, a pool-size label and two image
 * buttons. chartInit stores the member list, derives a percentage array from it, and passes the
 * list plus the colors from SetColors to the chart. SetColors therefore has to be called first for
 * colors to reach the chart. setData fills the label from total_flow_size, and the two click
 * setters route taps to iv_manage and iv_flip.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.ShareMainInfo;
import qzyd.speed.nethelper.beans.ShareMemberItem;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.widget.DountChart01View;

public class ThreeDPieChartViews extends LinearLayout {

	private DountChart01View dountChart01View;
	private ArrayList<ShareMemberItem> memberListAll;
	/**
	 * Null until SetColors is called; chartInit passes it on as it stands.
	 */
	private int[] colors;
	private float[] items;
	private ImageView iv_manage;
	private TextView tv_flow_Pool;
	private ImageView iv_flip;
	private Context context;

	public ThreeDPieChartViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void SetColors(int[] mColors) {
		colors = mColors;
	}

	public ThreeDPieChartViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ThreeDPieChartViews(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Inflates the layout first, then the no-argument initView looks up children; the lookups need
	 * the inflated layout, so this order matters.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.pie_chart_view, this);
		initView();
	}

	public void chartInit(ArrayList<ShareMemberItem> memberListAll) {
		this.memberListAll = memberListAll;
		dealData();
		dountChart01View.setChartShareData(memberListAll, colors);
	}

	/**
	 * Allocates one slot per member. A positive use_percent is multiplied by 100, e.g. 0.25
	 * becomes 25. Zero or negative values leave the slot at its default of 0.
	 */
	private void dealData() {
		items = new float[memberListAll.size()];
		for (int i = 0; i < memberListAll.size(); i++) {
			if (memberListAll.get(i).use_percent > 0) {
				items[i] = memberListAll.get(i).use_percent * 100;
			}

		}
	}

	private void initView() {
		dountChart01View = (DountChart01View) findViewById(R.id.dcv_view);
		iv_manage = (ImageView) findViewById(R.id.iv_manage);
		tv_flow_Pool = (TextView) findViewById(R.id.tv_flow_Pool);
		iv_flip = (ImageView) findViewById(R.id.iv_flip);
	}

	public void setData(ShareMainInfo shareMainInfo) {
		// share_flow_value is a format pattern that receives the formatted total.
		tv_flow_Pool.setText(String.format(
				context.getString(R.string.share_flow_value),
				FlowUtils.getFormatFlow(shareMainInfo.total_flow_size)));
	}

	public void setManageButtonVisiable(int visiable, View.OnClickListener click) {
		iv_manage.setVisibility(visiable);
		iv_manage.setOnClickListener(click);
	}

	/**
	 * Overridden so a listener given to this layout lands only on iv_flip, not on the layout
	 * itself.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener click) {
		iv_flip.setOnClickListener(click);
	}

}

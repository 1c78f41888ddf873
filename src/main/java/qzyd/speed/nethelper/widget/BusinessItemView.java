/*
 * Builds a business classification block from a BusinessArea: a row of area labels on top, and
 * below it one horizontal row of clickable item tiles per area. The constructor inflates the
 * container layout once, and setData stores the area and then fills the label and content
 * containers.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.BusinessAdapter;
import qzyd.speed.nethelper.https.response.BusinessArea;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.utils.JumpClassUtil;

public class BusinessItemView extends LinearLayout{
	private GridView gv_grid;
	private LinearLayout ll_lab;
	private LinearLayout ll_content;
	private Context context;
	private BusinessAdapter adapter;
	private BusinessArea businessArea;
	public BusinessItemView(Context context) {
		super(context);
		initView(context);
	}
	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.business_classfiy, this);
		ll_lab=(LinearLayout) findViewById(R.id.ll_lab);
		ll_content=(LinearLayout) findViewById(R.id.ll_content);
	}
	/**
	 * Each call appends another set of labels and rows; children added by earlier calls stay in
	 * place.
	 */
	public void setData(BusinessArea businessArea){
		this.businessArea=businessArea;
		addview();
	}
	private void addview(){
		// The loop runs businessArea.splitNum times, so areaList must hold at least that many
		// entries.
		for (int i = 0; i < businessArea.splitNum; i++) {
			TextView tv = (TextView) LayoutInflater.from(context).inflate(
					R.layout.tab_year, null);
			tv.setText("   "+businessArea.areaList.get(i).showName);
			tv.setTextColor(getResources().getColor(R.color.bule));
			tv.setGravity(Gravity.LEFT);
			LinearLayout.LayoutParams labrParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The weight is 4 minus the area's own splitNum, so an area with splitNum 1 gets 3 and
			// one with splitNum 3 gets 1; its content row below uses the same weight.
			labrParams.weight = 4 - businessArea.areaList.get(i).splitNum;
			ll_lab.addView(tv, labrParams);
			// A 2-pixel divider follows every label except the last, and only when there is more
			// than one area.
			if (businessArea.splitNum > 1) {
				if (i != businessArea.splitNum - 1) {
					LinearLayout line = new LinearLayout(context);
					line.setBackgroundColor(getResources().getColor(R.color.line_color));
					LinearLayout.LayoutParams lineParams = new LayoutParams(2,
							LayoutParams.MATCH_PARENT);
					ll_lab.addView(line,lineParams);
				}
			}
			// A plain LinearLayout is horizontal by default, so the area's tiles sit side by side
			// with equal weight 1.
			LinearLayout layout=new LinearLayout(context);
			LinearLayout.LayoutParams linearParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			linearParams.weight = 4 - businessArea.areaList.get(i).splitNum;
			for (BusinessItem businessItem : businessArea.areaList.get(i).blockList) {
				View view=LayoutInflater.from(context).inflate(R.layout.my_business_item, null);
				ImageView iv_icon=(ImageView) view.findViewById(R.id.iv_icon);
				TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
				TextView tv_activity=(TextView) view.findViewById(R.id.tv_activity);
				ImageLoader.loadImage(businessItem.defaultIcon, iv_icon);
				tv_name.setText(businessItem.iconName);
				tv_activity.setVisibility(View.GONE);
				LinearLayout.LayoutParams viewParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				viewParams.weight = 1;
				// The tap is handled by JumpClassUtil with the BUSINESSBANNERCLICK type for this
				// item.
				view.setOnClickListener(new JumpClassUtil(context,businessItem, JumpClassUtil.BUSINESSBANNERCLICK));
				layout.addView(view,viewParams);
			}
			ll_content.addView(layout,linearParams);
		}
	}
}

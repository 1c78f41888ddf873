/*
 * Compound view that inflates tab_flow_layout to show a data-usage summary above a list of package
 * pools. Callers fill it through setFlowValue, which writes the remaining and total figures plus
 * the dingxiang and yejian parts, and through classificationUserFlow, which stores the package
 * data, labels two tabs and lists the first data set. Tapping tv_left or tv_right swaps the list
 * to that tab's tab_datas2 through setListData, which rebuilds the container with one
 * UserFlowShowView per item. The history and order buttons each check network and login before
 * posting an Integer on the default EventBus.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.response.Get_FlowUsed_Response;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_items;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_tab;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.UserFlowShowView;

public class TabFlowLayout extends LinearLayout implements android.view.View.OnClickListener {
	private Context context;
	private LinearLayout ll_meal_type;
	private TextView tv_left,tv_right;
	private TextView tv_remind_flow;
	private TextView tv_totle_flow;
	private TextView tv_dingxiang_remind;
	private TextView tv_dingxiang_totle;
	private TextView tv_show_yejian;
	private LinearLayout container;
	private TextView tv_history;
	private TextView tv_order_bussiness;
	
	/**
	 * Package data from the last classificationUserFlow call; onClick indexes its tab_datas at 0
	 * and 1, so it must have been set with at least two tabs before a tab is tapped.
	 */
	private Get_PackageInfo_tab flow_item;
	/**
	 * Kept so that lists rebuilt later by a tab switch pass the same unlimited text to each
	 * UserFlowShowView.
	 */
	private String unlimitedShowStr;
	
	public TabFlowLayout(Context context) {
		super(context);
		initView(context);
	}

	public TabFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public TabFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.tab_flow_layout, this);
		
		container = (LinearLayout) findViewById(R.id.ll_container);
		ll_meal_type = (LinearLayout) findViewById(R.id.ll_meal_type);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		
		tv_remind_flow = (TextView) findViewById(R.id.tv_remind_flow);
		tv_totle_flow = (TextView) findViewById(R.id.tv_totle_flow);
		tv_dingxiang_remind = (TextView) findViewById(R.id.tv_dingxiang_remind);
		tv_dingxiang_totle = (TextView) findViewById(R.id.tv_dingxiang_totle);
		tv_show_yejian = (TextView) findViewById(R.id.tv_show_yejian);
		tv_order_bussiness = (TextView) findViewById(R.id.tv_order_bussiness);
		tv_history = (TextView) findViewById(R.id.tv_history);
		// When offline a short toast is shown, and when logged out the login dialog is shown; the
		// Integer 21 is posted for an EventBus subscriber only when both checks pass.
		tv_history.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!NetUtils
						.isNetworkAvailable(context)) {
					ToastUtils
							.showToast(
									context,
									R.string.error_nonet_again,
									Toast.LENGTH_SHORT);
					return;
				}
				if (!PhoneInfoUtils.isLoginSuccess(context)) {
					MainUtils.showLoginDialog(context);
					return;
				}
				EventBus.getDefault().post(new Integer(21));
			}
		});
		
		// Same network and login gate as the history button, but posts the Integer 23.
		tv_order_bussiness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!NetUtils.isNetworkAvailable(context)){
					ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
					return;
				}
				if(!PhoneInfoUtils.isLoginSuccess(context)){
					MainUtils.showLoginDialog(context);
					return;
				}
				EventBus.getDefault().post(new Integer(23));
			}
		});
	}
	
	public void setHistoryVisiable(){
		tv_history.setVisibility(View.VISIBLE);
	}
	
	public void setFlowValue(Get_FlowUsed_Response gprs_item, boolean unlimited, String unlimitedShowStr) {
		// A zero remainder is written as the literal "0MB" instead of going through
		// FlowUtils.getFormatFlow.
		if(gprs_item.remain_flow == 0){
			tv_remind_flow.setText("0MB");
		}else {
			tv_remind_flow.setText(FlowUtils.getFormatFlow(gprs_item.remain_flow));
		}
		tv_totle_flow.setText("总流量" + FlowUtils.getFormatFlow(gprs_item.sum_flow));
		// Runs after both figures are written, so an unlimited plan overwrites them with 不限量
		// whatever the numbers were.
		if(unlimited){
			tv_totle_flow.setText("不限量");
			tv_remind_flow.setText("不限量");
		}
			// The dingxiang pair is shown only when show_dingxiang is set, and its own unlimited
			// flag overrides the formatted figures in the same way.
			if(gprs_item.show_dingxiang){
				tv_dingxiang_remind.setVisibility(View.VISIBLE);
				tv_dingxiang_totle.setVisibility(View.VISIBLE);
				tv_dingxiang_remind.setText(FlowUtils.getFormatFlow(gprs_item.dingxiang_remain_flow));
				tv_dingxiang_totle.setText("定向流量" + FlowUtils.getFormatFlow(gprs_item.dingxiang_total_flow));
				if(gprs_item.dingxiang_isUnlimited){
					tv_dingxiang_remind.setText("不限量");
					tv_dingxiang_totle.setText("定向流量不限量");
				}
			}else {
				tv_dingxiang_remind.setVisibility(View.GONE);
				tv_dingxiang_totle.setVisibility(View.GONE);
			}
			
			if(gprs_item.show_yejian){
				tv_show_yejian.setVisibility(View.VISIBLE);
			}else {
				tv_show_yejian.setVisibility(View.GONE);
			}
	}
	
	public void classificationUserFlow(Get_PackageInfo_tab flow_item, String unlimitedShowStr){
		this.flow_item = flow_item;
		this.unlimitedShowStr = unlimitedShowStr;
		if(flow_item == null){
			flow_item = new Get_PackageInfo_tab(); //避免空指针
		}
		// With two or more tabs, the first two entries label tv_left and tv_right; the meal-type
		// row is hidden in either branch.
		if(flow_item.getTabDataCount() > 1)
		{
			ll_meal_type.setVisibility(View.GONE);
			tv_left.setText(flow_item.tab_datas.get(0).tab_name2);
			tv_right.setText(flow_item.tab_datas.get(1).tab_name2);
		}
		else
		{
			ll_meal_type.setVisibility(View.GONE);
		}
		// The list always starts from getFirstData, whatever tab was selected before.
		setListData(flow_item.getFirstData());
	}
	
	/**
	 * A null or empty list hides the container without clearing it. Otherwise the old children are
	 * removed and one meals_item row is inflated per non-null entry; null entries are skipped.
	 */
	private void setListData(ArrayList<Get_PackageInfo_items> list){
		if (CommhelperUtil.isEmpty(list)) {
			container.setVisibility(View.GONE);
		}
		else {
			container.setVisibility(View.VISIBLE);
			container.removeAllViews();
			View view;
			for (Get_PackageInfo_items get_PackageInfo_items : list) {
				if(get_PackageInfo_items != null)
				{
					view = LayoutInflater.from(context).inflate(R.layout.meals_item, null);
					UserFlowShowView tv = (UserFlowShowView) view.findViewById(R.id.ufv_best);
					tv.setArea_type(get_PackageInfo_items.area_type);
					tv.setListDateNew(get_PackageInfo_items.area_datas, unlimitedShowStr);
					tv.setTitleName(get_PackageInfo_items.area_name);  //设置标题
					tv.setFlowValue(get_PackageInfo_items, get_PackageInfo_items.unlimited, unlimitedShowStr); //设置流量池
					container.addView(view);
				}// end if
			}// end for
		}// end else
	}

	@Override
	public void onClick(View v) {
		// A tab switches only if its tab_datas2 is non-empty. In that case the action is logged,
		// the selected tab gets the blue background and white text, the other goes transparent
		// with black text, and the list is rebuilt from that tab's data. Tapping a tab with empty
		// data changes nothing.
		switch (v.getId()) {
		case R.id.tv_left:
			if(!CommhelperUtil.isEmpty(flow_item.tab_datas.get(0).tab_datas2))
			{
				UserAction.updateAction("tcqysyCnt");
				tv_left.setBackgroundResource(R.drawable.select_blue);
				tv_right.setBackgroundResource(R.drawable.transparent);
				tv_left.setTextColor(getResources().getColor(R.color.white));
				tv_right.setTextColor(getResources().getColor(R.color.text_black));
				setListData(flow_item.tab_datas.get(0).tab_datas2);
			}
			break;
		case R.id.tv_right:
			if(!CommhelperUtil.isEmpty(flow_item.tab_datas.get(1).tab_datas2))
			{
				UserAction.updateAction("tcflCnt");
				tv_left.setBackgroundResource(R.drawable.transparent);
				tv_right.setBackgroundResource(R.drawable.select_blue);
				tv_left.setTextColor(getResources().getColor(R.color.text_black));
				tv_right.setTextColor(getResources().getColor(R.color.white));
				setListData(flow_item.tab_datas.get(1).tab_datas2);
			}
			break;

		default:
			break;
		}
		
	}
}

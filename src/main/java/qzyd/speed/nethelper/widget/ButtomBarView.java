/*
 * Shows a bottom summary bar for a chosen plan with up to four parts: phone, flow, SMS and MMS.
 * Each show method stores the part's PackageInfo and price and reveals its row; each gone method
 * clears the same state. Both then refresh the plus signs and the total. Prices are shown divided
 * by 1000 with a 元 suffix. By default the next button opens MineOptionActivity with the selected
 * packages and the total text.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.MineOptionActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.PackageInfo;

public class ButtomBarView extends LinearLayout implements View.OnClickListener{
	private Context context;
	private LinearLayout ll_phone, ll_flow, ll_sms, ll_mms;
	private TextView tv_phone_add, tv_flow_add, tv_sms_add, tv_phone_price,
			tv_flow_price, tv_sms_price, tv_mms_price, tv_totle_price, tv_equal,
			tv_next;
	private PackageInfo phonePackageInfo,flowPackageInfo,smsPackageInfo,mmsPackageInfo;
	/**
	 * Per-part prices summed for the total; 0 while a part is not selected.
	 */
	private long phonePrice=0,flowPrice=0,smsPrice=0,mmsPrice=0;
	public ButtomBarView(Context context) {
		super(context);
		initView(context);
	}
	public ButtomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public ButtomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.option_meal_totle, this);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_flow = (LinearLayout) findViewById(R.id.ll_flow);
		ll_sms = (LinearLayout) findViewById(R.id.ll_sms);
		ll_mms = (LinearLayout) findViewById(R.id.ll_mms);
		tv_phone_add = (TextView) findViewById(R.id.tv_phone_add);
		tv_flow_add = (TextView) findViewById(R.id.tv_flow_add);
		tv_sms_add = (TextView) findViewById(R.id.tv_sms_add);
		tv_phone_price = (TextView) findViewById(R.id.tv_phone_price);
		tv_flow_price = (TextView) findViewById(R.id.tv_flow_price);
		tv_sms_price = (TextView) findViewById(R.id.tv_sms_price);
		tv_mms_price = (TextView) findViewById(R.id.tv_mms_price);
		tv_totle_price = (TextView) findViewById(R.id.tv_totle_price);
		tv_equal = (TextView) findViewById(R.id.tv_equal);
		tv_next = (TextView) findViewById(R.id.tv_next);
		// Default handler for the next button; setOnNextListener replaces it, because a view holds
		// only one click listener.
		tv_next.setOnClickListener(this);
	}
	public void setOnNextListener(OnClickListener click){
		tv_next.setOnClickListener(click);
	}
	public void showPhoneLayout(PackageInfo pack) {
		phonePackageInfo=pack;
		phonePrice=pack.price;
		ll_phone.setVisibility(View.VISIBLE);
		// Example: a price of 15000 shows as 15.0元, and the division in double keeps fractions, so
		// 1500 shows as 1.5元.
		tv_phone_price.setText((double)pack.price/1000+"元");
		isShowAdd();
		totleLayout();
	}

	public void showFlowLayout(PackageInfo pack) {
		flowPackageInfo=pack;
		flowPrice=pack.price;
		ll_flow.setVisibility(View.VISIBLE);
		tv_flow_price.setText((double)pack.price/1000+"元");
		isShowAdd();
		totleLayout();
	}

	public void showSmsLayout(PackageInfo pack) {
		smsPackageInfo=pack;
		smsPrice=pack.price;
		ll_sms.setVisibility(View.VISIBLE);
		tv_sms_price.setText((double)pack.price/1000+"元");
		isShowAdd();
		totleLayout();
	}

	public void showMmsLayout(PackageInfo pack) {
		mmsPackageInfo=pack;
		mmsPrice=pack.price;
		ll_mms.setVisibility(View.VISIBLE);
		tv_mms_price.setText((double)pack.price/1000+"元");
		isShowAdd();
		totleLayout();
	}

	public void gonePhoneLayout() {
		// The package and its price are cleared together so the total and the outgoing intent
		// match what is visible.
		phonePackageInfo=null;
		phonePrice=0;
		ll_phone.setVisibility(View.GONE);
		isShowAdd();
		totleLayout();
	}

	public void goneFlowLayout() {
		flowPackageInfo=null;
		flowPrice=0;
		ll_flow.setVisibility(View.GONE);
		isShowAdd();
		totleLayout();
	}

	public void goneSmsLayout() {
		smsPackageInfo=null;
		smsPrice=0;
		ll_sms.setVisibility(View.GONE);
		isShowAdd();
		totleLayout();
	}

	public void goneMmsLayout() {
		mmsPackageInfo=null;
		mmsPrice=0;
		ll_mms.setVisibility(View.GONE);
		isShowAdd();
		totleLayout();
	}

	/**
	 * Each plus sign appears only when its part and some later part are both visible, in the order
	 * flow, phone, SMS, MMS. Example: with flow and MMS visible, the flow plus shows while the
	 * phone and SMS pluses stay hidden.
	 */
	public void isShowAdd() {
		
		if(ll_flow.getVisibility()==View.VISIBLE&&(ll_phone.getVisibility()==View.VISIBLE||ll_sms.getVisibility()==View.VISIBLE||ll_mms.getVisibility()==View.VISIBLE)){
			tv_flow_add.setVisibility(View.VISIBLE);
		}else{
			tv_flow_add.setVisibility(View.GONE);
		}
		if(ll_phone.getVisibility()==View.VISIBLE&&(ll_sms.getVisibility()==View.VISIBLE||ll_mms.getVisibility()==View.VISIBLE)){
			tv_phone_add.setVisibility(View.VISIBLE);
		}else{
			tv_phone_add.setVisibility(View.GONE);
		}
		if(ll_sms.getVisibility()==View.VISIBLE&&ll_mms.getVisibility()==View.VISIBLE){
			tv_sms_add.setVisibility(View.VISIBLE);
		}else{
			tv_sms_add.setVisibility(View.GONE);
		}
	}
	private void totleLayout(){
		// The equals sign becomes visible on the first show or gone call and is never hidden here.
		// The total sums all four prices, so 5000 plus 10000 shows 15.0元.
		tv_equal.setVisibility(View.VISIBLE);
		tv_totle_price.setText((double)(phonePrice+flowPrice+smsPrice+mmsPrice)/1000+"元");
	}
	private Intent getIntenData(){
		
		Intent intent=new Intent(context, MineOptionActivity.class);
		// Only selected parts are added, so the receiving screen finds no extra for an unselected
		// part.
		if(phonePackageInfo!=null){
			intent.putExtra("phonePackageInfo", phonePackageInfo);
		}
		if(flowPackageInfo!=null){
			intent.putExtra("flowPackageInfo", flowPackageInfo);
		}
		if(smsPackageInfo!=null){
			intent.putExtra("smsPackageInfo", smsPackageInfo);
		}
		if(mmsPackageInfo!=null){
			intent.putExtra("mmsPackageInfo", mmsPackageInfo);
		}
		// The total is sent as the same formatted text shown in the bar, not as a number.
		intent.putExtra("totle", (double)(phonePrice+flowPrice+smsPrice+mmsPrice)/1000+"元");
		return intent;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			context.startActivity(getIntenData());
			break;
		}
	}
}

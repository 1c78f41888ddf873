/*
 * Builds the header of a point-exchange screen. It inflates a top layout, wires a back button that
 * finishes the hosting Activity, and fills in the login phone number and the user's total and
 * remaining data from locally stored flow data. Callers later pass the point balance to
 * loadUserPointData, which also re-reads the data figures and decides which exchange tabs are
 * shown. Callers then call moveToIndex to highlight the selected tab. The tab views and
 * currentIndex are public, so outside code can read and change them directly.
 */
package qzyd.speed.nethelper.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.PointExchangeShow;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.TextStytleUtil;

public class PointStatyViewLayout extends LinearLayout {
	private TextView tv_all_flow;
	private TextView tv_main_flow;
	private TextView user_point;
	private TextView tv_phone;
	
	private Button btnTitleLeft1;
	private TextView tvTitle1;
	/**
	 * Holds the index last passed to moveToIndex, as the caller gave it; it is not the position of
	 * a visible tab (see case 1 there).
	 */
	public int currentIndex=0;
	public TextView tab_flow;
	public TextView tab_coupon;
	public TextView tab_gift;
	public LinearLayout ll_tag;
	private Context context;
	/**
	 * Set from the response's tab count only when the tab strip is shown; otherwise it keeps its
	 * last value, starting at 1.
	 */
	private int tabCount=1;
	public PointStatyViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public PointStatyViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PointStatyViewLayout(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * All three constructors call this. The context must be an Activity, because the back button
	 * casts it to finish the screen and the cast throws for any other context.
	 */
	private void initView(final Context context) {
		this.context=context;
		LayoutInflater.from(context).inflate(
				R.layout.point_stay_layout_top, this);

		ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
		tab_flow = (TextView) findViewById(R.id.tab_flow);
		tab_coupon = (TextView) findViewById(R.id.tab_coupon);
		tab_gift = (TextView) findViewById(R.id.tab_gift);
		btnTitleLeft1 = (Button) findViewById(R.id.btnTitleLeft1);
		tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
		btnTitleLeft1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((Activity)context).finish();
			}
		});
		
		tvTitle1.setText(R.string.title_point_exchange);
		
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_main_flow = (TextView) findViewById(R.id.tv_main_flow);
		tv_all_flow = (TextView) findViewById(R.id.tv_all_flow);
		user_point = (TextView) findViewById(R.id.user_point);
		
		// initData writes into the TextViews found above, so it has to run after they are looked
		// up.
		initData();
	}

	/**
	 * When no stored flow response exists, the data fields are left untouched; when one exists but
	 * has no gprs_item, both show 0B. Stored values are multiplied by 1024 before formatting, so a
	 * sum_flow of 2048 is passed as 2097152.
	 */
	private void initData() {
		tv_phone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(context));
		User_Flows_Response user_Flow = MainUtils
				.getLocationUserFlowResponse(context,false);
		if(user_Flow!=null){
		if (user_Flow != null && user_Flow.gprs_item != null) {
			tv_all_flow.setText(FlowUtils.flowBtoString(user_Flow.gprs_item.sum_flow*1024L));
			// Remaining data goes through a text styling helper, while the total is set as plain
			// text.
			tv_main_flow.setText(TextStytleUtil.setTextStytleOrange(context, FlowUtils.flowBtoString(user_Flow.gprs_item.remain_flow*1024L), 25, 14));
		} else {
			tv_all_flow.setText("0B");
			tv_main_flow.setText("0B");
		}
		}
	}

	/**
	 * Resets all three tabs to gray text on the c3 background, then highlights one. An index
	 * outside 0 to 2 leaves every tab gray but still updates currentIndex.
	 */
	public void moveToIndex(int index) {
		currentIndex = index;
		tab_flow.setTextColor(getResources().getColor(R.color.t_gray));
		tab_coupon.setTextColor(getResources().getColor(R.color.t_gray));
		tab_gift.setTextColor(getResources().getColor(R.color.t_gray));
		tab_flow.setBackgroundColor(getResources().getColor(R.color.c3));
		tab_coupon.setBackgroundColor(getResources().getColor(R.color.c3));
		tab_gift.setBackgroundColor(getResources().getColor(R.color.c3));
		switch (index) {
		case 0:
			tab_flow.setTextColor(getResources().getColor(R.color.t_black_light));
			tab_flow.setBackgroundColor(getResources().getColor(R.color.c_white));
			break;

		case 1:

			// Index 1 means the second visible tab. When the coupon tab is GONE, the gift tab sits
			// in that slot, so moveToIndex(1) highlights the gift tab.
			if (tab_coupon.getVisibility()==View.GONE) {
				tab_gift.setTextColor(getResources().getColor(R.color.t_black_light));
				tab_gift.setBackgroundColor(getResources().getColor(R.color.c_white));
			}else{
				tab_coupon.setTextColor(getResources().getColor(R.color.t_black_light));
				tab_coupon.setBackgroundColor(getResources().getColor(R.color.c_white));
			}
			break;
		case 2:
			tab_gift.setTextColor(getResources().getColor(R.color.t_black_light));
			tab_gift.setBackgroundColor(getResources().getColor(R.color.c_white));
			break;
		}
	}

	/**
	 * A null response leaves the header unchanged. Otherwise the balance is shown as plain text,
	 * the data figures are re-read from local storage, and the tab strip is updated.
	 */
	public void loadUserPointData(Get_Phonefare_Response phonePoint) {
		if(phonePoint!=null){
		user_point.setText(phonePoint.inte_balance+"");
		initData();
		controlTabCnt(phonePoint.pointExchangeShow);
		}
	}

	
	/**
	 * Shows the tab strip only when the response settings ask for it; a flag of 0 then hides the
	 * coupon or gift tab. This method never sets a hidden tab back to visible, so a tab it hides
	 * stays hidden on later calls.
	 */
	private void controlTabCnt(PointExchangeShow pointExchangeShow) {
		if (pointExchangeShow!=null&&pointExchangeShow.showIndicateTab()) {
			ll_tag.setVisibility(View.VISIBLE);
			if (pointExchangeShow.showPointExchangeElectronicCoupons==0) {
				tab_coupon.setVisibility(View.GONE);
			}
			if (pointExchangeShow.showPointExchangeGift==0) {
				tab_gift.setVisibility(View.GONE);
			}
			tabCount = pointExchangeShow.getTabCount();
		}else{
			ll_tag.setVisibility(View.GONE);
		}
	}

	/**
	 * Like the back button, this requires the context to be an Activity.
	 */
	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Focusability in touch mode is needed as well, because requestFocus fails in touch mode for a
	 * view that is only focusable.
	 */
	public void setFouse() {
		tv_phone.setFocusable(true);   
		tv_phone.setFocusableInTouchMode(true);   
		tv_phone.requestFocus();  
	}

}

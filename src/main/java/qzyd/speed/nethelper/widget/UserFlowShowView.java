/*
 * Card view that shows a package's remaining or status flow text and a list of package items that
 * folds to UserFlowAdapter.SHOW_COUNT rows behind an expand button. The child views are looked up
 * in onFinishInflate, so the setters that touch them need that step to have run first. There are
 * three list paths, each with its own adapter: setListDate (package info), setListDateNew (item
 * list plus an unlimited label) and setListDateMifi. onClick toggles every adapter that has been
 * created, and onItemClick opens a detail screen for the tapped row, reading from area_datas first
 * and otherwise from the mifi list. onMeasure lets the view grow to fit all of its rows.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.UserFlowAdapter;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_item;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_items;
import qzyd.speed.nethelper.https.response.UserFlow_deal_item_mifi;
import qzyd.speed.nethelper.https.response.UserProduct;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

public class UserFlowShowView extends RelativeLayout implements View.OnClickListener,AdapterView.OnItemClickListener {
	private Context context;
	/**
	 * Title text. It can come from the XML attribute or from setTitleName, and onFinishInflate
	 * applies it.
	 */
	private String tagName;
	private ListNoScrollView listNoScrollView;
	private Button btnMore;
	private TextView titleView;
	private TextView tv_remind;
	private LinearLayout ll_remind;
	private View line;

	private TextView tv_totle;
	private String friend_phone = "";

	/**
	 * Passed to the adapters' setType in setListDate and setListDateNew, so it must be set before
	 * those calls to take effect.
	 */
	private int area_type = 0;
	public void setArea_type(int area_type) {
		this.area_type = area_type;
	}

	public UserFlowShowView(Context context) {
		// Delegating with null attrs still inflates the layout. onFinishInflate is run by the
		// framework only when this view is inflated from XML.
		this(context,null);
		this.context=context;
	}

	/**
	 * Sets the title text. An empty value keeps whatever the title already shows.
	 */
	public void setTitleName(String friend_phone){
		this.tagName = friend_phone;
		if(!TextUtils.isEmpty(tagName)){
			titleView.setText(tagName);
		}
	}

	public void setFriendPhone(String phone){
		friend_phone = phone;
	}

	/**
	 * isOrientation chooses between the text fields area_name3/area_name2 and a computed
	 * remaining/total pair. Area types 11 to 15 then reapply the text rules whatever isOrientation
	 * was, and also color the status text. The str parameter is not read.
	 */
	public void setFlowValue(Get_PackageInfo_items get_PackageInfo_items,boolean isOrientation, String str) {
		if (isOrientation) {
			if(!TextUtils.isEmpty(get_PackageInfo_items.area_name3)){
				tv_remind.setText(get_PackageInfo_items.area_name3);//获取值
				tv_remind.setVisibility(VISIBLE);
				tv_totle.setVisibility(VISIBLE);
			}else {
				tv_remind.setVisibility(GONE);
				tv_totle.setVisibility(GONE);
			}
			if(!TextUtils.isEmpty(get_PackageInfo_items.area_name2)){
				tv_totle.setText("/"+get_PackageInfo_items.area_name2);
			}else {
				// A missing area_name2 shows the fixed unlimited label after the slash.
				tv_totle.setText("/"+"不限量");
			}
		} else {
			// Remaining is total_flow minus used_flow, scaled by 1024 before formatting, and the
			// 1024L literal keeps the product in long arithmetic. For example, total 2048 and used
			// 1024 passes 1048576 to flowBtoString.
			tv_remind.setText(FlowUtils.flowBtoString(1024L * (get_PackageInfo_items.total_flow - get_PackageInfo_items.used_flow)));//获取值
			tv_totle.setText("/" + FlowUtils.flowBtoString(1024L * get_PackageInfo_items.total_flow));
		}

		if(get_PackageInfo_items.area_type==11||get_PackageInfo_items.area_type==12
				||get_PackageInfo_items.area_type==13||get_PackageInfo_items.area_type==14
				||get_PackageInfo_items.area_type==15){
			// For types 11 to 15, an empty area_name3 hides both text views. The default label set
			// afterwards is therefore not visible until something makes the views visible again.
			if (!TextUtils.isEmpty(get_PackageInfo_items.area_name3)) {
				tv_remind.setText(get_PackageInfo_items.area_name3);
				tv_remind.setVisibility(VISIBLE);
				tv_totle.setVisibility(VISIBLE);
			} else {
				tv_remind.setVisibility(GONE);
				tv_totle.setVisibility(GONE);
				tv_remind.setText("高速流量");
			}
			if(!TextUtils.isEmpty(get_PackageInfo_items.area_name2)){
				tv_totle.setText("/"+get_PackageInfo_items.area_name2);
			}else {
				tv_totle.setText("/"+"不限量");
			}
			// Colors are chosen only for the four listed status strings. Any other value,
			// including an empty string, keeps the current color.
			if (get_PackageInfo_items.area_name3 != null) {
				switch (get_PackageInfo_items.area_name3){
					case"未限速":
						tv_remind.setTextColor(getResources().getColor(R.color.common_blue));
						break;
					case"即将限速":
						tv_remind.setTextColor(getResources().getColor(R.color.color_ef7310));
						break;
					case "已限速":
						tv_remind.setTextColor(getResources().getColor(R.color.color_ff0202));
						break;
					case "高速流量":
						tv_remind.setTextColor(getResources().getColor(R.color.common_blue));
						break;
				}
			}
		}
	}

	public UserFlowShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.user_show_view_new, this, true);
		// Reads only the attribute at styleable index 0 into tagName; other indices are ignored.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserFlowView);
		int indexCount = typedArray.getIndexCount();
		for(int i = 0;i<indexCount;i++){
			int attr = typedArray.getIndex(i);
			switch (attr){
				case 0:
					tagName = typedArray.getString(attr);
					break;
				default:
					break;
			}
		}
		// The TypedArray is recycled after reading so it can be reused; it must not be touched
		// afterwards.
		typedArray.recycle();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listNoScrollView = (ListNoScrollView) findViewById(R.id.lsv_flow);
		btnMore = (Button) findViewById(R.id.btn_open_more);
		ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
		// A BitmapDrawable with no bitmap draws nothing, so rows show no pressed or selected
		// highlight.
		listNoScrollView.setSelector(new BitmapDrawable());
		listNoScrollView.setOnItemClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_flow_title);
		tv_remind = (TextView) findViewById(R.id.tv_remind);
		tv_totle = (TextView) findViewById(R.id.tv_totle);
		line = findViewById(R.id.line);
		btnMore.setOnClickListener(this);
		// Applies a title taken from the XML attribute now that titleView exists.
		if(!TextUtils.isEmpty(tagName)){
			titleView.setText(tagName);
		}
	}

	/**
	 * The fold label last set by a list setter. onClick restores it when the list collapses and
	 * shows an empty label while expanded.
	 */
	private String btnText;//按钮的文字
	private ArrayList<UserProduct> userProducts;
	private ArrayList<UserFlow_deal_item_mifi> userProductsmifi;
	private ArrayList<Get_PackageInfo_item> area_datas;
	private UserFlowAdapter<Get_PackageInfo_item> mBestPrudenAdapter;
	private UserFlowAdapter<UserFlow_deal_item_mifi> mBestPrudenAdapterMifi;
	private UserFlowAdapter<Get_PackageInfo_item> NewmBestPrudenAdapter;
	/**
	 * Kept by setListDate because notifyDataSetChanged reloads the adapter from its area_datas.
	 */
	private Get_PackageInfo_items get_PackageInfo_items;

	/**
	 * 获取值直接展示
	 * @param data
	 */
	public void setListDate(Get_PackageInfo_items data) {
		// The fold count comes from userProducts, not from data. Until notifyDataSetChanged has
		// stored a list, this step is skipped. With N products, the button offers N - SHOW_COUNT more.
		if (userProducts != null && userProducts.size() > UserFlowAdapter.SHOW_COUNT) {//大于已折叠的个数
			Drawable drawable= getResources().getDrawable(R.drawable.down_arrow_ico);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			btnMore.setCompoundDrawables(drawable, null, null, null);
			btnMore.setVisibility(View.VISIBLE);
			btnText = context.getString(
					R.string.myflow_open_flow,
					userProducts.size() - UserFlowAdapter.SHOW_COUNT, "套餐包");
			btnMore.setText(btnText);
		}
		// area_datas is also the list that onItemClick reads, so row positions map onto this list.
		get_PackageInfo_items = data;
		area_datas = data.area_datas;
		// The adapter is created once and then reused with new data. setShowAll(false) collapses
		// the list on every call.
		if (mBestPrudenAdapter == null) {
			mBestPrudenAdapter = new UserFlowAdapter<Get_PackageInfo_item>(data.area_datas, context);
		} else {
			mBestPrudenAdapter.setData(data.area_datas);
		}
		mBestPrudenAdapter.setType(area_type);
		mBestPrudenAdapter.setShowAll(false);
		listNoScrollView.setAdapter(mBestPrudenAdapter);
	}

	/**
	 * A list longer than SHOW_COUNT shows the expand icon with no label, since btnText is set to
	 * "". The str argument goes to the adapter through setUNlimitStr on both the create and the
	 * reuse path.
	 */
	public void setListDateNew(ArrayList<Get_PackageInfo_item> data,String str) {
		if (data.size() > UserFlowAdapter.SHOW_COUNT) {//大于已折叠的个数
			Drawable drawable= getResources().getDrawable(R.drawable.query_ico_expand);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			btnMore.setCompoundDrawables(drawable, null, null, null);
			btnMore.setVisibility(View.VISIBLE);
			btnText = "";
			btnMore.setText(btnText);
		}
		area_datas = data;
		if (NewmBestPrudenAdapter == null) {
			NewmBestPrudenAdapter = new UserFlowAdapter<Get_PackageInfo_item>(data, context);
			NewmBestPrudenAdapter.setUNlimitStr(str);
		} else {
			NewmBestPrudenAdapter.setData(data);
			NewmBestPrudenAdapter.setUNlimitStr(str);
		}
		NewmBestPrudenAdapter.setType(area_type);
		NewmBestPrudenAdapter.setShowAll(false);
		listNoScrollView.setAdapter(NewmBestPrudenAdapter);
	}

	/**
	 * Mirrors setListDate, but the fold count comes from data itself. For example, 5 items with
	 * SHOW_COUNT 3 gives a label offering 2 more. This path does not set area_datas, so
	 * onItemClick uses this list only while area_datas is null.
	 */
	public void setListDateMifi(ArrayList<UserFlow_deal_item_mifi> data) {
		if (data.size() > UserFlowAdapter.SHOW_COUNT) {//大于已折叠的个数
			Drawable drawable= getResources().getDrawable(R.drawable.down_arrow_ico);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			btnMore.setCompoundDrawables(drawable, null, null, null);
			btnMore.setVisibility(View.VISIBLE);
			btnText = context.getString(
					R.string.myflow_open_flow,
					data.size() - UserFlowAdapter.SHOW_COUNT, "套餐包");
			btnMore.setText(btnText);
		}
		userProductsmifi = data;
		if (mBestPrudenAdapterMifi == null) {
			mBestPrudenAdapterMifi = new UserFlowAdapter<>(data, context);
		} else {
			mBestPrudenAdapterMifi.setData(data);
		}
		mBestPrudenAdapterMifi.setShowAll(false);
		listNoScrollView.setAdapter(mBestPrudenAdapterMifi);
	}

	/**
	 * Requires an earlier setListDate, because it uses mBestPrudenAdapter and
	 * get_PackageInfo_items. It stores the product list that later sizes the fold label and
	 * refreshes rows from the stored area_datas. An empty list hides the whole view.
	 */
	public void notifyDataSetChanged(ArrayList<UserProduct> getDates) {
		if (getDates.size() > UserFlowAdapter.SHOW_COUNT) {//大于已折叠的个数
			btnMore.setVisibility(VISIBLE);
		}
		if(CommhelperUtil.isEmpty(getDates)){
			setVisibility(View.GONE);
		}else {
			setVisibility(View.VISIBLE);
			userProducts = getDates;
			mBestPrudenAdapter.setData(get_PackageInfo_items.area_datas);
			mBestPrudenAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Requires an earlier setListDateNew, because it uses NewmBestPrudenAdapter. It replaces
	 * area_datas, so item clicks follow the new list.
	 */
	public void notifyDataSetChangeds(ArrayList<Get_PackageInfo_item> getDates) {
		if (getDates.size() > UserFlowAdapter.SHOW_COUNT) {//大于已折叠的个数
			btnMore.setVisibility(VISIBLE);
		}
		if(CommhelperUtil.isEmpty(getDates)){
			setVisibility(View.GONE);
		}else {
			setVisibility(View.VISIBLE);
			area_datas = getDates;
			NewmBestPrudenAdapter.setData(getDates);
			NewmBestPrudenAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onClick(View v) {
		if (mBestPrudenAdapter != null) {
			if (mBestPrudenAdapter.isShowAll()) {
				Drawable drawable= getResources().getDrawable(R.drawable.query_ico_expand);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				btnMore.setCompoundDrawables(drawable, null, null, null);
				btnMore.setText(btnText);
				mBestPrudenAdapter.setShowAll(false);
				mBestPrudenAdapter.notifyDataSetChanged();
			}else{
				Drawable drawable= getResources().getDrawable(R.drawable.query_ico_pack_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				btnMore.setCompoundDrawables(drawable, null, null, null);
				btnMore.setText("");
				mBestPrudenAdapter.setShowAll(true);
				mBestPrudenAdapter.notifyDataSetChanged();
			}
		}
		if (mBestPrudenAdapterMifi != null) {
			if (mBestPrudenAdapterMifi.isShowAll()) {
				Drawable drawable= getResources().getDrawable(R.drawable.query_ico_expand);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				btnMore.setCompoundDrawables(drawable, null, null, null);
				btnMore.setText(btnText);
				mBestPrudenAdapterMifi.setShowAll(false);
				mBestPrudenAdapterMifi.notifyDataSetChanged();
			}else{
				Drawable drawable= getResources().getDrawable(R.drawable.query_ico_pack_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				btnMore.setCompoundDrawables(drawable, null, null, null);
				btnMore.setText("");
				mBestPrudenAdapterMifi.setShowAll(true);
				mBestPrudenAdapterMifi.notifyDataSetChanged();
			}
		}
		if (NewmBestPrudenAdapter != null) {
			if (NewmBestPrudenAdapter.isShowAll()) {
				Drawable drawable= getResources().getDrawable(R.drawable.query_ico_expand);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				btnMore.setCompoundDrawables(drawable, null, null, null);
				btnMore.setText(btnText);
				NewmBestPrudenAdapter.setShowAll(false);
				NewmBestPrudenAdapter.notifyDataSetChanged();
			}else{
				Drawable drawable= getResources().getDrawable(R.drawable.query_ico_pack_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				btnMore.setCompoundDrawables(drawable, null, null, null);
				btnMore.setText("");
				NewmBestPrudenAdapter.setShowAll(true);
				NewmBestPrudenAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 fits in the size bits of a MeasureSpec. With AT_MOST, the children can
		// report their full height, so inside a scrolling parent every row is measured instead of
		// being clipped.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent();
		UserFlowPackageRecommendInfo data = new UserFlowPackageRecommendInfo();
		// area_datas takes priority over the mifi list. If neither list is set, a toast is shown
		// and no screen opens.
		if(area_datas != null) {
			data.tccode = "" + area_datas.get(position).deal_id;
			data.tcname = area_datas.get(position).deal_name;
		}else if(userProductsmifi != null){
			data.tccode = "" + userProductsmifi.get(position).deal_id;
			data.tcname = userProductsmifi.get(position).sum_name;
		}else {
			ToastUtils.showToastLong(context,"套餐出错");
			return;
		}

		// The chosen code and name travel to the detail screen as one extra, with is_order_product
		// set to false.
		it.setClass(context, BestProductDetailActivity.class);
		it.putExtra("user_order_product", data);
		it.putExtra("is_order_product",false);
		context.startActivity(it);
	}
}

/*
 * Shows a collapsible grid of recommended flow-package products under a title row that can also
 * show an activity icon, a hint, an order count and a "more" arrow. The constructor inflates the
 * layout, but the child views are only looked up in onFinishInflate, so setters that touch them
 * work only after inflation. setListDate or setListDataNewProduct creates the adapter that
 * notifyDataSetChanged and onItemClick later reuse. The more arrow swaps that adapter's data
 * between the first showNum items and the full list. The check box shows or hides the grid, and
 * tapping an item opens a native detail screen or a web page, depending on whether the product has
 * a url.
 */
package qzyd.speed.nethelper.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.BestPrudenAdapter;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.utils.CommhelperUtil;

public class BestNetProductsView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener,
		AdapterView.OnItemClickListener {
	private Context context;
	private CheckBox cbBest;
	private RecommendGridView gvImgs;
	private ImageView lineBest;
	/**
	 * Number of products shown while collapsed; setMoreVisibility compares the list size against
	 * it, and the collapse branch of setMoreClickListener cuts the list to it.
	 */
	public int showNum = 6;// 默认显示6个
	private BestPrudenAdapter mBestPrudenAdapter;
	/**
	 * Initial expanded state read from the styled attribute; onFinishInflate applies it to both
	 * the grid and the check box.
	 */
	private boolean checked = false;
	private TextView titleView;
	private TextView hintView;
	private TextView orderCountView;
	private RelativeLayout rlRecommendTitle;
	private ImageView iv_icon;
	private ImageView iv_more;
	private String tagName, tagHint;
	/**
	 * Forwarded as the isWork extra when the detail screen is opened.
	 */
	private boolean isNewTask;
	/**
	 * 是展开还是收起
	 */
	private boolean isOpen = false;
	/**
	 * When true, the detail intent also carries order_complent set to true.
	 */
	private boolean isShareOrder = false;
	/**
	 * Forwarded unchanged as the is_order_complent extra of the detail intent.
	 */
	private int complete_on_h5;
	/**
	 * A value above 0 makes item taps record an event; the value is also forwarded to the detail
	 * screen.
	 */
	private int tabIndex = 0;

	/**
	 * 是否是任务分享的入口
	 */
	public boolean isNewTask() {
		return isNewTask;
	}

	public void setNewTask(boolean isNewTask) {
		this.isNewTask = isNewTask;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public BestNetProductsView(Context context) {
		this(context, null);
		this.context = context;
	}

	/**
	 * Inflates the layout into this view and reads the BestProduct attributes by index: 0 for the
	 * title, 1 for the initial checked state and 2 for the hint.
	 */
	public BestNetProductsView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_best_net_products,
				this, true);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.BestProduct);
		int attrCount = typedArray.getIndexCount();
		for (int i = 0; i < attrCount; i++) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
			case 0:
				tagName = typedArray.getString(0);
				break;
			case 1:
				checked = typedArray.getBoolean(1, false);
			case 2:
				tagHint = typedArray.getString(2);
				break;
			default:
				break;
			}
		}
		// The TypedArray must be recycled once reading is done so the platform can reuse it.
		typedArray.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gvImgs = (RecommendGridView) findViewById(R.id.gvImgs);
		// An empty BitmapDrawable as selector leaves grid cells without the default press
		// highlight.
		gvImgs.setSelector(new BitmapDrawable());
		gvImgs.setOnItemClickListener(this);

		lineBest = (ImageView) findViewById(R.id.lineBest);
		// setChecked below notifies the listener only when the state actually changes, so the grid
		// visibility is set here directly to match checked.
		if (checked) {
			gvImgs.setVisibility(View.VISIBLE);
		} else {
			gvImgs.setVisibility(View.GONE);
		}

		cbBest = (CheckBox) findViewById(R.id.cbBest11);
		// The listener is attached before setChecked so that a state change made there also
		// updates the grid.
		cbBest.setOnCheckedChangeListener(this);
		cbBest.setChecked(checked);
		titleView = (TextView) findViewById(R.id.title);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		hintView = (TextView) findViewById(R.id.hint);
		orderCountView = (TextView) findViewById(R.id.orderCountTx);
		// Only non-empty attribute text overrides the title and hint from the layout.
		if (!TextUtils.isEmpty(tagName))
			titleView.setText(tagName);
		if (!(TextUtils.isEmpty(tagHint)))
			hintView.setText(tagHint);
		rlRecommendTitle = (RelativeLayout) findViewById(R.id.rl_recommend_title);
		iv_more = (ImageView) findViewById(R.id.iv_more);
	}

	/**
	 * 设置tab name
	 * 
	 * @param name
	 * @param hint
	 */
	public void setTabName(String name, String hint) {
		if (!TextUtils.isEmpty(name))
			titleView.setText(name);
		if (!(TextUtils.isEmpty(hint)))
			hintView.setText(hint);
	}

	/**
	 * 设置activityicon 图片
	 * 
	 * @param url
	 */
	public void setActivityIcon(String url, final String link_url,
			final String link_wrod) {
		// An empty url leaves the icon untouched and without a click listener; both the image path
		// and the link are resolved against HttpGetConstast.BASE_URL.
		if (!TextUtils.isEmpty(url)) {
			iv_icon.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(HttpGetConstast.BASE_URL + url, iv_icon);

			iv_icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ATWebActivity.class);
					intent.putExtra("from", link_wrod);
					// BASE_URL is prefixed before PushUtil.replaceUrl processes the link, while
					// link_wrod travels as the from extra.
					intent.putExtra("url", PushUtil.replaceUrl(context,
							HttpGetConstast.BASE_URL + link_url));
					context.startActivity(intent);
				}
			});

		}

	}

	public void setCheckBox(boolean isCheck) {
		if (cbBest != null) {
			cbBest.setChecked(isCheck);
		}

	}

	/**
	 * The size is taken in scaled pixels, so it follows the user's font scale; calls made before
	 * inflation are ignored.
	 */
	public void setTitleTextSize(int textSizeSp) {
		if (titleView != null)
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
	}

	public void setOrderCountText(CharSequence text) {
		// Null or empty text hides the counter instead of showing an empty view.
		if(!TextUtils.isEmpty(text)){
			orderCountView.setText(text);
			orderCountView.setVisibility(View.VISIBLE);
		}else{
			orderCountView.setVisibility(View.GONE);
		}
	}

	public TextView getOrderCountView() {
		return orderCountView;
	}

	/**
	 * 判断是否显示更多的标记--控件的显示
	 */
	public void setMoreVisibility(
			ArrayList<UserFlowPackageRecommendInfo> mBestBaseProducts) {
		// The arrow shows only when the list is longer than showNum: 7 products with showNum 6
		// show it, while exactly 6 hide it.
		if ((mBestBaseProducts.size() <= showNum) && (iv_more != null)) {
			iv_more.setVisibility(View.GONE);
		} else {
			iv_more.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 判断是否显示更多的标记--点击事件流转逻辑
	 */
	public void setMoreClickListener(
			final ArrayList<UserFlowPackageRecommendInfo> mBestBaseProducts,
			final BestNetProductsView view) {
		if (iv_more != null) {
			iv_more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// isOpen holds the current state. Collapsing restores the down arrow and shows
					// the first showNum items; expanding shows the up arrow and the whole list.
					// Updates go to the view passed in.
					if (isOpen) {
						iv_more.setImageResource(R.drawable.down_arrow_ico);
						isOpen = false;
						view.notifyDataSetChanged(getListSize(
								mBestBaseProducts, showNum));
					} else {
						iv_more.setImageResource(R.drawable.up_arrow_ico);
						isOpen = true;
						view.notifyDataSetChanged(mBestBaseProducts);
					}

				}
			});
		}
	}

	/**
	 * 根据一定的大小返还相应的list
	 * 
	 * @param mBestBaseProducts
	 * @param size
	 * @return
	 */
	private ArrayList<UserFlowPackageRecommendInfo> getListSize(
			ArrayList<UserFlowPackageRecommendInfo> mBestBaseProducts, int size) {
		ArrayList<UserFlowPackageRecommendInfo> listRes = new ArrayList<UserFlowPackageRecommendInfo>();
		// Longer lists are cut to their first size items in a new list, while shorter or equal
		// lists come back as the same object. Example: 9 products with size 6 give a new list of
		// items 0 to 5, and 4 products return the input list.
		if (mBestBaseProducts.size() > size) {
			for (int i = 0; i < size; i++) {
				listRes.add(mBestBaseProducts.get(i));
			}
			mBestBaseProducts = listRes;
		}
		return mBestBaseProducts;

	}

	/**
	 * 隐藏底线
	 */
	public void setLineGone() {
		if (lineBest != null) {
			lineBest.setVisibility(View.GONE);
		}

	}

	/**
	 * Passes false as the adapter's new-recommendation flag; setListDataNewProduct passes true.
	 */
	public void setListDate(ArrayList<UserFlowPackageRecommendInfo> list) {
		updateListData(list, false);
	}

	public void setListDataNewProduct(
			ArrayList<UserFlowPackageRecommendInfo> list) {
		updateListData(list, true);
	}

	/**
	 * 更新gv中的data
	 * 
	 * @param list
	 */
	private void updateListData(ArrayList<UserFlowPackageRecommendInfo> list,
			boolean isNewTuijianFlow) {
		// A fresh adapter replaces any earlier one, so later notifyDataSetChanged calls and item
		// taps work on this list.
		mBestPrudenAdapter = new BestPrudenAdapter(context, list,
				isNewTuijianFlow);
		gvImgs.setAdapter(mBestPrudenAdapter);
	}

	/**
	 * Hides only the check box; the grid keeps whatever visibility it already has.
	 */
	public void noCheck() {
		if (cbBest != null) {
			cbBest.setVisibility(GONE);
		}

	}

	public void clickVisibile() {
		// Lets a tap anywhere on the title row flip the check box, which then shows or hides the
		// grid through onCheckedChanged; needs inflation to be finished.
		rlRecommendTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cbBest.isChecked()) {
					cbBest.setChecked(false);
				} else {
					cbBest.setChecked(true);
				}
			}
		});
	}

	public void notifyDataSetChanged(
			ArrayList<UserFlowPackageRecommendInfo> getDates) {
		// An empty list hides the whole view. Otherwise the data goes into the existing adapter,
		// so setListDate or setListDataNewProduct must have run first.
		if (CommhelperUtil.isEmpty(getDates)) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			mBestPrudenAdapter.setData(getDates);
			mBestPrudenAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			gvImgs.setVisibility(View.VISIBLE);
		} else {
			gvImgs.setVisibility(View.GONE);
		}
	}

	/* 流量包的详情页 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps do nothing until an adapter has been set through setListDate or
		// setListDataNewProduct.
		if (mBestPrudenAdapter != null) {
			UserFlowPackageRecommendInfo info = mBestPrudenAdapter
					.getItem(position);
			if (info != null) {
				if (tabIndex > 0) {
					RecordBussiness.addEventRecord("1", "TJTC", "TCDG",
							info.tccode);
				}
				// A product without a url opens the native detail screen with the product and this
				// view's flags; a product with a url opens the web page instead.
				if(TextUtils.isEmpty(info.url)){
					Intent intent2Order = new Intent();
					intent2Order.setClass(context,
							BestProductDetailActivity.class);

					intent2Order.putExtra("user_order_product", info);
					intent2Order.putExtra("is_order_product", true);
					intent2Order.putExtra("is_order_complent", complete_on_h5);
					if (isShareOrder) {
						intent2Order.putExtra("order_complent", true);
					}
					intent2Order.putExtra("isWork", isNewTask);
					intent2Order.putExtra("tabIndex", tabIndex);
					((Activity) context).startActivityForResult(intent2Order,
							49);
				}else{
					Intent intent = new Intent(context, ATWebActivity.class);
					intent.putExtra("type", 7);
					intent.putExtra("from", info.tcname);
					// Here replaceUrl runs first and BASE_URL is prefixed afterwards, the reverse
					// of the order used in setActivityIcon; the context must be an Activity
					// because a result is requested.
					intent.putExtra("url", HttpGetConstast.BASE_URL + PushUtil.replaceUrl(context,info.url));
					((Activity) context).startActivityForResult(intent, 55);
				}
				
			}
		}
	}

	public boolean isShareOrder() {
		return isShareOrder;
	}

	public void setShareOrder(boolean isShareOrder) {
		this.isShareOrder = isShareOrder;
	}

	public int getComplete_on_h5() {
		return complete_on_h5;
	}

	public void setComplete_on_h5(int complete_on_h5) {
		this.complete_on_h5 = complete_on_h5;
	}

}

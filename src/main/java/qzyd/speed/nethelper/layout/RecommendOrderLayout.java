/*
 * Shows recommended data packages for one tab as groups of product cards, with an optional banner
 * strip and an optional smart-recommendation panel. The constructor stores the flags and tab data
 * and calls updateList, which runs loadingData to hide the recommendation panel and rebuild the
 * product groups. selectData rebuilds the groups for a single combobox type. loadRecommendData
 * fills the recommendation panel from a smart-match response and arms it through isInitShow, and a
 * later checkShowRecommondPackage slides it in once. setAdverView converts banner settings into
 * BusinessItem entries for the banner view.
 */
package qzyd.speed.nethelper.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.Recommend_Package_Datas;
import qzyd.speed.nethelper.https.response.Recommend_Package_Type;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.UserPackageSmartMatch_Response;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.widget.BannerItemView;
import qzyd.speed.nethelper.widget.BestNetProductsView;
import qzyd.speed.nethelper.widget.SwingAnimation;

@SuppressLint("InflateParams")
public class RecommendOrderLayout extends BaseLinearLayout {

	private RadioGroup rgTypeName;
	private LinearLayout ll_type;
	private LinearLayout productContainer;

	private ImageView iv_ring;
	private LinearLayout ll_rcmd;
	private TextView smartTcNameTx;
	private TextView smartTc2Detail;

	private BannerItemView bannerView;
	private BannerItemView bannerViewEmpty;

	private ScrollView sv_view_list;
	private RadioButton radioButton;
	private boolean recommendOpen = false;

	/** 是否有智能推荐数据 */
	private boolean showRecommendRequest = false;
	/**
	 * False means loadRecommendData found a package and checkShowRecommondPackage has not shown it
	 * yet; true means nothing is pending.
	 */
	private boolean isInitShow = true;
	/** 0表示无优惠套餐，1表示基础包，2表示优惠包 */
	private int recommendPackageType = 0;

	// 是否是工商用户标示
	private boolean isNewTask = false;

	private int tabIndex;

	private Context mContext;

	/**
	 * An is_recommend of 1 enables the recommendation panel; any other value makes
	 * loadRecommendData do nothing. updateList builds the product views here, so the views looked
	 * up in initView must already be bound when this constructor body runs.
	 */
	public RecommendOrderLayout(Context context,
			List<Recommend_Package_Type> list, String tab_name,
			int is_recommend, int recommend_package_type, boolean isNewTask,
			int tabIndex) {
		super(context);
		this.isNewTask = isNewTask;
		this.tabIndex = tabIndex;
		this.mContext = context;
		if (is_recommend == 1)
			showRecommendRequest = true;
		recommendPackageType = recommend_package_type;
		updateList(list);
	}

	/**
	 * An empty list, or a list the banner view rejects, hides both banner views and returns.
	 * Otherwise both views are shown together, and the banner's close button hides both again.
	 */
	public void setAdverView(List<TabItemBanner> indexScreenElementConfList,
			long bannerRollTime) {
		if (CommhelperUtil.isEmpty(indexScreenElementConfList)) {
			bannerView.setVisibility(View.GONE);
			bannerViewEmpty.setVisibility(View.GONE);
			return;
		}

		List<BusinessItem> list = new ArrayList<BusinessItem>();
		bannerView.setLocalTion(2);
		bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
		// Copies each TabItemBanner field by field into a BusinessItem, keeping list order.
		for (int i = 0; i < indexScreenElementConfList.size(); i++) {
			BusinessItem businessItem = new BusinessItem();
			businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
			businessItem.url = indexScreenElementConfList.get(i).openUrl;
			businessItem.type = indexScreenElementConfList.get(i).openType;
			businessItem.bannerId = indexScreenElementConfList.get(i).id;
			businessItem.showType = indexScreenElementConfList.get(i).type;
			list.add(businessItem);
		}

		if (!bannerView.isShowBanner(list)) {
			bannerView.setVisibility(View.GONE);
			bannerViewEmpty.setVisibility(View.GONE);
			return;
		} else {
			bannerView.setAdversingData(list, bannerRollTime);
			bannerView.setBannerCanClose(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bannerView.setVisibility(View.GONE);
					bannerViewEmpty.setVisibility(View.GONE);
				}
			});

			bannerView.setVisibility(View.VISIBLE);
			bannerViewEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces the whole tab data set and rebuilds the product views at once.
	 */
	public void updateList(List<Recommend_Package_Type> tabItems) {
		this.tabDatas = tabItems;
		loadingData();
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.layout_recommend_list;
	}

	@Override
	protected void initView(Context context) {
		sv_view_list = (ScrollView) findViewById(R.id.sv_view_list);
		rgTypeName = (RadioGroup) findViewById(R.id.rg_type_name);
		rgTypeName.setVisibility(View.GONE);
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		productContainer = (LinearLayout) findViewById(R.id.productContainer);

		ll_rcmd = (LinearLayout) findViewById(R.id.ll_rcmd);
		iv_ring = (ImageView) findViewById(R.id.iv_ring);
		smartTcNameTx = (TextView) findViewById(R.id.smartTcNameTx);
		smartTc2Detail = (TextView) findViewById(R.id.smartTcDetail);

		bannerView = (BannerItemView) findViewById(R.id.bannerView);
		bannerViewEmpty = (BannerItemView) findViewById(R.id.bannerViewEmpty);

	}

	@Override
	protected void initDate(Context context) {
	}

	public void setResettingScrollView() {
		sv_view_list.scrollTo(0, 0);
	}

	/**
	 * Hides the recommendation panel and its ring icon. loadingData calls this, so every rebuild
	 * starts with the panel closed.
	 */
	private void showRecommend() {
		ll_rcmd.setVisibility(GONE);
		iv_ring.setVisibility(GONE);

	}

	private void showSmartRecommondPackage() {
		showSmartRecommondView();
	}

	/**
	 * Slides the panel, the top container and the product list with the same animation so they
	 * move together. It then switches the ring icon to its up image and records the panel as open.
	 */
	private void showSmartRecommondView() {
		ll_rcmd.setVisibility(View.VISIBLE);

		ll_rcmd.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.slide_out_top));

		findViewById(R.id.topContainer).startAnimation(
				AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
		findViewById(R.id.productContainer)
				.startAnimation(
						AnimationUtils.loadAnimation(mContext,
								R.anim.slide_out_top));
		iv_ring.setImageResource(R.drawable.ring_up);
		iv_ring.setVisibility(View.VISIBLE);
		recommendOpen = true;
	}

	/**
	 * Reverses showSmartRecommondView without animation; any exception from the view calls is
	 * swallowed.
	 */
	private void disMissSmartRecommondView() {
		try {
			ll_rcmd.setVisibility(View.GONE);
			iv_ring.setImageResource(R.drawable.ring_down);
			recommendOpen = false;
		} catch (Exception e) {
		}
	}

	/**
	 * Message 0 closes the recommendation panel. The handler uses the no-argument constructor, so
	 * it runs on the looper of the thread that builds this layout.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				disMissSmartRecommondView();
				break;
			}
		};
	};

	/**
	 * Swings the ring icon once, for 4000 ms after a 2000 ms delay, and only when recommendations
	 * are enabled. With fill-after off, the icon returns to its start pose when the swing ends.
	 */
	private void showAnimation() {
		if (showRecommendRequest) {
			SwingAnimation animation = new SwingAnimation(0, 60, -60,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0);
			animation.setDuration(4000);
			// 设置重复次数
			animation.setRepeatCount(0);

			animation.setFillAfter(false);

			animation.setStartOffset(2000);
			iv_ring.setAnimation(animation);
			// 开始播放
			animation.startNow();
		}

	}

	/** 设置tab type */
	private List<Recommend_Package_Type> tabDatas;

	public void loadingData() {

		showRecommend();

		new RadioGroup.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, 1.0f);
		// The type bar stays hidden and all groups load by default. A null or empty tab list
		// leaves productContainer as it was.
		ll_type.setVisibility(View.GONE);
		// 默认加载全部产品
		if (tabDatas != null && tabDatas.size() > 0) {
			loadProductGroup(tabDatas);
		}

	}

	/**
	 * The index must point to an existing RadioButton child of the type group, which initView
	 * hides. A missing child gives a null rb, and toggle then throws.
	 */
	public void setCheck(int index) {
		RadioButton rb = (RadioButton) rgTypeName.getChildAt(index);
		rb.toggle();
	}

	private List<Recommend_Package_Type> selectData = new ArrayList<Recommend_Package_Type>();

	/**
	 * Type 0 shows every group. Any other value keeps only the groups whose combobox type equals
	 * it, reusing selectData as the buffer. For example, with tab types 1, 2, 1, a type of 1 shows
	 * the first and third groups.
	 */
	public void selectData(int type) {
		selectData.clear();
		if (type == 0) {
			loadProductGroup(tabDatas);
		} else {
			for (Recommend_Package_Type rpt : tabDatas) {
				if (rpt.getComombox_type() == type) {
					selectData.add(rpt);
				}
			}
			loadProductGroup(selectData);
		}
	}

	/**
	 * Clears all current groups, then inflates one group per entry in order. A group with an empty
	 * tab2 name shows no heading or group view, only its cards.
	 */
	private void loadProductGroup(List<Recommend_Package_Type> data) {
		productContainer.removeAllViews();
		for (Recommend_Package_Type rpt : data) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.recomment_groupitem, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_group_name);
			LinearLayout ll_group_content = (LinearLayout) view
					.findViewById(R.id.ll_group_content);
			if (TextUtils.isEmpty(rpt.getTab2_name())) {
				tv.setVisibility(View.GONE);
				view.findViewById(R.id.groupView).setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(rpt.getTab2_name());
				view.findViewById(R.id.groupView).setVisibility(View.VISIBLE);
			}
			loadProductData(rpt.getTab2_datas(), ll_group_content);
			productContainer.addView(view);
		}

	}

	/**
	 * Builds one card per package and appends it to the group's container. The card receives the
	 * full area list and then a copy cut down to its showNum entries. Order counts are shown only
	 * from 100 up, so a package with 99 orders shows no count.
	 */
	private void loadProductData(List<Recommend_Package_Datas> datas,
			LinearLayout ll) {
		for (Recommend_Package_Datas pg : datas) {
			pg.initProductOrderStatus();
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.item_recommend_bestnetview_new, null);
			BestNetProductsView item = (BestNetProductsView) view
					.findViewById(R.id.bestNetProductsView_item);
			item.setNewTask(isNewTask);
			item.setTabIndex(tabIndex);
			item.noCheck();

			item.setListDataNewProduct(pg.getArea_datas());

			item.notifyDataSetChanged(pg.getArea_datas());
			item.notifyDataSetChanged(getListSize(pg.getArea_datas(),
					item.showNum));

			item.setMoreVisibility(pg.getArea_datas());

			if (pg.orderCount >= 100) {
				item.setOrderCountText(getOrderCountText(pg.orderCount));
			}
			item.setTitleTextSize(14);
			item.setMoreClickListener(pg.getArea_datas(), item);
			item.setTabName(pg.getArea_name(), pg.getArea_descirption());
			item.setActivityIcon(pg.getLink_pic_url(), pg.getLink_url(),
					pg.getLink_word());
			ll.addView(view);
		}

	}

	/**
	 * Counts above 10000 are shown in units of 10000 with one decimal, rounded half up, and a
	 * trailing .0 is dropped. So 123456 becomes 12.3万 and 30000 becomes 3万, while 10000 itself
	 * takes the plain branch as 10000. Dividing by 10000 always gives a terminating decimal, so
	 * divide without a rounding mode does not throw.
	 */
	private SpannableStringBuilder getOrderCountText(int orderCnt) {
		String showOrderCnt;
		String showText;
		if (orderCnt > 10000) {
			BigDecimal num = new BigDecimal(orderCnt);
			BigDecimal divNum = new BigDecimal(10000);
			showOrderCnt = num.divide(divNum).setScale(1, BigDecimal.ROUND_HALF_UP)
					.toString();
			// The scale is 1, so a trailing 0 is always the digit after the point, and cutting two
			// characters removes the point as well.
			if (showOrderCnt.endsWith("0")) {
				showOrderCnt = showOrderCnt.substring(0,
						showOrderCnt.length() - 2);
			}
			showOrderCnt = showOrderCnt + "万";
			showText = String.format(
					getResources().getString(
							R.string.flow_package_order_count_big),
					showOrderCnt);
		} else {
			showOrderCnt = "" + orderCnt;
			showText = String.format(
					getResources()
							.getString(R.string.flow_package_order_count),
					showOrderCnt);
		}
		// Passes the full sentence and the count text to the styling helper together with a dark
		// color.
		return TextStytleUtil.setTextStytle(showText, showOrderCnt,
				R.color.t_black_dark);

	}

	/**
	 * Returns a new list of the first size items when the input is longer; otherwise it returns
	 * the input list itself. With a size of 3 and five products, items 0 to 2 come back in a new
	 * list.
	 */
	private ArrayList<UserFlowPackageRecommendInfo> getListSize(
			ArrayList<UserFlowPackageRecommendInfo> products, int size) {
		ArrayList<UserFlowPackageRecommendInfo> mBestBaseProducts = new ArrayList<UserFlowPackageRecommendInfo>();
		if (products.size() > size) {
			for (int i = 0; i < size; i++) {
				mBestBaseProducts.add(products.get(i));
			}
			return mBestBaseProducts;
		} else
			return products;

	}

	@Override
	protected void addListener(Context context) {
	}

	int moveX;
	int index;
	int width;

	/**
	 * Does nothing unless recommendations are enabled and a response is given. Package type 1
	 * reads the base package and type 2 the discount package. Any other type leaves the name empty
	 * and no package, which only resets isInitShow. A package with a non-empty tccode makes the
	 * panel open the product detail screen with that package; otherwise isInitShow goes back to
	 * true, so the panel is not shown.
	 */
	public void loadRecommendData(UserPackageSmartMatch_Response response) {
		if (showRecommendRequest && (response != null)) {
			String name = "";
			UserFlowPackageRecommendInfo info = null;
			switch (recommendPackageType) {
			case 1:
				info = response.llmsBasePackageInfo;
				name = response.llmsBasePackageInfo.tcname;
				isInitShow = false;
				break;
			case 2:
				info = response.llmsPackageInfo;
				name = response.llmsPackageInfo.tcname;
				isInitShow = false;
				break;
			default:
				break;
			}
			smartTcNameTx.setText(name);

			if (info != null && !TextUtils.isEmpty(info.tccode)) {
				final UserFlowPackageRecommendInfo info1 = info;
				ll_rcmd.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent2Order = new Intent();
						intent2Order.setClass(mContext,
								BestProductDetailActivity.class);
						intent2Order.putExtra("user_order_product", info1);
						intent2Order.putExtra("is_order_product", true);
						intent2Order.putExtra("isWork", isNewTask);
						mContext.startActivity(intent2Order);

					}
				});
			} else {
				isInitShow = true;
			}

		}
	}

	/**
	 * Shows the panel at most once per armed response. It runs only when loadRecommendData left
	 * isInitShow false, and it sets the flag back to true afterwards.
	 */
	public void checkShowRecommondPackage() {

		if (!isInitShow) {
			showSmartRecommondPackage();
			isInitShow = true;
		}

	}

	public boolean isNewTask() {
		return isNewTask;
	}

	public void setNewTask(boolean isNewTask) {
		this.isNewTask = isNewTask;
	}

}

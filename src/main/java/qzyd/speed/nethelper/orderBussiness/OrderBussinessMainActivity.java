/*
 * Shows the logged-in user's subscribed items over four ViewPager pages, under a header (phone,
 * join date, years on network, star level) and an optional ad banner. onCreate builds the header
 * and the four UserOrderBussinessView pages, then requests the data. On success it fills the
 * header and banner, routes each returned group to a page by its queryProductType (1 to 4), and
 * then selects tab 0. Tab clicks and page swipes both end in setTabTxtColor, which highlights one
 * tab and shows the manage button only when that page has unsubscribable items. The manage button
 * flips one shared flag that all four pages follow.
 */
package qzyd.speed.nethelper.orderBussiness;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.RecommendPagerAdapter;
import qzyd.speed.nethelper.beans.UserOrderBussinessWithType;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.UserOrderBussinessResponse;
import qzyd.speed.nethelper.layout.UserStartView;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.BannerItemView;

/**
 * 套餐、业务包订单
 *
 */
public class OrderBussinessMainActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private ImageView iv_cursor;
	private TextView tab_product;
	private TextView tab_vas;
	private TextView tab_baise;
	private TextView tab_other;
	private TextView tv_phone;
	/**
	 * Page the cursor currently sits under. onPageSelected animates from this slot and then
	 * updates it, so its default of 0 matches the cursor's starting slot.
	 */
	int index;//当前选中的标签页索引
	/**
	 * Screen width in pixels, read once in initView. Each tab slot is screenW / tabCount wide.
	 */
	private int screenW;
	/**
	 * Left shift in pixels that centers the cursor bitmap inside one slot.
	 */
	private int offset;
	private int bmpW;
	private ViewPager viewPager;
	/**
	 * Pages in tab order. Positions 0 to 3 must match the tab ids handled in onClick and the cases
	 * in setTabTxtColor.
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Divides the screen width into cursor slots, so it has to equal the number of pages added to
	 * viewList.
	 */
	private int tabCount = 4;
	private UserOrderBussinessView viewMyProduct;
	private UserOrderBussinessView viewMyVAS;
	private UserOrderBussinessView viewMyBaseFunction;
	private UserOrderBussinessView viewOther;
	private BannerItemView bannerView;
	private BannerItemView bannerViewEmpty;
	/**
	 * Whether unsubscribe buttons are shown. The manage button flips it and pushes it to every
	 * page, not only the visible one.
	 */
	private boolean visibleUnsubscribe = false;
	private TextView manageBtn;
	private TextView joinNetworkTime,joinNetworkYear;
	/**
	 * Set once the user closes the banner. After that, setAdverView keeps both banner views hidden
	 * for the life of this activity.
	 */
	private boolean isBannerClosed = false ;
	private UserStartView userStar ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_bussiness);
		mContext = this;
		obView();
		initHeadView();
		initView();

			// Both callbacks dismiss the progress dialog through stopLoadingView. The dialog
			// itself is shown only after this call is made.
			NetmonitorManager.queryUserOrderBussiness(5, new RestCallBackLLms<UserOrderBussinessResponse>() {
			@Override
			public void success(UserOrderBussinessResponse response) {
				stopLoadingView();
				if(response.isSuccess()){
						//轮播图数据
					setAdverView(response.tabItemBannerList, response.bannerRollTime);
						//入网时间
					joinNetworkTime.setText(DateUtils.strToFormatWithLine(response.createTimeStr));
						//入网年数
					joinNetworkYear.setText(response.joinNetworkYear+"");
					userStar.setStartLevel(response.starLevel);
						//是否显示退订入口
					if(response.isShowManageButtion==1){
						manageBtn.setVisibility(View.VISIBLE);
					}
					//按类型加载各个已订购业务数据
					if(response.userProductList!=null){
						// Each group goes to the page at position type minus one. A type outside 1
						// to 4 is ignored. A later group of the same type replaces the earlier
						// one, because loadOrderBussinessData builds a new adapter each time.
						for(UserOrderBussinessWithType model:response.userProductList){
							switch (model.queryProductType) {
								case 1:
									viewMyProduct.loadOrderBussinessData(model.userProductList);
									break;
								case 2:
									viewMyVAS.loadOrderBussinessData(model.userProductList);
									break;
								case 3:
									viewMyBaseFunction.loadOrderBussinessData(model.userProductList);
									break;
								case 4:
									viewOther.loadOrderBussinessData(model.userProductList);
									break;
							}
						}
					}
					

				}else{
					ToastUtils.showToastShort(OrderBussinessMainActivity.this,response.returnInfo);
				}
				// Runs for both a successful and a rejected response, so the first tab is
				// highlighted and the manage button is decided from page 0's data.
				setTabTxtColor(0);
			}
			@Override
			public void failure(RestError error) {
				stopLoadingView();
				ConnectNetErrorShow.showErrorMsg(error);
			}
		});

		showProgressDialog();

		RecordBussiness.addPageRecord("YDYW");

	}

	/**
	 * Sets up the base title bar: the right button is hidden, the title is fixed, and the back
	 * button closes the activity.
	 */
	private void obView() {
		setRightButtonGone();
		setTitleNameById(R.string.title_my_order_bussiness);

		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Binds the header views. manageBtn keeps its layout visibility until the response or
	 * setTabTxtColor changes it.
	 */
	private void initHeadView() {
		backNull();
		tv_phone = (TextView)findViewById(R.id.tv_phone);
		tv_phone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(mContext));
		joinNetworkTime = (TextView)findViewById(R.id.joinNetworkTime);
		joinNetworkYear = (TextView)findViewById(R.id.joinNetworkYear);
		userStar = (UserStartView) findViewById(R.id.us_start);
		manageBtn = (TextView) findViewById(R.id.manageBtn);
		manageBtn.setOnClickListener(this);

	}

	/**
	 * Builds the four pages in tab order and sizes the tab cursor. Example: a 1080 px screen gives
	 * 270 px slots; with a 200 px cursor bitmap, offset = (270 - 200) / 2 = 35, so the bitmap is
	 * drawn 35 px into its slot.
	 */
	private void initView() {

		tab_product = (TextView) findViewById(R.id.tab_product);
		tab_vas = (TextView) findViewById(R.id.tab_vas);
		tab_baise = (TextView) findViewById(R.id.tab_baise);
		tab_other = (TextView) findViewById(R.id.tab_other);

		tab_product.setOnClickListener(this);
		tab_vas.setOnClickListener(this);
		tab_baise.setOnClickListener(this);
		tab_other.setOnClickListener(this);

		iv_cursor = (ImageView) findViewById(R.id.iv_cursor);
		viewPager = (ViewPager) findViewById(R.id.vPager_recommend);

		viewMyProduct = new UserOrderBussinessView(this,"当前已订购套餐");
		viewMyVAS = new UserOrderBussinessView(this,"当前已订购业务");
		viewMyBaseFunction = new UserOrderBussinessView(this,"当前已开通功能");
		viewOther = new UserOrderBussinessView(this,"当前已订购其他业务");
		viewList.add(viewMyProduct);
		viewList.add(viewMyVAS);
		viewList.add(viewMyBaseFunction);
		viewList.add(viewOther);

		viewPager.setAdapter(new RecommendPagerAdapter(viewList));
		//设置viewpager切换监听器
		viewPager.setOnPageChangeListener(new MyPageListener());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;

		ViewGroup.LayoutParams para = iv_cursor.getLayoutParams();
		// The cursor view spans exactly one slot, and the image matrix set below centers the
		// bitmap inside it.
		para.width = screenW / tabCount;
		iv_cursor.setLayoutParams(para);
		//获取游标图片资源的原始宽度
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.line_tab_actived).getWidth();
		//计算偏移量
		offset = (screenW / tabCount - bmpW) / 2;
		//设置图片的初始位置
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		iv_cursor.setImageMatrix(matrix);

		iv_cursor.setVisibility(View.VISIBLE);

		bannerView = (BannerItemView) findViewById(R.id.bannerView);
		bannerViewEmpty = (BannerItemView) findViewById(R.id.bannerViewEmpty);
	}
	
	private void stopLoadingView(){
		dismisProgressDialog();
	}

	/**
	 * Tab clicks only pass the tab's position to setTabTxtColor. The manage button switches
	 * unsubscribe mode on all pages at once and swaps its label between two texts.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.manageBtn:
				visibleUnsubscribe = !visibleUnsubscribe ;
				if(visibleUnsubscribe){
					manageBtn.setText("取消");
				}else{
					manageBtn.setText("管理");
				}
				// The cast holds because initView fills viewList only with UserOrderBussinessView
				// pages.
				for (View view:viewList){
					((UserOrderBussinessView)view).showUnsubscribeOrNot(visibleUnsubscribe);
				}
			break;
			case R.id.tab_product:
				setTabTxtColor(0);
				break;
			case R.id.tab_vas:
				setTabTxtColor(1);
				break;
			case R.id.tab_baise:
				setTabTxtColor(2);
				break;
			case R.id.tab_other:
				setTabTxtColor(3);
				break;
			default:
				break;
		}

	}

	/**
	 * Resets all four tabs to gray text on the c3 background, then marks the chosen tab and
	 * decides the manage button from that page's data. Moving the pager here can fire
	 * onPageSelected, which calls this method again with the same index and repeats the same
	 * resets and highlight.
	 */
	private void setTabTxtColor(int index) {
		tab_product.setTextColor(getResources().getColor(R.color.t_gray));
		tab_vas.setTextColor(getResources().getColor(R.color.t_gray));
		tab_baise.setTextColor(getResources().getColor(R.color.t_gray));
		tab_other.setTextColor(getResources().getColor(R.color.t_gray));

		tab_product.setBackgroundColor(getResources().getColor(R.color.c3));
		tab_vas.setBackgroundColor(getResources().getColor(R.color.c3));
		tab_baise.setBackgroundColor(getResources().getColor(R.color.c3));
		tab_other.setBackgroundColor(getResources().getColor(R.color.c3));

		if(viewPager != null) {
			viewPager.setCurrentItem(index);
		}

		// Stays false for an index outside 0 to 3. In that case the button is hidden and no tab is
		// highlighted.
		boolean showManagerBtn = false;

		switch (index) {
			case 0:
				showManagerBtn = viewMyProduct.checkHasUnsubscribe();
				tab_product.setTextColor(getResources().getColor(R.color.t_black_light));
				tab_product.setBackgroundColor(getResources().getColor(R.color.c_white));
				break;
			case 1:
				showManagerBtn = viewMyVAS.checkHasUnsubscribe();
				tab_vas.setTextColor(getResources().getColor(R.color.t_black_light));
				tab_vas.setBackgroundColor(getResources().getColor(R.color.c_white));
				break;
			case 2:
				showManagerBtn = viewMyBaseFunction.checkHasUnsubscribe();
				tab_baise.setTextColor(getResources().getColor(R.color.t_black_light));
				tab_baise.setBackgroundColor(getResources().getColor(R.color.c_white));
				break;
			case 3:
				showManagerBtn = viewOther.checkHasUnsubscribe();
				tab_other.setTextColor(getResources().getColor(R.color.t_black_light));
				tab_other.setBackgroundColor(getResources().getColor(R.color.c_white));
				break;
		}

		if(showManagerBtn){
			manageBtn.setVisibility(View.VISIBLE);
		}else{
			manageBtn.setVisibility(View.GONE);
		}
	}


	/**
	 * 设置广告页
	 * @param indexScreenElementConfList 广告配置列表
	 * @param bannerRollTime 广告滚动时间
	 */
	public void setAdverView(List<TabItemBanner> indexScreenElementConfList,long bannerRollTime) {
		// An empty list or an earlier close hides the banner. bannerView and bannerViewEmpty are
		// shown or hidden together on every path through this method.
		if (CommhelperUtil.isEmpty(indexScreenElementConfList)||isBannerClosed) {//没有数据则隐藏广告Banner
			bannerView.setVisibility(View.GONE);
			bannerViewEmpty.setVisibility(View.GONE);
			return;
		}
		List<BusinessItem> list = new ArrayList<>();

		bannerView.setLocalTion(2);
		bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
		// Copies each TabItemBanner into a BusinessItem in list order: iconUrl becomes
		// defaultIcon, openUrl becomes url, openType becomes type, id becomes bannerId, and the
		// banner's own type becomes showType.
		for (int i = 0 ; i < indexScreenElementConfList.size();i ++){
			BusinessItem businessItem = new BusinessItem() ;
			businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl ;
			businessItem.url = indexScreenElementConfList.get(i).openUrl ;
			businessItem.type =  indexScreenElementConfList.get(i).openType;
			businessItem.bannerId =  indexScreenElementConfList.get(i).id; //广告ID
			businessItem.showType = indexScreenElementConfList.get(i).type;
			list.add(businessItem);
		}
		if(!bannerView.isShowBanner(list)){//没有图片则隐藏广告Banner
			bannerView.setVisibility(View.GONE);
			bannerViewEmpty.setVisibility(View.GONE);
			return;
		}
		bannerView.setAdversingData(list,bannerRollTime);
		// The close handler only hides the views and sets isBannerClosed. Later calls to
		// setAdverView then return early and do not show the banner again.
		bannerView.setBannerCanClose(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//点击关闭按钮
				bannerView.setVisibility(View.GONE);
				bannerViewEmpty.setVisibility(View.GONE);
				isBannerClosed = true ;
			}
		});
		bannerView.setVisibility(View.VISIBLE);
		bannerViewEmpty.setVisibility(View.VISIBLE);
	}

	/**
	 * Only page selection is handled, so the cursor does not follow the finger during a drag. It
	 * jumps to the new slot with a 300 ms animation once a page is selected.
	 */
	class MyPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int toIndex) {
			// Moves the cursor from the old slot to the new one, with the integer division done
			// first. Example: screenW 1080, index 1, toIndex 3 gives fromX 270 * 1 = 270 and toX
			// 270 * 3 = 810.
			Animation animation = new TranslateAnimation(screenW / tabCount * index, screenW / tabCount * toIndex,
					0, 0);
			// index has to change only after the animation is built, because its old value is the
			// starting x.
			index = toIndex;
			animation.setFillAfter(true);//true:图片停在动画结束位置
			animation.setDuration(300);

			iv_cursor.startAnimation(animation);
			setTabTxtColor(toIndex);
		}
	}

}

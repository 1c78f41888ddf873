/*
 * Shows recommended packages grouped into tabs, with one tab strip above a ViewPager holding one
 * RecommendOrderLayout page per tab. On create it starts a loading view and requests the
 * recommendation list. callBackRmdFlow stores the returned tab_items and calls initView to build
 * the tabs and pages. The tab strip, the pager listener, the sort popup and its item listener all
 * share the selected tab through the index field. When any tab is flagged is_recommend 1, a
 * smart-match query follows and its result is pushed into every page. A broadcast receiver
 * registered in onResume resets cached preference values and requests the list again.
 */
package qzyd.speed.nethelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.adapter.RecommendPagerAdapter;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Recommend_Package_Response;
import qzyd.speed.nethelper.https.response.Recommend_Tab;
import qzyd.speed.nethelper.https.response.SelfCanShowResponse;
import qzyd.speed.nethelper.https.response.UserPackageSmartMatch_Response;
import qzyd.speed.nethelper.layout.PopupRecommentSort;
import qzyd.speed.nethelper.layout.RecommendOrderLayout;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

/**
 * Description: 新推荐规则-新版
 */
public class RecommendNewActivity extends BaseActivity {

	private ViewPager viewPager;
	private LinearLayout rgTagName;
	private TextView[] radiotext;
	private LinearLayout [] lay;
	/**
	 * Initial page taken from the "position" extra; it is only applied at the end of initView,
	 * once pages exist.
	 */
	private int position;
	private PopupRecommentSort popup;
	private Drawable n_drableDown, s_drableDown, s_drableUp;
	private LoadingView loadingView;
	private FlowDateChangeReceiver changeReceiver;
	/**
	 * Passed unchanged to every RecommendOrderLayout built in initView.
	 */
	private boolean isNewTask=false;
	
	private RecommendOrderLayout recommendLayout;
	/**
	 * Recomputed on each initView; true when at least one tab has is_recommend == 1, which
	 * triggers the smart-match request.
	 */
	private boolean showRecommendRequest = false;

	List<View> viewList = new ArrayList<View>();
	private List<Recommend_Tab> tabItems = null;
	/**
	 * Read by isShowPopup to choose between opening the sort popup and only resetting the arrow;
	 * onPageSelected sets it back to true.
	 */
	private boolean isShowPopup = true;
	private ImageView iv_option;
	/**
	 * Screen bounds in pixels used to clamp the draggable option button inside the visible area.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Raw screen coordinates of the previous touch event; each ACTION_MOVE moves the button by the
	 * difference from these.
	 */
	int lastX,lastY;
	/**
	 * Raw coordinates at ACTION_DOWN, kept to tell a tap from a drag on ACTION_UP.
	 */
	int dxN,dyN;
	/**
	 * Currently selected tab, written by onPageSelected and read by the popup, its item listener,
	 * the tab click listener and showCurrentPackage.
	 */
	int index;
	private boolean isMove = false;
	private int isShow = 0;//是否显示自选业务   1 显示  其他 不显示
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_base_recommend_new);
		// Forwarded to each page as isNewTask; false when the extra is absent.
		isNewTask=getIntent().getBooleanExtra("newTask", false);
		DisplayMetrics dm = getResources().getDisplayMetrics(); 
		screenWidth = dm.widthPixels; 
		screenHeight = dm.heightPixels - 48; 
		position = getIntent().getIntExtra("position", 0);

		s_drableDown = getResources().getDrawable(R.drawable.arrow_down);
		s_drableUp = getResources().getDrawable(R.drawable.ap_arrow_up);
		n_drableDown = getResources().getDrawable(R.drawable.ap_arrow_right);
		
		
		// Stopped later by callBackRmdFlow.success, by mHandler or by doOnError.
		loadingView = new LoadingView(this);
		loadingView.setTipMsg("正在加载...");
		loadingView.start();
		
		obView();
		
		loadRecommend();
		// 查询是否可以显示自选业务
		NetmonitorManager.querySelfqueryCanShow(new RestCallBackLLms<SelfCanShowResponse>() {
			@Override
			public void success(SelfCanShowResponse selfCanShowResponse) {
				// Only stores the flag; onPageSelected uses it to decide whether the option button
				// is visible.
				doQuerySelfqueryCanShow(selfCanShowResponse);
			}
			
			@Override
			public void failure(RestError restError) {
				doOnError(restError);
			}
		});
	}

	/**
	 * 展示下拉菜单
	 */
	private void showPopupView(){
		// The popup is built once and reused; its onDismiss puts the down arrow back on the tab at
		// index at the time it closes.
		if(popup==null){
			popup = new PopupRecommentSort(RecommendNewActivity.this){

				@Override
				public void onDismiss() {
					
					radiotext[index].setCompoundDrawablesWithIntrinsicBounds(null,
							null, s_drableDown, null);
				}
				
			};
			popup.setItemClickListener(itemClick);
		}
		
		// Anchored under the tab strip and filled with the current tab's combobox list, so
		// tabItems must already be loaded.
		popup.showPop(rgTagName, tabItems.get(index).getComombox_list());
	}

	/**
	 * 初始化视图
	 */
	private void obView() {

		setRightButtonGone();
		
		// The extra key is read exactly as spelled; a missing or empty title falls back to the
		// default text.
		String titleName = getIntent().getStringExtra("titileName");
		if (TextUtils.isEmpty(titleName)) {
			titleName = "流量订购";
		}
		setTitleNameByString(titleName);
		setLeftBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecommendNewActivity.this.finish();
			}
		});

		viewPager = (ViewPager) findViewById(R.id.vPager_recommend);
		rgTagName = (LinearLayout) findViewById(R.id.linearLayout_tag_name);
		iv_option = (ImageView) findViewById(R.id.iv_option);
		// Lets the option button be dragged around the screen and opened by a tap.
		iv_option.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					isMove = false;
					dxN = (int) event.getRawX();
					dyN = (int) event.getRawY();
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Movement since the last event is added to all four edges; b holds the new
					// top and t the new bottom, matching the layout(left, top, right, bottom) call
					// below.
					int dx = ((int) event.getRawX() - lastX);
					int dy = ((int) event.getRawY() - lastY);
					int l = v.getLeft() + dx;
					int b = v.getTop() + dy;
					int r = v.getRight() + dx;
					int t = v.getBottom() + dy;
					// Each edge check shifts the view back inside the screen while keeping its
					// size, e.g. screenWidth 1080, width 100 and r computed as 1110 give r = 1080
					// and l = 980.
					if (l < 0) {
						l = 0;
						r = l + v.getWidth();
					}
					if (r > screenWidth) {
						r = screenWidth;
						l = r - v.getWidth();
					}
					if (b < 0) {
						b = 0;
						t = b + v.getHeight();
					}
					if (t > screenHeight) {
						t = screenHeight;
						b = t - v.getHeight();
					}
					v.layout(l, b, r, t);
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					// lastX/lastY hold the final position, so this measures total travel since
					// ACTION_DOWN: down at (500,800) and up at (520,810) gives 20 and 10, both
					// under 30, so it counts as a tap and opens OptionalMealActivity.
					if (Math.abs(lastX - dxN) < 30 && Math.abs(lastY - dyN) < 30) {
						Intent intent = new Intent(RecommendNewActivity.this,
								OptionalMealActivity.class);
						startActivity(intent);
					}
					break;
				}
				return false;
			}
		});
				
	}

	/**
	 * Requires tabItems to be non-null; called again on every reload, so it rebuilds tabs and
	 * pages from scratch.
	 */
	public void initView() {
		// Equal weight 1.0 makes all tabs share the strip width evenly.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		rgTagName.removeAllViews();

		lay = new LinearLayout[tabItems.size()];
		radiotext = new TextView[tabItems.size()];
		for (int i = 0; i < tabItems.size(); i++) {
			lay[i] = new LinearLayout(this);
			// The view id equals the tab index; the click listener uses getId() to find which tab
			// was tapped.
			lay[i].setId(i);
			radiotext[i] = new TextView(this);
			radiotext[i].setGravity(Gravity.CENTER);
			radiotext[i].setText(tabItems.get(i).getTab_name());
			// The first tab starts with the selected styling and down arrow; all others start
			// gray.
			if (i == 0) {
				radiotext[i].setCompoundDrawablesWithIntrinsicBounds(null,
						null, s_drableDown, null);
				radiotext[i].setCompoundDrawablePadding(13);
				radiotext[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				radiotext[i].setTextColor(getResources().getColor(
						R.color.t_black_light));
				lay[i].setBackgroundColor(getResources().getColor(R.color.c_white));
			} else {
				
				radiotext[i].setTextColor(getResources().getColor(
						R.color.t_gray));
				lay[i].setBackgroundColor(getResources().getColor(R.color.c3));
			}
			lay[i].setOnClickListener(click);
			lay[i].addView(radiotext[i]);

			lay[i].setGravity(Gravity.CENTER);
			rgTagName.addView(lay[i], linearParams);
		}

		// Cleared so a reload replaces the old pages instead of appending to them.
		viewList.clear();
		showRecommendRequest = false;
		if (tabItems != null && tabItems.size() > 0) {
			for (int index = 0; index < tabItems.size(); index++) {
				if(tabItems.get(index).is_recommend==1){
					showRecommendRequest = true;
				}
				// After the loop this field refers to the last tab's layout; page changes and tab
				// clicks reset the selected page's layout.
				recommendLayout = new RecommendOrderLayout(
						RecommendNewActivity.this, tabItems.get(index)
								.getTab_datas(), tabItems.get(index)
								.getTab_name(),tabItems.get(index).is_recommend,
								tabItems.get(index).recommend_package_type, isNewTask, index + 1);
				recommendLayout.setAdverView(tabItems.get(index).tabItemBannerList, tabItems.get(index).bannerRollTime);
				viewList.add(recommendLayout);
			}
		}

		viewPager.setAdapter(new RecommendPagerAdapter(viewList));

		viewPager.setOnPageChangeListener(new MyPageListener());
		
		// Runs only after the pages exist, so the smart-match result can be handed to each of
		// them.
		if(showRecommendRequest){
			NetmonitorManager.queryUserSmartMatchPackage(new RestCallBackLLms<UserPackageSmartMatch_Response>() {
				@Override
				public void success(UserPackageSmartMatch_Response userPackageSmartMatch_response) {
					doQueryUserSmartMatchPackageSuccess(userPackageSmartMatch_response);
				}
				@Override
				public void failure(RestError restError) {
					doOnError(restError);
				}
			});
		}
		viewPager.setCurrentItem(position);
	}

	class MyPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			((RecommendOrderLayout) viewList.get(index)).setResettingScrollView();
			// Stored before the styling below because isShowSelect, the option button check and
			// showCurrentPackage all read it.
			RecommendNewActivity.this.index = index;
			for (int i = 0; i < radiotext.length; i++) {
				if (i == index) {
					radiotext[i].setTextColor(getResources().getColor(
									R.color.t_black_light));
					lay[i].setBackgroundColor(getResources().getColor(
							R.color.c_white));
				} else {
					radiotext[i]
							.setTextColor(getResources().getColor(R.color.t_gray));
					lay[i].setBackgroundColor(getResources().getColor(
							R.color.c3));
				}
			}
			// Re-arms the popup toggle so the next tap on this tab opens the sort list.
			isShowPopup = true;
			// Runs after the loop above and overrides its text colors.
			isShowSelect(index);
			// The option button is shown only on page 1, and only when the self-service query
			// returned isShow 1.
			if (RecommendNewActivity.this.index == 1 && isShow == 1) {
				iv_option.setVisibility(View.VISIBLE);
			} else {
				iv_option.setVisibility(View.GONE);
			}
			showCurrentPackage();
		}
		
	}

	
	/**
	 * The selected tab gets the down arrow, 15sp text and a darker color, except tab 2, which
	 * stays gray with no arrow; unselected tabs lose their arrow and turn gray.
	 */
	private void isShowSelect(int index) {
		for (int i = 0; i < radiotext.length; i++) {
			if (index == i) {
				if(i==2){
					radiotext[i].setTextColor(Color.GRAY);
					radiotext[i].setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
				}else{
				radiotext[i].setCompoundDrawablesWithIntrinsicBounds(null, null,
						s_drableDown, null);
				radiotext[i].setCompoundDrawablePadding(13);
				radiotext[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				radiotext[i].setTextColor(getResources().getColor(
						R.color.litter_black));
				}
			} else {
				
				radiotext[i].setTextColor(Color.GRAY);
				radiotext[i].setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
		}
	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < tabItems.size(); i++) {
				// Tapping the tab that is already selected goes through isShowPopup; tapping
				// another tab only resets its page scroll and switches pages, which then fires
				// onPageSelected.
				if (i == v.getId()) {
					if(i==index){
						isShowPopup(i);
					}
					((RecommendOrderLayout) viewList.get(i)).setResettingScrollView();
					viewPager.setCurrentItem(i);
				} else {
					// Grays every tab that was not tapped; onPageSelected restyles them afterwards
					// if the page changes.
					radiotext[i].setTextColor(Color.GRAY);
				}

			}
		}

	};

	RestCallBackLLms<Recommend_Package_Response> callBackRmdFlow = new RestCallBackLLms<Recommend_Package_Response>() {
		@Override
		public void success(Recommend_Package_Response response) {
			loadingView.stop();
			// On a successful response with tabs, tabItems is replaced and the views rebuilt; with
			// null tab_items the server's returnInfo is shown instead; a response that is not
			// successful only stops the loader.
			if (response.isSuccess()) {
				if (response.tab_items == null) {
					ToastUtils.showToast(RecommendNewActivity.this,
							response.returnInfo, Toast.LENGTH_SHORT);
				}
				else{
					tabItems = response.tab_items;
					initView();
				}
			}
		}

		@Override
		public void failure(RestError restError) {
			doOnError(restError);
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// Message 1 rebuilds the tabs from the response JSON cached under the preference key,
			// then stops the loading view.
			case 1:
				String userFlow = ShareManager.getValueWithDefValue(
						RecommendNewActivity.this, "appthree_recommend_flow_new_version",
						"0");
				Recommend_Package_Response response = JSONObject.parseObject(userFlow,
						Recommend_Package_Response.class);
				tabItems = response.tab_items;

				initView();
				if (loadingView != null) {
					loadingView.stop();
				}
				break;
			 
			default:
				break;
			}
		}

	};
	
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Dismissing triggers onDismiss, which restores the down arrow before the selection is
			// applied.
			popup.dismiss();
			
			// The chosen combobox entry's comombox_type is handed to the current page as its
			// filter.
			popup.setIndex(position);
			((RecommendOrderLayout) viewList.get(index)).selectData(tabItems
					.get(index).getComombox_list().get(position).comombox_type);
		}
	};

	private void loadRecommend() {
		NetmonitorManager.getUserFlowPackageRecommendWithCountNew(callBackRmdFlow);
	}

	private void registerReceiver() {
	 
		// onResume runs on every return to this screen, so this guard keeps the receiver
		// registered only once; onDestroy unregisters it.
		if(changeReceiver!=null){
			return;
		}
		changeReceiver=new FlowDateChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("qzyz.action_refresh_flow_data");
		registerReceiver(changeReceiver, filter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 56 for request 55 reloads the recommendations; result 50 for request 49 is passed
		// up to this activity's caller as result 48.
		if(requestCode == 55 && resultCode== 56){
			NetmonitorManager.getUserFlowPackageRecommendWithCountNew(callBackRmdFlow);
		}
		if(requestCode == 49 && resultCode == 50){
			setResult(48);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
		RecordBussiness.addPageRecord("TJTC");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(changeReceiver!=null){
		this.unregisterReceiver(changeReceiver);
		}

	}
	
	class FlowDateChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Resets both cached preference values before requesting fresh data, so later reads of
			// those keys see the reset values.
			if(intent.getAction().equals("qzyz.action_refresh_flow_data")){
				ShareManager.setValue(RecommendNewActivity.this, "appthree_recommend_flow_new_version", "0");
				ShareManager.setValue(RecommendNewActivity.this, "recommended_new_product_refresh_today", "-1");
				
				NetmonitorManager.getUserFlowPackageRecommendWithCountNew(callBackRmdFlow);
			}
			
		}

	}
	
	private void doQuerySelfqueryCanShow(SelfCanShowResponse selfCanShowResponse){
		// isShow changes only when returnCode is "0000"; otherwise it keeps its earlier value, 0
		// by default, and the option button stays hidden.
		if("0000".equals(selfCanShowResponse.returnCode)){
			isShow = selfCanShowResponse.isShow;
		}
	}
	
	/**
	 * 智能匹配
	 */
	private void doQueryUserSmartMatchPackageSuccess(UserPackageSmartMatch_Response userPackageSmartMatch_response){
		// Each page receives the same smart-match response, then the current page refreshes its
		// display; any exception here is swallowed.
		try{
			for(View view : viewList){
				if(view instanceof RecommendOrderLayout){
					((RecommendOrderLayout)view).loadRecommendData(userPackageSmartMatch_response);
				}
			}
			showCurrentPackage();
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Shared failure path for all three requests: stops the loader if present and shows the error.
	 */
	private void doOnError(RestError restError){
		if (loadingView != null) {
			loadingView.stop();
		}
		ConnectNetErrorShow.showErrorMsg(restError);
	}
	
	private void isShowPopup(int index){
		// Only tabs 0 and 1 have a sort popup: with the flag true the popup opens and the arrow
		// points up; with it false the flag is re-armed and the arrow points down; any other tab
		// clears the flag.
		if(index==0||index==1){
			if(isShowPopup){
				showPopupView();
				radiotext[index].setCompoundDrawablesWithIntrinsicBounds(null,
						null, s_drableUp, null);
			}else{
				isShowPopup=true;
				radiotext[index].setCompoundDrawablesWithIntrinsicBounds(null,
						null, s_drableDown, null);
			}
		}else{
			isShowPopup=false;
		}
	}
	
	/**
	 * 显示当前可显示的
	 */
	private void showCurrentPackage(){
		// Uses the shared index; if no page exists at that index, such as before the first load,
		// the resulting exception is printed and ignored.
		try{
			View view = viewList.get(index);
			((RecommendOrderLayout) view).checkShowRecommondPackage();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

/*
 * Shows one recommended package, either as a hosted web page or as a native detail layout, and
 * takes the user through ordering or cancelling it. The package comes in as a serialized intent
 * extra and is read in onCreate before any other step uses it; its deal type and effect type
 * decide which start-month radio buttons stay visible and checked. An order follows one of three
 * routes: a reservation whose reply is confirmed in a dialog before the order call, a sale-case
 * order that first passes an upload-status check, or a direct order started by a JSON message the
 * web page sends through a link. The shared fields parm, orderParm, caseParm and user_product are
 * rebuilt before each request, and every order or cancel reply lands in callBackOrder, which opens
 * a result or web page and finishes the activity.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.JSBean;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.OrderProductSaleCaseRequest;
import qzyd.speed.nethelper.https.request.Order_Prodect_Parm;
import qzyd.speed.nethelper.https.request.Reserve_Parm_Request;
import qzyd.speed.nethelper.https.request.User_Product_Base_Parm;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.GetProductInfoResponse;
import qzyd.speed.nethelper.https.response.Noclear_dealitem_lastmonths;
import qzyd.speed.nethelper.https.response.Order_Prodect_Response;
import qzyd.speed.nethelper.https.response.PackageSaleInfo;
import qzyd.speed.nethelper.https.response.Reserve_Datas_Response;
import qzyd.speed.nethelper.https.response.Reserve_Prodect_Response;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.layout.MonthRemindFlowLayout;
import qzyd.speed.nethelper.layout.NewFlowDetailLayout;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MClickableLink;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.BannerItemView;
import qzyd.speed.nethelper.widget.LoadingView;

/**
 * 优选套餐详情
 */
public class BestProductDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView wvWebView;
	private TextView tvTitle;
	private Button btnTitleRight;

	private TextView tvProductUseTime;
	private TextView tvProductDetail;

	private CheckBox cbSeeExplain;
	private CheckBox cbSendSMS;
	/**
	 * Compared against recommendInfo.tcdealtype to decide the reservation deal_type ("1" for a
	 * match, "2" otherwise) and whether user_product holds one entry or the reservation's entry
	 * list.
	 */
	private static int BASE_TYPE = 900,OPTIONAL_TYPE = 100;
	// 订购类型 orp_code
	public static String  ORP_CODE_ORDER = "1",ORP_CODE_SCANL = "3";
	private LoadingView loadingView;
	/**
	 * Reservation parameters built by initRequeParm or initRequeParmFromWeb and read by
	 * requestOrderPre, so one of those builders must run before each reservation request.
	 */
	private Reserve_Parm_Request parm;

	private BannerItemView bannerView;
	private String CLASS_NAME = "套餐订购";
	
	/**
	 * Starts at 0 and takes the value from the detail reply when sale cases exist;
	 * onClickBestPruden may replace it with the selected sale's own orderType. A value of 2 with a
	 * selected sale routes to the sale-case request.
	 */
	private int orderType = 0;
	private OrderProductSaleCaseRequest caseParm;

	/**
	 * One list shared by the order, web order and cancel builders; each builder clears and refills
	 * it before it is passed into a new Order_Prodect_Parm.
	 */
	private ArrayList<User_Product_Base_Parm> user_product = new ArrayList<User_Product_Base_Parm>();
	private RadioGroup rgUseTime;
	private Order_Prodect_Parm orderParm;
	private UserFlowPackageRecommendInfo recommendInfo;
	/** 是否显示订购按钮，默认无订购 */
	private boolean isShowOrder;
	private View orderLayout,layoutOrder,layoutUseTime;
	private Button btnOrderScanl;
	private LinearLayout ll_meal_content;
	private String friend_phone;
	private TextView tv_title,tv_jump,tv_next_month;
	private NewFlowDetailLayout newFlowDetailLayout;
	/**
	 * Set only when the web page sends a url: message; the sale-promotion branches read send_sms
	 * and inure_type from it.
	 */
	private JSBean jsbean;
	/**
	 * When true, each detail reply reports task state "3"; it goes back to false only after that
	 * report succeeds.
	 */
	private boolean isNewTask = false;
	private int tabIndex = 0;
	private MClickableLink mClickableLink;
	/**
	 * Starts from the intent extra, is replaced by any web order message, and is copied into both
	 * the reservation and order parameters.
	 */
	private int complete_on_h5;
	private String verify_code;
	private String msisdn;
	private String login_month;
	/** 归属地 */
	private int home_city;
	
	private boolean isShareComplent;//是否来自分享
	/**
	 * The launch extras are read before initView and initValue so later steps see them. initValue
	 * has to run before initTime and the page record because both dereference recommendInfo, which
	 * is set only when the user_order_product extra is present.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_best_product_detail);
		tabIndex = getIntent().getIntExtra("tabIndex", 0);
		isNewTask = getIntent().getBooleanExtra("isWork", false);
		isShareComplent = getIntent().getBooleanExtra("order_complent", false);
		complete_on_h5 = getIntent().getIntExtra("is_order_complent", 0);
		initView();
		initValue();
		initTime();

		RecordBussiness.addPageRecord("TCDG", recommendInfo.tccode);
	}

	/**
	 * Picks the start-month choice the user is offered. The name or fixed-code rule keeps only
	 * this month; BASE_TYPE keeps only next month and checks it. effect_type is applied afterwards
	 * and overrides both: 1 forces this month, 2 forces next month, and each case makes its kept
	 * button visible again in case an earlier branch hid it.
	 */
	private void initTime(){

		//加油包只能本月生效
		if((recommendInfo.tcname != null && recommendInfo.tcname.contains("加油包")) || recommendInfo.tccode.equals("1000210034")){
			RadioButton rbThisMonth = (RadioButton) findViewById(R.id.rbThisMonth);
			findViewById(R.id.rbNextMonth).setVisibility(View.GONE);
			rbThisMonth.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		}else if(recommendInfo.tcdealtype == BASE_TYPE){
			//基础套餐默认选择次月
			RadioButton rbNextMonth = (RadioButton) findViewById(R.id.rbNextMonth);
			findViewById(R.id.rbThisMonth).setVisibility(View.GONE);
			rbNextMonth.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			rbNextMonth.setChecked(true);
		}
		// Example: tcdealtype 900 with effect_type 1 first hides rbThisMonth and checks
		// rbNextMonth, then case 1 shows rbThisMonth again, hides rbNextMonth and checks
		// rbThisMonth. Values other than 1 and 2 leave the earlier choice as it is.
		if(recommendInfo.effect_type>0){
			switch (recommendInfo.effect_type){
				case 1:
					RadioButton rbThisMonth = (RadioButton) findViewById(R.id.rbThisMonth);
					findViewById(R.id.rbNextMonth).setVisibility(View.GONE);
					rbThisMonth.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
					rbThisMonth.setVisibility(View.VISIBLE);
					rbThisMonth.setChecked(true);
					break;
				case 2:
					RadioButton rbNextMonth = (RadioButton) findViewById(R.id.rbNextMonth);
					findViewById(R.id.rbThisMonth).setVisibility(View.GONE);
					rbNextMonth.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
					rbNextMonth.setVisibility(View.VISIBLE);
					rbNextMonth.setChecked(true);
					break;
			}
		}

	}

	/**
	 * Binds the views and sets the WebView up with JavaScript, wide viewport and zoom for hosted
	 * package pages. mWebViewClient is attached here because link clicks from those pages drive
	 * the web order flow.
	 */
	private void initView() {
		orderLayout = findViewById(R.id.orderLayout);
		wvWebView = (WebView) findViewById(R.id.wvWebView);
		wvWebView.setWebViewClient(mWebViewClient);
		wvWebView.getSettings().setUseWideViewPort(true);
		wvWebView.getSettings().setLoadWithOverviewMode(true);
		wvWebView.getSettings().setBuiltInZoomControls(true);
		wvWebView.getSettings().setSupportZoom(true);
		wvWebView.getSettings().setJavaScriptEnabled(true);
		wvWebView.getSettings().setAllowFileAccess(true);
		wvWebView.getSettings().setDefaultTextEncodingName("utf-8");
		wvWebView.getSettings().setLoadsImagesAutomatically(true);
		wvWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mClickableLink = new MClickableLink();
		btnTitleRight = (Button) findViewById(R.id.btnTitleRight);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvProductUseTime = (TextView) findViewById(R.id.tv_Product_UseTime);
		tvProductDetail = (TextView) findViewById(R.id.tvProductDetail);
		cbSeeExplain = (CheckBox) findViewById(R.id.cbSeeExplain);
		cbSendSMS = (CheckBox) findViewById(R.id.cbSendSMS);

		rgUseTime = (RadioGroup) findViewById(R.id.rgUseTime);
		layoutOrder = findViewById(R.id.layoutOrder);
		layoutUseTime = findViewById(R.id.layout_UseTime);
		btnOrderScanl = (Button) findViewById(R.id.btnScanlProduct);
		btnOrderScanl.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_meal_content = (LinearLayout) findViewById(R.id.ll_meal_content);
		tv_jump = (TextView) findViewById(R.id.tv_jump);
		tv_next_month = (TextView) findViewById(R.id.tv_next_month);
		newFlowDetailLayout = (NewFlowDetailLayout) findViewById(R.id.nfdL_new);

		// With the isGomain extra the left button reopens the main screen with new-task and reset
		// flags before finishing; without it the button only finishes.
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getIntent().getBooleanExtra("isGomain", false)){
					startActivity(new Intent(BestProductDetailActivity.this,
							NewMainActivity_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
					finish();
				}else{
					finish();
				}

			}
		});
		if(getIntent() != null){
			friend_phone = getIntent().getStringExtra("friend_phone");
		}
		// An empty or missing friend_phone gives the plain title; otherwise the number sits on the
		// first line and the suffix on the second.
		tvTitle.setText(TextUtils.isEmpty(friend_phone)?"套餐详情":friend_phone+"\n的套餐详情");
		btnTitleRight.setVisibility(View.INVISIBLE);
		bannerView = (BannerItemView) findViewById(R.id.bannerView);
		// One overlay is created here and reused by every request; callers replace its tip text
		// before each start.
		loadingView = new LoadingView(this);
		loadingView.setTipMsg("正在加载...");
	}

	private void startLoading(int msg){
		loadingView.setTipMsg(msg);
		loadingView.start();
	}

	private void closeLoading(){
		if(loadingView !=null){
			loadingView.stop();
		}
	}

	private WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load, so the page does not continue past it.
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtils.d(
					"onPageStarted",
					"onPageStarted     "+url
					);
			// Page loads show and hide the shared overlay; both a finished load and a load error
			// close it.
			startLoading(R.string.pull_to_refresh_loading_label);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtils.d(
					"onPageStarted",
					"onPageFinished     "+url
					);
			closeLoading();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			LogUtils.d(
					"onPageStarted",
					"onReceivedError     "+failingUrl
					);
			closeLoading();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The undecoded URL is kept because non-command links are reloaded in their original
			// encoded form, while the decoded copy is used only for matching and JSON parsing.
			final String rawUrl = url;
			try {
				// If decoding fails, url keeps the encoded text and is matched as is.
				url = URLDecoder.decode(url, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			LogUtils.d(
					"shouldOverrideUrlLoading",
					"shouldOverrideUrlLoading  url     " + url
					);
			// Command links start with url: or URL:. They are acted on only when the current page
			// has the same host and scheme as BASE_URL; otherwise the link is dropped by returning
			// true.
			if (url.startsWith("url") || url.startsWith("URL")) {
				if (!isFromBaseHost(view.getUrl())) {
					return true;
				}
				// replaceAll strips every occurrence of the prefix, and the remaining text is
				// parsed by fastjson into a JSBean.
				if(url.startsWith("url")){
					url =  url.replaceAll("url:", "");
				}else {
					url =  url.replaceAll("URL:", "");
				}
				jsbean = JSON
						.parseObject(url, JSBean.class);
				
				// The message's complete_on_h5 replaces the value taken from the intent and is
				// carried into the parameters of the requests started below.
				complete_on_h5 = jsbean.complete_on_h5;
				
				// Only serviceName "order" starts anything. need_pre_order 0 orders at once with
				// the web-supplied inure_type and send_sms; any other value reserves first, and
				// the reservation reply opens the confirmation dialog.
				if ("order".equals(jsbean.serviceName)) {
					if (jsbean.need_pre_order == 0) {
						loadingView.setTipMsg(R.string.msg_ordering);
						loadingView.start();
						orderReqFromWeb(jsbean);//直接订购
					}else {
						loadingView.setTipMsg(R.string.msg_booking);
						loadingView.start();
						initRequeParmFromWeb(jsbean);
						requestOrderPre();//预占
					}
				}
				return true;
			} else {
				// Every other link opens in this same WebView; returning true keeps the system
				// from also handling it.
				view.loadUrl(rawUrl);
				return true;
			}
		}
	};
	
	/**
	 * Returns true only when pageUrl and BASE_URL share host and scheme, compared without regard
	 * to case; path, port and query are not compared. An empty or null page URL gives false, and
	 * so does a BASE_URL with no host or scheme. Example: a page on the BASE_URL host but served
	 * over a different scheme gives false, so its command links are dropped.
	 */
	private boolean isFromBaseHost(String pageUrl) {
		if (TextUtils.isEmpty(pageUrl)) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri base = Uri.parse(HttpGetConstast.BASE_URL);
		return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
				&& base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme());
	}

	@Override
	public void onBackPressed() {//返回键
		// Unlike the left title button, this path starts the main screen with no task flags.
		if(getIntent().getBooleanExtra("isGomain", false)){
			startActivity(new Intent(BestProductDetailActivity.this,
					NewMainActivity_.class));
				finish();
		}else{
			finish();
		}
	}

	private void initValue() {

		// Without the user_order_product extra nothing is shown and recommendInfo stays null,
		// which later steps in onCreate dereference.
		Serializable object = getIntent().getSerializableExtra(
				"user_order_product");
		if (object != null) {
			recommendInfo = (UserFlowPackageRecommendInfo) object;
			if(!TextUtils.isEmpty( recommendInfo.url)){
				wvWebView.setVisibility(View.VISIBLE);
				// A non-empty package url is resolved against BASE_URL and shown in place of the
				// native layout; ordering then happens only through the page's command links.
				wvWebView.loadUrl(HttpGetConstast.BASE_URL+recommendInfo.url);
				orderLayout.setVisibility(View.GONE);
			}else{
				wvWebView.setVisibility(View.GONE);
				orderLayout.setVisibility(View.VISIBLE);
				// When is_order_product is false, the order and start-month controls are hidden
				// and the screen only shows details; when true, a "01" order statistic is logged.
				isShowOrder = getIntent().getBooleanExtra("is_order_product",
						false);
				if (!isShowOrder) {
					layoutOrder.setVisibility(View.GONE);
					layoutUseTime.setVisibility(View.GONE);
				}else{
					GroupAction.updateFlowPackageOrder(CLASS_NAME, recommendInfo.tccode, "01");
				}
				tv_title.setText(""+recommendInfo.tcname);
				initProductDetail();
			}
		}

	}

	// 保存任务记录
	private void saveTasteRecord(String state){
		// Only a successful reply clears isNewTask and sets result code 50; on a failed report the
		// flag stays set and nothing is reported to the user.
		NetmonitorManager.saveTasteRecord(state, new RestCallBackLLms<BaseResponse>() {
			@Override
			public void success(BaseResponse rssBoxResponse) {
				if (rssBoxResponse.isSuccess()) {
					isNewTask = false;
					setResult(50);
				}
			}

			@Override
			public void failure(RestError error) {
			}
		});
	}

	// 获取优选套餐信息
	private void initProductDetail() {
		// Requests the package detail by code, id and tabIndex. The reply fills the title, banner,
		// sale-case list and either the structured item layout or the plain description; a network
		// failure finishes the activity.
		NetmonitorManager.getProductDeatilInfo(recommendInfo.tccode,
				recommendInfo.id,tabIndex,
				new RestCallBackLLms<GetProductInfoResponse>() {
					@Override
					public void success(
							final GetProductInfoResponse msgResponse) {
						com.apkfuns.logutils.LogUtils.d(msgResponse);
						if (loadingView != null)
							loadingView.stop();
						if (isNewTask) {
							saveTasteRecord("3");
						}

						if (msgResponse.isSuccess()) {
							// The title changes to the response name only when a description is
							// present.
							if (!TextUtils.isEmpty(msgResponse.description)) {
								tv_title.setText(msgResponse.name);
							}
							// extra_attr sections are checked one by one, so a null extra_attr
							// skips the banner, sale cases and structured items together.
							if (msgResponse.extra_attr != null && !CommhelperUtil.isEmpty(msgResponse.extra_attr.tabItemBannerList)) {
								setAdverView(msgResponse.extra_attr.tabItemBannerList,
										msgResponse.extra_attr.bannerRollTime);
							}
							if (msgResponse.extra_attr != null && !CommhelperUtil.isEmpty(msgResponse.extra_attr.extra_attr_item3)) {
								// Sale cases feed newFlowDetailLayout with callBackSelect, so
								// picking a sale can change the start-month controls; orderType is
								// taken from the reply only here.
								newFlowDetailLayout.setSaleInfo(msgResponse.extra_attr.extra_attr_item3,
										msgResponse.extra_attr.extra_attr_item3_isMult, callBackSelect);
								orderType = msgResponse.extra_attr.orderType;
							}
							// Structured items replace the plain description view, and tv_title is
							// hidden while the item layout is shown.
							if (msgResponse.extra_attr != null && !CommhelperUtil.isEmpty(msgResponse.extra_attr.extra_attr_items)) {
								tvProductDetail.setVisibility(View.GONE);
								newFlowDetailLayout.setVisibility(View.VISIBLE);
								newFlowDetailLayout.setGroupName(msgResponse.extra_attr.price_name,msgResponse.extra_attr.price_value);
								newFlowDetailLayout.setData(msgResponse.extra_attr.extra_attr_items,msgResponse.description,recommendInfo.tcname);
								tv_title.setVisibility(View.GONE);
							} else if (!TextUtils.isEmpty(msgResponse.description)) {
								// This branch runs only without structured items and with a
								// description; the leading spaces indent the text, and inure_time
								// is shown through DateUtils formatting.
								tvProductDetail.setText("        "+msgResponse.description);
								tvProductUseTime.setText(DateUtils.strToFormat(msgResponse.inure_time));

								if(!TextUtils.isEmpty(msgResponse.url_word)){
									tv_jump.setVisibility(View.VISIBLE);
									tv_jump.setText(msgResponse.url_word);
									tv_jump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
									tv_jump.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													BestProductDetailActivity.this,
													ATWebActivity.class);
											// The jump link opens ATWebActivity with the response
											// url, passing url_word as the "from" extra.
											intent.putExtra("from", msgResponse.url_word);
											intent.putExtra("url", msgResponse.url);
											startActivity(intent);
										}
									});
								}
								// Each call adds a new month-remind view to ll_meal_content;
								// existing children are not removed.
								if(msgResponse.no_clear_item != null){
									addMealView(msgResponse.no_clear_item);
								}
							}
						} else {
							ToastUtils.showToastError(msgResponse.returnInfo);

						}
					}

					@Override
					public void failure(RestError error) {
						if (loadingView != null)
							loadingView.stop();
						ConnectNetErrorShow.showErrorMsg(error);
						finish();

					}
				});
		// The overlay starts after the request is queued; both callbacks stop it.
		loadingView.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sends the reservation built in parm. A successful reply opens a confirmation dialog whose
	 * confirm button calls orderReq with the reply's datas; a business failure opens a failure
	 * result page and leaves this screen open.
	 */
	private void requestOrderPre() {
		NetmonitorManager.reserveBaseProdect(parm,
				new RestCallBackLLms<Reserve_Prodect_Response>() {
					private Spanned spanned;

					@Override
					public void success(final Reserve_Prodect_Response response) {
						if (loadingView != null)
							loadingView.stop();

						if (response.isSuccess()) {
							final DialogNormal dialog = new DialogNormal(
									BestProductDetailActivity.this);
							dialog.setTitle("温馨提示");
							// Dialog text is chosen in order: showMsg as HTML, then h5Str as HTML,
							// then the text built from datas and appendMsg by getMutexTip.
							if(!TextUtils.isEmpty(response.showMsg)){
								spanned = Html.fromHtml(response.showMsg);
								dialog.setContent(Html.fromHtml(response.showMsg));
							}else if(!TextUtils.isEmpty(response.h5Str)){
								dialog.setContent(Html.fromHtml(response.h5Str));
							}else{
								dialog.setContent(getMutexTip(response.datas,
										response.appendMsg));
							}
							dialog.setLeftBtn(R.string.cenal,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											// Cancelling logs "-21" and an event of type "3"; no
											// order request is sent.
											GroupAction.updateFlowPackageOrder(CLASS_NAME, recommendInfo.tccode, "-21");
											RecordBussiness.addEventRecord("3", "TCDG", "TCDG", recommendInfo.tccode);
										}
									});
							dialog.setRightBtn("确认订购",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											orderReq(response.datas);
											dialog.dismiss();
										}
									});
							dialog.show();

						} else {
							// A business failure logs "-99" with the server's returnInfo, which is
							// also shown on the result page.
							GroupAction.updateFlowPackageOrder(CLASS_NAME, recommendInfo.tccode, "-99", response.returnInfo);
							ResultShowBean data = new ResultShowBean();
							data.errorInfo = "对不起,订购失败!";
							data.resultShowTitle = "温馨提示";
							data.showPic = true;
							data.resultShowInfo = response.returnInfo;
							IntentUtil.gotoResultShowView(
									BestProductDetailActivity.this, data);
						}
					}

					@Override
					public void failure(RestError error) {
						if (loadingView != null) {
							loadingView.stop();
						}
						ConnectNetErrorShow.showErrorMsg(error);
						GroupAction.updateFlowPackageOrder(
								CLASS_NAME, recommendInfo.tccode, "-99",
								ConnectNetErrorShow.getErrorMsg(error.code));
					}
				});
	}

	/**
	 * Order button handler. It logs the click, then checks for selected sale cases: a selection
	 * whose orderType resolves to 2 goes to the sale-case request, and anything else goes through
	 * reservation. Both routes first require cbSeeExplain to be checked, otherwise only a toast is
	 * shown.
	 */
	public void onClickBestPruden(View v) {
		GroupAction.updateFlowPackageOrder(CLASS_NAME, recommendInfo.tccode, "20");
		RecordBussiness.addEventRecord("2", "TCDG", "TCDG", recommendInfo.tccode);
		ArrayList<Long> sales = newFlowDetailLayout.getSelectSaleId();
		// Example: with one sale selected whose orderType is 2, orderType becomes 2 and the
		// sale-case route runs; if the selected sale's orderType is 0, the value from the detail
		// reply is kept.
		if(sales.size() > 0 && newFlowDetailLayout.getSelectSaleInfo().orderType > 0){
			orderType = newFlowDetailLayout.getSelectSaleInfo().orderType;
		}
		if(sales.size() > 0 && orderType == 2){
			if (!cbSeeExplain.isChecked()) {
				ToastUtils.showToastLong(this, R.string.please_add_info);
			} else {
				caseParm = new OrderProductSaleCaseRequest(this);
				caseParm.orderTypeCl = orderType;
				caseParm.productIdCl = recommendInfo.tccode;
				caseParm.userFlowPackageRecommendInfoIdCl = recommendInfo.id;
				// The SMS flag comes from cbSendSMS unless the package is a sale promotion, in
				// which case it is parsed from the web message's send_sms text.
				int send_sms = (cbSendSMS.isChecked() ? 1 : 0);
				if(recommendInfo.isSaleProMotion()){
					send_sms = Integer.valueOf(jsbean.send_sms);
				}
				// Both codes come from the same checked button: this month gives innureType "1"
				// and dealTimeTypeCl "1", anything else gives "3" and "2".
				caseParm.innureType = String.valueOf(rgUseTime.getCheckedRadioButtonId() == R.id.rbThisMonth ? 1
						: 3);
				caseParm.sendSmsCl = send_sms;
				caseParm.dealTimeTypeCl = String.valueOf(rgUseTime.getCheckedRadioButtonId() == R.id.rbThisMonth ? 1
						: 2);
				caseParm.flowProductDetailsSaleCaseIdListCl = sales;
				requestProductSaleCase();
			}
		}else {
			if (!cbSeeExplain.isChecked()) {
				ToastUtils.showToastLong(this, R.string.please_add_info);
			} else {
				loadingView.setTipMsg(R.string.msg_booking);
				loadingView.start();
				// initRequeParm has to fill parm before requestOrderPre reads it.
				initRequeParm();
				requestOrderPre();
			}
		}
	}

	private void orderBefore(String msg) {
		// Confirming calls orderReq with null reservation data, so getUserProduct uses only the
		// recommended package's own code.
		final DialogNormal dialog = new DialogNormal(this);
		dialog.setTitle("温馨提示");
		dialog.setContent(msg);
		dialog.setLeftBtn(R.string.cenal, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setRightBtn("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderReq(null);
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	private void showSubmitDialog() {
		final DialogNormal dialog = new DialogNormal(BestProductDetailActivity.this);
		dialog.setContent("请您选中已了解该套餐情况!");
		dialog.setMiddleBtn(R.string.sure, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void initRequeParm() {
		// getUserInfo runs first because the constructor takes the identity fields it refreshes.
		getUserInfo();
		parm = new Reserve_Parm_Request(verify_code, "" + home_city,msisdn, login_month,
				recommendInfo.tccode);
		// BASE_TYPE packages reserve with deal_type "1", all others with "2"; inure_type is "1"
		// for this month and "3" otherwise.
		if (recommendInfo.tcdealtype == BASE_TYPE) {
			parm.deal_type = "1";
		} else {
			parm.deal_type = "2";
		}
		parm.inure_type = String.valueOf(rgUseTime
				.getCheckedRadioButtonId() == R.id.rbThisMonth ? 1 : 3);
		parm.complete_on_h5 = complete_on_h5;
	}
	
	private void initRequeParmFromWeb(JSBean jsBean) {
		// Matches initRequeParm except that inure_type comes from the web message instead of the
		// radio group.
		getUserInfo();
		parm = new Reserve_Parm_Request(verify_code, "" + home_city, msisdn, login_month,
				recommendInfo.tccode);
		parm.complete_on_h5 = complete_on_h5;
		if (recommendInfo.tcdealtype == BASE_TYPE) {
			parm.deal_type = "1";
		} else {
			parm.deal_type = "2";
		}
		parm.inure_type = jsBean.inure_type;
	}

	private void getUserInfo(){
		// Refreshes the four identity fields that every request constructor in this class takes;
		// each request builder calls this before building.
		home_city = PhoneInfoUtils.getTelCityCodeXml(this);
		login_month = PhoneInfoUtils.getLoginTime(this);
		verify_code = PhoneInfoUtils.getVerifyCode(this);
		msisdn = PhoneInfoUtils.getLoginPhoneNum(this);
	}

	// 广告策略
	public void setAdverView(List<TabItemBanner> indexScreenElementConfList,
			long bannerRollTime) {
		// A null or empty list hides the banner.
		if (CommhelperUtil.isEmpty(indexScreenElementConfList)) {
			bannerView.setVisibility(View.GONE);
		}else {
			List<BusinessItem> list = new ArrayList<>();
			bannerView.setLocalTion(3);
			bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
			// Each banner entry becomes a BusinessItem, mapping iconUrl, openUrl, openType, id and
			// type one to one.
			for (int i = 0; i < indexScreenElementConfList.size(); i++) {
				BusinessItem businessItem = new BusinessItem();
				businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
				businessItem.url = indexScreenElementConfList.get(i).openUrl;
				businessItem.type = indexScreenElementConfList.get(i).openType;
				businessItem.bannerId = indexScreenElementConfList.get(i).id;
				businessItem.showType = indexScreenElementConfList.get(i).type;
				list.add(businessItem);
			}
			bannerView.setAdversingData(list, bannerRollTime);
			// Closing hides the banner only on this screen.
			bannerView.setBannerCanClose(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bannerView.setVisibility(View.GONE);

				}
			});
			bannerView.setVisibility(View.VISIBLE);
		}
	}

	private ICallBackListener callBackSelect = new ICallBackListener() {

		@Override
		public void doWork(int viewId, Object objValue) {
			// viewId 1 carries the selected PackageSaleInfo; viewId 2 restores the package's
			// default start-month controls.
			if(viewId == 1 && objValue != null){
				PackageSaleInfo selectSaleInfo = (PackageSaleInfo) objValue;
				// The sale's effectType applies only when firstEffectTypeBySaleCase is 0. Values 1
				// and 2 hide the radio group and show a fixed label, but still check the matching
				// button because later requests read getCheckedRadioButtonId; 3 restores the
				// default controls.
				if(selectSaleInfo.firstEffectTypeBySaleCase == 0){
					switch (selectSaleInfo.effectType){
						case 1:
							tv_next_month.setText(getString(R.string.strThisMonth));
							tv_next_month.setVisibility(View.VISIBLE);
							rgUseTime.setVisibility(View.GONE);
							RadioButton rbThisMonth = (RadioButton) findViewById(R.id.rbThisMonth);

							rbThisMonth.setChecked(true);
							break;
						case 2:
							tv_next_month.setText(getString(R.string.strNextMonth));
							tv_next_month.setVisibility(View.VISIBLE);
							rgUseTime.setVisibility(View.GONE);
							RadioButton rbNextMonth = (RadioButton) findViewById(R.id.rbNextMonth);
							rbNextMonth.setChecked(true);
							break;
						case 3:
							initEffectType();
							break;
					}
				}
			}else if(viewId == 2){
				initEffectType();
			}
		}
	};

	/**
	 * Shows the radio group again, hides the fixed label and reapplies the package's effect_type.
	 * Unlike initTime, it does not make the kept button visible again.
	 */
	private void initEffectType(){
		rgUseTime.setVisibility(View.VISIBLE);
		tv_next_month.setVisibility(View.GONE);
		if(recommendInfo.effect_type>0){
			switch (recommendInfo.effect_type){
				case 1:
					RadioButton rbThisMonth = (RadioButton) findViewById(R.id.rbThisMonth);
					findViewById(R.id.rbNextMonth).setVisibility(View.GONE);
					rbThisMonth.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
					rbThisMonth.setChecked(true);
					break;
				case 2:
					RadioButton rbNextMonth = (RadioButton) findViewById(R.id.rbNextMonth);
					findViewById(R.id.rbThisMonth).setVisibility(View.GONE);
					rbNextMonth.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
					rbNextMonth.setChecked(true);
					break;
			}
		}
	}

	/**
	 * Builds a confirmation from price, package name, start month and the selected sale's desc; a
	 * sale has to be selected because getSelectSaleInfo is dereferenced. Example: dealTimeTypeCl
	 * "2" adds the next-month phrase. Confirming logs "21", checks the upload status and, if
	 * allowed, sends the sale case.
	 */
	private void requestProductSaleCase() {
		final DialogNormal dialog = new DialogNormal(BestProductDetailActivity.this);
		dialog.setTitle("温馨提示");
		StringBuilder sb = new StringBuilder();
		sb.append("您将花费").append(recommendInfo.tcprice).append("元")
				.append("订购").append(recommendInfo.tcname).append(",");
		if(caseParm.dealTimeTypeCl.equals("1")){
			sb.append("套餐本月生效,");
		}else{
			sb.append("套餐次月生效,");
		}
		sb.append(newFlowDetailLayout.getSelectSaleInfo().desc);
		dialog.setContent(sb.toString());
		dialog.setLeftBtn(R.string.cenal, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				GroupAction.updateFlowPackageOrder(CLASS_NAME, recommendInfo.tccode, "-21");
				RecordBussiness.addEventRecord("3", "TCDG", "TCDG", recommendInfo.tccode);
			}
		});
		dialog.setRightBtn("确认订购", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setTipMsg("正在营销案受理");
				loadingView.start();
				GroupAction.updateFlowPackageOrder(CLASS_NAME, recommendInfo.tccode, "21");
				RecordBussiness.addEventRecord("4", "TCDG", "TCDG", recommendInfo.tccode);
				// The dialog closes right after the status request is queued; the reply goes to
				// updateBillRechargeStatus and a network failure goes to doOnError.
				NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
					@Override
					public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
						updateBillRechargeStatus(billRechargeUploadStatusResponse);
					}

					@Override
					public void failure(RestError restError) {
						doOnError(restError);
					}
				});
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void updateBillRechargeStatus(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse){
		// An ipcm of zero or less sends the sale case with clientUnid as webToken, and its reply
		// lands in callBackOrder. A positive ipcm only stops the overlay and shows no message; a
		// failed reply shows returnInfo in a toast.
		if(billRechargeUploadStatusResponse.isSuccess()){
			if(billRechargeUploadStatusResponse.ipcm <= 0){
				caseParm.webToken = billRechargeUploadStatusResponse.clientUnid;
				NetmonitorManager.orderProductSaleCase(caseParm, callBackOrder);
			}else {
				closeLoading();
			}
		}else {
			closeLoading();
			ToastUtils.showToastShort(this,billRechargeUploadStatusResponse.returnInfo);
		}
	}

	/**
	 * one and two are fields, not locals. They are cleared at the start of each
	 * handle4GOrderinfo2 call.
	 */
	private String  success = "", one = "", two = "";
	// 4GOrderinfo2组合
	private String getMutexTip(ArrayList<Reserve_Datas_Response> datas,
			String appendMsg) {
		// Joins the replaced and new package lines, appends appendMsg when present and trims the
		// result.
		StringBuffer tip = new StringBuffer();
		handle4GOrderinfo2(tip, datas);
		if (!TextUtils.isEmpty(appendMsg)) {
			tip.append(appendMsg);
		}
		return tip.toString().trim();
	}

	// 4GOrderinfo2处理
	private void handle4GOrderinfo2(StringBuffer tip,
			ArrayList<Reserve_Datas_Response> datas) {
		one = "";
		two = "";
		// datas and every opr_code must be non-null. Only the last entry of each kind survives:
		// opr_code "1" sets the starting-package line and any other code sets the ending one.
		// Example: one ending and one starting entry give the ending sentence followed by the
		// starting sentence.
		for (Reserve_Datas_Response orderPreMutexData : datas) {
			//opr_code 1-订购
			if (orderPreMutexData.opr_code.equals("1")) {
			//将生效的套餐
				two = "【" + orderPreMutexData.service_name + "】将于【"
						+ dealTime(orderPreMutexData.inure_time) + "】生效。";
				success = getString(R.string.order_flow_base_after,
						orderPreMutexData.service_name,
						dealTime(orderPreMutexData.inure_time));
			}else{
			//将失效的套餐
				one = "您目前的套餐【"
						+ orderPreMutexData.service_name
						+ "】将于【"
						+ dealTime(orderPreMutexData.expire_time)+ "】失效，";
			}
		}
		tip.append(one).append(two);
	}

	private String dealTime(String time){
		// time must have at least six characters in yyyyMM form; "YYYYMM..." becomes "YYYY年MM月",
		// and shorter input throws StringIndexOutOfBoundsException.
		String year = time.substring(0,4);
		String month = time.substring(4,6);
		return year+"年"+month+"月";
	}

	private void doOnError(RestError error){
		// Stops the overlay and shows the network error; the activity stays open.
		if (loadingView != null)
			loadingView.stop();
		ConnectNetErrorShow.showErrorMsg(error);
	}

	// 订购请求接口
	public void orderReq(ArrayList<Reserve_Datas_Response> datas) {
		// Logs the order, then builds orderParm from the checkbox, the app version and channel,
		// the identity fields and user_product, and sends it through requestOrderPkg.
		GroupAction.updateFlowPackageOrder(CLASS_NAME, recommendInfo.tccode, "21");
		RecordBussiness.addEventRecord("4", "TCDG", "TCDG", recommendInfo.tccode);
		loadingView.setTipMsg(R.string.msg_ordering);
		loadingView.start();
		int send_sms = (cbSendSMS.isChecked() ? 1 : 0);
		if(recommendInfo.isSaleProMotion()){
			send_sms = Integer.valueOf(jsbean.send_sms);
		}
		String client_version = CommhelperUtil
				.getVersionName(BestProductDetailActivity.this);
		String cnid = ChannelGetUtil
				.getCnidMetaData(BestProductDetailActivity.this);
		// user_product has to be filled before the Order_Prodect_Parm constructor, which takes the
		// list.
		getUserProduct(datas);
		getUserInfo();
		orderParm = new Order_Prodect_Parm(client_version, cnid, "" + home_city,
				login_month, msisdn, "" + recommendInfo.tcdealtype,
				"" + send_sms, verify_code, user_product);
		orderParm.complete_on_h5 = complete_on_h5;
		orderParm.innureType = String.valueOf(rgUseTime.getCheckedRadioButtonId() == R.id.rbThisMonth ? 1
				: 3);
		// Sale ids and orderType are attached only when a sale is selected; otherwise orderTypeCl
		// is 0.
		ArrayList<Long> sales = newFlowDetailLayout.getSelectSaleId();
		if(sales.size() > 0){
			orderParm.orderTypeCl = orderType;
			orderParm.flowProductDetailsSaleCaseIdListCl = sales;
		}else{
			orderParm.orderTypeCl = 0;
		}
		orderParm.userFlowPackageRecommendInfoIdCl = recommendInfo.id;
		orderParm.productIdCl = recommendInfo.tccode;
		requestOrderPkg();
	}
	
	/**
	 * 从网页跳转过来的订购
	 * @param jsBean
	 */
	public void orderReqFromWeb(JSBean jsBean) {

		String client_version = CommhelperUtil
				.getVersionName(BestProductDetailActivity.this);
		String cnid = ChannelGetUtil
				.getCnidMetaData(BestProductDetailActivity.this);
		getUserInfo();
		// The shared list is cleared and gets one entry for the recommended package with opr_code
		// "1" and the web-supplied inure_type; send_sms is passed on as the web message's text.
		user_product.clear();
		
		User_Product_Base_Parm parm = new User_Product_Base_Parm();
		parm.inure_type = jsBean.inure_type;
		parm.product_id = recommendInfo.tccode;
		parm.opr_code = "1";
		user_product.add(parm);
		orderParm = new Order_Prodect_Parm(client_version, cnid, "" + home_city,
				login_month, msisdn, "" + recommendInfo.tcdealtype,
				"" + jsBean.send_sms, verify_code, user_product);
		orderParm.complete_on_h5 = complete_on_h5;
		requestOrderPkg();
	}
	
	private void getUserProduct(ArrayList<Reserve_Datas_Response> datas) {
		// Non-BASE_TYPE packages produce one entry with the package code and start type and no
		// opr_code. BASE_TYPE packages copy every reservation entry, so datas must be non-null
		// there; a reply with one ending and one starting package produces two entries.
		user_product.clear();
		String inure_type = String.valueOf(rgUseTime.getCheckedRadioButtonId() == R.id.rbThisMonth ? 1
				: 3);
		if (recommendInfo.isSaleProMotion()) {
			inure_type = jsbean.inure_type;
		}
		if (recommendInfo.tcdealtype != BASE_TYPE) {
			User_Product_Base_Parm parm = new User_Product_Base_Parm();
			parm.inure_type = inure_type;
			parm.product_id = recommendInfo.tccode;
			user_product.add(parm);
		}else {
			for (Reserve_Datas_Response data : datas) {
				User_Product_Base_Parm parm = new User_Product_Base_Parm();
				parm.inure_type = data.inure_type;
				parm.product_id = data.product_id;
				parm.expire_time = data.expire_time;//格式yyyyMM
				parm.inure_time = data.inure_time;//格式yyyyMM
				parm.opr_code = data.opr_code;
				user_product.add(parm);
			}
		}
	}

	/**
	 * Handles every order, cancel and sale-case reply. On success it picks a follow-up screen in
	 * order: complete_url, then pageType 2, then a detailed result when productInfo has a name and
	 * an inure_time of six or more characters, and a generic result otherwise. All success and
	 * failure branches finish the activity.
	 */
	RestCallBackLLms<Order_Prodect_Response> callBackOrder = new RestCallBackLLms<Order_Prodect_Response>() {

		@Override
		public void success(Order_Prodect_Response msgResponse) {
			if (loadingView != null)
				loadingView.stop();
			if (msgResponse.isSuccess()) {
				GroupAction.updateFlowPackageOrder(CLASS_NAME, recommendInfo.tccode, "99");
				// Sale-promotion orders also send a refresh broadcast and post "success" on the
				// event bus.
				if (recommendInfo.isSaleProMotion()){
					Intent intent = new Intent();
					intent.setAction("qzyz.action_refresh_flow_data");
					sendBroadcast(intent);
					EventBusUtils.post("success");
				}
				RecordBussiness.addPageRecord("DDJG",recommendInfo.tccode,1);

				if(!TextUtils.isEmpty(msgResponse.complete_url)){
					Intent intent = new Intent(BestProductDetailActivity.this,ATWebActivity.class);
					intent.putExtra("from",msgResponse.complete_page_title);
					// The returned path goes through PushUtil.replaceUrl and is resolved against
					// BASE_URL.
					intent.putExtra("url",HttpGetConstast.BASE_URL + PushUtil.replaceUrl(App.context,msgResponse.complete_url));
					startActivity(intent);
					finish();
				}else if(msgResponse.pageType == 2){
					Intent intent = new Intent(BestProductDetailActivity.this,ATWebActivity.class);
					intent.putExtra("from",msgResponse.complete_page_title);
					intent.putExtra("url",HttpGetConstast.BASE_URL + PushUtil.replaceUrl(App.context,msgResponse.pageType2ActivityUrl));
					startActivity(intent);
					finish();
				} else if(msgResponse.productInfo != null && msgResponse.productInfo.name != null && msgResponse.productInfo.inure_time != null && msgResponse.productInfo.inure_time.length()>=6){
					// The length check above guarantees dealTime has the six characters it reads.
					String result = getString(R.string.msg_order_success,msgResponse.productInfo.name,dealTime(msgResponse.productInfo.inure_time));
					if(!TextUtils.isEmpty(msgResponse.remindInfo)){
						result += msgResponse.remindInfo;
					}
					ResultShowBean data = new ResultShowBean();
					data.tcname = recommendInfo.tcname;
					data.tabItemBannerList = msgResponse.tabItemBannerList;
					data.bannerRollTime = msgResponse.bannerRollTime;
					data.resultShowInfo = result;
					data.resultShowTitle = "订购完成";
					// A positive tplType is used as the share type; zero or less falls back to 17.
					if(msgResponse.tplType>0){
						data.showShareType = msgResponse.tplType;
					}else{
						data.showShareType = 17;
					}
					// The start code reported here always comes from the radio group, even for
					// web-started orders.
					data.inure_type = String.valueOf(rgUseTime.getCheckedRadioButtonId() == R.id.rbThisMonth ? 1
							: 3);
					if(isShareComplent){
						IntentUtil.gotoResultShareSucess(BestProductDetailActivity.this, data);
					}else{
						IntentUtil.gotoResultShowView(BestProductDetailActivity.this, data);
					}
					finish();
				}else{
					String result = "订购成功！";
					if(!TextUtils.isEmpty(msgResponse.remindInfo)){
						result += msgResponse.remindInfo;
					}
					ResultShowBean data = new ResultShowBean();
					data.tabItemBannerList = msgResponse.tabItemBannerList;
					data.bannerRollTime = msgResponse.bannerRollTime;
					data.tcname = recommendInfo.tcname;
					data.resultShowInfo = result;
					data.resultShowTitle = "订购完成";
					if(msgResponse.tplType>0){
						data.showShareType = msgResponse.tplType;
					}else{
						data.showShareType = 17;
					}
					data.inure_type = String.valueOf(rgUseTime.getCheckedRadioButtonId() == R.id.rbThisMonth ? 1
							: 3);
					if(isShareComplent){
						IntentUtil.gotoResultShareSucess(BestProductDetailActivity.this, data);
					}else{
						IntentUtil.gotoResultShowView(BestProductDetailActivity.this, data);
					}
					finish();
				}
			} else {
				// A rejected order logs "-99" with returnInfo, records a -1 result and shows the
				// failure page.
				GroupAction.updateFlowPackageOrder(
						CLASS_NAME, recommendInfo.tccode, "-99", msgResponse.returnInfo);
				RecordBussiness.addPageRecord("DDJG",recommendInfo.tccode,-1);
				ResultShowBean data = new ResultShowBean();
				data.showPic = true;
				data.resultShowInfo = msgResponse.returnInfo;
				IntentUtil.gotoResultShowView(BestProductDetailActivity.this,
						data);
				finish();
			}
		}

		@Override
		public void failure(RestError error) {
			if (loadingView != null)
				loadingView.stop();
			ConnectNetErrorShow.showErrorMsg(error);
			finish();

		}
	};

	private void requestOrderPkg() {
		// Logs "20" and sends orderParm with callBackOrder; the regular order, web order and
		// cancel paths all end here.
		GroupAction.updateFlowPackageOrder(CLASS_NAME, recommendInfo.tccode, "20");
		NetmonitorManager.orderProdect(orderParm, callBackOrder);
	}

	@Override
	public void onClick(View v) {
		// The cancel button builds an order with send_sms fixed at "1" and the cancel entry from
		// getScanlProdect; complete_on_h5 and innureType are not set on this path.
		switch (v.getId()) {

		case R.id.btnScanlProduct:// 取消订购取消退订
			String client_version = CommhelperUtil
					.getVersionName(BestProductDetailActivity.this);
			String cnid = ChannelGetUtil
					.getCnidMetaData(BestProductDetailActivity.this);
			getScanlProdect();
			getUserInfo();
			loadingView.setTipMsg(R.string.msg_scanling);
			loadingView.start();
			orderParm = new Order_Prodect_Parm(client_version, cnid, ""
					+ home_city, login_month, msisdn, ""
					+ recommendInfo.tcdealtype, "1", verify_code, user_product);

			requestOrderPkg();
			break;

		default:
			break;
		}

	}

	/**
	 * 取消订购请求参数
	 */
	private void getScanlProdect() {
		// Only non-BASE_TYPE packages get an entry, marked with ORP_CODE_SCANL and the start code
		// from the radio group; for BASE_TYPE the list is left empty.
		user_product.clear();
		String inure_type = String.valueOf(rgUseTime
				.getCheckedRadioButtonId() == R.id.rbThisMonth ? 1 : 3);
		if (recommendInfo.tcdealtype != BASE_TYPE) {
			User_Product_Base_Parm parm = new User_Product_Base_Parm();
			parm.inure_type = inure_type;
			parm.product_id = recommendInfo.tccode;
			parm.opr_code = ORP_CODE_SCANL;
			user_product.add(parm);
		}

	}

	private void addMealView(Noclear_dealitem_lastmonths noclear_dealitem_lastmonths) {
		// Wraps the carried-over package data in a MonthRemindFlowLayout and appends it below the
		// meal content.
		MonthRemindFlowLayout monthRemindFlowLayout = new MonthRemindFlowLayout(this);
		monthRemindFlowLayout.classificationShareContent(noclear_dealitem_lastmonths);
		ll_meal_content.addView(monthRemindFlowLayout);
	}
}

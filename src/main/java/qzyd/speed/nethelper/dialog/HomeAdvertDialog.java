/*
 * Shows one home-screen advert inside a Dialog supplied by the caller. Depending on contentType,
 * the advert is either a sized image or a page in a CusWebView. Tapping the image routes by
 * jumpType through gotoWhere, then dismisses the dialog. The web page drives native screens
 * through the overridden JavaScriptCallbackForWindow callbacks, which read the jsbean fields.
 * Replies go back to the page by loading "javascript:callWeb(...)" with a CallWebBean serialized
 * to JSON. The contact-picking flows chain dialogFullScreen, dialogAddNumber and a confirmation
 * dialog, and these share allNumberList and manuallyAddList. setlayoutData must run before any tap
 * or page callback, because the handlers read dialog, adverAlert_item and onJumpListener, which
 * only it assigns.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.utils.WebViewUtils;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.ApiClientLLms;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.LoginSmsActivity2;
import qzyd.speed.nethelper.OrderMealListActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.Adidbean;
import qzyd.speed.nethelper.beans.CallWebBean;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.businessInterface.IShareCallBackListener;
import qzyd.speed.nethelper.businessInterface.JavaScriptCallbackForWindow;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.database.DBFJMobileHelp;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.ClickAdStatRequest;
import qzyd.speed.nethelper.https.response.AdverAlert_item;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.Client_Token_Response;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.HomeConfigResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MD5Util;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.UMConfigUtil;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.CusWebView;
import qzyd.speed.nethelper.widget.XCRoundRectImageView;

/**
 * 广告弹出框
 * 
 */

public class HomeAdvertDialog extends JavaScriptCallbackForWindow {
	/**
	 * Hosting dialog, assigned in setlayoutData; it is dismissed after an image tap and in
	 * closeViewAndGoUrl.
	 */
	private Dialog dialog;

	/**
	 * Cast to Activity in getWidthHeigh and uploadSaveQQ, so those paths need an Activity context.
	 */
	private Context context;

	private XCRoundRectImageView image;// 首页图

	/**
	 * Pixel width from getWidthHeigh: the screen width minus 40dp.
	 */
	private int width;

	/**
	 * Pixel height derived from width times the advert's widthHeightRate.
	 */
	private int height;

	/**
	 * Advert configuration; null until setlayoutData, yet the image click handler and gotoWhere
	 * dereference it.
	 */
	private AdverAlert_item adverAlert_item;

	/**
	 * Called after the actions that open another screen, such as resetPassword, jumpOrder,
	 * jumpQbPage, the doLogin activity branch and uploadSaveQQ success; null until setlayoutData.
	 */
	private OnJumpListener onJumpListener;

	private CusWebView wv_webview;

	/**
	 * Relative path taken from jsbean.pre_url; closeBtnClick loads BASE_URL plus this path and
	 * then clears it.
	 */
	private String closeReturnUrl;


	/**
	 * Each constructor passes through to the superclass, then inflates and wires the layout
	 * through layoutInit.
	 */
	public HomeAdvertDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		layoutInit(context);
	}

	public HomeAdvertDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutInit(context);
	}

	public HomeAdvertDialog(Context context) {
		super(context);
		layoutInit(context);
	}

	/**
	 * Inflates adver_item directly into this view (attach is true), so findViewById can find the
	 * image and web view straight afterwards.
	 */
	private void layoutInit(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.adver_item, this, true);
		image = (XCRoundRectImageView) findViewById(R.id.iv_item);
		webViewInit();
		image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads adverAlert_item at click time, so a tap before setlayoutData has assigned
				// it would dereference null.
				gotoWhere(HomeAdvertDialog.this.adverAlert_item.jumpType);

				// Navigation starts before the dismiss; for jumpTypes that gotoWhere does not
				// handle, the dialog simply closes.
				dialog.dismiss();
			}
		});

	}

	private void webViewInit() {
		wv_webview = (CusWebView) findViewById(R.id.wv_webview);
		wv_webview.setWebViewClient(mWebViewClient);
		wv_webview.getSettings().setUseWideViewPort(true);
		wv_webview.getSettings().setLoadWithOverviewMode(true);
		wv_webview.getSettings().setBuiltInZoomControls(false);
		wv_webview.getSettings().setSupportZoom(false);
		// Colour 0 and alpha 0 make the web view background fully transparent, so only the page
		// content and the rounded clip show.
		wv_webview.setBackgroundColor(0); // 设置背景色
		wv_webview.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
		wv_webview.getSettings().setJavaScriptEnabled(true);
		wv_webview.getSettings().setAllowFileAccess(true);
		wv_webview.getSettings().setDefaultTextEncodingName("utf-8");
		wv_webview.getSettings().setLoadsImagesAutomatically(true);
		wv_webview.getSettings().setDomStorageEnabled(true);
		// Lets page scripts open windows without a user gesture.
		wv_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		// Geolocation prompts are handed to WebViewUtils.askGeolocation with the origin and
		// callback, and then the default handler also runs.
		wv_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				WebViewUtils.askGeolocation(context, origin, callback);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});

	}

	/**
	 * Initialised as a field, so it is already non-null when the constructor's later call into
	 * webViewInit installs it.
	 */
	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {

			// Every SSL error cancels the load, so a page with a certificate problem stays blank
			// instead of loading.
			handler.cancel();
		};

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtils.d("onPageStarted", "onPageStarted     " + url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtils.d("onPageStarted", "onPageFinished     " + url);
			// After every page finish, the full html innerHTML, wrapped in head tags, is passed to
			// a JavaScript object named HTMLOUT through its showHTML function.
			view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");// 加载完成后将页面内容回传给本地

		}


		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			LogUtils.d("onPageStarted", "onReceivedError     " + failingUrl);
		}

		// URLs starting with "url" or "URL" act as commands: they are decoded, stripped of the
		// "url:"/"URL:" text and passed to BusinessLogic, and true is returned so the WebView does
		// not navigate. Example: "url:a%3D1" decodes to "url:a=1", which becomes "a=1". Any other
		// URL is loaded into this same view. Mixed case such as "Url" takes the normal path.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			boolean result = true;
			LogUtils.d("shouldOverrideUrlLoading",
					"shouldOverrideUrlLoading  url     " + url);
			if (url.startsWith("url") || url.startsWith("URL")) {

				try {
					// If decoding throws, the URL is left as it arrived and processing continues.
					url = URLDecoder.decode(url, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// The case is checked again after decoding so the matching prefix is removed;
				// replaceAll removes every occurrence of that text, not only the leading one.
				if (url.startsWith("url")) {
					url = url.replaceAll("url:", "");
				} else {
					url = url.replaceAll("URL:", "");
				}
				BusinessLogic(url);
			} else {
				view.loadUrl(url);
				// The view has already been told to load the URL, so the return value only
				// reflects the default client behaviour.
				result = super.shouldOverrideUrlLoading(view, url);

			}
			return result;
		}
	};

	/**
	 * 初始化宽高
	 */
	private void getWidthHeigh(float heightRate) {
		// Screen metrics are read through the Activity's WindowManager, which requires context to
		// be an Activity.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);

		// Example: a 1080px screen at density 3 gives 40dp = 120px, so width = 960; with
		// heightRate 0.5, height = (int) 480.0 = 480. The cast truncates any fraction.
		width = metric.widthPixels - Utils.dp2px(context, 40);
		height = (int) (width * heightRate);
	}

	/**
	 * 初始化数据
	 * 
	 * @param context
	 * @param adverAlert_item
	 */
	public void setlayoutData(Context context,
			AdverAlert_item adverAlert_item, Dialog dialog,
			OnJumpListener onJumpListener) {
		// Sizes must be computed first, because both content branches below use width and height.
		getWidthHeigh(adverAlert_item.widthHeightRate);
		this.dialog = dialog;
		this.adverAlert_item = adverAlert_item;
		this.onJumpListener = onJumpListener;

		// Image advert: the view is forced to width x height before ImageLoader fills it from
		// advertIcon.
		if (adverAlert_item.contentType == 0) {
			RelativeLayout.LayoutParams linearParam = new RelativeLayout.LayoutParams(
					width, height);
			image.setLayoutParams(linearParam);
			ImageLoader.loadAdImage(
					adverAlert_item.advertIcon, image);

		}

		// Web advert: the image is hidden and the web view is shown, clipped to width x height
		// with corner radius 20. A contentType other than 0 or 1 leaves the layout as inflated.
		if (adverAlert_item.contentType == 1) {
			wv_webview.setVisibility(View.VISIBLE);
			wv_webview.setRadius(width, height, 20);
			image.setVisibility(View.GONE);

			// The advert URL is passed through PushUtil.replaceUrl before loading; the method's
			// context parameter is used here, not the field.
			wv_webview.loadUrl(PushUtil.replaceUrl(context,adverAlert_item.url));
		}

	}

	/**
	 * Types 1, 2 and 3 record a click statistic before navigating; type 6 records none; any other
	 * value does nothing.
	 */
	private void gotoWhere(int jumpType) {

		switch (jumpType) {
		case 1:// 跳转产品
			postRecordData();
			UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
			// The numeric product code is turned into text for tccode, and the advert name becomes
			// tcname.
			info.tccode = String.valueOf(adverAlert_item.code);
			info.tcname = adverAlert_item.advertName;
			/** 差异化参数 */
			info.tcdealtype = adverAlert_item.tcdealType;
			info.effect_type = adverAlert_item.effectType;
			Intent intent2Order = new Intent();
			intent2Order.setClass(context, BestProductDetailActivity.class);
			intent2Order.putExtra("user_order_product", info);
			intent2Order.putExtra("is_order_product", true);
			context.startActivity(intent2Order);
			break;
		case 2:// 跳转webView
			postRecordData();
			// Unlike case 3, the URL goes through PushUtil.replaceUrl before the in-app web view
			// opens it.
			IntentUtil.gotoWebView(context, 7,
					adverAlert_item.advertName,PushUtil.replaceUrl(context,adverAlert_item.url));

			break;
		// 交给系统打开链接
		case 3:
			postRecordData();
			// Hands the raw, unreplaced advert URL to the system as an ACTION_VIEW intent; if no
			// app can handle it, startActivity throws ActivityNotFoundException.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(adverAlert_item.url);
			intent.setData(content_url);
			context.startActivity(intent);
			break;

		// 直接进行跳转
		case 6:

			// Users who are not logged in are sent to the SMS login screen, and the advert target
			// is not opened.
			if(!PhoneInfoUtils.isLoginSuccess(context)){
				Intent it = new Intent();
				it.setClass(context, LoginSmsActivity2.class);
				context.startActivity(it);
			}else{

			// Logged-in users are routed by enterTypeId through JumpClassUtil, with HOMECLICK as
			// the source and an empty id argument.
			JumpClassUtil jumpClassUtil = new JumpClassUtil(context,
					adverAlert_item.enterTypeId, adverAlert_item.advertName,
					adverAlert_item.url, "",JumpClassUtil.HOMECLICK);
			jumpClassUtil.gotoJump();
			}
			break;
		}

	}

	/**
	 * 上传广告统计
	 */
	private void postRecordData() {
		// Reporting is gated by the Umeng online parameter "isAdvCommit"; only the exact string
		// "true" sends a request, and any other value or a missing value skips it.
		String isAdvCommit = OnlineConfigAgent.getInstance().getConfigParams(
				context, "isAdvCommit");
		if ("true".equals(isAdvCommit)) {

			ClickAdStatRequest clickAdStatRequest = new ClickAdStatRequest(
					context);
			clickAdStatRequest.setAdId(adverAlert_item.id);
			clickAdStatRequest.setAdName(adverAlert_item.advertName);
			// The reported URL is the replaced form, matching what case 2 opens.
			clickAdStatRequest.setAdUrl(PushUtil.replaceUrl(context,adverAlert_item.url));
			clickAdStatRequest.setCityId(PhoneInfoUtils
					.getTelCityCodeXml(context));
			clickAdStatRequest.setPhoneNo(PhoneInfoUtils
					.getLoginPhoneNum(context));
			requstClickRecord(clickAdStatRequest);
		}

	}

	/**
	 * Fire-and-forget: both callbacks are empty, so success and failure of the statistics call
	 * have no effect.
	 */
	static private void requstClickRecord(ClickAdStatRequest clickAdStatRequest) {
		ApiClientLLms.getApiService().requstClickRecord(clickAdStatRequest)
				.enqueue(new RestCallBackLLms<BaseResponse>() {

					@Override
					public void success(BaseResponse baseResponse) {

					}

					@Override
					public void failure(RestError error) {

					}
				});
	}

	/**
	 * Implemented by the caller to react when this view opens another screen.
	 */
	public interface OnJumpListener {

		void getJumpListener();

	}

	/**
	 * Resets rechargeConfig, then parses the cached SYSTEM_CONFIG JSON and scans isrcList for
	 * rowType 71 rows whose element list is non-empty, taking each such row's first element. The
	 * loop does not break, so the last matching row wins. An empty cached string leaves
	 * rechargeConfig null.
	 */
	public void loadRechargeConfig(){
		rechargeConfig = null;
		String systemConfig = ShareManager.getValue(App.context, Constant.SYSTEM_CONFIG);
		if(!systemConfig.equals("")){
			homeConfigResponse = JSON.parseObject(systemConfig, HomeConfigResponse.class);
			if(homeConfigResponse!=null){
				for (int i=0;i<homeConfigResponse.isrcList.size();i++){
					if (homeConfigResponse.isrcList.get(i).rowType == 71
							&& !CommhelperUtil.isEmpty(homeConfigResponse.isrcList.get(i).indexScreenElementConfList)){
						rechargeConfig = homeConfigResponse.isrcList.get(i).indexScreenElementConfList.get(0);
					}
				}
			}
		}
	}



	/**
	 * 获取到js数据后调用本地
	 */
	private String star_level_name = "";
	/**
	 * Empty by default and copied into getUserInfoJs's reply.
	 */
	private String star_level = "";
	private String nick_name = "";
	/**
	 * Client token filled by getTokenRequest on a successful response; null until then.
	 */
	private String token;

	/**
	 * Filled by loadRechargeConfig; null means jumpQbPage opens the default recharge screen.
	 */
	private ElementConf rechargeConfig=null;
	private HomeConfigResponse homeConfigResponse;

	/**
	 * Receives the selected-friend count from dialogFullScreen. The object is unboxed as an
	 * Integer, so a callback with any other type would throw ClassCastException.
	 */
	ICallBackListener callBackListener = new ICallBackListener() {

		@Override
		public void doWork(int code, Object object) {
			int num = (Integer) object;
			dialogFullScreen.setSelectFriendNum(num);
		}
	};

	@Override
	public void alertDialog() {
		dialogNormal = getDialogNormal();
		dialogNormal.setContent(jsbean.msg);
		dialogNormal.setCancelableOnTouchOutside(false);
		dialogNormal.setMiddleBtn(R.string.sure, middleBtnClick);

		dialogNormal.show();
	}

	/**
	 * Confirming the alert closes it and reloads the current page.
	 */
	private OnClickListener middleBtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dialogNormal.dismiss();
			wv_webview.reload();
		}
	};

	@Override
	public void getUserInfo() {

		if (jsbean.getNoShowAds == 1) {
			String adid = ShareManager.getValue(context,
					MD5Util.getMd5Adid(context));
			List<Adidbean> list;
			if (!TextUtils.isEmpty(adid)) {
				list = JSON.parseArray(adid, Adidbean.class);
			} else {
				list = new ArrayList<Adidbean>();
			}
			getContralAdShow(list);
		}
		getTokenRequest();
	}

	@Override
	public void sendPackage() {
		showAddressList();
	}

	@Override
	public void cllContact() {
		showAddressList();
	}

	@Override
	public void resetPassword() {
		// Opens the password screen with jsbean.location and a flag to go to the login page, then
		// notifies the listener.
		Intent intent = new Intent(context, PasswordActivity.class);
		intent.putExtra("position", jsbean.location);
		intent.putExtra("isGotoLoginPage", true);
		context.startActivity(intent);
		onJumpListener.getJumpListener();
	}

	@Override
	public void jumpOrder() {
		context.startActivity(new Intent(context, OrderMealListActivity.class)
				.putExtra("title", jsbean.title));
		onJumpListener.getJumpListener();

	}

	@Override
	public void controlAdShow() {
		List<Adidbean> list = getNotShowId();
		String s = CommhelperUtil.isEmpty(list) ? ""
				: JSON.toJSONString(list);
		ShareManager.setValue(context,
				MD5Util.getMd5Adid(context), s);
	}

	@Override
	public void loading() {

	}

	@Override
	public void finishLoading() {

	}

	@Override
	public void closeViewAndGoUrl() {

		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		IntentUtil.gotoWebView(context, 2,
				jsbean.title, HttpGetConstast.BASE_URL + jsbean.go_url);
	}
	/**
	 * Merges jsbean.adId into the stored hidden list. Example: stored [5] with adId 7 and
	 * noShowNextTime 1 gives [5, 7]. Stored [5] with adId 5 and noShowNextTime 0 gives []. Any
	 * other combination leaves the list unchanged. With duplicate entries, only the last matching
	 * index is removed.
	 */
	private List<Adidbean> getNotShowId() {
		String adid = ShareManager.getValue(context,
				MD5Util.getMd5Adid(context));
		List<Adidbean> list = new ArrayList<Adidbean>();
		boolean isAdd = false;
		Adidbean adbean = new Adidbean();
		adbean.adId = jsbean.adId;
		int posittion = 0;
		if (!TextUtils.isEmpty(adid)) {
			list.addAll(JSON.parseArray(adid, Adidbean.class));
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).adId == jsbean.adId) {
					isAdd = true;
					posittion = i;
				}
			}
			if (!isAdd) {
				if (jsbean.noShowNextTime == 1) {
					list.add(adbean);
				}
			} else {
				if (jsbean.noShowNextTime == 0) {
					list.remove(posittion);
				}
			}
		} else {
			if (jsbean.noShowNextTime == 1) {
				list.add(adbean);
			}
		}
		return list;
	}
	@Override
	public void jumpQbPage() {
		if(!UMConfigUtil.checkIsOpenBillRecharge(context)) {
			loadRechargeConfig();
			if (rechargeConfig == null){
				context.startActivity(new Intent(context,BillRechargeMainActivity.class));
			}else{
				new JumpClassUtil(context,rechargeConfig.openType,rechargeConfig.iconName,rechargeConfig.openUrl,rechargeConfig.openUrlId,JumpClassUtil.HOMECLICK).gotoJump();
			}
			onJumpListener.getJumpListener();
		}
	}

	/**
	 * 添加手动输入号码
	 */
	private void addManullyNumber() {
		// The hint is computed from the list size before the list is cleared, so it shows the
		// count including the number being added.
		dialogAddNumber.setSelectCountHint(allNumberList.size() + 1 + "");

		allNumberList.clear();
		// With empty input, the method returns after clearing allNumberList and does not rebuild
		// it.
		if (TextUtils.isEmpty(dialogAddNumber.getEditTextName())) {
			return;
		}
		// If the typed number matches a contact, that contact is checked instead of creating a
		// manual entry, which avoids listing the same number twice.
		for (int i = 0; i < dialogFullScreen.cotactNumber.size(); i++) {
			if (dialogFullScreen.cotactNumber.get(i).getNumber()
					.equals(dialogAddNumber.getEditTextName())) {
				dialogFullScreen.cotactNumber.get(i).ischeck = true;
				allNumberList.addAll(dialogFullScreen.getAddrestNumber());
				allNumberList.addAll(manuallyAddList);
				dialogAddNumber.setListView(allNumberList,
						dialogFullScreen.cotactNumber, manuallyAddList);
				dialogAddNumber.setEditTextNull();
				return;
			}

		}
		// A number not in the contacts becomes a manual entry; allNumberList is rebuilt as the
		// checked contacts followed by all manual entries.
		AddressListPhoneNo listPhoneNo = new AddressListPhoneNo();
		allNumberList.addAll(dialogFullScreen.getAddrestNumber());
		listPhoneNo.setPhone_no(dialogAddNumber.getEditTextName());
		manuallyAddList.add(listPhoneNo);
		allNumberList.addAll(manuallyAddList);
		dialogAddNumber.setListView(allNumberList,
				dialogFullScreen.cotactNumber, manuallyAddList);
		dialogAddNumber.setEditTextNull();

	}

	/**
	 * Opens the manual-entry dialog pre-filled with the current combined selection; its dismiss
	 * listener syncs the count back to dialogFullScreen.
	 */
	private void showManualAdd() {
		dialogAddNumber = getDialogAddNumber();
		dialogAddNumber.setCancelableOnTouchOutside(false);
		allNumberList.clear();
		allNumberList.addAll(dialogFullScreen.getAddrestNumber());
		allNumberList.addAll(manuallyAddList);
		dialogAddNumber.setListView(allNumberList, dialogFullScreen.cotactNumber, manuallyAddList);
		dialogAddNumber.setBtnAdd(btnAddClick);
		dialogAddNumber.setDismissListener(disMiss);
		dialogAddNumber.setBtnSure(nextBtnClick);
		dialogAddNumber.show();

	}

	private void showAddressList() {
		// Configures the picker per serviceName: five names are handled, and any other name only
		// gets the close and next listeners set below.
		dialogFullScreen = getDialogFullScreen();
		dialogFullScreen.setICustomCallBack(callBackListener);

		// show_guide_bar 1 puts the page's three step names on both the picker and the
		// manual-entry dialog; any other value hides the step hints on both.
		if (jsbean.show_guide_bar == 1) {
			dialogFullScreen.initStepHintStr(jsbean.step_one_name,
					jsbean.step_two_name, jsbean.step_three_name);

			getDialogAddNumber().initStepHintStr(jsbean.step_one_name,
					jsbean.step_two_name, jsbean.step_three_name);
		} else {
			dialogFullScreen.disableStepHint();
			getDialogAddNumber().disableStepHint();
		}

		String dialogTitle = jsbean.title;

		if ("addressListCast".equals(jsbean.serviceName)) {

			dialogFullScreen.setHint(getResources().getString(
					R.string.addressList_cast_only_fj));
			if (TextUtils.isEmpty(dialogTitle)) {
				// Falls back to a fixed title when the page sends none; only the addressListCast
				// branch sets a title.
				dialogTitle = "派发好友";
			}

			dialogFullScreen.setDialogTitle(dialogTitle);
			dialogFullScreen.setMaxMinSelectPeople(jsbean.minPeople,
					jsbean.maxPeople);
			dialogFullScreen
					.setSelectOwnHint(context
							.getString(R.string.addressList_red_failed));
			dialogFullScreen.setAddNumber(addNumberClick);
		} else if ("addressListAsk".equals(jsbean.serviceName)) {
			// The maximum is formatted into the hint text and then styled by TextStytleUtil;
			// addressListAsk allows a minimum of 0.
			String text = String.format(
					getResources().getString(R.string.addressList_ask_hint),
					jsbean.maxPeople);
			dialogFullScreen.setHint(TextStytleUtil.setTextStytle(text,
					jsbean.maxPeople, "3"));
			dialogFullScreen.setMaxMinSelectPeople(0, jsbean.maxPeople);
			dialogFullScreen.setOutNumberList(outnumberList);
			dialogFullScreen
					.setSelectOwnHint(context
							.getString(R.string.addressList_ask_failed));
			dialogFullScreen.setAddNumber(addNumberClick);
		} else if ("addressListHelp".equals(jsbean.serviceName)) {

			String text = String
					.format(getResources().getString(
							R.string.addressList_ask_flow_hint),
							jsbean.maxPeople);
			dialogFullScreen.setHint(TextStytleUtil.setTextStytle(text,
					jsbean.maxPeople, ""));
			dialogFullScreen
					.setSelectOwnHint(context
							.getString(R.string.addressList_red_failed));
			dialogFullScreen.setAddNumber(addNumberClick);
        } else if ("setTittleAndJumpUrl".equals(jsbean.serviceName)) {
            dialogFullScreen
                    .setSelectOwnHint(context
                            .getString(R.string.addressList_recommend_failed));
            // This mode hides the add-number button and sets no selection limits here.
            dialogFullScreen.setbtnAddVisibility(View.GONE);
        }else if("recommendFriend".equals(jsbean.serviceName)){
            dialogFullScreen.setbtnAddVisibility(View.VISIBLE);
            // Selection mode 2 is used only for recommendFriend.
            dialogFullScreen.setContactSelectMode(2);
            dialogFullScreen.setAddNumber(addNumberClick);
            dialogFullScreen.setMaxMinSelectPeople(jsbean.minPeople,
                    jsbean.maxPeople);
            dialogFullScreen.setHint(getResources().getString(
                    R.string.addressList_cast_only_fj));
            dialogFullScreen
                    .setSelectOwnHint(context
                            .getString(R.string.addressList_recommend_failed));
        }

		dialogFullScreen.setCloseBtnListener(closeBtnClick);
		dialogFullScreen.setNextBtnListener(nextBtnClick);
		dialogFullScreen.show();

	}

	private OnClickListener closeBtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
            // Outside recommendFriend, closing returns the page to BASE_URL plus the saved
            // pre_url, if any, and always clears it so a later close does not reload it.
            if (!"recommendFriend".equals(jsbean.serviceName)) {
                if (!TextUtils.isEmpty(closeReturnUrl)) {
                    wv_webview.loadUrl(HttpGetConstast.BASE_URL
                            + closeReturnUrl);
                }
                closeReturnUrl = "";
            }
			dialogFullScreen.dismiss();
		}
	};

	private OnClickListener addNumberClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showManualAdd();

		}
	};
	private OnClickListener nextBtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The total is checked contacts plus manual entries, and both bounds are inclusive.
			// Example with min 1 and max 5: 0 shows the minimum toast, 6 shows the maximum toast,
			// and 3 proceeds to confirmation.
			if (dialogFullScreen.getAddrestNumber().size()
					+ manuallyAddList.size() < jsbean.minPeople) {
				ToastUtils.showToastLong(context, "请最少选择" + jsbean.minPeople
						+ "个好友");
				return;
			}
			if (dialogFullScreen.getAddrestNumber().size()
					+ manuallyAddList.size() > jsbean.maxPeople) {
				ToastUtils.showToastLong(context, "请最多选择" + jsbean.maxPeople
						+ "个好友");

				return;
			}
			if ("recommendFriend".equals(jsbean.serviceName)) {
                sureRecommendDialog();
            }else{
                sureDialog();
            }
			
		}
	};

	/**
	 * Builds the confirmation from the combined selection; rightBtnClick then sends the
	 * recommendation to the page.
	 */
	private void sureRecommendDialog(){
        dialogSure = getDialogSure();

        allNumberList.clear();
        allNumberList.addAll(dialogFullScreen.getAddrestNumber());
        allNumberList.addAll(manuallyAddList);
        dialogSure.setListView(allNumberList);
        dialogSure.setCancelableOnTouchOutside(false);
        dialogSure.setLeftBtn(R.string.cenal, leftBtnClick);
        dialogSure.setTextViewHint(context
                .getString(R.string.addressList_recommend_hint));
        dialogSure.setRightBtn(R.string.sure, rightBtnClick);
        dialogSure.show();

	}

	private void sureDialog() {
		// A new confirmation dialog is created on each call; only addressListCast and
		// addressListAsk get hint texts, and addressListHelp shows the list without hints.
		dialogRedpacketSure = new DialogAddressListSure(context);

		dialogRedpacketSure.setCancelableOnTouchOutside(false);
		allNumberList.clear();
		allNumberList.addAll(dialogFullScreen.getAddrestNumber());
		allNumberList.addAll(manuallyAddList);
		dialogRedpacketSure.setListView(allNumberList);

		if ("addressListCast".equals(jsbean.serviceName)) {

			dialogRedpacketSure.setTextViewHint(TextStytleUtil.setTextStytle(
					R.string.addressList_flow_hint, allNumberList.size() + "",
					R.color.litter_red));
			dialogRedpacketSure.setTvRedPacketHint(TextStytleUtil
					.setTextStytle(R.string.addressList_redpacket_hint,
							jsbean.flowSize + jsbean.flowUnit,
							R.color.litter_red));
			dialogRedpacketSure
					.setDialogHint(context
							.getString(R.string.addressList_cast_name_hint));
		} else if ("addressListAsk".equals(jsbean.serviceName)) {
			dialogRedpacketSure
					.setTextViewHint(context.getString(
							R.string.addressList_ask, allNumberList.size()));
			dialogRedpacketSure.setDialogHint(context
					.getString(R.string.addressList_ask_name_hint));
		}

		dialogRedpacketSure.setLeftBtn(R.string.cenal, leftBtnClick);
		dialogRedpacketSure.setRightBtn(R.string.sure, packageSureClick);
		dialogRedpacketSure.show();
	}

	/**
	 * 确定发送红包
	 */
	private OnClickListener packageSureClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A nickname is required. Once given, every open picker dialog is closed before the
			// serviceName-specific reply goes to the page.
			nick_name = dialogRedpacketSure.getEditTextName();
			if (TextUtils.isEmpty(nick_name)) {
				ToastUtils.showToastLong(context, "请输入昵称");

			} else {

				dialogRedpacketSure.dismiss();
				if (dialogAddNumber != null) {
					dialogAddNumber.dismiss();
				}
				dialogFullScreen.dismiss();

				// Each mode sends a different payload: cast includes order_id and residue_num, ask
				// includes package_id, and help sends only the number list.
				if ("addressListCast".equals(jsbean.serviceName)) {
					getCastRedpacketJs();
				} else if ("addressListAsk".equals(jsbean.serviceName)) {
					getAskRedpacketJs();

				} else if ("addressListHelp".equals(jsbean.serviceName)) {
					getEditTextPhone();
				}

			}
		}
	};

	@Override
	public void doLogin() {
		// Both branches store 15 under APPTHREE_LOGIN_STATE. remind 1 shows a non-cancelable
		// auto-login dialog and does not notify the listener; any other value opens SMS login and
		// notifies the listener.
		if(jsbean.remind == 1){
			ShareManager.setInt(context,Constant.APPTHREE_LOGIN_STATE,15);
			DialogAutoLoginDialog dialog = new DialogAutoLoginDialog(context);
			dialog.setCancelable(false);
			dialog.show();
		} else{
			ShareManager.setInt(context,Constant.APPTHREE_LOGIN_STATE,15);
			Intent intent = new Intent(context, LoginSmsActivity2.class);
			context.startActivity(intent);
			onJumpListener.getJumpListener();
		}


	}

	/**
	 * 我再想想
	 */
	private OnClickListener leftBtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The handler branches on the clicked view's id: btn_left cancels, and btn_sure
			// repeats the packageSureClick logic against dialogRedpacketSure.
			switch (v.getId()) {
			case R.id.btn_left:
				// In addressListCast only the red-packet confirmation is closed; in other modes
				// both confirmation dialogs are closed if they exist. The manual-entry dialog
				// closes in every case, while the picker stays open.
				if ("addressListCast".equals(jsbean.serviceName)) {
					if (dialogRedpacketSure != null) {
						dialogRedpacketSure.dismiss();
					}
				} else {
					if (dialogSure != null) {
						dialogSure.dismiss();
					}
					if (dialogRedpacketSure != null) {
						dialogRedpacketSure.dismiss();
					}
				}
				if (dialogAddNumber != null) {
					dialogAddNumber.dismiss();
				}

				break;
			case R.id.btn_sure:

				nick_name = dialogRedpacketSure.getEditTextName();
				if (TextUtils.isEmpty(nick_name)) {
					ToastUtils.showToastLong(context, "请输入昵称");

				} else {

					dialogRedpacketSure.dismiss();
					if (dialogAddNumber != null) {
						dialogAddNumber.dismiss();
					}
					dialogFullScreen.dismiss();

					if ("addressListCast"
							.equals(jsbean.serviceName)) {
						getCastRedpacketJs();
					} else if ("addressListAsk"
							.equals(jsbean.serviceName)) {
						getAskRedpacketJs();
					} else if ("addressListHelp"
							.equals(jsbean.serviceName)) {
						getEditTextPhone();
					}
				}

				break;
			}

		}
	};

	/**
	 * 确认推荐好友
	 */
	private OnClickListener rightBtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// With no nickname entered, the logged-in phone number is used instead.
			nick_name = dialogSure.getEditTextName();
			if (TextUtils.isEmpty(nick_name))
				nick_name = PhoneInfoUtils.getLoginPhoneNum(context);
			// The reply is sent before the dialogs are dismissed, and it reads the selection
			// straight from dialogFullScreen.
			getRecomment();
			dialogSure.dismiss();
			if (dialogAddNumber != null) {
				dialogAddNumber.dismiss();
			}

			dialogFullScreen.dismiss();
		}
	};

	/**
	 * 添加手动输入号码
	 */
	private OnClickListener btnAddClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The number is validated first by isRightNumber, which shows its own toast on
			// failure.
			if (isRightNumber(dialogAddNumber.getEditTextName())) {
				dialogAddNumber.setDisappear();
				// In the cast, recommend and help modes, the limit is checked locally against
				// allNumberList. Example: with max 3 and 3 numbers already listed, the toast shows
				// and nothing is added.
				if ("addressListCast".equals(jsbean.serviceName) || "recommendFriend".equals(jsbean.serviceName)
						|| "addressListHelp".equals(jsbean.serviceName)) {
					if (allNumberList != null
							&& allNumberList.size() >= jsbean.maxPeople) {
						ToastUtils.showToastLong(context, "请最多选择"
								+ jsbean.maxPeople + "个好友");
						return;
					}

					addManullyNumber();
				} else if ("addressListAsk"
						.equals(jsbean.serviceName)) {
					if (allNumberList != null
							&& allNumberList.size() >= jsbean.maxPeople) {
						ToastUtils.showToastLong(context, "请最多选择"
								+ jsbean.maxPeople + "个好友");

					} else {

						// In ask mode, after the local limit check, the server must accept the
						// number; a non-success response shows the same-number message and adds
						// nothing.
						NetmonitorManager.checkAddNumber(
								dialogAddNumber.getEditTextName(),
								new RestCallBackLLms<BaseResponse>() {

									@Override
									public void success(BaseResponse response) {

										if (response.isSuccess()) {
											addManullyNumber();
										} else {

											ToastUtils
													.showToastLong(
															context,
															context.getString(
																	R.string.addressList_ask_same_number,
																	dialogAddNumber
																			.getEditTextName()));
										}

									}

									@Override
									public void failure(RestError error) {
										ConnectNetErrorShow.showErrorMsg(error);

									}
								});

					}

				}
			}
		}
	};
	private DialogInterface.OnDismissListener disMiss = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {

			// After manual entry closes, the picker's count is set from allNumberList and its list
			// is refreshed.
			dialogFullScreen.setSelectFriendNum(allNumberList.size());
			dialogFullScreen.updateList(false);
			if(dialogAddNumber!=null){
				dialogAddNumber.initInputHint();
			}
		}
	};

	/**
	 * Checks run in this order: empty input, the user's own number (message depends on
	 * serviceName), 11 digits starting with "1", DBFJMobileHelp.isMobile, and no duplicate in
	 * allNumberList. Example: "1234567890" has 10 digits and fails the third check.
	 */
	public boolean isRightNumber(String etNumber) {
		if (TextUtils.isEmpty(etNumber)) {
			ToastUtils.showToastLong(context, "号码不能为空");
			return false;
		} 
		else if (PhoneInfoUtils.getLoginPhoneNum(context).equals(etNumber)) {

			if ("addressListCast".equals(jsbean.serviceName)) {
				ToastUtils.showToastLong(context,
						context.getString(R.string.addressList_red_failed));
			} else if ("recommendFriend".equals(jsbean.serviceName)) {
                ToastUtils.showToastLong(context,
                        context.getString(R.string.addressList_recommend_failed));
            }else {
				ToastUtils.showToastLong(context,
						context.getString(R.string.addressList_ask_failed));
			}
			return false;
		} else if (etNumber.length() != 11 || !etNumber.startsWith("1")) {

			ToastUtils.showToastLong(context, "请输入正确号码");
			return false;

		} else if (!DBFJMobileHelp.getInstance().isMobile(etNumber)) {

			ToastUtils.showToastLong(context, "请输入福建移动号码");
			return false;

		} else {
			for (int i = 0; i < allNumberList.size(); i++) {
				if (allNumberList.get(i).getPhone_no().equals(etNumber)) {
					ToastUtils.showToastLong(context, "已经添加过了，无需重复添加");
					return false;
				}
			}
			return true;
		}

	}

	void getTokenRequest() {
		//加载token
		NetmonitorManager.getClientToken(new RestCallBackLLms<Client_Token_Response>() {
			@Override
			public void success(Client_Token_Response tokenResponse) {
				if (tokenResponse.isSuccess()) {
					token = tokenResponse.token;
				}
				if("CZSQB".equals(jsbean.serviceName)){
					uploadSaveQQ();
				}else{
					getUserInfoJs();
				}
			}

			@Override
			public void failure(RestError error) {
				getUserInfoJs();
			}
		});
	}

	//可充值QQ号列表数据回传
	@Override
	public void chongzhiQQ() {
		// Reuses the token flow, which reaches uploadSaveQQ when serviceName is CZSQB.
		getTokenRequest();
	}

	@Override
	public void castPackage() {

		// Clears the outside-number list before showing the picker. pre_url replaces
		// closeReturnUrl only when it is non-empty; otherwise the earlier value stays.
		outnumberList.clear();
		if (!TextUtils.isEmpty(jsbean.pre_url)) {
			closeReturnUrl = jsbean.pre_url;
		}
		showAddressList();

	}

	@Override
	public void askPackage() {

		// Same rule as castPackage: a non-empty pre_url becomes the close-return path.
		if (!TextUtils.isEmpty(jsbean.pre_url)) {
			closeReturnUrl = jsbean.pre_url;
		}
		outnumberList.addAll(outnumberList);
		showAddressList();
	}

	private void getUserInfoJs() {

		// The reply is inlined into the script URL as a JSON literal argument to the page's
		// callWeb function.
		CallWebBean callWebBean = new CallWebBean();
		callWebBean.baseToken();
		callWebBean.token = token;
		callWebBean.serviceName = jsbean.serviceName;
		callWebBean.star_level = star_level;
		callWebBean.star_level_name = star_level_name;
		LogUtils.d("callweb", "======="
				+ callWebBean.serviceName);
		wv_webview.loadUrl("javascript:callWeb("
				+ JSONObject.toJSON(callWebBean) + ")");
	}

	/**
	 * Ask reply: nickname, package_id, flow size and the combined number list shared with the
	 * pickers.
	 */
	private void getAskRedpacketJs() {
		CallWebBean callWebBean = new CallWebBean();
		callWebBean.baseAskRedpacket();
		callWebBean.nick_name = nick_name;
		callWebBean.package_id = jsbean.package_id;
		callWebBean.flow_size = jsbean.flowSize;
		callWebBean.peopleList = allNumberList;
		callWebBean.serviceName = jsbean.serviceName;
		LogUtils.d("callweb", "======="
				+ JSONObject.toJSON(callWebBean).toString());
		wv_webview.loadUrl("javascript:callWeb("
				+ JSONObject.toJSON(callWebBean) + ")");
	}

	/**
	 * Cast reply: same base as ask, plus order_id and residue_num instead of package_id.
	 */
	private void getCastRedpacketJs() {
		CallWebBean callWebBean = new CallWebBean();

		callWebBean.baseAskRedpacket();
		callWebBean.nick_name = nick_name;
		callWebBean.order_id = jsbean.order_id;
		callWebBean.flow_size = jsbean.flowSize;
		callWebBean.peopleList = allNumberList;
		callWebBean.serviceName = jsbean.serviceName;
		callWebBean.residue_num = jsbean.residue_num;
		LogUtils.d("callweb", "=========" + JSONObject.toJSON(callWebBean)
				.toString());
		wv_webview.loadUrl("javascript:callWeb("
				+ JSONObject.toJSON(callWebBean) + ")");
	}

	/**
	 * Help reply carries only the number list and serviceName.
	 */
	private void getEditTextPhone() {

		CallWebBean callWebBean = new CallWebBean();
		callWebBean.peopleList = allNumberList;
		callWebBean.serviceName = jsbean.serviceName;
		LogUtils.d("callweb", "=========" + JSONObject.toJSON(callWebBean)
				.toString());
		wv_webview.loadUrl("javascript:callWeb(" + JSONObject.toJSON(callWebBean)
				+ ")");
	}
	private void getRecomment(){
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.baseAskRedpacket();
        callwebBean.nick_name = nick_name;
        // Builds its own list from the picker's checked contacts and manual entries rather than
        // reusing allNumberList.
        List<AddressListPhoneNo> result = new ArrayList<AddressListPhoneNo>();
        result.addAll(dialogFullScreen.getAddrestNumber());
        result.addAll(manuallyAddList);
        callwebBean.peopleList = result;
        callwebBean.serviceName = jsbean.serviceName;

        wv_webview.loadUrl("javascript:callWeb("
                + JSONObject.toJSON(callwebBean) + ")");

    }
    /**
     * Sends the page a callWeb payload that contains only the given serviceName.
     */
    private  void  getShareJS (final String serviceName){
        CallWebBean callwebBean = new CallWebBean();
        callwebBean.serviceName = serviceName;

        LogUtils.d("atweb", "============="
                + JSONObject.toJSON(callwebBean) + "==========");
        wv_webview.loadUrl("javascript:callWeb("
                + JSONObject.toJSON(callwebBean) + ")");

    }
	//通知页面控制全局访问弹窗
	private void getContralAdShow(List<Adidbean> list){
		// Replies under the fixed serviceName "getNoShowAds" with the stored hidden-advert list.
		CallWebBean callwebBean = new CallWebBean();
		callwebBean.serviceName = "getNoShowAds";
		callwebBean.noShowAds = list;
		LogUtils.d("atweb", "============="
				+ JSONObject.toJSON(callwebBean) + "==========");
		wv_webview.loadUrl("javascript:callWeb("
				+ JSONObject.toJSON(callwebBean) + ")");
	}

    @Override
    public void shareContent() {
        // isCallBack chooses the share call that takes shareResule, so the page can be told of
        // success; otherwise a share without that listener is used.
        if(jsbean.isCallBack)
            ShareUtil.jumpShare(context, jsbean.infoTitle, jsbean.info,
                    jsbean.tplIcon, jsbean.shareUrl, jsbean.tplId,
                    jsbean.isShare, jsbean.channels,shareResule);
        else
          ShareUtil.jumpShareNoTip(context,jsbean.infoTitle,
                  jsbean.info,jsbean.tplIcon,jsbean.shareUrl,
              jsbean.isShare,jsbean.channels);


    }

    private IShareCallBackListener.ShareResule shareResule =	new IShareCallBackListener.ShareResule() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            // Only result code 200 with isCallBack set triggers the page's callShareResult
            // function.
            if(eCode == 200 && jsbean.isCallBack){
                wv_webview.loadUrl("javascript:callShareResult()");

            }
        }
    };

	private void startShare(int tipId,String contentType,String webUrl){
		// isShare values 1, 2 and 4 fall through to a plain share with no title; 3 shares a prize;
		// any other value does nothing.
		switch (jsbean.isShare) {
			case 1:
				//不带奖励信息分享
			case 2:
				//不带奖励的朋友圈分享
			case 4:
				//超级链接
				ShareUtil.jumpShare(context, "", contentType, jsbean.tplIcon, webUrl,
						tipId, jsbean.isShare,null);
				break;
			case 3:

				// "xx" in the text becomes the gift label: 1G or 10M by giftLevel when giftText is
				// empty, otherwise giftText. Example: giftText empty, giftLevel 2, text "win xx"
				// becomes "win 10M", and the link gets "?prize=NO.2".
				if (TextUtils.isEmpty(jsbean.giftText)) {
					if (jsbean.giftLevel == 1) {
						ShareUtil.jumpShare(context, "1G", contentType
								.replaceAll("xx", "1G"), jsbean.tplIcon, webUrl + "?prize=NO.1",
								tipId, jsbean.isShare,null,shareResule);
					} else {
						ShareUtil.jumpShare(context, "10M", contentType
								.replaceAll("xx", "10M"), jsbean.tplIcon, webUrl + "?prize=NO.2",
								tipId, jsbean.isShare,null,shareResule);

					}
				} else {
					if (jsbean.giftLevel == 1) {
						ShareUtil.jumpShare(context, jsbean.giftText, contentType
								.replaceAll("xx", jsbean.giftText), jsbean.tplIcon, webUrl + "?prize=NO.1",
								tipId, jsbean.isShare,null,shareResule);
					} else {
						ShareUtil.jumpShare(context, jsbean.giftText, contentType
								.replaceAll("xx", jsbean.giftText), jsbean.tplIcon, webUrl + "?prize=NO.2",
								tipId, jsbean.isShare,null,shareResule);

					}
				}

				break;
			default:
				break;
		}

	}
	//QQ充值的保存数据成功之后,跳转到结果页面
	void uploadSaveQQ(){
		// Saves jsbean.p1 and p2 with the current token.
		NetmonitorManager.billRechargeSaveQQ(jsbean.p1,jsbean.p2,token,new RestCallBackLLms<BaseResponse>() {
			@Override
			public void success(BaseResponse qqResponse) {
				ResultShowBean data = new ResultShowBean();
				// On success, the bill-history refresh broadcast is sent and the title reads
				// success. Either outcome shows returnInfo on the result page, finishes the host
				// Activity and notifies the listener.
				if(qqResponse.success){
					Intent intent = new Intent();
					intent.setAction("qzyz.action_refresh_bill_his_data");
					context.sendBroadcast(intent);
					data.resultShowTitle = "领取成功";
				}else{
					data.resultShowTitle = "领取失败";
				}
				data.resultShowInfo = qqResponse.returnInfo;
				IntentUtil.gotoResultShowView(context, data);
				((Activity) context).finish();
				onJumpListener.getJumpListener();
			}

			@Override
			public void failure(RestError error) {
				// On a network failure only the error is shown, and the activity stays open.
				ConnectNetErrorShow.showErrorMsg(error);
			}
		});
	}

	@Override
	public void getGoTypeClass() {
		// goType is converted to an int and passed to JumpClassUtil with the page title and empty
		// extra arguments.
		new JumpClassUtil(context, Integer.valueOf(jsbean.goType).intValue(),
				jsbean.title, "", "", 0, "", "").gotoJump();
	}

	/**
	 * Intentionally empty, like resultPage below.
	 */
	@Override
	public void setTitletoJump() {

	}

	@Override
	public void resultPage() {

	}

	@Override
	public void recommendFriends() {
        // Opens the address-list picker; showAddressList applies the recommendFriend settings from
        // serviceName.
        showAddressList();
	}

}

/*
 * Base activity for web pages that talk to the client through JSON messages. BusinessLogic parses
 * each message into jsbean and calls the abstract handler whose key equals its serviceName, so
 * subclasses supply the behaviour and read the message from jsbean. The class also owns lazily
 * built dialogs reused for the life of the activity, the number lists those dialogs work on, and
 * helpers for the title bar's title and right-hand buttons.
 */
package qzyd.speed.nethelper.businessInterface;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.JSBean;
import qzyd.speed.nethelper.beans.OutNumberBean;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.DialogAddressListSure;
import qzyd.speed.nethelper.dialog.DialogFullScreen;
import qzyd.speed.nethelper.dialog.DialogManuallyAddNumber;
import qzyd.speed.nethelper.dialog.DialogNormal;

/**
 * 
 * <p>Title:JavaScriptCallback </p>
 * <p>Description:网页与客户端的交互</p>
 */
public abstract class JavaScriptCallback extends BaseActivity {
	/**
	 * Replaced by every BusinessLogic call; handlers and setTitle read the message stored here, so
	 * it is null until the first message arrives.
	 */
	public JSBean jsbean;// json解析实体类
	public DialogFullScreen dialogFullScreen;// 全屏弹窗界面
	/**
	 * Picks the black icon (true, the default) or the white one in showShareBtn.
	 */
	protected boolean isShowBlack = true;
	public DialogManuallyAddNumber dialogAddNumber;// 手动输入号码窗口
	public DialogNormal dialogNormal;// 普通的弹出框
	public DialogAddressListSure dialogSure;// 一七五封包页面的确定框
	public DialogAddressListSure dialogRedpacketSure;// 一七五接受红包的确定框

	/**
	 * Emptied each time getDialogFullScreen is called.
	 */
	public List<AddressListPhoneNo> manuallyAddList = new ArrayList<AddressListPhoneNo>();// 手动添加的号码
	/**
	 * Emptied each time getDialogAddNumber is called.
	 */
	public List<AddressListPhoneNo> allNumberList = new ArrayList<AddressListPhoneNo>();// 一七五红包的号码

	/**
	 * Filled only by addressListAsk messages, which append to it, so entries from earlier messages
	 * remain until something clears the list.
	 */
	public List<OutNumberBean> outnumberList = new ArrayList<OutNumberBean>();// 入口页面的手机通讯录的号码

	// 以下是js2android的接口
	public static final String SHARE = "share";// 分享
	/**
	 * These keys, together with SHARE, are compared with jsbean.serviceName in BusinessLogic.
	 * Their values are distinct, so one message runs at most one handler. The selectContact and
	 * commonContactPopUp messages both go to selectContact.
	 */
	public static final String DOLOGIN = "goLogin";// 登录
	public static final String USERINFO = "getUserInfo";// 获取用户信息
	public static final String ALERT = "alert";// 弹窗提示
	public static final String TITLEJUMP = "setTittleAndJumpUrl";// 设置标题并跳转url
	public static final String RECOMMENTFRIEND = "recommendFriend";// 好友推荐
	public static final String RESULTPAGE = "lotoryResult";// 乐透中奖结果
	public static final String LOADING = "showLoading";// 显示浮层
	public static final String FINISHLOADING = "hideLoading";// 关闭浮层
	public static final String CALLCONTACT = "addressListHelp";// 解用户通信录
	public static final String CALLRESETPASSWORD = "resetPassWord";// 本机号码重置其它号码密码
	public static final String CZSQB = "CZSQB";// 充值中心
	public static final String ORDER4G = "order4g";// 定购4g流量
	public static final String RECHARGEWELFARE = "rechargeWelfare";// 充值福利
	public static final String ORDER_100M = "order";// 定购100m流量
	public static final String RECOMMENDDIALOG = "recommendDialog";// 弹窗提示
	public static final String DIRECT_SHARE = "directShare";// 直接分享
	public static final String CLOSE_VIEW = "closeView";// 关闭该界面
	public static final String CONTROLADSHOW = "controlAdShow";// 广告显示隐藏
	public static final String CLOSEVIEWANDGOURL = "closeViewAndGoUrl";// 关闭当前页面并且跳转到到另一个页面
	public static final String GOCLIENT = "goClient";// 下载app
	public static final String REFLSHFLOWORDERLIST = "refreshFlowOrderList";// 刷新流量订单接口
	public static final String SHOWPOPUPMENU = "popUpMenu";// 弹出更多选项页面
	public static final String SHOWBOTTOMMENU = "popBottomMenu";// 弹出分享的页面
	public static final String JS2SERVER = "js2server";//从网页请求http数据
	public static final String VIEWPACKAGEINFO = "viewPackageInfo";// 套餐信息
	public static final String SELECTCONTACT = "selectContact";// 选择联系人
	public static final String COMMONCONTACT = "commonContactPopUp";// 常用联系人
	public static final String JUDGEWHETHERLOGIN = "JudgeWhetherLogin";// 判断是否登录
	public static final String GETCONTACTNAME = "getContactsName";// 通过号码获取联系人
	/**
	 * Not final, unlike most keys, so BusinessLogic matches against whatever value this field
	 * holds at call time.
	 */
	public static String GOTYPECLASS = "goTypeClass";// 通知客户端套餐类型
	// 一七五发红包

	public static final String FORAREDENVELOPE = "addressListAsk";// 要红包
	public static final String BRIBE = "addressListSend";// 赠送贿赂
	public static final String SPRINKLERED = "addressListCast";// 发红包,全网送、抛红包

	public static String MENULINK = "menuLink";

	/**右上角图片分享*/
	public void showShareBtn(int defResid, View.OnClickListener shareBtnClickListener) {
		// The icon shown depends on isShowBlack: share_black when true, share_white otherwise.
		setRightImageVISIBLE();
		setRightImageIcon(isShowBlack?R.drawable.share_black:R.drawable.share_white);
		setRightImgListener(shareBtnClickListener);
	}

	/**右上角图片刷新*/
	public void showRefreshBtn(int defResid, View.OnClickListener refreshBtnClickListener) {
		setRefreshImageVISIBLE();
		setRefreshImageIcon(defResid);
		setRefreshImgListener(refreshBtnClickListener);
	}

	/**右上角文字*/
	public void showShareBtnText(String text, View.OnClickListener shareBtnTextClickListener) {
		// A transparent background means only the text shows, with padding of 10 left and right
		// and text size 18.
		setRightButtonVISIBLE();
		setRightButtonIcon(R.color.transparent);
		setRightButtonPadding(10,0,10,0);
		setRightButtonTextByStringSize(text,18f);
		setRightBtnListener(shareBtnTextClickListener);
	}

	/**
	 * 设置标题
	 * 
	 */
	public void setTitle() {
		// Relies on BusinessLogic having set jsbean. A null or empty title leaves the current
		// title unchanged.
		if (!TextUtils.isEmpty(jsbean.title)) {
			setTitleNameByString(jsbean.title);
		}
	}

	/**
	 * 一七五红包封装包页面
	 * 
	 */

	public DialogFullScreen getDialogFullScreen() {
		// The dialog is created once per activity, but each call clears its lists, resets its
		// input hint and empties manuallyAddList, so every caller starts from a blank state.
		if (dialogFullScreen == null) {
			dialogFullScreen = new DialogFullScreen(this);
		}
		dialogFullScreen.listCleans();
		dialogFullScreen.initInputHint();
		manuallyAddList.clear();
		return dialogFullScreen;
	}

	public DialogManuallyAddNumber getDialogAddNumber() {
		// The full-screen dialog is linked only here, at creation, using whatever dialogFullScreen
		// holds at that moment. Call getDialogFullScreen first, or this dialog is never linked to
		// it later.
		if (dialogAddNumber == null) {
			dialogAddNumber = new DialogManuallyAddNumber(this);
			dialogAddNumber.setFullDialog(dialogFullScreen);
		}
		// Cleared on every call, even when the dialog already existed.
		allNumberList.clear();
		return dialogAddNumber;
	}

	public DialogNormal getDialogNormal() {
		// Created on first request and then returned without any reset; getDialogSure behaves the
		// same way.
		if (dialogNormal == null) {
			dialogNormal = new DialogNormal(this);
		}

		return dialogNormal;
	}

	public DialogAddressListSure getDialogSure() {
		if (dialogSure == null) {
			dialogSure = new DialogAddressListSure(this);
		}
		return dialogSure;
	}

	/**
	 * Subclasses implement one handler per message kind. BusinessLogic calls them synchronously
	 * right after jsbean is updated, so each handler can read its parameters from jsbean.
	 */
	public abstract void setTitletoJump();

	public abstract void shareContent();

	public abstract void doLogin();

	public abstract void getUserInfo();

	public abstract void alertDialog();

	public abstract void recommendFriends();

	public abstract void resultPage();

	public abstract void loading();

	public abstract void finishLoading();

	public abstract void cllContact();

	public abstract void resetPassword();

	public abstract void chongzhiQQ();

	public abstract void jumpOrder();

	public abstract void jumpQbPage();

	public abstract void reconendDialog();

	public abstract void directShareByMedia();

	public abstract void forceCloseActivity();

	public abstract void controlAdShow();

	public abstract void closeViewAndGoUrl();

	public abstract void refreshFlowOrderList();

	public abstract void goClient();

	public abstract void showPopupMenu();

	public abstract void showBottomMenu();

	public abstract void doJsFromWeb();

	public abstract void viewPackageInfo();

	// 一七五系列
	public abstract void castPackage();

	public abstract void sendPackage();

	/**
	 * Called after outnumberList has received the message's outNumberAskList.
	 */
	public abstract void askPackage();

	/**
	 * Serves both the selectContact and commonContactPopUp messages.
	 */
	public abstract void selectContact();

	public abstract void judgeWhetherLogin();

	public abstract void getContactsName();
	
	public abstract void getGoTypeClass();


	/**
	 * 业务逻辑的处理
	 * 
	 * @param Json
	 *            ,即拦截到的js传过来的json数据
	 */
	public void BusinessLogic(String Json) {
		// The parsed bean replaces jsbean before any handler runs. A serviceName that is null or
		// matches no key runs no handler.
		jsbean = JSON.parseObject(Json, JSBean.class);
		if (SPRINKLERED.equals(jsbean.serviceName)) {// 发红包,抛红包，全网送
			castPackage();
		}
		if (BRIBE.equals(jsbean.serviceName)) {// 送贿赂页面
			sendPackage();
		}
		if (FORAREDENVELOPE.equals(jsbean.serviceName)) {// 要红包页面
			// The list is appended to before askPackage runs, so the handler sees this message's
			// numbers plus any left from earlier ones.
			outnumberList.addAll(jsbean.outNumberAskList);
			askPackage();
		}
		if (DOLOGIN.equals(jsbean.serviceName)) {// 登录
			doLogin();
		}
		if (SHARE.equals(jsbean.serviceName)) {// 分享
			shareContent();
		}
		if (ALERT.equals(jsbean.serviceName)) {// 弹窗
			alertDialog();
		}
		if (USERINFO.equals(jsbean.serviceName)) {// 获取用户信息
			getUserInfo();
		}
		if (TITLEJUMP.equals(jsbean.serviceName)) {// 跳转
			setTitletoJump();
		}
		if (RECOMMENTFRIEND.equals(jsbean.serviceName)) {// 好友推荐
			recommendFriends();
		}
		if (RESULTPAGE.equals(jsbean.serviceName)) {// 乐透开奖
			resultPage();
		}
		if (LOADING.equals(jsbean.serviceName)) {// 浮层显示
			loading();
		}
		if (FINISHLOADING.equals(jsbean.serviceName)) {// 浮层关闭
			finishLoading();
		}
		if (CALLCONTACT.equals(jsbean.serviceName)) {// 解用户通信录
			cllContact();
		}
		if (CALLRESETPASSWORD.equals(jsbean.serviceName)) {
			resetPassword();
		}
		if (CZSQB.equals(jsbean.serviceName)) {// 充值中心
			chongzhiQQ();
		}
		if (ORDER4G.equals(jsbean.serviceName)) {// 流量订购页面
			jumpOrder();
		}
		if (RECHARGEWELFARE.equals(jsbean.serviceName)) {// 跳转到钱袋页面
			jumpQbPage();
		}
		if (RECOMMENDDIALOG.equals(jsbean.serviceName)) {// 弹窗提示
			reconendDialog();
		}
		if (DIRECT_SHARE.equals(jsbean.serviceName)) {// 分享按钮
			directShareByMedia();
		}
		if (CLOSE_VIEW.equals(jsbean.serviceName)) {// 关闭按钮
			forceCloseActivity();
		}
		if (CONTROLADSHOW.equals(jsbean.serviceName)) {// 广告显示或隐藏
			controlAdShow();
		}
		if (CLOSEVIEWANDGOURL.equals(jsbean.serviceName)) {// 关闭当前页面并且跳转到到另一个页面
			closeViewAndGoUrl();
		}
		if (REFLSHFLOWORDERLIST.equals(jsbean.serviceName)) {// 刷新流量订单接口
			refreshFlowOrderList();
		}
		if (GOCLIENT.equals(jsbean.serviceName)) {// 下载APP
			goClient();
		}
		if (SHOWPOPUPMENU.equals(jsbean.serviceName)) {// 弹出更多选项
			showPopupMenu();
		}
		if (SHOWBOTTOMMENU.equals(jsbean.serviceName)) {// 弹出分享
			showBottomMenu();
		}
		if (JS2SERVER.equals(jsbean.serviceName)) {// 网页请求http数据
			doJsFromWeb();
		}
		if (VIEWPACKAGEINFO.equals(jsbean.serviceName)) {// 查看套餐信息
			viewPackageInfo();
		}
		if (SELECTCONTACT.equals(jsbean.serviceName)) {// 选择联系人
			selectContact();
		}
		// Routed to selectContact as well. The two messages are not told apart here, so the
		// handler must inspect jsbean if it needs to know which one arrived.
		if (COMMONCONTACT.equals(jsbean.serviceName)) {// 常用联系人
			selectContact();
		}
		if (JUDGEWHETHERLOGIN.equals(jsbean.serviceName)) {// 判断是否登录
			judgeWhetherLogin();
		}
		
		if(GETCONTACTNAME.equals(jsbean.serviceName)){
			getContactsName();
		}
		
		// Compared against the mutable GOTYPECLASS field, so reassigning that field changes which
		// serviceName reaches getGoTypeClass.
		if(GOTYPECLASS.equals(jsbean.serviceName)){
			getGoTypeClass();
		}

	}
}

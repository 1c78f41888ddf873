/*
 * A RelativeLayout that bridges a web page and the client: it parses JSON messages into jsbean and
 * dispatches on serviceName to abstract handlers, for a smaller set of message kinds than the
 * activity-based bridge. The Context passed to any constructor is kept and used to build its
 * dialogs. Those dialogs are created lazily and reused for the view's lifetime.
 * getDialogFullScreen and getDialogAddNumber also reset the number lists on each call.
 */
package qzyd.speed.nethelper.businessInterface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.JSBean;
import qzyd.speed.nethelper.beans.OutNumberBean;
import qzyd.speed.nethelper.dialog.DialogAddressListSure;
import qzyd.speed.nethelper.dialog.DialogFullScreen;
import qzyd.speed.nethelper.dialog.DialogManuallyAddNumber;
import qzyd.speed.nethelper.dialog.DialogNormal;

/**
 * 
 * <p>Title:JavaScriptCallbackForWindow </p>
 * <p>Description:网页与客户端的交互（控件版本）</p>
 */
public abstract class JavaScriptCallbackForWindow extends RelativeLayout {
	/**
	 * Replaced on every BusinessLogic call; handlers read the current message from it.
	 */
	public JSBean jsbean;// json解析实体类
	public DialogFullScreen dialogFullScreen;// 全屏弹窗界面
	public DialogManuallyAddNumber dialogAddNumber;// 手动输入号码窗口
	public DialogNormal dialogNormal;// 普通的弹出框
	public DialogAddressListSure dialogSure;// 一七五封包页面的确定框
	public DialogAddressListSure dialogRedpacketSure;// 一七五接受红包的确定框

	public List<AddressListPhoneNo> manuallyAddList = new ArrayList<AddressListPhoneNo>();// 手动添加的号码
	public List<AddressListPhoneNo> allNumberList = new ArrayList<AddressListPhoneNo>();// 一七五红包的号码

	/**
	 * Appended to by each addressListAsk message and never replaced here.
	 */
	public List<OutNumberBean> outnumberList = new ArrayList<OutNumberBean>();// 入口页面的手机通讯录的号码

	// 以下是js2android的接口
	public static final String SHARE = "share";// 分享
	/**
	 * These keys, together with SHARE, are matched against jsbean.serviceName in BusinessLogic.
	 * Their values are distinct, so each message runs at most one handler.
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
	public static final String ORDER_100M = "order";// 定购100m流量
	public static final String RECHARGEWELFARE = "rechargeWelfare";// 充值福利
	public static final String CONTROLADSHOW = "controlAdShow";// 广告显示隐藏
	public static final String CLOSEVIEWANDGOURL = "closeViewAndGoUrl";// 关闭当前页面并且跳转到到另一个页面

	// 一七五发红包
	public static final String FORAREDENVELOPE = "addressListAsk";// 要红包
	public static final String BRIBE = "addressListSend";// 赠送贿赂
	public static final String SPRINKLERED = "addressListCast";// 发红包,全网送、抛红包
	
	/**
	 * A mutable static, so matching uses whatever value it holds at call time.
	 */
	public static String GOTYPECLASS = "goTypeClass";// 通知客户端套餐类型


	/**
	 * Set by every constructor and used as the owner when building dialogs.
	 */
	private Context context;
	
	public JavaScriptCallbackForWindow(Context context) {
		super(context);
		this.context =  context;
	}

	public JavaScriptCallbackForWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context =  context;
	}

	public JavaScriptCallbackForWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context =  context;
	}

	/**
	 * 一七五红包封装包页面
	 * 
	 */

	public DialogFullScreen getDialogFullScreen() {
		// Built once, but every call still clears its lists, resets its input hint and empties
		// manuallyAddList.
		if (dialogFullScreen == null) {
			dialogFullScreen = new DialogFullScreen(context);
		}
		dialogFullScreen.listCleans();
		dialogFullScreen.initInputHint();
		manuallyAddList.clear();
		return dialogFullScreen;
	}

	public DialogManuallyAddNumber getDialogAddNumber() {
		// No full-screen dialog is linked to it here. allNumberList is still cleared on every
		// call.
		if (dialogAddNumber == null) {
			dialogAddNumber = new DialogManuallyAddNumber(context);
		}
		allNumberList.clear();
		return dialogAddNumber;
	}

	public DialogNormal getDialogNormal() {
		if (dialogNormal == null) {
			// Created on first request and then reused without any reset, as is the confirm dialog
			// below.
			dialogNormal = new DialogNormal(context);
		}

		return dialogNormal;
	}

	public DialogAddressListSure getDialogSure() {
		if (dialogSure == null) {
			dialogSure = new DialogAddressListSure(context);
		}
		return dialogSure;
	}

	/**
	 * Each handler is called synchronously by BusinessLogic once jsbean holds the new message.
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

	public abstract void controlAdShow();

	public abstract void closeViewAndGoUrl();


	// 一七五系列
	public abstract void castPackage();

	public abstract void sendPackage();

	/**
	 * Runs after the message's outNumberAskList has been appended to outnumberList.
	 */
	public abstract void askPackage();

	public abstract void getGoTypeClass();


	/**
	 * 业务逻辑的处理
	 * 
	 * @param Json
	 *            ,即拦截到的js传过来的json数据
	 */
	public void BusinessLogic(String Json) {
		// A serviceName that is null or matches no key still updates jsbean but calls no handler.
		jsbean = JSON.parseObject(Json, JSBean.class);
		if (SPRINKLERED.equals(jsbean.serviceName)) {// 发红包,抛红包，全网送
			castPackage();
		}
		if (BRIBE.equals(jsbean.serviceName)) {// 送贿赂页面
			sendPackage();
		}
		if (FORAREDENVELOPE.equals(jsbean.serviceName)) {// 要红包页面
			// Appends rather than replaces, so numbers from earlier addressListAsk messages stay
			// in the list.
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
		if (CONTROLADSHOW.equals(jsbean.serviceName)) {// 广告显示或隐藏
			controlAdShow();
		}
		if (CLOSEVIEWANDGOURL.equals(jsbean.serviceName)) {// 关闭当前页面并且跳转到到另一个页面
			closeViewAndGoUrl();
		}
		// Matched against the mutable GOTYPECLASS field rather than a final constant.
		if (GOTYPECLASS.equals(jsbean.serviceName)) {
			getGoTypeClass();
		}

	}
}

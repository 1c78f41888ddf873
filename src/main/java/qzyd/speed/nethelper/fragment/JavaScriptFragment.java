/*
 * Base fragment for web pages that pass messages to native code. BusinessLogic parses a JSON
 * message into a JSBean and calls the abstract handler whose constant matches its serviceName, so
 * each action is left to subclasses. Between onResume and onPause the fragment forwards lifecycle
 * events to the statistics, user-action and push libraries. During that time it also keeps a
 * receiver registered for the session-out broadcast, which shows a non-cancelable auto-login
 * dialog. It lazily creates and reuses the loading and other dialogs, and some of its getters
 * reset related number lists each time they are called.
 */
package qzyd.speed.nethelper.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.JSBean;
import qzyd.speed.nethelper.beans.OutNumberBean;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.dialog.DialogAddressListSure;
import qzyd.speed.nethelper.dialog.DialogAutoLoginDialog;
import qzyd.speed.nethelper.dialog.DialogFullScreen;
import qzyd.speed.nethelper.dialog.DialogManuallyAddNumber;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.StatisiticUtil;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public abstract class JavaScriptFragment extends Fragment {
    private static final String TAG = "JavaScriptFragment";

    //手动输入开始
    public static final String SPRINKLERED = "addressListCast";//散红包
    public static final String BRIBE = "addressListSend";//送小流量
    public static final String FORAREDENVELOPE = "addressListAsk";//要红包

    //右侧按钮跳转H5地址
    public static final String TITLEJUMP = "setTittleAndJumpUrl";
    //分享--------------------------------------
    public static final String SHARE = "share";//分享内容
    public static final String DIRECT_SHARE = "directShare";//自动分享另一种版本
    //登录页
    public static final String DOLOGIN = "goLogin";//登录
    //进度条
    public static final String LOADING = "showLoading";//显示进度条
    public static final String FINISHLOADING = "hideLoading";//关闭进度条
    //----------------------加载条----------------------------------
    public static final String ALERT = "alert";//弹框
    public static final String USERINFO = "getUserInfo";//获取用户信息
    //-----------------------弹框---------------------------------
    public static final String RECOMMENTFRIEND = "recommendFriend";//推荐好友
    public static final String RESULTPAGE = "lotoryResult";// 抽奖结果页
    public static final String CALLCONTACT = "addressListHelp";
    public static final String CALLRESETPASSWORD = "resetPassWord";//重置密码
    public static final String CZSQB = "CZSQB";//充值QQ币H5界面
    public static final String RECHARGEWELFARE = "rechargeWelfare";//一键充值qb界面
    public static final String ORDER4G = "order4g"; //订购4G包页
    public static final String ORDER_100M = "order"; //订购100M包页
    public static final String VIEWPACKAGEINFO = "viewPackageInfo";// 查看套餐详情
    public static final String REFLSHFLOWORDERLIST = "refreshFlowOrderList";// 刷新 流量订购列表页

    public static final String RECOMMENDDIALOG = "recommendDialog";//推荐弹框

    public static final String CLOSE_VIEW = "closeView";//强制关闭当前页面
    public static final String CONTROLADSHOW = "controlAdShow";//是否显示广告
    public static final String CLOSEVIEWANDGOURL = "closeViewAndGoUrl";
    public static final String GOCLIENT = "goClient";
    public static final String SHOWPOPUPMENU = "popUpMenu";//弹出菜单
    public static final String SHOWBOTTOMMENU = "popBottomMenu";//弹出底部菜单
    public static final String JS2SERVER = "js2server";//回调ajax请求 返回给js处理

    public static final String SELECTCONTACT = "selectContact";//选择联系人

    //广播弹框
    class DialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ShareManager.setInt(Constant.APPTHREE_LOGIN_STATE, 15);
            DialogAutoLoginDialog diaog = new DialogAutoLoginDialog(context);
            diaog.setCancelable(false);
            diaog.show();
        }
    }

    /**
     * Also a serviceName value, but it is not final, so reassigning it changes which message
     * reaches getGoTypeClass.
     */
    public static String GOTYPECLASS = "goTypeClass";

    private LoadingProgressDialog progressDialog;
    public DialogAddressListSure dialogRedpacketSure;

    public JSBean jsbean;
    /**
     * Not assigned in this class; a subclass must set it before onResume, because the lifecycle
     * hooks, the receiver registration and every dialog getter use it.
     */
    protected Context mContext;
    /**
     * When false, cookies are removed on every resume.
     */
    protected boolean bRetainCookie = true;
    public DialogManuallyAddNumber dialogAddNumber; //手动输入号码弹窗
    public DialogNormal dialogNormal;//普通弹框
    public DialogAddressListSure dialogSure;//确认弹框
    public DialogFullScreen dialogFullScreen;//全屏弹窗
    /**
     * Emptied each time getDialogFullScreen is called.
     */
    public List<AddressListPhoneNo> manuallyAddList = new ArrayList<>();
    /**
     * Emptied each time getDialogAddNumber is called.
     */
    public List<AddressListPhoneNo> allNumberList = new ArrayList<>();
    /**
     * Grows with each addressListAsk message and is never cleared in this class.
     */
    public List<OutNumberBean> outnumberList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        StatisiticUtil.onResume(mContext);
        UserAction.onResume();
        // The statistics, user-action and push libraries each get the resume event; onPause sends
        // them the matching pause event.
        JPushInterface.onResume(mContext);

        //不保留cookie时清除
        if (!bRetainCookie) {
            App.removeCookie(mContext);
        }

        //注册广播
        dialogReceiver = new DialogReceiver();
        IntentFilter intentFilter = new IntentFilter("qzyz.action_out_session");
        Utils.registerAppReceiver(mContext, dialogReceiver, intentFilter);


    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
        StatisiticUtil.onPause(mContext);
        UserAction.onPause();
        JPushInterface.onPause(mContext);
        mContext.unregisterReceiver(dialogReceiver);

    }

    private DialogReceiver dialogReceiver;

    /**
     * Creates the loading dialog on first use and reuses it until dismisProgressDialog drops it.
     */
    public LoadingProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(mContext);
        }
        return progressDialog;
    }

    public void showProgressDialog() {
        getProgressDialog().show();
    }

    public void showProgressDialog(String message) {
        getProgressDialog().setTipMsg(message);
        getProgressDialog().show();
    }

    public void dismisProgressDialog() {
        getProgressDialog().dismiss();
        // Dropping the reference means the next show builds a new dialog, so a message set through
        // showProgressDialog(String) does not carry over.
        progressDialog = null;
    }

    /**
     * Reuses one full-screen dialog, but on each call resets its lists and input hint and empties
     * manuallyAddList, so every caller starts from a blank state.
     */
    public DialogFullScreen getDialogFullScreen() {
        if (dialogFullScreen == null) {
            dialogFullScreen = new DialogFullScreen(mContext);
        }
        dialogFullScreen.listCleans();
        dialogFullScreen.initInputHint();
        manuallyAddList.clear();
        return dialogFullScreen;
    }

    /**
     * Reuses one dialog but empties allNumberList on each call; the dialog itself is not reset
     * here.
     */
    public DialogManuallyAddNumber getDialogAddNumber() {
        if (dialogAddNumber == null) {
            dialogAddNumber = new DialogManuallyAddNumber(mContext);
        }
        allNumberList.clear();
        return dialogAddNumber;
    }

    /**
     * Created on first use and reused as is; no state is reset, unlike the two getters above.
     */
    public DialogNormal getDialogNormal() {
        if (dialogNormal == null) {
            dialogNormal = new DialogNormal(mContext);
        }
        return dialogNormal;
    }

    public DialogAddressListSure getDialogSure() {
        if (dialogSure == null) {
            dialogSure = new DialogAddressListSure(mContext);
        }
        return dialogSure;
    }


    /**
     * Parses the message into jsbean, which stays in the field so the chosen handler can read its
     * parameters, then compares serviceName with each constant. The checks are separate ifs, but
     * with the distinct values shown at most one matches, and an unknown serviceName runs nothing.
     * Example: {"serviceName":"showLoading"} calls loading() only.
     */
    public void BusinessLogic(String Json) {
        jsbean = JSON.parseObject(Json, JSBean.class);
        if (SPRINKLERED.equals(jsbean.serviceName)) {
            castPackage();
        }
        if (BRIBE.equals(jsbean.serviceName)) {
            sendPackage();
        }
        if (FORAREDENVELOPE.equals(jsbean.serviceName)) {
            // The ask list is appended before askPackage runs, so the handler finds it in
            // outnumberList together with entries from earlier messages.
            outnumberList.addAll(jsbean.outNumberAskList);
            askPackage();
        }

        if (DOLOGIN.equals(jsbean.serviceName)) {
            doLogin();
        }

        if (SHARE.equals(jsbean.serviceName)) {
            shareContent();
        }
        if (ALERT.equals(jsbean.serviceName)) {
            alertDialog();
        }
        if (USERINFO.equals(jsbean.serviceName)) {
            getUserInfo();
        }
        if (TITLEJUMP.equals(jsbean.serviceName)) {
            setTitletoJump();
        }
        if (RECOMMENTFRIEND.equals(jsbean.serviceName)) {
            recommendFriends();
        }
        if (RESULTPAGE.equals(jsbean.serviceName)) {
            resultPage();
        }
        if (LOADING.equals(jsbean.serviceName)) {
            loading();
        }
        if (FINISHLOADING.equals(jsbean.serviceName)) {
            finishLoading();
        }
        if (CALLCONTACT.equals(jsbean.serviceName)) {
            cllContact();
        }
        if (CALLRESETPASSWORD.equals(jsbean.serviceName)) {
            resetPassword();
        }
        if (CZSQB.equals(jsbean.serviceName)) {

            chongzhiQQ();
        }
        if (ORDER4G.equals(jsbean.serviceName)) {

            jumpOrder();
        }

        if (RECHARGEWELFARE.equals(jsbean.serviceName)) {

            jumpQbPage();
        }

        if (RECOMMENDDIALOG.equals(jsbean.serviceName)) {

            reconendDialog();
        }
        if (DIRECT_SHARE.equals(jsbean.serviceName)) {//自动分享

            directShareByMedia();//分享
        }
        if (CLOSE_VIEW.equals(jsbean.serviceName)) {

            forceCloseActivity();
        }

        if (CONTROLADSHOW.equals(jsbean.serviceName)) {//控制广告是否显示

            controlAdShow();
        }

        if (CLOSEVIEWANDGOURL.equals(jsbean.serviceName)) {//关闭当前页面并跳转链接

            closeViewAndGoUrl();
        }

        if (REFLSHFLOWORDERLIST.equals(jsbean.serviceName)) {

            refreshFlowOrderList();
        }
        if (GOCLIENT.equals(jsbean.serviceName)) {

            goClient();
        }

        if (SHOWPOPUPMENU.equals(jsbean.serviceName)) {

            showPopupMenu();
        }
        if (SHOWBOTTOMMENU.equals(jsbean.serviceName)) {

            showBottomMenu();
        }

        if (JS2SERVER.equals(jsbean.serviceName)) {

            doJsFromWeb();//js到服务端
        }

        if (VIEWPACKAGEINFO.equals(jsbean.serviceName)) {

            viewPackageInfo();
        }

        if (SELECTCONTACT.equals(jsbean.serviceName)) {

            selectContact();
        }

        if (GOTYPECLASS.equals(jsbean.serviceName)) {

            getGoTypeClass();
        }

    }

    /**
     * Handlers called by BusinessLogic; each subclass decides what the matching message does.
     */
    public abstract void castPackage();

    public abstract void getUserInfo();

    public abstract void jumpOrder();

    public abstract void selectContact();

    public abstract void sendPackage();

    public abstract void viewPackageInfo();

    public abstract void showBottomMenu();

    public abstract void showPopupMenu();

    public abstract void doJsFromWeb();

    public abstract void jumpQbPage();

    public abstract void chongzhiQQ();

    public abstract void alertDialog();

    public abstract void askPackage();

    public abstract void doLogin();

    public abstract void shareContent();

    public abstract void recommendFriends();

    public abstract void loading();

    public abstract void finishLoading();

    public abstract void cllContact();

    public abstract void resetPassword();

    public abstract void closeViewAndGoUrl();

    public abstract void controlAdShow();

    public abstract void goClient();

    public abstract void directShareByMedia();

    public abstract void forceCloseActivity();

    public abstract void resultPage();

    public abstract void setTitletoJump();

    public abstract void reconendDialog();

    public abstract void refreshFlowOrderList();

    public abstract void getGoTypeClass();

}

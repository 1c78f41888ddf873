/*
 * Turns JSON requests from a web page into calls on a host's WebJumpInterface. BusinessLogic
 * parses the string into a JSBean and stores it in jsbean, then compares its serviceName with
 * every known name and calls the matching callback; the callback reads its parameters from jsbean.
 * The class also creates dialogs bound to the context on first request and reuses them afterwards.
 * The getters for the full-screen and add-number dialogs also clear the number list that goes with
 * each, so each selection starts empty. The public lists and dialogs are shared state between
 * these getters, the dispatcher and the host.
 */
package qzyd.speed.nethelper.utils.WebJump;

import android.content.Context;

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

public class WebJumpUtils
{
    /**
     * When this is null, BusinessLogic does nothing at all, not even parse the JSON.
     */
    private WebJumpInterface webJumpInterface;
    private Context context;
    /**
     * Each dialog field is null until its getter first runs; later calls return the same instance.
     */
    public     DialogManuallyAddNumber                        dialogAddNumber;
    public DialogFullScreen              dialogFullScreen;
    public DialogNormal                  dialogNormal;
    public DialogAddressListSure         dialogSure;
    public DialogAddressListSure         dialogRedpacketSure;
    /**
     * Cleared each time getDialogFullScreen is called.
     */
    public List<AddressListPhoneNo>      manuallyAddList = new ArrayList<>();
    /**
     * Cleared each time getDialogAddNumber is called.
     */
    public List<AddressListPhoneNo>      allNumberList   = new ArrayList<>();
    /**
     * Appended to on every "addressListAsk" request and never cleared in this class, so numbers
     * from earlier requests stay in the list.
     */
    public List<OutNumberBean>              outnumberList = new ArrayList<>();

    /**
     * Replaced by every BusinessLogic call before any callback runs, so a callback always sees the
     * request that triggered it.
     */
    public JSBean jsbean;

    public WebJumpUtils(Context context, WebJumpInterface webJumpInterface)
    {
        this.context = context;
        this.webJumpInterface = webJumpInterface;
    }

    public DialogFullScreen getDialogFullScreen()
    {
        if (dialogFullScreen == null)
        {
            dialogFullScreen = new DialogFullScreen(context);
        }
        // The cached dialog keeps its entries between uses, so they and the input hint are reset
        // here. manuallyAddList is cleared at the same time so it matches the now-empty dialog.
        dialogFullScreen.listCleans();//将列表清空
        dialogFullScreen.initInputHint();
        manuallyAddList.clear();
        return dialogFullScreen;
    }

    public DialogManuallyAddNumber getDialogAddNumber()
    {
        if (dialogAddNumber == null)
        {
            dialogAddNumber = new DialogManuallyAddNumber(context);
        }
        // Only the shared list is reset; the cached dialog itself is returned as it was left.
        allNumberList.clear();
        return dialogAddNumber;
    }

    /**
     * Created on first use and then reused with no reset, so any state the caller set on it
     * remains.
     */
    public DialogNormal getDialogNormal()
    {
        if (dialogNormal == null)
        {
            dialogNormal = new DialogNormal(context);
        }
        return dialogNormal;
    }

    public DialogAddressListSure getDialogSure()
    {
        if (dialogSure == null)
        {
            dialogSure = new DialogAddressListSure(context);
        }
        return dialogSure;
    }

    public void BusinessLogic(String Json)
    {
        if (webJumpInterface != null)
        {
            // fastjson fills JSBean fields from JSON keys of the same names; serviceName picks the
            // handler below.
            jsbean = JSON.parseObject(Json, JSBean.class);
            // Each check is a separate if, not else-if, so all of them run. The names are
            // distinct, so at most one matches. Calling equals on the literal returns false for a
            // null serviceName, and an unknown name calls no callback.
            if ("addressListCast".equals(jsbean.serviceName))
            {//群红包WebView广播出去
                webJumpInterface.castPackage();
            }
            if ("addressListSend".equals(jsbean.serviceName))
            {//一对一红包发送
                webJumpInterface.sendPackage();
            }
            if ("addressListAsk".equals(jsbean.serviceName))
            {//向指定好友索要红包
                // The requested numbers are copied into outnumberList before askPackage runs, so
                // the callback can read them from there.
                outnumberList.addAll(jsbean.outNumberAskList);
                webJumpInterface.askPackage();
            }
            if ("goLogin".equals(jsbean.serviceName))
            {//做登录
                webJumpInterface.doLogin();
            }
            if ("share".equals(jsbean.serviceName))
            {//做分享
                webJumpInterface.shareContent();
            }
            if ("alert".equals(jsbean.serviceName))
            {
                webJumpInterface.alertDialog();
            }
            if ("getUserInfo".equals(jsbean.serviceName))
            {
                webJumpInterface.getUserInfo();
            }
            if ("JudgeWhetherLogin".equals(jsbean.serviceName))
            {//判断是否登录
                webJumpInterface.judgeWhetherLogin();
            }
            if ("setTittleAndJumpUrl".equals(jsbean.serviceName))
            {//设置title并跳转
                webJumpInterface.setTitletoJump();
            }
            if ("recommendFriend".equals(jsbean.serviceName))
            {//推荐好友
                webJumpInterface.recommendFriends();
            }
            if ("lotoryResult".equals(jsbean.serviceName))
            {//抽奖结果
                webJumpInterface.resultPage();
            }
            if ("showLoading".equals(jsbean.serviceName))
            {//loading
                webJumpInterface.loading();
            }
            if ("hideLoading".equals(jsbean.serviceName))
            {//loading
                webJumpInterface.finishLoading();
            }
            if ("addressListHelp".equals(jsbean.serviceName))
            {//拨打客服电话
                webJumpInterface.cllContact();
            }
            if ("resetPassWord".equals(jsbean.serviceName))
            {//重置密码
                webJumpInterface.resetPassword();
            }
            if ("CZSQB".equals(jsbean.serviceName))
            {
                webJumpInterface.chongzhiQQ();
            }

            if ("order4g".equals(jsbean.serviceName)) {//跳转到有宽带页面
                webJumpInterface.jumpOrder();
            }

            if ("rechargeWelfare".equals(jsbean.serviceName)) {
                webJumpInterface.jumpQbPage();
            }

            if ("recommendDialog".equals(jsbean.serviceName)) {//推荐
                webJumpInterface.reconendDialog();
            }

            if ("directShare".equals(jsbean.serviceName)) {//直接跳转
                webJumpInterface.directShareByMedia();
            }

            if ("closeView".equals(jsbean.serviceName)) {//关闭本页
                webJumpInterface.forceCloseActivity();
            }

            if ("controlAdShow".equals(jsbean.serviceName)){//广告条
                webJumpInterface.controlAdShow();
            }

            if ("closeViewAndGoUrl".equals(jsbean.serviceName)) {
                webJumpInterface.closeViewAndGoUrl();
            }

            if ("refreshFlowOrderList".equals(jsbean.serviceName)) {
                webJumpInterface.refreshFlowOrderList();
            }

            if ("goClient".equals(jsbean.serviceName)) {//跳转到客户端
                webJumpInterface.goClient();
            }

            if ("popUpMenu".equals(jsbean.serviceName)) {//上方弹出框
                webJumpInterface.showPopupMenu();
            }

            if ("popBottomMenu".equals(jsbean.serviceName)) {//底部弹出框
                webJumpInterface.showBottomMenu();
            }

            if ("js2server".equals(jsbean.serviceName)) {
                webJumpInterface.doJsFromWeb();
            }

            if ("viewPackageInfo".equals(jsbean.serviceName)) {//查看套餐内容
                webJumpInterface.viewPackageInfo();
            }

            // This name and "commonContactPopUp" below both call selectContact; the callback can
            // tell them apart through jsbean.serviceName.
            if ("selectContact".equals(jsbean.serviceName)) {
                webJumpInterface.selectContact();
            }

            if ("commonContactPopUp".equals(jsbean.serviceName)) {//弹出通讯录并选择多个号码
                webJumpInterface.selectContact();
            }

            // "rechargeVoucher" is dispatched to selectCoupon.
            if ("rechargeVoucher".equals(jsbean.serviceName)) {//跳转到选择优惠券界面
                webJumpInterface.selectCoupon();
            }
        }
    }
}

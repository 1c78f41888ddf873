/*
 * Declares the service names a web page can send in a JSON request and the callbacks a host
 * implements to act on them. WebJumpUtils.BusinessLogic parses each request, compares its
 * serviceName with these names and calls the matching method. No callback takes arguments, so an
 * implementation reads the request's details from the bean that WebJumpUtils keeps in its public
 * jsbean field.
 */
package qzyd.speed.nethelper.utils.WebJump;

public interface WebJumpInterface
{
  /**
   * Each value is matched against the request's serviceName, but BusinessLogic repeats these
   * strings as literals, so editing a constant here does not change the dispatch.
   */
  String RECOMMENDDIALOG = "recommendDialog";
  String JS2SERVER = "js2server";
  String REFLSHFLOWORDERLIST = "refreshFlowOrderList";
  String SELECTCONTACT = "selectContact";
  String DIRECT_SHARE = "directShare";
  String SPRINKLERED = "addressListCast";//撒红包（广播）
  String FORAREDENVELOPE = "addressListAsk";//索要红包
  String BRIBE = "addressListSend";//送红包
  String DOLOGIN = "goLogin";//做登录
  String SHARE = "share";//做分享
  String ALERT = "alert";//弹框
  String LOADING = "showLoading";
  String USERINFO = "getUserInfo";
  String JUDGEWHETHERLOGIN = "JudgeWhetherLogin";//判断是否登录
  String TITLEJUMP = "setTittleAndJumpUrl";//设置title并跳转
  String RECOMMENTFRIEND = "recommendFriend";//推荐好友
  String RESULTPAGE = "lotoryResult";//查看抽奖结果
  String FINISHLOADING = "hideLoading";
  String CALLCONTACT = "addressListHelp";
  String CALLRESETPASSWORD = "resetPassWord";//重置密码
  String CZSQB = "CZSQB";
  String ORDER4G = "order4g";//跳转到有宽带页面
  String RECHARGEWELFARE = "rechargeWelfare";//充值有惊喜
  String CONTROLADSHOW = "controlAdShow";//广告条
  String CLOSE_VIEW = "closeView";//强制关闭本页
  String CLOSEVIEWANDGOURL = "closeViewAndGoUrl";//切换
  String GOCLIENT = "goClient";//跳转到客户端
  String SHOWPOPUPMENU = "popUpMenu";
  String SHOWBOTTOMMENU = "popBottomMenu";
  /**
   * Routed to selectContact, the same callback as SELECTCONTACT.
   */
  String COMMONCONTACT = "commonContactPopUp";//弹出通讯录并选择多个号码
  String VIEWPACKAGEINFO = "viewPackageInfo";//查看套餐内容
  String ORDER_100M = "order";
  String RECHARGEVOUCHER = "rechargeVoucher";//跳转到充值界面。
  /**
   * Each callback runs at most once per request and only when its service name matches exactly,
   * including case.
   */
  void recommendFriends();

  void castPackage();

  void goClient();

  void askPackage();

  void sendPackage();

  void doLogin();

  void shareContent();

  void alertDialog();

  void getUserInfo();

  void judgeWhetherLogin();

  void setTitletoJump();

  void loading();

  void finishLoading();

  void cllContact();

  void resetPassword();

  void chongzhiQQ();

  void jumpOrder();

  void jumpQbPage();

  void resultPage();

  void reconendDialog();

  void directShareByMedia();

  void forceCloseActivity();

  void controlAdShow();

  void refreshFlowOrderList();

  void closeViewAndGoUrl();

  void showPopupMenu();

  void showBottomMenu();

  void doJsFromWeb();

  void viewPackageInfo();

  void selectContact();

  /**
   * Invoked for the "rechargeVoucher" name (RECHARGEVOUCHER), not a name containing "coupon".
   */
  void selectCoupon();
}

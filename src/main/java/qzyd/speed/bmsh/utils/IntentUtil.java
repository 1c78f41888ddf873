/*
 * Builds Intents that open ATWebActivity, ResultShowlActivity or OrderCompletionActivity, and
 * either starts them or hands them back to the caller. The web helpers all put a "from" title and
 * a "url" under fixed extra keys, and most also put an int "type". A few add extra keys of their
 * own, such as "notitle", "urlId", "isGomain", "isBackmain" or the star-level pair. Helpers that
 * add FLAG_ACTIVITY_NEW_TASK work from any Context. Helpers that cast context to Activity, to get
 * a result back or to finish the caller, need a real Activity. The helpers that return an Intent
 * leave starting it, and choosing any flags, to the caller.
 */
package qzyd.speed.bmsh.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import qzyd.speed.bmsh.activities.models.CommonBusinessItem;
import qzyd.speed.bmsh.beans.BeanPushMessage;
import qzyd.speed.bmsh.beans.LeftMenuItem;
import qzyd.speed.bmsh.beans.ResultShowBean;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.OrderCompletionActivity;
import qzyd.speed.nethelper.ResultShowlActivity;
import qzyd.speed.nethelper.https.response.AdverAlert_item;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.System_Configure_List;

public class IntentUtil {
	/**
	 * Numeric type codes 1 to 9. The helpers below take type as a plain int and put it into the
	 * "type" extra without checking it against these codes.
	 */
	public static final int REDPACKAGE = 1; //红包
	public static final int PLAYFLOW = 2; //赠送流量
	public static final int NationalMARKING=3;//国旗插画
	public static final int APPRECOMMENDATION=4;//应用推荐
	public static final int SPRINGGIFTS=5;//助力春耕礼包
	public static final int PAYOTHERFLOW=6;//付费流量包
    public static final int NORMAL=7;//普通借口，默认
	public static final int OUTWEBVIEW=8;//三方webview链接
	public static final int PERSONALINFO=9;//个人信息
	
	/**
	 * 三方跳转 通用
	 * @param from 应用名称
	 * @param url 三方链接地址
	 */
	public static void gotoWebView(Context context,String from, String url) {
		// Unlike every other web helper here, this one puts no "type" extra.
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("url", url);
		// Android needs this flag to start an activity from a non-Activity Context such as the
		// Application, so callers may pass any Context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	public static void gotoWebView(Context context,int type, String from, String url) {
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("from", from);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	public static void gotoWebViewForResult(Context context,int ACTIVE_WEBVIEW_CODE, String from, String url) {
		// The request code also serves as the "type" extra, so the web page and onActivityResult
		// see the same number. context must be an Activity or the cast throws ClassCastException.
		// No new-task flag is added, because with it Android would deliver a cancelled result at
		// once.
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",ACTIVE_WEBVIEW_CODE);
		intent.putExtra("from", from);
		intent.putExtra("url", url);
		((Activity)context).startActivityForResult(intent,ACTIVE_WEBVIEW_CODE);
	}
	public static void gotoWebViewNoTitle(Context context,int type, String from, String url) {
		// Same as the typed overload, except that "notitle" is put as true.
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("from", from);
		intent.putExtra("url", url);
		intent.putExtra("notitle", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	public static void gotoWebView(Context context,int type, String from, String url,String urlId) {
		// Same as the typed overload, with the extra string "urlId" added.
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("from", from);
		intent.putExtra("url", url);
		intent.putExtra("urlId", urlId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static Intent gotoWebViewf(Context context,int type, String from, String url) {
		// Only builds the Intent. It adds no flags and starts nothing, so the caller decides how
		// to launch it.
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("from", from);
		intent.putExtra("url", url);
		return intent;
	}
	public static void gotoWebViewLaunch(Context context,int type, String from, String url,boolean isGomain) {
		// Starts the page and then finishes the calling Activity, so that screen is gone when the
		// user comes back. context must be an Activity for the cast to succeed.
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("from", from);
		intent.putExtra("url", url);
		intent.putExtra("isGomain", isGomain);

		context.startActivity(intent);
		((Activity)context).finish();
	}
	public static void gotoWebViewBackMain(Context context,int type, String from, String url,boolean isBackmain) {
		// Works like gotoWebViewLaunch, but carries the flag under the key "isBackmain" instead of
		// "isGomain".
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("from", from);
		intent.putExtra("url", url);
		intent.putExtra("isBackmain", isBackmain);

		context.startActivity(intent);
		((Activity)context).finish();
	}
	/**
	 * 三方跳转 通用
	 * @param data 信息
	 */
	public static void gotoWebView(Context context,int type, System_Configure_List data) {
		// The title comes from data.iconName and the address from data.url. No new-task flag is
		// added, so the Context should be an Activity. A null data throws NullPointerException.
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("from", data.iconName);
		intent.putExtra("url", data.url);
		context.startActivity(intent);
	}
	
	/**
	 * 首页工具栏跳转三方应用
	 * @param businessItem 三方应用信息
	 */
	public static void gotoWebView(Context context,int type, BusinessItem businessItem) {
		// The title and address come from the item's iconName and url fields.
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("from", businessItem.iconName);
		intent.putExtra("url", businessItem.url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 今日推荐
	 */
	public static void gotoWebView(Context context,int type, CommonBusinessItem businessItem) {
		// The title and address come from getBusinessName and getJumpUrl.
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("from", businessItem.getBusinessName());
		intent.putExtra("url", businessItem.getJumpUrl());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转三方应用 通用
	 * @param pushMsg 应用信息
	 */
	public static Intent gotoWebView(Context context,int type, BeanPushMessage pushMsg) {
		// Returns the Intent unstarted and without flags. The title comes from getEnterName and
		// the address from getUrl.
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("from", pushMsg.getEnterName());
		intent.putExtra("url", pushMsg.getUrl());	
		return intent;
	}
	
	public static Intent gotoWebView(Context context,int type, AdverAlert_item adverAlert_item) {
		// Returns the Intent unstarted. The title comes from the advert's advertName and the
		// address from its url.
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("from", adverAlert_item.advertName);
		intent.putExtra("url", adverAlert_item.url);	
		return intent;
	}
	
	
	/**
	 * 跳转三方应用 通用
	 * 
	 * @param data 应用信息
	 */
	public static void menuGotoWebView(Context context,int type, LeftMenuItem data) {
		// The title comes from menuName and the address from menuUrl. No new-task flag is added.
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("from", data.menuName);
		intent.putExtra("url", data.menuUrl);
		context.startActivity(intent);
	}

	/**
	 * 调转结果展示页面
	 *
	 * @param data 需要展示的数据
	 */
	public static void gotoResultShowView(Context context, ResultShowBean data) {
		Intent intent = new Intent(context, ResultShowlActivity.class);
		// The bean goes under "RESULT_SHOW_DATA", the same key gotoResultShareSucess uses.
		intent.putExtra("RESULT_SHOW_DATA", data);
		context.startActivity(intent);
	}
	/**
	 * 调转结果分享展示页面
	 *
	 * @param data 需要展示的数据
	 */
	public static void gotoResultShareSucess(Context context, ResultShowBean data) {
		// Opens OrderCompletionActivity with the same "RESULT_SHOW_DATA" extra, then finishes the
		// caller, which therefore must be an Activity.
		Intent intent = new Intent(context, OrderCompletionActivity.class);
		intent.putExtra("RESULT_SHOW_DATA", data);
		context.startActivity(intent);
		((Activity)context).finish();
	}
	public static void gotoStarWebView(Context context,int type, String from, String url,String star_level_name,String star_level ) {
		// Same as the typed overload, plus two strings, "star_level_name" and "star_level".
		Intent intent = new Intent(context, ATWebActivity.class);
		intent.putExtra("type",type);
		intent.putExtra("from", from);
		intent.putExtra("url", url);
		intent.putExtra("star_level_name", star_level_name);
		intent.putExtra("star_level", star_level);
		context.startActivity(intent);
		}
}

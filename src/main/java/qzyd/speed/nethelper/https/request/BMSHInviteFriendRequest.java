/*
 * Invite request whose constructor fills the inviter number from the login number; the caller sets
 * the friend's phoneNo, and optType starts at 2.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class BMSHInviteFriendRequest extends BaseRequest {
	
	/**
	 0 已标记垃圾号码
	 1 确定为正常号码
	 2 需要添加提醒
	 */
	public int optType = 2;
	
	/**
	 	客户端登陆的手机号码
	 */
	public String msisdn;
	
	/**
	 *  好友的手机号码
	 */
	public String phoneNo;
	
	
	/**
	 * 邀请的好友号码
	 */
	public String friendPhoneNo;
	
	public BMSHInviteFriendRequest(Context context) {
		super(context);
		friendPhoneNo = PhoneInfoUtils.getLoginPhoneNum(context);
		// This msisdn hides BaseRequest.msisdn; both end up holding the login number.
		msisdn = friendPhoneNo;
		
	}
}

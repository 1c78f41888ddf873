/*
 * Adds a success count to BaseResponse, along with one MemberAddResult for each invited member.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

/**
 * 邀请成员返回结果
 */
public class ShareAddResultResponse extends BaseResponse {
	
	public int successNum;//成功添加的成员数
	public ArrayList<MemberAddResult> result;//成员和添加结果
}

/*
 * Bundles the configured entry list, two LeftMenuItem lists (menus and topMenus) and
 * head-portrait, nickname, code-URL and current-time strings.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.LeftMenuItem;

public class System_configure_Response extends BaseResponse {
	public ArrayList<System_Configure_List> datas;

	public ArrayList<LeftMenuItem> menus;
	public ArrayList<LeftMenuItem> topMenus;

	public String headPortraitUrl;
	public String headPortrait;
	public String nickName;
	public String myCodeUrl;
	public String currentTime;
	
}

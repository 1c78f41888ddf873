/*
 * Supplies a share template made of an id, URL, title, text and icon, plus a list of ShareChanels
 * entries.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.ShareChanels;

public class ShareTemplate_Response extends BaseResponse{

	public int shareId;
	public String tplUrl;
	public String tplTitle;
	public String tplText;
	public String tplIcon;
	public ArrayList<ShareChanels> channels;
}

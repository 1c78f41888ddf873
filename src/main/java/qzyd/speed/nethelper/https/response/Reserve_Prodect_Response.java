/*
 * Adds display messages, an h5Str string and a list of Reserve_Datas_Response entries to
 * BaseResponse.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class Reserve_Prodect_Response extends BaseResponse{
	public String showMsg;
	public String appendMsg;
	public String h5Str;
	public ArrayList<Reserve_Datas_Response> datas;

}

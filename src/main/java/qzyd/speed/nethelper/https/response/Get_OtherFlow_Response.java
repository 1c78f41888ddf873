/*
 * Groups Get_FlowUsed_Response entries under one item type and name, plus a device number string.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class Get_OtherFlow_Response {
	public int item_type;//0:流量，1:短信，2:计费时长
	public String item_name;//流量
	public ArrayList<Get_FlowUsed_Response> item_datas;
	public String mifi_no;
}

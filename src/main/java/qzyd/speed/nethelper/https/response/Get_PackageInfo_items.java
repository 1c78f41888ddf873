/*
 * Groups Get_PackageInfo_item entries under area names, with area-wide total and used flow and two
 * int type codes.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class Get_PackageInfo_items {
	
	public String area_name;
	public String area_name3;
	public String area_name2;
	
	public boolean unlimited;  //显示总流量，而不是剩余流量
	public String unlimitedShowStr; //文字
	
	public long total_flow;  //全区县总流量
	public long used_flow;  //全区县已用流量
	
	public int area_type;
	
	public int type;
	
	public ArrayList<Get_PackageInfo_item> area_datas;
}

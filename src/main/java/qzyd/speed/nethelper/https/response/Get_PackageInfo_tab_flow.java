/*
 * Holds one sub-tab: a name, an unlimited flag and its Get_PackageInfo_items list.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class Get_PackageInfo_tab_flow {
	
	public String tab_name2;
	public boolean unlimited; //是否不限量
	public ArrayList<Get_PackageInfo_items> tab_datas2;
}

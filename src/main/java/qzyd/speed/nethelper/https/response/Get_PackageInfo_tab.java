/*
 * Holds a named tab of Get_PackageInfo_tab_flow entries.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class Get_PackageInfo_tab {
	
	
	public String tab_name;

    public boolean unlimited; //是否不限量
    
	public ArrayList<Get_PackageInfo_tab_flow> tab_datas;

	/**
	 * Treats a null list as 0 entries instead of throwing.
	 */
	public int getTabDataCount() {
		int count = 0;
		if (tab_datas != null) {
			count = tab_datas.size();
		}
		return count;
	}
	
	/**
	 * Returns null both when there are no entries and when the first entry has no list; later
	 * entries are never read.
	 */
	public ArrayList<Get_PackageInfo_items> getFirstData() {
		if (tab_datas != null && tab_datas.size() > 0) {
			return tab_datas.get(0).tab_datas2;
		}
		return null;
	}
	
}

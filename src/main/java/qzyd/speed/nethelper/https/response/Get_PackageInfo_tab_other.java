/*
 * Holds a further tab: its type and name, flow and time values each as key text, display string
 * and long, and its items.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class Get_PackageInfo_tab_other {

	public int tab_type;
	public String tab_name;
	public String flowLogKeyStr;
	public String flowLongValueStr;
	public long flowLongValue;
	public String timeLongKeyStr;
	public long timeLongValue;
	public String timeLongValueStr;
	public ArrayList<Get_PackageInfo_items> tab_datas;
}

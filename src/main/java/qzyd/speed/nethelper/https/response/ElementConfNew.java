/*
 * Holds a subset of ElementConf's fields with the same names and types, but it is not related to
 * ElementConf by inheritance. Its subElementList nests ElementConfNew only.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class ElementConfNew {

	public int id;
	public String openUrlId;
	public String icon_id;
	public String new_id;
	public String sort;
	public String note;
	public int is_new;
	public int eType;
	public int has_new;
	public int enable;
	public int openType;
	public int type;
	public int isShowBlank;
	public int isShowClose = 0;
	public int rowConfId;
	public String cornerIcon;
	public String cornerType;
	public String iconName;
	public String effectEndTime;
	public String effectBeginTime;
	public String  iconName2;
	public String iconNameCss;
	public String iconNameCss2;
	public String clickIcon;
	public String dynamicParams;
	public String defaultIcon;
	public String openUrl;

	public String moreConfId;
	/**
	 * Null until set. The children are ElementConfNew, so an ElementConf tree cannot be stored
	 * here without copying it.
	 */
	public List<ElementConfNew> subElementList;

}

/*
 * Describes one home row in the newer configuration. It uses the same layout-type codes, margins,
 * async URL and element configs as HomeRowItem, but has fewer title and link fields.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class HomeRowItemNew {
		public int id;
		public String note;
		public String effectBeginTime;
		public String effectEndTime;
		/**
		 * (1:文字列表,无标题;2:文字列表,3个字的标题;3:文字列表,4个字的标题;4:2个图标布局,无标题;5:3个图标布局;6:4个图标布局;7:4个图标布局,加号标题;8:单个banner,无标题;9:单个banner,加号标题;10:步长较小的fragment;)
		 */
		public int rowType;
		public String rowSort;
		/**
		 * Margins, like rowSort, are kept as strings and must be parsed before any numeric layout
		 * use.
		 */
		public String marginBottom;
		public String marginLeft;
		public String marginRight;
		public String marginTop;
		public int isShowMore;
		public long bannerRollTime;
		public String titleName;
		public int classType;
		public int isAsynch;
		public int isFloat;
		public int enable;
		public String asynchReqUrl;//异步加载地址



		public String moreOpenUrl;
		public String moreOpenUrlId;
		public String moreOpenUrlType;
		public int versionCode;

		public int rowElementSize;
		public List<ElementConf> indexScreenElementConfList;
		public int portalType;//0 普通流量 ，1  4G流量,2公装

	    public int isShowBlank;
}

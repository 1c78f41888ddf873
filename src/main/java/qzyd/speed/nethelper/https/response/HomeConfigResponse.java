/*
 * Holds the same profile, search, module and hot-ad fields as HomeConfigNewResponse, but its rows
 * are HomeRowItem, which carries extra title, open and banner fields.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

import qzyd.speed.nethelper.beans.UnifiedAdInfo;

public class HomeConfigResponse extends BaseResponse {
        public String nickName;
        public String myCodeUrl;
        public String headPortrait;
        public String starLevelName;
        public String headPortraitUrl;
        public String msisdn;
        public int rowNumPerPage;
        public List<SearchItem> searchAuggestList;
        public List<ModuleItem> unifiedModuleList;
        public List<UnifiedAdInfo> hotAds = null;
        public List<HomeRowItem> isrcList;
}

/*
 * Holds home-page configuration: user profile strings, rows per page, search suggestions, modules,
 * hot ads and HomeRowItemNew rows. It matches HomeConfigResponse except for the row type.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

import qzyd.speed.nethelper.beans.UnifiedAdInfo;

public class HomeConfigNewResponse extends BaseResponse {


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

        public List<HomeRowItemNew> isrcList;
}

/*
 * A response holding the main screen's tab list. It has only getters, so its values come from
 * whatever deserializes the response. Each TabNew carries a tab's name, its selected and default
 * icons, a new-mark flag and id, and what the tab opens.
 */
package qzyd.speed.bmsh.activities.models;

import java.util.List;

import qzyd.speed.nethelper.https.response.BaseResponse;

/**
 * The bottom tabs of the main screen (indexScreen): name, icons, new-mark and the page each opens.
 */
public class TabList extends BaseResponse {

    /**
     * Null when the response carries no tab list.
     */
    private List<TabNew> tabList;

    public List<TabNew> getTabList() {
        return tabList;
    }

    public static class TabNew {
        private String id;
        private String name;
        private String clickIcon;
        private String defaultIcon;
        /** 1 when the tab carries a new-function mark. */
        private int has_new;
        private String new_id;
        private String openUrl;
        /**
         * openType together with openUrl decides what tapping the tab opens.
         */
        private int openType;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getClickIcon() {
            return clickIcon;
        }

        public String getDefaultIcon() {
            return defaultIcon;
        }

        public int getHas_new() {
            return has_new;
        }

        public String getNew_id() {
            return new_id;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public int getOpenType() {
            return openType;
        }
    }
}

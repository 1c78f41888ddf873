package qzyd.speed.bmsh.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * The entertainment page's tabs: each a web page, maybe needing a sign-in token (authType) or playing video.
 */
public class AmusementResponse extends BaseNewResponse {
    private List<TabListBean> tabList;

    public List<TabListBean> getTabList() {
        return tabList;
    }

    public static class TabListBean implements Serializable {
        private String name;
        private int authType;
        private String openUrl;
        private int video;

        public String getName() {
            return name;
        }

        public int getAuthType() {
            return authType;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public int getVideo() {
            return video;
        }
    }
}

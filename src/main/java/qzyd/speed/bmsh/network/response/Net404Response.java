/*
 * Holds what the page-not-found screen shows: a hint text and a list of recommended businesses. It
 * adds only read access to what BaseNewResponse already carries.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

/**
 * The page-not-found screen: a hint and recommended businesses.
 */
public class Net404Response extends BaseNewResponse {
    private String hint;
    private List<RecommendsBean> recommends;

    public String getHint() {
        return hint;
    }

    public List<RecommendsBean> getRecommends() {
        return recommends;
    }

    /**
     * One recommended business: its name, its image, the URL it leads to, and an open type kept as
     * a raw string that nothing here interprets.
     */
    public static class RecommendsBean {
        private String businessName;
        private String businessImg;
        private String jumpUrl;
        private String openType;

        public String getBusinessName() {
            return businessName;
        }

        public String getBusinessImg() {
            return businessImg;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getOpenType() {
            return openType;
        }
    }
}
